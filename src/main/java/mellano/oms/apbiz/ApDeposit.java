/*
 * Deposit item in the AP configuration that owns a CalculatedDeposit record and keeps a depositID
 * copied from it. It changes two inherited steps. On a status change, a ceased deposit is left as
 * it is when the order action is a reestablish. When the item is linked to an original, the
 * original's calculated deposit is cloned and bound to this item's AP id, order action and order.
 * signInItem stamps the customer id onto the calculated deposit, and getByDepositID finds a
 * deposit through the depositID attribute.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.MlCustomer;

/**
  This class represent ApDeposit.
*/

public abstract class ApDeposit extends ApItem
	implements Persistent
{
	public static final String atch$ApDeposit$PrimaryKey = "ObjName";

	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApDeposit.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(ApDeposit.class, pk);
	}
	/*
		A ceased deposit stays as it is on a reestablish order action
	*/
	public ApVersion changeItemStatusInConfiguration(APStatusTP.APStatus iStatus, OmOrderAction iOA, ErrorCodeHolder oStatus)
	    {
			OaNameGroup oaNameGroup = OaNameGroup.getInstance();
			ActionTypeTP.ActionType actionType = iOA.getOrderTypeNameVal();
			// The check uses the status of the last version, not iStatus, and iStatus goes unused
			// on the early return.
			APStatusTP.APStatus status = getLastVersion().getItemStatusVal(); 
		    if ((status == APStatusTP.CE)&&(oaNameGroup.isReestablishOA(actionType)))
			{
				// Success is reported without calling the superclass, so no new version is made
				// and this item itself is returned.
				oStatus.value = ErrorCode.successCN;
				return this;
			}
			return super.changeItemStatusInConfiguration(iStatus, iOA, oStatus);
		}
	public ApDeposit()
	{
		
	}
	public abstract String getdepositID();
	public abstract void setdepositID(String depositID);
	public abstract CalculatedDeposit getcalculatedDeposit();
	public abstract void setcalculatedDeposit(CalculatedDeposit calculatedDeposit);
	public ErrorCode signInItem(MlCustomer cust)
   	 {
      	try
     	{
         	// The calculated deposit must exist, because a null one throws here and is turned into
         	// the error below.
         	getcalculatedDeposit().setcustomerID(cust.getCustomerIdVal());
         	return ErrorCode.successCN;
      	}
     	catch (Exception ex)
     	{
       		// Any failure is pushed as message 3009 on the session message stack and reported as
       		// errorCN instead of being thrown.
       		IlMessage msg = new IlMessage(3009, ex, true);
         	IlSession.getSession().getMessageStack().push(msg);
       		return ErrorCode.errorCN;
      	}
   	}
	public ErrorCode updateReferenceToOrigional(ApItem orig)
	    {
		    
		   // Superclass linking runs first, and if it fails the deposit fields are not touched.
		   ErrorCode status = super.updateReferenceToOrigional(orig);
		    if (status != ErrorCode.successCN)
		        return status;
		    // orig must be an ApDeposit, because any other ApItem fails this cast.
		    ApDeposit origApDep = (ApDeposit)orig;
		CalculatedDeposit calcDep = origApDep.getcalculatedDeposit();
		// The copy is rebound below, so the original's record keeps its own item, order action and
		// order ids.
		CalculatedDeposit cloneCalcDep = calcDep.clone();
		
		if (cloneCalcDep == null)
		   return ErrorCode.errorCN;   
		OmOrderAction oa = getOrderActionVal();
		cloneCalcDep.setassociatedItemID(getAPIdVal());
		cloneCalcDep.setorderActionID(oa.getOrderUnitIdVal());
		cloneCalcDep.setorderID(oa.getorder().getOrderUnitIdVal());
		// The clone is placed under the current order action's macro lock.
		cloneCalcDep.setMacroLock(oa);
		// The id is taken from the clone, so this item and its calculated deposit carry the same
		// depositID.
		setdepositID(cloneCalcDep.getdepositID());
		setcalculatedDeposit(cloneCalcDep);
		return ErrorCode.successCN;
   }

   public static ApDeposit getByDepositID(String depositID) {
     java.util.List<ApDeposit> apDepositList = new java.util.ArrayList<ApDeposit>();
     // The list is filled with each ApDeposit whose depositID equals the argument; only the first
     // match is returned, and null when there is none.
     mellano.oms.infra.IlQuery.getEntityBySingleAttr(ApDeposit.class, _depositID, depositID, apDepositList);
     ApDeposit apDeposit = null;
     if (! apDepositList.isEmpty()) {
       apDeposit = apDepositList.get(0);
     }
     return apDeposit;
   }

/**
 * This attribute handle is resolved once at class load and serves as the query attribute in
 * getByDepositID.
 */
public static final Attribute _depositID = Utils.requireAttribute(ApDeposit.class, "depositID");

	public static String getTableName() {
	return "tbap_deposit";
}
}
