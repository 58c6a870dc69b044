/*
 * Update reply subtype whose setter stores the given update-subscriber result reference in the
 * inherited field, letting a simulator fill this reply.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberOutputInfo;
import mellano.csm3g.datatypes.SubscriberServicesUpdateSubscriberOutputInfo;

public class HLFServicesUpdateSubscriberOutputInfoExt extends HLFServicesUpdateSubscriberOutputInfo{
  public void setSubscriberServicesUpdateSubscriberOutputInfo(SubscriberServicesUpdateSubscriberOutputInfo subscriberOutputInfo) {
    super.subscriberServicesUpdateSubscriberOutputInfo=subscriberOutputInfo;
  }
}
