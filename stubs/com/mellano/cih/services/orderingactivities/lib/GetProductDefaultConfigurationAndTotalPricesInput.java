// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class GetProductDefaultConfigurationAndTotalPricesInput extends GetProductDefaultConfigurationInput implements Serializable {
}
