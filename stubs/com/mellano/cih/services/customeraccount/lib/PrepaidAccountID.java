// Stand-in for the service interface library (outside code, not available): identifier of the customer account services
package com.mellano.cih.services.customeraccount.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class PrepaidAccountID extends EntityIDBase {
}
