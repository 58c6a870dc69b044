package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OAMenuTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.Queryagent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers that work out which order actions a menu may offer. Failures are never thrown to
 * callers. They are pushed onto the session message stack, 3009 for exceptions and 381 when the
 * menu cache or item lookup fails.
 */
public abstract class ApManager extends IlEntity implements BusinessObject 
{		
  
  public static void getValidOAs(List iIds, ProvideContextTP.ProvideContext iIdContext, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  try
	  {
		  getRelevantOAs(iIds, iIdContext, OAMenuTP.AP, oValidOrderActionsCodes, oValidOrderActionsDecodes);

	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }
  } // getValidOAs

  
  
  /**
   * Unlike getValidOAs, this passes the session's sales channel so the main item filters by it. It
   * works on copies in new holders, so if an exception is thrown the caller's holders keep their
   * earlier values.
   */
  public static void getValidOAsForResolveDependency(List iIds, ProvideContextTP.ProvideContext iIdContext, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  try
	  {
		  ListHolder oValidOrderActionsCodes_valueH = new ListHolder(oValidOrderActionsCodes.value);
		  ListHolder oValidOrderActionsDecodes_valueH = new ListHolder(oValidOrderActionsDecodes.value);
		  
		  String salesChannelCode = IlSession.getSession().getSalesChannel();
		  
		  getRelevantOAs(iIds, iIdContext, OAMenuTP.RD, oValidOrderActionsCodes_valueH, oValidOrderActionsDecodes_valueH, salesChannelCode);

		  oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes_valueH.value);
		  oValidOrderActionsDecodes.value = new ProtectableList(oValidOrderActionsDecodes_valueH.value);
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }
  } // getValidOAsForResolveDependency



  public static void getValidOAsCommon(List iIds, ProvideContextTP.ProvideContext iIdContext, OAMenuTP.OAMenu iMenuName, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  try
	  {
		  ListHolder oValidOrderActionsCodes_valueH = new ListHolder(oValidOrderActionsCodes.value);
		  ListHolder oValidOrderActionsDecodes_valueH = new ListHolder(oValidOrderActionsDecodes.value);
		  
		  getRelevantOAs(iIds, iIdContext, iMenuName, oValidOrderActionsCodes_valueH, oValidOrderActionsDecodes_valueH);

		  oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes_valueH.value);
		  oValidOrderActionsDecodes.value = new ProtectableList(oValidOrderActionsDecodes_valueH.value);
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }
  } // getValidOAsCommon

  
  
  public static void getRelevantOAs(List iIds, ProvideContextTP.ProvideContext iIdContext, OAMenuTP.OAMenu iMenuName, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  String salesChannelCode = null;
	  getRelevantOAs(iIds, iIdContext, iMenuName, oValidOrderActionsCodes, oValidOrderActionsDecodes, salesChannelCode);
  }
  
  
    public static void getRelevantOAs(List iIds, ProvideContextTP.ProvideContext iIdContext, OAMenuTP.OAMenu iMenuName, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes, String salesChannelCode)
  {		
	  try
	  {
		  // Results are appended to the caller's lists, rewrapped as ProtectableList, so entries
		  // already present are kept. On any early return the holders stay wrapped but receive no
		  // new entries.
		  oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes.value);		  
		  oValidOrderActionsDecodes.value = new ProtectableList(oValidOrderActionsDecodes.value);		  

		  OmOrderAction orderAction = null;
		  ApItem apMainItem = null;
		  ErrorCode oStatus = null;
		  boolean getActive = false;
		  List validOrderActionsCodes = new TypedList(ActionTypeTP.ActionType.class);
		  List objList = new TypedList(ActionTypeTP.ActionType.class);
		  String objName = null;
		  String decodeValue = null;
		  ActionTypeTP.ActionType codeValue = null;
		  Object existObj = null;
		  boolean isMulti = false;
		  String currentId = null;
		  final ActionTypeTP.ActionType toBeRemoved = ActionTypeTP.PS;
		  OmOrderAction orderAct = null; 
		  ListHolder oValidOrderActionsCodes_valueH = null;
		  ListHolder oValidOrderActionsDecodes_valueH = null;

		  // Check the number of input ids
		  if (!iIds.isEmpty() && iIds.size() == 1)
		  {
        currentId = (String)iIds.get(0);
		    // In the PR context the id resolves to the assigned item directly. Otherwise it is
		    // treated as a unit id and resolved through its order action.
		    if (iIdContext == ProvideContextTP.PR)
		    {
					ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
		      apMainItem = ApController.getCurrentlyAssignedItem(currentId, oStatusH);
					oStatus = oStatusH.value;
		      if (oStatus != ErrorCode.successCN) 
		      {
		    	  IlSession.getSession().getMessageStack().push(new IlMessage(381));
		    	  return;
		      }
		    }
		    else
		    {
		      // Get the order action entity
		      OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
		      oStatus = OmOrderAction.getOrderActionByUnitId(currentId, getActive, orderActionH);
		  	  orderAction = orderActionH.value;
		  	  if(orderAction == null)
		  	  {
		  		  IlSession.getSession().getMESSAGE_STACKVal().push(164, 
		  				  		new TypedList(String.class), null, null, null, null, 0);
		  		  oStatus = ErrorCode.errorCN;
		  		  return;
		  	  }
		  	  // A parent migrate order action, a replace-offer parent order action or an FU status
		  	  // yields no actions. The disable hook is skipped as well.
		  	  if(ApController.isParentMigrateOA(orderAction.getOrderTypeNameVal())) 		{ return; }
		  	  else if(OaNameGroup.getInstance().isReplaceOfferParentOA(orderAction.getOrderTypeNameVal())) { return; }
		  	  else if(orderAction.getOrderActionStatusVal() == OrderActionStatusTP.FU) { return; }
		      apMainItem = ApController.getMainItem(orderAction);
		    }

		    // Only a main item offers actions. Non-main items end with no additions.
		    if(apMainItem == null) { return; }
		    if (!apMainItem.isMain()) { return; }

		  
		    // Get available order actions for this unit and the functional menu-based mask
		    ListHolder validOrderActionsCodesH = new ListHolder(validOrderActionsCodes);		    
		    
		    if (salesChannelCode == null)
		    {
		    	apMainItem.getValidOAs(validOrderActionsCodesH);
		    }
		    else 
		    {
		    	apMainItem.getValidOAs(salesChannelCode, validOrderActionsCodesH);
		    }
		    
		    // The list is wrapped before the hook adds to it, so hook additions go through
		    // ProtectableList.
		    validOrderActionsCodes = new ProtectableList(validOrderActionsCodesH.value);
		    
		    // allow the hook to ADD NEW OAs for the product
		    validOrderActionsCodes.addAll(OmHooks.addActionTypesToProduct(apMainItem, iMenuName, iIdContext));
		    
		    // Filter out those not bound to the given functional menu
		    existObj = OaMenuList.getOaMenuList();
		    // If the menu cache is missing, nothing is added and message 381 is reported.
		    if (existObj == null)
		    {
		    	IlSession.getSession().getMessageStack().push(new IlMessage(381));
		    	return;
		    }

		    for (Iterator actionIterator = validOrderActionsCodes.iterator(); actionIterator.hasNext();)
		    {
		      ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) actionIterator.next();
		      // The cache key is the menu name and the action type's string form joined by a
		      // double underscore, for example "<menu>__<action>". Only actions with an OaMenu
		      // entry under that key reach the output.
		      objName = iMenuName + "__" + Utils.strCast(actionType);
		  
		      // Check for qualified OA name existence in the cache
		      existObj = ((OaMenu)IlQuery.IsMem(OaMenu.class, objName));
		  
		      if (existObj != null)
		      {
				// The code and its decode are appended together so both output lists stay
				// index-aligned. Any later removal must drop entries from both lists.
				oValidOrderActionsCodes.value.add(actionType.getCode());
				codeValue = actionType;
				decodeValue = ApController.getDecodeByValidValue(codeValue);
				oValidOrderActionsDecodes.value.add(decodeValue);
		      }
		    }

		    // Exception in case of Quantitative SO Item type return valid OAs
		    if (orderAction != null && orderAction.getConfigOAVal() == Ilconstant.quantity)
		    {
		      oValidOrderActionsCodes.value.remove(toBeRemoved);
		      decodeValue = ApController.getDecodeByValidValue(toBeRemoved);
		      oValidOrderActionsDecodes.value.remove(decodeValue);
		    } 
		  }
		  else 
		  {
			// The decodes filled into the scratch holder here are discarded. Decodes are rebuilt
			// from the filtered codes in the loop below.
			if(iMenuName == OAMenuTP.OrderFrameWork)
			{
				oValidOrderActionsCodes_valueH = new ListHolder(oValidOrderActionsCodes.value);
				oValidOrderActionsDecodes_valueH = new ListHolder(oValidOrderActionsDecodes.value);
		    	getValidOAsForOrderFrameWork(oValidOrderActionsCodes_valueH, oValidOrderActionsDecodes_valueH);
				validOrderActionsCodes = new ProtectableList(filterOaTypesAccordingGlobalProcessDefinitions(oValidOrderActionsCodes_valueH));
			}
		    else
		    {
		      if (iIdContext == ProvideContextTP.PR)
		      {
				oValidOrderActionsCodes_valueH = new ListHolder(oValidOrderActionsCodes.value);
				oValidOrderActionsDecodes_valueH = new ListHolder(oValidOrderActionsDecodes.value);
		    	getValidOAsForAssignedProduct(oValidOrderActionsCodes_valueH, oValidOrderActionsDecodes_valueH);
				// Here the list holds ActionType objects taken from the menu cache, so PS is
				// removed by its type. Its decode is removed separately.
				oValidOrderActionsCodes_valueH.value.remove(toBeRemoved);
				decodeValue = ApController.getDecodeByValidValue(toBeRemoved);
				oValidOrderActionsDecodes_valueH.value.remove(decodeValue);
		      }
		      else
		      {
				oValidOrderActionsCodes_valueH = new ListHolder(oValidOrderActionsCodes.value);
				oValidOrderActionsDecodes_valueH = new ListHolder(oValidOrderActionsDecodes.value);		    	
		    	getValidOAsForMultiOA(iIds,  oValidOrderActionsCodes_valueH, oValidOrderActionsDecodes_valueH);
		      }	
			  validOrderActionsCodes = new ProtectableList(oValidOrderActionsCodes_valueH.value);
		    }
			// This converts each ActionType into its code and a decode and appends both pairwise
			// to the caller's lists.
			for (Iterator codeIterator = validOrderActionsCodes.iterator(); codeIterator.hasNext();)
			{
				ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) codeIterator.next();
				oValidOrderActionsCodes.value.add(actionType.getCode());
				codeValue = actionType;
				decodeValue = ApController.getDecodeByValidValue(codeValue);
				oValidOrderActionsDecodes.value.add(decodeValue);
			} 
		  }
		  
		  // allow the hook to DISABLE EXISTING OAs for the product
		  if(apMainItem == null)
		  {
			  // One status holder is shared across all ids. A failed id reports 381 and is
			  // skipped, and the remaining ids are still processed.
			  ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
			  for(Iterator idIterator = iIds.iterator(); idIterator.hasNext();)
			  {
			    String id = (String)idIterator.next();
 			    if(iIdContext == ProvideContextTP.PR)
			    {
		 		    apMainItem = ApController.getCurrentlyAssignedItem(id, oStatusH);
					oStatus = oStatusH.value;
		  		  	if(oStatus != ErrorCode.successCN)  
		  		  	{ 
		  		  		IlSession.getSession().getMessageStack().push(new IlMessage(381)); 
		  		  		continue;
		  		  	}
  		      }
 			  else
 			  {
	              // Get the order action entity
 			      OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
 			      oStatus = OmOrderAction.getOrderActionByUnitId(id, getActive, orderActionH);
			  	  orderAction = orderActionH.value;
			  	  if(orderAction == null)
			  	  {
			  		  IlSession.getSession().getMESSAGE_STACKVal().push(164, 
			  				  		new TypedList(String.class), null, null, null, null, 0);
			  		  oStatus = ErrorCode.errorCN;
			  		  continue;
			  	  }
			  	  if(ApController.isParentMigrateOA(orderAction.getOrderTypeNameVal())) { continue; }
			  	  else if(OaNameGroup.getInstance().isReplaceOfferParentOA(orderAction.getOrderTypeNameVal())) { continue; }
			  	  else if(orderAction.getOrderActionStatusVal() == OrderActionStatusTP.FU) { continue; }				        	
 			      apMainItem = ApController.getMainItem(orderAction);
 			  }
		      if(apMainItem == null) { continue; }
		      if (!apMainItem.isMain()) {  continue; }		
	
		      // The hook can run several times, once per qualifying id, and each call sees the
		      // changes made by the calls before it.
		      OmHooks.customAviableActionTypes(apMainItem, iMenuName, oValidOrderActionsCodes, oValidOrderActionsDecodes);
			  }
		  }
		  else
		  {
			  OmHooks.customAviableActionTypes(apMainItem, iMenuName, oValidOrderActionsCodes, oValidOrderActionsDecodes);
		  }

		  return;
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }
	  
  } // getRelevantOAs
  
  /**
   * Only change-ownership actions are offered, and only when the hook approves the customer. The
   * decode is taken from the same index i, so codes and decodes stay paired. The hook is asked
   * once per qualifying action.
   */
  public static void getValidOAsForCustomer(String iCustomerId, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  try
	  {
		  final ListHolder validOrderActionsH = new ListHolder();
		  final ListHolder validOrderActionsDecodesH = new ListHolder();
		  getValidOAsForMenuType(OAMenuTP.CU, validOrderActionsH, validOrderActionsDecodesH);
		  
		  final List validOrderActions = validOrderActionsH.value;
		  final List validOrderActionsDecodes = validOrderActionsDecodesH.value;
		  
		  oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes.value);
		  oValidOrderActionsDecodes.value = new ProtectableList(oValidOrderActionsDecodes.value);
		  
		  final int n = validOrderActions.size();
		  for(int i=0; i<n; i++)
		  {
			  ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)validOrderActions.get(i);
			  if(!OaNameGroup.getInstance().isChangeOwnershipOA(action)) 
			  { 
				  continue; 
			  }
			  
			  if(OmHooks.isShowReceiveProdOwnershipHook(iCustomerId)) 
			  { 			  
				  oValidOrderActionsCodes.value.add(action.getCode());
				  oValidOrderActionsDecodes.value.add(validOrderActionsDecodes.get(i));
			  }
		  }		  
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }
	  
  } // getValidOAsForCustomer



  public static void getValidOAsForAssignedProduct(ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  try
	  {

		  getValidOAsForMenuType(OAMenuTP.AP, oValidOrderActionsCodes, oValidOrderActionsDecodes);
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }

  } // getValidOAsForAssignedProduct

  public static void getValidOAsForOrderFrameWork(ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  try
	  {
		  
		  getValidOAsForMenuType(OAMenuTP.OrderFrameWork, oValidOrderActionsCodes, oValidOrderActionsDecodes);
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }
  } // getValidOAsForOrderFrameWork
  

  /**
   * This keeps the input order and drops any action type that has no global process definition. On
   * an exception it reports 3009 and returns an empty immutable list.
   */
  public static List filterOaTypesAccordingGlobalProcessDefinitions(ListHolder oValidOrderActionsCodes){
  	try 
  	{
  		List orderActions = new ArrayList();
  		
  		// Get Global Process Definition Object (OA type as key)
  		Map globalProcessDefinitionsMap = Queryagent.getPCQueryAgentObject().getGlobalProcessDefinitionsMapVal();
  		
  		for (Iterator actionIterator = oValidOrderActionsCodes.value.iterator(); actionIterator.hasNext();) {
  			ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)actionIterator.next();
	  	    if(globalProcessDefinitionsMap.containsKey(action)){  // Filter out OA if not exists in global process definition object
	  	    	orderActions.add(action);
	  	    }
  		} 	    
  		return orderActions;
  	} 
  	catch (Exception e) 
  	{
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);	// dump the exception
  	}
  	// exception case
  	return Collections.EMPTY_LIST;  	
  }

  /**
   * If any id's order action is a parent migrate or replace-offer parent order action, the method
   * returns with the holders untouched. Ids with no order action are ignored. Otherwise every id
   * receives the same AP menu list, without per-id filtering.
   */
  public static void getValidOAsForMultiOA(List oAIds, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {
	  try
	  {
		OmOrderAction orderAction = null;
		ErrorCode retStatus = null;
		for (Iterator idIterator = oAIds.iterator(); idIterator.hasNext();)
		{
			String id = (String)idIterator.next();

			OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
			retStatus = OmOrderAction.getOrderActionByUnitId(id,false, orderActionH); 


			orderAction = orderActionH.value;
			if (orderAction !=null)
			{
				if (ApController.isParentMigrateOA(orderAction.getOrderTypeNameVal())) 
				{
					return;
				}
				else if(OaNameGroup.getInstance().isReplaceOfferParentOA(orderAction.getOrderTypeNameVal()))
				{
					return;
				}
			}
		}
		ListHolder oValidOrderActionsCodes_valueH = new ListHolder(oValidOrderActionsCodes.value);
		ListHolder oValidOrderActionsDecodes_valueH = new ListHolder(oValidOrderActionsDecodes.value);
    	getValidOAsForMenuType(OAMenuTP.AP, oValidOrderActionsCodes_valueH, oValidOrderActionsDecodes_valueH);
    	
    	oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes_valueH.value);
    	oValidOrderActionsDecodes.value = new ProtectableList(oValidOrderActionsDecodes_valueH.value);
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }

  } // getValidOAsForMultiOA
  
  
  /**
   * This replaces the holders' contents rather than appending to them. Decodes follow the session
   * locale and match the codes by index. A missing cache reports 381 and leaves the holders
   * unchanged.
   */
  public static void getValidOAsForMenuType(OAMenuTP.OAMenu iMenuName, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {
	  try
	  {
		  OaMenuList existObj = null;

		  // check if the cache exists
		  existObj = OaMenuList.getOaMenuList();
		  if (existObj == null)
		  {
			  IlSession.getSession().getMessageStack().push(new IlMessage(381));
			  return;
		  }
		  
		  oValidOrderActionsCodes.value = new ProtectableList(OaMenuList.getAvailableActionsStatic(iMenuName));
		  oValidOrderActionsDecodes.value = new TypedList(String.class);
		  Locale locale = IlSession.getSession().getLocale();
		  for (Iterator actionIterator = oValidOrderActionsCodes.value.iterator(); actionIterator.hasNext();)
		  {
			  ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) actionIterator.next();
			  oValidOrderActionsDecodes.value.add(actionType.getDecode(locale));
		  }
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }


  }

  /**
   * Returns only active order actions, those whose flag equals BooleanValTP._1. If the query is
   * not found, the result is empty. On an exception the shared empty ListSet is returned.
   */
  public static ListSet getPendingOAs(String iApId)
  {

	  try
	  {
		  
		ListSet pendingOAs = new TypedListSet(OmOrderAction.class);
		NativeQuery query = null;
		List objList = new ArrayList();

		IlQueryHolder queryH = new IlQueryHolder(query);
		IlQuery.getTheQuery("OMORDER_ACTIONByApID", queryH);
		query = (NativeQuery) queryH.value;

		// When the named query is unavailable, objList stays empty and an empty set is returned
		// without reporting any message.
		if (query != null)
		{
			query.addParameter(iApId);
			query.executeQuery(objList);
		}

		if (!objList.isEmpty())
			for (Iterator objIterator = objList.iterator(); objIterator.hasNext();)
			{
				OmOrderAction oa = (OmOrderAction)objIterator.next();
				
				if (oa.getIsActiveVal() == BooleanValTP._1)
					pendingOAs.add(oa);
			}
		
		return pendingOAs;

	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }

	  return EpiCollections.EMPTY_LISTSET;	
  } 
}
