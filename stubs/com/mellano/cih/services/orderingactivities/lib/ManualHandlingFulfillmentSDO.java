// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

public class ManualHandlingFulfillmentSDO extends BaseSDO {
}
