/*
 * Reruns the apply step of a failed automatic activity, sets the handler's return status from its
 * refText, and locks the activity's order in a new transaction. find and create fetch or persist
 * the handler by primary key through the data manager. run reports the outcome as a boolean and
 * pushes any exception onto the session message stack.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oem.OmOrder;

// ----------------------------------------------------------------------
// EhalgApply     Automatic Activity Algorithm
// ----------------------------------------------------------------------
public abstract class EhalgApply extends mellano.oms.infra.ErrorHandler
{
/*
 * Algorithm Apply calls apply of the AutomaticActivity
 */
  public static ErrorHandler find(String pk)
  {
    return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(EhalgApply.class, pk);
  }
// ---------------------------------------------------------------------
  public static ErrorHandler create(String pk) throws DataManagerException
  {
    return (ErrorHandler) DataManagerFactory.get().create(EhalgApply.class, pk);
  }
// ------------------------------------------------------------------

  public boolean run()
{
  try
  {
    OmOrder order = null;
    String orderId = null;    
    
    // Only automatic activities are handled here; any other activity makes run return false before
    // the error object is touched.
    if(!(getDataObj().getrefActivity() instanceof mellano.oms.ahi.AutomaticActivity)  )
      return false;
    ((mellano.oms.ahi.AutomaticActivity)getDataObj().getrefActivity()).applyAutomaticActivity();

    getErrorObjRef().setContinue(false);
    
    // The return status is the ActivityCompletionStatus whose code equals this handler's refText.
    getErrorObjRef().setRetValue((ActivityCompletionStatusTP.ActivityCompletionStatus) ActivityCompletionStatusTP.findByCode(
                                                        ActivityCompletionStatusTP.ActivityCompletionStatus.class,
                                                        getrefText()) );                                                        

    orderId = ((mellano.oms.ahi.AutomaticActivity)getDataObj().getrefActivity()).getOrderIdVal();
    if (orderId!= null)
    {
      // The query writes the found order into the holder's value, which is then read back; when
      // orderId is null this block is skipped and order stays null.
      AnyObjectHolder orderH = new AnyObjectHolder(order);
      IlQuery.getEntityByKey(OmOrder.class,Utils.strCast(orderId),orderH);
      order = (OmOrder)orderH.value;
    }

    IlSession.lockAndStartTransaction(EpiCollections.<Object>singletonTypedList(Object.class, order));
    return true;
  }
  catch(Exception e)
  {
    // Any failure becomes message 3009 carrying the exception, pushed onto the session stack, and
    // run returns false.
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return false;
  }
}
// --------------------------------------------------------------------------------------------------
}
