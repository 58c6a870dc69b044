/*
 * Stops automatic retry of an XML script kept in the failed error's store. run accepts the store
 * only when it is an XmlStore, reads its execution mode and calls stopXmlAutomaticRetry for mode
 * values 1 and 2; other values leave the retry alone but still return true. A missing or
 * non-XmlStore store gives false, and exceptions become message 3009 on the session stack.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.ics.ExecutionMode;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.ErrorInfo;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

// ----------------------------------------------------------------------
// EhalgStopRexml     Stop Re-Parse XML policy Algorithm
// ----------------------------------------------------------------------
public abstract class EhalgStopRexml extends ErrorHandler
{

  public static ErrorHandler find(String pk)
  {
    return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(EhalgStopRexml.class, pk);
  }

  // ---------------------------------------------------------------------
  public static ErrorHandler create(String pk) throws DataManagerException
  {
    return (ErrorHandler) DataManagerFactory.get().create(EhalgStopRexml.class, pk);
  }

  // ----------------------------------------------------------------------------------------------------

  public boolean run()
  {

    try
    {

      // ics store representation
      XmlStore icsStore = null;

      // reply from ICS on retry of XML script
      ExecutionMode mode = null;

      ErrorInfo dataObj = getDataObj();

      // The instanceof test already rejects null, so icsStore stays null for any store that is not
      // an XmlStore.
      if(dataObj.getxmlStore() != null && dataObj.getxmlStore() instanceof XmlStore)
        icsStore = (XmlStore) dataObj.getxmlStore();
      else
      if( dataObj.getxmlStore() != null )
      {

      }

      if(icsStore == null)
        return false;

      // stop the automatic retry done by ICS, depending on the execution mode
	      mode = icsStore.getXmlExecutionMode();	      
	      // Case 1 falls through to case 2, so values 1 and 2 both stop the retry; a value of 3
	      // reaches default and nothing changes.
	      switch(mode.getValue())
	      {
	        case 1 :
	        case 2 :
	        	icsStore.stopXmlAutomaticRetry();
	        	break;  
	        default:
	          break;
	      }
    
      return true;

    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  // -----------------------------------------------------------------------------------------------

}
