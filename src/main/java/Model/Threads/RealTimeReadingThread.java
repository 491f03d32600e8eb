/*
 * Streams a measurement that a Drulo device is currently recording into a chart panel on a
 * background thread, reporting progress and errors through the FireDruloEventsInterface callbacks.
 * run opens the connection and reads the port info. If the reported target port differs from the
 * drulo's own port, it sets the port first; otherwise it goes straight to polling. Both branches
 * then run the same polling loop. The first successful pass builds a DruloMesurement through
 * initArrayData, loads the values already stored and hands it to the panel; later passes append
 * new values with readArrayData and sleep for the measurement interval. The running flag, changed
 * through setRunning, is checked at each step so that a stop request ends the loop.
 */
package Model.Threads;

import Model.Language.LocationTransform;
import Model.Language.StringHolder;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloPortInfo;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;
import Model.com.NewCon.DruloConnectionSecond;
import Model.com.SerialConnectionException;

import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;
import View.GuiDruloControl.FireDruloEventsInterface;

import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

import javax.swing.JOptionPane;

/**
 * One instance serves one reading; the owner is told through actionPreformedThreadEnds once the
 * polling branch finishes, whether it ends normally or with a caught exception.
 */
public class RealTimeReadingThread extends Thread{

    /**
     * Stays false until a measurement has been built and charted; from then on the loop stops
     * calling initArrayData and polls with readArrayData instead.
     */
    private boolean workingFlag = false;
    /**
     * Holds -99 only until the constructor copies the drulo's port into it.
     */
    private int readingPort = -99;
    private Drulo tempDrulo;
    private JChartPanel tempPanel;
    private FireDruloEventsInterface tempImpl;
    private DruloConnectionSecond tempCon;
    private DruloPortInfo tempInfo;
    /**
     * Status texts read by run at indices 0 to 3, so any array passed in needs at least four
     * entries.
     */
    private StringHolder[] temphold;
    /**
     * Set true by the constructor; setRunning(false) makes the loop and the init readers stop at
     * their next check.
     */
    private boolean running = false;

    /**
     * timpl and tdrulo must not be null, because the constructor immediately takes the connection
     * from timpl and the port from tdrulo.
     */
    public RealTimeReadingThread(FireDruloEventsInterface timpl, Drulo tdrulo, JChartPanel tpanel, StringHolder[] shld){
        tempImpl = timpl;
        tempCon  = tempImpl.getDruloConnection();
        tempDrulo = tdrulo;
        readingPort = tempDrulo.getPort();
        tempPanel = tpanel;
        tempInfo = null;
        if(shld != null){
            temphold = shld;
        }else{
            // Default texts in the order run expects: start, port search, port set, then port
            // correction.
            temphold = new StringHolder[] {
                new StringHolder("initalisiere Ausleseplatine"),
                new StringHolder("suche nach Schnittstelle"),
                new StringHolder("Schnittstelle gesetzt, lösche Messungen"),
                new StringHolder("setze richtige Schnittstelle")
            };
        }
        running =true;
    }


    public void run() {
        try{
            tempCon.initCommunication();
            tempImpl.actionPreformedStartProcessBar();
            tempImpl.actionPreformedSetSatusText(temphold[0].getText());
            tempImpl.actionPreformedSetSatusText(temphold[1].getText());
            if(tempDrulo != null && tempDrulo.getDruloInfo() != null){
                tempCon.setDruloVersion(tempDrulo.getDruloInfo().getSoftwareVersion());
            }
            // The setup exchanges use a timeout of 800, longer than the 200 used later while
            // polling.
            tempCon.setTimeout(800);
            tempInfo = tempCon.getPortInfo();
        }catch(DruloException e){
            tempCon.communicationEnd();
            tempImpl.actionPreformedStopProcessBar();
            tempImpl.fireDruloException(e);
        }catch(SerialConnectionException e){
            tempCon.communicationEnd();
            tempImpl.actionPreformedStopProcessBar();
            tempImpl.fireSerialConnectionException(e);
        }
        // The port switch is skipped only when the device already reports the drulo's port as its
        // target.
        if(tempInfo != null && tempInfo.getTargetPort() == readingPort){
            try{
                int valueCount = 0;
                int endCount = 0;
                DruloMesurement mesurement = null;
                tempCon.setTimeout(200);
                do{
                    tempImpl.actionPreformedSetSatusText(temphold[2].getText());
                    // Until a measurement exists, each pass asks initArrayData again; it returns
                    // null when nothing is being recorded.
                    if(!workingFlag && running){
                        InitResult result = initArrayData(mesurement,valueCount);
                        // When no measurement was built, mesurement stays null and the check
                        // further down breaks out of the loop, which leads to the dialog after it.
                        if(result != null && result.getDruloMesurement() != null && running){
                            mesurement = result.getDruloMesurement();
                            valueCount = result.getMeasurementValueCount();
                            if(mesurement != null){
                                tempPanel.setChart(mesurement,null);
                                workingFlag = true;
                            }
                        }
                    }else if(valueCount > 0 && running){
                        // Inside a do-while, continue jumps to the loop condition, so a failed
                        // read is retried only while valueCount is still below the endCount kept
                        // from an earlier pass.
                        try{
                            valueCount = readArrayData(valueCount);
                            if(mesurement.getMeasuredStoreInfo() != null){
                                if(mesurement.getMeasuredStoreInfo().getIntervallTime() != null){
                                    // The interval is given in seconds, so a 5 s interval pauses
                                    // for 5000 ms between polls.
                                    sleep((mesurement.getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds()*1000L));
                                }
                            }else if(mesurement.getMeasuredStoreInfoEKM() != null){
                                // The interval value is multiplied by 100 ms, so a value of 20
                                // pauses for 2000 ms.
                                sleep(mesurement.getMeasuredStoreInfoEKM().getIntervallMess()*100L);
                            }
                        }catch(DruloException dre){
                            // a failed read is retried on the next pass
                            continue;
                        }
                    }
                    // endCount is the total the device has stored for this measurement; polling
                    // continues while fewer values have been read.
                    if(mesurement != null){
                        // Without either kind of store info, endCount equals valueCount, so the
                        // loop condition fails and the loop ends after this pass.
                        endCount = valueCount;
                        if(mesurement.getMeasuredStoreInfo() != null){
                            endCount = mesurement.getMeasuredStoreInfo().getMeasuredValueCount();
                        }else if(mesurement.getMeasuredStoreInfoEKM() != null){
                            endCount = mesurement.getMeasuredStoreInfoEKM().getMeasuredValueCount();
                        }
                    }else{
                        break;
                    }
                }while(valueCount < endCount & running);
                // Reached after a normal end of the loop, whether the reading completed, was
                // stopped, or found no measurement.
                tempCon.communicationEnd();
                tempImpl.actionPreformedStopProcessBar();
                // The notice is shown only when no measurement was found and the thread was not
                // stopped.
                if(mesurement == null & running){
                    JOptionPane.showMessageDialog(null ,LocationTransform.getInstance().getLangKey("RealTimeReadingThreadNoMessInfo"),"", JOptionPane.INFORMATION_MESSAGE);

                }
            }catch(DruloException e){
                tempCon.communicationEnd();
                tempImpl.actionPreformedStopProcessBar();
                tempImpl.fireDruloException(e);
            }catch(SerialConnectionException e){
                tempCon.communicationEnd();
                tempImpl.actionPreformedStopProcessBar();
                tempImpl.fireSerialConnectionException(e);
            }catch(DruloCheckSumException e){
                tempCon.communicationEnd();
                tempImpl.actionPreformedStopProcessBar();
                tempImpl.fireDruloCheckSumException(e);
            }catch(InterruptedException e){
                tempCon.communicationEnd();
                tempImpl.actionPreformedStopProcessBar();
                tempImpl.fireDruloException(new DruloException("Interrupt exception!! Please restart the reading."));
            }finally{
                // Runs after errors as well, so the owner learns that this thread is done.
                tempImpl.actionPreformedThreadEnds(this);
            }
        }else{
            try{
                // Port-correction branch: the port is set to the drulo's port, then the same
                // polling loop as above runs.
                tempImpl.actionPreformedSetSatusText(temphold[3].getText());
                tempCon.setTimeout(800);
                tempCon.setPort(readingPort);
                tempImpl.actionPreformedSetSatusText(temphold[2].getText());
                int valueCount = 0;
                int endCount = 0;
                DruloMesurement mesurement = null;
                // Switches to the shorter polling timeout once the port has been set.
                tempCon.setTimeout(200);
                // Same loop as in the branch above, with the same exit rules.
                do{
                    tempImpl.actionPreformedSetSatusText(temphold[2].getText());
                    if(!workingFlag && running){
                        InitResult result = initArrayData(mesurement,valueCount);
                        if(result != null && result.getDruloMesurement() != null && running){
                            mesurement = result.getDruloMesurement();
                            valueCount = result.getMeasurementValueCount();
                            if(mesurement != null){
                                tempPanel.setChart(mesurement,null);
                                workingFlag = true;
                            }
                        }
                    }else if(valueCount > 0 && running){
                        try{
                            valueCount = readArrayData(valueCount);
                            if(mesurement.getMeasuredStoreInfo() != null){
                                if(mesurement.getMeasuredStoreInfo().getIntervallTime() != null){
                                    sleep((mesurement.getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds()*1000L));
                                }
                            }else if(mesurement.getMeasuredStoreInfoEKM() != null){
                                sleep(mesurement.getMeasuredStoreInfoEKM().getIntervallMess()*100L);
                            }
                        }catch(DruloException dre){
                            // a failed read is retried on the next pass
                            continue;
                        }
                    }
                    if(mesurement != null){
                        endCount = valueCount;
                        if(mesurement.getMeasuredStoreInfo() != null){
                            endCount = mesurement.getMeasuredStoreInfo().getMeasuredValueCount();
                        }else if(mesurement.getMeasuredStoreInfoEKM() != null){
                            endCount = mesurement.getMeasuredStoreInfoEKM().getMeasuredValueCount();
                        }
                    }else{
                        break;
                    }
                }while(valueCount < endCount & running);
                tempCon.communicationEnd();
                tempImpl.actionPreformedStopProcessBar();
                if(mesurement == null & running){
                    // Unlike the first branch, this notice uses fixed text instead of a language
                    // key.
                    JOptionPane.showMessageDialog(null ,"Keine Messung aktive!","", JOptionPane.INFORMATION_MESSAGE);

                }
            }catch(DruloException e){
                tempCon.communicationEnd();
                tempImpl.actionPreformedStopProcessBar();
                tempImpl.fireDruloException(e);
            }catch(SerialConnectionException e){
                tempCon.communicationEnd();
                tempImpl.actionPreformedStopProcessBar();
                tempImpl.fireSerialConnectionException(e);
            }catch(DruloCheckSumException e){
                tempCon.communicationEnd();
                tempImpl.actionPreformedStopProcessBar();
                tempImpl.fireDruloCheckSumException(e);
            }catch(InterruptedException e){
                tempCon.communicationEnd();
                tempImpl.actionPreformedStopProcessBar();
                tempImpl.fireDruloException(new DruloException("Interrupt exception!! Please restart the reading."));
            }finally{
                tempImpl.actionPreformedThreadEnds(this);
            }
        }
    }

    /**
     * Reads the live values once; a measurement is built only when the state is 2 and the type is
     * 0 or 1, and any other case returns null. The passed measurement and count are not used,
     * because each reader builds a new measurement.
     */
    private InitResult initArrayData(DruloMesurement tempDruMes, int count)
    throws DruloException, SerialConnectionException, DruloCheckSumException{
        DruloRealtimeValues db = tempCon.getMeasurementRealtimeData(tempDrulo.getDruloInfo().getPressure());
        // state 2: measurement running; type 0: ZKM, type 1: EKM
        if(db != null && db.getMeasureState() == 2){
            if(db.getMeasurementType() == 0){
                return readInitResultZKM(db,tempDruMes,count);
            }else if(db.getMeasurementType() == 1){
                return readInitResultEKM(db,tempDruMes,count);
            }
        }
        return null;
    }

    /**
     * Fetches store info for the running measurement id and builds the identifier as serial
     * number, dash, id, then the start time. It then reads every value stored so far in one block.
     */
    private InitResult readInitResultZKM(DruloRealtimeValues db, DruloMesurement tempDruMes, int count)
    throws SerialConnectionException, DruloException, DruloCheckSumException{
        if(running){
            DruloMeasuredStoreInfo tempMSI = tempCon.getActualMeasuredInfo(db.getMeasurementID());
            if(tempMSI != null && running){
                StringBuffer nameholder = new StringBuffer();
                Date now = null;
                // The identifier always begins with the serial number and the measurement id; the
                // date part is appended below.
                nameholder.append(tempDrulo.getDruloInfo().getSerialnumber()).append("-").append(db.getMeasurementID());
                tempDruMes = new DruloMesurement(tempMSI);
                tempDruMes.setDruloSerialNumber(tempDrulo.getDruloInfo().getSerialnumber());
                tempDruMes.setPressureSensor(tempDrulo.getDruloInfo().getPressure());
                if((now=tempDruMes.getMeasuredStoreInfo().getStartTime())!=null){
                    DateFormat date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
                    nameholder.append(": ").append(date.format(now));
                }else{
                    // Without a start time, a random suffix still makes the identifier differ
                    // between readings.
                    nameholder.append(": Error no start time set - ").append(new Random().nextFloat());
                }
                tempDruMes.setIdentifier(nameholder.toString());
                // The device's current value ID becomes the count that later reads continue from.
                count = db.getMeasurementValueID();
                // Each value takes two address units and the end address is inclusive: a start of
                // 100 with a count of 50 gives 100 + 100 - 1 = 199, covering addresses 100 to 199.
                int endaddress = tempDruMes.getMeasuredStoreInfo().getStartPointerAddress() + (count * 2) - 1;
                // Clears the buffer before the bulk read, so data left over from earlier requests
                // is discarded.
                tempCon.clearMeasurementBuffer();
                float[] val = tempCon.getMeasurement(tempDruMes.getMeasuredStoreInfo().getStartPointerAddress(),endaddress,tempDruMes.getPressureSensor());
                // The values are kept only while still running; the measurement is returned either
                // way, with the count.
                if(val != null && running){
                    tempDruMes.setMeasuredValues(val);
                }
                return new InitResult(tempDruMes,count);
            }
        }
        return null;
    }

    /**
     * Same steps as the ZKM reader, but it uses the EKM store info and its start trigger time, and
     * does not clear the buffer before reading.
     */
    private InitResult readInitResultEKM(DruloRealtimeValues db, DruloMesurement tempDruMes, int x)
    throws SerialConnectionException, DruloException, DruloCheckSumException{
        if(running){
            DruloMeasuredStoreInfoEKM tempMSI = tempCon.getActualMeasuredInfoEKM(db.getMeasurementID());
            if(tempMSI != null && running){
                StringBuffer nameholder = new StringBuffer();
                Date now = null;
                nameholder.append(tempDrulo.getDruloInfo().getSerialnumber()).append("-").append(db.getMeasurementID());
                tempDruMes = new DruloMesurement(tempMSI);
                tempDruMes.setDruloSerialNumber(tempDrulo.getDruloInfo().getSerialnumber());
                tempDruMes.setPressureSensor(tempDrulo.getDruloInfo().getPressure());
                if((now=tempDruMes.getMeasuredStoreInfoEKM().getStartTriggerTime())!=null){
                    DateFormat date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
                    nameholder.append(": ").append(date.format(now));
                }else{
                    nameholder.append(": Error no start time set - ").append(new Random().nextFloat());
                }
                tempDruMes.setIdentifier(nameholder.toString());
                int count = db.getMeasurementValueID();
                // Same address rule as the ZKM reader: two units per value, inclusive end.
                int endaddress = tempDruMes.getMeasuredStoreInfoEKM().getStartPointerAddress() + (db.getMeasurementValueID() * 2) - 1;
                float[] val = tempCon.getMeasurement(tempDruMes.getMeasuredStoreInfoEKM().getStartPointerAddress(),endaddress,tempDruMes.getPressureSensor());
                if(val != null && running){
                    tempDruMes.setMeasuredValues(val);
                }
                return new InitResult(tempDruMes,count);
             }
        }
        return null;
    }

    /**
     * Appends the values recorded since the last read to the chart and returns the device's new
     * value ID, which becomes the next count. If no live data comes back, count is returned
     * unchanged, so the next pass asks again.
     */
    private int readArrayData(int count) throws DruloException, SerialConnectionException{
      tempCon.clearMeasurementBuffer();
      DruloRealtimeValues db = tempCon.getMeasurementRealtimeData(tempDrulo.getDruloInfo().getPressure());
      int x = 0;
      if(db != null){
          // number of new values since the last read, at most ten are taken
          x = db.getMeasurementValueID() -count - 1;
      // When the ID has not advanced, x is -1 and the loop below adds nothing.
      if(x < 10){
             for(int i = x;i>=0;i--){
                   tempPanel.addMeasurementValue(db.getMeasurementValues()[i]);
            }
     }else{
            // With ten or more new values, only indices 9 down to 0 are added.
            for (int i = 9;i >= 0;i--) {
                    tempPanel.addMeasurementValue(db.getMeasurementValues()[i]);
            }
      }
      return db.getMeasurementValueID();
      }
      return count;
    }

    /**
     * Meant to be called from another thread to stop the reading; running is only read at the
     * loop's own checks, so a sleep in progress finishes first.
     */
    public void setRunning(boolean flag){
        running = flag;
    }

    public boolean isRunning(){
        return running;
    }

    /**
     * Pairs a newly built measurement with the value ID its loaded data ends at, so run can update
     * both at once.
     */
    private class InitResult{
        private DruloMesurement tempDruMes = null;
        private int measurementvalue = 0;
        InitResult(DruloMesurement temp, int value){
            tempDruMes = temp;
            measurementvalue = value;
        }
        public DruloMesurement getDruloMesurement(){
            return tempDruMes;
        }
        public int getMeasurementValueCount(){
            return measurementvalue;
        }
    }
}// RealTimeReadingThread
