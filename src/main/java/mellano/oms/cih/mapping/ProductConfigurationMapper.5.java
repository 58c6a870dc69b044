package mellano.oms.cih.mapping;

import mellano.epi.domains.EncodedStringType;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationSort;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.Domain;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.osact.foundation.ItemUserActionEnum;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.oshooks.OmHooks;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.invoicing.lib.ChargeEntityType;
import com.mellano.cih.services.invoicing.lib.ExternalRecord;
import com.mellano.cih.services.invoicing.lib.QuoteCustomerOffer;
import com.mellano.cih.services.oms.rvt.domain.AllowedOverrideTypeRVT;
import com.mellano.cih.services.orderingactivities.lib.ActivityOneTimeChargesInformation;
import com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit;
import com.mellano.cih.services.orderingactivities.lib.ChargeOverrideInformation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOneTimeCharge;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeID;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductConfigurationMapper
{
    /**
     * This method should be used to update a RuleTreeNode with the content of an ImplementedProduct
     * @param treeNode The rule tree node to update.
     * @param implProd The implemented product holding the new content
     * @param prodConfCtx The product configuration context used for the price plans
     * @param negProd The IL negotiated product
     * @throws InvalidUsageException
     */
    protected void updateRuleTreeNode(RuleTreeNode treeNode,
                                      ImplementedProduct implProd,
                                      ProductConfigurationContext prodConfCtx,
                                      NegotiatedProduct negProd)
     throws InvalidUsageException
    {
        // This must be read before the temporary ID is overwritten on the next line, because
        // afterwards the two IDs always match. When they differ, the children below are matched by
        // equivalence rather than by temporary ID.
        boolean isNewCmp = !treeNode.getTemporaryID().equals(implProd.getTemporaryID());

        //Since we are updating this anyway, lets do it now.
        treeNode.setTemporaryID(implProd.getTemporaryID());

        //Get action to update (if needed)
        ItemActionTP.ItemAction action = ItemActionTP.NONE;
        // With no action sent, the node stays NONE and only pricing and children are processed.
        if (implProd.getAction() != null)
        {
            action = (ItemActionTP.ItemAction)ItemActionTP.def.findByCode(implProd.getAction().getValueAsString());
            
            // The action is consumed here: once read, it is cleared on the implemented product.
            // Passing the same product in again therefore leaves the action at NONE.
            implProd.setAction(null);
        }

        //Check if we need to update the root RuleTreeNode
        boolean isUpdate = action == ItemActionTP.UP;

        /*
         *The Component is only updated if the action is "UP".
         */
        if (isUpdate)
        {
            // Update the bulk quantity of bulk items
            if (treeNode.getIsBulk())
            {
                treeNode.getProductNode().setbulkQuantityAsInt(implProd.getActualBulkQuantity());
            }

            //Get the component
            Component component = (Component)treeNode.getProductNode();

            /* The action may only be raised to UP here.
             */
             //TODO: is it ever possible that the action is remove??? if so we need to update
            if (component.getaction() == null || component.getaction().equals(ItemActionTP.NONE.getCode()))
            	component.setaction(ItemActionTP.UP.getCode());

            //Attributes
            //If DerivedFrom has changed, need to update.
            if (!Utils.strCompare(component.getItemDetails().getDerivedFrom(), implProd.getDerivedFrom()))
            {
                component.getItemDetails().setDerivedFrom(implProd.getDerivedFrom());
            }

            //If Status has changed, need to update.
            if (!Utils.strCompare(component.getItemDetails().getDerivedStatusCode(),
                    implProd.getDerivedStatus().getValueAsString()))
            {
                component.getItemDetails().setDerivedStatusCode(implProd.getDerivedStatus().getValueAsString());
            }

            //Mark the rule tree as changed and update the attributes.
            negProd.setRulesUpdated(false);
            // An UP action always clears the rules-updated flag, even when no attribute value
            // actually changes.
            updateRTNAttributes(treeNode, implProd);
            
        } 

        /*
         * Update Price Plans and pass on the pricing context.
         */
        if (doCreatePricingInformation())
        {
            updateRTNPricePlans(treeNode, implProd, prodConfCtx, negProd);
            
            // Charge overrides are applied after the price plans are synchronised. They act on the
            // product node's own charge infos, not on the price plan nodes.
            updateChargeCodeAndActivityContextCharges(implProd, treeNode.getProductNode().getChargeInfo(), negProd);
            
            //Check if deposit exist
            Component component = (Component)treeNode.getProductNode();
            if ((component.getDeposit() != null) && (!component.getDeposit().isEmpty()))
            {
                // Deposit overrides are applied only when the component has at least one deposit
                // and the tree node permits override on them.
                boolean isOverrideAllowed = isOverrideAllowedOnComponentDeposits(treeNode);
                
                //If override allowed populate the deposit list with the override values.
                if (isOverrideAllowed)
                {
                    updateDepositChargeInfos(implProd, component, negProd);
                }
            }
        }


        /*
         * Handle the 'children', which depend on mode.
         */

        ImplementedProduct[] childImplProdArr = implProd.getChildImplementedProducts();
        // Only component children are keyed here, by temporary ID; price plan children are handled
        // in updateRTNPricePlans. If two children share a temporary ID, the later one replaces the
        // earlier, so the earlier one can never be matched or removed. Whatever is left after the
        // matching loop is a candidate for removal.
        HashMap<String, RuleTreeNode> componentsByID = new HashMap<String, RuleTreeNode>();

        //Add the children to the childMap
        for (Iterator it = treeNode.getChildrenLinks().iterator(); it.hasNext();)
        {
            RuleTreeNode rtn = (RuleTreeNode)it.next();
            if (rtn.isComponent())
            {
                componentsByID.put(rtn.getTemporaryID(), rtn);
            }
        }

        /*
         * Update all the child components.
         * That is: update the children and create the pricePlans for each, using the same price plan context.
         */
        if (childImplProdArr != null)
        {
            for (int j = 0; j < childImplProdArr.length; j++)
            {
                ImplementedProduct childImplProd = childImplProdArr[j];
                RuleTreeNode rtn = null;

                if (isNewCmp)
                {
                   //new child - find equivalent
                   rtn = getNewEquivalentRTNChild(treeNode, childImplProd);
                   //Remove the equivalent child if such a child was found
                   if (rtn != null)
                   {
                      // The equivalent child is taken out of the map so it is not treated as no
                      // longer sent.
                      componentsByID.remove(rtn.getTemporaryID());
                   }
                }
                else
                {
                   //The following line removes the child from the Map of "No-Longer-Children"
                   rtn = componentsByID.remove(childImplProd.getTemporaryID());
                }
                // A sent child that matches no existing node is added as a new component under
                // this node.
                if (rtn != null)
                {
                    //call updateRTN recursively.
                    updateRuleTreeNode(rtn, childImplProd, prodConfCtx, negProd);
                }
                else
                {
                    //add child - for existing parent.
                    addComponent2Parent(treeNode, childImplProd, prodConfCtx, negProd);
                }
            }
        }

        //Remove children that were not sent from CIH.
        Set<ItemUserActionEnum> allowedActions = null;
        //A suspended product restricts the actions allowed on its children
        if (APStatusTP.SU.getCode().equals(treeNode.getProductNode().getItemDetails().getItemStatusCode()))
        {
        	// A null allowedActions means no restriction. A suspended parent replaces it with the
        	// set returned by the hook.
        	allowedActions = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU);
        }
        // The removal pass runs only when there are leftovers and RMS is either unrestricted or
        // allowed for the suspended parent.
        if (!componentsByID.isEmpty() && (allowedActions == null || allowedActions.contains(ItemUserActionEnum.RMS)))
        {
            //as the no longer children are components extract the components from the map
            Collection<RuleTreeNode> nlc = componentsByID.values();

            for (RuleTreeNode rtn : nlc)
            {
            	Component childCmp = (Component)rtn.getProductNode();
            	boolean isChildSuspended = APStatusTP.SU.getCode().equals(childCmp.getItemDetails().getItemStatusCode());

            	// The allowed set is fetched lazily, the first time a suspended child is found
            	// under a parent that is not suspended.
            	if (isChildSuspended && allowedActions == null)
            	{
            		allowedActions = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU);
            	}
            	// A suspended child is kept unless RM is allowed for suspended subproducts.
            	if (isChildSuspended && !allowedActions.contains(ItemUserActionEnum.RM))
            	{
            		continue;
            	}

                //Only visible items are removed
                if ("True".equals(((Component)rtn.getProductNode()).getCatalogItem().getDisplayView().getvisible()))
                {
                	treeNode.removeChild(rtn);
                    negProd.setRulesUpdated(false);
                }
            }
        }

        //Keep the children ordered by sales channel.
        ProductConfigurationSort.getInstance().sortNodesBySalesChannel(treeNode.getChildrenLinks());
    }

    /*
     * this method takes the ChargeOverride Information on the implemented product and applies it to the one
     * time charge info and to the activity context charge info
     */
    protected void updateChargeCodeAndActivityContextCharges(ImplementedProduct implProd, Collection chargeInfos, NegotiatedProduct negProd)
    {
    	// Charge infos are grouped by catalog ID so that one implemented one-time charge can
    	// update every matching charge info.
    	Map<String, List<ChargeInfo>> catalogIdToChargInfosMap = mapChargeInfos(chargeInfos);           

        // Update the OneTimeChargeInfo
        ImplementedOneTimeCharge[] oneTimeCharges = implProd.getImplementedOneTimeCharges();
        ChargeOverrideInformation overrideInfo = null;
        for (int i = 0; oneTimeCharges != null && i < oneTimeCharges.length; i++)
        {
            overrideInfo = oneTimeCharges[i].getOneTimeChargesOverrideInformation();
            if ( doesOverrideDataExistAndAllowed(overrideInfo) )
            {
                OrderingCatalogOneTimeChargeID chargeID = oneTimeCharges[i].getCatalogOneTimeCharge()
                                                        .getCatalogOneTimeChargeID();
                String strChargeID = OPCEntityIDBaseAssist.getOPCCatalogID( chargeID );
                List<ChargeInfo>  lstChargeInfo = catalogIdToChargInfosMap.get(strChargeID);
                // The flag is reset for each one-time charge, so only the first charge info of
                // each catalog ID receives true.
                boolean isFirstCharge = true;
               
                for( ChargeInfo ci: lstChargeInfo)
                {
                	updateChargeInfoWithOverrideInformation( ci, overrideInfo, isFirstCharge, negProd );  
                	isFirstCharge = false;
                }
            }
        }

        // Update the ActivityOneTimeChargesInformation
        ImplementedTopLevelProductDetails implTopLevelProductDetails = implProd.getImplementedTopLevelProductDetails();
        if( implTopLevelProductDetails != null )
        {
            ActivityOneTimeChargesInformation chargesInformation = implTopLevelProductDetails.getActivityOneTimeCharges();
            if( chargesInformation != null && chargesInformation.getActivityOneTimeChargeInformation() != null )
            {
                // An activity-level override applies to every context charge info. Only the first
                // one found receives true.
                overrideInfo = chargesInformation.getActivityOneTimeChargeInformation();
                if (doesOverrideDataExistAndAllowed(overrideInfo))
                {
                    boolean isFirstCharge = true;
                    for(Iterator itrCI = chargeInfos.iterator(); itrCI.hasNext();)
                    {
                        ChargeInfo ci = (ChargeInfo) itrCI.next();
                        if (ExternalQuotationServices.isContextChargeInfo(ci))
                        {
                            updateChargeInfoWithOverrideInformation(ci, overrideInfo, isFirstCharge, negProd);
                            isFirstCharge = false;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Applies the override information of the calculated deposits to the deposit charge infos of the component.
     * @param implProd
     * @param component
     * @param negProd
     */
    protected void updateDepositChargeInfos(ImplementedProduct implProd, Component component, NegotiatedProduct negProd)
    {
        // Update the deposit ChargeInfo
        CalculatedDeposit[] calculatedDeposit = implProd.getCalculatedDeposits();
        ChargeOverrideInformation overrideInfo = null;
        for (int i = 0; calculatedDeposit != null && i < calculatedDeposit.length; i++)
        {
            overrideInfo = calculatedDeposit[i].getOverrideInformation();
            if (doesOverrideDataExistAndAllowed(overrideInfo))
            {
                ChargeInfo ci = findDepositChargeInfo(component, calculatedDeposit[i].getID());
                // True is always passed because each billing ID is assumed to have a single
                // deposit charge info.
                updateChargeInfoWithOverrideInformation( ci, overrideInfo, true, negProd );
            }
        }
        
    }
   
    /**
     * This method find a ChargeInfo for a given Deposit Billing ID on the given component.
     * Method assumes only single deposit is created for a single Billing ID.  This is true as long as Billing ID an 
     * and OC are related one-to-one.  Since Billing ID can be a combination of OC and custom attributes we can have
     * two deposit ocs or multiple deposit charge codes on a single deposit oc with different billing ids. 
     * In this case the assumption holds
     * 
     * @param component
     * @param depositID
     * @return
     */
    private ChargeInfo findDepositChargeInfo(Component component, String depositID)
    {
        ChargeInfo ci = null;
        Collection componentDeposits = ((Component) component).getDeposit();
        if (componentDeposits != null)
        {
            for (Iterator itrDe = componentDeposits.iterator(); itrDe.hasNext();)
            {
                Deposit componentDeposit = (Deposit) itrDe.next();
                // The first deposit with a matching billing ID wins.
                if (componentDeposit.getbillingID().equals(depositID))
                {
                    ci = componentDeposit.getChargeInfo();
                    break;
                }
            }
        }
        
        // Returns null when the component has no deposits or none matches the ID.
        return ci;
    }

    /**
     * This method should be used to update the attributes of an rule tree node with the negotiated configuration
     * @param treeNode
     * @param implProd
     */
    protected void updateRTNAttributes(RuleTreeNode treeNode, ImplementedProduct implProd)
    {
    	//RTN attributes
    	ImplementedAttribute[] implementedAttributesArr = implProd.getImplementedAttributes();

    	//Item attributes
    	Component component = (Component)treeNode.getProductNode();

    	// Take session context
    	IlSession session = IlSession.getSession();

    	// mapping of negotiated entities 
    	HashMap<String, ItemProperty> propertiesByID = mapAttritubtesByID(component);

    	//Make sure the attributes are not null
    	if (implementedAttributesArr != null && implementedAttributesArr.length != 0)
    	{
    		//Iterate on all implemented attributes and for each one find corresponding item entity and update it
    		for (int i = 0; i < implementedAttributesArr.length; i++)
    		{
    			ImplementedAttribute implAttr = implementedAttributesArr[i];
    			String attrID = implAttr.getCatalogAttribute().getCatalogAttributeID();
    			// Each matched property is removed from the map. Whatever remains afterwards is
    			// the set of attributes that were not sent.
    			ItemProperty itemProp = propertiesByID.remove(attrID);

    			// Retrieve the selected value
    			String cihVVCode = implAttr.getSelectedValue();

    			//Check if the attribute is the service ID, if so update serviceID and update the configuration's ID
    			if (itemProp.getPropertyDefinition().getuseAsServiceIdAsBoolean() && !areStringsEqual(component.getserviceID(), cihVVCode))
    			{
    				//Update the attribute serviceID 
    				component.setserviceID(cihVVCode);

    				//update action to UP if needed
    				String act = component.getaction();
    				// This check also raises the NULL action code to UP. The other checks in this
    				// method raise only null or NONE.
    				if (act == null || act.equals(ItemActionTP.NONE.getCode()) || act.equals(ItemActionTP.NULL.getCode()))
    				{
    					component.setaction(ItemActionTP.UP.getCode());
    				}

    			}

    			//If the updated attribute is identifier, i.e. primaryIdentifier, update the configuration's primary identifier value
    			if (itemProp.getPropertyDefinition().getprimaryIdentifierAsBoolean() && !areStringsEqual(component.getprimaryIdentifier(), cihVVCode))
    			{
    				// The primary identifier is set independently of the service ID, so one
    				// attribute may update both.
    				component.setprimaryIdentifier(cihVVCode);

    				//update action to UP if needed
    				if ((component.getaction() == null) || component.getaction().equals(ItemActionTP.NONE.getCode()))
    				{
    					component.setaction(ItemActionTP.UP.getCode());
    				}
    			}


    			//Now if attribute was indeed updated update action to UP 
    			if (!areStringsEqual(cihVVCode, itemProp.getvalue()))
    			{
    				//update action to UP if needed
    				if ((component.getaction() == null) || component.getaction().equals(ItemActionTP.NONE.getCode()))
    				{
    					// The action is raised, and the value and decode rewritten, only when the
    					// sent value differs from the stored one.
    					component.setaction(ItemActionTP.UP.getCode());
    				}	   	                
    				// set newly negotiated value on attribute
    				itemProp.setvalue(cihVVCode);

    				//update decode as well
    				if (itemProp.getPropertyDefinition().getDomain().getdomainTypeCode().equals(DomainTypeTP.DI.getCode()))
    				{
    					String domainName = itemProp.getPropertyDefinition().getDomain().getdomainName();
    					// An unknown domain name falls back to using the code itself as the
    					// decode.
    					OmsDomain domain = Domain.getDomain(domainName);
    					if (domain == null)
    					{
    						itemProp.setdecodeValue(cihVVCode);
    					}
    					else
    					{
    						//Extract decode value
    						EncodedStringType.EncodedString es = domain.findByCode(cihVVCode);
    						// The decode is resolved in the current session's locale.
    						String decode = es.getDecode(session.getLocale());

    						itemProp.setdecodeValue(decode);
    					}
    				}
    				else
    				{
    					// Outside DI domains, the decode is simply the value.
    					itemProp.setdecodeValue(cihVVCode);
    				}
    			}
    		}
    		
    		// default values for visible and enabled properties that were not sent
    		
    		for (ItemProperty prop : propertiesByID.values())
    		{
    			boolean isVisible = "True".equals(prop.getPropertyDefinition().getPropertyDefinitionDisplayView().getvisible());
    			boolean isEnabled = "True".equals(prop.getPropertyDefinition().getPropertyDefinitionDisplayView().getenabled());
    			
    			// Only properties that are both visible and enabled are reset. All others keep
    			// their stored value. This reset happens only when at least one attribute was
    			// sent, so an empty or null attribute list changes nothing.
    			if (!(isVisible && isEnabled))
    			{
    				continue;
    			}
    			
    			DomainTypeTP.DomainType domainType = (DomainTypeTP.DomainType)DomainTypeTP.def.findByCode(prop.getPropertyDefinition().getDomain().getdomainTypeCode());
    			if(domainType == DomainTypeTP.GE)
    			{
    				// The reset value depends on the data type. CH and DT become null, BL becomes
    				// "false", and NU and DB become "0". Any other GE data type is left unchanged.
    				DdsDataTypeTP.DdsDataType domainDataType=(DdsDataTypeTP.DdsDataType)(Object)DdsDataTypeTP.def.findByCode(prop.getPropertyDefinition().getDomain().getdataTypeCode());
    				if (domainDataType==DdsDataTypeTP.CH || domainDataType==DdsDataTypeTP.DT)
    				{
    					prop.setvalue(null);
    				}
    				else if (domainDataType==DdsDataTypeTP.BL)
    				{
    					prop.setvalue(String.valueOf(Boolean.FALSE));
    				}
    				else if (domainDataType==DdsDataTypeTP.NU || domainDataType==DdsDataTypeTP.DB)
    				{
    					prop.setvalue("0");
    				}
    			}
    			else
    			{
    				// Non-GE domains are always reset to null.
    				prop.setvalue(null);
        		}
    		}
    	}
    }
    
    
    /**
     * This method should be used to update the pricePlans of an rule tree node with the negotiated pricePlans
     * @param treeNode The rule tree node to update.
     * @param implProd The implemented product that contains the pricePlans.
     * @param activity Target activity (e.g. location order activity or location configuration activity)  
     * @param negProd The IL negotiated product
     * @throws InvalidUsageException
     */
    protected void updateRTNPricePlans(RuleTreeNode treeNode, ImplementedProduct implProd, ProductConfigurationActivity activity, NegotiatedProduct negProd) throws InvalidUsageException
    {
        /* Create ProductConfigurationContext */
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);
        // The activity is used only to derive the configuration context.
        updateRTNPricePlans(treeNode, implProd, prodConfCtx, negProd);
    }

    /**
     * This method should be used to update the pricePlans of an rule tree node with the negotiated pricePlans
     * @param treeNode The rule tree node to update.
     * @param implProd The implemented product that contains the pricePlans.
     * @param prodConfCtx ProductConfigurationContext for the Price Plan
     * @param negProd The IL negotiated product
     * @throws InvalidUsageException
     */
    protected void updateRTNPricePlans(RuleTreeNode treeNode, ImplementedProduct implProd, ProductConfigurationContext prodConfCtx, NegotiatedProduct negProd) throws InvalidUsageException
    {
   	   HashMap<String, RuleTreeNode> rtnPPMap = new HashMap<String, RuleTreeNode>();
   		
   	   ImplementedPricingReference[] cihPPList = implProd.getImplementedPricings();
   		
   	   for (Iterator it = treeNode.getChildrenLinks().iterator(); it.hasNext();)
       {
           RuleTreeNode rtn = (RuleTreeNode)it.next();
           // Invisible price plans are mapped only when doRetrieveInvisible() is true. Unmapped
           // ones are never removed below.
           if (rtn.isPricePlan() && (rtn.getPricePlanNode().getisVisibleAsBoolean() || doRetrieveInvisible()))
           {
               // Keyed by catalog ID, which is the same form produced from each sent pricing
               // reference.
               rtnPPMap.put(rtn.getCatalogItem().getCIdVal(), rtn);
           }
       }
   	   
       // A null or empty pricing list leaves every mapped price plan in the map, so all of them
       // are removed below.
       if (cihPPList != null && cihPPList.length != 0)
       {
           //Iterate on all price plans
           for (int i = 0; i < cihPPList.length; i++)
           {
        	   // A newly created price plan node receives no override in this pass. Overrides are
        	   // applied only to price plans that already existed.
        	   ImplementedPricingReference cihPP = cihPPList[i];
               
               //Get the price plan the IL configuration
               String cihCID = OPCEntityIDBaseAssist.getOPCCatalogID(cihPP.getCatalogPricing().getCatalogPricingID());
        	   
               //if price plan already has node then remove it from map
               RuleTreeNode rtn = rtnPPMap.remove(cihCID);
               //no node exists for this price plan yet, so create one
               if (rtn == null)
               {
                   //Create node
                   rtn = treeNode.addPricePlan(cihCID);
                   
                   //Add as child
                   treeNode.addChild(rtn);
                   
                   //Set flag to false as the rule tree has been updated
                   negProd.setRulesUpdated(false);
               }
               else if ( !this.doesPricingReferenceHaveCharges( cihPP ))
               {
                   //if there are no charges sent then clear them on the PPN
                   rtn.getPricePlanNode().setChargeInfo( null );
               }
               else
               {
	               //now find overrides on OT charges if PP as any
	               ChargeOverrideInformation overrideInformation = cihPP.getOneTimeChargesOverrideInformation();
	               if ( doesOverrideDataExistAndAllowed(overrideInformation))
	               {
	                    ChargeInfo ci = null;
	                    boolean isFirstCharge = true;
	                    for(Iterator it = rtn.getPricePlanNode().getChargeInfo().iterator(); it.hasNext();)
	                    {
	                       ci = (ChargeInfo) it.next();
	                       // Only one-time charge infos take the price plan override. The first
	                       // one found receives true.
	                       if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode()))
	                       {
	                            updateChargeInfoWithOverrideInformation( ci, overrideInformation, isFirstCharge, negProd );
	                            isFirstCharge = false;
	                       }
	                    }
	               }
            	   
               }
           }
       
       }
  
       // remove the remaining price plans, which were not sent
       if (!rtnPPMap.isEmpty())
       {
           //extract the remaining price plan nodes from the map
           Collection<RuleTreeNode> nlc = rtnPPMap.values();

           //Remove from RuleTreeNode
           for (RuleTreeNode rtn : nlc)
           { 
               // Every price plan not sent is removed, and each removal clears the rules-updated
               // flag.
               treeNode.removeChild(rtn);
               
               //Set flag to false as the rule tree has changed
               negProd.setRulesUpdated(false);
           }
       }
    }

    /*
     * Indicates if override information exists and its allowed override type is not None
     */
    protected boolean doesOverrideDataExistAndAllowed(ChargeOverrideInformation overrideInformation)
    {
        if( overrideInformation != null )
        {
            AllowedOverrideTypeRVT allowedOverrideType = overrideInformation.getAllowedOverrideType();
            if( allowedOverrideType != null )
            {
                String allowedOverrideCode = allowedOverrideType.getValueAsString();
                // Any code other than None counts as allowed, including codes that are not
                // otherwise recognised.
                if ( !AllowedOverrideTypeTP.None.getCode().equals(allowedOverrideCode) )
                {
                    return true;
                }
            }
        }
        // A missing override, or a missing override type, means the override is not applied.
        return false;
    }

    /*
     * Provide a common routine to indicate if we should copy applicable charges to the price plan
     */
    protected boolean doesPricingReferenceHaveCharges(ImplementedPricingReference cihPP)
    {
        boolean retVal = false;
        QuoteCustomerOffer allCharges = cihPP.getQuoteCustomerOffer();
        if( allCharges != null )
        {
            ChargeEntityType[] ocCharges = allCharges.getOneTimeChargeList();
            ExternalRecord [] rcCharges = allCharges.getRecurringChargeList();
            // Either one non-empty list is enough. A missing QuoteCustomerOffer counts as having
            // no charges.
            if ( (ocCharges != null && ocCharges.length > 0) 
                || (rcCharges != null && rcCharges.length > 0))
            {
               retVal = true;
            }
        
        }
        return retVal;
    }

    
}
