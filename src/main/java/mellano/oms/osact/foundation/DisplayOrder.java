/*
 * Keeps a persistent display record of one order action: its order and action reference numbers
 * and ids, mode, type, service, status, due date, and external and customer references. A record
 * is either built from an OmOrderAction by createBaseInstanceByOA and initData, or loaded in bulk
 * by factoryOrders from a named native query and then filtered against the live order actions. The
 * raw attribute accessors are abstract, and the capitalised Val methods wrap them so that
 * exceptions become message 3009 on the session stack. The dependency-resolution methods need the
 * parent DisplayDependingComponent set first, because it supplies the resolve service. They also
 * need a proposed solution for there to be any valid codes. onCreate and onLoad reset those
 * working attributes.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;

import java.util.Collections;

/**
 * Abstract, so a concrete subclass supplies the storage behind the get/set pairs declared below.
 * Implementing ValidValuesCb lets this class answer valid-value requests through getValidValuesCb,
 * which fills the allowed order modes.
 */
public abstract class DisplayOrder extends IlEntity
    implements Persistent, NonTransactional, OnCreate, OnLoad,
       ValidValuesCb
{

/**
 * String constants whose names encode the class or member and the attachment they describe: the
 * primary key attribute, the no-transaction flag, the element type of proposedOrderActionTypes,
 * and the signature text of getValidOrderActionsCodes.
 */
public static final String atch$DisplayOrder$PrimaryKey="ObjName";
public static final String atch$DisplayOrder$NoTransaction="Yes";
public static final String atch$proposedOrderActionTypes$ElementType="java.lang.String";
public static final String atch$getValidOrderActionsCodes$Signature="mellano.oms.infra.domains.ActionTypeTP$ActionType[] getValidOrderActionsCodes( )";

    /**
     * Looks the record up through the data manager by primary key. The result is typed IlEntity,
     * so callers cast it to DisplayOrder.
     */
    public static IlEntity find(java.lang.String pk) {
                return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DisplayOrder.class, pk);
    }
    /**
     * Unlike the Val wrappers, a DataManagerException here propagates to the caller instead of
     * being pushed on the message stack.
     */
    public static IlEntity create(java.lang.String pk) throws DataManagerException {
                return (IlEntity)DataManagerFactory.get().create(DisplayOrder.class, pk);
    }


  /**
   * super.onCreate runs first, and then the defaults are applied: no parent component or proposed
   * solution, resolve flag off, visible, an empty proposed-types list and no external or customer
   * order references.
   */
  public void onCreate() {
    super.onCreate();

    // Initialize attributes which are marked with 'default' attachments
    setparentDisplayDependingComp(null);
    setproposedSolution(null);
    setisResolveDependencies(false);
    setisVisible(true);
    setproposedOrderActionTypes(Collections.EMPTY_LIST);
    setextOrderRefNum(null);
    setextOARefNum(null);
    setcustOrderRef(null);
  }


  /**
   * Applies the same resets as onCreate, without the super call. Any stored values of these eight
   * attributes, including extOrderRefNum, extOARefNum and custOrderRef, are replaced on every load
   * and must be refilled afterwards if needed.
   */
  public void onLoad() {
    setparentDisplayDependingComp(null);
    setproposedSolution(null);
    setisResolveDependencies(false);
    setisVisible(true);
    // Collections.EMPTY_LIST is the shared immutable empty list. setProposedOrderActionTypesVal
    // later clears the list the same way before adding entries.
    setproposedOrderActionTypes(Collections.EMPTY_LIST);
    setextOrderRefNum(null);
    setextOARefNum(null);
    setcustOrderRef(null);

  }
  /**
   * Abstract get/set pairs, one pair per attribute. The lowercase-prefixed names are the raw
   * accessors, and the capitalised ...Val methods further down wrap them with exception handling.
   */
  abstract public java.lang.String geterrorMessage();

  abstract public void seterrorMessage(java.lang.String errorMessage);
  abstract public java.lang.String getorderRefNum();

  abstract public void setorderRefNum(java.lang.String orderRefNum);
  abstract public java.lang.String getorderId();

  abstract public void setorderId(java.lang.String orderId);
  abstract public java.lang.String getorderActionRefNum();

  abstract public void setorderActionRefNum(
                               java.lang.String orderActionRefNum);
  abstract public java.lang.String getorderActionId();

  abstract public void setorderActionId(java.lang.String orderActionId);
abstract public mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getorderMode();

  abstract public void setorderMode(mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode orderMode);
abstract public mellano.oms.infra.domains.ActionTypeTP.ActionType getorderActionType();

  abstract public void setorderActionType(mellano.oms.infra.domains.ActionTypeTP.ActionType orderActionType);
  abstract public java.lang.String getserviceType();

  abstract public void setserviceType(java.lang.String serviceType);
  abstract public java.lang.String getserviceId();

  abstract public void setserviceId(java.lang.String serviceId);
  abstract public java.lang.String getparentOrderActionRefNum();

  abstract public void setparentOrderActionRefNum(
                                     java.lang.String parentActionRefNum);
  abstract public java.lang.String getparentOrderActionId();

  abstract public void setparentOrderActionId(
                               java.lang.String parentOrderActionId);
  abstract public java.lang.String getprojectId();

  abstract public void setprojectId(java.lang.String projectId);
abstract public mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus getorderStatus();

  abstract public void setorderStatus(mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus abstractorderStatus);
  abstract public java.lang.String gethandledBy();

  abstract public void sethandledBy(java.lang.String handledBy);
  abstract public java.util.Date getdueDate();

  abstract public void setdueDate(java.util.Date dueDate);
/**
 * The parent component is the only source of the resolve service used by getResolveService,
 * assignCSRSelection and, through it, getValidOrderActionsCodes.
 */
abstract public DisplayDependingComponent getparentDisplayDependingComp();

  abstract public void setparentDisplayDependingComp(
    DisplayDependingComponent parentDisplayDependingComp);
/**
 * The proposed solution is read by getValidOrderActionsCodes and may be replaced by the resolve
 * service inside assignCSRSelection.
 */
abstract public mellano.oms.apcore.ApDependencySolution getproposedSolution();

  abstract public void setproposedSolution(
                             mellano.oms.apcore.ApDependencySolution proposedSolution);
  abstract public boolean getisResolveDependencies();

  abstract public void setisResolveDependencies(
                                  boolean isResolveDependencies);
  abstract public boolean getisVisible();

  abstract public void setisVisible(boolean isVisible);

  /**
   * Holds String entries, either "code,True" or the single "CA,Cancel Order Action,False", as
   * built by setProposedOrderActionTypesVal. isAllowedProposeCancelOA reads its first entry.
   */
  abstract public java.util.List getproposedOrderActionTypes();

  abstract public void setproposedOrderActionTypes(java.util.List proposedOrderActionTypes);

  abstract public boolean addproposedOrderActionTypes(java.lang.String proposedOrderActionTypes);
abstract public java.lang.String getextOrderRefNum();

	abstract public void setextOrderRefNum(java.lang.String extOrderRefNum);

  abstract public java.lang.String getextOARefNum();

	abstract public void setextOARefNum(java.lang.String extOARefNum);

  abstract public java.lang.String getcustomerId();

	abstract public void setcustomerId(java.lang.String customerId);
	
  abstract public java.lang.String getcustOrderRef();

	abstract public void setcustOrderRef(java.lang.String custOrderRef);

/**
 * Wrapper pattern used throughout: any exception is wrapped in message 3009 and pushed on the
 * session message stack, and a neutral value is returned, here null. A null result therefore means
 * either an unset attribute or a failure that shows only on the stack.
 */
public java.lang.String getCustomerIdVal() {
        try {
            return getcustomerId();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

/**
 * Void, so a failed set is visible only as message 3009 on the stack. factoryOrders uses it to
 * copy the customer id from the live order action.
 */
public void setCustomerIdVal(java.lang.String iCustomerId) {
        try {
            setcustomerId(iCustomerId);
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

/**
 * Returns the parent component's resolve service only when the parent exists, its call reports
 * successCN and the service is non-null. Otherwise it pushes message 381 and returns null.
 */
public mellano.oms.apcore.ApResolveService getResolveService() {
   try {

     mellano.oms.apcore.ApResolveService resolveService=null;
     // The holder starts at successCN and the parent's call may overwrite it. It is read back
     // through oStatusH.value because the local variable does not change with the holder.
     ErrorCode oStatus=ErrorCode.successCN;
     ErrorCodeHolder oStatusH=new ErrorCodeHolder(oStatus);

     if (getparentDisplayDependingComp()!=null ) {

         resolveService=getparentDisplayDependingComp().getResolveServiceVal(oStatusH);
         oStatus=oStatusH.value;
         if ((oStatus==ErrorCode.successCN) &&
         (resolveService!=null)) {
            return resolveService;
         }
     }

     // Reached both when there is no parent and when the parent reports a non-success status or a
     // null service.
     IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(java.lang.String.class), null , null , null , null , 0 );
     return (mellano.oms.apcore.ApResolveService) null;

   } catch(Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
   }
   return (mellano.oms.apcore.ApResolveService) null;
}

public java.lang.String getOrderActionIdVal() {
        try {
            return getorderActionId();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

/**
 * Returns the proposed solution's order action types, or an empty list in each failing case. The
 * checks run in order: the solution must be set, a resolve service must be found, the service
 * status must not be fatalCN, and the solution status must be null or successCN. Example: a
 * service at errorCN still passes on to the solution check, and a solution at errorCN then gives
 * an empty list.
 */
public java.util.List getValidOrderActionsCodes() {
   try {

      ErrorCode solutionPerformStatus=null;
      ErrorCode servicePerformStatus=null;
      mellano.oms.apcore.ApResolveService resolveService=null;

      // No proposed solution is a normal empty result, and no message is pushed.
      if (getproposedSolution()==null) {
            return Collections.EMPTY_LIST;
      }

      resolveService=getResolveService();
      if (resolveService==null) {
            // Message 164 is pushed in addition to the 381 already pushed by getResolveService.
            IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(java.lang.String.class), null , null , null , null , 0 );
            return Collections.EMPTY_LIST;
      }

      servicePerformStatus=resolveService.getPerformStatusVal();
      // A null service status counts as not fatal.
      if ((servicePerformStatus!=null) &&
         (servicePerformStatus==ErrorCode.fatalCN)) {
            return Collections.EMPTY_LIST;
      }
      solutionPerformStatus=getproposedSolution().getPerformStatusVal();
      // A null solution status is treated the same as successCN.
      if ((solutionPerformStatus==null) ||
         (solutionPerformStatus==ErrorCode.successCN)) {
           return getproposedSolution().getProposedOrderActionTypesVal();
      } else {
           return Collections.EMPTY_LIST;
      }

   } catch(Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
   }
   return Collections.EMPTY_LIST;
}

/**
 * Passes null reason code and user text. If a solution is present, step 2 of the full overload
 * writes those nulls into its cancel fields.
 */
public boolean assignCSRSelection (java.lang.String iValidOrderActionCode,
        ErrorCodeHolder status) {

    return assignCSRSelection( iValidOrderActionCode, null, null, status );
}
/**
 * Applies the CSR's chosen action code to the proposed solution through the resolve service. It
 * records the cancel reason and text, adds a forced solution when the parent allows continuing,
 * then refreshes the service. It returns true only when the refresh reports successCN. status is
 * both input and output, and the caller must pass a non-null holder.
 */
public boolean assignCSRSelection (java.lang.String iValidOrderActionCode,
        java.lang.String reasonCode, java.lang.String userText, ErrorCodeHolder status) {
   try {

      mellano.oms.apcore.ApResolveService resolveService=null;
      mellano.oms.apcore.ApDependencySolution forcedSolution = null;

      resolveService=getResolveService();
      if (resolveService==null) {

                  // Reports 164 through the session stack, since no resolve service is available.
                  IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(java.lang.String.class), null , null , null , null , 0 );
                  return false;

      }

      // 1- pass the action to getProposedSolution...

      mellano.oms.apcore.ApDependencySolutionHolder getproposedSolution__H=new mellano.oms.apcore.ApDependencySolutionHolder(getproposedSolution());
      // The caller's current status seeds the holder, so the resolve service sees it and may
      // overwrite it.
      ErrorCodeHolder oStatus_valueH=new ErrorCodeHolder(status.value);


      // The code string is turned into an ActionType through ActionTypeTP.def.findByCode. The
      // service may hand back a different proposed solution through the holder.
      boolean _ret=resolveService.assignProposedSolution
        ((ActionTypeTP.ActionType)mellano.oms.infra.domains.ActionTypeTP.def.findByCode(iValidOrderActionCode), getproposedSolution__H,oStatus_valueH);
      // Both branches store the returned solution and status. A false return still continues when
      // the status it reports is successCN; only a non-success status aborts.
      if (_ret==true) {

                  setproposedSolution(getproposedSolution__H.value);
                  status.value=oStatus_valueH.value;

      } else {

                  setproposedSolution(getproposedSolution__H.value);
                  status.value=oStatus_valueH.value;
                  if (status.value==ErrorCode.successCN) {
                      // it was OK...
                  } else {

                      // The abort message 381 goes through the dependencies manager of the parent
                      // component's resolve service, not the session stack used for 164.
                      getParentDisplayDependingCompVal().getResolveServiceVal().getDependenciesManager().pushTechMessage(381);
                    return false;
                  }

            }

         // 2- setCancelReasonCode and setCancelUserText
         if( getProposedSolutionVal() != null )
         {
             // Applied to the solution now stored, which may be the one returned by the service
             // above rather than the one held before the call.
             getProposedSolutionVal().setCancelReasonCode( reasonCode );
             getProposedSolutionVal().setCancelUserText( userText );
         }

         // 3- If allowContinue is true
         if( getparentDisplayDependingComp().getAllowContinueVal() == true )
         {

             // 3a- create forced solution
             mellano.oms.apcore.ApDependencySolutionHolder forcedSolutionH=new mellano.oms.apcore.ApDependencySolutionHolder(forcedSolution);
             // The forced solution is built from the proposed solution's removed and depending
             // items plus the parent component. On failure, message 381 is pushed and false is
             // returned, while status keeps the value set by the assignment step.
             ErrorCode _ret2=
                ApDependencySolution.createForcedSolution(getproposedSolution().getRemovedItemVal(),getproposedSolution().getDependingItemVal(),getparentDisplayDependingComp(),forcedSolutionH);
             if (_ret2!=ErrorCode.successCN) {
                  forcedSolution= forcedSolutionH.value;
                  getParentDisplayDependingCompVal().getResolveServiceVal().getDependenciesManager().pushTechMessage(381);
                  return false;
             }

             // The forced solution is registered with the resolve service as resolved by the CSR
             // before the refresh below runs.
             forcedSolution= forcedSolutionH.value;

             // 3b- add the forced solution to the apresolve.addresolvedSolution
             resolveService.addResolvedSolutionByCSR
               ( forcedSolution );

         }

         // 4- Every thing is OK.. so lets refresh
         if (resolveService.doRefresh()==ErrorCode.successCN) {
            // On success, status keeps whatever value the assignment step left in it.
            return true;
         }

         getParentDisplayDependingCompVal().getResolveServiceVal().getDependenciesManager().pushTechMessage(381);
         // Only the refresh failure path sets status to errorCN itself.
         status.value=ErrorCode.errorCN;
         return false;


   } catch(Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
   }
   // After an exception, false is returned and status is left as it was when the exception
   // occurred.
   return false;
}

/**
 * Fetches the live OmOrderAction whose unit id equals this record's orderActionId, with isActive
 * passed through. The lookup's own code is overwritten: a null result gives errorCN and any
 * non-null result gives successCN, even if the lookup reported otherwise.
 */
public mellano.oms.oem.OmOrderAction getOrderAction(boolean isActive,ErrorCodeHolder oStatus        ) {

  try {

   mellano.oms.oem.OmOrderAction orderAction
                  = null;

   mellano.oms.oem.OmOrderActionHolder orderActionH=new mellano.oms.oem.OmOrderActionHolder(orderAction);
   oStatus.value=mellano.oms.oem.OmOrderAction.getOrderActionByUnitId( getorderActionId(), isActive,
                                                 orderActionH);
   orderAction=orderActionH.value;
   if (orderAction==null) {
      oStatus.value=ErrorCode.errorCN;
      return (mellano.oms.oem.OmOrderAction) null;
   } else {
      oStatus.value=ErrorCode.successCN;
      return orderAction;
   }

  } catch( Exception e ) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
   }
   return (mellano.oms.oem.OmOrderAction) null;
}


/**
 * Runs the named native query with iApId as its only parameter and treats each returned object as
 * a DisplayOrder. It keeps the rows whose live order action passes the filter, copying that order
 * action's customer id into them. On a normal finish, oStatus is successCN even if some rows were
 * dropped.
 */
public static mellano.epi.util.ListSet factoryOrders
        ( java.lang.String iApId, boolean isActive, java.lang.String queryName, ErrorCodeHolder oStatus        ) {
   try {

    mellano.oms.oem.OmOrderAction orderAction = null;

    ListSet ordersSet = new TypedListSet( DisplayOrder.class );
    NativeQuery query=null;
    java.util.List objList=new TypedList(java.lang.Object.class);
    IlSession  session = IlSession.getSession();
    OmsSessionData sessionData = (OmsSessionData)session.getSessionData();

    DisplayOrder pendOrder = null;
    java.util.Iterator _itr_o;

    IlQueryHolder queryH=new IlQueryHolder(query);
    IlQuery.getTheQuery( queryName,
                                 queryH);
    query=(NativeQuery)queryH.value;
    // When no query is found under queryName, execution is skipped, objList stays empty, and an
    // empty ordersSet is returned with successCN and no message.
    if (query != null) {
	query.addParameter(iApId);

        // On a failed execution the shared empty ListSet is returned and oStatus is set to
        // errorCN.
        if (query.executeQuery( objList) != ErrorCode.successCN ) {
            // In false we should return an empty ListSet
            oStatus.value=ErrorCode.errorCN;
            return EpiCollections.EMPTY_LISTSET;
    }
    } // if

    // session is fetched again here, but the loop uses only sessionData, which was captured before
    // the query ran.
    if ( !objList.isEmpty() ) {
        session = IlSession.getSession();
       for( _itr_o = objList.iterator(); _itr_o.hasNext() ; ) {
          java.lang.Object o = _itr_o.next();

	    ErrorCodeHolder oStatus_valueH=new ErrorCodeHolder(oStatus.value);


	    // Rows must be DisplayOrder instances. Any other object raises ClassCastException, which
	    // the catch turns into message 3009, errorCN and the shared empty set.
	    orderAction = ((DisplayOrder)o).getOrderAction( isActive, oStatus_valueH);
	    oStatus.value=oStatus_valueH.value;

	    if (orderAction !=null) {
                // A row is kept when both conditions hold. First, isActive is false or the order
                // action's IsActive is TRUE. Second, the session activity is not RD or the order
                // action's AP item version is not to be cancelled. Example: with isActive true and
                // an order action whose IsActive is not TRUE, the row is dropped. In activity RD,
                // a version marked to be cancelled is dropped as well.
                if((!isActive || orderAction.getIsActiveVal() == BooleanValTP.TRUE) && (sessionData.getActivityNameVal() != ActivityNameForConstraintsTP.RD || !sessionData.isVersionToBeCancelled(orderAction.getAPITEM_RELVal())))
                {
                    pendOrder = (DisplayOrder)o;
                    pendOrder.setCustomerIdVal(orderAction.getCustomerIdVal());
                    ordersSet.add( (DisplayOrder)o );
                }
            }
  	  // Runs for every returned object, whether it was kept or dropped, and also when no order
  	  // action was found.
  	  ApController.setClassAttrToUnknown(o);
       }
    }

    oStatus.value=ErrorCode.successCN;
    return ordersSet;

		  } catch( Exception e ) {
		    IlMessage msg = new IlMessage(3009, e, true);
        	    IlSession.getSession().getMessageStack().push(msg);
        	    // The exception path reports errorCN and returns the shared
        	    // EpiCollections.EMPTY_LISTSET, the same object returned on query failure.
        	    oStatus.value=ErrorCode.errorCN;
         	}
		return EpiCollections.EMPTY_LISTSET;
	}

/**
 * ValidValuesCb entry point, which delegates to getOrderModeValidValues. The dummy argument is
 * passed along but not used there. Its catch pushes on getIlMessageStack, unlike the
 * getMessageStack used elsewhere.
 */
public boolean getValidValuesCb(mellano.epi.util.params.ListSetHolder ioValidValues, java.lang.String dummy) {
   try {

      return getOrderModeValidValues(ioValidValues, dummy);

   } catch( Exception e ) {
		 IlMessage msg = new IlMessage(3009, e, true);
		 IlSession.getSession().getIlMessageStack().push(msg);

   }
     return false;
}

public boolean getOrderModeValidValues(mellano.epi.util.params.ListSetHolder ioValidValues, java.lang.String dummy) {
   try {

        // The holder's current value is wrapped in a new ProtectableListSet, which replaces it in
        // the holder, and every valid DynOrderModeTP value is then added.
        ioValidValues.value = new ProtectableListSet( ioValidValues.value );
	ioValidValues.value.addAll( DynOrderModeTP.def.getValidValues() );

	return true;

   } catch( Exception e ) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
   }
     return false;
   }


public java.lang.String getOrderRefNumVal() {
        try {
            return getorderRefNum();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

/**
 * Setter wrappers return successCN or errorCN. The void ones, setServiceTypeVal, setHandledByVal,
 * setCustomerIdVal and setProposedSolutionVal, report failure only through the message stack.
 */
public ErrorCode setOrderRefNumVal(java.lang.String newval) {
        try {
            setorderRefNum(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
public java.lang.String geterrorMessageVal() {
        try {
            return geterrorMessage();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

public ErrorCode seterrorMessageVal(java.lang.String newval) {
        try {
            seterrorMessage(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
public java.lang.String getOrderIdVal() {
        try {
            return getorderId();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

public ErrorCode setOrderIdVal(java.lang.String newval) {
        try {
            setorderId(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
public java.lang.String getOrderActionRefNumVal() {
        try {
            return getorderActionRefNum();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

public ErrorCode setOrderActionRefNumVal(java.lang.String newval) {
        try {
            setorderActionRefNum(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
/**
 * On failure the result is null, the same as an unset order mode.
 */
public mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getOrderModeVal() {
        try {
            return getorderMode();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (DynOrderModeTP.DynOrderMode) null;
    }

public ErrorCode setOrderModeVal( mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode newval) {
        try {
            setorderMode(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
public java.lang.String getServiceTypeVal() {
        try {
            return getserviceType();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

/**
 * Void wrapper, so callers cannot see a failure except through message 3009 on the stack.
 */
public void setServiceTypeVal(java.lang.String newval) {
        try {
            setserviceType(newval);
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
public java.lang.String getServiceIdVal() {
        try {
            return getserviceId();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

public ErrorCode setServiceIdVal(java.lang.String newval) {
        try {
            setserviceId(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
public java.lang.String getParentOrderActionRefNumVal() {
        try {
            return getparentOrderActionRefNum();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

public ErrorCode setParentOrderActionRefNumVal( java.lang.String newval) {
        try {
            setparentOrderActionRefNum(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
public java.lang.String getParentOrderActionIdVal() {
        try {
            return getparentOrderActionId();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

public ErrorCode setParentOrderActionIdVal(java.lang.String newval) {
        try {
            setparentOrderActionId(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
public java.lang.String getProjectIdVal() {
        try {
            return getprojectId();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

public ErrorCode setProjectIdVal( java.lang.String newval) {
        try {
            setprojectId(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
public mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus getOrderStatusVal() {
        try {
            return getorderStatus();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (OrderActionStatusTP.OrderActionStatus) null;
    }

public ErrorCode setOrderStatusVal( mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus newval) {
        try {
            setorderStatus(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
public java.lang.String getHandledByVal() {
        try {
            return gethandledBy();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

/**
 * Void wrapper, like setServiceTypeVal.
 */
public void setHandledByVal(java.lang.String newval) {
        try {
            sethandledBy(newval);
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
public java.util.Date getDueDateVal() {
        try {
            return getdueDate();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.util.Date) null;
    }

public ErrorCode setDueDateVal( java.util.Date newval) {
        try {
            setdueDate(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

public ErrorCode setOrderActionIdVal(java.lang.String newval) {
        try {
            setorderActionId(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

public mellano.oms.infra.domains.ActionTypeTP.ActionType getOrderActionTypeVal() {
        try {
            return getorderActionType();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (ActionTypeTP.ActionType) null;
    }

public ErrorCode setOrderActionTypeVal( mellano.oms.infra.domains.ActionTypeTP.ActionType newval) {
        try {
            setorderActionType(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

public mellano.oms.apcore.ApDependencySolution getProposedSolutionVal() {
        try {
            return getproposedSolution();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (mellano.oms.apcore.ApDependencySolution) null;
    }

public void setProposedSolutionVal(mellano.oms.apcore.ApDependencySolution newval) {
        try {
            setproposedSolution(newval);
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

/**
 * Returns false on failure, which callers cannot tell apart from a record that is not visible.
 */
public boolean getIsVisibleVal() {
        try {
            return getisVisible();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

/**
 * Returns an empty list on failure, matching the empty-list default set by onCreate and onLoad.
 */
public java.util.List getProposedOrderActionTypesVal() {
        try {
            return getproposedOrderActionTypes();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Collections.EMPTY_LIST;
    }

public java.lang.String getExtOrderRefNumVal() {
        try {
            return getextOrderRefNum();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

public ErrorCode setExtOrderRefNumVal(java.lang.String newval) {
        try {
            setextOrderRefNum(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

public java.lang.String getExtOARefNumVal() {
        try {
            return getextOARefNum();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

public ErrorCode setExtOARefNumVal(java.lang.String newval) {
        try {
            setextOARefNum(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

public java.lang.String getCustOrderRefVal() {
        try {
            return getcustOrderRef();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return (java.lang.String) null;
    }

public ErrorCode setCustOrderRefVal(java.lang.String newval) {
        try {
            setcustOrderRef(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }


// Fills the proposed order action types, each entry marked as allowed ("True");
// with no valid codes a disallowed cancel entry is added instead
public void setProposedOrderActionTypesVal()
{
   try
   {
	  // The codes come from the proposed solution's list through getValidOrderActionsCodes, not
	  // from this record's own list. Clearing below therefore does not affect them.
	  java.util.List codes = getValidOrderActionsCodes();
      java.util.Iterator _itr_c;
	  java.lang.String entry = null;

      // Clearing first means repeated calls rebuild the list instead of adding to it.
      setproposedOrderActionTypes(Collections.EMPTY_LIST);
      if( !codes.isEmpty() )
      {
         for( _itr_c = codes.iterator(); _itr_c.hasNext() ; )
         {
            java.lang.String c = (java.lang.String) _itr_c.next();
	    entry = c;
	    // A code X becomes the two-field entry "X,True". Each element of codes is cast to String,
	    // so any other element type raises ClassCastException, which the catch below turns into
	    // message 3009.
	    entry = entry + ",True";
            addproposedOrderActionTypes(entry);
         }
      }
      else
      {
         setproposedOrderActionTypes(Collections.EMPTY_LIST);
         // When there are no valid codes, the only entry is this three-field cancel entry. Its
         // "False" makes isAllowedProposeCancelOA return false.
         addproposedOrderActionTypes("CA,Cancel Order Action,False");
      }
   }
   catch (Exception e)
   {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
   }
}


/**
 * Returns false when the proposed list is empty or its first entry does not contain "True", or
 * when OaNameGroup classes this order action type as provide part of a move. Only the first entry
 * is checked. Example: ["X,True"] gives true unless the type is part of a move, while ["CA,Cancel
 * Order Action,False"] gives false.
 */
public boolean isAllowedProposeCancelOA()
{
   try
   {
           if ( getproposedOrderActionTypes().isEmpty() ||
		(((java.lang.String)(getproposedOrderActionTypes()).get(0)).indexOf("True") == -1) ||
                  (OaNameGroup.getInstance().isProvidePartOfMoveOA(getOrderActionTypeVal())))
           {
                return false;
           }
           else return true;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return false;
}

public DisplayDependingComponent getParentDisplayDependingCompVal()
{
   try
   {
           return getparentDisplayDependingComp();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return (DisplayDependingComponent) null;
}

/**
 * Sets the parent that getResolveService depends on. It must run before any resolve-service
 * method, or those methods push message 381 and give their empty or false result.
 */
public ErrorCode setParentDisplayDependingCompVal(DisplayDependingComponent iDepComponent)
{
   try
   {
	    setparentDisplayDependingComp(iDepComponent);
        return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
}


/**
 * Creates a new DisplayOrder through Factory.createEntity and fills it from iOA by calling
 * initData. oStatus reflects only the creation step: if initData stops early, the object is still
 * returned and the failure appears only as message 3009.
 */
public static DisplayOrder createBaseInstanceByOA
        ( mellano.oms.oem.OmOrderAction iOA, ErrorCodeHolder oStatus                ) {

  try {



      DisplayOrder newObj=null;
      IlEntityHolder newObjH=new IlEntityHolder(newObj);
      oStatus.value=mellano.oms.infra.Factory.createEntity( DisplayOrder.class, newObjH);
      newObj=(DisplayOrder)newObjH.value;
      if ( (oStatus.value == ErrorCode.successCN) &&
           (newObj != null) ) {

        newObj.initData(iOA);
            return newObj;
      }
      else {
        // Message 691 gets the class name as its single String argument, and oStatus is then
        // forced to errorCN.
        IlSession.getSession().getMESSAGE_STACKVal().push(691, EpiCollections.singletonTypedList(java.lang.String.class, "mellano.oms.osact.foundation.DisplayOrder"), null , null , null , null , 0 );
        oStatus.value = ErrorCode.errorCN;
        return (DisplayOrder) null;
      }
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    // The exception path returns null and leaves oStatus as createEntity set it, or successCN if
    // initData itself raised.
    return (DisplayOrder)null;
  }

/**
 * Copies order-level values from iOA.getOrderVal(true), action-level values from iOA, and service
 * values from its AP item. Utils.strCast turns the reference numbers and service values into
 * Strings. The setters run in order, so an exception leaves the earlier attributes set and the
 * later ones unchanged. parentOrderActionRefNum, projectId, handledBy and customerId are not set
 * here.
 */
protected ErrorCode initData(OmOrderAction iOA) {
    try {
        setorderRefNum(Utils.strCast(iOA.getOrderVal(true).getReferenceNumberVal()) );
        setorderId(iOA.getOrderVal(true).getOrderUnitIdVal());
        setorderActionRefNum(Utils.strCast(iOA.getReferenceNumberVal()));
        setorderActionId(iOA.getOrderUnitIdVal());
        setorderMode(iOA.getOrderVal(true).getOrderModeVal());
        // The order action type comes from getOrderTypeNameVal, which is stored as an ActionType.
        setorderActionType(iOA.getOrderTypeNameVal());
        setserviceType(Utils.strCast(iOA.getAPITEM_RELVal().getServiceTypeVal()) );
         setserviceId(Utils.strCast(iOA.getAPITEM_RELVal().getServiceIdVal()) );
        setparentOrderActionId(iOA.getParentOrderUnitIdVal());
        // The status is read through getStatus, not through a ...Val wrapper like the other
        // values.
        setorderStatus(iOA.getStatus());
        setdueDate(iOA.getDueDateVal());
        setextOrderRefNum(iOA.getOrderVal(true).getExtReferenceNumVal());
        setextOARefNum(iOA.getExtReferenceNumVal());
        setcustOrderRef(iOA.getCustOrderReferenceVal());
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;

    }
  }


} // end of class definition
