/*
 * Management interface exposing both popular-item load operations alongside the Schedulable
 * contract.
 */
package mellano.oms.pc;

import mellano.epi.management.Schedulable;

public interface LoadPopularPCItemsClsMBean extends Schedulable
{
	public String populateMostUsedPCItemsByQuery();

	public String loadMostUsedCatalogItem(boolean isOptimumOnly, int numberOfItems);
}
