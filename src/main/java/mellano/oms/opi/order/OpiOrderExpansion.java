/*
 * Wraps a single OpiOrder as an expansion payload under the element name expansion. The order sits
 * in a public field, so the accessor pair is not the only way to change it.
 */
package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiExpansion;

public class OpiOrderExpansion extends OpiExpansion
{
    
    // Elements Attributes
    
    public static final String atch$order$XMLElementName = "order";
    public static final String atch$OpiOrderExpansion$XMLElementName = "expansion";
    public static final String atch$OpiOrderExpansion$DOCTYPE = "@@abstract@@";
    
    // Elements
    
    public OpiOrder order;

    public OpiOrder getorder ()
    {
        return order;
    }

    public void setorder (OpiOrder val)
    {
        order = val;
    }
    
}
