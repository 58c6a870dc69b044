/*
 * Expansion element that carries one role in a public field with a matching getter and setter.
 */
package mellano.oms.opi.user;

import mellano.oms.opi.base.OpiExpansion;

public class OpiRoleExpansion extends mellano.oms.opi.base.OpiExpansion
{
public static final String atch$role$XMLElementName = "role"; 
public static final String atch$OpiRoleExpansion$XMLElementName = "expansion"; 
public static final String atch$OpiRoleExpansion$DOCTYPE = "@@abstract@@"; 

public OpiRole role;

public OpiRole getrole(){ return role;}

public void setrole(OpiRole val){role = val;}

}
