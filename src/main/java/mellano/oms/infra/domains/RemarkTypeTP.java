/*
 * Holds the remark type domain and six remark type constants, each fetched by its two-letter code
 * and cast to RemarkType when the class loads.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: The Remark Type</p>
 */


public class RemarkTypeTP extends OmsDomain {
	/**
	 * Must precede the constants, which dereference it during static initialization in declaration
	 * order.
	 */
	public static final RemarkTypeTP def = new RemarkTypeTP();

	public static final RemarkType FT = (RemarkType) def.findByCode("FT");
	public static final RemarkType NT = (RemarkType) def.findByCode("NT");
	public static final RemarkType SA = (RemarkType) def.findByCode("SA");
	public static final RemarkType TE = (RemarkType) def.findByCode("TE");
	public static final RemarkType MR = (RemarkType) def.findByCode("MR");
	public static final RemarkType ER = (RemarkType) def.findByCode("ER");

	      protected Class getValueClass(){ 
		      return RemarkType.class;
	      }


  public static class RemarkType extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
