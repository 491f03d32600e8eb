/*
 * Keeps one shared language state (the current Locale, its message bundle and a number format) and
 * relabels registered Swing and JFreeChart objects from it. Callers register an object with a
 * bundle key through addItem or addToolTipItem, then call updateLastObject to label it at once;
 * setCurrentLocal or updateAllObjects later reloads the bundle and rewrites every registered text,
 * title or tooltip. German and English come from the class-path bundle Model.Language.Sprache, the
 * other languages from lang/Sprache through XMLResourceBundleControl. Text lookups fall back to a
 * caller default when a key is absent or blank, and registered objects then show "-?-".
 */
package Model.Language;

import Model.Language.Xml.XMLResourceBundleControl;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.PeriodAxis;

public class LocationTransform {
    /**
     * Created lazily by getInstance and never replaced, so every caller shares one locale and one
     * registration list.
     */
    private static LocationTransform instance;
    @SuppressWarnings("rawtypes")
    private Vector vector = new Vector();
    @SuppressWarnings("rawtypes")
    private Vector toolTipVector = new Vector();
    private Locale currentLocale;
    private ResourceBundle messages;
    private String language;
    private String country;
    /**
     * Grouping is switched off whenever this is rebuilt, so 1234.5 formats as "1234,5" under de_DE
     * rather than "1.234,5".
     */
    private NumberFormat nuberFormat;
    //only for easier Locale Access:
    public final static int GERMAN = 0;
    /**
     * The constants run from 0 to 16 without gaps. getAvailableLocals loops from FRENCH to
     * CROATIAN by value, and getLocalMapedObject, setCurrentLocal and updateAllObjects(int) each
     * map them to language and country codes, so a new language needs the next value and an entry
     * in all of these.
     */
    public final static int ENGLISH = 1;
    public final static int FRENCH = 2;
    public final static int SPANISH = 3;
    public final static int ITALIAN = 4;
    public final static int DANISH = 5;
    public final static int NORWEGIAN = 6;
    public final static int SWEDISH = 7;
    public final static int PORTUGUESE = 8;
    public final static int POLISH = 9;
    public final static int RUSSIAN = 10;
    public final static int CHINESE = 11;
    public final static int CZECH = 12;
    public final static int SLOVENIAN = 13;
    public final static int TURKISH = 14;
    public final static int SLOVAK = 15;
    public final static int CROATIAN = 16;

    @SuppressWarnings("unchecked")
    private LocationTransform() {
        super();
        // The instance starts in German, which uses the class-path bundle; no objects are
        // registered yet, so nothing is relabeled here.
        setCurrentLocale("de", "DE");
    }

    /**
     * Maps a language constant to its Locale, using the same codes setCurrentLocal uses;
     * getAvailableLocals is its only caller.
     */
    private Locale getLocalMapedObject(int localObj) {
        Locale dummy;
        switch (localObj) {
            case GERMAN:
                return new Locale("de", "DE"); //NON-NLS
            case ENGLISH:
                return new Locale("en", "US"); //NON-NLS
            case FRENCH:
                return new Locale("fr", "FR"); //NON-NLS
            case SPANISH:
                return new Locale("es", "ES"); //NON-NLS
            case ITALIAN:
                return new Locale("it", "IT"); //NON-NLS
            case DANISH:
                return new Locale("da", "DK"); //NON-NLS
            case NORWEGIAN:
                return new Locale("no", "NO"); //NON-NLS
            case SWEDISH:
                return new Locale("sv", "SE"); //NON-NLS
            case PORTUGUESE:
                return new Locale("pt", "PT"); //NON-NLS
            case POLISH:
                return new Locale("pl", "PL");
            case RUSSIAN:
                return new Locale("ru", "RU");
            case CHINESE:
                return new Locale("zh", "CN");
            case CZECH:
                return new Locale("cs", "CZ");
            case SLOVENIAN:
                return new Locale("sl", "SI");
            case TURKISH:
                return new Locale("tr", "TR");
            case SLOVAK:
                return new Locale("sk", "SK");
            case CROATIAN:
                return new Locale("hr", "HR");
            default:
                // Values outside 0 to 16 yield null, which getAvailableLocals records as
                // unavailable.
                dummy = null;
        }
        return dummy;
    }

    private void setCurrentLocale(String language, String country) {
        //German and English come from the built-in bundle, all others from the XML bundles
        if (0 == language.compareTo("de") | 0 == language.compareTo("en")) { //NON-NLS
            this.language = language;
            this.country = country;
            currentLocale = new Locale(language, country);
            nuberFormat = NumberFormat.getNumberInstance(currentLocale);
            nuberFormat.setGroupingUsed(false);
            // ResourceBundle.getBundle throws MissingResourceException if no bundle is found, and
            // it is not caught here, so it reaches the caller of setCurrentLocal with the
            // language, country, locale and number format fields already changed.
            messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale); //NON-NLS
        } else {
            this.language = language;
            this.country = country;
            currentLocale = new Locale(language, country);
            nuberFormat = NumberFormat.getNumberInstance(currentLocale);
            nuberFormat.setGroupingUsed(false);
            // Other languages are loaded as lang/Sprache through XMLResourceBundleControl, with
            // the same missing-bundle behaviour as the built-in branch.
            messages = ResourceBundle
                    .getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl()); //NON-NLS
        }
    }

    /**
     * Reloads the bundle and number format for currentLocale without changing it; getLangValue
     * calls this on every lookup. Here the built-in branch needs an exact match with
     * Locale.GERMANY (de_DE) or Locale.US (en_US), which are the only German and English pairs
     * this class passes to setCurrentLocale, so both selection rules agree.
     */
    private void updateCurrentLocale() {
        //German and English come from the built-in bundle, all others from the XML bundles
        if (currentLocale.equals(Locale.GERMANY) | currentLocale.equals(Locale.US)) {
            nuberFormat = NumberFormat.getNumberInstance(currentLocale);
            nuberFormat.setGroupingUsed(false);
            messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale); //NON-NLS
        } else {
            nuberFormat = NumberFormat.getNumberInstance(currentLocale);
            nuberFormat.setGroupingUsed(false);
            messages = ResourceBundle
                    .getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl()); //NON-NLS
        }
    }

    /**
     * Synchronized so that concurrent first calls construct only one instance; the returned object
     * itself does no locking.
     */
    public static synchronized LocationTransform getInstance() {
        if (null == instance) {
            instance = new LocationTransform();
        }
        return instance;
    }

    /**
     * Reports which language constants have a translation. German and English are always true;
     * each other constant is true only when the XML bundle exists for exactly its locale. The
     * initial capacity 13 is only a hint; the map ends with 17 entries, one per constant.
     */
    public HashMap<Integer, Boolean> getAvailableLocals() {
        HashMap<Integer, Boolean> tmp = new HashMap<>(13);
        tmp.put(GERMAN, true);
        tmp.put(ENGLISH, true);
        Locale dummy;
        //load all available languageproperties
        for (int i = FRENCH; i < CROATIAN+1; i++) {
            dummy = getLocalMapedObject(i);
            if (dummy != null) {
                try {
                    // getBundle falls back to a parent or default locale when the exact one is
                    // missing, so comparing the loaded bundle's locale with the request separates
                    // a real translation from a fallback; for pl_PL, a bundle reporting only "pl"
                    // or the root locale counts as unavailable.
                    if (ResourceBundle
                            .getBundle("lang/Sprache", dummy, new XMLResourceBundleControl()) //NON-NLS
                            .getLocale()
                            .equals(dummy)) {
                        tmp.put(i, true);
                    } else {
                        tmp.put(i, false);
                    }
                } catch (MissingResourceException ex) {
                    tmp.put(i, false);
                }
            } else {
                tmp.put(i, false);
            }
        }
        return tmp;
    }

    public Locale getCurrentLocal() {
        return currentLocale;
    }

    /**
     * Switches to the language of the given constant, using German for any unknown value, then
     * reloads and rewrites every registered text and tooltip. A MissingResourceException from
     * loading leaves the registered objects unchanged.
     */
    public void setCurrentLocal(int localObj) {
        switch (localObj) {
            case GERMAN:
                setCurrentLocale("de", "DE");
                break;
            case ENGLISH:
                setCurrentLocale("en", "US");
                break;
            case FRENCH:
                setCurrentLocale("fr", "FR");
                break;
            case SPANISH:
                setCurrentLocale("es", "ES");
                break;
            case ITALIAN:
                setCurrentLocale("it", "IT");
                break;
            case DANISH:
                setCurrentLocale("da", "DK");
                break;
            case NORWEGIAN:
                setCurrentLocale("no", "NO");
                break;
            case SWEDISH:
                setCurrentLocale("sv", "SE");
                break;
            case PORTUGUESE:
                setCurrentLocale("pt", "PT");
                break;
            case POLISH:
                setCurrentLocale("pl", "PL");
                break;
            case RUSSIAN:
                setCurrentLocale("ru", "RU");
                break;
            case CHINESE:
                setCurrentLocale("zh", "CN");
                break;
            case CZECH:
                setCurrentLocale("cs", "CZ");
                break;
            case SLOVENIAN:
                setCurrentLocale("sl", "SI");
                break;
            case TURKISH:
                setCurrentLocale("tr", "TR");
                break;
            case SLOVAK:
                setCurrentLocale("sk", "SK");
                break;
            case CROATIAN:
                setCurrentLocale("hr", "HR");
                break;
            default:
                //default is German
                setCurrentLocale("de", "DE");
                break;
        }
        updateAllObjects();
        updateAllToolTip();
    }

    /**
     * Registers a target for relabeling but does not label it; follow with updateLastObject to
     * apply the current text. Only the exact classes tested in updateAll are handled; other
     * objects are kept but never changed. The same object or key may be registered more than once.
     */
    public void addItem(Object object, String key) {
        vector.add(new LocaleComponent(object, key));
    }

    /**
     * Registers a tooltip target; only an exact JButton receives tooltip text.
     */
    public void addToolTipItem(Object object, String key) {
        toolTipVector.add(new LocaleComponent(object, key));
    }

    /**
     * Unlike setCurrentLocal, a value outside the constants leaves the locale unchanged and
     * relabels nothing, since no branch matches. The ifs are independent, but at most one can
     * match.
     */
    public void updateAllObjects(int localObj) {
        if (ENGLISH == localObj) {
            setCurrentLocale("en", "US");
            updateAll();
            updateAllToolTip();
        }
        if (GERMAN == localObj) {
            setCurrentLocale("de", "DE");
            updateAll();
            updateAllToolTip();
        }
        if (FRENCH == localObj) {
            setCurrentLocale("fr", "FR");
            updateAll();
            updateAllToolTip();
        }
        if (SPANISH == localObj) {
            setCurrentLocale("es", "ES");
            updateAll();
            updateAllToolTip();
        }
        if (ITALIAN == localObj) {
            setCurrentLocale("it", "IT");
            updateAll();
            updateAllToolTip();
        }
        if (DANISH == localObj) {
            setCurrentLocale("da", "DK");
            updateAll();
            updateAllToolTip();
        }
        if (NORWEGIAN == localObj) {
            setCurrentLocale("no", "NO");
            updateAll();
            updateAllToolTip();
        }
        if (SWEDISH == localObj) {
            setCurrentLocale("sv", "SE");
            updateAll();
            updateAllToolTip();
        }
        if (PORTUGUESE == localObj) {
            setCurrentLocale("pt", "PT");
            updateAll();
            updateAllToolTip();
        }
        if (POLISH == localObj) {
            setCurrentLocale("pl", "PL");
            updateAll();
            updateAllToolTip();
        }
        if (RUSSIAN == localObj) {
            setCurrentLocale("ru", "RU");
            updateAll();
            updateAllToolTip();
        }
        if (CHINESE == localObj) {
            setCurrentLocale("zh", "CN");
            updateAll();
            updateAllToolTip();
        }
        if (CZECH == localObj) {
            setCurrentLocale("cs", "CZ");
            updateAll();
            updateAllToolTip();
        }
        if (SLOVENIAN == localObj) {
            setCurrentLocale("sl", "SI");
            updateAll();
            updateAllToolTip();
        }
        if (TURKISH == localObj) {
            setCurrentLocale("tr", "TR");
            updateAll();
            updateAllToolTip();
        }
        if (SLOVAK == localObj) {
            setCurrentLocale("sk", "SK");
            updateAll();
            updateAllToolTip();
        }
        if (CROATIAN == localObj) {
            setCurrentLocale("hr", "HR");
            updateAll();
            updateAllToolTip();
        }
    }

    /**
     * Reloads the bundle for the unchanged locale and rewrites every registered text and tooltip.
     */
    public void updateAllObjects() {
        updateCurrentLocale();
        updateAll();
        updateAllToolTip();
    }

    /**
     * Labels only the newest entry of each list, which suits a call right after addItem.
     * vector.lastElement throws NoSuchElementException while no item is registered, so at least
     * one addItem must come first; the tooltip step checks for an empty list itself.
     */
    public void updateLastObject() {
        updateCurrentLocale();
        updateLast();
        updateLastToolTip();
    }

    /**
     * Plain lookup with no default and no reload: a missing key makes ResourceBundle.getString
     * throw MissingResourceException.
     */
    public String getLangKey(String key) {
        return messages.getString(key);
    }

    /**
     * Reloads the bundle for the current locale before every lookup, then returns the translation,
     * or defaults when the key is absent or its value is only whitespace. For example, a value of
     * "  " returns defaults, while " Save " is returned untrimmed.
     */
    public String getLangValue(String Key, String defaults) {
        updateCurrentLocale();
        if (messages.containsKey(Key)) {
            String tmp = messages.getString(Key);
            if (tmp.trim().equals("")) {
                return defaults;
            } else {
                return tmp;
            }
        } else {
            return defaults;
        }
    }

    /**
     * Same fallback rules as getLangValue, but the chosen text goes through convertStringToHTML,
     * so a null or empty default yields an empty string.
     */
    public String getLangValueAsHTML(String Key, String defaults) {
        updateCurrentLocale();
        if (messages.containsKey(Key)) {
            String tmp = messages.getString(Key);
            if (tmp.trim().equals("")) {
                return convertStringToHTML(defaults);
            } else {
                return convertStringToHTML(tmp);
            }
        } else {
            return convertStringToHTML(defaults);
        }
    }

    /**
     * Returns the language code last passed to setCurrentLocale, e.g. "de".
     */
    public String getLanguageISO639() {
        return language;
    }

    /**
     * Returns the country code last passed to setCurrentLocale, e.g. "DE".
     */
    public String getCountryISO639() {
        return country;
    }

    /**
     * Uses the locale's decimal separator with grouping off. The object is replaced on every
     * reload, so a held reference keeps the format of the locale it was taken under.
     */
    public NumberFormat getNuberFormat() {
        return nuberFormat;
    }

    /**
     * Wraps text for Swing HTML rendering and replaces each newline with <p/>; e.g. "a\nb" becomes
     * "<html> a<p/>b</html>". Null or empty input gives "" rather than an empty HTML wrapper.
     */
    private String convertStringToHTML(String str) {
        if (str != null && str.length() > 0) {
            return ("<html> " + str + "</html>").replaceAll("\n", "<p/>"); //NON-NLS
        } else {
            return "";
        }
    }

    /**
     * Rewrites each registered object by its exact runtime class, so a subclass of JButton or
     * JLabel, for instance, is skipped; the JInternalFrame test instead matches direct subclasses
     * only, not a plain JInternalFrame. Each match looks up its key through getLangValue, which
     * reloads the bundle each time and falls back to "-?-"; Swing components then get updateUI,
     * and frames are repainted.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void updateAll() {
        LocaleComponent tmp;
        for (int i = 0; i < vector.size(); i++) {
            tmp = (LocaleComponent) vector.get(i);
            if (tmp.getObject().getClass() == JMenuItem.class) {
                ((JMenuItem) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
                ((JMenuItem) tmp.getObject()).updateUI();
            }
            if (tmp.getObject().getClass() == JCheckBox.class) {
                ((JCheckBox) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
                ((JCheckBox) tmp.getObject()).updateUI();
            }
            if (tmp.getObject().getClass() == JMenu.class) {
                ((JMenu) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
                ((JMenu) tmp.getObject()).updateUI();
            }
            if (tmp.getObject().getClass() == JRadioButtonMenuItem.class) {
                ((JRadioButtonMenuItem) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
                ((JRadioButtonMenuItem) tmp.getObject()).updateUI();
            }
            if (tmp.getObject().getClass().getSuperclass() == JInternalFrame.class) {
                ((JInternalFrame) tmp.getObject()).setTitle(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
                ((JInternalFrame) tmp.getObject()).repaint();
            }
            if (tmp.getObject().getClass() == JTextArea.class) {
                ((JTextArea) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
                ((JTextArea) tmp.getObject()).updateUI();
            }
            if (tmp.getObject().getClass() == JButton.class) {
                ((JButton) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
                ((JButton) tmp.getObject()).updateUI();
            }
            if (tmp.getObject().getClass() == JFileChooser.class) {
                ((JFileChooser) tmp.getObject()).setDialogTitle(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
                ((JFileChooser) tmp.getObject()).updateUI();
            }
            if (tmp.getObject().getClass() == JLabel.class) {
                ((JLabel) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
                ((JLabel) tmp.getObject()).updateUI();
            }
            // StringHolder has no display of its own, so readers see the new text only at their
            // next getText.
            if (tmp.getObject().getClass() == StringHolder.class) {
                ((StringHolder) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            }
            if (tmp.getObject().getClass() == TitledBorder.class) {
                ((TitledBorder) tmp.getObject()).setTitle(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            }
            if (tmp.getObject().getClass() == PeriodAxis.class) {
                ((PeriodAxis) tmp.getObject()).setLabel(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            }
            if (tmp.getObject().getClass() == NumberAxis.class) {
                ((NumberAxis) tmp.getObject()).setLabel(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            }
            if (tmp.getObject().getClass() == JRadioButton.class) {
                ((JRadioButton) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
                ((JRadioButton) tmp.getObject()).updateUI();
            }
        }
    }

    /**
     * Same class dispatch as updateAll, applied only to the last registered entry.
     */
    @SuppressWarnings("rawtypes")
    private void updateLast() {
        LocaleComponent tmp;
        tmp = (LocaleComponent) vector.lastElement();
        if (tmp.getObject().getClass() == JMenuItem.class) {
            ((JMenuItem) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            ((JMenuItem) tmp.getObject()).updateUI();
        }
        if (tmp.getObject().getClass() == JCheckBox.class) {
            ((JCheckBox) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            ((JCheckBox) tmp.getObject()).updateUI();
        }
        if (tmp.getObject().getClass() == JMenu.class) {
            ((JMenu) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            ((JMenu) tmp.getObject()).updateUI();
        }
        if (tmp.getObject().getClass() == JRadioButtonMenuItem.class) {
            ((JRadioButtonMenuItem) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            ((JRadioButtonMenuItem) tmp.getObject()).updateUI();
        }
        if (tmp.getObject().getClass().getSuperclass() == JInternalFrame.class) {
            ((JInternalFrame) tmp.getObject()).setTitle(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            ((JInternalFrame) tmp.getObject()).repaint();
        }
        if (tmp.getObject().getClass() == JTextArea.class) {
            ((JTextArea) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            ((JTextArea) tmp.getObject()).updateUI();
        }
        if (tmp.getObject().getClass() == JButton.class) {
            ((JButton) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            ((JButton) tmp.getObject()).updateUI();
        }
        if (tmp.getObject().getClass() == JFileChooser.class) {
            ((JFileChooser) tmp.getObject()).setDialogTitle(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            ((JFileChooser) tmp.getObject()).updateUI();
        }
        if (tmp.getObject().getClass() == JLabel.class) {
            ((JLabel) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            ((JLabel) tmp.getObject()).updateUI();
        }
        if (tmp.getObject().getClass() == StringHolder.class) {
            ((StringHolder) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
        }
        if (tmp.getObject().getClass() == TitledBorder.class) {
            ((TitledBorder) tmp.getObject()).setTitle(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
        }
        if (tmp.getObject().getClass() == PeriodAxis.class) {
            ((PeriodAxis) tmp.getObject()).setLabel(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
        }
        if (tmp.getObject().getClass() == NumberAxis.class) {
            ((NumberAxis) tmp.getObject()).setLabel(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
        }
        if (tmp.getObject().getClass() == JRadioButton.class) {
            ((JRadioButton) tmp.getObject()).setText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
            ((JRadioButton) tmp.getObject()).updateUI();
        }
    }

    /**
     * Rewrites the tooltip of every registered entry whose object is exactly a JButton, falling
     * back to "-?-".
     */
    @SuppressWarnings("rawtypes")
    private void updateAllToolTip() {
        LocaleComponent tmp;
        for (int i = 0; i < toolTipVector.size(); i++) {
            tmp = (LocaleComponent) toolTipVector.get(i);
            if (tmp.getObject().getClass() == JButton.class) {
                ((JButton) tmp.getObject()).setToolTipText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
                ((JButton) tmp.getObject()).updateUI();
            }
        }
    }

    /**
     * Tooltip counterpart of updateLast; an empty list is skipped without error.
     */
    @SuppressWarnings("rawtypes")
    private void updateLastToolTip() {
        LocaleComponent tmp;
        if (toolTipVector != null && toolTipVector.size() >= 1) {
            tmp = (LocaleComponent) toolTipVector.lastElement();
            if (tmp.getObject().getClass() == JButton.class) {
                ((JButton) tmp.getObject()).setToolTipText(getLangValue(tmp.getFieldKey(), "-?-")); //NON-NLS
                ((JButton) tmp.getObject()).updateUI();
            }
        }
    }

    /**
     * Pairs a target object with its bundle key; both are set once in the constructor and only
     * read afterwards.
     */
    private class LocaleComponent {
        private String fieldkey;
        //GUI Object like JMenuItem or JCheckBox or other objects
        //which has a SetText() method implemented.
        @SuppressWarnings("rawtypes")
        private Object Object;

        @SuppressWarnings("unchecked")
        public LocaleComponent(Object object, String key) {
            fieldkey = key;
            Object = object;
        }

        private String getFieldKey() {
            return fieldkey;
        }

        @SuppressWarnings("rawtypes")
        private Object getObject() {
            return Object;
        }
    }
}
