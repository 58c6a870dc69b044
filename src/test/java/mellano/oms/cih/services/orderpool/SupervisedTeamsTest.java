/*
 * Checks getAllSupervisedTeamsSearch, which lists the teams that the signed-in user supervises.
 * The test creates the teams first, with their member and supervisor lists, and then signs in. It
 * checks the answer and the default supervised team that the call leaves on the user. signOut ends
 * the ticket, unsets any epi session, deletes the recorded teams and clears both defaults of the
 * user.
 */
package mellano.oms.cih.services.orderpool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Name;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderpool.lib.UserAllTeamsOutput;

/** The teams that a user supervises, as the supervisor's screens ask for them through the bean. */
class SupervisedTeamsTest {

  private static String ticket;
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private final List<Team> teams = new ArrayList<>();

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void shutdown() {
    Bootstrap.shutdown();
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    for (Team t : teams)
      DataManagerFactory.get().deleteObject(t);
    // Both the default team and the default supervised team are reset, so the next test does not
    // start with teams deleted above.
    HrmUser.getOrCreateUser(ClientSignIn.USER).setDEFAULT_TEAM(null);
    HrmUser.getOrCreateUser(ClientSignIn.USER).setDEFAULT_SUPERVISED_TEAM(null);
  }

  /**
   * The member and supervisor lists are copied into new mutable ArrayLists.
   */
  private void team(String id, String name, List<String> members, List<String> supervisors) {
    Team team = (Team) Factory.Create(Team.class, id);
    team.setTeamId(id);
    Name n = new Name();
    n.addName(name);
    team.setname(n);
    team.setmembers(new ArrayList(members));
    team.setsupervisors(new ArrayList(supervisors));
    teams.add(team);
  }

  private static Object get(Object obj, String field) throws Exception {
    java.lang.reflect.Field f = obj.getClass().getDeclaredField(field);
    f.setAccessible(true);
    return f.get(obj);
  }

  @Test
  void aSupervisorFindsTheTeamsThatTheySupervise() throws Exception {
    // The user supervises SLIPS-T1 and is only a member of SLIPS-T2, so exactly one supervised
    // team is expected.
    team("SLIPS-T1", "Field", List.of("worker"), List.of(ClientSignIn.USER));
    team("SLIPS-T2", "Desk", List.of(ClientSignIn.USER), List.of());
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);

    // Only the context is given; the other arguments are null.
    UserAllTeamsOutput out = bean.getAllSupervisedTeamsSearch(null, ctx, null, null, null, null);
    Object[] supervised = (Object[]) get(out, "userTeams");
    assertEquals(1, supervised.length);
    assertEquals("SLIPS-T1", get(supervised[0], "teamId"));
    // Besides the answer, the call leaves SLIPS-T1 as the user's default supervised team, which is
    // read through getDeafultSupervisedTeam.
    assertEquals("SLIPS-T1", HrmUser.getOrCreateUser(ClientSignIn.USER).getDeafultSupervisedTeam().getTeamId());
  }
}
