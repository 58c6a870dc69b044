package mellano.oms.ics;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

/**
 * Contains the ID of the order unit that should be cancelled.
 */

public abstract class CancelledOrderUnit extends IlEntity implements Persistent, NonTransactional 
{
 public static final String atch$CancelledOrderUnit$NoTransaction = "yes";

 public CancelledOrderUnit() { }

 /**
  * Identification of the cancelled order.
  * This is an optional attribute, telling the system to cancel all non-completed processes belonging to a specified order. This option should not be invoked by users.
  * Either this attribute or the orderActionId attribute must be provided. If both of them are provided, the orderActionId attribute will be used.
  */
 public abstract String getorderId();
 public abstract void setorderId(String v);


 /**
  * Identification of the order action that should be cancelled.
  * This is an optional attribute, telling the system to cancel a specified order action. It should be used to cancel a specific product (service), and should be supplied for any cancellation activity initiated by a user.
  * Either this attribute or the orderId attribute must be provided. If both of them are provided, the orderActionId attribute will be used.
  */
 public abstract String getorderActionId();
 /**
  * CancelServiceCls reads this before orderId. When it is set, orderId is not consulted.
  */
 public abstract void setorderActionId(String v);


 /**
  * Indication whether to ignore replace offer option
  */
 public abstract boolean getignoreReplaceOffer();
 /**
  * When true, CancelServiceCls.validateRequest skips the replace-offer check for this unit. Cancel
  * permission is still checked.
  */
 public abstract void setignoreReplaceOffer(boolean v);


}
