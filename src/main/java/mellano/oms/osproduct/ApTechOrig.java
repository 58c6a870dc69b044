/*
 * Scans the versions of the item's underlying object for the order action that ceases it, changes
 * its ownership or moves it within the same order. Versions come from
 * getObjVal().getVersionsVal(), wrapped in a ProtectableListSet, and are checked in list order, so
 * the first match wins. A version qualifies only when its state is APStateTP.OR. Each method
 * catches any Exception, pushes message 3009 and returns null, so a null result can mean either no
 * match or a failure.
 */
package mellano.oms.osproduct;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;

public abstract class ApTechOrig extends mellano.oms.apcore.ApItem
{
  
  /**
   * Matches the first OR version whose final status is CE or whose order action type counts as
   * change-ownership per OaNameGroup, sets the holder to true and returns that version's order
   * action; otherwise sets it to false and returns this item's own order action. After an
   * exception the holder may keep its earlier value.
   */
  public OmOrderAction findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(BooleanHolder o_isNextAssocProdHasCeaseOrChangeOwnershipVer){
    try {
      mellano.epi.util.ListSet versions = EpiCollections.EMPTY_LISTSET; 
      ActionTypeTP.ActionType orderTypeName = null;
      
      versions = (new ProtectableListSet(this.getObjVal().getVersionsVal()));
      for (ApVersion v : (java.util.List<mellano.oms.apcore.ApVersion>)versions)
      {
          orderTypeName = ((ApItem)v).getOrderActionType();
          if(v.getVersionStateVal() == APStateTP.OR && 
              (((ApItem)v).getFinalStatusVal() == APStatusTP.CE || OaNameGroup.getInstance().isChangeOwnershipOA(orderTypeName))){
            o_isNextAssocProdHasCeaseOrChangeOwnershipVer.value = true;
            return v.getOrderAction();
          }
      }
      o_isNextAssocProdHasCeaseOrChangeOwnershipVer.value = false;
      return this.getOrderAction();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      (IlSession.getSession()).getMessageStack().push(msg);
      return null;
    }
  }
  
  public String isItemHasOrderedCeasePartOfMoveVersion()  {
        try {
    	  mellano.epi.util.ListSet versions = EpiCollections.EMPTY_LISTSET;
          OmOrderAction oa = null;

          // The qualifying order action types are "Cease" and "Move", tested with
          // OaNameGroup.isFromOAType.
          java.util.List<String>actionTypeList = new TypedList(String.class);
          
          actionTypeList.add("Cease");
          actionTypeList.add("Move");
          
    	  versions = (new ProtectableListSet(this.getObjVal().getVersionsVal()));
    	  for (ApVersion v : (java.util.List<mellano.oms.apcore.ApVersion>)versions)
    	  {
    	    oa =  v.getOrderAction();
    		if(oa != null && OaNameGroup.getInstance().isFromOAType(actionTypeList, oa.getOrderTypeNameVal()) 
        			&& v.getVersionStateVal() == APStateTP.OR && 
        			oa.getOrderVal(true) == this.getOrderAction().getOrderVal(true)){
        		return oa.getOrderUnitIdVal();
        	}
        }
        return null;
      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        (IlSession.getSession()).getMessageStack().push(msg);
        return null;
      }
  }
  
  /**
   * Same scan as the first method but only for a CE final status and without a holder; with no
   * match it returns this item's own order action.
   */
  public OmOrderAction findOAofCeasedVersionOfRelevantParagraph(){
	    try {
	      mellano.epi.util.ListSet versions = EpiCollections.EMPTY_LISTSET;
	      
	      versions = (new ProtectableListSet(this.getObjVal().getVersionsVal()));
	      for (ApVersion v : (java.util.List<mellano.oms.apcore.ApVersion>)versions)
	      {
	          if(v.getVersionStateVal() == APStateTP.OR && ((ApItem)v).getFinalStatusVal() == APStatusTP.CE){
	            return v.getOrderAction();
	          }
	      }
	      return this.getOrderAction();
	    } catch (Exception e) {
	      IlMessage msg = new IlMessage(3009, e, true);
	      (IlSession.getSession()).getMessageStack().push(msg);
	      return null;
	    }
	  }
}
