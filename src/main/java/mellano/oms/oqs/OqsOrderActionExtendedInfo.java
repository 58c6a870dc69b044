package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

import java.util.Date;
import java.util.Map;

/**
 * The component entity of the virtual entity
 */
 public abstract class OqsOrderActionExtendedInfo implements NonTransactional, Persistent {

  /**
   * The primary key property name for the entity
   */
  public static final String atch$OqsOrderActionExtendedInfo$PrimaryKey = "ObjName";

  /**
   * Gets attribute ObjName value
   * @return String
   */
  public abstract String getObjName();

  /**
   * Sets attribute ObjName value
   *
   * @param objName the value to set in the attribute
   */
  public abstract void setObjName(String objName ) throws ReadOnlyAttributeException;

  /**
   * Gets attribute OrderUnitId value
   * @return String
   */
  public abstract String getOrderUnitId();

  /**
   * Sets attribute OrderUnitId value
   *
   * @param orderUnitId the value to set in the attribute
   */
  public abstract void setOrderUnitId(String orderUnitId);

  /**
   * Gets attribute ReferenceNumber value
   * @return String
   */
  public abstract String getReferenceNumber();

  /**
   * Sets attribute ReferenceNumber value
   *
   * @param referenceNumber the value to set in the attribute
   */
  public abstract void setReferenceNumber(String referenceNumber);

  /**
   * Gets attribute OrderID value
   * @return String
   */
  public abstract String getOrderID();

  /**
   * Sets attribute OrderID value
   *
   * @param orderID the value to set in the attribute
   */
  public abstract void setOrderID(String orderID);

  /**
   * Gets attribute IsOAActive value
   * @return String
   */
  public abstract String getIsOAActive();

  /**
   * Sets attribute IsOAActive value
   *
   * @param isOAActive the value to set in the attribute
   */
  public abstract void setIsOAActive(String isOAActive);

  /**
   * Gets attribute ParentRelation value
   * @return String
   */
  public abstract String getParentRelation();

  /**
   * Sets attribute ParentRelation value
   *
   * @param parentRelation the value to set in the attribute
   */
  public abstract void setParentRelation(String parentRelation);

  /**
   * Gets attribute ParentOrderUnit value
   * @return String
   */
  public abstract String getParentOrderUnit();

  /**
   * Sets attribute ParentOrderUnit value
   *
   * @param parentOrderUnit the value to set in the attribute
   */
  public abstract void setParentOrderUnit(String parentOrderUnit);

  /**
   * Gets attribute ApplicationDate value
   * @return Date
   */
  public abstract Date getApplicationDate();

  /**
   * Sets attribute ApplicationDate value
   *
   * @param applicationDate the value to set in the attribute
   */
  public abstract void setApplicationDate(Date applicationDate);

  /**
   * Gets attribute CustOrderRef value
   * @return String
   */
  public abstract String getCustOrderRef();

  /**
   * Sets attribute CustOrderRef value
   *
   * @param custOrderRef the value to set in the attribute
   */
  public abstract void setCustOrderRef(String custOrderRef);

  /**
   * Gets attribute DueDate value
   * @return Date
   */
  public abstract Date getDueDate();

  /**
   * Sets attribute DueDate value
   *
   * @param dueDate the value to set in the attribute
   */
  public abstract void setDueDate(Date dueDate);

  /**
   * Gets attribute ExtRefNum value
   * @return String
   */
  public abstract String getExtRefNum();

  /**
   * Sets attribute ExtRefNum value
   *
   * @param extRefNum the value to set in the attribute
   */
  public abstract void setExtRefNum(String extRefNum);

  /**
   * Gets attribute Status value
   * @return String
   */
  public abstract String getStatus();

  /**
   * Sets attribute Status value
   *
   * @param status the value to set in the attribute
   */
  public abstract void setStatus(String status);

  /**
   * Gets attribute ActionType value
   * @return String
   */
  public abstract String getActionType();

  /**
   * Sets attribute ActionType value
   *
   * @param actionType the value to set in the attribute
   */
  public abstract void setActionType(String actionType);

  /**
   * Gets attribute CreatorID value
   * @return String
   */
  public abstract String getCreatorID();

  /**
   * Sets attribute CreatorID value
   *
   * @param creatorID the value to set in the attribute
   */
  public abstract void setCreatorID(String creatorID);

  /**
   * Gets attribute ReplacedOfferAPID value
   * @return String
   */
  public abstract String getReplacedOfferAPID();

  /**
   * Sets attribute ReplacedOfferAPID value
   *
   * @param replacedOfferAPID the value to set in the attribute
   */
  public abstract void setReplacedOfferAPID(String replacedOfferAPID);

  /**
   * Gets attribute SalesChannel value
   * @return String
   */
  public abstract String getSalesChannel();

  /**
   * Sets attribute SalesChannel value
   *
   * @param oaSalesChannel the value to set in the attribute
   */
  public abstract void setSalesChannel(String oaSalesChannel);

  /**
   * Gets attribute ServiceReqDate value
   * @return Date
   */
  public abstract Date getServiceReqDate();

  /**
   * Sets attribute ServiceReqDate value
   *
   * @param serviceReqDate the value to set in the attribute
   */
  public abstract void setServiceReqDate(Date serviceReqDate);

  /**
   * Gets attribute OACustomerID value
   * @return String
   */
  public abstract String getOACustomerID();

  /**
   * Sets attribute OACustomerID value
   *
   * @param oaCustomerID the value to set in the attribute
   */
  public abstract void setOACustomerID(String oaCustomerID);

  /**
   * Gets attribute OperationType value
   * @return String
   */
  public abstract String getOperationType();

  /**
   * Sets attribute OperationType value
   *
   * @param operationType the value to set in the attribute
   */
  public abstract void setOperationType(String operationType);

  /**
   * Gets attribute OperationReason value
   * @return String
   */
  public abstract String getOperationReason();

  /**
   * Sets attribute OperationReason value
   *
   * @param operationReason the value to set in the attribute
   */
  public abstract void setOperationReason(String operationReason);

  /**
   * Gets attribute CurrentSituation value
   * @return String
   */
  public abstract String getCurrentSituation();

  /**
   * Sets attribute CurrentSituation value
   *
   * @param currentSituation the value to set in the attribute
   */
  public abstract void setCurrentSituation(String currentSituation);

  /**
   * Gets attribute APID value
   * @return String
   */
  public abstract String getApID();

  /**
   * Sets attribute APID value
   *
   * @param apID the value to set in the attribute
   */
  public abstract void setApID(String apID);

  /**
   * Gets attribute APVersionID value
   * @return String
   */
  public abstract String getApVersionID();

  /**
   * Sets attribute APVersionID value
   *
   * @param apVersionID the value to set in the attribute
   */
  public abstract void setApVersionID(String apVersionID);

  /**
   * Gets attribute CompExternalID value
   * @return String
   */
  public abstract String getCompExternalID();

  /**
   * Sets attribute CompExternalID value
   *
   * @param compExternalID the value to set in the attribute
   */
  public abstract void setCompExternalID(String compExternalID);

  /**
   * Gets attribute ServiceID value
   * @return String
   */
  public abstract String getServiceID();

  /**
   * Sets attribute ServiceID value
   *
   * @param serviceID the value to set in the attribute
   */
  public abstract void setServiceID(String serviceID);

  /**
   * Gets attribute SubscriberID value
   * @return String
   */
  public abstract String getSubscriberID();

  /**
   * Sets attribute SubscriberID value
   *
   * @param subscriberID the value to set in the attribute
   */
  public abstract void setSubscriberID(String subscriberID);

  /**
   * Gets attribute ApCustomerID value
   * @return String
   */
  public abstract String getApCustomerID();

  /**
   * Sets attribute ApCustomerID value
   *
   * @param apCustomerID the value to set in the attribute
   */
  public abstract void setApCustomerID(String apCustomerID);

  /**
   * Gets attribute ServiceType value
   * @return String
   */
  public abstract String getServiceType();

  /**
   * Sets attribute ServiceType value
   *
   * @param serviceType the value to set in the attribute
   */
  public abstract void setServiceType(String serviceType);

  /**
   * Gets attribute ItemDefID value
   * @return String
   */
  public abstract String getItemDefID();

  /**
   * Sets attribute ItemDefID value
   *
   * @param itemDefID the value to set in the attribute
   */
  public abstract void setItemDefID(String itemDefID);

  /**
   * Gets attribute ItemDefVer value
   * @return String
   */
  public abstract String getItemDefVer();

  /**
   * Sets attribute ItemDefVer value
   *
   * @param itemDefVer the value to set in the attribute
   */
  public abstract void setItemDefVer(String itemDefVer);

  /**
   * Gets attribute APStatus value
   * @return String
   */
  public abstract String getApStatus();

  /**
   * Sets attribute APStatus value
   *
   * @param apStatus the value to set in the attribute
   */
  public abstract void setApStatus(String apStatus);

  /**
   * Gets attribute APSubStatus value
   * @return String
   */
  public abstract String getApSubStatus();

  /**
   * Sets attribute APSubStatus value
   *
   * @param apSubStatus the value to set in the attribute
   */
  public abstract void setApSubStatus(String apSubStatus);

  /**
   * Gets attribute State value
   * @return String
   */
  public abstract String getState();

  /**
   * Sets attribute State value
   *
   * @param state the value to set in the attribute
   */
  public abstract void setState(String state);



  /**
   * Gets attribute InstallAddressID value
   * @return String
   */
  public abstract String getInstallAddressID();

  /**
   * Sets attribute InstallAddressID value
   *
   * @param installAddressID the value to set in the attribute
   */
  public abstract void setInstallAddressID(String installAddressID);

  /**
   * Gets attribute SiteID value
   * @return String
   */
  public abstract String getSiteID();

  /**
   * Sets attribute SiteID value
   *
   * @param siteID the value to set in the attribute
   */
  public abstract void setSiteID(String siteID);

  /**
   * Gets attribute StartDate value
   * @return Date
   */
  public abstract Date getStartDate();

  /**
   * Sets attribute StartDate value
   *
   * @param startDate the value to set in the attribute
   */
  public abstract void setStartDate(Date startDate);

  /**
   * Gets attribute EndDate value
   * @return Date
   */
  public abstract Date getEndDate();

  /**
   * Sets attribute EndDate value
   *
   * @param endDate the value to set in the attribute
   */
  public abstract void setEndDate(Date endDate);

  /**
   * Gets attribute ProductDefID value
   * @return String
   */
  public abstract String getProductDefID();

  /**
   * Sets attribute ProductDefID value
   *
   * @param productDefID the value to set in the attribute
   */
  public abstract void setProductDefID(String productDefID);

  /**
   * Gets attribute ProductDefVer value
   * @return String
   */
  public abstract String getProductDefVer();

  /**
   * Sets attribute ProductDefVer value
   *
   * @param productDefVer the value to set in the attribute
   */
  public abstract void setProductDefVer(String productDefVer);

  /**
   * Gets attribute MainInd value
   * @return String
   */
  public abstract String getMainInd();

  /**
   * Sets attribute MainInd value
   *
   * @param mainInd the value to set in the attribute
   */
  public abstract void setMainInd(String mainInd);

  /**
   * Gets attribute APExternalID value
   * @return String
   */
  public abstract String getApExternalID();

  /**
   * Sets attribute APExternalID value
   *
   * @param apExternalID the value to set in the attribute
   */
  public abstract void setApExternalID(String apExternalID);

  /**
   * Gets attribute isMandatoryInOffer value
   * @return String
   */
  public abstract String getIsMandatoryInOffer();

  /**
   * Sets attribute isMandatoryInOffer value
   *
   * @param isMandatoryInOffer the value to set in the attribute
   */
  public abstract void setIsMandatoryInOffer(String isMandatoryInOffer);

  /**
   * Gets attribute FirstProvDate value
   * @return Date
   */
  public abstract Date getFirstProvDate();

  /**
   * Sets attribute FirstProvDate value
   *
   * @param firstProvDate the value to set in the attribute
   */
  public abstract void setFirstProvDate(Date firstProvDate);

  /**
   * Gets attribute RootCustomerID value
   * @return String
   */
  public abstract String getRootCustomerID();

  /**
   * Sets attribute RootCustomerID value
   *
   * @param rootCustomerID the value to set in the attribute
   */
  public abstract void setRootCustomerID(String rootCustomerID);
  
  /**
   * Gets attribute Caption value
   * @return String
   */
  
  public abstract String getCaption();

  /**
   * Sets attribute Caption value
   *
   * @param caption the value to set in the attribute
   */
  public abstract void setCaption(String caption);
  
  /**
   * Gets attribute ProductExternalId value
   * @return String
   */
  
  public abstract String getProductExternalId();

  /**
   * Sets attribute ProductExternalId value
   *
   * @param productExternalId the value to set in the attribute
   */
  public abstract void setProductExternalId(String productExternalId);
  
  /**
   * Gets attribute ProductName value
   * @return String
   */
  public abstract String getProductName();

  /**
   * Sets attribute ProductName value
   *
   * @param productName the value to set in the attribute
   */
  public abstract void setProductName(String productName);
  
  /**
   * Gets attribute OfferApID value
   * @return String
   */
  public abstract String getOfferApID();

  /**
   * Sets attribute OfferApID value
   *
   * @param offerApID the value to set in the attribute
   */
  public abstract void setOfferApID(String offerApID);
  
  
  /**
   * Gets attribute OfferCID value
   * @return String
   */
  public abstract String getOfferCID();

  /**
   * Sets attribute OfferCID value
   *
   * @param offerCID the value to set in the attribute
   */
  public abstract void setOfferCID(String offerCID);
  
  /**
   * Gets attribute OfferCatalogVersion value
   * @return String
   */
  public abstract String getOfferCatalogVersion();

  /**
   * Sets attribute OfferCatalogVersion value
   *
   * @param offerCatalogVersion the value to set in the attribute
   */
  public abstract void setOfferCatalogVersion(String offerCatalogVersion);
  
  
  /**
   * Gets attribute OfferExternalID value
   * @return String
   */
  public abstract String getOfferExternalID();

  /**
   * Sets attribute OfferExternalID value
   *
   * @param offerExternalID the value to set in the attribute
   */
  public abstract void setOfferExternalID(String offerExternalID);
  
  
  /**
   * Gets attribute OfferName value
   * @return String
   */
  public abstract String getOfferName();

  /**
   * Sets attribute OfferName value
   *
   * @param offerName the value to set in the attribute
   */
  public abstract void setOfferName(String offerName);
  
  
  /**
   * Gets attribute ReasonText value
   * @return String
   */
  public abstract String getReasonText();

  /**
   * Sets attribute ReasonText value
   *
   * @param reasonText the value to set in the attribute
   */
  public abstract void setReasonText(String reasonText);
  
  /**
   * Gets attribute ReasonId value
   * @return String
   */
  public abstract String getReasonId();

  /**
   * Sets attribute ReasonId value
   *
   * @param reasonId the value to set in the attribute
   */
  public abstract void setReasonId(String reasonId);
 

  /**
   * Creates instance of this entity
   *
   * @param pk the primary key
   * @return the new entity instance
   * @throws DataManagerException
   */
  public static OqsOrderActionExtendedInfo create(String pk) throws DataManagerException {
    // The pk becomes the ObjName attribute, which is named as the primary key above. Creation goes
    // through whatever data manager DataManagerFactory.get() returns, and its DataManagerException
    // is passed to the caller.
    return (OqsOrderActionExtendedInfo)DataManagerFactory.get().create(OqsOrderActionExtendedInfo.class,pk);
  }

  /**
   * Finds an entity with the given key
   *
   * @param pk The entity's primary key
   * @return the entity corresponding to the key
   */
  public static OqsOrderActionExtendedInfo find(String pk) {
    // Declares no checked exception. A null result from the data manager passes through the cast
    // as null.
    return  (OqsOrderActionExtendedInfo)DataManagerFactory.get().findByPrimaryKey(OqsOrderActionExtendedInfo.class,pk);
  }

	/**
	 * Unlike the abstract attributes above, this is an ordinary field held on the Java instance
	 * itself. It is null until setOrderActionTypeDecode is called.
	 */
	private String orderActionTypeDecode;
	
	/**
	 * Returns whatever was last set, or null.
	 */
	public String getOrderActionTypeDecode() {
		return orderActionTypeDecode;
	}
	
	public void setOrderActionTypeDecode(String orderActionTypeDecode) {
		this.orderActionTypeDecode = orderActionTypeDecode;
	}
	
	
	/**
	 * Raw Map, so nothing enforces the key or value types. It stays null until a map is set.
	 */
	private Map operTypeToOperReasonMap;
	
	/**
     * Getter under private field operTypeToOperReasonMap
     * @return Map
     */
	public Map getOperTypeToOperReasonMap() {
		// Returns the same map reference that was stored. Changes made through it are visible to
		// every holder of this instance.
		return operTypeToOperReasonMap;
	}
	
	 /**
     * Setter under private field operTypeToOperReasonMap
     * @param operTypeToOperReasonMap
     */	
	public void setOperTypeToOperReasonMap(Map operTypeToOperReasonMap) {
		// Stores the caller's reference without copying it. Later changes the caller makes to the
		// map show up here.
		this.operTypeToOperReasonMap = operTypeToOperReasonMap;
	}

}
