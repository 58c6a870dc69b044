package com.mellano.ordering.services.customerdomain.customerorder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OrderSearchCriteriaEntity;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.UserSessionManager;

import org.junit.jupiter.api.AfterEach;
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

  private static final String TICKET = "slips-facets";

  /** The inputs of the call: its ordering context and the order and offering. */
  public static class Inputs extends OperationInputs {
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
    private String browsingCategoryID;

    public void setFilterFacets(FilterFacet[] filterFacets) {
      this.filterFacets = filterFacets;
    }

    public void setBrowsingCategoryID(String browsingCategoryID) {
      this.browsingCategoryID = browsingCategoryID;
    }
  }

  private final IlSession session = new IlSession("SearchFilterFacetValueTest");
  private OrderSearchCriteriaEntity saved;

  @BeforeEach
  void signIn() throws Exception {
    Hashtable profile = new Hashtable();
    profile.put(UamsImplService.HRM_USER, HrmUser.getOrCreateUser("slipsfacets"));
    UserSessionManager.getInstance().openSession(TICKET, profile);
    session.setCurrentIlSession();
    try {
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
    UserSessionManager.getInstance().closeSession(TICKET);
    if (IlSession.getSession() == session)
      session.popCurrentSession();
    session.terminate();
    DataManagerFactory.get().deleteObject(saved);
  }

  @Test
  void theFacetsSavedForAnOrdersOfferingAreFound() throws Exception {
    Inputs inputs = new Inputs();
    inputs.getOrderingContext().setLocaleString("en");
    inputs.getFilterInfo().setProductOrderID("O-1");
    inputs.getFilterInfo().setProductOfferingID("OF-1");
    Results results = (Results) new OmsServiceExecutor().executeService(
        SearchFilterFacetValueByProductOrderIDService.class.getName(), Results.class.getName(), inputs, TICKET,
        session).getResults();
    assertEquals("phones", results.browsingCategoryID);
    assertArrayEquals(saved.getSearchCriteria(), results.filterFacets);
  }
}
