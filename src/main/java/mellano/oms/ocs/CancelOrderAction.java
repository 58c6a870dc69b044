/*
 * Cancels order actions and order units by filling in the generic CancelProcess flow for
 * OmOrderAction objects. The base class drives the cancellation and calls back into the protected
 * hooks here: reset, builder preparation, creating the cancelling OAs, the milestone rendezvous,
 * amended and referenced process handling, and product and deposit cancellation. Abstract
 * accessors over validForCancelOAs, validForCancelOABuilders, cancellingOAs and workingOrderUnitId
 * hold the state shared across one run, and the PO-named methods map the base class's generic
 * names onto them. Parent-migrate and replace-offer OAs get extra handling: their dependent
 * pending OAs are put on hold before the cancel, and afterwards they are resumed and then
 * withdrawn or cancelled. Many methods catch exceptions, push an IlMessage built from the
 * exception on the session message stack and return errorCN, while DiscontinueOrderUnit rethrows
 * as AssertionException.
 */
package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.InformationGrid;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.CancelProblemHolder;
import mellano.ofc.process.CancelProcess;
import mellano.ofc.process.ProcessBldr;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessObjectGroupStatus;
import mellano.ofc.process.ProcessStatus;
import mellano.ofc.process.QuantityManager;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apbiz.DepositStatusEnum;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.SystemOACancelReasonTP;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.ChangeProduct;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.OmHooks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract, so instances come from the data manager through create or find rather than from a
 * constructor. Its collection and id properties exist only as abstract accessors, which the
 * managed subclass supplies.
 */
public abstract class CancelOrderAction extends CancelProcess implements BusinessObject, NonTransactional, OnCreate
{
	
	/**
	 * Metadata constants read by name. They mark the class as cache-managed and non-transactional,
	 * key it on ObjName, and give the element class of each ListSet property.
	 */
	public static final  String  atch$CancelOrderAction$CacheManagedClass	= "Yes";
	public static final  String  atch$CancelOrderAction$NoTransaction	= "Yes";
	public static final  String  atch$CancelOrderAction$PrimaryKey	= "ObjName";
	public static final  String  atch$validForCancelOABuilders$ElementType	= "mellano.oms.ocs.OrderActionBldr";
	public static final  String  atch$validForCancelOAs$ElementType	= "mellano.oms.oem.OmOrderAction";
	public static final  String  atch$cancellingOAs$ElementType	= "mellano.oms.oem.OmOrderAction";
 
	/**
	 * Looks up an existing service instance by its primary key through the data manager and casts
	 * the result to IlEntity.
	 */
	public static IlEntity find(String iParamKey)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey((Class)CancelOrderAction.class, iParamKey);
	}
	/**
	 * Creates a new managed instance under the given key. DataManagerException is passed to the
	 * caller, while most other methods here turn failures into error codes.
	 */
	public static IlEntity create(String iParamKey) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create((Class)CancelOrderAction.class, iParamKey);
	}
	@Override
	public  void onCreate()
	{
	   // The base initialisation runs first. isIncludeAmendedOA then defaults to true, so
	   // handleAmendedPOs and doFinalizeAmendedPO act on amending OAs unless a caller switches the
	   // flag off after creation.
	   super.onCreate();
		this.setisIncludeAmendedOA(true);
	}
	/**
	 * Holds the OrderActionBldr objects that getAllInvolvedOABuilders prepares and that
	 * createCancellingOAs later turns into cancelling OAs.
	 */
	protected abstract ListSet getvalidForCancelOABuilders();
	
	protected abstract void setvalidForCancelOABuilders(ListSet p_value_);
	
	protected abstract boolean addvalidForCancelOABuilders(OrderActionBldr p_value_);
	
	protected abstract boolean removevalidForCancelOABuilders(OrderActionBldr p_value_);
	
	/**
	 * Backing value for getworkingProcessId and setworkingProcessId, which the base class uses.
	 */
	protected abstract String getworkingOrderUnitId();
	
	protected abstract void setworkingOrderUnitId(String p_value_);
	
	/**
	 * The order actions picked for cancellation. reset and the base flow fill it, and reset may
	 * filter out BA and AM entries.
	 */
	protected abstract ListSet getvalidForCancelOAs();
	
	protected abstract void setvalidForCancelOAs(ListSet p_value_);
	
	protected abstract boolean addvalidForCancelOAs(OmOrderAction p_value_);
	
	/**
	 * Filled through setcancellingPOs with the cancelling OAs that were created.
	 * getCancellingOAsVal reads it through getcancellingPOs.
	 */
	protected abstract ListSet getcancellingOAs();
	
	protected abstract void setcancellingOAs(ListSet p_value_);
	
	/**
	 * When false, handleAmendedPOs and doFinalizeAmendedPO skip the amending-OA handling.
	 */
	public abstract boolean getisIncludeAmendedOA();
	
	public abstract void setisIncludeAmendedOA(boolean p_value_);
	/**
	 * Cancellation info that callers supply for each OA. checkIfReplaceOfferNeeded adds each
	 * entry's order action ID to the IDs it checks. A null list is allowed, because that method
	 * tests for null before iterating.
	 */
	private  java.util.List cancelOAInfos = new java.util.ArrayList();
	
	
    
	public  java.util.List getCancelOAInfos()
	{
		return cancelOAInfos;
	}
	
	public  void setCancelOAInfos(java.util.List p_value)
	{
		cancelOAInfos = p_value;
	}
	/**
	 * When true, the cancel acts as a discontinue: doCancelOrderUnit never takes the two-step
	 * path, changeStatusIfDiscontinueIsValid switches the status to DC, and
	 * completeImmediateCancelHook calls the discontinue hook instead of the cancel hook.
	 */
	private  boolean isDiscontinue = false;
	
	
    
	public  boolean getIsDiscontinue()
	{
		return isDiscontinue;
	}
	
	public  void setIsDiscontinue(boolean p_value)
	{
		isDiscontinue = p_value;
	}
	/**
	 * Reads the cancelling OAs through the PO-named accessor. If that throws, a message is pushed
	 * and the shared EMPTY_LISTSET is returned instead of null.
	 */
	public  ListSet getCancellingOAsVal()
	{
		ListSet retList = null;
		try
		{
			retList = this.getcancellingPOs();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			retList = EpiCollections.EMPTY_LISTSET;
		}
		return retList;
	}
	
 
	/**
	 * Creates a fresh service instance through Factory and hands it back in the holder. Two
	 * failures are told apart: Factory reporting non-success, and success that still leaves a null
	 * entity. Each pushes its own message and returns errorCN. The pending-OA handlers use this to
	 * get a separate CancelOrderAction for each nested cancel.
	 */
	public  static ErrorCode createObject(CancelOrderActionHolder  oOcsCancelOAService)
	{
		ErrorCode retVal = ErrorCode.successCN;
		try
		{
			// Factory works with an untyped IlEntityHolder, so the typed holder's value is copied
			// in here and cast back once the call returns.
			IlEntityHolder       oOcsCancelOAService_valueH = new IlEntityHolder(oOcsCancelOAService.value);
			if ( Factory.createEntity(CancelOrderAction.class, oOcsCancelOAService_valueH) != ErrorCode.successCN )
			{
				IlMessage  msg;
				{
					msg = new IlMessage(512);
				}
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}
			oOcsCancelOAService.value = (CancelOrderAction)oOcsCancelOAService_valueH.value;
			if ( oOcsCancelOAService.value == null )
			{
				IlMessage msg;
				{
					msg = new IlMessage(459);
				}
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			retVal = ErrorCode.errorCN;
		}
	    return retVal;
	}
	/**
	 * Unwraps the holder and runs the base two-step cancellation. Any exception becomes errorCN.
	 */
	public  ErrorCode doTwoStepCancellation(OmOrderUnitHolder ioOrderUnit)
	{
		ErrorCode retVal = ErrorCode.successCN; 
		try
		{
			retVal = super.doTwoStepCancellation(ioOrderUnit.value);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			retVal = ErrorCode.errorCN;
		}
	    return retVal;
	}
	/**
	 * Adapts the base hook to the private holder-based overload. The cast requires the group to be
	 * an OmOrderUnit, and a ClassCastException is caught here as errorCN.
	 */
	@Override
	protected ErrorCode reset(ProcessObjectGroup po)
	{
	    ErrorCode retVal = null;	
		try
		{
			{
				OmOrderUnitHolder oOrderUnit = new OmOrderUnitHolder((OmOrderUnit)po);
				retVal = this.reset(oOrderUnit);
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			retVal = ErrorCode.errorCN;
		}
	    return retVal;
	}
	/**
	 * Runs the base reset first; its failure ends the call before any filtering. If includeBA is
	 * false, OAs in BA or AM status are then dropped from the valid-for-cancel set. For example,
	 * with three valid OAs in statuses BA, AM and CA, only the CA one remains, and because
	 * something was removed the prepared builders are also discarded.
	 */
	private  ErrorCode reset(OmOrderUnitHolder ioOrderUnit)
	{
		try
		{
			if (super.reset(ioOrderUnit.value) != ErrorCode.successCN) 
			{
				return ErrorCode.errorCN;
			}
			
			//If "Amended" order actions are not allowed to be included, then remove any BA or AM status OAs
			if(!includeBA)
			{				
				boolean removedBA = false;				
				ListSet oValidForCancelOAs = new ProtectableListSet(this.getValidForCancelOAsVal());
				java.util.Iterator cancelOAIterator = oValidForCancelOAs.iterator();
				while (cancelOAIterator.hasNext()) {
					OmOrderAction orderAction = (OmOrderAction)cancelOAIterator.next();
					if((orderAction.getOrderActionStatusVal() == OrderActionStatusTP.BA)||
                    		(orderAction.getOrderActionStatusVal() == OrderActionStatusTP.AM))
					{
						cancelOAIterator.remove(); //remove the BA/AM status OA from the list
						removedBA = true;
					}
				}
				//set the modified list to the original list
				this.setValidForCancelOAsVal(oValidForCancelOAs);
				// If nothing was removed, the existing builder list is left as it is.
				if(removedBA)
				{
				//	Clear the OA builders which were prepared before reset
				this.setvalidForCancelOABuildersVal(EpiCollections.EMPTY_LISTSET);
				}				
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Calls reset, then walks the valid OAs. For each non-quantity OA whose main item is not
	 * fictitious, it prepares an ApProductBldr in CA mode, turns it into an OrderActionBldr and
	 * adds that to validForCancelOABuilders. A missing or non-main item, or any failed
	 * preparation, returns errorCN at once, and builders added before that point stay in the list.
	 * On success the output holder receives the whole builder list.
	 */
	public  ErrorCode getAllInvolvedOABuilders(OmOrderUnitHolder ioOrderUnit, ListSetHolder oInvolvedOABuilders)
	{
		ErrorCode retVal = ErrorCode.successCN;
		try
		{
			OrderActionBldr oaBuilder = null;
			ErrorCode retStatus = null;
			ApItem currentOAItem = null;
			ApProductBldr apBuilder = null;
			java.util.Iterator currentOAIterator;
			OmOrderAction currentOA;
			ActionTypeTP.ActionType oaType = null;
			{// call to reset()
				if (reset(ioOrderUnit) != ErrorCode.successCN) 
				{
					return ErrorCode.errorCN;
				}
			}
			//**** Prepare the OrderActionBldr for each of the provide order actions:
			currentOAIterator = this.getValidForCancelOAsVal().iterator();
			while (currentOAIterator.hasNext()) 
			{
				currentOA = (OmOrderAction) currentOAIterator.next();
				// Quantity OAs get no builder. Within the rest, an OA with a fictitious main item
				// is skipped without error, while a null or non-main item fails the whole call.
				if (currentOA.getConfigOAVal() != Ilconstant.quantity) {
					currentOAItem = ApController.getMainItem(currentOA);
					if (currentOAItem == null || !currentOAItem.isMain()) {
						return ErrorCode.errorCN;
					}
					if (!currentOAItem.isFictitious()) {
						//***Prepare the ApProductBldr:
						oaType = currentOA.getOrderTypeNameVal();
						{//** create ApProductBldr, which will be used by ApManager.prepareOABuilder()
							ApProductBldrHolder apBuilderH = new ApProductBldrHolder(apBuilder);
							// The provide flag comes from the order type, so provide and
							// non-provide OAs are prepared differently by ApManager.
							retStatus = ApManager.prepareAPBuilder(currentOA, oaType, null, ApController.isProvideOA(oaType), apBuilderH);
							apBuilder = apBuilderH.value;
						}
						if (retStatus != ErrorCode.successCN) {
							IlMessage msg;
							{
								msg = new IlMessage(381);
							}
							IlSession.getSession().getMESSAGE_STACKVal().push(msg);
							return ErrorCode.errorCN;
						}
						//**** Specify some further information and then prepare the OrderActionBldr:
						apBuilder.setModeVal(OrderActionParentRelationTP.CA);
						apBuilder.setMainItemVal(currentOAItem);
						{//** create OrderActionBldr from the ApProductBldr
							OrderActionBldrHolder oaBuilderH = new OrderActionBldrHolder(oaBuilder);
							retStatus = ApManager.prepareOABuilder(apBuilder, oaBuilderH);
							oaBuilder = oaBuilderH.value;
						}
						if (retStatus != ErrorCode.successCN) {
							return ErrorCode.errorCN;
						}
						// Once the builder is ready, any earlier system cancel reason is cleared,
						// such as the S that getAllInvolvedPOs sets on a locked OA.
						currentOA.setSystemCancelReasonVal(null);
						//**** Finally, add the OrderActionBldr to the list of those to be used.
						this.addvalidForCancelOABuildersVal(oaBuilder);
					}
				}
			}//endwhile (currentOAIterator.hasNext())
			// The caller gets the builder list wrapped in a ProtectableListSet, not the list
			// object held by the accessor.
			oInvolvedOABuilders.value = new ProtectableListSet(this.getvalidForCancelOABuildersVal());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			retVal = ErrorCode.errorCN;
		}
	    return retVal;
	}
	/**
	 * Passes the status to the base handleOriginalProcesses and maps exceptions to errorCN.
	 */
	protected ErrorCode handleOriginalOrderActions(OrderActionStatusTP.OrderActionStatus status)
	{
	    ErrorCode retVal = null;	
		try
		{
			retVal = super.handleOriginalProcesses(status);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			retVal = ErrorCode.errorCN;
		}
	    return retVal;
	}
	/**
	 * Only in-quantity OAs need preparing. The OA's parent associate is pointed at the order unit
	 * of its related quantity OA, and the OA is then split off through QuantityManager, whose
	 * result is returned. Other OAs come back as successCN unchanged, and a null OA pushes a
	 * message and fails.
	 */
	private  ErrorCode prepareOrderActionForCancel(OmOrderActionHolder ioOA)
	{
		try
		{
			// The split call takes a set, so the single OA is wrapped in a typed set of one.
			ListSet lOAs = new TypedListSet(OmOrderAction.class);
			if (ioOA.value == null) 
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(459, new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			if (ioOA.value.getConfigOAVal() == Ilconstant.inQuantity) 
			{
				ioOA.value.setParentAssociateIdVal(ioOA.value.getRelatedQuantityOA().getOrderUnitIdVal());
				lOAs.add(ioOA.value);
				{

					return QuantityManager.getInstance().splitQuantityProcessObject(lOAs);
				}
			}
			else {
				return ErrorCode.successCN;
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
		
	}
	
	/**
	 * Puts on hold the pending OAs tied to a parent-migrate OA that is being cancelled. The steps
	 * are: take the parent's children; find the OAs those children migrated from; for each source
	 * in BA status take its amending OAs, and for each source in TC status take its cancelling
	 * OAs; add everything constrained on those; then drop the migrate children and the parent.
	 * Whatever remains is held through a HoldResumeOrderAction service, using the parent's due
	 * date.
	 */
	private  ErrorCode _holdMigratedPendingOAOf(OmOrderAction iCanceledMigrateParentOA)
	{
		try
		{
			HoldResumeOrderAction holdOAService = null;
			ListSet migrateChildrenSet = new TypedListSet(OmOrderAction.class);
			ListSet orderActionsSet = new TypedListSet(OmOrderAction.class);
			ListSet tempOASet = new TypedListSet(OmOrderAction.class);
			ListSet holdOASet = new TypedListSet(OmOrderAction.class);
			ListSet migratedOAs = EpiCollections.EMPTY_LISTSET;
			// Passed to every getAllConstraintedOrderActions call through a holder and updated
			// from it afterwards, so a change made by one call carries into the next.
			boolean includeMe = true;
			//*** Get the migrate children OAs
			{
				ListSetHolder migrateChildrenSetH = new ListSetHolder(migrateChildrenSet);
				iCanceledMigrateParentOA.getOMORDER_ACTION_CHILDsVal( true,  migrateChildrenSetH);
				migrateChildrenSet = new ProtectableListSet(migrateChildrenSetH.value);
			}
			//*** Get the source OAs of the migrate OAs (those that are migrated):
			migratedOAs = new ProtectableListSet(ApController.getSourceMigrateOAs(migrateChildrenSet));
			for (java.util.Iterator moaIterator = migratedOAs.iterator(); moaIterator.hasNext(); ) {
				OmOrderAction moa = (OmOrderAction) moaIterator.next();
				if (moa.getOrderActionStatusVal() == OrderActionStatusTP.BA) {
					ListSetHolder tempOASetH = new ListSetHolder(tempOASet);
					moa.getAmendingOA(tempOASetH);
					tempOASet = new ProtectableListSet(tempOASetH.value);
				}
				else if (moa.getOrderActionStatusVal() == OrderActionStatusTP.TC) {
					ListSetHolder tempOASetH = new ListSetHolder(tempOASet);
					moa.getAllCancellingOrderActions(tempOASetH);
					tempOASet = new ProtectableListSet(tempOASetH.value);
				}
				// tempOASet is reused for every source, so it is merged and then cleared. A source
				// in neither BA nor TC adds nothing.
				orderActionsSet.addAll(tempOASet);
				tempOASet.clear();
			}
			//*** Get the pending OAs of the source OAs of the migrate OAs (those that are "pending"):
			holdOASet.addAll(orderActionsSet);
			for (Iterator oaIterator = orderActionsSet.iterator(); oaIterator.hasNext();) {
				OmOrderAction oa = (OmOrderAction) oaIterator.next();
				{
					ListSetHolder tempOASetH = new ListSetHolder(tempOASet);
					BooleanHolder includeMeH = new BooleanHolder(includeMe);
					if (oa.getAllConstraintedOrderActions( tempOASetH,  includeMeH, true) != ErrorCode.successCN) {
						tempOASet = new ProtectableListSet(tempOASetH.value);
						includeMe = includeMeH.value;
						return ErrorCode.errorCN;
					}
					tempOASet = new ProtectableListSet(tempOASetH.value);
					includeMe = includeMeH.value;
				}
				holdOASet.addAll(tempOASet);
				tempOASet.clear();
			}
			//*** Filter out the migrate OAs from the pending OAs
			for (Iterator oa1Iterator = migrateChildrenSet.iterator(); oa1Iterator.hasNext();) {
				OmOrderAction oa = (OmOrderAction) oa1Iterator.next();
				holdOASet.remove(oa);
			}
			holdOASet.remove(iCanceledMigrateParentOA);
			//*** 'HOLD' the filtered set of pending OAs:
			if (!holdOASet.isEmpty()) {
				{// First, generate a service of my 'ocs' domain:
					HoldResumeOrderActionHolder holdOAServiceH = new HoldResumeOrderActionHolder(holdOAService);
					ErrorCode resultPreparingHoldOAService = HoldResumeOrderAction.createObject(holdOAServiceH);
					holdOAService = holdOAServiceH.value;
					if (resultPreparingHoldOAService != ErrorCode.successCN) {
						IlSession.getSession().getMESSAGE_STACKVal().push(456, EpiCollections.singletonTypedList(String.class, "mellano.oms.ocs.HoldResumeOrderAction"), null, null, null, null, 0);
						return ErrorCode.errorCN;
					}
				}
				{// Call the service with any configuration options it might need:
					ListSetHolder holdOASetH = new ListSetHolder(holdOASet);
					if ( holdOAService.onHoldOA(holdOASetH, iCanceledMigrateParentOA.getDueDateVal()) != ErrorCode.successCN) {
						holdOASet = new ProtectableListSet(holdOASetH.value);
						return ErrorCode.errorCN;
					}
					holdOASet = new ProtectableListSet(holdOASetH.value);
				}
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Runs after an OA whose order type is parent-migrate has been cancelled; for any other type
	 * it returns successCN at once. It collects the pending amending or cancelling OAs of the
	 * parent's children's migration sources and resumes those on hold. If the cancelled OA was the
	 * parent itself, it then withdraws the amending ones and cancels the cancelling ones. If the
	 * cancelled OA was a CA of the parent, it stops after resuming them.
	 */
	private  ErrorCode _handlePendingMigrated(OmOrderActionHolder ioCanceledOA)
	{
		try
		{
			CancelOrderAction cancelOAService = null;
			OmOrderAction parentOA = null;
			ListSet orderActionSet = new TypedListSet(OmOrderAction.class);
			ListSet pendingChildrenSet = new TypedListSet(OmOrderAction.class);
			ListSet migratedOAs = new TypedListSet(OmOrderAction.class);
			ErrorCode retStatus = null;
			boolean isParentMigrateCancelWithdraw = false;
			OmOrderUnitHolder parentOAH = null;
			//***  Check if the OA is a 'parentMigrate' OA
			if (ApController.isParentMigrateOA(ioCanceledOA.value.getOrderTypeNameVal())) {
				//*** If the 'canceledOA' is CA of a parentMigrate OA, then get its parent OA
				if (ioCanceledOA.value.getParentRelationVal() == OrderActionParentRelationTP.CA) {
					parentOAH = new OmOrderUnitHolder(parentOA);
					if (ioCanceledOA.value.getParentOrderUnit(parentOAH) != ErrorCode.successCN) {
						return ErrorCode.errorCN;
					}
					parentOA = (OmOrderAction)parentOAH.value;
					// With this flag set, the method returns right after resuming the pending OAs.
					isParentMigrateCancelWithdraw = true; 
				}
			else {
				parentOA = ioCanceledOA.value;
				}
				//***  Take its child OAs
				ListSetHolder orderActionSetH = new ListSetHolder(orderActionSet);
				parentOA.getOMORDER_ACTION_CHILDsVal( false,  orderActionSetH);
				orderActionSet = new ProtectableListSet(orderActionSetH.value);
				//*** Get the set of OAs migrated from the its child OAs
				migratedOAs = new ProtectableListSet(ApController.getSourceMigrateOAs(orderActionSet));
				// orderActionSet is emptied and reused to collect each migrated source's amending
				// or cancelling OAs. The holder is pointed at it again before each call, because
				// each call's result replaces the set.
				orderActionSet.clear();
				for (java.util.Iterator moaIterator = migratedOAs.iterator(); moaIterator.hasNext(); ) {
					OmOrderAction moa = (OmOrderAction) moaIterator.next();
					//*** process the migrated OAs (the children of the CPxx OA are the source of the MVxx OA)
					if (moa.getOrderActionStatusVal() == OrderActionStatusTP.BA) {
						orderActionSetH.value = orderActionSet;
						moa.getAmendingOA(orderActionSetH);
						orderActionSet = new ProtectableListSet(orderActionSetH.value);
					}
					else if (moa.getOrderActionStatusVal() == OrderActionStatusTP.TC) {
						orderActionSetH.value = orderActionSet;
						moa.getAllCancellingOrderActions(orderActionSetH);
						orderActionSet = new ProtectableListSet(orderActionSetH.value);
					}
					// The set is cleared only after its contents move to pendingChildrenSet, so
					// each migrated source contributes its own amending or cancelling OAs.
					if (!orderActionSet.isEmpty()) {
						pendingChildrenSet.addAll(orderActionSet);
						orderActionSet.clear();
					}
				}
				// Pending OAs are resumed before they are withdrawn or cancelled, so on-hold ones
				// are running again when that happens.
				if (!pendingChildrenSet.isEmpty()) {
					if (_reviveMigratedPending(pendingChildrenSet) != ErrorCode.successCN) {
						return ErrorCode.errorCN;
					}
				}
				//*** when reaching here,the parentMigrate Order has been cancelled.
				if (isParentMigrateCancelWithdraw) return ErrorCode.successCN;                                               
				                                                                                               
				// When the parent Migrate Order is cancelled, the pending OAs are withdrawn or cancelled
				java.util.Iterator poaIterator = pendingChildrenSet.iterator();
				while (poaIterator.hasNext()) {
					OmOrderAction poa = (OmOrderAction) poaIterator.next();
					// An amending pending OA is withdrawn. A warningCN result is followed by
					// finishWithdrawAmendingOa(BooleanValTP._1), errorCN aborts, and any other
					// result moves on to the next OA.
					if (poa.getParentRelationVal() == OrderActionParentRelationTP.AM) {
						retStatus = AmendOrderAction.WithdrawAmendingOa(poa.getOrderUnitIdVal());
						if (retStatus == ErrorCode.warningCN) {
							if (AmendOrderAction.finishWithdrawAmendingOa(BooleanValTP._1) != ErrorCode.successCN) {
								return ErrorCode.errorCN;
							}
						}
						else if (retStatus == ErrorCode.errorCN) {
							return ErrorCode.errorCN;
						}
					}
					else if (poa.getParentRelationVal() == OrderActionParentRelationTP.CA) {
							// the pending OA is canceling OA, so a new cancelOA must be created to realize the cancellation
							// of the cancelling OA
							{
								// Each nested cancel runs on a separate CancelOrderAction made
								// through createObject, with status CA and both boolean flags
								// false.
								CancelOrderActionHolder cancelOAServiceH = new CancelOrderActionHolder(cancelOAService);
								ErrorCode resultPreparingService = CancelOrderAction.createObject(cancelOAServiceH);
								cancelOAService = cancelOAServiceH.value;
								if (resultPreparingService != ErrorCode.successCN) {
									IlSession.getSession().getMESSAGE_STACKVal().push(456, EpiCollections.singletonTypedList(String.class, "mellano.oms.ocs.CancelOrderAction"), null, null, null, null, 0);
									return ErrorCode.errorCN;
								}
							if (cancelOAService.doImmediateCancel(OrderActionStatusTP.CA, poa, false, false) != ErrorCode.successCN) {
								return ErrorCode.errorCN;
							}
							else { //**resume the parent of the CA 
								// parentOA is reused to hold the parent of the pending cancelling
								// OA that was just cancelled, not the migrate parent.
								parentOA = null;
								parentOAH = new OmOrderUnitHolder(parentOA);
								if (poa.getParentOrderUnit(parentOAH) != ErrorCode.successCN) {
									return ErrorCode.errorCN;
								}
								parentOA = (OmOrderAction)parentOAH.value;
								// A parent that is not on hold has its status recomputed and its
								// process resumed.
								if (!parentOA.getIsOnHoldVal()){
									if (parentOA.determineOAStatus() != ErrorCode.successCN) {
										return ErrorCode.errorCN;
									}
									if (ActivityManager.getInstance().resumeProcessObject(parentOA.getOrderUnitIdVal()) != ErrorCode.successCN) {
										return ErrorCode.errorCN;
									}
								}
								else {
									// A parent that is on hold is not resumed; its status is only
									// set to OH.
									parentOA.setOrderActionStatusVal(OrderActionStatusTP.OH); 
								}
							}
						}
					}
				}//endwhile (poaIterator.hasNext())
				return ErrorCode.successCN;
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Picks the OH-status OAs out of the given set and resumes them together through one
	 * HoldResumeOrderAction service. If none are on hold, no service is created. For example, with
	 * {A OH, B not OH, C OH}, A and C are resumed with A's due date, because the first OA in
	 * iteration order supplies the date.
	 */
	private  ErrorCode _reviveMigratedPending(ListSet iMigratedOAs)
	{
		try
		{
			HoldResumeOrderAction resumeOAService = null;
			ListSet suspendedOAs = new TypedListSet(OmOrderAction.class);
			//*** Get all the on-hold OAs to prepare the resume
			for (java.util.Iterator moaIterator = iMigratedOAs.iterator(); moaIterator.hasNext(); ) {
				OmOrderAction moa = (OmOrderAction) moaIterator.next();
				if (moa.getOrderActionStatusVal() == OrderActionStatusTP.OH)
					suspendedOAs.add(moa);
			}
			if (!suspendedOAs.isEmpty()) {
				//*** Resume all the on-hold OAs
				{// First, generate a service of my 'ocs' domain:
					HoldResumeOrderActionHolder resumeOAServiceH = new HoldResumeOrderActionHolder(resumeOAService);
					ErrorCode resultPreparingResumeOAService = HoldResumeOrderAction.createObject(resumeOAServiceH);
					resumeOAService = resumeOAServiceH.value;
					if (resultPreparingResumeOAService != ErrorCode.successCN) {
						IlSession.getSession().getMESSAGE_STACKVal().push(456, EpiCollections.singletonTypedList(String.class, "mellano.oms.ocs.HoldResumeOrderAction"), null, null, null, null, 0);
						return ErrorCode.errorCN;
					}
				}
				{// Call the service with any configuration options it might need:
					ListSetHolder  suspendedOAsH = new ListSetHolder(suspendedOAs);
					if (resumeOAService.resumeOA(suspendedOAsH, ((OmOrderAction)suspendedOAsH.value.get(0)).getDueDateVal()) != ErrorCode.successCN) {
						suspendedOAs = new ProtectableListSet(suspendedOAsH.value);
						return ErrorCode.errorCN;
					}
					suspendedOAs = new ProtectableListSet(suspendedOAsH.value);
				}
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Creates the cancelling OAs from the prepared builder list through a CreateOrderAction
	 * service and leaves them in the holder. Failure to create the service, a null service, or a
	 * failed create returns errorCN.
	 */
	private  ErrorCode createCancellingOAs( ListSetHolder cancellingOAs)
	{
		try
		{
			CreateOrderAction createOAService = null;
			{// First, generate a service of my 'ocs' domain:
				CreateOrderActionHolder createOAServiceH = new CreateOrderActionHolder(createOAService);
				ErrorCode resultPreparingCreateOAService = CreateOrderAction.createObject(createOAServiceH);
				createOAService = createOAServiceH.value;
				if (resultPreparingCreateOAService != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
			}
			if (createOAService == null) 
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(459, new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			{// Call the service with any configuration options it might need:
				if (createOAService.doCreateOrderAction(this.getvalidForCancelOABuildersVal(), cancellingOAs) != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
			}
			// An empty result counts as failure even when the create call returned successCN.
			if (!cancellingOAs.value.isEmpty()) {// The service returns all created UNIQUE order actions. Double-check if it is really happened.
				return ErrorCode.successCN;
			}
			return ErrorCode.errorCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
		
	}
	/**
	 * Builds a rendezvous over the Committed milestones of all cancelling OAs. For each OA, the
	 * step instance ID of its first Committed milestone is added as a participant. An OA with no
	 * milestones, or with no Committed one, pushes a message and fails the call before the
	 * rendezvous is created.
	 */
	private  ErrorCode createCommitMilestoneRendezvous( ListSetHolder ioCancellingOAlist)
	{
		try
		{
			CreateRendezvous rendezvousService = null;
			String rendezvousId = null;
			BxMilestoneRs committedMilestone = null;
			ListSet cancellingOAMilestones = new TypedListSet(BxMilestoneRs.class);
			// Prepare to create a rendezvous:
			{
				CreateRendezvousHolder rendezvousServiceH = new CreateRendezvousHolder(rendezvousService);
				// Makes the rendezvous service with the literal description shown; its returned
				// status is not checked.
				CreateRendezvous.createObject(true, "Artificial rendezvous for cancelling order actions", rendezvousServiceH);
				rendezvousService = rendezvousServiceH.value;
			}
			for (java.util.Iterator cancellingOAIterator = ioCancellingOAlist.value.iterator(); cancellingOAIterator.hasNext(); ) {
				OmOrderAction cancellingOA = (OmOrderAction) cancellingOAIterator.next();
				cancellingOAMilestones = new ProtectableListSet(cancellingOA.getOA_MILESTONEsVal());
				if (cancellingOAMilestones.isEmpty()) {
					IlSession.getSession().getMESSAGE_STACKVal().push(459, new TypedList(String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				for (java.util.Iterator milestoneIterator = cancellingOAMilestones.iterator(); milestoneIterator.hasNext(); ) {
					BxMilestoneRs milestone = (BxMilestoneRs) milestoneIterator.next();
					if (milestone.getMilestoneTypeVal() == MilestoneTypeTP.Committed) {
						committedMilestone = milestone;
						break;
					}
				}
				// The milestone set and committedMilestone are reset for each OA, so one OA's
				// Committed milestone is never used for the next.
				cancellingOAMilestones.clear();
				if (committedMilestone != null) {// get the ID of the milestone's activity instance in order to create a rendezvous to wait for
					// The step instance ID is turned into a string for addParticipant, and a false
					// result fails the whole call.
					if (!rendezvousService.addParticipant(Utils.strCast(committedMilestone.getMsStepInstanceIdVal()))) {
						return ErrorCode.errorCN;
					}
				}
				else {
					IlSession.getSession().getMESSAGE_STACKVal().push(459, new TypedList(String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				committedMilestone = null;
			}//endfor (cancellingOAIterator.hasNext())
			// Create the rendezvous
			{
				StringHolder rendezvousIdH = new StringHolder(rendezvousId);
				rendezvousService.doCreateRendezvous(rendezvousIdH);
				rendezvousId = rendezvousIdH.value;
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Passes a null problem holder, which the overridden getAllInvolvedPOs replaces with a fresh
	 * CancelProblemHolder.
	 */
	public  ErrorCode getAllInvolvedOAs(OmOrderUnit orderUnit, boolean promptErrorMessage)
	{
		try
		{
			return getAllInvolvedPOs(orderUnit, promptErrorMessage, null);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
	}

	/**
	 * If the session carries an application reference ID, that ID and the session's reference name
	 * are copied onto the OA before the base immediate cancel runs. Without an ID both fields are
	 * left as they are.
	 */
	private  ErrorCode executeImmediateCancel(OmOrderAction  orderAction, OrderActionStatusTP.OrderActionStatus  status, boolean   cancelProduct){
		
		try{
		IlSession session = IlSession.getSession();
		String appRefId = 	((OmsSessionData)session.getSessionData()).getApplicationReferenceIdVal() ;
		if (null !=appRefId)
		{
			orderAction.setApplicationReferenceIdVal(appRefId);
			orderAction.setApplicationReferenceNameVal(((OmsSessionData)session.getSessionData()).getApplicationReferenceNameVal());
		}
		return super.executeImmediateCancelPO(orderAction , status, cancelProduct);
		}catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
		
	}
	

	/**
	 * Without cancel info the call goes straight to the base doCancelProcessObject, bypassing the
	 * replace-offer check and the choice between two-step and immediate cancel.
	 */
	public  ErrorCode doCancelOrderUnit(OmOrderUnit  orderUnit)
	{
		return doCancelOrderUnit(orderUnit,null);
	}


	/**
	 * With cancel info, the replace-offer check runs first, and if it produced an information grid
	 * that code is returned without cancelling. Two-step cancellation is used when the info
	 * requires a cancel process and the service is not discontinuing; otherwise an immediate
	 * cancel runs with the status from getCancelProcessStatus.
	 */
	public  ErrorCode doCancelOrderUnit(OmOrderUnit orderUnit , CancelOAInfo caoInfo)
	{
		ErrorCode status = ErrorCode.successCN;
		
		try
		{	
			if (null == caoInfo)
			{
				return super.doCancelProcessObject(orderUnit);
			}
			// This path always cancels the product items along with the order unit.
			boolean cancelProduct = true;
			//send additional process if needed
        	if(checkIfAdditionalProcessShouldBeOpened(orderUnit) == ErrorCode.informationalGridCN) return ErrorCode.informationalGridCN;
			
			//two-step cancellation when a cancel process is required and not discontinuing
			if (caoInfo.isCancelProcessRequiredVal() && !(getIsDiscontinue()))
			{
				status = doTwoStepCancellation(orderUnit);
				if(status != ErrorCode.successCN)
				{
					return ErrorCode.errorCN;
				}
			}
			else if (caoInfo.isCancelProcessRequiredVal() && !(getIsDiscontinue()))
			{
				return ErrorCode.errorCN;
			}
			else //do immediate cancellation
			{
				// A null status from the hook is treated as failure before any cancel is
				// attempted.
				ProcessStatus  caStatus = getCancelProcessStatus();
				if (caStatus == null)
				{
					return ErrorCode.errorCN;
				}
				
				if (doImmediateCancel(caStatus, orderUnit, true, cancelProduct) != ErrorCode.successCN)
				{
					return ErrorCode.errorCN;
				}
				// A cancelling order action cancelled here gave the order action that it cancelled its status
				// back: that one's held process goes on, as on a withdrawal (not while it is on hold).
				if (orderUnit instanceof OmOrderAction && ((OmOrderAction) orderUnit).getParentRelationVal() == OrderActionParentRelationTP.CA)
				{
					// If no original OA is found, nothing is resumed and the cancel still
					// succeeds.
					OmOrderAction originalOA = OmOrderAction.findAnyOrderActionByID(((OmOrderAction) orderUnit).getParentOrderUnitIdVal());
					if (originalOA != null && !originalOA.getIsOnHoldVal()
							&& ActivityManager.getInstance().resumeProcessObject(originalOA.getOrderUnitIdVal()) != ErrorCode.successCN)
						return ErrorCode.errorCN;
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			status = ErrorCode.errorCN;
		}
    	return status;
	}
	


	/**
	 * Unwraps the holder and runs the base empty-group cancel, turning exceptions into errorCN.
	 */
	public  ErrorCode doCancelEmptyOrder(OmOrderUnitHolder orderUnit_h)
	{
		ErrorCode status = ErrorCode.successCN;
		
		try
		{	
			status =    doCancelEmptyProcessObjectGroup(orderUnit_h.value) ;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			status = ErrorCode.errorCN;
		}
    	return status;
	}
	

	/**
	 * Used by handleAmendedPOs; it passes the work to the base amending-OA cancel and maps
	 * exceptions to errorCN.
	 */
	private  ErrorCode executeImmediateCancelForAmendingOas(OmOrderAction  orderAction, OrderActionStatusTP.OrderActionStatus  status, boolean   cancelProduct)
	{
		
		try
		{	
			return super.executeImmediateCancelForAmendingPOs(orderAction , status, cancelProduct);

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Puts on hold the pending dependents of a replace-offer parent that is being cancelled. Among
	 * the OAs constrained on the parent, those with an AM or CA relation are kept. The OAs
	 * constrained on each of those are added, replace-offer child OAs and the parent are removed,
	 * and the rest are held with the parent's due date.
	 */
	private  ErrorCode _holdReplaceOfferPendingOA(OmOrderAction iCanceledReplaceOfferParentOA)
	{
		try
		{
			HoldResumeOrderAction holdOAService = null;
			ListSet orderActionsSet = new TypedListSet(OmOrderAction.class);
			ListSet tempOASet = new TypedListSet(OmOrderAction.class);
			ListSet holdOASet = new TypedListSet(OmOrderAction.class);
			ListSet replaceOfferDependSet = new TypedListSet(OmOrderAction.class);
			// One BooleanHolder, starting at true, is shared by every constraint lookup in this
			// method, so an update from one call carries into the next.
			BooleanHolder includeMe = new BooleanHolder(true);
					//*** Get the pending OAs of the child OAs of the replaceOfferPARENT OA:
			ListSet replaceOfferDependentsSet = new TypedListSet(OmOrderAction.class);
			ListSetHolder replaceOfferDependentsSetH = new ListSetHolder(replaceOfferDependentsSet);
			iCanceledReplaceOfferParentOA.getAllConstraintedOrderActions( replaceOfferDependentsSetH,  includeMe, true);
			replaceOfferDependSet = new ProtectableListSet(replaceOfferDependentsSetH.value);
			// Only AM or CA dependents count as pending; other relations are ignored.
			for (java.util.Iterator roaIterator = replaceOfferDependSet.iterator(); roaIterator.hasNext(); ) {
				OmOrderAction roa = (OmOrderAction) roaIterator.next();
				if (roa.getParentRelationVal() == OrderActionParentRelationTP.AM)
					orderActionsSet.add(roa);

				else if (roa.getParentRelationVal() == OrderActionParentRelationTP.CA)
					orderActionsSet.add(roa);
				
			}
			holdOASet.addAll(orderActionsSet);
			for (Iterator oaIterator = orderActionsSet.iterator(); oaIterator.hasNext();) {
				OmOrderAction oa = (OmOrderAction) oaIterator.next();
				ListSetHolder tempOASetH = new ListSetHolder(tempOASet);
				if (oa.getAllConstraintedOrderActions( tempOASetH,  includeMe, true) != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
				tempOASet = new ProtectableListSet(tempOASetH.value);
				holdOASet.addAll(tempOASet);
			}

				//*** Filter out the replace offer child OAs
			for (Iterator oa1Iterator = tempOASet.iterator(); oa1Iterator.hasNext();) {
				OmOrderAction oa = (OmOrderAction) oa1Iterator.next();
				if (OaNameGroup.getInstance().isReplaceOfferChildOA(oa.getOrderTypeNameVal()))
					holdOASet.remove(oa);
			}
			tempOASet.clear();
					//*** 'HOLD' the filtered set of pending OAs:

			holdOASet.remove(iCanceledReplaceOfferParentOA);
			// If the filtered set is empty, no hold service is created.
			if (!holdOASet.isEmpty()) {
				{// First, generate a service of my 'ocs' domain:
					HoldResumeOrderActionHolder holdOAServiceH = new HoldResumeOrderActionHolder( holdOAService);
					ErrorCode  resultPreparingHoldOAService = HoldResumeOrderAction.createObject(holdOAServiceH);
					holdOAService = holdOAServiceH.value;
					if (resultPreparingHoldOAService != ErrorCode.successCN) {
						IlSession.getSession().getMESSAGE_STACKVal().push(456, EpiCollections.singletonTypedList(String.class, "mellano.oms.ocs.HoldResumeOrderAction"), null, null, null, null, 0);
						return ErrorCode.errorCN;
					}
				}
				{// Call the service with any configuration options it might need:
					ListSetHolder holdOASetH = new ListSetHolder(holdOASet);
					if ( holdOAService.onHoldOA(holdOASetH, iCanceledReplaceOfferParentOA.getDueDateVal()) != ErrorCode.successCN) {
						return ErrorCode.errorCN;
					}
					holdOASet = new ProtectableListSet(holdOASetH.value);
				}
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Does for replace-offer parents what _handlePendingMigrated does for migrate parents, and
	 * returns successCN for other types. The pending set here is the OAs constrained on the
	 * parent, found with includeMe false and kept only if their relation is AM or CA. They are
	 * resumed and then withdrawn or cancelled, unless the cancelled OA was a CA of the parent.
	 */
	private  ErrorCode _handlePendingReplaceOffer(OmOrderActionHolder ioCanceledOA)
	{
		try
		{
			CancelOrderAction cancelOAService = null;
			OmOrderAction parentOA = null;
			ListSet orderActionSet = new TypedListSet(OmOrderAction.class);
			ListSet pendingDependentSet = new TypedListSet(OmOrderAction.class);
			ListSet cancelOrAmendOAs = new TypedListSet(OmOrderAction.class);
			ErrorCode retStatus = null;
			boolean isParentReplaceOfferWithdraw = false;
			OmOrderUnitHolder parentOAH = null;

			// Starts at false, while the hold step for replace-offer parents starts its flag at
			// true.
			BooleanHolder includeMe = new BooleanHolder(false);
			//***  Check if the OA is a 'replaceOfferPARENT' OA
			OaNameGroup  mgr = OaNameGroup.getInstance();
			if (mgr.isReplaceOfferParentOA(ioCanceledOA.value.getOrderTypeNameVal())) {
				//*** If the 'canceledOA' is CA of a parent ReplaceOffer OA, then get its parent OA
				if (ioCanceledOA.value.getParentRelationVal() == OrderActionParentRelationTP.CA) {
					parentOAH = new OmOrderUnitHolder(parentOA);
					if (ioCanceledOA.value.getParentOrderUnit(parentOAH) != ErrorCode.successCN) {
						return ErrorCode.errorCN;
					}
					parentOA = (OmOrderAction)parentOAH.value;
					isParentReplaceOfferWithdraw = true;
				}
			else {
					parentOA = ioCanceledOA.value;
				}

				//***  Take its dependent OAs
				{
					ListSetHolder orderActionSetH = new ListSetHolder(orderActionSet);
					parentOA.getAllConstraintedOrderActions( orderActionSetH,  includeMe, true);
					orderActionSet = new ProtectableListSet(orderActionSetH.value);
				}
				//*** Get the set of relevant dependent OAs (cancelled or Amended only, at this point)
				for (java.util.Iterator roaIterator = orderActionSet.iterator(); roaIterator.hasNext(); ) {
					OmOrderAction roa = (OmOrderAction) roaIterator.next();
					if (roa.getParentRelationVal() == OrderActionParentRelationTP.AM)
						cancelOrAmendOAs.add(roa);

					else if (roa.getParentRelationVal() == OrderActionParentRelationTP.CA)
						cancelOrAmendOAs.add(roa);
				}
				// The pending set is exactly the AM and CA dependents; nothing else is added.
				pendingDependentSet.addAll(cancelOrAmendOAs);

				if (!pendingDependentSet.isEmpty()) {
					if (_reviveReplaceOfferPending(pendingDependentSet) != ErrorCode.successCN) {
						return ErrorCode.errorCN;
					}
				}
				//*** when reaching here,the parentReplaceOffer Order has been cancelled.
				if (isParentReplaceOfferWithdraw) return ErrorCode.successCN;

				java.util.Iterator poaIterator = pendingDependentSet.iterator();
				while (poaIterator.hasNext()) {
					OmOrderAction poa = (OmOrderAction) poaIterator.next();
					if (poa.getParentRelationVal() == OrderActionParentRelationTP.AM) {
						retStatus = AmendOrderAction.WithdrawAmendingOa(poa.getOrderUnitIdVal());
						if (retStatus == ErrorCode.warningCN) {
							if (AmendOrderAction.finishWithdrawAmendingOa(BooleanValTP._1) != ErrorCode.successCN) {
								return ErrorCode.errorCN;
							}
						}
						else if (retStatus == ErrorCode.errorCN) {
							return ErrorCode.errorCN;
						}
					}
					else if (poa.getParentRelationVal() == OrderActionParentRelationTP.CA) {
							// the pending OA is canceling OA, so a new cancelOA must be created to realize the cancellation
							// of the cancelling OA
							{
								CancelOrderActionHolder cancelOAServiceH = new CancelOrderActionHolder( cancelOAService);
								ErrorCode resultPreparingService = CancelOrderAction.createObject(cancelOAServiceH);
								cancelOAService = cancelOAServiceH.value;
								if (resultPreparingService != ErrorCode.successCN) {
									IlSession.getSession().getMESSAGE_STACKVal().push(456, EpiCollections.singletonTypedList(String.class, "mellano.oms.ocs.CancelOrderAction"), null, null, null, null, 0);
									return ErrorCode.errorCN;
								}
							}
							// As in the migrate case, a separate service cancels the pending
							// cancelling OA with status CA, and that OA's parent is then resumed,
							// or marked OH if it is on hold.
							if (cancelOAService.doImmediateCancel(OrderActionStatusTP.CA, poa, false, false) != ErrorCode.successCN) {
								return ErrorCode.errorCN;
							}
							else { //**resume the parent of the CA
								parentOA = null;
								parentOAH = new OmOrderUnitHolder(parentOA);
								if (poa.getParentOrderUnit(parentOAH) != ErrorCode.successCN) {
									return ErrorCode.errorCN;
								}
								parentOA = (OmOrderAction) parentOAH.value;
								if (!parentOA.getIsOnHoldVal()){
									if (parentOA.determineOAStatus() != ErrorCode.successCN) {
										return ErrorCode.errorCN;
									}
									if (ActivityManager.getInstance().resumeProcessObject(parentOA.getOrderUnitIdVal()) != ErrorCode.successCN) {
										return ErrorCode.errorCN;
									}
								}
								else {
									parentOA.setOrderActionStatusVal(OrderActionStatusTP.OH);
								}// if pending dependent parent was ON-HOLD then set its status to OH
							}
						}
				}//endwhile (poaIterator.hasNext())
				return ErrorCode.successCN;
			}

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}

	}
	/**
	 * Uses the same rule as migrate pending OAs: only OH-status entries are resumed, with the
	 * first one's due date.
	 */
	private  ErrorCode _reviveReplaceOfferPending(ListSet pendingDependentSet)
	{
		try
		{
			return this._reviveMigratedPending(pendingDependentSet);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Runs the base discontinue with the process class named by getDiscontinueProcessName. On an
	 * exception it pushes the message and then throws AssertionException, so callers see the
	 * failure as an exception rather than as errorCN.
	 */
	public  ErrorCode DiscontinueOrderUnit(String  orderUnitId)
	{
		ErrorCode retVal = ErrorCode.successCN;

		try
		{
				retVal = super.DiscontinueProcess(orderUnitId , getDiscontinueProcessName());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			throw new AssertionException("Failed to Discontinue order unit." ,e);			
		}
		return retVal;
	}

	/**
	 * Returns successCN if none of the OAs needs Replace Offer treatment,
	 * otherwise the status of the created information grid message.
	 */
	private  ErrorCode checkIfReplaceOfferNeeded(OmOrderUnit iOrderUnit)
	{
		// In offer-hierarchy mode no replace-offer treatment is checked and the cancel goes ahead.
		if ( Ilinitializer.isOfferHierarchyMode()) return ErrorCode.successCN; //if Offer hierarchy mode - no need for Replace Offer
		
		else {
			try{//get all Dependent ROs
					OmOrderAction orderAction = null;
					ListSet oaNeededRO = new TypedListSet(OmOrderAction.class);
					List ids = new TypedList(String.class);
					
					java.util.Iterator tmpoaIterator;
					// Each valid OA of a provide type that is not a quantity OA adds its ID.
					for(tmpoaIterator = this.getValidForCancelOAsVal().iterator();tmpoaIterator.hasNext();)
					{
						OmOrderAction tmpoa = (OmOrderAction) tmpoaIterator.next();
						if( OaNameGroup.getInstance().isProvideOA(tmpoa.getOrderTypeNameVal()) &&
							tmpoa.getConfigOAVal() != Ilconstant.quantity)
						{
							ids.add(tmpoa.getOrderUnitIdVal());
						}	
					}
					//for cancel order action is single
					if(this.getValidForCancelOAsVal().isEmpty() && iOrderUnit instanceof OmOrderAction)
					{
						// If the valid set is empty and the order unit is an order action, that OA
						// alone is checked against the same provide and non-quantity test.
						orderAction = (OmOrderAction)iOrderUnit;
						if((OaNameGroup.getInstance().isProvideOA(orderAction.getOrderTypeNameVal())) &&
							(orderAction.getConfigOAVal() != Ilconstant.quantity)){
							ids.add(orderAction.getOrderUnitIdVal());
						}
					}
					//check for non-dependent ROs
					if(!ids.isEmpty())
					{
						// The IDs from cancelOAInfos are added only when at least one provide OA
						// was found, and they are appended without removing duplicates.
						if(cancelOAInfos != null)
						{
							for (Iterator iterator = cancelOAInfos.iterator(); iterator.hasNext();)
							{
								CancelOAInfo cancelOaInfo = (CancelOAInfo)iterator.next();
								ids.add(cancelOaInfo.getOrderActionIDVal());
							}
						}

						ListHolder outListH = new ListHolder(ids) ;

						List otherList = new UniqueList();
						// The IDs loaded afterwards are whatever outListH holds once the check
						// returns, not necessarily the list passed in.
						if ( ApManager.checkROTreatmentNeeded(ProvideContextTP.OA, outListH, otherList))
						{
							ErrorCodeHolder oStatusH = new ErrorCodeHolder();
							OmOrderAction oOrderAction = null;
							OmOrderUnitHolder omOrderUnit_H = new OmOrderUnitHolder(oOrderAction);
							String tmpId;
							for(Iterator tmpIdsIterator = outListH.value.iterator();tmpIdsIterator.hasNext();)
							{
								tmpId = (String)tmpIdsIterator.next();
								// Each ID is loaded as an order unit, and a failed lookup ends the
								// check with errorCN.
								oStatusH.value = OmOrderUnit.getOrderUnitByUnitId(tmpId, false, omOrderUnit_H);
								oOrderAction = (OmOrderAction)omOrderUnit_H.value;
								if(oStatusH.value  != ErrorCode.successCN)
								{
									return ErrorCode.errorCN;
								}
								//Quantity Handling
								if(oOrderAction.getConfigOAVal() == Ilconstant.quantity){   
									ListSetHolder iqOrderActionsH = new ListSetHolder();
									oOrderAction.getOMORDER_ACTION_CHILDsVal( true,  iqOrderActionsH );
									if(iqOrderActionsH.value.isEmpty()){
										return ErrorCode.errorCN;
									}
									for (Iterator oaIterator = iqOrderActionsH.value.iterator(); oaIterator.hasNext();) {
										OmOrderAction oa = (OmOrderAction) oaIterator.next();
										oaNeededRO.add(oa);
									}
								}
								else{
									oaNeededRO.add(oOrderAction);
								}
							}
							// The grid call returns informationalGridCN on success, which
							// checkIfAdditionalProcessShouldBeOpened then passes up to stop the
							// cancel.
							return createReplaceOfferCancelMsgGrid(oaNeededRO);
						}
					}
					return ErrorCode.successCN;
				}
				catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);			
					return ErrorCode.errorCN;
				}

		}
	}

	/**
	 * Builds a session information grid listing the AP item of each OA that needs replace-offer
	 * treatment. It uses three attribute columns and captions under the keys WT, GD and CC, two of
	 * them localised messages and one a fixed caption key. It returns the grid status, and any
	 * result other than informationalGridCN also pushes an error message.
	 */
	private  static ErrorCode createReplaceOfferCancelMsgGrid(ListSet oaList)
	{
		Map dataCaptionsMap = Collections.synchronizedMap(new HashMap());
		String caption= null;
		ErrorCode oStatus = null;
		IlMessage msg1 = new IlMessage(3103);
		caption = msg1.localize(IlSession.getSession().getLocale());
		dataCaptionsMap.put ("WT", caption);
		IlMessage msg2 = new IlMessage(3104);
		caption = msg2.localize(IlSession.getSession().getLocale());
		dataCaptionsMap.put ("GD", caption);
		caption = "ROinfoNeedRO_Captions";
		dataCaptionsMap.put ("CC", caption);
		ListSet apList = new TypedListSet( ApItem.class);
		for (Iterator oIterator = oaList.iterator(); oIterator.hasNext();) {
			OmOrderAction orderAction = (OmOrderAction) oIterator.next();
			apList.add(orderAction.getAPITEM_RELVal());
		}
		ListSet attr = new TypedListSet( String.class);
		attr.add( "ORDER_ACTION.referenceNumber");
		attr.add( "serviceType");
		attr.add( "serviceId");
		//prepare the information grid for creation on the server
		IlSession.getSession().getInformationGridForServer(true);
		oStatus = InformationGrid.createGridMsg(attr, apList, dataCaptionsMap, ErrorCode.informationalGridCN);
		if(oStatus != ErrorCode.informationalGridCN)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
		}
		return oStatus;

	}

	/**
	 * Walks this instance's valid-for-cancel set and holds pending OAs before the cancel. A
	 * parent-migrate OA gets the migrate hold and skips the replace-offer test, and a
	 * replace-offer parent gets the replace-offer hold. The first failure returns errorCN.
	 */
	protected  ErrorCode filterParentMigrate(ListSet validForCancelPOs)
	{
			for(Iterator voaIterator  = this.getvalidForCancelPOs().iterator(); voaIterator.hasNext();){
				OmOrderAction voa = (OmOrderAction)voaIterator.next();
				if (ApController.isParentMigrateOA(voa.getOrderTypeNameVal())) {
					if (_holdMigratedPendingOAOf(voa) != ErrorCode.successCN) {
										return ErrorCode.errorCN;
									}
									
									continue;
				}
				if(ApController.isParentReplaceOfferOA(voa.getOrderTypeNameVal())){
					if(_holdReplaceOfferPendingOA(voa) != ErrorCode.successCN){
						
							return ErrorCode.errorCN;
							
					}
				}
			 }
			return ErrorCode.successCN;
	 }
	
	/**
	 * For each cancelling OA, subscribes it to synchronisation and updates its attributes through
	 * the hooks. When billing is supported, it also creates charges recursively from the OA's AP
	 * item.
	 */
	protected  void subscribeToSync(ListSet cancellingPOs)
	{		
		for (java.util.Iterator coaIterator = cancellingPOs.iterator(); coaIterator.hasNext(); ){
			OmOrderAction coa = (OmOrderAction)coaIterator.next();
			SyncHandler.subscribeToSynchronization(coa);
			OmHooks.updateOrderActionAttributes(coa);
			
			if (ActivityServices.getm_supportBilling() == true)
			{
				coa.getAPITEM_RELVal().createChargesRecursively( coa );
			}
			
		}
		
	}
	
	/**
	 * Casts the process to an order action and prepares it, which only changes in-quantity OAs.
	 */
	protected  ErrorCode prepareProcessForCancel(ProcessObject po)
	{
		OmOrderActionHolder originalOAH = new OmOrderActionHolder();
		originalOAH.value = (OmOrderAction)po;
		if (prepareOrderActionForCancel(originalOAH) != ErrorCode.successCN)
		{
			return ErrorCode.errorCN;
		}
		po = originalOAH.value;
		return ErrorCode.successCN;
		
	}
	
	/**
	 * Wraps the cancelling OAs in a holder so the rendezvous builder can use them, and returns its
	 * status.
	 */
	protected  ErrorCode handleMilestones(ListSet cancellingPOs)
	{		
		ListSetHolder getcancellingOAs__H = new ListSetHolder(cancellingPOs);
		ErrorCode retStatus = createCommitMilestoneRendezvous(getcancellingOAs__H);
		cancellingPOs = getcancellingOAs__H.value;
		return retStatus;	
		
	}
	
	
	/**
	 * Only an OA with an AM relation is handled, and only while isIncludeAmendedOA is true; every
	 * other OA returns successCN untouched.
	 */
	protected  ErrorCode handleAmendedPOs(ProcessObject po, ProcessStatus pStatus, boolean cancelProduct)
	{
		
		OmOrderAction oa = (OmOrderAction)po;
		if (oa.getParentRelationVal() == OrderActionParentRelationTP.AM && getisIncludeAmendedOA())
		{
			if (executeImmediateCancelForAmendingOas(oa, (OrderActionStatusTP.OrderActionStatus)pStatus, cancelProduct) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			
		}
		return ErrorCode.successCN;
		
	}
	
	/**
	 * Gives the base class TC as the status it uses for the two-step cancellation.
	 */
	protected  ProcessStatus getTCstatus()
	{
		return OrderActionStatusTP.TC;
	}
	/**
	 * Cancels any outstanding requests first. The OA's process is then suspended unless it is
	 * already in OH status.
	 */
	protected  void doActionsAccordingToProcessStatus(ProcessObject process)
	{
		OmOrderAction oa = (OmOrderAction)process;
		cancelRequest(oa);
		if(oa.getOrderActionStatusVal() != OrderActionStatusTP.OH)
		{
			ActivityManager.getInstance().suspendProcessObject(oa.getOrderUnitIdVal());
		}
	}
	
	/**
	 * Only OAs in FU status have their requests cancelled. Each request ID is converted to a
	 * string and passed to AutoLaunch.cancelRequest.
	 */
	protected  void cancelRequest(ProcessObject po)
	{
		OmOrderAction oa = (OmOrderAction)po;
		if (oa.getOrderActionStatusVal() == OrderActionStatusTP.FU)
		{
			List requestIds = new ProtectableList(oa.getRequestIdsVal());
			for (java.util.Iterator idIterator = requestIds.iterator(); idIterator.hasNext(); )
			{
				String id = (String)idIterator.next();
				mellano.oms.ocs.AutoLaunch.cancelRequest((java.lang.String)Utils.strCast(id));
			}
			
		}
	}
			
	/**
	 * The base class's generic hook is mapped to createCancellingOAs, which builds from
	 * validForCancelOABuilders.
	 */
	protected  ErrorCode createCancellingPOs(ListSetHolder cancellingOAs)
	{
		return createCancellingOAs(cancellingOAs);
	}
			
	/**
	 * Discontinuing overrides whatever status was passed with DC; otherwise the status comes back
	 * unchanged.
	 */
	protected  ProcessStatus changeStatusIfDiscontinueIsValid(ProcessStatus status)
	{
		if (getIsDiscontinue())
		{
			status = OrderActionStatusTP.DC;
		}
		return status;
		
	}
	
	/**
	 * Both pending-OA handlers run for every OA, migrate first, and each returns successCN at once
	 * when the order type does not match.
	 */
	protected  ErrorCode handleReferencedProcesses(ProcessObject po)
	{
		OmOrderActionHolder orderActionH = new OmOrderActionHolder((OmOrderAction)po);
		if (_handlePendingMigrated(orderActionH) != ErrorCode.successCN) 
		{
			return ErrorCode.errorCN;
		}
		if (_handlePendingReplaceOffer(orderActionH) != ErrorCode.successCN) 
		{
			return ErrorCode.errorCN;
		}
		else
		{
			po = orderActionH.value;
			return ErrorCode.successCN;
		}
	}
	
	/**
	 * Picks the completion hook from isDiscontinue: the immediate-cancel hook normally, the
	 * discontinue hook when discontinuing.
	 */
	protected  ErrorCode completeImmediateCancelHook(ProcessObject po)
	{
		if (!getIsDiscontinue())
		{
			return OmHooks.completeImmediateCancel((OmOrderAction)po);
		}
		return OmHooks.completeDiscontinueOrderAction((OmOrderAction)po);
	}
	
	/**
	 * Items are cancelled with the current date only when asked to and when the OA has an AP item.
	 * Otherwise this returns successCN.
	 */
	protected  ErrorCode cancelProduct(ProcessObject po, boolean isCancelProduct)
	{
		if (isCancelProduct && ((OmOrderAction)po).getAPITEM_RELVal() != null) {
			return ApController.cancelItems((OmOrderAction)po, DateTime.getDate());
		}
		return ErrorCode.successCN;
		
	}
	
	/**
	 * For an amending OA, while isIncludeAmendedOA is true, its parent is loaded, and a failed or
	 * null load returns errorCN. Commitment handling through AmendOrderAction runs only when that
	 * parent is in BA status. In every other case the method returns successCN.
	 */
	protected  ErrorCode doFinalizeAmendedPO(ProcessObject po, ProcessStatus status)
	{
		OmOrderAction oa = (OmOrderAction)po;
		OrderActionStatusTP.OrderActionStatus oaStatus = (OrderActionStatusTP.OrderActionStatus)status;
		OmOrderAction parentOa = null;
		if (oa.getParentRelationVal() == AmendOrderAction.cnAmend && getisIncludeAmendedOA())
		{
			OmOrderUnitHolder parentOAH = new OmOrderUnitHolder(parentOa);
			if (oa.getParentOrderUnit(parentOAH) != ErrorCode.successCN || parentOAH.value == null)
			{
				return ErrorCode.errorCN;
			}
			parentOa = (OmOrderAction)parentOAH.value;
		}
		
		if (parentOa != null && parentOa.getOrderActionStatusVal() == OrderActionStatusTP.BA)
		{
			OmOrderActionHolder orderActionH = new OmOrderActionHolder(oa);
			if (AmendOrderAction.handleAmendOaCommitment( orderActionH,  oaStatus) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			po = orderActionH.value;
		}
		return ErrorCode.successCN;
	}
	
	/**
	 * Delegates to the OA's own removeConstraints.
	 */
	protected  ErrorCode removeConstraints(ProcessObject po)
	{
		return ((OmOrderAction)po).removeConstraints();
	}
	/**
	 * Checks whether a Replace Offer has to be sent before cancelling.
	 */
	
	protected  ErrorCode checkIfAdditionalProcessShouldBeOpened(ProcessObjectGroup po)
	{
        OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
        // The replace-offer check is skipped when the session activity is MI or replace-offer
        // invocation is off. Only an informationalGridCN result from the check is passed up; any
        // other result, errorCN included, lets the cancel go on.
        if(sessionData.getActivityNameVal() != ActivityNameForConstraintsTP.MI && ChangeProduct.getm_ReplaceOfferInvokation())
            if(this.checkIfReplaceOfferNeeded((OmOrderUnit)po)  == ErrorCode.informationalGridCN) return    ErrorCode.informationalGridCN;
        return ErrorCode.successCN;
	}
	
	
	/**
	 * Fills the holder with the OA's amended order actions and reduces any non-success to errorCN.
	 */
	protected  ErrorCode getAmendedProcesses(ProcessObject po, ListSetHolder amendedPOs)
	{
		if (((OmOrderAction)po).getAmendedOrderActions( amendedPOs) != ErrorCode.successCN)
		{
			return ErrorCode.errorCN;
		}
		else return ErrorCode.successCN;
	}

	/**
	 * Fully qualified name of this service class.
	 */
	protected  static String getServiceClassName()
	{
		return "mellano.oms.ocs.CancelOrderAction";
	}
	/**
	 * Adapts the generic group to an order-unit holder for getAllInvolvedOABuilders, which also
	 * resets the valid-for-cancel state.
	 */
	public   ErrorCode getAllInvolvedPOBuilders(ProcessObjectGroup process, ListSetHolder involvedOABuilders)
	{
		try
		{
			OmOrderUnitHolder orderUnit_H =  new OmOrderUnitHolder((OmOrderUnit)process);
			if (getAllInvolvedOABuilders(orderUnit_H,involvedOABuilders) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			process = orderUnit_H.value;
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);			
			return ErrorCode.errorCN;
		}
		
	}
	/**
	 * Process class name that DiscontinueOrderUnit passes to the base discontinue.
	 */
	private  String getDiscontinueProcessName()
	{
		return "mellano.oms.osact.foundation.DiscontinueOrderUnit";
	}
	/**
	 * Returns the shared EMPTY_LISTSET after pushing a message if the accessor throws, so callers
	 * that iterate never get null from this path.
	 */
	public  ListSet getValidForCancelOAsVal()
	{

		try
		{
			return getvalidForCancelPOs();
		}catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}
	
	protected  void setValidForCancelOAsVal(ListSet val)
	{
		setvalidForCancelOAs(val);
	}
	
	protected  boolean addValidForCancelOAsVal(OmOrderAction val)
	{
		return addvalidForCancelOAs(val);
	}

	/**
	 * Immediate cancels in doCancelOrderUnit use CA as the status.
	 */
	protected  ProcessStatus getCancelProcessStatus()
	{
		return OrderActionStatusTP.CA;
	}

	/**
	 * Status the base class uses for the order-level cancel.
	 */
	protected  ProcessObjectGroupStatus getCancelProcessGroupStatus()
	{
		return OrderStatusTP.CA;
	}
	
	/**
	 * Public wrappers over the builder accessors, used by reset and getAllInvolvedOABuilders.
	 */
	public   void setvalidForCancelOABuildersVal(ListSet val) 
	{
		setvalidForCancelOABuilders(val);
	}
	
	public   ListSet getvalidForCancelOABuildersVal() 
	{
		return getvalidForCancelOABuilders();
	}
	public   boolean addvalidForCancelOABuildersVal(OrderActionBldr val) 
	{
		return addvalidForCancelOABuilders(val);
	}
	
	

	/**
	 * The PO-named accessors map the base class's generic names onto the OA-typed storage.
	 */
	public   ListSet getvalidForCancelPOs() 
	{
		return getvalidForCancelOAs();
	}
	
	public   void setvalidForCancelPOs(ListSet val) 
	{
		setvalidForCancelOAs(val);
	}
	
	/**
	 * The cast means only OmOrderAction values are accepted; any other ProcessObject throws
	 * ClassCastException.
	 */
	public   boolean addvalidForCancelPOs(ProcessObject val) 
	{
		return addvalidForCancelOAs((OmOrderAction)val);
	}
	
	public   ListSet getcancellingPOs() 
	{
		return getcancellingOAs();
	}
	
	public   void setcancellingPOs(ListSet val) 
	{
		setcancellingOAs(val);
	}
	
	public   ListSet getvalidForCancelPOBuilders() 
	{
		return getvalidForCancelOABuilders();
	}
	
	public   void setvalidForCancelPOBuilders(ListSet val) 
	{
		setvalidForCancelOABuilders(val);
	}
	
	/**
	 * Casts to OrderActionBldr before storing, so other ProcessBldr types are rejected with
	 * ClassCastException.
	 */
	public   boolean addvalidForCancelPOBuilders(ProcessBldr val) 
	{
		return addvalidForCancelOABuilders((OrderActionBldr)val);
	}
	
	public   boolean removevalidForCancelPOBuilders(ProcessBldr val) 
	{
		return removevalidForCancelOABuilders((OrderActionBldr)val);
	}

	/**
	 * Maps the base class's working process id to the order unit id storage.
	 */
	public   String getworkingProcessId() 
	{
		return getworkingOrderUnitId();
	}
	
	public   void setworkingProcessId(String val) 
	{
		setworkingOrderUnitId(val);
	}
	/**
	 * If the session has the process locked and it is an order action, its system cancel reason is
	 * set to S before the base collects the involved OAs. A null problem holder is replaced, so
	 * the base method always receives one.
	 */
	@Override
	public ErrorCode getAllInvolvedPOs(ProcessObjectGroup process,
			boolean promptErrorMessage, CancelProblemHolder problem)
	{
			if (IlSession.getSession().isObjLocked(process))
			{
				if(process instanceof OmOrderAction)
				{
					OmOrderAction currentOA = (OmOrderAction)process;
					//*** Set the system cancel reason to Service
					currentOA.setSystemCancelReasonVal(SystemOACancelReasonTP.S);
				}
			}

			if(problem == null)
				problem = new CancelProblemHolder();
			return super.getAllInvolvedPOs(process,promptErrorMessage,problem);
	}		
	protected  ErrorCode executeImmediateCancel(ProcessObject po, ProcessStatus  status, boolean   isCancelProduct)
	{
		
		// The deposit step below runs only when the cancel succeeded, and that cancel status is what
		// the method returns.
		ErrorCode returnStatus = executeImmediateCancelPO(po , status, isCancelProduct);
		if (returnStatus != ErrorCode.successCN)
		{
			return returnStatus;
		}
		// Deposit release runs only after a successful cancel. It takes the customer's first
		// deposit, in list order, that is not released.
		OmOrderAction orderAction = ((OmOrderAction)po);
		String customerID = orderAction.getcustomerId();
		List<CalculatedDeposit> customerDeposits = CalculatedDeposit.getAllCustomerDeposits(customerID);
		CalculatedDeposit activeCustomerDeposit = null;
		for (CalculatedDeposit customerDeposit : customerDeposits) {
			// A null status counts as not released, so the test is simply status != REL. For
			// example, deposits [REL, null] select the second.
			if ( customerDeposit.getstatus() == null  || (customerDeposit.getstatus() != null && customerDeposit.getstatus() != DepositStatusEnum.REL))
			{
				activeCustomerDeposit = customerDeposit ;
				break;
			}
		}
		// Only a deposit without an external ID is checked. If FoundationServices says it should
		// be cancelled, it is marked REL and flagged as returned; the cancel's status is returned
		// either way.
		if ( activeCustomerDeposit != null && activeCustomerDeposit.getexternalID() == null){
			FoundationServices foundationServices = FoundationServices.getInstance();
			if(foundationServices.isToCancelCustomerDeposit(activeCustomerDeposit))
			{
				activeCustomerDeposit.setstatus(DepositStatusEnum.REL);
				activeCustomerDeposit.setreturnedInd(true);
			}
		}

		return returnStatus;
	}
}
