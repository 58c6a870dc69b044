/*
 * Holds the domains element of the expansion in a public field that the accessors read and write
 * directly. The field stays null until it is set, and the whole list of domains sits inside that
 * one OpiDomains object.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

/**
 * Expansion of the response holding all domains.
 */
public class OpiDomainsExpansion extends OpiExpansion
{
    public static final String atch$domains$XMLElementName = "domains";
    public static final String atch$OpiDomainsExpansion$XMLElementName = "expansion";
    public static final String atch$OpiDomainsExpansion$DOCTYPE = "@@abstract@@";

    public OpiDomains domains;

    public OpiDomains getdomains()
    {
        return domains;
    }

    public void setdomains(OpiDomains val)
    {
        domains = val;
    }
}
