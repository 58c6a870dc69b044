/*
 * Declares the PONR status domain with two constants, AP and DF, each fetched by code from the
 * singleton def during class initialization, with def referenced here by its qualified name.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type PONRStatus 
 * 
 * 
 * 
 */
public class PONRStatusTP extends OmsDomain {

	public static final PONRStatusTP def = new PONRStatusTP();

	protected Class getValueClass() {

		return PONRStatus.class;
	}

	public static final PONRStatus AP = (PONRStatus) PONRStatusTP.def.findByCode("AP");
	public static final PONRStatus DF = (PONRStatus) PONRStatusTP.def.findByCode("DF");

	public static class PONRStatus extends EncodedStringType.EncodedString {
	}

}
