/*
 * Runs the start-ordering-session service through OmsServiceExecutor the way a client call would.
 * The server is started once for the class. Before each test a user signs in for a ticket and the
 * inputs get locale "en" and sales channel "shop". A valid ticket starts a session with an ID and
 * sets the language and channel on the test's session; a ticket that no sign-in gave is refused
 * with an EJBException. After each test the ticket is signed out and the session is popped if
 * still current, then terminated.
 */
package com.mellano.ordering.services.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.ejb.EJBException;

import mellano.epi.management.Bootstrap;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.infra.IlSession;

import com.mellano.aif.consumer.OperationResults;
import com.mellano.services.customerdomain.customerorder.OrderingContext;
import com.mellano.services.customerdomain.customerorder.OrderingSessionSvcStartOrderingSessionInputs;
import com.mellano.services.customerdomain.customerorder.OrderingSessionSvcStartOrderingSessionResults;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OmsServiceExecutorTest {

  private static String ticket;

  private final IlSession session = new IlSession("OmsServiceExecutorTest");
  /**
   * JUnit makes a new test instance per test method, so each test gets fresh inputs.
   */
  private final OrderingSessionSvcStartOrderingSessionInputs inputs = new OrderingSessionSvcStartOrderingSessionInputs();

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void shutdown() {
    Bootstrap.shutdown();
  }

  @BeforeEach
  void signIn() throws Exception {
    ticket = ClientSignIn.signIn();
    inputs.setOrderingContext(new OrderingContext());
    inputs.getOrderingContext().setLocaleString("en");
    inputs.getOrderingContext().setSalesChannel("shop");
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    // The session is popped only when it is still the current one, so teardown works whether or
    // not the service call left it set.
    if (IlSession.getSession() == session)
      session.popCurrentSession();
    session.terminate();
  }

  private OperationResults start(String ticket) throws Exception {
    // The service and its results class are named by class name, and getResults unwraps the
    // results the executor returns.
    return new OmsServiceExecutor().executeService(StartOrderingSessionService.class.getName(),
        OrderingSessionSvcStartOrderingSessionResults.class.getName(), inputs, ticket, session).getResults();
  }

  @Test
  void aSignedInUserStartsAnOrderingSessionInTheLanguageAndChannelOfTheCall() throws Exception {
    OrderingSessionSvcStartOrderingSessionResults results = (OrderingSessionSvcStartOrderingSessionResults) start(ticket);
    assertNotNull(results.getOrderingSession().getOrderingSessionID());
    // The lowercase locale "en" ends up on the session as the language code "EN".
    assertEquals("EN", session.getlanguageCodeStr());
    assertEquals("shop", session.getsalesChannel());
  }

  @Test
  void aTicketOfNoSignedInUserIsRefused() {
    // This ticket was never returned by a sign-in.
    assertThrows(EJBException.class, () -> start("unknown-ticket"));
  }
}
