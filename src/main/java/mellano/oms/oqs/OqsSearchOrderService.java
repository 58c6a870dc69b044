package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.util.Date;

/**
 * Persistent search row holding order, order action and assigned product fields together on one
 * row.
 */
public abstract class OqsSearchOrderService extends IlEntity implements Persistent,

	NonTransactional {

	/**
	 * ObjName is the primary key attribute; create and find take its value.
	 */
	public static final String atch$OqsSearchOrderService$PrimaryKey = "ObjName";
	
	 // Status of the row
	 public abstract String getStatus();

	 public abstract void setStatus(String status);
	 
	 // Indicates whether the row is active
	 public abstract boolean getActive();

	 public abstract void setActive(boolean active);
	 
	 // Customer Profile header of the Customer Subscription Profile
	// of the Assigned Product
	 public abstract String getAPCustomerProfileHeader();

	 public abstract void setAPCustomerProfileHeader(String
	 
	 APCustomerProfileHeader);
	 
	 // Value representing an external id of the Assigned Product
	 public abstract String getAPExternalID();

	 public abstract void setAPExternalID(String APExternalID);
	 
	 // Value representing the Assigned Product ID of the Assigned Product
	 public abstract String getAPID();

	 public abstract void setAPID(String APID);
	 
	 // Value representing the Assigned Product name
	 public abstract String getAPName();

	 public abstract void setAPName(String APName);
	 
	 // Value representing the service ID of the Assigned Product
	 public abstract String getAPServiceID();

	 public abstract void setAPServiceID(String APServiceID);
	 
	 // Subscription header of the Assigned Product
	 public abstract String getAPSubscriptionHeader();

	 public abstract void setAPSubscriptionHeader(

	 String APSubscriptionHeader);
	 
	 // Value represents the version ID of the Assigned Product
	 public abstract String getAPVersionID();

	 public abstract void setAPVersionID(String APVersionID);
	 
	 // Value representing name of the catalog offer
	 public abstract String getCatalogOfferName();

	 public abstract void setCatalogOfferName(String catalogOfferName);
	 
	 // Value representing the Catalog Product ID
	 public abstract String getCatalogProductID();

	 public abstract void setCatalogProductID(String catalogProductID);
	 
	 // Value representing the Catalog Product Master ID
	 public abstract String getCatalogProductMasterID();

	 public abstract void setCatalogProductMasterID(

	 String catalogProductMasterID);
	 
	 // Value representing Catalog Product Version ID
	 public abstract String getCatalogProductVersionID();

	 public abstract void setCatalogProductVersionID(String catalogProductVersionID);
	 
	 // Value representing the Customer Order Action Id
	 public abstract String getCustomerOrderActionID();

	 public abstract void setCustomerOrderActionID(String customerOrderActionID);
	 
	 // Value representing the Customer Order Id
	 public abstract String getCustomerOrderID();

	 public abstract void setCustomerOrderID(String CustomerOrderID);
	 
	// Customer Profile header of the Customer Subscription Profile
	public abstract String getCustomerProfileHeader();

	public abstract void setCustomerProfileHeader(

	String customerProfileHeader);
	
	 // Date representing Effective since date
	 public abstract Date getEffectiveSinceDate();

	 public abstract void setEffectiveSinceDate(Date effectiveSinceDate);
	 
	// Effective until date
	public abstract String getEffectiveUntilDate();

	public abstract void setEffectiveUntilDate(

	String EffectiveUntilDate);
	
	// Value representing an external id of the Order Action
	 public abstract String getExternalOrderActionID();

	 public abstract void setExternalOrderActionID(

	 String ExternalOrderActionID);
	 
	 // Value representing an external id of the Order
	 public abstract String getExternalOrderID();

	 public abstract void setExternalOrderID(String ExternalOrderID);
	 
	 // Date representing Initial Provisioning date
	 public abstract Date getInitialProvissioningDate();

	 public abstract void setInitialProvissioningDate(

	 Date initialProvissioningDate);
	 
	// Value representing the Application date of the Order Action
	public abstract Date getOAApplicationDate();

	public abstract void setOAApplicationDate(Date OAApplicationDate);
	
	// Value representing the creator of the orderAction
	public abstract String getOACreator();

	public abstract void setOACreator(String OACreator);
	
	// Value representing the Due date of the Order Action
	public abstract Date getOADueDate();

	public abstract void setOADueDate(Date OADueDate);
	
	// Value representing the Parent Relation of the Order Action
	public abstract String getOAParentRelation();

	public abstract void setOAParentRelation(String OAParentRelation);

	// Value representing the Process id of the Order Action
	public abstract String getOAProcessID();

	public abstract void setOAProcessID(String OAProcessID);
	
	// Value representing the Reference Number of the Order Action
	public abstract String getOAReferenceNumber();

	public abstract void setOAReferenceNumber(String OAReferenceNumber);
	
	// Value representing the Sales Channel of the Order Action
	public abstract String getOASalesChannel();

	public abstract void setOASalesChannel(String OASalesChannel);
	
	// Value representing the Service Required Date of the Order Action
	public abstract Date getOAServiceRequiredDate();

	public abstract void setOAServiceRequiredDate(Date

	OAServiceRequiredDate);
	
	// Value representing Subscription Group Id of the Order Action
	public abstract String getOASubscriptionGroupID();

	public abstract void setOASubscriptionGroupID(String OASubscriptionGroupID);

	// Value representing the Unit Id of the Order Action
	public abstract String getOAUnitId();

	public abstract void setOAUnitId(String OAUnitId);
	
	// Value representing the type of the OrderAction
	public abstract String getOrderActionType();

	public abstract void setOrderActionType(String orderActionType);
	
	// Status of the OrderAction
	public abstract String getOrderActionStatus();

	public abstract void setOrderActionStatus(String OrderActionStatus);
	
	// Application date of the Order
	public abstract Date getOrderApplicationDate();

	public abstract void setOrderApplicationDate(Date orderApplicationDate);

	// Description of the Order
	
	public abstract String getOrderDescription();

	public abstract void setOrderDescription(String orderDescription);
	
	// Expiry date of the Order
	public abstract Date getOrderExpiryDate();

	public abstract void setOrderExpiryDate(Date orderExpiryDate);
	
	// Mode of the Order
	public abstract String getOrderMode();

	public abstract void setOrderMode(String orderMode);
	
	// Reference number of the Order
	public abstract String getOrderReferenceNumber();

	public abstract void setOrderReferenceNumber(String orderReferenceNumber);
	
	// SalesChannel of the Order
	public abstract String getOrderSalesChannel();

	public abstract void setOrderSalesChannel(String orderSalesChannel);
	
	// Service required date of the Order
	public abstract Date getOrderServiceRequiredDate();

	public abstract void setOrderServiceRequiredDate(

	Date ServiceRequiredDate);
	
	// Status of the Order
	public abstract String getOrderStatus();

	public abstract void setOrderStatus(String orderStatus);
	
	 // Value representing the Unit ID of the Order
	 public abstract String getOrderUnitId();

	 /**
	  * Only this setter declares ReadOnlyAttributeException; callers setting the order unit ID
	  * must handle it.
	  */
	 public abstract void setOrderUnitId(String OrderUnitId) throws ReadOnlyAttributeException;
	 
	// Value representing the code of the product
	public abstract String getProductCode();

	public abstract void setProductCode(String productCode);
	
	// State of the product
	public abstract String getProductState();

	public abstract void setProductState(String productState);
	
	// Status of the product
	public abstract String getProductStatus();

	public abstract void setProductStatus( String productStatus);
	
	 // Additional status of the product
	 public abstract String getProductSubStatus();

	 public abstract void setProductSubStatus(String productSubStatus);
	 
	// Value representing the type of the product
	public abstract String getProductType();

	public abstract void setProductType(String productType);
	
	// Value representing the current Site Id
	public abstract String getSiteID();

	public abstract void setSiteID( String SiteID);
	
	// Main indicator of the product
	public abstract String getMainInd();

	public abstract void setMainInd( String MainInd);
	
	//Get and Set Subscription Group ID
	 public abstract String getSubscriptionGroupID();
	 
	 public abstract void setSubscriptionGroupID( String SubscriptionGroupID);
	 
	//Get and Set Reason
	 public abstract String getReason();
	 
	 public abstract void setReason( String Reason);
	 
	//Get and Set Reason Text
	 public abstract void setReasonText( String ReasonText);
	 
	 public abstract String getReasonText();


	/**
	 * DataManagerException propagates unchanged, and the result is cast to this class.
	 */
	public static OqsSearchOrderService create( String key ) throws DataManagerException {
		return (OqsSearchOrderService) DataManagerFactory.get().create( OqsSearchOrderService.class, key);
	}

	/**
	 * No checked exception is declared; the row is looked up by its ObjName key.
	 */
	public static OqsSearchOrderService find( String key) {
		return (OqsSearchOrderService) DataManagerFactory.get().findByPrimaryKey( OqsSearchOrderService.class, key);
	}
}
