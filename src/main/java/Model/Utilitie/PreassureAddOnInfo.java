package Model.Utilitie;

/**
 * Ergebnis der Absolutdruck-Berechnung im Diagramm (JChartPanel): größter und
 * kleinster Wert des markierten Bereichs, ihre Differenz und die Skalierungsart
 * des Diagramms, in der die Werte berechnet wurden.
 */
public class PreassureAddOnInfo {

	private double absoluteMaxPreassure;

	private double absoluteMinPreassure;

	private double absolutePreassureDifference;

	private int chartScaleMode;

	public PreassureAddOnInfo(double absoluteMaxPreassure, double absoluteMinPreassure,
			double absolutePreassureDifference, int chartScaleMode) {
		this.absoluteMaxPreassure = absoluteMaxPreassure;
		this.absoluteMinPreassure = absoluteMinPreassure;
		this.absolutePreassureDifference = absolutePreassureDifference;
		this.chartScaleMode = chartScaleMode;
	}

	public double getAbsoluteMaxPreassure() {
		return absoluteMaxPreassure;
	}

	public double getAbsoluteMinPreassure() {
		return absoluteMinPreassure;
	}

	public double getAbsolutePreassureDifference() {
		return absolutePreassureDifference;
	}

	public int getChartScaleMode() {
		return chartScaleMode;
	}
}
