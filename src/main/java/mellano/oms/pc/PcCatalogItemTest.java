/*
 * Static checks that load a catalog item by its key, compare a count from it with an expected
 * number and print details to standard output. getSubSelectionGroups reads the sub selection
 * groups of an offer or a selection group and hands them to testResult, which decides the result
 * and logs each group. getSubRelationOfComponent counts a component's relations before and after
 * date filtering and compares the filtered count with the expected one.
 */
package mellano.oms.pc;

import mellano.epi.util.ListSet;
import mellano.oms.infra.domains.DateContextTP;

import java.util.Date;
import java.util.Iterator;

public class PcCatalogItemTest
{
    public static Boolean getSubSelectionGroups(String sItemType, String cId,
                                                Integer assumedSubGroupsSize){

        ListSet lstSubGroups = null;

        // Only the item types "OF" and "SG" load anything; any other type leaves lstSubGroups null
        // when it reaches testResult.
        if (sItemType.equals("OF")){
            ProductOfferDefinition oOffer =
                (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(cId);

            lstSubGroups = oOffer.getSUB_SELECTION_GROUPsVal();
        } else if (sItemType.equals("SG")){
            PcSelectionGroup oSelGroup =
                (PcSelectionGroup)PcCatalogItem.getCatalogItemByKey(cId);

            lstSubGroups = oSelGroup.getSUB_SELECTION_GROUPsVal();
        }

        return new Boolean(testResult(lstSubGroups, assumedSubGroupsSize));
    }

    public static Boolean getSubRelationOfComponent(String iCatalogID, Date iDate, 
                                                Integer iRelNumber){
        ListSet retList = null;
        PcCatalogItem component = PcCatalogItem.getCatalogItemByKey(iCatalogID);
        retList = component.getRelationsByNativeQuery(false);
        // A null relation list counts as zero, so an expected count of 0 matches a component with
        // no relation list.
        int size = (retList == null) ? 0 : retList.size();
        System.out.println("The size of the list relations before filter is = " + size);
        if (retList != null) {
            ((CompositeCatalogItem)component).filterRelsByDateValidation(retList, iDate, DateContextTP.SL, null,null);
            size = retList.size();
        }
        System.out.println("The size of the list relations after filter is = " + size);
        return new Boolean((iRelNumber.intValue()==size));
    }

    private static boolean testResult(ListSet lstSubGroups,
                                      Integer assumedSubGroupsSize){

        boolean retVal = false;

        // The result is fixed before the loop, so the printing below is only logging; with an
        // expected 2 and a list of 2 groups it returns true.
        if (assumedSubGroupsSize.equals(new Integer(lstSubGroups.size()))){
            retVal = true;
        }

        for (Iterator iter = lstSubGroups.iterator(); iter.hasNext(); ) {
            PcSelectionGroup selGroup = (PcSelectionGroup)iter.next();
            System.out.println("    Sub Selection Group Id: " +
                                selGroup.getCIdVal());
            System.out.println("    Sub Selection Group Caption: " +
                                selGroup.getCaptionVal());
        }

        return retVal;
    }
}
