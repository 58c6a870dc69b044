/*
 * Discontinue variant of the cancel-order service. It hands a DiscontinueOrderInput to the
 * inherited cancel logic through getOrderInput and the array accessors, and answers true from
 * getDiscontinue. After the base output mapping it builds a DiscontinueOrderOutput carrying the
 * collected information messages. The input must be set before any accessor is used, since each
 * one reads it directly.
 */
package mellano.oms.cih.services.order;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.order.lib.CancelOfferData;
import com.mellano.cih.services.order.lib.CancelOrderBaseInput;
import com.mellano.cih.services.order.lib.CancelOrderData;
import com.mellano.cih.services.order.lib.DiscontinueOfferData;
import com.mellano.cih.services.order.lib.DiscontinueOrderData;
import com.mellano.cih.services.order.lib.DiscontinueOrderInput;
import com.mellano.cih.services.order.lib.DiscontinueOrderOutput;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionGroupData;
import com.mellano.cih.services.orderaction.lib.DiscontinueOrderActionData;
import com.mellano.cih.services.orderaction.lib.DiscontinueOrderActionGroupData;

import java.util.List;

public class DiscontinueOrderService extends CancelOrderServiceIntermediate {
  /*
   * Attributes
   */
  private DiscontinueOrderInput discontinueOrderInput;
  private DiscontinueOrderOutput discontinueOrderOutput;

  /**
   * set input.
   * 
   * @param orderInput
   * DiscontinueOrderInput the input attribute
   * 
   */
  public void setDiscontinueOrderInput(
      DiscontinueOrderInput orderInput) {
    discontinueOrderInput = orderInput;
  }

  protected DiscontinueOrderInput getDiscontinueOrderInput() {
    return discontinueOrderInput;
  }


  /**
   * Exposes the discontinue input as the base cancel input type, so the inherited cancel logic
   * works on the same object.
   */
  protected CancelOrderBaseInput getOrderInput() {
    return discontinueOrderInput;
  }


  public DiscontinueOrderOutput getDiscontinueOrderOutput() {
    return discontinueOrderOutput;
  }
  
  

  @Override
  protected boolean getDiscontinue() {
    return true;
  }

  /**
   * The base mapping still runs, but its return value is dropped. Callers get the discontinue
   * output, whose information messages come from the CIH messages, or none when that list is null
   * or empty.
   */
  protected Object outputMapping() throws CihBaseException
  {
    super.outputMapping();

    discontinueOrderOutput = new DiscontinueOrderOutput();

    List cihMsgs = getCihMsgs();
    if(cihMsgs != null && !cihMsgs.isEmpty())
    	discontinueOrderOutput.setInformationMessages((Message[])cihMsgs.toArray(new Message[0]));

    return discontinueOrderOutput;
  }


  public CancelOfferData[] getOffers()
  {
    return discontinueOrderInput.getOffers();
  }

  public void setOffers(CancelOfferData[] offersToCancel)
  {
    // The cast needs an array created as DiscontinueOfferData[] or a subtype. A CancelOfferData[]
    // throws ClassCastException even if its elements are discontinue offers, and the same rule
    // holds for the setters below.
    discontinueOrderInput.setOffers((DiscontinueOfferData[])offersToCancel);
  }

  public CancelOrderActionData[] getOrderActions()
  {
    return discontinueOrderInput.getOrderActions();
  }

  public void setOrderActions(CancelOrderActionData[] orderActionsToCancel)
  {
    discontinueOrderInput.setOrderActions((DiscontinueOrderActionData[])orderActionsToCancel);
  }

  public CancelOrderData[] getOrders()
  {
    return discontinueOrderInput.getOrders();
  }

  public void setOrders(CancelOrderData[] ordersToCancel)
  {
    discontinueOrderInput.setOrders((DiscontinueOrderData[])ordersToCancel);
  }

  public CancelOrderActionGroupData[] getOrderActionGroups()
  {
    return discontinueOrderInput.getOrderActionGroups();
  }

  public void setOrderActionGroups(CancelOrderActionGroupData[] orderActionGroupsToCancel)
  {
    discontinueOrderInput.setOrderActionGroups((DiscontinueOrderActionGroupData[])orderActionGroupsToCancel);
  }
  
 
}
