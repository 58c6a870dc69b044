// Stand-in for the service interface library (outside code, not available): datatype of the invoicing services
package com.mellano.cih.services.invoicing.lib;

import java.io.Serializable;

public class ChargeEntityType implements Serializable {
}
