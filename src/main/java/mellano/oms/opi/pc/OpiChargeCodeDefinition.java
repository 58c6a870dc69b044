/*
 * Converts a charge code definition between its chargeCodeDefinition XML element, with five string
 * attributes and four child elements, and the catalog objects it is filled from. The get and put
 * methods for attributes and elements give the superclass first claim and then handle this class's
 * names. The put methods return false for a name that neither side knows. The getObjectsFor
 * methods pull charge events, billing parameters and dynamic billing properties out of a charge
 * relation or charge code, and fill copies the relation's mandatory flag before delegating to the
 * superclass. Those four methods catch every exception, push message 3009 with it onto the session
 * message stack, and return an empty list set or the error code instead.
 */
package mellano.oms.opi.pc;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.product.OpiBillingDynamicProperties;
import mellano.oms.opi.product.OpiBillingParameters;
import mellano.oms.pc.BillingParameter;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcChargeCode;
import mellano.oms.pc.PcChargeEvent;
import mellano.oms.pc.Relation;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class OpiChargeCodeDefinition extends OpiCatalogItem
{
	/**
	 * Every attribute is described by three constants: its XML name, its value type and its
	 * required flag.
	 */
	public static final String atch$cId$XMLAttributeName = "cId";   
	public static final String atch$cId$XMLAttributeType = "CDATA";   
	public static final String atch$cId$XMLAtrType = "REQUIRED";   
 
	public static final String atch$name$XMLAttributeName = "name";   
	public static final String atch$name$XMLAttributeType = "CDATA";   
	public static final String atch$name$XMLAtrType = "REQUIRED";   
 
	public static final String atch$chargeCategory$XMLAttributeName = "chargeCategory";   
	public static final String atch$chargeCategory$XMLAttributeType = "CDATA";   
	public static final String atch$chargeCategory$XMLAtrType = "REQUIRED";   
  
	public static final String atch$isMandatory$XMLAttributeName = "isMandatory";   
	public static final String atch$isMandatory$XMLAttributeType = "CDATA";   
	public static final String atch$isMandatory$XMLAtrType = "REQUIRED";   
	
	public static final String atch$chargeCodeReference$XMLAttributeName = "chargeCodeReference";   
	public static final String atch$chargeCodeReference$XMLAttributeType = "CDATA";   
	public static final String atch$chargeCodeReference$XMLAtrType = "REQUIRED";   

	public static final String atch$catalogItemDetails$XMLElementName = "catalogItemDetails";   
	public static final String atch$chargeEvents$XMLElementName = "chargeEvents";   
	public static final String atch$billingParameters$XMLElementName = "billingParameters";   
	public static final String atch$billingDynamicProperties$XMLElementName = "billingDynamicProperties";   
	
	/**
	 * Element name and document type for this class itself, as distinct from the attribute and
	 * child names above.
	 */
	public static final String atch$OpiChargeCodeDefinition$XMLElementName = "chargeCodeDefinition";   
	public static final String atch$OpiChargeCodeDefinition$DOCTYPE = "service";   
 
    /**
     * These hold the same strings as the attribute name constants above.
     */
    public static final String isMandatoryCN = "isMandatory";
    public static final String chargeCategoryCN = "chargeCategory";
    public static final String cIdCN = "cId";
    public static final String nameCN = "name";
    public static final String chargeCodeReferenceCN = "chargeCodeReference";
    
    
    public Grammar getGrammar() throws IllegalValueException {
    	return OpiResponseGrammar.create();
    }

    /**
     * Starts from the superclass map and adds this class's attributes, keyed by XML name. Only
     * isMandatory is skipped, and only when XmlString.isNull reports it as null; the other four
     * are put even when their fields are null.
     */
    public Map getAttributes () throws IllegalValueException {
        Map attList = super.getAttributes();

        if (!XmlString.isNull(getisMandatory()))
        	attList.put(atch$isMandatory$XMLAttributeName, new NameValuePair(atch$isMandatory$XMLAttributeName, getisMandatory()));

        	attList.put(atch$chargeCategory$XMLAttributeName, new NameValuePair(atch$chargeCategory$XMLAttributeName, getchargeCategory()));
        	attList.put(atch$cId$XMLAttributeName, new NameValuePair(atch$cId$XMLAttributeName, getcId()));
        	attList.put(atch$name$XMLAttributeName, new NameValuePair(atch$name$XMLAttributeName, getname()));
        	attList.put(atch$name$XMLAttributeName, new NameValuePair(atch$name$XMLAttributeName, getname()));
        	attList.put(atch$chargeCodeReference$XMLAttributeName, new NameValuePair(atch$chargeCodeReference$XMLAttributeName, getchargeCodeReference()));
        	return attList;
        }
    /**
     * A name the superclass accepts never reaches these checks. Each match stores the pair's
     * toString() text and returns true. A name that nothing matches returns false, so the caller
     * can tell it was not consumed.
     */
    public boolean putAttribute (NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair))
                return true;

        if (pair.getName().equals(atch$isMandatory$XMLAttributeName)) {
            setisMandatory(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$chargeCategory$XMLAttributeName)) {
            setchargeCategory(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$cId$XMLAttributeName)) {
            setcId(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$name$XMLAttributeName)) {
            setname(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$chargeCodeReference$XMLAttributeName)) {
            setchargeCodeReference(pair.toString());
            return true;
        }
        return false;
    }

    /**
     * Each child element is added only when its field is set, so a definition with no children
     * adds nothing beyond the superclass map.
     */
    public Map getElements () throws IllegalValueException {
        Map elmMap = super.getElements();
		if (getcatalogItemDetails() != null)
        elmMap.put(atch$catalogItemDetails$XMLElementName, new NameValuePair(atch$catalogItemDetails$XMLElementName, getcatalogItemDetails()));
        		if (getchargeEvents() != null)
        elmMap.put(atch$chargeEvents$XMLElementName, new NameValuePair(atch$chargeEvents$XMLElementName, getchargeEvents()));
        		if (getbillingParameters() != null)
        elmMap.put(atch$billingParameters$XMLElementName, new NameValuePair(atch$billingParameters$XMLElementName, getbillingParameters()));
        		if (getbillingDynamicProperties() != null)
        elmMap.put(atch$billingDynamicProperties$XMLElementName, new NameValuePair(atch$billingDynamicProperties$XMLElementName, getbillingDynamicProperties()));
        		return elmMap;
    }
    /**
     * The pair's value is cast to the type that each name expects, so a value of another type
     * under a known name throws ClassCastException instead of returning false.
     */
    public boolean putElement (NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair))
                return true;

        if (pair.getName().equals(atch$catalogItemDetails$XMLElementName)) {
            setcatalogItemDetails((OpiCatalogItemDetails)pair.getValue());
            return true;
        }
        if (pair.getName().equals(atch$chargeEvents$XMLElementName)) {
            setchargeEvents((OpiChargeEvents)pair.getValue());
            return true;
        }
        if (pair.getName().equals(atch$billingParameters$XMLElementName)) {
            setbillingParameters((OpiBillingParameters)pair.getValue());
            return true;
        }
        if (pair.getName().equals(atch$billingDynamicProperties$XMLElementName)) {
            setbillingDynamicProperties((OpiBillingDynamicProperties)pair.getValue());
            return true;
        }
        return false;
    }
    /**
     * Because getAttributes always puts the chargeCategory, cId, name and chargeCodeReference
     * keys, this is true unless building either map throws, and any exception makes it false.
     */
    public boolean hasData() {
        try {
        	if (getElements().size() > 0 || getAttributes().size() > 0)
        		return true;
        	else
        		return false;
        }catch (Exception e)
        {
        	return false;
        }    
    }
    /**
     * Set either from the isMandatory attribute text by putAttribute or from the locale-decoded
     * flag by fill.
     */
    private String isMandatory = null;
    public String getisMandatory(){
        return isMandatory;
    }
    public void setisMandatory(String _data){
        isMandatory = _data;
    }

    private String chargeCategory = null;
    public String getchargeCategory(){
        return chargeCategory;
    }
    public void setchargeCategory(String _data){
        chargeCategory = _data;
    }

    private String cId = null;
    public String getcId(){
        return cId;
    }
    public void setcId(String _data){
        cId = _data;
    }

    private String name = null;
    public String getname(){
        return name;
    }
    public void setname(String _data){
        name = _data;
    }

    private String chargeCodeReference = null;
    public String getchargeCodeReference(){
        return chargeCodeReference;
    }
    public void setchargeCodeReference(String _data){
        chargeCodeReference = _data;
    }

    /**
     * The four child objects stay null until they are set, and getElements checks for that before
     * writing them.
     */
    private OpiCatalogItemDetails catalogItemDetails = null;
    public OpiCatalogItemDetails getcatalogItemDetails(){
        return catalogItemDetails;
    }
    public void setcatalogItemDetails(OpiCatalogItemDetails _data){
        catalogItemDetails = _data;
    }

    private OpiChargeEvents chargeEvents = null;
    public OpiChargeEvents getchargeEvents(){
        return chargeEvents;
    }
    public void setchargeEvents(OpiChargeEvents _data){
        chargeEvents = _data;
    }

    private OpiBillingParameters billingParameters = null;
    public OpiBillingParameters getbillingParameters(){
        return billingParameters;
    }
    public void setbillingParameters(OpiBillingParameters _data){
        billingParameters = _data;
    }

    private OpiBillingDynamicProperties billingDynamicProperties = null;
    public OpiBillingDynamicProperties getbillingDynamicProperties(){
        return billingDynamicProperties;
    }
    public void setbillingDynamicProperties(OpiBillingDynamicProperties _data){
        billingDynamicProperties = _data;
    }

    
	/**
	 * Reads charge events from a relation. A non-Relation argument, including null, returns the
	 * shared empty list set. A Relation that is not a ChargeRelation fails the cast and ends in
	 * the catch block.
	 */
	public ListSet getObjectsForChargeEvents(Object obj) {
		
		try {
			ListSet chargeEvents = new TypedListSet(PcChargeEvent.class);
			ChargeRelation rel = null;
			if ( !(obj instanceof Relation))
				return EpiCollections.EMPTY_LISTSET;

			rel  = (ChargeRelation)obj;
			if ( rel == null)
				return EpiCollections.EMPTY_LISTSET;
									
			// The relation's own list is what is returned; the typed set built above is discarded.
			chargeEvents = rel.getCHARGE_EVENTsVal();

			return chargeEvents;
		} catch (Exception e) {
			// Logs the failure with its exception on the session's message stack, so the caller
			// gets an empty result instead of an exception.
			IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Reads billing parameters from the relation that this one was derived from, then stamps them
	 * with the current relation's parent. The same null and type rules apply as for charge events.
	 */
	public ListSet getObjectsForBillingParameters(Object obj) {

		try {
			ListSet billingParameters = new TypedListSet(BillingParameter.class);
			ChargeRelation rel = null;
			BillingParameter billingParam;
			ChargeRelation origRel = null;	
			if ( !(obj instanceof Relation))
				return EpiCollections.EMPTY_LISTSET;

			rel  = (ChargeRelation)obj;
			if ( rel == null)
				return EpiCollections.EMPTY_LISTSET;
			
			// The original relation must also be a ChargeRelation; if it is null, the next call
			// throws and the method ends in the catch block.
			origRel = (ChargeRelation)rel.getOriginalRelation();
			billingParameters  = origRel.getBillingParametersVal();

			if (billingParameters != null && !billingParameters.isEmpty())
			{
				int position;
				// Every parameter's parent item is overwritten with this relation's parent. The
				// returned list therefore points at the parent of the relation passed in, even
				// though it came from the original relation.
				for(Iterator it = billingParameters.iterator(); it.hasNext();)
				{
					billingParam = (BillingParameter)it.next();
					position = billingParam.getpositionVal();
					billingParam.setparentItemVal(rel.getPARENTVal());
				}
			}

			return  billingParameters;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Accepts either a Relation, whose child is used, or the charge code itself; both paths end at
	 * the code's dynamic billing properties. For a null argument the instanceof test fails, the
	 * cast of null succeeds, and the null check returns the empty list set. Any other type fails
	 * its cast and is logged.
	 */
	public Object getObjectsForBillingDynamicPropertysInBillingDynamicProperties(
			Object obj) {
		try 
		{
			ChargeRelation rel = null;
			PcCatalogItem cc = null;
			
			if ( obj instanceof Relation)
			{
				rel  = (ChargeRelation)obj;
				if ( rel == null)
					return EpiCollections.EMPTY_LISTSET;
				else
					cc = rel.getCHILDVal();
			}
			else
			{
				cc = (PcChargeCode)obj;
				if ( cc == null)
					return EpiCollections.EMPTY_LISTSET;
			}
			// A relation's child must be a PcChargeCode; any other catalog item fails this cast.
			return ((PcChargeCode)cc).getDynBillPropsVal();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Sets isMandatory from the argument, then returns whatever the superclass fill returns for
	 * the same object.
	 */
	public ErrorCode fill(Object obj) { 

		try
	    {	    	
			BooleanValTP.BooleanVal mandatory = null;
			Locale locale = null;
			String typeDecode = null;
			Relation rel = null;
			
			if (obj instanceof Relation)
			{				
				rel  = (Relation)obj;
				if ( rel != null)
				{		
				// A null flag from the relation throws on the next call. The error is then logged,
				// errorCN is returned and the superclass fill never runs.
				mandatory = rel.getIsMandatoryVal();
				locale= EpiSessionContext.getCurrentSession().getLocale();
				typeDecode = mandatory.getDecode(locale);
				}
			}

			// Runs even for a non-Relation argument, which leaves isMandatory null so that
			// getAttributes then omits it.
			this.setisMandatory(typeDecode);

			return super.fill(obj);
	    } catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
		}
		// Reached only after an exception, since the try block always returns.
		return mellano.oms.infra.ErrorCode.errorCN;
	}
}
