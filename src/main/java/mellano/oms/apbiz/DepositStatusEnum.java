/*
 * Deposit status values, which setStatusVal passes down copy chains.
 */
package mellano.oms.apbiz;

public enum DepositStatusEnum {
	REQ,
	REL,
	PAR,
	FUL
	
}
