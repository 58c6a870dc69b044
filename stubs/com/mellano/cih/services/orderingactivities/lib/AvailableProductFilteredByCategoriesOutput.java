// Stand-in for the service interface library (outside code, not available): output of a orderingactivities service
package com.mellano.cih.services.orderingactivities.lib;

public class AvailableProductFilteredByCategoriesOutput {
}
