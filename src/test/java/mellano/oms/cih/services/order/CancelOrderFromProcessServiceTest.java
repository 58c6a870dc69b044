package mellano.oms.cih.services.order;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.CancelOfferInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CancelOrderFromProcessServiceTest {

  private final IlSession session = new IlSession("CancelOrderFromProcessServiceTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void anOrderActionIdThatMatchesNoOrderActionFindsNoInputOrder() {
    CancelOAInfo info = (CancelOAInfo) Factory.CreateAnon(CancelOAInfo.class);
    info.setOrderActionIDVal("CancelOrderFromProcessServiceTest-none");
    CancelOrderFromProcessService service = new CancelOrderFromProcessService();
    service.setOrderActionInfos(List.of(info));
    assertNull(service.findInputOrder());
  }

  @Test
  void anOfferIdThatMatchesNoOfferFindsNoInputOrder() {
    CancelOfferInfo info = (CancelOfferInfo) Factory.CreateAnon(CancelOfferInfo.class);
    info.setOfferApIDVal("CancelOrderFromProcessServiceTest-none");
    CancelOrderFromProcessService service = new CancelOrderFromProcessService();
    service.setOfferInfos(List.of(info));
    assertNull(service.findInputOrder());
  }
}
