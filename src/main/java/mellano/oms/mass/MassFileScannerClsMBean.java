/*
 * Management interface adding to Schedulable a call that takes a file path.
 */
package mellano.oms.mass;

import mellano.epi.management.Schedulable;

public interface MassFileScannerClsMBean extends Schedulable
{
	public String callMassProcessor(String filepath) throws Exception;
}
