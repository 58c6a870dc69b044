/*
 * Request parameters for getTeamDetails. It holds one teamId attribute, which
 * OpiGetTeamDetailsBody casts to and reads in order to fetch the team from HrmManager.
 */
package mellano.oms.osopi;

import mellano.oms.opi.base.OpiParameters;

public class OpiGetTeamDetailsParameters extends OpiParameters {
   /**
    * teamId is declared a REQUIRED CDATA attribute, but nothing here enforces that; an unset id
    * stays null and is passed to the lookup as null.
    */
   public static final String atch$teamId$XMLAttributeName                                               = "teamId";
   public static final String atch$teamId$XMLAttributeType								= "CDATA";
   public static final String atch$teamId$XMLAtrType                                                     = "REQUIRED";
   public static final String atch$OpiGetTeamDetailsParameters$XMLElementName                                = "parameters";
   public static final String atch$OpiGetTeamDetailsParameters$DOCTYPE                                       = "mellano.oms.opi.user.OpiUserService::getTeamDetails";

   /*******************************************************************************
    * Accessors for teamId properties
    *******************************************************************************/
   public String getteamId()                                     { return this.teamId; }
   /**
    * The setter writes the same public field that callers can also assign directly.
    */
   public void     setteamId(String val)                   { this.teamId = val; }


   /*******************************************************************************
    * public Member Fields
    *******************************************************************************/
   public String teamId; 
}
