/*
 * Carries the name of the requested domain, which OpiDomainBody reads to pick the domain.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiParameters;

/**
 * Parameters of a request for one domain: its name.
 */
public class OpiDomainParameters extends OpiParameters {
    /**
     * The constants declare domainName as a required CDATA attribute of the parameters element.
     * This class does not enforce that itself, and the field stays null until it is set.
     */
    public static final String atch$domainName$XMLAttributeName = "domainName";
    public static final String atch$domainName$XMLAttributeType = "CDATA";
    public static final String atch$domainName$XMLAtrType = "REQUIRED";
    public static final String atch$OpiDomainParameters$XMLElementName = "parameters";
    public static final String atch$OpiDomainParameters$DOCTYPE = "@@abstract@@";

    public String domainName = null;

    public String getdomainName() {
        return domainName;
    }

    public void setdomainName(String val) {
        domainName = val;
    }
}
