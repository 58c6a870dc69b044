/*
 * After the parent edit succeeds, this order-action edit step uses the reason free-text field to
 * steer the result: a few fixed reason strings report a numbered error, and some also push a
 * message.
 */
package mellano.oms.gndemo;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

/**
 * <B>UpdateOrderActionAttributesImpl</B>
 */

abstract public class UpdateOrderActionAttributesImpl extends mellano.oms.osact.foundation.UpdateOrderActionAttributes
{

  @Override
public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
  {
      boolean throwException = false;
      String reasonText = getm_reasonFreeText();

      mellano.oms.infra.Error err = null;

      // If the parent edit fails, the reason text is never examined.
      if (super.editEntityData(oStatus) != ErrorCode.successCN)
        return ErrorCode.errorCN;

      if ( reasonText != null) {
          throwException = true;
          if (reasonText.equals("Exception")) {
              err     = mellano.oms.infra.Error.reportError("1","FUN",this);
              IlSession.getSession().getMessageStack().push(
                                    new IlMessage(3131));
          } else if (reasonText.equals("Success")) {
              err     = mellano.oms.infra.Error.reportError("2","FUN",this);
          } else if (reasonText.equals("Reassign")) {
              err     = mellano.oms.infra.Error.reportError("3","FUN",this);
              IlSession.getSession().getMessageStack().push(
                      new IlMessage(3131));
          } else if (reasonText.equals("StackTest")) {
              // StackTest returns an error at once, whatever the reported error says.
              IlSession.getSession().getMessageStack().push(
                        new IlMessage(405));
              err     = mellano.oms.infra.Error.reportError("4","FUN",this);
              return ErrorCode.errorCN;
          } else {
              // A null or unmatched reason skips the check below and succeeds.
              throwException = false;
          }
        }

        if (throwException) {
            // Only matched reasons reach here, with err set; e.g. Success still fails if its error
            // does not allow continuing.
            if (err.isContinue() == false) {
                return ErrorCode.errorCN;
            }
        }

        return ErrorCode.successCN;
  }
}
