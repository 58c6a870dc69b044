/*
 * Holds the business-item definitions of a catalog response as four typed lists (charge codes,
 * price plans, commitment terms and SLAs) and maps them to and from named XML child elements.
 * getElements exposes each non-empty list under its element name. putElement appends an incoming
 * child to the list its name selects. selectChild goes the other way: it picks the child element
 * class that should represent a catalog relation, based on the type of the relation's child item.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiExpandable;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.Iterator;
import java.util.Map;

public class OpiBusinessItemsDefinitions extends OpiElementSet{
	
	//XML Element Names:
 	public static final String atch$chargeCodeDefinition$XMLElementName="chargeCodeDefinition";
 	public static final String atch$pricePlanDefinition$XMLElementName="pricePlanDefinition";
 	public static final String atch$commitmentTermDefinition$XMLElementName="commitmentTermDefinition";
 	public static final String atch$SLADefinition$XMLElementName="SLADefinition";
 	public static final String atch$OpiBusinessItemsDefinitions$XMLElementName="businessItemsDefinitions";

 	/**
 	 * Document type reported for this element; OpiCatalogExtract uses the same value.
 	 */
 	public static final String atch$OpiBusinessItemsDefinitions$DOCTYPE="service";


	/**
	 * Returns whatever OpiResponseGrammar.create() builds on each call; this class adds no grammar
	 * rules of its own.
	 */
	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}


	/**
	 * Declares no attributes of its own, so the map is exactly what the base class reports.
	 */
	public Map getAttributes() throws IllegalValueException {
		return super.getAttributes();
	}


	/**
	 * Only the base class can accept an attribute; any name it rejects yields false.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {

	if(super.putAttribute(pair))
		return true;	//match found

	return false;	//no match

	}


	/**
	 * Starts from the base class map and adds one entry per list that has at least one item, keyed
	 * by the element name with the live list as the value. An empty list leaves no key: a set
	 * holding two price plans and nothing else gets only the pricePlanDefinition entry besides the
	 * base ones.
	 */
	public Map getElements() throws IllegalValueException {

		Map elmMap=super.getElements();
		if(getchargeCodeDefinition().size() > 0)
		 	 elmMap.put(atch$chargeCodeDefinition$XMLElementName,new NameValuePair(atch$chargeCodeDefinition$XMLElementName,getchargeCodeDefinition()));
		if(getpricePlanDefinition().size() > 0)
		 	 elmMap.put(atch$pricePlanDefinition$XMLElementName,new NameValuePair(atch$pricePlanDefinition$XMLElementName,getpricePlanDefinition()));
		if(getcommitmentTermDefinition().size() > 0)
		 	 elmMap.put(atch$commitmentTermDefinition$XMLElementName,new NameValuePair(atch$commitmentTermDefinition$XMLElementName,getcommitmentTermDefinition()));
		if(getSLADefinition().size() > 0)
		 	 elmMap.put(atch$SLADefinition$XMLElementName,new NameValuePair(atch$SLADefinition$XMLElementName,getSLADefinition()));		return elmMap;

	}


	/**
	 * The base class is tried first, so its element names take precedence over the four below. A
	 * matching name appends the value rather than replacing earlier ones, so repeated elements
	 * accumulate. The value is cast to the list's item class, and a value of another class throws
	 * ClassCastException to the caller.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {

		if(super.putElement(pair))
			return true; //match found

		if(pair.getName().equals(atch$chargeCodeDefinition$XMLElementName))
		{
	 	 	 addchargeCodeDefinition((OpiChargeCodeDefinition)pair.getValue());
			return true;
	 	 }
		if(pair.getName().equals(atch$pricePlanDefinition$XMLElementName))
		{
	 	 	 addpricePlanDefinition((OpiPricePlanDefinition)pair.getValue());
			return true;
	 	 }
		if(pair.getName().equals(atch$commitmentTermDefinition$XMLElementName))
		{
	 	 	 addcommitmentTermDefinition((OpiCommitmentTermDefinition)pair.getValue());
			return true;
	 	 }
		if(pair.getName().equals(atch$SLADefinition$XMLElementName))
		{
	 	 	 addSLADefinition((OpiSladefinition)pair.getValue());
			return true;   
	 	 }
		// Unknown names return false so the caller sees the element as unmatched.
		return false;

	}


	/**
	 * True when either map is non-empty, so four empty lists plus nothing from the base class
	 * count as no data. Any exception while building the maps is swallowed and reported as no
	 * data.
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
	 * Backing list for chargeCodeDefinition children, typed to OpiChargeCodeDefinition, the class
	 * the ElementType constant below names. The three lists that follow repeat this pattern for
	 * price plans, commitment terms and SLAs.
	 */
	private TypedList chargeCodeDefinition=new TypedList(OpiChargeCodeDefinition.class);
 	public static final String atch$chargeCodeDefinition$ElementType="mellano.oms.opi.pc.OpiChargeCodeDefinition";

	/**
	 * Returns the field itself, so changes made through the result show up in getElements.
	 */
	public TypedCollection getchargeCodeDefinition() {
		return chargeCodeDefinition;
	}

	/**
	 * Clears and then copies the items of _col, so the list object stays the same and only its
	 * contents change.
	 */
	public void setchargeCodeDefinition(TypedCollection _col) {
		chargeCodeDefinition.clear();
		chargeCodeDefinition.addAll(_col);
	}


	/**
	 * putElement calls this once for each parsed chargeCodeDefinition child.
	 */
	public void addchargeCodeDefinition(OpiChargeCodeDefinition _item) {
		chargeCodeDefinition.add(_item);
	 }

	public void removechargeCodeDefinition(OpiChargeCodeDefinition _item) {
		chargeCodeDefinition.remove(_item);
	 }

	private TypedList pricePlanDefinition=new TypedList(OpiPricePlanDefinition.class);
 	public static final String atch$pricePlanDefinition$ElementType="mellano.oms.opi.pc.OpiPricePlanDefinition";

	public TypedCollection getpricePlanDefinition() {
		return pricePlanDefinition;
	}

	public void setpricePlanDefinition(TypedCollection _col) {
		pricePlanDefinition.clear();
		pricePlanDefinition.addAll(_col);
	}


	public void addpricePlanDefinition(OpiPricePlanDefinition _item) {
		pricePlanDefinition.add(_item);
	 }

	public void removepricePlanDefinition(OpiPricePlanDefinition _item) {
		pricePlanDefinition.remove(_item);
	 }

	private TypedList commitmentTermDefinition=new TypedList(OpiCommitmentTermDefinition.class);
 	public static final String atch$commitmentTermDefinition$ElementType="mellano.oms.opi.pc.OpiCommitmentTermDefinition";

	public TypedCollection getcommitmentTermDefinition() {
		return commitmentTermDefinition;
	}

	public void setcommitmentTermDefinition(TypedCollection _col) {
		commitmentTermDefinition.clear();
		commitmentTermDefinition.addAll(_col);
	}


	public void addcommitmentTermDefinition(OpiCommitmentTermDefinition _item) {
		commitmentTermDefinition.add(_item);
	 }

	public void removecommitmentTermDefinition(OpiCommitmentTermDefinition _item) {
		commitmentTermDefinition.remove(_item);
	 }

	/**
	 * Items are OpiSladefinition objects, the class named by atch$SLADefinition$ElementType.
	 */
	private TypedList SLADefinition=new TypedList(OpiSladefinition.class);
 	public static final String atch$SLADefinition$ElementType="mellano.oms.opi.pc.OpiSladefinition";

	public TypedCollection getSLADefinition() {
		return SLADefinition;
	}

	public void setSLADefinition(TypedCollection _col) {
		SLADefinition.clear();
		SLADefinition.addAll(_col);
	}


	public void addSLADefinition(OpiSladefinition _item) {
		SLADefinition.add(_item);
	 }

	public void removeSLADefinition(OpiSladefinition _item) {
		SLADefinition.remove(_item);
 	}
	/**
	 * <b>isMixed</b><br>
	 * Indicates whether this element is a mixed element<br>
	 * 
	 * @return	boolean	- true - if it is a mixed element
	 */
	protected boolean isMixed() {
		return true;
	}

	/**
	 * <b>selectChild</b><br>
	 * Responsible for performing <i>inverse expand</i> for this object<br>
	 * Called by the Opi engine when it needs to decide which opi child object 
	 * is suitable for the 'current' Object.<br>
	 * 
	 * @param	obj				Object		- whatever is needed to select the class
	 * @param	children		ListSet		- list of Opi objects to select from
	 * @return	OpiExpandable 	- should return one of the opi elements in the list
	 * 							according to the parameters
	 */
	protected OpiExpandable selectChild(Object obj,ListSet children) {
		try{


			// Only a Relation yields an item. For any other obj, item stays null, every instanceof
			// test below fails and the method returns null.
			PcCatalogItem item=null;
			Relation rel=null;
			if(obj instanceof Relation) {
				rel=(Relation)obj;
				item=rel.getCHILDVal();
			}

			// Each branch scans children in iteration order and returns the first instance of its
			// definition class. When the item's type matches but no such child exists, null is
			// returned at once without trying later branches. For example, a relation whose child
			// is a PcPricePlan skips the charge-code and commitment-term branches and returns the
			// first OpiPricePlanDefinition in children.
			if(item instanceof mellano.oms.pc.PcChargeCode) {
				for(Iterator _itr_c=children.iterator(); _itr_c.hasNext();) {
					OpiExpandable c=(OpiExpandable)_itr_c.next();
					if(c instanceof OpiChargeCodeDefinition)
						return c;
				}// for loop

				return null;	// No match
				
			}
			if(item instanceof mellano.oms.pc.PcCommitmentTerm) {
				for(Iterator _itr_c=children.iterator(); _itr_c.hasNext();) {
					OpiExpandable c=(OpiExpandable)_itr_c.next();
					if(c instanceof OpiCommitmentTermDefinition)
						return c;
				}// for loop

				return null;	// No match
				
			}
			if(item instanceof mellano.oms.pc.PcPricePlan) {
				for(Iterator _itr_c=children.iterator(); _itr_c.hasNext();) {
					OpiExpandable c=(OpiExpandable)_itr_c.next();
					if(c instanceof OpiPricePlanDefinition)
						return c;
				}// for loop

				return null;	// No match
				
			}
			if(item instanceof mellano.oms.pc.PcSla) {
				for(Iterator _itr_c=children.iterator(); _itr_c.hasNext();) {
					OpiExpandable c=(OpiExpandable)_itr_c.next();
					if(c instanceof OpiSladefinition)
						return c;
				}// for loop

				return null;	// No match
				
			}
			// Items of any other catalog type have no matching definition element here.
			return null;	// No match
				
		} catch(Exception e) {  
			// Failures, including a child that is not an OpiExpandable, become IlMessage 3009 on
			// the current session's message stack instead of being rethrown, so the caller only
			// sees null.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null ;
 		}
 	}

}
