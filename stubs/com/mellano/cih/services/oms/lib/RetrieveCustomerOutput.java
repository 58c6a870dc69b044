// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class RetrieveCustomerOutput implements Serializable {
}
