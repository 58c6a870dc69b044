/*
 * Checks how the bean reports the signed-in user's teams and team members. Each test creates Team
 * objects with the helper team, which records them in teams, and only then signs in, because the
 * sign-in reads the user's teams. signOut ends the ticket, unsets any epi session, deletes the
 * recorded teams and clears the user's default team. Answers are read with get, which sees only
 * fields declared on the object's own class. The member searches run
 * SearchAllEmployeesInTeamService directly and pass the team id through SearchInfo.userData1.
 */
package mellano.oms.cih.services.orderpool;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.cih.services.orderpool.searchgrids.SearchAllEmployeesInTeamService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Name;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.orderpool.lib.UserAllTeamsOutput;
import com.mellano.cih.services.orderpool.lib.UserDefaultTeamsOutput;

/** The user's teams as the order pool screens ask for them through the bean. */
class OrderPoolTeamsTest {

  /**
   * U is the signed-in user's name, used as a team member.
   */
  private static final String U = ClientSignIn.USER;
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  /**
   * This list collects each team created in a test, so that signOut can delete them all with one
   * deleteObjects call.
   */
  private final List<Team> teams = new ArrayList<>();
  private String ticket;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  /** The sign-in reads the user's teams. */
  private OrderingContext signIn() throws Exception {
    // The ticket is stored for signOut, and every test calls this method once.
    ticket = ClientSignIn.signIn();
    return ClientSignIn.context(ticket);
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    DataManagerFactory.get().deleteObjects(teams);
    // The user's default team is cleared so that a team deleted above does not stay as the user's
    // default in the next test.
    HrmUser.getOrCreateUser(ClientSignIn.USER).setDEFAULT_TEAM(null);
  }

  /**
   * The id serves both as the factory key and as the team id. The members are copied into a new
   * ArrayList, which is mutable, because List.of gives an immutable list.
   */
  private void team(String id, String name, String channel, String... members) {
    Team team = (Team) Factory.Create(Team.class, id);
    team.setTeamId(id);
    Name n = new Name();
    n.addName(name);
    team.setname(n);
    team.setdefaultSalesChannel(channel);
    team.setmembers(new ArrayList(List.of(members)));
    teams.add(team);
  }

  private static Object get(Object obj, String field) throws Exception {
    Field f = obj.getClass().getDeclaredField(field);
    f.setAccessible(true);
    return f.get(obj);
  }

  @Test
  void allTeamsListsEachTeamOfTheUser() throws Exception {
    // The user belongs to TEAM-A and TEAM-B but not to TEAM-C, so two teams are expected.
    team("TEAM-A", "Alpha", "WEB", U);
    team("TEAM-B", "Beta", "SHOP", U, "other");
    team("TEAM-C", "Gamma", "WEB", "other");
    UserAllTeamsOutput out = bean.getAllTeams(null, signIn(), null, null);
    Object[] teams = (Object[]) get(out, "userTeams");
    assertEquals(2, teams.length);
    // The teams are compared as a set of id/name/channel strings, so their order in the answer
    // does not matter.
    java.util.Set ids = new java.util.HashSet();
    for (Object t : teams) {
      ids.add(get(t, "teamId") + "/" + get(t, "teamName") + "/" + get(t, "salesChannel"));
    }
    assertEquals(java.util.Set.of("TEAM-A/Alpha/WEB", "TEAM-B/Beta/SHOP"), ids);
  }

  /** The members of a team that is not there: none, answered without an error, and the team made to ask for them is no team of the server's (nor a row of TBTEAM). */
  @Test
  void theMembersOfAnUnknownTeamAddNoTeam() throws Exception {
    SearchInfo unknown = new SearchInfo();
    unknown.setUserData1("TEAM-X");
    // CreateAnon makes the service without a key. Its context, selection criteria and search info
    // are set before execute.
    SearchAllEmployeesInTeamService service = (SearchAllEmployeesInTeamService) Factory.CreateAnon(SearchAllEmployeesInTeamService.class);
    service.setContext(signIn());
    service.setSelectionCriteria(new SelectionCriteria());
    service.setSearchInfo(unknown);
    service.execute();
    assertEquals(ErrorCode.successCN, service.getErrorCode());
    assertNull(Team.find("TEAM-X"));
  }

  /** The members of a team are those other than the signed-in user, wherever the user stands among them: none of the user's own team. */
  @Test
  void theMembersOfATeamLeaveOutTheUser() throws Exception {
    // The user is the first member of TEAM-E and the second member of TEAM-F, so the user's
    // position in the list is covered.
    team("TEAM-E", "Epsilon", "WEB", U);
    team("TEAM-F", "Zeta", "WEB", "other", U);
    OrderingContext ctx = signIn();
    for (String id : new String[] {"TEAM-E", "TEAM-F"}) {
      SearchInfo si = new SearchInfo();
      si.setUserData1(id);
      SearchAllEmployeesInTeamService service = (SearchAllEmployeesInTeamService) Factory.CreateAnon(SearchAllEmployeesInTeamService.class);
      service.setContext(ctx);
      service.setSelectionCriteria(new SelectionCriteria());
      service.setSearchInfo(si);
      service.execute();
      assertEquals(ErrorCode.successCN, service.getErrorCode());
      Object[] others = (Object[]) get(service.getServiceOutput(), "userDetailsList");
      // TEAM-E has only the user, which gives 0 results. TEAM-F has "other" and the user, which
      // gives 1. A null list counts as 0.
      assertEquals(id.equals("TEAM-E") ? 0 : 1, others == null ? 0 : others.length);
      if (others != null)
        assertEquals("other", get(others[0], "id"));
    }
  }

  @Test
  void aUserWithoutTeamsGetsNoTeamList() throws Exception {
    // No teams are created here, so userTeams is null rather than an empty array.
    UserAllTeamsOutput out = bean.getAllTeams(null, signIn(), null, null);
    assertNull(get(out, "userTeams"));
  }

  @Test
  void defaultTeamsGiveTheMemberTeamAndAnEmptySupervisedTeam() throws Exception {
    team("TEAM-D", "Delta", "WEB", U);
    // TEAM-D is the user's only team and becomes the default member team. The supervisor team
    // comes back as an object whose teamId is null.
    UserDefaultTeamsOutput out = bean.getDefaultTeams(null, signIn(), null, null);
    Object member = get(out, "defaultMemberTeam");
    assertEquals("TEAM-D", get(member, "teamId"));
    assertEquals("Delta", get(member, "teamName"));
    assertNull(get(get(out, "defaultSupervisorTeam"), "teamId"));
  }
}
