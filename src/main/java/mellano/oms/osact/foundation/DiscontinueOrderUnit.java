/*
 * Sets up a cancel-order-unit activity as a discontinue, and picks its description and display
 * name keys by the kind of order unit. initActivityAttr runs the inherited cancel setup first,
 * then marks the cancel service as a discontinue, then prepares the items.
 */
package mellano.oms.osact.foundation;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

public abstract class DiscontinueOrderUnit extends CancelOrderUnit
{	
  protected ErrorCode initActivityAttr(BooleanHolder ioIsToPromptForm)
  {
	  try
	  {
	      // The cancel attributes are initialized first, because getcancelService is used on the
	      // next step.
	      if (initCancelAttributes() != ErrorCode.successCN)
	      {
	        return ErrorCode.errorCN;
	      }
	      
	     // The discontinue flag is set before prepareItemsForCancel, so the items are prepared
	     // with it already set.
	     getcancelService().setIsDiscontinue(true);
	      
	      if (prepareItemsForCancel(ioIsToPromptForm) != ErrorCode.successCN)
	      {
	        return ErrorCode.errorCN;
	      }
	      
	      return ErrorCode.successCN;
	  }
	  catch (Exception e)
	  {
	      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
	      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN;
	  }
    
  }

  /**
   * return the string ACTIVITY_DESCRIPTION_acActDiscontinueOrder (OrderUnit)
   * return the string ACTIVITY_DESCRIPTION_acActDiscontinueOA (OrderAction)
   */
  public String getActDescriptionVal()
  {
	  try
	  {
	    // An OmOrderAction gets the OA key; any other order unit, including null, gets the Order
	    // key.
	    if (!(getorderUnit() instanceof OmOrderAction))
	    {
	      return "ACTIVITY_DESCRIPTION_acActDiscontinueOrder";
	    }
	    return "ACTIVITY_DESCRIPTION_acActDiscontinueOA";
	  }
      catch (Exception e)
      {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
  }
  

  /**
   * return the string ACTIVITY_DISP_NAME_acActDiscontinueOrder (OrderUnit)
   * return the string ACTIVITY_DISP_NAME_acActDiscontinueOA (OrderAction)
   */
  public String getActDisplayNameVal()
  {
	  try
	  {
	    // Uses the same order-action test as getActDescriptionVal, so the display name and the
	    // description always refer to the same case.
	    if (!(getorderUnit() instanceof OmOrderAction))
	    {
	      return "ACTIVITY_DISP_NAME_acActDiscontinueOrder";
	    }
	    return "ACTIVITY_DISP_NAME_acActDiscontinueOA";
	  }
      catch (Exception e)
      {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
  }
}
