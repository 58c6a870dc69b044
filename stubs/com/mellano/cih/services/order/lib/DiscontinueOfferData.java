// Stand-in for the service interface library (outside code, not available): order datatype
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class DiscontinueOfferData implements Serializable {
}
