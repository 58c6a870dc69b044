/*
 * Two-value encoded string domain, NR and RE, whose constants are looked up by code on the shared
 * def instance, which is declared ahead of them.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ResolvedTP extends OmsDomain {

	
public static final ResolvedTP def = new ResolvedTP();
public static final Resolved NR =
	(Resolved)def.findByCode("NR");
public static final Resolved RE =
	(Resolved)def.findByCode("RE");


public static class Resolved extends EncodedStringType.EncodedString {
}


protected Class getValueClass() {
	return Resolved.class;
}
}
