/*
 * Carries two optional string request parameters, an order unit id and an order reference number,
 * each with a public field and plain accessors.
 */
package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiParameters;

public class OpiOrderParameters extends OpiParameters
{
    
    // Elements Attributes
    
    public static final String atch$orderId$XMLAttributeName = "orderUnitId";
    /**
     * The orderId field travels under the XML attribute name orderUnitId, so its XML name and its
     * Java field name differ.
     */
    public static final String atch$orderId$XMLAttributeType = "CDATA";
    public static final String atch$orderId$XMLAtrType = "IMPLIED";
    public static final String atch$orderRefNum$XMLAttributeName = "orderRefNum";
    public static final String atch$orderRefNum$XMLAttributeType = "CDATA";
    public static final String atch$orderRefNum$XMLAtrType = "IMPLIED";
    
    public static final String atch$OpiOrderParameters$XMLElementName = "parameters";
    public static final String atch$OpiOrderParameters$DOCTYPE = "@@abstract@@";
    
    // Attributes
    
    public String orderId;

    public String getorderId ()
    {
        return orderId;
    }

    public void setorderId (String val)
    {
        orderId = val;
    }
    
    /**
     * Like orderId, this field is public and IMPLIED, so it may stay null.
     */
    public String orderRefNum;

    public String getorderRefNum ()
    {
        return orderRefNum;
    }

    public void setorderRefNum (String val)
    {
        orderRefNum = val;
    }
    
}
