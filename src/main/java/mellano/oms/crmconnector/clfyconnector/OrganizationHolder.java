/*
 * Holds a reference to an Organization array that the constructor sets and setOrganization
 * replaces; getOrganization returns that same reference, not a copy.
 */
package mellano.oms.crmconnector.clfyconnector;

import com.mellano.cih.services.party.lib.Organization;

public class OrganizationHolder
{
    protected Organization[] oda;


    public OrganizationHolder(Organization[] newval)
    {
        this.oda = newval;
    }


    public Organization[] getOrganization()
    {
        return oda;
    }


    public void setOrganization(Organization[] newval)
    {
        this.oda = newval;
    }




}
