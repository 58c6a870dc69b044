package com.mellano.ordering.services.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Hashtable;

import javax.ejb.EJBException;

import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.UserSessionManager;

import com.mellano.aif.consumer.OperationResults;
import com.mellano.services.common.EntityNotFoundException;
import com.mellano.services.customerdomain.customerorder.OrderingContext;
import com.mellano.services.customerdomain.customerorder.OrderingSessionSvcStartOrderingSessionInputs;
import com.mellano.services.customerdomain.customerorder.OrderingSessionSvcStartOrderingSessionResults;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OmsServiceExecutorTest {

  private static final String TICKET = "t7-ordering-session";

  private final IlSession session = new IlSession("OmsServiceExecutorTest");
  private final OrderingSessionSvcStartOrderingSessionInputs inputs = new OrderingSessionSvcStartOrderingSessionInputs();

  @BeforeEach
  void signIn() {
    inputs.setOrderingContext(new OrderingContext());
    Hashtable profile = new Hashtable();
    profile.put(UamsImplService.HRM_USER, HrmUser.getOrCreateUser("t7user"));
    UserSessionManager.getInstance().openSession(TICKET, profile);
    inputs.getOrderingContext().setLocaleString("en");
    inputs.getOrderingContext().setSalesChannel("shop");
  }

  @AfterEach
  void signOut() throws Exception {
    UserSessionManager.getInstance().closeSession(TICKET);
    if (IlSession.getSession() == session)
      session.popCurrentSession();
    session.terminate();
  }

  private OperationResults start(String ticket) throws Exception {
    return new OmsServiceExecutor().executeService(StartOrderingSessionService.class.getName(),
        OrderingSessionSvcStartOrderingSessionResults.class.getName(), inputs, ticket, session).getResults();
  }

  @Test
  void aSignedInUserStartsAnOrderingSessionInTheLanguageAndChannelOfTheCall() throws Exception {
    OrderingSessionSvcStartOrderingSessionResults results = (OrderingSessionSvcStartOrderingSessionResults) start(TICKET);
    assertNotNull(results.getOrderingSession().getOrderingSessionID());
    assertEquals("EN", session.getlanguageCodeStr());
    assertEquals("shop", session.getsalesChannel());
  }

  @Test
  void aTicketOfNoSignedInUserIsRefused() {
    assertThrows(EJBException.class, () -> start("t7-unknown"));
  }
}
