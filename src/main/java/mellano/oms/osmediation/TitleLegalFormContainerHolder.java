/*
 * Mutable parameter holder for one TitleLegalFormContainer, read and written either through the
 * public value field or through the generic ParamHolder getValue and setValue.
 */
package mellano.oms.osmediation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class TitleLegalFormContainerHolder implements ParamHolder  {

		public TitleLegalFormContainer value = null;

		public TitleLegalFormContainerHolder() {

		}

		public TitleLegalFormContainerHolder(TitleLegalFormContainer  val) {
			value = val;
		}

		/** 
		* @return the holded value
		*/
		public Object getValue() {
		 	return value;
		}
		
		/** 
		* @param obj a new value for the holder
		*/
		public void setValue(Object obj) throws EpiIllegalArgumentException {
		 	// Null clears the holder; any other object must be a TitleLegalFormContainer,
		 	// otherwise EpiIllegalArgumentException is thrown and the current value is left
		 	// unchanged.
		 	if (obj == null) value = null;
		 	else {
		 		if (! (obj instanceof TitleLegalFormContainer)) throw new EpiIllegalArgumentException("TitleLegalFormContainerHolder");
		 		else value = (TitleLegalFormContainer)obj;
		 	}
		}

    
}
