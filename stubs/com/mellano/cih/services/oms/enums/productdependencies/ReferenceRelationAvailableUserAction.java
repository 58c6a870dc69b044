// Stand-in for the service interface library (outside code, not available): oms datatype
package com.mellano.cih.services.oms.enums.productdependencies;

public enum ReferenceRelationAvailableUserAction {
    replaceCN, deleteCN
}
