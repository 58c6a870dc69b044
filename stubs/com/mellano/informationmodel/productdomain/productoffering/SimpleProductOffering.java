// Stand-in for the maker's shared information model (outside code, not available): the SimpleProductOffering type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.productoffering;

public class SimpleProductOffering extends ProductOffering {
}
