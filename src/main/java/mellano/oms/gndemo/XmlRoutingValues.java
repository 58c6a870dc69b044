/*
 * Abstract XML-mapped business object for one routing plan entry, keyed by ObjName and written as
 * a "PlanInfo" element, the child element name that XmlRoutingList uses. It carries three required
 * CDATA attributes, "Name", "Expired" and "Details", each backed by a getter and setter pair whose
 * suffix matches the constant group naming it. find and create go through the shared data manager
 * and cast to this type.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.omsxml.OmsXml;

public abstract class XmlRoutingValues extends OmsXml implements BusinessObject {
  public abstract String getObjName();
  public abstract void setObjName(String val) throws ReadOnlyAttributeException;
  public static final String atch$attrName$XMLAttributeName =
      "Name";
  public static final String atch$attrName$XMLAttributeType =
      "CDATA";
  public static final String atch$attrName$XMLAtrType =
      "REQUIRED";
  /**
   * The expired indicator is stored and written as a plain string; nothing in this class restricts
   * its values.
   */
  public static final String atch$attrExpiredInd$XMLAttributeName =
      "Expired";
  public static final String atch$attrExpiredInd$XMLAttributeType =
      "CDATA";
  public static final String atch$attrExpiredInd$XMLAtrType =
      "REQUIRED";
  /**
   * Routing details are written as an attribute value rather than as element content.
   */
  public static final String atch$attrRoutingDetails$XMLAttributeName =
      "Details";
  public static final String atch$attrRoutingDetails$XMLAttributeType =
      "CDATA";
  public static final String atch$attrRoutingDetails$XMLAtrType =
      "REQUIRED";
  public static final String atch$XmlRoutingValues$XMLElementName =
      "PlanInfo";
  public static final String atch$XmlRoutingValues$DOCTYPE =
      "AOSList";
  public static final String atch$XmlRoutingValues$PrimaryKey =
      "ObjName";
  public static XmlRoutingValues find(String key) {
    return ((XmlRoutingValues)DataManagerFactory.get().findByPrimaryKey(XmlRoutingValues.class, key));
  }
  public static XmlRoutingValues create(String key) throws DataManagerException {
    return ((XmlRoutingValues)DataManagerFactory.get().create(XmlRoutingValues.class, key));
  }
  public abstract String getattrName();
  public abstract void setattrName(String val);
  public abstract String getattrExpiredInd();
  public abstract void setattrExpiredInd(String val);
  public abstract String getattrRoutingDetails();
  public abstract void setattrRoutingDetails(String val);
}
