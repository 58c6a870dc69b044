/*
 * Binds a "subcomponents" element that holds a repeated list of component children. putElement
 * appends each parsed component pair, so repeated elements collect in the order they arrive.
 * getElements writes the whole list under a single "component" key, and only when it is not empty.
 * Attribute handling is entirely the superclass's.
 */
package mellano.oms.opi.product;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiSubcomponents extends OpiElementSet
{
      public static final String atch$component$XMLElementName                 = "component";
      public static final String atch$OpiSubcomponents$XMLElementName                 = "subcomponents";
      public static final String atch$OpiSubcomponents$DOCTYPE                 = "service";
      /**
       * Fully qualified class of the list entries; it matches the class the TypedList below is
       * built with.
       */
      public static final String atch$component$ElementType                 = "mellano.oms.opi.product.OpiComponent";

  public OpiSubcomponents()
  {
  }

    public Grammar getGrammar() throws IllegalValueException{
        return OpiResponseGrammar.create(); 
    }

  public Map getAttributes() throws IllegalValueException
  {
    return super.getAttributes();
  }


  public boolean putAttribute(NameValuePair pair) throws IllegalValueException
  {
    if (super.putAttribute(pair))
    {
      return true;
    }
    return false;
  }
  public Map getElements() throws IllegalValueException
  {
    Map elmMap = super.getElements();
    // An empty list adds nothing; otherwise the entire list goes in as one pair value, not one
    // pair per component.
    if (getcomponent().size() > 0)
    {
	      elmMap.put(atch$component$XMLElementName, new NameValuePair(atch$component$XMLElementName,getcomponent()));
    }
    return elmMap;
  }
  public boolean putElement(NameValuePair pair) throws IllegalValueException
  {
    if (super.putElement(pair))
    {
      return true;
    }
    else if (pair.getName().equals(atch$component$XMLElementName))
    {
      // Appends instead of replacing, so each parsed component element adds one more entry.
      addcomponent((OpiComponent)pair.getValue());
      return true;
    }
    return false;
  }

  /**
   * return true if element have data defined
   */
  public boolean hasData()
  {
    // True when at least one component or any superclass element or attribute exists; a failure
    // while building the maps reports false.
    try
    {
      if (getElements().size() > 0 || getAttributes().size() > 0)
        return true;
    }
    catch (Exception e)
    {
      return false;
    }
    return false;
  }
  /******************************
  ** component
  ******************************/
  private TypedList component = new TypedList(mellano.oms.opi.product.OpiComponent.class);


  /**
   * Returns the internal list itself, so changes made through the result change this object.
   */
  public TypedCollection getcomponent(){
      return component;
  }

  /**
   * Clears the list before copying, so passing the list returned by getcomponent() empties it:
   * clear runs first, and addAll then adds nothing.
   */
  public void setcomponent(TypedCollection _col) {
      component.clear();
      component.addAll(_col);
  }
  public void addcomponent(OpiComponent _item) {
      component.add(_item);
  }
  public void removecomponent(OpiComponent _item) {
      component.remove(_item);
  }

}
