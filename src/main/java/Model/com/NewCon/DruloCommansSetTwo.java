package Model.com.NewCon;

import Model.Utilitie.AlertParameter;
import Model.Utilitie.BarometerMeasurement;
import Model.Utilitie.BarometerShorValue;
import Model.Utilitie.MessparameterInfoTexte;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.SerialConnectionException;

/**
 * Befehlssatz der Drulos ab Softwareversion 20 (Drulo EKM).
 * <p>
 * Die Befehle, die auch Softwareversion 14 kennt, laufen wie in
 * {@link DruloCommansSetOne}. Die Befehle, die nur Version 20 kennt, haben noch
 * keine Übertragung: sie werfen eine {@link DruloException}.
 */
class DruloCommansSetTwo extends DruloCommansSetOne implements DruloCommandSetTwoInterface {

    public DruloCommansSetTwo(DruloConnectionSecondInterface druloSecondConnection){
        super(druloSecondConnection);
    }

    /**
     * Meldung für Befehle, die noch nicht übertragen werden können.
     */
    private DruloException notAvailable(String command) {
        return new DruloException("Command not available yet: " + command + " (software version 20)");
    }

    @Override
    public DruloMeasuredStoreInfoEKM getActualMeasuredInfoEKM(int number) throws DruloException, SerialConnectionException {
        throw notAvailable("getActualMeasuredInfoEKM");
    }

    @Override
    public AlertParameter getAlertParameter(int id) throws DruloException, SerialConnectionException {
        throw notAvailable("getAlertParameter");
    }

    @Override
    public void setAlertParameter(AlertParameter alert) throws DruloException, SerialConnectionException {
        throw notAvailable("setAlertParameter");
    }

    @Override
    public boolean resetAlertCounter() throws DruloException, SerialConnectionException {
        throw notAvailable("resetAlertCounter");
    }

    @Override
    public MessparameterInfoTexte getMessParameterInfoTexte() throws DruloException, SerialConnectionException {
        throw notAvailable("getMessParameterInfoTexte");
    }

    @Override
    public void setMessParameterInfoTexte(MessparameterInfoTexte messParInfoTexte) throws DruloException, SerialConnectionException {
        throw notAvailable("setMessParameterInfoTexte");
    }

    @Override
    public String[] getMeasurementInfoText() throws DruloException, SerialConnectionException {
        throw notAvailable("getMeasurementInfoText");
    }

    @Override
    public BarometerShorValue actualBarometerValues() throws DruloException, SerialConnectionException {
        throw notAvailable("actualBarometerValues");
    }

    @Override
    public BarometerMeasurement getBarometerMeasurement() throws DruloException, SerialConnectionException {
        throw notAvailable("getBarometerMeasurement");
    }

    @Override
    public boolean startBarometerMeasuring() throws DruloException, SerialConnectionException {
        throw notAvailable("startBarometerMeasuring");
    }

    @Override
    public boolean stopBarometerMeasuring() throws DruloException, SerialConnectionException {
        throw notAvailable("stopBarometerMeasuring");
    }

    @Override
    public void setEkmMeasuredParameterList(DruloMeasuredParameterListEKM measParList) throws DruloException, SerialConnectionException {
        throw notAvailable("setEkmMeasuredParameterList");
    }

    @Override
    public DruloMeasuredParameterListEKM getEkmMeasuredParameterList() throws DruloException, SerialConnectionException {
        throw notAvailable("getEkmMeasuredParameterList");
    }

    @Override
    public void setLanguage(int language) throws DruloException, SerialConnectionException {
        throw notAvailable("setLanguage");
    }

    @Override
    public int getLanguage() throws DruloException, SerialConnectionException {
        throw notAvailable("getLanguage");
    }

    @Override
    public boolean deleteMeasuredParameterList() throws DruloException, SerialConnectionException {
        throw notAvailable("deleteMeasuredParameterList");
    }

    @Override
    public boolean stopAndDeleteMeasurement() throws DruloException, SerialConnectionException {
        throw notAvailable("stopAndDeleteMeasurement");
    }
}
