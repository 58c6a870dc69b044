/*
 * Holds the screen load status domain instance and three coded values looked up from it during
 * class initialization.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: Screen Load Status</p>
 */


public class QAScreenLoadStatusTP extends OmsDomain {
	public static final QAScreenLoadStatusTP def = new QAScreenLoadStatusTP();

	/**
	 * Each lookup casts to QAScreenLoadStatus; a null lookup result gives a null constant rather
	 * than an exception.
	 */
	public static final QAScreenLoadStatus DS = (QAScreenLoadStatus) def.findByCode("DS");
	public static final QAScreenLoadStatus DE = (QAScreenLoadStatus) def.findByCode("DE");
	public static final QAScreenLoadStatus ND = (QAScreenLoadStatus) def.findByCode("ND");

	      protected Class getValueClass(){ 
		      return QAScreenLoadStatus.class;
	      }


  public static class QAScreenLoadStatus extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
