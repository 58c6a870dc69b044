// Stand-in for the service interface library (outside code, not available): input of a orderingactivities service
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class GetProductDefaultTotalPricesInput implements Serializable {
}
