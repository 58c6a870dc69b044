/*
 * Builds items in an order-management item tree. It creates the main item, sub-items and
 * associations from catalog relations, along with the owner, user and payer references tied to an
 * item. Most instance calls go through the inherited parent, so one step can re-enter another on
 * the same item. A typical path for a sub-item is createNewSubordinate, then createSubordinate,
 * basicCreateSubordinates and createSubordinateItemOnly, which calls createItem and then
 * createNewAssociation. After that, createSubTree and createItemSubTree walk the auto-created
 * relations and call basicCreateSubordinates again for each child. Failures go back through
 * ErrorCodeHolder or a returned ErrorCode, with an IlMessage pushed on the session stack; most
 * methods catch exceptions and push message 3009 with the exception.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApCommitmentTerms;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ComponentEventTP;
import mellano.oms.infra.domains.OptionalComponentActionTP;
import mellano.oms.infra.domains.PayerPaymentCategoryTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.Services;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * parent is not declared in this class and there is no outer class, so it is inherited from
 * ApService or a superclass above it; getObjVal is used the same way.
 */
public class ApService_Create extends ApService
{

	/**
	 * Delegates to the full overload with no add-on offer id and -2147483647 as the add-on offer
	 * version.
	 */
	public ApAssociation createNewAssociation(Relation iRelation, ApItem iSubordinate, ErrorCodeHolder oStatus)
	{
		return createNewAssociation(iRelation, iSubordinate, oStatus, null, -2147483647);
	}

	/**
	 * Links iSubordinate under parent according to the relation's association type. The returned
	 * association is null both on failure and on a successful CN link, so callers must judge the
	 * outcome by oStatus, as createSubordinateItemOnly does.
	 */
	public ApAssociation createNewAssociation(Relation iRelation, ApItem iSubordinate, ErrorCodeHolder oStatus, String addOnOfferId, int addOnOfferVerId)
	{
		try
		{
			// A null subordinate reaches this point when createSubordinateItemOnly gets an
			// association type that is neither CN nor SH, because it then leaves the subordinate
			// null.
			if (iSubordinate == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
				oStatus.value = ErrorCode.errorCN;
				return null;
			}
			ApObj obj = iSubordinate.getObjVal();
			// The subordinate's object must exist and be locked before anything is changed, so a
			// failed lock leaves parent and subordinate untouched.
			if (obj == null || obj.tryToLockApobj() != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				oStatus.value = ErrorCode.errorCN;
				return null;
			}
			AssociationTypeTP.AssociationType assocType = iRelation.getAssociationTypeVal();

			// Runs before the type split, so CN links and ApAssociation links both update the
			// sub-item with the relation.
			iSubordinate.updateSubItem(iRelation);

			// A CN link creates no ApAssociation object; parent.updateAssociation records it, and
			// this branch always ends by returning null.
			if (assocType == AssociationTypeTP.CN)
			{
				oStatus.value = parent.updateAssociation(iRelation, iSubordinate);
				if (oStatus.value != ErrorCode.successCN)
				{
					IlMessage msg = new IlMessage(381);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
				}
				// The add-on offer values passed in by the caller are handed to parent here, after
				// the CN link has succeeded.
				parent.addOnOfferHandle(iSubordinate, addOnOfferId, addOnOfferVerId);

				// Only a subordinate that is not main and not an ApOffer gets the
				// optional-component check. When the hook asks for AH, the validity of AD is
				// tested at the subordinate's start date. A failed call or a false result sets
				// errorCN without pushing a message.
				if (iSubordinate.isMain() == false && !(iSubordinate instanceof ApOffer))
				{
					if (iSubordinate.isToCheckComponentHook(OptionalComponentActionTP.AH))
					{
						BooleanHolder resultH = new BooleanHolder();
						if ((iSubordinate.checkActionValidityGeneral(OptionalComponentActionTP.AD, iSubordinate.getStartDateVal(), resultH) != ErrorCode.successCN) || (resultH.value == false))
						{
							oStatus.value = ErrorCode.errorCN;
							return null;
						}
					}
				}
				// On this path oStatus still holds the successCN set by updateAssociation.
				return null;
			}
			// Every type other than CN builds an ApAssociation object under parent's context order
			// action.
			ApAssociation association = ApAssociation.createNewAssociation(iRelation, parent, iSubordinate, parent.getContextOrderAction(), oStatus);
			if (oStatus.value != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return null;
			}
			// A null association with a successful status is returned as is, without being wired
			// to either side.
			if (association == null)
				return association;
			// A shared (SH) subordinate takes parent's main item as its own main item before it is
			// attached.
			if (association.getType() == AssociationTypeTP.SH)
			{
				oStatus.value = iSubordinate.setMainItem(parent.getMAIN_ITEM());
				if (oStatus.value != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
					return null;
				}
			}
			// The association is wired on both sides: first as a sub-association of parent, then
			// as a dominant association of the subordinate. If the second step fails, the first
			// has already been made.
			oStatus.value = parent.addSubAssociation(association);
			if (oStatus.value != ErrorCode.successCN)
			{
				IlMessage msg = new IlMessage(381);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
			oStatus.value = iSubordinate.addDomAssociation(association);
			if (oStatus.value != ErrorCode.successCN)
			{
				IlMessage msg = new IlMessage(381);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
			return association;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Resolves the catalog relation from parent's previous relation to iCatalogItem. If none is
	 * found it pushes a message and returns null without setting oStatus, so callers also check
	 * the returned item.
	 */
	public ApItem createNewSubordinate(PcCatalogItem iCatalogItem, ErrorCodeHolder oStatus)
	{
		try
		{
			Relation preRelation = parent.getPreviousRelationVal();
			Relation relation = parent.getCatalogRelation(iCatalogItem, preRelation);
			if (relation == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(192));
				return null;
			}
			return parent.createSubordinate(relation, oStatus);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Same as createNewSubordinate, but the caller supplies the relation directly.
	 */
	public ApItem createNewSubByRelation(Relation iCatalogRelation, ErrorCodeHolder oStatus)
	{
		try
		{
			if (iCatalogRelation == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(192));
				return null;
			}
			return parent.createSubordinate(iCatalogRelation, oStatus);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Creates the sub-item with its automatic subtree, then marks a non-constant sub-item with
	 * component event D; constant sub-items keep their action type.
	 */
	public ApItem createSubordinate(Relation iRelation, ErrorCodeHolder oStatus)
	{
		try
		{
			ApItem subordinate = null;
			subordinate = parent.basicCreateSubordinates(iRelation, oStatus);
			if (subordinate != null && !subordinate.isConstant())
				subordinate.handleActionTypeSetting(ComponentEventTP.D);
			return subordinate;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Creates the sub-item for a catalog price plan and returns it only if it is an ApPricePlan; a
	 * failed status, a null item or another item type all give null.
	 */
	public ApPricePlan createNewPricePlan(PcPricePlan iPricePlan, ErrorCodeHolder oStatus)
	{
		try
		{
			ApItem item = parent.createNewSubordinate(iPricePlan, oStatus);
			if (oStatus.value != ErrorCode.successCN || item == null || (!(item instanceof ApPricePlan)))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
				return null;
			}
			return (ApPricePlan) item;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Records the association's object among this item's sub-associations; a null association
	 * object returns errorCN without pushing a message.
	 */
	protected ErrorCode addSubAssociation(ApAssociation iAssociation)
	{
		try
		{
			ApObjAssociation associationObj = (ApObjAssociation) iAssociation.getObjVal();
			if (associationObj == null)
				return ErrorCode.errorCN;
			((ApObjItemBO) getObjVal()).addSubAssociation(associationObj);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Counterpart of addSubAssociation on the subordinate's side; unlike it, a null association
	 * object pushes a message before returning errorCN.
	 */
	public ErrorCode addDomAssociation(ApAssociation iAssociation)
	{
		try
		{
			ApObjAssociation associationObj = (ApObjAssociation) iAssociation.getObjVal();
			if (associationObj == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(256));
				return ErrorCode.errorCN;
			}
			((ApObjItemBO) getObjVal()).addDomAssociation(associationObj);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Creates a standalone item and then its automatic subtree. The item's own previous relation
	 * serves as the pre-relation, and iRootRelation serves as the root.
	 */
	protected static ApItem createNewItem(PcCatalogItem iCatalogItem, OmOrderAction iOrderAction, Relation iRootRelation, ErrorCodeHolder oStatus)
	{
		try
		{
			ApItem newItem = createItem(iCatalogItem, iOrderAction, oStatus);
			if (oStatus.value != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return null;
			}
			Relation preRelation = newItem.getPreviousRelationVal();
			oStatus.value = newItem.createSubTree(iRootRelation, preRelation);
			if (oStatus.value == ErrorCode.successCN)
				return newItem;
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
			return null;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Creates a bare, non-main item for a catalog item. The item class name comes from
	 * ApService_PC, and the first version is created under that name with an object name from
	 * OmHooks; the item is then initialised from the catalog item. No subtree or association is
	 * made here.
	 */
	public static ApItem createItem(PcCatalogItem iCatalogItem, OmOrderAction iOrderAction, ErrorCodeHolder oStatus)
	{
		try
		{
			String itemName = ApService_PC.getItemClassName(iCatalogItem);
			ApItem newItem = null;
			if (itemName == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
				oStatus.value = ErrorCode.errorCN;
				return null;
			}
			ApVersion version = ApVersion.createFirstVersion(itemName, iOrderAction, OmHooks.getObjNameByItemType(iCatalogItem), oStatus);
			// When no version is created, oStatus keeps whatever createFirstVersion put there.
			if (version == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return null;
			}
			// The cast requires createFirstVersion to return an ApItem for the class name resolved
			// above.
			newItem = (ApItem) version;
			newItem.setisMainItem(false);
			oStatus.value = newItem.initItem(iCatalogItem, null);
			if (oStatus.value != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(257));
				return null;
			}
			// The object type is stamped with the catalog item type's code only after initItem has
			// succeeded.
			newItem.getObjVal().setapObjtype(iCatalogItem.getItemTypeVal().getCode());
			return newItem;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Same as createItemSubTree with no item types excluded, so charges may also be initialised.
	 */
	protected ErrorCode createSubTree(Relation iRootRelation, Relation iPreRelation)
	{
		return parent.createItemSubTree(iRootRelation, iPreRelation, null);
	}

	/**
	 * Creates the automatic children of parent. Any item type that appears as a key in
	 * itemTypesToExclude is skipped, and each child builds its own subtree through
	 * basicCreateSubordinates. The returned code reflects the latest creation call, or the charge
	 * initialisation if that ran.
	 */
	public ErrorCode createItemSubTree(Relation iRootRelation, Relation iPreRelation, Map itemTypesToExclude)
	{
		try
		{
			ErrorCode oStatus = ErrorCode.successCN;

			// Items of catalog type DP get no children and report success.
			if (parent.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.DP)
				return oStatus;

			// A null or empty map means nothing is excluded; a non-empty map also turns off charge
			// initialisation below.
			boolean areTypesRestricted = (itemTypesToExclude != null && !itemTypesToExclude.isEmpty());

			ListSet subRelations = new TypedListSet(Relation.class);
			ListSetHolder subRelationsH = new ListSetHolder(subRelations);
			// The holder's value is replaced inside getAutoCreatedRelationsNew, so the result is
			// read back from the holder rather than from the list made above.
			parent.getAutoCreatedRelationsNew(iRootRelation, iPreRelation, subRelationsH, ActivityServices.getm_supportBilling());

			subRelations = (ListSet) subRelationsH.value;
			for (Iterator relIt = subRelations.iterator(); relIt.hasNext();)
			{
				Relation r = (Relation) relIt.next();
				if (areTypesRestricted && itemTypesToExclude.containsKey(r.getCHILD().getitemType()))
					continue;
				//bulk support: we create only 1 item and put bulk indicators on it
				int q = r.getDefaultQuantityVal();
				// A default quantity of zero or less creates nothing for that relation.
				if (q <= 0)
					continue;

				boolean isBulk = r.getIsBulkVal();

				// A non-bulk relation creates one item per unit. For example, a quantity of 3
				// makes three basicCreateSubordinates calls, and each item gets its own subtree.
				// Every holder starts from the current status and overwrites it, so after the loop
				// oStatus holds the latest call's status.
				if (!isBulk)
				{
					for (int i = 0; i < q; i++)
					{
						ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
						parent.basicCreateSubordinates(r, oStatusH);
						oStatus = (ErrorCode) oStatusH.value;
					}
				}
				else
				{
					// A bulk relation creates a single item that carries the quantity. For
					// example, a quantity of 50 gives one item with the bulk indicator set and a
					// bulk quantity of 50; the flags are set only if that creation succeeded.
					ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
					ApItem subordinate = parent.basicCreateSubordinates(r, oStatusH);
					if ((oStatusH.value == ErrorCode.successCN) && (subordinate != null))
					{
						subordinate.setBulkIndicatorVal(isBulk);
						subordinate.setBulkQuantityVal(q);
					}
					oStatus = (ErrorCode) oStatusH.value;
				}
			}

			// Charges are initialised only when no item types are excluded, billing support is on
			// and every creation so far has succeeded. A null charge event is passed, and the
			// result replaces oStatus.
			if (!areTypesRestricted && ActivityServices.getm_supportBilling() && oStatus == ErrorCode.successCN)
			{
				ErrorCodeHolder outStatusH = new ErrorCodeHolder();
				ChargeEventTP.ChargeEvent iChargeEvent = null;
				parent.doInitCharges(iChargeEvent, parent.getOrderAction(), null, outStatusH);
				oStatus = (ErrorCode) outStatusH.value;
			}

			return oStatus;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * Fills the holder with the relations that should create children automatically. It starts
	 * from all catalog relations and adds the product-level price plan relations for a main item
	 * when businessComp is true. It then drops every relation already used by an existing
	 * association and keeps only those whose autoCreateTypes(businessComp) is true.
	 */
	protected void getAutoCreatedRelationsNew(Relation iRootRelation, Relation iPreRelation, ListSetHolder ioSubRelations, boolean businessComp)
	{
		try
		{
			// Callers read the result back from the holder, because its value is replaced here
			// before it is filled.
			ioSubRelations.value = new ProtectableListSet(ioSubRelations.value);
			//get list of already created items (old items)
			ListSet subAssociations = parent.getAssociations(true, new TypedList(AssociationTypeTP.AssociationType.class), new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class), Boolean.TRUE, parent.getItemStatusVal());

			//get list of possible Relations
			parent.getAllCatalogRelations(iRootRelation, iPreRelation, ioSubRelations);
			//if this is main component configuration scope (we are at the ROOT) we add the product level price plan relations
			if ((parent.isMain()) && (businessComp))
			{
				List ppRels = null;
				ppRels = parent.getPricePlanRelationsFromProductLevel();
				ioSubRelations.value.addAll(ppRels);
			}
			// remove old relations from the new ones (ioSubRelations - new Items that should be created automatically in case of relation is auto)
			for (Iterator itr = subAssociations.iterator(); itr.hasNext();)
			{
				ApVersion a = (ApVersion) itr.next();
				ioSubRelations.value.remove(a.getPCRelation());
			}
			// The iterator's own remove is used so the list can be pruned while it is being
			// traversed.
			for (Iterator it = ioSubRelations.value.iterator(); it.hasNext();)
			{
				if (!((Relation) it.next()).autoCreateTypes(businessComp))
				{
					it.remove();
				}
			}

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	//get the auto created sub relations 
	protected void getAutoCreatedRelations(Relation iRootRelation, Relation iPreRelation, ListSetHolder ioSubRelations)
	{
		try
		{
			parent.getAutoCreatedRelationsNew(iRootRelation, iPreRelation, ioSubRelations, false);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Like getAutoCreatedRelationsNew, but associations are looked up with null in place of
	 * Boolean.TRUE and no price plan relations are added. What remains is the relations that have
	 * no existing association and for which isNeedToCheckQuantityDecrease is true.
	 */
	protected void getAutoChangedRelations(Relation iRootRelation, Relation iPreRelation, ListSetHolder ioSubRelations)
	{
		try
		{
			ioSubRelations.value = new ProtectableListSet(ioSubRelations.value);
			//get list of already created items (old items)
			ListSet subAssociations = parent.getAssociations(true, new TypedList(AssociationTypeTP.AssociationType.class), new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, parent.getItemStatusVal());

			//get list of possible Relations
			parent.getAllCatalogRelations(iRootRelation, iPreRelation, ioSubRelations);

			// remove old relations from the new ones (ioSubRelations - new Items that should be created automatically in case of relation is auto)
			for (Iterator itr = subAssociations.iterator(); itr.hasNext();)
			{
				ApVersion a = (ApVersion) itr.next();
				ioSubRelations.value.remove(a.getPCRelation());
			}

			for (Iterator it = ioSubRelations.value.iterator(); it.hasNext();)
			{
				Relation rel = (Relation) it.next();
				//check if the change Catalog should be allowed
				if (!rel.isNeedToCheckQuantityDecrease())
				{
					it.remove();
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Creates the main item of a product from the builder. The main component is the child of the
	 * product definition's relation to the main component, and the item is created under the
	 * builder's main order action and then set up by initMainItem. No subtree is created here.
	 */
	public static ApItem createNewMainItemAndInit(ApProductBldr iApBuilder, ErrorCodeHolder oStatus)
	{
		try
		{
			PcProductDefinition definition = iApBuilder.getProductDefinitionVal();
			if (definition == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
				oStatus.value = ErrorCode.errorCN;
				return null;
			}
			Relation prevRelation = definition.getRelationToMainComponent();
			if (prevRelation == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(183));
				oStatus.value = ErrorCode.errorCN;
				return null;
			}

			PcCatalogItem mainComponent = prevRelation.getCHILDVal();
			OmOrderAction orderAction = iApBuilder.getMainOrderActionVal();

			ApItem newMainItem = ApItem.createItem(mainComponent, orderAction, oStatus);
			if (oStatus.value != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(183));
				return null;
			}
			// initMainItem reads the definition and relation from the builder again; both were
			// checked to be non-null above.
			oStatus.value = initMainItem(newMainItem, iApBuilder);
			if (oStatus.value != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return null;
			}

			return newMainItem;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Has no try block, so an exception here reaches the caller; createNewMainItemAndInit catches
	 * it. Each failure path returns errorCN without touching any status holder.
	 */
	public static ErrorCode initMainItem(ApItem item, ApProductBldr iApBuilder)
	{

		PcProductDefinition definition = iApBuilder.getProductDefinitionVal();
		if (definition == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
			return ErrorCode.errorCN;
		}
		Relation prevRelation = definition.getRelationToMainComponent();
		if (prevRelation == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(183));
			return ErrorCode.errorCN;
		}

		OmOrderAction orderAction = iApBuilder.getMainOrderActionVal();

		item.setpreviousRelation(prevRelation);
		Relation rootRelation = iApBuilder.getRootRelationVal();
		item.setrootRelation(rootRelation);
		item.setisMainItem(true);
		// A new main item starts as not committed, tied to the current catalog version and to the
		// builder's current date as its last scheduling date.
		item.setIsCommittedIndVal(BooleanValTP._0);

		item.setEffectivePCVerVal(VersionManager.ms_PcVersionId);
		item.setLastSchedulingDateVal(iApBuilder.getCurrentDateVal());

		item.setProductDefinitionIdVal(definition.getCIdVal());
		// The action type is the ChargeEvent whose code equals the order action's order type code.
		// Without an order action, the builder's order action type code is used instead; either
		// way the looked-up value is cast to ChargeEvent.
		if (orderAction != null)
		{
			item.setActionTypeVal((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(orderAction.getOrderTypeNameVal().getCode()));
		}

		else
		{
			item.setActionTypeVal((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(iApBuilder.getOrderActionTypeVal().getCode()));
		}

		item.setProductDefVerVal(definition.getVersionIdVal());
		// The main item is made its own main item, using its own object; sub-items later copy it
		// through getMAIN_ITEM in createNewAssociation.
		if (item.setMainItem((ApObjItem) item.getObjVal()) != ErrorCode.successCN)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
			return ErrorCode.errorCN;
		}
		//bulk support
		if (iApBuilder.isBulk())
		{
			item.setBulkIndicatorVal(true);
			item.setBulkQuantityVal(iApBuilder.getBulkQuantityVal());
		}
		// A failure in Services.fillMainItemAttr returns errorCN without pushing a message here.
		if (Services.fillMainItemAttr(item) != ErrorCode.successCN)
		{
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

	/**
	 * Creates the main item in the usual way and then sets its version state to FI. The status
	 * goes through a fresh holder seeded with oStatus and is copied back before it is checked.
	 */
	public static ApItem createNewFictitiousMainItem(ApProductBldr iApBuilder, ErrorCodeHolder oStatus)
	{
		try
		{
			ApItem newMainItem = null;
			iApBuilder.getRootRelationVal();
			iApBuilder.getProductDefinitionVal();
			ErrorCodeHolder oStatusValueH = new ErrorCodeHolder(oStatus.value);
			newMainItem = createNewMainItemAndInit(iApBuilder, oStatusValueH);
			oStatus.value = oStatusValueH.value;
			if (oStatus.value != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return null;
			}
			newMainItem.setVersionStateVal(APStateTP.FI);
			return newMainItem;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Copies the product rooted at parent under iOrderAction using a ProductCloner from the
	 * factory, optionally with charges and with oOffer passed to the cloner. A failed execute
	 * returns null with its status in oStatus and pushes no message here.
	 */
	public ApItem cloneProduct(OmOrderAction iOrderAction, boolean iCloneCharges, ApOffer oOffer, ErrorCodeHolder oStatus)
	{
		try
		{
			ProductCloner productCloner = (ProductCloner) Factory.CreateAnon(ProductCloner.class);
			productCloner.setCloneCharges(iCloneCharges);
			productCloner.setOOffer(oOffer);
			productCloner.setNewOrderAction(iOrderAction);
			productCloner.setOriginalProduct(parent);
			oStatus.value = productCloner.execute();
			if (oStatus.value != ErrorCode.successCN)
			{
				return null;
			}
			return productCloner.getClonedProduct();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Same clone with no offer.
	 */
	public ApItem cloneProduct(OmOrderAction iOrderAction, boolean iCloneCharges, ErrorCodeHolder oStatus)
	{
		try
		{
			return parent.cloneProduct(iOrderAction, iCloneCharges, null, oStatus);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Creates one item for each mandatory relation of iItemTypes that parent does not already
	 * have. oStatus receives the status, so an empty result with successCN means nothing to
	 * create. Every created item must be ApCommitmentTerms. The first failure returns the shared
	 * empty set, and items created before it stay attached to parent.
	 */
	public ListSet createNewBusinessItems(List iItemTypes, ErrorCodeHolder oStatus)
	{
		try
		{
			ApItem item = null;
			ListSet businessItems = new TypedListSet(ApItem.class);
			//get list of already created items (old items)
			ListSet subAssociations = parent.getAssociations(true, new TypedList(AssociationTypeTP.AssociationType.class), new TypedList(RoleTP.Role.class), iItemTypes, null, null);
			//get list of possible Relations
			ListSet subRelations = new ProtectableListSet(parent.getRelevantBusinessItemRelations(iItemTypes, null, new TypedList(RoleTP.Role.class), new TypedList(ChargeEventTP.ChargeEvent.class), new TypedList(AssociationTypeTP.AssociationType.class), oStatus));

			if (oStatus.value != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return (ListSet) EpiCollections.EMPTY_LISTSET;
			}

			// remove old relations from the new ones
			for (Iterator subAssocIt = subAssociations.iterator(); subAssocIt.hasNext();)
			{
				ApVersion a = (ApVersion) subAssocIt.next();
				subRelations.remove(a.getPCRelation());
			}

			for (Iterator it = subRelations.iterator(); it.hasNext();)
			{
				Relation rel = (Relation) it.next();
				// Relations whose mandatory flag is _0 are dropped, so only mandatory ones create
				// items.
				if (rel.getIsMandatoryVal() == BooleanValTP._0)
				{
					it.remove();
				}
			}

			for (Iterator relIt = subRelations.iterator(); relIt.hasNext();)
			{
				Relation r = (Relation) relIt.next();
				// Every creation shares oStatus, so a failure here is reported through the
				// caller's holder.
				item = parent.basicCreateSubordinates(r, oStatus);
				if ((oStatus.value != ErrorCode.successCN) || (item == null) || (!(item instanceof ApCommitmentTerms)))
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
					return (ListSet) EpiCollections.EMPTY_LISTSET;
				}
				businessItems.add(item);
			}
			return businessItems;

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			oStatus.value = ErrorCode.errorCN;
			return (ListSet) EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Creates one sub-item and its association, then the sub-item's own automatic subtree.
	 * iRelation becomes the child's pre-relation and parent's root relation is passed down, so
	 * recursion through createItemSubTree continues one level per relation until no auto relation
	 * is left.
	 */
	public ApItem basicCreateSubordinates(Relation iRelation, ErrorCodeHolder oStatus)
	{
		try
		{
			ApItem subordinate = null;
			Relation rootRelation = parent.getRootRelationVal();
			subordinate = parent.createSubordinateItemOnly(iRelation, oStatus);
			// A null subordinate makes this call throw, and the catch turns that into errorCN.
			oStatus.value = subordinate.createSubTree(rootRelation, iRelation);
			if (oStatus.value == ErrorCode.successCN)
				return subordinate;
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
			return null;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			oStatus.value = ErrorCode.errorCN;
			return null;
		}
	}

	/**
	 * Copies parent as a single item under iOrderAction using an ApItemCloner from the factory,
	 * with objType given to the cloner; a failed execute returns null and leaves the cloner's
	 * status in oStatus.
	 */
	public ApVersion clone(OmOrderAction iOrderAction, boolean iCloneCharges, String objType, ErrorCodeHolder oStatus)
	{
		try
		{
			ApItemCloner apItemCloner = (ApItemCloner) Factory.CreateAnon(ApItemCloner.class);
			apItemCloner.setCloneCharges(iCloneCharges);
			apItemCloner.setObjType(objType);
			apItemCloner.setOrderAction(iOrderAction);
			apItemCloner.setOriginalItem(parent);
			oStatus.value = apItemCloner.execute();
			if (oStatus.value != ErrorCode.successCN)
			{
				return null;
			}
			return apItemCloner.getClonedItem();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Configures a SubordinatesCloner with iOrigItem as the source and parent as the cloned
	 * parent, limited to iItemTypes, and returns its execute status directly.
	 */
	public ErrorCode cloneSubordinates(ApItem iOrigItem, OmOrderAction iOrderAction, boolean iCloneCharges, List iItemTypes)
	{
		try
		{
			SubordinatesCloner subordinatesCloner = (SubordinatesCloner) Factory.CreateAnon(SubordinatesCloner.class);
			subordinatesCloner.setCloneCharges(iCloneCharges);
			subordinatesCloner.setClonedParentItem(parent);
			subordinatesCloner.setItemTypes(iItemTypes);
			subordinatesCloner.setNewOrderAction(iOrderAction);
			subordinatesCloner.setOriginalParentItem(iOrigItem);

			return subordinatesCloner.execute();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Looks up the catalog item for iComponent in role iRole among parent's sub-components and
	 * creates it as a sub-item. oItem.value is assigned before the check, so after a failure it
	 * may still hold what createNewSubordinate returned.
	 */
	public ErrorCode createNewSubComponent(String iComponent, RoleTP.Role iRole, ApItemHolder oItem)
	{
		try
		{
			PcCatalogItem pcComp = parent.getSubComponentByRole(iComponent, iRole);
			ErrorCode result = null;
			if (pcComp == null)
			{
				IlMessage msg = new IlMessage(174);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}
			ErrorCodeHolder resultH = new ErrorCodeHolder(result);
			oItem.value = parent.createNewSubordinate(pcComp, resultH);
			result = (ErrorCode) resultH.value;
			if ((result != ErrorCode.successCN) || (oItem.value == null))
			{
				IlMessage msg = new IlMessage(381);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * This method is responsible to create the commitment terms business item for the ApItem.
	 */
	public ListSet createNewCommitmentTerms(ErrorCodeHolder oStatus)
	{
		try
		{
			// Starts from the shared empty set, so without a composite item the result is empty
			// and oStatus is left unchanged.
			ListSet subRelations = EpiCollections.EMPTY_LISTSET;
			CompositeCatalogItem compositeItem = parent.getCompositeItem();

			if (compositeItem != null)
			{
				// Gets the CT-type business relations with BooleanValTP._1 as the second filter.
				// Unlike createNewBusinessItems, it neither removes relations already used nor
				// filters on the mandatory flag.
				subRelations = parent.getRelevantBusinessItemRelations(EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CT), BooleanValTP._1, new TypedList(RoleTP.Role.class),
						new TypedList(ChargeEventTP.ChargeEvent.class), new TypedList(AssociationTypeTP.AssociationType.class), oStatus);
			}

			ApItem item = null;
			ListSet commitmentTerms = new TypedListSet(ApCommitmentTerms.class);

			for (Iterator relIt = subRelations.iterator(); relIt.hasNext();)
			{
				Relation r = (Relation) relIt.next();

				item = parent.basicCreateSubordinates(r, oStatus);
				// Any failure discards the list built so far and returns the shared empty set;
				// items already created stay attached to parent.
				if ((oStatus.value != ErrorCode.successCN) || (item == null) || (!(item instanceof ApCommitmentTerms)))
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
					return (ListSet) EpiCollections.EMPTY_LISTSET;
				}

				//add to the commitmentTerms
				ApCommitmentTerms commitmentTerm = (ApCommitmentTerms) item;
				commitmentTerms.add(commitmentTerm);
			}
			return (commitmentTerms);

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			oStatus.value = ErrorCode.errorCN;
			return (ListSet) EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Creates the owner reference with the ApOwnerReference class name given as a fixed string.
	 */
	public ApOwnerReference createNewOwner(MlCustomer iCustomer, ErrorCodeHolder oStatus)
	{
		try
		{
			return parent.createNewDeriveOwner(iCustomer, "mellano.oms.apcore.ApOwnerReference", oStatus);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * An item can have only one owner, so an existing owner gives errorCN. Otherwise it creates a
	 * customer reference of class iClassName and sets it as parent's owner. The customer id, root
	 * customer id and site id are then copied onto parent.
	 */
	public ApOwnerReference createNewDeriveOwner(MlCustomer iCustomer, String iClassName, ErrorCodeHolder oStatus)
	{
		try
		{
			ApOwnerReference owner = parent.getOwner();
			if (owner != null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(185));
				oStatus.value = ErrorCode.errorCN;
				return null;
			}

			owner = (ApOwnerReference) ApCustomerReference.createNewCustomerRef(iClassName, parent, iCustomer, parent.getContextOrderAction(), oStatus);
			if (oStatus.value != ErrorCode.successCN || owner == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
				return null;
			}
			ApObjCustomerRef ownerObj = (ApObjCustomerRef) owner.getObjVal();
			if (ownerObj == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return null;
			}
			parent.setOwner(ownerObj);
			parent.setCustomerIdVal(iCustomer.getCustomerIdVal());

			// Without a root customer id the customer is its own root. For example, a customer
			// whose id is C7 and whose root id is null gets C7 as the root on both the owner and
			// parent.
			String rootCustomerId = iCustomer.getrootCustomerId();
			if (rootCustomerId == null)
				rootCustomerId = iCustomer.getCustomerIdVal();
			owner.setrootCustomerID(rootCustomerId);
			parent.setRootCustomerID(rootCustomerId);

			parent.setSiteIDVal(iCustomer.getSiteIDVal());
			return owner;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Creates a user reference with the ApUserReference class name given as a fixed string.
	 */
	public ApUserReference createNewUser(MlCustomer iCustomer, ErrorCodeHolder oStatus)
	{
		try
		{
			return parent.createNewDeriveUser(iCustomer, "mellano.oms.apcore.ApUserReference", oStatus);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Users, unlike the owner, are not limited to one; each call adds another user object.
	 * Failures return null without pushing a message here.
	 */
	public ApUserReference createNewDeriveUser(MlCustomer iCustomer, String iClassName, ErrorCodeHolder oStatus)
	{
		try
		{
			ApUserReference user = null;
			ApObjCustomerRef userObj = null;
			user = (ApUserReference) ApCustomerReference.createNewCustomerRef(iClassName, parent, iCustomer, parent.getContextOrderAction(), oStatus);
			if (oStatus.value != ErrorCode.successCN || user == null)
				return null;
			userObj = (ApObjCustomerRef) user.getObjVal();
			if (userObj == null)
				return null;
			((ApObjItem) getObjVal()).addUser(userObj);
			return user;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Creates a payer reference with the ApPayerReference class name given as a fixed string.
	 */
	public ApPayerReference createNewPayer(MlCustomer iOwner, String iBan, ErrorCodeHolder oStatus)
	{
		try
		{
			return parent.createNewDerivePayer(iOwner, iBan, "mellano.oms.apcore.ApPayerReference", oStatus);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	//create new payer overloaded function for the new attributes
	public ApPayerReference createNewPayer(MlCustomer iOwner, String iBan, String iDescription, PayingPurposeTP.PayingPurpose purpose, ErrorCodeHolder oStatus)
	{
		try
		{
			// Delegates with a null payment category.
			return createNewPayer(iOwner, iBan, iDescription, purpose, null, oStatus);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	//create new payer overloaded function for the new attributes
	public ApPayerReference createNewPayer(MlCustomer iOwner, String iBan, String iDescription, PayingPurposeTP.PayingPurpose purpose, PayerPaymentCategoryTP.PayerPaymentCategory paymentCategory, ErrorCodeHolder oStatus)
	{
		try
		{
			// Purpose, name and payment category are set after the payer has been created and
			// attached; the name is taken from iDescription.
			ApPayerReference payer = parent.createNewDerivePayer(iOwner, iBan, "mellano.oms.apcore.ApPayerReference", oStatus);
			payer.setpayingPurpose(purpose);
			payer.setname(iDescription);
			payer.setpaymentCategory(paymentCategory);

			return payer;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Creates a customer reference of class iClassName for iOwner and sets its BAN before adding
	 * it to this item's payers. Failures return null without pushing a message.
	 */
	public ApPayerReference createNewDerivePayer(MlCustomer iOwner, String iBan, String iClassName, ErrorCodeHolder oStatus)
	{
		try
		{
			ApObjCustomerRef payerObj = null;
			ApPayerReference payer = (ApPayerReference) ApCustomerReference.createNewCustomerRef(iClassName, parent, iOwner, parent.getContextOrderAction(), oStatus);
			if (oStatus.value != ErrorCode.successCN || payer == null)
				return null;
			payer.setBanVal(iBan);
			payerObj = (ApObjCustomerRef) payer.getObjVal();
			if (payerObj == null)
				return null;
			((ApObjItem) getObjVal()).addPayer(payerObj);
			return payer;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Delegates to the rule-based creation of the optional subtree, passing false as its final
	 * flag.
	 */
	public ErrorCode createOptionalSubTree(List iComponentTypes, List iRelationRoles, List iChargeEventsList, List iAssociationTypes, boolean iOneLevelSubTree, BooleanValTP.BooleanVal iCreateOptionalItems, boolean iForceCreateOptional)
	{
		return parent.createOptionalSubTreeFromRule(iComponentTypes, iRelationRoles, iChargeEventsList, iAssociationTypes, iOneLevelSubTree, iCreateOptionalItems, iForceCreateOptional, false);

	}

	/**
	 * Delegates to the extended rule-based variant, passing false as its final flag.
	 */
	public ErrorCode _createOptionalSubTree(List iComponentTypes, List iRelationRoles, List iChargeEventsList, List iAssociationTypes, boolean iOneLevelSubTree, BooleanValTP.BooleanVal iCreateOptionalItems,
			boolean iForceCreateOptional, boolean iIsProvWithChanges, boolean iIsNewParent)
	{
		return parent._createOptionalSubTreeFromRule(iComponentTypes, iRelationRoles, iChargeEventsList, iAssociationTypes, iOneLevelSubTree, iCreateOptionalItems, iForceCreateOptional,
				iIsProvWithChanges, iIsNewParent, false);

	}

	/**
	 * Adds a sub-item's object to this item's sub-items; a sub-item without an object gives
	 * errorCN.
	 */
	protected ErrorCode addSubItem(ApItem iSubordinate)
	{
		try
		{
			ApObjItemBO subItemObj = (ApObjItemBO) iSubordinate.getObjVal();
			if (subItemObj == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(256));
				return ErrorCode.errorCN;
			}
			// The order action is passed to the hook only when parent's version state is OR;
			// otherwise the hook gets null.
			OmOrderAction oa = (parent.getVersionStateVal() == APStateTP.OR) ? parent.getOrderActionVal() : null;

			// When this is the main item and its sub-item list is not yet determined,
			// obtainConfiguration runs before the add, provided the hook reports that it is
			// required.
			if (isMain() && (!(getObjVal().isDetermined(ApObjItemBO._SUB_ITEMs))) && (OmHooks.isObtainConfiguration_Required(oa)))
			{
				parent.obtainConfiguration();
			}

			((ApObjItemBO) getObjVal()).addSubItem(subItemObj);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * Creates or finds the child item for a relation and links it to parent, without building its
	 * subtree. A constant relation returns createConstantSubordinate's result at once, with no
	 * association made here. A shared relation first tries to reuse a shared component and creates
	 * a new item only if none is found.
	 */
	public ApItem createSubordinateItemOnly(Relation iRelation, ErrorCodeHolder oStatus)
	{
		try
		{
			ApItem subordinate = null;
			AssociationTypeTP.AssociationType assocType = iRelation.getAssociationTypeVal();
			//For supporting constant components
			if (iRelation.getIsConstantVal())
			{
				subordinate = parent.createConstantSubordinate(iRelation, oStatus);
				return subordinate;
			}
			if (assocType == AssociationTypeTP.SH)
			{
				subordinate = parent.retrieveSharedComponent(iRelation);
			}
			// For any association type other than CN and SH, subordinate stays null.
			// createNewAssociation then sets errorCN, and this method pushes its message and
			// returns null.
			if (assocType == AssociationTypeTP.CN || (assocType == AssociationTypeTP.SH && subordinate == null))
			{
				subordinate = createItem(iRelation.getCHILDVal(), parent.getContextOrderAction(), oStatus);
				if (oStatus.value != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(193));
					return null;
				}
			}

			// The returned association is ignored; as in createNewAssociation, a successful CN
			// link returns null, so only oStatus is checked.
			parent.createNewAssociation(iRelation, subordinate, oStatus);

			if (oStatus.value != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(188));
				return null;
			}
			String primaryIdent = subordinate.getprimaryIdentifierVal();
			if (primaryIdent != null)
				subordinate.setprimaryIdentifierVal(primaryIdent);
			return subordinate;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * This method is responsible to create the dynamic object name from the item and attribute identifiers.
	 */
	public static String createDynamicObjName(String iApid, String iApVersionId, String iAtrName, String iAtrContext)
	{
		try
		{
			// Joins the four parts with underscores; for example, A1, 3, speed and ctx give
			// A1_3_speed_ctx. String concatenation turns a null part into the text null.
			return iApid + "_" + iApVersionId + "_" + iAtrName + "_" + iAtrContext;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Works like createSubordinateItemOnly, then builds the new child's optional subtree from the
	 * rule and sets component event D on a non-constant child. A constant relation returns early,
	 * before both steps. Each call goes through a fresh holder whose value is copied back into
	 * oStatus.
	 */
	public ApItem createDefaultOptionalSubordinate(Relation iRelation, List iComponentTypes, List iRelationRoles, List iChargeEventsList, List iAssociationTypes, boolean iOneLevelSubTree,
			BooleanValTP.BooleanVal iCreateOptionalItems, ErrorCodeHolder oStatus)
	{
		try
		{
			ApItem subordinate = null;
			parent.getRootRelationVal();
			AssociationTypeTP.AssociationType assocType = iRelation.getAssociationTypeVal();

			//For supporting constant components
			if (iRelation.getIsConstantVal())
			{
				ErrorCodeHolder oStatusValueH = new ErrorCodeHolder(oStatus.value);
				subordinate = parent.createConstantSubordinate(iRelation, oStatusValueH);
				oStatus.value = (ErrorCode) oStatusValueH.value;
				return subordinate;
			}
			if (assocType == AssociationTypeTP.SH)
			{
				subordinate = parent.retrieveSharedComponent(iRelation);
			}
			if (assocType == AssociationTypeTP.CN || (assocType == AssociationTypeTP.SH && subordinate == null))
			{
				ErrorCodeHolder oStatusValueH = new ErrorCodeHolder(oStatus.value);
				subordinate = createItem(iRelation.getCHILDVal(), parent.getContextOrderAction(), oStatusValueH);
				oStatus.value = (ErrorCode) oStatusValueH.value;
				if (oStatus.value != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(193));
					return null;
				}
			}
			ErrorCodeHolder oStatusValueH = new ErrorCodeHolder(oStatus.value);
			parent.createNewAssociation(iRelation, subordinate, oStatusValueH);
			oStatus.value = (ErrorCode) oStatusValueH.value;
			if (oStatus.value != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(188));
				return null;
			}
			String primaryIdent = subordinate.getprimaryIdentifierVal();
			if (primaryIdent != null)
				subordinate.setprimaryIdentifierVal(primaryIdent);

			// The optional subtree is built with force-create off and true as the final flag,
			// using the caller's type, role, charge event and association filters.
			oStatus.value = subordinate.createOptionalSubTreeFromRule(iComponentTypes, iRelationRoles, iChargeEventsList, iAssociationTypes, iOneLevelSubTree, iCreateOptionalItems, false, true);
			if (oStatus.value != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return null;
			}
			// Set the action type
			if (!subordinate.isConstant())
				subordinate.handleActionTypeSetting(ComponentEventTP.D);

			return subordinate;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
}
