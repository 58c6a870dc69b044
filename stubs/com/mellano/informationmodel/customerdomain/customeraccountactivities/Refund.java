// Stand-in for the maker's shared information model (outside code, not available): the Refund type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customeraccountactivities;

import java.io.Serializable;

public class Refund implements Serializable {
}
