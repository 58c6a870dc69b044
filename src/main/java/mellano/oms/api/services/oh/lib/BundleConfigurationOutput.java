/*
 * Result of a bundle configuration check: a validity flag, the items that carry errors, and a
 * bundle hierarchy slot. The validation service fills the flag and item list; itemData is null
 * when the bundle is valid or no item has errors.
 */
package mellano.oms.api.services.oh.lib;

import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.infra.Factory;

import java.util.List;

public class BundleConfigurationOutput
{
    private BundleHierarchy topBundleHierarchy;
    private List<ValidatedItemData >    itemData;
    /**
     * Defaults to true, so a check that stops before validation, such as on an empty bundle, still
     * reads as valid.
     */
    private boolean isValidBundle = true;

    public boolean isValidBundle ()
    {
        return isValidBundle;
    }

    public void setValidBundle (boolean isValidBundle)
    {
        this.isValidBundle = isValidBundle;
    }

    public List<ValidatedItemData > getItemData ()
    {
        return itemData;
    }

    public void setItemData (List<ValidatedItemData > itemData)
    {
        this.itemData = itemData;
    }

    public BundleHierarchy getTopBundleHierarchy ()
    {
        return topBundleHierarchy;
    }

    public void setTopBundleHierarchy (BundleHierarchy topBundleHierarchy)
    {
        this.topBundleHierarchy = topBundleHierarchy;
    }
    public static BundleConfigurationOutput createInstance ()
    {
        return (BundleConfigurationOutput) Factory.CreateAnon(BundleConfigurationOutput.class);
    }
}
