package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;

/**
 * The type XmlPotNumber.
 */
public abstract class XmlPotNumber extends mellano.oms.omsxml.OmsXml
    implements BusinessObject {

  /**
   * XML mapping for attrPOT: a required CDATA attribute named "value" on the POTsNumber element.
   */
  public static final String atch$attrPOT$XMLAttributeName = "value";
  public static final String atch$attrPOT$XMLAttributeType = "CDATA";
  public static final String atch$attrPOT$XMLAtrType = "REQUIRED";
  /**
   * Element POTsNumber in the POTsNumberList document type.
   */
  public static final String atch$XmlPotNumber$XMLElementName = "POTsNumber";
  public static final String atch$XmlPotNumber$DOCTYPE = "POTsNumberList";
  public static final String atch$XmlPotNumber$PrimaryKey = "ObjName";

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
  public XmlPotNumber() {
    super();
  }

  /**
   * Finds an XmlPotNumber with the specified name.
   * @param pk the XmlPotNumber to find
   * @return  an instance of XmlPotNumber that has the specified name
   */
  public static XmlPotNumber find(String pk) {
    // Looks up by the ObjName primary key and casts the result to XmlPotNumber.
    return (XmlPotNumber)DataManagerFactory.get().findByPrimaryKey(XmlPotNumber.class, pk);
  }

  /**
   * Creates a new instance of an XmlPotNumber.
   * @param pk the name of the new XmlPotNumber
   * @return  the new instance of an XmlPotNumber
   */
  public static XmlPotNumber create(String pk) throws DataManagerException {
    // Creates under the given ObjName key, passing on any DataManagerException from the data
    // manager.
    return (XmlPotNumber) DataManagerFactory.get().create(XmlPotNumber.class, pk);
  }

/*-- Accessors for property: POTsNumber --*/

  public abstract String getattrPOT();
  public abstract void setattrPOT(String val);


}
