/*
 * Contract for ordering two string values in memory, either ascending or descending.
 */
package mellano.oms.api.ui.search;

public interface NonDBSorting {

	int compare(String string1, String string2, boolean isAscending);
	
}
