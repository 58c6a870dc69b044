/*
 * Runs the facet search service through OmsServiceExecutor with a signed-in ticket. Before each
 * test, under the test's session, it saves an OrderSearchCriteriaEntity for order "O-1" and
 * offering "OF-1" that holds one facet with ID "colour" and browsing category "phones". The test
 * searches with the same two IDs and expects back that category and the saved facets. After each
 * test it signs out, pops the session if still current, terminates it and deletes the saved
 * entity.
 */
package com.mellano.ordering.services.customerdomain.customerorder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OrderSearchCriteriaEntity;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.informationmodel.productdomain.productspecification.FilterFacet;
import com.mellano.ordering.services.base.OmsServiceExecutor;
import com.mellano.services.customerdomain.customerorder.OrderingContext;
import com.mellano.services.customerdomain.customerorder.ProductOrderFilterFacetValueFilterInfo;

/** The facet search of an order's offering, run by the service executor as a client's call runs it. */
class SearchFilterFacetValueByProductOrderIDServiceTest {

  private static String ticket;

  /** The inputs of the call: its ordering context and the order and offering. */
  public static class Inputs extends OperationInputs {
    /**
     * Both inputs are final and filled in place through their getters.
     */
    private final OrderingContext context = new OrderingContext();
    private final ProductOrderFilterFacetValueFilterInfo filterInfo = new ProductOrderFilterFacetValueFilterInfo();

    public OrderingContext getOrderingContext() {
      return context;
    }

    public ProductOrderFilterFacetValueFilterInfo getFilterInfo() {
      return filterInfo;
    }
  }

  /** The results: the facets saved for them and their browsing category. */
  public static class Results implements OperationResults {
    private FilterFacet[] filterFacets;
    /**
     * The test reads both fields directly, since the enclosing class can see the nested class's
     * private members.
     */
    private String browsingCategoryID;

    public void setFilterFacets(FilterFacet[] filterFacets) {
      this.filterFacets = filterFacets;
    }

    public void setBrowsingCategoryID(String browsingCategoryID) {
      this.browsingCategoryID = browsingCategoryID;
    }
  }

  private final IlSession session = new IlSession("SearchFilterFacetValueTest");
  /**
   * Kept so teardown can delete it and the test can compare its facets.
   */
  private OrderSearchCriteriaEntity saved;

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
    session.setCurrentIlSession();
    // The finally block pops the session even if creating or filling the entity fails.
    try {
      // The entity is keyed by order ID and offering ID; the test searches with the same pair.
      saved = OrderSearchCriteriaEntity.create("O-1", "OF-1");
      FilterFacet colour = new FilterFacet();
      colour.setID("colour");
      saved.setSearchCriteria(new FilterFacet[] {colour});
      saved.setBrowsingCategoryID("phones");
    } finally {
      session.popCurrentSession();
    }
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    if (IlSession.getSession() == session)
      session.popCurrentSession();
    session.terminate();
    // The entity is deleted after the session has been terminated.
    DataManagerFactory.get().deleteObject(saved);
  }

  @Test
  void theFacetsSavedForAnOrdersOfferingAreFound() throws Exception {
    Inputs inputs = new Inputs();
    inputs.getOrderingContext().setLocaleString("en");
    inputs.getFilterInfo().setProductOrderID("O-1");
    inputs.getFilterInfo().setProductOfferingID("OF-1");
    Results results = (Results) new OmsServiceExecutor().executeService(
        SearchFilterFacetValueByProductOrderIDService.class.getName(), Results.class.getName(), inputs, ticket,
        session).getResults();
    assertEquals("phones", results.browsingCategoryID);
    // assertArrayEquals compares the arrays element by element with equals, so the test expects
    // facets equal to the saved ones, in the same order.
    assertArrayEquals(saved.getSearchCriteria(), results.filterFacets);
  }
}
