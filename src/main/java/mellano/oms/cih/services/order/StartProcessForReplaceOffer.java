/*
 * Replaces offers inside an order: for each ReplaceOffersData entry it builds a target offer, runs
 * a ReplaceOfferHandler against the products the input names, and then creates or updates the
 * order actions for every product of the target offer. executeImpl drives the flow, and
 * getCustomer and handleOrder must run first because the customer and omOrder they set feed the
 * handler parameters and every order action built later. Checked failures are not thrown; they are
 * kept in delegateException, which callers read after execute. Callers set order,
 * replaceOfferInput and orderingContext before executing. Empty protected hooks let subclasses act
 * before and after each delegated service runs.
 */
package mellano.oms.cih.services.order;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.cih.mapping.MessageServicesUtil;
import mellano.oms.cih.mapping.npc.NPCMappingUtils;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.exceptions.OmsExternalSystemException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.CreateChangePartOrderAction;
import mellano.oms.npc.CreateNewProductAndOrderAction;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCUtils;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.osact.services.ReplaceOfferParameters;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.EntityKeyNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOfferHierarchy;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInput;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StartProcessForReplaceOffer extends InnerServiceBase
{
	protected ReplaceOfferInput    replaceOfferInput;
	protected Order				   order;
	protected OmOrder			   omOrder;
	/**
	 * Passed, together with salesChannel, into the change-type creation info that
	 * handleOrderAction builds for non-provide order actions.
	 */
	protected Date				   serviceRequiredDate;
	protected String			   salesChannel;
	protected CreateNewProductAndOrderAction createNewProductAndOrderAction;
	protected CreateChangePartOrderAction createChangePartOrderAction;
	protected LoadConfiguration    loadConfiguration;
	protected CreateNewOrderInternalService createNewOrderInternalService;
	/**
	 * Holds a checked exception caught in executeImpl or handed back by
	 * CreateNewOrderInternalService. Callers must check it after execute, because the returned
	 * status can still be success when it is set.
	 */
	protected Exception 		   delegateException;
	protected OrderingContext      orderingContext;
	
	
	public Exception getDelegateException() 
	{
		return delegateException;
	}


	public void setOrder(Order order)
	{
		this.order = order;
	}
	
	
	public void setReplaceOfferInput(ReplaceOfferInput replaceOfferInput)
	{
		this.replaceOfferInput = replaceOfferInput;
	}
	

	public void setOrderingContext(OrderingContext orderingContext)
	{
		this.orderingContext = orderingContext;
	}
	
	
	/**
	 * @return Returns the omOrder.
	 */
	public OmOrder getOmOrder()
	{
		return omOrder;
	}


	/**
	 * Works out the acting customer and the root customer. An anonymous order uses the anonymous
	 * customer ID for both. Otherwise the subscription group ID from the input is used when
	 * present, else the root customer ID. For example, group 42 under root "100" looks up ("42",
	 * "100"), while no group looks up "100" alone.
	 */
	private MlCustomer getCustomer()
	{		
		String rootCustID = null;
		String custID = null;
		if (order.isAnonymous())
		{
			custID = rootCustID = AnonymousCustomerServices.getInstance().getAnonymousCustomerId();
		}
		else
		{
			if (replaceOfferInput.getOrderActionInfo() != null && replaceOfferInput.getOrderActionInfo().getOrderActionDetails() != null)
			{
				SubscriptionGroupID sgID = replaceOfferInput.getOrderActionInfo().getOrderActionDetails().getSubscriptionGroupID();
				if (sgID != null)
				{
					custID = String.valueOf(sgID.getID());
				}
			}
			rootCustID = order.getCustomerProfileHeader().getCustomerProfileID().getCustomerId();
			if (custID == null)
			{
				custID = rootCustID;
			}
		}
		
		// When both IDs are the same, the root is passed as null so the lookup is by a single
		// customer ID.
		if (custID != null && custID.equals(rootCustID))
		{
			return MlCustomer.GetCustomerByIDs(custID, null, null, null);
		}
		else
		{
			return MlCustomer.GetCustomerByIDs(custID, rootCustID, null, null);
		}
	}
	

	/**
	 * An order without an ID is created through CreateNewOrderInternalService and marked as saved,
	 * and that service's delegate exception is copied here so executeImpl can rethrow it. An order
	 * with an ID is loaded by its master ID, and a failed load raises InvalidUsageException with
	 * message 1000163.
	 */
	protected void handleOrder() throws InvalidUsageException
	{
		if (order.getOrderID() == null)
		{
		  createNewOrderInternalService = (CreateNewOrderInternalService)Factory.CreateAnon(CreateNewOrderInternalService.class);
		  createNewOrderInternalService.setInputOrder(order);
		  createNewOrderInternalService.setMarkOrderAsSaved(true);
		  createNewOrderInternalService.setOrderingContext(orderingContext);
		  preCreateNewOrderInternalServiceHook();
		  createNewOrderInternalService.execute();
		  postCreateNewOrderInternalServiceHook();
		  omOrder = createNewOrderInternalService.getCreatedOrder();
		  delegateException = createNewOrderInternalService.getDelegteException();
		}
		else // Update order
		{
			OmOrderHolder orderH = new OmOrderHolder();
			String orderID = EntityIDBaseAssist.getOMSMasterId(order.getOrderID());
			if (OmOrder.getOrderByUnitId(orderID, false, orderH) != ErrorCode.successCN)
			{
				IlMessage msg = new IlMessage(1000163);
				throw new InvalidUsageException(msg.getMsgText());
			}
			omOrder = (OmOrder) orderH.getValue();
		}
	}
	
	
	@Override
	protected ErrorCode executeImpl()
	{
		ErrorCode status = ErrorCode.successCN;
		
		try 
		{
			MlCustomer customer = getCustomer();
			handleOrder();
			// Rethrown so it passes through the catches below: a RuntimeException propagates to
			// the caller, while a checked one is stored back into delegateException.
			if (delegateException != null)
			{
				throw delegateException;
			}
			ReplaceOffersData[] replaceOffersData = replaceOfferInput.getReplaceOffersData();
			ReplaceOfferHandler handler = null;
			OfferNode newOfferNode = null;
			// The status accumulates across entries, so an error in any entry ends the loop, and
			// the work done for earlier entries is not undone here.
			for (ReplaceOffersData curReplaceOffersData : replaceOffersData)
			{
				List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();

				ImplementedOffer[] impOffers = curReplaceOffersData.getTargetOffers();
				// Exactly one target offer is accepted per entry; a null array or any other count
				// is rejected.
				if(impOffers == null)
				{
					throw new InvalidUsageException("The target offers list in the replaceOffersData data type cannot be empty.");
				}
				if(impOffers.length!=1)
				{
					throw new InvalidUsageException("The target offers list in the replaceOffersData data type cannot include more than one target offer. Multiple target offers were sent.");

				}
				newOfferNode = (OfferNode)Factory.CreateAnon(OfferNode.class);					
				ImplementedOffer impOffer = impOffers[0];
				
				AssignedOfferID assignedOfferID = impOffer.getAssignedOfferID();
				// An assigned offer ID means the target is an existing offer instance; without
				// one, the target is a new offer built from the catalog.
				if (assignedOfferID != null)
				{
					buildTargetExistingOffer(newOfferNode,impOffer);
				}
				else
				{
					buildTargetNewOffer(newOfferNode,impOffer);
				}
				newOfferNode.setCustomer(customer);
				// A new handler is made for each entry, and its parameters carry omOrder, which is
				// why handleOrder has to run before this loop.
				handler = ReplaceOfferHandler.createNewHandlerByParameters(createROParameter(customer));
				OfferNode currentOfferNode = (OfferNode)Factory.CreateAnon(OfferNode.class);							
				initHandler(impOffer, handler, customer, newOfferNode, currentOfferNode);	
				ErrorCode statusReplaceOfferHandler = handler.execute(oBillingExceptionHList);
				status = ApController.computeMostSevereSeverity(status, statusReplaceOfferHandler);
				// Any billing exception aborts the run. Their messages are concatenated with no
				// separator into an OmsExternalSystemException, which the checked-exception catch
				// below stores in delegateException.
				if(!oBillingExceptionHList.isEmpty())
				{
					StringBuffer buf = new StringBuffer();
					for(ObjectHolder billExcH : oBillingExceptionHList)
					{

						Throwable e = (Throwable) billExcH.value;
						buf.append(e.getMessage());
						
					}
					throw new OmsExternalSystemException(buf.toString());
				}
				
				if (status == ErrorCode.errorCN)
				{
					return status;
				}
				ImplementedOfferHierarchy impOfferHierarchy = impOffer.getImplementedOfferHierarchy();
				if(impOfferHierarchy!=null)
				{
					// Temporary IDs are aligned first so that the hierarchy mapped into the bundle
					// hierarchy refers to the same temporary IDs as the offer node's products.
					synchronizationTempID(impOffer,newOfferNode);
					NPCMappingUtils.mapImplementedOfferHierarchyToBundleHierarchy(impOfferHierarchy,newOfferNode);
				}
				
				// The target node is saved before order actions are created for its products.
				newOfferNode.save();
				// This is combined with the status from the handler above.
				status = ApController.computeMostSevereSeverity(status, handleOrderAction(newOfferNode));
				if (status == ErrorCode.errorCN)
				{
					return status;
				}
				if(impOfferHierarchy!=null)
				{
					// The bundle hierarchy is built only after the order actions exist.
					NPCUtils.buildBundleHierarchy(newOfferNode);
				}
			}
			
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Checked exceptions do not change status, so the method can return success while
			// delegateException is set.
			delegateException = e;
		}
		
		return status;
	}


	/**
	 * Handles each product node of the target offer in one of three ways. A node with no item is a
	 * new product: it gets a new provide order action with its process started. A node with an
	 * item but no order action gets a change-part action and is collected as non-provide. A node
	 * that already has an order action is reused and re-tagged. After the loop, non-provide
	 * actions are handled as a CH-type batch, and each provide action is copied from the reused
	 * action and started.
	 */
	private ErrorCode handleOrderAction(OfferNode newOfferNode) throws Exception
	{
		ErrorCode status = ErrorCode.successCN;
		OmOrderAction omOA;
		// A single group ID per call. It is given to every change-part action and stamped as the
		// replaced-offer ID on reused actions, which ties them to this replacement.
		String replaceOfferGroupID = InitialProcessService.getNewOrderActionGroupID();
		List<OmOrderAction> provideOAs = new ArrayList<OmOrderAction>();
		List<OmOrderAction> nonProvideOAs = new ArrayList<OmOrderAction>();
		OmOrderAction existingOA = null;
		for (NPCMainNode mainNode : newOfferNode.getProducts())
		{
			if (mainNode.getItem() == null) // new product
			{
				createNewProductAndOrderAction = (CreateNewProductAndOrderAction) Factory.CreateAnon(CreateNewProductAndOrderAction.class);
				createNewProductAndOrderAction.setApOffer(newOfferNode.getApOffer());
				createNewProductAndOrderAction.setMainNode(mainNode);
				createNewProductAndOrderAction.setOrder(omOrder);
				createNewProductAndOrderAction.setStartProcess(true);
				preCreateNewProductAndOrderAction();
				status = createNewProductAndOrderAction.execute();
				// Returning here skips the batch handling after the loop, while order actions
				// created for earlier nodes stay in place.
				if (status == ErrorCode.errorCN)
				{
					return status;
				}
				postCreateNewProductAndOrderAction();
				omOA = mainNode.getOrderAction();
				provideOAs.add(omOA);
				continue;
			}
			else if (mainNode.getOrderAction() == null) // existing product without OA
			{
				createChangePartOrderAction = (CreateChangePartOrderAction) Factory.CreateAnon(CreateChangePartOrderAction.class);
				createChangePartOrderAction.setActionType(mainNode.getOaType());
				createChangePartOrderAction.setMainNode(mainNode);
				String oldOfferApID = mainNode.getItem().getDominantApId();
				createChangePartOrderAction.setOldOfferApID(oldOfferApID);						
				createChangePartOrderAction.setOrderActionGroupID(replaceOfferGroupID);
				createChangePartOrderAction.setCurrentOrder(omOrder);
				preCreateChangePartOrderActionHook();
				status = createChangePartOrderAction.execute();
				postCreateChangePartOrderActionHook();
				// The delegate exception is checked before the status, so a thrown failure takes
				// precedence over an error code.
				if(createChangePartOrderAction.getDelegateException()!=null)
				{
					throw createChangePartOrderAction.getDelegateException();
				}
				if(status == ErrorCode.errorCN)
				{
					return status;
				}
				// Existing products are attached to the target ApOffer under their new relation,
				// and their configuration is saved without charge information.
				newOfferNode.getApOffer().addProduct(mainNode.getItem(), mainNode.getRelationToOffer());
				mainNode.setSkipSaveChargesInfo(true);
				mainNode.saveConfiguration();
				nonProvideOAs.add(mainNode.getOrderAction());
				continue;
			}
			else // existing product with OA
			{
				// Set Order Action the group id
				if (mainNode.getOrderAction().getOfferApIDVal() == null)
				{
					// When the order action carries no offer AP ID yet, it gets the root offer's
					// AP ID from the item.
					mainNode.getOrderAction().setOfferApIDVal(mainNode.getItemVal().getRootOffer().getAPId());
				}
				newOfferNode.getApOffer().addProduct(mainNode.getOrderAction().getAPITEM_RELVal(), mainNode.getRelationToOffer());
				mainNode.getOrderAction().setReplacedOfferApIDVal(replaceOfferGroupID);
				mainNode.setSkipSaveChargesInfo(true);
				mainNode.saveConfiguration();
				// When several nodes already have order actions, only the last one is kept, and it
				// becomes the copy source for every provide action.
				existingOA = mainNode.getOrderAction();
			}
		}
		
		InitialProcessService.OrderActionCreationInfo creationInfo = 
			new InitialProcessService.OrderActionCreationInfo(ActionTypeTP.CH, salesChannel, null, serviceRequiredDate);
		InitialProcessService.getInstance().handleNonProvideProcesses(null, nonProvideOAs, creationInfo);
		for (OmOrderAction createdOA : provideOAs)
		{
			InitialProcessService.getInstance().copyAndStartProcess(existingOA, createdOA);
		}
		
		return status;
	}


	/**
	 * Empty by default. Subclasses can override these hooks to work on
	 * createNewProductAndOrderAction around its execute call.
	 */
	protected void postCreateNewProductAndOrderAction(){}


	protected void preCreateNewProductAndOrderAction(){}
	
	/**
	 * Empty by default. These hooks run around createChangePartOrderAction.execute, before its
	 * delegate exception is checked.
	 */
	protected void postCreateChangePartOrderActionHook()
    {        
    }


    protected void preCreateChangePartOrderActionHook()
    {
        
    }


	
	/**
	 * Quoting is turned off. The service required date comes from the input's order action details
	 * when present, and otherwise is the end of the current day.
	 */
	private ReplaceOfferParameters createROParameter(MlCustomer customer)
	{
		ReplaceOfferParameters roParams = new ReplaceOfferParameters();
		roParams.setCustomer(customer);
		roParams.setOrder(omOrder);
		roParams.setPerformQuote(false);
		if (replaceOfferInput.getOrderActionInfo() != null && replaceOfferInput.getOrderActionInfo().getOrderActionDetails() != null && 
			replaceOfferInput.getOrderActionInfo().getOrderActionDetails().getServiceRequireDate() != null)
		{
			roParams.setServiceRequiredDate(replaceOfferInput.getOrderActionInfo().getOrderActionDetails().getServiceRequireDate());
		}
		else
		{ 	Date srd=DateTime.toEndOfDay(DateTime.getDate());
			roParams.setServiceRequiredDate(srd);
		}
		return roParams;
	}
	
	/**
	 * The catalog offer ID must resolve to a catalog item of type OF. Otherwise an
	 * EntityKeyNotFoundException is thrown with message 1000122 naming the ID. The temporary ID is
	 * taken as-is from the input.
	 */
	private void buildTargetNewOffer(OfferNode newOfferNode,ImplementedOffer impOffer) throws EntityKeyNotFoundException
	{
		String offerCID = EntityIDBaseAssist.getOMSMasterId(impOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID()); 
		PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByKey(offerCID); 
		if (catalogItem != null && catalogItem.getItemTypeVal().equals(CatalogItemTypeTP.OF))
		{
			newOfferNode.setPcOffer((ProductOfferDefinition)catalogItem);
			newOfferNode.setTemporaryID(impOffer.getTemporaryID());
		}
		else
		{
			IlMessage msg = new IlMessage(1000122, offerCID);
			MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(Collections.singletonList(msg));
			throw new EntityKeyNotFoundException(multiMsg);
		}
	}
	
	/**
	 * Loads the assigned offer as of the maximum time. The load must succeed and return an OF-type
	 * item, otherwise message 1000193 is thrown. The offer's stored temporary ID is reused, and a
	 * fresh one is generated only when it has none.
	 */
	private void buildTargetExistingOffer(OfferNode targetOfferNode,ImplementedOffer impOffer) throws OmsInvalidUsageException
	{
		ProductOfferDefinition pcOffer = null;
		AssignedOfferID assignedOfferID = impOffer.getAssignedOfferID();
		String apOfferID = EntityIDBaseAssist.getOMSMasterId(assignedOfferID);
		ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
		ApItem offer = ApController.getItemByDate(apOfferID,DateTime.getMaxTime(),oStatus);
		if (oStatus.value == ErrorCode.successCN && offer !=null && offer.getCatalogItem().getitemType() == CatalogItemTypeTP.OF)
		{
			ApOffer apOffer = (ApOffer)offer;
			targetOfferNode.setApOffer(apOffer);
			if(apOffer.getTemporaryIdVal() == null)
				targetOfferNode.setTemporaryID(RTNTemporaryID.getNewID());
			else
				targetOfferNode.setTemporaryID(apOffer.getTemporaryIdVal());
			pcOffer = (ProductOfferDefinition)apOffer.getCatalogItem();
			targetOfferNode.setPcOffer(pcOffer);
		}
		else
		{
			IlMessage msg = new IlMessage(1000193, apOfferID);
			throw new OmsInvalidUsageException(msg);
		}
	}
    
	/**
	 * Feeds the handler from the input's child products. Each product with an assigned ID is
	 * mapped to its relation, to its order action when the input names one, and to a loaded
	 * configuration in the current offer node. Every product, new or existing, adds one to its
	 * relation's count; for example, two products on relation R give R two. Because reducing by
	 * existing products is turned off, that full count stays.
	 */
	private void initHandler(ImplementedOffer impOffer, ReplaceOfferHandler handler, MlCustomer customer, OfferNode newOfferNode, OfferNode currentOfferNode)
	{
		handler.setCurrentOfferNode(currentOfferNode);
		Map<String, Relation> apID2Relation = new HashMap<String, Relation>();
		Map<String, OmOrderAction> apID2OmOrderAction = new HashMap<String, OmOrderAction>();
		Map<Relation, Integer> relation2QuantityProducts = new HashMap<Relation, Integer>();
		ImplementedProduct[] implementedProducts = impOffer.getChildImplementedProducts();
		for(int i=0; i<implementedProducts.length; i++)
		{
			String relationID = implementedProducts[i].getAvailableProduct().getAvailableProductID();
			Relation relation = Relation.getRelationByKey(relationID);
			AssignedProductID assignedProductID = implementedProducts[i].getAssignedProductID();
			if (assignedProductID != null)
			{
				String apProductID = EntityIDBaseAssist.getOMSMasterId(assignedProductID);
				apID2Relation.put(apProductID, relation);
				OmOrderAction omOA = getOmOrderActionID(implementedProducts[i]);
				if (omOA != null)
					apID2OmOrderAction.put(apProductID, omOA);
                NPCMainNode mainNode = getMainNode(customer, apProductID, omOA);
				handler.getCurrentOfferNode().addProduct(mainNode);
			}
			Integer quantity = relation2QuantityProducts.get(relation);
			if (quantity == null)
				relation2QuantityProducts.put(relation, 1);
			else
				relation2QuantityProducts.put(relation, quantity + 1);
		}   			
		handler.setApID2Relation(apID2Relation);
		handler.setRelation2QuantityProducts(relation2QuantityProducts);
		handler.setNewOfferNode(newOfferNode);
		handler.setReduceExistingProductsFromRelationQuantity(false);
		handler.setApID2OmOrderAction(apID2OmOrderAction);
		handler.setDoQuote(false);
	}

	private OmOrderAction getOmOrderActionID(
			ImplementedProduct implementedProduct)
	{
		// Returns an order action only when the product details and the order action header are
		// present and the lookup by master ID succeeds, and returns null in every other case.
		ImplementedTopLevelProductDetails details = implementedProduct.getImplementedTopLevelProductDetails();
		if (details != null)
		{
			OrderActionHeader header = details.getOrderActionHeader(); 
			if (header != null)
			{
				OrderActionID oaID = header.getOrderActionID();
				String strOAID = EntityIDBaseAssist.getOMSMasterId(oaID);
				OmOrderActionHolder orderActionH = new OmOrderActionHolder();
				ErrorCode status = OmOrderAction.getOrderActionByUnitId(strOAID, true, orderActionH);
				if (status == ErrorCode.successCN)
					return orderActionH.value;
			}
		}
		return null;
	}


	private NPCMainNode getMainNode(MlCustomer customer, String apID, OmOrderAction omOA)
	{
		// Takes the item from the order action when there is one; otherwise the latest item by
		// date is loaded and the lookup status is ignored.
		ApItem apItem = null;
		if (omOA != null)
		{
			apItem = omOA.getAPITEM_RELVal();
		}
		else
		{
			apItem = ApController.getItemByDate(apID,  DateTime.getMaxTime(), new ErrorCodeHolder());	
		}
		
		// The field is replaced on each call, so after initHandler it holds the loader for the
		// last existing product.
		loadConfiguration = (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
		loadConfiguration.setActivateInitiationRules(false);
		loadConfiguration.setCustomer(customer);
		loadConfiguration.setMainItem(apItem);
		loadConfiguration.setOaType(ActionTypeTP.CH);
		loadConfiguration.setOrderAction(omOA);
		loadConfiguration.setActivityName(PCInitializer.getproductConfigurationActivityName());
		 
		// Requires a non-null apItem, since its root relation is read here without a check.
		loadConfiguration.setProduct2OfferRelaiton(apItem.getRootRelationVal());
		loadConfiguration.setQuoteOnLoad(false);
		preLoadConfigurationHook();
        loadConfiguration.execute();
        postLoadConfigurationHook(); 
		return loadConfiguration.getMainNode();
	}

	
	
	protected void postLoadConfigurationHook()
	{
		
	}


	protected void preLoadConfigurationHook()
	{
		
	}
	
	
	//compering tempID from input IMpImplOffer with TempID from Implemented tree
	private void synchronizationTempID(ImplementedOffer implementedOffer,
			OfferNode on)
	{
		// Works on copies of the node and product lists, so removing matched entries leaves the
		// offer node and the input array unchanged. Each matched pair is removed from both lists,
		// which gives a node to at most one product.
		List<NPCMainNode> lMainNode = new ArrayList<NPCMainNode>();
		lMainNode.addAll(on.getProducts());
		List<ImplementedProduct> lImpProduct = new ArrayList<ImplementedProduct>();
		lImpProduct.addAll(Arrays.asList(implementedOffer.getChildImplementedProducts()));
		
		ImplementedOfferHierarchy implementedOfferHierarchyRoot = implementedOffer.getImplementedOfferHierarchy();
		
		
		for (Iterator<ImplementedProduct> iterImpProduct = lImpProduct.iterator(); iterImpProduct.hasNext();)
		{
			ImplementedProduct impProduct = iterImpProduct.next();
			
			String apIDFromImpProduct = NPCMappingUtils.getAssignedProductId(impProduct);
			// The first pass pairs products and nodes by assigned product ID. Products without an
			// ID, and any left unmatched, go to the second pass.
			if (apIDFromImpProduct != null)
			{
				for (Iterator<NPCMainNode> iterMainNode = lMainNode.iterator(); iterMainNode.hasNext();)
				{
					NPCMainNode node = iterMainNode.next();
					String apID = node.getAPId();
					if (apIDFromImpProduct.equals(apID))
					{
						String oldTempID = impProduct.getTemporaryID();
						impProduct.setTemporaryID(node.getTemporaryID());
						updateTempIDInOfferHierarchy(oldTempID,node.getTemporaryID(),implementedOfferHierarchyRoot);
						iterMainNode.remove();
						iterImpProduct.remove();
						break;
					}
				}
			}
		}		
		
		// The second pass pairs each remaining product with the first unmatched node on the same
		// relation. For example, two new products and two new nodes on relation R are paired in
		// list order.
		for (Iterator<ImplementedProduct> iterImpProduct = lImpProduct.iterator();iterImpProduct.hasNext();)
		{
			ImplementedProduct impProduct = iterImpProduct.next();
			String relID = impProduct.getAvailableProduct().getAvailableProductID();
			for (Iterator<NPCMainNode> iterMainNode = lMainNode.iterator();iterMainNode.hasNext();)
			{
				NPCMainNode node = iterMainNode.next();
				Relation relation = node.getRelationToOffer();
				if (relID.equals(relation.getRelationIdVal()))
				{
					String oldTempID = impProduct.getTemporaryID();
					impProduct.setTemporaryID(node.getTemporaryID());
					updateTempIDInOfferHierarchy(oldTempID,node.getTemporaryID(),implementedOfferHierarchyRoot);
					iterMainNode.remove();
					iterImpProduct.remove();
					break;
				}				
			}
		}	
	}
	
	/**
	 * Searches the hierarchy depth-first and compares temporary IDs only on nodes whose children
	 * array is null. It replaces the first match and stops, returning whether any node was
	 * updated, so the IDs of parent nodes never change.
	 */
	private boolean updateTempIDInOfferHierarchy(String oldTempID,String newTempID,ImplementedOfferHierarchy implementedOfferHierarchy)
	{
		ImplementedOfferHierarchy[] childs = implementedOfferHierarchy.getImplementedOffersHierarchy();
		if(childs == null)
		{
			String tempID = implementedOfferHierarchy.getTempID();
			if(tempID.equals(oldTempID))
			{
				implementedOfferHierarchy.setTempID(newTempID);
				return true;
			}
			return false;
		}
		else
		{
			for(int i = 0;i<childs.length;i++)
			{
				boolean assignedTempID = updateTempIDInOfferHierarchy(oldTempID,newTempID,childs[i]);
				if(assignedTempID)
					return true;
			}
			return false;
		}
	}
	
	/**
	 * Empty by default. These hooks run around createNewOrderInternalService.execute, after its
	 * input, saved flag and ordering context are set.
	 */
	protected void postCreateNewOrderInternalServiceHook(){}


	protected void preCreateNewOrderInternalServiceHook(){}

}
