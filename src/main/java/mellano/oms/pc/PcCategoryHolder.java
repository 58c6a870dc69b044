/*
 * Holds one mutable PcCategory reference for ParamHolder callers, and setValue accepts only null
 * or a PcCategory.
 */
package mellano.oms.pc;

final public class PcCategoryHolder implements mellano.epi.util.params.ParamHolder{

    public PcCategory value = null;
	
	public PcCategoryHolder(){
	}
	
	public PcCategoryHolder(PcCategory val){
		value = val;
	}
	
    public Object getValue(){
		return value;
	}	
	
	public void setValue(Object obj) throws mellano.epi.error.EpiIllegalArgumentException{		
		// Any other type throws, leaving value unchanged.
		if(obj == null)
			value = null;
		else if(obj instanceof PcCategory)
		    value = (PcCategory)obj;
		else 
		    throw new mellano.epi.error.EpiIllegalArgumentException("PcCategoryHolder");
	}
}
