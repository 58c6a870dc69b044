/*
 * Maps one SLACategory XML element onto three string fields: version, cId and categoryCode. It has
 * no child elements of its own. While parsing, the framework hands each attribute to putAttribute,
 * which stores it in the matching field. When writing, getAttributes reads the same fields back
 * into the parent's map, and hasData decides from those maps whether there is anything to
 * serialize.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiSlaCategory extends OpiElement
{

public static final String versionCN = "version";

public static final String atch$version$XMLAttributeName = "version";
public static final String atch$version$XMLAttributeType = "CDATA";
public static final String atch$version$XMLAtrType = "REQUIRED";

public static final String cIdCN = "cId";

public static final String atch$cId$XMLAttributeName = "cId";
public static final String atch$cId$XMLAttributeType = "CDATA";
public static final String atch$cId$XMLAtrType = "REQUIRED";

public static final String categoryCodeCN = "categoryCode";

public static final String atch$categoryCode$XMLAttributeName = "categoryCode";
public static final String atch$categoryCode$XMLAttributeType = "CDATA";
public static final String atch$categoryCode$XMLAtrType = "REQUIRED";


public static final String atch$OpiSlaCategory$XMLElementName = "SLACategory";
public static final String atch$OpiSlaCategory$DOCTYPE = "service";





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
    // Starts from the parent's attributes and adds all three fields without any check, so a field
    // that was never set still appears, with a null value, instead of being left out.
    Map attList = super.getAttributes();
    /* add attributes */
   attList.put("version", new NameValuePair("version", getversion()));

   attList.put("cId", new NameValuePair("cId", getcId()));

   attList.put("categoryCode", new NameValuePair("categoryCode", getcategoryCode()));

    return attList;
}

/**
 * One of the complex attributes has ended, add it to the list
 */
public boolean putAttribute(NameValuePair pair) 
throws IllegalValueException
{
    // The parent class gets the first chance at each pair, and only names it does not claim are
    // matched here. An unknown name returns false so the caller can handle it.
    if (super.putAttribute(pair)) return true;
   if ((pair.getName().equals("version")))
  {
 // The attribute text is taken from the pair's toString, not from getValue.
 setversion(pair.toString());
    return true;
 }

   if ((pair.getName().equals("cId")))
  {
 setcId(pair.toString());
    return true;
 }

   if ((pair.getName().equals("categoryCode")))
  {
 setcategoryCode(pair.toString());
    return true;
 }

    return false;
}

/**
 * Obtain all the nested parsable elements in this object.
 */
public Map getElements() throws IllegalValueException
{
    return super.getElements();
}

/**
 * One of the complex elements has ended, add it to the list
 */
public boolean putElement(NameValuePair pair) 
throws IllegalValueException
{
    if (super.putElement(pair)) return true;

    return false;
}

/**
 * Has data checks if there is any data to serialize in this object.
 */
public boolean hasData()
{
    try
    {
        // Because getAttributes always adds three entries, this test is true unless one of the map
        // builders throws, in which case the catch below reports no data.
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


/**
 * Stays null until putAttribute or setversion sets it, and both getAttributes and getversion pass
 * it on unchanged.
 */
private String version = null;

public String getversion () {
   return version;
}

public void setversion (String _data) {
   this.version = _data;
}

private String cId = null;

public String getcId () {
   return cId;
}

public void setcId (String _data) {
   this.cId = _data;
}

private String categoryCode = null;

public String getcategoryCode () {
   return categoryCode;
}

public void setcategoryCode (String _data) {
   this.categoryCode = _data;
}




        
}
