// Stand-in for the service interface library (outside code, not available): orderingactivities datatype
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class DescriptiveDiscount implements Serializable {
}
