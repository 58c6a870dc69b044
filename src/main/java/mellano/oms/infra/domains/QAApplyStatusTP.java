/*
 * Defines the QA apply status domain and resolves its three values by code once, at class load.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class QAApplyStatusTP extends OmsDomain {
	/**
	 * Declared before the constants because static initializers run top to bottom and they call
	 * it.
	 */
	public static final QAApplyStatusTP def = new QAApplyStatusTP();

	public static final QAApplyStatus NA = (QAApplyStatus) def.findByCode("NA");
	public static final QAApplyStatus AR = (QAApplyStatus) def.findByCode("AR");
	public static final QAApplyStatus FL = (QAApplyStatus) def.findByCode("FL");

	      protected Class getValueClass(){ 
		      return QAApplyStatus.class;
	      }


  public static class QAApplyStatus extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
