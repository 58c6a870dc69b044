package mellano.oms.apcore;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.ModifiableConstraints;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.oms.apbiz.ApDescriptiveDiscountInfo;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.rule_services.rules.FormatRuleDebugMessInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.QuickActionGroupTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApTech;
import mellano.oms.pc.Dates;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import com.mellano.ordering.rules.CrossDiscountRulesItemIfc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ApItem
                    extends ApVersion
                    implements BusinessObject, OnCreate, OnLoad, ValidValuesCb, Payable,
                    RuleAuxInterface, CrossDiscountRulesItemIfc, RuleAuxMethodsInterface,
                    FormatRuleDebugMessInterface, DisplayInfo, ApItemInterface, HasMacroLock, ModifiableConstraints {
    public static final Attribute _reason     = Utils.requireAttribute(ApItem.class, "reason");
    public static final Attribute _DOM_ITEM     = Utils.requireAttribute(ApItem.class, "DOM_ITEM");

    //===========================================================================================
    // Super Args
    //===========================================================================================

    // Other functions from super class =======================================================

    public ErrorCode cancelVersionBySuperClass(Date iDate) {

        // These ...BySuperClass methods call the ApVersion implementation through super. Overrides
        // in ApItem or its subclasses are therefore skipped, while callers still reach the base
        // behaviour.
        return super.cancelVersion(iDate);
    }

    public ErrorCode initVersionBySuperClass(OmOrderAction iOrderAction, Boolean iIsCreateMode, Boolean iIsFirstVersion, boolean isComputeFinalStatus){

        return super.initVersion(iOrderAction, iIsCreateMode, iIsFirstVersion, isComputeFinalStatus);
    }

    public ErrorCode assignBySuperClass(Date iDate) {

        return super.assign(iDate);
    }

    public ErrorCode actualRemoveEnforcedBySuperClass() {

        // The no-argument form passes false, so cancelVersion is not called from the super class.
        return super.actualRemoveEnforced(false);
    }

    public ErrorCode actualRemoveEnforcedBySuperClass(boolean callCancelVersionFromSuperClass) {

        return super.actualRemoveEnforced(callCancelVersionFromSuperClass);
    }


    public ErrorCode actualRemoveBySuperClass() {

        return super.actualRemove(false);
    }

    public ErrorCode actualRemoveBySuperClass(boolean callCancelVersionFromSuperClass) {

        return super.actualRemove(callCancelVersionFromSuperClass);
    }


    public ApVersion amendVersionBySuperClass(OmOrderAction iAmendOrderAction, Date iDate, ErrorCodeHolder oStatus) {

        return super.amendVersion(iAmendOrderAction, iDate, oStatus);
    }

    public ErrorCode scheduleBySuperClass(Date iDate) {

        return super.schedule(iDate);
    }


    public ApVersion getVersionForChangeBySuperClass() {

        return super.getVersionForChange();
    }

    public ApVersion  changeItemStatusBySuperClass(APStatusTP.APStatus iStatus, OmOrderAction iOA, ErrorCodeHolder oStatus) {

        return super.changeItemStatus(iStatus, iOA, oStatus);
    }

    public ErrorCode setStartDateValBySuperClass(Date iDate)  {

        return super.setStartDateVal(iDate);
    }

    public Date getLastSchedulingDateValBySuperClass() {

        return super.getLastSchedulingDateVal();
    }





    /**
     * Some rules (are called recursively) by rule descendants()
     * and it is necessary to set some relations forced
     */
    public void setRootRelationForced(Relation root) {
        setrootRelation(root);
    }

    /**
     * Some rules (are called recursively) by rule descendants()
     * and it is necessary to set some relations forced
     */
    public void setPreviousRelationForced(Relation val) {
        setpreviousRelation(val);
    }

    public ApItem findItemByCaption(String caption, boolean onlyChild, List iItems) {
        return getService_Search().findItemByCaption(caption, onlyChild, iItems);
    }

    @Override
    public void remove() {}



    /**
     * will return the ceased associations of this item, <br/>
     * keeping only the writable ones.
     */
    @Override
    public ListSet getCeasedSubAssociatoinsForRules() {
        // Collects the ceased (CE) associations and then drops those that are not writable in the
        // current order action.
        ListSet ceasedAssociations = getAssociations(true, new TypedList(AssociationTypeTP.AssociationType.class),
                                                  new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                                  null, APStatusTP.CE);
        // Removal goes through the iterator so the set can be changed while it is being walked.
        Iterator iterator = ceasedAssociations.iterator();

        while (iterator.hasNext()) {
            ApVersion association = (ApVersion) iterator.next();
            if (!association.isWritable()){
                iterator.remove();
            }
        }

        return new ProtectableListSet(ceasedAssociations);
    }

    @Override
    public boolean isTemporaryComponent() {

        return false;
    }

    /**
     * Query by example: a temporary ApTech acts as the template, matched on subscriber ID and
     * version state. An empty collection is returned when nothing matches.
     */
    public static Collection findBySubscriberIdState(String subscriberId, APStateTP.APState state) throws DataManagerException {
        Collection apItems = new ArrayList();
        ApTech ap = (ApTech)DataManagerFactory.get().createTemporary(ApTech.class);
        ap.setsubscriberID(subscriberId);
        ap.setversionState(state);
        DataManagerFactory.get().queryByExample(ap, apItems);
        return apItems;
    }

    /**
     * For re-establish order actions, checks that the catalog relation exists
     * and that the catalog item is still salable on the salability checks date
     */
    @Override
    protected boolean shouldChangeStatusDueSalability(OmOrderAction iOA) {
        Date sellingDate = null;
        PcCatalogItem catItem = null;
        Relation catRelation = null;

        // Status is kept (returns true) unless salability checks are enabled and the order action
        // is a re-establish type.
        if (ApController.performSalabilityChecks && OmHooks.isReestablishOaType(iOA.getOrderTypeNameVal())) {
            // Order types that use the last catalog version look the item and relation up again by
            // key, instead of using the ones bound to this version.
            if (OmHooks.isUseLastPCVersion(iOA.getOrderTypeNameVal())) {
                catItem = PcCatalogItem.getCatalogItemByKey(getCatalogItem().getCIdVal());
                catRelation = Relation.getRelationByKey(getRelationIdVal());
            }
            else {
                catItem = getCatalogItem();
                catRelation = getPCRelation();
            }

            // A relation that no longer exists in the catalog blocks the status change.
            if (catRelation == null) {
                return false;
            }

            IlSession session = IlSession.getSession();
            OmsSessionData sessionData = (OmsSessionData)session.getSessionData();
            sellingDate = sessionData.getSalabilityChecksDate();

            // A price plan must be valid for sale on the session's salability checks date.
            if (getItemType() == CatalogItemTypeTP.PP && !catItem.isValidOnDate(Dates.dateContextSalesCN, sellingDate)) {
                return false;
            }

            // Only non-mandatory components are checked for salability. A mandatory component is
            // not blocked by an expired catalog item.
            if (catRelation.getIsMandatoryVal() != BooleanValTP._1 && getItemType() == CatalogItemTypeTP.CO &&
                !catItem.isValidOnDate(Dates.dateContextSalesCN, sellingDate)) {
                return false;
            }
        }
        return true;
    }

    // Resource functions
    @Override
     public String getRelevantDispXML(DisplayPropertiesParams displayPropertiesParams) {
        String xmlStr = null;
        Relation relation;

        if (isMain()) {
            relation = getPreviousRelationVal();
        }
        else {
            relation = getPCRelation();
        }
        xmlStr = relation.getRelevantItemDispProperty(relation.getCHILDVal(), displayPropertiesParams);
        return xmlStr;
    }

    @Override
    public String getDominantApId() {
        if (getDOM_ITEM() != null){
            return getDOM_ITEM().getAPId();
        }
        return null;
    }

    @Override
    public boolean isItemRemovedByRule() {
    	// An item that was never saved (no primary key) or is in the cancelled (CA) state counts
    	// as removed.
    	if (this.getPrimaryKey() == null || this.getVersionStateVal() == APStateTP.CA) {
    		return true;
    	}
    	return false;
    }

    @Override
    public String getStatus() {
    	return this.getItemStatusVal().getCode();
    }

    @Override
    public boolean isStatusChangedTo(String iStatus) {
        // True only if the current status equals iStatus and the status attribute was changed. An
        // item that already had this status before does not count.
        if ((this.getItemStatusVal().getCode().equals(iStatus))
                        && (this.hasChangedAttr(ApVersion._itemStatus.getName())))
        {
            return true;
        }
        return false;
    }




    public void obtainConfiguration(){
        getService_CorrespondingItems().obtainConfiguration();
    }


    /**
     * count children by populationCategory by feature
     * @return number of children
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countChildrenByFeature
     */
    @Override
    public int countChildrenByFeature(String requestedPopulationCategory, String requestedFeature) {
        return RulesImplementation.getInstance().countChildrenByFeature(this, requestedPopulationCategory, requestedFeature);
    }

    /**
     * count children by populationCategory by criterion and criterion value
     * @return number of children
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countChildrenByCriterionValue
     */
    @Override
    public int countChildrenByCriterionValue(String requestedPopulationCategory, String requestedCriterion, String requestedCriterionValue) {
        return RulesImplementation.getInstance().countChildrenByCriterionValue(this, requestedPopulationCategory, requestedCriterion, requestedCriterionValue);
    }

    /**
    * count children by populationCategory by category
    * @return number of children
    * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countChildrenByCategory
    */
    @Override
    public int countChildrenByCategory(String requestedPopulationCategory, String requestedCategory) {
        return RulesImplementation.getInstance().countChildrenByCategory(this, requestedPopulationCategory, requestedCategory);
    }

    /**
    * count PricePlans by populationCategory by feature
    * @return number of price plans
    * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countPricePlansByFeature
    */
    @Override
    public int countPricePlansByFeature(String requestedPopulationCategory, String requestedFeature) {
        return RulesImplementation.getInstance().countPricePlansByFeature(this, requestedPopulationCategory, requestedFeature);
    }

    /**
     * count PricePlans by populationCategory by criterion and criterion value
     * @return number of price plans
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countPricePlansByCriterionValue
     */
     @Override
     public int countPricePlansByCriterionValue(String requestedPopulationCategory, String requestedCriterion, String requestedCriterionValue) {
         return RulesImplementation.getInstance().countPricePlansByCriterionValue(this, requestedPopulationCategory, requestedCriterion, requestedCriterionValue);
     }

    /**
    * count PricePlans by populationCategory by category
    * @return number of price plans
    * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countPricePlansByCategory
    */
    @Override
    public int countPricePlansByCategory(String requestedPopulationCategory, String requestedCategory) {
        return RulesImplementation.getInstance().countPricePlansByCategory(this, requestedPopulationCategory, requestedCategory);
    }

    @Override
    public boolean isTemporaryNumberSupported() {
        return RulesImplementation.getInstance().isTemporaryNumberSupported();
    }

    /***************************** Rules Aux Functions **************************************/

    /**
     * does order have at least one component of this type with specified caption?
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#hasProductInOrderByName
     */
    @Override
    public boolean hasProductInOrderByName(String productCID){
        return RulesImplementation.getInstance().hasProductInOrderByName(this, productCID);
    }

    /**
     * Get one component of this type with specified caption or null
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#getProductInOrderByName
     */
    @Override
    public RuleAuxMethodsInterface getProductInOrderByName(String productCID){
        return RulesImplementation.getInstance().getProductInOrderByName(this, productCID);
    }
    /**
     * How many components of this type with specified caption
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countProductInOrderByName
     */
    @Override
    public int countProductInOrderByName(String productCID){
        return RulesImplementation.getInstance().countProductInOrderByName(this, productCID);
    }

    /**
     * does order have specified offer
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#hasOfferInOrderByName
     */
    @Override
    public boolean hasOfferInOrderByName(String offerCID) {
        return RulesImplementation.getInstance().hasOfferInOrderByName(this, offerCID);
    }

    // Products in Offer Aux Functions

    /**
     * does item's offer contain a component of this type with specified caption?
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#hasProductInOfferByName
     */
    @Override
    public boolean hasProductInOfferByName(String productCID){
        return RulesImplementation.getInstance().hasProductInOfferByName(this, productCID);
    }

    /**
     * Get one component of this type with specified caption or null
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#getProductInOfferByName
     */
    @Override
    public RuleAuxMethodsInterface getProductInOfferByName(String productCID){
        return RulesImplementation.getInstance().getProductInOfferByName(this, productCID);
    }


    /**
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#countProductsInOfferByName
     */
    @Override
    public int countProductsInOfferByName(String productCID){
        return RulesImplementation.getInstance().countProductsInOfferByName(this, productCID);
    }

    @Override
    public List<RuleAuxMethodsInterface> getAllProductsInOfferByName(final String productCID) {
        return getService_CompRules().getAllProductsInOfferByName(productCID);
    }


    /**
     * Is this item included in the specified offer
     * @see mellano.oms.apcore.rule_services.rules.RulesImplementation#isIncludedInOffer
     */
    @Override
    public boolean isIncludedInOffer(String offerCID){
        return RulesImplementation.getInstance().isIncludedInOffer(this, offerCID);
    }

    @Override
    public ApObj getDOMINANTVal() {
        return getDOM_ITEM();
    }

    @Override
    public ApObj getDominantObj() {
        // Returns null unless DOM_ITEM is determined. getDOMINANTVal returns it without this
        // check.
        if (isDetermined(_DOM_ITEM)) {
             return getDOM_ITEM();
        }
        return null;
    }

    /*************************** Migration **************************/
    public ErrorCode signInItem(MlCustomer cust) {
        return getService_Customer().signInItem(cust);
    }

    /**
     * sets MIGRATED_ITEM to original item
     */
    public ErrorCode updateReferenceToOrigional(ApItem orig){
        // The forward reference is always set. The back reference on the original is set only when
        // the original is writable in this order action. Always returns success.
        setMIGRATED_ITEMVal(orig);
        if (orig.isWritable()){
            orig.setMIGRATED_TO_ITEMVal(this);
        }
        return ErrorCode.successCN;
    }

    /**
     * Update migrate and move references to an original item
     */
    public ErrorCode updateMigrateMoveToReferences(ApItem srcItem){
        ErrorCode status = ErrorCode.successCN;

        // If the source item was moved, the address is taken from the item it moved to. Otherwise
        // it comes from the source itself.
        ApItem movedToItem = (ApItem)srcItem.getService_Move().getToItem(null);
        if (movedToItem != null){
            status = copyAddress(movedToItem);
        }
        else {
            status = copyAddress(srcItem);
        }
        
        // Steps run in order (address, migration references, deposits and event groups), and the
        // first failure stops the rest.
        if (status != ErrorCode.successCN){
            return status;
        }
        status = updateReferenceToOrigional(srcItem);
        if (status != ErrorCode.successCN){
            return status;
        }
        status = getService_Migrate().migrateDepositsAndEventGroups(srcItem);

        return status;
    }

    /**
     * Is there an ordered product in this item's offer whose last version belongs
     * to a Change Subscription group order action of the given order
     */
     public boolean isChangeSubscriptionGroupOAInOfferProducts(String orderID)
    {
        boolean chageSubscriptionGroup = false;

        ApOffer apOffer = getOffer();

        if (apOffer != null)
        {
            // Resets the offer's context to the maximum date so that products in all statuses can
            // be seen. This side effect stays on the offer after the method returns.
            apOffer.setContext(null, ApDatetime.maxDate, false);

            List <ApItem> products = apOffer.getProductsAllStatus();

            for (ApItem product : products)
            {
                // Only products in the ordered (OR) state are checked. The first one whose last
                // version belongs to a Change Subscription group action of the given order makes
                // the result true.
                if (product.getVersionStateVal() == APStateTP.OR)
                {
                    OmOrderAction orderAction = product.getLastVersion().getORDER_ACTION();
                    if (orderAction.getorder().getOrderUnitIdVal().equals(orderID)
                                            && OaNameGroup.getInstance().isChangeSubscriptionGroupOA(orderAction.getOrderTypeNameVal()) )
                    {
                        chageSubscriptionGroup = true;
                        return chageSubscriptionGroup;
                    }
                }
            }

            return chageSubscriptionGroup;
        }
        return chageSubscriptionGroup;
    }


    @Override
    public void setDefaultContext(){
        try{
            super.setDefaultContext();

            if (this.isMain())
            {
                ApContext context = ApContext.getContext(this);
                // Registers the last version as the context's main item only when none is set yet,
                // so an existing main item is kept.
                if (context.getmainItem() == null)
                {
                    ApItem lastMain = (ApItem)this.getLastVersion();
                    lastMain.setContext(context);
                    context.setmainItem(lastMain);
                }
            }
        }
        catch (Exception e)
        {
            // Failures are reported as message 3009 on the session stack and are not rethrown.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }

    /**
     * override super class implementation
     */
    @Override
    public void setOwnContext(boolean iContextAssigned){
        try{
            super.setOwnContext(iContextAssigned);

            if (this.isMain()){
                // A main item makes itself the context's main item before derived items get their
                // context.
                ApContext.getContext(this).setmainItem(this);
            }

            //context for derived items
            this.setContext(null, this.getStartDateVal(), iContextAssigned);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }

    public List<ApDescriptiveDiscountInfo> getDescriptiveDiscountsVal() {
        return Collections.emptyList();
    }

    public ErrorCode setDescriptiveDiscountsVal(List<ApDescriptiveDiscountInfo> newVal) {
        // Descriptive discounts are not supported at this level: the getter is always empty and
        // the setter always reports an error.
        return ErrorCode.errorCN;
    }

    /**
     * Special override for Items: uses the temporary id
     */
    @Override
    public String getTemporaryIDForMessage() {
        return getTemporaryIdVal();
    }


    /***********Excluded attributes************/
    @Override
    protected List<String> getExcludedAttributeList(){
        List<String> excludedAtrs = new TypedList(String.class);

        // The reason attribute is put on the excluded attribute list.
        excludedAtrs.add(_reason.getName());

        return excludedAtrs;
    }


    @Override
    public RuleAuxMethodsInterface getUpdatedVersion() {

        // A writable version is already the one to use. Otherwise the version belonging to the
        // context order action is returned.
        if (this.isWritable()) {
            return this;
        } else {
            return (ApItem) this.getVersionWithContextOA();
        }
    }

    public boolean isGroupComponent(){
        return false;
    }
    
    @Override
    public String getApObjClassName(){
        PcCatalogItem pcItem = getCatalogItem();
        if (pcItem == null){
            // Fallback class name for an item without a catalog item. Otherwise the name comes
            // from the catalog item type.
            return "mellano.oms.apcore.ApObjItem";
        }

        return ApClassName.getAPObjNameByType(pcItem.getitemType().getCode());
    }

    protected boolean couldHavePayers(){
        // Only the main item can have payers.
        return this.isMain();

    }
    public static String getTableName(){
        return "tbap_item";
    }
    
    @Override
    public void setDOM_ITEMVal(ApObjItemBO val){
    	setDOM_ITEM(val);
    }

	/**
	 * Fills in only the partitionKey attribute and ignores every other attribute. The primary key
	 * must have the form "<apId>__<versionId>". A null key, or one without "__", throws before the
	 * try block, so that failure reaches the caller instead of the message stack.
	 */
	public void determineConstraint(Attribute attribute) throws Exception {
					 
		Connection con = null;
		PreparedStatement preStmtRetrive = null;
		ResultSet rs = null;
	    Exception closeFailure = null;
	    
		 if(!attribute.getName().equals("partitionKey"))
			 return;
	 
		String objName = (String) this.getPrimaryKey();
	
		// Example: the key "A17__3" gives ap_id "A17" and version_id "3".
		String[] objNameArray = objName.split("__");
		String ap_id = objNameArray[0];
		String version_id = objNameArray [1];
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ELEMENT_PARTITION, ELEM_ADD_PARTITION ");
		sql.append("FROM TBAP_OBJ ");
		sql.append("WHERE AP_ID = ?");
		   
		try 
		{
			con = DbUtil.getConnection();
			preStmtRetrive = con.prepareStatement(sql.toString());
			
			preStmtRetrive.setString(1, ap_id);
			
			rs = preStmtRetrive.executeQuery();
			// The result of next() is not checked. If no TBAP_OBJ row exists, the getString calls
			// below throw SQLException, which the catch turns into a 3009 message.
			rs.next();
				
			String partition = rs.getString(1);
			String partitions = rs.getString(2);
								
			// With no ELEM_ADD_PARTITION list, the single ELEMENT_PARTITION value is used for
			// every version. A null or non-numeric value makes parseInt throw, and that is also
			// reported as a 3009 message.
			if(partitions == null)
			{
				setpartitionKey(Integer.parseInt(partition));
				return;
			}
			
			int partition_key = ApObj.getPartitionKeyByVersion(partitions, version_id);
			
			// A negative result means the version was not found in the partition list. The
			// AssertionException is caught just below, so it becomes a message and is not
			// rethrown.
			if(partition_key < 0)
			{
					throw new AssertionException("Partition Key not found"); 
			}
					
			setpartitionKey(partition_key);
		
		} 
		catch (Exception e) 
		{
		   // Query failures are pushed as message 3009 and not thrown, so partitionKey stays unset
		   // and the caller is not told.
		   IlMessage msg = new IlMessage(3009, e, true);
		   IlSession.getSession().getMessageStack().push(msg);
		   
		} 
		finally  
		{	
			try 
			{				
				if (preStmtRetrive != null)
				{
					preStmtRetrive.close();
				}	
				
				if(rs != null)
				{
					rs.close();
				}
			
			}
			catch (Exception e){
				closeFailure = e;
			}
			
			// The connection is cleaned up and closed even when closing the statement or result
			// set failed. That earlier failure is only thrown after this block.
			try 
			{	
				if (con != null)
				{
					AppServerInfoFactory.get().cleanupConnection(con);			
					con.close();	
				}
				
			}
			catch(SQLException sqle)
			{
				// A failure to close the connection is thrown here, ahead of any statement-close
				// failure recorded above.
				throw new AssertionException("Close DB connection failed", sqle);	  
			}

			if (closeFailure != null) 
			{
                throw new AssertionException("Unable to close JDBC Statement");
            }
		}		
	}
    
    public abstract String getRootCustomerID();
    public abstract void setRootCustomerID(final String rootCustomerID);
    
    /**
     * initialized attributes of the item according to item type from catalog.
     */
    public ErrorCode initDefaultAttributesExternal(PcCatalogItem iCatalogItem) {
        return initDefaultAttributes(iCatalogItem);
    }
    
    public String getSalesChannelOfItem(){
    	return null;
    }
    
    public void setSalesChannelOfItem(final String salesChannel){
    	//do nothing
    }

    /******************************************************************************************
     *  Quick action  related Functions
     *****************************************************************************************/
    @Override
    public boolean isQuickActionCode(String code){
        return getService_CompRules().isQuickActionCode(code);
    }

    @Override
    public boolean isQuickActionGroup(String group){
        return getService_CompRules().isQuickActionGroup(group);
    }

    @Override
    public boolean isQuickActionGroup(QuickActionGroupTP.QuickActionGroup group){
        return  getService_CompRules().isQuickActionGroup(group);
    }


    public ApItem getPreviousItemWithHistoryList() {
        return getService_Misc().getPreviousItem();
    }

    public ApItem getPreviousItemWithoutHistoryList() {
        return getService_Misc().getPreviousItem();
    }

    /**
     * @see CrossDiscountRulesItemIfc
     * {@inheritDoc}
     */
    @Override
    public CrossDiscountRulesItemIfc createNewDiscount(Relation relation) {
        // The new subordinate created from the relation is returned as a cross-discount rule item.
        return (CrossDiscountRulesItemIfc) createNewSubordinateForRule(relation);
    }

    @Override
    public void removeItemInContext() {
        // Removes the version for change in the current context, which may be a different object
        // from this one.
        ApItem nextVer = (ApItem)getVersionForChange();
        nextVer.actualRemove();
    }

    @Override
    public void changeItemStatusToBeActive() {
    }

    @Override
    public boolean isRelevantForCurrentOA(){
        // A ceased (CE) item stays relevant only if it is writable in the current order action.
        return getItemStatusVal() != APStatusTP.CE || isWritable();
    }

    @Override
    public boolean isCreatedAnonymous() {
		// An item without an order action is reported as not created anonymously.
		if (this.getOrderAction() != null) {
			return this.getOrderAction().getorder().getisCreatedAnonymous();
		}
		return false;

    }

}
