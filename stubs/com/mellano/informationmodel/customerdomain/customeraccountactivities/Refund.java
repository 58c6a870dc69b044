// Stand-in for the maker's shared information model (outside code, not available): the Refund type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customeraccountactivities;

public class Refund {
}
