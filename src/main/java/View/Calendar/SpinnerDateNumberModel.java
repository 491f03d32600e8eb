package View.Calendar;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Erweiterung des Orginal SpinnerNumberModels 
 * 
 */
public class SpinnerDateNumberModel extends SpinnerNumberModel {
	
	// property
	private JSpinner nextSpinner;
	/**
	 * Compared by reference with ==, so only the SECOND or MINUTE constant itself matches, not an
	 * equal string built elsewhere.
	 */
	private String currentSpinnerName;
	public static String SECOND = "SEKUNDE";
	public static String MINUTE = "MINUTE";
	/**
	 * Counts wraps, and a carry into nextSpinner happens only while it is 0. Both directions share
	 * it. Without a name it is never reset, so the model carries only once until setZaehler(0).
	 */
	private int zaehler;

	/**
	 * @param value - the start value of the spinner
	 * @param minimum - the min value of the spinner
	 * @param maximum - the max value of the spinner
	 * @param stepSize - the next step value in point of the
	 * 				spinner
	 * @param nextSpinner - the next spinner that getting a 
	 * 			new value increase if current spinner are at 
	 * 			his max value or down if min value
	 */
	public SpinnerDateNumberModel(Number value, Comparable<?> minimum, Comparable<?> maximum, Number stepSize,
			JSpinner nextSpinner) {
		super(value, minimum, maximum, stepSize);
		this.nextSpinner = nextSpinner;
	}
	
	/**
	 * 
	 * @param value - the start value of the spinner
	 * @param minimum - the min value of the spinner
	 * @param maximum - the max value of the spinner
	 * @param stepSize - the next step value in point of the
	 * 				spinner
	 * @param nextSpinner - the next spinner that getting a 
	 * 			new value increase if current spinner are at 
	 * 			his max value or down if min value
	 */
	public SpinnerDateNumberModel(int value, int minimum, int maximum, int stepSize,
			JSpinner nextSpinner){
		super(value, minimum, maximum, stepSize);
		this.nextSpinner = nextSpinner;
	}
	
	/**
	 * 
	 * @param value - the start value of the spinner
	 * @param minimum - the min value of the spinner
	 * @param maximum - the max value of the spinner
	 * @param stepSize - the next step value in point of the
	 * 				spinner
	 * @param nextSpinner - the next spinner that getting a 
	 * 			new value increase if current spinner are at 
	 * 			his max value or down if min value
	 * @param currentSpinnerName - name des aktuellen spinners
	 */
	public SpinnerDateNumberModel(int value, int minimum, int maximum, int stepSize,
			JSpinner nextSpinner, String currentSpinnerName){
		super(value, minimum, maximum, stepSize);
		this.nextSpinner = nextSpinner;
		this.currentSpinnerName = currentSpinnerName;
		zaehler = 0;
	}

	/**
	 * 
	 * @param value - the start value of the spinner
	 * @param minimum - the min value of the spinner
	 * @param maximum - the max value of the spinner
	 * @param stepSize - the next step value in point of the
	 * 				spinner
	 * @param nextSpinner - the next spinner that getting a 
	 * 			new value increase if current spinner are at 
	 * 			his max value or down if min value
	 */
	public SpinnerDateNumberModel(double value, double minimum, double maximum, double stepSize,
			JSpinner nextSpinner) {
		super(value, minimum, maximum, stepSize);
		this.nextSpinner = nextSpinner;
	}
	
	/**
	 * @param nextSpinner
	 */
	public SpinnerDateNumberModel(JSpinner nextSpinner) {
		super();
		this.nextSpinner = nextSpinner;
	}
	
	/**
	 * @param zaehler
	 */
	public void setZaehler(int zaehler) {
		this.zaehler = zaehler;
	}

	@Override
	public Object getNextValue() {
		// super returns null past the maximum. This model then wraps to the minimum and may carry
		// one step into nextSpinner.
		Object value = super.getNextValue();
		// check if the value is null (maximum exceeded)
		if (value == null) {
			// define the next value is
			// next spinner step value
			if (nextSpinner != null && nextSpinner.getNextValue() != null && zaehler < 1){
				nextSpinner.setValue(nextSpinner.getNextValue());
			} 
			zaehler++;
			if (currentSpinnerName == SpinnerDateNumberModel.SECOND) {
				zaehler = 0;
			}
			// MINUTE carries on every second wrap: at 0 it carries and becomes 1, at 1 it skips
			// and becomes 2, then resets to 0. A model whose nextSpinner uses this class calls its
			// getNextValue twice per carry, once in the check and once for setValue.
			if (currentSpinnerName == SpinnerDateNumberModel.MINUTE && zaehler == 2){
				zaehler = 0;
			}
			// return the min value
			return getMinimum();
		}
		// return the unchanged value
		return value;
	}

	@Override
	public Object getPreviousValue() {
		// Mirror of getNextValue: below the minimum it wraps to the maximum and may step
		// nextSpinner down.
		Object value = super.getPreviousValue();
		// check if the value is null (minimum undercut)
		if (value == null) {
			// define the next value is
			// next spinner step value
			if (nextSpinner != null && nextSpinner.getPreviousValue() != null && zaehler < 1){
				nextSpinner.setValue(nextSpinner.getPreviousValue());
			}
			zaehler++;
			if (currentSpinnerName == SpinnerDateNumberModel.SECOND) {
				zaehler = 0;
			}
			if (currentSpinnerName == SpinnerDateNumberModel.MINUTE && zaehler == 2){
				zaehler = 0;
			}
			// return the max value
			return getMaximum();
		}
		// return the unchanged value
		return value;
	}
}
