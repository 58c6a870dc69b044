/*
 * Abstract XML-mapped business object for a list keyed by ObjName, whose children are
 * XmlPotsNumber objects written under the "PotsNumber" element. The static constants pair a member
 * name with an XML element name, a document type, the primary-key attribute and the child element
 * type. find and create go through the shared data manager and cast its result to this type.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.oms.omsxml.OmsXml;

public abstract class XmlPotsList extends OmsXml implements BusinessObject {
  public static final String atch$xmlPotsNumber$XMLElementName =
      "PotsNumber";
  public static final String atch$XmlPotsList$XMLElementName =
      "PotsList";
  public abstract String getObjName();
  public abstract void setObjName(String val) throws ReadOnlyAttributeException;
  public static final String atch$XmlPotsList$DOCTYPE =
      "PotsList";
  public static final String atch$XmlPotsList$PrimaryKey =
      "ObjName";
  /**
   * Looks the list up by its ObjName key; if the data manager returns null, the cast passes it
   * through as null.
   */
  public static XmlPotsList find(String key) {
    return ((XmlPotsList)DataManagerFactory.get().findByPrimaryKey(XmlPotsList.class, key));
  }
  public static XmlPotsList create(String key) throws DataManagerException {
    return ((XmlPotsList)DataManagerFactory.get().create(XmlPotsList.class, key));
  }
  public static final String atch$xmlPotsNumber$ElementType =
      "mellano.oms.gndemo.XmlPotsNumber";
  /**
   * Children of this list, each written under the "PotsNumber" element name.
   */
  public abstract ListSet getxmlPotsNumber();
  public abstract void setxmlPotsNumber(ListSet val);
}
