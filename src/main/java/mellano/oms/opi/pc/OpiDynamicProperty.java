/*
 * Maps a "dynamicProperty" XML element to and from fields: one optional string attribute,
 * absDefaultValue, and two optional child elements, a domain and an optionalDomains group.
 * getAttributes and getElements start from the superclass maps and add an entry for each value
 * that is set. putAttribute and putElement offer each incoming pair to the superclass first, then
 * match it against this class's names, and return false when nothing matches. hasData is true when
 * either map is non-empty. Two helper methods take an object expected to be a PcProperty and read
 * its optional domains or its default domain; on any failure they push a message with code 3009 to
 * the session message stack.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcProperty;

import java.util.Map;

public class OpiDynamicProperty extends OpiProperty { 

public OpiDynamicProperty() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiDynamicProperty$XMLElementName = "dynamicProperty"; 
  public static final String atch$OpiDynamicProperty$DOCTYPE = "service";
  
  // the attributes, if exists
   
    public static final String atch$absDefaultValue$XMLAttributeName = "absDefaultValue"; 
    public static final String atch$absDefaultValue$XMLAttributeType = "CDATA"; 
    public static final String absDefaultValueCN = "absDefaultValue";
    
// the sub elements, if exists
    public static final String atch$optionalDomains$XMLElementName = "optionalDomains"; 
    public static final String atch$domain$XMLElementName = "domain"; 
 @Override
 public Grammar getGrammar() throws IllegalValueException {
  // Returns the same grammar factory result as OpiDynamicPropertys, so both element types are read
  // with one grammar.
  return OpiPropertyListGrammar.create();} 
 
 //Attributes
  @Override
  public Map getAttributes() throws IllegalValueException {
  Map attList = super.getAttributes();
  // A value that XmlString.isNull reports as null is left out, so an unset field adds no attribute
  // to the map.
  if  (!XmlString.isNull(getabsDefaultValue())) {
    attList.put(OpiDynamicProperty.atch$absDefaultValue$XMLAttributeName, new NameValuePair(OpiDynamicProperty.atch$absDefaultValue$XMLAttributeName, getabsDefaultValue()));
  }
 return attList;
}

 @Override
 public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
  // The superclass gets the first chance, so a name it handles never reaches the absDefaultValue
  // check here.
  if (super.putAttribute(pair)) return true;
  if(pair.getName().equals(OpiDynamicProperty.atch$absDefaultValue$XMLAttributeName)) {
  // Stores pair.toString() rather than pair.getValue(), so the text form of the pair becomes the
  // attribute value.
  this.setabsDefaultValue(pair.toString());
  return true; }
  return false;
}

 //Elements
  @Override
  public Map getElements() throws IllegalValueException {
   Map elmMap = super.getElements();
  if (getdomain() != null) {
    elmMap.put(OpiDynamicProperty.atch$domain$XMLElementName, new NameValuePair(OpiDynamicProperty.atch$domain$XMLElementName, getdomain()));
  }
  if (getoptionalDomains() != null) {
    elmMap.put(OpiDynamicProperty.atch$optionalDomains$XMLElementName, new NameValuePair(OpiDynamicProperty.atch$optionalDomains$XMLElementName, getoptionalDomains()));
  }
  return elmMap;
}

  @Override
  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    if (super.putElement(pair)) return true;
    if(pair.getName().equals(OpiDynamicProperty.atch$domain$XMLElementName)) {
	// The cast assumes the parser delivered an OpiDomain for this name; any other type throws
	// ClassCastException out of this method.
	setdomain((OpiDomain) pair.getValue());
	return true; }
    if(pair.getName().equals(OpiDynamicProperty.atch$optionalDomains$XMLElementName)) {
	setoptionalDomains((OpiOptionalDomains) pair.getValue());
	return true; }
  return false;
}


  @Override
  public boolean hasData() {
    try {
      // Any exception while building either map is treated as having no data rather than being
      // passed on.
      if (getElements().size() > 0 ||
       getAttributes().size() > 0) return true;
    } catch (Exception e) {
      return false;
    }
    return false;
  }
//getters and setters

// Attribute
// name="absDefaultValue" type="CDATA"

private String absDefaultValue = null; 
public String getabsDefaultValue() {return absDefaultValue;}
public void setabsDefaultValue(String _data) { absDefaultValue = _data;}

// Element
// name="domain" arity="optional" type="mellano.oms.opi.pc.OpiDomain"  

private OpiDomain domain = null;
public OpiDomain getdomain(){ return domain;}
public void setdomain(OpiDomain _data) { domain = _data;}

// Element
// name="optionalDomains" arity="optional" type="mellano.oms.opi.pc.OpiOptionalDomains"  

private OpiOptionalDomains optionalDomains = null;
public OpiOptionalDomains getoptionalDomains(){ return optionalDomains;}
public void setoptionalDomains(OpiOptionalDomains _data) { optionalDomains = _data;}


//User code

//Get Domains in optional domains of PcProperty
 public ListSet getObjectsForDomainsInOptionalDomains(Object obj){
 	try{
 		PcProperty prop = null;
 		// The set is typed to DdsDynamicDomain, so the optional domains copied in below must be of
 		// that type.
 		ListSet domSet = new TypedListSet(DdsDynamicDomain.class);
 		// A non-PcProperty argument throws ClassCastException here; the catch turns it into a 3009
 		// message and an empty result.
 		prop = (PcProperty)obj;
 		if(prop == null){
 			return EpiCollections.EMPTY_LISTSET;
 		}
 		domSet.addAll(prop.getITEM_OPTIONAL_DOMAINs());
 		return domSet;
	} catch(Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 		
 	}
 	return EpiCollections.EMPTY_LISTSET;
 }
 

 public DdsDynamicDomain getObjectForDomain(Object obj){
 	try{
 		PcProperty dynProp = null;
 		DdsDynamicDomain defaultDomain = null;
 		dynProp = (PcProperty)obj;
 		if(dynProp != null){
 			// The method returns null in three cases: a null argument, a property with no default
 			// domain, or a failure, which also pushes the message.
 			defaultDomain = dynProp.getDEFAULT_DOMAINVal();
 		}
 		return defaultDomain;
 	} catch(Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);	
 	}
 	return null;
 }
}
