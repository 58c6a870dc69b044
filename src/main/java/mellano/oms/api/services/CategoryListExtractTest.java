/*
 * Calls the catalog service that lists categories for one channel: the channel is wrapped in a
 * one-element list, turned into request XML by CatalogExtract, and sent through OpiService by its
 * fixed name. The response string, or a failure on any exception, is returned in a CommonResult.
 */
package mellano.oms.api.services;

import mellano.oms.opi.base.OpiService;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import java.util.ArrayList;
import java.util.List;

public class CategoryListExtractTest
{

    private static final String getCategoryListCN = "mellano.oms.opi.pc.OpiProductCatalogService::getCategoryListByChannel";


    public static RemoteResult getCategoryListExtract(
                                                      String channel)
    {
        CommonResult result = new CommonResult();

        try
        {
            List<String> channelList = new ArrayList<String>(1);
            channelList.add(channel);

            String request = CatalogExtract.getInstance().createRequestXML(channelList, null, null);
            String s = OpiService.invokeService(getCategoryListCN, request);
            result.setResult(s);

        }

        catch (Exception e)
        {
            result.fail("Service Falied");
        }

        return result;
    }

}
