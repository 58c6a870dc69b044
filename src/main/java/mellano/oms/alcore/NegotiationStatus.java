/*
 * Builds negotiation-status objects that hold an order action's reference number, a quantity order
 * action's reference number and a list of Response objects. createAndFillNewObject makes them
 * directly through Factory. The other static operations pass their inputs to
 * NegotiationStatusQuery, and convert turns any query object that comes back into a
 * NegotiationStatus. Every public static operation except find and create catches any exception,
 * pushes an IlMessage built from it onto the session message stack and returns errorCN instead of
 * throwing.
 */
package mellano.oms.alcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.act.NegotiationStatusQuery;
import mellano.ofc.act.NegotiationStatusQueryHolder;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

import java.util.HashSet;
import java.util.List;

public abstract class NegotiationStatus 
  extends IlEntity 
  implements BusinessObject {

public static final String atch$NegotiationStatus$PrimaryKey = "ObjName";
public static final String atch$response$ElementType = "mellano.oms.alcore.Response";

public static final int NS_orderUnitDone = 0xbd4;
public static final long maxProcessTimeCN = 600000L;
public static final String atch$getNegotiationStatus$Signature = "ErrorCode getNegotiationStatus( java.lang.String, java.lang.String, java.lang.String[])";

/**
 * Looks the entity up by primary key through the data manager and casts the result to IlEntity.
 */
public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NegotiationStatus.class, pk);
}

public static IlEntity create(String pk)
      throws DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(NegotiationStatus.class, pk);
}

protected abstract String getorderActionRefNum();

protected abstract void setorderActionRefNum(String orderActionRefNum);

protected abstract String getqtOrderActionRefNum();

protected abstract void setqtOrderActionRefNum(String qtOrderActionRefNum);

/**
 * setresponse replaces the whole list and is used by convert; addresponse appends one Response and
 * is used by createAndFillNewObject.
 */
protected abstract List getresponse();

protected abstract void setresponse(List response);

protected abstract boolean addresponse(Response response);

/**
 * Reuses a NegotiationStatus already in io_obj, so repeated calls with the same holder add up. For
 * example, two calls give one status with two responses, and the reference numbers from the second
 * call win.
 */
public static ErrorCode createAndFillNewObject(String iRefNum, 
		String iQtRefNum,
		ResponseCode iResponseCode,
		int iMessageName,
		List iMessageParams,
		NegotiationStatusHolder io_obj) {
	try {
	   Response responseObj = null;
	   IlEntityHolder responseObjH = new IlEntityHolder((IlEntity)responseObj);
	   // If the Response cannot be created, the method returns before any NegotiationStatus is
	   // created or changed.
	   if (Factory.createEntity(Response.class,null,responseObjH) !=
	 	   ErrorCode.successCN) {
		 responseObj = (Response)responseObjH.value ;
		 return ErrorCode.errorCN;
	   } else {
		 responseObj = (Response)responseObjH.value ;		  
		 responseObj.setresponseCode(iResponseCode);
		 responseObj.setmessageName(iMessageName);
		 responseObj.setmessageParams(iMessageParams);
		  
		 // A new NegotiationStatus is created only when the holder is empty.
		 if (io_obj.value == null) {
			IlEntityHolder io_obj_valueH = new IlEntityHolder((IlEntity)io_obj.value);
			if (Factory.createEntity(NegotiationStatus.class,null,io_obj_valueH) !=
					 ErrorCode.successCN) {
				  io_obj.value = (NegotiationStatus)io_obj_valueH.value ;
				  return ErrorCode.errorCN;
			}
			io_obj.value = (NegotiationStatus)io_obj_valueH.value ;
		 }
		  
		// Guards against a create that reports success but leaves the holder empty.
		if (io_obj.value == null) {
		  return ErrorCode.errorCN;
		}
		io_obj.value.setorderActionRefNum(iRefNum);
		io_obj.value.setqtOrderActionRefNum(iQtRefNum);
		io_obj.value.addresponse(responseObj);
		  
	  }
	}  catch (Exception e) {
	  IlMessage msg = new IlMessage(3009, 
		  e, true);
	  IlSession.getSession().getMessageStack().push(msg);
	  return ErrorCode.errorCN;
   }
   return ErrorCode.successCN;
}

/**
 * The query's messages go into a local holder that is not passed back, so callers get only the
 * ErrorCode and whatever the query puts in oResponse.
 */
public static ErrorCode getNegotiationStatus
 (String iPerformerId, 
  String iOrderUnitId,
  ListHolder oResponse) {
  ListHolder ilMessagesH = new ListHolder();
  try {
    return  NegotiationStatusQuery.getNegotiationStatus(iPerformerId,
		  iOrderUnitId,
		  oResponse,
		  ilMessagesH);
  }  catch (Exception e) {
    IlMessage msg = new IlMessage(3009, 
      e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
  }
}

public static ErrorCode processQuantityOA 
     (OmOrderAction orderAction,
      ListSetHolder io_negStatObjs) {
    try {
      // Only the holder's ListSet is passed, so the query can change that set in place but cannot
      // replace the caller's reference.
      return  NegotiationStatusQuery.processQuantityPO(orderAction,
	  	  io_negStatObjs.value);
    }  catch (Exception e) {
      IlMessage msg = new IlMessage(3009, 
      	  e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
public static ErrorCode createLog(ListSet negStats, ListHolder o_response) {
	  ListHolder ilMessagesH = new ListHolder();
	  try {
	    // As in getNegotiationStatus, the query's messages stay in the local holder.
	    return  NegotiationStatusQuery.createLog(negStats,o_response ,ilMessagesH);
	  }  catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, 
	      e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	  }
	}
 public static ErrorCode processSingleOA(ListSet iCompletedAssignments,
		     OmOrderAction orderAction,
		     String qtOARefNum,
		     NegotiationStatusHolder io_negStatObj  
		     ) {
    try {
    	  OmOrderAction qtOrderAction = null; 
    	  // A null reference number, or one that matches no order action, passes a null quantity
    	  // order action. When several match, the first in the returned list is used.
    	  if (qtOARefNum != null) {
    		   List orderActions = OmOrderAction.getOrderActionByReferenceNumber(qtOARefNum);
    		   if (orderActions.size() > 0) {
    			   qtOrderAction = (OmOrderAction)orderActions.get(0);
    		   }
    	   }
    	   NegotiationStatusQueryHolder h = new  NegotiationStatusQueryHolder();
    	   ErrorCode ret = NegotiationStatusQuery.processSinglePO(iCompletedAssignments,orderAction,qtOrderAction,h);
    	   // The holder is set whatever ret is. It receives null when the query leaves its own
    	   // holder empty.
    	   io_negStatObj.value = convert(h.value);
    	   
	       return  ret;
    }  catch (Exception e) {
      IlMessage msg = new IlMessage(3009, 
      	  e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

 public static ErrorCode investigateNextSteps ( OmOrderAction orderAction,OmsBpaStepInst iStartStep,
		    NegotiationStatusHolder	io_negStatObj ,
		    ListHolder io_stepIds){
	  try {
		  NegotiationStatusQueryHolder h = new NegotiationStatusQueryHolder();
		 // The step ids are copied into a new HashSet, so duplicates collapse and changes the
		 // query makes to the set do not reach io_stepIds. A null io_stepIds.value makes the
		 // HashSet constructor throw NullPointerException, which the catch turns into errorCN.
		 ErrorCode ret = NegotiationStatusQuery.investigateNextSteps(orderAction,iStartStep,h,new HashSet(io_stepIds.value));
	     io_negStatObj.value = convert(h.value); 
		  
	     return  ret;
	  }  catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, 
	      e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	  }
	}
 /**
  * Creates the status through Factory.CreateAnon and fills it from the query object. Each
  * reference number is set only when the matching process object is present. Null input gives
  * null.
  */
 private static NegotiationStatus convert(NegotiationStatusQuery queryObj) {
	 if (queryObj != null) {
		 NegotiationStatus negObj =  (NegotiationStatus)Factory.CreateAnon(NegotiationStatus.class);
		 negObj.setresponse(queryObj.getResponeList());
		 OmOrderAction oa = (OmOrderAction)queryObj.getProcessObject();
		 if (oa != null) {
			 negObj.setorderActionRefNum(oa.getReferenceNumberVal()); 
		 }
		 OmOrderAction qoa = (OmOrderAction)queryObj.getQuantityProcessObject();
		 if (qoa != null) {
			 negObj.setqtOrderActionRefNum(qoa.getReferenceNumberVal());
		 }
		 return negObj;
	 }
	 return null;
 }
}
