/*
 * Holds a repeatable list of dynamicProperty elements under a "dynamicProperties" XML element.
 * Parsed children arrive through putElement, which casts each value to OpiDynamicProperty and
 * appends it to a typed list. getElements emits the whole list as one name-value pair, and only
 * when the list holds at least one item. The class declares no attributes of its own, so attribute
 * handling stays with the superclass.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;

import java.util.Map;

public class OpiDynamicPropertys extends OpiElementSet { 

public OpiDynamicPropertys() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiDynamicPropertys$XMLElementName = "dynamicProperties"; 
  public static final String atch$OpiDynamicPropertys$DOCTYPE = "service";
  public static final String atch$dynamicProperty$ElementType = "mellano.oms.opi.pc.OpiDynamicProperty";
  
// the sub elements, if exists
    public static final String atch$dynamicProperty$XMLElementName = "dynamicProperty"; 
 @Override
 public Grammar getGrammar() throws IllegalValueException {
  return OpiPropertyListGrammar.create();} 
 
 //Attributes
  @Override
  public Map getAttributes() throws IllegalValueException {
  return super.getAttributes();
}

 @Override
 public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
  if (super.putAttribute(pair)) return true;
  return false;
}

 //Elements
  @Override
  public Map getElements() throws IllegalValueException {
   Map elmMap = super.getElements();
  // An empty list adds no entry, so a set with no children and no superclass content reports
  // hasData as false.
  if (getdynamicProperty().size() > 0) {
    // The pair's value is the same list object the getter returns, not a copy.
    elmMap.put(OpiDynamicPropertys.atch$dynamicProperty$XMLElementName, new NameValuePair(OpiDynamicPropertys.atch$dynamicProperty$XMLElementName, getdynamicProperty()));
  }
  return elmMap;
}

  @Override
  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    if (super.putElement(pair)) return true;
    if(pair.getName().equals(OpiDynamicPropertys.atch$dynamicProperty$XMLElementName)) {
	// Each matching pair appends, so repeated dynamicProperty elements accumulate in the order
	// they arrive.
	adddynamicProperty((OpiDynamicProperty) pair.getValue());
	return true; }
  return false;
}


  @Override
  public boolean hasData() {
    try {
      if (getElements().size() > 0 ||
       getAttributes().size() > 0) return true;
    } catch (Exception e) {
      return false;
    }
    return false;
  }
//getters and setters

// Element
// name="dynamicProperty" arity="any" type="mellano.oms.opi.pc.OpiDynamicProperty"  

private TypedList dynamicProperty = new TypedList(OpiDynamicProperty.class);
public TypedCollection getdynamicProperty(){ return dynamicProperty;}
/**
 * Clears before adding, so the setter replaces the contents while keeping the same list instance.
 */
public void setdynamicProperty(TypedCollection _col) { dynamicProperty.clear(); dynamicProperty.addAll(_col); }
public void adddynamicProperty(OpiDynamicProperty _item) { dynamicProperty.add(_item);}
public void removedynamicProperty(OpiDynamicProperty _item) { dynamicProperty.remove(_item);}

}
