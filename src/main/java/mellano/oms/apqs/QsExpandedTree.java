/*
 * Builds QsExpandedTree entities, flat records that copy the attributes of an ApItem sub-item
 * together with the id of its dominant item. formatExpandedTree does the work: it turns a set of
 * sub-items into new entities, one per kept item, and appends them to a caller-supplied holder.
 * getApExpandedTreeById looks an item up by id at the current date and passes it through that same
 * routine. The two sub-tree getters simply hand off to the inherited expand(). Apart from find and
 * create, each non-abstract public method catches exceptions, pushes message 3009 onto the session
 * message stack and returns null, an empty set or errorCN.
 */
package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcPricePlan;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/* $bo smart group attachments begin */
public abstract class QsExpandedTree
	extends QsCollapsedTree
	implements BusinessObject, NonTransactional
 {
	/* $entity NonTransactional flag starts */
	public static final String atch$QsExpandedTree$NoTransaction = "yes";
	/* $entity NonTransactional flag ends */
	/* $entity PrimaryKey starts */
	public static final String atch$QsExpandedTree$PrimaryKey = "ObjName";
	/* $entity PrimaryKey ends */

	//BEGIN_JAVA.GENERIO
	/** Generated Find method, using Primary Key */
	public static IlEntity find(String pk) {
		// Looks the entity up through the shared data manager by its primary key, the ObjName
		// attribute declared above.
		return  (IlEntity) DataManagerFactory.get().findByPrimaryKey(QsExpandedTree.class, pk);
	}

	/** Generated Create method, using Primary Key */
	public static IlEntity create(String pk) throws DataManagerException {
		return  (IlEntity)DataManagerFactory.get().create(QsExpandedTree.class, pk);
	}

	//END_JAVA.GENERIO
	public abstract String getapIdSubordinate();

	public abstract void setapIdSubordinate(String newValue);

	public abstract CatalogItemTypeTP.CatalogItemType getsubItemType();

	public abstract void setsubItemType(
		CatalogItemTypeTP.CatalogItemType newValue);

	public mellano.epi.util.ListSet getApExpandedSubTree(
		mellano.oms.apcore.ApItem iItem) {
		try {
			// The iItem argument is not consulted, so this method and getOpExpandedSubTree return
			// the same result, taken entirely from the inherited expand().
			return expand();

		} catch (Exception e) {
			// A failure, including one thrown inside expand(), is reported as message 3009 rather
			// than thrown, and the caller receives the shared empty set below.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	public static final String atch$getApExpandedSubTree$Signature =
		"mellano.oms.apqs.QsExpandedTree[] getApExpandedSubTree( mellano.oms.apcore.ApItem)";

	public mellano.epi.util.ListSet getOpExpandedSubTree(
		mellano.oms.apcore.ApItem iItem) {
		try {
			return expand();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	public static final String atch$getOpExpandedSubTree$Signature =
		"mellano.oms.apqs.QsExpandedTree[] getOpExpandedSubTree( mellano.oms.apcore.ApItem)";

	/**
	 *  @param iApSubItems        - in
	 *  @param io_oExpandedTree   - io
	 *  @param iApItem            - in
	 */
	public static void formatExpandedTree(
		mellano.epi.util.ListSet iApSubItems,
		mellano.epi.util.params.ListSetHolder io_oExpandedTree,
		mellano.oms.apcore.ApItem iApItem) {
		try {
			// The holder's value is rewrapped before any check, so even an early return below
			// leaves the holder holding a new ProtectableListSet built from its previous value.
			io_oExpandedTree.value =
				new ProtectableListSet(io_oExpandedTree.value);
			QsExpandedTree expndTree = null;
			// purpose is never assigned in this method, so the caption below is always requested
			// with a null purpose.
			PurposeTP.Purpose purpose = null;
			OmOrderAction orderAction = null;

			//Validate i_apSubItems
			if (iApSubItems.isEmpty()) {
				//err message
				IlMessage msg = new IlMessage(398, " i_apSubItems ");
				// An empty sub-item set is reported as error 398 naming the parameter and ends the
				// call with nothing added; a null set throws on isEmpty instead and lands in the
				// 3009 handler.
				IlSession.getSession().getMessageStack().push(msg);
				return;
			}

			//Validate i_apItem
			if (iApItem == null) {
				//err message
				IlMessage msg = new IlMessage(398, " i_apItem ");
				IlSession.getSession().getMessageStack().push(msg);
				return;
			}

			//Copy attributes of each sub-item of i_apItem
			Iterator _itr_item = iApSubItems.iterator();
			ApItem item = null;
			PcCatalogItem pcItem = null;
			while (_itr_item.hasNext()) {
				item = (ApItem) _itr_item.next();
				pcItem = item.getCatalogItem();

				//skip price plans that are not visible
				if (pcItem.getItemTypeVal() == CatalogItemTypeTP.PP) {
					// A price plan whose visibility flag is false gets no entry, while items of
					// every other type are copied; the cast assumes each catalog item of type PP
					// is a PcPricePlan.
					PcPricePlan pchItem = (PcPricePlan) pcItem;
					if (!pchItem.getisVisible())
						continue;
				}

				IlEntityHolder expndTreeH = new IlEntityHolder(expndTree);
				Factory.createEntity(QsExpandedTree.class, expndTreeH);
				expndTree = (QsExpandedTree) expndTreeH.value;
				if (expndTree == null) {
					IlMessage msg =
						new IlMessage(
							164,
							Collections.EMPTY_LIST);
					// A failed creation stops the whole loop: entries appended for earlier items
					// stay in the holder and later items are not processed.
					IlSession.getSession().getMessageStack().push(msg);
					return;
				}

				expndTree.setITEM(item);
				expndTree.setisConstant(item.isConstant());
				expndTree.setapId(item.getAPId());
				expndTree.setversionId(item.getVersionIdVal());
				// The subordinate id repeats this sub-item's own AP id, the same value as apId
				// above, while the dominant id comes from the parent iApItem.
				expndTree.setapIdSubordinate(item.getAPId());
				expndTree.setapIdDominant(iApItem.getAPId());
				expndTree.setdomItem(iApItem);
				expndTree.setsubItemType(item.getItemType());
				expndTree.setserviceId(item.getServiceIdVal());
				expndTree.setserviceType(item.getServiceTypeVal());
				expndTree.setproductStatus(item.getItemStatusVal());

				// Exactly one dating route is taken: an item with an assigned context records its
				// context date; otherwise the order unit id of the parent's order action is
				// recorded, and nothing is set when that order action is null.
				if (item.isContextAssigned())
					expndTree.setversionDate(item.getContextDate());
				else {
					orderAction = iApItem.getOrderAction();
					if (orderAction != null)
						expndTree.setorderActionId(
							orderAction.getOrderUnitIdVal());
				}

				expndTree.setversionState(item.getVersionStateVal());
				expndTree.setentityType(Uti.GetClassNameFromMem(item));
				expndTree.setitemCaption(
					Utils.strCast(
						pcItem.getNameByPurpose(purpose).getNameTextVal()));
				io_oExpandedTree.value.add(expndTree);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Reads the ITEM attribute that formatExpandedTree sets, returning null after pushing message
	 * 3009 if the read throws.
	 */
	@Override
	public mellano.oms.apcore.ApItem getITEMVal() {
		try {
			return getITEM();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Resolves an item id to one expanded record dated today: it finds the item assigned at the
	 * current date, then runs formatExpandedTree with that item as both the only sub-item and the
	 * dominant item, so apIdSubordinate and apIdDominant end up equal.
	 */
	public static QsExpandedTree getApExpandedTreeById(String iItemId) {
		try {
			Date currentDate = null;
			IlSession session = IlSession.getSession();
			session.getMESSAGE_STACKVal();
			ListSet expandedSet = new TypedListSet(QsExpandedTree.class);
			ApItem item = null;
			ErrorCode st = null;

			//check if mandatory parameters exists
			if (iItemId == null) {
				//err message
				IlSession
					.getSession()
					.getMESSAGE_STACKVal()
					.push(
					398,
					EpiCollections.singletonTypedList(
						String.class,
						"i_itemId"),
					null,
					null,
					null,
					null,
					0);
				return null;
			}
			DateHolder currentDateH = new DateHolder(currentDate);
			DateTime.getCurrentDate(currentDateH);
			currentDate = currentDateH.value;

			ErrorCodeHolder stH = new ErrorCodeHolder(st);
			item = ApController.getAssignedItem(iItemId, currentDate, stH);
			st = stH.value;
			// Any status other than successCN is reported as message 388 carrying the item id, and
			// the method returns null.
			if (st != ErrorCode.successCN) {
				//err message
				IlSession
					.getSession()
					.getMESSAGE_STACKVal()
					.push(
					388,
					EpiCollections.singletonTypedList(
						String.class,
						Utils.strCast(iItemId)),
					null,
					null,
					null,
					null,
					0);
				return null;
			}

			//expand item to QsExpandedTree object
			ListSetHolder expandedSetH = new ListSetHolder(expandedSet);
			QsExpandedTree
				.formatExpandedTree(
					EpiCollections.singletonTypedListSet(
						((Object) item).getClass(),
						item),
					expandedSetH,
					item);
			expandedSet = new ProtectableListSet(expandedSetH.value);

			// Relies on formatExpandedTree having appended at least one entity; an item that is a
			// hidden price plan, or a failed creation, leaves the set with no index-0 element.
			return (QsExpandedTree) expandedSet.get(0);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public String getApIdSubordinateVal() {
		try {
			return getapIdSubordinate();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;

	}

	/**
	 * Returns successCN after storing the value, or errorCN once message 3009 has been pushed, so
	 * callers can test the outcome without reading the message stack.
	 */
	public ErrorCode setApIdSubordinateVal(String newval) {
		try {
			setapIdSubordinate(newval);
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;

	}

	public CatalogItemTypeTP.CatalogItemType getSubItemTypeVal() {
		try {
			return getsubItemType();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;

	}

	/**
	 * Same pattern as the apIdSubordinate setter: successCN on success, or errorCN with message
	 * 3009 pushed.
	 */
	public ErrorCode setSubItemTypeVal(CatalogItemTypeTP.CatalogItemType newval) {
		try {
			setsubItemType(newval);
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;

	}
}
/* $bo smart group attachments end */
