package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.DispBillableItem;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApParamStruct;
import mellano.oms.apcore.ApParamStructHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.Address;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The APQS object which is formatted and returned as a result of AP relation
 * queries (associations, dependencies and configurations).
 */
public abstract class Association extends QsEntity implements Persistent,
		NonTransactional, OnCreate {
	public static final String atch$Association$NoTransaction = "yes";
	public static final String atch$Association$PrimaryKey = "ObjName";
	public static final String configurationCN = "C";
	public static final String dependencyCN = "D";
	public static final String associationCN = "A";

	/*
	 * Load an existing instance of Association .
	 * 
	 * @param objName ID denoting Association to load.
	 * 
	 * @return Association reference to the instance loaded.
	 */
	public static IlEntity find(String objName) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				Association.class, objName);
	}

	public static IlEntity create(String objName) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(Association.class,
				objName);
	}

	/**
	 * After the base initialisation, every attribute is cleared so a new row starts fully null.
	 * Formatting fills only the fields that apply to its relation kind.
	 */
	public void onCreate() {
		super.onCreate();
		this.setapId(null);
		this.setrole(null);
		this.setisMandatory(null);

		this.setthisItemServiceId(null);
		this.setthisServiceType(null);
		this.setthisItemCaption(null);

		this.setotherItemServiceId(null);
		this.setotherItemCaption(null);

		this.setotherProductServiceId(null);
		this.setotherProductCaption(null);

		this.setsubItemType(null);
		this.setitemStatus(null);
		this.setrefType(null);
		this.setinstAddressDetails(null);
		this.setsecretIndicator(null);
		this.setitemState(null);

		/* Additional AP Fields */
		this.setorderActionRefNum(null);
		this.setorderActionId(null);
		this.setorderId(null);
	}

	/**
	 * Identifier of the related item
	 */
	abstract public String getapId();

	/**
	 * Identifier of the related item
	 */
	abstract public void setapId(String apId);

	/**
	 * Role of the item in the relation
	 * <p>
	 *
	 * The valid values are defined by {@link RoleTP}
	 */
	abstract public RoleTP.Role getrole();

	/**
	 * Role of the item in the relation
	 * <p>
	 *
	 * The valid values are defined by {@link RoleTP}
	 */
	abstract public void setrole(RoleTP.Role role);

	/**
	 * Verify if the item is Mandatory or Optional in an Association relation
	 * <p>
	 *
	 * The valid values are defined by {@link BooleanValTP}
	 */
	abstract public BooleanValTP.BooleanVal getisMandatory();

	/**
	 * Verify if the item is Mandatory or Optional in an Association relation
	 * <p>
	 *
	 * The valid values are defined by {@link BooleanValTP}
	 */
	abstract public void setisMandatory(BooleanValTP.BooleanVal isMandatory);

	/**
	 * Service id of the item on this side of the relation
	 */
	abstract public String getthisItemServiceId();

	/**
	 * Service id of the item on this side of the relation
	 */
	abstract public void setthisItemServiceId(String thisItemServiceId);

	/**
	 * Tells the type of the DynService to which the current service belongs
	 * <p>
	 *
	 * The valid values are defined by {@link DynServiceTypeTP}
	 */
	abstract public DynServiceTypeTP.DynServiceType getthisServiceType();

	/**
	 * Tells the type of the DynService to which the current service belongs
	 * <p>
	 *
	 * The valid values are defined by {@link DynServiceTypeTP}
	 */
	abstract public void setthisServiceType(
			DynServiceTypeTP.DynServiceType thisServiceType);

	/**
	 * Caption of the item on this side of the relation
	 */
	abstract public String getthisItemCaption();

	/**
	 * Caption of the item on this side of the relation
	 */
	abstract public void setthisItemCaption(String thisItemCaption);

	/**
	 * Unique identifier of the related item
	 */
	abstract public String getotherItemServiceId();

	/**
	 * Unique identifier of the related item
	 */
	abstract public void setotherItemServiceId(String otherItemServiceId);

	/**
	 * It gives the caption of the related item with which the relation exists
	 */
	abstract public String getotherItemCaption();

	/**
	 * It gives the caption of the related item with which the relation exists
	 */
	abstract public void setotherItemCaption(String otherItemCaption);

	/**
	 * Unique identifier of the main Product associated with the related Item
	 */
	abstract public String getotherProductServiceId();

	/**
	 * Unique identifier of the main Product associated with the related Item
	 */
	abstract public void setotherProductServiceId(
			String otherProductServiceId);

	/**
	 * It gives the GUI name of the main Product with which the related Item is
	 * associated
	 */
	abstract public String getotherProductCaption();

	/**
	 * It gives the GUI name of the main Product with which the related Item is
	 * associated
	 */
	abstract public void setotherProductCaption(String otherProductCaption);

	/**
	 * Type of the sub item
	 */
	abstract public String getsubItemType();

	/**
	 * Type of the sub item
	 */
	abstract public void setsubItemType(String subItemType);

	/**
	 * Current status of the other item
	 * <p>
	 *
	 * The valid values are defined by {@link APStatusTP}
	 */
	abstract public APStatusTP.APStatus getitemStatus();

	/**
	 * Current status of the other item
	 * <p>
	 *
	 * The valid values are defined by {@link APStatusTP}
	 */
	abstract public void setitemStatus(APStatusTP.APStatus itemStatus);

	/**
	 * Kind of relation this entry belongs to
	 * <p>
	 *
	 * The valid values are defined by {@link APTabNameTP}
	 */
	abstract protected APTabNameTP.APTabName getrefType();

	/**
	 * Kind of relation this entry belongs to
	 * <p>
	 *
	 * The valid values are defined by {@link APTabNameTP}
	 */
	abstract protected void setrefType(APTabNameTP.APTabName refType);

	/**
	 * Formatted installation address of the related item's main product
	 */
	abstract public String getinstAddressDetails();

	/**
	 * Formatted installation address of the related item's main product
	 */
	abstract public void setinstAddressDetails(
			String instAddressDetails);

	/**
	 * Indicates if the item is secret or not
	 */
	abstract public String getsecretIndicator();

	/**
	 * Indicates if the item is secret or not
	 */
	abstract public void setsecretIndicator(String secretIndicator);

	/**
	 * Version state from attached AP
	 * <p>
	 *
	 * The valid values are defined by {@link APStateTP}
	 */
	abstract public APStateTP.APState getitemState();

	/**
	 * Version state from attached AP
	 * <p>
	 *
	 * The valid values are defined by {@link APStateTP}
	 */
	abstract public void setitemState(APStateTP.APState itemState);

	/* Additional AP Fields */

	/**
	 * The Reference Number of the OrderAction instance. Set if the version is
	 * in state OR and the OrderAction that has created this version exists.
	 * Else, null
	 */
	abstract public String getorderActionRefNum();

	/**
	 * The Reference Number of the OrderAction instance. Set if the version is
	 * in state OR and the OrderAction that has created this version exists.
	 * Else, null
	 */
	abstract public void setorderActionRefNum(String orderActionRefNum);

	/**
	 * Order unit id of the OrderAction that has created this version, if the
	 * version is in state OR. Else, null
	 */
	abstract public String getorderActionId();

	/**
	 * Order unit id of the OrderAction that has created this version, if the
	 * version is in state OR. Else, null
	 */
	abstract public void setorderActionId(
			String orderActionId);

	/**
	 * Order unit id of the Order of the OrderAction that has created this
	 * version, if the version is in state OR. Else, null
	 */
	abstract public String getorderId();

	/**
	 * Order unit id of the Order of the OrderAction that has created this
	 * version, if the version is in state OR. Else, null
	 */
	abstract public void setorderId(String orderId);

	/**
	 * Shared switch read by getSuitableAssociations. false means related items are taken from the
	 * whole context rather than only from explicit associations.
	 */
	static boolean isOnlyAssignedProducts = false;

	/* API Methods */

	public ErrorCode setSecretIndicatorVal(String newval) {
		// Returns errorCN instead of throwing. The cause is pushed as message 3009.
		try {
			this.setsecretIndicator(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true); // IL ERROR -
															// Exception
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	/**
	 * Returns the formatted installation address details
	 */
	public String getInstAddressDetailsVal() {
		// Returns null on failure, which looks the same as an unset address. Check the message
		// stack to tell them apart.
		try {
			return this.getinstAddressDetails();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true); // IL ERROR -
															// Exception
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/* Formatting the Address */

	/**
	 * 
	 * Looks up the address by its id and stores its formatted form
	 */
	public void setInstAddressDetailsVal(String iAddrId) {
		try {
			Address addrObj = Address.getAddressById(iAddrId);
			String strAdr = null;
			if (addrObj != null) {

				StringHolder strAdrH = new StringHolder(strAdr);
				addrObj.formatAddress(strAdrH);
				strAdr = (String) strAdrH.value;
				this.setinstAddressDetails(strAdr);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true); // IL ERROR -
															// Exception
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public APTabNameTP.APTabName getRefTypeVal() {
		try {
			return this.getrefType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true); // IL ERROR -
															// Exception
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;

	}

	/**
	 * Public wrapper around the protected setter. Failures return errorCN with message 3009
	 * pushed.
	 */
	public ErrorCode setRefTypeVal(APTabNameTP.APTabName newval) {
		try {
			this.setrefType(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true); // IL ERROR -
															// Exception
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	/**
	 * Recursively collects the relations of the item's non-constant
	 * components, adding each association and its component to the output
	 * lists. Uses the AC status.
	 */
	public static void getComponentsRelations(ApItem iItem,
			boolean asDominant, ListHolder oItems, ListHolder oAssoc) {
		// Uses AC as the association status.
		getComponentsRelations(iItem, asDominant, oItems, oAssoc,
				APStatusTP.AC);
	}

	/**
	 * Depth-first walk: each non-constant component's own subtree is collected before that
	 * component's direct relations. Each association is paired with the component, not with the
	 * far end. formatAPQS_Associations relies on that pairing at 898.
	 */
	public static void getComponentsRelations(ApItem iItem,
			boolean asDominant, ListHolder oItems, ListHolder oAssoc,
			APStatusTP.APStatus status) {
		// Like every method here, failures are reported only as message 3009 on the session
		// message stack. The output holders may then contain partial results.
		try {
			oItems.value = new ProtectableList(oItems.value);
			oAssoc.value = new ProtectableList(oAssoc.value);
			ApItem relItem = null;
			ListSet subAssociations = new TypedListSet(ApAssociation.class);
			ListSet allAssociations = (ListSet) EpiCollections.EMPTY_LISTSET;
			ListSetHolder allAssociationsH = new ListSetHolder(allAssociations);
			// Components are fetched with the parent's own item status, while their associations
			// are filtered by the status argument.
			ListSet kids = iItem.getComponents(iItem.getItemStatusVal());
			allAssociations = new ProtectableListSet(allAssociationsH.value);
			Iterator kidsIterator = kids.iterator();
			while (kidsIterator.hasNext()) {
				relItem = (ApItem) kidsIterator.next();
				if ((relItem != null) && !relItem.isConstant()) {

					// The callee replaces holder.value, so the lists are read back from the
					// holders after the recursive call and before more rows are appended.
					ListHolder oItemsH = new ListHolder(oItems.value);
					ListHolder oAssocH = new ListHolder(oAssoc.value);
					getComponentsRelations(relItem, asDominant, oItemsH,
							oAssocH, status);
					oItems.value = new ProtectableList(oItemsH.value);
					oAssoc.value = new ProtectableList(oAssocH.value);

					allAssociationsH = new ListSetHolder(allAssociations);
					subAssociations = new ProtectableListSet(
							getSuitableAssociations(relItem,
									asDominant, AssociationTypeTP.RE, null,
									status, allAssociationsH));
					allAssociations = new ProtectableListSet(
							allAssociationsH.value);
					Iterator subIterator = subAssociations.iterator();
					// Adding relItem and association to output arrays
					while (subIterator.hasNext()) {
						ApVersion s = (ApVersion) subIterator.next();
						oAssoc.value.add(s);
						oItems.value.add(relItem);
					}
				}
			}
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true); // IL ERROR -
															// Exception
			IlSession.getSession().getMessageStack().push(msg);
		}
		return;
	}

	/*-----------------------GET APQS DEPENDENCY ---------------------------------------------*/

	public static ListSet getAPQS_Dependencies(ApItem iItem) {
		try {

			ListSet allAssociations = new TypedListSet(ApAssociation.class);
			ListSet subAssociations = new TypedListSet(ApVersion.class);
			List associations = new TypedList(ApVersion.class);
			List items = new TypedList(ApItem.class);
			ApItem relItem = null;
			ListSet outAPQSAssoc = new TypedListSet(Association.class);

			// A null item pushes message 398 naming "i_item" and returns an empty set. No
			// exception is raised.
			if (iItem == null) {
				IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(
								398,
								EpiCollections
										.singletonTypedList(String.class,
												"i_item"), null, null, null,
								null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}

			ListSetHolder subAssociationsH = new ListSetHolder(subAssociations);
			// Dependencies are read with asDominant false, so the related item for each direct
			// association is its dominant end.
			allAssociations = new ProtectableListSet(getSuitableAssociations(
					iItem, false, AssociationTypeTP.RE, null,
					APStatusTP.AC, subAssociationsH));
			subAssociations = new ProtectableListSet(subAssociationsH.value);
			Iterator allIterator = allAssociations.iterator();

			while (allIterator.hasNext()) {
				ApVersion a = (ApVersion) allIterator.next();
				relItem = a.getDominantItem();
				if (relItem != null) {
					associations.add(a);
					items.add(relItem);
				}
			}

			ListHolder itemsH = new ListHolder(items);
			ListHolder associationsH = new ListHolder(associations);
			// Component relations are appended after the direct ones, which keeps items and
			// associations index-aligned.
			getComponentsRelations(iItem, false, itemsH, associationsH);
			items = new ProtectableList(itemsH.value);
			associations = new ProtectableList(associationsH.value);

			if (!items.isEmpty()) {
				outAPQSAssoc = new ProtectableListSet(formatAPQS_Associations(
						items, associations, "D", null));

				// Additional attributes are filled only when at least one row was formatted. The
				// returned set is then the hook's result.
				if (!outAPQSAssoc.isEmpty()) {
					return OmHooks.populateAdditionalAttributes(new UniqueList(
							items), "D", outAPQSAssoc, associations);
				}
			}
			return EpiCollections.EMPTY_LISTSET;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true); // IL ERROR -
															// Exception
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	/*-----------------------GET APQS ASSOCIATION ---------------------------------------------*/
	public static ListSet getAPQS_Associations(ApItem iItem) {
		try {

			ListSet allAssociations = new TypedListSet(ApAssociation.class);
			ListSet subAssociations = new TypedListSet(ApVersion.class);
			List associations = new TypedList(ApVersion.class);
			List items = new TypedList(ApItem.class);
			ApItem relItem = null;
			ListSet outAPQSAssoc = new TypedListSet(Association.class);

			// parameters validation
			if (iItem == null) {
				// A null item pushes message 398 naming "i_item" and returns an empty set.
				IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(
								398,
								EpiCollections
										.singletonTypedList(String.class,
												"i_item"), null, null, null,
								null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			ListSetHolder subAssociationsH = new ListSetHolder(subAssociations);
			// Associations are read with asDominant true, so each related item is the subordinate
			// end. Only the AC status is considered.
			allAssociations = new ProtectableListSet(getSuitableAssociations(
					iItem, true, AssociationTypeTP.RE, null,
					APStatusTP.AC, subAssociationsH));
			subAssociations = new ProtectableListSet(subAssociationsH.value);
			Iterator allIterator = allAssociations.iterator();
			while (allIterator.hasNext()) {
				ApVersion a = (ApVersion) allIterator.next();
				relItem = a.getSubordinateItem();
				if (relItem != null) {
					associations.add(a);
					items.add(relItem);
				}
			}
			ListHolder itemsH = new ListHolder(items);
			ListHolder associationsH = new ListHolder(associations);
			getComponentsRelations(iItem, true, itemsH, associationsH);
			items = new ProtectableList(itemsH.value);
			associations = new ProtectableList(associationsH.value);
			if (!items.isEmpty()) {
				outAPQSAssoc = new ProtectableListSet(formatAPQS_Associations(
						items, associations, "A", null));
				if (!outAPQSAssoc.isEmpty()) {

					ListSet itemsListSet = new TypedListSet(ApItem.class);
					itemsListSet.addAll(items);
					return OmHooks.populateAdditionalAttributes(
							itemsListSet, "A", outAPQSAssoc, associations);
				}
			}
			return EpiCollections.EMPTY_LISTSET;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true); // IL ERROR -
															// Exception
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	/*-----------------------GET APQS CONFIGURATION ----------------------------------------*/
	public static ListSet getAPQS_Configurations(ApItem iItem) {
		try {

			ListSet allAssociations = new TypedListSet(ApVersion.class);
			List associations = new TypedList(ApVersion.class);
			List items = new TypedList(ApItem.class);
			ApItem relItem = null;
			ListSet dummy1 = new TypedListSet(ApItem.class);
			ListSet dummy2 = new TypedListSet(DispBillableItem.class);
			APStatusTP.APStatus itemStatus = null;

			ListSet outAPQSAssoc = new TypedListSet(Association.class);

			if (iItem == null) {
				IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(
								398,
								EpiCollections
										.singletonTypedList(String.class,
												"i_item"), null, null, null,
								null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}

			// Item status is used as a filter only for versions in state AS. For other states null
			// is passed, so no status filter is applied.
			if (iItem.getVersionStateVal() == APStateTP.AS) {
				itemStatus = iItem.getItemStatusVal();
			} else {
				itemStatus = null;
			}

			// Only configuration-type relations (CN) to CO catalog items are fetched, from the
			// dominant side, with no role filter.
			allAssociations = new ProtectableListSet(iItem.getAssociations(
					true, EpiCollections
							.singletonTypedList(
									AssociationTypeTP.AssociationType.class,
									AssociationTypeTP.CN),
					new TypedList(RoleTP.Role.class),
					EpiCollections
							.singletonTypedList(
									CatalogItemTypeTP.CatalogItemType.class,
									CatalogItemTypeTP.CO), null, itemStatus));

			ListSetHolder dummy1H = new ListSetHolder(dummy1);
			ListSetHolder allAssociationsH = new ListSetHolder(allAssociations);
			ListSetHolder dummy2H = new ListSetHolder(dummy2);
			// The component status check runs only when the item is not both AS and AC and has
			// configuration associations. A non-success result gives an empty answer. The dummy
			// outputs are read back but not used.
			if ((iItem.getVersionStateVal() != APStateTP.AS || iItem
					.getItemStatusVal() != APStatusTP.AC)
					&& !allAssociations.isEmpty()
					&& (Tree.checkValidComponentsStatus(iItem, allAssociationsH,
							dummy1H, dummy2H) != ErrorCode.successCN)) {
				dummy1 = new ProtectableListSet(dummy1H.value);
				allAssociations = new ProtectableListSet(allAssociationsH.value);
				dummy2 = new ProtectableListSet(dummy2H.value);
				return EpiCollections.EMPTY_LISTSET;
			}
			dummy1 = new ProtectableListSet(dummy1H.value);
			allAssociations = new ProtectableListSet(allAssociationsH.value);
			dummy2 = new ProtectableListSet(dummy2H.value);
			Iterator allIterator = allAssociations.iterator();
			while (allIterator.hasNext()) {
				ApVersion a = (ApVersion) allIterator.next();
				// In a configuration the related item is always the subordinate end.
				relItem = a.getSubordinateItem();
				if (relItem != null) {
					associations.add(a);
					items.add(relItem);
				}
			}
			if (!items.isEmpty()) {
				outAPQSAssoc = new ProtectableListSet(formatAPQS_Associations(
						items, associations, "C", iItem));
				if (!outAPQSAssoc.isEmpty()) {
					ListSet itemsSet = new TypedListSet(ApItem.class);
					itemsSet.addAll(items);
					return OmHooks.populateAdditionalAttributes(itemsSet, "C",
							outAPQSAssoc, associations);
				}
			}
			return EpiCollections.EMPTY_LISTSET;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true); // IL ERROR -
															// Exception
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	/*
	 * Populate the APQS association structure with appropriate attributes based
	 * on relationsips
	 */
	public static ListSet formatAPQS_Associations(List iItems,
			List iVerAssociations, String iAsstype, ApItem iDominant) {
		try {

			ListSet associations = new TypedListSet(Association.class);
			Association apqsAssociation = null;
			int count = iItems.size();
			ApItem otherItem = null;
			Relation relationToConstant = null;
			ApItem child = null;
			BooleanValTP.BooleanVal isConstantMandatory = null;

			ApVersion ver = null;
			boolean optional = false;
			HashMap hmap = new HashMap(8, 1.0F);

			for (int index = 0; index < count; index++) {

				IlEntityHolder apqsAssociationH = new IlEntityHolder(
						apqsAssociation);
				// The entity is created by class name through the factory, so the concrete
				// subclass comes from that lookup.
				Factory.createEntity(
						"mellano.oms.apqs.Association", apqsAssociationH);
				apqsAssociation = (Association) apqsAssociationH.value;
				// If creation fails, message 164 is pushed and the whole result is dropped,
				// including rows already built, rather than returning a partial set.
				if (apqsAssociation == null) {
					IlSession.getSession().getMESSAGE_STACKVal().push(164,
							new TypedList(String.class), null, null, null,
							null, 0);
					return (ListSet) EpiCollections.EMPTY_LISTSET;
				}
				apqsAssociation
						.setITEM((ApItem) iItems.get(index));
				apqsAssociation.setapId(((ApItem) iItems.get(
						index)).getAPId());

				ver = (ApVersion) iVerAssociations.get(index);

				String key = ((ApItem) iItems.get(index))
						.getRelationIdVal();

				// Non-constant associations take their role from the version. Mandatory versions
				// are then checked against the relation's minimum quantity.
				if (!ver.isConstant()) {
					apqsAssociation.setrole(ver.getRole());

					if (ver.isMandatory()) {
						int num = 0;
						optional = false;

						// The first item seen for a relation id decides mandatory or optional for
						// every item of that relation, and the answer is cached in hmap so later
						// items reuse it. Only the mandatory branch reads or writes the cache.
						if (hmap.get(key) == null) {
							// More items of this relation than its minimum
							// quantity make every one of them optional
							for (int i = 0; i < iVerAssociations.size(); i++) {
								// iItems and iVerAssociations are parallel lists, so index i pairs
								// an item with its association. The loop bound uses one list's
								// size and indexes the other, so both lists must have the same
								// length.
								if (((ApItem) iItems.get(i))
										.getRelationIdVal().equals(
												key)) {
									num++;

									if (num > ver.getPCRelation()
											.getMinimumQuantityVal()) {
										optional = true;
									}
								}
							}
							if (optional) {
								hmap.put(key, BooleanValTP._0);

								apqsAssociation.setisMandatory(BooleanValTP._0);
							} else {
								hmap.put(key, BooleanValTP._1);

								apqsAssociation.setisMandatory(BooleanValTP._1);
							}
						} else {
							BooleanValTP.BooleanVal op = (BooleanValTP.BooleanVal) hmap
									.get(key);

							apqsAssociation.setisMandatory(op);
						}
					} else {
						apqsAssociation.setisMandatory(BooleanValTP._0);
					}
				} else {

					// A constant association is treated as the child item itself. Its role and
					// mandatory flag come from the relation found through iDominant, so this
					// branch dereferences iDominant. Of the callers shown, only
					// getAPQS_Configurations passes a non-null iDominant.
					child = (ApItem) (ApVersion) iVerAssociations
							.get(index);
					relationToConstant = iDominant
							.getRelationToSubordinateItem(child, iDominant
									.getRootRelationVal(), iDominant
									.getPreviousRelationVal());

					apqsAssociation.setrole(relationToConstant.getRoleVal());
					isConstantMandatory = relationToConstant
							.getIsMandatoryVal();
					// Anything other than _1, including null, is reported as not mandatory.
					if (isConstantMandatory == BooleanValTP._1) {
						apqsAssociation.setisMandatory(BooleanValTP._1);
					} else {
						apqsAssociation.setisMandatory(BooleanValTP._0);
					}
				}

				apqsAssociation
						.setitemStatus(((ApItem) iItems.get(index))
								.getItemStatusVal());
				apqsAssociation.setitemState(((ApItem) iItems.get(index))
						.getVersionStateVal());

				// Order fields are filled only for versions in state OR that have an order action.
				// Otherwise they keep the null set by onCreate.
				if ((apqsAssociation.getitemState() == APStateTP.OR)
						&& (((ApItem) iItems.get(index)).getOrderAction()) != null) {
					apqsAssociation
							.setorderId(((ApItem) iItems.get(index))
									.getOrderAction().getOrderVal(false)
									.getOrderUnitIdVal());
					apqsAssociation
							.setorderActionRefNum(Utils
									.strCast(((ApItem) iItems.get(index))
											.getOrderAction()
											.getReferenceNumberVal()));
					apqsAssociation
							.setorderActionId(((ApItem) iItems.get(index))
									.getOrderAction().getOrderUnitIdVal());
				}

				apqsAssociation.setsecretIndicator(((ApItem) iItems
						.get(index)).getSecretIndicatorVal());

				// The iAsstype values "C", "D" and "A" match configurationCN, dependencyCN and
				// associationCN.
				if (iAsstype.equals("C")) {
					
					apqsAssociation
							.setthisItemServiceId(((ApItem) iItems
									.get(index)).getServiceIdVal());
					apqsAssociation.setthisItemCaption((Utils
							.strCast(
									((ApItem) iItems.get(index))
											.getCatalogItem().getNameByPurpose(
									null).getNameTextVal())));

				} else {
					
					// For DP
					if (iAsstype.equals("D")) {
						otherItem = ((ApVersion) iVerAssociations.get(
								index)).getSubordinateItem();
					}

					// For AS
					if (iAsstype.equals("A")) {
						otherItem = ((ApVersion) iVerAssociations.get(
								index)).getDominantItem();
					}

					apqsAssociation
							.setthisItemServiceId(otherItem.getServiceIdVal());

					apqsAssociation.setthisItemCaption((Utils
							.strCast(otherItem.getMainItem()
									.getProductDefinition()
									.getNameForGUIVal())));

					apqsAssociation
							.setotherItemServiceId(((ApItem) iItems
									.get(index)).getServiceIdVal());

					apqsAssociation.setotherItemCaption((Utils
							.strCast(
									((ApItem) iItems.get(index))
											.getCatalogItem().getNameByPurpose(
									null).getNameTextVal())));

					apqsAssociation
							.setotherProductServiceId(((ApItem) iItems
									.get(index)).getMainItem()
									.getServiceIdVal());

					apqsAssociation.setotherProductCaption((Utils
							.strCast(((ApItem) iItems.get(index))
									.getMainItem().getProductDefinition()
									.getNameForGUIVal())));

					// An address id with no matching address leaves instAddressDetails unchanged.
					apqsAssociation.setInstAddressDetailsVal(((ApItem) iItems
							.get(index)).getMainItem()
							.getInstallationAddressIdVal());
				}

				// Picks the opposite end from the one used for "this" side at 847/853. "D" reads
				// the dominant item here and "A" reads the subordinate item. "C" leaves otherItem
				// null.
				if (iAsstype.equals("D")) {
					otherItem = ((ApVersion) iVerAssociations.get(index))
							.getDominantItem();
				} else if (iAsstype.equals("A")) {
					otherItem = ((ApVersion) iVerAssociations.get(index))
							.getSubordinateItem();
				}

				// For component entries added by getComponentsRelations, the item at this index is
				// the component and not the far end. In that case the other-side fields set above
				// are replaced by the real opposite end. For example, for "D" the other item is
				// the dominant item, which differs from a subordinate component. Top-level entries
				// already hold the far end, so the identity check skips them.
				if (otherItem != null && (ApItem) iItems.get(index) != otherItem) {
					apqsAssociation
							.setotherItemServiceId(otherItem.getServiceIdVal());

					apqsAssociation
							.setotherItemCaption((Utils.strCast(otherItem
									.getCatalogItem().getNameByPurpose(null)
									.getNameTextVal())));

					apqsAssociation
							.setotherProductServiceId((otherItem
									.getMainItem().getServiceIdVal()));

					apqsAssociation
							.setotherProductCaption((Utils.strCast(otherItem
									.getMainItem().getProductDefinition()
									.getNameForGUIVal())));
				}

				associations.add(apqsAssociation);

				// reset
				otherItem = null;
			}
			// Only "D" and "A" rows get a refType (DP and AS). "C" rows keep the null refType from
			// onCreate.
			if (iAsstype.equals("D")) {

				Iterator allIterator = associations.iterator();

				while (allIterator.hasNext()) {
					Association a = (Association) allIterator.next();
					a.setRefTypeVal(APTabNameTP.DP);
				}

				return associations;
			} else if (iAsstype.equals("A")) {

				Iterator allIterator = associations.iterator();

				while (allIterator.hasNext()) {
					Association a = (Association) allIterator.next();
					a.setRefTypeVal(APTabNameTP.AS);
				}

			}
			return associations;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	/*
	 * Gets all associations of the item matching the given parameters. For
	 * relation type CN the contextual items are returned through the out
	 * parameter instead.
	 */
	public static ListSet getSuitableAssociations(ApItem iItem,
			boolean asDominant,
			AssociationTypeTP.AssociationType iRelationType,
			CatalogItemTypeTP.CatalogItemType iItemType,
			APStatusTP.APStatus iItemStatus, ListSetHolder io_oContItems) {

		try {
			io_oContItems.value = new ProtectableListSet(io_oContItems.value);

			ApParamStruct apparamStruct = null;
			ListSet itemsByContext = new TypedListSet(ApItem.class);
			ListSet futureItemVersions = new TypedListSet(ApItem.class);
			ListSet allAssociations = new TypedListSet(ApAssociation.class);

			ApContext context = null;
			boolean includeProposals = false;
			boolean futureFirstVersion = true;
			boolean isContAssigned = false;
			boolean overDue = true;

			// If Item is constant return an empty set
			if (iItem.isConstant()) {
				return EpiCollections.EMPTY_LISTSET;
			}

			/**
			 * This flag marks if to get all assigned associations of only the
			 * explicitly associated or for all availabale associations in the
			 * context
			 */
			if (isOnlyAssignedProducts) {

				io_oContItems.value = new ProtectableListSet(
						iItem.getAssociations(asDominant,
								EpiCollections
										.singletonTypedList(
												AssociationTypeTP.AssociationType.class,
												iRelationType),
								new TypedList(RoleTP.Role.class),
								EpiCollections
										.singletonTypedList(
												CatalogItemTypeTP.CatalogItemType.class,
												iItemType), null, iItemStatus));

				/*
				 * Converting the list set above to a list of associations
				 */

				if (iRelationType == AssociationTypeTP.RE) {
					// Only RE returns associations from this branch. Other relation types return
					// an empty set, and the raw result is left in io_oContItems, which replaces
					// whatever the caller passed in.
					Iterator apIterator = io_oContItems.value.iterator();
					while (apIterator.hasNext()) {
						ApVersion ap = (ApVersion) apIterator.next();
						allAssociations.add((ApAssociation) ap);
					}
					return allAssociations;
				}
				return allAssociations;
			}

			else {

				ApParamStructHolder apparamStructH = new ApParamStructHolder(
						apparamStruct);
				if (ApParamStruct.create(apparamStructH) != ErrorCode.successCN) {
					apparamStruct = apparamStructH.value;
					return (ListSet) EpiCollections.EMPTY_LISTSET;
				}
				apparamStruct = apparamStructH.value;

				apparamStruct.setasDominant(asDominant);
				// These settings ask for the first future version and overdue items and exclude
				// proposals. The context at 1046 is given the same includeProposals value.
				apparamStruct.setfutureFirstVersion(futureFirstVersion);
				apparamStruct.setincludeProposals(includeProposals);
				apparamStruct.setrelationTypes(EpiCollections
						.singletonTypedList(
								AssociationTypeTP.AssociationType.class,
								iRelationType));
				apparamStruct.setitemTypes(EpiCollections
						.singletonTypedList(
								CatalogItemTypeTP.CatalogItemType.class,
								iItemType));
				apparamStruct.setroles(Collections.EMPTY_LIST);
				apparamStruct.setmandatory(null);
				apparamStruct.setincludeOverDue(overDue);
				apparamStruct.setapStatus(iItemStatus);

				context = ApContext.getContext(iItem);
				// If the item has no context, the result is an empty set. io_oContItems has
				// already been re-wrapped at 963.
				if (context == null) {
					return EpiCollections.EMPTY_LISTSET;
				}

				context.setincludeProposals(includeProposals);

				ListSetHolder itemsByContextH = new ListSetHolder(itemsByContext);
				ListSetHolder futureItemVersionsH = new ListSetHolder(
						futureItemVersions);

				if (iItem.getAllAssociatedItems(apparamStruct,
						itemsByContextH, futureItemVersionsH) != ErrorCode.successCN) {

					itemsByContext = new ProtectableListSet(
							itemsByContextH.value);
					futureItemVersions = new ProtectableListSet(
							futureItemVersionsH.value);
					return (ListSet) EpiCollections.EMPTY_LISTSET;
				}

				itemsByContext = new ProtectableListSet(itemsByContextH.value);
				futureItemVersions = new ProtectableListSet(
						futureItemVersionsH.value);

				// Future versions are marked as not owning their context before being merged with
				// the items found in the context.
				Iterator fivIterator = futureItemVersions.iterator();
				while (fivIterator.hasNext()) {
					ApItem fiv = (ApItem) fivIterator.next();
					fiv.setOwnContext(isContAssigned);
				}
				itemsByContext.addAll(futureItemVersions);

				// This assigns the looked-up context to iItem as a side effect visible to the
				// caller.
				iItem.setContext(context);

				// In case of Relation (retrieve from) association, ApVersions
				// are
				// returned
				Iterator ibcIterator = itemsByContext.iterator();
				while (ibcIterator.hasNext()) {
					ApItem ibc = (ApItem) ibcIterator.next();

					// For CN, related items are only collected into io_oContItems and the returned
					// set stays empty. For other types, the association is looked up from the
					// dominant end: iItem when asDominant is true, otherwise the related item.
					if (iRelationType == AssociationTypeTP.CN) {
						io_oContItems.value.add(ibc);
					} else {
						if (asDominant) {
							allAssociations.add((ApAssociation) iItem
									.getAssociation(ibc, iItemStatus));
						} else {
							allAssociations.add((ApAssociation) ibc
									.getAssociation(iItem, iItemStatus));
						}
					}
				}
				return allAssociations;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true); // IL ERROR -
															// Exception
			IlSession.getSession().getMessageStack().push(msg);
		}
		return (ListSet) EpiCollections.EMPTY_LISTSET;
	}

	/*
	 * Get the list of the current associations of the item, including those of
	 * its components; the related items are returned through itemsH
	 */
	public static List getCurrentAssociationsForItem(ApItem iItem,
			APStatusTP.APStatus status, boolean asDominant, ListHolder itemsH) {
		try {
			ListSet allAssociations = new TypedListSet(ApAssociation.class);
			ListSet subAssociations = new TypedListSet(ApVersion.class);
			List associations = new TypedList(ApVersion.class);
			List items = new TypedList(ApItem.class);
			ApItem relItem = null;
			List constItems = new ArrayList();

			ListSetHolder subAssociationsH = new ListSetHolder(subAssociations);
			allAssociations = new ProtectableListSet(getSuitableAssociations(
					iItem, asDominant, AssociationTypeTP.RE, null,
					status, subAssociationsH));
			subAssociations = new ProtectableListSet(subAssociationsH.value);
			Iterator allIterator = allAssociations.iterator();
			while (allIterator.hasNext()) {
				ApVersion a = (ApVersion) allIterator.next();
				// asDominant chooses which end counts as the related item. True gives the
				// subordinate end and false gives the dominant end.
				if (asDominant) {
					relItem = a.getSubordinateItem();
				} else {
					relItem = a.getDominantItem();
				}

				if (relItem != null) {
					associations.add(a);
					items.add(relItem);
				}
			}

			// The caller's holder receives the direct items before recursion, so component pairs
			// are appended after them. If an exception occurs, itemsH may keep these partial items
			// while an empty list is returned.
			itemsH.value = items;
			ListHolder associationsH = new ListHolder(associations);
			getComponentsRelations(iItem, asDominant, itemsH, associationsH,
					status);
			associations = new ProtectableList(associationsH.value);
			return associations;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true); // IL ERROR -
															// Exception
			IlSession.getSession().getMessageStack().push(msg);
		}
		return new ArrayList();
	}
}
