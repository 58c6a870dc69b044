// Stand-in for the customer management system's client library (outside code, not available): the PhysicalResourceInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class PhysicalResourceInfo extends DataInfo {
}
