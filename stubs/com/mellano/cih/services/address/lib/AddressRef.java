// Stand-in for the service interface library (outside code, not available): address datatype
package com.mellano.cih.services.address.lib;

import java.io.Serializable;

public class AddressRef implements Serializable {
}
