/*
 * Request parameters for getUserDetails with two REQUIRED CDATA attributes, userId and password.
 * OpiGetUserDetailsBody reads both and passes them together to HrmManager.getUser. Each value can
 * be reached through a public field and through a getter and setter pair, and both routes share
 * the same storage.
 */
package mellano.oms.osopi;

import mellano.oms.opi.base.OpiParameters;

public class OpiGetUserDetailsParameters extends OpiParameters {
   /**
    * userId is declared as a REQUIRED CDATA attribute; nothing in this class checks that it is
    * present.
    */
   public static final String atch$userId$XMLAttributeName                                               = "userId";
   public static final String atch$userId$XMLAttributeType								= "CDATA";
   public static final String atch$userId$XMLAtrType                                                     = "REQUIRED";
   /**
    * password is declared the same way as userId and is sent alongside it to the user lookup.
    */
   public static final String atch$password$XMLAttributeName                                             = "password";
   public static final String atch$password$XMLAttributeType								= "CDATA";
   public static final String atch$password$XMLAtrType                                                   = "REQUIRED";
   public static final String atch$OpiGetUserDetailsParameters$XMLElementName                                = "parameters";
   public static final String atch$OpiGetUserDetailsParameters$DOCTYPE                                       = "mellano.oms.opi.user.OpiUserService::getUserDetails";

   /*******************************************************************************
    * Accessors for userId properties
    *******************************************************************************/
   public String getuserId()                                     { return this.userId; }
   /**
    * The setter and the public userId field write the same storage.
    */
   public void     setuserId(String val)                   { this.userId = val; }

   /*******************************************************************************
    * Accessors for password properties
    *******************************************************************************/
   public String getpassword()                                     { return this.password; }
   /**
    * The setter and the public password field write the same storage.
    */
   public void     setpassword(String val)                   { this.password = val; }


   /*******************************************************************************
    * public Member Fields
    *******************************************************************************/
   public String userId; 
   /**
    * Both fields stay null until set, so an unset value is passed to getUser as null.
    */
   public String password; 
}
