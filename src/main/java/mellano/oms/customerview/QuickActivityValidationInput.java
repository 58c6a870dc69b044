package mellano.oms.customerview;

import mellano.oms.pc.QuickAction;

/**
 * isQuickActionValid passes this object unchanged to the chosen validator's execute. All fields
 * start null. Nothing here checks that quickAction matches the quick action passed alongside it.
 */
public class QuickActivityValidationInput
{
    /**
     * AP attribute name for which the current quick action should be validated 
     */
    protected String attributeName;
    /**
     * The AP represents the component for which the quick action should be validated.
     */
    protected String apID;
    /**
     * The product view of the product where the quick action will be used.
     */
    protected ProductAndComponentsView productView;
    /**
     * On which the quick action should be validated.
     */
    protected QuickAction quickAction;

    public String getAttributeName()
    {
        return attributeName;
    }

    public void setAttributeName(String attributeName)
    {
        this.attributeName = attributeName;
    }

    /**
     * AP ID of the component
     */
    public String getApID()
    {
        return apID;
    }

    /**
     * Set AP ID of the component
     */
    public void setApID(String apID)
    {
        this.apID = apID;
    }

    public ProductAndComponentsView getProductView()
    {
        return productView;
    }

    public void setProductView(ProductAndComponentsView pv)
    {
        this.productView = pv;
    }

    public QuickAction getQuickAction()
    {
        return quickAction;
    }

    public void setQuickAction(QuickAction quickAction)
    {
        this.quickAction = quickAction;
    }
}
