package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.ModifiableConstraints;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.rule_services.rules.FormatRuleDebugMessInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ChargeTypeTP;
import mellano.oms.infra.domains.ComponentEventTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.ordering.rules.CrossDiscountRulesItemIfc;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for order items. Nearly every method here only forwards to a service object from a
 * getService_ accessor, or to a static method on an ApService_ class, so the behaviour to change
 * lives in those services.
 */
public abstract class ApItem extends ApVersion implements BusinessObject, OnCreate, OnLoad, ValidValuesCb, Payable, RuleAuxInterface, CrossDiscountRulesItemIfc, RuleAuxMethodsInterface, FormatRuleDebugMessInterface, DisplayInfo, ApItemInterface, HasMacroLock, ModifiableConstraints {

	/**
	 * Filter used by isMandatoryInCatalog. It is a shared, immutable single-element list, so it
	 * must never be modified.
	 */
	protected final static List assTypesCN_SH = Collections.singletonList(AssociationTypeTP.CN);

    protected ApItem findItemWithPrimaryIdentifier(String primaryIdentifierValue) {
        return getService_Search().findItemWithPrimaryIdentifier(primaryIdentifierValue);
    }

    
    public ApVersion getAssociation(ApItem iSubordinate, APStatusTP.APStatus iStatus) {
        return getService_CorrespondingItems().getAssociation(iSubordinate, iStatus);
    }

    
    public ApVersion getAssociation(ApItem iSubordinate) {
        // The one-argument form passes a null status to the two-argument lookup.
        return getAssociation(iSubordinate, null);
    }

    
    public ListSet getRelationInstances(Relation iRelation, APStatusTP.APStatus iStatus) {
        return getService_Search().getRelationInstances(iRelation, iStatus);
    }

    
    public ListSet getFutureRelationInstances(Relation iRelation, ErrorCodeHolder oRetStatus) {
        return getService_Search().getFutureRelationInstances(iRelation, oRetStatus);
    }


    /**
     * return subordinate ApItems of the specified association type based on the relations in catalog.
     *
     * @param iItem DTO: PcCatalogItem
     * @param iAssociationType  DTO: AssociationType
     * @param iStatus  DTO: APStatus
     *
     * @return ListSet of ApItem
     */
    public ListSet getSubordinateInstances(PcCatalogItem iItem, AssociationTypeTP.AssociationType iAssociationType, APStatusTP.APStatus iStatus) {
	    return getService_CorrespondingItems().getSubordinateInstances(iItem, iAssociationType, iStatus);
    }

    /**
     * return all subordinate ApItems of the specified association type based on the relations in catalog.
     *
     * @param iItem DTO: PcCatalogItem
     * @param iAssociationType  DTO: AssociationType
     * @param iStatus  DTO: APStatus
     *
     * @return ListSet of ApItem
     */
    public ListSet getAllSubordinateInstances(PcCatalogItem iItem, AssociationTypeTP.AssociationType iAssociationType, APStatusTP.APStatus iStatus) {
	    return getService_CorrespondingItems().getAllSubordinateInstances(iItem, iAssociationType, iStatus);
    }

    public ApAssociation createNewAssociation(Relation iRelation, ApItem iSubordinate, ErrorCodeHolder oStatus) {
        // Without add-on data, the offer id is passed as null and the version as -2147483647. The
        // five-argument overload supplies real add-on values instead.
        return getService_Create().createNewAssociation(iRelation, iSubordinate, oStatus, null, -2147483647);
    }

    public ApAssociation createNewAssociation(Relation iRelation, ApItem iSubordinate, ErrorCodeHolder oStatus, String addOnOfferId, int addOnOfferVerId) {
        return getService_Create().createNewAssociation(iRelation, iSubordinate, oStatus, addOnOfferId, addOnOfferVerId);
    }

	protected void addOnOfferHandle(ApItem subordinate, String addOnOfferId, int addOnOfferVerId) {
		getService_Misc().addOnOfferHandle(subordinate, addOnOfferId, addOnOfferVerId);
	}

    public ApItem createNewSubordinate(PcCatalogItem iCatalogItem, ErrorCodeHolder oStatus) {
        return getService_Create().createNewSubordinate(iCatalogItem, oStatus);
    }

    public ApItem createNewSubByRelation(Relation iCatalogRelation,ErrorCodeHolder oStatus) {
        return getService_Create().createNewSubByRelation(iCatalogRelation, oStatus);
    }

    public ApItem createSubordinate(Relation iRelation, ErrorCodeHolder oStatus) {
        return getService_Create().createSubordinate(iRelation, oStatus);
    }

    
    /**
     * Mandatory means at least one CN-type association found through getAssociations with the
     * Boolean.TRUE flag. An exception pushes message 3009 and returns false, so a lookup failure
     * reads the same as "not mandatory" except on the message stack.
     */
    public boolean isMandatoryInCatalog() {
        try {
    	    // Collections.EMPTY_LIST is immutable and shared by all callers, so getAssociations
    	    // must not add to these filters.
    	    ListSet retSet = getAssociations(false, assTypesCN_SH, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Boolean.TRUE, null);
            return !retSet.isEmpty();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    
    public ErrorCode removeAssociatedItem(ApItem iSubordinate) {
        return getService_Remove().removeAssociatedItem(iSubordinate);
    }

    
    public ListSet getComponents(APStatusTP.APStatus iStatus) {
        return getService_CorrespondingItems().getComponents(iStatus);
    }

    
    public ListSet getAllComponents(APStatusTP.APStatus iStatus) {
        return getService_CorrespondingItems().getAllComponents(iStatus);
    }


    public ApOwnerReference getOwner() {
        return getService_Customer().getOwner();
    }


    
    public ListSet getUsers() {
    	return getService_Customer().getUsers();
    }

    
    public ListSet getPayersByStatus(APStatusTP.APStatus iStatus) {
    	return getService_Customer().getPayersByStatus(iStatus);
    }

    /**
     * Passes a null status, unlike getAssignedPayers, which fixes the status to APStatusTP.AC.
     */
    public ListSet getPayers() {
        return getService_Customer().getPayersByStatus(null);
    }


    public ApPayerReference getAssignedPayer(PayingPurposeTP.PayingPurpose purpose) {
    	return getService_Customer().getAssignedPayer(purpose);
    }


    
    public List getAssignedPayersByStatus(APStatusTP.APStatus iStatus) {
        return getService_Customer().getAssignedPayersByStatus(iStatus);
    }

    @Override
    public List getAssignedPayers() {
        // Only payers with status APStatusTP.AC are returned. Use getAssignedPayersByStatus for
        // other statuses.
        return getService_Customer().getAssignedPayersByStatus(APStatusTP.AC);
    }

    public List getAssignedPayers(PayingPurposeTP.PayingPurpose purpose) {
        // Narrows by purpose as well as by the AC status.
        return getAssignedPayersByPurposeAndStatus(purpose, APStatusTP.AC);
    }

    
    /**
     * Unlike getMatchingPayersByStatus, this variant catches every exception. It pushes message
     * 3009 and returns the shared immutable empty list, so callers must not add to the result.
     */
    public List getMatchingPayers(ChargeCodeTypeTP.ChargeCodeType type) {
        try {
    	    return getService_Customer().getMatchingPayers(type);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * No exception handling here, so errors from the customer service reach the caller.
     */
    public List getMatchingPayersByStatus(ChargeCodeTypeTP.ChargeCodeType type, APStatusTP.APStatus status) {
        return getService_Customer().getMatchingPayersByStatus(type, status);
    }


    public ApPayerReference getMainPayer() {
        return getService_Customer().getMainPayer();
    }


    public List getMainPayersByStatus(APStatusTP.APStatus iStatus) {
        return getService_Customer().getMainPayersByStatus(iStatus);
    }

    
    public ApPayerReference getPreviouslyAssignedPayer(PayingPurposeTP.PayingPurpose purpose) {
        return getService_Customer().getPreviouslyAssignedPayer(purpose);
    }


    @Override
    public List getPreviouslyAssignedPayers() {
        return getService_Customer().getPreviouslyAssignedPayers();
    }


    @Override
    public List getPreviouslyAssignedPayers(APStatusTP.APStatus iStatus) {
        return getService_Customer().getPreviouslyAssignedPayers(iStatus);
    }


    
    public ErrorCode removeAllPayers() {
        return getService_Remove().removeAllPayers();
    }


    
    public ListSet getCustomerRefs() {
    	return getService_Customer().getCustomerRefs();
    }


   	
   	public ListSet getChargesByEvent(List iChargeEvents) {
   		return getService_Pricing().getChargesByEvent(iChargeEvents);
   	}

   	
   	public ListSet getChargesByOA(String iOrderActionId, boolean iAllCharges) {
   		return getService_Pricing().getChargesByOA(iOrderActionId, iAllCharges);
   	}

   	
   	public ListSet getItemCharges() {
   		// Uses the item's context order action. The overload below takes an explicit one for
   		// callers working outside that context.
   		return getService_Pricing().getItemCharges( getContextOrderAction());
   	}

   	
   	public ListSet getItemCharges(OmOrderAction contextOrderAction) {
   		return getService_Pricing().getItemCharges( contextOrderAction);
   	}

   	
   	public ListSet getCharges() {
   		return getService_Pricing().getCharges();
   	}

   	
   	public ListSet getAllCharges(APStatusTP.APStatus iStatus) {
   		return getService_Pricing().getAllCharges(iStatus);
   	}

   	
   	public ErrorCode sumAllPrices(ChargeTypeTP.ChargeType iChargeType, DoubleHolder oPriceWithoutTax, DoubleHolder oPriceWithTax) {
   		return getService_Pricing().sumAllPrices(iChargeType, oPriceWithoutTax, oPriceWithTax);
   	}


   	/**
   	 * Summarize all recurrent and one-time prices.
   	 */
   	
  	public ErrorCode sumAllPricesForOTandRC(DoubleHolder oPriceOT, DoubleHolder oPriceRC) {
  		return getService_Pricing().sumAllPricesForOTandRC(oPriceOT, oPriceRC);
  	}


  	/**
  	 * @return ListSet of price plans relevant to the item in context.
  	 */
  	public ListSet getPricePlans() {
  		return getService_Pricing().getPricePlans();
  	}

  	@Override
  	public ListSet getPcPricePlanList() {
  		return getService_PC().getPcPricePlanList();
  	}


  	public ApPricePlan createNewPricePlan(PcPricePlan iPricePlan, ErrorCodeHolder oStatus) {
    	return getService_Create().createNewPricePlan(iPricePlan, oStatus);
  	}

	protected ErrorCode initDefaultAttributes(PcCatalogItem iCatalogItem) {
		return getService_Init().initDefaultAttributes(iCatalogItem);
	}

	protected ErrorCode initAssocDefaultAttributes() {
		return getService_Init().initAssocDefaultAttributes();
	}

	@Override
	public ErrorCode assign(Date iDate) {
		return getService_Misc().assign(iDate);
	}

	public static boolean createChargeNewVersionHook() {
		// Static hook answered by ApService_Pricing without any item instance.
		return ApService_Pricing.createChargeNewVersionHook();		
	}

	public ListSet initCharges(ChargeEventTP.ChargeEvent iChargeEvent, OmOrderAction iOrderAction, ErrorCodeHolder oStatus) {
		return getService_Pricing().initCharges(iChargeEvent, iOrderAction, oStatus);
	}

    public ListSet initMandatoryAndExistingCharges(ChargeEventTP.ChargeEvent iChargeEvent, OmOrderAction iOrderAction, ErrorCodeHolder oStatus) {
    	return getService_Pricing().initMandatoryAndExistingCharges(iChargeEvent, iOrderAction, oStatus);
	}


    /**
     * Initialize item's charges according to the relevant charge event and order action.
     */

	public ListSet doInitCharges(ChargeEventTP.ChargeEvent iChargeEvent, OmOrderAction iOrderAction, BooleanValTP.BooleanVal iIsMandatory, ErrorCodeHolder oStatus) {
		// The short form passes null for the event list, cancel flag, main item and
		// catalog-refresh flag. Callers that need any of these use the eight-argument overload.
		return getService_Pricing().doInitCharges(iChargeEvent, iOrderAction, iIsMandatory, null, null, null, null, oStatus);
	}

	public ListSet doInitCharges(ChargeEventTP.ChargeEvent iChargeEvent, OmOrderAction iOrderAction, BooleanValTP.BooleanVal iIsMandatory, List eventList, Boolean iHasCancel, ApItem main, Boolean refreshReferencesToCatalog, ErrorCodeHolder oStatus) {
		return getService_Pricing().doInitCharges(iChargeEvent, iOrderAction, iIsMandatory, eventList, iHasCancel, main, refreshReferencesToCatalog, oStatus);
	}


	@Override
	public List calculateChargeEvents(List iChargeEvents) {
    	return getService_Pricing().calculateChargeEvents( iChargeEvents);
	}

	
	public ListSet getAllAPCharges() {
		return getService_Pricing().getAllAPCharges();
	}

    /**
     * Delegates new charge creation to the pricing service.
     *
     * @param iApCharges  DTO: ListSet
     * @param iRelation  DTO: Relation
     * @param ioAllCharges  DTO: ListSetHolder
     * @param oStatus  DTO: ErrorCodeHolder
     *
     * @return boolean
     */
	public boolean doCreateNewCharge(ListSet iApCharges, Relation iRelation, ListSetHolder ioAllCharges, ErrorCodeHolder oStatus) {
		return getService_Pricing().doCreateNewCharge(iApCharges, iRelation, ioAllCharges, oStatus);
	}

	public void handleNewChargeCreation(Relation iRelation, List iEventList, ListSetHolder ioAllCharges, ErrorCodeHolder oStatus) {
		getService_Pricing().handleNewChargeCreation(iRelation, iEventList, ioAllCharges, oStatus);
	}

	public ErrorCode clearActionType() {
		return getService_Misc().clearActionType();
	}

    public ChargeEventTP.ChargeEvent getComponentActionChargeEventHook(ComponentEventTP.ComponentEvent iAction) {
    	return getService_Pricing().getComponentActionChargeEventHook(iAction);
    }

	protected ErrorCode checkValidity() {
		return getService_Validate().checkValidity();
	}


    /**
     * Fills ioSet with the AP configuration of the given status.
     */
    	
    	public void getConfiguration(APStatusTP.APStatus iStatus, ListSetHolder ioSet) {
            // Results are written into ioSet instead of returned.
            getService_CorrespondingItems().getConfiguration(iStatus, ioSet);
    	}

	protected boolean validateRelations() {
		return getService_Validate().validateRelations();
	}	

	protected ListSet getUnassignedRelations() {
		return getService_Search().getUnassignedRelations();
	}


	protected ErrorCode addSubAssociation(ApAssociation iAssociation) {
		return getService_Create().addSubAssociation(iAssociation);
	}


	public ErrorCode addDomAssociation(ApAssociation iAssociation) {
		return getService_Create().addDomAssociation(iAssociation);
	}

	protected static ApItem createNewItem(PcCatalogItem iCatalogItem, OmOrderAction iOrderAction, Relation iRootRelation, ErrorCodeHolder oStatus) {
		// Static factory; the root relation guides what is created under the new item.
		return ApService_Create.createNewItem(iCatalogItem, iOrderAction, iRootRelation, oStatus);
	}


	/**
         * return created ApItem which is derived class of ApItem.
         *
         * @param iCatalogItem  DTO: PcCatalogItem, which is  the catalog item corresponding
    	 * @param iOrderAction OrderAction
    	 *
         * @return ApItem which is derived class of ApItem in system session
         */
    	public static ApItem createItem(PcCatalogItem iCatalogItem, OmOrderAction iOrderAction, ErrorCodeHolder oStatus) {
    		// Static factory; no item instance is needed.
    		return ApService_Create.createItem(iCatalogItem, iOrderAction, oStatus);
    	}


    

public static String getItemClassName(PcCatalogItem iCatalogItem) {
		// Resolved statically from the catalog item alone.
		return ApService_PC.getItemClassName(iCatalogItem);
	}

	/**
     * initialize ApVersion for ApItem.
     *
     * @param iCatalogItem  DTO: PcCatalogItem, catalog item corresponding with in-context ApItem
     *
     * @return ErrorCode which determines success or error of running this method.
     */
    public ErrorCode initItem(PcCatalogItem iCatalogItem, Relation iRootRelation) {
        return getService_Init().initItem(iCatalogItem, iRootRelation);
    }

	protected ErrorCode createSubTree(Relation iRootRelation, Relation iPreRelation) {
		return getService_Create().createSubTree(iRootRelation, iPreRelation);
	}

    /**
     * return Error or success.
     *
     * @param iRootRelation  DTO: Relation, which will be initiated as root relation in the never created relationship tree.
     *
     * @return errorCode
     */
	public ErrorCode createItemSubTree(Relation iRootRelation, Relation iPreRelation, Map itemTypesToExclude) {
		// itemTypesToExclude is passed through, so the service decides which item types are
		// skipped while the subtree is built.
		return getService_Create().createItemSubTree(iRootRelation, iPreRelation, itemTypesToExclude);
	}


	protected void getAutoCreatedRelationsNew(Relation iRootRelation, Relation iPreRelation, ListSetHolder ioSubRelations, boolean businessComp) {
		// The businessComp flag selects a variant inside the service. The results are added to
		// ioSubRelations rather than returned.
		getService_Create().getAutoCreatedRelationsNew(iRootRelation, iPreRelation, ioSubRelations, businessComp);
	}


	protected void getAutoCreatedRelations(Relation iRootRelation, Relation iPreRelation, ListSetHolder ioSubRelations) {
		getService_Create().getAutoCreatedRelations(iRootRelation, iPreRelation, ioSubRelations);
	}

	protected ErrorCode decreaseAssociationsByRelationQuantity(boolean removeComp) {
		return getService_Remove().decreaseAssociationsByRelationQuantity(removeComp);
	}

	protected ErrorCode handleRemoveReferenceAssociationsByRelation() {
		return getService_Remove().handleRemoveReferenceAssociationsByRelation();
	}

	protected void getAutoChangedRelations(Relation iRootRelation, Relation iPreRelation, ListSetHolder ioSubRelations) {
		getService_Create().getAutoChangedRelations(iRootRelation, iPreRelation, ioSubRelations);
	}

	public CompositeCatalogItem getCompositeItem() {
		// Passes a null main item. Use the overload to resolve the composite against a specific
		// main item.
		return getService_PC().getCompositeItem(null);
	}

	public CompositeCatalogItem getCompositeItem(ApItem main) {
		return getService_PC().getCompositeItem(main);
	}

    

	/**
     * return true if the catalog consists the specified context association.
     *
     * @param asDominant  DTO: boolean
     * @param association  DTO: ApAssociation
     *
     * @return boolean, true in case context association matches catalog
     */
	protected boolean isAssociated(boolean asDominant, ApAssociation association) {
		return getService_Indicators().isAssociated(asDominant, association);
	}


	/**
         * @param propertyName DTO: String
         *
         * @return PcItemProperty object or null if not found
         */
    	public PcItemProperty getPCProperty(String propertyName) {
        	return getService_PC().getPCProperty(propertyName);
    	}



    	@Override
    	public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName) {
    		// Fills ioValidValues in place. The returned boolean is the service's result.
    		return getService_PC().getValidValuesCb(ioValidValues, propertyName);
    	}


    /**
     * @param ioValidValues holder filled with the property's valid values
     * @param propertyName DTO: String
     *
     * @return boolean result of the catalog lookup
     */
    public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName) {
        return getService_PC().getPropertyValidValuesEncodedString(ioValidValues, propertyName);
	}

    /**
     * @param ioValidValues holder filled with the property's valid values
     * @param propertyName DTO: String
     *
     * @return boolean result of the catalog lookup
     */
    	public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName) {
        	return getService_PC().getPropertyValidValuesEncodedString(ioValidValues, propertyName);
	}

    	public String getPropertyDefaultValue(String propertyName){
    		return getService_PC().getPropertyDefaultValue(propertyName);
    	}



	public static ApItem createNewMainItemAndInit(ApProductBldr iApBuilder, ErrorCodeHolder oStatus) {
		// Creates and initialises the main item only. Owner, final status and partition key are
		// handled by createNewMainItem.
		return ApService_Create.createNewMainItemAndInit(iApBuilder, oStatus);
	}

	public static ApItem createNewFictitiousMainItem(ApProductBldr iApBuilder, ErrorCodeHolder oStatus) {
		// Static factory for a fictitious main item built from the builder.
		return ApService_Create.createNewFictitiousMainItem(iApBuilder, oStatus);
	}

	public static ApItem createNewMainItem( ApProductBldr iApBuilder, ErrorCodeHolder oStatus ){
		// Defaults isComputeFinalStatus to true, so without a subtree request the final status is
		// computed and checked.
		return createNewMainItem(iApBuilder, oStatus, true);
	}


    /**
     * return the main ApItem created from the builder, with its owner and partition key set.
     *
     * @param iApBuilder builder describing the item to be created.
     *
     * @return ApItem which has been created in system session, or null on failure.
     */
    public static ApItem createNewMainItem( ApProductBldr iApBuilder, ErrorCodeHolder oStatus, boolean isComputeFinalStatus) {

        // Steps run in a fixed order: create and init, attach the owner, settle the final status,
        // then set the partition key. Each failing step returns null at once. Nothing is undone
        // for an item that was already created.
        try {
            ApItem newMainItem = createNewMainItemAndInit(iApBuilder, oStatus);
            // The first step failed. oStatus keeps the code that createNewMainItemAndInit left in
            // it, and no message is pushed here.
            if (oStatus.value != ErrorCode.successCN) {
                return null;
            }

            // The owner comes from the builder's customer proxy, so the builder must carry one. If
            // it does not, the resulting exception lands in the catch below.
            newMainItem.createNewOwner(iApBuilder.getCustomerProxyVal().getCustomer(), oStatus);
            if (oStatus.value != ErrorCode.successCN) {
                // This path pushes message 182, and oStatus keeps the code set by createNewOwner.
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(182));
                return null;
            }

            // When the builder asks for a subtree, the final status is cleared and the item is
            // queued as a new-product event. The isComputeFinalStatus flag is ignored on this
            // branch.
            if (iApBuilder.isCreateSubTree()) {
                newMainItem.setFinalStatusVal(null);
                ApNewProductEvent.enqueue(newMainItem);
            } else {
                if(!isComputeFinalStatus){
                    newMainItem.setFinalStatusVal(null);
                } else {
                    // The final status is computed only when no subtree is requested and the
                    // caller asked for it. A non-success result becomes errorCN in oStatus,
                    // discarding the returned code.
                    if (newMainItem.computeFinalStatus(Boolean.TRUE, Boolean.TRUE) != ErrorCode.successCN) {
                        oStatus.value = ErrorCode.errorCN;
                        return null;
                    }
                }

            }

            // The key is generated from the finished item, so this runs after the owner and
            // final-status steps.
            newMainItem.setPartitionKeyVal(ApPartitionHooks.generatePartitionKey(newMainItem));

            // The order action copies the key back from the item, so it must be read after
            // setPartitionKeyVal. A builder with no main order action is allowed, and then only
            // the item holds the key.
            OmOrderAction oa = iApBuilder.getMainOrderActionVal();
            if(oa!=null){
                oa.setItemPartitionKeyVal(newMainItem.getpartitionKey());
            }

            return newMainItem;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }



    /**
     * return new item cloned from this ApItem.
     *
     * @param iCloneCharges  DTO: boolean
     * @param iOrderAction  DTO: OrderAction
     * @param oOffer  DTO: ApOffer, which is the offer to connect to the cloned product.
     *
     * @return ApItem which is derived from ApItem object type
     */
    public ApItem cloneProduct(OmOrderAction iOrderAction, boolean iCloneCharges, ApOffer oOffer, ErrorCodeHolder oStatus) {
        // oOffer is the offer the cloned product is connected to. The overload below clones
        // without naming one.
        return getService_Create().cloneProduct(iOrderAction, iCloneCharges, oOffer, oStatus);
    }


    public ApItem cloneProduct(OmOrderAction iOrderAction, boolean iCloneCharges, ErrorCodeHolder oStatus) {
        return getService_Create().cloneProduct(iOrderAction, iCloneCharges, oStatus);
    }

	

	public ListSet createNewBusinessItems(  List  iItemTypes, ErrorCode oStatus ){
		return getService_Create().createNewBusinessItems(iItemTypes, oStatus);
	}

	@Override
	public ApCustomerProxy getCustomerProxy() {
		return getService_Customer().getCustomerProxy();
	}



	@Override
	public ApVersion clone(OmOrderAction iOrderAction, boolean iCloneCharges, String objType, ErrorCodeHolder oStatus) {
		// objType is passed through to the service unchanged.
		return getService_Create().clone(iOrderAction, iCloneCharges, objType, oStatus);
	}

	/**
	 * Clone customers from iOrigItem to this order item.
	 *
	 * @param iOrigItem the item to be cloned
	 * @param iOrderAction the order action in which the clone is created.
	 * @param iCloneCharges whether charges are cloned as well
	 * @return ErrorCode of the operation
	 */
	public ErrorCode cloneCustomers(ApItem iOrigItem, OmOrderAction iOrderAction, boolean iCloneCharges) {
		// Copies customers from iOrigItem onto this item. iCloneCharges decides whether charges
		// come along.
		return getService_Customer().cloneCustomers(iOrigItem, iOrderAction, iCloneCharges);
	}

	protected ErrorCode addCustomer(ApCustomerReference iCustomer) {
		return getService_Customer().addCustomer(iCustomer);
	}	

	@Override
	public Relation getRootRelationVal() {
		// The no-argument root relation comes from the PC service without an add-on offer. The
		// overload below resolves it for a given add-on offer.
		return getService_PC().getRootRelationVal();
	}

	public Relation getRootRelationVal(ProductOfferDefinition addOnOffer) {
		return getService_PC().getRootRelationVal(addOnOffer);		
	}

    protected Relation calculateRootRelation() {
        // Passes a null add-on offer, the same as calling the overload with none.
        return getService_PC().calculateRootRelation(null);
    }

    protected Relation calculateRootRelation(ProductOfferDefinition addOnOffer) {
        return getService_PC().calculateRootRelation(addOnOffer);
    }

	/**
	 * Return the CatalogRelation for the iPreRelation based on iCatalogItem.
	 *
	 * @param iCatalogItem use to locate the relation.
	 * @param iPreRelation use to locate the relation.
	 *
	 * @return the matched catalog related Relation.
	 */
	public Relation getCatalogRelation(PcCatalogItem iCatalogItem, Relation iPreRelation) {
		return getService_PC().getCatalogRelation(iCatalogItem, iPreRelation);
	}

	public void getAllCatalogRelations(Relation iRootRelation, Relation iPreRelation, ListSetHolder ioRelations) {
		getService_PC().getAllCatalogRelations(iRootRelation, iPreRelation, ioRelations);		
	}


}
