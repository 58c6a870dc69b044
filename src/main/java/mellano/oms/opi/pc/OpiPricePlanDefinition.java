/*
 * Maps a price plan catalog item to and from its XML form. getAttributes and getElements turn the
 * string fields and the four child objects into NameValuePair maps keyed by the constant names.
 * putAttribute and putElement route incoming pairs back into those fields, always offering each
 * pair to the OpiCatalogItem parent first. fill reads the mandatory flag from a Relation, decodes
 * it for the session locale, then hands over to the parent's fill. The getObjectsFor methods fetch
 * charge-code sub-relations, billing parameters and dynamic billing properties from the catalog
 * model; on an exception they push a message onto the session message stack and return an empty
 * set.
 */
package mellano.oms.opi.pc;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.product.OpiBillingDynamicProperties;
import mellano.oms.opi.product.OpiBillingParameters;
import mellano.oms.pc.BillingParameter;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every field starts null and is filled either through putAttribute and putElement, through the
 * setters, or through fill from a catalog object; getAttributes and getElements read the fields
 * back through their getters.
 */
public class OpiPricePlanDefinition extends OpiCatalogItem 
{

    // Start: Class Attribute definitions.
    public static final String atch$cId$XMLAttributeName = "cId";
    /**
     * Each attribute has three constants: its XML name, its CDATA type and whether it is REQUIRED
     * or IMPLIED. Each name equals the matching CN constant below, so the keys that getAttributes
     * produces are the XML attribute names themselves.
     */
    public static final String atch$cId$XMLAttributeType = "CDATA";
    public static final String atch$cId$XMLAtrType = "REQUIRED";

    public static final String atch$pricePlanLevel$XMLAttributeName = "pricePlanLevel";
    public static final String atch$pricePlanLevel$XMLAttributeType = "CDATA";
    public static final String atch$pricePlanLevel$XMLAtrType = "REQUIRED";

    public static final String atch$name$XMLAttributeName = "name";
    public static final String atch$name$XMLAttributeType = "CDATA";
    public static final String atch$name$XMLAtrType = "REQUIRED";
    
    public static final String atch$pricePlanReference$XMLAttributeName = "pricePlanReference";
    public static final String atch$pricePlanReference$XMLAttributeType = "CDATA";
    public static final String atch$pricePlanReference$XMLAtrType = "REQUIRED";

    public static final String atch$pricePlanType$XMLAttributeName = "pricePlanType";
    public static final String atch$pricePlanType$XMLAttributeType = "CDATA";
    public static final String atch$pricePlanType$XMLAtrType = "REQUIRED";

    public static final String atch$commitmentPeriod$XMLAttributeName = "commitmentPeriod";
    public static final String atch$commitmentPeriod$XMLAttributeType = "CDATA";
    
    public static final String atch$isMandatory$XMLAttributeName = "isMandatory";
    public static final String atch$isMandatory$XMLAttributeType = "CDATA";
    public static final String atch$isMandatory$XMLAtrType = "REQUIRED";

    public static final String atch$promotionalOfferInd$XMLAttributeName = "promotionalOfferInd";
    public static final String atch$promotionalOfferInd$XMLAttributeType = "CDATA";
    public static final String atch$promotionalOfferInd$XMLAtrType = "IMPLIED";

    public static final String atch$promotionDuration$XMLAttributeName = "promotionDuration";
    public static final String atch$promotionDuration$XMLAttributeType = "CDATA";
    public static final String atch$promotionDuration$XMLAtrType = "IMPLIED";

    public static final String atch$promotionInterval$XMLAttributeName = "promotionInterval";
    public static final String atch$promotionInterval$XMLAttributeType = "CDATA";
    public static final String atch$promotionInterval$XMLAtrType = "IMPLIED";

    public static final String atch$promotionCutDate$XMLAttributeName = "promotionCutDate";
    public static final String atch$promotionCutDate$XMLAttributeType = "CDATA";
    public static final String atch$promotionCutDate$XMLAtrType = "IMPLIED";

    public static final String atch$isVisible$XMLAttributeName = "isVisible";
    public static final String atch$isVisible$XMLAttributeType = "CDATA";
    public static final String atch$isVisible$XMLAtrType = "IMPLIED";
    
    public static final String atch$isEnabled$XMLAttributeName = "isEnabled";
    public static final String atch$isEnabled$XMLAttributeType = "CDATA";
    public static final String atch$isEnabled$XMLAtrType = "IMPLIED";            

    public static final String atch$isChargeForSuspend$XMLAttributeName = "isChargeForSuspend";
    public static final String atch$isChargeForSuspend$XMLAttributeType = "CDATA";
    public static final String atch$isChargeForSuspend$XMLAtrType = "REQUIRED";
    
    // End: Class Attribute definitions.

    // Start: Class Element definitions.
    public static final String atch$catalogItemDetails$XMLElementName = "catalogItemDetails";
    /**
     * Child element names; getElements uses them as map keys and putElement compares incoming pair
     * names against them to choose the field to set.
     */
    public static final String atch$chargeCodesDefinitions$XMLElementName = "chargeCodesDefinitions";
    public static final String atch$billingParameters$XMLElementName = "billingParameters";
    public static final String atch$billingDynamicProperties$XMLElementName = "billingDynamicProperties";
    // End: Class Element definitions.

    // Start: DTD definitions.
    public static final String atch$OpiPricePlanDefinition$XMLElementName = "pricePlanDefinition";
    /**
     * The element name this object is written under, together with the DOCTYPE name it belongs to.
     */
    public static final String atch$OpiPricePlanDefinition$DOCTYPE = "service";
    // End: DTD definitions.

    // Start: CNs
    public static final String pricePlanReferenceCN = "pricePlanReference";
    /**
     * Map keys used by getAttributes and compared by putAttribute; each is the same string as the
     * attribute name declared above.
     */
    public static final String isMandatoryCN = "isMandatory";
    public static final String cIdCN = "cId";
    public static final String nameCN = "name";
    public static final String commitmentPeriodCN = "commitmentPeriod";
    public static final String pricePlanTypeCN = "pricePlanType";
    public static final String promotionalOfferIndCN = "promotionalOfferInd";
    public static final String promotionDurationCN = "promotionDuration";
    public static final String promotionIntervalCN = "promotionInterval";
    public static final String promotionCutDateCN = "promotionCutDate";
    public static final String isVisibleCN = "isVisible";
    public static final String isEnabledCN = "isEnabled";
    public static final String isChargeForSuspendCN = "isChargeForSuspend";    
    // End: CNs

    public Grammar getGrammar() throws IllegalValueException {
        // Uses the same OpiResponseGrammar as OpiPricePlansDefinitions, so the list element and
        // its items are handled by one grammar.
        return OpiResponseGrammar.create();
    }

    public Map getAttributes() throws IllegalValueException 
    {
        // Starts from the parent's attribute map and adds this class's entries to it. These puts
        // run after the parent's, so a parent entry held under the same key is replaced by the
        // value set here.
        Map attList = super.getAttributes();

        // Only isMandatory and commitmentPeriod are skipped when XmlString.isNull reports them
        // empty. Every other attribute, including this one, is put even when its field is null, so
        // a fresh instance still yields an entry for pricePlanReference, cId, name, pricePlanType,
        // the promotion keys and the three flags, each holding a null value.
        attList.put(OpiPricePlanDefinition.pricePlanReferenceCN,
                    new NameValuePair(
                        OpiPricePlanDefinition.pricePlanReferenceCN,
                        this.getpricePlanReference()));
    
        // Start getting Attribute values from the object for the given name.
        if(!XmlString.isNull(this.getisMandatory()))
            attList.put(OpiPricePlanDefinition.isMandatoryCN,
                           new NameValuePair(OpiPricePlanDefinition.isMandatoryCN,
                       this.getisMandatory()));

        // Start getting Attribute values from the object for the given name.
        attList.put(OpiPricePlanDefinition.cIdCN,
                       new NameValuePair(OpiPricePlanDefinition.cIdCN,
                   this.getcId()));
    
        // Start getting Attribute values from the object for the given name.
        attList.put(OpiPricePlanDefinition.nameCN,
                       new NameValuePair(OpiPricePlanDefinition.nameCN,
                   this.getname()));
    
        // Start getting Attribute values from the object for the given name.
        if(!XmlString.isNull(this.getcommitmentPeriod()))
            attList.put(OpiPricePlanDefinition.commitmentPeriodCN,
                           new NameValuePair(OpiPricePlanDefinition.commitmentPeriodCN,
                       this.getcommitmentPeriod()));
    
        // Start getting Attribute values from the object for the given name.
        attList.put(OpiPricePlanDefinition.pricePlanTypeCN,
                       new NameValuePair(OpiPricePlanDefinition.pricePlanTypeCN,
                   this.getpricePlanType()));
                
        // The promotion fields and the isVisible, isEnabled and isChargeForSuspend flags are added
        // without a null check; an unset field still appears in the map with a null value.
        attList.put(OpiPricePlanDefinition.promotionalOfferIndCN,
                    new NameValuePair(
                        OpiPricePlanDefinition.promotionalOfferIndCN,
                        this.getpromotionalOfferInd()));
        
        attList.put(OpiPricePlanDefinition.promotionDurationCN,
                    new NameValuePair(
                        OpiPricePlanDefinition.promotionDurationCN,
                        this.getpromotionDuration()));
        
        attList.put(OpiPricePlanDefinition.promotionIntervalCN,
                    new NameValuePair(
                        OpiPricePlanDefinition.promotionIntervalCN,
                        this.getpromotionInterval()));

        attList.put(OpiPricePlanDefinition.promotionCutDateCN,
                    new NameValuePair(
                        OpiPricePlanDefinition.promotionCutDateCN,
                        this.getpromotionCutDate()));
        
        attList.put(OpiPricePlanDefinition.isVisibleCN,
                    new NameValuePair(
                        OpiPricePlanDefinition.isVisibleCN,
                        this.getisVisible()));

        attList.put(OpiPricePlanDefinition.isEnabledCN,
                    new NameValuePair(
                        OpiPricePlanDefinition.isEnabledCN,
                        this.getisEnabled()));

        attList.put(OpiPricePlanDefinition.isChargeForSuspendCN,
                    new NameValuePair(
                        OpiPricePlanDefinition.isChargeForSuspendCN,
                        this.getisChargeForSuspend()));     
        // End getting Attribute values from the object for the given name.
        return attList;
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException 
    {
        // The parent gets the first claim on each pair. A name it accepts returns true there and
        // never reaches the branches below, so if a name were shared with the parent it would be
        // set on the parent's field, not here.
        if(super.putAttribute(pair))
        {
            return true;
        }

        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.pricePlanReferenceCN))
        {
            // Each attribute is stored as the String from pair.toString(); no value is parsed,
            // range-checked or converted here. A name that matches none of the branches makes the
            // method return false.
            this.setpricePlanReference(pair.toString()); 
            return true;
        }
    
        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.isMandatoryCN))
        {
            this.setisMandatory(pair.toString()); 
            return true;
        }
    
        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.cIdCN))
        {
            this.setcId(pair.toString()); 
            return true;
        }
    
        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.nameCN))
        {
            this.setname(pair.toString()); 
            return true;
        }
    
        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.commitmentPeriodCN))
        {
            this.setcommitmentPeriod(pair.toString()); 
            return true;
        }
    
        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.pricePlanTypeCN))
        {
            this.setpricePlanType(pair.toString()); 
            return true;
        }
    
        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.promotionalOfferIndCN))
        {
            this.setpromotionalOfferInd(pair.toString()); 
            return true;
        }

        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.promotionDurationCN))
        {
            this.setpromotionDuration(pair.toString()); 
            return true;
        }
    
        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.promotionIntervalCN))
        {
            this.setpromotionInterval(pair.toString()); 
            return true;
        }
        
        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.promotionCutDateCN))
        {
            this.setpromotionCutDate(pair.toString()); 
            return true;
        }
        
        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.isVisibleCN))
        {
            this.setisVisible(pair.toString());
            return true;
        }

        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.isEnabledCN))
        {
            this.setisEnabled(pair.toString());
            return true;
        }
        
        // Start setting Attribute values from the object for the given name.
        if(pair.getName().equals(OpiPricePlanDefinition.isChargeForSuspendCN))
        {
            this.setisChargeForSuspend(pair.toString());
            return true;
        }

        // End setting Attribute values.
        return false;

    }

    public Map getElements() throws IllegalValueException {
        // Like getAttributes, this starts from the parent's map. A child element is added only
        // while its field is non-null, so an unset child never appears as a key.
        Map elmMap = super.getElements();

        // Start getting Element values from the object for the given element name.
        if(this.getcatalogItemDetails() != null)
            elmMap.put(
                OpiPricePlanDefinition.atch$catalogItemDetails$XMLElementName,
                new NameValuePair(
                    OpiPricePlanDefinition.atch$catalogItemDetails$XMLElementName,
                    this.getcatalogItemDetails()));

        // Start getting Element values from the object for the given element name.
        if(this.getchargeCodesDefinitions() != null)
            elmMap.put(
                OpiPricePlanDefinition.atch$chargeCodesDefinitions$XMLElementName,
                new NameValuePair(
                    OpiPricePlanDefinition.atch$chargeCodesDefinitions$XMLElementName,
                    this.getchargeCodesDefinitions()));

        // Start getting Element values from the object for the given element name.
        if(this.getbillingParameters() != null)
            elmMap.put(
                OpiPricePlanDefinition.atch$billingParameters$XMLElementName,
                new NameValuePair(
                    OpiPricePlanDefinition.atch$billingParameters$XMLElementName,
                    this.getbillingParameters()));

        // Start getting Element values from the object for the given element name.
        if(this.getbillingDynamicProperties() != null)
            elmMap.put(
                OpiPricePlanDefinition.atch$billingDynamicProperties$XMLElementName,
                new NameValuePair(
                    OpiPricePlanDefinition.atch$billingDynamicProperties$XMLElementName,
                    this.getbillingDynamicProperties()));

        // End getting Element values.
        return elmMap;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        // The parent is tried first, as in putAttribute. When a name matches, pair.getValue() is
        // cast to that field's type, so a value of any other type throws ClassCastException out to
        // the caller.
        if(super.putElement(pair)) {
            return true;
        }

        // Start setting Element values from the object for the given element name.
        if(pair.getName().equals(
            OpiPricePlanDefinition.atch$catalogItemDetails$XMLElementName))
        {
            this.setcatalogItemDetails(
                (OpiCatalogItemDetails) pair.getValue());
            return true;
        }

        // Start setting Element values from the object for the given element name.
        if(pair.getName().equals(
            OpiPricePlanDefinition.atch$chargeCodesDefinitions$XMLElementName))
        {
            this.setchargeCodesDefinitions(
                (OpiChargeCodesDefinitions) pair.getValue());            
            return true;
        }

        // Start setting Element values from the object for the given element name.
        if(pair.getName().equals(
            OpiPricePlanDefinition.atch$billingParameters$XMLElementName))
        {
            this.setbillingParameters(
                (OpiBillingParameters) pair.getValue());
            return true;
        }

        // Start setting Element values from the object for the given element name.
        if(pair.getName().equals(
            OpiPricePlanDefinition.atch$billingDynamicProperties$XMLElementName))
        {
            this.setbillingDynamicProperties(
                (OpiBillingDynamicProperties) pair.getValue());
            return true;
        }

        // End setting Element values.
        return false;
    }

    public boolean hasData() {
        try {
            // Once getAttributes completes, its map already holds the unconditional keys it always
            // adds, so this returns true whenever both maps are built without an exception.
            if(this.getElements().size()>0 || this.getAttributes().size() > 0){
                return true;
            }
            return false;
        }catch(Exception e){
            // Any exception while building either map is reported as no data rather than being
            // passed on.
            return false;
        }
    }

    /**
     * Attribute fields, all String and null by default; getAttributes reads them and putAttribute
     * writes them as raw text.
     */
    private String pricePlanReference = null;
    public  String getpricePlanReference(){ return pricePlanReference; }
    public  void   setpricePlanReference(String _data){ pricePlanReference = _data; }

    /**
     * Set by putAttribute or by fill, which stores the flag taken from a Relation after decoding
     * it for the session locale.
     */
    private String isMandatory = null;
    public  String getisMandatory(){ return isMandatory; }
    public  void   setisMandatory(String _data){ isMandatory = _data; }

    private String cId = null;
    public  String getcId(){ return cId; }
    public  void   setcId(String _data){ cId = _data; }

    private String name = null;
    public  String getname(){ return name; }
    public  void   setname(String _data){ name = _data; }

    private String commitmentPeriod = null;
    public  String getcommitmentPeriod(){ return commitmentPeriod; }
    public  void   setcommitmentPeriod(String _data){ commitmentPeriod = _data; }

    private String pricePlanType = null;
    public  String getpricePlanType(){ return pricePlanType; }
    public  void   setpricePlanType(String _data){ pricePlanType = _data; }
    
    private String promotionalOfferInd = null;
    public  String getpromotionalOfferInd(){ return promotionalOfferInd; }
    public  void   setpromotionalOfferInd(String _data){ promotionalOfferInd = _data; }
    
    private String promotionDuration  = null;
    public  String getpromotionDuration(){ return promotionDuration; }
    public  void   setpromotionDuration(String _data){ promotionDuration = _data; }
    
    private String promotionInterval  = null;
    public  String getpromotionInterval(){ return promotionInterval; }
    public  void   setpromotionInterval(String _data){ promotionInterval = _data; }
    
    private String promotionCutDate  = null;
    public  String getpromotionCutDate(){ return promotionCutDate; }
    public  void   setpromotionCutDate(String _data){ promotionCutDate = _data; }
    
    private String isVisible  = null;
    public  String getisVisible(){ return isVisible; }
    public  void   setisVisible(String _data){ isVisible = _data; }

    private String isEnabled  = null;
    public  String getisEnabled(){ return isEnabled; }
    public  void   setisEnabled(String _data){ isEnabled = _data; }
    
    private String isChargeForSuspend = null;
    public  String getisChargeForSuspend(){ return isChargeForSuspend; }
    public  void   setisChargeForSuspend(String _data){ isChargeForSuspend = _data; }
        
    /**
     * Child element fields; while one is null, getElements leaves its key out.
     */
    private OpiCatalogItemDetails catalogItemDetails = null;
    public  OpiCatalogItemDetails getcatalogItemDetails(){ return catalogItemDetails; }
    public  void   setcatalogItemDetails(OpiCatalogItemDetails _data){ catalogItemDetails = _data; }

    private OpiChargeCodesDefinitions chargeCodesDefinitions = null;
    public  OpiChargeCodesDefinitions getchargeCodesDefinitions(){ return chargeCodesDefinitions; }
    public  void   setchargeCodesDefinitions(OpiChargeCodesDefinitions _data){ chargeCodesDefinitions = _data; }
    
    private OpiBillingParameters billingParameters = null;
    public  OpiBillingParameters getbillingParameters(){ return billingParameters; }
    public  void   setbillingParameters(OpiBillingParameters _data){ billingParameters = _data; }
    
    private OpiBillingDynamicProperties billingDynamicProperties = null;
    public  OpiBillingDynamicProperties getbillingDynamicProperties(){ return billingDynamicProperties; }
    public  void   setbillingDynamicProperties(OpiBillingDynamicProperties _data){ billingDynamicProperties = _data; }

    /**
     *  This method (field='chargeCodesDefinitions') returns the
     *  charge code sub-relations of this item.
     */
    public mellano.epi.util.ListSet getObjectsForChargeCodesDefinitions(Object obj)
    {
        try
        {
            // Builds a catalog-item-type filter whose only entry is CC, then passes it, together
            // with an empty association-type list, to the inherited getSubRelations, whose result
            // is returned unchanged.
            List types = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
            
            types.add(CatalogItemTypeTP.CC);

            // Get the sub-relations of the given types.
            return getSubRelations(types, new TypedList(AssociationTypeTP.AssociationType.class));
        }
        catch (Exception e)
        {
            // Any exception is wrapped in an IlMessage with code 3009 and pushed onto the current
            // session's message stack. The caller then gets the shared empty set, not null.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return EpiCollections.EMPTY_LISTSET;
        }
    }
    
    /**
     * This method is called when fetching items for the description
     * BillingParameters.
     *
     * @param obj - the [Relation] object being fetched
     *
     * @return ListSet - the set of BillingParameter
     */
    public ListSet getObjectsForBillingParameters(Object obj)
    {
        try
        {
            ListSet billParams = new TypedListSet(BillingParameter.class);
            ChargeRelation rel = null;
            ChargeRelation origRel = null;

            // Anything that is not a Relation, including a null argument, returns the shared empty
            // set before any cast is attempted.
            if (!(obj instanceof Relation))
            {
                return EpiCollections.EMPTY_LISTSET;
            }

            // A Relation that is not a ChargeRelation fails this cast; the exception goes to the
            // catch block, which also returns the empty set.
            rel = (ChargeRelation) obj;

            if (null == rel)
            {
                return EpiCollections.EMPTY_LISTSET;
            }

            // The parameters are read from the original relation, while the parent item stamped
            // onto each of them is taken from rel itself.
            origRel = (ChargeRelation) rel.getOriginalRelation();

            billParams = origRel.getBillingParametersVal();

            if (null != billParams && !billParams.isEmpty())
            {
                BillingParameter billParam = null;
                Iterator it = billParams.iterator();

                while (it.hasNext())
                {
                    // Each BillingParameter in the returned set is given rel's PARENT as its
                    // parent item, so callers get parameters tied to the relation they asked
                    // about.
                    billParam = (BillingParameter) it.next();
                    billParam.getpositionVal();

                    // Set the parent item of the billing param from the relation
                    billParam.setparentItemVal(rel.getPARENTVal());
                }
            }

            // Whatever the original relation returned is passed back as is, so a null list arrives
            // at the caller as null and an empty list as that same empty list.
            return billParams;
        }
        catch (Exception e)
        {
            // Same reporting as the other fetch methods: message 3009 on the session stack, then
            // the empty set.
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    
    /**
     * This method is called when fetching the dynamic billing properties
     * inside BillingDynamicProperties.
     *
     * @param obj - the price plan, or the [Relation] object whose child
     *              is the price plan
     *
     * @return the dynamic billing properties of the price plan
     */
    public Object getObjectsForBillingDynamicPropertysInBillingDynamicProperties(Object obj)
    {
        try
        {
            ChargeRelation rel = null;
            PcCatalogItem pp = null;
           
            // A Relation is treated as a ChargeRelation whose child is the price plan. Any other
            // argument, including null, falls through and is cast to PcPricePlan directly.
            if (obj instanceof Relation)
            {
               rel = (ChargeRelation) obj;

                if (null == rel)
                {
                    return EpiCollections.EMPTY_LISTSET;
                }

                // The child is cast to PcPricePlan, so a relation whose child is another kind of
                // item throws; the catch block turns that into the empty set.
                return ((PcPricePlan)rel.getCHILDVal()).getDynBillPropsVal();
            }
            
            pp = (PcPricePlan)obj;
            
            // Reached only with a null argument, because a null reference passes the cast.
            if (null == pp)
            {
                return EpiCollections.EMPTY_LISTSET;
            }              
            // The return type is Object because the method returns either the plan's dynamic
            // billing properties or the empty ListSet.
            return ((PcPricePlan)pp).getDynBillPropsVal();            
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }    

    /**
     *  Overridden to fill this class with data.
     */
    public ErrorCode fill(Object obj)
    {
        try
        {
            // typeDecode stays null unless obj is a Relation, so for any other object isMandatory
            // is set to null before the parent's fill runs.
            BooleanValTP.BooleanVal mandatory = null;
            String typeDecode = null;
            Relation rel = null;
            if (obj instanceof Relation)
            {
                rel = (Relation)obj;
                if (null != rel)
                {
                    mandatory = rel.getIsMandatoryVal();
                    // The mandatory flag is decoded using the locale of the current session, so
                    // the stored isMandatory text depends on the session that calls fill.
                    Locale locale = EpiSessionContext.getCurrentSession().getLocale();
                    typeDecode = mandatory.getDecode(locale);
                }       
            }

            this.setisMandatory(typeDecode);
            
            // isMandatory is set before delegating; the result returned is the parent's ErrorCode.
            return super.fill(obj);
        }
        catch (Exception e)
        {
            // On any exception, including a relation whose mandatory flag is null, message 3009 is
            // pushed and errorCN is returned, and the parent's fill does not run.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

}
