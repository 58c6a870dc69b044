/*
 * Tests the ordering session's offer search with name filters and with a subscription group that
 * the customer system does not know. Each test starts the system with the catalog itself and signs
 * in. The after-each hook signs out, unsets the thread's session, shuts the system down and
 * removes the catalog, so every test runs on a fresh start. search builds a single name filter
 * with the given operator and returns the master ids of the offers found, in the order the search
 * answers them.
 */
package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The ordering session's offer search finds the offers by a part of their names or of their products' names. */
class OfferNameSearchCallTest {

  /**
   * Assigned by each test on sign-in and signed out by the after-each hook.
   */
  private String ticket;

  @AfterEach
  void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    // Unlike the container test, which shuts down once per class, this class shuts the system down
    // after every test.
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  /**
   * Builds one filter on the field "name" with the operator's op code and a single value, and caps
   * the page at ten results. The answer is the list of master ids, which is empty when nothing
   * matches.
   */
  private static List<String> search(IOmsServicesBean session, OrderingContext ctx, CihStringOperator op, String text) throws Exception {
    CihFilterInfo name = new CihFilterInfo();
    name.setFilterField("name");
    name.setFilterOpCode(op.getOpCode());
    name.setFilterValueList(new String[] {text});
    SelectionCriteria criteria = new SelectionCriteria();
    criteria.setFilterCriteria(new CihFilterInfo[] {name});
    PaginationInfo page = new PaginationInfo();
    page.setMaxListSize(10);
    List<String> found = new ArrayList<>();
    for (AvailableOffer o : session.searchNegotiatedOffersAndProducts(null, ctx, criteria, new SearchInfo(), page, null).getSearchResults())
      found.add(o.getCatalogOffer().getCatalogOfferID().getMasterId());
    return found;
  }

  @Test
  void offersAreFoundByTheStartOrAPartOfTheirNameOrOfTheirProductsName() throws Exception {
    ProductCatalogFileTest.startWithCatalog();
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // The catalog file names OFF2 "Internet", so only OFF2 starts with "Inter".
    assertEquals(List.of("OFF2"), search(session, ctx, CihStringOperator.STARTS_WITH, "Inter"));
    // "Phone line", the name of OFF1's product (the catalog's names of its items, TBNAME)
    assertEquals(List.of("OFF1"), search(session, ctx, CihStringOperator.CONTAINS, "line"));
    // A text that matches no offer gives an empty list, not an error.
    assertEquals(List.of(), search(session, ctx, CihStringOperator.CONTAINS, "fibre"));
  }

  @Test
  void theSubscriptionGroupGivenIsTheCustomerThatTheSearchIsFor() throws Exception {
    ProductCatalogFileTest.startWithCatalog();
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    CihFilterInfo group = new CihFilterInfo();
    // The subscription group is passed as an equality filter with the value 4711.
    group.setFilterField("subscriptionGroupID");
    group.setFilterOpCode(CihStringOperator.EQUAL.getOpCode());
    group.setFilterValueList(new String[] {"4711"});
    SelectionCriteria criteria = new SelectionCriteria();
    criteria.setFilterCriteria(new CihFilterInfo[] {group});
    PaginationInfo page = new PaginationInfo();
    page.setMaxListSize(10);
    // the customer system knows no customer 4711: the search is not run as if no group were given
    InvalidUsageException refused = assertThrows(InvalidUsageException.class,
        () -> new IOmsServicesBean().searchNegotiatedOffersAndProducts(null, ctx, criteria, new SearchInfo(), page, null));
    // The message must name the group id; the message itself is also the text shown when the check
    // fails.
    assertTrue(refused.getMessage().contains("4711"), refused.getMessage());
  }
}
