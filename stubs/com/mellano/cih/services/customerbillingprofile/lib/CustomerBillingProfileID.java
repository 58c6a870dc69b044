// Stand-in for the service interface library (outside code, not available): customerbillingprofile datatype
package com.mellano.cih.services.customerbillingprofile.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class CustomerBillingProfileID extends EntityIDBase {
}
