/*
 * Holds the parameters of a products request that selects items by date. It has an optional
 * serviceId and apId, both declared IMPLIED, and a date declared REQUIRED. The atch$ constants
 * pair each field with its XML attribute name and attribute type. Each value can be read or
 * written either through its public field or through its lowercase getter and setter.
 */
package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiParameters;

import java.util.Date;

/* Products OPI */
public class OpiItemByDateParameters extends OpiParameters {
    // -------------
    // Attributes
    // -------------
    public static final String atch$serviceId$XMLAttributeName = "serviceId";
    public static final String atch$serviceId$XMLAttributeType = "CDATA";
    public static final String atch$serviceId$XMLAtrType = "IMPLIED";

    public static final String atch$apId$XMLAttributeName = "apId";
    public static final String atch$apId$XMLAttributeType = "CDATA";
    public static final String atch$apId$XMLAtrType = "IMPLIED";

    public static final String atch$date$XMLAttributeName = "date";
    public static final String atch$date$XMLAttributeType = "CDATA";
    public static final String atch$date$XMLAtrType = "REQUIRED";

    // -----------------------
    // Class based definitions
    // -----------------------
    public static final String atch$OpiItemByDateParameters$XMLElementName =
        "parameters";

    public static final String atch$OpiItemByDateParameters$DOCTYPE =
        "@@abstract@@";

    // ----------------------
    // constructor
    // ----------------------


    /**
     * Zero-Argument constructor.
     */
    public OpiItemByDateParameters() {
    }


    // ----------------------
    // Public methods: generated
    // ----------------------
    public String serviceId;
    public String getserviceId() {
        return serviceId;
    }

    public void setserviceId(final String val) {
        serviceId = val;
    }

    public String apId;
    public String getapId() {
        return apId;
    }

    public void setapId(final String val) {
        apId = val;
    }

    /**
     * The XML attribute is declared CDATA, but the field holds a java.util.Date, and this class
     * does no conversion between text and Date.
     */
    public Date date;
    public Date getdate() {
        return date;
    }

    public void setdate(final Date val) {
        date = val;
    }
}
