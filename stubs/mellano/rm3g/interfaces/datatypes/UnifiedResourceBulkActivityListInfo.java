// Stand-in for the resource management system's client library (outside code, not available): the UnifiedResourceBulkActivityListInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class UnifiedResourceBulkActivityListInfo extends DataInfo {
    protected UnifiedResourceActivityInfo[] listOfValues;

    public UnifiedResourceActivityInfo[] getListOfValues() {
        return listOfValues;
    }

    public void setListOfValues(UnifiedResourceActivityInfo[] listOfValues) {
        this.listOfValues = listOfValues;
        assigned("listOfValues");
    }
}
