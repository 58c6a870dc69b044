/*
 * Output subtype whose setter stores the given distribution array reference in the inherited
 * subscriber distribution field, which has no public setter of its own.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.CABPDistributionInfo;
import mellano.crossabp.datatypes.HLFServicesGetSubscriberDistributionOutputInfo;

public class HLFServicesGetSubscriberDistributionOutputInfoExt extends HLFServicesGetSubscriberDistributionOutputInfo{
  public void setCABPSubscriberDistributionInfoArray(CABPDistributionInfo[] distributionInfos) {
    super.cabpSubscriberDistributionInfoArray = distributionInfos;
  }
}
