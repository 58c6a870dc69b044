/*
 * Keeps a list of OpiName elements under one names node. putElement appends each incoming name
 * pair to the TypedList. getElements exposes that list under the name key when it has entries.
 * Attributes come only from the superclass, and OpiNameLocalizations extends this class to reuse
 * the same handling under another element name.
 */
package mellano.oms.opi.pc;

public class OpiNames
  extends
  mellano.oms.opi.base.OpiElementSet
{
  static final public String atch$name$XMLElementName = "name";

  static final public String atch$OpiNames$XMLElementName = "names";
  static final public String atch$OpiNames$DOCTYPE        = "service";

  public mellano.epi.xml.Grammar getGrammar() throws mellano.epi.xml.IllegalValueException
  {
    return mellano.oms.opi.base.OpiResponseGrammar.create();
  }

  //============= Element of the OpiNames
  static final public String atch$name$ElementType = "mellano.oms.opi.pc.OpiName";

  public java.util.Map getElements() throws mellano.epi.xml.IllegalValueException
  {
    java.util.Map elmMap = super.getElements();
    // An empty list adds no key, so an empty names node yields an element map with only the
    // superclass entries.
    if (getname().size() > 0)
    {
      elmMap.put("name",new mellano.epi.xml.NameValuePair("name", getname()));
    }
    return elmMap;
  }

  public boolean putElement(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    if (super.putElement(pair))
    {
      return true;
    }
    if (pair.getName().equals("name"))
    {
      // Names are appended, so several name children build up in the order the parser delivers
      // them.
      addname((mellano.oms.opi.pc.OpiName)pair.getValue());
      return true;
    }
    return false;
  }

  //============= Attribute of the OpiNames
  public java.util.Map getAttributes() throws mellano.epi.xml.IllegalValueException
  {
    return super.getAttributes();
  }

  public boolean putAttribute(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    if (super.putAttribute(pair))
    {
      return true;
    }
    return false;
  }

  public boolean hasData()
  {
    try
    {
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
   * The list is owned by this object for its whole life; setname refills it rather than replacing
   * it.
   */
  private mellano.epi.util.TypedList name = new mellano.epi.util.TypedList(mellano.oms.opi.pc.OpiName.class);

  public mellano.epi.util.TypedCollection getname()
  {
    return name;
  }

  public void setname(mellano.epi.util.TypedCollection _col)
  {
    // Clearing and then calling addAll copies the elements of _col into the owned list, so later
    // changes to _col do not reach it.
    name.clear();
    name.addAll(_col);
  }

  public void addname(mellano.oms.opi.pc.OpiName _name)
  {
    name.add(_name);
  }
  public void removename(mellano.oms.opi.pc.OpiName _name)
  {
    name.remove(_name);
  }

}
