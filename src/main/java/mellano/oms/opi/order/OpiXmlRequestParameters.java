package mellano.oms.opi.order;

import mellano.oms.opi.base.OpiParameters;

/**
 * Parameters of a request given as a stored XML document: the id of the request.
 */
public class OpiXmlRequestParameters extends OpiParameters {
    public static final String atch$requestId$XMLAttributeName = "requestId";
    public static final String atch$requestId$XMLAttributeType = "CDATA";
    public static final String atch$requestId$XMLAtrType = "REQUIRED";
    public static final String atch$OpiXmlRequestParameters$XMLElementName = "parameters";
    public static final String atch$OpiXmlRequestParameters$DOCTYPE = "@@abstract@@";

    public String requestId = null;

    public String getrequestId() {
        return requestId;
    }

    public void setrequestId(String val) {
        requestId = val;
    }
}
