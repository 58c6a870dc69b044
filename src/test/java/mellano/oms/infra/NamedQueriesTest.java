/*
 * Starts an in-memory H2 database in Oracle mode from db/schema.sql, collects every query name the
 * program asks for and looks each up with IlQuery.getTheQuery. A native query has its attribute
 * mapping read and its SQL, completed as its callers would, prepared on the schema; any other
 * query has its where clause parsed as a QueryExpression and each attribute path walked on its
 * class. Faults are gathered and asserted empty at the end, so one run reports them all.
 */
package mellano.oms.infra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.query.QueryExpression;
import mellano.epi.management.Bootstrap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Every named query that the program asks for is in db/queries.xml, and each is well formed: a native
 * query's SQL compiles on the schema and its columns fill attributes of its class, a query on the
 * objects in memory names attributes of its class.
 */
class NamedQueriesTest {

  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while connections close, and
   * NON_KEYWORDS=VALUE lets VALUE serve as a column name.
   */
  private static final String SETTINGS = "<server><datastore name='GEN_DS'"
      + " url='jdbc:h2:mem:oms;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1'"
      + " schema='/db/schema.sql'/></server>";

  /** The names that the code passes to getTheQuery in variables, constants and settings. */
  private static final List<String> PASSED_ON = List.of("HighestPriorityTranslation", "APMAIN_ITEMByCustId",
      "APSUB_ITEMHeaders", "APSUB_ITEMsTreeSearch", "APPRICE_PLANsObtain", "APPRICE_PLANsExtendedObtain",
      "APPRICE_PLANHeaders", "APSUB_ASSOCIATIONsTreeSearch", "APDOM_ASSOCIATIONsTreeSearch", "APCHARGEINFOByMAIN_ITEM_ID",
      "OrderedChargeCodeViewByKeys", "OrderedDepositViewByKeys", "ComponentView", "BasicPricePlanView_PP",
      "BasicPricePlanView_ITEM", "getAffecting", "APITEMByOAID", "APPRICEPLANByOAID", "APCHARGEINFOByOAID",
      "APCUSTOMERByOAID", "APASSOCIATIONByOAID", "queryNotificationByStepId", "AHFutureProductsBySourceItems",
      "AHFutureProductsBySourceItemsOffer", "AHProductsBySourceItems", "AHProductsBySourceItemsOffer", "PayerByCID",
      "PCgetDdsValidValues", "PCgetDocsForCachedItems", "GetTargetItemsBySourceKeyAndWorkingVersion",
      "OfferToOffersBySourceOfferCID", "PCgetRefinedRelationsForCachedRelations", "GetMilestoneByTaskId",
      "GetAssignmentByTaskId", "queryMyToDo", "queryToDoByTeam", "queryOwnerByTeam", "queryOverDueByTeam",
      "queryToDoBySupervisorTeam", "queryInExceptionByTeam", "queryGeneralNotificationByTeamAll",
      "queryCompletedOrCancelledByTeamAll", "SearchOrderServiceMain", "SearchOrderServiceOrderRetrievalCriteria",
      "SearchOrderServiceOrdersOnly", "SearchOrderServiceOrderActionExtendedInfo", "SearchOrderServiceOrderHeader",
      "SearchOrderServiceOrderTitle", "queryProductStateAS", "queryProductStateASByCustomerID",
      "queryProductStateASByCustomerIDWithoutPP", "queryProductStateASByServiceID", "queryProductStateOR",
      "queryProductStateORByCustomerID", "queryProductStateORByServiceID", "queryProductStateBO",
      "queryProductStateBOByCustomerID", "queryProductStateBOByCustomerID_WithoutPricing",
      "queryProductStateBOByServiceID", "ReferencedProductsByCustomerID", "ReferencedProductsByServiceID",
      "OrderedProductView", "OrderedComponentView", "OrderedPricePlanView_PP_ByKeys", "AssignedPricePlanView_PP",
      "AssignedPricePlanView_PP_ByKeys", "PricePlanEffectiveDates", "AHPendingOrderAll", "AHEmbeddedOrderAll",
      "UniqueTreeViewFilterName", "UniqueTreeViewFilterNamePC", "UniqueOrderPoolFilterName");

  private final IlSession session = new IlSession("NamedQueriesTest");

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(SETTINGS.getBytes(StandardCharsets.UTF_8)));
    session.setCurrentIlSession();
  }

  @AfterEach
  void stop() throws Exception {
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  /** The names that the code gives getTheQuery as text, and those that it passes on. */
  private static TreeSet<String> namesAskedFor() throws IOException {
    // Starts from PASSED_ON and adds the string literal that opens each getTheQuery call under
    // src/main/java, a path relative to the working directory, so the test runs from the project
    // root; the TreeSet drops duplicates and sorts, so faults come out in name order.
    TreeSet<String> names = new TreeSet<>(PASSED_ON);
    Pattern call = Pattern.compile("getTheQuery\\(\\s*\"(\\w+)\"");
    try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
      // The stream's iterator is cast to Iterable so a for loop can walk it inside the
      // try-with-resources that closes the walk.
      for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
        Matcher m = call.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
        while (m.find())
          names.add(m.group(1));
      }
    }
    return names;
  }

  /** The SQL as its callers complete it before they run it: the placeholders rewritten, IN lists filled, WITH given. */
  private static String completed(NativeQuery q) {
    // A where clause ending in IN gets a list plus one more closing parenthesis, for example X IN
    // becomes X IN ('x', 'ANY')); one ending in IN ( gets a single value and its parenthesis.
    String where = q.getwhereClause();
    if (where != null && where.endsWith(" IN"))
      q.setwhereClause(where + " ('x', 'ANY'))");
    if (where != null && where.endsWith(" IN ("))
      q.setwhereClause(where + "'x')");
    String sql = q.getSql();
    // A by-keys query gets its key column matched against a list, joined by WHERE or AND depending
    // on whether it has a where clause.
    if (q instanceof NativeQueryByKeysList)
      sql += (q.getwhereClause() == null ? " WHERE " : " AND ") + ((NativeQueryByKeysList) q).getkeyColumn() + " IN (%s)";
    // Callers' markers such as operationStatus ( become IN (, and operationServiceID becomes a
    // comparison on the service id.
    sql = sql.replaceAll("\\b(mainOperationStatus|operationStatus|findStatus) \\(", "IN (")
        .replace("operationServiceID", "iSID.SERVICE_ID = %s");
    // Each WITH is put in front only when the query has none of its own and its SQL uses that
    // name; WITHO2O also swaps ROWID for H2's _ROWID_.
    if (q.getWith() == null && sql.contains("tmp1"))
      sql = "WITH tmp1 AS (SELECT i.* FROM TBAP_ITEM i) " + sql;
    if (q.getWith() == null && sql.contains("ap_main_list ap_main"))
      sql = "WITH ap_main_list AS (SELECT i.AP_ID, i.AP_VERSION_ID, i.CUSTOMER_ID, i.SUBSCRIBER_ID, i.START_DATE, i.SERVICE_TYPE, i.STATUS, i.SUB_STATUS, i.SERVICE_ID,"
          + " i.SITE_ID, i.INSTAL_ADDRESS_ID, i.STATE, i.END_DATE, i.PARTITION_KEY KEYS_ELEMENT_PARTITION FROM TBAP_ITEM i) " + sql;
    if (q.getWith() == null && sql.contains("WITHO2O"))
      sql = "WITH WITHO2O AS (SELECT _ROWID_ ROW_ID FROM TBOFFER2OFFER_RELATION) " + sql.replace("O2O.ROWID", "O2O._ROWID_");
    // the caller's pending service-id SQL in place of the first table
    sql = sql.replace("TBAP_ITEM ap_last", "(SELECT i.AP_ID ap_ap_id, i.AP_VERSION_ID ap_ap_version_id, i.MAIN_ITEM_ID ap_main_ap_id, i.AP_VERSION_ID ap_main_version_id FROM TBAP_ITEM i) ap_last");
    // Each %s becomes a ? parameter, which prepareStatement accepts without values, so the SQL is
    // compiled but never run.
    return sql.replace("%s", "?");
  }

  /**
   * Takes each identifier in the where clause and order by, after blanking quoted strings, %s and
   * DESC, skips null, true and false, and walks its dotted path: each part goes to
   * Utils.requireAttribute on the current class, and the next part on that attribute's type after
   * substitution.
   */
  private static void checkAttributes(IlQuery q, Class cls) {
    String text = (q.getwhereClause() == null ? "" : q.getwhereClause()) + " " + (q.getorderBy() == null ? "" : q.getorderBy());
    Matcher m = Pattern.compile("[A-Za-z_$][\\w$.]*").matcher(text.replaceAll("\"[^\"]*\"|'[^']*'|%s|\\bDESC\\b", " "));
    while (m.find()) {
      if (m.group().matches("null|true|false"))
        continue;
      Class c = cls;
      for (String part : m.group().split("\\."))
        c = Factory.substituteClass(Utils.requireAttribute(c, part).getType());
    }
  }

  @Test
  void everyQueryThatTheProgramAsksForIsThereAndWellFormed() throws Exception {
    List<String> faults = new ArrayList<>();
    try (Connection con = DbUtil.getConnection()) {
      for (String name : namesAskedFor()) {
        IlQueryHolder h = new IlQueryHolder();
        if (IlQuery.getTheQuery(name, h) != ErrorCode.successCN) {
          faults.add(name + ": missing");
          continue;
        }
        try {
          // The named class is swapped for its substitute, as Factory would create it.
          Class cls = Factory.substituteClass(Class.forName(h.value.getClassName()));
          if (h.value instanceof NativeQuery) {
            ((NativeQuery) h.value).getAttributes();
            con.prepareStatement(completed((NativeQuery) h.value)).close();
          }
          else {
            String where = h.value.getwhereClause();
            // %s is replaced by a quoted string so the expression parses; the QueryExpression is
            // built only to see whether it throws.
            new QueryExpression(cls, where == null ? null : where.replace("%s", "\"x\""));
            checkAttributes(h.value, cls);
          }
        }
        catch (Exception e) {
          faults.add(name + ": " + e.getMessage());
        }
      }
    }
    // Comparing with an empty list shows every fault in the failure message.
    assertEquals(List.of(), faults);
  }
}
