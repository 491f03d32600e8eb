/*
 * Holds one shared set of inputs, filled through the setters, and checks whether a new
 * measurement's time span collides with any stored measurement. isValid_Ver1 takes the span end
 * from interval time times value count, and isValid_Ver2 takes it from the item's end time. Both
 * return true at the first collision, and also when the item, the date or the map is missing. With
 * a day or week period, spans are shifted in one-day or one-week steps, bounded by retry. Because
 * this is a singleton, the state persists between callers until reset, so the setters should all
 * be applied before each check.
 */
package View.Calendar;

import Model.Language.LocationTransform;
import Model.Utilitie.DruloUtilities;
import Model.com.Drulo.Connection.MeasuredParameterListItem;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class CheckDates {

	private static CheckDates instance = null;
	private MeasuredParameterListItem messItem = null;
	private HashMap<Date, Object> measurements = null;
	/**
	 * 0 compares the spans once; 100 keeps stepping until the shifted date passes the stored one;
	 * any other value allows retry + 1 steps.
	 */
	private int retry;
	private boolean dayPeriodSelected;
	private boolean weekPeriodSelected;
	private Date date;
	/**
	 * One day (24 * 60 * 60 * 1000 ms) and one week (seven days) in milliseconds, used as the
	 * period step sizes.
	 */
	private final long DURATIONDAY = 86400000;
	private final long DURATIONWEEK = 604800000;
	
	private CheckDates() {
		super();
	}
	
	public static synchronized CheckDates getInstance() {
		if (instance == null) {
			instance = new CheckDates();
		}
		
		return instance;
	}

	/**
	 * Clears every input so that a later check does not reuse the previous item, map or period
	 * flags.
	 */
	public void reset() {
		messItem = null;
		measurements = null;
		retry = 0;
		dayPeriodSelected = false;
		weekPeriodSelected = false;
		date = null;
	}

	public boolean isValid_Ver1() {
		
		return checkDate_V1();
	}

	public boolean isValid_Ver2() {
		
		return checkDate_V2();
	}

	private boolean checkDate_V1() {
		
		boolean ok = false;
		
		if (messItem != null) {
			if (date != null) {
				
				long start = 0;
				long end = 0;
				
				// Start time is in seconds and is turned into milliseconds; the end adds interval
				// time times value count, also scaled by 1000.
				start = (messItem.getStartTime() * 1000L);
				end = start;
				end += messItem.getIntervalTime() * messItem.getMeasuredValueCount() * 1000;
				
				// A span of a full day or longer is treated as a collision for a daily repeat, and
				// likewise for a week, without any per-measurement comparison.
				if (dayPeriodSelected) {
					
					
					if (checkDayOverlap(start, end)) {
						ok = true;
						return ok;
					}
				} 
				
				if (weekPeriodSelected) {
					
					if (checkWeekOverlap(start, end)) {
						ok = true;
						return ok;
					}
				}
				
				// Each stored value is cast to MeasuredParameterListItem, and its key is the date
				// that checkDateOverlap uses as the stepping reference.
				if (measurements != null) {
					Date[] vardate = measurements.keySet().toArray(new Date[0]);
					
					for (Date date : vardate) {
						MeasuredParameterListItem item = (MeasuredParameterListItem)measurements.get(date);
						long actStart = (item.getStartTime() * 1000L);
						long actEnd = actStart + item.getIntervalTime() * item.getMeasuredValueCount() * 1000;
						
						ok = checkDateOverlap(actStart, actEnd, start, end, date);
						
						if (ok) {
							return ok;
						} 
					}
				} else {
					// When there are no stored measurements, no date or no item, the result is
					// true without any span comparison.
					ok = true;
				}
			} else {
				ok = true;
			}
		} else {
			ok = true;
		}
		
		return ok;
	}
	
	private boolean checkDate_V2() {
		
		boolean ok = false;
		
		if (messItem != null) {
			if (date != null) {
				
				long start = 0;
				long end = 0;
				
				start = (messItem.getStartTime() * 1000L);
				// Subtracts DruloUtilities.getTimeInMillisFrom2000() from the end Date's epoch
				// milliseconds so that the end can be compared with the start.
				end = messItem.getEndTime().getTime() - DruloUtilities.getTimeInMillisFrom2000();
				
				if (dayPeriodSelected) {
					
					
					if (checkDayOverlap(start, end)) {
						ok = true;
						return ok;
					}
				} 
				
				if (weekPeriodSelected) {
					
					if (checkWeekOverlap(start, end)) {
						ok = true;
						return ok;
					}
				}
				
				if (measurements != null) {
					Date[] vardate = measurements.keySet().toArray(new Date[0]);
					
					for (Date date : vardate) {
						MeasuredParameterListItem item = (MeasuredParameterListItem)measurements.get(date);
						
						long actStart = (item.getStartTime() * 1000L);
						long actEnd = item.getEndTime().getTime() - DruloUtilities.getTimeInMillisFrom2000();
						
						ok = checkDateOverlap(actStart, actEnd, start, end, date);
						
						if (ok) {
							return ok;
						} 
					}
				} else {
					ok = true;
				}
			} else {
				ok = true;
			}
		} else {
			ok = true;
		}
		
		return ok;
	}
	
	/**
	 * 
	 * @param actStart
	 * @param actEnd
	 * @param start
	 * @param end
	 * @param messDate
	 * @return
	 */
	private boolean checkDateOverlap(long actStart, long actEnd, long start, long end, Date messDate) {
		
		boolean ok = false;
		
		// Without repeats, only the two spans as given are compared; with repeats but neither
		// period flag set, the result is false.
		if (retry == 0) {
			if (checkTimeOverlap(actStart, actEnd, start, end)) {
    			ok = true;
    			return ok;
    		}
		} else {
			
    		if (dayPeriodSelected) {
    			
    			Calendar actDate = new GregorianCalendar(LocationTransform.getInstance().getCurrentLocal());
    			actDate.setTime(messDate);
    			
    			Date copyOfDate = new Date(date.getTime());
    			
    			// The stored measurement is later than the reference date, so the new span moves
    			// forward one day at a time. With date Monday 00:00 and messDate Wednesday 00:00,
    			// the copy goes to Tuesday, Wednesday and then Thursday, where the loop stops, so
    			// offsets of 0, 1 and 2 days are tried.
    			if (retry == 100) {
    				
    				if (actDate.getTime().after(copyOfDate)) {
    					
    					while(true) {
    						
    						// Only offsets that lie within a day of the stored span are compared.
    						if ((actStart - start) < DURATIONDAY || (actEnd - end) < DURATIONDAY) {
    							if (checkTimeOverlap(actStart, actEnd, start, end)) {
    								ok = true;
    								return ok;
    							}
    						}
    						
    						copyOfDate.setTime(copyOfDate.getTime() + DURATIONDAY);
    						start += DURATIONDAY;
    						end += DURATIONDAY;
    						
    						if ((actDate.getTimeInMillis() + DURATIONDAY) <= copyOfDate.getTime()) {
    							break;
    						}
    					}
    				}
    				
    				// The stored measurement is earlier, so the stored span moves forward instead,
    				// until its date is at least one day past the reference date. When both dates
    				// are equal, neither branch runs and the result is false.
    				if (actDate.getTime().before(copyOfDate)) {
    					
    					while(true) {
    						
    						if ((start - actStart) < DURATIONDAY || (end - actEnd) < DURATIONDAY) {
    							if (checkTimeOverlap(actStart, actEnd, start, end)) {
    								ok = true;
    								return ok;
    							}
    						}

    						actDate.set(Calendar.DATE, actDate.get(Calendar.DATE) + 1);
    						actStart += DURATIONDAY;
    						actEnd += DURATIONDAY;
    						
    						if ((actDate.getTimeInMillis() - DURATIONDAY) >= copyOfDate.getTime()) {
    							break;
    						}
    					}
    				}
    			} else {
    				// Fixed count: up to retry + 1 steps, each moving the earlier side forward by
    				// one day.
    				for (int i = 0; i <= retry; i++) {
    					
    					if (actDate.getTime().after(copyOfDate)) {
    						if (checkTimeOverlap(actStart, actEnd, start, end)) {
    							ok = true;
    							return ok;
    						}
    						
    						copyOfDate.setTime(copyOfDate.getTime() + DURATIONDAY);
    						start += DURATIONDAY;
    						end += DURATIONDAY;
    					} 
    					
    					if (actDate.getTime().before(copyOfDate)) {
    						
    						if (checkTimeOverlap(actStart, actEnd, start, end)) {
    							ok = true;
    							return ok;
    						}
    						actDate.set(Calendar.DATE, actDate.get(Calendar.DATE) + 1);
    						actStart += DURATIONDAY;
    						actEnd += DURATIONDAY;
    					}
    				}
    			}
    			
    		} else if (weekPeriodSelected) {
    			
    			Calendar actDate = new GregorianCalendar(LocationTransform.getInstance().getCurrentLocal());
    			actDate.setTime(messDate);
    			
    			Date copyOfDate = new Date(date.getTime());
    			
    			// Same walk as in the daily case, in steps of seven days.
    			if (retry == 100) {
    				
    				if (actDate.getTime().after(copyOfDate)) {
    					
    					while(true) {
    						
    						if ((actStart - start) < DURATIONWEEK || (actEnd - end) < DURATIONWEEK) {
    							if (checkTimeOverlap(actStart, actEnd, start, end)) {
    								ok = true;
    								return ok;
    							}
    						}
    						
    						copyOfDate.setTime(copyOfDate.getTime() + DURATIONWEEK);
    						start += DURATIONWEEK;
    						end += DURATIONWEEK;
    						
    						if ((actDate.getTimeInMillis() + DURATIONWEEK) <= copyOfDate.getTime()) {
    							break;
    						}
    					}
    				}
    				
    				if (actDate.getTime().before(copyOfDate)) {
    					
    					while(true) {
    						
    						if ((start - actStart) < DURATIONWEEK || (end - actEnd) < DURATIONWEEK) {
    							if (checkTimeOverlap(actStart, actEnd, start, end)) {
    								ok = true;
    								return ok;
    							}
    						}

    						actDate.set(Calendar.DATE, actDate.get(Calendar.DATE) + 7);
    						actStart += DURATIONWEEK;
    						actEnd += DURATIONWEEK;
    						
    						if ((actDate.getTimeInMillis() - DURATIONWEEK) >= copyOfDate.getTime()) {
    							break;
    						}
    					}
    				}
    			} else {
    				for (int i = 0; i <= retry; i++) {
    					
    					if (actDate.getTime().after(copyOfDate)) {
    						if (checkTimeOverlap(actStart, actEnd, start, end)) {
    							ok = true;
    							return ok;
    						}
    						
    						copyOfDate.setTime(copyOfDate.getTime() + DURATIONWEEK);
    						start += DURATIONWEEK;
    						end += DURATIONWEEK;
    					} 
    					
    					if (actDate.getTime().before(copyOfDate)) {
    						
    						if (checkTimeOverlap(actStart, actEnd, start, end)) {
    							ok = true;
    							return ok;
    						}
    						actDate.set(Calendar.DATE, actDate.get(Calendar.DATE) + 7);
    						actStart += DURATIONWEEK;
    						actEnd += DURATIONWEEK;
    					}
    				}
    			}
    			
    		} 
    	}
		
		return ok;
	}
	
	/**
	 * @param actStart
	 * @param actEnd
	 * @param start
	 * @param end
	 * @return
	 */
	private boolean checkTimeOverlap(long actStart, long actEnd, long start, long end) {
		
		boolean result = false;

		// Two spans collide when the new end or the new start lies inside the stored span, or when
		// the new span encloses it, and touching endpoints count. For a stored span of [100, 200]
		// and a new span of [200, 300], the start test gives true.
		if ((end <= actEnd) && (end >= actStart)) {
			result = true;
		} else if ((start <= actEnd) && (start >= actStart)) {
			result = true;
		} else if ((start <= actStart) && (actEnd <= end)) {
			result = true;
		}
		
		return result;
	}

	/**
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private boolean checkDayOverlap(long start, long end) {
		
		// True for a span of at least DURATIONDAY milliseconds.
		if ((end - start) > (DURATIONDAY - 1)) {
			return true;
		} 
		
		return false;
	}

	/**
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private boolean checkWeekOverlap(long start, long end) {

		// True for a span longer than DURATIONWEEK minus 7 ms.
		if ((end - start) > (DURATIONWEEK - 7)) {
			return true;
		} 

		return false;
	}
	
	/**
	 * @param retry
	 */
	public void setRetry(int retry) {
		this.retry = retry;
	}

	/**
	 * @param dayPeriodSelected
	 */
	public void setDayPeriodSelected(boolean dayPeriodSelected) {
		this.dayPeriodSelected = dayPeriodSelected;
	}

	/**
	 * @param weekPeriodSelected
	 */
	public void setWeekPeriodSelected(boolean weekPeriodSelected) {
		this.weekPeriodSelected = weekPeriodSelected;
	}

	/**
	 * @param date
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * 
	 * @param messItem
	 */
	public void addMeasurementItem(MeasuredParameterListItem messItem) {
		
		this.messItem = messItem;
	}
	
	/**
	 * 
	 * @param newMeasurements
	 */
	public void addMeasurementParameterList(HashMap<Date, Object> newMeasurements) {
		
		// The map is kept by reference, so later changes made by the caller are seen by the next
		// check.
		measurements = newMeasurements;
	}
}
