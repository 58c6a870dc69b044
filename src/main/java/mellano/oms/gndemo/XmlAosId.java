package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;

/**
 * The type XmlAosId.
 */
public abstract class XmlAosId extends mellano.oms.omsxml.OmsXml
    implements BusinessObject {

  /**
   * XML mapping for attrAOS: written as a required CDATA attribute named "value".
   */
  public static final String atch$attrAOS$XMLAttributeName = "value";
  public static final String atch$attrAOS$XMLAttributeType = "CDATA";
  public static final String atch$attrAOS$XMLAtrType = "REQUIRED";
  /**
   * Element AOSid in the AOSList document type; XmlAosList uses the same element name for its
   * entries.
   */
  public static final String atch$XmlAosId$XMLElementName = "AOSid";
  public static final String atch$XmlAosId$DOCTYPE = "AOSList";
  public static final String atch$XmlAosId$PrimaryKey = "ObjName";

  public abstract String getObjName();
  /**
   * @param objName
   * @throws ReadOnlyAttributeException
   */
  public abstract void setObjName(String objName)
    throws ReadOnlyAttributeException;


  /**
   * Constructor.
   */
  public XmlAosId() {
    super();
  }

  /**
   * Finds an XmlAosId with the specified name.
   * @param pk the XmlAosId to find
   * @return  an instance of XmlAosId that has the specified name
   */
  public static XmlAosId find(String pk) {
    // Looks up by the ObjName primary key and casts the data manager result to XmlAosId.
    return (XmlAosId)DataManagerFactory.get().findByPrimaryKey(XmlAosId.class, pk);
  }

  /**
   * Creates a new instance of an XmlAosId.
   * @param pk the name of the new XmlAosId
   * @return  the new instance of an XmlAosId
   */
  public static XmlAosId create(String pk) throws DataManagerException {
    return (XmlAosId) DataManagerFactory.get().create(XmlAosId.class, pk);
  }

/*-- Accessors for property: AOS --*/

  public abstract String getattrAOS();
  public abstract void setattrAOS(String val);


}
