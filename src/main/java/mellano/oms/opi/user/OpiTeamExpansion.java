/*
 * Expansion element of a team request, which carries one OpiTeam under the element name team
 * through a public field with a getter and setter.
 */
package mellano.oms.opi.user;

import mellano.oms.opi.base.OpiExpansion;

public class OpiTeamExpansion extends OpiExpansion
{

	public static final String atch$team$XMLElementName = "team";

	public static final String atch$OpiTeamExpansion$XMLElementName = "expansion";
	public static final String atch$OpiTeamExpansion$DOCTYPE = "@@abstract@@";

	
	public OpiTeam team;
	



	
    public OpiTeamExpansion() {
        super();
    }


    public OpiTeam getteam() {return team;}
    public void setteam(OpiTeam val) {team = val;}

}
