/*
 * Collects the categoryFeature children of a "categoryFeatures" element in a TypedList and
 * declares no attributes beyond those of the OpiElementSet superclass. putElement appends each
 * incoming categoryFeature pair. getElements emits the whole list as one entry when it is
 * non-empty.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

public class OpiCategoryFeatures extends OpiElementSet  {
    
    public static final String atch$OpiCategoryFeatures$XMLElementName = "categoryFeatures";
    public static final String atch$OpiCategoryFeatures$DOCTYPE = "service";
    
	public Grammar getGrammar() throws IllegalValueException {
	    return OpiResponseGrammar.create();
	}
	
	public java.util.Map getAttributes() throws IllegalValueException {
	    return super.getAttributes();
	}
	
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if(super.putAttribute(pair)) return true;
		
		return false;
	}

	/**
	 * An empty list adds no entry, so hasData is then false unless the superclass maps hold
	 * something.
	 */
	public java.util.Map getElements() throws IllegalValueException {
	    java.util.Map elmMap = super.getElements();
	    
	    //AML generated code for Element Set Name categoryFeature
	    if (getcategoryFeature().size() > 0) {
	        elmMap.put("categoryFeature", new NameValuePair("categoryFeature", getcategoryFeature()));
	    }
	    return elmMap;
	}
	
	/**
	 * Pairs append in the order they arrive, and duplicates are kept. A value of any other type
	 * throws ClassCastException.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if(super.putElement(pair)) return true;
		
		if ( pair.getName().equals("categoryFeature") )
		{
			//AML generated code for element set name and type categoryFeature, mellano.oms.opi.pc.OpiCategoryFeature
			addcategoryFeature((OpiCategoryFeature)pair.getValue());
			return true;
		}
		
		return false;
	}
	
	public boolean hasData() {
		try {
			if (getElements().size() > 0 || getAttributes().size() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
// mca:languagespecific_parsed java
public static final String atch$categoryFeature$XMLElementName = "categoryFeature";
public static final String atch$categoryFeature$ElementType = "mellano.oms.opi.pc.OpiCategoryFeature";
public static final String categoryFeatureCN = "categoryFeature";
private TypedList categoryFeature =new TypedList(OpiCategoryFeature.class);

public TypedList getcategoryFeature() {
	return categoryFeature;
}

/**
 * This swaps in the given list, which must not be null: getElements calls size() on it, and a
 * failure there turns hasData false.
 */
public void setcategoryFeature(TypedList categoryFeature) {
	this.categoryFeature = categoryFeature;
}

public void addcategoryFeature(OpiCategoryFeature categoryFeature) {
	this.categoryFeature.add(categoryFeature);
}

public void removecategoryFeature(OpiCategoryFeature categoryFeature) {
	this.categoryFeature.remove(categoryFeature);
}

}
