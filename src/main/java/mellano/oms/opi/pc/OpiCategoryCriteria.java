/*
 * Holds the repeating categoryCriterion children of a "categoryCriteria" element and adds no
 * attributes beyond those of the OpiElementSet superclass. Each incoming categoryCriterion pair is
 * appended to one TypedList. getElements emits that whole list as a single element entry once it
 * has at least one member.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

public class OpiCategoryCriteria extends OpiElementSet  {
    
    public static final String atch$OpiCategoryCriteria$XMLElementName = "categoryCriteria";
    public static final String atch$OpiCategoryCriteria$DOCTYPE = "service";
    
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
	 * The list goes out as one pair whose value is the TypedList itself. An empty list adds
	 * nothing, so hasData then depends only on the superclass maps.
	 */
	public java.util.Map getElements() throws IllegalValueException {
	    java.util.Map elmMap = super.getElements();
	    
	    //AML generated code for Element Set Name categoryCriterion
	    if (getcategoryCriterion().size() > 0) {
	        elmMap.put("categoryCriterion", new NameValuePair("categoryCriterion", getcategoryCriterion()));
	    }
	    return elmMap;
	}
	
	/**
	 * Each matching pair appends, so repeated categoryCriterion pairs pile up in the order they
	 * arrive. A value that is not an OpiCategoryCriterion throws ClassCastException.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if(super.putElement(pair)) return true;
		
		if ( pair.getName().equals("categoryCriterion") )
		{
			//AML generated code for element set name and type categoryCriterion, mellano.oms.opi.pc.OpiCategoryCriterion
			addcategoryCriterion((OpiCategoryCriterion)pair.getValue());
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
public static final String atch$categoryCriterion$XMLElementName = "categoryCriterion";
public static final String atch$categoryCriterion$ElementType = "mellano.oms.opi.pc.OpiCategoryCriterion";
public static final String categoryCriterionCN = "categoryCriterion";
private TypedList categoryCriterion =new TypedList(OpiCategoryCriterion.class);

public TypedList getcategoryCriterion() {
	return categoryCriterion;
}

/**
 * This replaces the list outright. getElements calls size() on it, so a null list makes
 * getElements throw and makes hasData return false.
 */
public void setcategoryCriterion(TypedList categoryCriterion) {
	this.categoryCriterion = categoryCriterion;
}

public void addcategoryCriterion(OpiCategoryCriterion categoryCriterion) {
	this.categoryCriterion.add(categoryCriterion);
}

public void removecategoryCriterion(OpiCategoryCriterion categoryCriterion) {
	this.categoryCriterion.remove(categoryCriterion);
}

}
