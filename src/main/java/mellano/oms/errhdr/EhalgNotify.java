/*
 * Sends a notification for the process object of the failed activity, optionally attaching one
 * message. run takes the message id from refText, or from the error code when refText is null, and
 * passes it with the process object's id to the Notifier singleton. Success means the Notifier
 * returned successCN.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.ofc.process.Activity;
import mellano.oms.alcore.Notifier;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

// ----------------------------------------------------------------------
// EhalgNotify     Notification Algorithm
// ----------------------------------------------------------------------
public abstract class EhalgNotify extends mellano.oms.infra.ErrorHandler
{
  private static final Log log = LogManagerFactory.get().find(EhalgNotify.class);

  public static ErrorHandler find(String pk)
  {
    return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(EhalgNotify.class, pk);
  }
  // ---------------------------------------------------------------------
  public static ErrorHandler create(String pk) throws DataManagerException
  {
    return (ErrorHandler) DataManagerFactory.get().create(EhalgNotify.class, pk);
  }

  public boolean run()
  {
    try
    {
      // Both the activity and its process object must be non-null; otherwise run returns false
      // before any notification is sent.
      Activity activity =  getDataObj().getrefActivity();
      String msgName = null;
      String oaid = null;
      IlMessage msg = null;
      ErrorCode rc = null;
      // locate the current notifiable process object

      if( activity == null || activity.getProcessObject() == null )
        return false;
        
      oaid = activity.getProcessObject().getId();

      if( getrefText() != null )
      {
        // get it from refText
        msgName = getrefText();
      }
      else
      {
        // get it from the error code
        msgName = Utils.strCast( getDataObj().geterrorCode() );
      }

      try
      {
        // Example: refText null and error code 502 give msgName "502" and message id 502; a
        // non-numeric name such as "ABC" throws NumberFormatException, which is only logged,
        // leaving msg null.
        int msgId = Integer.parseInt(msgName);
        msg = new IlMessage(msgId,null,null);
      }
      catch( Exception e){ log.info(e.getLocalizedMessage()); }

      // report the message to the OA and Order
      if( msg != null)
      {
        rc = Notifier.getInstance().sendOrderActionNotification( oaid, EpiCollections.singletonListSet(msg));
      }
      else
      {
        // With no parsed message, the notification goes out for the order action id alone.
        rc = Notifier.getInstance().sendOrderActionNotification( oaid);
      }

      if( rc != ErrorCode.successCN)
      {
        return false;
      }

      return true;
    }
    catch(Exception e)
    {
      // Any other exception is pushed as message 3009 and the result is false.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
// --------------------------------------------------------------------------------------------------
}
