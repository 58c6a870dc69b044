/*
 * Runs the catalog offers service alone for one channel, using CatalogExtract's request builder
 * with no selling period, and returns the raw response in a CommonResult.
 */
package mellano.oms.api.services;

import mellano.oms.opi.base.OpiService;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import java.util.ArrayList;
import java.util.List;

public class CatalogOffersExtractTest
{
    private static final String getCatalogOffersCN = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogOffers";

	public static RemoteResult getCatalogOffersExtract(String channel)
	{
		CommonResult result = new CommonResult();
		try
		{
			List<String> channelList = new ArrayList<String>(1);
			channelList.add(channel);

			String request = CatalogExtract.getInstance().createRequestXML(channelList, null, null);

			String s=OpiService.invokeService(getCatalogOffersCN, request);
			result.setResult(s);
		}
		catch (Exception e)
		{
			// Any exception is reduced to a fixed failure text, so its cause is lost.
			result.fail("Service Falied");
		}
		return result;
	}
}
