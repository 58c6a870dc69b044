// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class DiscontinueOfferData extends CancelOfferData implements Serializable {
}
