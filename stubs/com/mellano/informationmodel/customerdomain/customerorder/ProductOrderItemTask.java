// Stand-in for the maker's shared information model (outside code, not available): the ProductOrderItemTask type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customerorder;

import java.io.Serializable;

public class ProductOrderItemTask implements Serializable {
}
