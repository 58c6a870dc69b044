package mellano.oms.apcore;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

import java.util.Date;

/**
 * @generated
 */
public class ApService_DateOrig extends ApService
{

    //#begin-user-code=variables_section
    //#end-user-code

    /***
      * Default constructor. No initialization involved.
      */
    public ApService_DateOrig()
    {
        super();
        //#begin-user-code=constructors
        //#end-user-code

    }

    //#begin-user-code=methods_section
    public Date getInstallationDate() 
	{
      try 
      {
      	ApItem firstVersion = (ApItem) parent.getFirstVersion();
        ApItem firstCancelledVersion = null;
        
        if (firstVersion != null)
          return firstVersion.getProvisioningDateVal();
        else
        {
          firstCancelledVersion = (ApItem) parent.getFirstVersionFromCancelled();
          if (firstCancelledVersion == null)
            return null;
          else
            return firstCancelledVersion.getProvisioningDateVal();
        }
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }
	
    public Date getLastSchedulingDateVal() 
	{
      try
      {
        ApItem mainItem = null;
        OmOrderAction orderAction = null;
        
        if (parent.isMain())
          return parent.getLastSchedulingDateValBySuperClass();
          
        orderAction = parent.getOrderAction();
        
        if (orderAction != null)
        {
          ApContext.setUser("getLastSchedulingDate");
          try
          {
            mainItem = orderAction.getAPITEM_RELVal();
          }
          finally
          {
            ApContext.resetUser();
          }
        }
        else
          mainItem = parent.getMainItem();

        if (mainItem != null)
          return mainItem.getLastSchedulingDateVal();
        else
          return ApService_Date.getDefaultLastSchedulingDate();
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage( 3009 , e, true );
        IlSession.getSession().getMessageStack().push( msg );
        return null;
      }    
    }
	//#end-user-code
}
