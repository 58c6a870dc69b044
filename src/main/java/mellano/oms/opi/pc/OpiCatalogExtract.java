/*
 * Top-level catalogExtract response element with three optional single children: a category list,
 * a category hierarchy and the offers definitions. getElements exposes each child that is set,
 * putElement stores a parsed child by its element name, and hasData reports whether either map
 * came out non-empty.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.List;
import java.util.Map;

public class OpiCatalogExtract extends OpiElement{
	
	//XML Element Names:
 	public static final String atch$categoryList$XMLElementName="categoryList";
 	public static final String atch$categoryHierarchy$XMLElementName="categoryHierarchy";
 	public static final String atch$offersDefinitions$XMLElementName="offersDefinitions";
 	public static final String atch$OpiCatalogExtract$XMLElementName="catalogExtract";

 	public static final String atch$OpiCatalogExtract$DOCTYPE="service";


	/**
	 * Uses the same OpiResponseGrammar.create() grammar as OpiBusinessItemsDefinitions.
	 */
	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}


	public Map getAttributes() throws IllegalValueException {
		return super.getAttributes();
	}


	/**
	 * Accepts only attributes the base class knows; any other name returns false.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {

	if(super.putAttribute(pair))
		return true;	//match found

	return false;	//no match

	}


	/**
	 * Children are added only when non-null, so an extract with only offers set yields the base
	 * entries plus offersDefinitions.
	 */
	public Map getElements() throws IllegalValueException {

		Map elmMap=super.getElements();
		if(getcategoryList()!=null)
		 	 elmMap.put(atch$categoryList$XMLElementName,new NameValuePair(atch$categoryList$XMLElementName,getcategoryList()));
		if(getcategoryHierarchy()!=null)
		 	 elmMap.put(atch$categoryHierarchy$XMLElementName,new NameValuePair(atch$categoryHierarchy$XMLElementName,getcategoryHierarchy()));
		if(getoffersDefinitions()!=null)
		 	 elmMap.put(atch$offersDefinitions$XMLElementName,new NameValuePair(atch$offersDefinitions$XMLElementName,getoffersDefinitions()));		return elmMap;

	}


	/**
	 * Base class names are tried first. A matching name replaces any child already stored, so a
	 * second categoryList element overwrites the first. A value of the wrong class throws
	 * ClassCastException to the caller.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {

		if(super.putElement(pair))
			return true; //match found

		if(pair.getName().equals(atch$categoryList$XMLElementName))
		{
	 	 	 setcategoryList((OpiCategoryList)pair.getValue());
			return true;   
	 	 }
		if(pair.getName().equals(atch$categoryHierarchy$XMLElementName))
		{
	 	 	 setcategoryHierarchy((OpiCategoryHierarchy)pair.getValue());
			return true;   
	 	 }
		if(pair.getName().equals(atch$offersDefinitions$XMLElementName))
		{
	 	 	 setoffersDefinitions((OpiOffersDefinitions)pair.getValue());
			return true;   
	 	 }
		return false;

	}


	/**
	 * Exceptions from building either map are swallowed and reported as no data.
	 */
	public boolean hasData()	{
		try {
			if((getElements().size() > 0)||(getAttributes().size() > 0))
				return true;
			return false;
		} catch(Exception e) {
			return false;
		}

 	}

	/**
	 * Each child field starts null, which getElements treats as absent.
	 */
	private OpiCategoryList categoryList=null;

	public OpiCategoryList getcategoryList() {
		return categoryList;
	}

	public void setcategoryList(OpiCategoryList categoryList) {
		this.categoryList = categoryList;	 }

	private OpiCategoryHierarchy categoryHierarchy=null;

	public OpiCategoryHierarchy getcategoryHierarchy() {
		return categoryHierarchy;
	}

	public void setcategoryHierarchy(OpiCategoryHierarchy categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;	 }

	private OpiOffersDefinitions offersDefinitions=null;

	public OpiOffersDefinitions getoffersDefinitions() {
		return offersDefinitions;
	}

	public void setoffersDefinitions(OpiOffersDefinitions offersDefinitions) {
		this.offersDefinitions = offersDefinitions;	 }

	public List getObjectsForCategorysInCategoryList(Object obj) {
		return null;
 	}

	public List getObjectForCategoryHierarchy(Object obj) {
		return null;
 	}

	public List getObjectsForOffersDefinitions(Object obj) {
		return null;
 	}

}
