/*
 * Reads and writes the links between an item and the item it was moved from or to. Reads go
 * through the FromToType.MOVE lookups of ApService_FromTo, and writes go to the MIGRATED_ITEM and
 * MIGRATED_TO_ITEM fields. getCounterpartMoveOARecursively follows those links to find the order
 * action on the other side of a move and collects it into a list supplied by the caller.
 */
package mellano.oms.apcore;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;

import java.util.List;

public class ApService_Move extends ApService_FromTo {
	
	/*
	 * returns the object of the item this item was moved to
	 */	
	public ApObj getMovedToItemObj()
	{
		return this.getToItemObj(FromToType.MOVE);
		
	}
	/*
	 * returns the object of the item this item was moved from
	 */
	public ApObj getMovedFromItemObj()
	{		
		return this.getFromItemObj(FromToType.MOVE);
	}
	/*
	 * sets item to migrate from (after Move was achieved)
	 */
	public ErrorCode setMovedFromItemVal(ApItem iProduct)
	{
		try {
			ApObjItemBO obj = null;
			if (iProduct == null)
        	{

				// A null product clears the link and counts as success. A non-null product stores
				// the product's object, not its version, through setField, and that call's status
				// is returned.
				parent.setMIGRATED_ITEM(null);

        		return ErrorCode.successCN;
        	}
			obj = ((ApObjItemBO)iProduct.getObjVal());
			return parent.setField(ApItem._MIGRATED_ITEM,obj);

		} catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
		}
	}
	public ErrorCode setMovedToItemVal(ApItem iProduct)
	{
		try {

			ApObjItemBO obj = null;
        	if (iProduct == null)
        	{
        		// Same rule as the moved-from setter, applied to the MIGRATED_TO_ITEM field.
        		parent.setMIGRATED_TO_ITEM(null);		
        		return ErrorCode.successCN;
        	}
        	obj = ((ApObjItemBO)iProduct.getObjVal());
			 return parent.setField(ApItem._MIGRATED_TO_ITEM,obj);

		} catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
		}
	}
	/*
	 * Returns the version of the item this item was moved from
	 */
	public ApVersion getMovedFromItemVal()
	{
		return this.getFromItem(FromToType.MOVE);			
	}
	public String getMovedFromApID()
	{
		// Expects MIGRATED_ITEM to be set, since the ID is read straight from the linked object
		// without a null check.
		ApObj fromItem = parent.getMIGRATED_ITEM();
		return fromItem.getAPIdVal();
	}
	/*
	 * Returns the version of the item this item was moved to
	 */
	public ApVersion getMovedToItemVal()
	{
		return this.getToItem(FromToType.MOVE);			

	}
	
    public void getCounterpartMoveOARecursively(OmOrderAction oa, List<OmOrderAction> counterparts) {

    	OaNameGroup oaNameGroup = OaNameGroup.getInstance();
    	ActionTypeTP.ActionType actionType = parent.getOrderActionType();
    	ActionTypeTP.ActionType counterActionType = null ;

    	// Only move action types that are not flagged global on the AP are handled; any other
    	// action type leaves the list unchanged.
    	if (oaNameGroup.isMoveOA(actionType) && !oaNameGroup.isGlobalOnAPOA(actionType))
		{
    		
			OmOrderAction counterOrderAction = null;
			ApItem movedItem = null;

			// The provide side of a move looks back at the item it came from, whose action is
			// expected to be CM. The other side looks forward at the item it went to, whose action
			// is expected to be PV.
			if (oaNameGroup.isProvidePartOfMoveOA(actionType)) {
				
				//PV
				movedItem = (ApItem) getMovedFromItemVal();
				counterActionType = ActionTypeTP.CM;
			} else {
				//CM
				movedItem = (ApItem) getMovedToItemVal();
				counterActionType = ActionTypeTP.PV;
			}

			counterOrderAction = movedItem.getOrderActionVal();

			if (counterOrderAction == null)
				return;

			// The counterpart is added only when its order type name equals the expected type, and
			// only once, so repeated calls with the same list add no duplicates.
			if (!counterActionType.equals(counterOrderAction.getOrderTypeNameVal()))
				return;

			if (!counterparts.contains(counterOrderAction))
				counterparts.add(counterOrderAction);

			return;

		}
		return;

    }
	}
