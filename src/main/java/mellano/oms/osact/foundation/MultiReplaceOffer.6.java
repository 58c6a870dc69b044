package mellano.oms.osact.foundation;
import mellano.core.CoreRuntimeException;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.npc.CreateCeasePartOrderAction;
import mellano.oms.npc.CreateChangePartOrderAction;
import mellano.oms.npc.CreateNewProductAndOrderAction;
import mellano.oms.npc.LoadOfferForReplaceOffer;
import mellano.oms.npc.LoadProductForReplaceOffer;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.osact.services.ROParamsIfc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Collects source offers and products, their target offers, and the must-replace indicators for a
 * replace-offer activity. The node maps are used under the new foundation, and the
 * negotiated-offer maps under the old one.
 */
public abstract class MultiReplaceOffer extends SelectOfferBase implements ReplaceOfferActivityIfc, ROParamsIfc
{
	
	/**
	 * Maps in this class are keyed by AP ID, and the getters below return the live instances.
	 * Changes made by callers are therefore seen by the checks here.
	 */
	private Map<String, NegotiatedOffer> sourceOffers = new HashMap<String, NegotiatedOffer>();
	private Map<String, NegotiatedOffer> targetOfferOfProduct = new HashMap<String, NegotiatedOffer>();
	private Map<String, NegotiatedProduct> allSourceProducts = new HashMap<String, NegotiatedProduct>();
	private List<MustReplaceProductsEntry> mustReplaceProducts = new ArrayList<MustReplaceProductsEntry>();
	private List<MustReplaceOffersEntry> mustReplaceOffers = new ArrayList<MustReplaceOffersEntry>();
	private List<OmOrderAction> sourceOAs = new ArrayList<OmOrderAction>();	
	/**
	 * Insertion-ordered, so iteration follows the order in which products were added.
	 */
	private Map<String, NPCMainNode> productsInMoreThanOneOA = new LinkedHashMap<String, NPCMainNode>();
	
	private List<OmOrderAction> realOAs = new ArrayList<OmOrderAction>();

	// migrate
	private Map<String, MigrateInfo> migratedSourceItems = new HashMap<String, MigrateInfo>();
	private Map<String, RuleTreeNode> transferredItems = new HashMap<String, RuleTreeNode>();
	private List<ApItem> currentItemsToMigrate = new ArrayList<ApItem> ();
	
	/**
	 * An offer entry is recorded only when the indicator is non-null and not NotAllowed. Entries
	 * are never de-duplicated, so the same offer can appear more than once.
	 */
	protected void addToMustReplaceOffers(OmOrderAction orderAction)
	{
		OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd = orderAction.getOfferMustBeReplacedVal();
		ApItem product = orderAction.getAPITEM_RELVal();
		String srcOfferApId = null;
		
		// When the order action names an offer other than the product's own, that offer is looked
		// up at the maximum time. A missing offer or an errorCN status aborts with a runtime
		// exception.
		if (orderAction.getOfferApIDVal() != null && !product.getOffer().getAPIdVal().equals(orderAction.getOfferApIDVal()) )
		{
			ErrorCodeHolder oStatus = new ErrorCodeHolder();
			ApOffer apOffer = (ApOffer)ApController.getItemByDate(orderAction.getOfferApIDVal(), DateTime.getMaxTime(), oStatus);
			if ( apOffer == null || oStatus.value == ErrorCode.errorCN )
				throw new CoreRuntimeException("offer with AP ID " + orderAction.getOfferApIDVal() + " not found");
			srcOfferApId = apOffer.getAPIdVal();
			
			// the product's dominant offer is not this source offer: no offer-level replace check
			if (!product.isFictitious() && !product.getDominantApId().equals(srcOfferApId))
				mustBeReplacedInd = null;
		}
		else
			srcOfferApId = product.getOffer().getAPIdVal();

		if ( mustBeReplacedInd != null &&  mustBeReplacedInd != OfferProductReplaceIndicatorTP.NotAllowed )
			mustReplaceOffers.add(new MustReplaceOffersEntry(srcOfferApId , mustBeReplacedInd));
	}
	
	/**
	 * Null product indicators are stored as NoIssue, so every entry here has a non-null indicator.
	 * After adding the product, every offer already in mustReplaceOffers is expanded into its
	 * products, so addToMustReplaceOffers must run first for the offer's products to be included.
	 * Each offer's AP ID must be a key of sourceOfferNodes in both foundation modes, or the lookup
	 * returns null and fails.
	 */
	protected void addToMustReplaceProducts(OmOrderAction orderAction)
	{
		OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd = orderAction.getProductMustBeReplacedVal();
		if (mustBeReplacedInd == null)
			mustBeReplacedInd = OfferProductReplaceIndicatorTP.NoIssue;
		
		boolean isActivityInComponentAllowed = OaNameGroup.getInstance().isMoveOA(orderAction.getOrderTypeNameVal()) ||
												OaNameGroup.getInstance().isReestablishOA(orderAction.getOrderTypeNameVal());
		mustReplaceProducts.add(new MustReplaceProductsEntry(orderAction.getAPITEM_RELVal().getAPId(), mustBeReplacedInd, isActivityInComponentAllowed));
			
		// This list is built once, before the expansion loop. An offer listed twice in
		// mustReplaceOffers therefore adds its products twice.
		List<String> mustReplaceList = new ArrayList<>();	
		for (MustReplaceProductsEntry entry : mustReplaceProducts)
			mustReplaceList.add(entry.getApItemId());	
	
		for (MustReplaceOffersEntry offerEntry : mustReplaceOffers)
		{
			List<NPCMainNode> mainNodeList = sourceOfferNodes.get(offerEntry.getApItemId()).getProducts();
			for (NPCMainNode mainNode : mainNodeList)
			{				
				// Products added through an offer take the offer's indicator and the activity flag
				// of the current order action, not of their own.
				if (!mustReplaceList.contains(mainNode.getAPId()))
					mustReplaceProducts.add(new MustReplaceProductsEntry(mainNode.getAPId(), offerEntry.getMustBeReplacedInd(), isActivityInComponentAllowed));	
				
			}
				
		}
	}
	
	/**
	 * Every recorded offer is checked, even after an error, so all messages get pushed. The
	 * results are merged by computeMostSevereSeverity.
	 */
	protected ErrorCode checkMustReplaceOffers()
	{
		ErrorCode mostSevereError = ErrorCode.successCN;
		for (MustReplaceOffersEntry offerEntry : mustReplaceOffers)
		{
			ErrorCode errorCode = checkMustReplaceOffer(offerEntry.getApItemId(), offerEntry.getMustBeReplacedInd());
			mostSevereError = ErrorCode.computeMostSevereSeverity(mostSevereError, errorCode);
		}
		return mostSevereError;
	}
		
	/**
	 * Only products still in OR state whose order action is one of sourceOAs are considered, and
	 * only if they have neither a target offer nor a migration entry. Mandatory yields an error
	 * listing the offending order action reference numbers. Optional yields a confirmation
	 * request.
	 */
	private ErrorCode checkMustReplaceOffer(String apItemId, OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator offerProdReplaceInd)
	{
		ErrorCode mostSevereError = ErrorCode.successCN;
		IlMessage msg = null;
		String offerName =null;
		StringBuilder mandatoryOAs = new StringBuilder();
		String oaID =null;
		boolean confirmOptionalOffer = false;
		// The old foundation reads sourceOffers and targetOfferOfProduct; the new one reads the
		// node maps. The new one also treats change-subscription-group and change-ownership
		// actions as blocking for a mandatory offer.
		if(Initializer.isOldNPCFoundation())
		{	
			NegotiatedOffer negOffer = sourceOffers.get(apItemId);
			offerName = negOffer.getPcOffer().getNameForGUIVal();
			List<NegotiatedProduct> products = negOffer.getProducts();
			for (NegotiatedProduct product : products)
			{
				ApItem apItem = product.getProductRoot().getItemVal();
				OmOrderAction oa = apItem.getOrderActionVal();
				if ((apItem.getVersionStateVal() == APStateTP.OR) &&
					(sourceOAs.contains(oa)) &&
					!targetOfferOfProduct.containsKey(product.getProductRoot().getAPId()) &&
						!migratedSourceItems.containsKey(product.getProductRoot().getAPId()))
				{
					ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
					if (offerProdReplaceInd == OfferProductReplaceIndicatorTP.Mandatory)
					{
						if (OaNameGroup.getInstance().isReestablishOA(actionType)
								|| OaNameGroup.getInstance().isMoveOA(actionType))
						{
							oaID = oa.getReferenceNumberVal();
							// Reference numbers are separated by a comma and a space, for example
							// "A, B".
							if (mandatoryOAs.length() != 0)
								mandatoryOAs.append(", ");
							mandatoryOAs.append(oaID);
							mostSevereError = ErrorCode.errorCN;
						}
					}
					else if (offerProdReplaceInd == OfferProductReplaceIndicatorTP.Optional)
					{
						if (OaNameGroup.getInstance().isReestablishOA(actionType)
								|| OaNameGroup.getInstance().isMoveOA(actionType))
						{
							confirmOptionalOffer = true;
							mostSevereError = ErrorCode.confirmationCN;
						}
					}
				}
			}
		}
		else 
		{
			// new foundation
			OfferNode negOffer = sourceOfferNodes.get(apItemId);
			offerName = negOffer.getPcOffer().getNameForGUIVal();
			List<NPCMainNode> products = negOffer.getProducts();
			for (NPCMainNode product : products)
			{
				ApItem apItem = product.getItemVal();
				OmOrderAction oa = apItem.getOrderActionVal();
				if ((apItem.getVersionStateVal() == APStateTP.OR) && sourceOAs.contains(oa) &&
					!targetOfferNodeOfProduct.containsKey(product.getAPId()) && !migratedSourceItems.containsKey(product.getAPId()))
				{
					ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
					if (offerProdReplaceInd == OfferProductReplaceIndicatorTP.Mandatory)
					{
						if (OaNameGroup.getInstance().isReestablishOA(actionType)
								|| OaNameGroup.getInstance().isMoveOA(actionType)
								|| OaNameGroup.getInstance().isChangeSubscriptionGroupOA(actionType)
								|| OaNameGroup.getInstance().isChangeOwnershipOA(actionType))
						{
							oaID = oa.getReferenceNumberVal();
							if (mandatoryOAs.length() != 0)
								mandatoryOAs.append(", ");
							mandatoryOAs.append(oaID);
							mostSevereError = ErrorCode.errorCN;
						}
					}
					else if (offerProdReplaceInd == OfferProductReplaceIndicatorTP.Optional)
					{
						if (OaNameGroup.getInstance().isReestablishOA(actionType)
								|| OaNameGroup.getInstance().isMoveOA(actionType))
						{
							confirmOptionalOffer = true;
							mostSevereError = ErrorCode.confirmationCN;
						}
					}
				}
			}
		}
			
		if (mandatoryOAs.length() != 0)
		{
			msg = new IlMessage(1000436, offerName, mandatoryOAs.toString());
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		}
		if (confirmOptionalOffer)
		{
			msg = new IlMessage(1000437);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		}
		return mostSevereError;
	}

	/**
	 * Unlike the offer check, this is decided by the type of the activity's own order action, not
	 * each product's. Mandatory raises an error only for a move. Optional asks for confirmation on
	 * a move or a reestablish. Products that already have a target offer are skipped.
	 */
	protected ErrorCode checkMustReplaceProducts()
	{
		ErrorCode mostSevereError = ErrorCode.successCN;
		IlMessage msg = null;
		boolean confirmOptionalProducts = false;
		String offerName = null;
		String productName = null;
		StringBuilder prodNames = new StringBuilder();
		for (MustReplaceProductsEntry productEntry : mustReplaceProducts)
		{
			if(Initializer.isOldNPCFoundation())
			{	
				if (!targetOfferOfProduct.containsKey(productEntry.getApItemId()))
				{
					if (productEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory)
					{
						if ( OaNameGroup.getInstance().isMoveOA(getorderActionRef().getOrderTypeNameVal()))
						{
							NegotiatedProduct np = allSourceProducts.get(productEntry.getApItemId());
							offerName = np.getNegotiatedOffer().getPcOffer().getNameForGUIVal();
							productName= np.getProductRoot().getItemVal().getProductName();
							if (prodNames.length() != 0)
								prodNames.append(",");
							prodNames.append(productName);
							mostSevereError = ErrorCode.errorCN;
						}
					}
					else if (productEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Optional)
					{
						if (OaNameGroup.getInstance().isReestablishOA(getorderActionRef().getOrderTypeNameVal()) ||
								(OaNameGroup.getInstance().isMoveOA(getorderActionRef().getOrderTypeNameVal())))
						{
							 
							confirmOptionalProducts = true;
							mostSevereError = ErrorCode.confirmationCN;
						}
					}
				}
			}	
			else
			{
				// new model
				if (!targetOfferNodeOfProduct.containsKey(productEntry.getApItemId()))
				{
					if (productEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory)
					{
						if ( OaNameGroup.getInstance().isMoveOA(getorderActionRef().getOrderTypeNameVal()))
						{
							NPCMainNode np = allSourceMainNodes.get(productEntry.getApItemId());
							offerName = np.getOfferNode().getPcOffer().getNameForGUIVal();
							productName= np.getRelationToOffer().getCHILDVal().getNameForGUIVal();
							if (prodNames.length() != 0)
								prodNames.append(",");
							prodNames.append(productName);
							mostSevereError = ErrorCode.errorCN;
						}
					}
					else if (productEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Optional)
					{
						if (OaNameGroup.getInstance().isReestablishOA(getorderActionRef().getOrderTypeNameVal()) ||
								(OaNameGroup.getInstance().isMoveOA(getorderActionRef().getOrderTypeNameVal())) )
						{
								confirmOptionalProducts = true;
								mostSevereError = ErrorCode.confirmationCN;
						}
					}
				}
			}
		}
		// Product names are joined with a bare comma. The offer name is taken from the last
		// mandatory product found.
		if (prodNames.length() != 0)
		{
			msg = new IlMessage(1000442, offerName,prodNames.toString() );
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		}
		if (confirmOptionalProducts)
		{
			msg = new IlMessage(1000437);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		}
		return mostSevereError;
	}



	/**
	 * Pairs an item AP ID with its must-be-replaced indicator; the indicator may be null when
	 * built through the constructor directly.
	 */
	public class MustReplaceOffersEntry
	{
		private String apItemId = null;
		private OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd = null;

		public MustReplaceOffersEntry(String apItemId, OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd)
		{
			this.apItemId = apItemId;
			this.mustBeReplacedInd = mustBeReplacedInd;
		}

		public final OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator getMustBeReplacedInd()
		{
			return mustBeReplacedInd;
		}


		public final String getApItemId()
		{
			return apItemId;
		}

	}
	
	/**
	 * Adds whether the creating order action was a move or reestablish. The two-argument
	 * constructor leaves this false.
	 */
	public class MustReplaceProductsEntry extends MustReplaceOffersEntry
	{
		private boolean isActivityInComponentAllowed = false;	
		public MustReplaceProductsEntry(String apItemId, OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd)
		{
			super(apItemId, mustBeReplacedInd);
		}	
		
		public MustReplaceProductsEntry(String apItemId, OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd, boolean isActivityAllowed)
		{
			super(apItemId, mustBeReplacedInd);
			this.isActivityInComponentAllowed = isActivityAllowed;
		}
		
		public boolean isActivityAllowed()
		{
			return isActivityInComponentAllowed; 
		}	
	}

	// migrate
	public Map<String, MigrateInfo> getMigratedSourceItems()
	{
		return migratedSourceItems;
	}

	public Map<String, RuleTreeNode> getTransferredItems()
	{
		return transferredItems;
	}

	public List<ApItem> getCurrentItemsToMigrate() {
		return currentItemsToMigrate;
	}
	
	//key - migrate source subscriber
	//value - migrated target subscriber
	private Map<RuleTreeNode, String> migratedSubscriberPairs = new HashMap<RuleTreeNode, String>();
	public Map<RuleTreeNode, String> getMigratedSubscriberPairs()
	{
		return migratedSubscriberPairs;
	}

	/**
	 * Returns false only for a ReplaceOfferParent order action; every other type returns true.
	 */
	@Override
	public boolean doSaveBeforeCancel(List<String> orderActionIDs, List<String> offerApIDs)
	{
		if (getorderActionRef().getOrderTypeNameVal() == ActionTypeTP.ReplaceOfferParent)
			return false;
		return true;
    }

	@Override
    public List<OmOrderAction> getRealOAs()
    {
	    return realOAs;
    }
	


	private Map<String, OfferNode> sourceOfferNodes = new HashMap<String, OfferNode>();
	private Map<String, OfferNode> targetExistingOfferNodes = new HashMap<String, OfferNode>();
	private Map<String, OfferNode> targetNewOfferNodes = new HashMap<String, OfferNode>();	
	private Map<String, OfferNode> targetOfferNodeOfProduct = new HashMap<String, OfferNode>();
	//source main nodes by AP ID
	private Map<String, NPCMainNode> allSourceMainNodes = new HashMap<String, NPCMainNode>();
	private List<NPCMainNode> srcMainNodesUnselectedAction = new ArrayList<NPCMainNode>();

	private Map<String, NPCMainNode> targetMainItemApIdToTargetMainNode = new HashMap<String, NPCMainNode>();
	private Map<String, NPCNode> srcCompApIdToTargetNode = new HashMap<String, NPCNode>();
	
	private Map<String, List<NPCMainNode>> sourceMainNodesOfOffer = new HashMap<String, List<NPCMainNode>>();
		
	private Map<NPCNode, String> migratedSubscriberNodePairs = new HashMap<NPCNode, String>(); 		

	private Map<String, NPCNode> transferredItemNodes = new HashMap<String, NPCNode>();    
	private Map<String, NPCNode> srcApIDToSrcNode = new HashMap<String, NPCNode>();
	private Map<String, NPCNode> tgtApIDToTgtNode = new HashMap<String, NPCNode>();
	private Map<OfferNode , Set<String>> aboveQuantityRelationsByTargetOfferNode;

	
	
	
	public Map<String, NPCMainNode> getLatestConfigMap()
	{
		return latestNodeConfigMap;
	}
	public Map<String, NPCNode> getTransferredItemNodes()
	{
		return transferredItemNodes;
	}

	public Map<NPCNode, String> getMigratedSubscriberNodePairs()
	{
		return migratedSubscriberNodePairs;
	}
	
	public Map<String, OfferNode> getSourceOfferNodes()
	{
		return sourceOfferNodes;
	}
	@Override
	public Map<String, NPCMainNode> getProductsInMoreThanOneOA()
	{
		return productsInMoreThanOneOA;
	}
	
	public Map<String, OfferNode > getTargetExistingOfferNodes()
	{
		return targetExistingOfferNodes;
	}
	public Map<String, OfferNode> getTargetNewOfferNodes()
	{
		return targetNewOfferNodes;
	}
	public Map<String, OfferNode> getTargetOfferNodeOfProduct()
	{
		return targetOfferNodeOfProduct;
	}
	
	public Map<String, NPCMainNode> getAllSourceMainNodes()
	{
		return allSourceMainNodes;
	}
	
	public List<NPCMainNode> getSrcMainNodesUnselectedAction()
	{
		return srcMainNodesUnselectedAction;
	}
	
	//find the source offer holding the given source product
	public OfferNode getSourceOfferNodeOfSourcePorduct(String srcProdApID)
	{
		// Source offers that are also target existing offers are skipped in this first pass. They
		// are searched only when migration is not supported, and otherwise null is returned.
		for (OfferNode srcOffer: sourceOfferNodes.values()) 
		{
		    if ( targetExistingOfferNodes.containsKey(srcOffer.getApOffer().getAPIdVal()) )
		        continue;
	        for (NPCMainNode srcProd: srcOffer.getProducts())
	        {
	            if (srcProdApID.equals(srcProd.getAPId()))
	                return srcOffer;
	        }
		}
		
		if (!getisMigrateSupported())  //replace offer
		{    
			for (OfferNode srcOfferUsedAsTarget: targetExistingOfferNodes.values())
			{
			    for (NPCMainNode srcProd: srcOfferUsedAsTarget.getProducts())
				{
					if (srcProdApID.equals(srcProd.getAPId()))
						return srcOfferUsedAsTarget;
				}
			}
		}
		return null;
	}
	
	protected LoadOfferForReplaceOffer loadOfferForReplaceOffer;
	protected ErrorCode loadOfferForROReturnValue = ErrorCode.successCN;
	/**
	 * This keeps targetOfferNodeOfProduct in step with the offer's product list. The must-replace
	 * checks treat a product found in this map as already having a target.
	 */
	public void addMainNodeToTargetOffer(NPCMainNode  negProd, OfferNode targetOffer)
	{
		targetOffer.addProduct(negProd);
		targetOfferNodeOfProduct.put(negProd.getAPId(), targetOffer);
	}
	
	/**
	 * Fully loads every top-level-only product of the requested product's offer, not just the
	 * requested one. An AP ID missing from allSourceMainNodes returns null and loads nothing.
	 */
	public NPCMainNode getSourceMainNode(String apID)
	{
		NPCMainNode npcMainNode = allSourceMainNodes.get(apID);
		if (npcMainNode !=null)
		{
		    OfferNode offerNode = npcMainNode.getOfferNode();
		    // The list iterator swaps each node in place, so the offer's product order is kept.
		    ListIterator<NPCMainNode> iterator = offerNode.getProducts().listIterator();
		    while (iterator.hasNext())
		    {
		        NPCMainNode node = iterator.next();  //replace node in list
		        if (node.isHandleTopLevelOnly()) // only the top level of the node is loaded
		        {
		            loadProduct = (LoadProductForReplaceOffer)Factory.CreateAnon(LoadProductForReplaceOffer.class);
			     	loadProduct.setActivity(this);
			     	loadProduct.setApItem(node.getItemVal());
			     	loadProduct.setCustomer(customer);
			     	loadProduct.setNewOffer(false); 
			     	loadProduct.setRealOAs(realOAs); //updates the real OAs list with the relevant OA of the product
			     	loadProduct.execute();
                    NPCMainNode loadedMainNode = loadProduct.getMainNode();
                    iterator.remove();
                    // The old node's back reference is cleared and its map entry removed before
                    // the replacement is inserted. This keeps allSourceMainNodes pointing only at
                    // nodes that are in an offer list.
                    node.setOfferNode(null);   //remove circular ref
                    allSourceMainNodes.remove(node.getAPId());
                    node = null;
                    
                    iterator.add(loadedMainNode);
                    loadedMainNode.setOfferNode(offerNode);
                    allSourceMainNodes.put(loadedMainNode.getAPId(),loadedMainNode);
		        }
		    }
		    // This is re-read from the map because the node found earlier may have just been
		    // replaced by a loaded one.
		    return allSourceMainNodes.get(apID); 
		}
		return npcMainNode; 
	}
	
	private List<OfferNode> offerNodes = null;
	public List<OfferNode> getOfferNodes()
	{   
	    return offerNodes;
	}

	protected LoadProductForReplaceOffer loadProduct;
	protected CreateNewProductAndOrderAction createNewProductAndOrderAction;
    protected CreateCeasePartOrderAction createCeasePartOrderAction;
    protected CreateChangePartOrderAction createChangePartOrderAction;
    private Map<String, NPCMainNode> latestNodeConfigMap = new HashMap<String, NPCMainNode>();
    
    private Map<String, NPCNode> transferredNodesMapROOnlyMode = new HashMap<String, NPCNode>();
    
    protected List<String> implItemsList = new ArrayList<String>();
    
    private Set<String> revertedNodesAPIDsSet = new HashSet<String>();
}
