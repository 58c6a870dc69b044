/*
 * Declares a persistent, non-transactional row of assigned-product search results, keyed by the
 * ObjName attribute. Most attributes are abstract getter and setter pairs with no body here. The
 * object returned by create or find must therefore be an instance of a concrete subclass that
 * supplies them, and this class fixes only their names and types. The four decode strings are
 * ordinary fields held in the object itself, apart from those accessors. Callers get an instance
 * through create for a new key or find for an existing one, then read or fill attributes through
 * the accessors.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

import java.util.Date;

/**
 * Unlike the other search entities in this package, this class does not extend IlEntity; it
 * implements Persistent and NonTransactional directly.
 */
public abstract class OqsSearchAssignedProductsService implements Persistent, NonTransactional {

	/**
	 * Names the primary-key attribute, which matches the ObjName accessors below; create and find
	 * both take that key as a single String.
	 */
	public static final String atch$OqsSearchAssignedProductsService$PrimaryKey = "ObjName";

	//Objname
	public abstract String getObjName();

	/**
	 * This is the only setter in the class that declares ReadOnlyAttributeException, so writing
	 * the key attribute can be refused and callers must be ready for that exception.
	 */
	public abstract void setObjName( String objName) throws ReadOnlyAttributeException;
	//ApID
	public abstract String getApID();

	public abstract void setApID( String apID);
	//ApVerID
	public abstract String getApVerID();

	public abstract void setApVerID( String apVerID);
	//CatalogProductType
	public abstract String getCatalogProductType();

	public abstract void setCatalogProductType( String catalogProductType);
	
	//CatalogProductID
	public abstract String getCatalogProductID();

	public abstract void setCatalogProductID( String catalogProductID);
	//CatalogProductVerID
	public abstract String getCatalogProductVerID();

	public abstract void setCatalogProductVerID( String catalogProductVerID);
	//effectiveSinceDate
	public abstract Date geteffectiveSinceDate();

	public abstract void seteffectiveSinceDate( Date effectiveSinceDate);
	//effectiveEndDate
	public abstract Date geteffectiveEndDate();

	public abstract void seteffectiveEndDate( Date effectiveEndDate);
	//ServiceID
	public abstract String getServiceID();

	public abstract void setServiceID( String serviceID);
	//SiteID
	public abstract String getSiteID();

	public abstract void setSiteID( String siteID);
	//InstallationAddressID
	public abstract String getInstallationAddressID();

	public abstract void setInstallationAddressID( String installationAddressID);
	//ProductState
	public abstract String getProductState();

	public abstract void setProductState( String productState);
	
	//MainApID
	public abstract String getMainApID();

	public abstract void setMainApID( String mainApID);
	//MainApVerID
	public abstract String getMainApVerID();

	public abstract void setMainApVerID( String mainApVerID);
	//SubscriptionGroupID
	 
	public abstract String getSubscriptionGroupID();

	public abstract void setSubscriptionGroupID( String sSubscriptionGroupID);
	
	//SubscriptionID
	 
	public abstract String getSubscriptionID();

	public abstract void setSubscriptionID( String SubscriptionID);
	
	
	//Maineffective_Since_Date
	public abstract Date getMaineffectiveSinceDate();

	public abstract void setMaineffectiveSinceDate( Date MainEffectiveSinceDate);
	
	//MainCatalogProductType
	public abstract String getMainCatalogProductType();

	public abstract void setMainCatalogProductType( String MainCatalogProductType);  
	
	//MainProductStatus
	public abstract String getMainProductStatus();

	public abstract void setMainProductStatus( String MainProductStatus);
	
	//MainProductSubStatus
	public abstract String getMainProductSubStatus();

	public abstract void setMainProductSubStatus( String MainProductSubStatus);
	 
	//ProductStatus
	public abstract String getProductStatus();

	public abstract void setProductStatus( String ProductStatus); 
	
	//ProductSubStatus
	public abstract String getProductSubStatus();

	public abstract void setProductSubStatus( String ProductSubStatus 
	); 
	
	//MainServiceID
	public abstract String getMainServiceID();

	public abstract void setMainServiceID( String MainServiceID); 
	
	
	//MainSiteID
	 
	public abstract String getMainSiteID();

	public abstract void setMainSiteID( String MainSiteID); 
	
	//MainInstallationAddressID
	
	public abstract String getMainInstallationAddressID();

	public abstract void setMainInstallationAddressID( String MainInstallationAddressID); 
	
	//CatalogOfferName
	public abstract String getCatalogOfferName();

	public abstract void setCatalogOfferName( String CatalogOfferName); 
	
	//getCatalogProductCode
	public abstract String getCatalogProductCode();

	public abstract void setCatalogProductCode( String CatalogProductCode); 
	
	
	//getCatalogProductName
	public abstract String getCatalogProductName();

	public abstract void setCatalogProductName( String CatalogProductName);
	
	//getPricingName
	public abstract String getPricingName();

	public abstract void setPricingName( String PricingName);
	
	//OrderID
	
	public abstract String getOrderID();

	public abstract void setOrderID( String OrderID); 
	
	
	//OrderActionID 
	public abstract String getOrderActionID();

	public abstract void setOrderActionID( String OrderActionID); 
	
	//OrderActionType
	
	public abstract String getOrderActionType();

	public abstract void  setOrderActionType( String OrderActionType);
	
	//SubscribedWithProduct

	public abstract String getSubscribedWithProduct();

	public abstract void  setSubscribedWithProduct( String SubscribedWithProduct);

	
	/**
	 * Asks the shared data manager to create a new record of this class under the given key and
	 * casts the result. Failures inside creation surface as DataManagerException, and a result of
	 * another class would make the cast throw ClassCastException.
	 */
	public static OqsSearchAssignedProductsService create( String key ) throws DataManagerException {
		return (OqsSearchAssignedProductsService) DataManagerFactory.get().create( OqsSearchAssignedProductsService.class, key);
	}

	/**
	 * Looks up an existing record by primary key and, unlike create, declares no checked
	 * exception. If the manager yields null, the cast passes it through unchanged, so callers that
	 * cannot rule that out must check before use.
	 */
	public static OqsSearchAssignedProductsService find( String key) {
		return (OqsSearchAssignedProductsService) DataManagerFactory.get().findByPrimaryKey( OqsSearchAssignedProductsService.class, key);
	}
	
	 // Decoded display values, kept in memory only
	
	private String CatalogProductTypeDecode;

	private String ProductStatusDecode;

	private String OrderActionTypeDecode;

	private String ProductStateDecode;
	
	/**
	 * Returns whatever setCatalogProductTypeDecode last stored on this same object, or null if
	 * nothing was stored. No lookup from getCatalogProductType happens here, so a caller must fill
	 * it.
	 */
	public String getCatalogProductTypeDecode() {

		return CatalogProductTypeDecode;

		}

	public void setCatalogProductTypeDecode(String catalogProductTypeDecode) {

		CatalogProductTypeDecode = catalogProductTypeDecode;

		}

	public String getProductStatusDecode() {

	return ProductStatusDecode;

	}

	public void setProductStatusDecode(String productStatusDecode) {

		ProductStatusDecode = productStatusDecode;

		}
	
	public String getOrderActionTypeDecode() {

		return OrderActionTypeDecode;

	}

		public void setOrderActionTypeDecode(String orderActionTypeDecode) {

			OrderActionTypeDecode = orderActionTypeDecode;

		}

		public String getProductStateDecode() {

			return ProductStateDecode;

		}

			public void setProductStateDecode(String productStateDecode) {

			ProductStateDecode = productStateDecode;

		}
		
		//Get and Set IsPendingOrdersExist
		 public abstract boolean getIsPendingOrdersExist();

		 /**
		  * This flag is a primitive boolean, so unlike the String and Date attributes it has no
		  * null state to signal an unknown value.
		  */
		 public abstract void setIsPendingOrdersExist(boolean IsPendingOrdersExist);

		 
		 //Get and Set IsChildrenExist
		 public abstract boolean getIsChildrenExist();

		 public abstract void setIsChildrenExist(boolean IsChildrenExist);
		 
		//Get and Set OrderDetails
		 public abstract String getOrderDetails();

		 public abstract void setOrderDetails(String OrderDetails);
		 
		 //Get and Set RootCustomerID
		 public abstract String getRootCustomerID();

		 public abstract void setRootCustomerID(String RootCustomerID);
		 
		//Get and Set ApDominantID
		 public abstract String getApDominantID();

		 public abstract void setApDominantID(String ApDominantID);
		 
		 
		//Get and Set ApItemType
		 public abstract String getApItemType();

		 public abstract void setApItemType(String ApItemType);

		 
		//Get and Set InitialProvisioningDate
		 public abstract Date getInitialProvisioningDate();

		 public abstract void setInitialProvisioningDate(Date InitialProvisioningDate);
		 
		 //Get and Set Item Def ID
		 public abstract String getItemDefID();

		 public abstract void setItemDefID(String ItemDefID);
		 
		//Get and Set Item Def Version
		 public abstract Integer getItemDefVer();

		 /**
		  * Integer rather than int, so the item definition version, like the offer definition
		  * version below, can be null; unboxing it into an int without a check throws
		  * NullPointerException.
		  */
		 public abstract void setItemDefVer(Integer ItemDefVer);
		 
		//Get and Set Item Offer Def Version
		 public abstract Integer getItemOfferDefVer();

		 public abstract void setItemOfferDefVer(Integer ItemOfferDefVer);
		 
		//Get and Set Item Offer Def ID
		 public abstract String getItemOfferDefId();

		 public abstract void setItemOfferDefId(String CatalogProductID);

	}
