// Stand-in for the billing system's client library (outside code, not available): the HLFServicesSuspendSubscriberOutputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class HLFServicesSuspendSubscriberOutputInfo extends DataInfo {
}
