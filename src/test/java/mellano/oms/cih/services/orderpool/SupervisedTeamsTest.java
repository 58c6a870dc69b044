package mellano.oms.cih.services.orderpool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Name;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;
import mellano.oms.osmediation.UserSessionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderpool.lib.UserAllTeamsOutput;

/** The teams that a user supervises, as the supervisor's screens ask for them through the bean. */
class SupervisedTeamsTest {

  private static final String TICKET = "slips-supervisor";
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private final List<Team> teams = new ArrayList<>();

  @AfterEach
  void signOut() throws Exception {
    UserSessionManager.getInstance().closeSession(TICKET);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    for (Team t : teams)
      DataManagerFactory.get().deleteObject(t);
  }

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
    team("SLIPS-T1", "Field", List.of("worker"), List.of("boss"));
    team("SLIPS-T2", "Desk", List.of("boss"), List.of());
    HrmUser boss = HrmUser.getOrCreateUser("boss");
    boss.updateTeams();
    Hashtable profile = new Hashtable();
    profile.put(UamsImplService.HRM_USER, boss);
    UserSessionManager.getInstance().openSession(TICKET, profile);
    OrderingContext ctx = new OrderingContext();
    ctx.setSecurityToken(TICKET);
    ctx.setLocale(Locale.ENGLISH);

    UserAllTeamsOutput out = bean.getAllSupervisedTeamsSearch(null, ctx, null, null, null, null);
    Object[] supervised = (Object[]) get(out, "userTeams");
    assertEquals(1, supervised.length);
    assertEquals("SLIPS-T1", get(supervised[0], "teamId"));
    assertEquals("SLIPS-T1", boss.getDeafultSupervisedTeam().getTeamId());
  }
}
