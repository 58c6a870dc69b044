// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderingactivities.lib.BaseSDO;

public class SignInSDO extends BaseSDO {
}
