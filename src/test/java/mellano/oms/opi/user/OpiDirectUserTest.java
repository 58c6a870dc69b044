/*
 * Boots the program once and calls the user services as oms to check user details, to-do lists and
 * team pools. The table-based tests insert orders, order actions and assignments straight into the
 * tables over a JDBC connection. Each then calls the service through call, asserts on the XML
 * answer, and deletes the rows in a finally block: assignments first, then order actions, then
 * orders. Some tests also create a team, and one a customer, through Factory. These are deleted in
 * the same finally block, and the user's default team is set back to null.
 */
package mellano.oms.opi.user;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osmediation.Team;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;

class OpiDirectUserTest {

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  private static String call(String service, String body) throws Exception {
    // Each call uses a new bean and a new connect as oms. The service name is appended to the user
    // service's class name, and body is inserted as raw XML.
    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String session = bean.connect("oms", "oms", "EN", null);
    return bean.invokeService("mellano.oms.opi.user.OpiUserService::" + service, "<service><header><session ID=\""
        + session + "\"/><request ID=\"r1\" language=\"EN\"/></header><body>" + body + "</body></service>", null);
  }

  @Test
  void theUserServicesAnswerTheDirectUserOfTheSettings() throws Exception {
    String details = call("getUserDetails", "<parameters userId=\"oms\" password=\"oms\"/>");
    // Without an expansion, the user element carries only its userId.
    assertTrue(details.contains("<body><user userId=\"oms\"/></body>"), details);
    String toDo = call("getToDoList", "<parameters userId=\"oms\" password=\"oms\"/>");
    // Only the opening of the user element is checked for the to-do list.
    assertTrue(toDo.contains("<body><user userId=\"oms\""), toDo);
  }

  @Test
  void theToDoListOfTheUserGivesTheAssignmentsThatItPerforms() throws Exception {
    try (Connection c = OmsDomain.dataSource.getConnection(); Statement st = c.createStatement()) {
      st.execute("INSERT INTO TBORDER (ORDER_UNIT_ID, REFERENCE_NUMBER) VALUES ('TODO_O', 'TODO_R')");
      st.execute("INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, REFERENCE_NUMBER, ACTION_TYPE, STATUS) VALUES"
          + " ('TODO_OA', 'TODO_O', 'TODO_R_1', 'PR', 'NE')");
      // Three assignments: S1 for oms in state AC, S2 for oms in state CO, S3 for another
      // performer in state AC. Only S1 is expected in oms's to-do list.
      st.execute("INSERT INTO TBASSIGNMENT (STEP_INSTANCE_ID, ORDER_ACTION_ID, ORDER_ID, PERFORMER_ID, STATE, DISPLAY_NAME)"
          + " VALUES ('TODO_S1', 'TODO_OA', 'TODO_O', 'oms', 'AC', 'Negotiate'),"
          + " ('TODO_S2', 'TODO_OA', 'TODO_O', 'oms', 'CO', 'Install'), ('TODO_S3', 'TODO_OA', 'TODO_O', 'other', 'AC', 'Install')");
      try {
        String details = call("getUserDetails",
            "<parameters userId=\"oms\" password=\"oms\"/><expansion><user><toDoList><assignment/></toDoList></user></expansion>");
        assertTrue(details.contains("<toDoList><assignment displayName=\"Negotiate\" orderActionId=\"TODO_OA\""
            + " orderActionRefNum=\"TODO_R_1\"/></toDoList>"), details);
      } finally {
        // Rows that point at the order go first, the order itself last.
        st.execute("DELETE FROM TBASSIGNMENT WHERE ORDER_ID = 'TODO_O'");
        st.execute("DELETE FROM TBORDER_ACTION WHERE ORDER_ID = 'TODO_O'");
        st.execute("DELETE FROM TBORDER WHERE ORDER_UNIT_ID = 'TODO_O'");
      }
    }
  }

  @Test
  void theToDoListFilteredByAnOrderActionGivesThatOrderActionsTasksOnly() throws Exception {
    try (Connection c = OmsDomain.dataSource.getConnection(); Statement st = c.createStatement()) {
      st.execute("INSERT INTO TBORDER (ORDER_UNIT_ID, REFERENCE_NUMBER) VALUES ('TODO_O', 'TODO_R')");
      st.execute("INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, REFERENCE_NUMBER, ACTION_TYPE, STATUS) VALUES"
          + " ('TODO_OA', 'TODO_O', 'TODO_R_1', 'PR', 'NE'), ('TODO_OB', 'TODO_O', 'TODO_R_2', 'PR', 'NE')");
      // Both order actions get one assignment for oms in state AC, so the filter alone decides
      // which one is answered.
      st.execute("INSERT INTO TBASSIGNMENT (STEP_INSTANCE_ID, ORDER_ACTION_ID, ORDER_ID, PERFORMER_ID, STATE, DISPLAY_NAME)"
          + " VALUES ('TODO_S1', 'TODO_OA', 'TODO_O', 'oms', 'AC', 'Negotiate'), ('TODO_S2', 'TODO_OB', 'TODO_O', 'oms', 'AC', 'Install')");
      try {
        String toDo = call("getToDoList", "<parameters userId=\"oms\" password=\"oms\" orderActionRefNum=\"TODO_R_2\"/>"
            + "<expansion><user><toDoList><assignment/></toDoList></user></expansion>");
        assertTrue(toDo.contains("<toDoList><assignment displayName=\"Install\" orderActionId=\"TODO_OB\" orderActionRefNum=\"TODO_R_2\"/></toDoList>"), toDo);
      } finally {
        st.execute("DELETE FROM TBASSIGNMENT WHERE ORDER_ID = 'TODO_O'");
        st.execute("DELETE FROM TBORDER_ACTION WHERE ORDER_ID = 'TODO_O'");
        st.execute("DELETE FROM TBORDER WHERE ORDER_UNIT_ID = 'TODO_O'");
      }
    }
  }

  @Test
  void theToDoListAndTheTeamPoolsGiveTheOpenTasksAndTheDoneOrderActionsOfTheUsersTeam() throws Exception {
    Team team = (Team) Factory.Create(Team.class, "TODO_T");
    team.setTeamId("TODO_T");
    // oms is the team's only member; updateTeams is called after the members are set.
    team.setmembers(new java.util.ArrayList(java.util.List.of("oms")));
    HrmUser.getOrCreateUser("oms").updateTeams();
    try (Connection c = OmsDomain.dataSource.getConnection(); Statement st = c.createStatement()) {
      st.execute("INSERT INTO TBORDER (ORDER_UNIT_ID, REFERENCE_NUMBER) VALUES ('TODO_O', 'TODO_R')");
      st.execute("INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, REFERENCE_NUMBER, ACTION_TYPE, STATUS, ORG_OWNER_ID, CTDB_UPD_DATETIME) VALUES"
          + " ('TODO_OA', 'TODO_O', 'TODO_R_1', 'PR', 'NE', 'TODO_T', CURRENT_TIMESTAMP), ('TODO_OB', 'TODO_O', 'TODO_R_2', 'PR', 'DO', 'TODO_T', CURRENT_TIMESTAMP)");
      st.execute("INSERT INTO TBASSIGNMENT (STEP_INSTANCE_ID, ORDER_ACTION_ID, ORDER_ID, PERFORMER_ID, TEAM, STATE, IS_EXCEPTION, DISPLAY_NAME) VALUES"
          + " ('TODO_S1', 'TODO_OA', 'TODO_O', 'oms', 'TODO_T', 'AC', '0', 'ACTIVITY_DISP_NAME_Negotiate'), ('TODO_S2', 'TODO_OA', 'TODO_O', null, 'TODO_T', 'CO', '0', 'Commit')");
      try {
        String toDo = call("getToDoList", "<parameters userId=\"oms\" password=\"oms\"/><expansion><user><toDoList><assignment/></toDoList></user></expansion>");
        assertTrue(toDo.contains("<toDoList><assignment displayName=\"Negotiate\" orderActionId=\"TODO_OA\" orderActionRefNum=\"TODO_R_1\"/></toDoList>"), toDo);
        String pools = call("getUserDetails", "<parameters userId=\"oms\" password=\"oms\"/><expansion><user><teams><team><toDoList><assignment/></toDoList>"
            + "<uncommitedAssignments><assignment/></uncommitedAssignments><completedOrCancelledOrderActions><orderAction/></completedOrCancelledOrderActions></team></teams></user></expansion>");
        String open = "<assignment displayName=\"Negotiate\" orderActionId=\"TODO_OA\" orderActionRefNum=\"TODO_R_1\"/>";
        assertTrue(pools.contains("<team teamId=\"TODO_T\"><toDoList>" + open + "</toDoList><uncommitedAssignments>" + open + "</uncommitedAssignments>"
            + "<completedOrCancelledOrderActions><orderAction orderUnitId=\"TODO_OB\" referenceNumber=\"TODO_R_2\"/></completedOrCancelledOrderActions></team>"), pools);
      } finally {
        st.execute("DELETE FROM TBASSIGNMENT WHERE ORDER_ID = 'TODO_O'");
        st.execute("DELETE FROM TBORDER_ACTION WHERE ORDER_ID = 'TODO_O'");
        st.execute("DELETE FROM TBORDER WHERE ORDER_UNIT_ID = 'TODO_O'");
        DataManagerFactory.get().deleteObject(team);
        HrmUser.getOrCreateUser("oms").setDEFAULT_TEAM(null);
      }
    }
  }

  @Test
  void theTeamsToDoListFilteredByACustomersNameGivesTheTasksOfThatCustomersOrderActions() throws Exception {
    Team team = (Team) Factory.Create(Team.class, "TODO_T");
    team.setTeamId("TODO_T");
    team.setmembers(new java.util.ArrayList(java.util.List.of("oms")));
    HrmUser.getOrCreateUser("oms").updateTeams();
    // a customer as the program keeps one that the CRM answered: found or created in a transaction, written when it commits
    IlSession session = new IlSession("OpiDirectUserTest");
    session.setCurrentIlSession();
    IlSession.startTransaction();
    IlEntityHolder customer = new IlEntityHolder();
    Factory.findOrCreateEntity(MlCustomer.class, "TODO_C", customer);
    ((MlCustomer) customer.value).setCustomerIdVal("TODO_C");
    ((MlCustomer) customer.value).setLastNameVal("Lovelace");
    IlSession.endTransaction(true);
    session.popCurrentSession();
    session.terminate();
    try (Connection c = OmsDomain.dataSource.getConnection(); Statement st = c.createStatement()) {
      st.execute("INSERT INTO TBORDER (ORDER_UNIT_ID, REFERENCE_NUMBER) VALUES ('TODO_O', 'TODO_R')");
      st.execute("INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, REFERENCE_NUMBER, ACTION_TYPE, STATUS, CUSTOMER_ID) VALUES"
          + " ('TODO_OA', 'TODO_O', 'TODO_R_1', 'PR', 'NE', 'TODO_C'), ('TODO_OB', 'TODO_O', 'TODO_R_2', 'PR', 'NE', 'TODO_D')");
      st.execute("INSERT INTO TBASSIGNMENT (STEP_INSTANCE_ID, ORDER_ACTION_ID, ORDER_ID, TEAM, STATE, DISPLAY_NAME) VALUES"
          + " ('TODO_S1', 'TODO_OA', 'TODO_O', 'TODO_T', 'AC', 'Negotiate'), ('TODO_S2', 'TODO_OB', 'TODO_O', 'TODO_T', 'AC', 'Install')");
      try {
        String expansion = "<expansion><team><toDoList><assignment/></toDoList></team></expansion>";
        assertTrue(call("getToDoListByTeam", "<parameters teamId=\"TODO_T\" customerName=\"Love%\"/>" + expansion).contains("<toDoList>"
            + "<assignment displayName=\"Negotiate\" orderActionId=\"TODO_OA\" orderActionRefNum=\"TODO_R_1\"/></toDoList>"));
        // A name matching no customer leaves the team element empty.
        assertTrue(call("getToDoListByTeam", "<parameters teamId=\"TODO_T\" customerName=\"Babbage\"/>" + expansion).contains("<team teamId=\"TODO_T\"/>"));
      } finally {
        st.execute("DELETE FROM TBASSIGNMENT WHERE ORDER_ID = 'TODO_O'");
        st.execute("DELETE FROM TBORDER_ACTION WHERE ORDER_ID = 'TODO_O'");
        st.execute("DELETE FROM TBORDER WHERE ORDER_UNIT_ID = 'TODO_O'");
        // The customer written in the transaction above is deleted along with the team.
        DataManagerFactory.get().deleteObject(customer.value);
        DataManagerFactory.get().deleteObject(team);
        HrmUser.getOrCreateUser("oms").setDEFAULT_TEAM(null);
      }
    }
  }

  @Test
  void theTeamsCompletedOrCancelledOrderActionsFilteredByACustomerAreThatCustomersOnly() throws Exception {
    try (Connection c = OmsDomain.dataSource.getConnection(); Statement st = c.createStatement()) {
      st.execute("INSERT INTO TBORDER (ORDER_UNIT_ID, REFERENCE_NUMBER) VALUES ('DONE_O', 'DONE_R')");
      // Both order actions are owned by DONE_T: DONE_OA is status DO for customer "100", DONE_OB
      // is status CA for customer "1".
      st.execute("INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, ORDER_ID, REFERENCE_NUMBER, ACTION_TYPE, STATUS, CUSTOMER_ID, ORG_OWNER_ID, CTDB_UPD_DATETIME) VALUES"
          + " ('DONE_OA', 'DONE_O', 'DONE_R_1', 'PR', 'DO', '100', 'DONE_T', CURRENT_TIMESTAMP), ('DONE_OB', 'DONE_O', 'DONE_R_2', 'PR', 'CA', '1', 'DONE_T', CURRENT_TIMESTAMP)");
      try {
        String expansion = "<expansion><team><completedOrCancelledOrderActions><orderAction/></completedOrCancelledOrderActions></team></expansion>";
        // Filtering by customer 100 must return DONE_OA only, not the order action of customer
        // "1".
        String of100 = call("getCompletedOrCancelledOrderActionsByTeam", "<parameters teamId=\"DONE_T\" customerId=\"100\"/>" + expansion);
        assertTrue(of100.contains("<completedOrCancelledOrderActions><orderAction orderUnitId=\"DONE_OA\" referenceNumber=\"DONE_R_1\"/></completedOrCancelledOrderActions>"), of100);
        // A customer id with no order actions leaves the team element empty.
        String of999 = call("getCompletedOrCancelledOrderActionsByTeam", "<parameters teamId=\"DONE_T\" customerId=\"999\"/>" + expansion);
        assertTrue(of999.contains("<body><team teamId=\"DONE_T\"/></body></service>"), of999);
        // A customer name matching nobody gives the same empty team element.
        String ofBabbage = call("getCompletedOrCancelledOrderActionsByTeam", "<parameters teamId=\"DONE_T\" customerName=\"Babbage\"/>" + expansion);
        assertTrue(ofBabbage.contains("<body><team teamId=\"DONE_T\"/></body></service>"), ofBabbage);
      } finally {
        // No assignments were inserted here, so only order actions and then the order are deleted.
        st.execute("DELETE FROM TBORDER_ACTION WHERE ORDER_ID = 'DONE_O'");
        st.execute("DELETE FROM TBORDER WHERE ORDER_UNIT_ID = 'DONE_O'");
      }
    }
  }
}
