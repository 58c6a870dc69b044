/*
 * Reads the error info and its XML store, picks a policy id from refText or, when refText is null,
 * from the error code, and returns false; an exception instead is pushed as message 3009 before
 * returning false. find and create fetch or persist the handler by primary key.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.ErrorInfo;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

// ----------------------------------------------------------------------
// EhalgRexml     Re-Parse XML policy Algorithm
// ----------------------------------------------------------------------
public abstract class EhalgRexml extends ErrorHandler
{

  public static ErrorHandler find(String pk)
  {
    return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(EhalgRexml.class, pk);
  }

  // ---------------------------------------------------------------------
  public static ErrorHandler create(String pk) throws DataManagerException
  {
    return (ErrorHandler) DataManagerFactory.get().create(EhalgRexml.class, pk);
  }

  public boolean run()
  {

    try
    {

      // source error information
      ErrorInfo dataobj = geterrorObj().geterrorInfo();

      dataobj.getxmlStore();

      // With refText null, policyId takes the error code held in the error info itself.
      String policyId = null; // policy ID

      // the policy to reparse
      if( getrefText() != null ) policyId = getrefText();
      else                       policyId = dataobj.geterrorCode();

    	return false;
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
