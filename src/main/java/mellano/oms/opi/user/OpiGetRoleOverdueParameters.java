/*
 * Gives "parameters" and the getRoleOverdue operation string as static constants; everything else
 * comes from OpiRoleParameters unchanged.
 */
package mellano.oms.opi.user;

public class OpiGetRoleOverdueParameters extends OpiRoleParameters {


  public final static String atch$OpiGetRoleOverdueParameters$XMLElementName = "parameters";
	public final static String atch$OpiGetRoleOverdueParameters$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getRoleOverdue";
	
	
	/**
	 * OpiGetRoleOverdueParameters.
	 * @public
	 * @return non
	 */
	public OpiGetRoleOverdueParameters(){}
	
}
