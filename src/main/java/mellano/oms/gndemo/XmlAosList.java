package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;

/**
 * The type XmlAosList.
 */
public abstract class XmlAosList extends mellano.oms.omsxml.OmsXml
    implements BusinessObject {
    
  /**
   * Entries of xmlAOS are written as AOSid elements of type XmlAosId, matching XmlAosId's own
   * element name.
   */
  public static final String atch$xmlAOS$XMLElementName = "AOSid";
  /**
   * Root element AOSList, which is also the document type XmlAosId declares.
   */
  public static final String atch$XmlAosList$XMLElementName = "AOSList";
  public static final String atch$XmlAosList$DOCTYPE = "AOSList";
  public static final String atch$XmlAosList$PrimaryKey = "ObjName";
  public static final String atch$xmlAOS$ElementType = "mellano.oms.gndemo.XmlAosId";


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
  public XmlAosList() {
    super();
  }

  /**
   * Finds an XmlAosList with the specified name.
   * @param pk the XmlAosList to find
   * @return  an instance of XmlAosList that has the specified name
   */
  public static XmlAosList find(String pk) {
    return (XmlAosList)DataManagerFactory.get().findByPrimaryKey(XmlAosList.class, pk);
  }

  /**
   * Creates a new instance of an XmlAosList.
   * @param pk the name of the new XmlAosList
   * @return  the new instance of an XmlAosList
   */
  public static XmlAosList create(String pk) throws DataManagerException {
    return (XmlAosList) DataManagerFactory.get().create(XmlAosList.class, pk);
  }

/*-- Accessors for property: xmlAOS --*/

  public abstract ListSet getxmlAOS();
  /**
   * The list set holds XmlAosId entries, as the element type constant above names.
   */
  public abstract void setxmlAOS(ListSet val);



}
