/*
 * Carries the request for a bundle configuration check: identifiers of the bundle, order and
 * customer, the order actions involved, and whether errors should be generated on items. The
 * validation service passes it whole to the retrieval service, uses customerId for the validation
 * call, and reads the order action fields only when generateValidationError is set.
 */
package mellano.oms.api.services.oh.lib;

import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrderAction;

import java.util.List;

public class BundleConfigurationInput
{
    private String              rootBundleId;

    private String              orderId;

    private List<OrderActionBundleInfo>      bundleInfo;

    private String              customerId;

    /**
     * Off by default; when true, each item with errors also gets generateValidationError called
     * with the bundle's order actions.
     */
    private boolean             generateValidationError = false;

    /**
     * Used in preference to bundleInfo when non-null and non-empty; otherwise the actions are
     * looked up from the bundleInfo ids.
     */
    private List<OmOrderAction>      bundleOrderActions;

    public static BundleConfigurationInput createInstance ()
    {
        return (BundleConfigurationInput) Factory.CreateAnon(BundleConfigurationInput.class);
    }

    public String getRootBundleId ()
    {
        return rootBundleId;
    }

    public void setRootBundleId (String rootBundleId)
    {
        this.rootBundleId = rootBundleId;
    }
    
    public String getOrderId ()
    {
        return orderId;
    }

    public void setOrderId (String orderId)
    {
        this.orderId = orderId;
    }

    public List<OmOrderAction> getBundleOrderActions ()
    {
        return bundleOrderActions;
    }

    public void setBundleOrderActions (List<OmOrderAction> iBundleOrderActions)
    {
        this.bundleOrderActions = iBundleOrderActions;
    }
    
    public List<OrderActionBundleInfo> getBundleInfo ()
    {
        return bundleInfo;
    }

    public void setBundleInfo (List<OrderActionBundleInfo> bundleInfo)
    {
        this.bundleInfo = bundleInfo;
    }

    public String getCustomerId ()
    {
        return customerId;
    }

    public void setCustomerId (String customerId)
    {
        this.customerId = customerId;
    }

    public void setGenerateValidationError (boolean generateValidationError)
    {
        this.generateValidationError = generateValidationError;
    }

    public boolean isGenerateValidationError ()
    {
        return generateValidationError;
    }

}
