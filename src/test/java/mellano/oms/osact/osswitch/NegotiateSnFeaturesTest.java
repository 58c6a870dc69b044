/*
 * Checks that editing the entity data of a features negotiation succeeds and gives a referral
 * completion status when the session's ICS flag is set and the activity's inconsistent-export flag
 * is set.
 */
package mellano.oms.osact.osswitch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.oms.ahi.Base;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NegotiateSnFeaturesTest {

  private final IlSession session = new IlSession("NegotiateSnFeaturesTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void anIcsBatchWithInconsistentExportNumbersEndsAsAReferral() {
    session.setIcsSessionFlagVal(true);
    NegotiateSnFeatures activity = Factory.CreateAnon(NegotiateSnFeatures.class);
    activity.setm_inconstExportRef(true);
    ActivityCompletionStatusHolder status = new ActivityCompletionStatusHolder();
    // editEntityData reports its outcome in two places: the returned code shows whether the call
    // itself worked, and status.value carries the activity's completion status, which here must be
    // the referral constant of Base.
    assertEquals(ErrorCode.successCN, activity.editEntityData(status));
    assertEquals(Base.completionStatusReferralCN, status.value);
  }
}
