/*
 * An automatic activity that, on init, moves the order action's main product to its final
 * configuration status. For reestablish order actions it then either creates new subtree versions,
 * when the previous version's PC version differs from the current one, or rebuilds charges when
 * billing is supported. For the cease part of a move, it links each MOVE-FROM item to its matching
 * MOVE-TO item at every level. The itemTypes and assocTypes fields are filled in init before the
 * recursive linking reads them. lockActivity locks the offer and the association versions of the
 * product and all its components.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.pc.VersionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({"unchecked", "unused"})
public abstract class SetProductStatus extends AutomaticActivity implements BusinessObject,
		NeedsAssignment {

	/** @hidden */
	public static final String atch$SetProductStatus$PrimaryKey = "ObjName";

	// Looks up a stored instance by primary key through the data manager and casts the result to
	// IlEntity.
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(SetProductStatus.class, pk);
	}

	// A DataManagerException goes to the caller here rather than onto the message stack.
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(SetProductStatus.class, pk);
	}

	@Override
	protected ErrorCode init(BooleanHolder io_oiIsToPromptForm, ActivityCompletionStatusHolder oStatus){
		try{
			ApItem product = null;
			ErrorCode errStatus = null;
			OmOrderAction orderAction = null;
			// Status starts as Failure, so every early return and the catch block leave Failure,
			// and only the success path changes it.
			oStatus.value = ActivityCompletionStatusTP.Failure;
			OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
			// The holder carries the order action out of getOrderAction, and later steps such as
			// the status change and the move check use that copy.
			errStatus = getOrderAction(orderActionH);
			orderAction = orderActionH.value;
			if(errStatus==ErrorCode.errorCN)
				return ErrorCode.errorCN;
			product = getOrderAction().getAPITEM_RELVal();
			// A missing product pushes message 60 and fails before anything is changed.
			if(product == null){
				// OrderAction's product is null.
				IlMessage msg = new IlMessage(60);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}
			setproductRef(product);
			ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
			// The status change reports its result through the holder, and an error stops the
			// activity before any version or move handling.
			product.changeConfigurationStatus(product.getFinalStatusVal(), orderAction, errStatusH);
			errStatus= errStatusH.value;
			if (errStatus==ErrorCode.errorCN)
				return ErrorCode.errorCN;

			OaNameGroup oaNameGroup = OaNameGroup.getInstance();
			if (oaNameGroup.isReestablishOA(getOrderAction().getOrderTypeNameVal())){
				boolean isVersionChanged = false;

				//check if there's a difference in the pc version of active service and the current pc version
				ApContext.setUser("SetProductStatus_Init");

				// The result is false when there is no previous version. For example, a previous
				// effective PC version of 5 against a current one of 6 gives true and new subtree
				// versions, while 6 against 6 gives the charge branch instead.
				ApItem prevMainItem = (ApItem)product.getPreviousVersion();
				isVersionChanged = prevMainItem==null?false:
					prevMainItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId;

				ApContext.resetUser();

				if (isVersionChanged){
					// If version creation fails, message 209 is pushed with an empty String list
					// and the activity fails.
					if (product.createNewSubTreeVersions(getOrderAction()) != ErrorCode.successCN){
						// Failed to create a new version of the tree.
						IlSession.getSession().getMESSAGE_STACKVal().push(209,
								                                          new TypedList(String.class),
								                                          null,
								                                          null, null, null, 0);
						return ErrorCode.errorCN;
					}
				}
				else
				{
					if (ActivityServices.getm_supportBilling())
						product.createChargesRecursively(getOrderAction());
				}
			}
			if (oaNameGroup.isCeasePartOfMoveOA(orderAction.getOrderTypeNameVal())){

				ApItem toMainItem;

				ApItem fromMainItem = orderAction.getAPITEM_RELVal();
				toMainItem = (ApItem)fromMainItem.getService_Move().getMovedToItemVal();

				boolean isContextSet = false;

				// A context is set only when the MOVE-TO item has none. An OR-state item uses its
				// order action's context, and any other item uses a context at its start date.
				if(ApContext.getContext(toMainItem) == null)
				{
					ApContext.setUser("updateToItem4CeaseMove");
					if(toMainItem.getVersionStateVal() == APStateTP.OR)
					{
						toMainItem.setOrderActionContext(toMainItem.getOrderActionVal());
					}
					else
					{
						toMainItem.setContext(null, toMainItem.getStartDateVal(), true);
					}

					isContextSet = true;
				}

				// The finally block resets the user only if this method set the context, and it
				// does so even when the recursion throws.
				try
				{
					// These lists must be filled before the recursion, because
					// updateToItem4CeaseMove reads the fields and takes no filter parameters. They
					// are rebuilt on each call.
					itemTypes= new ArrayList<CatalogItemTypeTP.CatalogItemType>();
					itemTypes.add(CatalogItemTypeTP.CO);
					itemTypes.add(CatalogItemTypeTP.PP);
					itemTypes.add(CatalogItemTypeTP.DP);
					itemTypes.add(CatalogItemTypeTP.EG);

					assocTypes= new ArrayList<AssociationTypeTP.AssociationType>();
					assocTypes.add(AssociationTypeTP.CN);

					updateToItem4CeaseMove(fromMainItem, toMainItem);
				}
				finally
				{
					if(isContextSet)
					{
						ApContext.resetUser();
					}
				}
			}

			// complete is called only on the success path.
			oStatus.value = ActivityCompletionStatusTP.Success;
			complete(oStatus.value);
			return ErrorCode.successCN;
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return ErrorCode.errorCN;		
		}
	}

	// These fields stay null until init reaches the cease-move branch.
	private List<CatalogItemTypeTP.CatalogItemType> itemTypes = null;
    private List<AssociationTypeTP.AssociationType> assocTypes = null;

    /**
     * Private recurse method used on CEASE OA for Move, in order to map every item in the MOVE-TO Configuration
     * with the corresponding item from the MOVE-FROM Configuration
     * @param fromItem
     * @param toItem
     */
    private void updateToItem4CeaseMove(ApItem fromItem, ApItem toItem){
    	// Subordinates are filtered to CN associations and CO, PP, DP and EG item types, with an
    	// empty list for the second filter.
    	List fromSubs = fromItem.getService_CorrespondingItems().getSubordinates(assocTypes, Collections.EMPTY_LIST, itemTypes, null, null);
    	List toSubs = toItem.getService_CorrespondingItems().getSubordinates(assocTypes, Collections.EMPTY_LIST, itemTypes, null, null);

    	Iterator fIt = fromSubs.iterator();

    	// For each MOVE-FROM subordinate, the code scans the MOVE-TO subordinates for one whose
    	// moved-from item has the same AP id. For example, with from-subs A (id 1) and B (id 2)
    	// and a to-sub X moved from id 2, B is linked to X and A is left unchanged. The break
    	// stops the scan at the first match, and the code then recurses into that pair.
    	while(fIt.hasNext()){
    		ApItem subFrom = (ApItem)fIt.next();

    		Iterator tIt = toSubs.iterator();

    		while(tIt.hasNext()){
    			ApItem subTo = (ApItem)tIt.next();
    			ApItem curFrom = (ApItem)subTo.getService_Move().getMovedFromItemVal();
    			if((curFrom != null) && (curFrom.getAPIdVal().equals(subFrom.getAPIdVal()))){
    				subFrom.setMIGRATED_TO_ITEMVal(subTo);

    				updateToItem4CeaseMove(subFrom, subTo);

    				break;
    			}
    		}
    	}
    }




	// Hands the step to the ActivityManager singleton to run.
	public static void run(StepInst step) {
	    ActivityManager.getInstance().runActivity(step);
	}

	/**
	 * Locks the relevant objects in the activity during transaction.
	 */

	@Override
	public ErrorCode lockActivity() {
		try {
			ErrorCode errorCode = super.lockActivity();
			// If the base lock fails, its code is returned before anything here is locked.
			if (errorCode != ErrorCode.successCN) {
				return errorCode;
			}

			ApItem product = getorderActionRef().getAPITEM_RELVal();
			if (product == null) {
				// The assertion is caught below and turned into message 3009 and errorCN.
				throw new AssertionException("product cannot be loaded");
			}
			ApOffer apOffer = product.getOffer();

			ListSet objSet = new UniqueList();
			objSet.add(apOffer);

			ListSet allComponents = EpiCollections.EMPTY_LISTSET;
			// Components are taken at the product's own item status, and the product is then added
			// so that its own associations are locked too.
			allComponents = product.getAllComponents(product.getItemStatusVal());
			allComponents.add(product);
			Iterator itr = allComponents.iterator();

			while (itr.hasNext()) {
				ApItem subItem = (ApItem) itr.next();
				List domAssociations =  EpiCollections.EMPTY_LISTSET;
				List subAssociations = EpiCollections.EMPTY_LISTSET;

				domAssociations = subItem.getDomAssociations();
				subAssociations =  subItem.getSubAssociations();

				List assObjs = new ArrayList();
				if (null != domAssociations && !domAssociations.isEmpty()) {
					assObjs.addAll(domAssociations);
				}

				if (null != subAssociations && !subAssociations.isEmpty()) {
					assObjs.addAll(subAssociations);
				}

				if (null != assObjs && !assObjs.isEmpty()) {

					Iterator _itr_obj = assObjs.iterator();
					while (_itr_obj.hasNext()) {
						ApObj obj = (ApObj) _itr_obj.next();
						// Each associated object is resolved to its version in the product's
						// context, and only ApAssociation versions are collected; null and other
						// versions fail the instanceof test.
						ApVersion version = obj
								.getVersionByVersionContext(product);
						if (version instanceof ApAssociation) {
							ApAssociation association = (ApAssociation) version;
								objSet.add(association);
						}
					}
				}
			}

			if (!objSet.isEmpty()) {
				// All collected objects, the offer and the associations, are locked in one call.
				IlEntity.lockObjectsInTransaction(objSet);
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


}
