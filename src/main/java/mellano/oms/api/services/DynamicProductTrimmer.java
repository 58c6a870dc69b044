package mellano.oms.api.services;

import mellano.oms.api.DynamicProductTrimmingException;
import mellano.oms.epiholders.XmlElementHolder;

/**
 * Implementations may replace productHolder.value, so callers must read the result from the holder
 * afterwards.
 */
public interface DynamicProductTrimmer
{
	/**
	 * The implementation performs a specific trimming operation on the product
	 * @param productHolder holder of the product to be trimmed
	 * @param safeTrim specify whether to use safe trimming, i.e deep clone before trimming.
	 * @return true if successful. false otherwise
	 */
	boolean performTrimming(XmlElementHolder productHolder, boolean safeTrim) throws DynamicProductTrimmingException;

}
