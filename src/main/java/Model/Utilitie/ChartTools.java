package Model.Utilitie;

/**
 * The state is static, so all callers share a single data set and a single averaging depth.
 */
public abstract class ChartTools {

	// *********************************** Member ***********************************************

	private static int averageDeep = 0;

	private static float[] meassurementValues = null;

	// *********************************** Methoden *********************************************

	/** Holen der aktuellen Mittlewert-Tiefe.
	 * @return int : Tiefe fuer Mittelwertbereich.
	 */
	public static int getAverageDeep() {
		return averageDeep;
	} // public static int getAverageDeep()

	/** Setzen der Mittlewert-Tiefe.
	 * @param averageDeep int : Tiefe fuer Mittelwertbereich.
	 */
	public static void setAverageDeep(int averageDeep) {

		// A negative depth becomes 1, while 0 is kept and returns each value unaveraged.
		if(averageDeep < 0) {

			ChartTools.averageDeep = 1;

		} else {

			ChartTools.averageDeep = averageDeep;
		} // if(averageDeep < 0)
	} // public static void setAverageDeep(int averageDeep)

	/** Setzen des Bereichs fuer's mitteln.
	 * @param meassurementValues float[] : Messdaten fuer's mitteln.
	 */
	public static void setMeassurementValues(float[] meassurementValues) {
		ChartTools.meassurementValues = meassurementValues;
	}

	/** Loeschen der Messdaten.
	 */
	public static void clearMeassurementValues() {

		ChartTools.meassurementValues = null;

	} // public static void clearMeassurementValues()

	/** Holen des richtigen Mittelwertes.
	 * @param index int : aktuelle index fuer die Daten.
	 * @return double : Mittelwert fuer's zeichnen.
	 */
	public static double getMiddelValue(int index) {

		// Returns 0.0 when there is no data or the index is past the end. A negative index is not
		// checked and throws.
		if (meassurementValues != null && meassurementValues.length > 0
				&& index < meassurementValues.length) {

			double sum = meassurementValues[index];

			int correctFactorLow = 0;
			int correctFactorHigh = 0;

			// A centred moving average with up to averageDeep neighbours on each side. At the
			// edges the window is cut, and the divisor counts only the values actually summed.
			// Example: [1, 2, 3, 4] at depth 1, index 0 gives (1 + 2) / 2 = 1.5.
			for (int i = 1; i <= averageDeep; i++) {

				if (isArrayIndexOK(index - i)) {

					correctFactorLow++;

					sum += meassurementValues[index - i];

				} // if (isArrayIndexOK(index - i))

				if (isArrayIndexOK(index + i)) {

					correctFactorHigh++;

					sum += meassurementValues[index + i];

				} // if (isArrayIndexOK(index + i))
			} // for (int i = 1; i <= averageDeep; i++)

			sum = sum / (correctFactorLow + correctFactorHigh + 1);

			return sum;
		}  else {

			return 0.0;
		} // if (meassurementValues != null

	} // public static double getMiddelValue(int index)

	/** Test ob Index OK.
	 * @param i int : Indes fuer test.
	 * @return boolean : true wenn test erfolgreich.
	 */
	private static boolean isArrayIndexOK(int i) {

		// The bounds test works by catching the exception from the array read. It needs
		// meassurementValues to be non-null.
		try {

			float v = meassurementValues[i];

			return true;

		} catch (final IndexOutOfBoundsException ex) {

			return false;

		} // try		
	} // private static boolean isArrayIndexOK(int i)

}
