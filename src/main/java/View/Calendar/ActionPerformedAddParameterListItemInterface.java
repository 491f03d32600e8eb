package View.Calendar;

import Model.Utilitie.AlertParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.MeasuredParameterListItem;

import java.util.Date;

/**
 * Both overloads named actionPerformedAddParameterListItem differ only in the first parameter's
 * type, so a call with a bare null first argument is ambiguous and needs a cast.
 */
public interface ActionPerformedAddParameterListItemInterface {

	/**
	 * Event that fired if a new drulo measurement is finished programming.
	 * 
	 * @param parameterListItem <code>MeasuredParameterListItem</code> program item from mesurement pannel.
	 * @param showDate	the showing date of calender.
	 */
	public void actionPerformedAddParameterListItem(MeasuredParameterListItem parameterListItem, Date showDate);

	/**
	 * Event that fired if a new ekm measurement is finished programming.
	 * 
	 * @param ekmParameterListItem <code>DruloMeasuredParameterListEKM</code> program item from mesurement pannel.
	 * @param showDate	the showing date of calender.
	 */
	public void actionPerformedAddParameterListItem(DruloMeasuredParameterListEKM ekmParameterListItem, Date showDate);

	/**
	 * Event that fired if a new drulo manual measurement is finished programming.
	 * 
	 * @param manualMeasurement program item from mesurement pannel.
	 * @param showDate	the showing date of calender.
	 */
	public void actionPreformedAddAbortetEditListItem(Object manualMeasurement, Date showDate);

	/**
	 * Event that fired if a new alert parameter is finished programming.
	 * 
	 * @param alertParameter <code>AlertParameter</code> program item from alert pannel.
	 */
	public void actionPerformedAddAlertParameter(AlertParameter alertParameter);

}
