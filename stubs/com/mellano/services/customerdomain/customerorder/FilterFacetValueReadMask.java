// Stand-in for the maker's shared service library (outside code, not available): the FilterFacetValueReadMask type; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import java.io.Serializable;

public class FilterFacetValueReadMask implements Serializable {
}
