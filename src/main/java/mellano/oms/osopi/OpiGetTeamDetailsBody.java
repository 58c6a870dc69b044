/*
 * Body for the getTeamDetails operation that resolves its team by reading teamId from
 * OpiGetTeamDetailsParameters and fetching the team through HrmManager.
 */
package mellano.oms.osopi;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.user.OpiTeamBody;
import mellano.oms.osmediation.HrmManager;

public class OpiGetTeamDetailsBody extends OpiTeamBody {
   public static final String atch$OpiGetTeamDetailsBody$XMLElementName                                     = "body";
   public static final String atch$OpiGetTeamDetailsBody$DOCTYPE                                            = "mellano.oms.opi.user.OpiUserService::getTeamDetails";


   public Object getObjectForTeam(Object obj) {
      try { 
         String teamId = null;
         teamId = ((OpiGetTeamDetailsParameters)getparameters()).getteamId();
         // The passed object is always replaced by the lookup result, whereas the address body
         // keeps a non-null argument.
         obj = (Object) HrmManager.getInstance().getTeam(teamId);
         return obj;
      } catch(Exception e) {
         // Failures are pushed to the session message stack, and null is returned.
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

}
