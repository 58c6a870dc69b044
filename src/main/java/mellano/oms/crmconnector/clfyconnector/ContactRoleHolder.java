/*
 * Wraps an array of contact roles and keeps its first element in a separate field so callers can
 * read it directly. The first element is captured only in the constructor. setContactRole replaces
 * the array without touching firstrha, which changes only through setFirstrha.
 */
package mellano.oms.crmconnector.clfyconnector;

import com.mellano.cih.services.contactrole.lib.ContactRole;

public class ContactRoleHolder {
    protected ContactRole[] crha;
    protected ContactRole firstrha = null;

    /**
     * The first element is cached here. A null or empty array leaves firstrha null.
     */
    public ContactRoleHolder(ContactRole[] newVal) {
        crha = newVal;
        if (crha != null && crha.length > 0) {
            firstrha = crha[0];
        }
    }

    public ContactRole getFirstrha() {
        return firstrha;
    }

    public void setFirstrha(ContactRole firstrha) {
        this.firstrha = firstrha;
    }

    public ContactRole[] getContactRole() {
        return crha;
    }

    public void setContactRole(ContactRole[] newVal) {
        crha = newVal;
    }

}
