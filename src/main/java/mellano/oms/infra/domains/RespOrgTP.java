/*
 * Encoded string domain for responsibility organizations; only TE is exposed as a constant, read
 * by code from def, which must be declared first so that lookup can use it.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<RespOrgTP> <String>Responsibility Organization</String>
 * </RespOrgTP>
 */
public class RespOrgTP extends OmsDomain
{
	public static final RespOrgTP def = new RespOrgTP();
	
	/**
	 * Telephony
	 */
	public static final RespOrg TE = (RespOrg)def.findByCode("TE");
	
	
	
	public static class RespOrg extends EncodedStringType.EncodedString
	{
		
	}
	
	protected Class getValueClass()
	{
		return RespOrg.class;
	}
	
	
	
}
