package mellano.oms.oem;

import mellano.oms.infra.domains.OrderActionDiffImpactTP;

/**
 * 
 * Interface represent a single impact between 2 order actions.
 * Impact is an item that might have influence on the preprocessing of an order action (e.g. different client applications).
 *
 */
public interface OrderActionDiffImpactIfc
{
    /**
     * Priority values run from 1 (highest) to 4 (low): a lower number carries a higher priority
     * name. The checks shown start at HIGH, MEDIUM or LOW and can be changed through setPriority.
     */
    public static final int EXECUTION_PRIORITY_HIGHEST = 1;
    public static final int EXECUTION_PRIORITY_HIGH = 2;
    public static final int EXECUTION_PRIORITY_MEDIUM = 3;
    public static final int EXECUTION_PRIORITY_LOW = 4;
    
	/**
	 * Main method used to check the impact between 2 order actions
	 * @param builder contains two Order actions and maybe the product diff between them.
	 * @return result object that will contain the results of the check
	 */
	public OrderActionDiffImpactResultIfc checkImpact(OrderActionDiffImpactBuilder builder);

	/**
	 * The type of impact this class can detect
	 * @return Order action diff impact syslink
	 */
	public OrderActionDiffImpactTP.OrderActionDiffImpact getImpactType();
	
	/**
	 * Priority of this impact check since some impacts might take longer
	 * @return priority of the check to run
	 */
	public int getPriority();
	
	/**
	 * Set the priority to check, this priority is changeable depending on the business needs. 
	 * @param priority
	 */
	public void setPriority(int priority);
}
