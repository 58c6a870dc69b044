/*
 * Discontinues the order unit behind a negotiable activity's order action by creating a cancel
 * order action and calling DiscontinueOrderUnit with the order action's unit id. run walks from
 * activity to order action to cancel action, returning false at the first missing link.
 * algorithmPreprocess returns true only when the error object is not flagged as locally handled.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.ocs.CancelOrderActionHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

// ----------------------------------------------------------------------
// EhalgDiscontinue     Discontinue OU
// ----------------------------------------------------------------------
public abstract class EhalgDiscontinue extends mellano.oms.infra.ErrorHandler
{

/*
 * Algorithm that discontinues the OU related to the Activity
 * @return true if success, false otherwise
 */

  public static ErrorHandler find(String pk)
  {
    return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(EhalgDiscontinue.class,
        pk);
  }

  public static ErrorHandler create(String pk) throws DataManagerException
  {
    return (ErrorHandler) DataManagerFactory.get().create(EhalgDiscontinue.class,
        pk);
  }

  public boolean run()
  {

  try
  {
    CancelOrderAction ocsCancelOA = null;
    OmOrderAction orderAction = null;
    // The cast assumes a NegotiableActivity; any other type throws ClassCastException, which the
    // catch turns into a false result.
    NegotiableActivity activity = (NegotiableActivity)getDataObj().getrefActivity();

    if(activity == null)
      return false;

    // getOrderAction reports its result through the holder, so the value is read back after the
    // call.
    OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
    activity.getOrderAction(orderActionH);
    orderAction = orderActionH.value;
    if(orderAction == null)
      return false;

    //discontinue the order unit of the order action through OCS

      //create the cancel order action
      CancelOrderActionHolder ocsCancelOAH = new CancelOrderActionHolder(ocsCancelOA);
      // Any code other than successCN means no cancel action was made, so the unit is not
      // discontinued and run returns false.
      if( CancelOrderAction.createObject(ocsCancelOAH) != ErrorCode.successCN )
      {
        ocsCancelOA = ocsCancelOAH.value;
        return false;
      }
      ocsCancelOA = ocsCancelOAH.value;
      //discontinue with orderUnitId

     ocsCancelOA.DiscontinueOrderUnit(orderAction.getorderUnitId());

    return true;
  }
  catch(Exception e)
  {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return false;
  }
}

public boolean algorithmPreprocess()
{
	try
  {
		return (!getErrorObjRef().isLocalHandle());
  }
	catch(Exception e)
	{
		// Exceptions from the error object yield false, with message 3009 pushed onto the session
		// stack.
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}
// -----------------------------------------------------------
}
