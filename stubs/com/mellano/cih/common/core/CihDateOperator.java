// Stand-in for the service interface library (outside code, not available): fixed values of the service calls
package com.mellano.cih.common.core;

public enum CihDateOperator {
    EQUAL(0),
    NOT_EQUAL(1),
    GREATER_THAN(2),
    GREATER_THAN_OR_EQUAL(3),
    LESS_THAN(4),
    LESS_THAN_OR_EQUAL(5),
    BETWEEN(6),
    NOT_BETWEEN(7),
    YESTERDAY(16),
    TODAY(17);

    private final int opCode;

    CihDateOperator(int opCode) {
        this.opCode = opCode;
    }

    public int getOpCode() {
        return opCode;
    }
}
