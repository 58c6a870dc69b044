/*
 * Collects the source offers touched by one order's actions and builds an OfferNode for each of
 * them, loaded with the products as they stood before any offer replacement. It also fills maps,
 * keyed by AP ID, that tell a caller how each product moves. executeImpl runs its steps in a fixed
 * order. initOrderActions fills allOrderActions and notSyncedOrderActions, which all later steps
 * read. collectAllSourceOffers then fills offersSet and pureProvideSourceOffers, which
 * getOrCreateOfferNode reads. setOrder must be called before execution, and the activity may be
 * null.
 */
package mellano.oms.npc;

import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoadOffersWithLastActiveProducts extends InnerServiceBase {
	protected OmOrder order;
	protected String activityName;
	protected MultiReplaceOffer activity;
	
	/**
	 * Offers whose products get loaded; collectAllSourceOffers adds to it and then prunes it.
	 */
	protected Set<ApOffer> offersSet = new HashSet<ApOffer>();
	/**
	 * Offers whose products this order only provides, including offers with no products at all;
	 * for these, a node the activity already holds is reused.
	 */
	protected Set<ApOffer> pureProvideSourceOffers = new HashSet<ApOffer>();
	
	protected List<OfferNode> offerNodes = new ArrayList<OfferNode>();
	/**
	 * Holds an entry only for nodes that were given PM, CE or TR; a missing key means no operation
	 * applies to that AP ID.
	 */
	protected Map<String, ReplaceOfferOperTP.ReplaceOfferOper> roOperByApID = new HashMap<String, ReplaceOfferOperTP.ReplaceOfferOper>();
	/**
	 * Maps a product AP ID to the offer its item points to now, filled only from change actions
	 * that replaced an offer.
	 */
	protected Map<String, ApOffer> targetOfferByProductApID = new HashMap<String, ApOffer>();
	/**
	 * Key is the AP ID of a moved-from item, and the value is the item it moved to.
	 */
	protected Map<String, ApItem> movedFromToMap = new HashMap<String, ApItem>();
	
	protected List<OmOrderAction> allOrderActions;
	/**
	 * Stays empty when no activity is set.
	 */
	protected List<OmOrderAction> notSyncedOrderActions;
	
	/**
	 * Replaced for each product in loadProduct, so the hooks see the configuration of the product
	 * being loaded.
	 */
	protected LoadConfiguration loadConfiguration;

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setOrder(OmOrder order) {
		this.order = order;
	}
	
	public void setActivity(MultiReplaceOffer activity) {
		this.activity = activity;
	}

	public List<OfferNode> getOfferNodes() {
		return offerNodes;
	}

	public Map<String, ReplaceOfferOperTP.ReplaceOfferOper> getRoOperByApID() {
		return roOperByApID;
	}
	
	public Map<String, ApOffer> getTargetOfferByProductApID() {
		return targetOfferByProductApID;
	}
	
	public Map<String, ApItem> getMovedFromToMap() {
		return movedFromToMap;
	}

	@Override
	protected ErrorCode executeImpl() {
		//Init order actions
		initOrderActions();
		
	    //Load offers and products
	    collectAllSourceOffers();

		// Nodes are added in the HashSet's iteration order, so offerNodes has no stable order.
		for (ApOffer offer : offersSet) {
			OfferNode offerNode = getOrCreateOfferNode(offer);
			offerNodes.add(offerNode);
		}
		
		initTargetOffersMap();
		
		return ErrorCode.successCN;
	}

	private void initOrderActions() {
		ListSetHolder oOrderActions = new ListSetHolder();
		order.getAllChildren(oOrderActions, true);	
		
		allOrderActions = new ArrayList<OmOrderAction>(((ListSet) oOrderActions.value));
		
		notSyncedOrderActions = new ArrayList<OmOrderAction>();
		if (activity != null) {
			notSyncedOrderActions.addAll(allOrderActions);
			// What remains are the actions the activity has not yet synchronized;
			// analyzeROOperations can assign PM only from these.
			notSyncedOrderActions.removeAll(activity.getSynchronizedProcessObjects());
		}
	}

	/**
	 * Records toItem under its moved-from item's AP ID, then treats each active component of the
	 * moved-from item the same way; the recursion stops at any item that has no moved-from item.
	 */
	private void populateMovedFromToMapRec(ApItem toItem) {		
		ApItem fromItem = (ApItem) toItem.getService_Move().getMovedFromItemVal();
		
		if (fromItem != null) {
			movedFromToMap.put(fromItem.getAPIdVal(), toItem);
			
			// check components (VAS) of MovedFrom ApItem (could be removed from the prev. Product)
			ListSet childComps = fromItem.getComponents(APStatusTP.AC);
			
			for (Iterator it = childComps.iterator(); it.hasNext();) {
				ApItem child = (ApItem) it.next();
				populateMovedFromToMapRec(child);
			}
		}
	}

	private void initTargetOffersMap() {
		for (OmOrderAction oa : allOrderActions) {
			// If two qualifying actions share an AP ID, the later one in allOrderActions
			// overwrites the earlier one.
			if ((oa.getReplacedOfferApIDVal() != null) && (OaNameGroup.getInstance().isChangeOA(oa.getOrderTypeNameVal()))) {
				ApItem item = oa.getAPITEM_RELVal();
				String apID = item.getAPIdVal();
				ApOffer offer = item.getOffer();
				
				targetOfferByProductApID.put(apID, offer);
			}
		}
	}

	/**
	 * Walks the offer's products and decides for each one which version to load and which action
	 * drives the load. Cease-part-of-move products are loaded last, and only if their AP ID was
	 * not already loaded.
	 */
	private OfferNode getOrCreateOfferNode(ApOffer offer) {
		OfferNode offerNode = null;
		
		// for pure provide source offers, reuse the node already kept by the activity
		if ((activity != null) && pureProvideSourceOffers.contains(offer)) {
			offerNode = activity.getSourceOfferNodes().get(offer.getAPIdVal());
			if (offerNode != null) {
				return offerNode;
			}
		}
		
		offerNode = (OfferNode) Factory.CreateAnon(OfferNode.class);		
		
		offerNode.setApOffer(offer);
		
		offerNode.setPcOffer((ProductOfferDefinition) offer.getCatalogItem());
		// set temporary dominant AP ID
		offerNode.setTemporaryID(offer.getTemporaryIdVal());
		
		List<ApItem> allProds = offer.getLastVersionOfProductsBeforeOfferReplaced();
		List<ApItem> ceasePartOfMoveProducts = new ArrayList<ApItem>();
		Set<String> loadedApIDs = new HashSet<String>();
		for (ApItem prod : allProds) {
			OmOrderAction currentOA4Prod = null;
			
			// should not load the CE(ReplacedCESource)-AS(ReplacedSource)
			ApItem nextVer = (ApItem) prod.getNextVersion();
			// A next version that is AS and not CE means this product was already superseded, so
			// it is skipped rather than loaded twice.
			if ((nextVer != null) && (nextVer.getVersionStateVal() == APStateTP.AS) && (nextVer.getItemStatusVal() != APStatusTP.CE)) {
				continue;
			}
			
			// consider cancel part of move separately: should replace such products by previous versions!
			if (prod.getVersionStateVal() == APStateTP.OR) {
				OmOrderAction oa = prod.getOrderActionVal();
				
				// For a later OR version ordered in this order, the action is kept and the load
				// falls back to the last active version. Example: with v1 AS, v2 with final status
				// CE and v3 OR, the walk goes from v3 to v2, sees CE, and loads v1.
				if (!prod.isFirstVersion()) {
					OmOrder curOrder = oa.getorder();
										
					if (order == curOrder) {
						currentOA4Prod = oa;
						
						// use previous AS prod. version
						prod = (ApItem) prod.getPreviousVersion();
						
						if (prod.getFinalStatusVal() == APStatusTP.CE) {
							prod = (ApItem) prod.getPreviousVersion();	// last AS
						}
					}
				} else if (OaNameGroup.getInstance().isProvidePartOfMoveOA(oa.getOrderTypeNameVal())) {
					this.populateMovedFromToMapRec(oa.getAPITEM_RELVal());	// recursively analyzes movedFrom items for all children
					ceasePartOfMoveProducts.add((ApItem) prod.getService_Move().getMovedFromItemVal());		// old version should be cancelled!
					continue;	// load cease part of move products (previous versions)
				}
			} 
			
			// OR products from other orders, and first versions from other actions, are loaded as
			// they are, with no action passed.
			loadProduct(prod, offerNode, currentOA4Prod);
			loadedApIDs.add(prod.getAPIdVal());			
		}
		
		// load cease part of move products (if not yet loaded)
		for (ApItem prod : ceasePartOfMoveProducts) {
			if (!loadedApIDs.contains(prod.getAPIdVal())) {
				// Passing null does not stop loadProduct from finding an action of its own for
				// this AP ID.
				prod = (ApItem) prod.getPreviousVersion();	// present version!
				loadProduct(prod, offerNode, null);
			}
		}
		
		return offerNode;
	}

	/**
	 * Skips CE products entirely. The first action in allOrderActions whose item has the same AP
	 * ID replaces the passed action; if none matches, the passed action is kept.
	 */
	protected void loadProduct(ApItem prod, OfferNode offerNode, OmOrderAction currentOA4Prod) {
		if (prod.getItemStatusVal() != APStatusTP.CE) {
			// Find current oa for this product
			for (Iterator itOA = allOrderActions.iterator(); itOA.hasNext();) {
				OmOrderAction oa = (OmOrderAction) itOA.next();
	
				if (oa.getAPITEM_RELVal().getAPIdVal().equals(prod.getAPIdVal())) {
					currentOA4Prod = oa;
	
					break;
				}
			}
			
			// The user set here is reset in the finally block, even if loading throws.
			ApContext.setUser("LoadOffersWithLastActiveProducts__createOfferNode");
			
			// OR versions are read in their order action's context; other versions are read at
			// their start date.
			if (prod.getVersionStateVal() == APStateTP.OR) {
				prod.setOrderActionContext(prod.getOrderActionVal());
			} else {
				prod.setContext(null, prod.getStartDateVal(), true);
			}
			
			try {
				MlCustomer cust = prod.getOwner().getCustomer();
						
				// Create new load configuration obj for each product
				loadConfiguration = (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
				
				// rules are always switched off here
				loadConfiguration.setActivateInitiationRules(false);
				loadConfiguration.setActivateQuotationRules(false);
				
				loadConfiguration.setActivityName(activityName);
				loadConfiguration.setCustomer(cust);
				loadConfiguration.setInitializeAttributeDisplayView(false);
				loadConfiguration.setMainItem(prod);
				loadConfiguration.setOaType(ActionTypeTP.CH);
				loadConfiguration.setProduct2OfferRelaiton(prod.getRootRelationVal());
				
				// Hooks run after every setting is in place, so subclasses can adjust
				// loadConfiguration before it executes.
				preLoadConfigurationHook();
				
				loadConfiguration.execute();	
				
				postLoadConfigurationHook();
				
				NPCMainNode mainNode = loadConfiguration.getMainNode();
				offerNode.addProduct(mainNode);
	
				// analyze created node and recognize products that: were removed from the offer
				// and must be deactivated (CE) (calculate ReplaceOfferOper for each node)
				if (currentOA4Prod != null) {
					ListSet allVersionOfOA = currentOA4Prod.getAP_VERSIONsVal();
					Map<String, ApVersion> versionByApID = new HashMap<String, ApVersion>();
					
					for (Iterator it = allVersionOfOA.iterator(); it.hasNext();) {
						ApVersion ver = (ApVersion) it.next();
						
						// Leaving out CA versions, such as associations, means they cannot yield a
						// CE operation.
						if (ver.getVersionStateVal() != APStateTP.CA) {
							versionByApID.put(ver.getAPIdVal(), ver);	// exclude CA units like associations
						}
					}
					
					String newOfferApID = currentOA4Prod.getAPITEM_RELVal().getDominantApId();
					String oldOfferApID = prod.getDominantApId();
					// Example: if the action's item is dominated by "O2" and the loaded product by
					// "O1", the flag is true, and every node that gets neither PM nor CE gets TR.
					boolean isReplaceOffer = !newOfferApID.equals(oldOfferApID);
					
					analyzeROOperations(mainNode, versionByApID, isReplaceOffer);					
				}
			} finally {
				ApContext.resetUser();
			}
		}
	}

	/**
	 * Sets one operation per node, with PM taking precedence over CE and CE over TR; a node
	 * matching none of them gets no entry. It then recurses through all children using the same
	 * map and flag.
	 */
	private void analyzeROOperations(NPCNode node, Map<String, ApVersion> versionByApID, boolean isReplaceOffer) {
		String apID = node.getAPId();
		ApVersion ver = versionByApID.get(apID);
		
		// Part of move new products should have special replaceoperation - PM! not TR
		boolean isCeasePartOfMove = false;
		
		if (node.isMain()) {
			// Only the main node is checked against unsynchronized actions, so child nodes can
			// never get PM.
			for (OmOrderAction oa : notSyncedOrderActions) {	// all not yet synced OAs are analyzed regarding part of move
				if (oa.getAPITEM_RELVal().getAPIdVal().equals(apID) && 
					OaNameGroup.getInstance().isCeasePartOfMoveOA(oa.getOrderTypeNameVal())) {
					isCeasePartOfMove = true;
				}
			}
		}
		
		if (isCeasePartOfMove) {
			roOperByApID.put(apID, ReplaceOfferOperTP.PM);
		} else if ((ver != null) && (ver.getItemStatusVal() == APStatusTP.CE)) {
			roOperByApID.put(apID, ReplaceOfferOperTP.CE);
		} else if (isReplaceOffer) {
			roOperByApID.put(apID, ReplaceOfferOperTP.TR);
		}
		
		for (NPCNode childNode : node.getChildren()) {
			analyzeROOperations(childNode, versionByApID, isReplaceOffer);			
		}
	}

	/**
	 * Builds offersSet from every action of the order, then makes a second pass over it that
	 * removes some offers and marks the pure-provide ones.
	 */
	private void collectAllSourceOffers() {
		for (OmOrderAction oa : allOrderActions) {
			ApItem item = oa.getAPITEM_RELVal();
			
			// Actions with a CA parent relation contribute no offer.
			if (oa.getParentRelationVal() == OrderActionParentRelationTP.CA) {
				continue;
			}
			
			// When an action replaced the offer of an existing product, the offer is read from the
			// previous version under that version's own context, so the pre-replacement offer is
			// collected.
			if ((oa.getreplacedOfferApID() != null) && (!item.isFirstVersion())) {
				ApItem prevItem = (ApItem) item.getPreviousVersion();
				
				ApContext.setUser("LoadOffersWithLastActiveProducts__getAllSourceOffers");
				if (prevItem.getVersionStateVal() == APStateTP.OR) {
					prevItem.setOrderActionContext(prevItem.getOrderActionVal());
				} else {
					prevItem.setContext(null, prevItem.getStartDateVal(), true);
				}
				
				try {					
					ApOffer offer = prevItem.getOffer();
					offersSet.add(offer);
				} finally {
					ApContext.resetUser();
				}
			} else {
				// Fictitious items contribute no offer.
				if (!oa.getAPITEM_RELVal().isFictitious()) {
					ApOffer offer = oa.getAPITEM_RELVal().getOffer();
					offersSet.add(offer);
				}
			}
		}
		
		// Without migration support, the activity's existing target offers are also added as
		// sources.
		if ((activity != null) && (activity.isMigrateSupported() == false)) {
			for (OfferNode tgtOfferNode : activity.getTargetExistingOfferNodes().values()) {
				offersSet.add(tgtOfferNode.getApOffer());	// include tgt existing offers to source offers list
			}
		}
		
		// Removal goes through the iterator, because removing from offersSet directly during this
		// loop would throw ConcurrentModificationException.
		for (Iterator it = offersSet.iterator(); it.hasNext();) {
			ApOffer offer = (ApOffer) it.next();
			
			List<ApItem> allProds = offer.getLastVersionOfProductsBeforeOfferReplaced();
			// Starts true, so an offer with no products counts as pure provide.
			boolean isPureProvide = true;
			boolean isTargetExisting = ((activity == null) || activity.isMigrateSupported()) ? false : activity.getTargetExistingOfferNodes().containsKey(offer.getAPIdVal());
			
			for (Iterator itProd = allProds.iterator(); itProd.hasNext();) {
				ApItem prod = (ApItem) itProd.next();
				
				if (prod.getVersionStateVal() != APStateTP.OR) {
					isPureProvide = false;
					continue;
				}
											
				OmOrderAction oa = prod.getOrderActionVal();
				// Products ordered in other orders do not affect the checks.
				if (oa.getorder() != order) {
					continue;
				}
				
				ActionTypeTP.ActionType oaType = oa.getOrderTypeNameVal();
				
				// An action that replaced an offer and is either provide-part-of-move or neither
				// provide nor cease drops the offer, unless it is an existing target, and ends the
				// check for that offer.
				if (oa.getReplacedOfferApIDVal() != null && 
					((OaNameGroup.getInstance().isProvidePartOfMoveOA(oaType)) ||
					 !(OaNameGroup.getInstance().isProvideOA(oaType) || OaNameGroup.getInstance().isCeaseOA(oaType)))) {
					isPureProvide = false;
					if (!isTargetExisting) {
						it.remove();
					}
					break;
				} else if (!OaNameGroup.getInstance().isPureProvideOA(oaType)) {
					isPureProvide = false;
				}
			}
			
			if (isPureProvide) {
				pureProvideSourceOffers.add(offer);
			}
		}
	}
	
	/**
	 * Empty by default; subclasses override these to act just before and just after each product's
	 * configuration runs.
	 */
	protected void preLoadConfigurationHook() {}
	
	protected void postLoadConfigurationHook() {}
}
