/*
 * Holds the single domain element of the expansion in a public field that the accessors read and
 * write directly, with no checks; the field stays null until it is set.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

/**
 * Expansion of the response holding one domain.
 */
public class OpiDomainExpansion extends OpiExpansion
{
    public static final String atch$domain$XMLElementName = "domain";
    public static final String atch$OpiDomainExpansion$XMLElementName = "expansion";
    public static final String atch$OpiDomainExpansion$DOCTYPE = "@@abstract@@";

    public OpiDomain domain;

    public OpiDomain getdomain()
    {
        return domain;
    }

    public void setdomain(OpiDomain val)
    {
        domain = val;
    }
}
