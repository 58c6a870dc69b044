/*
 * Pairs an order action id with its configuration action within a bundle; the validation service
 * uses the id to look up the order action when none are supplied directly.
 */
package mellano.oms.api.services.oh.lib;

import mellano.oms.oh.ConfigurationAction;

public class OrderActionBundleInfo
{
    private String orderActionID = null;

    private ConfigurationAction configurationAction = null;


    public String getOrderActionID ()
    {
        return orderActionID;
    }

    public void setOrderActionID (String orderActionID)
    {
        this.orderActionID = orderActionID;
    }

    public ConfigurationAction getConfigurationAction ()
    {
        return configurationAction;
    }

    public void setConfigurationAction (ConfigurationAction configurationAction)
    {
        this.configurationAction = configurationAction;
    }

    /**
     * Unset fields print as null, since StringBuilder appends a null reference as that text.
     */
    @Override
    public String toString ()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("OrderActionBundleInfo [orderActionID=").append(orderActionID).append(", configurationAction=").append(configurationAction).append("]");
        return builder.toString();
    }


}
