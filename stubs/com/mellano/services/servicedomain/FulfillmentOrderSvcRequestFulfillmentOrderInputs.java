// Stand-in for the maker's shared service library (outside code, not available): the FulfillmentOrderSvcRequestFulfillmentOrderInputs type; it keeps the values it is given.
package com.mellano.services.servicedomain;

import com.mellano.aif.consumer.OperationInputs;

public class FulfillmentOrderSvcRequestFulfillmentOrderInputs extends OperationInputs {
}
