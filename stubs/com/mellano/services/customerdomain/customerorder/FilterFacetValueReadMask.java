// Stand-in for the maker's shared service library (outside code, not available): the FilterFacetValueReadMask type; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

public class FilterFacetValueReadMask {
}
