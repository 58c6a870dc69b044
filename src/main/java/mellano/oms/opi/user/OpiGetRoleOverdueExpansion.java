/*
 * Pairs the "expansion" element name with the getRoleOverdue operation string, adding no fields or
 * methods to OpiRoleExpansion.
 */
package mellano.oms.opi.user;

public class OpiGetRoleOverdueExpansion extends OpiRoleExpansion {


  public final static String atch$OpiGetRoleOverdueExpansion$XMLElementName = "expansion";
	public final static String atch$OpiGetRoleOverdueExpansion$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getRoleOverdue";
	
	
	/**
	 * OpiGetRoleOverdueExpansion.
	 * @public
	 * @return non
	 */
	public OpiGetRoleOverdueExpansion(){}
	
}
