/*
 * Acts as a single, lazily created customization object for assignment allocation, activity
 * display and message handling. Each public static entry point fetches the shared instance through
 * getInstance and forwards to an instance method, usually prefixed with an underscore, so the
 * object returned by Factory.CreateAnon decides the behaviour. Most entry points and hooks catch
 * any Exception, push an IlMessage built from it onto the session message stack, and return
 * errorCN, false or null instead of throwing. Holder arguments carry in-out values, and several
 * wrappers copy them into fresh holders before the call and back afterwards. The non-empty
 * defaults cover team and allocation choice, display-name suffixes, customer re-contact overdue
 * handling inside explicit transactions, error replies for unexpected mediation messages, and
 * walks up the order-action parent chain for provisioning and point-of-no-return checks.
 */
package mellano.oms.oshooks;

import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.NegotiableHolder;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.BaseHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.ahsynch.Sync;
import mellano.oms.alcore.Cookie;
import mellano.oms.alcore.Notifier;
import mellano.oms.alcore.OverdueType;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsCaseLockCb;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlExceptionHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AllocTypeHolder;
import mellano.oms.infra.domains.AllocTypeTP;
import mellano.oms.infra.domains.AmendAllowedTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.ocs.ReassignOrderUnit;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.omscontext.Context;
import mellano.oms.osact.foundation.CloseOrderAction;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.osact.foundation.NegotiatePayChannels;
import mellano.oms.osact.general.AbstractExternalInterfaceActivity;
import mellano.oms.osact.general.CustomerReContactReferral;
import mellano.oms.osact.general.NotifyAssignedProduct;
import mellano.oms.osmediation.ServiceReply;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcDynBillProp;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.QuickAction;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;
import mellano.oms.rootsetos.RootSetOs;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This hook is used for any allocation customization.
 */
public abstract class AlHook implements BusinessObject {

  /**
   * Primary-key attribute of the persisted hook object; atch$AlHook$PrimaryKey below names it as
   * the key.
   */
  public abstract String getObjName();

  /**
   * The declared ReadOnlyAttributeException lets an implementation refuse a change to the key once
   * it is set.
   */
  public abstract void setObjName(String value) throws ReadOnlyAttributeException;

  public static final String atch$AlHook$PrimaryKey = "ObjName"; 

  /**
   * Looks the object up by primary key through the data manager from DataManagerFactory and casts
   * the result to AlHook; it is independent of the singleton returned by getInstance.
   */
  public static AlHook find(String pk){
    return (AlHook)DataManagerFactory.get().findByPrimaryKey( AlHook.class,pk);   
  }

  /**
   * Unlike the hook methods, a failure here is not caught but surfaces to the caller as
   * DataManagerException.
   */
  public static AlHook create(String pk) throws DataManagerException {
    return (AlHook)DataManagerFactory.get().create( AlHook.class, pk);
  }

  /**
   * Shared hook instance, set once by createInstance. Being volatile, a thread that reads a
   * non-null value in getInstance also sees the assignment made under the lock.
   */
  private static volatile AlHook hookObj = null;

  /**
   * Name of the dynamic billing property whose value _isProvisioningRequired scans for fulfillment
   * system names.
   */
  private static String clientApplicationCN = "ClientApplication";
  /**
   * Separator for that property's value: "A,B" is split into the tokens A and B.
   */
  private static String strDlmtrCN = ",";
  /**
   * get hook implementation object
   */
  public static AlHook getInstance() {
    // The unlocked check keeps the common path free of the class lock once the instance exists;
    // only callers that still see null go through createInstance.
    if (hookObj == null) {
      createInstance();
    }
    return hookObj;
  } // getInstance

  /**
   * create hook implementation object
   */
  private static synchronized void createInstance() {
    // Checked again under the lock so that two threads that both saw null create only one
    // instance; the second finds it set and leaves it alone.
    if (hookObj == null) {
      // Factory.CreateAnon picks the concrete object for AlHook.class; every static entry point
      // then dispatches to its methods.
      hookObj = (AlHook)Factory.CreateAnon(AlHook.class);
    }
  } // createInstance

  /**
   * _mParseStepAdditionalText
   **/
  public ErrorCode _mParseStepAdditionalText(OmsBpaStep step, Assignment assignment) {
    // customizable
    try {
      // The default ignores both the step and the assignment and reports success; an override does
      // its parsing of the step text here.
      return mellano.oms.infra.ErrorCode.successCN;
    }
    catch (Exception e) {
      // Error pattern used throughout: the exception is wrapped in an IlMessage with code 3009 and
      // the flag true, pushed onto the current session's message stack so the caller can read it,
      // and the method reports errorCN instead of throwing.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // _mParseStepAdditionalText

  /**
   * _mGetAssignmentAllocationType
   **/
  public ErrorCode _mGetAssignmentAllocationType(String iProcessName, OmOrderAction iOrderAction, AllocTypeHolder oHookType) {
    // customizable
    try {
    	// The choice rests only on the class-wide OmOrderAction.assignmentType: "T" gives noAlloc,
    	// any other value gives maxAlloc. A null assignmentType would throw here and reach the
    	// catch, which returns errorCN.
    	if(OmOrderAction.assignmentType.equals("T")){
    		
    		oHookType.value =  AllocTypeTP.noAlloc;
    	}
    	else    	 
    		oHookType.value = AllocTypeTP.maxAlloc; 
    	
      return mellano.oms.infra.ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // _mGetAssignmentAllocationType

  /**
   * _mGetAssignmentTeam
   **/
  public ErrorCode _mGetAssignmentTeam(OmOrderAction iOrderAction, String iRoleId,
                                       IlSession iOwnerSession, java.util.List iUserPrivileges,
                                       StringHolder oTeam) {
    try {
    	// Stays successCN unless the ReassignOrderUnit branch below replaces it with that call's
    	// result.
    	ErrorCode retStatus =mellano.oms.infra.ErrorCode.successCN;
    	// In mode "T" the team depends on the role; in any other mode the output team is always
    	// null.
    	if(OmOrderAction.assignmentType.equals("T")){
    		
    		// The role "csr" takes the organization owner id of the order action. A null iRoleId
    		// throws here and the catch returns errorCN.
    		if(iRoleId.equals("csr")){
    			oTeam.value = iOrderAction.getOrganizationOwnerIdVal();
    		}
    		else if(iRoleId.equals("server")){
    			// The role "server" gets no team; _mProcessAssignmentInOverdue sets this same
    			// assignee expression.
    			oTeam.value = null;
    		}
    		else{
    			// Other roles seed a temporary holder with the current output value, let
    			// ReassignOrderUnit.getTeamForAssignment fill it, and copy it back even when that
    			// call fails. Its error code becomes the return value.
    			StringHolder teamH = new StringHolder(oTeam.value);
    			retStatus=  ReassignOrderUnit.getTeamForAssignment(iOrderAction, iRoleId,teamH);
    			oTeam.value = teamH.value;
    		}
    	}
    	else
    		oTeam.value=null;
    	
    	return retStatus;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // _mGetAssignmentTeam

  /**
   * _mCustomizeActivityDisplayName
   **/
  public ErrorCode _mCustomizeActivityDisplayName(StringHolder ioText, NegotiableActivity iActivity) {
    // customizable
    try {
      // Builds a suffix from the order action and appends it to ioText. The parts are the action
      // type (optionally prefixed by the parent relation), then the main product's catalog name,
      // then a service id, each preceded by " >> ".
      OmOrderAction oa = null;
      ApItem product = null;
      ActionTypeTP.ActionType oAType = null;
      OrderActionParentRelationTP.OrderActionParentRelation parentRelation = null;
      String serviceId = null;
      String serviceIdChild = null;
      PcName retName = null;
      String actionTypeDecode = null;
      String parentRelTypeDecode = null;
      String catalogName = null;
      String toConcat = "";
      // Receives the child order actions; it is filled only in the quantity configuration below.
      ListSet inQuantityChildsOas = new TypedListSet( OmOrderAction.class );
      ListSetHolder inQuantityChildsOasH = new ListSetHolder( inQuantityChildsOas );

      OmOrderActionHolder oaH = new OmOrderActionHolder(oa);
      // If the order action cannot be fetched or is null, toConcat stays empty, so the final
      // append leaves ioText unchanged and the method still reports success.
      ErrorCode returnValue = iActivity.getOrderAction(oaH);
      oa = oaH.value;
      if (returnValue == mellano.oms.infra.ErrorCode.successCN && oa != null) {
        oAType = oa.getOrderTypeNameVal();
        parentRelation = oa.getParentRelationVal();
        // A synchronized pay-channel negotiation covering more than one order action is named
        // differently. ioText gets " >> " plus message 3181 with the order reference number, and
        // the method returns early without the action or product suffix.
        if(iActivity instanceof NegotiatePayChannels && ((Sync)iActivity).isMarkedAsSynchronized()){
            ListSetHolder orderActionsH = new ListSetHolder();
            // A failure to list the synchronized order actions returns errorCN before ioText is
            // touched.
            if(((Sync)iActivity).getOrderActions(orderActionsH) != ErrorCode.successCN){
            	return ErrorCode.errorCN;
            }
              // Zero or one synchronized order action falls through to the normal naming below.
              if(orderActionsH.value != null && orderActionsH.value.size() > 1){
                String orderReferenceNumber = oa.getorder().getReferenceNumberVal();
                mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3181, orderReferenceNumber);
                ioText.value = ioText.value + " >> " + msg.getMsgText();
                return mellano.oms.infra.ErrorCode.successCN;


              }
        }
      	// Amend (AM) and combined change (CA) relations give " >> R on A", where R is the decode
      	// of the parent relation and A the decode of the action type.
      	if ( parentRelation == OrderActionParentRelationTP.AM || parentRelation == OrderActionParentRelationTP.CA) {
            // for assamend or combined change actions, we want to show "Parent relation" on "Action type"
            parentRelTypeDecode = ApController.getDecodeByValidValue(parentRelation);
            actionTypeDecode = ApController.getDecodeByValidValue(oAType);
            toConcat = " >> " + parentRelTypeDecode;
            toConcat += " on " + actionTypeDecode;
      	} else 
        if (oAType != null) {
          actionTypeDecode = ApController.getDecodeByValidValue(oAType);
          toConcat = " >> " + actionTypeDecode;
        }
        // Without a main item neither a catalog name nor a service id is appended.
        product = ApController.getMainItem(oa);
        if (product != null) {
          // The catalog name is added only when both the PcName and its text are non-null.
          retName = product.getProductDefinition().getNameByPurpose(null);
          if (retName != null) {
            catalogName = Utils.strCast(retName.getNameTextVal());
            if (catalogName != null) {
              toConcat += " >> " + catalogName;
            }
          }

          // In the quantity configuration a service id is shown only when every child order
          // action's main item carries the same non-null id as the first child. For example,
          // children S1, S1, S1 add " >> S1", while S1, S2 or S1, null add nothing.
          if ( iActivity.getActivityConfigVal() == AssignmentConfigTP.Q ) {
        	  // set the service id of the first child to be the service id of the master.
        	  // if the following children have different service id than the first child, then don't show it.
        	  oa.getOMORDER_ACTION_CHILDsVal( true, inQuantityChildsOasH );
        	  // The first child's main item supplies the reference service id that the other
        	  // children are compared with.
        	  product = ApController.getMainItem( ((OmOrderAction)inQuantityChildsOasH.value.get(0)) );
        	  serviceId = product.getServiceIdVal();
        	  // skip on first oa in the quantity, since we got it's servicd id

        	  inQuantityChildsOasH.value.remove(inQuantityChildsOasH.value.get(0));
        	  if ( serviceId != null ) {
        		  Iterator _itr_child = inQuantityChildsOasH.value.iterator();
        		  while( _itr_child.hasNext() ) {
        			  OmOrderAction child = (OmOrderAction)_itr_child.next();
        			  product = ApController.getMainItem( child );
        			  serviceIdChild = product.getServiceIdVal();
        			  // The first null or differing id clears the reference and stops the loop, so
        			  // nothing is appended.
        			  if ( serviceIdChild == null || !serviceId.equals(serviceIdChild) ) {
        				  serviceId = null;
        				  break;
        			  }
        		  }
        	  }
          } else {
        	  // Outside the quantity configuration the main item's own service id is used.
        	  serviceId = product.getServiceIdVal();
          }

          if (serviceId != null) {
            toConcat += " >> " + Utils.strCast(serviceId);
          }
        }
      }

      // With configuration C the computed suffix is discarded and ioText is left as given. The
      // early return of the pay-channel branch above has already appended its text and is not
      // affected by this check.
      if(iActivity.getActivityConfigVal() != AssignmentConfigTP.C){
        ioText.value += toConcat;
      }
      return mellano.oms.infra.ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // _mCustomizeActivityDisplayName

  /**
   * _mCustomizeNegotiableException
   **/
  public ErrorCode _mCustomizeNegotiableException( IlExceptionHolder ioException, BaseHolder ioActivity, StringHolder ioMsgParams, String iMsgName ) {
    // In mode "T" the assignment behind the activity is moved to the team resolved for role "EXH".
    // Then, in every mode, the message name is prefixed to ioMsgParams. The exception holder is
    // left untouched.
    try {
      OmOrderAction orderAction = null;
      Assignment assignment = null;
      String team = null;
    	
      if(OmOrderAction.assignmentType.equals("T")){
    		OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
            // Each lookup in this chain returns errorCN on failure. An early return skips both the
            // team change and the ioMsgParams prefix.
            if (ioActivity.value.getOrderAction(orderActionH) != ErrorCode.successCN) {
              orderAction = orderActionH.value;            
              return ErrorCode.errorCN;
            }
            orderAction = orderActionH.value;         
           
            AssignmentHolder assignmentH = new AssignmentHolder(assignment);
            if (ioActivity.value.getAssignment(assignmentH) != ErrorCode.successCN){
              assignment = assignmentH.value;            	
              return ErrorCode.errorCN;
            }
            assignment = assignmentH.value;         
                  	
        	StringHolder teamH = new StringHolder(team);
            if (ReassignOrderUnit.getTeamForAssignment(orderAction, "EXH",teamH) != ErrorCode.successCN){
              team = teamH.value;           	
              return ErrorCode.errorCN;
            }
            team = teamH.value;         
                    
    		// Only reached after the order action, the assignment and the "EXH" team have all been
    		// resolved successfully.
    		assignment.setTeamVal(team);
    	}
      
      // For example, iMsgName "M1" and params "p" give "M1 - p".
      ioMsgParams.value = iMsgName + " - " + ioMsgParams.value;
      return mellano.oms.infra.ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // _mCustomizeNegotiableException

  /**
   * _mProcessAssignmentInOverdue
   **/
  public ErrorCode _mProcessAssignmentInOverdue(OverdueType overdueType, AssignmentHolder io_assignment, BooleanHolder oGenericValidation) {
    // Handles two overdue cases for order actions whose customer will re-contact. A case overdue
    // on the re-contact referral step pushes the step's overdue time out by
    // CustomerReContactReferral.numOfDays and flags the root set. A later step overdue on a
    // flagged root set reassigns the step to "server" and commits the activity, expecting a
    // referral. oGenericValidation is not written.
    try {
      ErrorCode lStat = null;
      StepInst lStepInstance = null;
      Date lDueDate = null;
      NegotiableActivity lActivity = null;
      ActivityCompletionStatusTP.ActivityCompletionStatus lCompStatus = null;
      boolean lIsToPromptForm = false;
      String consAssId = null;
      RootSetOs lMainRootSet = null;
      // An assignment without an order action returns errorCN without pushing a message.
      OmOrderAction lOa = io_assignment.value.getOrderActionVal();
      if (lOa == null) {
        return ErrorCode.errorCN;
      }
      AnyObjectHolder lMainRootSetH = new AnyObjectHolder(lMainRootSet);
      // The root set is looked up by the assignment's main case id. If it cannot be found, message
      // 142 is pushed and errorCN returned before any transaction is opened.
      IlQuery.getEntityByKey(RootSetOs.class,
          Utils.strCast(io_assignment.value.getMainCaseIdVal()), lMainRootSetH);
      lMainRootSet = (RootSetOs)lMainRootSetH.value;
      if (lMainRootSet==null) {
				IlMessage msg = new IlMessage(142);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return mellano.oms.infra.ErrorCode.errorCN;
      }
      // ReContact
      if (overdueType == OverdueType.caseOverdueCN &&
          lOa.getCustomerWillReContactIndVal() &&
          io_assignment.value.getStepImplementationFunctionVal().equals(
          "mellano.oms.osact.general.CustomerReContactReferral") ) {

        // Before the order action's due date, as given by DateTime.getDate, nothing is processed
        // and errorCN is returned.
        if (DateTime.getDate().before(lOa.getDueDateVal())){
          return ErrorCode.errorCN;
        }
        // From here on every exit must end the transaction it opens: commit on success, and
        // endTransaction(false) when the step instance cannot be loaded.
        if (IlSession.startTransaction() != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
        // Locks and loads the step instance. A null result rolls back and pushes message 453 only
        // if that rollback itself fails.
        lStepInstance = OmsCaseLockCb.LockAndLoad(null,
            io_assignment.value.getStepInstanceIdVal());
        if (lStepInstance == null) {
          if (IlSession.endTransaction(false) != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class),
                null, null, null, null, 0);
          }
          return ErrorCode.errorCN;
        }

        // Acts only when no overdue time is set yet, which makes a repeated case overdue harmless.
        // The new value is the due date plus numOfDays days, stored as absolute epoch milliseconds
        // from getTime. For example, due date D and numOfDays 3 give D plus 3 days. Setting the
        // re-contact flag is what enables the step-overdue branch below.
        if (lStepInstance.getOverdueMillisecs() == 0) {
          lDueDate = lOa.getDueDateVal();
          DateHolder lDueDateH = new DateHolder(lDueDate);
          DateTime.addDays(lDueDateH, CustomerReContactReferral.numOfDays);
          lDueDate = lDueDateH.value;
          lStepInstance.setOverdueMillisecs(lDueDate.getTime());
          lMainRootSet.setReContactIndVal(true);
				ProcInstManager procInstMgr = ProcInstManagerFactory.get();
				// Hands the locked step instance, as a one-element typed list, to the process
				// instance manager so it becomes available again.
				procInstMgr.makeStepInstsAvail(EpiCollections.singletonTypedList(OmsBpaStepInst.class,lStepInstance), null);
          
          
        }
        // A failed commit returns errorCN even though the changes above were made in memory.
        if (IlSession.endTransaction(true) != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
      }
      //  ReferralTimer
      if (overdueType == OverdueType.stepOverdueCN &&
          lOa.getCustomerWillReContactIndVal() &&
          lMainRootSet!=null && lMainRootSet.getReContactIndVal()) {
        // change assignment to server
        if (IlSession.startTransaction() != ErrorCode.successCN) {
          // Step-overdue branch: this needs the re-contact flag that the case-overdue branch set
          // on the root set.
          return ErrorCode.errorCN;
        }
        // Same lock-and-load as above, with the same rollback and message 453 when the step
        // instance is null.
        lStepInstance = OmsCaseLockCb.LockAndLoad(null,
            io_assignment.value.getStepInstanceIdVal());
        if (lStepInstance == null) {
          if (IlSession.endTransaction(false) != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class),
                null, null, null, null, 0);
          }
          return ErrorCode.errorCN;
        }
        // The step's assignee becomes "server", the role for which _mGetAssignmentTeam yields no
        // team; this is committed before the activity is instantiated.
        io_assignment.value.getStepVal().setAssigneeExpr("server");
        if (IlSession.endTransaction(true) != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
        // react
        BooleanHolder lIsToPromptFormH = new BooleanHolder(lIsToPromptForm);
        NegotiableHolder lActivityH = new NegotiableHolder(lActivity);
        StringHolder consAssIdH = new StringHolder(consAssId);
        // Instantiates and initializes the activity for the step instance as the current session
        // user. The prompt flag and consolidated assignment id come back through holders and are
        // copied out on both success and failure.
        if (ActivityManager.getInstance().instantiateAndInitActivity(
            Utils.strCast(io_assignment.value.getStepInstanceIdVal()),
            lIsToPromptFormH, IlSession.getSession().getUserId(), null, lActivityH, consAssIdH) !=
            ErrorCode.successCN) {
          lIsToPromptForm = lIsToPromptFormH.value;
          consAssId = consAssIdH.value;
          return ErrorCode.errorCN;
        }
        lIsToPromptForm = lIsToPromptFormH.value;
        lActivity = (NegotiableActivity)lActivityH.value;
        consAssId = consAssIdH.value;
        // A null activity ends with endTransaction(false), pushing message 453 if that call fails,
        // and returns errorCN.
        if (lActivity == null) {
          if (IlSession.endTransaction(false) != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class),
                null, null, null, null, 0);
          }
          return ErrorCode.errorCN;
        }
        ActivityCompletionStatusHolder lCompStatusH = new ActivityCompletionStatusHolder(lCompStatus);
        // Only success with completion status Referral reaches the final successCN. A warning
        // first calls endTransaction(false), and every other outcome, including success with
        // another status, returns errorCN.
        lStat = lActivity.commitEntityData(lCompStatusH);
        lCompStatus = lCompStatusH.value;
        // if referred - done
        if (lStat == ErrorCode.successCN &&
            lCompStatus == ActivityCompletionStatusTP.Referral) {
          // done
        }
        else {
          if (lStat == ErrorCode.warningCN) {
            if (IlSession.endTransaction(false) != ErrorCode.successCN) {
              IlSession.getSession().getMESSAGE_STACKVal().push(453, new TypedList(String.class),
                  null, null, null, null, 0);
            }
          }
          return ErrorCode.errorCN;
        }
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // _mProcessAssignmentInOverdue

  /**
   * _mSubscribeAutoOAsToSynchronization
   **/
  public ErrorCode _mSubscribeAutoOAsToSynchronization(OmOrderAction originatingOA, OmOrderAction newOA) {
    // customizable
    try {
      // The default subscribes nothing and reports success.
      return mellano.oms.infra.ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // _mSubscribeAutoOAsToSynchronization

  /**
  * _mShowConsolidatedOA
  **/
  public boolean _mShowConsolidatedOA(OmOrderAction iOa, NegotiableActivity iAct) {
    // The consolidated order action is hidden when it is an amend (AM), has a parent associate id,
    // or isICS is true; otherwise it is shown. A failure also hides it.
    try {
      String parentAssociateId = iOa.getParentAssociateIdVal();
      // customizable
      if (iOa.getParentRelationVal() == OrderActionParentRelationTP.AM ||
          parentAssociateId != null ||
          iOa.isICS()
          )
        return false;
      else
        return true;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // hide consolidation OA if problem occurs, make sure nothing will happen
      return false;
    }
  } // _mShowConsolidatedOA

  /**
   * The default never adds a message and leaves ioName and ioParam unchanged. An override fills
   * them and returns true.
   */
  public boolean _mAddSFReasonMsg(Assignment assignment, IntegerHolder ioName, ListHolder ioParam)
  {
     // return false if you dont want to add message
     return false;
  }

  /**
   * Same contract as _mAddSFReasonMsg, for the suspend reason message.
   */
  public boolean _mAddSuspendReasonMsg(Assignment assignment, IntegerHolder ioName, ListHolder ioParam)
  {
     // return false if you dont want to add message
     return false;
  }

/**
 * _subscribeAutoOAs
 **/
public ErrorCode  _mSubscribeAutoOAs(OmOrderAction originatingOA, OmOrderAction newOA)
{
  // The default does nothing and reports success.
  try
  {
       return  ErrorCode.successCN;
  }
  catch(Exception e)
  {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
  }
     
}

  /**
   * parseStepAdditionalText
   **/
  public static ErrorCode parseStepAdditionalText(OmsBpaStep step, Assignment assignment) {
    // The catch in each static wrapper also covers a failure in getInstance itself, not only in
    // the hook.
    try {
      return getInstance()._mParseStepAdditionalText(step, assignment);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // parseStepAdditionalText

  /**
   * getAssignmentAllocationType
   **/
  public static ErrorCode getAssignmentAllocationType(String iProcessName, OmOrderAction iOrderAction, AllocTypeHolder oHookType) {
    try {
      // Forwards unchanged; oHookType is written directly by the hook.
      return getInstance()._mGetAssignmentAllocationType(iProcessName, iOrderAction, oHookType);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // getAssignmentAllocationType

  /**
   * getAssignmentTeam
   **/
  public static ErrorCode getAssignmentTeam(OmOrderAction iOrderAction, String iRoleId,
                                            IlSession iOwnerSession, java.util.List iUserPrivileges,
                                            StringHolder oTeam) {
    try {
      // Forwards all arguments. The default hook reads neither iOwnerSession nor iUserPrivileges.
      return getInstance()._mGetAssignmentTeam(iOrderAction, iRoleId, iOwnerSession,
                                               iUserPrivileges, oTeam);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // getAssignmentTeam

  /**
   * customizeActivityDisplayName
   **/
  public static ErrorCode customizeActivityDisplayName(StringHolder ioText, NegotiableActivity iActivity) {
    try {
      // Forwards unchanged; ioText is modified in place by the hook.
      return getInstance()._mCustomizeActivityDisplayName(ioText, iActivity);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // customizeActivityDisplayName

  /**
   * customizeNegotiableException
   **/
  public static ErrorCode customizeNegotiableException(IlExceptionHolder ioException, BaseHolder ioActivity, StringHolder ioMsgParams, String iMsgName) {
    try {
    	 ErrorCode err = ErrorCode.successCN;
    	 // The caller's holders are updated only after the hook returns normally. If it throws,
    	 // they keep their original values and errorCN is returned.
    	 IlExceptionHolder ioExceptionH = new IlExceptionHolder(ioException.value);
    	 BaseHolder ioActivityH = new BaseHolder(ioActivity.value);
    	 StringHolder ioMsgParamsH = new StringHolder(ioMsgParams.value);
    	 err = getInstance()._mCustomizeNegotiableException(ioExceptionH, ioActivityH, ioMsgParamsH, iMsgName);
    	 ioException.value = ioExceptionH.value;
    	 ioActivity.value = ioActivityH.value;
    	 ioMsgParams.value = ioMsgParamsH.value;
      return err;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // customizeNegotiableException

  /**
   * processAssignmentInOverdue
   **/
  public static ErrorCode processAssignmentInOverdue(OverdueType overdueType, AssignmentHolder io_assignment, BooleanHolder oGenericValidation) {
    try {
    	// Same copy-in and copy-out of holders as customizeNegotiableException, so an exception
    	// leaves the caller's assignment and flag holders unchanged.
    	AssignmentHolder ioAssignmentH = new AssignmentHolder(io_assignment.value);
    	BooleanHolder oGenericValidationH = new BooleanHolder(oGenericValidation.value);
    	ErrorCode retVal = getInstance()._mProcessAssignmentInOverdue(overdueType, ioAssignmentH, oGenericValidationH);
    	io_assignment.value = ioAssignmentH.value;
    	oGenericValidation.value = oGenericValidationH.value;
      return retVal;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // processAssignmentInOverdue

  /**
   * subscribeAutoOAsToSynchronization
   **/
  public static ErrorCode subscribeAutoOAsToSynchronization(OmOrderAction originatingOA, OmOrderAction newOA) {
    try {
      // Forwards unchanged; errors are reported through the return code.
      return getInstance()._mSubscribeAutoOAsToSynchronization(originatingOA, newOA);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // subscribeAutoOAsToSynchronization

  /**
  * showConsolidatedOA
  **/
  public static boolean showConsolidatedOA(OmOrderAction iOa, NegotiableActivity iAct) {
    try {
      // Returns false on any failure, matching the hook's own fallback of hiding the consolidated
      // order action.
      return getInstance()._mShowConsolidatedOA(iOa, iAct);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // hide consolidation OA if problem occurs
      // make sure nothing will happen to the OA's
      return false;
    }
  } // showConsolidatedOA


  public static boolean addSFReasonMsg(Assignment assignment, IntegerHolder ioName, ListHolder ioParam)
  {
    try
    {
      // Values go through fresh holders. The caller's ioName is written back after the call, and
      // ioParam receives a new ProtectableList built from whatever list the hook left.
      IntegerHolder ioNameH = new IntegerHolder(ioName.value);
      ListHolder ioParamH = new ListHolder(ioParam.value);
      boolean rc = getInstance()._mAddSFReasonMsg(assignment, ioNameH, ioParamH);
      ioName.value = ioNameH.value;
      ioParam.value = new ProtectableList(ioParamH.value);
      return rc;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public static boolean addSuspendReasonMsg(Assignment assignment, IntegerHolder ioName, ListHolder ioParam)
  {
    try
    {
      // Same holder handling as addSFReasonMsg, for the suspend reason message.
      IntegerHolder ioNameH = new IntegerHolder(ioName.value);
      ListHolder ioParamH = new ListHolder(ioParam.value);
      boolean rc = getInstance()._mAddSuspendReasonMsg(assignment, ioNameH, ioParamH);
      ioName.value = ioNameH.value;
      ioParam.value = new ProtectableList(ioParamH.value);
      return rc;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * subscribeAutoOAs
   **/
  public static ErrorCode subscribeAutoOAs(OmOrderAction originatingOA, OmOrderAction newOA) {
    try {
      // Forwards unchanged; errors are reported through the return code.
      return getInstance()._mSubscribeAutoOAs(originatingOA, newOA);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  } // subscribeAutoOAs

  /**
   * The default leaves the remarks set as given and reports success.
   */
  public ErrorCode _customiseGlobalRemarks(ListSet dispRemarks){
    try
    {
      return mellano.oms.infra.ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  }

  /**
   * This wrapper has no catch, so an exception from getInstance or the hook reaches the caller.
   */
  public static ErrorCode customiseGlobalRemarks(ListSet dispRemarks){
      return getInstance()._customiseGlobalRemarks(dispRemarks);
  }

  /**
   * Goes straight to Notifier.markAssignmentAsOverdue without passing through the hook instance,
   * so an override cannot change it.
   */
  public static ErrorCode issueShortTimerAlert(String stepInstanceId)
  {
      return Notifier.markAssignmentAsOverdue(stepInstanceId);
  }
  /**
   * Returns errorCN if the hook throws; the default hook accepts every message with successCN.
   */
  public static ErrorCode handleIncomingMessage(Cookie io_Cookie, Assignment i_assignment)
  {
      try
      {
          //call the internal method which may be implemented on the customization class
          return getInstance()._handleIncomingMessage(io_Cookie, i_assignment);
      }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return mellano.oms.infra.ErrorCode.errorCN;
      }
  }
  
  public ErrorCode _handleIncomingMessage(Cookie io_Cookie, Assignment i_assignment){

      try
      {
      
             return mellano.oms.infra.ErrorCode.successCN;

      }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return mellano.oms.infra.ErrorCode.errorCN;
      }
  }
  /**
   * The void wrappers below report failures only through the message stack, so callers cannot tell
   * from the call whether the reply was filled.
   */
  public static void handleUnsolicitedGroupMessage(Cookie io_Cookie){
      try
      {
          //call the internal method which may be implemented on the customization class
          getInstance()._handleUnsolicitedGroupMessage(io_Cookie);
      }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
      }
  }

  /**
   * Rejects an unsolicited group message. Message 3091 is pushed first, so it is on the stack even
   * if reading the reply fails. The cookie's ServiceReply is then filled as a technical error with
   * no data and with the message text, and stored back into the cookie.
   */
  public void _handleUnsolicitedGroupMessage(Cookie io_Cookie){
      try
      {                   
              //create the message:
              IlMessage msg = new IlMessage(3091);       
              IlSession.getSession().getMessageStack().push(msg);  
              
              //get the service reply:
              ServiceReply replyObj = io_Cookie.getServiceReply();
              
              replyObj.m_replyData=null; //null result
              replyObj.m_errorType="technical"; //tecnical error
              replyObj.m_errorCode= "ASC_Unsolicited_Message_for_group"; //business error code
              replyObj.m_errorMessage= msg.getMsgText(); //error meassage
                              
              //save the service reply into the cookie:
              io_Cookie.setServiceReply(replyObj);
              
       }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);              
      }
  }

  /**
   * Forwards to the per-activity variant of the unsolicited-message handler; exceptions end on the
   * message stack.
   */
  public static void handleUnsolicitedIDMessage(Cookie io_Cookie){
      try
      {
          //call the internal method which may be implemented on the customization class
          getInstance()._handleUnsolicitedIDMessage(io_Cookie);
      }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
      }
  }

  /**
   * Same reply shape as the group case, with message 3092 and the error code for an activity-level
   * unsolicited message.
   */
  public void _handleUnsolicitedIDMessage(Cookie io_Cookie){
      try
      {                   
              //create the message:
              IlMessage msg = new IlMessage(3092); 
              IlSession.getSession().getMessageStack().push(msg);                              
              //get the service reply:
              ServiceReply replyObj = io_Cookie.getServiceReply();
              
              replyObj.m_replyData=null; //null result
              replyObj.m_errorType="technical"; //tecnical error
              replyObj.m_errorCode= "ASC_Unsolicited_Message_for_activity"; //business error code
              replyObj.m_errorMessage= msg.getMsgText(); //error meassage
                              
              //save the service reply into the cookie:
              io_Cookie.setServiceReply(replyObj);
              
       }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);              
      }
  }
  
  /**
   * Forwards with the assignment, which the default hook does not read.
   */
  public static void handleZombieOAMessage(Cookie io_Cookie, Assignment i_assignment){
      try
      {
          //call the internal method which may be implemented on the customization class
          getInstance()._handleZombieOAMessage(io_Cookie, i_assignment);
      }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
      }
  }

  /**
   * Same reply shape, with message 3093 and the order-action error code. i_assignment is available
   * to overrides.
   */
  public void _handleZombieOAMessage(Cookie io_Cookie, Assignment i_assignment){
      try
      {                   
              //create the message:
              IlMessage msg = new IlMessage(3093); 
              IlSession.getSession().getMessageStack().push(msg);   
              //get the service reply:
              ServiceReply replyObj = io_Cookie.getServiceReply();
              
              replyObj.m_replyData=null; //null result
              replyObj.m_errorType="technical"; //tecnical error
              replyObj.m_errorCode= "ASC_Zombie_Message_OA"; //business error code
              replyObj.m_errorMessage= msg.getMsgText(); //error meassage
                              
              //save the service reply into the cookie:
              io_Cookie.setServiceReply(replyObj);
              
       }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);              
      }
  }
  /**
   * Forwards to the assignment variant; exceptions end on the message stack.
   */
  public static void handleZombiAssignmentMessage(Cookie io_Cookie, Assignment i_assignment){
      try
      {
          //call the internal method which may be implemented on the customization class
          getInstance()._handleZombiAssignmentMessage(io_Cookie, i_assignment);
      }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
      }
  }

  /**
   * Same reply shape, with message 3094 and the assignment error code.
   */
  public void _handleZombiAssignmentMessage(Cookie io_Cookie, Assignment i_assignment){
      try
      {                   
              //create the message:
              IlMessage msg = new IlMessage(3094); 
              IlSession.getSession().getMessageStack().push(msg);                              
              //get the service reply:
              ServiceReply replyObj = io_Cookie.getServiceReply();
              
              replyObj.m_replyData=null; //null result
              replyObj.m_errorType="technical"; //tecnical error
              replyObj.m_errorCode= "ASC_Zombie_Message_Assignment"; //business error code
              replyObj.m_errorMessage= msg.getMsgText(); //error meassage
                              
              //save the service reply into the cookie:
              io_Cookie.setServiceReply(replyObj);
              
       }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);              
      }
  }
  
  /**
   * Forwards to the redo-assignment variant; exceptions end on the message stack.
   */
  public static void handleZombiRedoAssignmentMessage(Cookie io_Cookie, Assignment i_assignment){
      try
      {
          //call the internal method which may be implemented on the customization class
          getInstance()._handleZombiRedoAssignmentMessage(io_Cookie, i_assignment);
      }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
      }
  }

  /**
   * Same reply shape, with message 3109 and the redo-assignment error code.
   */
  public void _handleZombiRedoAssignmentMessage(Cookie io_Cookie, Assignment i_assignment){
      try
      {                   
              //create the message:
              IlMessage msg = new IlMessage(3109); 
              IlSession.getSession().getMessageStack().push(msg);                              
              //get the service reply:
              ServiceReply replyObj = io_Cookie.getServiceReply();
              
              replyObj.m_replyData=null; //null result
              replyObj.m_errorType="technical"; //tecnical error
              replyObj.m_errorCode= "ASC_Zombie_Message_Redo_Assignment"; //business error code
              replyObj.m_errorMessage= msg.getMsgText(); //error meassage
                              
              //save the service reply into the cookie:
              io_Cookie.setServiceReply(replyObj);
              
       }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);              
      }
  }
  /**
   * Forwards with the extra parameter, which the default uses in its message text.
   */
  public static void handleZombieOAGroupMessage(Cookie io_Cookie, Assignment i_assignment, String i_param)
  {
      try
      {
          //call the internal method which may be implemented on the customization class
          getInstance()._handleZombieOAGroupMessage(io_Cookie, i_assignment, i_param);
      }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
      }
  }
  /**
   * Same reply shape, except that i_param is passed into message 3156, so the stored error text
   * includes it.
   */
  public void _handleZombieOAGroupMessage (Cookie io_Cookie, Assignment i_assignment, String i_param){
      try
      {                   
              //create the message:
              IlMessage msg = new IlMessage(3156, i_param); 
              IlSession.getSession().getMessageStack().push(msg);                              
              //get the service reply:
              ServiceReply replyObj = io_Cookie.getServiceReply();
              
              replyObj.m_replyData=null; //null result
              replyObj.m_errorType="technical"; //tecnical error
              replyObj.m_errorCode= "ASC_Zombie_Message_OAGroup"; //business error code
              replyObj.m_errorMessage= msg.getMsgText(); //error meassage
                              
              //save the service reply into the cookie:
              io_Cookie.setServiceReply(replyObj);
              
       }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);              
      }
  }
  /**
   * A fixed static result; there is no instance hook to override it.
   */
  public static boolean isReplaceOfferIngnoreButtonEnabled()
    {
        return true;
    }
  
  	/**
  	 * Failures in getInstance or the hook become errorCN plus a stack message.
  	 */
  	public static ErrorCode customizeNewAssignment(Assignment assignment){
  		
  		try{
  			
  			return getInstance()._mCustomizeNewAssignment(assignment);
  		}
  		catch(Exception e){
  			
  			IlMessage msg = new IlMessage(3009, e, true);
  			IlSession.getSession().getMessageStack().push(msg);
  			return mellano.oms.infra.ErrorCode.errorCN;
  		}
  	}
  	
  	/**
  	 * The default changes nothing on the new assignment and reports success.
  	 */
  	public ErrorCode _mCustomizeNewAssignment(Assignment assignment){
  		
  		try{
  			
  			
  			return mellano.oms.infra.ErrorCode.successCN;
  		}
  		catch(Exception e){
  			
  			IlMessage msg = new IlMessage(3009, e, true);
  			IlSession.getSession().getMessageStack().push(msg);
  			return mellano.oms.infra.ErrorCode.errorCN;
  		}
  	}
  	
    /**
     * Three outcomes: null means the hook failed, and a Boolean carries the hook's decision. The
     * default answers FALSE after marking the reply as an error.
     */
    public static Boolean handlePreviousAsyncResponse(Cookie io_Cookie, long requestId, Collection requestsData)
    {
        try
        {
             return getInstance()._handlePreviousAsyncResponse(io_Cookie, requestId, requestsData);
        }
        catch(Exception e)
        {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return null;
        }
    }
	/**
	 * The cookie's context object must be a Context; its interface name and request id fill
	 * message 3172. Unlike the unsolicited handlers, the reply is marked as a functional error.
	 * requestId and requestsData are not read by the default.
	 */
	protected Boolean _handlePreviousAsyncResponse(Cookie io_Cookie, long requestId, Collection requestsData)
	{
		try
		{
                        Context context = (Context) io_Cookie.getContextObject();
                        //create the message:
                        IlMessage msg = new IlMessage(3172, context.getinterfaceName(),context.getrequestID()); 
                        IlSession.getSession().getMessageStack().push(msg);               
                        //get the service reply:
                        ServiceReply replyObj = io_Cookie.getServiceReply();
                        
                        replyObj.m_replyData=null; //null result
                        replyObj.m_errorType="functional"; //functional error
                        replyObj.m_errorCode= "ASC_Response_For_Old_RequestCN"; //business error code
                        replyObj.m_errorMessage= msg.getMsgText(); //error meassage
                                        
                        //save the service reply into the cookie:
                        io_Cookie.setServiceReply(replyObj);                        
                        return Boolean.FALSE;
		}
		catch(Exception e)
		{
	                IlMessage msg = new IlMessage(3009, e, true);
	                IlSession.getSession().getMessageStack().push(msg);
	                return null;
		}
	}
    
    /**
     * No catch here, so exceptions from the hook reach the caller.
     */
    public static void addDynAttrsToNavigationSrvOutput(Activity activity, List dynAtrs)
    {
        getInstance()._addDynAttrsToNavigationSrvOutput(activity, dynAtrs);     
    }
    /**
     * The default adds nothing; overrides append entries to the caller's list in place.
     */
    protected void _addDynAttrsToNavigationSrvOutput(Activity activity, List dynAtrs){
        // customizable: add dynamic attributes to dynAtrs
    }
    
    /**
     * No catch here, so exceptions from the hook reach the caller.
     */
    public static void reevaluateBackButton(NegotiableActivity activity)
    {
        getInstance()._reevaluateBackButton(activity);
    }
    
    /**
     * Only ever clears the back flag, when the root order has no earlier task available for back.
     * It never sets it to true, and a null process object or root order leaves the flag unchanged.
     */
    protected void _reevaluateBackButton(NegotiableActivity activity){
    
        ProcessObject processObj = activity.getProcessObject();
        
        if(processObj == null)
          return;
               
        OmOrder order = (OmOrder) processObj.getRootParent();

        if (order == null)
          return;
        
        // The activity's task must be an Assignment for this cast.
        ProcessTask task = order.getPreviousTaskAvailableForBack((Assignment) activity.getTask());
        if (task == null){
            activity.setbackAllowed(false);
        }
    }
    /*******************************************************************************
     *  This method indicating if provisioning is required for specific product
     *******************************************************************************/
	public static boolean isProvisioningRequired(PcCatalogItem item, String fulfillmentSystem)
	{
    	// No catch, so a null item or a failure inside reaches the caller.
    	return getInstance()._isProvisioningRequired(item, fulfillmentSystem);
	}
                  
	/**
	 * Product items (type PR) use their own provisioning flag. Any other item checks every
	 * ClientApplication dynamic billing property with a non-empty value and returns true on the
	 * first exact token match. For example, "CRM,BILL" matches "BILL", but "CRM, BILL" does not,
	 * because tokens are not trimmed.
	 */
	protected boolean _isProvisioningRequired(PcCatalogItem item, String fulfillmentSystem)
    {
		StringTokenizer strTknz = null;
		if(item.getItemTypeVal() == CatalogItemTypeTP.PR){
			PcProductDefinition product = (PcProductDefinition)item;
			return product.getIsProvisioningRequiredVal();
		}
		else
		{
			Iterator it = item.getDynBillPropsVal().iterator();
			while(it.hasNext())
			{
				PcDynBillProp prop = (PcDynBillProp)it.next();
				if(prop.getPropertyNameVal().equals(clientApplicationCN) && Utils.isNotEmpty(prop.getValueVal()))
				{
					strTknz = new StringTokenizer(prop.getValueVal(), strDlmtrCN);
					while(strTknz.hasMoreTokens())
					{
		    	    	if(strTknz.nextElement().equals(fulfillmentSystem))
		    	    	{
		    	    		return true;
		    	    	}				
					}
				}
			}
		}
		return false;
    }
	
	/********************************************************************************
	 * Genereal Constraints Hooks
	 ********************************************************************************/
	
	public static boolean isRelationInterestForFulfillment(Relation rel) 
	{
    	// No catch; the default hook treats every relation as relevant.
    	return getInstance()._isRelationInterestForFulfillment(rel);
	}
                
	/**
	 * The default treats every relation as relevant for fulfillment.
	 */
	protected boolean _isRelationInterestForFulfillment(Relation rel)
    {
		return true;
    }
	
	/*******************************************************************************************
	 * Product Dependencies Handler
	 *******************************************************************************************/
	public static boolean isProductDependenciesCheckRequired(AbstractExternalInterfaceActivity activity)
	{
    	// Forwards to a hook with a different name; the default always asks for the dependency
    	// check.
    	return getInstance()._isShouldCheckProductDependencies(activity);
	}

	/**
	 * The default always requests the product dependency check.
	 */
	protected boolean _isShouldCheckProductDependencies(AbstractExternalInterfaceActivity activity)
    {
		return true;
    }
	
	/*********************************************************************************************
	 * System Awerness 
	 *********************************************************************************************/
	/**
	 * Get the default system awerness configuration
	 */
	public static HashMap<ProvisioningStatusTP.ProvisioningStatus,Boolean> getAllowedProvisioningStatuses()
	{
		// No catch; the default map is built fresh on each call.
		return getInstance()._getAllowedProvisioningStatuses();
	}
	
	/**
	 * A new map is built on every call, so a caller may change it freely. HashMap accepts the null
	 * key, so an unset provisioning status counts as allowed along with REQ, WAIT and REJ.
	 */
	protected HashMap<ProvisioningStatusTP.ProvisioningStatus,Boolean> _getAllowedProvisioningStatuses()
	{
		HashMap<ProvisioningStatusTP.ProvisioningStatus,Boolean> waitOnStatuses_otherSyncGroup = new HashMap<ProvisioningStatusTP.ProvisioningStatus,Boolean>();
		waitOnStatuses_otherSyncGroup.put(null,Boolean.TRUE);
		waitOnStatuses_otherSyncGroup.put(ProvisioningStatusTP.REQ,Boolean.TRUE);
		waitOnStatuses_otherSyncGroup.put(ProvisioningStatusTP.WAIT,Boolean.TRUE);
		waitOnStatuses_otherSyncGroup.put(ProvisioningStatusTP.REJ,Boolean.TRUE);
		return waitOnStatuses_otherSyncGroup;
	}
		
	/***********************************************************************************************
	 * Provisioning 
	 ***********************************************************************************************/
	public static OmOrderAction getAncestorOaAnalyzedByFulfillment(OmOrderAction oa)
	{
		// No catch, so a null order action or a failure inside reaches the caller.
		return getInstance()._getAncestorOaAnalyzedByFulfillment(oa);
	}
	
	/**
	 * Walks up the parents. A parent that is the order itself ends with null; a parent with a
	 * provisioning status other than null, REJ, TER or NR is returned. Otherwise the walk stops
	 * with null when the child's relation is NA, and continues from that parent when it is not.
	 * For example, parent P1 with NR and a non-NA relation leads to P1's parent P2; if P2 has
	 * WAIT, the result is P2.
	 */
	protected OmOrderAction _getAncestorOaAnalyzedByFulfillment(OmOrderAction oa)
	{
		OmOrderUnitHolder parentOrderUnitH = new OmOrderUnitHolder();
		oa.getParentOrderUnit(parentOrderUnitH);
		OmOrderUnit parentOmOrderUnit = parentOrderUnitH.value;
		if (parentOmOrderUnit instanceof OmOrder)
		{
			return null;
		}
		OmOrderAction ancestor = (OmOrderAction) parentOrderUnitH.value;
		if (ancestor != null)
		{
			// The ancestor's PROVISIONING_INFO must be non-null here.
			ProvisioningStatusTP.ProvisioningStatus provStatus = ancestor.getPROVISIONING_INFO().getProvisioningStatus();
			if (provStatus != null && provStatus != ProvisioningStatusTP.REJ && provStatus != ProvisioningStatusTP.TER && provStatus != ProvisioningStatusTP.NR)
			{
				return ancestor;
			}
			else
			{
				// The NA test uses the relation of the current child, not of the ancestor, at
				// every level of the recursion.
				if (oa.getParentRelationVal() == OrderActionParentRelationTP.NA)
			    {
			        return null;
			    }
				else
				{
					return _getAncestorOaAnalyzedByFulfillment(ancestor);
				}
			}
		}		
		return null;
	}
	
	/**
	 * No catch; the answer depends only on the move type of movedTo.
	 */
	public static boolean shouldCreateDependencyBetweenMoveNotifyAssignedProductSteps(ApItem movedfrom, ApItem movedTo)
	{
		return getInstance()._shouldCreateDependencyBetweenMoveNotifyAssignedProductSteps(movedfrom, movedTo);
	}
	
	/**
	 * A dependency is created only when BillingHooks classifies the move of movedTo, seen from the
	 * MovedTo side, as MoveWithAGapInTime. movedfrom is not consulted by the default.
	 */
	protected boolean _shouldCreateDependencyBetweenMoveNotifyAssignedProductSteps(ApItem movedfrom, ApItem movedTo)
	{
		MoveDateType moveDateType = BillingHooks.getMoveType(movedTo, MoveDirection.MovedTo);
		if(moveDateType == MoveDateType.MoveWithAGapInTime)
		{
			return true;
		}
		return false;
	}
        
      /**
       * Activity class that enables the dependent step in moves; the default is CloseOrderAction.
       */
      public static Class getEnablingActivityInMoveSteps()  {
            return getInstance()._getEnablingActivityInMoveSteps();
      }

      protected Class _getEnablingActivityInMoveSteps() {
            return CloseOrderAction.class;
      }

      /**
       * Activity class that depends on it in moves; the default is NotifyAssignedProduct.
       */
      public static Class getDependingActivityInMoveSteps()  {
          return getInstance()._getDependingActivityInMoveSteps();
      }

      protected Class _getDependingActivityInMoveSteps() {
           return NotifyAssignedProduct.class;
      }

    /**
     * IsParentPassPONR - checks if some of the parents OA are PONR
     * The parent OA is returned in "oParent"
     */
      public static boolean IsParentPassPONR(OmOrderAction oa, OmOrderActionHolder oParent)  {
            // oParent is written whenever a parent order action is reached, even when the result
            // is false.
            return getInstance()._IsParentPassPONR(oa, oParent);
      }

      /**
       * Order-action parents with provisioning status NR are first checked further up, and a true
       * result there returns at once with oParent set by that deeper call. Otherwise oParent
       * becomes the direct parent, replacing any deeper value. It passes when
       * OmHooks.isPONRByAmendAllowedField says so. Failing that, a cancel order action needs only
       * _mIsPassPONR on the parent, while any other order action also needs the parent's
       * amend-allowed value to differ from AL.
       */
      protected boolean _IsParentPassPONR(OmOrderAction oa, OmOrderActionHolder oParent) 
      {
    	    OmOrderUnitHolder parentOrderUnitH = new OmOrderUnitHolder();
    	    oa.getParentOrderUnit(parentOrderUnitH);
    	    OmOrderUnit parentOmOrderUnit = parentOrderUnitH.value;
    	    
    	    if (parentOmOrderUnit instanceof OmOrder)  //reached the top, return FALSE.
            {
    	    	return false;
            }
    	    
        	OmOrderAction parentOA = (OmOrderAction)parentOmOrderUnit;
        	
        	if ( parentOA.getPROVISIONING_INFO().getProvisioningStatus() == ProvisioningStatusTP.NR )
        	{
        		if (_IsParentPassPONR(parentOA, oParent))
        		{
        			return true;
        		}
        	}
        	
        	oParent.value = parentOA;
        	
            if (OmHooks.isPONRByAmendAllowedField(parentOA))
            {
                return true;
            }
            else
            {
               if ( oa.isCancel() == BooleanValTP.TRUE )
               {
            	   return OmHooks.getInstance()._mIsPassPONR(parentOA);
               }
               else 
            	   return OmHooks.getInstance()._mIsPassPONR(parentOA) && (parentOA.getAmendAllowedIndVal() != AmendAllowedTP.AL);
            }
      }

      /***********************************************************************************************
        * Customize the subject notifications after craetion 
        * @param  iAssignment   - the assignment that was just created
      ***********************************************************************************************/

        public static ErrorCode handleCreatedNotification(Assignment iAssignment) {
            // Failures become errorCN plus a stack message.
            try {
                return getInstance()._handleCreatedNotification(iAssignment);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
        }

        /**
         * The default leaves the notification as created and reports success.
         */
        protected ErrorCode _handleCreatedNotification(Assignment iAssignment) {
            // Do nothing
            return mellano.oms.infra.ErrorCode.successCN;
        }


        /***********************************************************************************************
        * Customize the assignment after creation
        * @param  task   - the task that was just created
        * @param  iStepImplementationFunction  - the step implementation fuction
       ***********************************************************************************************/
        public static ErrorCode handleCreatedAssignment(ProcessTask task, String iStepImplementationFunction) {
            // Failures become errorCN plus a stack message.
            try {
                return getInstance()._handleCreatedAssignment(task, iStepImplementationFunction);
            } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
        }

        /**
         * The default changes nothing on the created assignment.
         */
        protected ErrorCode _handleCreatedAssignment(ProcessTask task, String iStepImplementationFunction) {
            // Do nothing
            return mellano.oms.infra.ErrorCode.successCN;
        }


        /***********************************************************************************************
        * Handle the resync of the task
        * @param  task      Process Task received from PM
       ***********************************************************************************************/
        public static void handleResentAssignment(ProcessTask task) {
            // Void wrapper: failures appear only on the message stack.
            try {
                getInstance()._handleResentAssignment(task);
        } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
        }
        }

        protected void _handleResentAssignment(ProcessTask task) {
            // customizable
        }


        /***********************************************************************************************
        * HandleManualCompletionAssignment
        * @param    task         Process Task
        *
       ***********************************************************************************************/
        public static void handleManualCompletionAssignment(ProcessTask task) {
            // Void wrapper: failures appear only on the message stack.
            try {
                getInstance()._handleManualCompletionAssignment(task);

        } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
        }
        }

        protected void _handleManualCompletionAssignment(ProcessTask task) {
            // customizable
            return;
        }

    /**
     * Activity class used for general constraints; the default is CloseOrderAction.
     */
    public static Class getEnablingDisablingActivityForGeneralConstraints() {
        return getInstance()._getEnablingDisablingActivityForGeneralConstraints();
    }

    protected Class _getEnablingDisablingActivityForGeneralConstraints() {
        return CloseOrderAction.class;
    }

 /**
   * Checks whether product and attributes caching can be used.
   * The default behavior is to check the item's effective version vs. current version.
 */  protected boolean _useProductAndAttributesCaching(ApItem apItem) {
      // A null item is treated as current, so caching is allowed. Otherwise caching needs the
      // item's effective catalog version to equal VersionManager.ms_PcVersionId; for example, item
      // version 5 against current 6 gives false.
      int creationVer = apItem != null ? apItem.getEffectivePCVerVal() : VersionManager.ms_PcVersionId;
        int effectiveVer = VersionManager.ms_PcVersionId;
        return creationVer == effectiveVer;
    }

    /**
     * No catch; a failure in the version lookup reaches the caller.
     */
    public static boolean useProductAndAttributesCaching(ApItem apItem) {
      return getInstance()._useProductAndAttributesCaching(apItem);
    }
    
    /**
     * IsParentPassAmendPONR - checks if some of the parents OA are PONR
     * The parent OA is returned in "oParent"
     */
      public static boolean IsParentPassAmendPONR(OmOrderAction oa, OmOrderActionHolder oParent)  {
            // Same contract as IsParentPassPONR, for the amend case.
            return getInstance()._IsParentPassAmendPONR(oa, oParent);
      }

      /**
       * Same walk as _IsParentPassPONR, with two differences: a pass decided by the amend-allowed
       * field also pushes message 1051, and the AL check is not applied.
       */
      protected boolean _IsParentPassAmendPONR(OmOrderAction oa, OmOrderActionHolder oParent) 
      {
    	    OmOrderUnitHolder parentOrderUnitH = new OmOrderUnitHolder();
    	    oa.getParentOrderUnit(parentOrderUnitH);
    	    OmOrderUnit parentOmOrderUnit = parentOrderUnitH.value;
    	    
    	    if (parentOmOrderUnit instanceof OmOrder)  //reached the top, return FALSE.
            {
    	    	return false;
            }
    	    
        	OmOrderAction parentOA = (OmOrderAction)parentOmOrderUnit;
        	
        	if ( parentOA.getPROVISIONING_INFO().getProvisioningStatus() == ProvisioningStatusTP.NR )
        	{
        		if (_IsParentPassAmendPONR(parentOA, oParent))
        		{
        			return true;
        		}
        	}
        	
        	oParent.value = parentOA;
        	
            if (OmHooks.isPONRByAmendAllowedField(parentOA))
            {
            	IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1051));
                return true;
            }
            else
            {
            	return OmHooks.getInstance()._mIsPassPONR(parentOA);
            }
      }
      
      /**
       * IsParentPassCancelPONR - checks if some of the parents OA are PONR
       * The parent OA is returned in "oParent"
       */
        public static boolean IsParentPassCancelPONR(OmOrderAction oa, OmOrderActionHolder oParent)
        {
              // Same contract as IsParentPassPONR, for the cancel case.
              return getInstance()._IsParentPassCancelPONR(oa, oParent);
        }

        /**
         * Same walk again, but the decision rests only on OmHooks._mIsPassPONR for the parent,
         * with no amend-allowed checks and no message.
         */
        protected boolean _IsParentPassCancelPONR(OmOrderAction oa, OmOrderActionHolder oParent) 
        {
      	    OmOrderUnitHolder parentOrderUnitH = new OmOrderUnitHolder();
      	    oa.getParentOrderUnit(parentOrderUnitH);
      	    OmOrderUnit parentOmOrderUnit = parentOrderUnitH.value;
      	    
      	    if (parentOmOrderUnit instanceof OmOrder)  //reached the top, return FALSE.
              {
      	    	return false;
              }
      	    
          	OmOrderAction parentOA = (OmOrderAction)parentOmOrderUnit;
          	
          	if ( parentOA.getPROVISIONING_INFO().getProvisioningStatus() == ProvisioningStatusTP.NR )
          	{
          		if (_IsParentPassCancelPONR(parentOA, oParent))
          		{
          			return true;
          		}
          	}
          	
          	oParent.value = parentOA;
          	
              return OmHooks.getInstance()._mIsPassPONR(parentOA);
        }

 /**
 * Indicates whether the activity is displayable for quick action negotiation.
 * For a synchronized activity all of its order actions are checked,
 * otherwise the single order action of the activity.
 */  public static boolean isDisplayableForQuickActionNegotiation(NegotiableActivity activity) {
    // No catch, so a failure in the hook reaches the caller.
    return getInstance()._isDisplayableForQuickActionNegotiation(activity);
    }

    /**
     * With no order action, or with any order action lacking a quick action, the activity is
     * displayable. Order actions whose quick action lists no negotiable steps are skipped. For
     * example, one order action with steps A and B plus one with an empty list, and logical name
     * C, give false. If the second had no quick action, the result would be true.
     */
    protected boolean _isDisplayableForQuickActionNegotiation(NegotiableActivity activity) {
         List<OmOrderAction> orderActions = null;
         if(activity.isMarkedAsSynchronized() && activity instanceof SynchronizableSingleInst)
            orderActions = activity.getSynchronizedProcessObjects();
         else {
             OmOrderAction oa = activity.getOrderAction();
             if(oa != null)
                orderActions = Collections.singletonList(oa);
         }


        if (orderActions == null || orderActions.isEmpty()) {
            return true;
        }

        for (OmOrderAction oa : orderActions) {
            QuickAction quickAction = oa.getQuickActionVal();

            if (quickAction == null)
            {
                return true;
            }
            List<String> negSteps = quickAction.getNegotiableSteps();
            if(negSteps == null || negSteps.isEmpty())
            {
               continue;
            }

            boolean isDisplayable = negSteps.contains(activity.getlogicalName());
             if(isDisplayable)
             {
                return true;
             }
        }
        return false;
    }
    
    /**
     * Instance method, not a static entry point; the enabling and depending activities for the
     * discount notification are both CloseOrderAction.
     */
    public Class getEnablingActivityForNotifyDiscount() {
        return CloseOrderAction.class;
    }

    public Class getDependingActivityForNotifyDiscount() {
        return CloseOrderAction.class;
    }
}
