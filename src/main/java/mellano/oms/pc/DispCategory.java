/*
 * Builds plain display records for a PcCategory, one record per category relation. Each record
 * holds the category's default-language name, the name of the relation's parent category, and a
 * comma-separated list of the root category's sales channel decodes. createDispsByPcCategory walks
 * the relations and fills the records, while convertChannelsToString does the joining. The record
 * fields have no checks and may be null.
 */
package mellano.oms.pc;

import mellano.epi.util.ListSet;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DispCategory {
    private String categoryName;
    private String channelListWithDelimiter;
    private String parentCategory;
    
    public String getcategoryName(){
        return categoryName;
    }
    
    public void setcategoryName(String val){
        categoryName = val;
    }

    public String getchannelListWithDelimiter(){
        return channelListWithDelimiter;
    }
    
    public void setchannelListWithDelimiter(String val){
        channelListWithDelimiter = val;
    }
    
    public String getparentCategory(){
        return parentCategory;
    }
    
    public void setparentCategory(String val){
        parentCategory = val;
    }

    private static String convertChannelsToString(ListSet channelList){
        String strChannels = "";
        String delim = "";
        // The delimiter is empty for the first channel and ", " after it. So channels A, B and C
        // join as "A, B, C" with no trailing comma, and an empty list gives "".
        for (Iterator it = channelList.iterator(); it.hasNext(); ){
            OmsalesChannelRef chn = (OmsalesChannelRef) it.next();
            strChannels += delim + chn.getSalesChannelDecode();
            delim = ", ";
        }
        return strChannels;
    }

    public DispCategory(String name, 
                        String channels,
                        String parentName) {
        categoryName               = name;
        parentCategory             = parentName;
        channelListWithDelimiter   = channels;
    }
    
    public static List createDispsByPcCategory(PcCategory pcCat){
        final List dispCategories = new ArrayList();

        final ListSet catRels = pcCat.getCATEGORY_RELATIONs();
        for (Iterator it = catRels.iterator(); it.hasNext(); ){
            PcCategoryToCategory cat2cat = (PcCategoryToCategory) it.next();
            PcCategory parentCat = cat2cat.getParentCategoryVal();
            PcCategory rootCat   = cat2cat.getRootCategoryVal();
            String channels = null;
            // A relation without a root category gets null channels rather than an empty string;
            // likewise, a missing parent leaves the parent name null.
            if (rootCat != null){
               channels = convertChannelsToString(rootCat.getCHANNELsVal());
            }

            String strParentCat = null;
            if (parentCat != null){
               strParentCat = parentCat.getNameByDefaultLanguage().getNameVal();
            }
            // The record's own name comes from pcCat, so every record in the list has the same
            // name and the records differ only in parent and channels.
            DispCategory newDisp = new DispCategory(pcCat.getNameByDefaultLanguage().getNameVal(),
                                                    channels,
                                                    strParentCat);
            dispCategories.add(newDisp);
        }
        
        return dispCategories;
    }
}
