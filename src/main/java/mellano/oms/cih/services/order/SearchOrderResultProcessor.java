package mellano.oms.cih.services.order;

import mellano.oms.oqs.OqsSearchOrderExt;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.order.lib.SearchOrder;

import java.util.List;

/**
 * Interface for processing search order result.
 */
public interface SearchOrderResultProcessor {
	/**
	 * Process search results
	 * @param processGroup results list as retrieved from OqsSearchOrderExt table
	 * @param maxRecords maximum rows to get
	 * @param activeOrderActions filter on order actions by their active state; null retrieves all
	 * @param orderActionMatchOnly retrieve only order actions that match criteria and for each only the parent.
	 *              If this flag is true, activeFilter is ignored.
	 * @param orderLevelOnly only order returned. Other flags ignored
	 * @throws CihBaseException in case of bulk failure
	 */
	public void process(List<OqsSearchOrderExt> processGroup, int maxRecords, Boolean activeOrderActions, boolean orderActionMatchOnly, boolean orderLevelOnly) throws CihBaseException;
	
	/**
	 * Return data after it was processed
	 * @return the processed search orders
	 * @throws CihBaseException in case of bulk failure
	 */
	public List<SearchOrder> getMappedOutput() throws CihBaseException;
}
