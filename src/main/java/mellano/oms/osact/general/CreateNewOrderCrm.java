/*
 * Extends new-order creation with a notification after a successful edit and a check that the
 * order has at least one order unit contact after the inherited checks pass.
 */
package mellano.oms.osact.general;

import mellano.epi.util.TypedList;
import mellano.oms.alcore.Notifier;
import mellano.oms.gui.GuiString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.osact.foundation.CreateNewOrder;

import java.util.List;

public abstract class CreateNewOrderCrm
extends CreateNewOrder {
  @Override
  public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
    // The notification is sent only when the inherited edit succeeds; the inherited result is
    // returned unchanged either way.
    ErrorCode ec = super.editEntityData(oStatus);
    if (ec == ErrorCode.successCN) {
      this.sendNotification();
    }
    return ec;
  }

  public void sendNotification() {
    Notifier.getInstance().sendOrderNotification(this.getorderId());
  }

  @Override
  public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
    ErrorCode ec = super.checkEntityData(oStatus);
    if (ec == ErrorCode.successCN) {
      // The contact check runs only after the inherited checks succeed, and its result replaces
      // theirs.
      ec = this.contactIsMissing();
    }
    return ec;
  }

  protected ErrorCode contactIsMissing() {
    // A null or empty contact list fails the check; the error is raised with the looked-up contact
    // tab name as its only parameter.
    if (this.getAllOrderUnitContacts() != null && this.getAllOrderUnitContacts().size() != 0) {
      return ErrorCode.successCN;
    }
    List msgParams = new TypedList(String.class);
    String contactTabName = GuiString.getStringByID("1008028");
    msgParams.add(contactTabName);
    this.handleError(2, 0, msgParams);
    return ErrorCode.errorCN;
  }
}
