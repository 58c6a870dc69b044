package mellano.oms.billingconnector;
import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ABPServices {

	private static final Log log = LogManagerFactory.get().find(
			ABPFilter.class);

	/**
	 * These values are static, so a setter changes them at once for every ABPServices instance in
	 * the process.
	 */
	private static boolean sendCurrentDate = true;

	private static String defaultReasonCode = "CREQ";

	private static String cancelActivityCode = "CA";

	private static String parameterCategory = "Parameter category";

	private static String isPricing = "Is pricing";

	private static String overrideAmount = "Override amount";

	private static String overrideAmountType = "Override amount type";

	private static String overrideReason = "Override reason";

	/**
	 * Guards the lookup-and-create step in getDynProp. It is static, so every instance and thread
	 * shares this one lock.
	 */
	private static Object getAllpropertiesLock = new Object();

	/**
	 * These maps are static, so all instances share them. Both are keyed by attribute id and hold
	 * the DynProp whose value the getters read.
	 */
	protected static Map paramterCategoriesMap = new HashMap();

	protected static Map isPricingMap = new HashMap();

	protected Map abpDataMapsMap = new HashMap();

	/**
	 * Stores each DataMap under the exact name used to find it, so getABPDataMap can be called
	 * with that same name. The map belongs to the instance; until this runs, every lookup falls
	 * through to DataMap.find.
	 */
	protected void fillabpDataMapsMap() {

		abpDataMapsMap.put("ChargeInfo_CRCustomerActivityInfo", DataMap
				.find("ChargeInfo_CRCustomerActivityInfo"));
		abpDataMapsMap.put("OrderAction_CRCustomerActivityInfo", DataMap
				.find("OrderAction_CRCustomerActivityInfo"));
		abpDataMapsMap.put("BillingMapping_CRCustomerActivityInfo", DataMap
				.find("BillingMapping_CRCustomerActivityInfo"));
		abpDataMapsMap.put("OrderAction_QHeaderInfo", DataMap
				.find("OrderAction_QHeaderInfo"));
		abpDataMapsMap.put("BillingInfo_QHeaderInfo", DataMap
				.find("BillingInfo_QHeaderInfo"));
		abpDataMapsMap.put("BillingInfo_QPHeaderInfo", DataMap
				.find("BillingInfo_QPHeaderInfo"));
		abpDataMapsMap.put("Subscriber_CROfferInfo", DataMap
				.find("Subscriber_CROfferInfo"));
		abpDataMapsMap.put("PricePlan_CROfferInfo", DataMap
				.find("PricePlan_CROfferInfo"));
		abpDataMapsMap.put("BillingMapping_CROfferInfo", DataMap
				.find("BillingMapping_CROfferInfo"));
		abpDataMapsMap.put("BillingMapping_CRCustomerActivitiesInfo", DataMap
				.find("BillingMapping_CRCustomerActivitiesInfo"));
		abpDataMapsMap.put("Customer_CRCustomerGlobalParamsInfo", DataMap
				.find("Customer_CRCustomerGlobalParamsInfo"));
		abpDataMapsMap.put("BillingMapping_CRCustomerGlobalParamsInfo",
				DataMap.find("BillingMapping_CRCustomerGlobalParamsInfo"));
		abpDataMapsMap.put("Subscriber_CRCustomerGlobalParamsInfo", DataMap
				.find("Subscriber_CRCustomerGlobalParamsInfo"));
		abpDataMapsMap.put("PricePlan_CROfferInfo_SubscriberGroup", DataMap
				.find("PricePlan_CROfferInfo_SubscriberGroup"));
		abpDataMapsMap.put("BillingInfo_QHeaderInfo_SubscriberGroup", DataMap
				.find("BillingInfo_QHeaderInfo_SubscriberGroup"));
		abpDataMapsMap.put("Subscriber_CROfferInfo_Payer", DataMap
				.find("Subscriber_CROfferInfo_Payer"));
		abpDataMapsMap.put("BillingMapping_QOfferInfo", DataMap
				.find("BillingMapping_QOfferInfo"));
		abpDataMapsMap.put("PricePlan_QOfferInfo", DataMap
				.find("PricePlan_QOfferInfo"));
		abpDataMapsMap.put("BillingMapping_QCustomerActivitiesInfo", DataMap
				.find("BillingMapping_QCustomerActivitiesInfo"));
		abpDataMapsMap.put("BillingMapping_QCustomerActivityInfo", DataMap
				.find("BillingMapping_QCustomerActivityInfo"));
		abpDataMapsMap.put("ChargeInfo_QCustomerActivityInfo", DataMap
				.find("ChargeInfo_QCustomerActivityInfo"));
		abpDataMapsMap.put("OrderAction_QCustomerActivityInfo", DataMap
				.find("OrderAction_QCustomerActivityInfo"));
		abpDataMapsMap.put("Customer_QCustomerGlobalParamsInfo", DataMap
				.find("Customer_QCustomerGlobalParamsInfo"));
		abpDataMapsMap.put("BillingMapping_QCustomerGlobalParamsInfo", DataMap
				.find("BillingMapping_QCustomerGlobalParamsInfo"));
		abpDataMapsMap.put("Deposit_QCustomerActivityInfo",DataMap
				.find("Deposit_QCustomerActivityInfo"));
		
		
			abpDataMapsMap.put("ChargeInfo_QCETInfo",DataMap
					.find("ChargeInfo_QCETInfo"));
			abpDataMapsMap.put("ChargeInfo_QExternalRecordInfo",DataMap
					.find("ChargeInfo_QExternalRecordInfo"));
			
			
			abpDataMapsMap.put("PricePlan_QCustomerOfferInfo",DataMap
					.find("PricePlan_QCustomerOfferInfo"));
			
			abpDataMapsMap.put("Deposit_QCETInfo",DataMap
					.find("Deposit_QCETInfo"));
			
			
			
			abpDataMapsMap.put("ChargeInfo_QPCETInfo",DataMap
					.find("ChargeInfo_QPCETInfo"));
			
			
			abpDataMapsMap.put("Deposit_QPCETInfo",DataMap
					.find("Deposit_QPCETInfo"));
		

			abpDataMapsMap.put("TaxInfo_QTaxItemInfo", DataMap
					.find("TaxInfo_QTaxItemInfo"));
			abpDataMapsMap.put("DiscountInfo_QPDiscountItemInfo", DataMap
					.find("DiscountInfo_QPDiscountItemInfo"));

			abpDataMapsMap.put("ChargeInfo_QPExternalRecordInfo", DataMap
					.find("ChargeInfo_QPExternalRecordInfo"));
			
			
			abpDataMapsMap.put("PricePlan_QPCustomerOfferInfo",DataMap
					.find("PricePlan_QPCustomerOfferInfo"));
			
	

		abpDataMapsMap.put("QPUndiscountedPlanInfo_DescriptiveDiscount",
				DataMap.find("QPUndiscountedPlanInfo_DescriptiveDiscount"));
		abpDataMapsMap.put("PricePlan_LogicalResourceInfo", DataMap
				.find("PricePlan_LogicalResourceInfo"));
		abpDataMapsMap.put("Attribute_LogicalResourceInfo", DataMap
				.find("Attribute_LogicalResourceInfo"));
		abpDataMapsMap.put("AttributeMultipleVal_LogicalResourceInfo", DataMap
				.find("AttributeMultipleVal_LogicalResourceInfo"));
		abpDataMapsMap.put("PricePlan_PhysicalResourceInfo", DataMap
				.find("PricePlan_PhysicalResourceInfo"));
		abpDataMapsMap.put("Attribute_PhysicalResourceInfo", DataMap
				.find("Attribute_PhysicalResourceInfo"));
		abpDataMapsMap.put("AttributeMultipleVal_PhysicalResourceInfo",
				DataMap.find("AttributeMultipleVal_PhysicalResourceInfo"));
		abpDataMapsMap.put("PricePlan_ParameterInfo", DataMap
				.find("PricePlan_ParameterInfo"));
		abpDataMapsMap.put("Attribute_ParameterInfo", DataMap
				.find("Attribute_ParameterInfo"));
		abpDataMapsMap.put("AttributeMultipleVal_ParameterInfo", DataMap
				.find("AttributeMultipleVal_ParameterInfo"));
		abpDataMapsMap.put("AttributeMultipleVal_ComplexAttributeInfo",
				DataMap.find("AttributeMultipleVal_ComplexAttributeInfo"));
		abpDataMapsMap.put("Attribute_ComplexAttributeInfo", DataMap
				.find("Attribute_ComplexAttributeInfo"));
		abpDataMapsMap.put("PricePlan_ChargeDistributionDetailsInfo", DataMap
				.find("PricePlan_ChargeDistributionDetailsInfo"));
		abpDataMapsMap.put(
				"PricePlan_ChargeDistributionDetailsInfo_PreviousIdNotNull",
				DataMap
						.find("PricePlan_ChargeDistributionDetailsInfo_PreviousIdNotNull"));
		abpDataMapsMap.put("PricePlan_ResourceInfo", DataMap
				.find("PricePlan_ResourceInfo"));
		abpDataMapsMap.put("Attribute_ResourceInfo", DataMap
				.find("Attribute_ResourceInfo"));
		abpDataMapsMap.put("PricePlan_SrvAgrInfo", DataMap
				.find("PricePlan_SrvAgrInfo"));
		abpDataMapsMap.put("OrderAction_ActivityInfo", DataMap
				.find("OrderAction_ActivityInfo"));
		abpDataMapsMap.put("OrderAction_QOfferInfo", DataMap
				.find("OrderAction_QOfferInfo"));
		abpDataMapsMap.put("OrderAction_CROfferInfo", DataMap
				.find("OrderAction_CROfferInfo"));
		abpDataMapsMap.put("BillingInfo_ActivityDateInfo", DataMap
				.find("BillingInfo_ActivityDateInfo"));
		abpDataMapsMap.put("Customer_CustomerIdInfo", DataMap
				.find("Customer_CustomerIdInfo"));
		abpDataMapsMap.put("Address_AddressInfo", DataMap
				.find("Address_AddressInfo"));
		abpDataMapsMap.put("Subscriber_SubscriberIdInfo", DataMap
				.find("Subscriber_SubscriberIdInfo"));
		abpDataMapsMap.put("Payer_PayChannelIdInfo", DataMap
				.find("Payer_PayChannelIdInfo"));
		abpDataMapsMap.put("PricePlan_EventDistributionDetailsInfo", DataMap
				.find("PricePlan_EventDistributionDetailsInfo"));
		abpDataMapsMap.put("EventGroup_EventDistributionDetailsInfo", DataMap
				.find("EventGroup_EventDistributionDetailsInfo"));
		abpDataMapsMap.put("Contact_NameInfo", DataMap
				.find("Contact_NameInfo"));
		abpDataMapsMap.put("Address_AddressInfo_embedded", DataMap
				.find("Address_AddressInfo_embedded"));
		abpDataMapsMap.put("SubscriptionNameAdditionalInfo_NameInfo", DataMap
				.find("SubscriptionNameAdditionalInfo_NameInfo"));
		abpDataMapsMap.put("OrderAction_SrvAgrInfo", DataMap
				.find("OrderAction_SrvAgrInfo"));
		abpDataMapsMap.put("Customer_UnitIdInfo", 
				DataMap.find("Customer_UnitIdInfo"));
		abpDataMapsMap.put("_Interface_HLFServicesCreateSubscriberInputInfo",
				DataMap
						.find("_Interface_HLFServicesCreateSubscriberInputInfo"));
		abpDataMapsMap.put("_Interface_HLFServicesUpdateSubscriberInputInfo",
				DataMap
						.find("_Interface_HLFServicesUpdateSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"_Interface_HLFServicesUpdateSubscriberInputInfo_For_CSG",
						DataMap
								.find("_Interface_HLFServicesUpdateSubscriberInputInfo_For_CSG"));
		abpDataMapsMap.put("_Interface_HLFServicesRenewSubscriberInputInfo",
				DataMap
						.find("_Interface_HLFServicesRenewSubscriberInputInfo"));
		abpDataMapsMap.put("_Interface_HLFServicesCancelSubscriberInputInfo",
				DataMap
						.find("_Interface_HLFServicesCancelSubscriberInputInfo"));
		abpDataMapsMap.put("_Interface_HLFServicesMoveSubscriberInputInfo",
				DataMap.find("_Interface_HLFServicesMoveSubscriberInputInfo"));
		abpDataMapsMap.put("_Interface_HLFServicesSuspendSubscriberInputInfo",
				DataMap
						.find("_Interface_HLFServicesSuspendSubscriberInputInfo"));
		abpDataMapsMap.put("_Interface_HLFServicesRestoreSubscriberInputInfo",
				DataMap
						.find("_Interface_HLFServicesRestoreSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"_Interface_HLFServicesUpdateAgreementOnUnitInputInfo",
						DataMap
								.find("_Interface_HLFServicesUpdateAgreementOnUnitInputInfo"));
		abpDataMapsMap.put("Customer_CABPAgreementOnUnitInfo", DataMap
				.find("Customer_CABPAgreementOnUnitInfo"));
		abpDataMapsMap
				.put(
						"UpdateSubscriberRequest_HLFServicesUpdateSubscriberInputInfo",
						DataMap
								.find("UpdateSubscriberRequest_HLFServicesUpdateSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"CeaseSubscriberRequest_SubscriberServicesCancelSubscriberInputInfo",
						DataMap
								.find("CeaseSubscriberRequest_SubscriberServicesCancelSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"CreateSubscriberRequest_SubscriberServicesCreateNewActivateSubscriberInputInfo",
						DataMap
								.find("CreateSubscriberRequest_SubscriberServicesCreateNewActivateSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"ReestablishSubscriberRequest_SubscriberServicesRenewCancelledSubscriberInputInfo",
						DataMap
								.find("ReestablishSubscriberRequest_SubscriberServicesRenewCancelledSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"ReceiveSubscriberOwnershipRequest_SubscriberServicesMoveSubscriberInputInfo",
						DataMap
								.find("ReceiveSubscriberOwnershipRequest_SubscriberServicesMoveSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"SuspendSubscriberRequest_SubscriberServicesSuspendSubscriberInput",
						DataMap
								.find("SuspendSubscriberRequest_SubscriberServicesSuspendSubscriberInput"));
		abpDataMapsMap
				.put(
						"ResumeSubscriberRequest_HLFServicesRestoreSubscriberInputInfo",
						DataMap
								.find("ResumeSubscriberRequest_HLFServicesRestoreSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"ResumeSubscriberRequest_HLFServicesUpdateSubscriberInputInfo",
						DataMap
								.find("ResumeSubscriberRequest_HLFServicesUpdateSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"ResumeSubscriberRequest_SubscriberServicesRestoreSubscriberInputInfo",
						DataMap
								.find("ResumeSubscriberRequest_SubscriberServicesRestoreSubscriberInputInfo"));
		abpDataMapsMap
				.put(
						"NotifySubscriberGroupRequest_AgreementServicesUpdateAgreementOnUnitInputInfo",
						DataMap
								.find("NotifySubscriberGroupRequest_AgreementServicesUpdateAgreementOnUnitInputInfo"));
		abpDataMapsMap.put("CABPDistributionInfo_Subscriber", DataMap
				.find("CABPDistributionInfo_Subscriber"));
		abpDataMapsMap.put("CABPDistributionInfo_SubscriberDistributionInfo",
				DataMap.find("CABPDistributionInfo_SubscriberDistributionInfo"));
		abpDataMapsMap.put("CABPChargeDistributionDetailsInfo_PricePlan",
				DataMap.find("CABPChargeDistributionDetailsInfo_PricePlan"));
		abpDataMapsMap.put("CABPEventDistributionDetailsInfo_PricePlan",
				DataMap.find("CABPEventDistributionDetailsInfo_PricePlan"));
		abpDataMapsMap.put("CABPPayChannelDetailsInfo_PayerInfo", DataMap
				.find("CABPPayChannelDetailsInfo_PayerInfo"));
		abpDataMapsMap
				.put(
						"CABPAgreementDistributionInfo_CustomerDistributionInfo",
						DataMap
								.find("CABPAgreementDistributionInfo_CustomerDistributionInfo"));

	}

	/**
	 * Loads every TBDYNAMIC_BILL_PROP row with the given PROPERTY_NAME as DynProp entities. It
	 * never throws: errors appear as messages on the session stack, together with an empty or
	 * partial list.
	 */
	protected static List getProperties(String propertyName) {
		try {
			// The typed list accepts only DynProp elements.
			List outSet = new TypedList(DynProp.class);

			String sqlStr = "select ELEMENT_ID,ELEMENT_TYPE,PROPERTY_NAME,VALUE from TBDYNAMIC_BILL_PROP "
					+ "where PROPERTY_NAME = ?";

			java.sql.PreparedStatement stmt = null;
			java.sql.Connection conn = null;
			java.sql.ResultSet rs = null;
			DynProp tempDynProp = null;

			// A null name returns the shared immutable empty list without opening a connection.
			if (propertyName == null) {

				return Collections.EMPTY_LIST;
			}

			try {

				conn = DbUtil.getConnection();
				stmt = conn.prepareStatement(sqlStr);
				stmt.setString(1, propertyName);
				rs = stmt.executeQuery();

				while (rs.next()) {
					tempDynProp = getDynProp(rs);

					// One row that cannot become a DynProp discards every row already collected.
					// The result is then an immutable empty list, so callers must not add to it.
					if ( tempDynProp==null )
					{		
						outSet.clear();
						outSet = Collections.EMPTY_LIST;
						break;					
					}
					outSet.add(tempDynProp);
				}
			} catch (Exception b) {
				// Query errors are only logged. The rows gathered before the failure are still
				// returned, as a partial list.
				log.info("DataBase Error");
			} finally {
				// A close failure is held until the connection has been handed back, so the
				// connection is released even when closing the statement or result set fails.
				Exception jClose = null;
				try {
					if (stmt != null) {
						stmt.close();
					}
					if (rs != null) {
						rs.close();
					}
				} catch (Exception c) {
					jClose = c;
				}
				if (conn != null) {
					// The connection goes through the app server cleanup before it is closed.
					AppServerInfoFactory.get().cleanupConnection(conn);
					conn.close();
				}
				if (jClose != null) {
					// The outer handler catches this exception and turns it into message 3009 and
					// an empty list, so rows already read are dropped.
					throw new AssertionException(
							"Unable to close JDBC Statement");
				}
			}

			return outSet;
		} catch (Exception e) {
			// Any failure outside the inner query block ends here, including a failing
			// conn.close(). Message 3009 is pushed and an empty list is returned instead of
			// throwing.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}

	}
	
	// Returns the cached DynProp for the current row, creating it in memory when missing
	protected static DynProp getDynProp(ResultSet rs) {
		
		try {		
			
			DynProp tempDynProp = null; 
			// A SQLException while reading the row returns null without pushing a message. Other
			// exceptions push message 3009 instead.
			try { 
				// The check for an existing DynProp and its creation run under one class-wide
				// lock. Two threads reading rows with the same key therefore cannot both create an
				// entity of that name.
				synchronized (getAllpropertiesLock) { 
					String elementId = rs.getString(1);
					String elementType = rs.getString(2);
					String propertyName = rs.getString(3);
					// The key joins element id, element type and property name with underscores.
					// For example, id 101, type X and property "Is pricing" give "101_X_Is
					// pricing".
					String Name = elementId + "_" + elementType + "_" + propertyName;
					tempDynProp = (DynProp) Uti.isMem(DynProp.class, Name);
					// An entity already in memory is returned as it is. A row whose VALUE differs
					// from the cached entity does not update it.
					if (tempDynProp == null) {
						IlEntityHolder tempDispH = new IlEntityHolder(tempDynProp);
						// create new DynProp in memory
						ErrorCode retStatus = Factory.createEntity(DynProp.class, Name, tempDispH);
						tempDynProp = (DynProp) tempDispH.value;
						// If creation fails, message 760 is pushed and null is returned.
						// getProperties treats that null as a reason to discard its whole result.
						if (retStatus != ErrorCode.successCN) {
							IlSession.getSession().getMESSAGE_STACKVal().push(760,
									new TypedList(String.class), null, null, null, null, 0);
							return null;
						}

						tempDynProp.setElementIdVal(elementId);
						tempDynProp.setElementTypeVal(elementType);
						tempDynProp.setPropertyNameVal(rs.getString(3));
						tempDynProp.setValueVal(rs.getString(4));
					}
				} 
			} catch (SQLException s)
			{ return null;
			}
			
			return tempDynProp;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	
	/**
	 * Returns the value of the DynProp stored for the attribute id. Returns null when nothing is
	 * stored or on error, with message 3009 pushed in the error case.
	 */
	public String getattributeCategory(String attributeID) {

		try {
			DynProp dynProp = (DynProp) paramterCategoriesMap.get(attributeID);

			if (dynProp == null) {
				return null;
			} else {
				return dynProp.getValueVal();
			}

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public boolean getIsPricing(String attributeID) {
		try {
			DynProp dynProp = (DynProp) isPricingMap.get(attributeID);

			if (dynProp == null) {
				return false;
			} else {
				String value = dynProp.getValueVal();

				// Only an exact, case-sensitive "Y" counts as pricing. "y", "Yes", a null value
				// and a missing entry all give false.
				if (value != null && value.equals("Y")) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Returns the cached DataMap for the name, or looks it up directly when the name is absent or
	 * cached as null. The direct result is not stored, so an uncached name is looked up again on
	 * every call. On error this pushes message 3009 and returns null.
	 */
	public DataMap getABPDataMap(String dataMapName) {

		try {
			DataMap dm = (DataMap) abpDataMapsMap.get(dataMapName);

			if (dm == null) {
				dm = DataMap.find(dataMapName);
			}
			return dm;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	// get & set methods for the static parameters

	public static boolean getsendCurrentDate() {
		return ABPServices.sendCurrentDate;
	}

	public static void setsendCurrentDate(boolean val) {
		ABPServices.sendCurrentDate = val;
	}

	public static String getdefaultReasonCode() {
		return ABPServices.defaultReasonCode;
	}

	public static void setdefaultReasonCode(String val) {
		ABPServices.defaultReasonCode = val;
	}

	public static String getcancelActivityCode() {
		return ABPServices.cancelActivityCode;
	}

	public static void setcancelActivityCode(String val) {
		ABPServices.cancelActivityCode = val;
	}

	public static String getparameterCategory() {
		return ABPServices.parameterCategory;
	}

	public static void setparameterCategory(String val) {
		ABPServices.parameterCategory = val;
	}

	public static String getisPricing() {
		return ABPServices.isPricing;
	}

	public static void setisPricing(String val) {
		ABPServices.isPricing = val;
	}

	public static String getoverrideAmount() {
		return ABPServices.overrideAmount;
	}

	public static void setoverrideAmount(String val) {
		ABPServices.overrideAmount = val;
	}

	public static String getoverrideAmountType() {
		return ABPServices.overrideAmountType;
	}

	public static void setoverrideAmountType(String val) {
		ABPServices.overrideAmountType = val;
	}

	public static String getoverrideReason() {
		return ABPServices.overrideReason;
	}
}
