/*
 * Declares the calls a chart component makes back to the window that hosts it: the owner frame for
 * its dialogs, stored or only shown pressure results, double clicks on a curve, the pieces cut out
 * in editing mode, the curve picked among several, and whether the current view can be exported.
 */
package View.GuiDruloControl.DruloMeasurementInfo;

import Model.Utilitie.PreassureAddOnInfo;
import Model.com.Drulo.DruloMesurement;

import javax.swing.JFrame;

/**
 * Rückmeldungen des {@link JChartPanel} an das Hauptfenster.
 */
public interface FireChartPanellEditingMarkerInterface {

    public JFrame getOwnerFrame();

    /**
     * Ergebnis der Druckdifferenz-Berechnung
     */
    public void actionPreformedAddPreassureComputingResult(DruloMesurement measurement);

    public void actionPreformedAddAbsolutePreassureComputingResult(DruloMesurement measurement, PreassureAddOnInfo info);

    public void actionPreformedDoubleClickChart(DruloMesurement measurement);

    /**
     * Die im Bearbeitungsmodus markierten Teilmessungen
     */
    public void actionPreformedGetEditingMarker(DruloMesurement[] measurements);

    public void actionPreformedSelectMultChartGradient(DruloMesurement measurement);

    /**
     * MainPanel turns this flag into the enabled state of one menu item of its menu bar and checks
     * for a missing menu bar first.
     */
    public void actionPreformedSetExportEnabled(boolean enabled);
}
