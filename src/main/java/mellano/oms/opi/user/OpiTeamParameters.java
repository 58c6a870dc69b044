/*
 * Adds a REQUIRED team id to the team order pool filter parameters and, once the inherited filter
 * definition succeeds, stores that id on the current session. A failed base step or any exception
 * returns ErrorCode.errorCN, and an exception also pushes message 3009 on the session's message
 * stack.
 */
package mellano.oms.opi.user;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public class OpiTeamParameters extends mellano.oms.opi.user.OpiTeamOrderPoolFilterParameters
{

	public static final String atch$teamId$XMLAttributeName = "teamId";
	public static final String atch$teamId$XMLAttributeType = "CDATA";
	public static final String atch$teamId$XMLAtrType = "REQUIRED";


	public static final String atch$OpiTeamParameters$XMLElementName = "parameters";
	public static final String atch$OpiTeamParameters$DOCTYPE = "@@abstract@@";


	public String teamId;

	public String getteamId() 				{ return teamId; 	}

	public void setteamId(String val) { this.teamId = val;	}

  public ErrorCode defineFilter(){
    try{
      if(super.defineFilter() != ErrorCode.successCN){
          return ErrorCode.errorCN;
      }

      IlSession session = IlSession.getSession();
      // Reached only after the base definition succeeded; a null team id goes to the session as it
      // is.
      session.setTeamVal(getteamId());
      return ErrorCode.successCN;
    }catch(Exception e){
      IlMessage msg=new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }

  }
}
