package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.OAMenuTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class ApManager extends IlEntity implements BusinessObject
{

/**
 * Clones the active version of an existing product item into a new order action on newOrderUnit.
 * If iOrderActionId is null, the currently assigned item is the source; otherwise it is the item
 * on that unit's active order action. Returns the new main item, or null after pushing a message:
 * 164 when a lookup or build fails, 195 when the product or offer is out of period.
 */
public static ApItem provideSameAs(String iApId, String iOrderActionId, OmOrderUnit newOrderUnit, ErrorCodeHolder oStatus)
{
	try
	{
		ApItem newMainItem = null;
		ApItem oldMainItem = null;
		OmOrderAction oldOrderAction = null;
		OmOrderAction newOrderAction = null;
		PcProductDefinition pcProduct = null;
		PcCatalogItem pcOffer = null;
		Date currdate = null;
		List msgParams = new TypedList(String.class);
		PcName retName = null;
		BooleanValTP.BooleanVal isCancel = BooleanValTP._0;
		ListSet processDefList = new TypedListSet(PcProcessDefinition.class);
		ActionTypeTP.ActionType orderActionType = null;
		PurposeTP.Purpose purpose = null;
		boolean getActive = true;
		ApProductBldr apBuilder = null;
		Date currentTime = null;

		if (iOrderActionId == null)
		{
			oldMainItem = ApController.getCurrentlyAssignedItem(iApId, oStatus);
		}
		else
		{
			OmOrderActionHolder oldOrderActionH = new OmOrderActionHolder(oldOrderAction);
			oStatus.value = OmOrderAction.getOrderActionByUnitId(iOrderActionId, getActive, oldOrderActionH);
			oldOrderAction = oldOrderActionH.value;
			if (oldOrderAction != null)
				oldMainItem = ApController.getItemByOA(iApId, oldOrderAction, oStatus);
		}
		// A failure in either lookup path ends here, and oStatus keeps the value the lookup set.
		if (oStatus.value != ErrorCode.successCN || oldMainItem == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
			return null;
		}

		pcProduct = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(oldMainItem.getProductDefinition().getCIdVal());
		if (pcProduct == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
			oStatus.value = ErrorCode.errorCN;
			return null;
		}
		pcOffer = PcCatalogItem.getCatalogItemByKey(oldMainItem.getOffer().getCatalogItem().getCIdVal());
		if (pcOffer == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
			oStatus.value = ErrorCode.errorCN;
			return null;
		}

		// The product must still be in its usage period. Message 195 gets the period label and the
		// product name, or "NoName" if it has none.
		if (!pcProduct.isValidOnDate(DateContextTP.US, currdate))
		{
			msgParams.add("Usage period");
			retName = pcProduct.getNameByPurpose(purpose);
			if (retName != null)
				msgParams.add(Utils.strCast(retName.getNameTextVal()));
			else
				msgParams.add("NoName");
			IlSession.getSession().getMESSAGE_STACKVal().push(195, msgParams,null,null,null,null,0);
			oStatus.value = ErrorCode.errorCN;
			return null;
		}

		// Only product offer definitions go through the selling check; other catalog item kinds
		// pass. An offer that is not salable at the current time is treated as DD without asking
		// about eligibility. Both RD and DD reject.
		if (pcOffer instanceof ProductOfferDefinition)
		{
			ProductOfferDefinition offer = (ProductOfferDefinition)pcOffer;
			String sUserID = IlSession.getSession().getUserId();
			currentTime = DateTime.getDate();
			DisplayOfferTP.DisplayOffer eligible;
			if (offer.isSalableAndStndAlonOrHasValidRules(currentTime))
				eligible = offer.isUserAndCustomerEligible(oldMainItem.getcustomerId(), sUserID);
			else
				eligible = DisplayOfferTP.DD;
			if (eligible == DisplayOfferTP.RD || eligible == DisplayOfferTP.DD)
			{
				msgParams.add("Selling period");
				retName = pcOffer.getNameByPurpose(purpose);
				if (retName != null)
					msgParams.add(Utils.strCast(retName.getNameTextVal()));
				else
					msgParams.add("NoName");
				IlSession.getSession().getMESSAGE_STACKVal().push(195, msgParams,null,null,null,null,0);
				oStatus.value = ErrorCode.errorCN;
				return null;
			}
		}

		// Unless the item is a first version in state AS, the source becomes the nearest version,
		// starting with itself, whose status is AC. If the chain runs out, the call fails.
		if (!oldMainItem.isFirstVersion() || oldMainItem.getVersionStateVal() != APStateTP.AS)
		{
			// walk back to the latest active version
			while (oldMainItem != null && oldMainItem.getItemStatusVal() != APStatusTP.AC)
				oldMainItem = (ApItem)oldMainItem.getPreviousVersion();
			if (oldMainItem == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
				oStatus.value = ErrorCode.errorCN;
				return null;
			}
		}

		// The action is PS when the product has at least one non-cancel PS process, and PR
		// otherwise.
		processDefList = new ProtectableListSet(pcProduct.getProcessDefinitionByAction(ActionTypeTP.PS, currdate, isCancel));
		if (!processDefList.isEmpty())
			orderActionType = ActionTypeTP.PS;
		else
			orderActionType = ActionTypeTP.PR;

		ApProductBldrHolder apBuilderH = new ApProductBldrHolder(apBuilder);
		oStatus.value = prepareAPBuilder(newOrderUnit, orderActionType, pcProduct, true, apBuilderH);
		apBuilder = apBuilderH.value;
		if (oStatus.value != ErrorCode.successCN)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
			return null;
		}
		apBuilder.setModeVal(OrderActionParentRelationTP.NA);
		if (iApId == null)
			iApId = oldMainItem.getAPId();
		apBuilder.unlockObj();
		newOrderAction = createNewOrderAction(apBuilder, oStatus);
		if (oStatus.value != ErrorCode.successCN)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
			return null;
		}

		// The context user is set only for the clone and is reset right after it. AS items are
		// cloned as of their start date with no order action. Other items are cloned from their
		// own order action.
		ApContext.setUser("provideSameAs");
		if (oldMainItem.getVersionStateVal() == APStateTP.AS)
			oldMainItem.setContext(null, oldMainItem.getStartDateVal(), true);
		else
			oldMainItem.setContext(oldMainItem.getOrderAction(), null, false);
		newMainItem = oldMainItem.cloneProduct(newOrderAction, false, oStatus);
		ApContext.resetUser();
		// The clone always ends up with status AC, whatever the source status was.
		if (newMainItem.getItemStatusVal() != APStatusTP.AC)
			newMainItem.setItemStatusVal(APStatusTP.AC);
		if (oStatus.value != ErrorCode.successCN)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
			return null;
		}
		// The item is linked to the order action before charges are created for it.
		newOrderAction.setAPITEM_RELVal(newMainItem);
		newMainItem.createChargesRecursively(newOrderAction);
		oStatus.value = ErrorCode.successCN;
		return newMainItem;
	}catch (Exception e)
	{
		IlMessage msg = new IlMessage (3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}


/**
 * Finds the first product definition under an offer and lists the actions its processes support
 * from state IN. PS is dropped, as is any action with no PC menu entry. A catalog item that is not
 * an offer returns success with the outputs untouched. An offer with no sub-relations gets message
 * 181.
 */
public static void getAvailableActionsForProvideMenu(String iOfferId, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes,ErrorCodeHolder oStatus)
{
	try
	{
		PcCatalogItem catalogItem =
			 PcCatalogItem.getCatalogItemByKey(iOfferId);
		if (catalogItem == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0); 
 
			oStatus.value = ErrorCode.errorCN;
			return ;
		}
		if (catalogItem.getItemTypeVal() != CatalogItemTypeTP.OF)
		{
			oStatus.value = ErrorCode.successCN;
			return ;
		}
		ProductOfferDefinition offerDefinition = (ProductOfferDefinition)catalogItem;
 
		if (offerDefinition == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0); 
 
			oStatus.value = ErrorCode.errorCN;
			return ;
		}
 
		ListSet subRelations = offerDefinition.getSubRelations();

		if (subRelations.isEmpty() )
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(181, new TypedList(String.class),offerDefinition,null,null,null,0); 
 
			oStatus.value = ErrorCode.errorCN;
			return ;
		}
		
		PcProductDefinition pcItem = null;
		Iterator _itr_s = subRelations.iterator();
		while (_itr_s.hasNext())
		{
			Relation s = (Relation)  _itr_s.next();
			if (s.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.OF)
			{
				CompositeCatalogItem offer = (CompositeCatalogItem)s.getCHILDVal();
				Relation relation = null;
				// The labelled break leaves both loops as soon as a PR child is found at this
				// level.
				searchOffers:
				while (offer != null)
				{
					ListSet relations = offer.getSubRelations();
					Iterator _itr_r = relations.iterator();
					while (_itr_r.hasNext())
					{
						Relation r = (Relation)  _itr_r.next();
						if (r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR)
						{
							relation = r;
							break searchOffers;
						}
					}
					offer = (CompositeCatalogItem)relation.getCHILDVal();
				}
				if (relation.getCHILDVal() instanceof PcProductDefinition)
					pcItem = (PcProductDefinition)relation.getCHILDVal();
			}
			else if (s.getCHILDVal() instanceof PcProductDefinition)
			{
				pcItem = (PcProductDefinition)s.getCHILDVal();
			}

			// The search stops at the first sub-relation that yields a PR product, so later
			// relations are not examined.
			if (pcItem !=null)
			{
				if (pcItem.getItemTypeVal() == CatalogItemTypeTP.PR)
					break;
			}

		}

		if (pcItem == null || pcItem.getItemTypeVal() != CatalogItemTypeTP.PR)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0); 
 
			oStatus.value = ErrorCode.errorCN;
			return ;
		}



		// An action is kept only when a non-cancel process maps to it and the transition table
		// allows it from IN.
		List validOrderActions = new TypedList(ActionTypeTP.ActionType.class);
		APStatusTP.APStatus state = APStatusTP.IN;
		ListSet processes = pcItem.getProcessDefinitionByAction(null,BooleanValTP._0);
		List validActions = OaStateTransition.getAvailableActionsStatic(state);
		Iterator _itr_process = processes.iterator();
		while (_itr_process.hasNext())
		{
			PcProcessDefinition process = (PcProcessDefinition) _itr_process .next();

			ActionTypeTP.ActionType processMapActionType = process.getProcessMapActionVal();
			Iterator _itr_action = validActions.iterator();
			while (_itr_action.hasNext())
			{
				ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)  _itr_action.next();
				if (action == processMapActionType)
				{
					validOrderActions.add(processMapActionType);
					break;
				}
			}
		}
		ActionTypeTP.ActionType toBeRemoved = ActionTypeTP.PS;
		validOrderActions.remove(toBeRemoved);
		// If the menu list is not loaded, message 381 is pushed and the outputs and oStatus are
		// left as they were.
		Object existObj = OaMenuList.getOaMenuList();
		if (existObj == null)
		{
			IlSession.getSession().getMessageStack().
				push(new IlMessage(381));
			return;
		}
		OAMenuTP.OAMenu menuName = OAMenuTP.PC;
		Locale locale = IlSession.getSession().getLocale();
		oValidOrderActionsCodes.value = new mellano.epi.util.ProtectableList(oValidOrderActionsCodes.value);
		oValidOrderActionsDecodes.value = new mellano.epi.util.ProtectableList(oValidOrderActionsDecodes.value);
		Iterator _itr_iter = validOrderActions.iterator();
		while (_itr_iter.hasNext())
		{
			ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)  _itr_iter.next();
			// The menu key is the menu name, two underscores, then the action. Codes and decodes
			// are added in pairs, so they stay index-aligned, and decodes use the session locale.
			String objName = menuName + "__" + Utils.strCast(action);
			existObj = IlQuery.IsMem(OaMenu.class, objName);
			if (existObj == null)
				continue;
			oValidOrderActionsCodes.value.add(action.getCode());
			oValidOrderActionsDecodes.value.add(action.getDecode(locale));
		}
	}catch (Exception e)
	{
		IlMessage msg = new IlMessage (3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}

}

}
