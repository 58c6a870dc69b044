// Stand-in for the service interface library (outside code, not available): order datatype
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderingactivities.lib.BaseSDO;

public class SignInSDO extends BaseSDO {
}
