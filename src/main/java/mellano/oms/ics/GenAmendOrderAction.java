/*
 * Amends a batch of existing order actions. doPreNegotiation asks the ImplLib for the ids of the
 * order actions to amend and loads each one by key. It then hands each action to doAnemdIcs, which
 * runs it through a newly created AmendOrderAction service. Every failure pushes a numbered
 * message onto the session message stack and returns errorCN, and any exception is wrapped in
 * message 3009. find and create look up or create entities of this class by their ObjName primary
 * key through the DataManagerFactory.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.ocs.AmendOrderActionHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmancust.ImplLib;

import java.util.Iterator;
import java.util.List;

public abstract class GenAmendOrderAction extends GenRequest
													implements BusinessObject
{
	/**
	 * Names the attribute that find and create use as the primary key.
	 */
	public final static String atch$GenAmendOrderAction$PrimaryKey = "ObjName";


	static public IlEntity find (String pkObj){
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(GenAmendOrderAction.class,pkObj);
	}

	static public IlEntity create (String pkObj) throws DataManagerException{
		return (IlEntity)DataManagerFactory.get().create(GenAmendOrderAction.class,pkObj);
	}

	@Override
	public ErrorCode doPreNegotiation(ImplLib implLibObj,OmOrderActionHolder oOrderAction){
		try
			{
				// Outputs come back through holder objects: the list is wrapped, the ImplLib fills
				// the holder, and the value is copied back out on both the success and the failure
				// path.
				List orderActionIds = new TypedList(String.class);
				OmOrderAction orderAction = null;
				ErrorCode retVal = null;
				
				ListHolder orderActionIdsH = new ListHolder(orderActionIds);
				if (implLibObj.getAmendInfo(orderActionIdsH) != ErrorCode.successCN){
					orderActionIds = new ProtectableList (orderActionIdsH.value);
					
					IlSession.getSession().getMESSAGE_STACKVal().push(373,new TypedList(String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				
				orderActionIds = new ProtectableList (orderActionIdsH.value);
				// A successful call that returns no ids is still an error, because there would be
				// nothing to amend.
				if (orderActionIds.isEmpty()){
					
					IlSession.getSession().getMESSAGE_STACKVal().push(350,new TypedList(String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				
				// Ids are processed in list order and the loop returns at the first failure. This
				// method does nothing to undo actions that were already amended before that
				// failure.
				for (Iterator orderActionIdIterator = orderActionIds.iterator();orderActionIdIterator.hasNext();)
					{
						String oaId = (String)orderActionIdIterator.next();
						
						AnyObjectHolder orderActionH = new AnyObjectHolder (orderAction);
						// Looks up the order action by its id. A non-success code and a null
						// entity are both treated as "not found".
						retVal = IlQuery.getEntityByKey(OmOrderAction.class,Utils.strCast(oaId),orderActionH);
						orderAction = (OmOrderAction)orderActionH.value;
						
						if (retVal != ErrorCode.successCN || orderAction == null){
							
							IlSession.getSession().getMESSAGE_STACKVal().push(350,new TypedList(String.class), null, null, null, null, 0);
							return ErrorCode.errorCN;
						}
						OmOrderActionHolder orderActionHolder = new OmOrderActionHolder (orderAction);
						// The holder lets doAnemdIcs hand back a different order action instance.
						// The loop copies it back, but the next lookup replaces it.
						if (doAnemdIcs(implLibObj,orderActionHolder) != ErrorCode.successCN){
							orderAction = orderActionHolder.value;
							
							IlSession.getSession().getMESSAGE_STACKVal().push(374,new TypedList(String.class), null, null, null, null, 0);
							return ErrorCode.errorCN;
						}
						orderAction = orderActionHolder.value;
						
					}
				return ErrorCode.successCN;
			}
		catch (Exception e)
			{
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg); 
				return ErrorCode.errorCN;
			}
	}

	/**
	 * Creates an amend service through AmendOrderAction.createObject and asks it to amend the
	 * order action held in io_orderAction. Whatever instance the service leaves in its holder is
	 * written back to io_orderAction, whether the amend succeeds or fails.
	 */
	public ErrorCode doAnemdIcs(ImplLib implLibObj,OmOrderActionHolder io_orderAction){
		try
			{
				mellano.oms.ocs.AmendOrderAction amendService = null;
				
				AmendOrderActionHolder amendServiceH = new AmendOrderActionHolder (amendService);
				if (mellano.oms.ocs.AmendOrderAction.createObject(amendServiceH) != ErrorCode.successCN){
					amendService = amendServiceH.value;
					
					return ErrorCode.errorCN;
				}
				amendService = amendServiceH.value;
				
				// A successful create that yields no object fails without pushing a message,
				// unlike the amend failure below.
				if (amendService == null)
					return ErrorCode.errorCN;
				
				OmOrderActionHolder orderActionValueH = new OmOrderActionHolder (io_orderAction.value);
				if (amendService.doAmendOrderAction(orderActionValueH) != ErrorCode.successCN){
					io_orderAction.value = orderActionValueH.value;
					
					IlSession.getSession().getMESSAGE_STACKVal().push(374,new TypedList(String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
				io_orderAction.value = orderActionValueH.value;
				
				
				return ErrorCode.successCN;
			}
		catch (Exception e)
			{
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg); 
				return ErrorCode.errorCN;
			}
	}

}
