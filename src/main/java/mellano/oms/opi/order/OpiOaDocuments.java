/*
 * Holds a list of order action document elements under one orderActionDocuments element.
 * putElement adds each incoming orderActionDocument child to the list. getElements writes the
 * whole list back out as a single map entry under that name. The list is the only state this class
 * adds to its base class, and attributes come only from the base class.
 */
package mellano.oms.opi.order;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.NameValuePair;

import java.util.Map;

public class OpiOaDocuments extends mellano.oms.opi.base.OpiElementSet
{
  public static final String atch$orderActionDocument$XMLElementName = "orderActionDocument";

  public static final String atch$OpiOaDocuments$XMLElementName = "orderActionDocuments";

  public static final String atch$OpiOaDocuments$DOCTYPE = "service";

  public static final String atch$orderActionDocument$ElementType = "mellano.oms.opi.order.OpiOaDocument";


  // Attributes


  public Grammar getGrammar()
    throws mellano.epi.xml.IllegalValueException {
    return mellano.oms.opi.base.OpiResponseGrammar.create();
  }

  public java.util.Map getAttributes() throws mellano.epi.xml.IllegalValueException {
    return super.getAttributes();
  }
  public boolean putAttribute(NameValuePair pair)
      throws mellano.epi.xml.IllegalValueException {
    if (super.putAttribute(pair)) {
      return true;
    }
      return false;
  }

  // Elements


  public Map getElements() throws mellano.epi.xml.IllegalValueException {
    // The list entry is added only when the list has items, so an empty list leaves the base map
    // unchanged.
    Map elmMap = super.getElements();
    if (getorderActionDocument().size() > 0) elmMap.put(atch$orderActionDocument$XMLElementName,
        new NameValuePair(atch$orderActionDocument$XMLElementName, getorderActionDocument()));
    return elmMap;
  }
  public boolean putElement(NameValuePair pair)
      throws mellano.epi.xml.IllegalValueException {
    if (super.putElement(pair)) {
      return true;
    }
    if (pair.getName().equals(atch$orderActionDocument$XMLElementName)) {
      // The value is cast to OpiOaDocument, so a matching pair whose value has any other type
      // throws ClassCastException here.
      addorderActionDocument((OpiOaDocument)pair.getValue()); return true;
    }
      return false;
  }


 public boolean hasData() {
    try {
      if ((getElements().size() > 0) || (getAttributes().size() > 0)) return true;
      else return false;
    } catch(Exception e) {
      return false;
    }
 }

  private TypedList orderActionDocument  = new TypedList(OpiOaDocument.class);

  /**
   * Returns the list field itself, so changes made through the returned object change what
   * getElements writes.
   */
  public TypedCollection getorderActionDocument() {
    return orderActionDocument;
  }
  public void setorderActionDocument(TypedCollection _col) {
    orderActionDocument.clear();
    orderActionDocument.addAll(_col);
  }
  public void addorderActionDocument(OpiOaDocument _item) {
    orderActionDocument.add(_item);
  }
  public void removeorderActionDocument(OpiOaDocument _item) {
    orderActionDocument.remove(_item);
  }
}
