// Stand-in for the service interface library (outside code, not available): identifier of the customer billing profile services
package com.mellano.cih.services.customerbillingprofile.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class CustomerBillingProfileID extends EntityIDBase {
}
