package mellano.oms.apcore;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.epiholders.DateHolder;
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
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.ocs.CreateOrderAction;
import mellano.oms.ocs.CreateOrderActionHolder;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.ocs.OrderActionBldr;
import mellano.oms.ocs.OrderActionBldrHolder;
import mellano.oms.ocs.OrderActionParam;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.osact.foundation.OmsalesChannelRefHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osorder.OmOaContact;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ApManager extends IlEntity implements BusinessObject{

	/**
	 * Resolves the order unit's sales channel to a reference. Returns null when channel handling
	 * is switched off, when no channel code is found, or when the code cannot be translated; only
	 * the translation failure pushes message 381.
	 */
	public static OmsalesChannelRef getSalesChannel(OmOrderUnit orderUnit){
	    String salesChannel = null;
	    if(Ilinitializer.isWorkingWithChannel){
	    	IlSession currSession = IlSession.getSession();
	       
	         salesChannel = retriveSalesChannel(currSession, orderUnit);  
	    }
	   
	    if ( salesChannel == null ){
	      return null ;
	    }
	   OmsalesChannelRefHolder channelHolder = new OmsalesChannelRefHolder();
	   // The holder is filled only on success, so its value is read only after this check passes.
	   if ( OmsalesChannelRef.getSalesChannelByCode(salesChannel, channelHolder ) != ErrorCode.successCN ){
	      mellano.oms.infra. IlMessage msg = new mellano.oms.infra. IlMessage(381,"Failed to translate '" + salesChannel + "'" ) ;
	      IlSession.getSession().getMessageStack().push(msg);
	      return null ;
	    }
	   return (OmsalesChannelRef)channelHolder.getValue();
	  }
	
	
	/**
	 * An order reads its current sales channel; any other unit reads its own channel value. Either
	 * falls back to the session's channel when that value is null. A null unit fails the
	 * instanceof test, takes the second branch and gets the session channel.
	 */
	private static String retriveSalesChannel(IlSession currSession,OmOrderUnit orderUnit){
		String salesChannel = null;
        if(orderUnit instanceof OmOrder){
        	 salesChannel = orderUnit != null && ((OmOrder)orderUnit).getcurrentSalesChannel() != null ? ((OmOrder)orderUnit).getcurrentSalesChannel() : currSession.getSalesChannel() ;
        }else{
            salesChannel = orderUnit != null && ((OmOrderUnit)orderUnit).getSalesChannelVal() != null ? ((OmOrderUnit)orderUnit).getSalesChannelVal() : currSession.getSalesChannel() ;  
        }
        return salesChannel;
	} 
	
	/** <BR> This operation returns the process definition for the given action and channel name<BR>
	 *       If Channel is Null, get process def without channel info
	 */
	public static PcProcessDefinition getBusinessProcessDefinition(PcProductDefinition productDefinition, ActionTypeTP.ActionType orderActionType, 
			OmsalesChannelRef channel, BooleanValTP.BooleanVal isCancel){
		return getBusinessProcessDefinition(productDefinition,orderActionType,channel,isCancel,true);
	}
	
	/**
	 * With a null channel, the lookup ignores channel data. If nothing matches, the lookup is
	 * retried once with the action type mapped as its default. When the map has no entry for the
	 * type, there is no retry and the result is null.
	 */
	public static PcProcessDefinition getBusinessProcessDefinition(PcProductDefinition productDefinition, ActionTypeTP.ActionType orderActionType, 
			OmsalesChannelRef channel, BooleanValTP.BooleanVal isCancel,boolean pushMsg){
		ListSet procs = null;
		
		if (channel != null){
			procs = productDefinition.getProcessDefinitionByAction( orderActionType, isCancel, channel);
		}
		else{
			procs = productDefinition.getProcessDefinitionByActionNoChannel( orderActionType, isCancel);
		}
		if((procs == null || procs.isEmpty())){
			// try to find default action
			orderActionType = (ActionTypeTP.ActionType)InitialProcessService.getInstance().getDefaultActionTypeMap().get(orderActionType);
			if(orderActionType != null){
				if (channel != null){
					procs = productDefinition.getProcessDefinitionByAction( orderActionType, isCancel, channel);
				}
				else{
					procs = productDefinition.getProcessDefinitionByActionNoChannel( orderActionType, isCancel);
				}
			}
		}
				
		if(procs != null && ! procs.isEmpty()){
			// When several definitions match, the first one in the list is used.
			return (PcProcessDefinition)procs.get(0);
		}
		else{
			// Message 202 is pushed only when the caller asks for it; null is returned either way.
			if(pushMsg)
				IlSession.getSession().getMESSAGE_STACKVal().push(202, new TypedList(String.class), null, null, null, null, 0);
		}
	
		return null;
	}
	
	
	/**
	 * Builds an order action with no product item: quantity 0, parent relation NA, order unit type
	 * R, and marked global on both the compound and the builder. On any exception it pushes
	 * message 3009 and returns null.
	 */
	public static OrderActionBldr prepareOaWithoutProductBuilder( OmOrderUnit orderUnit,
			ActionTypeTP.ActionType actionType,String businessProcessName){
		try{
			OrderActionParentRelationTP.OrderActionParentRelation parentRelation = OrderActionParentRelationTP.NA;
			 int quantity = 0;
			 OrderActionBldr builder = (OrderActionBldr)Factory.CreateAnon( OrderActionBldr.class );
			 builder.setOrderUnit(orderUnit);
			 OrderActionParam oaCompound = builder.getOmOrderActionCompoundVal();
			 oaCompound.setAPITEM_refVal(null);
			 oaCompound.setbusinessProcessName(businessProcessName);
			 oaCompound.setorderActionType(actionType);
			 oaCompound.setparentRelation(parentRelation);
			 oaCompound.setcurrentDate(DateTime.getDate());
			 oaCompound.setIsGlobalOA();
			 builder.setQuantityVal(quantity);
			 builder.setOrderUnitTypeVal(OrderUnitTypeTP.R);
			 builder.setIsGlobalOA();  
			 return builder;
		}
		catch(Exception e){
		     IlMessage msg = new IlMessage(3009,e,true);
		      IlSession.getSession().getMessageStack().push(msg);
		      return null;
		    }
	}
	
	/**
	 * Replaces oBuilder.value with a newly created builder, stamped with the current date read
	 * once here. Returns errorCN after pushing message 3009 if anything throws.
	 */
	public static ErrorCode prepareAPBuilder(OmOrderUnit iOrderUnit, ActionTypeTP.ActionType iOaType,
			PcProductDefinition iDefinition, boolean isProvide, ApProductBldrHolder oBuilder){
		 try {	
			 	DateHolder dateH = new DateHolder();
			 	DateTime.getCurrentDate( dateH );
			 	java.util.Date date= dateH.value;
			 	
			 	 IlEntityHolder builderHolder = new IlEntityHolder(oBuilder.value);
			     Factory.createEntity(ApProductBldr.class,builderHolder);
			     oBuilder.value =(ApProductBldr)builderHolder.value;
			     oBuilder.value.setOrderUnitVal(iOrderUnit);
			     oBuilder.value.setOrderActionTypeVal(iOaType);
			     oBuilder.value.setProductDefinitionVal(iDefinition);
			     oBuilder.value.setisProvide(isProvide);
			     oBuilder.value.setCurrentDateVal(date);
			     return ErrorCode.successCN;
			      
			 }
			 catch (java.lang.Exception e){
			      IlMessage msg = new IlMessage(3009,e,true);
			      IlSession.getSession().getMessageStack().push(msg);
			      return ErrorCode.errorCN;
			}
	}
	
	/**
	 * 
	 * <BR> Create a new Order Action and schedule it if relevant
	 * <BR>
	 * @param iApBuilder - Ap Product Builder - Mandatory
	 * @param oStatus    - Error Code Holder, receives the status of the operation - Mandatory
	 */
	public static OmOrderAction createNewOrderAction(ApProductBldr iApBuilder, ErrorCodeHolder oStatus){
		return createNewOrderAction(iApBuilder,true,oStatus);
	}
		
	/**
	 * Creates one order action from the builder and then schedules it, unless it is a provide
	 * action. If the builder asks for it, the action's objects are then locked. On any failure a
	 * message is pushed and null is returned.
	 */
	public static OmOrderAction createNewOrderAction(ApProductBldr iApBuilder, boolean startProcess, ErrorCodeHolder oStatus){
		try{	
			OmOrderAction newOrderAction  = null ;
			CreateOrderAction createOAService = null;
			
			List msgParams = new TypedList(String.class);
			
			PcName retName = null;
			ApObj obj = null;
			ApItem currItem = null;
			
			String serviceId = null;
			
			iApBuilder.getOrderActionTypeVal();
			ApItem product = null;
			int index = 0;
			
			//preparations
			if (!iApBuilder.getisProvide() && !iApBuilder.getisMigrateOA() && !iApBuilder.getisReplaceOfferOA()){
				product = iApBuilder.getMainItemVal();
				if(product == null){
					msgParams.add(Utils.strCast(iApBuilder));
			       IlSession.getSession().getMESSAGE_STACKVal().push(261, msgParams, null, null, null, null, 0);
					oStatus.value = ErrorCode.errorCN;
					return null;
				}
				ApContext.setUser("createNewOrderAction");
				ApItem assignedItem = (ApItem)ApController.getCurrentlyAssignedItem(product.getAPId(), oStatus);
				if(oStatus.value != ErrorCode.successCN){
					IlSession.getSession().getMessageStack().push(new IlMessage(381));
					return null;
				}
				ApContext.resetUser();
				
				if(assignedItem == null){
					if (ApController.checkProvideCompleted(product) != ErrorCode.successCN ){
						IlSession.getSession().getMessageStack().push(new IlMessage(381));
						return null;
					}					
				}
			}
						
			//create the new oa
			OrderActionBldr oaBuilder = null;
			OrderActionBldrHolder oaBuilderH = new OrderActionBldrHolder(oaBuilder);
			oStatus.value = prepareOABuilder(iApBuilder,oaBuilderH);
			oaBuilder = oaBuilderH.value;
			
			if(oStatus.value != ErrorCode.successCN){
				IlSession.getSession().getMessageStack().push(new IlMessage(381));
				return null;
			}
			
			// This is set before the builder goes into the list, so the service sees the flag when
			// it creates the action.
			oaBuilder.setStartProcess(startProcess);
			
			ListSet oaBuilderList = new TypedListSet(OrderActionBldr.class);
			oaBuilderList.add(oaBuilder);
			
			CreateOrderActionHolder createOAServiceH = new CreateOrderActionHolder(createOAService);
			if(CreateOrderAction.createObject(createOAServiceH) != ErrorCode.successCN){
				createOAService = (CreateOrderAction)createOAServiceH.value;
				return null;
			}
			createOAService = (CreateOrderAction)createOAServiceH.value;
			
			if(createOAService == null){
				return null;
			}
			
			ListSet orderActions = new TypedListSet(OmOrderAction.class);
			ListSetHolder orderActionsH = new ListSetHolder(orderActions);
			oStatus.value = createOAService.doCreateOrderAction(oaBuilderList, orderActionsH);
			orderActions = (ListSet)orderActionsH.value;
			
			if(oStatus.value != ErrorCode.successCN || orderActions.isEmpty()){
				IlSession.getSession().getMessageStack().push(new IlMessage(381));
				return null;
			}
			
			// Only the first created order action is used and returned.
			newOrderAction = (OmOrderAction)(OmOrderAction)orderActions.get(0);
			
			//check that the OA is not an in-quantity OA
			if (newOrderAction.getConfigOAVal()== Ilconstant.inQuantity){
				IlSession.getSession().getMESSAGE_STACKVal().push(223, new TypedList(String.class), null, null, null, null, 0);
				oStatus.value = ErrorCode.errorCN;
				return null;
			}
			
			
			// schedule the new oa
			if(!ApController.isProvideOA(newOrderAction.getOrderTypeNameVal())){
				ListSet allMainItems = iApBuilder.getMainItemsVal();			
				// For a quantity action, the i-th main item is scheduled on the i-th child action.
				// The child list must therefore hold at least as many entries as there are main
				// items. For example, 3 items use children 0, 1 and 2. A shorter list throws, and
				// the catch below reports it as 3009.
				if(newOrderAction.getConfigOAVal()== Ilconstant.quantity){
					ListSet childOAs = new TypedListSet(OmOrderAction.class);
					ListSetHolder childOAsH = new ListSetHolder(childOAs);
					newOrderAction.getOMORDER_ACTION_CHILDsVal(true, childOAsH);
					childOAs = (ListSet)childOAsH.value;
					if(!allMainItems.isEmpty()){
						//schedule each available pos to a child oa
						Iterator itemIterator = allMainItems.iterator();
						while(itemIterator.hasNext()){
							ApItem item = (ApItem)itemIterator.next();
							oStatus.value = scheduleNewOrderAction(item, (OmOrderAction)childOAs.get(index));
							index++;
							if(oStatus.value != ErrorCode.successCN){
								IlSession.getSession().getMessageStack().push(new IlMessage(381));
								oStatus.value = ErrorCode.errorCN;
								return null;
							}
						}
					}
					else{
						IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
						oStatus.value = ErrorCode.errorCN;
						return null;
					}
				}
				else{
					//schedule single item to parent oa
					oStatus.value = scheduleNewOrderAction(iApBuilder.getMainItemVal(), newOrderAction);
					if(oStatus.value != ErrorCode.successCN){
						IlSession.getSession().getMessageStack().push(new IlMessage(381));
						oStatus.value = ErrorCode.errorCN;
						return null;
					}
				}
			}//if(!ApController.isProvideOA(ne.....
			
			//lock if needed
			if(iApBuilder.isLocked()){
				List objectsNames = iApBuilder.getObjectsToLockVal();
				if(objectsNames.isEmpty()){
					IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
					oStatus.value = ErrorCode.errorCN;
					return null;
				}
				Iterator nameIterator = objectsNames.iterator();
				while (nameIterator.hasNext()){
					String objName = (String)nameIterator.next();
					oStatus.value = ( IlSession.addLockToTransaction("mellano.oms.apcore.ApObjItem", EpiCollections.singletonTypedList( String.class,objName)));
					if (oStatus.value != ErrorCode.successCN){
						// After a failed lock, message 174 is raised if the object has no first
						// version. Otherwise message 230 names the product (or "NoName") and its
						// service id.
						obj = ApObj.getObjById(objName);
						currItem = (ApItem)obj.getFirstVersion();
						if(currItem == null){
							IlSession.getSession().getMESSAGE_STACKVal().push(174, EpiCollections.singletonTypedList(String.class,objName), null, null, null, null, 0);
							oStatus.value = ErrorCode.errorCN;
							return null;
						}
						else{
							//the item could not be locked
							retName = currItem.getProductDefinition().getNameByPurpose(null);
							if (retName != null){
							    msgParams.add(Utils.strCast(retName.getNameTextVal()));
							}
							else{
								msgParams.add("NoName");
							}
							serviceId = Utils.strCast(currItem.getServiceIdVal());
							
							msgParams.add(serviceId);
						    IlSession.getSession().getMESSAGE_STACKVal().push(230, msgParams, null, null, null, null, 0);
							oStatus.value = ErrorCode.errorCN;
							return null;
						}
					}
				}
			}//if(iApBuilder.isLocked()){
			
			oStatus.value = ErrorCode.successCN;
			return newOrderAction;
		}
		catch(Exception e){
		      IlMessage msg = new IlMessage(3009,e,true);
		      IlSession.getSession().getMessageStack().push(msg);
		      return null;
		}	
	}//createNewOrderAction
	
	
	public static OmOrderAction createNewOrderActionWithoutProduct(OmOrderUnit orderUnit,ActionTypeTP.ActionType action,String businessProcessName){
		return createNewOrderActionWithoutProduct(orderUnit,action,businessProcessName,true);
	}
	
	/**
	 * Copies every contact of the order unit onto the created order action.
	 */
	public static OmOrderAction createNewOrderActionWithoutProduct(OmOrderUnit orderUnit, ActionTypeTP.ActionType action, String businessProcessName, boolean startProcess){
    	//create the new oa
        OrderActionBldr  oaBuilder = prepareOaWithoutProductBuilder(orderUnit, action ,businessProcessName);
        oaBuilder.setStartProcess(startProcess);
    	
    	ListSet oaBuilderList = new TypedListSet(OrderActionBldr.class);
    	oaBuilderList.add(oaBuilder);
    	
    	/* create the order action object */
    	CreateOrderAction createOAService =  null;   	
    	CreateOrderActionHolder createOAServiceH = new CreateOrderActionHolder(createOAService);
		if(CreateOrderAction.createObject(createOAServiceH) != ErrorCode.successCN){
			createOAService = (CreateOrderAction)createOAServiceH.value;
			return null;
		}
		createOAService = (CreateOrderAction)createOAServiceH.value;
		
		if(createOAService == null){
			return null;
		}
        
    	ListSet orderActions = new TypedListSet(OmOrderAction.class);
		ListSetHolder orderActionsH = new ListSetHolder(orderActions);
		createOAService.doCreateOrderAction(oaBuilderList, orderActionsH);
		orderActions = (ListSet)orderActionsH.value;
        // Takes the first created action, as the product-based path does.
        OmOrderAction orderAction = (OmOrderAction)orderActions.get(0);
        Iterator contactIterator = orderUnit.getOrderUnitContacts().iterator();
        while (contactIterator.hasNext()){
        	OmOaContact contact = (OmOaContact)contactIterator.next();
        	orderAction.addContact(contact);
        }
        return orderAction;
	}
	
	/**
	 * Computes a new due date for the action from the main item's version chain and passes it to
	 * the scheduler along with the original due date. Parent migrate, quantity and replace-offer
	 * parent actions are skipped with success. Their children are scheduled instead.
	 */
	private static ErrorCode scheduleNewOrderAction(ApItem iMainItem, OmOrderAction iOrderAction){
		try {	
			
			Date newDueDate = null;
			ApItem assignedItem = null;
			ErrorCode retStatus = null;
			ApVersion prevVersion = null;
			ApVersion nextVersion = null;
			OmOrderAction prevOA = null;
			OmOrderAction nextOA = null;
			Date origDueDate = iOrderAction.getDueDateVal();	
			String apId = null;
			OaStateTransition stateTransObj = null;
			APStatusTP.APStatus nextStatus = null;
			ApObj objItem = null;
			boolean isOwnershipValid = false;
			
			if(ApController.isParentMigrateOA(iOrderAction.getOrderTypeNameVal()) 
					|| iOrderAction.getConfigOAVal() == Ilconstant.quantity || OaNameGroup.getInstance().isReplaceOfferParentOA(iOrderAction.getOrderTypeNameVal())){
				return ErrorCode.successCN;
			}
		    
			//check if there is an assigned item
			apId = iMainItem.getAPId();
			ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
			assignedItem = (ApItem)ApController.getCurrentlyAssignedItem(apId, retStatusH);
			retStatus = (ErrorCode)retStatusH.value;
			if(retStatus != ErrorCode.successCN){
				IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			// A currently assigned item replaces the main item. The walk then starts from the
			// object's version that is in context at the assigned item's start date.
			if(assignedItem != null){
				iMainItem = assignedItem;
				newDueDate = (Date)assignedItem.getStartDateVal();
				objItem = (ApObj)assignedItem.getObjVal();
				prevVersion = (ApVersion)objItem.getVersionByContext(null, newDueDate, true, true);
			}
			else{
				prevVersion = (ApVersion)ApController.getProvideVersion(iMainItem);
				newDueDate = (Date)(Date)prevVersion.getStartDateVal();
			}
			
			ApVersion firstVersion = prevVersion;

			//look for the cutoff area
			stateTransObj = OaStateTransition.getOaStateTransition();
			// Walks the versions with proposals to find the cutoff. That is the first version V
			// for which two steps are valid: V's state can move through this action with valid
			// ownership, and the result can move through the next version's action with valid
			// ownership. For a chain A→B→C where the cutoff falls between B and C, the due date is
			// B's start.
			nextVersion =  (ApVersion)prevVersion.getNextVersionWithProposals();
			while(nextVersion != null) {
				prevOA = (OmOrderAction)prevVersion.getOrderAction();
				nextOA = (OmOrderAction)nextVersion.getOrderAction();
				APSubStatusTP.APSubStatus nextSubStatus = (APSubStatusTP.APSubStatus)((ApItem)prevVersion).getService_Misc().calculateFinalSubStatus();
				nextStatus =(APStatusTP.APStatus)stateTransObj.getNextState( ((ApItem)(ApItem)prevVersion).getFinalStatusVal(), nextSubStatus, iOrderAction.getOrderTypeNameVal());
				isOwnershipValid = ApOaValidityCheck.isOwnershipValid(prevOA, iOrderAction, false);
				if(nextStatus != null && isOwnershipValid) {
					nextOA = (OmOrderAction)nextVersion.getOrderAction();
					nextSubStatus = (APSubStatusTP.APSubStatus)((ApItem)nextVersion).getService_Misc().calculateFinalSubStatus();
					nextStatus =(APStatusTP.APStatus)stateTransObj.getNextState( (APStatusTP.APStatus)(APStatusTP.APStatus)nextStatus, (APSubStatusTP.APSubStatus)(APSubStatusTP.APSubStatus)nextSubStatus, nextOA.getOrderTypeNameVal());
					isOwnershipValid = (boolean)ApOaValidityCheck.isOwnershipValid(iOrderAction, nextOA, false);
					if(nextStatus != null && isOwnershipValid){
						newDueDate = (Date)(Date)prevVersion.getStartDateVal();
						break;
					}
				}
				prevVersion = nextVersion;
				nextVersion =  (ApVersion)prevVersion.getNextVersionWithProposals();
			}
			
			// This holds whenever the walk ends without a break, including when the first version
			// has no successor. The due date is then the start of the last version reached.
			if(nextVersion == null && (nextStatus == null || !isOwnershipValid)) {
				newDueDate = (Date)(Date)prevVersion.getStartDateVal();
			}
			//an OA that depends on the previous OA is due at the later of now and the last version's start
			if(OmHooks.isOADependOnPrevOA(iOrderAction)){
				Date currDate = ApDatetime.getCurrent();
				Date lDate = firstVersion.getLastVersion().getStartDateVal();
				// A positive result means the last version starts after the current time.
				if(ApDatetime.compare(lDate, currDate)>0){
					newDueDate = lDate;
				}else{
					newDueDate = currDate;
				}
			      
			}
			
			
			return doSchedulingOrderAction(iOrderAction, newDueDate, origDueDate);
			
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
		      IlSession.getSession().getMessageStack().push(msg);
		      return ErrorCode.errorCN;
		}
	}//scheduleNewOrderAction
	
	
}//ApManager
