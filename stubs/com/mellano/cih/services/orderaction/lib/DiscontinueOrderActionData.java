// Stand-in for the service interface library (outside code, not available): orderaction datatype
package com.mellano.cih.services.orderaction.lib;

import java.io.Serializable;

public class DiscontinueOrderActionData implements Serializable {
}
