package Model.com.Drulo.Connection;

import Model.Utilitie.DruloUtilities;

import java.util.Date;

import javax.jdo.annotations.PersistenceCapable;

/**
 * JDO persists the hour, minute and second fields of this class.
 */
@PersistenceCapable
public class DruloIntervalTime {

    private int hour;
    private int minute;
    private int second;

    public DruloIntervalTime(){
        this.hour = 0;
        this.minute = 0;
        this.second = 0;

        if(this.hour > 24){
            this.hour = 24;
        }
        else{
            this.hour = 1;
        }
        if(this.minute > 60){
            this.minute = 60;
        }
        else{
            this.minute = 1;
        }
        if(this.second > 60){
            this.second = 60;
        }
        else{
            this.second = 1;
        }
    }

    /**
     * Caps hour at 23 and minute and second at 60. Smaller and negative values are taken
     * unchanged.
     */
    public DruloIntervalTime(int hour, int minute, int second){
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
        
        if(hour > 23){
            this.hour = 23;
        }
        else{
            this.hour = hour;
        }
        if(minute > 60){
            this.minute = 60;
        }
        else{
            this.minute = minute;
        }
        if(second > 60){
            this.second = 60;
        }
        else{
            this.second = second;
        }
    }

    /**
     * Splits the seconds with setTime. For example, 3725 gives 1:2:5.
     */
    public DruloIntervalTime(int seconds){
        this.hour = 0;
        this.minute = 0;
        this.second = 0;

        this.setTime(seconds);
    }

    public void setHour(int hour){
        this.hour =  hour;
    }
    public void setMinute(int minute){
        this.minute =  minute;
    }
    public void setSecond(int second){
        this.second =  second;
    }

    public int getHour(){
        return this.hour;
    }
    public int getMinute(){
        return this.minute;
    }
    public int getSecond(){
        return this.second;
    }

    /**
     * Die gespeicherte Zeit in Sekunden
     * @return Die gespeicherte Zeit in Sekunden
     */
    public int getTimeInSeconds(){
        // Example: 1:2:5 gives 3600 + 120 + 5 = 3725. After setTime, whole days are lost:
        // setTime(90000) gives back 3600 here.
        return (this.hour * 60 * 60) + (this.minute * 60) + (this.second);
    }

    /**
     * Die gespeicherte Zeit als Date (Jahr, Monat und Tag sind 0).
     * @return Die gespeicherte Zeit.
     */
    public Date getTime(){
        return DruloUtilities.parseIntToDate(0, 0, 0, this.hour, this.minute, this.second);
    }

    /**
     * Only the hour is reduced modulo one day. For example, 90000 % 86400 = 3600 gives 1:0:0.
     * Negative input gives negative parts, because Java's % keeps the sign.
     */
    public void setTime(int seconds){
        int secMin = 1*60;
        int secHour = 60 * secMin;
        this.hour = (seconds % (24 * secHour)) / secHour;
        this.minute = (seconds % (secHour)) / secMin;
        this.second = seconds % (secMin) * 1;
    }

    /**
     * Dieser String besteht nur aus der aktuellen Zeit.
     * Die Länge der Stellen ist nicht genormt.
     * Format: "H:m:s"
     * -------------------------------
     *   Beispiel: "12:34:56"
     * @return Zeit als String
     */
    @Override
    public String toString(){
        StringBuffer string = new StringBuffer();

        // No zero padding, so 1:2:5 is printed as "1:2:5".
        string.append(this.hour).append(":").append(this.minute).append(":").append(this.second);

        return string.toString();
    }

    /**
     * Überprüft ob die Zeithalter gleich sind.
     * @param jobject Das andere Objekt mit dem verglichen wird
     * @return boolean Sind die Objekte gleich(true) oder nicht gleich(false)
     */
    @Override
    public boolean equals(Object jobject) {
        if(this == jobject)return true;
        if(!(jobject instanceof DruloIntervalTime)) return false;
        DruloIntervalTime time = (DruloIntervalTime) jobject;

        if(this.hour != time.hour) return false;
        if(this.minute != time.minute) return false;
        return this.second == time.second;
    }

}
