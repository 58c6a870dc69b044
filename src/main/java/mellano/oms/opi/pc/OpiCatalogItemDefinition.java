/*
 * A catalogItemDefinition XML element with three required CDATA attributes (cId, name, itemType)
 * and an optional catalogItemDetails child. When serializing, getAttributes and getElements add
 * this class's values to the maps built by the superclass. When parsing, putAttribute and
 * putElement offer each pair to the superclass first and report false for names neither level
 * knows. hasData relies on those maps.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiResponseGrammar;

public class OpiCatalogItemDefinition extends mellano.oms.opi.base.OpiElement  {

	/**
	 * Uses the shared grammar from OpiResponseGrammar.create instead of defining one of its own.
	 */
	public Grammar getGrammar() throws mellano.epi.xml.IllegalValueException {
	    return OpiResponseGrammar.create();		
	}


	//attribute Name constants
	public final static String atch$cId$XMLAttributeName = "cId";
	public final static String atch$cId$XMLAttributeType = "CDATA";
	/**
	 * Each attribute has three constants (name, type, requirement) in the terms of a DTD attribute
	 * declaration.
	 */
	public final static String atch$cId$XMLAtrType = "REQUIRED";
	public final static String atch$name$XMLAttributeName = "name";
	public final static String atch$name$XMLAttributeType = "CDATA";
	public final static String atch$name$XMLAtrType = "REQUIRED";
	public final static String atch$itemType$XMLAttributeName = "itemType";
	public final static String atch$itemType$XMLAttributeType = "CDATA";
	public final static String atch$itemType$XMLAtrType = "REQUIRED";


	//element Name constants
	public final static String atch$catalogItemDetails$XMLElementName = "catalogItemDetails";


	//class Name constant
	public final static String atch$OpiCatalogItemDefinition$XMLElementName = "catalogItemDefinition";//OpiCatalogItemDefinition


	//DOCTYPE Constant
	public final static String atch$OpiCatalogItemDefinition$DOCTYPE = "service";


	//attribute name constants
	public final static String cIdCN = atch$cId$XMLAttributeName;
	/**
	 * Short aliases, used as the map keys and for matching names below.
	 */
	public final static String nameCN = atch$name$XMLAttributeName;
	public final static String itemTypeCN = atch$itemType$XMLAttributeName;


	//getters
	public java.util.Map getAttributes() throws mellano.epi.xml.IllegalValueException {
		java.util.Map attList = super.getAttributes();
		// All three attributes are put on every call, even when their values are null.
		attList.put(cIdCN,new mellano.epi.xml.NameValuePair(cIdCN,getcId()));
		attList.put(nameCN,new mellano.epi.xml.NameValuePair(nameCN,getname()));
		attList.put(itemTypeCN,new mellano.epi.xml.NameValuePair(itemTypeCN,getitemType()));
		return attList;
	}


	//setters
	public boolean  putAttribute(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException {
		// Names the superclass accepts never reach these branches.
		if (super.putAttribute(pair))
			return true;
		else if (pair.getName().equals(cIdCN)) {
			// Stores the pair's string form, not its raw value.
			setcId((java.lang.String)pair.toString());
			return true;
		}
		else if (pair.getName().equals(nameCN)) {
			setname((java.lang.String)pair.toString());
			return true;
		}
		else if (pair.getName().equals(itemTypeCN)) {
			setitemType((java.lang.String)pair.toString());
			return true;
		}
		else
			return false;
	}


	//getters
	public java.util.Map getElements() throws mellano.epi.xml.IllegalValueException {
		java.util.Map elmMap = super.getElements();
		// Unlike the attributes, the child element is added only when it is set.
		if (getcatalogItemDetails() != null)
			elmMap.put(atch$catalogItemDetails$XMLElementName,new mellano.epi.xml.NameValuePair(atch$catalogItemDetails$XMLElementName,getcatalogItemDetails()));
		return elmMap;
	}


	//setters
	public boolean  putElement(NameValuePair pair) throws mellano.epi.xml.IllegalValueException {
		if (super.putElement(pair))
			return true;
		
		else if (pair.getName().equals("catalogItemDetails")) {
			// A value that is not OpiCatalogItemDetails raises ClassCastException, which
			// propagates to the caller.
			setcatalogItemDetails((OpiCatalogItemDetails)pair.getValue());
			return true;
		}
		else
			return false;
	}


	//has data
	public boolean hasData() {
		try {
			// Because getAttributes always adds three entries, this is true unless a call throws;
			// any exception gives false.
			if (getElements().size() > 0 || getAttributes().size() > 0)
				return true;
			else
				return false;
		}
		catch(Exception x) {
			return false;
		}
	}


	//the attributes instance members
		private java.lang.String cId = null;
		//instance getters
		public java.lang.String getcId(){
			return this.cId;
	 	}
		//instance setters
		public void setcId(java.lang.String _data){
			this.cId =  _data;
	 	}

		private java.lang.String name = null;
		//instance getters
		public java.lang.String getname(){
			return this.name;
	 	}
		//instance setters
		public void setname(java.lang.String _data){
			this.name =  _data;
	 	}

		private java.lang.String itemType = null;
		//instance getters
		public java.lang.String getitemType(){
			return this.itemType;
	 	}
		//instance setters
		public void setitemType(java.lang.String _data){
			this.itemType =  _data;
	 	}


	//the row elements instance members
		private mellano.oms.opi.pc.OpiCatalogItemDetails catalogItemDetails = null;
		//instance getters
		public mellano.oms.opi.pc.OpiCatalogItemDetails getcatalogItemDetails(){
			return this.catalogItemDetails;
	 	}
		//instance setters
		public void setcatalogItemDetails(mellano.oms.opi.pc.OpiCatalogItemDetails _data){
			this.catalogItemDetails =  _data;
	 	}

}
