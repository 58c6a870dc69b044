/*
 * Maps an SLADefinition XML element to and from four string attributes and three optional child
 * elements, on top of the catalog item handling inherited from OpiCatalogItem. Parsing goes
 * through putAttribute and putElement, which let the parent try each pair first and then match on
 * its name. Serializing reads the same fields back through getAttributes and getElements, which
 * skip absent values. fill copies the mandatory flag from a catalog Relation before the parent
 * fills the rest, and three helpers fetch related domain objects. Each of these four methods
 * catches its own exceptions, pushes message 3009 onto the session's message stack, and returns an
 * empty, null or error result instead of throwing.
 */
package mellano.oms.opi.pc;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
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
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcSla;
import mellano.oms.pc.PcSlaCategory;
import mellano.oms.pc.Relation;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OpiSladefinition extends OpiCatalogItem
{

public static final String isMandatoryCN = "isMandatory";

public static final String atch$isMandatory$XMLAttributeName = "isMandatory";
public static final String atch$isMandatory$XMLAttributeType = "CDATA";
public static final String atch$isMandatory$XMLAtrType = "REQUIRED";

public static final String cIdCN = "cId";

public static final String atch$cId$XMLAttributeName = "cId";
public static final String atch$cId$XMLAttributeType = "CDATA";
public static final String atch$cId$XMLAtrType = "REQUIRED";

public static final String nameCN = "name";

public static final String atch$name$XMLAttributeName = "name";
public static final String atch$name$XMLAttributeType = "CDATA";
public static final String atch$name$XMLAtrType = "REQUIRED";

public static final String SLAReferenceCN = "SLAReference";

public static final String atch$SLAReference$XMLAttributeName = "SLAReference";
public static final String atch$SLAReference$XMLAttributeType = "CDATA";
public static final String atch$SLAReference$XMLAtrType = "REQUIRED";


public static final String atch$catalogItemDetails$XMLElementName = "catalogItemDetails";

public static final String atch$SLAsCategories$XMLElementName = "SLAsCategories";

public static final String atch$businessItemsDefinitions$XMLElementName = "businessItemsDefinitions";


public static final String atch$OpiSladefinition$XMLElementName = "SLADefinition";
public static final String atch$OpiSladefinition$DOCTYPE = "service";





/**
 * Grammar for an XML element.
 */



public Grammar getGrammar() throws IllegalValueException
{
return OpiResponseGrammar.create();
}

/**
 * Obtain all the nested parsable attributes in this element
 */
public Map getAttributes() 
throws IllegalValueException
{
    // Unlike the other three attributes, isMandatory is written only when XmlString.isNull says it
    // holds a value; cId, name and SLAReference are always added, even when null.
    Map attList = super.getAttributes();
    /* add attributes */
   if (!XmlString.isNull(getisMandatory()))
   {
   attList.put("isMandatory", new NameValuePair("isMandatory", getisMandatory()));
}

   attList.put("cId", new NameValuePair("cId", getcId()));

   attList.put("name", new NameValuePair("name", getname()));

   attList.put("SLAReference", new NameValuePair("SLAReference", getSLAReference()));

    return attList;
}

/**
 * One of the complex attributes has ended, add it to the list
 */
public boolean putAttribute(NameValuePair pair) 
throws IllegalValueException
{
    if (super.putAttribute(pair)) return true;
   if ((pair.getName().equals("isMandatory")))
  {
 // The value is kept as plain text, the same form that fill produces from the localized decode.
 setisMandatory(pair.toString());
    return true;
 }

   if ((pair.getName().equals("cId")))
  {
 setcId(pair.toString());
    return true;
 }

   if ((pair.getName().equals("name")))
  {
 setname(pair.toString());
    return true;
 }

   if ((pair.getName().equals("SLAReference")))
  {
 setSLAReference(pair.toString());
    return true;
 }

    return false;
}

/**
 * Obtain all the nested parsable elements in this object.
 */
public Map getElements() throws IllegalValueException
{
    Map elmMap = super.getElements();
   // Each child element is written only when it has been set, so a definition parsed without
   // SLAsCategories writes none back.
   if ((getcatalogItemDetails() != null ))
   {
    elmMap.put("catalogItemDetails", new NameValuePair("catalogItemDetails", getcatalogItemDetails()));
}
   if ((getSLAsCategories() != null ))
   {
    elmMap.put("SLAsCategories", new NameValuePair("SLAsCategories", getSLAsCategories()));
}
   if ((getbusinessItemsDefinitions() != null ))
   {
    elmMap.put("businessItemsDefinitions", new NameValuePair("businessItemsDefinitions", getbusinessItemsDefinitions()));
}

    return elmMap;
}

/**
 * One of the complex elements has ended, add it to the list
 */
public boolean putElement(NameValuePair pair) 
throws IllegalValueException
{
    if (super.putElement(pair)) return true;
   // Children arrive already parsed, and each cast relies on the grammar building the right type
   // for that name; a mismatch throws ClassCastException to the caller, since this method has no
   // catch.
   if ((pair.getName().equals("catalogItemDetails")))
   {
     setcatalogItemDetails((OpiCatalogItemDetails)pair.getValue());
    return true;
}

   if ((pair.getName().equals("SLAsCategories")))
   {
     setSLAsCategories((OpiSlasCategories)pair.getValue());
    return true;
}

   if ((pair.getName().equals("businessItemsDefinitions")))
   {
     setbusinessItemsDefinitions((OpiBusinessItemsDefinitions)pair.getValue());
    return true;
}

    return false;
}

/**
 * Has data checks if there is any data to serialize in this object.
 */
public boolean hasData()
{
    try
    {
        // Since getAttributes always adds cId, name and SLAReference, this is true whenever
        // neither map builder throws.
        if ( (getElements().size() > 0)
                 ||
                (getAttributes().size() > 0))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    catch (Exception e)
    {
        return false;
    }
}


private String isMandatory = null;

public String getisMandatory () {
   return isMandatory;
}

public void setisMandatory (String _data) {
   this.isMandatory = _data;
}

private String cId = null;

public String getcId () {
   return cId;
}

public void setcId (String _data) {
   this.cId = _data;
}

private String name = null;

public String getname () {
   return name;
}

public void setname (String _data) {
   this.name = _data;
}

private String SLAReference = null;

public String getSLAReference () {
   return SLAReference;
}

public void setSLAReference (String _data) {
   this.SLAReference = _data;
}

private OpiCatalogItemDetails catalogItemDetails = null;

public OpiCatalogItemDetails getcatalogItemDetails () {
   return catalogItemDetails;
}

public void setcatalogItemDetails (OpiCatalogItemDetails _data) {
   this.catalogItemDetails = _data;
}

/**
 * Backs the SLAsCategories child element; its getter and setter use the element's name rather than
 * the field's.
 */
private OpiSlasCategories OpiSlasCategories = null;

public OpiSlasCategories getSLAsCategories () {
   return OpiSlasCategories;
}

public void setSLAsCategories (OpiSlasCategories _data) {
   this.OpiSlasCategories = _data;
}

private OpiBusinessItemsDefinitions businessItemsDefinitions = null;

public OpiBusinessItemsDefinitions getbusinessItemsDefinitions () {
   return businessItemsDefinitions;
}

public void setbusinessItemsDefinitions (OpiBusinessItemsDefinitions _data) {
   this.businessItemsDefinitions = _data;
}

public ListSet getObjectsForSLACategorysInSLAsCategories(Object obj)
{
	try
	{
		// A null argument returns the empty typed set created below. A non-null argument must be a
		// PcSla; any other type fails the cast and takes the catch path.
		PcSla sla = null;
		ListSet slaCategorys = new TypedListSet(PcSlaCategory.class);
		sla = (PcSla)obj;
		if(sla != null)
		{
			// The SLA's category collection is wrapped in a ProtectableListSet rather than
			// returned directly.
			slaCategorys = new ProtectableListSet(sla.getSLA_CATEGORYsVal());
		}
		return slaCategorys;
	} catch (Exception e)
	{
		// Errors are reported through the session message stack rather than thrown, so callers get
		// an empty set and must check the stack to tell a failure from an SLA with no categories.
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}

public PcCatalogItem getObjectFromRelation(Object obj)
{
	try
	{
		// Returns the child end of the relation; a null argument or a non-Relation object lands in
		// the catch block and yields null.
		return (((Relation)obj).getCHILDVal());
	} catch (Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

public ListSet getObjectsForBusinessItemsDefinitions(Object obj)
{
	try
	{
		// Only these four catalog item types are requested; the association list stays empty, and
		// both lists go to the inherited getSubRelations.
		List types = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
		types.add(CatalogItemTypeTP.PP);
		types.add(CatalogItemTypeTP.CC);
		types.add(CatalogItemTypeTP.CT);
		types.add(CatalogItemTypeTP.SA);
		List subAssoc = new TypedList(AssociationTypeTP.AssociationType.class);
		return getSubRelations(types ,subAssoc);
	} catch (Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}



public ErrorCode fill(Object obj)
{
	try
	{
		BooleanValTP.BooleanVal mandatory = null;
		String typeDecode = null;
		Relation rel = null;
		// For anything other than a Relation, including null, typeDecode stays null and
		// isMandatory is cleared before the parent fill runs.
		if(obj instanceof Relation)
		{
			rel =(Relation) obj;
			if(rel != null){
				mandatory = rel.getIsMandatoryVal();
				// The flag is decoded in the current session's locale, so the stored text follows
				// the session's language.
				Locale locale = EpiSessionContext.getCurrentSession().getLocale();
				typeDecode = mandatory.getDecode(locale);
			}
		}
		setisMandatory(typeDecode);
		// The parent's fill runs after isMandatory is set, and its ErrorCode is returned
		// unchanged; an exception from either step returns errorCN after message 3009 is pushed.
		return super.fill(obj);
	}
	catch(Exception e) {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	}
}
