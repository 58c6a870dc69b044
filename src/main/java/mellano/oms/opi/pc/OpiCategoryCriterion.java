/*
 * Converts one categoryCriterion element between its fields and the base class's name/value maps.
 * It has two string attributes, criterionId and criterionCode, and three optional children:
 * attributeNames, criterionValues and domain. The map getters build on the superclass maps, and
 * the put methods let the superclass claim a pair before falling back to the setters here. The
 * getObject... helpers read their data from a PcCriteriaInfo, some directly and some through the
 * PcCriteria it refers to.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcCriteria;
import mellano.oms.pc.PcCriteriaInfo;
import mellano.oms.pc.PcEntityName;

import java.util.ArrayList;
import java.util.Collections;

public class OpiCategoryCriterion extends OpiElement  {
    
    public static final String atch$OpiCategoryCriterion$XMLElementName = "categoryCriterion";
    public static final String atch$OpiCategoryCriterion$DOCTYPE = "service";
    
	public Grammar getGrammar() throws IllegalValueException {
	    return OpiResponseGrammar.create();
	}
	
	/**
	 * Both keys are always added, with null values when a field is unset, so hasData returns true
	 * unless one of its calls throws.
	 */
	public java.util.Map getAttributes() throws IllegalValueException {
	    java.util.Map attList = super.getAttributes();
	    //AML generated code for attribute: criterionId
	    
	    attList.put("criterionId", new NameValuePair("criterionId", getcriterionId()));
	    
	    //AML generated code for attribute: criterionCode
	    
	    attList.put("criterionCode", new NameValuePair("criterionCode", getcriterionCode()));
	    
	    return attList;
	}
	
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if(super.putAttribute(pair)) return true;
		
		if ( pair.getName().equals("criterionId") )
		{
			setcriterionId(pair.toString());
			return true;
		}
		
		if ( pair.getName().equals("criterionCode") )
		{
			setcriterionCode(pair.toString());
			return true;
		}
		
		return false;
	}

	/**
	 * Null children are skipped, so this adds between zero and three entries to what the
	 * superclass supplied.
	 */
	public java.util.Map getElements() throws IllegalValueException {
	    java.util.Map elmMap = super.getElements();
	    
	    //AML generated code for element: attributeNames
	    if(getattributeNames()!=null)
		{
			elmMap.put("attributeNames", new NameValuePair("attributeNames", getattributeNames()));
		}
		
	    //AML generated code for element: criterionValues
	    if(getcriterionValues()!=null)
		{
			elmMap.put("criterionValues", new NameValuePair("criterionValues", getcriterionValues()));
		}
		
	    //AML generated code for element: domain
	    if(getdomain()!=null)
		{
			elmMap.put("domain", new NameValuePair("domain", getdomain()));
		}
		
	    return elmMap;
	}
	
	/**
	 * Each known name casts the pair's value to that field's type, so a wrong value class throws
	 * ClassCastException. Unknown names fall through to false.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if(super.putElement(pair)) return true;
		
		if ( pair.getName().equals("attributeNames") )
		{
			setattributeNames((OpiAttributeNames) pair.getValue());
			return true;
		}
		if ( pair.getName().equals("criterionValues") )
		{
			setcriterionValues((OpiCriterionValues) pair.getValue());
			return true;
		}
		if ( pair.getName().equals("domain") )
		{
			setdomain((OpiDomain) pair.getValue());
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
public static final String atch$criterionId$XMLAttributeName = "criterionId";
public static final String atch$criterionCode$XMLAttributeName = "criterionCode";
public static final String atch$attributeNames$XMLElementName = "attributeNames";
public static final String atch$domain$XMLElementName = "domain";
public static final String atch$criterionValues$XMLElementName = "criterionValues";
public static final String criterionIdCN = "criterionId";
public static final String criterionCodeCN = "criterionCode";
private String criterionId = null;

public String getcriterionId() {
	return criterionId;
}

public void setcriterionId(String criterionId) {
	this.criterionId = criterionId;
}
private String criterionCode = null;

public String getcriterionCode() {
	return criterionCode;
}

public void setcriterionCode(String criterionCode) {
	this.criterionCode = criterionCode;
}
private OpiAttributeNames attributeNames = null;

public OpiAttributeNames getattributeNames() {
	return attributeNames;
}

public void setattributeNames(OpiAttributeNames attributeNames) {
	this.attributeNames = attributeNames;
}
private OpiDomain domain = null;

public OpiDomain getdomain() {
	return domain;
}

public void setdomain(OpiDomain domain) {
	this.domain = domain;
}
private OpiCriterionValues criterionValues = null;

public OpiCriterionValues getcriterionValues() {
	return criterionValues;
}

public void setcriterionValues(OpiCriterionValues criterionValues) {
	this.criterionValues = criterionValues;
}
/**
 * The names come from the criterion definition reached through getCriteriaVal(), not from the info
 * object itself, and are copied into a new list built with PcEntityName.class. Any other input
 * returns the immutable Collections.EMPTY_LIST.
 */
public java.util.List getObjectsForAttributeNames(Object obj) {
   java.util.List names = Collections.EMPTY_LIST;
   if (obj instanceof PcCriteriaInfo) {
       PcCriteriaInfo crtInfo = (PcCriteriaInfo) obj;
	   PcCriteria criterion = crtInfo.getCriteriaVal();
       java.util.List list = criterion.getNAMEsVal();
       names = new TypedList(PcEntityName.class);
       names.addAll(list);
       
   }
   
   return names;
}

/**
 * Returns the definition's domain directly, or null when the argument is not a PcCriteriaInfo, so
 * callers must handle a null domain.
 */
public DdsDynamicDomain getObjectForDomain(Object obj){
	if (obj instanceof PcCriteriaInfo) {
       PcCriteriaInfo crtInfo = (PcCriteriaInfo) obj;
       PcCriteria criterion = crtInfo.getCriteriaVal();
       return criterion.getDomain();
   }
   return null;
}

/**
 * Unlike the names, the values are read straight from the PcCriteriaInfo through getVALUEs() and
 * copied into a presized ArrayList. Other input gets the immutable empty list.
 */
public java.util.List getObjectsForCriterionValues(Object obj){
	java.util.List values = Collections.EMPTY_LIST;
	if (obj instanceof PcCriteriaInfo) {
       PcCriteriaInfo crtInfo = (PcCriteriaInfo) obj;
       java.util.List list = crtInfo.getVALUEs();
       values = new ArrayList(list.size());
       values.addAll(list);
       
   }
   
   return values;
}
}
