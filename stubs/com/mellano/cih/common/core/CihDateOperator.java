// Stand-in for the service interface library (outside code, not available): fixed values of the service calls. The codes are
// those that the program itself tests and sets: 4 equal, 9 in (SearchOrderService), 5 not equal, 6 starts with,
// 7 ends with, 8 contains (SearchAssignedProductService.isSutableForCondition); one numbering for text and dates
package com.mellano.cih.common.core;

public enum CihDateOperator {
    EQUAL(4),
    NOT_EQUAL(5),
    GREATER_THAN(0),
    GREATER_THAN_OR_EQUAL(1),
    LESS_THAN(2),
    LESS_THAN_OR_EQUAL(3),
    BETWEEN(14),
    NOT_BETWEEN(15),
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
