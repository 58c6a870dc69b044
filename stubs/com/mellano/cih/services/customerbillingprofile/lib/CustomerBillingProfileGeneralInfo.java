// Stand-in for the service interface library (outside code, not available): customerbillingprofile datatype
package com.mellano.cih.services.customerbillingprofile.lib;

public class CustomerBillingProfileGeneralInfo {
}
