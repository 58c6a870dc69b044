/*
 * Holds the request values for a team's order history, a REQUIRED team id and an IMPLIED month
 * count, with the XML attribute constants that describe each.
 */
package mellano.oms.opi.user;

import mellano.oms.opi.base.OpiParameters;

/**
	OpiTeamOrdersHistoryParameters - OpiTeamOrdersHistoryParam

*/

public class OpiTeamOrdersHistoryParameters extends OpiParameters
{
	public static final String atch$teamId$XMLAttributeName = "teamId";
	public static final String atch$teamId$XMLAttributeType = "CDATA";
	public static final String atch$teamId$XMLAtrType = "REQUIRED";

	public static final String atch$months$XMLAttributeName = "months";
	public static final String atch$months$XMLAttributeType = "CDATA";
	public static final String atch$months$XMLAtrType = "IMPLIED";

	public static final String atch$OpiTeamOrdersHistoryParameters$XMLElementName = "parameters";
	public static final String atch$OpiTeamOrdersHistoryParameters$DOCTYPE = "@@abstract@@";

/* ATTRIBUTES */

    /**
     * getter for attribute teamId
     */

	public String teamId;
	public String getteamId() 				{ return teamId; 	}

    /**
     * setter for attribute teamId
     */

	public void setteamId(String val) { this.teamId = val;	}
    /**
     * getter for attribute months
     */

	public int months = -2147483647;
	/**
	 * months starts at -2147483647, one above Integer.MIN_VALUE, and this getter returns that
	 * value until setmonths is called, which may never happen since the attribute is optional.
	 */
	public int getmonths() 				{ return months; 	}

    /**
     * setter for attribute months
     */

	public void setmonths(int val) { this.months = val;	}
}
