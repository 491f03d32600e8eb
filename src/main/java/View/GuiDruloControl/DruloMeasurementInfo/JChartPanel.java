/*
 * Builds a JFreeChart time-series chart from one DruloMesurement or several overlaid ones, and
 * lets the user mark time intervals on it with the mouse. A single measurement is read through its
 * store info (fixed interval from a start time) or its EKM store info (values placed before and
 * after a trigger time); several measurements become one OverlaySeriesV2 each. setChart shows a
 * ProcessingBar and rebuilds on a worker thread through setChartV2, which clears old state, builds
 * the dataset, creates the chart and hands Swing changes to the event thread with invokeAndWait.
 * Clicks and moves are handled by editing, computing or exporting mode; these share the target
 * marker and the marker maps and report back through FireChartPanellEditingMarkerInterface
 * callbacks and JDO transactions.
 */
package View.GuiDruloControl.DruloMeasurementInfo;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.ChartTools;
import Model.Utilitie.PreassureAddOnInfo;
import Model.com.Drulo.Connection.DruloIntervalTime;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.DruloMesurement;

import View.GuiDruloControl.MillisecondIntervallPeriod;
import View.Utillitis.ProcessingBar;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * The panel registers itself as the listener on four sources: the ChartPanel for mouse events, the
 * slider for change events, both plot axes for axis changes, and the scale menu items for action
 * events. clear detaches the first three before a chart is rebuilt.
 */
public class JChartPanel extends JPanel implements ChartMouseListener, ChangeListener,AxisChangeListener,ActionListener
{  
  //Konstanten fuer die Zeit Intervall Berechnung
  public static final int INTERVALL_TIME_SECOND = 00;
  /**
   * Written as octal literals, but 01 and 02 have the same values as the decimals 1 and 2.
   */
  public static final int INTERVALL_TIME_MINUTE = 01;
  public static final int INTERVALL_TIME_HOUR   = 02;
  
  //Konstanten of the Messwerte
  public static final int CHART_SCALE_PREASSURE = 100;
  /**
   * Scale codes stored in the measurement info and switched on in setMeaValueToTimeseries: in this
   * mode raw values are plotted unchanged, in CHART_SCALE_PREASSURE they are divided by 1000.
   */
  public static final int CHART_SCALE_PREASSURE_IN_MILLI_BAR = 110;
  /**
   * In height mode a raw value is plotted as value * 100 / (liquidTight *
   * ACCELERATION_OF_GRAVITY); with liquidTight 1000 a raw 9806.6 gives 980660 / 9806.6 = 100.
   */
  public static final int CHART_SCALE_HEIGHT = 150;  
  public static final double ACCELERATION_OF_GRAVITY = 9.8066;  
  /**
   * Sentinel pressure-sensor value: createDataSetEKM skips the pre-trigger cut for a measurement
   * carrying it, and getIntervallMeasureEKM stamps it on every sub-measurement it creates, so a
   * cut piece is not cut again when it is charted.
   */
  public static final int CUTED_EKM_MEASUREMENT = -999999;
   
  //Variables
  private JFreeChart chart;
  private ChartPanel chartPanel;
  /**
   * Series moved one period at a time by stateChanged in multi mode; nulled when the overlay
   * selection is reset.
   */
  private TimeSeries testSeries;
  /**
   * Created only when a measurement has more than 20 values; its value is the index of the first
   * of the 20 values shown, so its maximum is the value count minus 20.
   */
  private JSlider hSlid;
  private DruloMesurement measurDrulo;
  /**
   * Seconds between two plotted values; movePlot multiplies it by 1000 to compare with the
   * millisecond domain axis.
   */
  private double intervall;
  /**
   * Compared with the slider value in multi mode to pick the direction in which testSeries is
   * shifted.
   */
  private int flagValSlider;
  /**
   * Running count of sub-measurements cut from markers; getSubMeasurementIdentifire writes it into
   * each new identifier, so it rises by one per created piece.
   */
  private int druloMeasureCount;
  /**
   * Written by axisChanged as the largest and smallest visible value, converted back from the
   * current scale mode, and sent to the listener.
   */
  private double absoluteMax;
  private double absoluteMin;
  private boolean editingMode;
  private boolean computingMode;
  private boolean exportingMode;
  /**
   * True after createDataSet built an overlay of several measurements, false after a
   * single-measurement dataset; chart creation, click and slider handling and axisChanged all
   * branch on it.
   */
  private boolean flagMulti;
  /**
   * When true, each value of series 0 is drawn with a small circle; read only while a chart is
   * being built.
   */
  private boolean messpunkte;
  /**
   * When true, stateChanged leaves the domain axis alone, so the slider can be moved without
   * scrolling the chart.
   */
  private boolean moveSliderOnly;
  /**
   * Text of the last annotation placed by addChartDiscription; an equal new text leaves the plot
   * untouched.
   */
  private String  anotationDiscription;
  /**
   * Finished editing intervals keyed 0, 1, 2 ... in the order they were completed, because each
   * new key is the current map size and entries are only removed all at once.
   */
  private HashMap<Integer,IntervalMarker> markerMapEditing;
  /**
   * Holds at most two finished computing intervals; the second completed one triggers the pressure
   * calculation and empties the map.
   */
  private HashMap<Integer,IntervalMarker> markerMapCompute;
  /**
   * Overlay series the user clicked, keyed by their series index; created lazily on the first
   * click in multi mode.
   */
  private HashMap<Integer,OverlaySeriesV2> overlayMap;
  /**
   * Interval being drawn: the first click of a mode creates it with zero width, mouse moves
   * replace it with a wider one from the same start, and the second click stores it and sets it
   * back to null.
   */
  private IntervalMarker target;
  private FireChartPanellEditingMarkerInterface actionEditingMarker;
  /**
   * Finished export interval; getExportIntervallMeasurement reads it only while exporting mode is
   * on.
   */
  private IntervalMarker exportingMarker;
  /**
   * Liquid density used in the height conversion; 1000.00 until a measurement supplies its own
   * value.
   */
  private double liquidTight;
  private int chartScaleMode;
  private JRadioButtonMenuItem scale1,scale11,scale2;
  /**
   * Set by showLimitMarker and read when an EKM chart is built, so it must be set before setChart
   * to take effect.
   */
  private boolean limitMarker;
  /**
   * Time span of the shown data, set differently by each dataset builder and by
   * addMeasurementValue.
   */
  private Date messStartDate;
  private Date messStopDate;
  
  /**
   * Busy indicator of the latest rebuild; each setChart stops the previous one before starting a
   * new one.
   */
  private ProcessingBar verBindProcBar;
     
  
  /**
   * Sets the same defaults as the other constructor and builds the chart at once through jbInit;
   * an exception is logged, not thrown, so the panel can end up without a chart.
   */
  public JChartPanel(boolean isDoubleBuffered, final DruloMesurement mesurement,
                     final FireChartPanellEditingMarkerInterface actionEditingMarker) {
    super(isDoubleBuffered);
    this.actionEditingMarker = actionEditingMarker;
    messpunkte =true;
    editingMode = false;
    computingMode= false;
    exportingMode = false;
    flagMulti = false;
    druloMeasureCount = 0;
    flagValSlider = 0;
    anotationDiscription = "";
    markerMapEditing = new HashMap<Integer,IntervalMarker>(10);
    markerMapCompute = new HashMap<Integer,IntervalMarker>(10);
    exportingMarker  = null;
    chartScaleMode = CHART_SCALE_PREASSURE;
    // Default density, kept until the measurement's store info replaces it.
    liquidTight = 1000.00d;
    try {
      jbInit(mesurement);
      
    }
    catch(Exception e) {
      
      ProgramProperties.getInstance().loggException("JChartPanel JChartPanel Methode", e);
    }
  }
  
  /**
   * Same set-up as the double-buffering constructor, with the JPanel default buffering.
   */
  public JChartPanel(final DruloMesurement mesurement,final FireChartPanellEditingMarkerInterface actionEditingMarker) {
    this.actionEditingMarker = actionEditingMarker;
    messpunkte =true;
    editingMode = false;
    computingMode = false;
    exportingMode = false;
    flagMulti = false;
    druloMeasureCount = 0;
    flagValSlider = 0;
    anotationDiscription = "";
    markerMapEditing = new HashMap<Integer,IntervalMarker>(10);
    markerMapCompute = new HashMap<Integer,IntervalMarker>(10);
    exportingMarker  = null;
    chartScaleMode = CHART_SCALE_PREASSURE;
    liquidTight = 1000.00d;    
    try {
      jbInit(mesurement);
      
    }
    catch(Exception e) {
      ProgramProperties.getInstance().loggException("JChartPanel JChartPanel Methode", e);
    }
  }
  
  /**
   * False before any chart exists and again after clear nulls the chart panel.
   */
  public boolean isChartSet(){
    
    if(chartPanel == null)
      return false;
    
    return true;
  }
  
  /**
   * Returns at once; the chart is rebuilt later on a new thread. A running ProcessingBar is
   * stopped and joined for up to 500 ms first, then a new bar is created, owned by the listener's
   * frame when one is available, and started.
   */
  public void setChart(final DruloMesurement druloMeasur,
                       final FireChartPanellEditingMarkerInterface actionEditingMarker){
    
    if(verBindProcBar != null){
            
            verBindProcBar.stopProcessingBar();
            
             try {
              
                  verBindProcBar.join(500);
                    
            } catch (InterruptedException exe) {
              
              ProgramProperties.getInstance().loggException("JChartPanel setChart", exe);
              
            }
    }
    
    
    String langValue = LocationTransform.getInstance().getLangValue("JChartPanelProcessSetChart",
                                                              "Die Skalierung des Diagramms wird umgestellt,\neinen Moment Bitte.");
    
    if (actionEditingMarker!= null && actionEditingMarker.getOwnerFrame()!= null)
            verBindProcBar = new ProcessingBar(langValue,actionEditingMarker.getOwnerFrame());
    
    else
            verBindProcBar = new ProcessingBar(langValue);
    
    verBindProcBar.start();
    
    
    // setChartV2 calls SwingUtilities.invokeAndWait, which throws an Error on the event dispatch
    // thread, so the rebuild must run on a thread of its own; afterwards the bar is stopped again
    // whether or not the rebuild failed.
    new Thread(new Runnable(){
          
         public void run() {
          
                 try {
                      
                     setChartV2(druloMeasur,actionEditingMarker);
                         
                 } catch (Exception exe) {
                         
                      ProgramProperties.getInstance().loggException("JChartPanel actionPerformed", exe);                           
                 }
        
                  if(verBindProcBar != null){
                                        
                                verBindProcBar.stopProcessingBar();
                                        
                                
                               try{
                                         
                                         verBindProcBar.join(500);
                                         
                               }catch (InterruptedException exe) {
                                         
                                          ProgramProperties.getInstance().loggException("JChartPanel actionPerformed", exe);
                                          
                                                    
                              }
        
                  }
               
            }
               
        }).start();
    
  }
  
  /**
   * Rebuilds the whole panel for one measurement; it must not run on the event dispatch thread.
   * The order matters: clear first, then state from the store info, then dataset and chart, then
   * mode resets, listeners, popup and layout, and finally the point shapes on the new renderer.
   */
  public void setChartV2(final DruloMesurement measurDrulo,final FireChartPanellEditingMarkerInterface actionEditingMarker)throws Exception{
    
    //vorher alte infos entfernen
    SwingUtilities.invokeAndWait(new Runnable (){public void run(){ clear();}});        
        
      // clear, run just before, nulls measurDrulo and actionEditingMarker, so both are assigned
      // again here.
      this.measurDrulo = measurDrulo;
      this.actionEditingMarker = actionEditingMarker;
      XYDataset data = null;
          
      JFreeChart localChart;
      
      int messCount = this.measurDrulo.getMeasuredValues().length;
      
      //evt. einen JSlider implementieren zum hoch runter scrollen der Skala
      if(messCount > 20){
        
        // Maximum is count minus 20 so that value + 19, used in stateChanged, is still a valid
        // index: with 100 values the maximum is 80 and value 80 shows items 80 to 99.
        hSlid = new JSlider(JSlider.HORIZONTAL);
        hSlid.setMaximum(messCount - 20);
        hSlid.setValue(0);
        hSlid.addChangeListener(this);
      }
      //die MesungsInfo locale Variablen setzen
        if(this.measurDrulo.getMeasuredStoreInfo() != null){
          
          // A measurement with a plain store info takes this branch even if it also has an EKM
          // info.
          intervall = this.measurDrulo.getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds();
          messStartDate = this.measurDrulo.getMeasuredStoreInfo().getStartTime();
          messStopDate = this.measurDrulo.getMeasuredStoreInfo().getEndTime();
          liquidTight = this.measurDrulo.getMeasuredStoreInfo().getLiquidTight();
          chartScaleMode = this.measurDrulo.getMeasuredStoreInfo().getChartScaleMode();
          
          data =  createDataSetZKM(this.measurDrulo);        
        
        }else if (this.measurDrulo.getMeasuredStoreInfoEKM() != null){
          
          // EKM interval in seconds from the stored factors: getIntervallMess 5 and
          // getIntervallSave 2 give 5 * 0.1 * 2 = 1.0, which movePlot reads as 1000 ms.
          intervall = this.measurDrulo.getMeasuredStoreInfoEKM().getIntervallMess();
          intervall = intervall * 0.1d;          
          intervall = intervall * this.measurDrulo.getMeasuredStoreInfoEKM().getIntervallSave();
          //die Zeit in welcher der Trigger ausgeloest hat.
          messStartDate = this.measurDrulo.getMeasuredStoreInfoEKM().getStartTriggerTime();
          // Unlike the plain branch these dates are the trigger times; createDataSetEKM then
          // overwrites both with the span actually plotted.
          messStopDate  = this.measurDrulo.getMeasuredStoreInfoEKM().getEndTriggerTime();
          liquidTight = this.measurDrulo.getMeasuredStoreInfoEKM().getLiquidTight();
          chartScaleMode = this.measurDrulo.getMeasuredStoreInfoEKM().getChartScaleMode();
          data =  createDataSetEKM(this.measurDrulo);
        }
      
        //Based on the dataset we create the chart.        
        localChart =  createChart(data); 
       
        this.chart = localChart;      
        // The flags turn off the properties, save, print and zoom entries and turn on tooltips;
        // jbInit builds its panel with zoom on.
        this.chartPanel = new ChartPanel(localChart,false,false,false,false,true);
      
        //Adding the mouse listener to the chart
        chartPanel.addChartMouseListener(this);
      
        // Limit lines are drawn only for EKM data and only when showLimitMarker(true) was called
        // before this rebuild.
        if(this.measurDrulo.getMeasuredStoreInfoEKM() != null ){
          
          SwingUtilities.invokeAndWait(new Runnable(){ public void run(){
          
          if(limitMarker){
            paintEkmLimitMarker();
          }
          }});
          
    }
   
   
     // Each reset hides the crosshair and drops any unfinished interval on the new chart; the
     // editing reset also reports sub-measurements, which finds none because clear emptied the
     // marker map.
     SwingUtilities.invokeAndWait(new Runnable (){public void run(){setExportingMode(false);}});
     SwingUtilities.invokeAndWait(new Runnable (){public void run(){setComputingMode(false);}});
     SwingUtilities.invokeAndWait(new Runnable (){public void run(){setEditingMode(false);}});
     
     //initial current chart position as default view
      DateAxis axis = (DateAxis) localChart.getXYPlot().getDomainAxis(0);
      // Switching auto range back on shows the whole series, replacing the 20-value window that
      // createChart set.
      axis.setAutoRange(true);
    
    chart.getXYPlot().getDomainAxis().addChangeListener(this);
    chart.getXYPlot().getRangeAxis().addChangeListener(this);
    // One call without an event sends the first visible min and max to the listener before any
    // user zoom.
    axisChanged(null);
    
    chartPanel.setPopupMenu(createPopUpMenu());
    
    SwingUtilities.invokeAndWait(new Runnable (){public void run(){
                 JChartPanel.this.add(chartPanel,BorderLayout.CENTER);
                 // The slider was created for this chart only when it has more than 20 values, so
                 // only then is it added below the chart.
                 if(messCount > 20){
                   JChartPanel.this.add(hSlid,"South");
                 }
                 JChartPanel.this.validate();
                 JChartPanel.this.repaint();
                 }});
                  
                   
     SwingUtilities.invokeAndWait(new Runnable (){public void run(){
                 // createTimeSeriesChart gives an XYLineAndShapeRenderer, which this cast relies
                 // on; the 4 by 4 ellipse centred on the point is the marker shape.
                 XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)((XYPlot)chartPanel.getChart().getPlot()).getRenderer();
                 if(messpunkte == true){
                   renderer.setSeriesShape(0,new Ellipse2D.Double(-2.0,-2.0,4.0,4.0));
                   renderer.setBaseShapesVisible(true);
                 }else{
                    renderer.setBaseShapesVisible(false);
                 }
                  }});
             
     // Without a listener there is nobody to report to, so the popup is removed and the shared
     // ChartTools smoothing depth is reset to 0 for every later dataset.
     if(JChartPanel.this.actionEditingMarker != null)
       JChartPanel.this.actionEditingMarker.actionPreformedSetExportEnabled(true);
    
     else{
        chartPanel.setPopupMenu(null);
        ChartTools.setAverageDeep(0);
       
     }
 
  }
  
   /**
    * Overlay counterpart of the single setChart: same ProcessingBar handling and worker thread,
    * delegating to the array version of setChartV2.
    */
   public void setChart(final DruloMesurement[] druloMeasur,
                        final FireChartPanellEditingMarkerInterface actionEditingMarker,final boolean withMove){
    
    if(verBindProcBar != null){
            
            verBindProcBar.stopProcessingBar();
            
             try {
              
                  verBindProcBar.join(500);
                    
            } catch (InterruptedException exe) {
              
              ProgramProperties.getInstance().loggException("JChartPanel setChart", exe);
              
            }
     }
    
    
    String langValue = LocationTransform.getInstance().getLangValue("JChartPanelProcessSetChart",
                                                              "Die Skalierung des Diagramms wird umgestellt,\neinen Moment Bitte.");
    
    if (actionEditingMarker!= null && actionEditingMarker.getOwnerFrame()!= null)
            verBindProcBar = new ProcessingBar(langValue,actionEditingMarker.getOwnerFrame());
    
    else
            verBindProcBar = new ProcessingBar(langValue);
    
    verBindProcBar.start();
    
    
    new Thread(new Runnable(){
          
         public void run() {
          
                 try {
                      
                     setChartV2(druloMeasur,actionEditingMarker,withMove);
                         
                 } catch (Exception exe) {
                         
                      ProgramProperties.getInstance().loggException("JChartPanel setChart", exe);                           
                 }
        
                  if(verBindProcBar != null){
                                        
                                verBindProcBar.stopProcessingBar();
                                        
                                
                               try{
                                         
                                         verBindProcBar.join(500);
                                         
                               }catch (InterruptedException exe) {
                                         
                                          ProgramProperties.getInstance().loggException("JChartPanel setChart", exe);
                                          
                                                    
                              }
        
                  }
               
            }
               
        }).start();
    
  }
  
  /**
   * Overlay rebuild: the scale is forced to pressure in bar, and createDataSet sets flagMulti
   * before createChart runs, so createChart takes its overlay branch. No slider and no popup menu
   * are attached, and axisChanged returns at once because flagMulti is true.
   */
  public void setChartV2(final DruloMesurement[] druloMeasur,
                         final FireChartPanellEditingMarkerInterface actionEditingMarker,
                         final boolean withMove)throws Exception{
    
    //vorher alte infos entfernen
    SwingUtilities.invokeAndWait(new Runnable (){public void run(){ clear();}});    
              
              chartScaleMode = CHART_SCALE_PREASSURE;
            
            this.actionEditingMarker = actionEditingMarker;
            
            chart = createChart(createDataSet(druloMeasur));
            chartPanel = new ChartPanel(chart,false,false,false,false,true);
            
            chartPanel.addChartMouseListener(this);
            
            chart.getXYPlot().getDomainAxis().addChangeListener(this);
            chart.getXYPlot().getRangeAxis().addChangeListener(this);
            // Called for symmetry with the single rebuild; with flagMulti set it does nothing.
            axisChanged(null);
            
            SwingUtilities.invokeAndWait(new Runnable (){public void run(){setComputingMode(false);}});
            SwingUtilities.invokeAndWait(new Runnable (){public void run(){setEditingMode(false);}});
            SwingUtilities.invokeAndWait(new Runnable (){public void run(){setExportingMode(false);}});
             
            SwingUtilities.invokeAndWait(new Runnable (){public void run(){
                 JChartPanel.this.add(chartPanel,BorderLayout.CENTER);
                 JChartPanel.this.validate();
                 JChartPanel.this.repaint();
                 }});
                  
            SwingUtilities.invokeAndWait(new Runnable (){public void run(){
                 XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)((XYPlot)chartPanel.getChart().getPlot()).getRenderer();
                 if(messpunkte == true){
                   renderer.setSeriesShape(0,new Ellipse2D.Double(-2.0,-2.0,4.0,4.0));
                   renderer.setBaseShapesVisible(true);
                 }else{
                    renderer.setBaseShapesVisible(false);
                 }
                 }});
  }
  
  /**
   * Draws the EKM lower and upper limits as horizontal lines in the current scale: divided by 1000
   * for bar, unchanged for millibar, and value * 100 / (liquidTight * g) for height. A limitMax of
   * 2000 becomes a line at 2.0 in bar mode.
   */
  private void paintEkmLimitMarker(){
      //Paint a Limit Line on the Chart
      if(chart != null && measurDrulo != null){
          
          double min = 0;
          double max = 0; 
          
          if(chartScaleMode == CHART_SCALE_HEIGHT){
             max = ((measurDrulo.getMeasuredStoreInfoEKM().getLimitMax() * 100.0) / (liquidTight * ACCELERATION_OF_GRAVITY));
             min = ((measurDrulo.getMeasuredStoreInfoEKM().getLimitMin() * 100.0) / (liquidTight * ACCELERATION_OF_GRAVITY));
           
          }else if( chartScaleMode == CHART_SCALE_PREASSURE_IN_MILLI_BAR){
            
            max = measurDrulo.getMeasuredStoreInfoEKM().getLimitMax();
            min = measurDrulo.getMeasuredStoreInfoEKM().getLimitMin();
            
          }else {
            
            max = measurDrulo.getMeasuredStoreInfoEKM().getLimitMax() / 1000.0;
            min = measurDrulo.getMeasuredStoreInfoEKM().getLimitMin() / 1000.0;
          }
          
          // Two dash patterns: dash-dot for the upper limit and dash-dot-dot for the lower one, so
          // the lines stay distinguishable when they are close.
          float[][] dot = {{10.0f,5.0f,2.0f,5.0f},{10.0f,5.0f,2.0f,5.0f,2.0f,5.0f}};
           
          ValueMarker mark1 = new ValueMarker(max);
          ValueMarker mark2 = new ValueMarker(min);
          
          mark1.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10.0f, dot[0], 0.0f));
          mark1.setPaint(new Color(196,35,121));
          mark2.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10.0f, dot[1], 0.0f));
          mark2.setPaint(new Color(166,41,68));
          
          chart.getXYPlot().addRangeMarker(mark1,Layer.BACKGROUND);
          chart.getXYPlot().addRangeMarker(mark2,Layer.BACKGROUND);
          
          XYPlot xy = chart.getXYPlot();
          // The range axis may not auto-range smaller than 2.5 times the upper limit and starts at
          // zero: a limit of 2.0 keeps at least 5.0 visible.
          xy.getRangeAxis().setAutoRangeMinimumSize(max * 2 + max/2);
          xy.getRangeAxis().setLowerBound(0)  ;   
          
          
      }
    
  }
  
  /**
   * Builds the first chart synchronously during construction, unlike setChartV2; it adds the
   * slider directly, sets no start or stop dates and enables zoom on the ChartPanel. A null
   * measurement leaves an empty panel with a BorderLayout.
   */
  private void jbInit(DruloMesurement measurDrulo) throws Exception {
     
    this.setLayout(new BorderLayout());
    if (measurDrulo != null){
       
      //perform a data set
      this.measurDrulo = measurDrulo;
      
      
      XYDataset data = null;
    
      int length = measurDrulo.getMeasuredValues().length;
      if(length > 20){
        // Same window rule as setChartV2: maximum is count minus 20, starting at 0.
        hSlid = new JSlider(JSlider.HORIZONTAL,0,length - 20,0);
        hSlid.addChangeListener(this);
        
        this.add(hSlid,"South");
      }
        if(this.measurDrulo.getMeasuredStoreInfo() != null){
          
          intervall = this.measurDrulo.getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds();
          liquidTight = this.measurDrulo.getMeasuredStoreInfo().getLiquidTight();
          chartScaleMode = this.measurDrulo.getMeasuredStoreInfo().getChartScaleMode();
          data =  createDataSetZKM(measurDrulo);        
        
        }else{
          
          if (this.measurDrulo.getMeasuredStoreInfoEKM() != null){
            intervall = this.measurDrulo.getMeasuredStoreInfoEKM().getIntervallMess() * 0;
            liquidTight = this.measurDrulo.getMeasuredStoreInfoEKM().getLiquidTight();
            chartScaleMode = this.measurDrulo.getMeasuredStoreInfoEKM().getChartScaleMode();
          }
          data =  createDataSetEKM(measurDrulo);
        }
      
      //Based on the dataset we create the chart.
      JFreeChart localChart =  createChart(data);
       
        this.chart = localChart;      
        this.chartPanel = new ChartPanel(localChart,false,false,false,true,true);
      
        //Adding the mouse listener to the chart
        chartPanel.addChartMouseListener(this);
      
        this.add(chartPanel,BorderLayout.CENTER);
        chart.getXYPlot().getDomainAxis().addChangeListener(this);
        chart.getXYPlot().getRangeAxis().addChangeListener(this);
    }
  }
  
  /**
   * Appends a live value to series 0 at the period after its last one, divided by 1000 as in the
   * bar mode, and moves messStopDate to the end of that new last period.
   */
  public void addMeasurementValue(float preasure) {
    
    if(chart != null){
      TimeSeriesCollection collection =(TimeSeriesCollection) chart.getXYPlot().getDataset(0);      
       
         TimeSeries series = collection.getSeries(0);
         series.add(series.getNextTimePeriod(), preasure / 1000f);
         int count = series.getItemCount();
         if(count > 0)
             messStopDate = series.getTimePeriod(count -1).getEnd();
 
         
    }
  }
  
 /**
  * Lines up the selected overlay series at the items the user clicked. Selections are sorted by
  * startOfSeries; the clicked item of the first one is the reference. Every other series has all
  * periods shifted by the gap between its clicked item and the reference, counted in its own
  * intervals: reference 10:00:00, other clicked item 10:05:00 and 60000 ms give 5 intervals, so
  * each period moves 300000 ms earlier. Markers, annotations and the selection are then cleared
  * and the labels redrawn.
  */
 public void overlayChartpoints(){
   
   if(flagMulti != false && overlayMap != null &&  !overlayMap.isEmpty()){
     
     TimeSeriesCollection dataset = (TimeSeriesCollection)chart.getXYPlot().getDataset(0);
     //die ausgewaehlten Serien nach ihrem Start sortieren und an der ersten ausrichten
     ArrayList<OverlaySeriesV2> arrList = new ArrayList<JChartPanel.OverlaySeriesV2>(overlayMap.values());
     Collections.sort(arrList);
     
     OverlaySeriesV2 series0 = arrList.get(0);
     // getItemIndex is the item stored by the click, so this is the reference time all other
     // series are moved to.
     Date startDateSeries0 = ((IntervallPeriode) series0.getDataItem(series0.getItemIndex()).getPeriod()).getStartDate();
     
     for(int i = 1;i < arrList.size(); i++){
     
       
       OverlaySeriesV2 series = arrList.get(i);
       
       IntervallPeriode period = (IntervallPeriode)series.getDataItem(series.getItemIndex()).getPeriod();
        
       Date startDate = period.getStartDate();       
       
       // Equal start times fall to the else branch, where the shift works out to zero.
       if(startDateSeries0.before(startDate)){
                      
         double effectEinheiten =(startDate.getTime() - startDateSeries0.getTime()) / (double)period.getIntervallTime();
         long offset = 0;
         for(int t = 0;t < series.getItemCount(); t++){
           IntervallPeriode pPeriod = (IntervallPeriode)series.getTimePeriod(t);
           // Periods are IntervallPeriode objects whose start is changed in place, so the series
           // keeps its items and only their times move.
           pPeriod.setStartDate(new Date((long)(pPeriod.getStartDate().getTime() - ((double)period.getIntervallTime() * effectEinheiten))));
           if(t == 0)
             offset = pPeriod.getStartDate().getTime();

         }
         //offset in millies
         series.setTimeOffset(offset - series.getDruloMeasurement().getMeasuredStoreInfo().getStartTime().getTime());
         // Removing and re-adding the series makes the collection pick up the changed periods,
         // which were edited without going through it.
         dataset.removeSeries(series);
         dataset.addSeries(series);
         
       }else{
                                            //diff in millies / Intervall in milies = Abstand in Meswerten
         double effectEinheiten =(startDateSeries0.getTime() - startDate.getTime()) / (double)period.getIntervallTime();
         long offset = 0;
         for(int t = 0;t < series.getItemCount(); t++){
           IntervallPeriode pPeriod = (IntervallPeriode)series.getTimePeriod(t);
           pPeriod.setStartDate(new Date((long)(pPeriod.getStartDate().getTime() + ((double)period.getIntervallTime() * effectEinheiten))));
           if(t == 0)
             offset = pPeriod.getStartDate().getTime();
           
         }
         //offset in millies
         series.setTimeOffset(offset - series.getDruloMeasurement().getMeasuredStoreInfo().getStartTime().getTime());
         dataset.removeSeries(series);
         dataset.addSeries(series);
         
         
       }
     }        
     
     chart.getXYPlot().clearDomainMarkers();
     chart.getXYPlot().clearAnnotations();
     overlayMap.clear();
     
     XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) chart.getXYPlot().getRenderer();
     
     // Every series here is an OverlaySeriesV2, since createDataSet adds only those; the label is
     // placed at the series' last point and its colour and a thin stroke are restored.
     for(int i = 0; i < dataset.getSeriesCount(); i++  ){
         
       if(dataset instanceof TimeSeriesCollection){
         
            OverlaySeriesV2 series = (OverlaySeriesV2)dataset.getSeries(i);
            double x =dataset.getX(i,dataset.getItemCount(i)-1).doubleValue();
            double y =dataset.getY(i,dataset.getItemCount(i)-1).doubleValue();
            XYTextAnnotation annotation = new XYTextAnnotation("Drulo Nr. " + series.getDruloMeasurement().getDruloSerialNumber() +
                                                               ": " + series.getDruloMeasurement().getIdentifier(),x,y);
            annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
            renderer.setSeriesPaint(i, series.getSeriesColor());
            renderer.setSeriesStroke(i, new BasicStroke(1.0f));
            chart.getXYPlot().addAnnotation(annotation);
          
         }
       }
      }
    }

  /**
   * Checks editing, then computing, then exporting mode, so only the first mode that is on handles
   * the click. With no mode on, a click on a data item in overlay mode changes the selection, and
   * any other double click is passed to the listener.
   */
  public void chartMouseClicked(ChartMouseEvent e){
    
    if(this.editingMode == true){
      // First click: a zero-width marker at the clicked time, labelled with the identifier the
      // sub-measurement would get.
      if(target == null){
        Point2D.Double coordinatePoint = this.getCharCoordinates(e.getTrigger());
        XYPlot plot = (XYPlot) chart.getPlot();
        double x = coordinatePoint.getX();
        target = new IntervalMarker(x,x);
        target.setPaint(Color.ORANGE);
        target.setLabel(getSubMeasurementIdentifire((long)(target.getStartValue())));
        target.setLabelAnchor(RectangleAnchor.TOP);
        plot.addDomainMarker(target,Layer.BACKGROUND);
        
      }else{
        // Second click: the marker's end was already moved by chartMouseMoved; it is relabelled,
        // drawn together with the stored markers and stored under the next key.
        XYPlot plot = (XYPlot) chart.getPlot();
       target.setLabel(getSubMeasurementIdentifire((long)target.getStartValue()));
       target.setLabelAnchor(RectangleAnchor.TOP);
       plot.clearDomainMarkers();
       plot.addDomainMarker(target,Layer.BACKGROUND);
        for (IntervalMarker iMark: markerMapEditing.values()) {
          plot.addDomainMarker(iMark, Layer.BACKGROUND);
        }
        
       markerMapEditing.put(new Integer(markerMapEditing.size()),target);
       target = null;
       
      }
    
    }else if(this.computingMode == true){
      
        // The first computing interval is red and the second green, so the two can be told apart.
        if(target == null){
         Point2D.Double coordinatePoint = this.getCharCoordinates(e.getTrigger());
         XYPlot plot = (XYPlot)chart.getPlot();
         double x = coordinatePoint.getX();
         target = new IntervalMarker(x,x);
          if(markerMapCompute.size() > 0){
            
             target.setPaint(Color.green);
          }else{
             target.setPaint(Color.red);
          }
         target.setLabel(getSubMeasurementIdentifire((long)(target.getStartValue())));
         target.setLabelAnchor(RectangleAnchor.TOP);
         plot.addDomainMarker(target,Layer.BACKGROUND);        
       }else{
         
         XYPlot plot = (XYPlot)chart.getPlot();         
         // Mean of the plotted values inside the interval times 1000, which in bar mode is back on
         // the raw stored scale.
         double beerch = getMiddelFromPreassure(target.getStartValue(), target.getEndValue());
         target.setLabel(new Double(beerch).toString());
         target.setLabelAnchor(RectangleAnchor.TOP);
         plot.clearDomainMarkers();          
         plot.addDomainMarker(target,Layer.BACKGROUND);
        for (IntervalMarker iMark: markerMapCompute.values() ) {
          plot.addDomainMarker(iMark, Layer.BACKGROUND);
        }
         
         markerMapCompute.put(new Integer(markerMapCompute.size()),target);
         target = null;
         
        // After two intervals the larger mean becomes the start pressure and the smaller the end:
        // means 1500 and 1200 give start 1500, end 1200 and delta 300, written in one JDO
        // transaction before the listener is told.
        if(markerMapCompute.size() == 2){
          
          IntervalMarker getIntervallMark = markerMapCompute.get(new Integer(0));
          double x = getMiddelFromPreassure(getIntervallMark.getStartValue(), getIntervallMark.getEndValue());
          double start;
          double end;
          
          plot.clearDomainMarkers();
          markerMapCompute.clear();
          
          if(x < beerch){
            start = beerch;
            end = x;
          }else{
            start = x;
            end = beerch;
          }
          
          //sql update
          PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
          pm.currentTransaction().begin();
          this.measurDrulo.setPressureStart((float)start);
          this.measurDrulo.setPressureEnd((float)end);
          this.measurDrulo.setPressureDelte((float)(start - end));
          pm.currentTransaction().commit();
          
          if(actionEditingMarker != null)
            actionEditingMarker.actionPreformedAddPreassureComputingResult(measurDrulo);
          
        }          
      }
    
    }else if (this.exportingMode == true){
      
       // First export click disables the listener's export action until the interval is finished
       // by the second click.
       if(target == null){
         Point2D.Double coordinatePoint = this.getCharCoordinates(e.getTrigger());
         XYPlot plot = (XYPlot)chart.getPlot();
         double x = coordinatePoint.getX();
         target = new IntervalMarker(x,x);
         target.setPaint(Color.LIGHT_GRAY);         
         plot.addDomainMarker(target,Layer.BACKGROUND);
        if(actionEditingMarker != null)
         actionEditingMarker.actionPreformedSetExportEnabled(false);
         
       }else{
         
         XYPlot plot = (XYPlot)chart.getPlot();         
         exportingMarker = target;           
         plot.clearDomainMarkers();          
         plot.addDomainMarker(exportingMarker,Layer.BACKGROUND);        
          
         if(actionEditingMarker != null)
            actionEditingMarker.actionPreformedSetExportEnabled(true);
         
         target = null;
                
      }
           
    }else if(flagMulti != false && e.getEntity() instanceof XYItemEntity  ){
      
      XYItemEntity itemEnt = (XYItemEntity)e.getEntity();
      if(itemEnt != null){
        
      	if(this.overlayMap == null)
      	  this.overlayMap = new HashMap<Integer, OverlaySeriesV2>();
   
        TimeSeriesCollection dataset =(TimeSeriesCollection) itemEnt.getDataset();
           
        OverlaySeriesV2 currentSeries = (OverlaySeriesV2)dataset.getSeries(itemEnt.getSeriesIndex());
        
        int iSeries = itemEnt.getSeriesIndex();
       
        if(!this.overlayMap.containsKey(new Integer(iSeries))){
          
        	int iItem = itemEnt.getItem();        	
        	
        	// Start of the series' first item; compareTo sorts the selections by this value.
        	double startOfSeries = ((TimeSeriesCollection)dataset).getStartX(iSeries, 0).doubleValue();
        	
        	//Ziel-Zeit des angeklickten Messwerts
        	double goalTime = ((TimeSeriesCollection)dataset).getSeries(iSeries).getDataItem(iItem).getPeriod().getStart().getTime();
     
        	chart.getXYPlot().getRendererForDataset(dataset).setSeriesStroke(iSeries, new BasicStroke(3.0f));
      	
      	ValueMarker mark = new ValueMarker(goalTime);
      	mark.setStroke(new BasicStroke(2.0f));   
      	mark.setPaint(Color.red);        	
      	
      	
      	chart.getXYPlot().addDomainMarker(mark,Layer.BACKGROUND);        	
      	
      	currentSeries.setItemIndex(iItem);
      	currentSeries.setStartOfSeries(startOfSeries);
       
        	this.overlayMap.put(new Integer(iSeries), currentSeries);
        }      
        
        
      	this.actionEditingMarker.actionPreformedSelectMultChartGradient(currentSeries.getDruloMeasurement());
        
      }else{
        
        if(this.overlayMap != null)
          this.overlayMap = new HashMap<Integer, OverlaySeriesV2>();
       
        this.actionEditingMarker.actionPreformedSelectMultChartGradient(null);
        this.testSeries = null;
        chart.getXYPlot().clearDomainMarkers(); 
        XYDataset dataset =  chart.getXYPlot().getDataset(0);
        XYItemRenderer renderer = chart.getXYPlot().getRendererForDataset(dataset);
        for(int i=0; i < dataset.getSeriesCount();i++)
          renderer.setSeriesStroke(i, new BasicStroke(1.0f));
        
      }
      
    }else{
      
      // Outside all modes a double click hands the shown measurement to the listener.
      if(e.getTrigger().getClickCount() == 2 && actionEditingMarker != null && measurDrulo != null)
          actionEditingMarker.actionPreformedDoubleClickChart(measurDrulo);
    }       
     
      return;
  }

  /**
   * Uses three separate checks rather than an else chain. In each active mode the crosshair
   * follows the mouse and the chart scrolls near its edges; while an interval is open it is
   * rebuilt from its fixed start to the mouse time, and after clearing, the stored markers are
   * drawn again.
   */
  public void chartMouseMoved(ChartMouseEvent e){
    
    
    if(this.editingMode == true){
      Point2D.Double coordinatePoint = this.getCharCoordinates(e.getTrigger());
          //Set the domain crosshair value to the x value of the point

      double x = coordinatePoint.getX();
            
      XYPlot plot = (XYPlot) chart.getPlot();
      plot.setDomainCrosshairValue(x);
        
      if(target != null){
                   
        movePlot(x);
        
        double start = target.getStartValue();
        // A new marker is built on each move instead of changing the old one; its start is the
        // first click time and its end follows the mouse.
        target = new IntervalMarker(start,x);
        target.setPaint(Color.ORANGE);
        plot.clearDomainMarkers();
        plot.addDomainMarker(target,Layer.BACKGROUND);        
        for (IntervalMarker imark: markerMapEditing.values()) {
          

          plot.addDomainMarker(imark, Layer.BACKGROUND);
        }     
      }else
        movePlot(x);     
    
    }if(this.computingMode == true){
      
      Point2D.Double coordinatePoint = this.getCharCoordinates(e.getTrigger());
      
      double x = coordinatePoint.getX();
            
      XYPlot plot = (XYPlot) (XYPlot) chart.getPlot();
      plot.setDomainCrosshairValue(x);
        
      if(target != null){
                                 
        movePlot(x);        
        double start = target.getStartValue();
        target = new IntervalMarker(start,x);
        if(markerMapCompute.size() > 0) 
          target.setPaint(Color.green);
        else
          target.setPaint(Color.red);
        plot.clearDomainMarkers();
        plot.addDomainMarker(target,Layer.BACKGROUND);         
        
         for (IntervalMarker iMark : markerMapCompute.values())
           plot.addDomainMarker(iMark, Layer.BACKGROUND);
          
        
      }else
        movePlot(x);
           

    }if(this.exportingMode == true){
      
      Point2D.Double coordinatePoint = this.getCharCoordinates(e.getTrigger());
      
      double x = coordinatePoint.getX();
            
      XYPlot plot = (XYPlot) (XYPlot) chart.getPlot();
      plot.setDomainCrosshairValue(x);
        
      if(target != null){
                                 
        movePlot(x);        
        double start = target.getStartValue();
        target = new IntervalMarker(start,x);       
        
        target.setPaint(Color.LIGHT_GRAY);
        
        plot.clearDomainMarkers();
        plot.addDomainMarker(target,Layer.BACKGROUND);         
        
         for (IntervalMarker iMark : markerMapCompute.values())
           plot.addDomainMarker(iMark, Layer.BACKGROUND);
          
        
      }else
        movePlot(x);
           
    }
    
  }

  /**
   * Scrolls by one interval when the mouse is within half an interval of an axis edge: with
   * intervall 60 the band is 30000 ms. With a slider the slider moves by one and stateChanged
   * shifts the axis; at the slider's end, or without a slider, the axis range itself is shifted.
   */
  private void movePlot(double x){
    
     XYPlot plot = (XYPlot) chart.getPlot();
     // m is the time left to the right edge; n is the left edge minus the mouse time, so it is
     // negative inside the range and near zero close to the left edge.
     int m = (int)(plot.getDomainAxis().getRange().getUpperBound() - x);
     int n = (int)(plot.getDomainAxis().getRange().getLowerBound() - x);
      
      if(hSlid == null){
          
        if( m < (intervall * 1000) / 2){
          double val = (plot.getDomainAxis().getRange().getLowerBound()) + intervall * 1000;
          double val1 = (plot.getDomainAxis().getRange().getUpperBound()) + intervall * 1000;
          plot.getDomainAxis().setRange(val, val1);
          
        }else if(n > -((intervall * 1000) / 2)){
            double val = (plot.getDomainAxis().getRange().getLowerBound()) - intervall * 1000;
            double val1 = (plot.getDomainAxis().getRange().getUpperBound()) - intervall * 1000;
            plot.getDomainAxis().setRange(val, val1);
        }
        
      }else{
      //realer zeitenmove mit mouseClick
      
        if( m < (intervall * 1000) / 2){
        
          int newVal =hSlid.getValue();
          if(newVal < hSlid.getMaximum()){
            hSlid.setValue(newVal + 1);
          
          }else{
    
            double val = (plot.getDomainAxis().getRange().getLowerBound()) + intervall * 1000;
            double val1 = (plot.getDomainAxis().getRange().getUpperBound()) + intervall * 1000;
              
            plot.getDomainAxis().setRange(val, val1);
              
          }
        
        }else if(n > -((intervall * 1000) / 2)){
          
          int newVal = hSlid.getValue();
          
          if(newVal > hSlid.getMinimum()){
            hSlid.setValue(newVal - 1);
          }else{

           double val = (plot.getDomainAxis().getRange().getLowerBound()) - intervall * 1000;
           double val1 = (plot.getDomainAxis().getRange().getUpperBound()) - intervall * 1000;
           plot.getDomainAxis().setRange(val, val1);
             
          }        
        
        }
      
      }

  }
  
  public XYPlot getPlot(){
    return  this.chart.getXYPlot();
  }

  /**
   * hSlid exists only for measurements with more than 20 values, so these accessors need one;
   * getJSlider can be checked for null first.
   */
  public int getmaxSliderValue(){
    return this.hSlid.getMaximum();
  }
  
  public void setSliderValue(int value){
    this.hSlid.setValue(value);
  }
  
  public int getSliderValue(){
    return this.hSlid.getValue();
  }
  
  public void setMoveSliderOnly(boolean value){
    this.moveSliderOnly = value;
  }
  
   public JFreeChart getChart(){
    return this.chart;
  }

  /**
   * Single mode: shows the 20 items from the slider value to value + 19 by setting the domain
   * range from their x values, unless moveSliderOnly is set. Multi mode: moves every period of
   * testSeries one step forward when the slider is above flagValSlider, otherwise one step back,
   * and re-adds the series so the change is drawn.
   */
  public void stateChanged(javax.swing.event.ChangeEvent e) {
    
    if(this.flagMulti == false){
      
      if(hSlid != null && this.chart != null  && !moveSliderOnly){
        
        int value = hSlid.getValue();
        double val = chart.getXYPlot().getDataset(0).getXValue(0,value);
        double val1 = chart.getXYPlot().getDataset(0).getXValue(0, value + 19);
        chart.getXYPlot().getDomainAxis(0).setRange(val,val1);
      }
    }else{ 
    
     if(hSlid != null ){
      
      if(hSlid.getValue() > this.flagValSlider){
      
        TimeSeriesCollection dataset =(TimeSeriesCollection) chart.getXYPlot().getDataset(0);
        for(int i = 0; i < this.testSeries.getItemCount(); i++){
          IntervallPeriode period = (IntervallPeriode)this.testSeries.getTimePeriod(i);
          period.setStartDate(period.next().getStart());
        }         
        dataset.removeSeries(testSeries);
        dataset.addSeries(testSeries);
       
      }else{
        
        TimeSeriesCollection dataset =(TimeSeriesCollection) chart.getXYPlot().getDataset(0);
        for(int i = 0;i < this.testSeries.getItemCount(); i++){
          IntervallPeriode period = (IntervallPeriode)this.testSeries.getTimePeriod(i);
          period.setStartDate(period.previous().getStart());
        }
        dataset.removeSeries(testSeries);
        dataset.addSeries(testSeries);
        
      }
    }
  }
}
   
  /**
   * Detaches this panel from the slider, chart panel and both axes, drops chart and measurement
   * references and resets overlay, export, marker and min/max state, then removes all child
   * components so the next build starts empty.
   */
  public void clear(){
    
    if(hSlid != null)
      hSlid.removeChangeListener(this);
    
    if(chartPanel != null){
      chartPanel.removeChartMouseListener(this);
      
      chartPanel= null;
    }
     
    if(chart != null){
    
       chart.getXYPlot().getDomainAxis().removeChangeListener(this);
       chart.getXYPlot().getRangeAxis().removeChangeListener(this);
     
       chart= null;
     
    }
    
    this.markerMapEditing.clear();
    this.markerMapCompute.clear();
    this.measurDrulo = null;
    this.actionEditingMarker = null;
    this.flagMulti = false;
    this.overlayMap = null;
    this.exportingMarker = null;
    this.absoluteMax = 0d;
    this.absoluteMin = 0d;
    
    this.removeAll();
    this.updateUI();

          
  }
 
/**
 * Reorders the array in place and returns it: the earliest start time is swapped to index 0 and
 * then the latest to the last index; entries in between keep their order. Starts 3, 1, 2 become 1,
 * 3, 2 and then 1, 2, 3. Each element needs a plain store info.
 */
private DruloMesurement[] changeMeasurementsPosition(DruloMesurement[] arr){
   
    DruloMesurement druloMeasurePared = null;
    int index = 0;
    
    if(arr.length > 1){
      
      //die frueheste Messung an den Anfang
        long lowestTime = arr[0].getMeasuredStoreInfo().getStartTime().getTime();
        druloMeasurePared = arr[0];
      
      for(int  i = 0; i < arr.length; i++){
        
        long time = arr[i].getMeasuredStoreInfo().getStartTime().getTime();
        if(time < lowestTime){
          lowestTime = time;
          index = i;
          druloMeasurePared = arr[i];          
        }
      }
    
    //Tauschen
        if(index > 0){  
          DruloMesurement temp = arr[0];
          arr[0] = druloMeasurePared;
          arr[index] = temp;      
        }
        index = 0;
        long highestTime = arr[0].getMeasuredStoreInfo().getStartTime().getTime();
        druloMeasurePared = arr[0];
      
      for(int  i = 0; i < arr.length; i++){
        
        long time = arr[i].getMeasuredStoreInfo().getStartTime().getTime();
        //hier umgekehrt
        if(time > highestTime){
          highestTime = time;
          index = i;
          druloMeasurePared = arr[i];
          
        }
      }    
      
      if(index != arr.length -1){
        
        DruloMesurement temp = arr[arr.length -1];
        arr[arr.length -1] = druloMeasurePared;
        arr[index] = temp;
       }   
       }
     
    return arr;
   } 
  
  /**
   * Sets messStartDate to the earliest start and messStopDate to the latest end over all
   * measurements; needs at least one element.
   */
  private void setStartStopDate(DruloMesurement[] measur){
    
    Date startDate = measur[0].getMeasuredStoreInfo().getStartTime();
    Date stopDate =measur[0].getMeasuredStoreInfo().getEndTime();
    
    for(int i = 0; i < measur.length; i++){
      
       Date startMeasuDate = measur[i].getMeasuredStoreInfo().getStartTime();
       Date stopMesuDate = measur[i].getMeasuredStoreInfo().getEndTime();
       
       if(startMeasuDate.getTime() < startDate.getTime())
         startDate = startMeasuDate;
      
       if(stopMesuDate.getTime() > stopDate.getTime())
         stopDate = stopMesuDate;
    }
    
    messStartDate = startDate;
    messStopDate = stopDate;
    
  }
  /**
   * One OverlaySeriesV2 per measurement, named "Series i", each laid on its own start time and
   * interval and coloured by ColorCooser. ChartTools gets each measurement's values before its
   * series is filled, so smoothing works per measurement, and is cleared afterwards. An empty
   * array gives an empty collection with both dates null.
   */
  private XYDataset createDataSet(DruloMesurement[] measur) {
    
    flagMulti = true;
    this.messStartDate = null;
    this.messStopDate = null;
    
    if(measur.length > 0){
      
      measur= changeMeasurementsPosition(measur);
      this.setStartStopDate(measur);
    }
    
    TimeSeriesCollection dataset = new TimeSeriesCollection();
    long dateSubIntervall = 0;
  	RegularTimePeriod curentPeriode = null;
    float[] values = null;
    
    for(int i = 0; i < measur.length ; i++){
    	          
    	// Interval seconds times 1000, in milliseconds as IntervallPeriode takes them.
    	dateSubIntervall = measur[i].getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds() * 1000;
        curentPeriode = new IntervallPeriode(measur[i].getMeasuredStoreInfo().getStartTime(),dateSubIntervall);
        OverlaySeriesV2 series = new OverlaySeriesV2("Series " + i);
    	
         values = measur[i].getMeasuredValues();
         ChartTools.setMeassurementValues(values);
          
         for (int b = 0; b < values.length; b++){
          
               curentPeriode = setMeaValueToTimeseries(b,values[b],curentPeriode,series);
         }        
         
         series.setDruloMeasurement(measur[i]);
         series.setTimeOffset(0);
         series.setSeriesColor(ColorCooser.getColor(i));
         dataset.addSeries(series);
         
         ChartTools.clearMeassurementValues();
    }    
    
    return dataset;
  }
  

  /**
   * Lays EKM values around the trigger time: the first 500 entries end just before it and the rest
   * start at it. Unless the measurement carries CUTED_EKM_MEASUREMENT, it counts how many of the
   * first 500 values exceed getPressureSensor and skips that many entries from the front. Needs at
   * least 500 values in that case.
   */
  private XYDataset createDataSetEKM(DruloMesurement measur) {
     
    flagMulti = false;
   
    TimeSeriesCollection dataset = null;
    RegularTimePeriod time = null;
    RegularTimePeriod time1 = null;
    float[] preassurVal = measur.getMeasuredValues();
    
    Date testDate = measur.getMeasuredStoreInfoEKM().getStartTriggerTime();
    
    // Milliseconds per stored value: getIntervallMess 5 and getIntervallSave 2 give 5 * 100 * 2 =
    // 1000.
    int valueStoreTime = measur.getMeasuredStoreInfoEKM().getIntervallMess() * 100 * measur.getMeasuredStoreInfoEKM().getIntervallSave();
    
    if(measur.getPressureSensor() != CUTED_EKM_MEASUREMENT ){    
        
        //Anzahl der Vorlaufwerte ueber dem Sensorwert, die abgeschnitten werden
        int cutEkm = 0;
        for(int i = 0; i <500; i++ ){
            
            if(preassurVal[i]> measur.getPressureSensor())
            cutEkm ++;
            
        }
        
        // Values left after the cut; the slider range is fitted to it, or disabled when 20 or
        // fewer remain.
        int zt = measur.getMeasuredStoreInfoEKM().getMeasuredValueCount() - cutEkm;
        
        if(hSlid != null){
          if(zt > 20)
           hSlid.setMaximum(zt - 20);
          else
           hSlid.setEnabled(false);
        }
         
        GregorianCalendar gebDate = new GregorianCalendar();
        gebDate.setTime(testDate);
        // The plotted start is moved back from the trigger by one step per kept pre-trigger value:
        // 1000 ms and cutEkm 100 give 400 s before the trigger. Steps below one second are applied
        // in milliseconds, others in whole seconds.
        if(valueStoreTime < 1000)
            gebDate.add(Calendar.MILLISECOND, (-((valueStoreTime) * (500 - cutEkm)))) ;
               
        else
            gebDate.add(Calendar.SECOND,(-((valueStoreTime /1000) *(500 - cutEkm))));   
        
         this.messStartDate = gebDate.getTime();
        
        time = new MillisecondIntervallPeriod(gebDate.getTime(),valueStoreTime);  
        
        
        String infoStringNewLanguage = LocationTransform.getInstance().getLangValue("JChartPanelToolTipText","Messwert");
        TimeSeries s1 = new TimeSeries( infoStringNewLanguage );        
        
         ChartTools.setMeassurementValues(preassurVal);
            
        for (int i = cutEkm; i < 500; i++){
            time = setMeaValueToTimeseries(i,preassurVal[i],time,s1);
         }    
        
        // The post-trigger part starts its own period chain exactly at the trigger time.
        time1 = new MillisecondIntervallPeriod(testDate,valueStoreTime);
                
        for(int i = 500 ; i < preassurVal.length; i++){
            time1 = setMeaValueToTimeseries(i,preassurVal[i],time1,s1);
        }
        
        // time1 is already the period after the last value, so the stop date is one interval past
        // the last plotted point.
        this.messStopDate = time1.getStart() ; 
          
       dataset = new TimeSeriesCollection();
       dataset.addSeries(s1);
       ChartTools.clearMeassurementValues();            
       
        
    }else{
        
         // An already cut piece: every value is laid from the trigger time on, with no pre-trigger
         // part.
         time1 = new MillisecondIntervallPeriod(testDate,valueStoreTime);
        
         String infoStringNewLanguage = LocationTransform.getInstance().getLangValue("JChartPanelToolTipText","Messwert");
         TimeSeries s1 = new TimeSeries( infoStringNewLanguage );        
        
         for(int i = 0; i < preassurVal.length; i++){
           time1 = setMeaValueToTimeseries(i,preassurVal[i],time1,s1);
        }
      
       dataset = new TimeSeriesCollection();
       dataset.addSeries(s1);    
       
       ChartTools.clearMeassurementValues();      
    }            
      
         
    return dataset;
  }
  
  /**
   * Lays every value on consecutive IntervallPeriode steps from the stored start time, with
   * ChartTools holding the values meanwhile so smoothing can read neighbours by index.
   */
  private XYDataset createDataSetZKM(DruloMesurement mesurement){
    
    flagMulti = false;
    float[] preassurVal = mesurement.getMeasuredValues();
    Date testDate = mesurement.getMeasuredStoreInfo().getStartTime();
    long dateSubIntervall = mesurement.getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds() *1000;
    
    RegularTimePeriod time = new IntervallPeriode(testDate,dateSubIntervall);
    
    String infoStringNewLanguage = LocationTransform.getInstance().getLangValue("JChartPanelToolTipText","Messwert");
    TimeSeries s1 = new TimeSeries(infoStringNewLanguage);
    
   ChartTools.setMeassurementValues(preassurVal);
    
    for(int i = 0; i < preassurVal.length; i++){
      time = setMeaValueToTimeseries(i,preassurVal[i],time,s1);     
    }
         
    TimeSeriesCollection dataset = new TimeSeriesCollection();
    dataset.addSeries(s1);
     
    ChartTools.clearMeassurementValues();        
    return dataset;
  }
  
  //Creates a chart      
  private JFreeChart createChart(XYDataset dataset) {
      
    // Builds the plot for the current chartScaleMode and flagMulti; the range axis label comes
    // from the scale mode, looked up through LocationTransform with a default text.
    JFreeChart chart = null;
    String infoString = "";
    
    if(chartScaleMode == CHART_SCALE_PREASSURE){
      infoString = LocationTransform.getInstance().getLangValue("JChartPanelRangeText","Druck ( Bar )");
    
    }if(chartScaleMode == CHART_SCALE_PREASSURE_IN_MILLI_BAR){
      infoString = LocationTransform.getInstance().getLangValue("JChartPanelRangeTextMilliBar","Druck ( mBar )");
    
    }
    else if (chartScaleMode == CHART_SCALE_HEIGHT){
      infoString = LocationTransform.getInstance().getLangValue("JChartPanelRangeTextHeight","H\u00f6he ( Meter )");
    }
   
    
    String infoStringNewLanguage = LocationTransform.getInstance().getLangValue("JChartPanelDomainText","Zeit");
    // Single chart: blue line, date and number tooltip, three decimals on the range axis except in
    // millibar mode, and an initial window of the first 20 values, or all values when fewer than
    // 20. A one-item series gets no explicit range.
    if(this.flagMulti == false){
      chart = ChartFactory.createTimeSeriesChart("",infoStringNewLanguage, infoString,dataset,
                                                 false,true,false);
      
    XYPlot plot = (XYPlot) chart.getXYPlot();
     
    plot.setBackgroundPaint(Color.white);
    plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
    plot.setDomainGridlinePaint(Color.LIGHT_GRAY);
    XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
    renderer.setSeriesPaint(0,Color.blue);
    renderer.setBaseToolTipGenerator
    (new StandardXYToolTipGenerator("{0}: ({1}, {2})",
     new SimpleDateFormat(" dd.MM.yy | HH:mm:ss "), new DecimalFormat(" ##,###.### ")));
    NumberAxis axisNavi = (NumberAxis)plot.getRangeAxis();
  
    if(chartScaleMode != CHART_SCALE_PREASSURE_IN_MILLI_BAR){
   axisNavi.setNumberFormatOverride(new DecimalFormat("###.000"));
    }
    
           DateAxis verterX = (DateAxis)plot.getDomainAxis(0);
            
          //anfangs hoechstens die ersten 20 Messwerte zeigen
          if(dataset.getItemCount(0) < 20){
  
            if(dataset.getItemCount(0) != 1){
            verterX.setRange((((TimeSeriesCollection)dataset).getStartX(0,0).doubleValue()),
            ((TimeSeriesCollection)dataset).getStartX(0, dataset.getItemCount(0)-1).doubleValue());
            }
  
            }else{
          verterX.setRange((((TimeSeriesCollection)dataset).getStartX(0,0).doubleValue()),
          ((TimeSeriesCollection)dataset).getStartX(0, 19).doubleValue());
            }

          
          plot.setDomainAxis(0, verterX);
          plot.mapDatasetToDomainAxis(0, 0);
          chart.removeLegend();
         }else{
    
           // Overlay chart: each series is labelled at its last point with serial number and
           // identifier and drawn in the colour chosen in createDataSet.
           chart = ChartFactory.createTimeSeriesChart("", infoStringNewLanguage, infoString,dataset,
                                                false,true,false);
           XYPlot plot = (XYPlot) chart.getXYPlot();
           plot.setBackgroundPaint(Color.white);
           plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
           plot.setDomainGridlinePaint(Color.LIGHT_GRAY);
           
           int length = dataset.getSeriesCount();
           XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
           
           //Annotation am Ende jeder Serie
            for(int i = 0; i < length; i++  ){
         
            if(dataset instanceof TimeSeriesCollection){
         
              OverlaySeriesV2 series = (OverlaySeriesV2)((TimeSeriesCollection)dataset).getSeries(i);
              double x =dataset.getX(i,dataset.getItemCount(i)-1).doubleValue();
              double y =dataset.getY(i,dataset.getItemCount(i)-1).doubleValue();
              XYTextAnnotation annotation = new XYTextAnnotation("Drulo Nr. " + series.getDruloMeasurement().getDruloSerialNumber() +
                                                               ": " + series.getDruloMeasurement().getIdentifier(),x,y);
              annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
              plot.addAnnotation(annotation);
              renderer.setSeriesPaint(i, series.getSeriesColor());
            }
          }
          renderer.setBaseToolTipGenerator
          (new StandardXYToolTipGenerator("{0}: ({1}, {2})",
          new SimpleDateFormat(" dd.MM.yy | HH:mm:ss "), new DecimalFormat(" ##,###.### ")));
          NumberAxis axisNavi = (NumberAxis)plot.getRangeAxis();
   
     axisNavi.setNumberFormatOverride(new DecimalFormat("###.000"));
      
      plot.mapDatasetToDomainAxis(0, 0);
      chart.removeLegend();
    }
         

	  return chart;
     }  
      

  /**
   * Get the coordinates for event point, reference mouse event
   */
  private Point2D.Double getCharCoordinates(java.awt.event.MouseEvent e) {
    
    //get Panel known offset x and y
    
    int cursorX = e.getX();  
    // The screen point is turned into Java2D space and then into axis values using the data area
    // from the last rendering; callers only read the x value, a time in milliseconds.
    int cursorY = e.getY();  
            
    //Java2D point
    Point2D p = chartPanel.translateScreenToJava2D(new Point(cursorX,cursorY));
    //get DataCoordinate
    XYPlot plot = (XYPlot) chart.getPlot();
          
    ValueAxis xaxis = plot.getDomainAxis();
    ValueAxis yaxis = plot.getRangeAxis();
        
    Rectangle2D plotArea = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();
          
    RectangleEdge xAxisEdge = plot.getDomainAxisEdge();
    RectangleEdge yAxisEdge = plot.getRangeAxisEdge();
                
    double xDataValue = xaxis.java2DToValue((double) p.getX(),
    plotArea, xAxisEdge);
    double yDataValue = yaxis.java2DToValue((double) p.getY(),
    plotArea, yAxisEdge);
    
    return(new Point2D.Double(xDataValue, yDataValue));
  
   }

  /**
   * Turning editing off hides the crosshair and drops an unfinished interval while keeping stored
   * ones, then reports the cut sub-measurements to the listener; this opens a JDO transaction and
   * advances druloMeasureCount. Needs a chart.
   */
  public void setEditingMode(boolean editingMode){
    
    this.editingMode = editingMode;
   
    if ( this.editingMode == false){
      
       XYPlot  plot = (XYPlot) chart.getPlot();
       plot.setDomainCrosshairVisible(false);
      
      if(target != null){
          
          plot.clearDomainMarkers();
          for (IntervalMarker iMark: markerMapEditing.values())
            plot.addDomainMarker(iMark, Layer.BACKGROUND);
          
       target = null;
       
      }
      
      if(this.actionEditingMarker != null)
        this.actionEditingMarker.actionPreformedGetEditingMarker(getIntervallMeasurements());
          
    }else
      ((XYPlot) chart.getPlot()).setDomainCrosshairVisible(true);

  
  }

  /**
   * Turning computing off also discards both stored intervals, so a half-done pressure calculation
   * starts over.
   */
  public void setComputingMode(boolean mode){
      this.computingMode = mode;
      if ( this.computingMode == false){
      
       XYPlot plot = (XYPlot) chart.getPlot();
       plot.setDomainCrosshairVisible(false);
       plot.clearDomainMarkers();
       markerMapCompute.clear();        
       target = null;
    
      }else
      ((XYPlot) chart.getPlot()).setDomainCrosshairVisible(true);
  }
 
  /**
   * Turning exporting off drops the export interval and disables the listener's export action.
   */
  public void setExportingMode(boolean mode){
      this.exportingMode = mode;
      if ( this.exportingMode == false){
      
       XYPlot plot = (XYPlot) chart.getPlot();
       plot.setDomainCrosshairVisible(false);
       plot.clearDomainMarkers();      
       target = null;
       exportingMarker = null;
       
       if(this.actionEditingMarker != null){
        actionEditingMarker.actionPreformedSetExportEnabled(false);
       }
    
      }else
      ((XYPlot) chart.getPlot()).setDomainCrosshairVisible(true);
  }
  
  /**
   * Only takes effect at the next chart build.
   */
  public void showMesspunkte(boolean showMeSpunkte){
        this.messpunkte = showMeSpunkte;
    
      
  }
  
  public void showLimitMarker(boolean limitMarker){
    
      this.limitMarker = limitMarker;
  }
  
  public boolean isEditingMode(){
    return this.editingMode;
  }
  
  public boolean isComputingMode(){
      return this.computingMode;
  }
  
  public boolean isExportingMode(){
    return this.exportingMode;
  }
  
  public boolean isMesspunkte(){
      return this.messpunkte;
  }
  
  public boolean isEditingMakerSet(){

    if (this.markerMapEditing.isEmpty()){
      return false;
    }
    
    return true;
  }

  /**
   * False only while exporting with an interval still open; it is true when no export interval
   * exists at all.
   */
  public boolean isExportMakerSet(){

    if (this.exportingMode && target != null){
      return false;
    }
    
    return true;
  }
  
  
  public JSlider getJSlider(){
     return this.hSlid;
  }
  
  public Date getMessungStartDate(){
     return this.messStartDate;
  }
  
  public Date getMessungStopDate(){
      return this.messStopDate;
  }
  
  /**
   * A stored delta above -1000000000 counts as computed; needs a measurement to be set.
   */
  public boolean isComputingMakerSet(){
      if(measurDrulo.getPressureDelte() > -1000000000)
          return true;
      
      return false;
  }
  
  
  /**
   * Cuts the export interval out of each overlay series. Times come from the series' first,
   * possibly shifted, period plus i intervals; values strictly inside the interval are copied into
   * a new DruloMesurement with the original's metadata and the series' time offset. Start 10:00,
   * 60000 ms and an interval 10:02:30 to 10:05:30 select items 3 to 5. Returns null unless
   * exporting with a finished interval.
   */
  public ExportOverlayDruloMeasurment[] getExportIntervallMeasurement(){
    
    if(this.exportingMarker != null && this.exportingMode ){
     
     IntervalMarker interval = this.exportingMarker;
     
     Date goalStartDate = new Date((long)Math.min(interval.getStartValue(), interval.getEndValue()));
     Date goalStoppDate = new Date((long)Math.max(interval.getStartValue(), interval.getEndValue()));
     
     TimeSeriesCollection dataset = (TimeSeriesCollection)chart.getXYPlot().getDataset(0);
     ExportOverlayDruloMeasurment[] series = new ExportOverlayDruloMeasurment[dataset.getSeriesCount()];
     int currentPosition = 0;
 
     for(OverlaySeriesV2 iSeries : (List<OverlaySeriesV2>)dataset.getSeries()){
       
   	   IntervallPeriode pP = (IntervallPeriode)iSeries.getDataItem(0).getPeriod();   
   	 //return the Marker as a sub measurement
       float[] dMeasure = iSeries.getDruloMeasurement().getMeasuredValues();   
       
       long interval1 = pP.getIntervallTime();
       int pcountStart = 1;
       int pcountStop = 0 ;
       Date startDate =  pP.getStartDate();
       long currentStartPeriode = -1;
       long currentStoppPeriode = 0;
       
       for(int i = 0 ;i < dMeasure.length; i++){

           long currentPeriode = startDate.getTime() + interval1 * i;  
           
           if(goalStartDate.getTime() < currentPeriode && currentPeriode < goalStoppDate.getTime()){
             
             if(currentStartPeriode == -1){
               
               currentStartPeriode = currentPeriode;
               pcountStart = i;   
             }
             pcountStop = i;
             currentStoppPeriode = currentPeriode;
           }
     }
    
     // With no value inside, start 1 and stop 0 give length 0; that series is skipped and its slot
     // at the end of the array stays null.
     float[] exportMeasuremnts = new float[(pcountStop - pcountStart) + 1 ];
     
     if(exportMeasuremnts.length > 0){
      System.arraycopy(dMeasure, pcountStart, exportMeasuremnts, 0, exportMeasuremnts.length);    
      
     //new values with new start and stop indexes
    
     DruloMesurement inMeasure = iSeries.getDruloMeasurement();
   	 
            
     DruloIntervalTime iTime = new DruloIntervalTime();
     iTime.setHour(inMeasure.getMeasuredStoreInfo().getIntervallTime().getHour());
     iTime.setMinute(inMeasure.getMeasuredStoreInfo().getIntervallTime().getMinute());
     iTime.setSecond(inMeasure.getMeasuredStoreInfo().getIntervallTime().getSecond());
   	
   	DruloMeasuredStoreInfo info = 
   		new DruloMeasuredStoreInfo(new Date(currentStartPeriode), new Date(currentStoppPeriode),iTime,
                       -1, -1, exportMeasuremnts.length , inMeasure.getMeasuredStoreInfo().getBatteryVoltage(),
                       		inMeasure.getMeasuredStoreInfo().getAirPressureStart(), 
                       			inMeasure.getMeasuredStoreInfo().getAirPressureStop());
            
        DruloMesurement returMeasure = new DruloMesurement(info, exportMeasuremnts);
        returMeasure.setDruloSerialNumber(inMeasure.getDruloSerialNumber());
   	 	returMeasure.setIdentifier(inMeasure.getIdentifier());
   	 	returMeasure.setInfo(inMeasure.getInfo());
   	 	returMeasure.setPressureDelte(inMeasure.getPressureDelte());
   	 	returMeasure.setPressureEnd(inMeasure.getPressureEnd());
   	 	returMeasure.setPressureStart(inMeasure.getPressureStart());
   	 	returMeasure.setPressureSensor(inMeasure.getPressureSensor());
 
   	 	
   	 	series[currentPosition] = new ExportOverlayDruloMeasurment(returMeasure, iSeries.getTimeOffset());
   	 	currentPosition++;
      }  
   	
    }
    return series;

   }
    
    return null;
  }
  
  
  /**
   * Picks the cutting method by which store info the measurement has; null when there is no
   * measurement, no info or no editing interval.
   */
  public DruloMesurement[] getIntervallMeasurements(){
    
    if(this.measurDrulo != null){
      
      if(this.measurDrulo.getMeasuredStoreInfo() != null)
        return this.getIntervallMeasureZKM(this.measurDrulo.getMeasuredStoreInfo());
      
      else if(this.measurDrulo.getMeasuredStoreInfoEKM() != null)
        return this.getIntervallMeasureEKM(this.measurDrulo.getMeasuredStoreInfoEKM());   
      
      return null;
    } 
    
    return null;  
  
  }
  
  /**
   * Cuts each editing interval, in key order, out of the measured values, timing item i as the
   * stored start plus i intervals and keeping those strictly inside. Each piece gets a new plain
   * store info and an identifier built from its first time. Slots are filled only for non-empty
   * pieces, so empty ones leave nulls at the end.
   */
  private DruloMesurement[] getIntervallMeasureZKM(DruloMeasuredStoreInfo  measurDruloStoreInfo ){
     
    if(!this.markerMapEditing.isEmpty() && measurDruloStoreInfo != null){

      DruloMesurement[] iMesurments = new DruloMesurement[this.markerMapEditing.size()];
       
      Date zIntervallStartDate = measurDruloStoreInfo.getStartTime();
   
      // intervall is cast to whole seconds before the multiplication to milliseconds.
      long intervallTime = (long)this.intervall * 1000;
    
      int index = 0;
      ArrayList countedMarkers = new ArrayList<Integer>(this.markerMapEditing.keySet());  
      Collections.sort(countedMarkers);
      Iterator<Integer> iter= countedMarkers.iterator();
      
      PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
      pm.currentTransaction().begin();
      while(iter.hasNext()){
        
          
          Integer countMarker = iter.next();
          IntervalMarker iMark = this.markerMapEditing.get(countMarker);
          
           float[] dMeasure = this.measurDrulo.getMeasuredValues();   
           DruloMesurement retMeasure = null;
    
           long dStart = -1;
           int pcountStart = 1;
           int pcountStop = 0;
           long dStop = 0;
           
           Date start = new Date((long)Math.min(iMark.getStartValue(), iMark.getEndValue()));
           Date stop = new Date ((long)Math.max(iMark.getStartValue(), iMark.getEndValue()));
             
        
        for(int i = 0 ;i < dMeasure.length ; i++){
              
           long currentPeriode = zIntervallStartDate.getTime() + intervallTime * i;  
           
              if( start.getTime() < currentPeriode && currentPeriode < stop.getTime()){
                  
                  if(dStart == -1){
                  
                    dStart = currentPeriode;
                    pcountStart = i;           
                  
                  }
                  
                pcountStop = i;
                dStop = currentPeriode;
                
                } 
              
            }
          //Ausschnitt in CurrentDruloMeasure
          float[] errechnetMeasurments = new float[(pcountStop - pcountStart) + 1 ];
          
          if(errechnetMeasurments.length > 0){
          System.arraycopy(dMeasure, pcountStart, errechnetMeasurments, 0, errechnetMeasurments.length);    
           
           DruloIntervalTime iTime = new DruloIntervalTime();
                      iTime.setHour(this.measurDrulo.getMeasuredStoreInfo().getIntervallTime().getHour());
                      iTime.setMinute(this.measurDrulo.getMeasuredStoreInfo().getIntervallTime().getMinute());
                      iTime.setSecond(this.measurDrulo.getMeasuredStoreInfo().getIntervallTime().getSecond());
           
           DruloMeasuredStoreInfo info = 
               new DruloMeasuredStoreInfo(new Date(dStart),new Date(dStop),iTime,
                       -1, -1, errechnetMeasurments.length , this.measurDrulo.getMeasuredStoreInfo().getBatteryVoltage(),
                       this.measurDrulo.getMeasuredStoreInfo().getAirPressureStart(), 
                       this.measurDrulo.getMeasuredStoreInfo().getAirPressureStop());
           
              info.setLiquidTight(this.measurDrulo.getMeasuredStoreInfo().getLiquidTight());
              info.setChartScaleMode(this.measurDrulo.getMeasuredStoreInfo().getChartScaleMode());
            
           retMeasure = new DruloMesurement(info , errechnetMeasurments);
           retMeasure.setDruloSerialNumber(this.measurDrulo.getDruloSerialNumber()); 
           retMeasure.setPressureSensor(this.measurDrulo.getPressureSensor());
           retMeasure.setInfo(this.measurDrulo.getInfo());
           retMeasure.setIdentifier(this.getSubMeasurementIdentifire(dStart));
                     
           iMesurments[index] = retMeasure;
           index++;
           druloMeasureCount++;        
        
          }
       }
     pm.currentTransaction().commit();
    return iMesurments;
    }
    
      return null;

  }
  
  /**
   * Cuts each editing interval from the plotted series 0 rather than from the stored values:
   * points strictly inside are collected, times 1000, with their first and last times as the new
   * trigger times. Each piece is marked CUTED_EKM_MEASUREMENT so it is not cut again when charted.
   */
  private DruloMesurement[] getIntervallMeasureEKM( DruloMeasuredStoreInfoEKM info ){
      
        if(!this.markerMapEditing.isEmpty() && info != null){
          long dStart = 0;
          long dStop = 0;
          int pcountStart = 0;
          int globalSize = 0;
            
            XYDataset dataset = chart.getXYPlot().getDataset();
            for(int i = 0; i < dataset.getSeriesCount() ; i++  ){

              globalSize += dataset.getItemCount(i);
            }          
            
            DruloMesurement[] iMesurments = new DruloMesurement[this.markerMapEditing.size()];  
          
            ArrayList countedMarkers = new ArrayList<Integer>(this.markerMapEditing.keySet());
            Collections.sort(countedMarkers);
            Iterator iter= countedMarkers.iterator();
          
            PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
            pm.currentTransaction().begin();
            while(iter.hasNext()){
            
            Integer iKey= (Integer)iter.next();
            IntervalMarker marker = markerMapEditing.get(iKey);
                   
            double markerStart = Math.min(marker.getStartValue(), marker.getEndValue());
            double markerStop = Math.max(marker.getStartValue(), marker.getEndValue());
                      
            int fragment = 0;
            
                    float[] erneMeasure = new float[globalSize];
                    for(int i = 0;i < globalSize;i++){
                            
                            double dataY = dataset.getXValue(0,i);
                                
                                if(markerStart < dataY && dataY < markerStop){
                                 // The plotted value times 1000, which equals the raw stored value
                                 // in bar mode only.
                                 erneMeasure[fragment] = (float)(dataset.getYValue(0, i) * 1000);                                      
                                  
                                  if(dStart == 0) dStart =(long) dataset.getXValue(0,i); 
                                    dStop = (long) dataset.getXValue(0,i);
                                     
                                     fragment ++;
                                }  
                  }

              if(fragment > 0){
              //Stelle ein passendes Array zusammen
                float[] retMeasureMent = new float[fragment];
                System.arraycopy(erneMeasure,0,retMeasureMent,0,fragment);
                DruloMeasuredStoreInfoEKM measurDruloStoreInfo = new DruloMeasuredStoreInfoEKM();
                measurDruloStoreInfo.setStartTime(info.getStartTime());
                measurDruloStoreInfo.setEndTime(info.getEndTime());
                measurDruloStoreInfo.setStartTriggerTime(new Date(dStart));
                measurDruloStoreInfo.setEndTriggerTime(new Date(dStop));
                measurDruloStoreInfo.setLimitMin(info.getLimitMin());
                measurDruloStoreInfo.setLimitMax(info.getLimitMax());
                measurDruloStoreInfo.setBatteryVoltage(info.getBatteryVoltage());
                measurDruloStoreInfo.setExternalBatteryVoltage(info.getExternalBatteryVoltage());
                measurDruloStoreInfo.setStartPointerAddress(0);
                measurDruloStoreInfo.setEndPointerAddress(0);
                measurDruloStoreInfo.setMeasuredValueCount(retMeasureMent.length);
                measurDruloStoreInfo.setIntervallMess(info.getIntervallMess());
                measurDruloStoreInfo.setIntervallSave(info.getIntervallSave());
                measurDruloStoreInfo.setLfdTriggerNr(info.getLfdTriggerNr());
                
                DruloMesurement retMeasure = new DruloMesurement(measurDruloStoreInfo, retMeasureMent);
                retMeasure.setDruloSerialNumber(this.measurDrulo.getDruloSerialNumber());
                retMeasure.setPressureSensor(CUTED_EKM_MEASUREMENT);
                retMeasure.setInfo(this.measurDrulo.getInfo());
                retMeasure.setIdentifier(this.getSubMeasurementIdentifire(dStart));
                
                // pcountStart is reused as the output slot index and rises only for non-empty
                // pieces.
                iMesurments[pcountStart] = retMeasure;
                pcountStart++;
                druloMeasureCount++;
                dStart = 0;
                dStop = 0;
              }
                    }
                pm.currentTransaction().commit();
                return iMesurments;
                      
        }
            return null;
        
  }
  
  /**
   * Keeps the identifier text before its first colon, which must be present, adds "/Sub-" and the
   * counter, then the short date and time: "M1: x" with counter 2 becomes "M1/Sub-2: " plus the
   * date.
   */
  private String getSubMeasurementIdentifire(long startDateInMillis){
      
      String info = this.measurDrulo.getIdentifier();
      DateFormat f = DateFormat.getDateTimeInstance(SimpleDateFormat.SHORT,SimpleDateFormat.SHORT);
      
    String mainString = info.substring(0,info.indexOf(":"));
    mainString = mainString + "/Sub-" + druloMeasureCount ;
    
    return mainString + ": " + f.format(new Date(startDateInMillis));
  }
    
  
 /**
  * Averages the plotted values whose time lies strictly inside the interval, 0 when none does, and
  * returns it times 1000: values 1.2 and 1.4 give 1300.
  */
 private double getMiddelFromPreassure(final double startDate,final double stoppDate){
    
    int globalSize = 0;
    double summary = 0;
    int averageBundleSum = 0;
    double returnWert;
    
    XYDataset dataset = chart.getXYPlot().getDataset();
    for(int i = 0; i < dataset.getSeriesCount() ; i++  ){
      
      globalSize += dataset.getItemCount(i);
    }          

    for(int i = 0; i < globalSize ;i++){
             
        double firstGoal = dataset.getXValue(0,i);
        
        double anotherGoal = dataset.getXValue(0,i);
        
        if(Math.min(startDate, stoppDate) < firstGoal && anotherGoal < Math.max(startDate, stoppDate)){
            
            summary =  summary + dataset.getYValue(0, i);  
            averageBundleSum ++;
        }  
                 
        }
       
    if(averageBundleSum > 0)
        returnWert = summary / averageBundleSum;
    else
        returnWert = 0.0d;

    return returnWert * 1000 ;
    
  }

  /**
   * Places the measurement summary once above the plot, at the middle of the time span and the
   * highest value of series 0; it clears all other annotations and is skipped when the text has
   * not changed.
   */
  public void addChartDiscription(DruloMesurement mesurement){
    
    XYPlot plot =  chart.getXYPlot();
    String newDiscription = this.buildChartDiscription(mesurement);
    
    if(!this.anotationDiscription.equals(newDiscription)){
      anotationDiscription = newDiscription ;
      plot.clearAnnotations();           
      double x = (plot.getDataset().getX(0,0).doubleValue() )+((plot.getDataset().getX(0,plot.getDataset().getItemCount(0)-1).doubleValue()) - plot.getDataset().getX(0,0).doubleValue())/2;
         
      XYDataset dataSet = plot.getDataset();
      int sizeSeries = dataSet.getItemCount(0);
      double highestPoint = 0;
      for(int i= 0; i <sizeSeries;i++){
        if(highestPoint < dataSet.getYValue(0,i)){
          highestPoint = dataSet.getYValue(0,i);
        }
      }
      XYTextAnnotation annotation = new XYTextAnnotation(newDiscription,x,highestPoint);
      annotation.setTextAnchor(TextAnchor.CENTER);
      plot.addAnnotation(annotation);
     
    }
    
  }
  
  /**
   * Each of max, min and delta is added only when above -1, so unset values leave their part out;
   * a null measurement gives an empty string.
   */
  private String buildChartDiscription(DruloMesurement mesurement){
    
    if(mesurement != null){
      
      StringBuffer buff = new StringBuffer();
      DateFormat f = DateFormat.getDateTimeInstance(SimpleDateFormat.SHORT,SimpleDateFormat.SHORT);
      
      Date datum = null; 
      if(mesurement.getMeasuredStoreInfo() != null)
        datum  = mesurement.getMeasuredStoreInfo().getStartTime();
      else if(mesurement.getMeasuredStoreInfoEKM() != null)
        datum  = mesurement.getMeasuredStoreInfoEKM().getStartTriggerTime();
      
      if(datum != null){
      String infoStringNewLanguage = LocationTransform.getInstance().getLangValue("JChartPanelDiscriptionText","Messzeit: ");
      buff.append(infoStringNewLanguage).append(f.format(datum)).append(";");
      }
      
      float max = mesurement.getPressureStart();
      String min = " ";
      String delta = " ";

      if(max > -1){
        buff.append(" [max p: ").append(max).append(";");
      }
        
        
        float minimum = mesurement.getPressureEnd();
        
        if(minimum > -1 ){
          min = Float.toString(minimum);
          buff.append(" min p: ").append(min).append(";");
        }
        
        float maxMinDelta = mesurement.getPressureDelte();
        
        if(maxMinDelta > -1){
          delta = Float.toString(maxMinDelta);
          buff.append(" delta p: ").append(delta).append("]");
        }
      return buff.toString();

    }
    return "";
    
  }
  
  /**
   * Drops finished and open editing intervals together with every other domain marker.
   */
  public void removeEditingMarker(){
   
    XYPlot plot = (XYPlot)chart.getPlot();
    plot.clearDomainMarkers();
    markerMapEditing.clear();
    target = null;
  }

  /**
   * Passes the Printable call to the chart panel, so the return value follows that contract.
   */
  public int printChart(Graphics pg,PageFormat pf,int pageNr){
    return chartPanel.print(pg,pf,pageNr);    
  }
  
  /**
   * Auto-ranges both axes; a single EKM chart with values then starts its range axis at zero,
   * matching the limit line layout.
   */
  public void zoomToAutorange(){
    
    JFreeChart localChart = chartPanel.getChart();
    
    if(localChart != null && localChart.getPlot() instanceof XYPlot){
      
      localChart.getXYPlot().getDomainAxis().setAutoRange(true);
      localChart.getXYPlot().getRangeAxis().setAutoRange(true);

      if(!this.flagMulti && this.measurDrulo != null && this.measurDrulo.getMeasuredStoreInfoEKM() != null &&
              this.measurDrulo.getMeasuredStoreInfoEKM().getMeasuredValueCount() > 0){
        localChart.getXYPlot().getRangeAxis().setLowerBound(0);
      
      }
    }
  }
  
  /**
   * Scales the domain around the time at the centre of the data area: factor 0.5 on a 600000 ms
   * range leaves 300000 ms around that centre; factor 1 changes nothing.
   */
  public void zoomHorizontal(double rangeFactor){
    
   JFreeChart localChart = chartPanel.getChart();
   ChartRenderingInfo info = chartPanel.getChartRenderingInfo();
   double x = info.getPlotInfo().getDataArea().getCenterX();
   
    if(localChart.getPlot() instanceof XYPlot){
      
      XYPlot plot = (XYPlot)localChart.getPlot();
      ValueAxis domainAxis = plot.getDomainAxis();
      
      if(domainAxis != null){
        double x1 = domainAxis.java2DToValue((float)x,info.getPlotInfo().getDataArea() ,plot.getDomainAxisEdge()); 
        
        if (rangeFactor < 1) {
        
          domainAxis.resizeRange(rangeFactor,x1);
          
         } 
        else if (rangeFactor > 1) {
        
          domainAxis.resizeRange(rangeFactor,x1 );
          
        }
      }
    }    
  }
  
  /**
   * Same as zoomHorizontal for the value axis, anchored at the value at the vertical centre.
   */
  public void zoomVertical(double rangeFactor){
    
    JFreeChart localChart = chartPanel.getChart();
    ChartRenderingInfo info = chartPanel.getChartRenderingInfo();
    double y = info.getPlotInfo().getDataArea().getCenterY();
    
    if(localChart.getPlot() instanceof XYPlot){
      
      XYPlot plot = (XYPlot)localChart.getPlot();
      ValueAxis rangeAxis = plot.getRangeAxis();
      
      if(rangeAxis != null){
        
        double y1 = rangeAxis.java2DToValue((float)y,info.getPlotInfo().getDataArea() ,plot.getRangeAxisEdge()); 
        
        if (rangeFactor < 1) {
        
          rangeAxis.resizeRange(rangeFactor,y1);
          
         } 
        else if (rangeFactor > 1) {
        
          rangeAxis.resizeRange(rangeFactor,y1 );
          
        }
      }
    }        
  }

  /**
   * In single mode with a listener, finds the largest and smallest value whose point lies inside
   * both visible axis ranges, 0 when none does, and reports them with their difference. Each scale
   * case turns the plotted value back into raw/1000: in height mode with density 1000 a plotted
   * 100 gives 100 / 1000 * 9806.6 / 100 = 9.8066.
   */
  public void axisChanged(AxisChangeEvent event){
     
    if(flagMulti == false ){
      
      int globalSize = 0;
      XYPlot plt = chart.getXYPlot();
      XYDataset dataset =  plt.getDataset();
      for(int i = 0; i < dataset.getSeriesCount() ; i++  ){

        globalSize += dataset.getItemCount(i);
      }
    
        ValueAxis timeAxis = plt.getDomainAxis();
        ValueAxis preaAxis = plt.getRangeAxis();
    
        absoluteMax = 0d;
        // Starts the minimum far above any expected value so the first visible point replaces it.
        absoluteMin = 30000000d;
        
        boolean flgMinimum = false;
        boolean flgMaximum = false;
        
         if(this.actionEditingMarker!=  null){
           
           //Minimum und Maximum der sichtbaren Messwerte
           for(int i = 0; i < globalSize ;i++){
                if(timeAxis.getRange().contains(dataset.getXValue(0,i)) && preaAxis.getRange().contains(dataset.getYValue(0,i))){ 
                    
                    if(dataset.getYValue(0,i)> absoluteMax){
                      absoluteMax = dataset.getYValue(0,i);
                      flgMaximum = true;
                    }
                    
                    if(dataset.getYValue(0,i)< absoluteMin){
                      absoluteMin = dataset.getYValue(0,i);
                      flgMinimum = true;
                    }
                }
           }  
            
         if(flgMinimum == false)
            absoluteMin = 0d;
         
         if(flgMaximum == false)
            absoluteMax = 0d;
         
         switch(this.chartScaleMode){
            
            case CHART_SCALE_HEIGHT:
                          absoluteMax = (((absoluteMax / 1000) * (liquidTight * ACCELERATION_OF_GRAVITY)) / 100);
                          absoluteMin = (((absoluteMin / 1000) * (liquidTight * ACCELERATION_OF_GRAVITY)) / 100);
                          break;
             
            case CHART_SCALE_PREASSURE_IN_MILLI_BAR: 
                          absoluteMax = absoluteMax / 1000d;
                          absoluteMin = absoluteMin / 1000d; 
                          break; 
            
            default:     
                          break;
                  
         }
         
        actionEditingMarker.actionPreformedAddAbsolutePreassureComputingResult(this.measurDrulo,new PreassureAddOnInfo(
                                                                                                                         absoluteMax,
                                                                                                                         absoluteMin,
                                                                                                                         absoluteMax - absoluteMin,
                                                                                                                         this.chartScaleMode)
                                                                               );
        
      }
    }
    return;
  }

  /**
   * Maps each scale menu item to its scale mode; the popup creates these items before any of them
   * can fire.
   */
  public void actionPerformed(java.awt.event.ActionEvent actionEvent){
    
      if(actionEvent.getSource() == this.scale1)
        changeChartScaling(CHART_SCALE_PREASSURE);
      
      if(actionEvent.getSource() == this.scale11)
        changeChartScaling(CHART_SCALE_PREASSURE_IN_MILLI_BAR);
      
      
      if(actionEvent.getSource() == this.scale2)
        changeChartScaling(CHART_SCALE_HEIGHT);
      
  }
  
  /**
   * Stores the new scale mode in the measurement info in a JDO transaction and rebuilds the chart
   * through setChart, so the change persists; choosing the current mode does nothing.
   */
  private void changeChartScaling(final int targetChartScaling){
    
      if(this.measurDrulo != null){
                 
          if(this.measurDrulo.getMeasuredStoreInfo() instanceof DruloMeasuredStoreInfo){
            
            DruloMeasuredStoreInfo zkm = (DruloMeasuredStoreInfo)this.measurDrulo.getMeasuredStoreInfo();
            
            if(zkm.getChartScaleMode() != targetChartScaling){
              
              PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
              pm.currentTransaction().begin();
              zkm.setChartScaleMode(targetChartScaling);
              pm.currentTransaction().commit();
              setChart(this.measurDrulo,this.actionEditingMarker);
            }
          
          }else if(this.measurDrulo.getMeasuredStoreInfoEKM() instanceof DruloMeasuredStoreInfoEKM){
            
              DruloMeasuredStoreInfoEKM ekm = (DruloMeasuredStoreInfoEKM)this.measurDrulo.getMeasuredStoreInfoEKM();
            
            if(ekm.getChartScaleMode() != targetChartScaling){
              
              PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
              pm.currentTransaction().begin();
              ekm.setChartScaleMode(targetChartScaling);
              pm.currentTransaction().commit();
              setChart(this.measurDrulo,this.actionEditingMarker);
            }
          
          }
         
      }
    
  }
  
  public int getChartScaleMode(){
      return this.chartScaleMode;
  }
  
  /**
   * TimeSeries that also carries its measurement, colour, selected item, series start and time
   * offset; -1 marks values not yet set, and instances sort by startOfSeries.
   */
  private class  OverlaySeriesV2 extends TimeSeries implements Comparable<Object>{
    
    private int itemIndex = -1;
    private double startOfSeries = -1;
    private long timeOffset = -1;
    private DruloMesurement druloMeasurement = null;
    private Color seriesColor = Color.WHITE;

    public OverlaySeriesV2(final String str){
        
        super(str);
    }

    /**
     * Non-overlay objects compare as equal, so they keep their place when sorted.
     */
    public int compareTo(Object o){
         
      if(o instanceof OverlaySeriesV2){
          
        OverlaySeriesV2 series = (OverlaySeriesV2)o;          
        return new Double(this.startOfSeries).compareTo(new Double(series.getStartOfSeries()));
        
      }
      return 0;
    }
    
    public double getStartOfSeries(){
      return this.startOfSeries;
    }
    
    public void setStartOfSeries(final double offset){
      this.startOfSeries = offset;
    }
   
    public DruloMesurement getDruloMeasurement(){
      return this.druloMeasurement;
    }
    
    public void setDruloMeasurement(final DruloMesurement druloMeasure){
      this.druloMeasurement = druloMeasure;
    }
    
    public int getItemIndex(){
      return this.itemIndex;
    }
    
    public void setItemIndex(final int index){
      this.itemIndex = index;
    }   
    
    public long getTimeOffset(){
      return this.timeOffset;
    }
    
    public void setTimeOffset(final long offset){
    this.timeOffset = offset;
  }
    public Color getSeriesColor(){
    	return this.seriesColor;
    }
    
    /**
     * Only the first non-null colour is taken, because later calls find the colour no longer
     * white.
     */
    public void setSeriesColor(final Color col){
    	
    	
    		if(col != null && this.seriesColor.equals(Color.WHITE))
    			this.seriesColor = col;
    }
    
  }
  
  /**
   * Adds one value to the series in the current scale, reading the smoothed value from ChartTools
   * by index when an averaging depth is set, which requires ChartTools to hold this measurement's
   * values. A value of -999.0 is skipped, but the next period is still returned so later values
   * keep their times.
   */
  private RegularTimePeriod setMeaValueToTimeseries(int currPos,float value,RegularTimePeriod timePeriod,final TimeSeries series){
      
      //Fehlwerte werden uebersprungen
      if(value != -999.0f){
          
          if(this.chartScaleMode == CHART_SCALE_HEIGHT){
        
            if(ChartTools.getAverageDeep() > 0)
              series.add(timePeriod,((ChartTools.getMiddelValue(currPos)) * 100) / (liquidTight * ACCELERATION_OF_GRAVITY ) );
      
            else
              series.add(timePeriod,(value * 100) / (liquidTight * ACCELERATION_OF_GRAVITY ) );
      
          }else if(this.chartScaleMode == CHART_SCALE_PREASSURE_IN_MILLI_BAR){
              
            if(ChartTools.getAverageDeep() > 0)
              series.add(timePeriod,ChartTools.getMiddelValue(currPos) );
                
            else
              series.add(timePeriod,value);
            
          }else{
              
            if(ChartTools.getAverageDeep() > 0)
              series.add(timePeriod,ChartTools.getMiddelValue(currPos)/1000);
            
            else
              series.add(timePeriod,value / 1000);
            
          }
      
      }
      
      return timePeriod.next();
  }
  
  /**
   * Builds the right-click menu: a radio group for the three scales, preselected from
   * chartScaleMode, and a smoothing group with none and factors 5 to 100 in steps of 5. Each
   * smoothing item sets the shared ChartTools depth and rebuilds the chart.
   */
  private JPopupMenu createPopUpMenu(){
      
      JPopupMenu menu = new JPopupMenu();
      
      JMenu skalMenu = null;
      JMenu filterMenu = null;
      
      String infoString = LocationTransform.getInstance().getLangValue("JChartPanelPopUpMenue","Skalierung");
      skalMenu = new JMenu(infoString);
      
      String iString =  LocationTransform.getInstance().getLangValue("JChartPanelPopUpMenueItemOne","Druck in Bar");      
      scale1 = new JRadioButtonMenuItem(iString);
      scale1.addActionListener(this);
      
      iString =  LocationTransform.getInstance().getLangValue("JChartPanelPopUpMenueItemTwo","H\u00f6he");              
      scale2= new JRadioButtonMenuItem(iString);
      scale2.addActionListener(this);
      
      iString = LocationTransform.getInstance().getLangValue("JChartPanelPopUpMenueItemThree","Druck in mBar");
      this.scale11 = new JRadioButtonMenuItem(iString);
      scale11.addActionListener(this);
      
      ButtonGroup skalGroup = new ButtonGroup();
      skalGroup.add(scale1);
      skalGroup.add(this.scale11);
      skalGroup.add(scale2);
      skalMenu.add(scale1);
      skalMenu.add(scale11);
      skalMenu.add(scale2);
      
      if(chartScaleMode == CHART_SCALE_PREASSURE)
          scale1.setSelected(true);
      
      if(chartScaleMode == CHART_SCALE_HEIGHT)
          scale2.setSelected(true);
      
      if(chartScaleMode == CHART_SCALE_PREASSURE_IN_MILLI_BAR){
          this.scale11.setSelected(true);
      }
      
      infoString = LocationTransform.getInstance().getLangValue("JChartPanelPopUpMenueTwo","Kurvengl\u00e4ttung");
      filterMenu = new JMenu(infoString);
      ButtonGroup group2 = new ButtonGroup();
      
      iString = LocationTransform.getInstance().getLangValue("JChartPanelPopUpMenueTwoItemOne","keine");
      JRadioButtonMenuItem popUpItem = new JRadioButtonMenuItem(iString);
      popUpItem.setAction(new AbstractAction(iString){
                       public void actionPerformed(java.awt.event.ActionEvent actionEvent){
                       ChartTools.setAverageDeep(0);
                       setChart(measurDrulo,actionEditingMarker);  
                          }
      });
      group2.add(popUpItem);
      filterMenu.add(popUpItem);  
      popUpItem.setSelected(true);
      
      iString = LocationTransform.getInstance().getLangValue("JChartPanelPopUpMenueTwoItemTwo","Faktor:");
      
      // i from 1 to 20 gives the factors 5, 10, ... 100.
      for(int i = 1; i < 21; i++){
        final int index = i * 5;
        popUpItem = new JRadioButtonMenuItem(iString + " " + index);                        
                        popUpItem.setAction(new AbstractAction(iString + " " + index){
                    public void actionPerformed(java.awt.event.ActionEvent actionEvent){
                    ChartTools.setAverageDeep(index);
                    setChart(measurDrulo,actionEditingMarker);
                        }});
      if(ChartTools.getAverageDeep() == index)
        popUpItem.setSelected(true);
      
      group2.add(popUpItem);
      filterMenu.add(popUpItem);
      }

      // Walks the smoothing items in added order, item i standing for depth i * 5 (item 0 for
      // none), and selects the one matching the current depth.
      int  i = 0;
      Enumeration<AbstractButton> enumer1 = group2.getElements();
      while(enumer1.hasMoreElements()){
        
        AbstractButton button = enumer1.nextElement();
        
          if(i == 0){
              
            if(ChartTools.getAverageDeep() == i)
              button.setSelected(true);
            
          }else
            if(ChartTools.getAverageDeep() == i * 5)
              button.setSelected(true);
        
        i++;
      }
      
      menu.add(skalMenu);
      menu.add(filterMenu);
     
      return menu;
  }
  
  /**
   * Picks series colours from five fixed colours, wrapping around: index 7 gives 7 - 5 = 2,
   * orange.
   */
  public abstract static class ColorCooser{
    
    private static final Color[] CHART_COLOR_ARRAY = {Color.blue,
                                                      Color.red,
                                                      Color.orange,
                                                      Color.darkGray,
                                                      Color.magenta};
    
    public static Color getColor(int index){
        
        if(index > CHART_COLOR_ARRAY.length -1 )
            return getColor(index - CHART_COLOR_ARRAY.length);
        else
            return CHART_COLOR_ARRAY[index];
        
    }
    
  }

}
