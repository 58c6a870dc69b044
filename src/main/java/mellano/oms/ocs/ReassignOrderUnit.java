/*
 * Reassignment service for order units, order actions, orders and assignments, built on
 * ReassignProcess, with the actual moves and lookups handed to the TaskManager singleton. Static
 * factories pass TaskManager a process, task or id list together with getClassName() to build a
 * service. The init* methods then fill the filter attributes from an order action, order, order
 * unit or assignment: customer, market segment, order action type and reason, service type,
 * address, routing and role. Those attributes drive fetchTeams and the valid-value callbacks for
 * popup lists. Most working methods catch any Exception, push message 3009 carrying it onto the
 * session message stack, and return null, false or errorCN instead of throwing.
 */
package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.ReassignProcess;
import mellano.ofc.process.TaskManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.alcore.Query;
import mellano.oms.apcore.ApItem;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.Domain;
import mellano.oms.infra.DomainHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.MarketSegmentTP;
import mellano.oms.infra.domains.OrderActionAssignmentRoutingTP;
import mellano.oms.infra.domains.TeamRoleTP;
import mellano.oms.infra.domains.TeamRoutingLevelTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;

import java.util.Iterator;
import java.util.List;

/**
 * This process is used to reassign assignments to another user/team.
 */
public abstract class ReassignOrderUnit extends ReassignProcess implements Persistent,
                                                                           NonTransactional, OnCreate,
                                                                           ValidValuesCb {
  /**
   * Name of the persistent primary key attribute; find and create below key instances by a string
   * value of it through the current DataManager.
   */
  public static final String atch$ReassignOrderUnit$PrimaryKey =
    "ObjName";
  /**
   * Looks up a stored instance by primary key through the DataManagerFactory's manager and returns
   * it typed as IlEntity.
   */
  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ReassignOrderUnit.class,
                                                                               pk);
  }
  /**
   * Creates a new persistent instance under the given key; a DataManagerException propagates to
   * the caller rather than being pushed as a message.
   */
  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(ReassignOrderUnit.class,
                                                                      pk);
  }

  /**
   * Shared reassign service instance returned by getInstance().
   */
  public static volatile ReassignOrderUnit reassignService = null;


  /**
   * Element type metadata for the three id lists: assignment, order action and order ids are all
   * held as Strings.
   */
  public static final String atch$assignmentIds$ElementType =
    "java.lang.String";
  public static final String atch$orderActionIds$ElementType =
    "java.lang.String";
  public static final String atch$orderIds$ElementType =
    "java.lang.String";

  /**
   * Called when this service is created.
   */
  @Override
  public void onCreate() {

    // Base initialisation runs first; the language is then taken from the session that is current
    // when the service is created, not from any later session.
    super.onCreate();

    // set the default language to the current session language
    setlanguageCode(IlSession.getSession().getLanguageCodeVal());
  }

  /**
   * Persistent attributes are declared as abstract get/set pairs implemented outside this class;
   * the customer is set by initByOrderUnit and supplies the market segment.
   */
  protected abstract MlCustomer getcustomer();
  protected abstract void setcustomer(MlCustomer customer);

  protected abstract Address getaddress();
  protected abstract void setaddress(Address val);
  /**
   * Public entry to the protected address setter, so callers outside the package can set the
   * address filter directly.
   */
  public void setaddressVal(Address val) {
    setaddress(val);
  }

  public abstract MarketSegmentTP.MarketSegment getmarketSegment();
  public abstract void setmarketSegment(MarketSegmentTP.MarketSegment val);

  public abstract ActionTypeTP.ActionType getorderActionType();
  public abstract void setorderActionType(ActionTypeTP.ActionType val);

  public abstract String getorderActionReason();
  public abstract void setorderActionReason(String val);

  public abstract DynServiceTypeTP.DynServiceType getserviceType();
  public abstract void setserviceType(DynServiceTypeTP.DynServiceType val);

  /**
   * byAddress says whether team fetching filters by address, and fetchTeams clears the address
   * when it is false; byAddressEnabled is set to the same value by every init path shown here.
   */
  public abstract boolean getbyAddress();
  public abstract void setbyAddress(boolean val);

  public abstract boolean getbyAddressEnabled();
  public abstract void setbyAddressEnabled(boolean val);

  protected abstract String getoriginatingSalesChannel();
  protected abstract void setoriginatingSalesChannel(String val);
  public void setoriginatingSalesChannelVal(String val) {
    setoriginatingSalesChannel(val);
  }

  /**
   * IC or ST routing, chosen in initByOrderAction from orderAction.isICS() and reset to ST by
   * init.
   */
  protected abstract OrderActionAssignmentRoutingTP.OrderActionAssignmentRouting
    getorderActionAssignmentRouting();
  protected abstract void setorderActionAssignmentRouting
                                       (OrderActionAssignmentRoutingTP.
                                        OrderActionAssignmentRouting val);

  protected abstract LanguageCodeTP.LanguageCode getlanguageCode();
  protected abstract void setlanguageCode(LanguageCodeTP.LanguageCode val);

  /**
   * Assignment ids, exposed to the generic process layer under the task name through gettaskIds,
   * settaskIds and addtaskIds.
   */
  protected abstract java.util.List getassignmentIds();
  protected abstract void setassignmentIds(java.util.List val);
  protected abstract boolean addassignmentIds(String val);

  /**
   * If the underlying getter throws, message 3009 is pushed and null returned, so a null result
   * may mean the read failed rather than that no list is set.
   */
  protected java.util.List getAssignmentIdsVal() {
		try{
      return getassignmentIds();
		}
		catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
  }
  /**
   * Failure is reported as errorCN instead of an exception; the list is passed on as given, with
   * no check of its contents here.
   */
  protected ErrorCode setAssignmentIdsVal(java.util.List val) {
		try{
				setassignmentIds(val);
      return ErrorCode.successCN;
		}
		catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
  }
  /**
   * Task-named aliases for the assignment list; settaskIds returns nothing, so a failed set shows
   * only as message 3009 on the stack, and addtaskIds calls the raw adder with no exception
   * handling.
   */
  public java.util.List gettaskIds() { return getAssignmentIdsVal(); }
  public void settaskIds(java.util.List val) { setAssignmentIdsVal(val); }
  public boolean addtaskIds(String oaId) { return addassignmentIds(oaId); }

  protected abstract java.util.List getorderActionIds();
  protected abstract void setorderActionIds(java.util.List val);
  protected abstract boolean addorderActionIds(String val);
  /**
   * Same read wrapper as for assignment ids, applied to order action ids.
   */
  protected java.util.List getorderActionIdsVal() {
		try{
      return getorderActionIds();
		}
		catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
  }
  protected ErrorCode setorderActionIdsVal(java.util.List val) {
		try{
				setorderActionIds(val);
      return ErrorCode.successCN;
		}
		catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
  }
  /**
   * Order actions play the role of processes in the generic layer, so these aliases map process
   * ids onto the order action id list.
   */
  public java.util.List getprocessIds() { return getorderActionIdsVal(); }
  public void setprocessIds(java.util.List val) { setorderActionIdsVal(val); }
  public boolean addprocessIds(String oaId) { return addorderActionIds(oaId); }

  protected abstract java.util.List getorderIds();
  protected abstract void setorderIds(java.util.List val);

  /**
   * Order ids are wrapped like the other id lists but have no add method.
   */
  protected java.util.List getorderIdsVal() {
		try{
      return getorderIds();
		}
		catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
  }
  protected ErrorCode setorderIdsVal(java.util.List val) {
		try{
				setorderIds(val);
      return ErrorCode.successCN;
		}
		catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
  }
  /**
   * Orders play the role of process groups, so the group id list is the order id list.
   */
  public java.util.List getprocessGroupIds() { return getorderIdsVal(); }
  public void setprocessGroupIds(java.util.List val) { setorderIdsVal(val); }

  /**
   * Static, so the flag is shared by every instance in the JVM; getreassignTasks and
   * setreassignTasks on any instance read and change this one value.
   */
  public static boolean reassignAssignments = true;
  /**
   * Method signature strings kept as metadata for the static factories and name lookups below.
   */
  public static final String atch$createByAssignmentsForTeam$Signature = "mellano.oms.ocs.ReassignOrderUnit createByAssignmentsForTeam( java.lang.String[])";
  public static final String atch$createByAssignmentsForUser$Signature = "mellano.oms.ocs.ReassignOrderUnit createByAssignmentsForUser( java.lang.String[])";
  public static final String atch$createByOrderActions$Signature = "mellano.oms.ocs.ReassignOrderUnit createByOrderActions( java.lang.String[])";
  public static final String atch$createByOrders$Signature = "mellano.oms.ocs.ReassignOrderUnit createByOrders( java.lang.String[])";
  public static final String atch$getTeamNames$Signature = "ErrorCode getTeamNames( java.lang.String[])";
  public static final String atch$getUserNames$Signature = "ErrorCode getUserNames( java.lang.String[])";

  // Get for static properties
  public static boolean getreassignAssignments() { return reassignAssignments; }
  // Set for static properties
  public static void setreassignAssignments(boolean val) { reassignAssignments = val; }
  public boolean getreassignTasks() { return getreassignAssignments(); }
  public void setreassignTasks(boolean val) { setreassignAssignments(val); }

  /**
   * create new object for Ocs Reassign OrderUnit instance
   * param: oOcsReassignOU holds the created object
   * return: true on success, false otherwise
   */
  public static boolean createObject(ReassignOrderUnitHolder oOcsReassignOU){
		try{
				// The class name is the only message parameter; it is pushed with message 456 on
				// both failure paths.
				java.util.List msgParams = new TypedList(String.class);
				IlEntityHolder oOcsReassignOU_valueH = new IlEntityHolder(oOcsReassignOU.value);
				// On factory failure the caller's holder still receives whatever the entity holder
				// now contains before false is returned.
				if(Factory.createEntity("mellano.oms.ocs.ReassignOrderUnit", oOcsReassignOU_valueH) != ErrorCode.successCN){
						oOcsReassignOU.value = (ReassignOrderUnit)oOcsReassignOU_valueH.value;
						msgParams.add("mellano.oms.ocs.ReassignOrderUnit");
						IlSession.getSession().getMESSAGE_STACKVal().push(456, msgParams, null, null, null, null, 0);
						return false;
				}
				oOcsReassignOU.value = (ReassignOrderUnit)oOcsReassignOU_valueH.value;
				// A successCN result with no entity is also a failure, so true always means a
				// non-null object is in the holder.
				if(oOcsReassignOU.value != null){

						return true;
				}
				msgParams.add("mellano.oms.ocs.ReassignOrderUnit");
				IlSession.getSession().getMESSAGE_STACKVal().push(456, msgParams, null, null, null, null, 0);
				return false;
}
catch(Exception eeee){
				IlMessage msg = new IlMessage(3009, eeee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
  }


  /**
   * Resolves an order unit id to the group object used by the process layer. If the lookup returns
   * errorCN or leaves the holder empty, message 514 is pushed with the id as its only parameter
   * and null is returned; for example an unknown id "U7" pushes 514 with ["U7"].
   */
  public ProcessObjectGroup getProcessGroupById(
    String processId) {

		java.util.List msgParams = new TypedList(String.class);
    OmOrderUnit orderUnit = null;
		OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
    ErrorCode rc = OmOrderUnit.getOrderUnitByUnitId(processId,true,orderUnitH);
		orderUnit = orderUnitH.value;
    if (rc == ErrorCode.errorCN || orderUnit == null) {
      msgParams.add(processId);
      IlSession.getSession().getMESSAGE_STACKVal().push(
                                514,
                                msgParams,
                                null, null, null, null, 0);
      return null;
    }
    return orderUnit;
  }

  /**
   * Unlike getProcessGroupById, no message is pushed and the lookup's ErrorCode is not examined,
   * so the result is just the holder's value after the call.
   */
  public ProcessObject getProcessById(
    String processId) {
    OmOrderAction orderAction = null;
		OmOrderActionHolder orderActionH = new OmOrderActionHolder();
    OmOrderAction.getOrderActionByUnitId(processId,false,orderActionH);
		orderAction = orderActionH.value;
    return orderAction;
  }

  /**
   * Reassigns a whole order unit through TaskManager.reassignProcessObjectGroup, passing this
   * service as the final argument, which doReassignOrderAction does not do.
   */
  public ErrorCode doReassignOrderUnit(
    String iPreformerId,
    String iRoleId,
    String iOrderUnitId,
    boolean iRelatedOAInd,
    boolean iReassignActivities,
    String iTeam,
    String iOrganisationOwnerId) {
		try{
				return TaskManager.getInstance().
				  reassignProcessObjectGroup(
				  iPreformerId,
				  iRoleId,
				  iOrderUnitId,
				  iRelatedOAInd,
				  iReassignActivities,
				  iTeam,
				  iOrganisationOwnerId,this);
		}
		catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
  }

  /**
   * Single order action variant; the flags, team and organisation owner are forwarded unchanged to
   * TaskManager.reassignProcessObject.
   */
  public ErrorCode doReassignOrderAction(
    String iPreformerId,
    String iRoleId,
    OmOrderAction iOrderAction,
    boolean iRelatedOAInd,
    boolean iReassignActivities,
    String iTeam,
    String iOrganisationOwnerId) {
		try{
				return TaskManager.getInstance().
				  reassignProcessObject(
				  iPreformerId,
				  iRoleId,
				  iOrderAction,
				  iRelatedOAInd,
				  iReassignActivities,
				  iTeam,
				  iOrganisationOwnerId);
		}
		catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
  }

  /**
   * Reassigns only the assignments of one order action via TaskManager.reassignTasks with the
   * given performer, role and team.
   */
  public ErrorCode reassignOAAssignments(
    String iPreformerId,
    String iRoleId,
    OmOrderAction iOa,
    String iTeam) {
		try{
				return TaskManager.getInstance().
				  reassignTasks(
				  iPreformerId,
				  iRoleId,
				  iOa,
				  iTeam);
}
catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
  }


  /**
   * Decides whether one assignment may be reassigned, checking in order: a completed assignment is
   * refused; a non-null performer must equal the session user; teams are compared only when both
   * iTeam and the session team are non-null. Example: not completed, performer null, iTeam "T1",
   * session team "T2" gives false; with iTeam null it gives true. iRoleId and iOa are not
   * consulted, and an exception also gives false.
   */
  protected boolean shouldReassign(
    Assignment iAssignment,
    String iPreformerId,
    String iRoleId,
    OmOrderAction iOa,
    String iTeam) {
		try{
				IlSession session =  IlSession.getSession();
				String teamId = session.getTeamVal();
				// check task status
				if (iAssignment.getAssignmentState() == Assignment.completed)
				   return false;
				// check if it is the correct user
				if (iPreformerId != null && !iPreformerId.equals(session.getUserId()))
					  return false;
				// check if it is the same team
				if (iTeam!=null && teamId != null && !iTeam.equals(Utils.strCast(teamId)))
					 return false;
				return true;
		}
		catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
  }

  /**
   * Creates new instance of reassign service.
   */
    public ReassignOrderUnit NewInstance() {
			try{
		    // Asks TaskManager to build a service from this instance's class name; unlike
		    // getInstance, nothing is stored in the static reassignService field.
		    return (ReassignOrderUnit)TaskManager.getInstance().createReassignService(this.getClassName());
			}
			catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
		}
    }

  /**
   * Creates an anonymous instance through the Factory and, when the session has a GUI user
   * profile, records it there as the profile's reassign service; the static reassignService field
   * is left untouched.
   */
  public static ReassignOrderUnit New() {
		try{
        ReassignOrderUnit ocs = (ReassignOrderUnit)Factory.CreateAnon(ReassignOrderUnit.class);
        // keep the service in the user's GUI profile
        UpUserProfile userProfile = (UpUserProfile) IlSession.getSession().getGuiUserProfileVal();
        if (userProfile != null) {
          userProfile.setReassignServiceVal(ocs);
        }
        return ocs;
		}
		catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
  }


  /**
   * Returns the reassign service held by the TaskManager.
   */
    public static ReassignOrderUnit getService() {
			try{
			// Reads the service held by TaskManager rather than the static reassignService field.
			return (ReassignOrderUnit) TaskManager.getInstance().getReassignService();
			}
			catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }

  /**
   * Builds a service for one order action and role; getInstance() is used only for the class name,
   * which also creates the shared instance on first use.
   */
  public static ReassignOrderUnit createByOrderAction(
    OmOrderAction orderAction,String role) {
			try{
		    return (ReassignOrderUnit)TaskManager.getInstance().createReassignServiceByProcess(
					orderAction, role, getInstance().getClassName());
			}
			catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
  }

    /**
     * Builds a service from a single assignment; as in the other create methods, the class name
     * comes from the shared instance.
     */
    public static ReassignOrderUnit createByAssignment(
      Assignment assignment) {
				try{
			    return (ReassignOrderUnit)TaskManager.getInstance().createReassignServiceByTask(
				assignment, getInstance().getClassName());
				}
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
		}
    }


    /**
     * Team-scoped construction from assignment ids; the user-scoped version below differs only in
     * the TaskManager method called.
     */
    public static ReassignOrderUnit createByAssignmentsForTeam(
      java.util.List assignmentIds) {
			try{
		    return (ReassignOrderUnit)TaskManager.getInstance().createReassignServiceByTasksForTeam(
				assignmentIds, getInstance().getClassName());
			}
			catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
  }


  /**
   * Resolves a step instance id to its assignment through Query; the holder starts as null and the
   * lookup's result is not checked, so null comes back when nothing was filled in.
   */
  public ProcessTask getTaskByStepInstanceId(
    String taskId) {
			Assignment assignment = null;
			AssignmentHolder assignmentH = new AssignmentHolder(assignment);
    Query.getAssignmentByStepInstanceId(taskId,assignmentH);
			assignment = assignmentH.value;
    return assignment;
  }


    /**
     * Builds a user-scoped service from assignment ids.
     */
    public static ReassignOrderUnit createByAssignmentsForUser(
      java.util.List assignmentIds) {
				try{
			    return (ReassignOrderUnit)TaskManager.getInstance().createReassignServiceByTasksForUser(
				assignmentIds, getInstance().getClassName());
				}
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }


    /**
     * Builds a service from order action ids, which the generic layer treats as process ids.
     */
    public static ReassignOrderUnit createByOrderActions(
      java.util.List orderActionIds) {
				try{
			    return (ReassignOrderUnit)TaskManager.getInstance().createReassignServiceByProcesses(
				orderActionIds, getInstance().getClassName());
				}
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }


    /**
     * Builds a service from order ids, treated as process group ids.
     */
    public static ReassignOrderUnit createByOrders(
      java.util.List orderIds) {
				try{
			    return (ReassignOrderUnit)TaskManager.getInstance().createReassignServiceByProcessObjectGroups(
				orderIds, getInstance().getClassName());
				}
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }


    /**
     * Passes the caller's holder to TaskManager.getTeamNames; the result and any list contents
     * come from TaskManager.
     */
    public static ErrorCode getTeamNames(
      ListHolder teamNames) {
				try{
			    return TaskManager.getInstance().getTeamNames(teamNames);
				}
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }


    /**
     * User-name counterpart of getTeamNames.
     */
    public static ErrorCode getUserNames(
      ListHolder userNames) {
				try{
			    return TaskManager.getInstance().getUserNames(userNames);
				}
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }


    /**
     * No index check happens here; the index and teamId holder go straight to TaskManager, and
     * only exceptions are converted into message 3009 and errorCN.
     */
    public static ErrorCode selectTeam(
      int index,
      StringHolder teamId) {
				try{
			    return TaskManager.getInstance().selectTeam(index, teamId);
				}
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }


    /**
     * Same wrapper as selectTeam, without a result holder.
     */
    public static ErrorCode selectUser(
      int index) {
				try{
			    return TaskManager.getInstance().selectUser(index);
				}
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }


    /**
     * Routes one assignment to a team through TaskManager, passing the shared instance's class
     * name as the create methods do.
     */
    public static ErrorCode assignToTeam(
      Assignment assignment) {
				try{
			    return TaskManager.getInstance().assignToTeam(
				assignment, getInstance().getClassName());
				}
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }


    /**
     * Passes the order action, role and team holder to TaskManager.getTeamForTask together with
     * the shared instance's class name.
     */
    public static ErrorCode getTeamForAssignment(
      OmOrderAction orderAction,
      String role,
      StringHolder team) {
				try{
			    return TaskManager.getInstance().getTeamForTask(
				orderAction, role, team, getInstance().getClassName());
				}
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }

  /**
   * Casts the generic process object to an order action; an object of another type throws
   * ClassCastException, which is not caught here.
   */
  public ErrorCode initByProcess(
    ProcessObject  po,
    String role,
    TeamRoutingLevelTP.TeamRoutingLevel routingLevel) {

    return initByOrderAction((OmOrderAction)po, role, routingLevel);
  }

  /**
   * Fills the filter attributes from an order action. Customer and market segment are set first
   * via initByOrderUnit, and a failure there returns before any order-action field is written. The
   * role changes only when isValidRole accepts it, so an invalid role keeps the previous one.
   */
  protected ErrorCode initByOrderAction(
    OmOrderAction orderAction,
    String role,
    TeamRoutingLevelTP.TeamRoutingLevel routingLevel) {
			try{
				// A null order action fails before anything is changed.
				if (orderAction == null)
					return ErrorCode.errorCN;

				if (initByOrderUnit(orderAction,routingLevel) != ErrorCode.successCN)
					return ErrorCode.errorCN;

			   // populate attributes
				if (isValidRole(role))
					   setrole((TeamRoleTP.TeamRole)
											TeamRoleTP.def.findByCode(Utils.strCast(role)));

				setorderActionType(orderAction.getOrderTypeNameVal());
				setorderActionReason(orderAction.getReasonIdVal());
				setoriginatingSalesChannel(orderAction.getSalesChannelVal());

				if (orderAction.isICS()){
					setorderActionAssignmentRouting(OrderActionAssignmentRoutingTP.
						IC);
				}
				else{
					setorderActionAssignmentRouting(OrderActionAssignmentRoutingTP.
					ST);
				}
				// A fictitious product leaves serviceType unchanged but still supplies its
				// installation address.
				ApItem product = orderAction.getAPITEM_RELVal();
				if (product != null) {
					if (!product.isFictitious()){ // for a fictitious product serviceType is left null
						setserviceType(product.getServiceTypeVal());

					}
					String addressId = product.getInstallationAddressIdVal();
					setaddress(Address.getAddressById(addressId));
				}
				// Both flags follow the address actually held. With no product the address is not
				// set here, so one left by an earlier call is kept and turns the flags true; with
				// no product and no earlier address both become false.
				setbyAddress((getaddress() != null));
				setbyAddressEnabled((getaddress() != null));

				return ErrorCode.successCN;
		    }
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
  }

  /**
   * Order-level init: customer data comes via initByOrderUnit, then address filtering is switched
   * off and disabled.
   */
  protected ErrorCode initByOrder(
    OmOrder order,
    TeamRoutingLevelTP.TeamRoutingLevel routingLevel) {
			try{
				if (initByOrderUnit(order,routingLevel) != ErrorCode.successCN)
					return ErrorCode.errorCN;

				// orders are not filtered by address
				setbyAddress(false);
				setbyAddressEnabled(false);

				return ErrorCode.successCN;
		    }
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
  }


  /**
   * First step of every init path: loads the customer by the unit's customer id, copies its market
   * segment, then stores the routing level. A null unit or unknown customer returns errorCN before
   * any attribute is set, so the routing level is not stored either.
   */
  protected ErrorCode initByOrderUnit(
    OmOrderUnit orderUnit,
    TeamRoutingLevelTP.TeamRoutingLevel routingLevel) {
			try{
				if (orderUnit == null)
					return ErrorCode.errorCN;

				String customerId =orderUnit.getCustomerIdVal();

				MlCustomer customer = MlCustomer.GetCustomerByCustomerId(customerId);
				if (customer == null)
					return ErrorCode.errorCN;

				setcustomer(customer);
				// Read back through getcustomer(), so the segment comes from the stored customer.
				setmarketSegment(getcustomer().getMarketSegmentVal());
				setteamRoutingLevel(routingLevel);

				return ErrorCode.successCN;
		    }
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
  }

  /**
   * The OmOrder test must come first: an OmOrder is accepted by initByOrderUnit, so it is an
   * OmOrderUnit and would otherwise skip the by-address reset in initByOrder. A group of neither
   * type throws ClassCastException uncaught here.
   */
  public ErrorCode initByProcessGroup(
    ProcessObjectGroup orderUnit,
    TeamRoutingLevelTP.TeamRoutingLevel routingLevel) {

    if (orderUnit instanceof OmOrder)
      return initByOrder((OmOrder)orderUnit, routingLevel);
    else
      return initByOrderUnit((OmOrderUnit)orderUnit, routingLevel);
  }

  /**
   * Casts the task to Assignment; any other ProcessTask type throws ClassCastException here.
   */
  public ErrorCode initByTask(
    ProcessTask task,
    TeamRoutingLevelTP.TeamRoutingLevel routingLevel) {

    return initByAssignment((Assignment)task, routingLevel);

  }

  /**
   * With an order action, everything is delegated to initByOrderAction using the assignment's
   * role. Without one, only the routing level and a valid role are stored; customer, segment and
   * address keep their current values, and the branch returns successCN unless an exception is
   * thrown.
   */
  protected ErrorCode initByAssignment(
    Assignment assignment,
    TeamRoutingLevelTP.TeamRoutingLevel routingLevel) {
			try{
				if (assignment == null)
					return ErrorCode.errorCN;
				String roleId = assignment.getRoleIdVal();

				OmOrderAction orderAction = assignment.getOrderActionVal();
				if (orderAction != null) {
								return initByOrderAction(orderAction,roleId,routingLevel);
				}
				else {
					// the team is not filtered by role, but the role is kept
					setteamRoutingLevel(routingLevel);
					if (isValidRole(roleId))
					   setrole((TeamRoleTP.TeamRole)
									TeamRoleTP.def.findByCode(roleId));


					return ErrorCode.successCN;
				}
		    }
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
  }

  /**
   * Reset for a service not tied to an order: after the base init, routing is forced to ST and
   * address filtering is turned off. Since the method returns nothing, an exception only shows as
   * message 3009.
   */
  @Override
  public void init(TeamRoutingLevelTP.TeamRoutingLevel routingLevel) {
			try{
				super.init(routingLevel);

				setorderActionAssignmentRouting(OrderActionAssignmentRoutingTP.ST);
				setbyAddress(false);
				setbyAddressEnabled(false);
			}
			catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
  }

  // Fetch teams.
  public ErrorCode fetchTeams() {
		try{
				// router is an inherited field; without it no fetch is attempted and errorCN is
				// returned.
				if (router == null)
					return ErrorCode.errorCN;
				// Clearing the address when byAddress is off means the service handed to
				// fetchTeams carries no address, and the cleared address stays on the object after
				// the call.
				if (!getbyAddress())
					setaddress(null);
			    return TaskManager.getInstance().
							fetchTeams(this);
		  }
		catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
  }

  /********************************************
   * ValidValuesCb methods
   ********************************************/
  /**
   * Get valid values for properties with popup lists
   * @param ioValidValues ListSet of validvalues
   * @param propertyName property name
   * @return true - if the function was succesfull.
   */
  public boolean getValidValuesCb(ListSetHolder ioValidValues,
                                  String propertyName) {
		try{
				// serviceType draws its values from the DynServiceType dynamic domain with a fresh
				// zero IntegerHolder; every other property goes through the encoded-string path. A
				// null propertyName throws here and ends as false after message 3009.
				if (propertyName.equals("serviceType"))
						return DdsDynamicDomain.getValidValuesByDomain("DynServiceType", ioValidValues, new IntegerHolder(0));
				else
						return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
		  }
	catch(Exception eee){
					IlMessage msg = new IlMessage(3009, eee, true);
					IlSession.getSession().getIlMessageStack().push(msg);
			return false;
		}
  } // end getValidValuesCb

  /**
   * get PropertyValidValuesEncodedString for given field
   * @param ioValidValues
   * @param propertyName
   * @return true - if the operation was succesfull
   */
	public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName) {
				// Collects the encoded form of each DdsValue from getPropertyValidValues, then
				// replaces the caller's holder value with a UniqueList of them; the returned flag
				// is the lookup's result, not a count.
				java.util.List encodedValues = new TypedList(EncodedStringType.EncodedString.class);
				ListSetHolder tmpH = new ListSetHolder();
				boolean rc= getPropertyValidValues(tmpH, propertyName);
				for (Iterator _itr_vv = tmpH.value.iterator(); _itr_vv.hasNext(); ) {
					DdsValue dv = (DdsValue)_itr_vv.next();
						EncodedStringType.EncodedString es = dv.getEncoded();
			encodedValues.add(es);
				}
				ioValidValues.value = new UniqueList(encodedValues);
				return rc;
	} // end getPropertyValidValuesEncodedString

  /**
   * get Property of the ValidValues the given field
   * @param ioValidValues
   * @param propertyName
   * @return true - if after call to get
   *  ValidValues exist for the property
   */
  public boolean getPropertyValidValues(ListSetHolder ioValidValues,
                                        String propertyName) {
		try{
				Domain objDomain = null;
				DomainHolder objDomainH = new DomainHolder(objDomain);
				// Success requires the DynServiceTypeTP domain to be found, and its valid values
				// are then wrapped in a ProtectableListSet; otherwise the caller's holder is left
				// as it was and false is returned.
				if (Domain.getDomainByName("DynServiceTypeTP",objDomainH)) {
				   objDomain = objDomainH.value;
					 ioValidValues.value = new ProtectableListSet(objDomain.getValidValuesVal());
						return true;
				}
				objDomain = objDomainH.value;
				return false;
		  }
	  catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	} // end getPropertyValidValues

	/**
	 * The orderActionReason list is computed from getorderActionType() at call time, so it changes
	 * with the type set by initByOrderAction; other fields use the base lists, and an exception
	 * yields the empty list.
	 */
	@Override
	public ListSet getValidValues(String iFieldName) {
		try{
				if (iFieldName.equals("orderActionReason"))
						return OmorderActionReason.getReasonValidValues(getorderActionType());
				else
						return super.getValidValues(iFieldName);
		  }
				catch(Exception eee){
				IlMessage msg = new IlMessage(3009, eee, true);
				IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	} // end getValidValues

  /**
   * @return interface class name to corresponding to a specific instance of an implementation
   */
  public String getClassName() {
    // The create methods and assignToTeam send this name to TaskManager through
    // getInstance().getClassName(), and NewInstance through this instance.
    return "mellano.oms.ocs.ReassignOrderUnit" ;
  }

  /**
   * Returns the shared reassign service, creating it on first use.
   */
  public static ReassignOrderUnit getInstance() {
    // Lazy creation: the unsynchronized null check is the fast path, and the volatile field lets a
    // thread see an instance published by another.
    if (reassignService == null) {
      // no service - we create a new one
      createInstance();

    }
    return reassignService;
  }
  /**
   * InstanceCreation
   *
   */
  private static synchronized void createInstance() {
    // Checked again under the class lock so two threads that both saw null in getInstance do not
    // each create an instance.
    if (reassignService == null) {
      // no service - we create a new one
      reassignService = (ReassignOrderUnit)
        Factory.CreateAnon(ReassignOrderUnit.class);
    }
  }


}
