package Model.Utilitie;

/**
 * Marks each of maxSpeicherStellen cells as valid or invalid, depending on whether it lies in the
 * range from minIndex to maxIndex. The range may wrap past the end of the cells.
 */
public class DruloRamIndexCheck {

	// ************************************ Member *************************************************************

	private SpeicherZelle[] speicherZellen = null;

	private int minIndex = -99;

	private int maxIndex = -99;

	private int maxSpeicherStellen = -99;

	private boolean realtimeIndexOnZero = false;

	// ************************************** Konstruktor ******************************************************

	public DruloRamIndexCheck(int maxSpeicherStellen, int minIndex, int maxIndex, boolean realtime) {

		// Bad arguments set all three fields to -99, and then every cell is invalid.
		if(minIndex > -1 && maxIndex > -1 && maxSpeicherStellen > maxIndex) {

			this.minIndex = minIndex;
			this.maxIndex = maxIndex;
			this.maxSpeicherStellen = maxSpeicherStellen;

		} else {

			this.minIndex = -99;
			this.maxIndex = -99;
			this.maxSpeicherStellen = -99;
		}

		if(realtime) {

			// In realtime mode, both indexes equal to 99 with a positive size select only cell 0.
			if(minIndex == 99 && maxIndex == 99 && maxSpeicherStellen > 0) {

				this.minIndex = 0;
				this.maxIndex = 0;
				this.maxSpeicherStellen = maxSpeicherStellen;

			} else if(minIndex > -1 && maxIndex > -1 && maxSpeicherStellen > maxIndex) {
				
				this.minIndex = minIndex;
				this.maxSpeicherStellen = maxSpeicherStellen;

				// Realtime mode extends the range one cell past maxIndex. When that cell would
				// reach the size, it wraps to 0 and realtimeIndexOnZero is set.
				if((maxIndex + 1) >= maxSpeicherStellen) {
					
					this.maxIndex = 0;
					realtimeIndexOnZero = true;
					
				} else {
			
					this.maxIndex = maxIndex + 1;
				} // if((maxIndex + 1) >= maxSpeicherStellen)		

			} else {
				
				this.minIndex = -99;
				this.maxIndex = -99;
				this.maxSpeicherStellen = -99;
				
			} // if(minIndex == 99 && maxIndex == 99)

		}// if(realtime)

		// Zellen vorbereiten
		speicherZellen = new SpeicherZelle[maxSpeicherStellen];
		for(int i = 0; i < speicherZellen.length; i++) {

			if(this.minIndex == -99 || this.maxIndex == -99) {

				speicherZellen[i] = new SpeicherZelle(i, false);

			} else if(checkIndex(i)) {

				speicherZellen[i] = new SpeicherZelle(i, true);

			} else {

				speicherZellen[i] = new SpeicherZelle(i, false);
			} // if(this.minIndex == -99 || this.maxIndex == -99)

		} // for(int i = 0; i < speicherZellen.length; i++)

	} // public DruloRamIndexCheck(int maxSpeicherStellen, int minIndex, int maxIndex, boolean realtime)

	// ************************************** private Methoden *************************************************

	/** Test on Index ok. 
	 * @param i int : zu pruefender Index.
	 * @return boolean : true wenn Index ok.
	 */
	private boolean checkIndex(int i) {

		// Both endpoints are always valid. If minIndex is at most maxIndex, cells strictly between
		// them are valid. If minIndex > maxIndex, the range wraps: cells above minIndex or below
		// maxIndex are valid. Example: min 8, max 2, size 10 makes cells 0, 1, 2, 8 and 9 valid.
		boolean result = false;

		// Test auf gueltigkeit des Index
		if(minIndex == i) {

			result = true;

		} else if(maxIndex == i) {

			result = true;

		} else if(maxSpeicherStellen != -99 && maxSpeicherStellen >= i) {

			if(minIndex < i && maxIndex > i) {

				result = true;

			} else if(minIndex > maxIndex) {

				if(minIndex >= i && maxIndex <= i) {

					result = false;

				} else {

					result = true;
				} // if(minIndex >= i && maxIndex <= i)	

			} // if(minIndex < i && maxIndex > i)

		} // if(minIndex == i)

		return result;

	} // private boolean checkIndex(int i)

	// ************************************** Public Methoden **************************************************

	public int getMinIndex() {
		return minIndex;
	}

	public int getMaxIndex() {
		return maxIndex;
	}

	public boolean isRealtimeIndexOnZero() {
		return realtimeIndexOnZero;
	}

	public boolean isIndexValid(int i) {

		// A negative i is not checked and throws. A cell whose stored position differs from i
		// counts as invalid.
		if(speicherZellen != null && speicherZellen.length > i) {

			SpeicherZelle tempSpeicherZelle = speicherZellen[i];

			if(tempSpeicherZelle != null && tempSpeicherZelle.getSpeicherStelle() == i) {

				return tempSpeicherZelle.isGueltig();

			} else {

				return false;
			} // if(tempSpeicherZelle != null && tempSpeicherZelle.getSpeicherStelle() == i)

		} else {

			return false;
		} // if(speicherZellen != null && speicherZellen.length > i)

	} // public boolean isIndexValid(int i)

	// ************************************** Klasse SpeicherZelle ************************************************

	private class SpeicherZelle {

		private int speicherStelle;

		private boolean gueltig;


		public SpeicherZelle(int speicherStelle, boolean gueltig) {

			this.speicherStelle = speicherStelle;
			this.gueltig = gueltig;
		} // public SpeicherZelle(int speicherStelle, boolean gueltig)

		public int getSpeicherStelle() {
			return speicherStelle;
		}

		public boolean isGueltig() {
			return gueltig;
		}
	} // Klasse SpeicherZelle
} // Klasse DruloRamIndexCheck
