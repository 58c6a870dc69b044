/*
 * Works out which order action types may be offered on the ApItem held in parent, and checks that
 * item's relations. Both getValidOAs overloads take the same path: stop if the first version's
 * order action has a CA child, move to a child's item when parent is fictitious, resolve a product
 * definition, ask the state-transition table which actions the item's status allows, then keep the
 * allowed actions that some catalog process maps to. Failures are reported by pushing messages
 * onto the session message stack instead of throwing, so callers must read that stack. Subclasses
 * supply the global actions.
 */
package mellano.oms.apcore;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.osact.foundation.OmsalesChannelRefHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.VersionManager;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ApService_ValidateOrig extends ApService 
{		 
	/**
	 * Calls parent's validateRelations, not the method below. A false result pushes message 381
	 * and returns errorCN. Any exception is pushed as message 3009 and also returns errorCN, so no
	 * exception escapes this method.
	 */
	protected ErrorCode checkValidity()
	{
		try
		{
			if (!parent.validateRelations())
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));			
				return ErrorCode.errorCN;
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
	 * Passes only when parent has no unassigned relations. If there is even one, message 259 is
	 * pushed with an empty String argument list and false is returned.
	 */
	protected boolean validateRelations()
	{		
		try
		{
			ListSet relations = new ProtectableListSet(parent.getUnassignedRelations());  		
		
			if (relations.isEmpty())
				return true;
			IlSession.getSession().getMESSAGE_STACKVal().push(259, new TypedList(String.class), null, null, null, null, 0);      
    		return false;
		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
            return false;
		}	
	}

	/**
	 * Results are appended to whatever the holder already held, after that content is wrapped as a
	 * ProtectableList. Every early exit except the CA case adds nothing and leaves the earlier
	 * content in place.
	 */
	public void getValidOAs(ListHolder oValidOrderActionsCodes)
	{
        try
        {
            oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes.value);

            // Add all ORDERACTIONTYPECN coming from product definition
            OmOrderAction orderAction = null;
            PcProductDefinition productDefinition = null;
            OaStateTransition stateTransObj = null;
            Date targetDate = null;
            ActionTypeTP.ActionType processMapActionType = null;
            APStatusTP.APStatus currentStatus = null;
            ListSet processes = new TypedListSet(PcProcessDefinition.class);
            List validActions = new TypedList(ActionTypeTP.ActionType.class);
            
            APStatusTP.APStatus oaState = APStatusTP.IN;
            ActionTypeTP.ActionType oaAction = ActionTypeTP.PS;
            APStatusTP.APStatus oaNextState = null;
            ApItem currentItem = null;
            OmOrderAction parentOrderAction = null;
            ListSet orderActionChilds = new TypedListSet(OmOrderAction.class);
            ApItem firstVersion = null;
            OmOrderAction firstVersionOA = null;            
       		
            // Starts from parent. If its first version has an order action with any child whose
            // parent relation is CA, the holder is emptied and no action is offered.
            currentItem = parent;
       		firstVersion = (ApItem)currentItem.getFirstVersion();
       		if(firstVersion != null)
       			firstVersionOA = firstVersion.getOrderAction();

       		ListSetHolder orderActionChildsH = new ListSetHolder(orderActionChilds);
       		if(firstVersionOA != null)
       		{
       			firstVersionOA.getOMORDER_ACTION_CHILDsVal(true, orderActionChildsH);
                orderActionChilds = new ProtectableListSet(orderActionChildsH.value);
                Iterator oaIterator = orderActionChilds.iterator();
                while (oaIterator.hasNext())
                {
                	OmOrderAction oa = (OmOrderAction) oaIterator.next();
    	    		if(oa.getParentRelationVal() == OrderActionParentRelationTP.CA)
    	    		{        			
    	    			oValidOrderActionsCodes.value.clear();
    	        		return;
    	        	}
                }
       		}

       		
       		/* clear orderActionChilds list as it could contain other type of children OA */
       		orderActionChilds.clear(); 
       		
       		// For a fictitious parent, the item checked from here on is the ApItem of the first
       		// child of parent's order action; if there are no children, parent is kept. A missing
       		// order action pushes message 381 and ends the call.
       		if( parent.isFictitious())
       		{
       			parentOrderAction = currentItem.getOrderAction(); 
       			
       			if (parentOrderAction == null)
                {
                    IlMessage msg = new IlMessage(381, "APFaildToRetrieveOACN");
                    IlSession.getSession().getMessageStack().push(msg);                    
                    return;
                }
       			
       			orderActionChildsH = new ListSetHolder(orderActionChilds);
       			parentOrderAction.getOMORDER_ACTION_CHILDsVal(true, orderActionChildsH);
       			/* Get the Ap item */
       			orderActionChilds = new ProtectableListSet(orderActionChildsH.value);
       			if(orderActionChilds.isEmpty() == false)
       			{
       				currentItem = ((OmOrderAction)orderActionChilds.get(0)).getAPITEM_RELVal();		
       			}
       		}

		//Check Product Definition
            if (currentItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId)
            {
                // If the item's effective catalog version differs from the loaded one, the
                // definition is looked up by parent's product definition id, even when currentItem
                // was replaced above. Otherwise the item's own definition is used. A null result
                // pushes 267 and adds nothing.
                productDefinition = (PcProductDefinition)(PcCatalogItem.getCatalogItemByKey(parent.getProductDefinitionIdVal()));
            }
            else
            {
                productDefinition = currentItem.getProductDefinition();
            }

            if (productDefinition == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(267));
            	return;
            }

            targetDate = DateTime.getDate();

            // A null final status counts as AC before the state table is asked which actions are
            // allowed for that status and sub-status.
            currentStatus = currentItem.getFinalStatusVal();
            if (currentStatus == null)
            	currentStatus = APStatusTP.AC;
            stateTransObj = OaStateTransition.getOaStateTransition();
            APSubStatusTP.APSubStatus currentSubStatus = currentItem.getItemSubStatusVal();
            validActions = new ProtectableList(stateTransObj.getAvailableActions(currentStatus, currentSubStatus));
           
            orderAction = currentItem.getOrderAction();
            // An item whose order type is cease-part-of-migrate loses ES unless the hook allows
            // reestablishing after it.
            if(orderAction != null && currentItem.getOrderAction().getOrderTypeNameVal() == OmOrderAction.actionTypeCeasePartOfMigrateCN)
            {
            	if(OmHooks.isReestablishAfterCeasePartOfMigrateAllowed() == false)
            	{
            		validActions.remove(ActionTypeTP.ES);
            	}
            }
            // In channel mode, processes are fetched with a null action and no target date, and
            // any process with no sales channel on this product is dropped. Otherwise, processes
            // valid at the current date are used.
            if(Ilinitializer.isWorkingWithChannel)
            {
            	// keep only processes that have at least one sales channel
        		ListSet allProcesses = new TypedListSet(PcProcessDefinition.class);
        		allProcesses.addAll(productDefinition.getProcessDefinitionByAction(null,BooleanValTP._0));
        		if(allProcesses!=null && allProcesses.isEmpty()== false)
        		{
        	        	Iterator processIterator = allProcesses.iterator();
		            while (processIterator.hasNext())
		            {
		            	PcProcessDefinition prc = (PcProcessDefinition) processIterator.next();
		            	if(productDefinition.getSalesChannelsByProcess(prc).isEmpty())
		            		processIterator.remove();
		            }
		            
        		}
        		
            	processes = new ProtectableListSet(allProcesses);
            }
            else
            	processes = new ProtectableListSet(productDefinition.getProcessDefinitionByAction(null,targetDate, BooleanValTP._0));        	
            // An action type is added when a process maps to it and the state table allows it;
            // types the name group marks as global on AP OA are skipped here. For example, with
            // allowed actions ES and X and processes mapping ES, ES and Y, ES is added twice and
            // nothing else is added.
            Iterator processesIterator = processes.iterator();

            while (processesIterator.hasNext() )
            {
                PcProcessDefinition process = (PcProcessDefinition)processesIterator.next();
                processMapActionType = process.getProcessMapActionVal();

                if (OaNameGroup.getInstance().isGlobalOnAPOA(processMapActionType))
                {
                	continue;
                }

                Iterator actionIterator = validActions.iterator(); 
                while (actionIterator.hasNext())
                {
                    ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)actionIterator.next();

                   	if( action == processMapActionType )
                   	{
                   		oValidOrderActionsCodes.value.add(processMapActionType);
                    	break;
                   	}

                }
            }

            if (stateTransObj != null)
            {
                // Outside channel mode, PS is offered only when the state table gives a next state
                // for PS from IN.
                oaNextState = stateTransObj.getNextState(oaState, null, oaAction);
            }

            if (!Ilinitializer.isWorkingWithChannel   &&  oaNextState != null)
            {
            	oValidOrderActionsCodes.value.add(oaAction);
            	
            }
            
            // Subclass global actions are appended last and are not filtered against the allowed
            // actions.
            List<ActionTypeTP.ActionType> validGlobalActions = getValidGlobalActions();
            oValidOrderActionsCodes.value.addAll(validGlobalActions);
        } catch (Exception e)
        {
            // The exception is pushed as message 3009, and any actions added before it stay in the
            // holder.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);            
        }
	 }
	
	/**
	 * Runs the same checks as the overload above up to the allowed actions. Processes come from
	 * the named sales channel with no date, global-on-AP-OA types are not skipped, and neither PS
	 * nor the global actions are appended.
	 */
	public void getValidOAs(String salesChannelCode,ListHolder oValidOrderActionsCodes)
	{
        try
        {
            oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes.value);

            // Add all ORDERACTIONTYPECN coming from product definition
            PcProductDefinition productDefinition = null;
            OaStateTransition stateTransObj = null;
            ActionTypeTP.ActionType processMapActionType = null;
            APStatusTP.APStatus currentStatus = null;
            ListSet processes = new TypedListSet(PcProcessDefinition.class);
            List validActions = new TypedList(ActionTypeTP.ActionType.class);
            
            APStatusTP.APStatus oaState = APStatusTP.IN;
            ActionTypeTP.ActionType oaAction = ActionTypeTP.PS;
            APStatusTP.APStatus oaNextState = null;
            ApItem currentItem = null;
            OmOrderAction parentOrderAction = null;
            ListSet orderActionChilds = new TypedListSet(OmOrderAction.class);
            ApItem firstVersion = null;
            OmOrderAction firstVersionOA = null;            
       		
            // Uses the same CA-child stop and fictitious-parent substitution as the first
            // overload.
            currentItem = parent;
       		firstVersion = (ApItem)currentItem.getFirstVersion();
       		if(firstVersion != null)
       			firstVersionOA = firstVersion.getOrderAction();

       		ListSetHolder orderActionChildsH = new ListSetHolder(orderActionChilds);
       		if(firstVersionOA != null)
       		{
       			firstVersionOA.getOMORDER_ACTION_CHILDsVal(true, orderActionChildsH);
                orderActionChilds = new ProtectableListSet(orderActionChildsH.value);
                Iterator oaIterator = orderActionChilds.iterator();
                while (oaIterator.hasNext())
                {
                	OmOrderAction oa = (OmOrderAction) oaIterator.next();
    	    		if(oa.getParentRelationVal() == OrderActionParentRelationTP.CA)
    	    		{        			
    	    			oValidOrderActionsCodes.value.clear();
    	        		return;
    	        	}
                }
       		}

       		
       		/* clear orderActionChilds list as it could contain other type of children OA */
       		orderActionChilds.clear(); 
       		
       		if( parent.isFictitious())
       		{
       			parentOrderAction = currentItem.getOrderAction(); 
       			
       			if (parentOrderAction == null)
                {
                    IlMessage msg = new IlMessage(381, "APFaildToRetrieveOACN");
                    IlSession.getSession().getMessageStack().push(msg);                    
                    return;
                }
       			
       			orderActionChildsH = new ListSetHolder(orderActionChilds);
       			parentOrderAction.getOMORDER_ACTION_CHILDsVal(true, orderActionChildsH);
       			/* Get the Ap item */
       			orderActionChilds = new ProtectableListSet(orderActionChildsH.value);
       			if(orderActionChilds.isEmpty() == false)
       			{
       				currentItem = ((OmOrderAction)orderActionChilds.get(0)).getAPITEM_RELVal();		
       			}
       		}

		//Check Product Definition
            if (currentItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId)
            {
                // Follows the same catalog-version rule: on a version mismatch, parent's product
                // definition id is looked up, not currentItem's.
                productDefinition = (PcProductDefinition)(PcCatalogItem.getCatalogItemByKey(parent.getProductDefinitionIdVal()));
            }
            else
            {
                productDefinition = currentItem.getProductDefinition();
            }

            if (productDefinition == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(267));
            	return;
            }

            currentStatus = currentItem.getFinalStatusVal();
            if (currentStatus == null)
            	currentStatus = APStatusTP.AC;
           
            APSubStatusTP.APSubStatus currentSubStatus = currentItem.getItemSubStatusVal();
            stateTransObj = OaStateTransition.getOaStateTransition();
            validActions = new ProtectableList(stateTransObj.getAvailableActions(currentStatus, currentSubStatus));
            
            if(currentItem.getOrderAction() != null && currentItem.getOrderAction().getOrderTypeNameVal() == OmOrderAction.actionTypeCeasePartOfMigrateCN)
            {
            	if(OmHooks.isReestablishAfterCeasePartOfMigrateAllowed() == false)
            	{
            		validActions.remove(ActionTypeTP.ES);
            	}
            }
            
            OmsalesChannelRefHolder channelHolder = new OmsalesChannelRefHolder();
            // An untranslatable channel code pushes 381 with the code in the text and adds
            // nothing.
            ErrorCode channelStatus = OmsalesChannelRef.getSalesChannelByCode(salesChannelCode, channelHolder);
            if(channelStatus != ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(381, "Failed to translate '" + salesChannelCode + "'");
                IlSession.getSession().getMessageStack().push(msg);                    
                return;
            }
            // Only processes tied to the resolved channel are considered.
            processes = new ProtectableListSet(productDefinition.getProcessDefinitionByAction(null,BooleanValTP._0,(OmsalesChannelRef)channelHolder.getValue()));
        
            Iterator processesIterator = processes.iterator();

            while (processesIterator.hasNext() )
            {
                PcProcessDefinition process = (PcProcessDefinition)processesIterator.next();
                processMapActionType = process.getProcessMapActionVal();

                Iterator actionIterator = validActions.iterator(); 
                while (actionIterator.hasNext())
                {
                    ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)actionIterator.next();

                   	if( action == processMapActionType )
                   	{
                   		oValidOrderActionsCodes.value.add(processMapActionType);
                    	break;
                   	}

                }
            }

            if (stateTransObj != null)
            {
                oaNextState = stateTransObj.getNextState(oaState, null, oaAction);
            }
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);            
        } 	
	}

	/**
	 * The one-argument getValidOAs appends this list to its result unfiltered; the channel
	 * overload never calls it.
	 */
	protected abstract  List<ActionTypeTP.ActionType>  getValidGlobalActions() ;

}
