/*
 * Adds a readable and writable deposit ID to the item contract.
 */
package mellano.oms.npc;

public interface DepositIfc extends ItemIfc {

	String getDepositID();

	void setDepositID(String depositID);

}
