/*
 * Builds the getCategoryListByChannel response body from the channel codes in the request
 * parameters. getObjectsForCategorysInCategoryList casts getparameters to
 * OpiGetCategoryListByChannelParameters and collects each channel's code into a local list. It
 * returns whatever Queryagent.getCategoryListByChannelCodes yields for that list. The codes are
 * not kept on the instance.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.pc.Queryagent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OpiGetCategoryListByChannelBody extends OpiBody {
public static final String atch$OpiGetCategoryListByChannelBody$XMLElementName="body";
public static final String atch$OpiGetCategoryListByChannelBody$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCategoryListByChannel";

/**
 * Retrieve the List of Category within the given channels 
 * @return A List of Category objects
 */
public List getObjectsForCategorysInCategoryList(Object obj)
{
    OpiChannels opiChannels = null;
    TypedCollection channels = null;
    // Immutable empty default, used when there are no channel entries. For example, two channels
    // with codes X and Y yield [X, Y] instead.
    List channelCodes = Collections.EMPTY_LIST;
    List roots = null;
    OpiChannel channel = null;
    
    // A parameters object of any other type throws ClassCastException, which this method does not
    // catch.
    OpiGetCategoryListByChannelParameters params = (OpiGetCategoryListByChannelParameters) getparameters();
    opiChannels = params.getchannels();
    // A request without a channels element queries with the empty channel code list.
    channels = opiChannels != null ? opiChannels.getchannel() : null;
    if(channels != null && !channels.isEmpty()){
        channelCodes = new ArrayList(channels.size());
        Iterator itr = channels.iterator();
        while(itr.hasNext()){
            channel = (OpiChannel) itr.next();
            channelCodes.add(channel.getcode());
        }
    }
  
    roots = Queryagent.getCategoryListByChannelCodes(channelCodes);
    
    return roots;
  }

}
