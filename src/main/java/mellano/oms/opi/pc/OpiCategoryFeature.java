/*
 * Converts one categoryFeature element between fields and the OpiElement name/value maps. It has
 * two required string attributes, featureId and featureCode, and one optional attributeNames
 * child. Incoming pairs go to the superclass first and then to the setters here.
 * getObjectsForAttributeNames gathers the names of a PcFeature.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.pc.PcEntityName;
import mellano.oms.pc.PcFeature;

public class OpiCategoryFeature extends OpiElement  {
    
    public static final String atch$OpiCategoryFeature$XMLElementName = "categoryFeature";
    public static final String atch$OpiCategoryFeature$DOCTYPE = "service";
    
	public Grammar getGrammar() throws IllegalValueException {
	    return OpiResponseGrammar.create();
	}
	
	/**
	 * Both entries are added even when a field is null, so hasData stays true whenever the maps
	 * build without an exception.
	 */
	public java.util.Map getAttributes() throws IllegalValueException {
	    java.util.Map attList = super.getAttributes();
	    //AML generated code for attribute: featureId
	    
	    attList.put("featureId", new NameValuePair("featureId", getfeatureId()));
	    
	    //AML generated code for attribute: featureCode
	    
	    attList.put("featureCode", new NameValuePair("featureCode", getfeatureCode()));
	    
	    return attList;
	}
	
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if(super.putAttribute(pair)) return true;
		
		if ( pair.getName().equals("featureId") )
		{
			setfeatureId(pair.toString());
			return true;
		}
		
		if ( pair.getName().equals("featureCode") )
		{
			setfeatureCode(pair.toString());
			return true;
		}
		
		return false;
	}

	/**
	 * attributeNames is the only child, and it appears only once it has been set.
	 */
	public java.util.Map getElements() throws IllegalValueException {
	    java.util.Map elmMap = super.getElements();
	    
	    //AML generated code for element: attributeNames
	    if(getattributeNames()!=null)
		{
			elmMap.put("attributeNames", new NameValuePair("attributeNames", getattributeNames()));
		}
		
	    return elmMap;
	}
	
	/**
	 * A pair named attributeNames must carry an OpiAttributeNames value, or the cast throws
	 * ClassCastException.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if(super.putElement(pair)) return true;
		
		if ( pair.getName().equals("attributeNames") )
		{
			setattributeNames((OpiAttributeNames) pair.getValue());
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
public static final String atch$featureId$XMLAttributeName = "featureId";
public static final String atch$featureId$XMLAttributeType = "CDATA";
public static final String atch$featureId$XMLAtrType = "REQUIRED";
/**
 * The featureId and featureCode constants mirror XML DTD declarations: CDATA is the attribute type
 * and REQUIRED is its default keyword. The ...CN constants repeat the names used as literal keys
 * in the map methods.
 */
public static final String atch$featureCode$XMLAttributeName = "featureCode";
public static final String atch$featureCode$XMLAttributeType = "CDATA";
public static final String atch$featureCode$XMLAtrType = "REQUIRED";
public static final String atch$attributeNames$XMLElementName = "attributeNames";
public static final String featureIdCN = "featureId";
public static final String featureCodeCN = "featureCode";
private String featureId = null;

public String getfeatureId() {
	return featureId;
}

public void setfeatureId(String featureId) {
	this.featureId = featureId;
}
private String featureCode = null;

public String getfeatureCode() {
	return featureCode;
}

public void setfeatureCode(String featureCode) {
	this.featureCode = featureCode;
}
private OpiAttributeNames attributeNames = null;

public OpiAttributeNames getattributeNames() {
	return attributeNames;
}

public void setattributeNames(OpiAttributeNames attributeNames) {
	this.attributeNames = attributeNames;
}
/**
 * Returns a ListSet rather than a List, copying the feature's names into a new set built with
 * PcEntityName.class. Unlike the list helpers beside it, this returns null rather than an empty
 * collection for any argument that is not a PcFeature, so callers must check for null.
 */
public ListSet getObjectsForAttributeNames(Object obj){
	if (obj instanceof PcFeature){
		PcFeature feature = (PcFeature)obj;
		mellano.epi.util.ListSet list = feature.getNAMEs();
        ListSet names = new TypedListSet(PcEntityName.class);

        names.addAll( list);
		return names;
	} 
	return null;   
}
}
