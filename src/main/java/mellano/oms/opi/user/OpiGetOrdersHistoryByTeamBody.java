package mellano.oms.opi.user;

import mellano.epi.util.TypedList;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.List;

public class OpiGetOrdersHistoryByTeamBody extends OpiTeamBody {


  public final static String atch$OpiGetOrdersHistoryByTeamBody$XMLElementName = "body";
  public final static String atch$OpiGetOrdersHistoryByTeamBody$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getOrdersHistoryByTeam";

  /**
   * OpiGetOrdersHistoryByTeamBody.
   * @public
   * @return non
   */
  public OpiGetOrdersHistoryByTeamBody() {
  }

  /**
   * getObjectForTeam.
   * @param getTeamParams Object
   * @public
   * @return Object
   */
  @Override
  public Object getObjectForTeam(Object getTeamParams) {
    // A non-null argument is returned untouched; otherwise a team proxy, or null after a pushed
    // message.
    try {
      String teamId = null;
      OpiTeamProxy teamObj = null;
      int months = -Integer.MAX_VALUE;
      List params = new TypedList(String.class);
      params.add("months");
      params.add("minium 1");
      
      if(getTeamParams != null) {
        return getTeamParams;
      }
      else {
      // Casts to OpiTeamOrdersHistoryParameters, the parent of
      // OpiGetOrdersHistoryByTeamParameters; any other type ends in message 3009.
      teamId = ((OpiTeamOrdersHistoryParameters) getparameters()).getteamId();
      teamObj = (OpiTeamProxy) Factory.CreateAnon(OpiTeamProxy.class);
      teamObj.setteamId(teamId);
      months =  ((OpiTeamOrdersHistoryParameters) getparameters()).getmonths();
        // -Integer.MAX_VALUE (-2147483647), no months, is given to the team as it is (its history
        // of the last week); 12 sets months, while 0 pushes 583 and returns null.
        if(months == -Integer.MAX_VALUE || months > 0)//months is integer and >0
          teamObj.setmonths(months);
        else {  
          IlSession.getSession().getMESSAGE_STACKVal().push
            (583, params,
             null, null, null, null, 0);
          return null;
        }
      }
      return teamObj;

    } catch (Exception msg) {
      IlMessage message = new IlMessage(
        3009, msg, true);
      IlSession.getSession().getMessageStack().push(message);
      return null;
    }
  }
}
