/*
 * Represents one name entry with four string attributes (nameText, namePurpose, nameId and
 * language) and no children. getAttributes adds all four to the superclass map for output.
 * putAttribute routes an incoming pair to the matching setter once the superclass has declined it.
 * The atch$ constants record each attribute's XML name, CDATA type and REQUIRED marker, while the
 * accessors themselves accept null.
 */
package mellano.oms.opi.pc;

public class OpiName
  extends
  mellano.oms.opi.base.OpiElement
{
  /**
   * Each attribute has a triple of constants: its XML name, its attribute type and its required
   * marker.
   */
  static final public String atch$nameText$XMLAttributeName                  = "nameText";
  static final public String atch$nameText$XMLAttributeType                  = "CDATA";
  static final public String atch$nameText$XMLAtrType                        = "REQUIRED";

  static final public String atch$language$XMLAttributeName                  = "language";
  static final public String atch$language$XMLAttributeType                  = "CDATA";
  static final public String atch$language$XMLAtrType                        = "REQUIRED";

  static final public String atch$namePurpose$XMLAttributeName                  = "namePurpose";
  static final public String atch$namePurpose$XMLAttributeType                  = "CDATA";
  static final public String atch$namePurpose$XMLAtrType                        = "REQUIRED";
  static final public String atch$nameId$XMLAttributeName                  = "nameId";
  static final public String atch$nameId$XMLAttributeType                  = "CDATA";
  static final public String atch$nameId$XMLAtrType                        = "REQUIRED";

  static final public String atch$OpiName$XMLElementName = "name";
  static final public String atch$OpiName$DOCTYPE        = "service";

  public mellano.epi.xml.Grammar getGrammar() throws mellano.epi.xml.IllegalValueException
  {
    return mellano.oms.opi.base.OpiResponseGrammar.create();
  }

  //============= Attribute of the OpiName
  static final public String nameTextCN   = "nameText";
  /**
   * getAttributes and putAttribute key on these CN constants, not on the atch$ constants, though
   * both hold the same names.
   */
  static final public String namePurposeCN = "namePurpose";
  static final public String nameIdCN     = "nameId";
  static final public String languageCN   = "language";

  public java.util.Map getAttributes() throws mellano.epi.xml.IllegalValueException
  {
    java.util.Map attList = super.getAttributes();
    // All four entries are added even when their values are null, so after this call the map
    // carries every attribute key.
    attList.put(nameTextCN, new mellano.epi.xml.NameValuePair(nameTextCN,getnameText()));
    attList.put(namePurposeCN, new mellano.epi.xml.NameValuePair(namePurposeCN,getnamePurpose()));
    attList.put(nameIdCN, new mellano.epi.xml.NameValuePair(nameIdCN,getnameId()));
    attList.put(languageCN, new mellano.epi.xml.NameValuePair(languageCN,getlanguage()));
    return attList;
  }

  public boolean putAttribute(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    // The superclass is asked first; the checks below run only for names it does not take.
    if (super.putAttribute(pair))
    {
      return true;
    }
    if (pair.getName().equals(nameTextCN))
    {
      // Each branch stores the pair's toString() result and returns at once, so a name matches at
      // most one branch.
      setnameText((String)pair.toString());
      return true;
    }
    if (pair.getName().equals(namePurposeCN))
    {
      setnamePurpose((String)pair.toString());
      return true;
    }
    if (pair.getName().equals(nameIdCN))
    {
      setnameId((String)pair.toString());
      return true;
    }
    if (pair.getName().equals(languageCN))
    {
      setlanguage((String)pair.toString());
      return true;
    }
    // false tells the caller the name is unknown at both levels.
    return false;
  }

  //============= Element of the OpiName

  public java.util.Map getElements() throws mellano.epi.xml.IllegalValueException
  {
    // There are no child elements, so this is just the superclass map.
    return super.getElements();
  }

  public boolean putElement(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    if (super.putElement(pair))
    {
      return true;
    }

    return false;
  }

  public boolean hasData()
  {
    try
    {
      // Because getAttributes always adds four keys, a call that does not throw yields true; an
      // exception yields false.
      if (getElements().size() > 0 || getAttributes().size()>0)
        return true;
      else
        return false;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /**
   * Every field starts null and stays so until a setter or putAttribute assigns it.
   */
  private String nameText = null;

  public String getnameText()
  {
    return nameText;
  }

  public void setnameText(String _data)
  {
    nameText = _data;
  }
  private String namePurpose = null;
  public String getnamePurpose()
  {
    return namePurpose;
  }
   public void setnamePurpose(String _data)
  {
    namePurpose = _data;
  }
  private String nameId = null;
  public String getnameId()
  {
    return nameId;
  }
  public void setnameId(String _data)
  {
    nameId = _data;
  }
  private String language = null;
  public String getlanguage()
  {
    return language;
  }

  public void setlanguage(String _data)
  {
    language = _data;
  }
}
