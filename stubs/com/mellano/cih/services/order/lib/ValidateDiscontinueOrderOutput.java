// Stand-in for the service interface library (outside code, not available): output of a order service
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class ValidateDiscontinueOrderOutput implements Serializable {
}
