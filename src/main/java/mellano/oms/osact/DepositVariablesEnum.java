/*
 * Slot order in the deposit setting's array follows these constants' declaration order.
 */
package mellano.oms.osact;

public enum DepositVariablesEnum {
	quotationMode,
	displayOneTimeChargeType,
	depositStatusUnblockDeliveryList
}
