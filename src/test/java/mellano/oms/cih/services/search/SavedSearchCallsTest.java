/*
 * Drives the saved-search calls of IOmsStatelessServicesBean against a started server: a search is
 * saved under a name for the QUERY query, then listed, read back, edited and deleted. Bootstrap
 * starts once for the class, and a sign-in and sign-out wrap each test. The helpers build three
 * things: the SearchInfo that names the query and the selected saved search, a one-filter equality
 * on OrderStatus, and a SavedSearch that carries only its name.
 */
package mellano.oms.cih.services.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.SavedSearch;
import com.mellano.cih.services.oms.lib.SearchFilterInfo;
import com.mellano.cih.services.oms.lib.SearchInfo;

/** A user's saved searches through the stateless bean: saved, listed, edited and deleted. */
class SavedSearchCallsTest {

  /**
   * Static but set again before each test, so signOut ends the ticket that signIn made for the
   * same test.
   */
  private static String ticket;
  private static final String QUERY = "SearchOrderServiceMain";
  /**
   * JUnit makes a new instance for each test by default, so each test has its own bean and
   * context.
   */
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private OrderingContext ctx;

  /** The start loads the types of the searches' fields among its data. */
  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @BeforeEach
  void signIn() throws Exception {
    ticket = ClientSignIn.signIn();
    ctx = ClientSignIn.context(ticket);
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    // Clears a session still bound to the thread after sign-out, if there is one, so it does not
    // carry into the next test.
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
  }

  /**
   * A null selection asks about the query as a whole, for saving a new search or listing the
   * names; a name picks that saved search to read, edit or delete.
   */
  private static SearchInfo info(String selected) {
    SearchInfo info = new SearchInfo();
    info.setQueryName(QUERY);
    info.setSelectedSavedSearch(selected);
    return info;
  }

  private static CihFilterInfo[] statusIs(String value) {
    CihFilterInfo f = new CihFilterInfo();
    f.setFilterField("OrderStatus");
    f.setFilterOpCode(CihStringOperator.EQUAL.getOpCode());
    f.setFilterValueList(new String[] {value});
    return new CihFilterInfo[] {f};
  }

  private static SavedSearch named(String name) {
    SavedSearch s = new SavedSearch();
    s.setFilterName(name);
    return s;
  }

  private static List<String> names(SavedSearch[] searches) {
    // A null array counts as no saved searches, and the names are sorted so the assertion does not
    // depend on the order the bean returns them in.
    return searches == null ? List.of() : Arrays.stream(searches).map(SavedSearch::getFilterName).sorted().toList();
  }

  @Test
  void aSearchIsSavedListedEditedAndDeleted() throws Exception {
    // Two searches on the same field with different values; listing the names afterwards gives
    // both, sorted as done, open.
    bean.saveSearch(null, ctx, info(null), statusIs("IN"), null, named("open"));
    bean.saveSearch(null, ctx, info(null), statusIs("DO"), null, named("done"));
    assertEquals(List.of("done", "open"), names(bean.getSavedSearchesNames(null, ctx, info(null))));
    // Reads the first value of the first filter of the search named open, which must be the IN it
    // was saved with.
    assertEquals("IN", bean.getSelectionCriteria(null, ctx, info("open")).getFilterCriteria()[0].getFilterValueList()[0]);

    // Editing under the same name replaces the stored criteria, so the same read now gives RE.
    bean.editSearch(null, ctx, info("open"), statusIs("RE"), null, named("open"));
    assertEquals("RE", bean.getSelectionCriteria(null, ctx, info("open")).getFilterCriteria()[0].getFilterValueList()[0]);

    bean.deleteSearch(null, ctx, info("open"));
    assertEquals(List.of("done"), names(bean.getSavedSearchesNames(null, ctx, info(null))));
    // Removes the last search as well, so the user has none of this test's searches left.
    bean.deleteSearch(null, ctx, info("done"));
  }

  @Test
  void aStaticFilterIsLeftOutOfTheSavedSearch() throws Exception {
    SearchFilterInfo fixed = new SearchFilterInfo();
    fixed.setFilterField("OrderStatus");
    fixed.setFilterOpCode(CihStringOperator.EQUAL.getOpCode());
    fixed.setFilterValueList(new String[] {"DO"});
    // A static filter is expected to be left out on save, so only the IN filter comes back, even
    // though it was passed second.
    fixed.setStatic(true);
    bean.saveSearch(null, ctx, info(null), new CihFilterInfo[] {fixed, statusIs("IN")[0]}, null, named("open"));
    CihFilterInfo[] saved = bean.getSelectionCriteria(null, ctx, info("open")).getFilterCriteria();
    assertEquals(List.of("IN"), Arrays.stream(saved).map(f -> f.getFilterValueList()[0]).toList());
    // The search is deleted so the next test can save open again.
    bean.deleteSearch(null, ctx, info("open"));
  }
}
