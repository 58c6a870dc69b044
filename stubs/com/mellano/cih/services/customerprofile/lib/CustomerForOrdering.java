// Stand-in for the service interface library (outside code, not available): customerprofile datatype
package com.mellano.cih.services.customerprofile.lib;

public class CustomerForOrdering {
}
