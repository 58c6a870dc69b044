/*
 * Expansion element holding a single OpiUser under the child name user, with plain get and set
 * access.
 */
package mellano.oms.opi.user;

import mellano.oms.opi.base.OpiExpansion;

public class OpiUserExpansion extends OpiExpansion
{
  public static final String atch$user$XMLElementName = "user";
  public static final String atch$OpiUserExpansion$XMLElementName = "expansion";
  public static final String atch$OpiUserExpansion$DOCTYPE = "@@abstract@@";



  public OpiUserExpansion()
  {
    super();
  }

  public OpiUser user;

  public OpiUser getuser()
  {
    return user;
  }

  public void setuser(OpiUser val)
  {
    user = val;
  }
}
