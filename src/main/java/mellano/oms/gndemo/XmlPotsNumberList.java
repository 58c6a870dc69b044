/*
 * Abstract XML-mapped business object for a list keyed by ObjName whose children go under
 * "POTsNumber" elements inside a "POTsNumberList" root. It is the only list here that declares an
 * XML version and a DOCTYPE line naming a system DTD file. find looks an instance up by key and
 * create makes one, both through the shared data manager followed by a cast.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.oms.omsxml.OmsXml;

public abstract class XmlPotsNumberList extends OmsXml implements BusinessObject {
  public abstract String getObjName();
  public abstract void setObjName(String val) throws ReadOnlyAttributeException;
  public static final String atch$xmlPotNumbers$XMLElementName =
      "POTsNumber";
  public static final String atch$XmlPotsNumberList$XMLElementName =
      "POTsNumberList";
  public static final String atch$XmlPotsNumberList$XMLVersion =
      "1.0";
  public static final String atch$XmlPotsNumberList$DTD =
      "<!DOCTYPE POTsNumberList SYSTEM \"temp.dtd\">";
  public static final String atch$XmlPotsNumberList$DOCTYPE =
      "POTsNumberList";
  public static final String atch$XmlPotsNumberList$PrimaryKey =
      "ObjName";
  public static XmlPotsNumberList find(String key) {
    return ((XmlPotsNumberList)DataManagerFactory.get().findByPrimaryKey(XmlPotsNumberList.class, key));
  }
  public static XmlPotsNumberList create(String key) throws DataManagerException {
    return ((XmlPotsNumberList)DataManagerFactory.get().create(XmlPotsNumberList.class, key));
  }
  /**
   * Class name recorded as the element type of each child held in the ListSet returned by
   * getxmlPotNumbers.
   */
  public static final String atch$xmlPotNumbers$ElementType =
      "mellano.oms.gndemo.XmlPotNumber";
  public abstract ListSet getxmlPotNumbers();
  public abstract void setxmlPotNumbers(ListSet val);
}
