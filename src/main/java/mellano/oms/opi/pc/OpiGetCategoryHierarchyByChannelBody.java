/*
 * Builds the getCategoryHierarchyByChannel response body by looking up root categories for the
 * requested channels. The lookup method reads the channels from the request parameters and
 * collects each channel's code into requestedChannelsList. It then passes that list, along with
 * true, to Queryagent.getRootCategoriesByChannelCodes. The list stays on the instance and is
 * exposed read-only through getRequestedChannelsList.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.pc.Queryagent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OpiGetCategoryHierarchyByChannelBody extends OpiBody{

/**
 * Remains the immutable empty list when the request has no channel entries, so the query receives
 * an empty list rather than null.
 */
private List requestedChannelsList = Collections.EMPTY_LIST;

public List getRequestedChannelsList() {
    return Collections.unmodifiableList(this.requestedChannelsList);
}

public static final String atch$OpiGetCategoryHierarchyByChannelBody$XMLElementName="body";
public static final String atch$OpiGetCategoryHierarchyByChannelBody$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCategoryHierarchyByChannel";

/**
 * Retrieve the root categories within the given channels
 * @return A List of root category objects
 */
public List getObjectsForCategoryHierarchysInCategoryHierarchies(Object obj)
{
    OpiChannels opiChannels = null;
    TypedCollection channels = null;
    List roots = null;
    OpiChannel channel = null;

    // getparameters must return an OpiGetCategoryHierarchyByChannelParameters. Otherwise
    // ClassCastException propagates, because this method catches nothing.
    OpiGetCategoryHierarchyByChannelParameters params = (OpiGetCategoryHierarchyByChannelParameters) getparameters();
    opiChannels = params.getchannels();
    // A request without a channels element is treated like one with no channel entries.
    channels = (opiChannels == null) ? null : opiChannels.getchannel();
    if(channels != null && !channels.isEmpty()){
        this.requestedChannelsList = new ArrayList(channels.size());
        Iterator itr = channels.iterator();
        while(itr.hasNext()){
            channel = (OpiChannel) itr.next();
            this.requestedChannelsList.add(channel.getcode());
        }
    }

    roots = Queryagent.getRootCategoriesByChannelCodes(this.requestedChannelsList ,true);

    return roots;
}
}
