package mellano.oms.cih.services.orderpool;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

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
import com.mellano.cih.services.orderpool.lib.UserDefaultTeamsOutput;

/** The user's teams as the order pool screens ask for them through the bean. */
class OrderPoolTeamsTest {

  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private String ticket;

  private OrderingContext signIn(String userId) {
    HrmUser user = HrmUser.getOrCreateUser(userId);
    user.updateTeams();
    Hashtable profile = new Hashtable();
    profile.put(UamsImplService.HRM_USER, user);
    ticket = "ticket-" + userId;
    UserSessionManager.getInstance().openSession(ticket, profile);
    OrderingContext ctx = new OrderingContext();
    ctx.setSecurityToken(ticket);
    ctx.setLocale(Locale.ENGLISH);
    return ctx;
  }

  @AfterEach
  void signOut() {
    UserSessionManager.getInstance().closeSession(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
  }

  private static Team team(String id, String name, String channel, String... members) {
    Team team = (Team) Factory.Create(Team.class, id);
    team.setTeamId(id);
    Name n = new Name();
    n.addName(name);
    team.setname(n);
    team.setdefaultSalesChannel(channel);
    team.setmembers(new java.util.ArrayList(List.of(members)));
    return team;
  }

  private static Object get(Object obj, String field) throws Exception {
    Field f = obj.getClass().getDeclaredField(field);
    f.setAccessible(true);
    return f.get(obj);
  }

  @Test
  void allTeamsListsEachTeamOfTheUser() throws Exception {
    team("T3-A", "Alpha", "WEB", "pool1");
    team("T3-B", "Beta", "SHOP", "pool1", "other");
    team("T3-C", "Gamma", "WEB", "other");
    UserAllTeamsOutput out = bean.getAllTeams(null, signIn("pool1"), null, null);
    Object[] teams = (Object[]) get(out, "userTeams");
    assertEquals(2, teams.length);
    java.util.Set ids = new java.util.HashSet();
    for (Object t : teams) {
      ids.add(get(t, "teamId") + "/" + get(t, "teamName") + "/" + get(t, "salesChannel"));
    }
    assertEquals(java.util.Set.of("T3-A/Alpha/WEB", "T3-B/Beta/SHOP"), ids);
  }

  @Test
  void aUserWithoutTeamsGetsNoTeamList() throws Exception {
    UserAllTeamsOutput out = bean.getAllTeams(null, signIn("loner"), null, null);
    assertNull(get(out, "userTeams"));
  }

  @Test
  void defaultTeamsGiveTheMemberTeamAndAnEmptySupervisedTeam() throws Exception {
    team("T3-D", "Delta", "WEB", "pool2");
    UserDefaultTeamsOutput out = bean.getDefaultTeams(null, signIn("pool2"), null, null);
    Object member = get(out, "defaultMemberTeam");
    assertEquals("T3-D", get(member, "teamId"));
    assertEquals("Delta", get(member, "teamName"));
    assertNull(get(get(out, "defaultSupervisorTeam"), "teamId"));
  }
}
