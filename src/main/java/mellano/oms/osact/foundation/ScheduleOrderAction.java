/*
 * Holds four dates (application, due, early and service required) for an order action being
 * scheduled, lets a form edit them, and writes validated changes back to the order action and its
 * milestones. init finds the order action through getOrderAction, checks that it is valid for
 * scheduling, and copies its dates into the activity. checkEntityData then checks the edited dates
 * against each other and against the order action's Committed milestone. editEntityData compares
 * the dates with the order action's own values and, when any differ, writes them back and
 * reschedules the Completed and Committed milestones. The accessors and activity steps report
 * problems by pushing numbered messages onto the session message stack and returning
 * ErrorCode.errorCN or null instead of throwing.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.ocs.ScheduleMilestoneDate;
import mellano.oms.ocs.ScheduleMilestoneDateHolder;
import mellano.oms.ocs.ScheduleRendezvousDate;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Activity: a generic activity to schedule order action
 */
public abstract class ScheduleOrderAction
	extends NegotiableActivity
	implements BusinessObject, NeedsAssignment
{
    // ------------------------------------
	public static final String atch$ScheduleOrderAction$PrimaryKey = "ObjName";

	/**
	 * Looks up an existing instance by primary key through the data manager from
	 * DataManagerFactory.get(), keyed on this class, and casts the result to IlEntity.
	 */
	public static IlEntity find( String pk )
    {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ScheduleOrderAction.class, pk);
	}

	/**
	 * Creates a new persistent instance for the key through the same data manager. A
	 * DataManagerException is declared and passes to the caller, unlike the other methods here,
	 * which catch exceptions and report them as messages.
	 */
	public static IlEntity create( String pk )  throws DataManagerException
    {
		return (IlEntity) DataManagerFactory.get().create(ScheduleOrderAction.class, pk);
	}

    // ------------------------------------
	public abstract Date getapplicationDate();
	/**
	 * Raw property accessors. The Val wrappers below put a getField or setField check around them,
	 * while checkEntityData and editEntityData call these raw getters directly and skip that
	 * check.
	 */
	public abstract void setapplicationDate( Date val );
	public abstract Date getdueDate();
	public abstract void setdueDate( Date val );
	public abstract Date getearlyDate();
	public abstract void setearlyDate( Date val );
	public abstract Date getserviceRequiredDate();
	public abstract void setserviceRequiredDate( Date val );

    // ------------------------------------
	public static final Attribute _applicationDate = Utils.requireAttribute(ScheduleOrderAction.class, "applicationDate");
	/**
	 * Attribute handles are looked up once, at class load, by class and attribute name. The Val
	 * accessors pass them to getField and setField to check whether the property may be read or
	 * written before its value is touched.
	 */
	public static final Attribute _dueDate = Utils.requireAttribute(ScheduleOrderAction.class, "dueDate");
	public static final Attribute _earlyDate = Utils.requireAttribute(ScheduleOrderAction.class, "earlyDate");
	public static final Attribute _serviceRequiredDate = Utils.requireAttribute(ScheduleOrderAction.class, "serviceRequiredDate");

	// ===========
	// Accessors
	// ===========
    // Activity Name
    @Override
    public String getActDisplayNameVal()
    {
        // Returns a fixed constant string as the display name. No lookup or formatting happens
        // here.
        return "ACTIVITY_DISP_NAME_acActSchedule";
    }

    // Activity description
    public String getActDescriptionVal()
    {
        // Returns a fixed constant string as the description, in the same way as the display name.
        return "ACTIVITY_DESCRIPTION_acActSchedule";
    }
    

	// ------------------------------------------
	// Pre-Condition : None
	// Returns	: early date
	// Exceptions : None
	// Description : This function returns the early date
	// ------------------------------------------
	public static final String atch$EarlyDateVal$ExportAsMethod = null;
	/**
	 * Guarded read. getField must return ErrorCode.successCN; otherwise message 88 is pushed with
	 * an empty String parameter list and null is returned. A null result can therefore mean either
	 * an unset date or a refused read, and only the message stack tells them apart.
	 */
	public Date getEarlyDateVal()
	{
        try
        {
            // Check if property can be read
	    	if (getField( _earlyDate ) != ErrorCode.successCN) 
            {
		    	IlSession.getSession().getMESSAGE_STACKVal().
                push(88, new TypedList(String.class), null, null, null, null, 0);
		    	return null;
	    	}
            // Read property 
		    return getearlyDate();

	    } catch ( Exception e ) {
                            // Any exception in the guarded read is wrapped in IlMessage 3009, with
                            // the exception nested and the flag true, and pushed through
                            // getMessageStack. Null is returned, so the exception never reaches
                            // the caller.
                            final IlMessage msg =
        		new IlMessage( 3009,
                               e, // nested exception
                               true
                             );
        	                    IlSession.getSession().getMessageStack().
        		push( msg );
			return null;
	    }
	}

	/**
	 * Guarded write. setField checks the property and stores the new value in the same call. On
	 * failure, message 87 is pushed and the method returns normally, so a caller such as init can
	 * only detect the failed write on the message stack.
	 */
	public void setEarlyDateVal( final  Date newval )
	{
		try
		{
			// Check if property can be written
			if (setField( _earlyDate,  newval) != ErrorCode.successCN) 
			{
		    	IlSession.getSession().getMESSAGE_STACKVal().
                push(87, new TypedList(String.class), null, null, null, null, 0);
		    	return;
	    	}
		    return;
		} catch (Exception e) 
		{
			// The exception path mirrors the getter: it pushes message 3009 with the exception
			// nested and returns without rethrowing.
			final IlMessage msg =
        		new IlMessage( 3009,
                           e, // nested exception
                           true
                         );
        	IlSession.getSession().getMessageStack().
        		push( msg );
		    return;
		}
	}

	// ------------------------------------------
	// Pre-Condition : None
	// Returns	: service required date
	// Exceptions : None
	// Description : This function returns the service required date
	// ------------------------------------------	
	public static final String atch$ServiceRequiredDateVal$ExportAsMethod = null;
	/**
	 * Uses the same guard as getEarlyDateVal, applied to the service required date. The else
	 * branch returns the raw value only after getField has succeeded.
	 */
	public Date getServiceRequiredDateVal()
	{
        try
        {
            // Check if property can be read
	    	if (getField( _serviceRequiredDate ) != ErrorCode.successCN) 
            {
		    	IlSession.getSession().getMESSAGE_STACKVal().
                push(88, new TypedList(String.class), null, null, null, null, 0);
		    	return null;
	    	}
            else
		    // Read property 
                return getserviceRequiredDate();
	    } catch ( Exception e ) {
                            final IlMessage msg =
        		new IlMessage( 3009,
                               e, // nested exception
                               true
                             );
        	                    IlSession.getSession().getMessageStack().
        		push( msg );
			return null;
	    }
	}

	/**
	 * Uses the same write guard as setEarlyDateVal: a refused setField pushes message 87, and the
	 * method returns without a status.
	 */
	public void setServiceRequiredDateVal( final  Date newval )
	{
		try
		{
			// Check if property can be written
			if (setField( _serviceRequiredDate,  newval) != ErrorCode.successCN) 
			{
		    	IlSession.getSession().getMESSAGE_STACKVal().
                push(87, new TypedList(String.class), null, null, null, null, 0);
		    	return;
	    	}
		    return;
		} catch (Exception e) 
		{
			final IlMessage msg =
        		new IlMessage( 3009,
                           e, // nested exception
                           true
                         );
        	IlSession.getSession().getMessageStack().
        		push( msg );
		    return;
		}
	}

	
	// ------------------------------------------
	// Pre-Condition : None
	// Returns	: application date
	// Exceptions : None
	// Description : This function returns the application date
	// ------------------------------------------
	public static final String atch$ApplicationDateVal$ExportAsMethod = null;
	/**
	 * Guarded read of the application date. A refused getField pushes message 88 and yields null,
	 * and an exception yields message 3009 and null.
	 */
	public Date getApplicationDateVal()
	{
        try
        {
            // Check if property can be read
	    	if (getField( _applicationDate ) != ErrorCode.successCN) 
            {
		    	IlSession.getSession().getMESSAGE_STACKVal().
                push(88, new TypedList(String.class), null, null, null, null, 0);
		    	return null;
	    	}
	        else
	            // Read property 
                return getapplicationDate();

	    } catch ( Exception e ) {
                            final IlMessage msg =
        		new IlMessage( 3009,
                               e, // nested exception
                               true
                             );
        	                    IlSession.getSession().getMessageStack().
        		push( msg );
			return null;
	    }
	}

	/**
	 * Guarded write of the application date. A refused setField pushes message 87 and is otherwise
	 * silent.
	 */
	public void setApplicationDateVal( final  Date newval )
	{
        try
        {
            // Check if property can be written
	    	if (setField( _applicationDate,  newval) != ErrorCode.successCN) 
        	{
		    	IlSession.getSession().getMESSAGE_STACKVal().
		    		push(87, new TypedList(String.class), null, null, null, null, 0);
		    	return;
	    	}
		    return;

	    } catch ( Exception e ) {
                            final IlMessage msg =
        		new IlMessage( 3009,
                               e, // nested exception
                               true
                             );
        	                    IlSession.getSession().getMessageStack().
        		push( msg );
			return;
	    }
	}
	// ------------------------------------------
	// Pre-Condition : None
	// Returns	: due date
	// Exceptions : None
	// Description : This function returns the due date
	// ------------------------------------------
	public static final String atch$DueDateVal$ExportAsMethod = null;
	/**
	 * Guarded read of the due date, with the same refusal and exception handling as the other Val
	 * getters.
	 */
	public Date getDueDateVal()
	{
        try
        {
            // Check if property can be read
	    	if (getField( _dueDate ) != ErrorCode.successCN) 
            {
		    	IlSession.getSession().getMESSAGE_STACKVal().
		    		push(88, new TypedList(String.class), null, null, null, null, 0);
		    	return null;
	    	}
        	else // Read property 
                return getdueDate();

	    } catch ( Exception e ) {
                            final IlMessage msg =
        		new IlMessage( 3009,
                               e, // nested exception
                               true
                             );
        	                    IlSession.getSession().getMessageStack().
        		push( msg );
			return null;
	    }
	}

	/**
	 * Guarded write of the due date, with message 87 on a refused setField.
	 */
	public void setDueDateVal( final  Date newval )
	{
        try
        {
            // Check if property can be written
	    			if (setField( _dueDate,  newval) != ErrorCode.successCN) 
        {
		    	IlSession.getSession().getMESSAGE_STACKVal().
		    		push(87, new TypedList(String.class), null, null, null, null, 0);
		    	return;
	    	}
		    return;

	    } catch ( Exception e ) {
                            final IlMessage msg =
        		new IlMessage( 3009,
                               e, // nested exception
                               true
                             );
        	                    IlSession.getSession().getMessageStack().
        		push( msg );
			return;
	    }
	}

	/**
	 * Prepares the activity. It finds the order action, rejects it if it is not valid for
	 * scheduling, copies the four dates into the activity, turns Apply off and asks for the form
	 * to be shown. Because the Val setters return nothing, a refused date write only pushes
	 * message 87 and does not change the Success result.
	 */
	@Override
	public ErrorCode init( BooleanHolder ioIsToPromptForm,
                           ActivityCompletionStatusHolder oStatus
                          )
	{
        try
        {
        	OmOrderAction orderAction = null;
        	ErrorCode retStatus = null;
        	// Out-parameter pattern used for every holder in this class: the holder starts with a
        	// null value, the called method fills holder.value, and the caller reads it back after
        	// the call.
        	OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
        	retStatus = getOrderAction(orderActionH);
        	orderAction = orderActionH.value;
        	// A null order action is treated like a failed lookup. Message 81 is pushed, and an
        	// error is returned.
        	if ( orderAction == null  || (retStatus != ErrorCode.successCN))
                    {
        		IlSession.getSession().getMESSAGE_STACKVal().
        			push(81, new TypedList(String.class), null, null, null, null, 0);
        		oStatus.value = ActivityCompletionStatusTP.Failure;
        		return ErrorCode.errorCN;
        	}
        	// An order action that is not valid for scheduling ends init with errorCN before any
        	// date is copied into the activity. No message is pushed by this branch.
        	if (!orderAction.doIsValidForSchedule())
        	{
        		return ErrorCode.errorCN;
        	}

        	//Set the date value in the activity from the OrderAction
        	setEarlyDateVal(orderAction.getEarlyDateVal());
        	setServiceRequiredDateVal(orderAction.getServiceRequiredDateVal());
        	setApplicationDateVal(orderAction.getApplicationDateVal());
        	setDueDateVal(orderAction.getDueDateVal());

        	//Disallow Apply button
        	setIsApplyAllowedVal(false);

        	// The form must be launched with mandatory fields
        	ioIsToPromptForm.value = true;
        	oStatus.value = ActivityCompletionStatusTP.Success;

        	return ErrorCode.successCN;
	    } catch ( Exception e ) {
                            // Any exception during init is reported as message 3009 with the
                            // exception nested, and errorCN is returned.
                            final IlMessage msg =
        		new IlMessage( 3009,
                               e, // nested exception
                               true
                             );
        	                    IlSession.getSession().getMessageStack().
        		push( msg );
			return ErrorCode.errorCN;
	    }
	}

	/**
	 * Validates the dates entered in the activity, in a fixed order: application and service
	 * required dates present; service required not before application; order action found with at
	 * least one milestone; service required not before the Committed milestone's due date; due
	 * date present and not before application; and, if an early date is set, early not before
	 * application and service required not before early. The first check that fails pushes its
	 * message and returns errorCN.
	 */
	@Override
	public ErrorCode checkEntityData( ActivityCompletionStatusHolder oStatus )
	{
        try
        {
        	// compareStatus carries the latest comparison result. Each comparison gets a fresh
        	// IntegerHolder seeded with the previous result, and compareDateTime writes the new
        	// result into that holder.
        	int compareStatus = 0;
        	IlSession session = IlSession.getSession();
        	// Shared message parameter list. Every add is followed by a return, so parameters from
        	// one check never leak into a later message; message 287 is pushed with the list still
        	// empty.
        	List msgParams = new TypedList(String.class);
        	Date dueDateCommit = null;
        	ListSet oaMilestones = new TypedListSet(BxMilestoneRs.class);
            OmOrderAction orderAction = null;

        	// check the mandatory dates and that none is earlier than application date
        	if (getapplicationDate() == null)
        	{
        		msgParams.add("application date");
        		session.getMESSAGE_STACKVal().
        			push(490, msgParams, null, null, null, null, 0);

        		oStatus.value = ActivityCompletionStatusTP.Failure;
        		return ErrorCode.errorCN;
        	}
        	if (getserviceRequiredDate() == null)
        	{
        		msgParams.add("service required date");
        		session.getMESSAGE_STACKVal().
        			push(490, msgParams, null, null, null, null, 0);

        		oStatus.value = ActivityCompletionStatusTP.Failure;
        		return ErrorCode.errorCN;
        	}
                IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
        	// As the checks here read it, a negative result means the first date is earlier.
        	// Example: service required 5 March and application 10 March give a negative result,
        	// so message 287 is pushed; equal dates give zero and pass.
        	DateTime.compareDateTime(getserviceRequiredDate(), getapplicationDate(),compareStatusH);
                compareStatus = compareStatusH.value;
        	if (compareStatus < 0)
        	{
        		session.getMESSAGE_STACKVal().
        			push(287, msgParams, null, null, null, null, 0);

        		oStatus.value = ActivityCompletionStatusTP.Failure;
        		return ErrorCode.errorCN;
        	}
        	// The service requirement date cannot be earlier than the committed milestone
        	OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
                // The order action is fetched again here, independently of init. A failed or empty
                // lookup pushes message 81 and sets Failure.
                if ( getOrderAction(orderActionH) != ErrorCode.successCN
                || orderActionH.value == null )
                {
                    orderAction = orderActionH.value;
                	IlSession.getSession().getMESSAGE_STACKVal().
                		push(81, new TypedList(String.class), null, null, null, null, 0);
                	oStatus.value = ActivityCompletionStatusTP.Failure;
                	return ErrorCode.errorCN;
                }
        	orderAction = orderActionH.value ;
        	// The order action's milestones are wrapped in a ProtectableListSet, replacing the
        	// empty set created above. An empty result fails with message 490, naming
        	// "oaMilestones".
        	oaMilestones = new ProtectableListSet(orderAction.getOA_MILESTONEsVal());

        	if ( oaMilestones.isEmpty() )
        	{
        		msgParams.add("oaMilestones");
        		session.getMESSAGE_STACKVal().
        			push(490, msgParams, null, null, null, null, 0);

        		oStatus.value = ActivityCompletionStatusTP.Failure;
        		return ErrorCode.errorCN;
        	}
        	Iterator milestoneIterator = oaMilestones.iterator();

        	// Only the first milestone of type Committed, in iteration order, is used, because
        	// break stops the scan. If no milestone is Committed, dueDateCommit stays null when it
        	// goes into the comparison below.
        	while (milestoneIterator.hasNext())
        	{
        		BxMilestoneRs milestone = (BxMilestoneRs)(milestoneIterator.next());
        		if (milestone.getMilestoneTypeVal() == MilestoneTypeTP.Committed)
        		{
        			dueDateCommit = milestone.getDueDateVal();
        			break;
        		}
        	}
                compareStatusH = new IntegerHolder(compareStatus);
        	DateTime.compareDateTime(getserviceRequiredDate(), dueDateCommit,compareStatusH);
                compareStatus = compareStatusH.value;
        	// A service required date earlier than the committed due date pushes message 489 with
        	// no parameters and fails.
        	if (compareStatus < 0)
        	{
        		session.getMESSAGE_STACKVal().
        			push(489, new TypedList(String.class), null, null, null, null, 0);

        		oStatus.value = ActivityCompletionStatusTP.Failure;
        		return ErrorCode.errorCN;
        	}

        	//the duedate can not be earlier than application date
        	if (getdueDate() == null)
        	{
        		msgParams.add("due date");
        		session.getMESSAGE_STACKVal().
        			push(490, msgParams, null, null, null, null, 0);
        		oStatus.value = ActivityCompletionStatusTP.Failure;
        		return ErrorCode.errorCN;
        	}
                compareStatusH = new IntegerHolder(compareStatus);
        	DateTime.compareDateTime(getdueDate(), getapplicationDate(),compareStatusH);
                compareStatus =compareStatusH.value ;
        	// This check fails only when the comparison yields exactly -1. Message 488 then gets
        	// three parameters: "Application Date", followed by "Due Date" twice.
        	if (compareStatus == -1)
        	{
        		msgParams.add("Application Date");
        		msgParams.add("Due Date");
        		msgParams.add("Due Date");

        		session.getMESSAGE_STACKVal().
        			push(488, msgParams, null, null, null, null, 0);

        		oStatus.value = ActivityCompletionStatusTP.Failure;
        		return ErrorCode.errorCN;
        	}

        	// The early date is optional. When none is set, validation ends here with Success.
        	if (getearlyDate() != null)
        	{
                    // check the early date earlier than application date
                    compareStatusH = new IntegerHolder(compareStatus);
                    DateTime.compareDateTime(getearlyDate(), getapplicationDate(),compareStatusH);
                    compareStatus = compareStatusH.value;
                    if (compareStatus < 0)
                    {
                        session.getMESSAGE_STACKVal().
                            push(544, new TypedList(String.class), null, null, null, null, 0);

                        oStatus.value = ActivityCompletionStatusTP.Failure;
                        return ErrorCode.errorCN;
                    }
                    // as the early date is present
                    // service required date should not be earlier than early date
                    compareStatusH = new IntegerHolder(compareStatus);
                    // Here the ErrorCode returned by compareDateTime itself is checked. If the
                    // comparison cannot be made, message 493 is pushed and errorCN returned before
                    // the result is examined.
                    if (DateTime.compareDateTime(getserviceRequiredDate(), getearlyDate(),compareStatusH)
                    != ErrorCode.successCN )
                    {
                        compareStatus = compareStatusH.value;
                        session.getMESSAGE_STACKVal().
                            push(493, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                    compareStatus = compareStatusH.value;
                    // Example: early date 12 March and service required date 11 March give a
                    // negative result, so message 558 is pushed and errorCN returned.
                    if ( compareStatus < 0 )
                    {
                        session.getMESSAGE_STACKVal().
                            push(558, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
        	}

        	// Success is reached only after every applicable check has passed.
        	oStatus.value = ActivityCompletionStatusTP.Success;
        	return ErrorCode.successCN;
	    } catch ( Exception e ) {
                            final IlMessage msg =
        		new IlMessage( 3009,
                               e, // nested exception
                               true
                             );
        	                    IlSession.getSession().getMessageStack().
        		push( msg );
			return ErrorCode.errorCN;
	    }
	}
	/**
	 * Applies the activity dates to the order action. Three change flags are computed against the
	 * order action's values; if all are zero, nothing is written. Otherwise it updates one order
	 * action, or for a quantity configuration its children plus itself. Each gets the service
	 * required date, a rescheduled Completed milestone, the early date and a rescheduled Committed
	 * milestone. Rescheduling uses ScheduleRendezvousDate when the milestone has a rendezvous and
	 * scheduleOAMilestones otherwise. The first failure returns errorCN at once, leaving earlier
	 * order actions already updated and later ones untouched.
	 */
	@Override
	public ErrorCode editEntityData( ActivityCompletionStatusHolder oStatus )
	{
	    try
	    {
    		Date oAServiceRequiredDate = null;
    		Date oADueDate = null;
    		Date oAEarlyDate = null;

    		ScheduleMilestoneDate scheduleService = null;
                OmOrderAction orderAction = null;
    		int changeSRDStatus = 0;
    		int changeDDStatus = 0;
    		int changeEDStatus= 0;
    		List msgParams = new TypedList(String.class);
                BxMilestoneRs milestone = null;
                BxRendezvous rendezvous = null;
                ListSet oas = new TypedListSet(OmOrderAction.class);
                OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
                if ( getOrderAction(orderActionH) != ErrorCode.successCN
                || orderActionH.value == null)
                {
                    orderAction = orderActionH.value;
                	IlSession.getSession().getMESSAGE_STACKVal().
                		push(81, new TypedList(String.class), null, null, null, null, 0);
                	oStatus.value = ActivityCompletionStatusTP.Failure;
                	return ErrorCode.errorCN;
                }

        	orderAction = orderActionH.value;
                // get current service requirement date, due date and early date from OA

        	oAServiceRequiredDate = orderAction.getServiceRequiredDateVal();
        	oAEarlyDate = orderAction.getEarlyDateVal();
        	oADueDate = orderAction.getDueDateVal() ;
                // changeSRDStatus is non-zero when the activity's service required date differs
                // from the order action's. It only decides whether the update block below runs.
                IntegerHolder changeSRDStatusH = new IntegerHolder(changeSRDStatus);
                DateTime.compareDateTime(this.getserviceRequiredDate(), oAServiceRequiredDate, changeSRDStatusH);
                changeSRDStatus =changeSRDStatusH.value;


                // changeDDStatus compares the activity's service required date with the order
                // action's due date. It both opens the update block and decides, inside the loop,
                // whether the Completed milestone is rescheduled.
                IntegerHolder changeDDStatusH = new IntegerHolder(changeDDStatus);
                DateTime.compareDateTime(this.getserviceRequiredDate(), oADueDate, changeDDStatusH);
                changeDDStatus = changeDDStatusH.value;
                //if early date is not set in OA, treat it as changed
            
                if (getearlyDate() != null)
                {
                    // With no early date on the activity, changeEDStatus stays 0, whatever the
                    // order action holds.
                    if (oAEarlyDate != null)
                    {
                        IntegerHolder changeEDStatusH = new IntegerHolder(changeEDStatus);
                        DateTime.compareDateTime(this.getearlyDate(), oAEarlyDate, changeEDStatusH);
                        changeEDStatus = changeEDStatusH.value;
                    }
                    else
                    {
                        changeEDStatus = 1;
                    }
                }
                
       		// Example: activity service required date 15 April, order action service required and
       		// due dates both 15 April, and equal early dates give three zero flags. Nothing is
       		// written and Success is returned.
       		if ( changeSRDStatus != 0 || changeEDStatus != 0 ||
                changeDDStatus != 0)
        	{
                    // For a quantity order action, the child order actions are fetched through a
                    // ListSetHolder and wrapped in a ProtectableListSet.
                    if(orderAction.getConfigOAVal() == Ilconstant.quantity)
                    {
                        
                        ListSetHolder oasH = new ListSetHolder(oas);
                        orderAction.getOMORDER_ACTION_CHILDsVal( false,
                                                            oasH );
                        oas = new ProtectableListSet(oasH.value) ;
                        // With no children, endTransaction(false) is called and message 42 is
                        // pushed if that call fails. errorCN is returned either way.
                        if(oas.isEmpty() || oas.size() == 0)
                        {
                            if(IlSession.endTransaction(false) != ErrorCode.successCN)
                            {
                                IlSession.getSession().getMESSAGE_STACKVal().
                                    push(42, new TypedList(String.class), null, null, null,
                                             null, 0);
                            }
                            return ErrorCode.errorCN;
                        }
                    }
                    // For a non-quantity order action, oas is still the empty set created above,
                    // so the loop runs once over this order action. For a quantity one, it runs
                    // over the children and the parent.
                    oas.add(orderAction);
                    Iterator oaIterator = oas.iterator();
                    while ( oaIterator.hasNext() )
                    {
                        OmOrderAction oa = (OmOrderAction) oaIterator.next();
                        orderAction = oa;
                        // The order action's previous service required date is saved so that a
                        // failed Completed-milestone reschedule can restore it.
                        Date oaServiceRequiredDate = orderAction.getServiceRequiredDateVal();
                        // Only non-quantity order actions get the activity's service required date
                        // written here. A quantity order action keeps its own value.
                        if(orderAction.getConfigOAVal() != Ilconstant.quantity)
                        {
                               orderAction.setServiceRequiredDateVal(getserviceRequiredDate());
                        }
 
                        //parameters holder for the output from the create method and from the scheduleOAMilestones method
                        ScheduleMilestoneDateHolder scheduleServiceH = new ScheduleMilestoneDateHolder(scheduleService);
                            // Create a ScheduleService object
                            if (ScheduleMilestoneDate.createObject(scheduleServiceH)
                            != ErrorCode.successCN) 
                            {
                                scheduleService = scheduleServiceH.value ;
                                IlSession.getSession().getMESSAGE_STACKVal().
                                    push( 456,
                                          EpiCollections.singletonTypedList(
                                             String.class,
                                             "mellano.oms.ocs.ScheduleMilestoneDate"
                                             ),
                                          null, null, null, null, 0
                                        );
                                oStatus.value = ActivityCompletionStatusTP.Failure;
                                return ErrorCode.errorCN;
                            }
                        scheduleService = scheduleServiceH.value ;

                        //The change of service required date
                        if (changeDDStatus != 0) 
                        {
                            BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
                            orderAction.getOAMilestoneByType( MilestoneTypeTP.Completed,
                                                             milestoneH );
                            milestone = milestoneH.value ;
                            // When the order action has no Completed milestone, this step is
                            // skipped without a message.
                            if (milestone != null)
                            {
                                    BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);
                                    milestone.getRENDEZVOUSVal( rendezvousH );
                                    rendezvous = rendezvousH.value ;
                                    if (rendezvous != null)
                                    {
                                            // When the milestone has a rendezvous, that rendezvous
                                            // is rescheduled by id to the service required date
                                            // with the flag true. A false result returns errorCN
                                            // without pushing a message here.
                                            if ( ! ScheduleRendezvousDate.doScheduleRendezvousDate(
                                                     rendezvous.getIdVal(), getserviceRequiredDate(),
                                                     true 
                                                   )
                                            )
                                            {
                                                 return ErrorCode.errorCN;
                                            }
                                    }
                                    else
                                    {
                                            orderActionH = new OmOrderActionHolder(orderAction);
                                            // Without a rendezvous, the scheduler moves the
                                            // Completed milestone, taking the service required
                                            // date as the third argument and true as the last. The
                                            // holder's value is read back after the call, whatever
                                            // the result.
                                            if (scheduleService.scheduleOAMilestones( orderActionH
                                                    , MilestoneTypeTP.Completed, getserviceRequiredDate(), null,
                                                    null, true 
                                                  )
                                                  != ErrorCode.successCN
                                               ) 
                                            {
                                                   orderAction = orderActionH.value ;
                                                   // If scheduling the Completed milestone fails, the
                                                   // service required date just written to the order
                                                   // action is restored to its previous value.
                                                   orderAction.setServiceRequiredDateVal(oaServiceRequiredDate);
                                                   oStatus.value = ActivityCompletionStatusTP.Failure;
                                                   return ErrorCode.errorCN;
                                            } 
                                            orderAction = orderActionH.value ; 
                                    }
                            }
                        }
                        // The change of early date
                        if (getearlyDate() != null)
                        {
                            // Short-circuit: for a quantity order action, setEarlyDateVal is never
                            // called and the condition is false. Otherwise the order action's
                            // setEarlyDateVal returns an ErrorCode, and a failure pushes message
                            // 23 with the early date as text and "earlyDate".
                            if((orderAction.getConfigOAVal()  != Ilconstant.quantity
                                    && (orderAction.setEarlyDateVal(getearlyDate())
                                    != ErrorCode.successCN 
                                   )) 
                               )
                            {
                                msgParams.add(Utils.strCast(getearlyDate()));
                                msgParams.add("earlyDate");
                                IlSession.getSession().getMESSAGE_STACKVal().
                                        push(23, msgParams, null, null, null, null, 0);
                                oStatus.value = ActivityCompletionStatusTP.Failure;
                                return ErrorCode.errorCN;
                            }
                            BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
                            // The Committed milestone follows the same rendezvous-or-scheduler
                            // split as the Completed one, with the early date as the rendezvous
                            // date or as the scheduler's fourth argument and false as its last.
                            orderAction.getOAMilestoneByType(MilestoneTypeTP.Committed, milestoneH );
                            milestone = milestoneH.value ;
                            if (milestone != null)
                            {
                                BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);
                                milestone.getRENDEZVOUSVal( rendezvousH );
                                rendezvous = rendezvousH.value ;
                                if (rendezvous != null)
                                {
                                    if (!ScheduleRendezvousDate.doScheduleRendezvousDate(
                                        rendezvous.getIdVal(), getearlyDate(), 
                                            true
                                        )
                                    )
                                    {
                                        return ErrorCode.errorCN; 
                                    }
                                }
                                else
                                {
                                    orderActionH = new OmOrderActionHolder(orderAction);
                                    if(scheduleService.scheduleOAMilestones( orderActionH ,
                                            MilestoneTypeTP.Committed, null,
                                            getearlyDate(), null, false 
                                        ) 
                                        != ErrorCode.successCN
                                      )
                                    {
                                      orderAction = orderActionH.value ;
                                      oStatus.value = ActivityCompletionStatusTP.Failure;
                                      return ErrorCode.errorCN;
                                    }
                                    orderAction = orderActionH.value ;
                                }
                            }
                        }
                    }
               }
     
                // Reached either when no date changed or after every order action in oas has been
                // processed without failure.
                oStatus.value = ActivityCompletionStatusTP.Success;
                return ErrorCode.successCN;
	    }
            catch ( Exception e )
            {
                // Any exception, including one raised partway through the loop, is reported as
                // message 3009 with errorCN. Order actions updated before it stay updated.
                final IlMessage msg =
                    new IlMessage( 3009,
                                   e, // nested exception
                                   true
                                 );
                IlSession.getSession().getMessageStack().push( msg );
                return ErrorCode.errorCN;
            }
        }
	/**
	 * Enables the "earlyDate" field only when the order action's status is IN or NE; any other
	 * status leaves the field as it was. The result of getOrderAction is not checked, so a null
	 * holder value makes the status call throw, and the catch then reports message 3009 and
	 * returns errorCN.
	 */
	@Override
	public ErrorCode setDisplayFieldInformationVal()
	{
	    try
	    {
    		OmOrderAction oa = null;
                OmOrderActionHolder oaH = new OmOrderActionHolder(oa);
    		getOrderAction(oaH);
            oa = oaH.value;
    		if ( oa.getOrderActionStatusVal() == OrderActionStatusTP.IN ||
    				oa.getOrderActionStatusVal() == OrderActionStatusTP.NE ) 
            {
    			setEnabled("earlyDate",true);
    		}
    		return ErrorCode.successCN;
	    } catch ( Exception e ) {
                final IlMessage msg =
                new IlMessage( 3009,
                   e, // nested exception
                   true
                 );
                IlSession.getSession().getMessageStack().
                    push( msg );
                return ErrorCode.errorCN;
	    }
	}
}
