/*
 * Carries an array of customer profiles as a single object, storing and returning the array
 * reference exactly as given, null included.
 */
package mellano.oms.crmconnector.clfyconnector;

import com.mellano.cih.services.customerprofile.lib.CustomerProfile;

public class CustomerProfileHolder {
    protected CustomerProfile[] customerProfiles;

    public CustomerProfileHolder(CustomerProfile[] newval) {
        customerProfiles = newval;
    }

    public CustomerProfile[] getCustomerProfiles() {
        return customerProfiles;
    }

    public void setCustomerProfiles(CustomerProfile[] customerProfiles) {
        this.customerProfiles = customerProfiles;
    }
}
