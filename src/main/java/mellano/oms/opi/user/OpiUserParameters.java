/*
 * Request parameters for user services: the inherited team order pool filter settings plus userId
 * and password, both declared REQUIRED CDATA. OpiUserBody reads these two to build an
 * OpiUserProxy, and OpiUser calls the inherited defineFilter when its parent body carries this
 * type.
 */
package mellano.oms.opi.user;

public class OpiUserParameters extends OpiTeamOrderPoolFilterParameters
{

  public OpiUserParameters()
  {
    super();
  }
  public static final String atch$userId$XMLAttributeName = "userId";
  public static final String atch$userId$XMLAttributeType = "CDATA";
  public static final String atch$userId$XMLAtrType = "REQUIRED";
  public static final String atch$password$XMLAttributeName = "password";
  public static final String atch$password$XMLAttributeType = "CDATA";
  public static final String atch$password$XMLAtrType = "REQUIRED";
  public static final String atch$OpiUserParameters$XMLElementName = "parameters";
  public static final String atch$OpiUserParameters$DOCTYPE = "@@abstract@@";

  public String  userId;
  public String  password;

  public String getuserId ()
  {
    return userId;
  }

  public void setuserId ( String val )
  {
    userId = val;
  }
  public String getpassword ()
  {
    return password;
  }

  public void setpassword ( String val )
  {
    password = val;
  }
}
