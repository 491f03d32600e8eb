package Model.com.Drulo.Connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

/**
 * Das Kalibrierdatum der Systemparameter, unabhaengig von der Sprache des Rechners.
 */
public class DruloSystemParameterTest {

	@Test
	public void kalibrierdatumUnterEnglischemStandardLocale() {
		Locale vorher = Locale.getDefault();
		try {
			// A US default locale must not change the date bytes; finally restores it for the
			// other tests.
			Locale.setDefault(Locale.US);
			// Month 4 is May in GregorianCalendar, so the expected byte is 5; 2023 is sent as 23.
			Date kalibriert = new GregorianCalendar(2023, 4, 17).getTime();
			DruloSystemParameter parameter = new DruloSystemParameter(1, 1401, 10, kalibriert, new short[11], 0);

			assertEquals(kalibriert, parameter.getKalibrationDate());
			// 2 Bytes Gueltigkeit, 2 Seriennummer, 2 Drucksensor, dann Jahr ab 2000, Monat, Tag
			assertArrayEquals(new byte[] {23, 5, 17}, Arrays.copyOfRange(parameter.toByteArray(), 6, 9));
		} finally {
			Locale.setDefault(vorher);
		}
	}
}
