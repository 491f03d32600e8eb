/*
 * Bundles what is known about one connected device: its system info, a port number, measurement
 * entries keyed by String, and two running totals. The no-argument constructor leaves the map
 * null, so getMeasurements returns null until setMeasurements is called, whereas the two-argument
 * constructor starts with an empty map. getMeasurements hands out the stored map itself, so
 * changes made through it affect this object.
 */
package Model.com.Drulo;

import Model.com.Drulo.Connection.DruloSystemInfo;

import java.util.HashMap;

/**
 * Das Objekt Drulo enhält alle Daten von 1 angeschlosenen Drulo
 */
public class Drulo {

    private DruloSystemInfo druloInfo;
    private HashMap<String, DruloMesurement> measurements;
    private int port = -1;

    // Anzahl der Messwerte von allen Messordnern
    private long numberOfMeasurementValues = 0;
    // Anzahl der Messungen(Messwerte Ordner)
    private int numberOfMeasurements = 0;

    public Drulo(){
        this.druloInfo = null;
        this.measurements = null;
        this.port = -1;
        this.numberOfMeasurements = 0;
        numberOfMeasurementValues = 0;
    }
     public Drulo(DruloSystemInfo druloInfo, int port){
        this.druloInfo = druloInfo;
        this.port = port;
        this.measurements = new HashMap<String, DruloMesurement>();
        this.numberOfMeasurements = 0;
        this.numberOfMeasurementValues = 0;
     }

     public void setDruloInfo(DruloSystemInfo druloInfo){
        this.druloInfo = druloInfo;
     }

     public void setMeasurements(HashMap<String, DruloMesurement> measurements){
        this.measurements = measurements;
     }

     public void setPort(int port){
        this.port = port;
     }

     public void setNumberOfMeasurementValues(long number){
        this.numberOfMeasurementValues = number;
     }

     public void setNumberOfMeasurements(int numberOfMeasurements){
        this.numberOfMeasurements = numberOfMeasurements;
     }

     /**
      * The counters change only through these calls and their setters; nothing in this class ties
      * them to the size of the measurements map.
      */
     public void incrementNumberOfMeasurements(){
        this.numberOfMeasurements++;
     }

     /**
      * Adds the given amount, so a negative argument lowers the total.
      */
     public void addNumberOfMeasurementValues(long number){
        this.numberOfMeasurementValues += number;
     }

     public DruloSystemInfo getDruloInfo(){
        return this.druloInfo;
     }

     public HashMap<String, DruloMesurement> getMeasurements(){
        return this.measurements;
     }

     public int getPort(){
        return this.port;
     }

     public long getNumberOfMeasurementValues(){
        return this.numberOfMeasurementValues;
     }

     public int getNumberOfMeasurements(){
        return this.numberOfMeasurements;
     }
}
