/*
 * Declares a persistent, non-transactional search row that joins order, order-action and
 * assigned-product fields in one object, built on IlEntity and keyed by ObjName. Persistent
 * attributes are abstract accessor pairs that the concrete object returned by create or find must
 * implement. Four decode strings sit alongside them as ordinary fields of the object. They are
 * filled only through their own setters, so they start as null on every instance.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.util.Date;

public abstract class OqsSearchOrderExt extends IlEntity implements NonTransactional, Persistent {

	public abstract String getOrderUnitId();
	
	public abstract void setOrderUnitId(String OrderUnitId);
	
	public abstract String getCustomerProfileID();
	
	public abstract void setCustomerProfileID(String CustomerProfileID);
	
	public abstract String getOrderID();
	
	public abstract void setOrderID(String OrderID);
	
	public abstract Date getOrderApplicationDate();
	
	public abstract void setOrderApplicationDate(Date OrderApplicationDate);
	
	public abstract Date getOrderExpiryDate();
	
	public abstract void setOrderExpiryDate(Date OrderExpiryDate);
	
	public abstract String getOrderStatusCode();
	
	public abstract void setOrderStatusCode(String OrderStatusCode);
	
	public abstract String getOrderSalesChannelCode();
	
	public abstract void setOrderSalesChannelCode(String OrderSalesChannelCode);
	
	public abstract String getExternalOrderID();
	
	public abstract void setExternalOrderID(String ExternalOrderID);
	
	public abstract String getCustomerOrderID();
	
	public abstract void setCustomerOrderID(String CustomerOrderID);
	
	public abstract String getOAUnitId();
	
	/**
	 * The OAUnitId setter is the only one in this class that declares ReadOnlyAttributeException,
	 * so writing it can be refused, while setOrderUnitId declares nothing.
	 */
	public abstract void setOAUnitId(String OAUnitId) throws ReadOnlyAttributeException;
	
	public abstract String getOrderActionID();
	
	public abstract void setOrderActionID(String ActionID);
	
	public abstract String getOrderActionTypeCode();
	
	public abstract void setOrderActionTypeCode(String OrderActionTypeCode);
	
	public abstract String getOrderActionStatusCode();
	
	public abstract void setOrderActionStatusCode(String OrderActionStatusCode);
	
	public abstract Date getOrderActionApplicationDate();
	
	public abstract void setOrderActionApplicationDate(Date OrderActionApplicationDate);
	
	public abstract Date getOrderActionDueDate();
	
	public abstract void setOrderActionDueDate(Date OrderActionDueDate);
	
	public abstract Date getOrderActionServiceRequiredDate();
	
	public abstract void setOrderActionServiceRequiredDate(Date OrderActionServiceRequiredDate);
	
	public abstract String getExternalOrderActionID();
	
	public abstract void setExternalOrderActionID(String ExternalOrderActionID);
	
	public abstract String getCustomerOrderActionID();
	
	public abstract void setCustomerOrderActionID(String CustomerOrderActionID);
	
	public abstract String getAssignedProductSubscriptionGroupID();
	
	public abstract void setAssignedProductSubscriptionGroupID(String AssignedProductSubscriptionGroupID);
	
	public abstract String getAssignedProductID();
	
	public abstract void setAssignedProductID(String AssignedProductID);
	
	public abstract String getAssignedProductVersion();
	
	public abstract void setAssignedProductVersion(String AssignedProductVersion);
	
	public abstract String getCurrentSituation();
	
	public abstract void setCurrentSituation(String CurrentSituation);
	
	public abstract String getAssignedProductServiceID();
	
	public abstract void setAssignedProductServiceID(String AssignedProductServiceID);
	
	public abstract String getAssignedProductInstallationAddressID();
	
	public abstract void setAssignedProductInstallationAddressID(String AssignedProductInstallationAddressID);
	
	public abstract String getAssignedProductType();
	
	public abstract void setAssignedProductType(String AssignedProductType);
	
	public abstract String getAssignedProductCatalogProductName();
	
	public abstract void setAssignedProductCatalogProductName(String AssignedProductCatalogProductName);
	
	public abstract String getAssignedProductCatalogOfferName();
	
	public abstract void setAssignedProductCatalogOfferName(String AssignedProductCatalogOfferName);

	public abstract String getReasonText();
	
	public abstract void setReasonText(String ReasonText);

	public abstract String getReason();
	
	public abstract void setReason(String Reason);
	
	/**
	 * Primitive int, so this key has no null state; unlike the String and Date attributes, its
	 * absence cannot be signalled by null.
	 */
	public abstract int getApPartitionKey();
	
	public abstract void setApPartitionKey(int apParitionKey);
	
	


	/**
	 * Creates a new record under the key through the shared data manager. Failures surface as
	 * DataManagerException, and a result of the wrong class surfaces as ClassCastException from
	 * the cast.
	 */
	public static OqsSearchOrderExt create(String key) throws DataManagerException {

	return (OqsSearchOrderExt) DataManagerFactory.get().create(

	OqsSearchOrderExt.class, key);

	}

	/**
	 * Finds an existing record by key without declaring a checked exception; a null result
	 * survives the cast, so callers must test for it.
	 */
	public static OqsSearchOrderExt find(String key) {

	return (OqsSearchOrderExt) DataManagerFactory.get().findByPrimaryKey(

	OqsSearchOrderExt.class, key);

	}

	//Decoded display values, kept in memory only
	 private String orderStatusDecode;
	 
	 private String orderSalesChannelDecode;
	 
	 private String orderActionTypeDecode;
	 
	 private String orderActionStatusDecode;
	 
	
	 /**
	  * Returns only what setOrderStatusDecode last stored on this same object. Nothing here
	  * derives it from getOrderStatusCode, so it stays null until some caller fills it.
	  */
	 public String getOrderStatusDecode() {
	 
	 return orderStatusDecode;
	 
	 }
	 
	 
	 public void setOrderStatusDecode(String orderStatusDecode) {
	 
	 this.orderStatusDecode = orderStatusDecode;
	 
	 }
	 
	 public String getOrderSalesChannelDecode() {
	 
	 return orderSalesChannelDecode;
	 
	 }
	 
	 
	 public void setOrderSalesChannelDecode(String orderSalesChannelDecode
	 
	 ) {
	 
	 this.orderSalesChannelDecode = orderSalesChannelDecode;
	 
	 }
	 
	 /**
	  * Held apart from getOrderActionTypeCode, so changing the code attribute leaves this text
	  * untouched; a caller that updates one must update the other to keep them in step.
	  */
	 public String getOrderActionTypeDecode() {
	 
	 return orderActionTypeDecode;
	 
	 }
	 
	 public void setOrderActionTypeDecode(String orderActionTypeDecode) {
	 
	 this.orderActionTypeDecode = orderActionTypeDecode;
	 
	 }
	 
	 public String getOrderActionStatusDecode() {
	 
	 return orderActionStatusDecode;
	 
	 }
	 
	 public void setOrderActionStatusDecode(String orderActionStatusDecode) {
	 
	 this.orderActionStatusDecode = orderActionStatusDecode;
	 
	 }
	
	/**
	 * Declared after the members but, as a static constant, it is available as soon as the class
	 * is loaded; it names ObjName as the primary-key attribute.
	 */
	public static final String atch$OqsSearchOrderExt$PrimaryKey = "ObjName";


}
