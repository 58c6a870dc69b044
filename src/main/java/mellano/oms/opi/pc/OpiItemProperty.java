/*
 * Maps an "itemProperty" XML element: eight string attributes plus optional domain,
 * propertyDisplays and displayView children, read and written through the same superclass-first
 * pattern as the other elements here. It also holds prevRelation, which is never written to XML.
 * fill copies prevRelation from the nearest OpiCatalogItem ancestor before handing over to the
 * superclass fill. getObjectsForPropertyDisplays uses that relation to put the previous relation's
 * display properties for this property id ahead of the current item's own. getObjectForDomain
 * returns the dynamic domain of a PcItemProperty. Exceptions in these methods are pushed onto the
 * session message stack as message 3009 and turned into null, an empty list or an error code.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiXmlData;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;

import java.util.Map;

public class OpiItemProperty extends mellano.oms.opi.base.OpiElement {

    /** Attribute defaultValue */
    public static final String atch$defaultValue$XMLAttributeName = "defaultValue";
    /** Attribute defaultValue */
    public static final String atch$defaultValue$XMLAttributeType = "CDATA";

    /** Attribute propertyId */
    public static final String atch$propertyId$XMLAttributeName = "propertyId";
    /** Attribute propertyId */
    public static final String atch$propertyId$XMLAttributeType = "CDATA";
    /** Attribute propertyId */
    public static final String atch$propertyId$XMLAtrType = "REQUIRED";

    /** Attribute propertyName */
    public static final String atch$propertyName$XMLAttributeName = "propertyName";
    /** Attribute propertyName */
    public static final String atch$propertyName$XMLAttributeType = "CDATA";
    /** Attribute propertyName */
    public static final String atch$propertyName$XMLAtrType = "REQUIRED";

    /** Attribute isMandatory */
    public static final String atch$isMandatory$XMLAttributeName = "isMandatory";
    /** Attribute isMandatory */
    public static final String atch$isMandatory$XMLAttributeType = "CDATA";
    /** Attribute isMandatory */
    public static final String atch$isMandatory$XMLAtrType = "REQUIRED";

    /** Attribute isConstant */
    public static final String atch$isConstant$XMLAttributeName = "isConstant";
    /** Attribute isConstant */
    public static final String atch$isConstant$XMLAttributeType = "CDATA";
    /** Attribute isConstant */
    public static final String atch$isConstant$XMLAtrType = "REQUIRED";

    /** Attribute isDynamic */
    public static final String atch$isDynamic$XMLAttributeName = "isDynamic";
    /** Attribute isDynamic */
    public static final String atch$isDynamic$XMLAttributeType = "CDATA";

    /** Attribute description */
    public static final String atch$description$XMLAttributeName = "description";
    /** Attribute description */
    public static final String atch$description$XMLAttributeType = "CDATA";



    /** Element domain */
    public static final String atch$domain$XMLElementName = "domain";

    /** Attribute useAsServiceId */
    public static final String atch$useAsServiceId$XMLAttributeName = "useAsServiceId";
    /** Attribute useAsServiceId */
    public static final String atch$useAsServiceId$XMLAttributeType = "CDATA";

    /** Element propertyDisplays */
    public static final String atch$propertyDisplays$XMLElementName = "propertyDisplays";

    /** Element displayView */
    public static final String atch$displayView$XMLElementName = "displayView";

    // static constants
    public static final String atch$OpiItemProperty$XMLElementName = "itemProperty";
    public static final String atch$OpiItemProperty$DOCTYPE = "service";
    /**
     * Used only at runtime: getAttributes and getElements never include it, and fill sets it from
     * the enclosing catalog item.
     */
    public Relation prevRelation;

    public static final String useAsServiceIdCN = "useAsServiceId";
    public static final String isDynamicCN = "isDynamic";
    public static final String isMandatoryCN = "isMandatory";
    public static final String defaultValueCN = "defaultValue";
    public static final String propertyNameCN = "propertyName";
    public static final String isConstantCN = "isConstant";
    public static final String descriptionCN = "description";
    public static final String propertyIdCN = "propertyId";
	

    /** Property prevRelation */
    public Relation getprevRelation() {
        return prevRelation;
    }

    /** set property prevRelation */
    public void setprevRelation(Relation val) {
        prevRelation = val;
    }

	

    // getGrammar()

    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    // getAttributes()
    public Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();
        // useAsServiceId, isDynamic, defaultValue and description are optional and are skipped
        // when XmlString.isNull flags them.
        if (!XmlString.isNull(getuseAsServiceId())) {
            attList.put(useAsServiceIdCN,
                        new NameValuePair(useAsServiceIdCN, getuseAsServiceId()));
        }
        if (!XmlString.isNull(getisDynamic())) {
            attList.put(isDynamicCN,
                        new NameValuePair(isDynamicCN, getisDynamic()));
        }
        // isMandatory, propertyName, isConstant and propertyId are always put, even when null, so
        // the map always holds at least these four entries.
        attList.put(isMandatoryCN,
                    new NameValuePair(isMandatoryCN, getisMandatory()));
        if (!XmlString.isNull(getdefaultValue())) {
            attList.put(defaultValueCN,
                        new NameValuePair(defaultValueCN, getdefaultValue()));
        }
        attList.put(propertyNameCN,
                    new NameValuePair(propertyNameCN, getpropertyName()));
        attList.put(isConstantCN,
                    new NameValuePair(isConstantCN, getisConstant()));
        if (!XmlString.isNull(getdescription())) {
            attList.put(descriptionCN,
                        new NameValuePair(descriptionCN, getdescription()));
        }
        attList.put(propertyIdCN,
                    new NameValuePair(propertyIdCN, getpropertyId()));
        return attList;
    }

    // putAttribute ( attribute )

    public boolean putAttribute(NameValuePair attribute)
        throws IllegalValueException {
        // The superclass is asked first; only names it declines reach the setters below, each
        // storing the pair's toString() text.
        if (super.putAttribute(attribute))
            return true;
        else if (attribute.getName().equals(useAsServiceIdCN)) {
            setuseAsServiceId(attribute.toString());
            return true;
        } else if (attribute.getName().equals(isDynamicCN)) {
            setisDynamic(attribute.toString());
            return true;
        } else if (attribute.getName().equals(isMandatoryCN)) {
            setisMandatory(attribute.toString());
            return true;
        } else if (attribute.getName().equals(defaultValueCN)) {
            setdefaultValue(attribute.toString());
            return true;
        } else if (attribute.getName().equals(propertyNameCN)) {
            setpropertyName(attribute.toString());
            return true;
        } else if (attribute.getName().equals(isConstantCN)) {
            setisConstant(attribute.toString());
            return true;
        } else if (attribute.getName().equals(descriptionCN)) {
            setdescription(attribute.toString());
            return true;
        } else if (attribute.getName().equals(propertyIdCN)) {
            setpropertyId(attribute.toString());
            return true;
        } else
            return false;
    }

    // getElements()
    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();
        // Each child is written only when it is non-null; an empty propertyDisplays set is still
        // written, because only null is checked.
        if (getdomain() != null) {
            elmMap.put(atch$domain$XMLElementName,
                       new NameValuePair(atch$domain$XMLElementName, getdomain()));
        }
        if (getpropertyDisplays() != null) {
            elmMap.put(atch$propertyDisplays$XMLElementName,
                       new NameValuePair(atch$propertyDisplays$XMLElementName,
                                                    getpropertyDisplays()));
        }
        if (getdisplayView() != null) {
            elmMap.put(atch$displayView$XMLElementName,
                       new NameValuePair(atch$displayView$XMLElementName,
                                                    getdisplayView()));
        }

        return elmMap;
    }

    // putElement ( element )

    public boolean putElement(NameValuePair element) throws IllegalValueException {
        // A name the superclass accepts never reaches these branches, and each cast throws if the
        // parsed value has the wrong type.
        if (super.putElement(element))
            return true;
        else if (element.getName().equals(atch$domain$XMLElementName)) {
            setdomain((OpiDomain)element.getValue());
            return true;
        } else if (element.getName().equals(atch$propertyDisplays$XMLElementName)) {
            // Replaces the whole set object rather than merging into an existing one.
            setpropertyDisplays((OpiItemDisplayPropSet)element.getValue());
            return true;
        } else if (element.getName().equals(atch$displayView$XMLElementName)) {
            setdisplayView((OpiDisplayView)element.getValue());
            return true;
        } else
            return false;
    }

    /**
     * Because getAttributes always adds four entries, this returns true unless building a map
     * throws.
     */
    public boolean hasData() {
        boolean hasData = false;
        try {
            if (getElements().size() > 0 || getAttributes().size() > 0)
                hasData = true;
        } catch (Exception e) {
            hasData = false;
        }
        return hasData;
    }

    // data members section

    private String useAsServiceId = null;



    /** Property useAsServiceId */
    public String getuseAsServiceId() {
        return useAsServiceId;
    }

    /** set property useAsServiceId */
    public void setuseAsServiceId(String _data) {
        useAsServiceId = _data;
    }

	

    private String isDynamic = null;



    /** Property isDynamic */
    public String getisDynamic() {
        return isDynamic;
    }

    /** set property isDynamic */
    public void setisDynamic(String _data) {
        isDynamic = _data;
    }

	

    /**
     * Unlike the optional attributes, a null value here is still written out as an entry by
     * getAttributes.
     */
    private String isMandatory = null;



    /** Property isMandatory */
    public String getisMandatory() {
        return isMandatory;
    }

    /** set property isMandatory */
    public void setisMandatory(String _data) {
        isMandatory = _data;
    }

	

    private String defaultValue = null;



    /** Property defaultValue */
    public String getdefaultValue() {
        return defaultValue;
    }

    /** set property defaultValue */
    public void setdefaultValue(String _data) {
        defaultValue = _data;
    }

	

    private String propertyName = null;



    /** Property propertyName */
    public String getpropertyName() {
        return propertyName;
    }

    /** set property propertyName */
    public void setpropertyName(String _data) {
        propertyName = _data;
    }

	

    private String isConstant = null;



    /** Property isConstant */
    public String getisConstant() {
        return isConstant;
    }

    /** set property isConstant */
    public void setisConstant(String _data) {
        isConstant = _data;
    }

	

    private String description = null;



    /** Property description */
    public String getdescription() {
        return description;
    }

    /** set property description */
    public void setdescription(String _data) {
        description = _data;
    }

	

    private String propertyId = null;



    /** Property propertyId */
    public String getpropertyId() {
        return propertyId;
    }

    /** set property propertyId */
    public void setpropertyId(String _data) {
        propertyId = _data;
    }

	

    private OpiDomain domain = null;



    /** Property domain */
    public OpiDomain getdomain() {
        return domain;
    }

    /** set property domain */
    public void setdomain(OpiDomain _data) {
        domain = _data;
    }

	

    private OpiItemDisplayPropSet propertyDisplays = null;



    /** Property propertyDisplays */
    public OpiItemDisplayPropSet getpropertyDisplays() {
        return propertyDisplays;
    }

    /** set property propertyDisplays */
    public void setpropertyDisplays(OpiItemDisplayPropSet _data) {
        propertyDisplays = _data;
    }

	
    private OpiDisplayView displayView = null;



    /** Property displayView */
    public OpiDisplayView getdisplayView() {
        return displayView;
    }

    /** set property displayView */
    public void setdisplayView(OpiDisplayView displayView) {
        this.displayView = displayView;
    }

	/**
	 * Returns the dynamic domain of a PcItemProperty, or null when obj is null; any other type
	 * throws a ClassCastException, which is caught, reported as message 3009 and returned as null.
	 */
	public DdsDynamicDomain getObjectForDomain(Object obj) {
		try{
		PcItemProperty itemProperty=null;
		itemProperty =(PcItemProperty)obj;
		if (itemProperty == null)
			return null;
		return itemProperty.getDYNAMIC_DOMAINVal();
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
        public ListSet getObjectsForPropertyDisplays(Object obj){
         try{
          String propertyId = null;
          PcItemProperty itemProp = null;
          itemProp = (PcItemProperty)obj;
          // A null item and a null property id both give the shared empty list instead of an
          // error.
          if (itemProp==null)
            return EpiCollections.EMPTY_LISTSET;
          propertyId = itemProp.getPropertyIdVal();
          if( propertyId == null )
            return EpiCollections.EMPTY_LISTSET;
          // With a previous relation, the result holds that relation's display properties for this
          // property id first, followed by the current item's own; without one, it holds only the
          // current item's.
          if( this.getprevRelation() != null ){
            ListSet returnList = new ProtectableListSet( prevRelation.getDispItemPropsByPropId( propertyId ) );
            returnList.addAll( itemProp.getDisplayProp() );
            return returnList;
          }else 
              return new ProtectableListSet(itemProp.getDisplayProp());
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
      }
    
     public ErrorCode fill(Object obj){
        try{
            // Walks up the parent chain and stops at the first OpiCatalogItem; if no ancestor is
            // one, prevRelation keeps whatever value it already had.
            OpiXmlData p = getparent();
            while (p!=null){
                if (p instanceof OpiCatalogItem){
                    this.setprevRelation(((OpiCatalogItem)p).getprevRelation());
                    break;
                }
                p = p.getparent();
            }
            // prevRelation is set before super.fill(obj) runs, so it is already in place during
            // the fill.
            return super.fill(obj);
        }catch(Exception e){
            // Any exception from the walk or the fill is pushed as message 3009 and returned as an
            // error code.
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            
        }
     }
}
