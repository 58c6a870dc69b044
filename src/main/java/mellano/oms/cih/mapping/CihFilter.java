/*
 * Converts between OMS-side objects (orders, order actions, assigned products, activities, domain
 * enums) and CIH data types (IDs, RVT values, headers, process data objects) as static methods on
 * one ValueMapFilter class. Almost every method passes its arguments unchanged to a specialised
 * filter class (CihAssignedProductFilter, CihOrderActionFilter, CihOmsIntermediateFilter,
 * CihCommonFilter, CihOrderingActivitiesFilter, CihOrderingProductCatalogFilter,
 * CihProcessManagerFilter, CihExternalDatatypesFilter, CihOrderPoolFilter, or the OMS-side
 * OmFilter and ApFilter) and returns its result. Behaviour on null or bad input is therefore
 * decided there. Only the time-zone lookup and the credit-class code extraction compute anything
 * here. The class holds no mutable state and needs no call order, and void methods write into a
 * target object the caller passes in.
 */
package mellano.oms.cih.mapping;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApFilter;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.Apattribute;
import mellano.oms.cih.services.masking.db.PREDEFINED_MASK_INFO;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.CreditClassTP;
import mellano.oms.infra.domains.EntityTypeTP;
import mellano.oms.infra.domains.ProductActionTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmFilter;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.Customer;
import mellano.oms.osact.foundation.DistributePayments;
import mellano.oms.osact.foundation.NegotiateProductConfigurationSync;
import mellano.oms.osact.foundation.UpdateOrderActionAttributes;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;

import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.common.datatypes.CatalogID;
import com.mellano.cih.common.datatypes.MessageParameter;
import com.mellano.cih.common.datatypes.OrderActionReason;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.common.datatypes.OrderUserAction;
import com.mellano.cih.common.datatypes.Range;
import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.address.lib.PhysicalAddressHeader;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedPricingReferenceID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStateRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.CatalogEntityTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.ChargeEventTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.ProductActionRVT;
import com.mellano.cih.services.oms.rvt.domain.ProductTypeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.OrderActionReasonRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.RetroactiveInfo;
import com.mellano.cih.services.orderingactivities.lib.DistributionSDO;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataTypeDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.processmanager.lib.DataObject;
import com.mellano.cih.services.processmanager.lib.Stage;
import com.mellano.cih.services.site.lib.SiteID;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;
import com.mellano.cih.services.subscription.lib.SubscriptionHeader;

import java.util.List;
import java.util.TimeZone;

public class CihFilter implements ValueMapFilter {

	/**
	 * Public key-name constants; the first two values differ in case from their constant names
	 * (ordering_context, navigationResultInfo), so any code matching keys by literal must use
	 * these exact spellings.
	 */
	public static final String ORDERING_CONTEXT = "ordering_context";
	public static final String NAVIGATION_RESULT_INFO = "navigationResultInfo";
	public static final String LOCALE = "LOCALE";
	
	/**
	 * Public no-argument constructor so the class can be instantiated as a ValueMapFilter; every
	 * method is static, so an instance carries no state of its own.
	 */
	public CihFilter() {
		super();
	}

	/**
	 * Turns a raw OMS assigned-product ID string into the CIH AssignedProductID; the next method
	 * takes the same kind of string but yields an AssignedOfferID, so the caller chooses by the
	 * result type it needs.
	 */
	public static AssignedProductID apid2AssignedProductID(String parAPID)
	{
		return CihAssignedProductFilter.apid2AssignedProductID(parAPID);
	}
	
	public static AssignedOfferID apid2AssignedOfferID(String parAPID)
	{
		return CihAssignedProductFilter.apid2AssignedOfferID(parAPID);
	}
	
	/**
	 * Single-argument order action ID conversion; filterFunctionGetOrderActionID below also takes
	 * a reference number and goes to a different method of CihOrderActionFilter.
	 */
	public static OrderActionID strOaID2OrderActionID(String parorderActionID) 
	{
		return CihOrderActionFilter.strOaID2OrderActionID(parorderActionID);
	}
	
	/**
	 * OMS item status enum to its RVT form; like the other enum-to-RVT methods here, the mapping
	 * table lives in CihOmsIntermediateFilter.
	 */
	public static AssignedProductStatusRVT itemStatus2RVT(
			APStatusTP.APStatus paritemStatus) {
		return CihOmsIntermediateFilter.itemStatus2RVT(paritemStatus);
	}
	
	/**
	 * Uses TimeZone.getTimeZone, which never returns null for a non-null ID: an unrecognised ID
	 * such as "Nowhere/Place" yields the GMT zone instead of failing, while "Europe/Paris" yields
	 * that zone; a null ID throws NullPointerException.
	 */
	public static TimeZone timeZoneIDtoTimeZone(String partimezone)
	{
		return TimeZone.getTimeZone(partimezone);
	}
	
	/**
	 * Reads the sync activity and returns a new ImplementedProduct; the reverse direction below
	 * returns nothing and instead writes into the activity it is given.
	 */
	public static ImplementedProduct npcSync2ImplementedProduct(
			NegotiateProductConfigurationSync activity) {
		return CihOrderingActivitiesFilter.npcSync2ImplementedProduct(activity);
	}
	
	/**
	 * Any InvalidUsageException from CihOrderingActivitiesFilter reaches the caller unchanged, and
	 * the activity argument is the object that receives the mapped values.
	 */
	public static void implementedProduct2NpcSync(
			ImplementedProduct parImplementedProduct,
			NegotiateProductConfigurationSync activity)
			throws InvalidUsageException {
		CihOrderingActivitiesFilter.implementedProduct2NpcSync(parImplementedProduct, activity);
	}
	
	/**
	 * Builds a product ID from catalog ID, version and external ID strings in that order; the
	 * offer variant below takes the same three strings in the same order.
	 */
	public static OrderingCatalogProductID cidVersionAndExternalID2OrderingCatalogProductID(
			String parcatalogID, String parversionID, String parexternalID) {
		return CihOrderingProductCatalogFilter.cidVersionAndExternalID2OrderingCatalogProductID(parcatalogID, parversionID, parexternalID);
	}
	
	public static OrderingCatalogOfferID cidVersionAndExternalID2OrderingCatalogOfferID(
			String parcatalogID, String parversionID, String parexternalID) {
		return CihOrderingProductCatalogFilter.cidVersionAndExternalID2OrderingCatalogOfferID(parcatalogID,parversionID, parexternalID);
	}
	
	/**
	 * Returns nothing: the converted value goes into the cihID object supplied by the caller;
	 * cihID2omsID further down maps in the opposite direction.
	 */
	public static void omsID2cihID(String omsId, EntityIDBase cihID) {
		CihCommonFilter.omsID2cihID(omsId, cihID);
	}

	/**
	 * The version is a boxed Integer, so a null version can be passed on to CihCommonFilter,
	 * unlike cidAndVersionToCihId, which takes a primitive int.
	 */
	public static CatalogID omsID2CatalogID(String omsID,	Integer version) {
			return CihCommonFilter.omsID2CatalogID(omsID, version);
	}

	public static String cihID2omsID(EntityIDBase cihID) {
		return CihCommonFilter.cihID2omsID(cihID);
	}
	
	/**
	 * Maps one OMS encoded-string domain value to a single CIH ValidValue.
	 */
	public static ValidValue encodedStringToValidValue(EncodedStringType.EncodedString omsDomain)
	{
		return CihCommonFilter.encodedStringToValidValue(omsDomain);
	}
	
	/**
	 * The next two methods read the same DdsDynamicDomain and return it either as an array of
	 * ValidValue or as an array of Range.
	 */
	public static ValidValue[] ddsDynamicDomainToValidValueList(DdsDynamicDomain ddsDynamicDomain)
	{
		return CihCommonFilter.ddsDynamicDomainToValidValueList(ddsDynamicDomain);
	}
	
	public static Range[] ddsDynamicDomainToRangeList(DdsDynamicDomain ddsDynamicDomain)
	{
		return CihCommonFilter.ddsDynamicDomainToRangeList(ddsDynamicDomain);		
	}

	/**
	 * Writes either form into attributeDataTypeDetails rather than returning it, and forwards to
	 * CihOrderingProductCatalogFilter instead of CihCommonFilter like the two methods above.
	 */
	public static void ddsDynamicDomainToRangeOrValidValueList(
			DdsDynamicDomain ddsDynamicDomain,
			OrderingAttributeDataTypeDetails attributeDataTypeDetails) {
		CihOrderingProductCatalogFilter.ddsDynamicDomainToRangeOrValidValueList(ddsDynamicDomain, attributeDataTypeDetails);
	}

	/**
	 * Because the version is a primitive int, no null version can reach this path; the resulting
	 * ID is written into objOrderingCatalogID.
	 */
	public static void cidAndVersionToCihId(String parCIdVal, int parversionId, EntityIDBase objOrderingCatalogID)
	{
		CihOrderingProductCatalogFilter.cidAndVersionToCihId(parCIdVal,parversionId,objOrderingCatalogID);
	}

	/**
	 * Activity to process-manager DataObject; processDataObject2Activity below is the reverse and
	 * fills the activity passed in.
	 */
	public static DataObject activity2ProcessDataObject(
			NegotiableActivity activity) {
		return CihProcessManagerFilter.activity2ProcessDataObject(activity);
	
  }	
	public static void processDataObject2Activity(DataObject processDataObject, NegotiableActivity objNegotiableActivity)
	{
		CihProcessManagerFilter.processDataObject2Activity(processDataObject,objNegotiableActivity);
	}
	/**
	 * Declares the broad Exception type, so any checked failure from CihOmsIntermediateFilter
	 * passes through; the mask context and value are written into predMasking.
	 */
	public static void objNameToSalesChannelMaskContextAndValue(
			String objName, PREDEFINED_MASK_INFO predMasking) throws Exception {
		CihOmsIntermediateFilter.objNameToSalesChannelMaskContextAndValue(objName, predMasking);
	}

	/**
	 * A second string-to-SalesChannelRVT method, salesChannelStr2SalesChannelRVT, forwards to a
	 * separately named method of the same class, so the two are distinct entry points.
	 */
	public static SalesChannelRVT strSalesChannelToSalesChannelRVT(
			String salesChannel) {
		return CihOmsIntermediateFilter
		.strSalesChannelToSalesChannelRVT(salesChannel);
	}
	/**
	 * Goes from CIH to OMS: a message severity RVT becomes an OMS ErrorCode.
	 */
	public static ErrorCode mapMessageSeverityRVTToErrorCode(
			MessageSeverityRVT msgSevRVT) {
		return CihOmsIntermediateFilter
				.mapMessageSeverityRVTToErrorCode(msgSevRVT);
	}

	/**
	 * Combines an ID string with a reference number to build the ID; the order variant below has
	 * the same two-string shape.
	 */
	public static OrderActionID filterFunctionGetOrderActionID(String id,
			String refNum) {
		return CihOrderActionFilter.filterFunctionGetOrderActionID(id, refNum);
	}
	
	public static OrderID filterFunctionGetOrderID(String id,
			String refNum) {
		return CihOrderFilter.filterFunctionGetOrderID(id, refNum);
	}
	
	/**
	 * The parameter value is stored into the caller's MessageParameter; nothing is returned.
	 */
	public static void ruleMessageParam2MessageParameter(String parvalue,
			MessageParameter objMessageParameter) {
		CihCommonFilter.ruleMessageParam2MessageParameter(parvalue,objMessageParameter);
	}

	/**
	 * Derives the reason RVT from a whole order action, whereas the next method starts from an
	 * OmorderActionReason object.
	 */
	public static OrderActionReasonRVT getRelatedReasonForOrderAction(OmOrderAction orderAction) {
		return CihOmsIntermediateFilter
			.getRelatedReasonForOrderAction(orderAction);
	}
	public static OrderActionReasonRVT OmorderActionReason2OrderActionReasonRVT(OmorderActionReason omOAReason) {
		return CihOmsIntermediateFilter
		.OmorderActionReason2OrderActionReasonRVT(omOAReason);
	}
	
	/**
	 * Customer profile header built from an assigned-product item; omOrder2CustomerProfileHeader
	 * and customerProfileIDStr2CustomerProfileHeader build the same type from an order or an ID
	 * string.
	 */
	public static CustomerProfileHeader ApItem2CustomerProfileHeaderComplete(
			ApItem item) {
		return CihExternalDatatypesFilter.ApItem2CustomerProfileHeaderComplete(item);
	}
	public static PhysicalAddressHeader addressID2PhysicalAddressHeaderComplete(String installationAddressId) {
		return CihExternalDatatypesFilter.addressID2PhysicalAddressHeaderComplete(installationAddressId);
	}
	public static void populateAddress(Address address,	PhysicalAddressHeader addressHeader) {
		CihExternalDatatypesFilter
				.populateAddress(address, addressHeader);
	}
	public static AssignedPricingReferenceID apPricePlan2AssignedPricingReferenceID(ApPricePlan pricePlan) {
		return CihAssignedProductFilter.apPricePlan2AssignedPricingReferenceID(pricePlan);
	}
	/**
	 * Copies the assigned product ID into the supplied OrderingAssignedProductRef.
	 */
	public static void assignedProductID2OrderingAssignedProductRef(
			AssignedProductID parAssignedProductID,
			OrderingAssignedProductRef objOrderingAssignedProductRef) {
		CihAssignedProductFilter.assignedProductID2OrderingAssignedProductRef(parAssignedProductID, objOrderingAssignedProductRef);
	}

	/**
	 * Delegates to the OMS-side OmFilter rather than a Cih filter.
	 */
	public static boolean isOrderLockedForChannel (OmOrder order) {
		return OmFilter.isOrderLockedForChannel(order);
	}

	/**
	 * Returns the order's available user actions as an array; fillOrderActionAvalaibleActions does
	 * the same at order action level.
	 */
	public static OrderUserAction[] fillOrderAvalaibleActions(OmOrder order) {
		return CihCommonFilter.fillOrderAvalaibleActions(order);
	}
	
	/**
	 * Subscription group ID taken from an assigned-product item;
	 * subscriptionIDStr2SubscriptionGroupID builds the same type from a string.
	 */
	public static SubscriptionGroupID fillSubscriptionGroupID (ApItem apItem)
	{
		return CihExternalDatatypesFilter.fillSubscriptionGroupID(apItem);
	}
	
	public static OrderActionUserAction[] fillOrderActionAvalaibleActions(OmOrderAction orderAction) {
		return CihCommonFilter.fillOrderActionAvalaibleActions(orderAction);
	}

	/**
	 * Protected, so visible only to subclasses and this package; takes raw List types holding the
	 * pre-negotiation and current order action stages, with no element type checked at compile
	 * time.
	 */
	protected static Stage[] createCihStagesArray(List preNegoOaStagesList,
			List currOaStagesList) 
	{
		return CihProcessManagerFilter.createCihStagesArray(preNegoOaStagesList, currOaStagesList);
	}

	/**
	 * Activity to SDO; the next method copies the other way, each writing into its second
	 * argument.
	 */
	public static void mapDistribtuionActivity2SDO(
			DistributePayments activity, DistributionSDO sdo) 
	{
		CihOrderingActivitiesFilter.mapDistribtuionActivity2SDO(activity, sdo);
	}
	public static void mapDistribtuionSDO2Activity(
			DistributionSDO sdo, DistributePayments activity) 
	{
		CihOrderingActivitiesFilter.mapDistribtuionSDO2Activity(sdo, activity);
	}

	public static CustomerProfileHeader omOrder2CustomerProfileHeader(OmOrder order) {
		return CihExternalDatatypesFilter.omOrder2CustomerProfileHeader(order);
	}

	/**
	 * Enum-based action type mapping; orderActionTypeStr2OrderActionTypeRVT starts from a string
	 * instead.
	 */
	public static OrderActionTypeRVT actionTypeToOrderActionTypeRVT(ActionTypeTP.ActionType omsDomain) {
		return CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(omsDomain);		
	}

	public static OrderingCatalogOfferNameRVT orderingCatalogOfferNameStr2OrderingCatalogOfferNameRVT(
			String orderingCatalogOfferNameStr) {
		return CihOmsIntermediateFilter.orderingCatalogOfferNameStr2OrderingCatalogOfferNameRVT(orderingCatalogOfferNameStr);
	}

	public static OrderingCatalogProductNameRVT orderingCatalogProductNameStr2OrderingCatalogProductNameRVT(String orderingCatalogProductNameStr) {
		return CihOmsIntermediateFilter.orderingCatalogProductNameStr2OrderingCatalogProductNameRVT(orderingCatalogProductNameStr);
	}

	public static OrderStatusRVT orderStatusStr2OrderStatusRVT(String orderStatusStr) {
		return CihOmsIntermediateFilter.orderStatusStr2OrderStatusRVT(orderStatusStr);
	}

	public static AssignedProductStateRVT apState2AssignedProductStateRVT(APStateTP.APState state) {
		return CihOmsIntermediateFilter.apState2AssignedProductStateRVT(state);
	}

	public static ProductTypeRVT dynServiceType2ProductTypeRVT(DynServiceTypeTP.DynServiceType type) {
		return CihOmsIntermediateFilter.dynServiceType2ProductTypeRVT(type);
	}

	public static OrderModeRVT orderModeStr2OrderModeRVT(String orderMode) {
		return CihOmsIntermediateFilter.orderModeStr2OrderModeRVT(orderMode);
	}

	/**
	 * Reason ID string to OrderActionReason; OrderActionReason2ReasonIdString is the reverse.
	 */
	public static OrderActionReason ReasonIdString2OrderActionReason(String parReasonId) 
	{
		return CihCommonFilter.ReasonIdString2OrderActionReason(parReasonId);
	}

	public static String OrderActionReason2ReasonIdString(OrderActionReason parReasonID) 
	{
		return CihCommonFilter.OrderActionReason2ReasonIdString(parReasonID);
	}

	public static CustomerProfileHeader customerProfileIDStr2CustomerProfileHeader(String customerProfileIDStr) {
		return CihExternalDatatypesFilter.customerProfileIDStr2CustomerProfileHeader(customerProfileIDStr);
	}

	public static OrderActionTypeRVT orderActionTypeStr2OrderActionTypeRVT(String orderActionTypeStr) {
		return CihOmsIntermediateFilter.orderActionTypeStr2OrderActionTypeRVT(orderActionTypeStr);
	}

	public static SubscriptionHeader subscriptionIDStr2SubscriptionHeader(String subscriptionIDStr) {
		return CihExternalDatatypesFilter.subscriptionIDStr2SubscriptionHeader(subscriptionIDStr);
	}

	public static SubscriptionGroupID subscriptionIDStr2SubscriptionGroupID(String subscriptionGroupIDStr) {
		return CihExternalDatatypesFilter.subscriptionIDStr2SubscriptionGroupID(subscriptionGroupIDStr);
	}

	public static SiteID siteIDStr2SiteID(String siteIDStr) {
		return CihExternalDatatypesFilter.siteIDStr2SiteID(siteIDStr);
	}

	public static ProductActionRVT productActionTP2ProductActionRVT(ProductActionTP.ProductAction parAction) 
	{
		return CihOmsIntermediateFilter.productActionTP2ProductActionRVT(parAction);
	}
	public static CatalogEntityTypeRVT entityTypeTP2CatalogEntityTypeRVT(EntityTypeTP.EntityType parEntityType) {
		return CihOmsIntermediateFilter.entityTypeTP2CatalogEntityTypeRVT(parEntityType);
	}

	/**
	 * Looks up a team's display name by ID through CihOrderPoolFilter; getUserNameByID does the
	 * same for users.
	 */
	public static String getTeamNameByID(String i_TeamID)
	{
		return CihOrderPoolFilter.getTeamNameByID(i_TeamID);
	}

	public static SalesChannelRVT salesChannelStr2SalesChannelRVT(String omsDomain) {
		return CihOmsIntermediateFilter.salesChannelStr2SalesChannelRVT(omsDomain);
	}

	/**
	 * Versioned variant of apid2AssignedProductID, taking the version as a second string.
	 */
	public static AssignedProductID apIDVersion2AssignedProductID(String parAPID, String parAPVersionID) {
		return CihAssignedProductFilter.apIDVersion2AssignedProductID(parAPID,parAPVersionID);
	}

	/**
	 * Writes the retroactive settings into the given UpdateOrderActionAttributes activity.
	 */
	public static void RetroactiveInfo2UpdateOrderActionAttributes(RetroactiveInfo parOrderAction,
			UpdateOrderActionAttributes objUpdateOrderActionAttributes) {
			CihOrderActionFilter.RetroactiveInfo2UpdateOrderActionAttributes(parOrderAction,objUpdateOrderActionAttributes);
	}

	/**
	 * Resolves the catalog attribute ID via the OMS-side ApFilter.
	 */
	public static String apattribute2CatalogAttributeID(Apattribute attr) 
	{
		return ApFilter.apattribute2CatalogAttributeID(attr);
	}
	public static String apItem2PartyName(
			ApItem item) {
		return CihExternalDatatypesFilter.apItem2PartyName(item);
	}

	public static ChargeEventTypeRVT chargeEvent2ChargeEventTypeRVT(ChargeEventTP.ChargeEvent parAction) 
	{
		return CihOmsIntermediateFilter.chargeEvent2ChargeEventTypeRVT(parAction);
	}

	public static String getUserNameByID(String i_UserID)
	{
		return CihOrderPoolFilter.getUserNameByID(i_UserID);
	}

	/**
	 * Private, so callable only inside this class; forwards the first and last name as given.
	 */
	private static String getCustomerName(String firstName, String lastName) {
		return CihExternalDatatypesFilter.getCustomerName(firstName, lastName);
	}

	/**
	 * Private; resolves the root customer from a customer profile ID string.
	 */
	private static Customer getRootCustomer(String customerProfileIDStr) {
		return CihExternalDatatypesFilter.getRootCustomer(customerProfileIDStr);
	}

	/**
	 * Pending-order flag comes from ApFilter.
	 */
	public static boolean fillHasPendingOrders(ApItem ap) {
		return ApFilter.fillHasPendingOrders(ap);
	}

	/**
	 * Order action counterpart of activity2ProcessDataObject, also handled by
	 * CihProcessManagerFilter.
	 */
	public static DataObject orderAction2ProcessDataObject(
			OmOrderAction orderAction) {
		return CihProcessManagerFilter.orderAction2ProcessDataObject(orderAction);
	}

	/**
	 * Null-safe: a null credit class gives null rather than an exception; otherwise its code
	 * string is returned.
	 */
	public static String creditClassToCreditClassCodeStr(CreditClassTP.CreditClass creditClass) {
		if (creditClass != null){
			return creditClass.getCode();
		}
		return null;
	}

		/**
		 * Attribute value decoding is done by the OMS-side ApFilter.
		 */
		public static String decodeAttributeValue(
			Apattribute apAttr) 
			{
				return ApFilter.decodeAttributeValue(apAttr);
			}

}
