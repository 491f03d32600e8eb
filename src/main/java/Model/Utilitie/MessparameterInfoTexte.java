package Model.Utilitie;

/**
 * Info-Texte der Messparameter eines Drulos ab Softwareversion 20: zu jedem der
 * fünf Messparametersätze ein kurzer Text, der im Logger gespeichert wird.
 * <p>
 * Übertragung (lesen und schreiben gleich): {@link #ANZAHL_TEXTE} Felder zu je
 * {@link #TEXT_LAENGE} Bytes hintereinander (zusammen 100 Bytes wie der Infotext
 * von Befehlssatz 1), jedes Zeichen als ein Byte, kurze Texte mit 0x00 aufgefüllt.
 */
public class MessparameterInfoTexte {

	/** Anzahl der Texte, einer je Messparametersatz */
	public static final int ANZAHL_TEXTE = 5;

	/** Länge eines Textfeldes in Bytes */
	public static final int TEXT_LAENGE = 20;

	private String[] texte = new String[ANZAHL_TEXTE];

	// *************************** Cons ************************************************************

	public MessparameterInfoTexte() {
		for (int i = 0; i < texte.length; i++) {
			texte[i] = "";
		}
	}

	/**
	 * Liest die Texte aus der Antwort des Drulos; ist die Antwort kürzer als
	 * ANZAHL_TEXTE * TEXT_LAENGE Zeichen, bleiben die Texte leer.
	 * @param parameterValues Antwort des Drulos, Zeichen 1:1 gelesen
	 */
	public MessparameterInfoTexte(String parameterValues) {
		this();
		if (parameterValues != null && parameterValues.length() >= ANZAHL_TEXTE * TEXT_LAENGE) {
			for (int i = 0; i < texte.length; i++) {
				texte[i] = parameterValues.substring(i * TEXT_LAENGE, (i + 1) * TEXT_LAENGE).trim();
			}
		}
	}

	// *************************** public Methoden ************************************************

	/**
	 * @param index Nummer des Messparametersatzes (0 bis ANZAHL_TEXTE - 1)
	 */
	public String getText(int index) {
		return texte[index];
	}

	/**
	 * @param index Nummer des Messparametersatzes (0 bis ANZAHL_TEXTE - 1)
	 * @param text neuer Text, null wird zum leeren Text; was über TEXT_LAENGE
	 * hinausgeht, wird beim Senden abgeschnitten
	 */
	public void setText(int index, String text) {
		texte[index] = text == null ? "" : text;
	}

	/**
	 * @return die Texte als ANZAHL_TEXTE * TEXT_LAENGE Bytes zum Senden an den Drulo
	 */
	public byte[] getDataArrayForSending() {
		byte[] result = new byte[ANZAHL_TEXTE * TEXT_LAENGE];
		for (int i = 0; i < texte.length; i++) {
			int count = Math.min(texte[i].length(), TEXT_LAENGE);
			for (int x = 0; x < count; x++) {
				result[i * TEXT_LAENGE + x] = (byte) texte[i].charAt(x);
			}
		}
		return result;
	}
}
