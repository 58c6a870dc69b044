/*
 * OpiDescription holds one description's four string values and converts them to and from named
 * XML attribute pairs. getAttributes builds on the superclass map and adds this class's
 * attributes; putAttribute offers each incoming pair to the superclass first and then matches it
 * by exact name. Child elements are left entirely to the superclass. hasData reports whether
 * either map has any entry.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiDescription extends OpiElement
{
  /**
   * These constants give each attribute's XML name, its CDATA type and its REQUIRED marking;
   * descriptionText has no REQUIRED entry, and getAttributes writes it only when it is set.
   */
  public static final String atch$descriptionId$XMLAttributeName = "descriptionId" ; 
  public static final String atch$descriptionId$XMLAttributeType = "CDATA";
  public static final String atch$descriptionId$XMLAtrType = "REQUIRED" ;

  public static final String atch$language$XMLAttributeName = "language" ; 
  public static final String atch$language$XMLAttributeType = "CDATA";
  public static final String atch$language$XMLAtrType = "REQUIRED" ;

  public static final String atch$descriptionPurpose$XMLAttributeName = "descriptionPurpose" ; 
  public static final String atch$descriptionPurpose$XMLAttributeType = "CDATA";
  public static final String atch$descriptionPurpose$XMLAtrType = "REQUIRED" ;

  public static final String atch$descriptionText$XMLAttributeName = "descriptionText" ; 
  public static final String atch$descriptionText$XMLAttributeType = "CDATA";

  public static final String atch$OpiDescription$XMLElementName = "description" ; 
  public static final String atch$OpiDescription$DOCTYPE = "service";


  /**
   * These repeat the attribute names as plain constants, keyed by property.
   */
  public static final String descriptionIdCN = "descriptionId";

  public static final String descriptionTextCN = "descriptionText";

  public static final String descriptionPurposeCN = "descriptionPurpose";

  public static final String languageCN = "language";


/**
 * Return the grammar of this element.
 *
 * @return Grammar
 * @exception IllegalValueException
 */
public Grammar getGrammar() throws IllegalValueException
{
  return OpiResponseGrammar.create();
}


/**
 * Return the list of attributes.
 *
 * @return Map
 * @exception IllegalValueException
 */
public Map getAttributes() throws IllegalValueException
{
  // Starting from the superclass map keeps inherited attributes, and any entry put below with the
  // same key replaces the inherited one.
  Map attList = super.getAttributes();

  // descriptionId, descriptionPurpose and language are put even while still null, so a caller may
  // receive pairs whose value is null.
  attList.put("descriptionId", new NameValuePair("descriptionId", getdescriptionId()));
  // Text is added only when XmlString.isNull reports a value, so an unset text leaves no key.
  if ( !XmlString.isNull(getdescriptionText()) )
    attList.put("descriptionText", new NameValuePair("descriptionText", getdescriptionText()));
  attList.put("descriptionPurpose", new NameValuePair("descriptionPurpose", getdescriptionPurpose()));
  attList.put("language", new NameValuePair("language", getlanguage()));

  return attList;
}


/**
 * Stores a named value if this element handles its name.
 *
 * @param pair NameValuePair
 * @exception IllegalValueException
 */
public boolean putAttribute(NameValuePair pair) throws IllegalValueException
{
  // The superclass gets first claim, so a name it handles never reaches the checks below.
  if ( super.putAttribute(pair) )
    return true;

  // Matching uses equals, so it is case-sensitive: a pair named "Language" passes every check and
  // returns false. Each match stores pair.toString() as the value.
  if ( pair.getName().equals("descriptionId") )
  {
    setdescriptionId(pair.toString());
    return true;
  }

  if ( pair.getName().equals("descriptionText") )
  {
    setdescriptionText(pair.toString());
    return true;
  }

  if ( pair.getName().equals("descriptionPurpose") )
  {
    setdescriptionPurpose(pair.toString());
    return true;
  }

  if ( pair.getName().equals("language") )
  {
    setlanguage(pair.toString());
    return true;
  }

  // Returning false tells the caller that neither this class nor its superclass took the name.
  return false;
}


/**
 * Returns the list of elements.
 *
 * @return Map
 * @exception IllegalValueException
 */
public Map getElements() throws IllegalValueException
{
  return super.getElements();
}


/**
 * Stores a named value if this element handles its name.
 *
 * @param pair NameValuePair
 * @exception IllegalValueException
 */
public boolean putElement(NameValuePair pair) throws IllegalValueException
{
  if ( super.putElement(pair) )
    return true;

  return false;
}

/**
 * Check if this element has data.
 *
 * @return boolean
 */
public boolean hasData()
{
  // getAttributes puts three keys unconditionally, so this returns true unless building a map
  // throws; any exception is turned into false.
  try
  {
    if ( getElements().size() > 0 ||
         getAttributes().size() > 0 
       )
      return true;

    return false;
  }
  catch (Exception objError)
  {
    return false;
  }
}

    /**
     * Each field stays null until putAttribute or its setter assigns it.
     */
    private String descriptionId=null;

    /**
     *Get the data.
     */
    public String getdescriptionId() 
    {
        return descriptionId;
    }

    /**
     *Set the data.
     */
    public void setdescriptionId(String _data) 
    {
        descriptionId = _data;
    }

    private String descriptionText=null;

    /**
     *Get the data.
     */
    public String getdescriptionText() 
    {
        return descriptionText;
    }

    /**
     *Set the data.
     */
    public void setdescriptionText(String _data) 
    {
        descriptionText = _data;
    }

    private String descriptionPurpose=null;

    /**
     *Get the data.
     */
    public String getdescriptionPurpose() 
    {
        return descriptionPurpose;
    }

    /**
     *Set the data.
     */
    public void setdescriptionPurpose(String _data) 
    {
        descriptionPurpose = _data;
    }

    private String language=null;

    /**
     *Get the data.
     */
    public String getlanguage() 
    {
        return language;
    }

    /**
     *Set the data.
     */
    public void setlanguage(String _data) 
    {
        language = _data;
    }

}
