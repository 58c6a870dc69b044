/*
 * Check that loads an item by AP ID and version and tests whether its parent selection group
 * equals an expected ID.
 */
package mellano.oms.apcore;

public class ApItemTest
{

    public ApItemTest()
    {
    }

    public static Boolean checkApItemSelGroup(String Ap_ID, String Ap_Version, String assumedSelGroupRelID)
    {
        ApItem item1 = ApFilter.apIdAndApVersionIdToAPVERSIONinAPITEM(Ap_ID, Ap_Version);
        String parSelGroups = item1.getparentSelectionGroupVal();
        // A missing parent group is compared as "0", so an expected ID of "0" matches items with
        // no group.
        parSelGroups = parSelGroups == null ? "0" : parSelGroups;
        return new Boolean(assumedSelGroupRelID.equals(parSelGroups));
    }
}
