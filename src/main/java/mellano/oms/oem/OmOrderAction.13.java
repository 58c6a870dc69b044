package mellano.oms.oem;
import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.BusinessProcess;
import mellano.bpm.Step;
import mellano.bpm.Subprocess;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.BaseBusinessProcess;
import mellano.ofc.process.MilestoneStep;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHistory;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmancust.ImplLib;
import mellano.oms.osmancust.ImplLibHolder;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Order action object. Most accessors here turn any exception into message 3009 on the session
 * message stack, then return errorCN, null, false or an empty list instead of throwing.
 */
abstract public class OmOrderAction extends mellano.oms.oem.OmOrderUnit
                                       implements mellano.ofc.process.ProcessObject,
                                                  mellano.epi.reflect.Persistent,
                                                  mellano.epi.reflect.OnCreate,
                                                  mellano.epi.reflect.OnLoad
{

/** 
* sets the Originating OrderAction of the given OA
*/
  public ErrorCode setOriginatingOAVal(OmOrderAction newval) {
    try
    {
      setoriginatingOA(newval);

      return ErrorCode.successCN;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public String strGetConfigOA() {
    try
    {
      return (String)Utils.strCast(getconfigOA());
    }

    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

/**
 * Returns the icsImplLib, reloading it by the order unit id when it is not set yet.
 */
  public ImplLib getIcsImplLibVal() {

    ImplLib custList;

    try {
      custList = geticsImplLib();

      // The library is loaded by order unit id only while the field is null. After that the cached
      // value is returned.
      if (custList == null) {

	ImplLibHolder custListHolder = new ImplLibHolder(
	  (ImplLib)geticsImplLib());

	// On a failed reload the holder's value is still stored in the field, but the caller gets
	// null.
	if (ImplLib.reloadXMLByOAId(getorderUnitId(), custListHolder)
	    != ErrorCode.successCN)
	  {
	    seticsImplLib(custListHolder.value);
	    return null;
	  }

	seticsImplLib(custListHolder.value);
      }

      return geticsImplLib();
    }

    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

/*
 * Set icsImplLib
 */

  public void setIcsImplLibVal(ImplLib lib)
  {
    try
    {
      seticsImplLib(lib);
    }

    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

/** 
* Builds a due date entry for each milestone step of the named business
* process. Each due date is the application date of the order (or the
* current date when no order is given) plus the overdue time of the
* step before the milestone.
*/
  public static ErrorCode getMilestonesDueDateByBusinessProcessName(
                   String iBusinessProcessName, 
                   String iOrderId, 
                   ListSetHolder oDueDates)
  {
    try
    {
      // The output set is rebuilt around any value the caller passed in, and new entries are added
      // to it.
      oDueDates.value = new ProtectableListSet(oDueDates.value);

      BaseBusinessProcess process = null;
      Step   step = null;
      BusinessProcess lastProcess = null;
      Date  currentDate = null;
      Date  firstCurrentDate = null;
      MilestoneTypeTP.MilestoneType mileStoneType = null;
      String name = null;
      BusinessProcess proc = null;
      long overdueStamp = 0;

      OmOrder  orderObj = null;
      OmOaMsDd  obj = null;

      // With an order id the base date is the order's application date. A failed lookup, or a
      // lookup that finds no order, returns errorCN.
      if (iOrderId != null)
      {
        OmOrderHolder orderObjH = new OmOrderHolder();

        if (OmOrder.getOrderByUnitId(iOrderId, true, orderObjH) 
            != ErrorCode.successCN) 
          { return ErrorCode.errorCN; }  

        orderObj = orderObjH.value;


        if (orderObj == null)
          { return ErrorCode.errorCN; }

        firstCurrentDate = orderObj.getApplicationDateVal();
      }
      else
      {
        // Without an order id the base date is the current date, which is filled into a holder
        // that starts as null.
        DateHolder firstCurrentDateH = new DateHolder(firstCurrentDate);

        if (DateTime.getCurrentDate(firstCurrentDateH) != ErrorCode.successCN) 
          { return ErrorCode.errorCN; }

        firstCurrentDate = firstCurrentDateH.value;

      }

      BusProcManager bpMgr = BusProcManagerFactory.get();

      process =(BaseBusinessProcess)bpMgr
                 .getBusProcByName(Utils.strCast(iBusinessProcessName));

     // An unknown process name pushes message 524 with that name and returns errorCN.
     if (process == null) 
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(524,
  EpiCollections.singletonTypedList(String.class, iBusinessProcessName),
  null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      Step [] steps = process.getSteps();

      // A process with no steps is an error, not an empty result.
      if ((steps == null)||(steps.length == 0)) 
        { return ErrorCode.errorCN; }

      boolean milestoneFound = false;

     for (int i = 0 ; i < steps.length ; i++)
      {
        step = steps[i];

        // Reset for every step, so that only Subprocess or MilestoneStep steps that qualify
        // produce an entry.
        milestoneFound = false;

        if (step instanceof Subprocess) {
          proc = ((Subprocess)steps [i]).getProxiedBusProc();
          if (BxMilestoneRs.class.isAssignableFrom(proc.getRootContextClass())) {
            milestoneFound = true;
            name = step.getName();

            // A Subprocess is a milestone only when its proxied process has a BxMilestoneRs root
            // context. Its milestone type is then found by decoding the step name in the session
            // locale.
            try {
              mileStoneType = (MilestoneTypeTP.MilestoneType) 
                    MilestoneTypeTP.def.findByDecode(IlSession.getSession()
                          .getLocale(), name);
            }
            catch (NoSuchElementException nse)
            {
              // unknown milestone type
              return ErrorCode.errorCN;
            }
          }
        }
        else if (step instanceof MilestoneStep) {
           milestoneFound = true;
           mileStoneType = ((MilestoneStep)step).getMilestoneType();

        }
        if (milestoneFound)
        {
          // The previous step is taken to be a Subprocess, and its overdue time sets the offset
          // for this milestone. When it has no proxied process, overdueStamp keeps the value from
          // the last milestone, or 0 for the first.
          lastProcess = ((Subprocess)steps [i-1]).getProxiedBusProc();

          if (lastProcess != null) 
          {
              // overdue time is given in days
              overdueStamp = (int) lastProcess.getOverdueTime() * 
								(24 * 60 * 60);
          }

            // Every due date is counted from the same base date, not from the previous milestone.
            // With a base of the 1st and offsets of 2 and 5 days, the due dates are the 3rd and
            // the 6th.
            currentDate = (Date)firstCurrentDate;

            DateHolder currentDateH = new DateHolder(currentDate);

            if (DateTime.addSeconds(currentDateH, overdueStamp)
                != ErrorCode.successCN) 
              { return ErrorCode.errorCN; }

            currentDate = currentDateH.value;

            // Each entry is a new OmOaMsDd with its own unique id. A failed create stops the loop
            // with errorCN.
            obj = OmOaMsDd.create(IdGen.uniqueId());

            if (obj == null) { return ErrorCode.errorCN; }

            obj.setMilestoneTypeVal(mileStoneType);

            obj.setDueDateVal(currentDate);

            oDueDates.value.add(obj);

        }
      }

      return ErrorCode.successCN;
    }
     catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }    

  }

/** 
* The key is the ID of the OA plus the node where this
* OA was retrieved from.  This function concatenates the two.
* For an OA in quantity mode the parent order unit ID is used.
*/
  public String getKey()
  {
    String oaId =null;
    try
    {
      // The node name is joined to the id with an underscore, so id "123" on node "nodeA" gives
      // "123_nodeA".
      String serverName = "_" + AppServerInfoFactory.get().getNodeName();
	// In-quantity OAs use the parent order unit id, so all in-quantity OAs of one parent on one
	// node share a key.
	if(getConfigOAVal() == Ilconstant.inQuantity){
		oaId = Utils.strCast(getparentOrderUnitId()) + serverName;
	}
	else 
		oaId = Utils.strCast(getorderUnitId()) +serverName;

      return oaId;
    }
    catch(Exception e)
    {
	IlMessage msg = new IlMessage(3009,e,true);
	IlSession.getSession().getMessageStack().push(msg);
    }
    // Reached only after an exception, which has already been pushed on the message stack.
    return null;
    
  }

/** 
* This function add an assignment to a neg assignable list 
* 
*/

 public ErrorCode addNegAssignment(Assignment ioAssignment)           
 {                 
   try
   {
     // Get the current assignments before adding the new one
     getNEG_ASSIGNMENTs();


     // After we have the list hydrated we can add the new one to it.
     addNEG_ASSIGNMENTs(ioAssignment);
     return ErrorCode.successCN;

   }
   catch(Exception e)
   {
	IlMessage msg = new IlMessage(3009,e,true);
	IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
   }
 }

/** 
* adds a history assignment to the hist list assignable 
* list
*/

 public ErrorCode addHistoryAssignment(AssignmentHistory ioAssignment)           
 {                 
   try
   {
     addOA_ASSIGNMENT_HISTORYs(ioAssignment);
     return ErrorCode.successCN;
   }
   catch(Exception e)
   {
	IlMessage msg = new IlMessage(3009,e,true);
	IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
   }
 }

/** 
* Removes an assignment from the neg assignable list 
* 
*/
    
 public ErrorCode removeNegAssignment(Assignment ioAssignment)           
 {                 
   try
   {
     removeNEG_ASSIGNMENTs(ioAssignment);                    
     return ErrorCode.successCN;
   }
   catch(Exception e)
   {
	IlMessage msg = new IlMessage(3009,e,true);
	IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
   }
 }

  public ErrorCode getAvailableForOA(String        iPerformerId,
                                     List         iUserPrivileges,
                                     ListSetHolder oAssignments,
                                     BooleanHolder oIsAvailable,
                                     BooleanHolder o_ioSearchActiveOA)
  {

    IlSession session = null;

    // The performer's session is used when one exists. Otherwise the current session is used, so a
    // null or unknown performer id falls back to it.
    if (iPerformerId != null)
      { session = IlSession.getUserSession(iPerformerId);}

    if (session == null)
      { session = IlSession.getSession(); }


   return mellano.ofc.process.TaskManager.getInstance()
                     .getAvailableForPO(this, session,
                     oAssignments, oIsAvailable, o_ioSearchActiveOA);


  }

/** 
* this method checks if this OA is valid for DueDate Amend.
* it runs executeChecksForAmendDueDate and then the
* OmHooks check.
*/
  public boolean isValidForAmendDueDate()
  {

    try
    {
      if (!executeChecksForAmendDueDate()) { return false; }

      // Same checks as doIsValidForAmendDueDate, except that the hook is called with false.
      if (OmHooks.isValidForAmendDueDate(this, false)
          ) { return true; }

      return false;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }

/** 
* this method returns a boolean if this
* OrderAction is allowed for DueDate Amendment.
*/
  public boolean doIsValidForAmendDueDate()
  {
    try {
      if (!executeChecksForAmendDueDate()) { return false; }

      // The hook is called with true here, which is the only difference from
      // isValidForAmendDueDate.
      if (OmHooks.isValidForAmendDueDate(this, true))
        { return true; }

        return false;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }

/** 
* AmendDueDate Template Requirements Check method
* this method check if the OA meets the requirements for
* an amend dueDate process by invoking isValidForAmend().
*/
  public boolean executeChecksForAmendDueDate()
  {
    try {
      return isValidForAmend();
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }

  public List getRequestIdsVal()
  {
    try { return getrequestIds(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    // On failure an immutable empty list is returned, not null.
    return Collections.EMPTY_LIST;
  }

  public void setRequestIdsVal(List newval)
  {
    try { setrequestIds(newval); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public void addRequestId(String newval)
  {
    try { addrequestIds(newval); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public OmOrderAction getOriginatingOAVal()
  {
    try { return getoriginatingOA(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public ApContext getAPContextVal() {

    ApContext context = null;

    try {

      // The context is created on the first call and cached for later calls.
      if ((context = getapContext()) == null) {
        context = ApContext.New(this);
        setapContext(context);
      }
      return context;
    }
    catch(Exception e) {

      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

/** 
* Returns the descendants flag set of this object,
* calculating it first when it has not been calculated yet.
*/
  public ErrorCode getDescendantsFlagsVal(IntegerHolder flagSetH)
  {
    try {

      boolean descBoolFlag = false;

      BooleanHolder descBoolFlagH = new BooleanHolder(descBoolFlag);


      // marker value: flags not calculated yet
      if (getdescendantsFlags() == -2147483647) {
   if (calculateDescendantsFlags(descBoolFlagH) != ErrorCode.successCN) {
         return ErrorCode.errorCN; }
   descBoolFlag =  (boolean)descBoolFlagH.value;

   calculateDescendantsFlags(descBoolFlagH);

   descBoolFlag =  (boolean)descBoolFlagH.value;

      }

      // The result is read back from the stored field, not from the boolean holder.
      flagSetH.value = getdescendantsFlags();

      return ErrorCode.successCN;

    }
    catch(Exception e) {

      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;

    }


  }

  public void setDescendantsFlagsVal(int newval) {

    try { setdescendantsFlags(newval); }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }

  }

public void setForcedAPITEM_REL(ApItem newval)
{
  try
  {
       setAPITEM_REL(newval);
  }
  catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
  }
}

public OmOrder getOrderVal(boolean iGetActive)
{
	try
	{
		if(iGetActive)
		{
			// With iGetActive set, an order whose active flag is not _1 gives null, the same as a
			// failure.
			if(getorder().getIsActiveVal() == BooleanValTP._1)
				return getorder();
			else
				return null;
		}
		else
			return getorder();	
	
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

  public String getParentOrderUnitIdVal()
  {
    try { return getparentOrderUnitId(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setParentOrderUnitIdVal(String newval)
  {
    try
    {
      setparentOrderUnitId(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public Date getDueDateVal()
  {
    try { return getdueDate(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

/** 
* Sets the due date. Not allowed for an OA in quantity mode;
* for an OA in in-quantity mode the related quantity OA recalculates
* its due date.
*/
  public ErrorCode setDueDateVal(Date newval)
  {
    try
    {
      OmOrderAction quantityOA = null;
      List msgParams = new TypedList(String.class);

      // An OA in quantity mode does not take a due date directly. Message 556 names the field and
      // the OA id.
      if (getConfigOAVal() == Ilconstant.quantity)
      {
        msgParams.add("due date");
        msgParams.add("order action " + getorderUnitId());
        IlSession.getSession().getMESSAGE_STACKVal().push(556, msgParams, null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      // The due date and the assignment log are updated before the in-quantity check. So when no
      // related quantity OA is found, errorCN is returned with the new date already set.
      setdueDate(newval);

      if (updateAssignmentLogDueDate() != ErrorCode.successCN)
        { return ErrorCode.errorCN; }

      if (getConfigOAVal() == Ilconstant.inQuantity)
      {
        quantityOA = getRelatedQuantityOA();

        if (quantityOA == null)
        {
          msgParams.add("due date");
          msgParams.add("order action " + getorderUnitId());
          IlSession.getSession().getMESSAGE_STACKVal().push(556, msgParams, null, null, null, null, 0);
          return ErrorCode.errorCN;
        }

        // The quantity OA works out its own due date again after an in-quantity OA changes.
        if (quantityOA.calculateDueDate() == ErrorCode.errorCN)
          { return ErrorCode.errorCN; }
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public Date getEarlyDateVal()
  {
    try { return getearlyDate(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

/** 
* Sets the early date. Not allowed for an OA in quantity mode;
* for an OA in in-quantity mode the related quantity OA recalculates
* its early date.
*/
  public ErrorCode setEarlyDateVal(Date newval)
  {
    try
    {
      OmOrderAction quantityOA = null;
      List msgParams = new TypedList(Object.class);

      if (getConfigOAVal() == Ilconstant.quantity)
      {
        msgParams.add("early date");
        msgParams.add("order action " + getorderUnitId());
        IlSession.getSession().getMESSAGE_STACKVal().push(556, msgParams, null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      // A failure to store the value reports message 556 for the early date instead of the general
      // 3009. Unlike the due date, the assignment log is not touched here.
      try
      {
        setearlyDate(newval);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(556, "early date", "order action " + getorderUnitId(), e);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }

      if (getConfigOAVal() == Ilconstant.inQuantity)
      {
        quantityOA = getRelatedQuantityOA();

        if (quantityOA == null)
        {
          msgParams.add("early date");
          msgParams.add("order action " + getorderUnitId());
          IlSession.getSession().getMESSAGE_STACKVal().push(556, msgParams, null, null, null, null, 0);
          return ErrorCode.errorCN;
        }

        // The quantity OA works out its own early date again after an in-quantity OA changes.
        if (quantityOA.calculateEarlyDate() == ErrorCode.errorCN)
          { return ErrorCode.errorCN; }
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setOrderTypeNameVal(ActionTypeTP.ActionType newval)
  {
    try
    {
      setorderTypeName(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ActionTypeTP.ActionType getOrderTypeNameVal()
  {
    try { return getorderTypeName(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public static final String atch$APITEM_RELVal$ExportAsMethod = null;
  public static final String atch$getAttachmentsVal$Signature = "mellano.oms.oem.OmAttachment[] getAttachmentsVal( )";
  protected Assignment lastNegotiatedAssignment;

/** 
* Returns the related AP item with this OA set as its order action context.
*/
  public ApItem getAPITEM_RELVal()
  {
    try
    {
      if (getAPITEM_REL() == null)
        { return null; }

      // Every read sets this OA as the item's order action context before the item is returned.
      getAPITEM_REL().setOrderActionContext(this);
      return getAPITEM_REL();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setAPITEM_RELVal(ApItem newval)
  {
    try
    {
      setAPITEM_REL(newval);

      // Only OAs that are not in quantity mode subscribe to synchronization.
      if (getConfigOAVal() != Ilconstant.quantity)
        { SyncHandler.subscribeToSynchronization(this); }

      // Clearing the relation with null skips the attribute update hook.
      if (newval != null)
        { OmHooks.updateOrderActionAttributes(this); }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public BooleanValTP.BooleanVal getIsMainVal()
  {
    try { return getisMain(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public BooleanValTP.BooleanVal getIsMileStoneDoneVal()
  {
    try { return getisMileStoneDone(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setIsMainVal(BooleanValTP.BooleanVal newval)
  {
    try
    {
      setisMain(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setApId(String newval)
  {
    try
    {
      // With no related AP item the call throws. It is reported as message 3009 and errorCN.
      getAPITEM_REL().setAPId(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setApVersionId(String newval)
  {
    try
    {
      // With no related AP item this also ends as message 3009 and errorCN.
      getAPITEM_REL().setVersionIdVal(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public OrderActionStatusTP.OrderActionStatus getStatus()
  {
    try { return getorderActionStatus(); }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

}
