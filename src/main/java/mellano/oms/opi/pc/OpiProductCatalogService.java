/*
 * Static facade over OpiService for product catalog requests. Each method passes its request XML
 * string unchanged to OpiService.invokeService, together with a literal key of the form fully
 * qualified class name, then "::", then the method name, and returns the resulting string as is.
 * No parsing, validation or caching happens here. The class keeps only one piece of state: the
 * static dir value, which is shared by all callers.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiService;

public class OpiProductCatalogService extends OpiService  {    

	/**
	 * Public, static and not final, so setdir or a direct assignment changes it for every user of
	 * the class; no method in this class reads it.
	 */
	public static String dir="productCatalog";

	public static String getdir() { return dir; }
	public static void setdir(String _data) { dir=_data; }


	/**
	 * Worked example: getCatalogOffers sends the key
	 * "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogOffers". The key is a literal, so
	 * renaming or moving the Java method leaves the key unchanged.
	 */
	public static String getCatalogOffers(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getCatalogOffers", iRequestXML);
	}

	public static String getCatalogProducts(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getCatalogProducts", iRequestXML);
	}

	public static String getCatalogProcesses(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getCatalogProcesses", iRequestXML);
	}

	public static String getCatalogComponents(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getCatalogComponents", iRequestXML);
	}

	/**
	 * Price plans, charge codes, commitment terms and SLAs each have their own key, but all four
	 * follow the same forwarding pattern.
	 */
	public static String getCatalogPricePlans(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getCatalogPricePlans", iRequestXML);
	}

	public static String getCatalogChargeCodes(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getCatalogChargeCodes", iRequestXML);
	}

	public static String getCatalogCommitmentTerms(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getCatalogCommitmentTerms", iRequestXML);
	}

	public static String getCatalogSLAs(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getCatalogSLAs", iRequestXML);
	}

	public static String getCatalogItemsByCategory(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getCatalogItemsByCategory", iRequestXML);
	}

	/**
	 * The Details and Configuration methods for offers and products differ only in the key suffix;
	 * the request XML is sent to invokeService exactly as received.
	 */
	public static String getOfferDefinitionDetails(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getOfferDefinitionDetails", iRequestXML);
	}

	public static String getOfferDefinitionConfiguration(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getOfferDefinitionConfiguration", iRequestXML);
	}

	public static String getProductDefinitionDetails(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getProductDefinitionDetails", iRequestXML);
	}

	public static String getProductDefinitionConfiguration(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getProductDefinitionConfiguration", iRequestXML);
	}

  /**
   * getDocuments, getNames, getDescriptions and getContacts keep the same key format as the
   * catalog queries above.
   */
  public static String getDocuments(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getDocuments", iRequestXML);
	}

	public static String getNames(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getNames", iRequestXML);
	}

	public static String getDescriptions(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getDescriptions", iRequestXML);
	}

	public static String getContacts(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getContacts", iRequestXML);
	}

  public static String getCategories(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getCategories", iRequestXML);
	}

  public static String getComponentProperties(String iRequestXML) {
   	return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getComponentProperties", iRequestXML);
	}

  /**
   * Property and domain lookups forward the same way; whatever invokeService returns, including
   * null, goes straight back to the caller.
   */
  public static String getPropertyDetails(String iRequestXML) {
    return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getPropertyDetails", iRequestXML);
	}

  public static String getAllDomains(String iRequestXML) {
    return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getAllDomains", iRequestXML);
	}

  public static String getDomainDetails(String iRequestXML) {
    return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getDomainDetails", iRequestXML);
	}

  public static String getPropertyList(String iRequestXML) {
    return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getPropertyList",iRequestXML);
  }
  
  /**
   * These two channel lookups and getPropertyList close the list; a new operation needs a new
   * method with a matching literal key.
   */
  public static String getCategoryListByChannel(String iRequestXML) {
    return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getCategoryListByChannel",iRequestXML);
  }
  
  public static String getCategoryHierarchyByChannel(String iRequestXML) {
    return OpiService.invokeService("mellano.oms.opi.pc.OpiProductCatalogService::getCategoryHierarchyByChannel",iRequestXML);
  }
}
