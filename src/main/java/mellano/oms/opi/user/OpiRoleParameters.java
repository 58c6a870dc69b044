/*
 * Adds a required roleId attribute to the inherited order-pool filter parameters. OpiRole casts
 * its parent's parameters to this type before calling defineFilter, and OpiRoleBody reads roleId
 * from it.
 */
package mellano.oms.opi.user;

public class OpiRoleParameters extends OpiOrderPoolFilterParameters {

	public static final String atch$roleId$XMLAttributeName = "roleId"; 
	public static final String atch$roleId$XMLAttributeType = "CDATA"; 
	public static final String atch$roleId$XMLAtrType = "REQUIRED"; 
	public static final String atch$OpiRoleParameters$XMLElementName = "parameters"; 
	public static final String atch$OpiRoleParameters$DOCTYPE = "@@abstract@@"; 

public String roleId;

public String getroleId(){ return roleId;}

public void setroleId(String val){roleId = val;}


}
