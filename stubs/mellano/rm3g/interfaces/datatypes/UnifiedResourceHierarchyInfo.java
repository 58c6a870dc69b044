// Stand-in for the resource management system's client library (outside code, not available): the UnifiedResourceHierarchyInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class UnifiedResourceHierarchyInfo extends DataInfo {
}
