package mellano.oms.apcore;

import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationProperty;

import java.util.Iterator;

public class ApService_Init extends ApService {
	/**
	 * Creates the item's dynamic attributes from the catalog item properties and writes defaults
	 * for the static ones. Returns the first failing creation status, or errorCN if anything
	 * throws.
	 */
	protected ErrorCode initDefaultAttributes(PcCatalogItem iCatalogItem) {
			try {
				
				ListSet itemProperties =  iCatalogItem.getAllItemPropertys();
	        	ErrorCode retStatus = ErrorCode.successCN;
	        	ErrorCodeHolder oStatusH = new ErrorCodeHolder(retStatus);
	        		        	
	        	Iterator propertyIterator =itemProperties.iterator();
	        	while (propertyIterator.hasNext()) {
	        		PcItemProperty p = (PcItemProperty)propertyIterator.next();
	        		if (p.getIsDynamic())
	        		{
	        			// Creation failure comes back through oStatusH, not as an exception, so it
	        			// is checked before the property's default is used below.
	        			parent.createAndAddItemAttribute(p,oStatusH);			        			        			
	        			if (oStatusH.value != ErrorCode.successCN)	{
	        				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
	        				// Stops at the first failing property; attributes created for earlier
	        				// properties stay on the item.
	        				return oStatusH.value;		        				
	        			}
	        			if (p.getUseAsServiceId())
	        			{
	        				// A null default clears the service id; if several properties are
	        				// marked as service id, the last one iterated sets it.
	        				String defVal = p.getDefaultValueVal();
	        				if (defVal != null)
	        					parent.setServiceIdVal(Utils.strCast(defVal));
	        				else
	        					parent.setServiceIdVal(null);
	        			}
	        			if (p.getPrimaryIdentifierVal())
	        			{
	        				String defVal = p.getDefaultValueVal();
	        				parent.setprimaryIdentifier(defVal);	        				
	        			}
	        		}
	        		else
	        		{
	        			// Static properties get no attribute of their own; only their default
	        			// value is written onto the item.
	        			p.setObjectDefaultValue(parent);
	        		}
	        	}
			
	        	
	        	//a non-group component without a service type takes it from its catalog definition
	        	if (iCatalogItem.getItemTypeVal() == CatalogItemTypeTP.CO  && !parent.isGroupComponent() && parent.getServiceTypeVal() == null)
	        	{
	        		// The cast holds because item type CO is checked first.
	        		DynServiceTypeTP.DynServiceType serType =((PcComponentDefinition)iCatalogItem).getServiceType();
	        		if (serType != null)
	        			parent.setserviceType(serType);
	        		else
	        			parent.setserviceType(null);
	        		
	        	}
	        	
	        	// These four fields are reset for every item type after all property defaults are
	        	// applied.
	        	parent.setsecretIndicator("N");
	        	parent.setconnectTitle(null);
				parent.setconnectFirstName(null);
				parent.setconnectLastName(null);
	        	return ErrorCode.successCN;	        		        			        


			}
			catch (Exception e) {
				// Any exception is reported as message 3009 and turned into errorCN, so callers
				// see only the status code.
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;

			}    
	}
	protected ErrorCode initAssocDefaultAttributes() {
		try {
			
			// Only dynamic relation properties become attributes. Their creation status is not
			// checked, so this method fails only by exception.
			ListSet properties = parent.getPCRelation().getAllRelationPropertys();
        	Iterator propertyIterator = properties.iterator();
        	while (propertyIterator.hasNext()) {
        		RelationProperty p = (RelationProperty)propertyIterator.next();
        		if (p.getIsDynamic())
        		{
        			parent.createAndAddRelationAttribute(p);
        		}
        	}
        	return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}
    }
	
	/*
	 * creates a new item version from scratch - creates an empty instance
	 * and populates defaults
	 */
	protected ErrorCode initItem(PcCatalogItem iCatalogItem, Relation iRootRelation)
	{
		try
		{
			// Every class attribute is reset to unknown first, so only the fields set below and
			// the defaults are known afterwards.
			IlEntity.setClassAttrToUnknown(parent);
        	parent.setItemDefVerVal(iCatalogItem.getVersionIdVal());
        	parent.setcatalogItemId(iCatalogItem.getCIdVal());
        	parent.setbulkIndicator(false);
        	parent.setbulkQuantity(1);
        	parent.setsubTreeCreated(false);
        	parent.setisConstantItem(false);

        	
        	
			//initialization of the AP instance attributes -- start
			//initialization of the AP instance dynamic attributes
			ErrorCode oStatus = parent.initDefaultAttributes(iCatalogItem);
			//-- end
			if (oStatus !=ErrorCode.successCN) {
				// Message 257 is pushed on top of any message the attribute initialization already
				// pushed.
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(257));
				return oStatus;
			}
            return ErrorCode.successCN;
			
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}

	}

	/* Note:
	 *    iIsCreateMode & iIsFirstVersion are only relevant for a main service 
	 */
	public ErrorCode initVersion(OmOrderAction iOrderAction, Boolean iIsCreateMode, Boolean iIsFirstVersion, boolean isComputeFinalStatus )
	{
		// Initializes a new version: superclass setup, then clearing of links and dates, then
		// final status and action type for a main item when isComputeFinalStatus is set.
		try
		{
			ErrorCode stat=  ErrorCode.successCN;

			stat = parent.initVersionBySuperClass(iOrderAction, iIsCreateMode, iIsFirstVersion, isComputeFinalStatus);
			if (stat !=ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(257));
				return ErrorCode.errorCN;
			}
			
			//old versions may hold a wrong link to the migrated item(s) in the
			//MIGRATED_ITEM & MIGRATED_TO_ITEM fields. to avoid copying that link,
			//the fields are cleared instead of keeping the previous data.
			
				if (iOrderAction== null || iOrderAction.isAmend() == BooleanValTP._0)
				{
					// Migration links are cleared unless the order action is an amend; a null
					// order action counts as not an amend.
					parent.setMIGRATED_ITEMVal(null);
					parent.setMIGRATED_TO_ITEMVal(null);
					
				}
				//the provisioning date is kept only for an amend of an RA order mode
				if (iOrderAction== null || iOrderAction.isAmend() != BooleanValTP.TRUE
						|| parent.getOrderModeVal() != DynOrderModeTP.RA)
				{
					// Example: an amend in order mode RA keeps the date, while an amend in any
					// other mode, or any non-amend, clears it.
					parent.setprovisioningDate(null);
				}
			
			//computing the final status of an instance.
			//do this only for root and if item is 'new' (created only under <Dynamic>), or if new version 
			//(created in case of a 'duplicate', or in case of a change order)
			if (parent.isMain() && isComputeFinalStatus)
			{
				stat = parent.computeFinalStatus(iIsCreateMode,iIsFirstVersion);
				if (stat !=ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
					return ErrorCode.errorCN;
				}
				
		    	// The charge event is found by the order type code of iOrderAction, so this branch
		    	// needs a non-null order action. A new main version starts uncommitted.
		    	parent.setActionTypeVal((ChargeEventTP.ChargeEvent)(ChargeEventTP.def.findByCode(iOrderAction.getOrderTypeNameVal().getCode())));
		    	parent.setIsCommittedIndVal(BooleanValTP._0);
	    	}
			else
			{
					// Items that are not main, or versions without status computation, carry no
					// action type.
					parent.setactionType(null);
			}
			
			
        	
            return stat;

			
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}
		
		
	}
	//Computes the final status for the instance
	/*iIsCreateMode is relevant for the root instance:
	 * TRUE - if item created under "Dynamic" 
	 * FALSE - if its a new version of existing item due to duplicate
	 */
	protected ErrorCode computeFinalStatus(Boolean iIsCreateMode,Boolean iIsFirstVersion)
	{
		// Returns success without change for a non-main item or when either flag is null.
		try {

			APStatusTP.APStatus compStatus = null;
			APStatusTP.APStatus prevFinalStatus = APStatusTP.IN;
			APSubStatusTP.APSubStatus prevFinalSubStatus = null;
			ActionTypeTP.ActionType currentOAtype = null;
			OaStateTransition stateTransObj = null;
			
			if (!parent.isMain() || iIsCreateMode==null || iIsFirstVersion == null )
				return ErrorCode.successCN;
			if (!iIsCreateMode)
			{
				// For a new version of an existing item the status is reset to IN here, so the
				// check below finds it non-null and also reads the previous sub-status.
				parent.setFinalStatusVal(APStatusTP.IN);				
			}
			
			stateTransObj = OaStateTransition.getOaStateTransition();
			
			currentOAtype = parent.getOrderActionType();	
			// A non-null final status is taken as a previous status; in create mode with no status
			// the previous status stays IN with no sub-status.
			if (parent.getfinalStatus() != null)
			{
				//previous version exists
				prevFinalStatus = parent.getfinalStatus();
				//get prev sub-status- only for main service
				ApItem prevVersion = (ApItem)parent.getPreviousVersion();
				if (prevVersion != null) {
					prevFinalSubStatus = prevVersion.getService_Misc().calculateFinalSubStatus();
				}
			} 
			
	        
	        
			// The next status comes from the transition of previous status, previous sub-status
			// and order action type; no transition gives error 201.
			compStatus = stateTransObj.getNextState(prevFinalStatus,prevFinalSubStatus,currentOAtype);
	        if (compStatus == null)
	        {
	            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(201));
	            return ErrorCode.errorCN;
	        }
	        
			// A first version sets the status directly; a later one may first record a value
			// change, depending on the hook.
			if(iIsFirstVersion)
			{
				parent.setFinalStatusVal(compStatus);
				return ErrorCode.successCN;
			}
			//case of not 1st version
    		if (OmHooks.isForceValueChangeOnFinalStatus(parent,parent.getOrderAction()) )
    		{
    			// The value change is created before the new status is set.
    			if (parent.doCreateValueChange("finalStatus") !=ErrorCode.successCN)
    			{
    				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
                    return ErrorCode.errorCN;
    				
    			}
    		}
    		return parent.setFinalStatusVal(compStatus);
        	

			
			
		}
		 catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;

		 }
	}
	
	/*
	 * creates an instance of the association
	 */
	protected ErrorCode initAssociation(Relation iRelation)
	{
		try
		{
			// Mandatory relations and charge codes are always selected; all others start
			// unselected.
			if ( iRelation.getIsMandatoryVal() == BooleanValTP._1 || parent instanceof ApChargeCode)
        		parent.setSelectedVal(true);
        	else
        		parent.setSelectedVal(false);
			
        	
        	// The relation and its version are set before default attributes are created from it.
        	parent.setRELATION(iRelation);
        	
        	parent.setPcRelationVerVal(iRelation.getVersionIdVal());
        	parent.setRelationIdVal(iRelation.getRelationIdVal());
        	//Creates the parent default attributes 
			return parent.initAssocDefaultAttributes();

		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}


	}
	
	/*
	 * creates sub-tree of a service (recursively)
	 */
	public ErrorCode initSubTree()
	{
		try
		{
			// Only a main item builds a sub-tree; any other item gets errorCN. An item that
			// already has a final status is left unchanged.
			if (!parent.isMain())
				return ErrorCode.errorCN;
			if (parent.getfinalStatus() != null)
				return ErrorCode.successCN;
			ErrorCode stat = null;
			
			stat = parent.createSubTree(parent.getRootRelationVal(),parent.getPreviousRelationVal());
			if (stat != ErrorCode.successCN)
				return ErrorCode.errorCN;
			
			// After the sub-tree is built, the status is computed as for a created first version.
			return parent.computeFinalStatus(Boolean.TRUE, Boolean.TRUE);

		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}


	}
}
