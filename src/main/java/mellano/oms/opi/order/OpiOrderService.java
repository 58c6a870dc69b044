/*
 * Exposes order queries as static string-in, string-out entry points. Each method passes the
 * request XML unchanged to OpiService.invokeService, together with a key made of this class's
 * qualified name, "::" and the method's own name, and returns whatever string comes back. No
 * parsing or checking happens here. The static dir value is class-wide state with a public setter.
 */
package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiService;

public class OpiOrderService extends OpiService
{

    /**
     * A single static value shared by every caller, defaulting to order; setdir changes it for all
     * of them at once, with no synchronisation.
     */
    public static String dir = "order";

    public static String getdir ()
    {
        return dir;
    }

    public static void setdir (String newval)
    {
        dir = newval;
    }

    //Service methods

    public static String getOrderDetails (String iRequestXML)
    {
        // The key string is a literal, so renaming or moving this class or method leaves it
        // spelling the old name; each method below follows the same pattern.
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getOrderDetails", iRequestXML);
    }

    public static String getOrderActionDetails (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getOrderActionDetails", iRequestXML);
    }

    public static String getOrderActionEvents (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getOrderActionEvents", iRequestXML);
    }

    public static String getTasks (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getTasks", iRequestXML);
    }

    public static String getAssignments (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getAssignments", iRequestXML);
    }

    public static String getAssignmentDetails (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getAssignmentDetails", iRequestXML);
    }

    public static String getMilestones (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getMilestones", iRequestXML);
    }

    public static String getMilestoneDetails (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getMilestoneDetails", iRequestXML);
    }

    public static String getDependencies (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getDependencies", iRequestXML);
    }

    public static String getRendezvous (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getRendezvous", iRequestXML);
    }

    public static String getOrdersByParameters (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getOrdersByParameters", iRequestXML);
    }

    public static String getXmlRequest (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getXmlRequest", iRequestXML);
    }

    public static String getOrderActionsByXmlRequest (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getOrderActionsByXmlRequest", iRequestXML);
    }
    
    /**
     * getSourceOrder and getDuplicatedOrders follow the same forwarding pattern and differ only in
     * the method part of the key.
     */
    public static String getSourceOrder (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getSourceOrder", iRequestXML);
    }
    
    public static String getDuplicatedOrders (String iRequestXML)
    {
        return OpiService.invokeService("mellano.oms.opi.order.OpiOrderService::getDuplicatedOrders", iRequestXML);
    }

}
