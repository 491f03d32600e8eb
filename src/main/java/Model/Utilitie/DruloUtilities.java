package Model.Utilitie;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Statische Hilfsfunktionen für die Kommunikation mit den Drulo Loggern:
 * Umwandlung zwischen Zahlen und Bytefolgen, Prüfsummen und die Zeitrechnung
 * des Drulos ab dem Jahr 2000.
 * <p>
 * <b>Byte-Reihenfolge:</b> alle Zahlen werden big-endian übertragen (höchstwertiges
 * Byte zuerst): int = 4 Bytes, long = 8 Bytes, short = 2 Bytes.
 * <p>
 * <b>Prüfsummen</b> (ein Geräteersatz muss genau so rechnen). Grundlage ist immer
 * die Summe S der Bytes, jedes Byte vorzeichenlos (0..255) gezählt:
 * <ul>
 * <li>{@link #countCheckSum(byte[], int, int)} (Befehlssatz 1, Anfragen
 * <code>B2 BC cmd Nutzdaten Prüfsumme</code>): S über die Nutzdaten allein (ohne B2 BC und
 * ohne das Befehlsbyte), als 4 Bytes big-endian angehängt:
 * <code>(S&gt;&gt;24)&amp;FF, (S&gt;&gt;16)&amp;FF, (S&gt;&gt;8)&amp;FF, S&amp;FF</code>.
 * Beispiel Port setzen auf 3: <code>B2 BC 52 03 00 00 00 03</code>.</li>
 * <li>{@link #testCheckSum(String, int)} (Antwort auf 'D' / 0x44): die 1000 Datenbytes
 * werden von 4 Prüfsummenbytes gefolgt, big-endian gelesen; sie müssen S über die
 * 1000 Datenbytes sein (dieselbe Regel wie countCheckSum).</li>
 * <li>{@link #countCheckSum_V2(byte[], int, int)} (GSM-Rahmen
 * <code>B2 BC id Nutzdaten cs BE</code>): cs = S &amp; 0xFF über id und Nutzdaten
 * (ohne B2 BC, ohne BE). Bei Lesebefehlen ohne Nutzdaten ist cs daher gleich dem
 * Befehlsbyte (<code>B2 BC 20 20 BE</code>), wie es die Lesebefehle senden. Das Zeichen
 * nach C4 in den Antworten <code>C1 id Nutzdaten C4 x</code> prüft das Programm nicht;
 * ein Geräteersatz setzt dort dieselbe Summe über id und Nutzdaten.</li>
 * </ul>
 * <p>
 * <b>Zeit ab 2000:</b> Nullpunkt ist der 1.1.2000 00:00:00,000 in der Standard-Zeitzone
 * des Rechners ({@link #getTimeInMillisFrom2000()}). Eine "Drulo-Zeit" ist die Anzahl der
 * seit diesem Nullpunkt vergangenen ganzen Sekunden (int, Bruchteile abgeschnitten);
 * {@link #getRealTimeInSecondsFrom2000(long)} rechnet zurück.
 * <b>Datum als 6 Bytes</b> (Uhr stellen 'Z', GSM-Uhr): <code>JJ MM TT hh mm ss</code> in der
 * Standard-Zeitzone, JJ = Jahr - 2000, MM = Monat 1..12.
 * {@link #parseIntToDate(int, int, int, int, int, int)} liest dieselben Felder nachsichtig
 * (lenient): Monat 0 oder Tag 0 rollen in den Vormonat, (0,0,0,h,m,s) ergibt den
 * 30.11.1999 um h:m:s, die Uhrzeit bleibt also erhalten.
 */
public class DruloUtilities {

	/**
	 * Only static members; the class is never instantiated.
	 */
	private DruloUtilities() {
	}

	// ********************************* Zahlen und Bytes ******************************************

	/**
	 * Wandelt eine Bytefolge (big-endian) in einen int. Jedes Byte wird vorzeichenlos
	 * genommen; 4 Bytes ergeben einen vollen (auch negativen) int.
	 * @param array Bytes, das höchstwertige zuerst
	 * @return der Zahlenwert
	 */
	public static int byteArrayToInt(byte[] array) {
		int value = 0;
		for (int i = 0; i < array.length; i++) {
			// The & 0xFF keeps a byte such as 0xFF from sign-extending to -1 and filling the
			// higher bits. An empty array gives 0. With more than 4 bytes, only the last 4 remain,
			// because earlier ones are shifted out.
			value = (value << 8) | (array[i] & 0xFF);
		}
		return value;
	}

	/**
	 * @param value Zahl
	 * @return 4 Bytes, big-endian
	 */
	public static byte[] intToByteArray(int value) {
		byte[] result = new byte[4];
		// The cast to byte keeps the low 8 bits of each shift, so 0x12345678 becomes 12 34 56 78.
		result[0] = (byte) (value >>> 24);
		result[1] = (byte) (value >>> 16);
		result[2] = (byte) (value >>> 8);
		result[3] = (byte) value;
		return result;
	}

	/**
	 * @param value Zahl
	 * @return 8 Bytes, big-endian
	 */
	public static byte[] longToByteArray(long value) {
		byte[] result = new byte[8];
		// This fills the array from the last index and shifts right by 8 each round, so
		// 0x01000000FF becomes 00 00 00 01 00 00 00 FF.
		for (int i = 7; i >= 0; i--) {
			result[i] = (byte) value;
			value >>>= 8;
		}
		return result;
	}

	/**
	 * @param value Zahl
	 * @return 2 Bytes, big-endian
	 */
	public static byte[] shortToByteArray(short value) {
		byte[] result = new byte[2];
		// The short is widened to int with its sign, but the low 8 bits after the shift are still
		// its high byte, so -2 becomes FF FE.
		result[0] = (byte) (value >>> 8);
		result[1] = (byte) value;
		return result;
	}

	/**
	 * Bitdarstellung eines Bytes, höchstwertiges Bit zuerst, z.B. "00010000".
	 */
	public static String toBitString(byte value) {
		StringBuffer buffer = new StringBuffer(8);
		for (int i = 7; i >= 0; i--) {
			// The mask 0x01 makes the sign extension from >> harmless, so bit 7 reads correctly;
			// 0x85 gives "10000101".
			buffer.append(((value >> i) & 0x01) == 1 ? '1' : '0');
		}
		return buffer.toString();
	}

	/**
	 * Nummern der gesetzten Bits eines Bytes, aufsteigend ab Bit 0 (niederwertigstes Bit).
	 * Die Ausleseeinheit meldet so ihre belegten Ports: 0x05 ergibt {0, 2}.
	 */
	public static int[] getSetBits(byte value) {
		// The first pass counts so the result has exactly that size; 0 gives an empty array and
		// 0x85 gives {0, 2, 7}.
		int count = 0;
		for (int i = 0; i < 8; i++) {
			if (((value >> i) & 0x01) == 1) {
				count++;
			}
		}
		int[] result = new int[count];
		int index = 0;
		for (int i = 0; i < 8; i++) {
			if (((value >> i) & 0x01) == 1) {
				result[index++] = i;
			}
		}
		return result;
	}

	// ********************************* Arrays ****************************************************

	/**
	 * Hängt das zweite Array an das erste an.
	 * @return neues Array: first gefolgt von second
	 */
	public static byte[] connectArrays(byte[] first, byte[] second) {
		// Neither input is changed; the result is always a new array.
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * Hängt length Werte des zweiten Arrays ab offset an das erste an.
	 * @return neues Array: first gefolgt von second[offset .. offset+length-1]
	 */
	public static float[] connectArrays(float[] first, float[] second, int offset, int length) {
		// An offset + length beyond second makes System.arraycopy throw IndexOutOfBoundsException.
		float[] result = new float[first.length + length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, offset, result, first.length, length);
		return result;
	}

	/**
	 * Kopiert source in target, so weit beide reichen (die kürzere Länge zählt).
	 */
	public static void coppyArray(byte[] source, byte[] target) {
		// Bytes of target beyond source.length keep their old values.
		System.arraycopy(source, 0, target, 0, Math.min(source.length, target.length));
	}

	// ********************************* Prüfsummen ************************************************

	/**
	 * Summe der Bytes data[offset .. offset+length-1], vorzeichenlos gezählt.
	 */
	private static int sum(byte[] data, int offset, int length) {
		// An empty range gives 0. A 1000-byte block sums to at most 255000; the int only overflows
		// beyond about 8.4 million bytes of 0xFF.
		int sum = 0;
		for (int i = offset; i < offset + length; i++) {
			sum += data[i] & 0xFF;
		}
		return sum;
	}

	/**
	 * Prüfsumme der Anfragen von Befehlssatz 1: Summe der Bytes (vorzeichenlos)
	 * von data[offset] bis data[offset+length-1] als 4 Bytes big-endian.
	 */
	public static byte[] countCheckSum(byte[] data, int offset, int length) {
		// Example: 01 FF 80 sum to 1 + 255 + 128 = 384 = 0x180, which is sent as 00 00 01 80.
		return intToByteArray(sum(data, offset, length));
	}

	/**
	 * Prüfsumme der GSM-Rahmen: niederwertiges Byte der Summe der Bytes (vorzeichenlos)
	 * von data[offset] bis data[offset+length-1].
	 */
	public static byte countCheckSum_V2(byte[] data, int offset, int length) {
		// The cast keeps only the low byte of the sum, so 384 = 0x180 gives 0x80.
		return (byte) sum(data, offset, length);
	}

	/**
	 * Prüft einen empfangenen Datenblock: die Summe seiner Zeichen (jedes als Byte
	 * 0..255 genommen) muss der übertragenen Prüfsumme gleichen.
	 * @param block die empfangenen Datenbytes als Zeichen (1:1 gelesen)
	 * @param checkSum die mitgesendete Prüfsumme (4 Bytes big-endian)
	 * @return true, wenn die Prüfsumme stimmt
	 */
	public static boolean testCheckSum(String block, int checkSum) {
		int sum = 0;
		for (int i = 0; i < block.length(); i++) {
			// Each char counts only with its low byte, matching bytes read 1:1. The full 32-bit
			// sum is compared, so the sender must not mask the checksum.
			sum += block.charAt(i) & 0xFF;
		}
		return sum == checkSum;
	}

	// ********************************* Zeit ab 2000 **********************************************

	/**
	 * @return der Nullpunkt der Drulo-Zeit: 1.1.2000 00:00:00,000 (Standard-Zeitzone)
	 * in Millisekunden seit 1970
	 */
	public static long getTimeInMillisFrom2000() {
		// This uses the default time zone at call time, so the zero point and every Drulo time
		// depend on the zone of the computer.
		GregorianCalendar calendar = new GregorianCalendar(2000, Calendar.JANUARY, 1, 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Wandelt ein Datum in die Drulo-Zeit.
	 * @return ganze Sekunden seit dem 1.1.2000 00:00:00
	 */
	public static int getDruloTimeInSecondsFrom2000(Date date) {
		// Integer division cuts off fractions toward zero. The cast to int overflows for dates
		// about 68 years after 2000 (2^31 seconds).
		return (int) ((date.getTime() - getTimeInMillisFrom2000()) / 1000L);
	}

	/**
	 * Wandelt eine Drulo-Zeit in ein Datum.
	 * @param seconds Sekunden seit dem 1.1.2000 00:00:00
	 */
	public static Date getRealTimeInSecondsFrom2000(long seconds) {
		// The multiplication is done in long; 86400 seconds gives 2.1.2000 00:00:00.
		return new Date(getTimeInMillisFrom2000() + seconds * 1000L);
	}

	/**
	 * Datum als 6 Bytes JJ MM TT hh mm ss (JJ = Jahr - 2000, Monat 1..12).
	 * @return die 6 Bytes, oder null, wenn date null ist
	 */
	public static byte[] parseDateToByteArray(Date date) {
		if (date == null) {
			return null;
		}
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		byte[] result = new byte[6];
		// The cast keeps the low 8 bits, so 2024 gives 24; only years 2000..2255 fit as an
		// unsigned byte.
		result[0] = (byte) (calendar.get(Calendar.YEAR) - 2000);
		// Calendar.MONTH counts from 0, so March (2) is sent as 3.
		result[1] = (byte) (calendar.get(Calendar.MONTH) + 1);
		result[2] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
		result[3] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
		result[4] = (byte) calendar.get(Calendar.MINUTE);
		result[5] = (byte) calendar.get(Calendar.SECOND);
		return result;
	}

	/**
	 * Datum aus den Feldern des Drulos (chars und bytes der Antworten werden zu int erweitert).
	 * Die Felder werden nachsichtig gesetzt: Monat 0 oder Tag 0 rollen zurück
	 * (0,0,0,h,m,s ergibt 30.11.1999 h:m:s).
	 * @param year Jahr ab 2000 (24 = 2024)
	 * @param month Monat 1..12
	 * @param day Tag im Monat
	 * @param hour Stunde 0..23
	 * @param minute Minute
	 * @param second Sekunde
	 * @return das Datum (Standard-Zeitzone, Millisekunden 0)
	 */
	public static Date parseIntToDate(int year, int month, int day, int hour, int minute, int second) {
		GregorianCalendar calendar = new GregorianCalendar();
		// Leniency lets month 0 (index -1) and day 0 roll back instead of throwing in getTime.
		calendar.setLenient(true);
		// clear() drops the fields of the current time, so no leftover value such as milliseconds
		// leaks into the result.
		calendar.clear();
		// month - 1 converts back to Calendar's 0-based month. (0,0,0,1,2,3) becomes December 1999
		// with day 0, which is 30.11.1999 01:02:03.
		calendar.set(2000 + year, month - 1, day, hour, minute, second);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	// ********************************* Texte *****************************************************

	/**
	 * Text für ein Textfeld des GSM-Moduls: genau length Bytes. Höchstens length - 1
	 * Zeichen werden übernommen (jedes Zeichen als sein unteres Byte, 1:1 wie die
	 * Antworten gelesen werden), der Rest ist 0x00, so dass das Feld immer mit 0x00 endet.
	 * Beim Auslesen liefert das Gerät je Feld ebenfalls nur length - 1 Zeichen.
	 * @param text Text, null ergibt ein leeres Feld
	 * @param length Feldlänge in Bytes
	 */
	public static byte[] parseStringToRiehleGsmByteArray(String text, int length) {
		byte[] result = new byte[length];
		if (text != null) {
			// length - 1 leaves at least one trailing 0x00. For length 0, count is -1 and nothing
			// is copied. "12345" with length 4 gives '1','2','3',0.
			int count = Math.min(text.length(), length - 1);
			for (int i = 0; i < count; i++) {
				// Chars above 255 lose their high byte here.
				result[i] = (byte) text.charAt(i);
			}
		}
		return result;
	}
}
