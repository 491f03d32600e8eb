package Model.Utilitie;

/**
 * Hülle um ein float-Array, damit ausgelesene Messwerte als ein Objekt in den
 * Ergebnisobjekten eines Lesevorgangs (DruloReaderEvent) weitergegeben werden können.
 */
public class FloatTransferArray {

	private float[] floatArray;

	public FloatTransferArray(float[] floatArray) {
		this.floatArray = floatArray;
	}

	public float[] getFloatArray() {
		return floatArray;
	}
}
