/*
 * Declares the element name "body" and the getRoleOverdue operation string as constants, with
 * nothing overridden from OpiRoleBody.
 */
package mellano.oms.opi.user;

public class OpiGetRoleOverdueBody extends OpiRoleBody {


  public final static String atch$OpiGetRoleOverdueBody$XMLElementName = "body";
	public final static String atch$OpiGetRoleOverdueBody$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getRoleOverdue";
	
	
	/**
	 * OpiGetRoleOverdueBody..
	 * @public
	 * @return non
	 */
	public OpiGetRoleOverdueBody(){}
	
}
