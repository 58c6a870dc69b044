package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmRemark;

import java.util.Iterator;

/**
*     Remarks tab of an order action.
*/
public abstract class OrderActionRemarksTab extends DisplayBase implements BusinessObject
{
    public static final String atch$OrderActionRemarksTab$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OrderActionRemarksTab.class,pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(OrderActionRemarksTab.class,pk);
    }

    protected abstract UpdateOrderActionAttributes getm_activity();
    protected abstract void setm_activity(UpdateOrderActionAttributes value);

    @Override
    public ErrorCode init(){
	try{
		// take the holding UpdateOrderActionAttributes object that initiated us
		setm_activity((UpdateOrderActionAttributes) getAhi());

		// A missing holder fails initialisation without pushing a message of its own.
		if (getm_activity() == null) {
			return ErrorCode.errorCN;
		}
		else {
			return ErrorCode.successCN;
		}
	}catch(Exception e){
		// Unexpected exceptions are wrapped in message 3009 and pushed on the session stack. The
		// method then returns errorCN instead of throwing, and every method in this tab follows
		// the same rule.
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
    }


    /**
     * Validates the entered data.
     */
    public ErrorCode validateData(){
	try{
		// No checks are made, so this always succeeds.
		return ErrorCode.successCN;
	}catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
    }

    /**
    * Save Remarks Object.
    */
    public ErrorCode saveData(){
	try{
		return saveOARemarks();
	}catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
    }


/**
*     Update or save the remarks of the order action depending
*     on the operation selected
*/
  protected ErrorCode saveOARemarks(){
	try{
		OmRemark                 omremarkObj        = null;
		OmOrderAction            orderAction        = null;
		ElementTypeTP.ElementType elementType       = null;
		ListSet                  dispRemarks       = EpiCollections.EMPTY_LISTSET;
		Iterator                 dispRemarksIterator  = null;
		DispRemark               dispRemarkObj = null;

		dispRemarks=new ProtectableListSet(getm_activity().getRemarksServicesObj().getRemarksVal(true));

		// With no remarks there is nothing to persist, and the order action is not touched.
		if(dispRemarks.isEmpty()){
			return ErrorCode.successCN;
		}

		elementType=ElementTypeTP.O;

		orderAction  =getm_activity().getOrderActionVal();
		dispRemarksIterator=dispRemarks.iterator();
		while(dispRemarksIterator.hasNext()){
			dispRemarkObj=(DispRemark)dispRemarksIterator.next();

			// The deleted flag is tested before the updated flag, so a stored remark flagged as
			// both is only deleted. A stored remark flagged as neither is left unchanged.
			omremarkObj = dispRemarkObj.getRemarkObjVal();
			/* No RemarkObj is found then it is a new remark to be created */
			if(omremarkObj == null && dispRemarkObj.getIsDeletedVal() != BooleanValTP._1){
				
				// The display remark id is passed as the remark id. deleteRemarks and updateRemark
				// later look the remark up by this same id.
				omremarkObj = orderAction.addRemark(dispRemarkObj.getTypeVal(), dispRemarkObj.getDescriptionVal(), dispRemarkObj.getDispRemarkIdVal(), elementType);
				if(omremarkObj == null){
					// The loop stops at the first failure. Remarks handled earlier in the list
					// stay applied, and later ones are not processed.
					IlSession.getSession().getMESSAGE_STACKVal().push(642, new TypedList(String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				/* Set the remark object to the current remark */
				dispRemarkObj.setRemarkObjVal(omremarkObj);
			}
			/* A RemarkObj is found, and the remark is marked as deleted so call delete remark API */
			else if(omremarkObj != null && dispRemarkObj.getIsDeletedVal() == BooleanValTP._1){
				/* Call delete remark method */
				if( orderAction.deleteRemarks(EpiCollections.singletonTypedList(String.class,dispRemarkObj.getDispRemarkIdVal())) == ErrorCode.errorCN){
					return ErrorCode.errorCN;
				}
			}
			/* A RemarkObj is found, and the remark is marked as updated so call update remark API */
			else if(omremarkObj != null && dispRemarkObj.getIsUpdatedVal() == BooleanValTP._1){
				/* Call update remark method */
				if( orderAction.updateRemark(dispRemarkObj.getDispRemarkIdVal(), dispRemarkObj.getTypeVal(), dispRemarkObj.getDescriptionVal()) == ErrorCode.errorCN){
					return ErrorCode.errorCN;
				}
			}
		}

	}catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	return ErrorCode.successCN;
  }

}
