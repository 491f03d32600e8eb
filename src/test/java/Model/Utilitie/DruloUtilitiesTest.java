/*
 * Checks the DruloUtilities conversions the logger link relies on: seconds counted from the start
 * of 2000, clock bytes, additive checksums, big-endian packing, bit listing and fixed-length text
 * fields. Each assertion either round-trips a value or pins exact bytes, so a change to a helper's
 * byte order or offset fails here.
 */
package Model.Utilitie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Die Regeln von {@link DruloUtilities}, auf denen die Übertragung zum Drulo beruht.
 */
public class DruloUtilitiesTest {

	@Test
	public void zeitAb2000InBeideRichtungen() {
		// Built in the default time zone, so this holds only if getTimeInMillisFrom2000 uses that
		// zone too.
		long nullpunkt = new GregorianCalendar(2000, Calendar.JANUARY, 1, 0, 0, 0).getTimeInMillis();
		assertEquals(nullpunkt, DruloUtilities.getTimeInMillisFrom2000());

		Date zweiterJanuar = new GregorianCalendar(2000, Calendar.JANUARY, 2, 0, 0, 0).getTime();
		// One day after the zero point is 24 × 60 × 60 = 86400 seconds, and the reverse conversion
		// must give back the same Date.
		assertEquals(86400, DruloUtilities.getDruloTimeInSecondsFrom2000(zweiterJanuar));
		assertEquals(zweiterJanuar, DruloUtilities.getRealTimeInSecondsFrom2000(86400));

		// Uhr stellen: JJ MM TT hh mm ss, Jahr ab 2000, Monat ab 1
		Date datum = new GregorianCalendar(2024, Calendar.MARCH, 15, 10, 20, 30).getTime();
		byte[] bytes = DruloUtilities.parseDateToByteArray(datum);
		// Year 2024 becomes 24 and Calendar.MARCH (2) becomes 3; day, hour, minute and second pass
		// through unchanged.
		assertArrayEquals(new byte[] {24, 3, 15, 10, 20, 30}, bytes);
		assertEquals(datum, DruloUtilities.parseIntToDate(bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5]));
		assertNull(DruloUtilities.parseDateToByteArray(null));

		// Intervallzeit (Jahr, Monat, Tag 0): die Uhrzeit bleibt erhalten
		Calendar intervall = new GregorianCalendar();
		intervall.setTime(DruloUtilities.parseIntToDate(0, 0, 0, 1, 2, 3));
		assertEquals(1, intervall.get(Calendar.HOUR_OF_DAY));
		assertEquals(2, intervall.get(Calendar.MINUTE));
		assertEquals(3, intervall.get(Calendar.SECOND));
	}

	@Test
	public void pruefsummenSindBytesummen() {
		byte[] daten = {0x01, (byte) 0xFF, (byte) 0x80};
		// Counted unsigned, 0x01 + 0xFF + 0x80 is 1 + 255 + 128 = 384 = 0x180, which comes back as
		// four big-endian bytes; the single-byte variant keeps only the low byte, 0x80.
		assertArrayEquals(new byte[] {0, 0, 0x01, (byte) 0x80}, DruloUtilities.countCheckSum(daten, 0, daten.length));
		assertEquals((byte) 0x80, DruloUtilities.countCheckSum_V2(daten, 0, daten.length));
		// GSM-Lesebefehl B2 BC id id BE: die Prüfsumme eines einzelnen Befehlsbytes ist das Byte selbst
		assertEquals((byte) 0x20, DruloUtilities.countCheckSum_V2(new byte[] {0x20}, 0, 1));

		// 1000-Byte-Datenblock mit 4-Byte-Prüfsumme
		byte[] block = new byte[1000];
		StringBuffer zeichen = new StringBuffer();
		for (int i = 0; i < block.length; i++) {
			// The cast wraps i * 7 into a byte, and masking with 0xFF turns it into a char in
			// 0..255, so the string carries the same unsigned values as the block.
			block[i] = (byte) (i * 7);
			zeichen.append((char) (block[i] & 0xFF));
		}
		int pruefsumme = DruloUtilities.byteArrayToInt(DruloUtilities.countCheckSum(block, 0, block.length));
		assertTrue(DruloUtilities.testCheckSum(zeichen.toString(), pruefsumme));
		// Raising one char by 1 modulo 256 shifts the sum by +1 or −255, so the stored checksum no
		// longer matches.
		zeichen.setCharAt(500, (char) ((zeichen.charAt(500) + 1) & 0xFF));
		assertFalse(DruloUtilities.testCheckSum(zeichen.toString(), pruefsumme));
	}

	@Test
	public void byteUmwandlungenBigEndian() {
		assertArrayEquals(new byte[] {0x12, 0x34, 0x56, 0x78}, DruloUtilities.intToByteArray(0x12345678));
		assertEquals(-2, DruloUtilities.byteArrayToInt(DruloUtilities.intToByteArray(-2)));
		assertArrayEquals(new byte[] {0, 0, 0, 0x01, 0, 0, 0, (byte) 0xFF}, DruloUtilities.longToByteArray(0x01000000FFL));
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xFE}, DruloUtilities.shortToByteArray((short) -2));
		assertArrayEquals(new byte[] {1, 2, 3}, DruloUtilities.connectArrays(new byte[] {1}, new byte[] {2, 3}));

		// 0x85 is binary 10000101, so bits 0, 2 and 7 are set, counted from the least significant
		// bit; toBitString prints the most significant bit first.
		assertArrayEquals(new int[] {0, 2, 7}, DruloUtilities.getSetBits((byte) 0x85));
		assertEquals("10000101", DruloUtilities.toBitString((byte) 0x85));
		// GSM-Textfeld: höchstens Länge - 1 Zeichen, mit 0x00 aufgefüllt
		assertArrayEquals(new byte[] {'1', '2', '3', 0}, DruloUtilities.parseStringToRiehleGsmByteArray("12345", 4));
	}
}
