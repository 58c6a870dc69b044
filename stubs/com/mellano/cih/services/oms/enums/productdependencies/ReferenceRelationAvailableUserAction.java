// Stand-in for the service interface library (outside code, not available): fixed values of the service calls
package com.mellano.cih.services.oms.enums.productdependencies;

public enum ReferenceRelationAvailableUserAction {
    replaceCN, deleteCN
}
