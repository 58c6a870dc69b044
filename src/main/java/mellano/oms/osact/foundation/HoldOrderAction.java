/*
 * Runs the activity that puts an order action on hold along with every order action constrained to
 * it. init finds the selected order action, checks that it can be held, stores the other
 * constrained order actions and the order action's current due date, and asks for the form.
 * checkEntityData rejects a missing due date or one before today. editEntityData reads what init
 * stored, holds the whole group through a HoldResumeOrderAction service, and pushes an unchanged
 * due date out by daysForDelay days. Errors are pushed onto the session message stack and returned
 * as errorCN rather than thrown.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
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
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.ocs.HoldResumeOrderAction;
import mellano.oms.ocs.HoldResumeOrderActionHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Date;
import java.util.Iterator;

/**
 * Abstract because the raw attribute getters and setters are supplied by the persistence layer;
 * instances come from the DataManager through find and create.
 */
public abstract class HoldOrderAction
    extends NegotiableActivity
    implements BusinessObject,
               NeedsAssignment, OnCreate {
    
    public static final String atch$HoldOrderAction$PrimaryKey = "ObjName";
    
    /**
     * static methods delegated to DataManager
     */
    public static IlEntity find(String pk) {

        // Looks up a stored instance by primary key through the shared DataManager and casts the
        // result to IlEntity.
        return (IlEntity) DataManagerFactory.get()
                                            .findByPrimaryKey(HoldOrderAction.class,
                                                                pk);
    } 
    public static IlEntity create(String pk) 
        throws DataManagerException {
        
        // Asks the DataManager for a new instance with this key; a DataManagerException passes
        // straight to the caller.
        return (IlEntity) DataManagerFactory.get()
                                            .create(HoldOrderAction.class,
                                                                pk);
    } 
    
    @Override
    public void onCreate() {
        // The superclass runs first, then the attributes get their defaults.
        super.onCreate();
        
        // Starts with the shared empty set instead of null, because setDisplayFieldInformationVal
        // calls isEmpty on the raw getter before init may have stored a list.
        this.setconstraintOAs(EpiCollections.EMPTY_LISTSET);
        this.setOADueDate(null);
        this.setmilestoneType(null);
        this.setconstraintMessage(null);
    }
     /**
      * The raw getters and setters skip the getField and setField checks that the Val wrappers
      * below make.
      */
     public abstract ListSet getconstraintOAs();    
    public abstract void setconstraintOAs(ListSet newval) ;    

    public abstract Date getOADueDate();    
    public abstract void setOADueDate(Date newval) ;    

    public abstract MilestoneTypeTP.MilestoneType getmilestoneType();    
    public abstract void setmilestoneType(MilestoneTypeTP.MilestoneType newval) ;    


    // Attributes
    public static final Attribute _constraintOAs = Utils.requireAttribute(HoldOrderAction.class, "constraintOAs");
    /**
     * These Attribute handles are looked up once when the class loads, and the Val wrappers pass
     * them to getField and setField.
     */
    public static final Attribute _OADueDate = Utils.requireAttribute(HoldOrderAction.class, "OADueDate");
    public static final Attribute _milestoneType = Utils.requireAttribute(HoldOrderAction.class, "milestoneType");
    public static final Attribute _constraintMessage = Utils.requireAttribute(HoldOrderAction.class, "constraintMessage");

    /**
     * Matches the element class of the TypedListSet that init builds for the constraint list.
     */
    public static final String atch$constraintOAs$ElementType = "mellano.oms.oem.OmOrderAction";
    /**
     * Static and not final, so one value is shared by every instance, and a change through
     * setDaysForDelay affects every later hold in the process.
     */
    public static  int daysForDelay = 7;
    public static final String atch$getConstraintOAsVal$Signature = 
            "mellano.oms.oem.OmOrderAction[] getConstraintOAsVal( )";

    // Accessors/Modifiers
        /**Gets daysForDelay parameter */
    public static int getDaysForDelay() {
        return daysForDelay;
    }
    /** Sets daysForDelay parameter */
    public static void setDaysForDelay(int val) {
       // Stores any value without checking it; editEntityData passes it to DateTime.addDays as it
       // is.
       daysForDelay = val;
    }


    /**
     * Stays null unless init finds at least one constrained order action, and
     * setDisplayFieldInformationVal shows the message field only when it is not null.
     */
    public abstract String getconstraintMessage();    
    public abstract void setconstraintMessage(String newval) ;    


//Methods

    @Override
    public ErrorCode init(BooleanHolder ioIsToPromptForm,
                          ActivityCompletionStatusHolder oStatus) { 
        // Any exception goes to the catch below, which pushes message 3009 with the exception and
        // returns errorCN.
        try {
        ErrorCode retStatus = null; 
        OmOrderAction orderAction = null; 
        ListSet constOAs = new TypedListSet(OmOrderAction.class); 
        boolean includeMe = false; 
        // The holders act as out-parameters: the callee writes value, and the code reads it back
        // right after the call.
        OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction); 
        retStatus = getOrderAction(orderActionH); 
        orderAction = orderActionH.value; 
        // Covers both a failed lookup and a successful lookup that yields null. The lookup's own
        // status is returned if it failed, otherwise errorCN.
        if (orderAction == null ||
        retStatus != ErrorCode.successCN)
        {
            oStatus.value = ActivityCompletionStatusTP.Failure;
            return retStatus != ErrorCode.successCN ? retStatus : ErrorCode.errorCN;
        }
        else 
        {
            // An order action that its own check refuses for hold ends the activity here with
            // errorCN, and the form is never prompted.
            if (!orderAction.doIsValidForOnHold())
            {
                return ErrorCode.errorCN; 
            }
            ListSetHolder constOAsH = new ListSetHolder(constOAs); 
            BooleanHolder includeMeH = new BooleanHolder(includeMe); 
            // Fills constOAsH with the order actions constrained together with this one; a failed
            // status ends the activity as a Failure.
            if (orderAction.getAllConstraintedOrderActions(
                    constOAsH,includeMeH,
                    true) !=ErrorCode.successCN)
            {
                oStatus.value = ActivityCompletionStatusTP.Failure; 
                return ErrorCode.errorCN; 
            }
            // Rebuilds the returned set as a ProtectableListSet, and the removal below goes
            // through that set's iterator.
            constOAs = new ProtectableListSet(constOAsH.value);
            includeMe = includeMeH.value;
            // the selected order action itself is not listed as a constraint
            Iterator _itr_oa = constOAs.iterator();
            while(_itr_oa.hasNext()){
                OmOrderAction oa = (OmOrderAction)_itr_oa.next();
                // Compares by identity and stops at the first match. For example, a returned set
                // {A, B, C} with A selected is stored as {B, C}.
                if (oa == orderAction)
                {
                    _itr_oa.remove(); 
                    break; 
                }
            }
            setConstraintOAsVal(constOAs); 
            // The warning is set only when other order actions would be affected; otherwise
            // constraintMessage keeps the null that onCreate gave it.
            if (!constOAs.isEmpty())
            {
                setConstraintMessageVal("The following order actions are related to the " +
                                        "selected order action. If you choose to hold " +
                                        "this " +
                                        "order action, all these order actions will be " +
                                        "affected too. To avoid this, please remove " +
                                        "constraints first." );
            }
            // Seeds the form with the order action's current due date, which lets editEntityData
            // tell whether the user changed it.
            setOADueDateVal(orderAction.getDueDateVal()); 
            // Apply is switched off and the form is requested before success is reported.
            setIsApplyAllowedVal(false); 
            ioIsToPromptForm.value = true; 
            oStatus.value =ActivityCompletionStatusTP.Success;
            return ErrorCode.successCN; 
            }
        }
        catch (Exception e)
        {
            // Message 3009 carries the exception; oStatus is not set on this path.
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;

        }
    }



    @Override
    public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
        try {
        HoldResumeOrderAction holdOAService = null; 
        ListSet orderActions = new TypedListSet(OmOrderAction.class); 
        OmOrderAction oAction = null; 
        ErrorCode retStatus = null; 
        Date tempDate = null; 
        int compareStatus = 0; 
        OmOrderActionHolder oActionH = new OmOrderActionHolder(oAction); 
        // The selected order action comes first, then the constraint set that init stored, so they
        // are all held in one call.
        getOrderAction(oActionH); 
        oAction = oActionH.value; 
        orderActions.add(oAction); 
        orderActions.addAll(getConstraintOAsVal()); 
        
        HoldResumeOrderActionHolder holdOAServiceH = new HoldResumeOrderActionHolder(holdOAService); 
        // If the hold service cannot be created, message 456 names its class and the activity
        // fails.
        if(HoldResumeOrderAction.createObject(holdOAServiceH)!=ErrorCode.successCN)
        {
           IlSession.getSession().getMESSAGE_STACKVal().push(
                    456,
                    EpiCollections.singletonTypedList(String.class,
                                                      "mellano.oms.ocs.HoldResumeOrderAction"),
                    null, null,null, null,0);
            oStatus.value = ActivityCompletionStatusTP.Failure;
            return ErrorCode.errorCN;
        }
        holdOAService = holdOAServiceH.value;
        tempDate = oAction.getDueDateVal();
        IntegerHolder compareStatusH = new IntegerHolder(compareStatus); 
        // Compares the due date on the form with the order action's current due date; a failed
        // comparison pushes message 493.
        if(DateTime.compareDateTime(getOADueDate(),
                                    tempDate,
                                    compareStatusH)!=ErrorCode.successCN)
        {
            IlSession.getSession().getMESSAGE_STACKVal().push(
                    493,
                    new TypedList(String.class),
                    null, null,null, null,0);
            oStatus.value = ActivityCompletionStatusTP.Failure;
            return ErrorCode.errorCN;
        }
        compareStatus = compareStatusH.value;
        // an unchanged due date is postponed by daysForDelay days
        if (compareStatus == 0)
        {
            // Example: the form still shows the current due date of the 10th, so with daysForDelay
            // at 7 the hold is set to the 17th. The raw setter writes it directly, and the call to
            // getOADueDate below reads the adjusted date.
            Date oaDueDate = getOADueDate(); 
            DateHolder oaDueDateH = new DateHolder(oaDueDate); 
            DateTime.addDays(oaDueDateH,daysForDelay); 
            oaDueDate = oaDueDateH.value; 
            setOADueDate(oaDueDate); 
        }
        ListSetHolder orderActionsH = new ListSetHolder(orderActions); 
        // Every order action in the list is held until the form's due date; a failure status from
        // the service is returned as it is.
        retStatus =holdOAService.onHoldOA(orderActionsH, getOADueDate()); 
        orderActions = new ProtectableListSet(orderActionsH.value);
        if (retStatus != ErrorCode.successCN)
        {
            oStatus.value = ActivityCompletionStatusTP.Failure; 
            return retStatus; 
        }
        // Runs only after the hold has succeeded, and only for the selected order action, not for
        // the constrained ones.
        retStatus = oAction.removeFromSynchronization(); 
        if (retStatus != ErrorCode.successCN)
        {
            oStatus.value = ActivityCompletionStatusTP.Failure; 
            return retStatus; 
        }
        oStatus.value = ActivityCompletionStatusTP.Success; 
        return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;

        }
    }



    @Override
    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
        try {
        int compareStatus = 0; 
        Date currentDate = null; 
        // A missing due date is reported as message 490, naming the due date field.
        if (getOADueDate() == null)
        {
           IlSession.getSession().getMESSAGE_STACKVal().push(
                    490,
                    EpiCollections.singletonTypedList(String.class, "due date"),
                    null, null,null, null,0);
            oStatus.value = ActivityCompletionStatusTP.Failure;
            return ErrorCode.errorCN;
        }
        //get the current date
        DateHolder currentDateH = new DateHolder(currentDate);
        // Today's date is fetched through a holder, just like the other date calls.
        DateTime.getCurrentDate(currentDateH); 
        currentDate = currentDateH.value;
        //Check that proposed due date is not earlier than current date
        IntegerHolder compareStatusH = new IntegerHolder(compareStatus); 
        if(DateTime.compareDateTime(getOADueDate(), 
                                    currentDate,
                                    compareStatusH)!=ErrorCode.successCN)
        {
             IlSession.getSession().getMESSAGE_STACKVal().push(
                    493,
                    new TypedList(String.class),
                    null, null,null, null,0);
            oStatus.value = ActivityCompletionStatusTP.Failure;
            return ErrorCode.errorCN;
        }
        compareStatus = compareStatusH.value; 
        // Only a negative result is rejected, so a due date equal to the current date passes.
        if (compareStatus < 0)
        {
            // Message 567 is filled with the field, the relation and the date it was compared
            // with.
            IlMessage msg = new IlMessage(567,
                                          "hold due date",
                                          "earlier",
                                          "current date");
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            oStatus.value = ActivityCompletionStatusTP.Failure; 
            return ErrorCode.errorCN;
        }
        oStatus.value = ActivityCompletionStatusTP.Success;
        return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;

        }
    }



    @Override
    public ErrorCode setDisplayFieldInformationVal( ) {
        try {
        
        // Reads the raw getter, which relies on onCreate having stored an empty set rather than
        // null. The method only ever makes fields visible and never hides them.
        if (!getconstraintOAs().isEmpty()) 
        {
            this.setVisible("constraintOAs", true);
        }
        if (getconstraintMessage() != null )
        {
            this.setVisible("constraintMessage", true);
        }
        return ErrorCode.successCN;
    }
    catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009,
                                      e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
    }

    @Override
    public String getActDisplayNameVal(){
          // Returns a fixed key string rather than display text.
          return "ACTIVITY_DISP_NAME_acActHoldOA";
    }

    public String getActDescriptionVal(){
          // Like the display name, returns a fixed key string.
          return "ACTIVITY_DESCRIPTION_acActHoldOA";
    }



    ///////////////////////////////////////////////////////////////////////////
    // Attribute Accessors/Modifiers
    ///////////////////////////////////////////////////////////////////////////

    public static final String atch$ConstraintOAsVal$ExportAsMethod = null; 
    /**
     * Checks access through getField first. On failure it pushes message 88 and returns the shared
     * empty set, so callers such as editEntityData's addAll get no elements instead of null.
     */
    public  ListSet getConstraintOAsVal() {
        try {
            if(   getField(_constraintOAs)
               != ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(88);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return EpiCollections.EMPTY_LISTSET;
            }
            return getconstraintOAs();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public  void setConstraintOAsVal(ListSet newval) {
        try
        {
            // A failed setField pushes message 87 but throws nothing, so the caller cannot tell
            // that the value was not stored.
            if(setField(_constraintOAs,
                        newval)!=ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(87);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            }
            return;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

      /**
       * Follows the same pattern as getConstraintOAsVal, but returns null when the field check
       * fails.
       */
      public  Date getOADueDateVal() {
        try {
            if(   getField(_OADueDate)
               != ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(88);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return null;
            }
            return getOADueDate();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public  void setOADueDateVal(Date newval) {
        try
        {
            // On failure, message 87 is pushed and the old due date stays in place.
            if(setField(_OADueDate,
                        newval)!=ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(87);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            }
            return;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

      /**
       * Returns null both when the field check fails and when no milestone type was ever set,
       * since onCreate stores null.
       */
      public  MilestoneTypeTP.MilestoneType getMilestoneTypeVal() {
        try {
            if(   getField(_milestoneType)
               != ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(88);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return null;
            }
            return getmilestoneType();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public  void setMilestoneTypeVal(MilestoneTypeTP.MilestoneType newval) {
        try
        {
            // Unlike the other setters, reports failure through the coded push with an empty
            // parameter list instead of building an IlMessage.
            if(setField(_milestoneType,
                        newval)!=ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(
                    87,
                    new TypedList(String.class),
                    null, null,null, null,0);
            }
            return;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

      /**
       * A null result can mean a failed field check as well as "no constraints", which
       * setDisplayFieldInformationVal does not tell apart.
       */
      public  String getConstraintMessageVal() {
        try {
            if(   getField(_constraintMessage)
               != ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(88);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return null;
            }
            return getconstraintMessage();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public  void setConstraintMessageVal(String newval) {
        try
        {
            // Reports failure the same way as setMilestoneTypeVal, with code 87 and an empty
            // parameter list.
            if(setField(_constraintMessage,
                        newval)!=ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(
                    87,
                    new TypedList(String.class),
                    null, null,null, null,0);
            }
            return;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }


}
