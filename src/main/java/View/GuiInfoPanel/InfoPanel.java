/*
 * Shows a selected device or one of its stored measurements as a read-only page of caption and
 * value labels in a Swing panel. InfoPanel holds at most one child panel at a time. Each setInfo
 * call first clears the old child and then builds a DruloInfoPanel for a device, or a
 * MeasurementInfoPanelZKM or MeasurementInfoPanelEKM for a measurement, depending on which
 * store-info object the measurement carries. Each child reads its values once in its own jbInit,
 * scales the raw integers into volts, bar, seconds and degrees, and places them in GridBagLayout
 * rows, with tabs for the measurement panels. Captions are registered with LocationTransform under
 * text keys. The outer panel reports the measurement panel's selected tab and pressure add-on, and
 * can set the selected tab.
 */
package View.GuiInfoPanel;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.PreassureAddOnInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;

import View.Utillitis.TabTextRotation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Swaps its single BorderLayout.CENTER child each time setInfo or clear is called. Any exception
 * raised while building a child is logged through ProgramProperties rather than passed to the
 * caller.
 */
public class InfoPanel extends JPanel {
    /**
     * Only one of these three child references is non-null at a time, because every setInfo calls
     * clear, which nulls all three, before it assigns one.
     */
    private DruloInfoPanel druloInfoPanel;
    private MeasurementInfoPanelZKM measurementInfoPanelZKM;
    private MeasurementInfoPanelEKM measurementInfoPanelEKM;


    /**
     * The flag is handed to the JPanel constructor. A failure in jbInit is logged and not
     * rethrown, so the object is always constructed.
     */
    public InfoPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        try {
            jbInit();
        }
        catch (Exception ex) {
            ProgramProperties.getInstance().loggException("InfoPanel InfoPanel Methode", ex);
        }
    }

    /**
     * Same setup as the flag constructor, using JPanel's default buffering.
     */
    public InfoPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ProgramProperties.getInstance().loggException("InfoPanel InfoPanel Methode", ex);
        }
    }

    /**
     * Leaves the panel empty if the DruloInfoPanel constructor throws, because clear has already
     * removed the previous child before the try block.
     */
    public void setInfo(Drulo drulo) {
        // Runs before the new child is built, so the old child never stays visible next to the new
        // one or in place of it.
        clear();

        try {
            this.druloInfoPanel = new DruloInfoPanel(drulo);
            this.add(druloInfoPanel, BorderLayout.CENTER);
        }
        catch (Exception ex) {
            ProgramProperties.getInstance().loggException("InfoPanel InfoPanel Methode", ex);
        }

        // Called even when construction failed, so Swing redraws the now-empty panel as well as a
        // filled one.
        this.updateUI();
    }

    /**
     * Builds a measurement view with no pressure add-on. The absolute-pressure rows of the child
     * stay empty and are not laid out.
     */
    public void setInfo(DruloMesurement druloMeasurement) {
        clear();
        try {
            // The ZKM store info is checked first, so a measurement that carries both kinds of
            // store info is shown with the three-tab ZKM panel. If neither is present, no child is
            // added and the panel stays blank.
            if (druloMeasurement.getMeasuredStoreInfo() != null) {
                measurementInfoPanelZKM = new MeasurementInfoPanelZKM(druloMeasurement);
                this.add(measurementInfoPanelZKM, BorderLayout.CENTER);
            } else if (druloMeasurement.getMeasuredStoreInfoEKM() != null) {
                measurementInfoPanelEKM = new MeasurementInfoPanelEKM(druloMeasurement);
                this.add(measurementInfoPanelEKM, BorderLayout.CENTER);
            }
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("InfoPanel setInfo Methode", ex);
        }
        this.updateUI();
    }

    /**
     * Like the one-argument overload, but passes the add-on on to the child. The child then fills
     * and shows the three absolute-pressure rows whenever the add-on is non-null.
     */
    public void setInfo(DruloMesurement druloMeasurement, PreassureAddOnInfo preassureAddOnInfo) {
        clear();
        try {
            // The same order of checks as the one-argument overload: ZKM store info wins over EKM
            // store info.
            if (druloMeasurement.getMeasuredStoreInfo() != null) {
                measurementInfoPanelZKM = new MeasurementInfoPanelZKM(druloMeasurement, preassureAddOnInfo);
                this.add(measurementInfoPanelZKM, BorderLayout.CENTER);
            } else if (druloMeasurement.getMeasuredStoreInfoEKM() != null) {
                measurementInfoPanelEKM = new MeasurementInfoPanelEKM(druloMeasurement, preassureAddOnInfo);
                this.add(measurementInfoPanelEKM, BorderLayout.CENTER);
            }
        }
        catch (Exception ex) {
            ProgramProperties.getInstance().loggException("InfoPanel setInfo Methode", ex);
        }
        this.updateUI();
    }

    /**
     * Returns the add-on of the currently shown measurement panel only when that panel shows the
     * given measurement. Otherwise it returns null, including when a device panel or nothing is
     * shown. The argument must not be null, since toString is called on it.
     */
    public PreassureAddOnInfo getPreassureAddOn(DruloMesurement druloMesurement) {
        if ((measurementInfoPanelZKM != null) && (measurementInfoPanelZKM.getDruloMeasurement() != null)) {
            // Two measurements are treated as the same when their toString results are equal, not
            // by object identity. A different DruloMesurement instance with the same text
            // therefore still matches.
            if (measurementInfoPanelZKM.getDruloMeasurement().toString().equals(druloMesurement.toString())) {
                return measurementInfoPanelZKM.getPreassureAddOn();
            }
        } else if ((measurementInfoPanelEKM != null) && (measurementInfoPanelEKM.getDruloMeasurement() != null)) {
            if (measurementInfoPanelEKM.getDruloMeasurement().toString().equals(druloMesurement.toString())) {
                return measurementInfoPanelEKM.getPreassureAddOn();
            }
        }
        return null;
    }

    /**
     * Empties this panel and drops all three child references, so getPreassureAddOn returns null
     * and getSelectedMeasurementInfoPanelIndex returns -1 afterwards.
     */
    public void clear() {
        this.removeAll();
        // Only the first non-null child is cleared. That is enough because at most one of the
        // three is ever set.
        if (this.measurementInfoPanelZKM != null) {
            measurementInfoPanelZKM.clear();
        } else if (measurementInfoPanelEKM != null) {
            measurementInfoPanelEKM.clear();
        } else if (druloInfoPanel != null) {
            druloInfoPanel.clear();
        }
        // Nulling the references after removeAll lets the next setInfo start from the state the
        // getters expect.
        measurementInfoPanelZKM = null;
        measurementInfoPanelEKM = null;
        druloInfoPanel = null;
        this.updateUI();
    }

    /**
     * When called from either constructor all three child fields are still null, so in practice
     * only the BorderLayout is installed. The CENTER constraint used by setInfo depends on that
     * layout.
     */
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        if (this.measurementInfoPanelZKM != null)
            this.add(measurementInfoPanelZKM, BorderLayout.CENTER);
        else if (this.measurementInfoPanelEKM != null)
            this.add(measurementInfoPanelEKM, BorderLayout.CENTER);
        else if (this.druloInfoPanel != null)
            this.add(druloInfoPanel, BorderLayout.CENTER);
    }

    /**
     * Returns -1 when no measurement panel is shown, for example while a device panel is
     * displayed. The child returns -1 itself when it has no tabbed pane.
     */
    public int getSelectedMeasurementInfoPanelIndex() {
        if (this.measurementInfoPanelZKM != null) {
            return measurementInfoPanelZKM.getSelectedTabePanIndex();
        } else if (this.measurementInfoPanelEKM != null) {
            return measurementInfoPanelEKM.getSelectedTabePanIndex();
        }
        return -1;

    }

    /**
     * Does nothing when no measurement panel is shown. The index is forwarded to whichever
     * measurement panel exists, with that panel's own range rule.
     */
    public void setSelectedMeasurementInfoPanelIndex(int index) {
        if (this.measurementInfoPanelZKM != null) {
            measurementInfoPanelZKM.setSelectedTabePanIndex(index);
        } else if (this.measurementInfoPanelEKM != null) {
            measurementInfoPanelEKM.setSelectedTabePanIndex(index);
        }
    }


    /**
     * Read-only view of one measurement that carries EKM store info. It has two tabs: measurement
     * data, and pressures with limits. Every value is read from the DruloMesurement once, in
     * jbInit. Later changes to the measurement are not shown until a new panel is built.
     */
    private class MeasurementInfoPanelEKM extends JPanel {
        /**
         * Labels come in pairs. The first of each pair holds the caption and the second the value,
         * and jbInit places them side by side in one row.
         */
        private JLabel startTimeLabeldis;
        private JLabel startTimeLabelval;
        private DruloMesurement druloMeasurement;
        private JLabel endTimeLabeldis;
        private JLabel endTimeLabelval;
        private JLabel interTimeLabeldis;
        private JLabel interTimeLabelval;
        private JLabel measuredCountdis;
        private JLabel measuredCountval;
        private JLabel batterydis;
        private JLabel batteryval;
        private JLabel maxPressureLabeldis;
        private JLabel maxPressureLabelval;
        private JLabel minPressureLabeldis;
        private JLabel minPressureLabelval;
        private JLabel deltaPressuredis;
        private JLabel deltaPressureval;
        private JLabel measurementTimedis;
        private JLabel measurementTimeval;
        /**
         * May be null. Null leaves the absolute-pressure value labels empty and keeps those rows
         * out of the pressures tab.
         */
        private PreassureAddOnInfo preassureAddOn;
        private JLabel absoluteMaxPressureLabeldis;
        private JLabel absoluteMaxPressureLabelval;
        private JLabel absoluteMinPressureLabeldis;
        private JLabel absoluteMinPressureLabelval;
        private JLabel absoluteDeltaPressuredis;
        private JLabel absoluteDeltaPressureval;
        /**
         * Null until jbInit has run. The tab-index accessors check for that and return -1 or do
         * nothing.
         */
        private JTabbedPane tabbedPan;
        private JPanel tabPanelOne;
        private JPanel tabPanelTwo;
        private JLabel airPreassureStartdis;
        private JLabel airPreassureStartval;
        private JLabel airPreassureStopdis;
        private JLabel airPreassureStopval;
        private JLabel extBatdis;
        private JLabel extBatval;


        /**
         * Requires a measurement whose getMeasuredStoreInfoEKM() is non-null, because jbInit reads
         * from it without a check. Any exception from jbInit is rethrown as a plain Exception with
         * the same message, and InfoPanel.setInfo catches and logs it.
         */
        MeasurementInfoPanelEKM(DruloMesurement druloMesurement) throws Exception {
            this.druloMeasurement = druloMesurement;
            preassureAddOn = null;
            try {
                jbInit();
            }
            catch (Exception ex) {
                throw new Exception(ex.getMessage());
            }
        }

        /**
         * Same as the one-argument constructor, but keeps the add-on so that jbInit can fill and
         * lay out the absolute-pressure rows.
         */
        MeasurementInfoPanelEKM(DruloMesurement druloMesurement, PreassureAddOnInfo preassureAddOn) throws Exception {
            this.druloMeasurement = druloMesurement;
            this.preassureAddOn = preassureAddOn;
            try {
                jbInit();
            }
            catch (Exception ex) {
                throw new Exception(ex.getMessage());
            }
        }

        /**
         * Methode formatiert die Messdauer und stellt diese als String mit folgendem
         * Format dar [Tage] - [Stunden]:[Minuten]:[Sekunden]
         *
         * @param startDate Date
         * @param endDate   Date
         * @return String
         */
        private String getMeasurementTime(Date startDate, Date endDate) {

            // Both dates must be non-null, since getTime is called on each. Example: a span of
            // 3725 seconds gives days = 3725 / 24 / 3600 = 0, hours = 3725 / 3600 = 1, minutes =
            // (3725 % 3600) / 60 = 2 and seconds = 3725 % 60 = 5, so the text is "0 - 1:2:5" with
            // no zero padding.
            int second = 1;
            int minute = 60 * second;
            int hour = 60 * minute;
            int day = hour * 24;
            int year = day * 365;
            // Millisecond difference divided by 1000 with integer truncation, then narrowed to
            // int. Fractions of a second are dropped, so 1999 ms counts as 1 second.
            int tmpTime = (int) ((endDate.getTime() - startDate.getTime()) / 1000);
            int days = (tmpTime % year) / 24 / hour;
            int hours = (tmpTime % day) / hour;
            int minutes = (tmpTime % hour) / minute;
            int seconds = (tmpTime % minute) * second;

            return days + " - " + hours + ":" + minutes + ":" + seconds;
        }

        /**
         * Treats the raw value as millivolts. Example: 3650 / 1000f = 3.65, shown as "3.65 V" in
         * Float.toString format, which does not follow the locale's number format.
         */
        private String getBatteryState(int batterieState) {
            Float batteryStateFloat = new Float(batterieState / 1000f);
            return batteryStateFloat.toString() + " V";
        }

        /**
         * Builds a new short date-and-time format for the default locale on every call. Used for
         * the start and end trigger times.
         */
        private String getFormatedDateTime(Date date) {

            //Standard Datum time
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                           DateFormat.SHORT);

            // A null date gives an empty value label instead of an exception.
            if (date != null)
                return df.format(date);
            else
                return "";
        }

        /**
         * Methode formartiert einen Preassure type in einen Preassure text.
         *
         * @param preassure float
         * @return String
         */
        private String formatPreasure(float preassure) {
            // The float overload scales by 1000 before formatting. Example: 2500f becomes 2.5 and
            // is shown with the LocationTransform number format plus " Bar". Integer arguments
            // also resolve to this overload, because int widens to float more specifically than to
            // double.
            float presTmp = preassure / 1000;
            String preassureStr = LocationTransform.getInstance().
                    getNuberFormat().
                    format(presTmp);

            return preassureStr + " Bar";
        }

        /**
         * Removes all rows and tabs and redraws. InfoPanel.clear calls it before dropping its
         * reference.
         */
        protected void clear() {
            this.removeAll();
            this.updateUI();
        }

        /**
         * Methode formartiert einen DoublePressure type in einen Preassure text.
         *
         * @param preassure double
         * @return String
         */
        private String formatPreasure(double preassure) {

            // Unlike the float overload, this one does not divide by 1000, so callers must pass a
            // value already in bar. The limit rows in jbInit divide by 1000d before calling it.
            String preassureStr = LocationTransform.getInstance().
                    getNuberFormat().
                    format(preassure);

            return preassureStr + " Bar";
        }

        /**
         * Reads every value from the EKM store info and the measurement, creates all labels, then
         * fills the two tab panels row by row and finally adds the tabbed pane to CENTER. Because
         * the labels are read before any layout work, a missing store info fails the whole build.
         */
        private void jbInit() throws Exception {
            this.setLayout(new BorderLayout());

            // Tabs are placed on the right edge. Their captions are drawn by TabTextRotation
            // objects rather than by tab titles.
            tabbedPan = new JTabbedPane(JTabbedPane.RIGHT);

            tabPanelOne = new JPanel(new GridBagLayout());
            tabPanelOne.setBorder(BorderFactory.createLoweredBevelBorder());
            String langTmpOne = LocationTransform.getInstance().
                                getLangValue("GuiMeasuredInfoSideLabelOne",
                                             "Messung");
            // The rotation object gets the tabbed pane and the localised caption. addTab later
            // passes it as the tab's icon together with a null title.
            TabTextRotation tabRotOne = new TabTextRotation(this.tabbedPan,
                    langTmpOne);


            tabPanelTwo = new JPanel(new GridBagLayout());
            tabPanelTwo.setBorder(BorderFactory.createLoweredBevelBorder());
            String langTmpTwo = LocationTransform.getInstance().
                                getLangValue("GuiMeasuredInfoSideLabelTwo",
                                             "Drücke");
            TabTextRotation tabRotTwo = new TabTextRotation(this.tabbedPan,
                    langTmpTwo);

            LocationTransform.getInstance().
                    getLangValue("GuiMeasuredInfoSideLabelThree",
                                 "Temperaturen");

            // The German text is the label's initial text. Each caption is then registered with
            // LocationTransform under its key, and updateLastObject is called right after each
            // registration.
            startTimeLabeldis = new JLabel("Mess Start: ");
            LocationTransform.getInstance().
                    addItem(startTimeLabeldis, "GuiMeasuredInfoStartDateLable");
            LocationTransform.getInstance().updateLastObject();

            // The EKM panel uses the trigger times of the store info as start and end. A null time
            // leaves the value label empty.
            startTimeLabelval = new JLabel(getFormatedDateTime(druloMeasurement.
                    getMeasuredStoreInfoEKM().getStartTriggerTime()));

            endTimeLabeldis = new JLabel("Mess Ende: ");
            LocationTransform.getInstance().
                    addItem(endTimeLabeldis, "GuiMeasuredInfoEndDateLable");
            LocationTransform.getInstance().updateLastObject();

            endTimeLabelval = new JLabel(getFormatedDateTime(druloMeasurement.
                    getMeasuredStoreInfoEKM().getEndTriggerTime()));

            interTimeLabeldis = new JLabel("Intervallzeit: ");
            LocationTransform.getInstance().
                    addItem(interTimeLabeldis,
                            "GuiMeasuredInfoIntervallTimeLable");
            LocationTransform.getInstance().updateLastObject();
            // The raw interval is divided by 10 in double arithmetic. Example: 25 becomes 2.5 and
            // is shown as "2.5 s".
            double newtime = ((double)druloMeasurement.getMeasuredStoreInfoEKM().getIntervallMess()) / 10;
            interTimeLabelval = new JLabel("" + newtime + " s");

            measuredCountdis = new JLabel("Messwerte: ");
            LocationTransform.getInstance().
                    addItem(measuredCountdis, "GuiMeasuredInfoMeasurCountLable");
            LocationTransform.getInstance().updateLastObject();

            // The count is converted with Integer.toString, so it carries no locale grouping
            // separators.
            measuredCountval = new JLabel(new Integer(druloMeasurement.
                    getMeasuredStoreInfoEKM().
                    getMeasuredValueCount()).toString());

            batterydis = new JLabel("Batteriespannung: ");
            LocationTransform.getInstance().
                    addItem(batterydis, "GuiMeasuredInfoBatteryLable");
            LocationTransform.getInstance().updateLastObject();

            batteryval = new JLabel(getBatteryState(druloMeasurement.
                    getMeasuredStoreInfoEKM().getBatteryVoltage()));


            maxPressureLabeldis = new JLabel("max Druck: ");
            LocationTransform.getInstance().
                    addItem(maxPressureLabeldis,
                            "GuiMeasuredInfoMaxPreassureLable");
            LocationTransform.getInstance().updateLastObject();

            // The row captioned as maximum pressure shows getPressureStart, and the row captioned
            // as minimum pressure shows getPressureEnd.
            maxPressureLabelval = new JLabel(formatPreasure(druloMeasurement.getPressureStart()));

            minPressureLabeldis = new JLabel("min Druck: ");
            LocationTransform.getInstance().
                    addItem(minPressureLabeldis,
                            "GuiMeasuredInfoMinPreassureLable");
            LocationTransform.getInstance().updateLastObject();

            minPressureLabelval = new JLabel(formatPreasure(druloMeasurement.getPressureEnd()));

            deltaPressuredis = new JLabel("Differenzdruck: ");
            LocationTransform.getInstance().
                    addItem(deltaPressuredis,
                            "GuiMeasuredInfoDeltaPreassureLable");
            LocationTransform.getInstance().updateLastObject();

            deltaPressureval = new JLabel(formatPreasure(druloMeasurement.getPressureDelte()));

            measurementTimedis = new JLabel("Messdauer: ");
            LocationTransform.getInstance().
                    addItem(measurementTimedis,
                            "GuiMeasuredInfoMeasurementTimedis");
            LocationTransform.getInstance().updateLastObject();

            // Uses the same trigger times as the start and end rows, so both must be non-null
            // here, or getMeasurementTime throws and the panel is not built.
            measurementTimeval = new JLabel(getMeasurementTime(druloMeasurement.
                    getMeasuredStoreInfoEKM().getStartTriggerTime(),
                    druloMeasurement.getMeasuredStoreInfoEKM().
                    getEndTriggerTime()));
            // The three absolute-pressure captions are always created and registered, even when
            // they are later left out of the layout.
            absoluteMaxPressureLabeldis = new JLabel("Abs. Max: ");
            LocationTransform.getInstance().
                    addItem(absoluteMaxPressureLabeldis,
                            "GuiMeasuredInfoAbsoluteMaxPressureLabeldis");
            LocationTransform.getInstance().updateLastObject();

            absoluteMinPressureLabeldis = new JLabel("Abs. Min: ");
            LocationTransform.getInstance().
                    addItem(absoluteMinPressureLabeldis,
                            "GuiMeasuredInfoAbsoluteMinPressureLabeldis");
            LocationTransform.getInstance().updateLastObject();

            absoluteDeltaPressuredis = new JLabel("Abs. Diff: ");
            LocationTransform.getInstance().
                    addItem(absoluteDeltaPressuredis,
                            "GuiMeasuredInfoAbsoluteDeltaPressuredis");
            LocationTransform.getInstance().updateLastObject();


            // With an add-on, the three absolute values are formatted through formatPreasure. The
            // overload chosen depends on the add-on getters' return types.
            if (preassureAddOn != null)

            {
                absoluteMaxPressureLabelval = new JLabel(formatPreasure(preassureAddOn.
                        getAbsoluteMaxPreassure()));
                absoluteMinPressureLabelval = new JLabel(formatPreasure(preassureAddOn.
                        getAbsoluteMinPreassure()));
                absoluteDeltaPressureval = new JLabel(formatPreasure(preassureAddOn.
                        getAbsolutePreassureDifference()));
            } else

            {
                // Empty labels keep the fields non-null when there is no add-on. They are never
                // added to a panel in that case.
                absoluteMaxPressureLabelval = new JLabel("");
                absoluteMinPressureLabelval = new JLabel("");
                absoluteDeltaPressureval = new JLabel("");
            }


            // The limit captions take their text straight from getLangValue with a German
            // fallback, instead of the addItem registration used for the other captions.
            DruloMeasuredStoreInfoEKM druloMeasuredStoreInfoEKM = druloMeasurement.
                    getMeasuredStoreInfoEKM();
            //Min-Limit
            String LangValAirPreassureStartdis = LocationTransform.getInstance().getLangValue("GuiMeasuredInfoMinLimLabel",
                    "Min-Limit: ");
            airPreassureStartdis = new JLabel(LangValAirPreassureStartdis);

            // The raw limit is divided by 1000d before the double overload, which does not scale
            // again. Example: 2500 becomes 2.5, shown as "2.5 Bar" in the locale's number format.
            double limitminTmp = druloMeasuredStoreInfoEKM.getLimitMin() / 1000d;
            // A negative limit is shown as "---" instead of a number.
            if (limitminTmp < 0)
                airPreassureStartval = new JLabel("---");
            else
                airPreassureStartval = new JLabel(formatPreasure(limitminTmp));
            //Max-Limit
            String langValAirPreassureStop = LocationTransform.getInstance().getLangValue("GuiMeasuredInfoMaxLimLabel",
                    "Max-Limit: ");
            airPreassureStopdis = new JLabel(langValAirPreassureStop);
            // Same scaling and "---" rule as the minimum limit.
            double limitmaxTmp = druloMeasuredStoreInfoEKM.getLimitMax() / 1000d;
            if (limitmaxTmp < 0)
                airPreassureStopval = new JLabel("---");
            else
                airPreassureStopval = new JLabel(formatPreasure(limitmaxTmp));

            extBatdis = new JLabel("ext. Batt.: ");
            LocationTransform.getInstance().
                    addItem(extBatdis, "GuiMeasuredInfoExtBatt");
            LocationTransform.getInstance().updateLastObject();

            // The external battery uses the same millivolt-to-volt conversion as the internal
            // battery row.
            extBatval = new JLabel(getBatteryState(druloMeasurement.getMeasuredStoreInfoEKM().getExternalBatteryVoltage()));

            // A single constraints object is reused for every row. GridBagLayout copies the
            // constraints on each add, so changing fields after an add does not affect components
            // already placed.
            GridBagConstraints gbc = new GridBagConstraints();

            // A caption cell: left inset 30, weight 1 and gridwidth 21. The row's value cell
            // follows with weight 3, so spare width is split about 1 to 3 between caption and
            // value.
            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(startTimeLabeldis, gbc);

            // GridBagConstraints.REMAINDER makes the value the last cell of its row, so the next
            // add starts a new row. Each caption and value pair therefore forms one line.
            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(startTimeLabelval, gbc);

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(endTimeLabeldis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(endTimeLabelval, gbc);

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(measurementTimedis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(measurementTimeval, gbc);

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;

            tabPanelOne.add(interTimeLabeldis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(interTimeLabelval, gbc);

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(measuredCountdis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(measuredCountval, gbc);

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(batterydis, gbc);
            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;

            tabPanelOne.add(batteryval, gbc);

            // The last row of the first tab gets a bottom inset of 20, which leaves space below
            // the final line inside the bevel border.
            gbc.insets = new Insets(20, 30, 20, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;

            tabPanelOne.add(extBatdis, gbc);

            gbc.insets = new Insets(20, 0, 20, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(extBatval, gbc);

            // Adds the first tab with a null title and the rotation object as its icon. This tab
            // becomes index 0.
            tabbedPan.addTab(null, tabRotOne, tabPanelOne);

            //Parameter
            gbc.insets = new Insets(20, 30, 0, 3);
            // Start of the pressures tab. The limit rows always come first, then the absolute rows
            // if there is an add-on, then the max, min and difference rows if getPressureDelte()
            // is at least 0.
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelTwo.add(airPreassureStartdis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelTwo.add(airPreassureStartval, gbc);

            // Without an add-on, the Max-Limit row gets a bottom inset of 30 as if it closed the
            // tab, even when the pressure rows still follow.
            if (preassureAddOn == null)
            //bei keinem preassureAddOn so schaue aus als waere das panel abgeschlossen
            {
                gbc.insets = new Insets(20, 30, 30, 3);
            } else {
                gbc.insets = new Insets(20, 30, 0, 3);
            }

            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelTwo.add(airPreassureStopdis, gbc);

            if (preassureAddOn == null) {
                gbc.insets = new Insets(20, 0, 30, 30);
            } else {
                gbc.insets = new Insets(20, 0, 0, 30);
            }

            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelTwo.add(airPreassureStopval, gbc);

            // The absolute rows are laid out only with an add-on, matching the branch that filled
            // their value labels.
            if (preassureAddOn != null) {
                gbc.insets = new Insets(20, 30, 0, 3);
                gbc.weightx = 1.0;
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(absoluteMaxPressureLabeldis, gbc);

                gbc.insets = new Insets(20, 0, 0, 30);
                gbc.weightx = 3.0;
                gbc.gridheight = 1;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(absoluteMaxPressureLabelval, gbc);

                gbc.insets = new Insets(20, 30, 0, 3);
                gbc.weightx = 1.0;
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(absoluteMinPressureLabeldis, gbc);

                gbc.insets = new Insets(20, 0, 0, 30);
                gbc.weightx = 3.0;
                gbc.gridheight = 1;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(absoluteMinPressureLabelval, gbc);

                // When the pressure delta is negative, the max, min and difference rows below are
                // skipped. The absolute difference row is then last and gets the larger bottom
                // inset of 30.
                if (druloMeasurement.getPressureDelte() >= 0) {
                    gbc.insets = new Insets(20, 30, 0, 3);
                } else {
                    gbc.insets = new Insets(20, 30, 30, 3);
                }

                gbc.weightx = 1.0;
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(absoluteDeltaPressuredis, gbc);

                if (druloMeasurement.getPressureDelte() >= 0) {
                    gbc.insets = new Insets(20, 0, 0, 30);
                } else {
                    gbc.insets = new Insets(20, 0, 30, 30);
                }

                gbc.weightx = 3.0;
                gbc.gridheight = 1;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(absoluteDeltaPressureval, gbc);
            }

            // A negative delta hides the max, min and difference rows entirely, even though their
            // labels were created above.
            if (druloMeasurement.getPressureDelte() >= 0) {
                gbc.insets = new Insets(20, 30, 0, 3);
                gbc.weightx = 1.0;
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(maxPressureLabeldis, gbc);

                gbc.insets = new Insets(20, 0, 0, 30);
                gbc.weightx = 3.0;
                gbc.gridheight = 1;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(maxPressureLabelval, gbc);

                gbc.insets = new Insets(20, 30, 0, 3);
                gbc.weightx = 1.0;
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(minPressureLabeldis, gbc);

                gbc.insets = new Insets(20, 0, 0, 30);
                gbc.weightx = 3.0;
                gbc.gridheight = 1;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(minPressureLabelval, gbc);

                gbc.insets = new Insets(20, 30, 20, 3);
                gbc.weightx = 1.0;
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(deltaPressuredis, gbc);

                gbc.insets = new Insets(20, 0, 20, 30);
                gbc.weightx = 3.0;
                gbc.gridheight = 1;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(deltaPressureval, gbc);

            }

            // The EKM panel has only two tabs, at indices 0 and 1. This matters to
            // setSelectedTabePanIndex when an index taken from a three-tab ZKM panel is reapplied.
            tabbedPan.addTab(null, tabRotTwo, tabPanelTwo);

            this.add(tabbedPan, BorderLayout.CENTER);

        }


        /**
         * Returns the add-on given to the constructor, or null. InfoPanel.getPreassureAddOn reads
         * it after comparing measurements.
         */
        protected PreassureAddOnInfo getPreassureAddOn() {
            return preassureAddOn;
        }

        protected DruloMesurement getDruloMeasurement() {
            return druloMeasurement;
        }

        /**
         * Returns -1 before jbInit has created the tabbed pane, or when nothing is selected.
         */
        protected int getSelectedTabePanIndex() {
            if (tabbedPan != null) {
                return tabbedPan.getSelectedIndex();
            }
            return -1;
        }

        /**
         * Indices at or beyond the tab count are ignored. Example: index 2, which selects the
         * temperatures tab of a ZKM panel, is not applied here because this pane has 2 tabs, so
         * the current selection stays.
         */
        protected void setSelectedTabePanIndex(int index) {
            if (tabbedPan != null) {

                if (index < tabbedPan.getTabCount()) {
                    tabbedPan.setSelectedIndex(index);
                }
            }
        }

    }


    /**
     * Read-only view of one measurement that carries ZKM store info. It has three tabs:
     * measurement data, pressures, and temperatures. The helpers and row layout match the EKM
     * panel. The data differs: start, end and interval times, air pressure instead of limits, and
     * the extra temperature tab.
     */
    private class MeasurementInfoPanelZKM extends JPanel {
        private JLabel startTimeLabeldis;
        private JLabel startTimeLabelval;
        private DruloMesurement druloMeasurement;
        private JLabel endTimeLabeldis;
        private JLabel endTimeLabelval;
        private JLabel interTimeLabeldis;
        private JLabel interTimeLabelval;
        private JLabel measuredCountdis;
        private JLabel measuredCountval;
        private JLabel batterydis;
        private JLabel batteryval;
        private JLabel maxPressureLabeldis;
        private JLabel maxPressureLabelval;
        private JLabel minPressureLabeldis;
        private JLabel minPressureLabelval;
        private JLabel deltaPressuredis;
        private JLabel deltaPressureval;
        private JLabel measurementTimedis;
        private JLabel measurementTimeval;
        private PreassureAddOnInfo preassureAddOn;
        private JLabel absoluteMaxPressureLabeldis;
        private JLabel absoluteMaxPressureLabelval;
        private JLabel absoluteMinPressureLabeldis;
        private JLabel absoluteMinPressureLabelval;
        private JLabel absoluteDeltaPressuredis;
        private JLabel absoluteDeltaPressureval;
        private JTabbedPane tabbedPan;
        private JPanel tabPanelOne;
        private JPanel tabPanelTwo;
        /**
         * The third tab panel, holding the two temperature rows.
         */
        private JPanel tabPanelTree;
        private JLabel airPreassureStartdis;
        private JLabel airPreassureStartval;
        private JLabel airPreassureStopdis;
        private JLabel airPreassureStopval;
        private JLabel tempretureStartdis;
        private JLabel tempretureStartval;
        private JLabel tempretureStopdis;
        private JLabel tempretureStopval;
        private JLabel extBatdis;
        private JLabel extBatval;


        /**
         * Requires getMeasuredStoreInfo() to be non-null, since jbInit reads from it without a
         * check. Failures are rethrown as a plain Exception with the original message.
         */
        MeasurementInfoPanelZKM(DruloMesurement druloMesurement) throws Exception {
            this.druloMeasurement = druloMesurement;
            preassureAddOn = null;
            try {
                jbInit();
            }
            catch (Exception ex) {
                throw new Exception(ex.getMessage());
            }
        }

        /**
         * Keeps the add-on so that jbInit fills and shows the absolute-pressure rows.
         */
        MeasurementInfoPanelZKM(DruloMesurement druloMesurement, PreassureAddOnInfo preassureAddOn) throws Exception {
            this.druloMeasurement = druloMesurement;
            this.preassureAddOn = preassureAddOn;
            try {
                jbInit();
            }
            catch (Exception ex) {
                throw new Exception(ex.getMessage());
            }
        }

        /**
         * Methode formatiert die Messdauer und stellt diese als String mit folgendem
         * Format dar [Tage] - [Stunden]:[Minuten]:[Sekunden]
         *
         * @param startDate Date
         * @param endDate   Date
         * @return String
         */
        private String getMeasurementTime(Date startDate, Date endDate) {

            int second = 1;
            int minute = 60 * second;
            int hour = 60 * minute;
            int day = hour * 24;
            int year = day * 365;
            // Same arithmetic as the EKM copy. Example: 90061 seconds gives hours = (90061 %
            // 86400) / 3600 = 1, minutes = 1 and seconds = 1. The days part is 90061 / 24 / 3600 =
            // 1, so the text is "1 - 1:1:1".
            int tmpTime = (int) ((endDate.getTime() - startDate.getTime()) / 1000);
            int days = (tmpTime % year) / 24 / hour;
            int hours = (tmpTime % day) / hour;
            int minutes = (tmpTime % hour) / minute;
            int seconds = (tmpTime % minute) * second;

            return days + " - " + hours + ":" + minutes + ":" + seconds;
        }

        /**
         * Millivolts to volts with Float.toString. Example: 12400 becomes "12.4 V".
         */
        private String getBatteryState(int batterieState) {
            Float batteryStateFloat = new Float(batterieState / 1000f);
            return batteryStateFloat.toString() + " V";
        }

        /**
         * Short date-and-time format for the default locale. Null becomes an empty string.
         */
        private String getFormatedDateTime(Date date) {

            //Standard Datum time
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                           DateFormat.SHORT);

            if (date != null)
                return df.format(date);
            else
                return "";
        }

        /**
         * Medium time format with hours, minutes and seconds for the default locale, used to show
         * the interval as a time of day. Null gives an empty string.
         */
        private String getFormatedTime(Date time) {

            //Standard Zeit
            DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
            if (time != null)
                return df.format(time);
            else
                return "";
        }

        protected void clear() {
            this.removeAll();
            this.updateUI();
        }

        /**
         * Methode formartiert einen Preassure type in einen Preassure text.
         *
         * @param preassure float
         * @return String
         */
        private String formatPreasure(float preassure) {
            // Scales by 1000 before formatting. The int air-pressure values in jbInit resolve to
            // this overload, so 1013 becomes 1.013 and is shown as "1.013 Bar" in the locale's
            // number format.
            float presTmp = preassure / 1000;
            String preassureStr = LocationTransform.getInstance().
                    getNuberFormat().
                    format(presTmp);

            return preassureStr + " Bar";
        }

        /**
         * Methode formartiert einen DoublePressure type in einen Preassure text.
         *
         * @param preassure double
         * @return String
         */
        private String formatPreasure(double preassure) {

            // No scaling: the value is formatted exactly as passed.
            String preassureStr = LocationTransform.getInstance().
                    getNuberFormat().
                    format(preassure);

            return preassureStr + " Bar";
        }


        /**
         * Same build order as the EKM panel: create every label from the store info and the
         * measurement, fill the tabs row by row, then add the tabbed pane. The difference is a
         * third, temperatures tab.
         */
        private void jbInit() throws Exception {
            this.setLayout(new BorderLayout());

            tabbedPan = new JTabbedPane(JTabbedPane.RIGHT);

            tabPanelOne = new JPanel(new GridBagLayout());
            tabPanelOne.setBorder(BorderFactory.createLoweredBevelBorder());
            String langTmpOne = LocationTransform.getInstance().
                                getLangValue("GuiMeasuredInfoSideLabelOne",
                                             "Messung");
            TabTextRotation tabRotOne = new TabTextRotation(this.tabbedPan,
                    langTmpOne);

            tabPanelTwo = new JPanel(new GridBagLayout());
            tabPanelTwo.setBorder(BorderFactory.createLoweredBevelBorder());
            String langTmpTwo = LocationTransform.getInstance().
                                getLangValue("GuiMeasuredInfoSideLabelTwo",
                                             "Drücke");
            TabTextRotation tabRotTwo = new TabTextRotation(this.tabbedPan,
                    langTmpTwo);

            // Third tab; its caption comes from the same text key that the EKM panel looks up but
            // never adds as a tab.
            tabPanelTree = new JPanel(new GridBagLayout());
            tabPanelTree.setBorder(BorderFactory.createLoweredBevelBorder());
            String langTmpTree = LocationTransform.getInstance().
                                 getLangValue("GuiMeasuredInfoSideLabelThree",
                                              "Temperaturen");
            TabTextRotation tabRotTree = new TabTextRotation(this.tabbedPan,
                    langTmpTree);

            startTimeLabeldis = new JLabel("Mess Start: ");
            LocationTransform.getInstance().
                    addItem(startTimeLabeldis, "GuiMeasuredInfoStartDateLable");
            LocationTransform.getInstance().updateLastObject();

            // Start and end come from getStartTime and getEndTime of the ZKM store info. Null
            // values give empty labels.
            startTimeLabelval = new JLabel(getFormatedDateTime(druloMeasurement.
                    getMeasuredStoreInfo().getStartTime()));

            endTimeLabeldis = new JLabel("Mess Ende: ");
            LocationTransform.getInstance().
                    addItem(endTimeLabeldis, "GuiMeasuredInfoEndDateLable");
            LocationTransform.getInstance().updateLastObject();

            endTimeLabelval = new JLabel(getFormatedDateTime(druloMeasurement.
                    getMeasuredStoreInfo().getEndTime()));

            interTimeLabeldis = new JLabel("Intervallzeit: ");
            LocationTransform.getInstance().
                    addItem(interTimeLabeldis,
                            "GuiMeasuredInfoIntervallTimeLable");
            LocationTransform.getInstance().updateLastObject();

            // getTime() on the interval object is called without a null check. Its result is
            // formatted as a medium time, so a 90-second interval appears as a time of day such as
            // 00:01:30 in a 24-hour locale.
            interTimeLabelval = new JLabel(getFormatedTime(druloMeasurement.
                    getMeasuredStoreInfo().getIntervallTime().getTime()));

            measuredCountdis = new JLabel("Messwerte: ");
            LocationTransform.getInstance().
                    addItem(measuredCountdis, "GuiMeasuredInfoMeasurCountLable");
            LocationTransform.getInstance().updateLastObject();

            measuredCountval = new JLabel(new Integer(druloMeasurement.
                    getMeasuredStoreInfo().
                    getMeasuredValueCount()).toString());

            batterydis = new JLabel("Batteriespannung: ");
            LocationTransform.getInstance().
                    addItem(batterydis, "GuiMeasuredInfoBatteryLable");
            LocationTransform.getInstance().updateLastObject();

            batteryval = new JLabel(getBatteryState(druloMeasurement.
                    getMeasuredStoreInfo().getBatteryVoltage()));


            maxPressureLabeldis = new JLabel("max Druck: ");
            LocationTransform.getInstance().
                    addItem(maxPressureLabeldis,
                            "GuiMeasuredInfoMaxPreassureLable");
            LocationTransform.getInstance().updateLastObject();

            maxPressureLabelval = new JLabel(formatPreasure(druloMeasurement.getPressureStart()));

            minPressureLabeldis = new JLabel("min Druck: ");
            LocationTransform.getInstance().
                    addItem(minPressureLabeldis,
                            "GuiMeasuredInfoMinPreassureLable");
            LocationTransform.getInstance().updateLastObject();

            minPressureLabelval = new JLabel(formatPreasure(druloMeasurement.getPressureEnd()));

            deltaPressuredis = new JLabel("Differenzdruck: ");
            LocationTransform.getInstance().
                    addItem(deltaPressuredis,
                            "GuiMeasuredInfoDeltaPreassureLable");
            LocationTransform.getInstance().updateLastObject();

            deltaPressureval = new JLabel(formatPreasure(druloMeasurement.getPressureDelte()));

            measurementTimedis = new JLabel("Messdauer: ");
            LocationTransform.getInstance().
                    addItem(measurementTimedis,
                            "GuiMeasuredInfoMeasurementTimedis");
            LocationTransform.getInstance().updateLastObject();

            measurementTimeval = new JLabel(getMeasurementTime(druloMeasurement.
                    getMeasuredStoreInfo().getStartTime(),
                    druloMeasurement.getMeasuredStoreInfo().getEndTime()));
            absoluteMaxPressureLabeldis = new JLabel("Abs. Max: ");
            LocationTransform.getInstance().
                    addItem(absoluteMaxPressureLabeldis,
                            "GuiMeasuredInfoAbsoluteMaxPressureLabeldis");
            LocationTransform.getInstance().updateLastObject();

            absoluteMinPressureLabeldis = new JLabel("Abs. Min: ");
            LocationTransform.getInstance().
                    addItem(absoluteMinPressureLabeldis,
                            "GuiMeasuredInfoAbsoluteMinPressureLabeldis");
            LocationTransform.getInstance().updateLastObject();

            absoluteDeltaPressuredis = new JLabel("Abs. Diff: ");
            LocationTransform.getInstance().
                    addItem(absoluteDeltaPressuredis,
                            "GuiMeasuredInfoAbsoluteDeltaPressuredis");
            LocationTransform.getInstance().updateLastObject();


            if (preassureAddOn != null)

            {
                absoluteMaxPressureLabelval = new JLabel(formatPreasure(preassureAddOn.
                        getAbsoluteMaxPreassure()));
                absoluteMinPressureLabelval = new JLabel(formatPreasure(preassureAddOn.
                        getAbsoluteMinPreassure()));
                absoluteDeltaPressureval = new JLabel(formatPreasure(preassureAddOn.
                        getAbsolutePreassureDifference()));
            } else

            {
                absoluteMaxPressureLabelval = new JLabel("");
                absoluteMinPressureLabelval = new JLabel("");
                absoluteDeltaPressureval = new JLabel("");
            }


            // Read once and reused for the air-pressure, temperature and external-battery rows.
            DruloMeasuredStoreInfo druloMeasuredStoreInfo = druloMeasurement.
                    getMeasuredStoreInfo();
            //min Luftdruck
            airPreassureStartdis = new JLabel("min Luftdruck: ");
            LocationTransform.getInstance().
                    addItem(airPreassureStartdis, "GuiMeasuredInfoMinAirPreassure");
            LocationTransform.getInstance().updateLastObject();

            // The int goes to the float overload and is divided by 1000. Example: 1013 becomes
            // 1.013 Bar.
            int airPreassureTmp = druloMeasuredStoreInfo.getAirPressureStart();
            // A negative air pressure is shown as "---".
            if (airPreassureTmp < 0)
                airPreassureStartval = new JLabel("---");
            else
                airPreassureStartval = new JLabel(formatPreasure(airPreassureTmp));

            //max Luftdruck
            airPreassureStopdis = new JLabel("max Luftdruck: ");
            LocationTransform.getInstance().
                    addItem(airPreassureStopdis, "GuiMeasuredInfoMaxAirPreassure");
            LocationTransform.getInstance().updateLastObject();

            airPreassureTmp = druloMeasuredStoreInfo.getAirPressureStop();
            if (airPreassureTmp < 0)
                airPreassureStopval = new JLabel("---");
            else
                airPreassureStopval = new JLabel(formatPreasure(airPreassureTmp));


            tempretureStartdis = new JLabel("min Temperatur: ");
            LocationTransform.getInstance().
                    addItem(tempretureStartdis, "GuiMeasuredInfoMinTemprature");
            LocationTransform.getInstance().updateLastObject();

            // Integer division by 10 truncates toward zero. Example: 235 shows "23 °C" and -55
            // shows "-5 °C".
            int tempreture = druloMeasuredStoreInfo.getTemperatureStart();
            // Any value of -100 or below is shown as "---" instead of a temperature.
            if (tempreture <= -100)
                tempretureStartval = new JLabel("---");
            else
                tempretureStartval = new JLabel((tempreture / 10) +
                                                " °C");


            tempretureStopdis = new JLabel("max Temperatur: ");
            LocationTransform.getInstance().
                    addItem(tempretureStopdis, "GuiMeasuredInfoMaxTemprature");
            LocationTransform.getInstance().updateLastObject();

            tempreture = druloMeasuredStoreInfo.getTemperatureStop();
            if (tempreture <= -100)
                tempretureStopval = new JLabel("---");
            else
                tempretureStopval = new JLabel((tempreture / 10) +
                                               " °C");

            extBatdis = new JLabel("ext. Batt.: ");
            LocationTransform.getInstance().
                    addItem(extBatdis, "GuiMeasuredInfoExtBatt");
            LocationTransform.getInstance().updateLastObject();

            // External battery voltage taken from the same store info, in millivolts, converted as
            // for the internal battery.
            extBatval = new JLabel(getBatteryState(druloMeasuredStoreInfo.
                    getExternalBatteryVoltage()));

            // Reused constraints object. GridBagLayout copies it on each add, so the per-row field
            // changes below only affect the component added next.
            GridBagConstraints gbc = new GridBagConstraints();

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(startTimeLabeldis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(startTimeLabelval, gbc);

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(endTimeLabeldis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(endTimeLabelval, gbc);

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(measurementTimedis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(measurementTimeval, gbc);

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;

            tabPanelOne.add(interTimeLabeldis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(interTimeLabelval, gbc);

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(measuredCountdis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(measuredCountval, gbc);

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(batterydis, gbc);
            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;

            tabPanelOne.add(batteryval, gbc);

            gbc.insets = new Insets(20, 30, 20, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;

            tabPanelOne.add(extBatdis, gbc);

            gbc.insets = new Insets(20, 0, 20, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelOne.add(extBatval, gbc);

            tabbedPan.addTab(null, tabRotOne, tabPanelOne);

            //Parameter
            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelTwo.add(airPreassureStartdis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelTwo.add(airPreassureStartval, gbc);

            // Bottom inset of 30 on the Max-Limit row when there is no add-on, as in the EKM
            // panel. The pressure rows may still follow when the delta is not negative.
            if (preassureAddOn == null)
            //bei keinem preassureAddOn so schaue aus als waere das panel abgeschlossen
            {
                gbc.insets = new Insets(20, 30, 30, 3);
            } else {
                gbc.insets = new Insets(20, 30, 0, 3);
            }

            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelTwo.add(airPreassureStopdis, gbc);

            if (preassureAddOn == null) {
                gbc.insets = new Insets(20, 0, 30, 30);
            } else {
                gbc.insets = new Insets(20, 0, 0, 30);
            }

            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelTwo.add(airPreassureStopval, gbc);

            // Absolute rows appear only with an add-on.
            if (preassureAddOn != null) {
                gbc.insets = new Insets(20, 30, 0, 3);
                gbc.weightx = 1.0;
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(absoluteMaxPressureLabeldis, gbc);

                gbc.insets = new Insets(20, 0, 0, 30);
                gbc.weightx = 3.0;
                gbc.gridheight = 1;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(absoluteMaxPressureLabelval, gbc);

                gbc.insets = new Insets(20, 30, 0, 3);
                gbc.weightx = 1.0;
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(absoluteMinPressureLabeldis, gbc);

                gbc.insets = new Insets(20, 0, 0, 30);
                gbc.weightx = 3.0;
                gbc.gridheight = 1;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(absoluteMinPressureLabelval, gbc);

                // The absolute difference row closes the tab with a bottom inset of 30 only when
                // the pressure rows below are skipped because of a negative delta.
                if (druloMeasurement.getPressureDelte() >= 0) {
                    gbc.insets = new Insets(20, 30, 0, 3);
                } else {
                    gbc.insets = new Insets(20, 30, 30, 3);
                }

                gbc.weightx = 1.0;
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(absoluteDeltaPressuredis, gbc);

                if (druloMeasurement.getPressureDelte() >= 0) {
                    gbc.insets = new Insets(20, 0, 0, 30);
                } else {
                    gbc.insets = new Insets(20, 0, 30, 30);
                }

                gbc.weightx = 3.0;
                gbc.gridheight = 1;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(absoluteDeltaPressureval, gbc);
            }

            // Max, min and difference pressure rows are shown only when getPressureDelte() is at
            // least 0.
            if (druloMeasurement.getPressureDelte() >= 0) {
                gbc.insets = new Insets(20, 30, 0, 3);
                gbc.weightx = 1.0;
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(maxPressureLabeldis, gbc);

                gbc.insets = new Insets(20, 0, 0, 30);
                gbc.weightx = 3.0;
                gbc.gridheight = 1;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(maxPressureLabelval, gbc);

                gbc.insets = new Insets(20, 30, 0, 3);
                gbc.weightx = 1.0;
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(minPressureLabeldis, gbc);

                gbc.insets = new Insets(20, 0, 0, 30);
                gbc.weightx = 3.0;
                gbc.gridheight = 1;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(minPressureLabelval, gbc);

                gbc.insets = new Insets(20, 30, 20, 3);
                gbc.weightx = 1.0;
                gbc.gridwidth = 21;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(deltaPressuredis, gbc);

                gbc.insets = new Insets(20, 0, 20, 30);
                gbc.weightx = 3.0;
                gbc.gridheight = 1;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                tabPanelTwo.add(deltaPressureval, gbc);

            }

            // The pressures tab becomes index 1.
            tabbedPan.addTab(null, tabRotTwo, tabPanelTwo);


            //Temperatur
            gbc.insets = new Insets(20, 30, 0, 3);
            // The temperature tab holds two rows, neither with a bottom inset.
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelTree.add(tempretureStartdis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelTree.add(tempretureStartval, gbc);

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelTree.add(tempretureStopdis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            tabPanelTree.add(tempretureStopval, gbc);

            // Third tab at index 2, after the measurement and pressure tabs.
            tabbedPan.addTab(null, tabRotTree, tabPanelTree);

            this.add(tabbedPan, BorderLayout.CENTER);

        }


        protected PreassureAddOnInfo getPreassureAddOn() {
            return preassureAddOn;
        }

        protected DruloMesurement getDruloMeasurement() {
            return druloMeasurement;
        }

        /**
         * Returns -1 when the tabbed pane has not been built or nothing is selected.
         */
        protected int getSelectedTabePanIndex() {
            if (tabbedPan != null) {
                return tabbedPan.getSelectedIndex();
            }
            return -1;
        }

        /**
         * Passes the index straight to JTabbedPane without a range check, so it must be -1 or
         * between 0 and 2. Any other value makes JTabbedPane throw an IndexOutOfBoundsException.
         */
        protected void setSelectedTabePanIndex(int index) {
            if (tabbedPan != null) {
                tabbedPan.setSelectedIndex(index);
            }
        }

    }

    /**
     * Device summary on a single GridBagLayout page without tabs: serial number, counts, software
     * version, pressure sensor, calibration date and battery. All values are read once from the
     * Drulo and its getDruloInfo() result in jbInit.
     */
    private class DruloInfoPanel extends JPanel {
        private Drulo drulo;
        private JLabel serialNumberdis;
        private JLabel serialNumberval;
        private JLabel softwareVersiondis;
        private JLabel softwareVersionval;
        private JLabel pressuredis;
        private JLabel pressureval;
        private JLabel kalibrationDatedis;
        private JLabel kalibrationDateval;
        private JLabel measurementValueCountdis;
        private JLabel measurementValueCountval;
        private JLabel batterydis;
        private JLabel batteryval;
        private JLabel measurementCountdis;
        private JLabel measurementCountval;


        /**
         * Requires the Drulo and its getDruloInfo() to be non-null, since jbInit dereferences
         * both. Failures are rethrown as a plain Exception with the same message, and
         * InfoPanel.setInfo logs it.
         */
        DruloInfoPanel(Drulo drulo) throws Exception {
            this.drulo = drulo;
            try {
                jbInit();
            }
            catch (Exception ex) {
                throw new Exception(ex.getMessage());
            }

        }

        /**
         * Removes the rows and redraws. Called from InfoPanel.clear before the reference is
         * dropped.
         */
        protected void clear() {
            this.removeAll();
            this.updateUI();
        }

        /**
         * Builds all captions and values first, then adds them in display order: serial number,
         * value count, measurement count, software version, pressure sensor, calibration date and
         * battery. This order differs from the order in which the labels are created.
         */
        private void jbInit() throws Exception {

            // The panel itself carries the grid and the bevel border. InfoPanel adds it to CENTER
            // with no surrounding tabbed pane.
            this.setLayout(new GridBagLayout());
            this.setBorder(BorderFactory.createLoweredBevelBorder());

            serialNumberdis = new JLabel("Seriennummer: ");
            LocationTransform.getInstance().
                    addItem(serialNumberdis, "GuiDruloInfoSerialLabel");
            LocationTransform.getInstance().updateLastObject();

            // The serial number is shown as a plain integer via Integer.toString.
            serialNumberval = new JLabel(new Integer(drulo.getDruloInfo().
                    getSerialnumber()).toString());

            softwareVersiondis = new JLabel("Softwareversion: ");
            LocationTransform.getInstance().
                    addItem(softwareVersiondis, "GuiDruloInfoSoftVersionLabel");
            LocationTransform.getInstance().updateLastObject();

            softwareVersionval = new JLabel(getSoftwareVersion(drulo));

            pressuredis = new JLabel("Drucksensor: ");
            LocationTransform.getInstance().
                    addItem(pressuredis, "GuiDruloInfoPressureLabel");
            LocationTransform.getInstance().updateLastObject();

            // The sensor value is treated like the other pressures: value / 1000f. Example: 16000
            // becomes "16.0 Bar" in Float.toString format.
            pressureval = new JLabel(getPreassureValue(drulo.getDruloInfo().
                    getPressure()));


            kalibrationDatedis = new JLabel("Kalibrierung: ");
            LocationTransform.getInstance().
                    addItem(kalibrationDatedis, "GuiDruloInfoKaliLabel");
            LocationTransform.getInstance().updateLastObject();

            // A null calibration date gives an empty value label. Otherwise it uses the medium
            // date format of the default locale, without a time part.
            Date kalriDate = drulo.getDruloInfo().getKalibrationDate();


            if (kalriDate != null) {
                DateFormat dateFormater = DateFormat.getDateInstance(
                        DateFormat.MEDIUM);
                kalibrationDateval = new JLabel(dateFormater.format(kalriDate));

            } else {
                kalibrationDateval = new JLabel("");
            }

            measurementValueCountdis = new JLabel("Messwerte: ");
            LocationTransform.getInstance().
                    addItem(measurementValueCountdis, "GuiDruloInfoValueLabel");
            LocationTransform.getInstance().updateLastObject();

            // The value count is boxed as a Long, so this getter may exceed the int range used by
            // the other counts.
            measurementValueCountval = new JLabel(new Long(drulo.
                    getNumberOfMeasurementValues()).toString());

            batterydis = new JLabel("Batteriespannung: ");
            LocationTransform.getInstance().
                    addItem(batterydis, "GuiDruloInfoBatteryLabel");
            LocationTransform.getInstance().updateLastObject();

            // getBatteryState already returns a String, so the trailing toString leaves the text
            // unchanged, for example "3.6 V".
            batteryval = new JLabel(getBatteryState(drulo.getDruloInfo().
                    getBattery()).toString());

            // Farbe nach Batteriezustand: 1 = gut, 2 = schwach, sonst kritisch
            if (drulo.getDruloInfo().getBatteryState() == 1) {
                // The colour is set only on the value label; the caption keeps its default colour.
                batteryval.setForeground(new Color(14, 137, 32));
            } else if (drulo.getDruloInfo().getBatteryState() == 2) {
                batteryval.setForeground(Color.orange);
            } else {
                batteryval.setForeground(Color.red);
            }

            measurementCountdis = new JLabel("Messungen: ");
            LocationTransform.getInstance().
                    addItem(measurementCountdis,
                            "GuiDruloInfoMeasurementsLabel");
            LocationTransform.getInstance().updateLastObject();

            measurementCountval = new JLabel(new Integer(drulo.
                    getNumberOfMeasurements()).toString());

            // Each pair of rows gets its own constraints object here, unlike the shared object in
            // the measurement panels. The effect is the same, because GridBagLayout copies
            // constraints on add.
            GridBagConstraints gbc = new GridBagConstraints();

            gbc.insets = new Insets(20, 30, 0, 3);
            gbc.weightx = 1.0;
            gbc.gridwidth = 21;
            gbc.fill = GridBagConstraints.BOTH;

            this.add(serialNumberdis, gbc);

            gbc.insets = new Insets(20, 0, 0, 30);
            gbc.weightx = 3.0;
            gbc.gridheight = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            this.add(serialNumberval, gbc);

            // A new constraints object starts from the defaults. All relevant fields are set again
            // explicitly, so nothing carries over from the previous row.
            GridBagConstraints gbc1 = new GridBagConstraints();

            gbc1.insets = new Insets(20, 30, 0, 3);
            gbc1.weightx = 1.0;
            gbc1.gridwidth = 21;
            gbc1.fill = GridBagConstraints.BOTH;
            this.add(measurementValueCountdis, gbc1);

            gbc1.insets = new Insets(20, 0, 0, 30);
            gbc1.weightx = 3.0;
            gbc1.gridheight = 1;
            gbc1.gridwidth = GridBagConstraints.REMAINDER;
            gbc1.fill = GridBagConstraints.BOTH;
            this.add(measurementValueCountval, gbc1);

            GridBagConstraints gbc2 = new GridBagConstraints();

            gbc2.insets = new Insets(20, 30, 0, 3);
            gbc2.weightx = 1.0;
            gbc2.gridwidth = 21;
            gbc2.fill = GridBagConstraints.BOTH;

            this.add(measurementCountdis, gbc2);

            gbc2.insets = new Insets(20, 0, 0, 30);
            gbc2.weightx = 3.0;
            gbc2.gridheight = 1;
            gbc2.gridwidth = GridBagConstraints.REMAINDER;
            gbc2.fill = GridBagConstraints.BOTH;
            this.add(measurementCountval, gbc2);

            GridBagConstraints gbc3 = new GridBagConstraints();

            gbc3.insets = new Insets(20, 30, 0, 3);
            gbc3.weightx = 1.0;
            gbc3.gridwidth = 21;
            gbc3.fill = GridBagConstraints.BOTH;

            this.add(softwareVersiondis, gbc3);

            gbc3.insets = new Insets(20, 0, 0, 30);
            gbc3.weightx = 3.0;
            gbc3.gridheight = 1;
            gbc3.gridwidth = GridBagConstraints.REMAINDER;
            gbc3.fill = GridBagConstraints.BOTH;
            this.add(softwareVersionval, gbc3);

            GridBagConstraints gbc4 = new GridBagConstraints();

            gbc4.insets = new Insets(20, 30, 0, 3);
            gbc4.weightx = 1.0;
            gbc4.gridwidth = 21;
            gbc4.fill = GridBagConstraints.BOTH;
            this.add(pressuredis, gbc4);
            gbc4.insets = new Insets(20, 0, 0, 30);
            gbc4.weightx = 3.0;
            gbc4.gridheight = 1;
            gbc4.gridwidth = GridBagConstraints.REMAINDER;

            gbc4.fill = GridBagConstraints.BOTH;

            this.add(pressureval, gbc4);

            GridBagConstraints gbc5 = new GridBagConstraints();

            gbc5.insets = new Insets(20, 30, 0, 3);
            gbc5.weightx = 1.0;
            gbc5.gridwidth = 21;
            gbc5.fill = GridBagConstraints.BOTH;

            this.add(kalibrationDatedis, gbc5);

            gbc5.insets = new Insets(20, 0, 0, 30);
            gbc5.weightx = 3.0;
            gbc5.gridheight = 1;
            gbc5.gridwidth = GridBagConstraints.REMAINDER;

            gbc5.fill = GridBagConstraints.BOTH;

            this.add(kalibrationDateval, gbc5);

            GridBagConstraints gbc6 = new GridBagConstraints();

            // The battery row is last and gets a bottom inset of 30, which closes the page inside
            // the bevel border.
            gbc6.insets = new Insets(20, 30, 30, 3);
            gbc6.weightx = 1.0;
            gbc6.gridwidth = 21;
            gbc6.fill = GridBagConstraints.BOTH;

            this.add(batterydis, gbc6);

            gbc6.insets = new Insets(20, 0, 30, 30);
            gbc6.weightx = 3.0;
            gbc6.gridheight = 1;
            gbc6.gridwidth = GridBagConstraints.REMAINDER;
            gbc6.fill = GridBagConstraints.BOTH;

            this.add(batteryval, gbc6);
        }

        /**
         * The raw version is divided by 10 as a float. Example: 23 becomes "2.3" and 105 becomes
         * "10.5".
         */
        private String getSoftwareVersion(Drulo drulo) {
            float version = (float) drulo.getDruloInfo().
                                     getSoftwareVersion() / 10;
            return new Float(version).toString();
        }

        /**
         * Millivolts to volts. Example: 3600 / 1000f gives "3.6 V".
         */
        private String getBatteryState(int batterieState) {
            Float batteryStateFloat = new Float(batterieState / 1000f);
            return batteryStateFloat.toString() + " V";
        }

        /**
         * Raw sensor value divided by 1000 and shown with Float.toString, not through the
         * LocationTransform number format. Example: 250 becomes "0.25 Bar".
         */
        private String getPreassureValue(int value) {
            Float pressueFloat = new Float(value / 1000f);
            return pressueFloat.toString() + " Bar";

        }

    }


}
