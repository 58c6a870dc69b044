/*
 * Deposit levels; getAllCustomerDeposits filters on CU.
 */
package mellano.oms.apbiz;

public enum DepositLevelEnum {
	CU,
    PR
}
