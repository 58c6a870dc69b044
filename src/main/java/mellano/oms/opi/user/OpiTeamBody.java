/*
 * Request body that holds one team element and builds the team object a request targets, using the
 * team id from the body's parameters.
 */
package mellano.oms.opi.user;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;

public class OpiTeamBody extends OpiBody
{

	public static final String atch$team$XMLElementName = "team";

	public static final String atch$OpiTeamBody$XMLElementName = "body";
	public static final String atch$OpiTeamBody$DOCTYPE = "@@abstract@@";
	
	public OpiTeam team;
	



	
    public OpiTeamBody() {
        super();
    }


    public OpiTeam getteam() {return team;}
    public void setteam(OpiTeam val) {team = val;}


   /**
    * A result is built only when obj is null: the team id is read from the parameters, which must
    * be OpiTeamParameters, and set on a new OpiTeamProxy made by the Factory. A non-null obj
    * returns null, and any failure pushes message 3009 and returns null.
    */
   public Object getObjectForTeam(Object obj) {
   try
   {  
     String teamId = null;	//the id from the parameters
     OpiTeamProxy teamObj = null;	//the get object response
     
       if(obj == null) //normal mode. Filter is NULL
       {
		teamId = ((OpiTeamParameters)this.getparameters()).getteamId(); //get the filter     
		teamObj = (OpiTeamProxy)Factory.CreateAnon(OpiTeamProxy.class);
		teamObj.setteamId(teamId);
	 }	
     return teamObj;		//
   } 
   catch (Exception e)
   {
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return null;		//
   }
}

}
