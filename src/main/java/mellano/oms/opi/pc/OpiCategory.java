/*
 * Converts a category between plain Java fields and the name/value maps that the OpiElement base
 * works with, for a "category" element of the "service" doctype. It keeps three string attributes
 * and four optional child elements in fields. getAttributes and getElements add those fields to
 * the maps begun by the superclass. putAttribute and putElement send incoming pairs back to the
 * setters, but only after the superclass has had the first chance to claim each pair. The
 * getObject... helpers read the matching source data out of a PcCategory.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.pc.PcCategory;
import mellano.oms.pc.PcEntityName;
import mellano.oms.pc.PcFeature;

import java.util.ArrayList;
import java.util.Collections;

public class OpiCategory extends OpiElement  {
    
    /**
     * The attribute and element keys used in the map methods are written as literals, so renaming
     * a key means changing both the literal and its constant below.
     */
    public static final String atch$OpiCategory$XMLElementName = "category";
    public static final String atch$OpiCategory$DOCTYPE = "service";
    
	public Grammar getGrammar() throws IllegalValueException {
	    return OpiResponseGrammar.create();
	}
	
	/**
	 * All three entries are added on every call, even when a field is still null, so the map
	 * always carries categoryCode, categoryId and categoryPurpose on top of the superclass
	 * entries.
	 */
	public java.util.Map getAttributes() throws IllegalValueException {
	    java.util.Map attList = super.getAttributes();
	    //AML generated code for attribute: categoryCode
	    
	    attList.put("categoryCode", new NameValuePair("categoryCode", getcategoryCode()));
	    
	    //AML generated code for attribute: categoryId
	    
	    attList.put("categoryId", new NameValuePair("categoryId", getcategoryId()));
	    
	    //AML generated code for attribute: categoryPurpose
	    
	    attList.put("categoryPurpose", new NameValuePair("categoryPurpose", getcategoryPurpose()));
	    
	    return attList;
	}
	
	/**
	 * The superclass is asked first, so a name it recognises never reaches these setters. Values
	 * are stored as the pair's string form, and an unknown name returns false, leaving the pair
	 * unhandled.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if(super.putAttribute(pair)) return true;
		
		if ( pair.getName().equals("categoryCode") )
		{
			setcategoryCode(pair.toString());
			return true;
		}
		
		if ( pair.getName().equals("categoryId") )
		{
			setcategoryId(pair.toString());
			return true;
		}
		
		if ( pair.getName().equals("categoryPurpose") )
		{
			setcategoryPurpose(pair.toString());
			return true;
		}
		
		return false;
	}

	/**
	 * Unlike attributes, a child is added only when it is non-null. For example, a category with
	 * only parentCategory set adds one entry here.
	 */
	public java.util.Map getElements() throws IllegalValueException {
	    java.util.Map elmMap = super.getElements();
	    
	    //AML generated code for element: attributeNames
	    if(getattributeNames()!=null)
		{
			elmMap.put("attributeNames", new NameValuePair("attributeNames", getattributeNames()));
		}
		
	    //AML generated code for element: categoryFeatures
	    if(getcategoryFeatures()!=null)
		{
			elmMap.put("categoryFeatures", new NameValuePair("categoryFeatures", getcategoryFeatures()));
		}
		
	    //AML generated code for element: categoryCriteria
	    if(getcategoryCriteria()!=null)
		{
			elmMap.put("categoryCriteria", new NameValuePair("categoryCriteria", getcategoryCriteria()));
		}
		
	    //AML generated code for element: parentCategory
	    if(getparentCategory()!=null)
		{
			elmMap.put("parentCategory", new NameValuePair("parentCategory", getparentCategory()));
		}
		
	    return elmMap;
	}
	
	/**
	 * Each known name casts the pair's value to the field's type, so a value of any other class
	 * throws ClassCastException instead of returning false.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if(super.putElement(pair)) return true;
		
		if ( pair.getName().equals("attributeNames") )
		{
			setattributeNames((OpiAttributeNames) pair.getValue());
			return true;
		}
		if ( pair.getName().equals("categoryFeatures") )
		{
			setcategoryFeatures((OpiCategoryFeatures) pair.getValue());
			return true;
		}
		if ( pair.getName().equals("categoryCriteria") )
		{
			setcategoryCriteria((OpiCategoryCriteria) pair.getValue());
			return true;
		}
		if ( pair.getName().equals("parentCategory") )
		{
			setparentCategory((OpiParentCategory) pair.getValue());
			return true;
		}
		
		return false;
	}
	
	/**
	 * getAttributes always adds three entries, so this returns true unless one of the calls it
	 * makes throws. Any exception, checked or not, is swallowed and reported as false.
	 */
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
public static final String atch$categoryCode$XMLAttributeName = "categoryCode";
/**
 * CDATA and REQUIRED are the XML DTD attribute type and default keywords. The ...CN constants
 * repeat the same attribute names.
 */
public static final String atch$categoryCode$XMLAttributeType = "CDATA";
public static final String atch$categoryCode$XMLAtrType = "REQUIRED";
public static final String atch$categoryId$XMLAttributeName = "categoryId";
public static final String atch$categoryId$XMLAttributeType = "CDATA";
public static final String atch$categoryId$XMLAtrType = "REQUIRED";
public static final String atch$categoryPurpose$XMLAttributeName = "categoryPurpose";
public static final String atch$categoryPurpose$XMLAttributeType = "CDATA";
public static final String atch$categoryPurpose$XMLAtrType = "REQUIRED";
public static final String atch$attributeNames$XMLElementName = "attributeNames";
public static final String atch$categoryFeatures$XMLElementName = "categoryFeatures";
public static final String atch$categoryCriteria$XMLElementName = "categoryCriteria";
public static final String atch$parentCategory$XMLElementName = "parentCategory";
public static final String categoryCodeCN = "categoryCode";
public static final String categoryIdCN = "categoryId";
public static final String categoryPurposeCN = "categoryPurpose";
private String categoryCode = null;

public String getcategoryCode() {
    return categoryCode;
}

public void setcategoryCode(String _data) {
	categoryCode = _data;
}
private String categoryId = null;

public String getcategoryId() {
    return categoryId;
}

public void setcategoryId(String _data) {
	categoryId = _data;
}
private String categoryPurpose = null;

public String getcategoryPurpose() {
    return categoryPurpose;
}

public void setcategoryPurpose(String _data) {
	categoryPurpose = _data;
}
private OpiAttributeNames attributeNames = null;

public OpiAttributeNames getattributeNames() {
	return attributeNames;
}

public void setattributeNames(OpiAttributeNames categoryNames) {
	attributeNames = categoryNames;
}
private OpiCategoryFeatures categoryFeatures = null;

public OpiCategoryFeatures getcategoryFeatures() {
	return categoryFeatures;
}

public void setcategoryFeatures(OpiCategoryFeatures categoryFeatures) {
	this.categoryFeatures = categoryFeatures;
}
private OpiCategoryCriteria categoryCriteria = null;

public OpiCategoryCriteria getcategoryCriteria() {
	return categoryCriteria;
}

public void setcategoryCriteria(OpiCategoryCriteria categoryCriteria) {
	this.categoryCriteria = categoryCriteria;
}
private OpiParentCategory parentCategory = null;

public OpiParentCategory getparentCategory() {
	return parentCategory;
}

public void setparentCategory(OpiParentCategory _data) {
	parentCategory = _data;
}
/**
 * The category's names are copied into a new list built with PcEntityName.class, so the caller
 * never holds the category's own list. Any other input, including null, gets the shared immutable
 * Collections.EMPTY_LIST, which must not be modified.
 */
public java.util.List getObjectsForAttributeNames(Object obj){
		if (obj instanceof PcCategory){
				PcCategory cat = (PcCategory)obj;
				java.util.List list = cat.getNAMEs();
		        java.util.List names = new TypedList(PcEntityName.class);
	
	            names.addAll (list);
				return names;
			} 
		return Collections.EMPTY_LIST; 
	}
/**
 * This follows the same pattern for features: a fresh PcFeature-typed copy of getFeatures() for a
 * PcCategory, and the immutable empty list otherwise.
 */
public java.util.List getObjectsForCategoryFeatures(Object obj){
		if (obj instanceof PcCategory){
				PcCategory cat = (PcCategory)obj;
				java.util.List list = cat.getFeatures();
		        java.util.List features = new TypedList(PcFeature.class);
	
	            features.addAll (list);
				return features;
			} 
		return Collections.EMPTY_LIST; 
	}

/**
 * The criteria go into a plain ArrayList presized to the source length, not a TypedList.
 * Non-PcCategory input again gets Collections.EMPTY_LIST.
 */
public java.util.List getObjectsForCategoryCriterionsInCategoryCriteria(Object obj){
		if (obj instanceof PcCategory){
				PcCategory cat = (PcCategory)obj;
				java.util.List list = cat.getCriteriaInfo();
	            java.util.List criteria = new ArrayList(list.size());
	            criteria.addAll(list);
	            return criteria;
			}
		return Collections.EMPTY_LIST; 
}

/**
 * There is no instanceof check here. A null argument casts without error and returns null, while
 * any non-PcCategory object throws ClassCastException. The result of getPARENT_CATEGORYVal() is
 * returned directly.
 */
public Object getObjectForParentCategory(Object obj){
	PcCategory category = null;
	PcCategory parentCategory = null;
	category = (PcCategory)obj;
	if(category != null){
		parentCategory = category.getPARENT_CATEGORYVal();
	}
	return parentCategory;
}

}
