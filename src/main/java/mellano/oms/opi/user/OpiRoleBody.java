/*
 * Body element holding one role, which can also rebuild a role proxy from the body's parameters.
 */
package mellano.oms.opi.user;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;

public class OpiRoleBody extends mellano.oms.opi.base.OpiBody
{
	public static final String atch$role$XMLElementName = "role"; 
	public static final String atch$OpiRoleBody$XMLElementName = "body"; 
	public static final String atch$OpiRoleBody$DOCTYPE = "@@abstract@@"; 

	public OpiRole role;

	public OpiRole getrole(){ return role;}

	public void setrole(OpiRole val){role = val;}

/**
 * A proxy is built only when obj is null, by class name through Factory, and gets its roleId from
 * the parameters. For a non-null obj it returns null, and any exception pushes message 3009 and
 * returns null.
 */
public Object getObjectForRole( Object obj ){
  try {
    String roleId = null;
    OpiRoleProxy roleObj = null;;
    if ( obj == null ){
	  roleId = ((OpiRoleParameters)getparameters()).getroleId();
      roleObj = (OpiRoleProxy) Factory.CreateAnon( "mellano.oms.opi.user.OpiRoleProxy" );
      roleObj.setroleId(roleId);
    }
    return roleObj;
  }
  catch (Exception e) {
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return null;
  }
}
}
