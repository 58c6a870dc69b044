// Stand-in for the service interface library (outside code, not available): fixed values of the service calls
package com.mellano.cih.common.core;

public enum CihStringOperator {
    EQUAL(0),
    NOT_EQUAL(1),
    GREATER_THAN(2),
    GREATER_THAN_OR_EQUAL(3),
    LESS_THAN(4),
    LESS_THAN_OR_EQUAL(5),
    BETWEEN(6),
    NOT_BETWEEN(7),
    IN(8),
    NOT_IN(9),
    CONTAINS(10),
    DOES_NOT_CONTAIN(11),
    STARTS_WITH(12),
    DOES_NOT_START_WITH(13),
    ENDS_WITH(14),
    DOES_NOT_END_WITH(15);

    private final int opCode;

    CihStringOperator(int opCode) {
        this.opCode = opCode;
    }

    public int getOpCode() {
        return opCode;
    }
}
