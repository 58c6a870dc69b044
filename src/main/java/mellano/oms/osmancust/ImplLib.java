/*
 * Reads a provide-offer request from stored XML and exposes its customer id, offer catalog id and
 * order action type through the GenLib hooks. reloadXMLByOAId loads the XML of an order action
 * into a new ImplLib that it places in the holder. checkValidationAndGetRequestType then runs
 * init, which parses that XML and stores the three values, and only after that do
 * getOfferCatalogId, getActionType and getProvideInfo return them. Methods with a try block turn
 * any exception into IlMessage 3009 on the session message stack and return null or errorCN.
 */
package mellano.oms.osmancust;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ics.GenLib;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.OfferRequest;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.ProductRequest;
import mellano.oms.omsinterface.ProvideOfferRequest;
import mellano.oms.omsinterface._Interface;

import java.util.List;
import java.util.Locale;

public abstract class ImplLib
  extends GenLib
  implements BusinessObject, NonTransactional
{
  public static final String atch$ImplLib$PrimaryKey = "ObjName";
  
  public static IlEntity find(String primaryKey)
  {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ImplLib.class, primaryKey);
  }
  
  public static IlEntity create(String ObjName)
    throws DataManagerException
  {
    return (IlEntity)DataManagerFactory.get().create(ImplLib.class, ObjName);
  }
  
  /**
   * In this class these three attributes are written only by init, so they stay unset until init
   * has succeeded.
   */
  protected abstract String getcustomerId();
  
  protected abstract void setcustomerId(String value);
  
  protected abstract String getofferId();
  
  protected abstract void setofferId(String value);
  
  protected abstract ActionTypeTP.ActionType getactionType();
  
  protected abstract void setactionType(ActionTypeTP.ActionType value);
  
  @Override
  public String getServiceName()
  {
    // A fixed service class name handed to GenLib, whatever XML was loaded.
    return "mellano.oms.ics.GenProvideOffer";
  }
  
  @Override
  public String getOfferCatalogId()
  {
    try
    {
      return getofferId();
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
    return null;
  }
  
  @Override
  public ActionTypeTP.ActionType getActionType()
  {
    try
    {
      return getactionType();
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
    return null;
  }
  
  /**
   * Fills the output holders from the values init parsed; order id and group are always cleared to
   * null. A null holder raises an exception that is caught and turned into errorCN, and any
   * holders already written keep their values.
   */
  @Override
  public ErrorCode getProvideInfo(StringHolder oCustomerId, StringHolder oOfferId, StringHolder oOrderId, StringHolder oOrderGroup)
  {
    try
    {
      oCustomerId.value = getcustomerId();
      oOfferId.value = getofferId();
      oOrderId.value = null;
      oOrderGroup.value = null;
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
    return ErrorCode.errorCN;
  }
  
  /**
   * The path and name arguments are not read here. oImplObj.value must already hold an ImplLib,
   * for example one set by reloadXMLByOAId, or a NullPointerException leaves this method, because
   * it has no catch.
   */
  public static ErrorCode checkValidationAndGetRequestType(String iXmlFilePath, String iXmlFileName, ImplLibHolder oImplObj)
  {
    return oImplObj.value.init();
  }
  
  @Override
  public ErrorCode handleErrors(List errorList)
  {
    return ErrorCode.successCN;
  }
  
  public static ErrorCode reloadXML(String iXmlFilePath, String iXmlFileName, ImplLibHolder oImplObj)
  {
    try
    {
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
    return ErrorCode.errorCN;
  }
  
  public static ErrorCode reloadXMLByOAId(String iOrderActionId, ImplLibHolder oImplObj)
  {
    try
    {
      // The order action is returned through a holder; a null result means no order action matched
      // the unit id and yields errorCN with no message pushed.
      OmOrderActionHolder orderActionH = new OmOrderActionHolder();
      OmOrderAction.getOrderActionByUnitId(iOrderActionId, false, orderActionH);
      OmOrderAction orderAction = orderActionH.value;
      if (orderAction == null) {
        return ErrorCode.errorCN;
      }
      double xmlId = orderAction.getIncomingXmlIdVal();
      // The holder always receives a fresh anonymous ImplLib, replacing any earlier value. Only
      // the XML id and content are set, and init is not run.
      oImplObj.value = ((ImplLib)Factory.CreateAnonEntity(ImplLib.class.getName()));
      oImplObj.value.setXmlFileId(xmlId);
      oImplObj.value.setXmlContentVal(XmlStore.getXMLContentById(xmlId));
      
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
    return ErrorCode.errorCN;
  }
  
  /**
   * Parses the loaded XML content and stores the customer id, catalog id and action type. The
   * steps run in order, so a failure part way, such as an empty offer list, leaves customerId
   * already set while the later values stay as they were.
   */
  protected ErrorCode init()
  {
    try
    {
      XmlDataStoreManager xmlDSM = XmlDataStoreManagerFactory.get();
      // Utils.strCast converts the stored content to a String before parsing; a null parse result
      // returns errorCN without pushing a message.
      _Interface xml = (_Interface)xmlDSM.parseXml(Utils.strCast(getXmlContentVal()), true, true);
      if (xml == null) {
        return ErrorCode.errorCN;
      }
      ProvideOfferRequest request = xml.getProvideOffer().getProvideOfferRequest();
      

      setcustomerId(request.getCustomer().getID());
      

      // Only the first offer request is used; an empty collection makes next() throw, which the
      // catch turns into errorCN.
      OfferRequest offer = (OfferRequest)request.getOfferRequest().iterator().next();
      

      // The catalog id is read from the first element of the same offer request collection.
      CatalogItem catalogItem = ((OfferRequest)request.getOfferRequest().iterator().next()).getCatalogItem();
      


      setofferId(catalogItem.getcatalogID());
      

      // The action type comes from the first product request of that offer; the remaining requests
      // are ignored.
      OrderAction orderAction = ((ProductRequest)offer.getProductRequest().iterator().next()).getOrderActionRequest().getOrderAction();
      

      String actionTypeDecode = orderAction.getorderActionType();
      // The XML text may be either the decode or the code of the action type; the decode is
      // matched in the JVM's default locale.
      ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByDecodeOrCode(Locale.getDefault(), actionTypeDecode);
      

      setactionType(actionType);
      
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
    return ErrorCode.errorCN;
  }
}
