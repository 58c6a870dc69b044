/*
 * Static product-query entry points that take a request XML string and return a response string.
 * The query methods build a key from this class name, "::" and the method name, and pass it
 * together with the unchanged request to the inherited invokeService. They return its result
 * directly, with no parsing or checks of their own. The static dir value is held in a public field
 * and can be read or replaced through getdir and setdir.
 */
package mellano.oms.opi.product;

import mellano.epi.error.AssertionException;
import mellano.oms.opi.base.OpiService;

public class OpiProductService extends OpiService{
  /**
   * dir is static and public, so a change through setdir or a direct assignment is seen by every
   * caller in the same class loader.
   */
  public static String dir = "product";
  public static String getdir(){
    return dir;
  }
  public static void setdir(String newval){
  dir = newval;
  }
    /**
     * The constructor only calls super; every operation is static, so callers do not need an
     * instance.
     */
    public OpiProductService()
    {
        super();
    }

    public static String getProductByOrderAction(String iRequestXML)
    {
        // The key is a literal string, so renaming a method here does not change the key it sends;
        // the two have to be edited together.
        return invokeService("mellano.oms.opi.product.OpiProductService::getProductByOrderAction", iRequestXML);
    }

    public static String getProductByDate(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getProductByDate", iRequestXML);
    }

    public static String getComponentByDate(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getComponentByDate", iRequestXML);
    }
    
    public static String getProductConfiguration(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getProductConfiguration", iRequestXML);
    }

    public static String getComponentConfiguration(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getComponentConfiguration", iRequestXML);
    }

    public static String getSubComponents(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getSubComponents", iRequestXML);
    }

    public static String getProductBusinessItems(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getProductBusinessItems", iRequestXML);
    }

    public static String getComponentBusinessItems(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getComponentBusinessItems", iRequestXML);
    }

    public static String getAllProductCharges(String iRequestXML)
    {
        // getAllProductCharges follows the same pattern as the others; its result is whatever
        // string invokeService returns for this key.
        return invokeService("mellano.oms.opi.product.OpiProductService::getAllProductCharges", iRequestXML);
    }

    public static String getProductCustomerRefs(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getProductCustomerRefs", iRequestXML);
    }

    public static String getAssociatedComponents(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getAssociatedComponents", iRequestXML);
    }

    public static String getProductCatalogDefinition(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getProductCatalogDefinition", iRequestXML);
    }

    public static String getComponentDefinition(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getComponentDefinition", iRequestXML);
    }

    public static String getOffer(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getOffer", iRequestXML);
    }

    public static String getContainingProduct(String iRequestXML)
    {
        return invokeService("mellano.oms.opi.product.OpiProductService::getContainingProduct", iRequestXML);
    }


    /**
     * getProductsByParameters, getPendingOrders and getVersionsByApId forward in the same way.
     */
    public static String getProductsByParameters(String iRequestXML){
    return invokeService("mellano.oms.opi.product.OpiProductService::getProductsByParameters", iRequestXML);
    }

    public static String getPendingOrders(String iRequestXML){
    return invokeService("mellano.oms.opi.product.OpiProductService::getPendingOrders", iRequestXML);
    }



    public static String getVersionsByApId(String iRequestXML){
    return invokeService("mellano.oms.opi.product.OpiProductService::getVersionsByApId", iRequestXML);
    }


    public static String getMigratedItem(String iRequestXML){
      throw new AssertionException("Function mellano.oms.opi.product.OpiProductService.getMigratedItem() is not migrated yet");
    }

    public static String getMigratedToItem(String iRequestXML){
      throw new AssertionException("Function mellano.oms.opi.product.OpiProductService.getMigratedToItem() is not migrated yet");
    }

    /**
     * getDependentComponents uses the same forwarding pattern, keyed by its own method name.
     */
    public static String getDependentComponents(String iRequestXML){
    return invokeService("mellano.oms.opi.product.OpiProductService::getDependentComponents", iRequestXML);
    }
    

}
