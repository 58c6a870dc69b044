/*
 * Restore reply subtype whose setter stores an update-subscriber result in the inherited protected
 * field, so a simulator can fill a restore reply.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.HLFServicesRestoreSubscriberOutputInfo;
import mellano.csm3g.datatypes.SubscriberServicesUpdateSubscriberOutputInfo;

public class HLFServicesRestoreSubscriberOutputInfoExt extends HLFServicesRestoreSubscriberOutputInfo{
  public void setSubscriberServicesUpdateSubscriberOutputInfo(SubscriberServicesUpdateSubscriberOutputInfo servicesUpdateSubscriberOutputInfo) {
    super.subscriberServicesUpdateSubscriberOutputInfo=servicesUpdateSubscriberOutputInfo;
  }
}
