/*
 * Exercises the order searches, the customer tree and the work-pool assignment grids on rows
 * written for the test: the searches and grids go through IOmsStatelessServicesBean, and the tree
 * is queried directly. Once for the class, start builds a product definition, a relation and two
 * orders in memory, each order with one action and an assigned product, and commits them. It then
 * replaces the committed rows with SQL inserts that carry the customer, service id, partition and
 * status values the searches read. The grid tests add their own TBASSIGNMENT rows, all with ids
 * beginning SRC- so that stop finds them along with the order rows. Each test signs in with a
 * fresh ticket.
 */
package mellano.oms.cih.services.search;

import static mellano.oms.infra.TestSql.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.apcore.ApItem;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.oqs.CollapsedTree;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.orderpool.lib.OrderPoolSearchOutput;
import com.mellano.cih.services.orderpool.lib.TeamAssignment;
import com.mellano.cih.services.oms.lib.SearchOrderOutput;
import com.mellano.cih.services.oms.lib.SelectionCriteria;

/** The searches and grids through the stateless bean, as a client calls them, on rows that the program writes. */
class SearchCallsTest {

  private static String ticket;
  /**
   * Due dates for the assignment rows: the overdue grid is expected to list a task due at PAST and
   * not one due at FAR.
   */
  private static final String FAR = "TIMESTAMP '9999-12-31 00:00:00'", PAST = "TIMESTAMP '2026-01-01 00:00:00'";
  /** What the test made in memory, deleted after it. */
  private static final List<Object> objects = new java.util.ArrayList<>();
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private OrderingContext ctx;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    // Makes a session current for the object creation and the commit; it is popped and ended once
    // the rows are in.
    IlSession setup = new IlSession("SearchCallsTest");
    setup.setCurrentIlSession();
    // The key takes the current catalog version suffix, as the relation's key below does.
    PcCatalogItem product = (PcCatalogItem) Factory.Create(PcProductDefinition.class, "SRC-PR__0" + VersionManager.ms_currentVersionIdString);
    product.setitemType(CatalogItemTypeTP.PR);
    product.setcId("SRC-PR");
    objects.add(product);
    objects.add(Factory.Create(Relation.class, "SRC-REL__0" + VersionManager.ms_currentVersionIdString));
    List<String> rows = new java.util.ArrayList<>();
    // Two sets for i = 1 and 2: order SRC-Oi, action SRC-Ai, customer Ci and service id 02555900i
    // (025559001, 025559002), so each search can tell the two apart.
    for (int i = 1; i <= 2; i++) {
      OmOrder order = (OmOrder) Factory.Create(OmOrder.class, "SRC-O" + i);
      order.setOrderUnitIdVal("SRC-O" + i);
      OmOrderAction action = (OmOrderAction) Factory.Create(OmOrderAction.class, "SRC-A" + i);
      action.setOrderUnitIdVal("SRC-A" + i);
      // The action is linked to its order here and added as the order's child below, so the link
      // holds from both sides.
      action.setorder(order);
      action.setparentRelation(OrderActionParentRelationTP.NA);
      action.setOrderTypeNameVal(ActionTypeTP.CH);
      order.addChild(action);
      ErrorCodeHolder status = new ErrorCodeHolder();
      // Builds the assigned product of the product for this action; the outcome placed in status
      // is not checked.
      ApItem ap = ApItem.createItem(product, action, status);
      ap.setServiceIdVal("02555900" + i);
      ap.setRelationIdVal("SRC-REL");
      ap.setPcRelationVerVal(0);
      action.setAPITEM_RELVal(ap);
      // The assigned product's getObjVal object is kept too, so stop deletes it with the others.
      objects.addAll(List.of(order, action, ap, ap.getObjVal()));
      String customer = "C" + i;
      // the rows of the order, its action and the assigned product, with the values that a search reads
      rows.addAll(List.of("DELETE FROM TBAP_ITEM WHERE AP_ID = '" + ap.getAPIdVal() + "' AND AP_VERSION_ID = '" + ap.getVersionIdVal() + "'",
          "INSERT INTO TBORDER (ORDER_UNIT_ID, REFERENCE_NUMBER, CUSTOMER_ID, ROOT_CUSTOMER_ID, STATUS, ORDER_MODE) VALUES ('SRC-O" + i + "', 'R" + i + "', '" + customer + "', '" + customer + "', 'SB', 'DE')",
          "INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, REFERENCE_NUMBER, ORDER_ID, AP_ID, AP_VERSION_ID, CUSTOMER_ID, STATUS, ACTION_TYPE, ADD_PRODUCT_IND) VALUES ('SRC-A" + i + "', 'RA" + i + "', 'SRC-O" + i + "', '" + ap.getAPIdVal() + "', '" + ap.getVersionIdVal() + "', '" + customer + "', 'DO', 'CH', '0')",
          "INSERT INTO TBAP_ITEM (AP_ID, AP_VERSION_ID, ORDER_ACTION_ID, SERVICE_ID, PARTITION_KEY, MAIN_ITEM_ID, MAIN_IND, STATE, STATUS, CUSTOMER_ID) VALUES ('"
              + ap.getAPIdVal() + "', '" + ap.getVersionIdVal() + "', 'SRC-A" + i + "', '02555900" + i + "', " + key(customer) + ", '" + ap.getAPIdVal() + "', '1', 'AS', 'AC', '" + customer + "')",
          "INSERT INTO TBSTATUS (ORDER_ACTION_ID, OA_STATUS, START_DATE) VALUES ('SRC-A" + i + "', 'CR', CURRENT_TIMESTAMP)",
          "INSERT INTO SERVICE_ID_PARTITION (SERVICE_ID, PARTITION_KEY) VALUES ('02555900" + i + "', " + key(customer) + ")"));
    }
    // Ends the session's transaction, writing the objects created above; the deletes and inserts
    // that follow must run after this write.
    setup.forceEndSessionTransaction(true);
    // in place of the rows that the commit wrote
    sql("DELETE FROM TBSTATUS WHERE ORDER_ACTION_ID LIKE 'SRC-%'", "DELETE FROM TBORDER_ACTION WHERE ORDER_UNIT_ID LIKE 'SRC-%'",
        "DELETE FROM TBORDER WHERE ORDER_UNIT_ID LIKE 'SRC-%'", "DELETE FROM TBAP_ITEM WHERE ORDER_ACTION_ID LIKE 'SRC-%'");
    // Runs the collected statements in order; for each order, its assigned product's row is first
    // deleted by id and version and then inserted again.
    sql(rows.toArray(new String[0]));
    setup.popCurrentSession();
    setup.terminate();
  }

  /** The partition that the program gives a customer's assigned products. */
  private static int key(String customer) {
    // Used for both TBAP_ITEM and SERVICE_ID_PARTITION, so the two rows for a service id carry the
    // same partition key.
    return mellano.oms.oshooks.ApPartitionHooks.generatePartitionKey(customer);
  }

  @AfterAll
  static void stop() throws Exception {
    // Matches every row the class wrote: ids beginning SRC-, and both service ids through their
    // common prefix. This includes the assignments of theWorkPoolGridsAnswerTheirAssignments,
    // which that test does not delete itself.
    sql("DELETE FROM TBASSIGNMENT WHERE STEP_INSTANCE_ID LIKE 'SRC-%'", "DELETE FROM TBSTATUS WHERE ORDER_ACTION_ID LIKE 'SRC-%'",
        "DELETE FROM TBORDER_ACTION WHERE ORDER_UNIT_ID LIKE 'SRC-%'", "DELETE FROM TBORDER WHERE ORDER_UNIT_ID LIKE 'SRC-%'",
        "DELETE FROM TBAP_ITEM WHERE ORDER_ACTION_ID LIKE 'SRC-%'",
        "DELETE FROM SERVICE_ID_PARTITION WHERE SERVICE_ID LIKE '0255590%'");
    // Deletes the in-memory objects kept by start, and only then shuts down the server that start
    // began.
    for (Object o : objects)
      DataManagerFactory.get().deleteObject(o);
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
    // Clears a session still bound to the thread after sign-out, so it does not leak into the next
    // test.
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
  }

  /** The team whose grid the user asks for. */
  private static SearchInfo team(String teamId) {
    SearchInfo info = new SearchInfo();
    // Only userData1 is set; the team grids are given the team id this way.
    info.setUserData1(teamId);
    return info;
  }

  private static PaginationInfo page() {
    PaginationInfo p = new PaginationInfo();
    // Twenty rows per page is more than any test here expects to get back.
    p.setMaxListSize(20);
    return p;
  }

  /** Conditions "field = value", given as field, value, field, value ... */
  private static SelectionCriteria equal(String... fieldsAndValues) {
    // Integer division drops an odd last argument. For example, equal("A", "1", "B", "2") gives
    // two filters, and equal() gives an empty filter array, which the grid tests pass to ask for
    // no filtering.
    CihFilterInfo[] filters = new CihFilterInfo[fieldsAndValues.length / 2];
    for (int i = 0; i < filters.length; i++) {
      filters[i] = new CihFilterInfo();
      filters[i].setFilterField(fieldsAndValues[2 * i]);
      filters[i].setFilterOpCode(CihStringOperator.EQUAL.getOpCode());
      filters[i].setFilterValueList(new String[] {fieldsAndValues[2 * i + 1]});
    }
    SelectionCriteria c = new SelectionCriteria();
    c.setFilterCriteria(filters);
    return c;
  }

  private static List<String> tasks(OrderPoolSearchOutput out) {
    // Descriptions in the order the grid returned them, so the sort test can check that order.
    return Arrays.stream(out.getTeamAssignments()).map(TeamAssignment::getDescription).toList();
  }

  private static List<String> orders(SearchOrderOutput out) {
    // The master id of each result's order, in the order the results came back.
    return Arrays.stream(out.getSearchResults()).map(o -> o.getOrderHeader().getOrderID().getMasterId()).toList();
  }

  @Test
  void ordersAreFoundByTheirCustomerAndByTheServiceIdOfTheirProduct() throws Exception {
    // Customer C1 has only the first order.
    assertEquals(List.of("SRC-O1"), orders(bean.searchOrder(null, ctx, equal("CustomerProfileID", "C1"), null, page(), null)));
    // the light answer, read from the rows alone
    assertEquals(List.of("SRC-O2"), orders(bean.searchOrder(null, ctx,
        equal("AssignedProductServiceID", "025559002", "DoNotReturnUserActions", "true"), null, page(), null)));
  }

  @Test
  void aServiceIdInSeveralValuesFindsTheOrdersOfEachValue() throws Exception {
    // The service-id filter is built as an equality with an empty value and then turned into IN
    // over both service ids; the DoNotReturnUserActions filter stays as built.
    SelectionCriteria in = equal("AssignedProductServiceID", "", "DoNotReturnUserActions", "true");
    in.getFilterCriteria()[0].setFilterOpCode(CihStringOperator.IN.getOpCode());
    in.getFilterCriteria()[0].setFilterValueList(new String[] {"025559001", "025559002"});
    // Sorted before comparing, because the search does not promise an order.
    assertEquals(List.of("SRC-O1", "SRC-O2"), orders(bean.searchOrder(null, ctx, in, null, page(), null)).stream().sorted().toList());
  }

  @Test
  void aCustomersOrdersMakeTheTreeOfTheCustomer() {
    // CollapsedTree is queried directly rather than through the bean, so the test makes its own
    // session current and ends it in finally.
    IlSession session = new IlSession("SearchCallsTest-tree");
    session.setCurrentIlSession();
    // the signed-in user's profile (how many rows the tree shows, its filters)
    UpUserProfile profile = (UpUserProfile) Factory.CreateAnon(UpUserProfile.class);
    session.setGuiUserProfileVal(profile);
    try {
      // The holder is filled by queryByCustomerId, which reports through its returned code; the
      // result list is read only after success is confirmed.
      ListSetHolder found = new ListSetHolder(new TypedListSet(Object.class));
      assertEquals(ErrorCode.successCN, CollapsedTree.queryByCustomerId("C1", found));
      assertEquals(List.of("SRC-O1"), found.value.stream().map(o -> ((CollapsedTree) o).getOrderUnitIdVal()).toList());
    } finally {
      session.popCurrentSession();
      session.terminate();
    }
  }

  @Test
  void theWorkPoolGridsAnswerTheirAssignments() throws Exception {
    // SRC-S1 belongs to the signed-in user, is in team SRC-T, is flagged as an exception and is
    // due at PAST. SRC-S2 has another performer, is in team SRC-X, is not an exception and is due
    // at FAR. So every grid asked about the user or SRC-T must list only Mine.
    sql("INSERT INTO TBASSIGNMENT (STEP_INSTANCE_ID, ORDER_ACTION_ID, DISPLAY_NAME, PERFORMER_ID, TEAM, STATE, DUE_DATE, IS_EXCEPTION) VALUES ('SRC-S1', 'SRC-A1', 'Mine', '" + ClientSignIn.USER + "', 'SRC-T', 'AC', " + PAST + ", '1')",
        "INSERT INTO TBASSIGNMENT (STEP_INSTANCE_ID, ORDER_ACTION_ID, DISPLAY_NAME, PERFORMER_ID, TEAM, STATE, DUE_DATE, IS_EXCEPTION) VALUES ('SRC-S2', 'SRC-A2', 'Other', 'other', 'SRC-X', 'AC', " + FAR + ", '0')");
    List<String> mine = List.of("Mine");
    assertEquals(mine, tasks(bean.getMyToDoAssignments(null, ctx, equal(), null, page(), null)));
    assertEquals(mine, tasks(bean.getToDoByTeamAssignments(null, ctx, equal(), team("SRC-T"), page(), null)));
    assertEquals(mine, tasks(bean.getSupervisedAssignments(null, ctx, equal(), team("SRC-T"), page(), null)));
    assertEquals(mine, tasks(bean.getOrderPoolExceptions(null, ctx, equal(), team("SRC-T"), page(), null)));
    assertEquals(mine, tasks(bean.getOverdueAssignments(null, ctx, equal(), team("SRC-T"), page(), null)));
    // Team SRC-X's only task is due at FAR, so its overdue grid is empty.
    assertEquals(List.of(), tasks(bean.getOverdueAssignments(null, ctx, equal(), team("SRC-X"), page(), null)));
  }

  @Test
  void aWorkPoolGridSortedByATextAnswersWhileItsAssignmentsHaveNoName() throws Exception {
    // Two tasks of team SRC-Z whose names differ in case. A plain string comparison puts Beta
    // before alpha, because upper-case letters come first; the expected alpha, Beta holds only
    // when case is ignored.
    sql("INSERT INTO TBASSIGNMENT (STEP_INSTANCE_ID, ORDER_ACTION_ID, DISPLAY_NAME, PERFORMER_ID, TEAM, STATE, DUE_DATE, IS_EXCEPTION) VALUES ('SRC-S3', 'SRC-A1', 'Beta', 'other', 'SRC-Z', 'AC', " + FAR + ", '0')",
        "INSERT INTO TBASSIGNMENT (STEP_INSTANCE_ID, ORDER_ACTION_ID, DISPLAY_NAME, PERFORMER_ID, TEAM, STATE, DUE_DATE, IS_EXCEPTION) VALUES ('SRC-S4', 'SRC-A2', 'alpha', 'other', 'SRC-Z', 'AC', " + FAR + ", '0')");
    try {
      SelectionCriteria byDescription = equal();
      CihSortInfo sort = new CihSortInfo();
      // Both the sort field and its entity name are set to description.
      sort.setSortField("description");
      sort.setEntityName("description");
      sort.setSortAscOrder(true);
      byDescription.setSortCriteria(new CihSortInfo[] {sort});
      // the grid sorts on the lower-cased copies of the texts, and a row's name is empty here
      assertEquals(List.of("alpha", "Beta"), tasks(bean.getToDoByTeamAssignments(null, ctx, byDescription, team("SRC-Z"), page(), null)));
    } finally {
      // Removed in finally, so the rows go even when the assertion fails.
      sql("DELETE FROM TBASSIGNMENT WHERE STEP_INSTANCE_ID IN ('SRC-S3', 'SRC-S4')");
    }
  }
}
