/*
 * Response body holding one productCharges element. getObjectForProductCharges picks the product
 * for the charges: it returns a non-null object from an earlier hook unchanged. Otherwise it reads
 * the lookup parameters, checks that exclusive parameters are not combined, and looks the product
 * up through OpiProductUtil.getProductByParameters. The result is returned only if it is a main
 * item; otherwise null comes back.
 */
package mellano.oms.opi.product;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiError;

import java.util.Date;

public class OpiProductChargesBody extends OpiBody
{
  public static final String atch$productCharges$XMLElementName = "productCharges";
  public static final String atch$OpiProductChargesBody$XMLElementName = "body";
  public static final String atch$OpiProductChargesBody$DOCTYPE = "@@abstract@@";


  /**
   * The field is public, so it can be set either directly or through setproductCharges.
   */
  public OpiProductCharges    productCharges;

  /**
   * Get the productCharges.
   * @return productCharges.
   */
  public OpiProductCharges getproductCharges()
  {
    return productCharges;
  }

  /**
   * Sets the productCharges.
   * @param val The val to set.
   */
  public void setproductCharges(OpiProductCharges val)
  {
    productCharges = val;
  }

  /**
  * getObjectForProductCharges - get the main item of product
  * @param obj Possible product may be received from previous hook
  * @return ApItem product
  */
  public Object getObjectForProductCharges(Object obj)
  {
    try
    {
      String serviceId = null;
      String apId = null;
      Date date = null;
      String orderUnitId = null;
      String orderActionRefNum = null;

      ApItem item = null;
      // A product supplied by an earlier hook takes precedence, and the parameters are not read at
      // all.
      if (obj !=null)
        return obj;
        
      // The cast requires OpiProductByOaOrDateParameters; any other parameters type is caught
      // below and gives null.
      OpiProductByOaOrDateParameters param = (OpiProductByOaOrDateParameters)getparameters();
      serviceId = param.getserviceId();
      apId = param.getapId();
      date = param.getdate();

      orderUnitId = param.getorderUnitId();
      orderActionRefNum = param.getorderActionRefNum();

      // If either OpiError exclusivity check fails, no lookup is done; obj is known to be null
      // here, so null is returned.
      if(!OpiError.checkExclusiveParameterInTwo(serviceId, "serviceId", 
        apId, "apId") ||
        !OpiError.checkExclusiveParameterInThree(orderUnitId, "orderUnitId",
        orderActionRefNum, "orderActionRefNum",
        date, "date"))
      {
        return obj;
      }
      
      item = OpiProductUtil.getProductByParameters(serviceId, apId, date, orderUnitId, orderActionRefNum);
      // A found item that is not flagged as a main item (getIsMainItemVal other than
      // BooleanValTP._1) is rejected, and null is returned.
      if ((item == null) || (item.getIsMainItemVal() != BooleanValTP._1))
      {
        return obj;
      }
      
      return item;
    }
    catch(Exception e)
    {
      // The exception is recorded as message 3009 on the session message stack, and null is
      // returned instead of rethrowing.
      IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      return null;
    } 
  }

      

}
