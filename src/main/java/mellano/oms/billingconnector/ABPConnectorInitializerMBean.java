/*
 * Management interface, extending Configurable, that exposes the billing connector's settings.
 * Most properties are String codes for activities, reasons, overrides, customers and subscribers;
 * the others are int, byte or boolean values. Nearly every property is read-only: only the
 * logical-date properties (the use flag and the time and call refresh intervals) pair a getter
 * with a setter. They are therefore the only settings a management client can change through this
 * interface.
 */
package mellano.oms.billingconnector;

import mellano.epi.management.Configurable;

public interface ABPConnectorInitializerMBean extends Configurable
{
  String getremoveOverlappingActivityCode();

  boolean getsendCurrentDate();

  String getdefaultReasonCode();

  String getcancelActivityCode();

  String getparameterCategory();

  String getisPricing();

  String getoverrideAmount();

  String getoverrideAmountType();

  String getoverrideReason();

  String getRCoverrideAmount();

  String getRCoverrideAmountType();

  String getRCoverrideReason();

  String getallowedOverrideType();

  String getCMWaiveReason();

  String getactivityOrigin();

  String getactivityOriginForDeposit();

  String getchangeType();

  String getchargeDescription();

  String getassignedProductID();

  String getactivityCode();

  String getoriginalAmount();

  int getaddOffer();

  int getremoveOffer();

  int getcurrentOffer();

  int getcreateSubscriber();

  int getupdateSubscriber();

  int getcancelSubscriber();

  int getrenewSubscriber();

  int getsuspendSubscriber();

  int getresumeSubscriber();

  int getmoveSubscriber();

  int getchangeSubscriberOrgUnit();

  int getorderChargeRequest();

  int getreadQuotationInfo();

  int getreadProratedQuotationInfo();

  int getcustomerLockTimeOutMilliSecs();

  String getsubscriberStatus();

  String getsubscriberStatusForSuspend();

  String getoverrideReasonForIC();

  String getpaymentType();

  String getoriginalQuantity();

  String getnewQuantity();

  String getproposalId();

  String getCustomerType();

  String getCustomerSubType();

  String getCustomerCreditClass();

  int getupdateAgreementOnUnit();

  String getagreementType();

  byte getnameType();

  String getsubscriberType();

  int getgetSubscriberDistribution();

  int getgetDistributionForAgreementOnUnit();

  boolean getUseLogicalDate();

  /**
   * Each setter takes the same type its getter returns, so each of the three pairs forms one
   * writable attribute.
   */
  void setUseLogicalDate(boolean useLogicalDate);

  int getLogicalDateRefershTimeInterval();

  void setLogicalDateRefershTimeInterval(int timeInterval);

  int getLogicalDateRefershCallsInterval();

  void setLogicalDateRefershCallsInterval(int callsInterval);

  String getSalesChannelToBilling();
}
