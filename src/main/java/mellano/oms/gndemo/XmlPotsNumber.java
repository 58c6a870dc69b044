/*
 * Abstract XML-mapped business object for one entry of a pots list, keyed by ObjName and carrying
 * a single required CDATA attribute written as "value". Its element name "PotsNumber" and document
 * type "PotsList" match the child element name and document type declared by XmlPotsList. find and
 * create go through the shared data manager.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.omsxml.OmsXml;

public abstract class XmlPotsNumber extends OmsXml implements BusinessObject {
  public static final String atch$attrPOT$XMLAttributeName =
      "value";
  public static final String atch$attrPOT$XMLAttributeType =
      "CDATA";
  public static final String atch$attrPOT$XMLAtrType =
      "REQUIRED";
  public static final String atch$XmlPotsNumber$XMLElementName =
      "PotsNumber";
  public abstract String getObjName();
  public abstract void setObjName(String val) throws ReadOnlyAttributeException;
  public static final String atch$XmlPotsNumber$DOCTYPE =
      "PotsList";
  public static final String atch$XmlPotsNumber$PrimaryKey =
      "ObjName";
  public static XmlPotsNumber find(String key) {
    return ((XmlPotsNumber)DataManagerFactory.get().findByPrimaryKey(XmlPotsNumber.class, key));
  }
  public static XmlPotsNumber create(String key) throws DataManagerException {
    return ((XmlPotsNumber)DataManagerFactory.get().create(XmlPotsNumber.class, key));
  }
  /**
   * Backs the XML attribute "value", which the constants above declare as required CDATA.
   */
  public abstract String getattrPOT();
  public abstract void setattrPOT(String val);
}
