/*
 * Creates assigned offers and products from request data, updates existing assigned products, and
 * looks up or validates items by APID and external ID. createAssignedProduct runs offer-level and
 * product-level checks. updateAssignedProduct runs identifier, transition, pending-order,
 * start-date and compatibility checks. Both collect Reject objects instead of throwing, and only
 * change data when no reject was collected. Creation flows through createNewOffer,
 * createNewProduct and createApItemRecursively, with createPP and createRefAssociation for price
 * plans and references. Update first turns a full snapshot into a gap of Add, Update, Remove and
 * None actions, then updateProduct drives updateProductRecursively under a temporary Change order
 * action. Most checks are switched on or off through AssignedProductServicesHooks, several steps
 * open their own session transactions, and static helpers at the end build offers, hierarchies and
 * cancellations for tests.
 */
package mellano.oms.api.services;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.apcore.BundleHierarchyExt;
import mellano.oms.apcore.OaStateTransition;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.api.ProcessingException;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.CurrencyTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.ocs.CancelOrderServices;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.OrderCancellationInput;
import mellano.oms.ocs.lib.OrderCancellationOutput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.AssignedOfferRequest;
import mellano.oms.omsinterface.AssignedOfferResponse;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.CreateAssignedProductRequest;
import mellano.oms.omsinterface.CreateAssignedProductResponse;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedProductResponse;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.Reject;
import mellano.oms.omsinterface.RejectRuleMessage;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.omsinterface.UpdateAssignedProductRequest;
import mellano.oms.omsinterface.UpdateAssignedProductResponse;
import mellano.oms.osmediation.Address;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This service is responsible for all Assigned Product services provided
 * to customer Care.
 */
public abstract class AssignedProductServices
implements BusinessObject, NonTransactional
{
	//the Primary key attribute.
	public static final String atch$AssignedProductServices$NoTransaction = "yes";
	/**
	 * Names ObjName as the primary key attribute, matching the key value that find and create hand
	 * to the data manager.
	 */
	public static final String atch$AssignedProductServices$PrimaryKey= "ObjName" ;

	/**
	 * Abstract key accessors; instances are never built with new in this class, only through
	 * Factory.CreateAnon or the data manager calls below.
	 */
	public abstract String getObjName();
	public abstract void setObjName(String value) throws ReadOnlyAttributeException;

    /**
     * Looks the persisted object up by its primary key through the data manager and casts the
     * result to IlEntity without a type check.
     */
    public static IlEntity find(String ObjName)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(AssignedProductServices.class,ObjName );
    }

    /**
     * Same data manager, but creates a new object under the given key; a refusal surfaces as
     * DataManagerException to the caller.
     */
    public static IlEntity create(String ObjName)  throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(AssignedProductServices.class,ObjName );
    }

	/**
	 * Lazily created shared instance, written only inside the synchronized createInstance and read
	 * only inside the synchronized getInstance.
	 */
	private static AssignedProductServices theOne = null;

	/**
	 * Fixed strings; productCN is placed first in many reject parameter lists in this class to
	 * name the kind of element the reject is about.
	 */
	public static final String productCN = "Product";
	public static final String mainComponentCN = "MainComponent";
	public static final String oaTypeCN = "oaType";
	public static final String contextLanguageCN = "language";
	public static final String relProduct_MainCompCN = "relToMC";
	
    /**
     * One-element list with the RE association type, passed as the association-type filter when
     * checkForBrokenDependenciesRecursively asks an item for its associations.
     */
    protected static final List associationTypeRE = Collections.singletonList(AssociationTypeTP.RE);

    /**
     * getInstance and createInstance both synchronize on the class, so concurrent first calls
     * create a single instance; every later call still takes the lock before returning it.
     */
    public static synchronized AssignedProductServices getInstance()
    {
        if(theOne == null)
        {
            createInstance();
        }
        return theOne;
    }

    private static synchronized void createInstance()
    {
        theOne = (AssignedProductServices)Factory.CreateAnon(AssignedProductServices.class);

    }
	
	/**
	 * Handles each AssignedOfferRequest in turn and adds one AssignedOfferResponse per request:
	 * offer checks, then per-product checks, and only if that offer's rejects are still empty is
	 * the offer saved and each created main product read back. Rejects are kept per offer, so a
	 * rejected offer does not stop later offers. An exception stops the whole loop instead and
	 * returns what was built so far.
	 */
	public CreateAssignedProductResponse createAssignedProduct(CreateAssignedProductRequest request, Context context) 
	{
		CreateAssignedProductResponse response = new CreateAssignedProductResponse();
		TypedCollection rejects = null;
		Reject reject = null;
		AssignedOfferRequest offerRequest = null;
		AssignedOfferResponse offerResponse = null;
		ApOffer offer = null;

		try{

	        Customer customer = request.getCustomer();
	        Collection offerRequests = request.getAssignedOfferRequest();
	        Iterator itr, itr_p, itr_i;
	        DynamicProduct product;
	        ApItem mainItem;
	        String apId;


	        List res = null;
	        String externalID;
	        String salesChannelCode = context.getsalesChannel();
	        String languageCode = context.getlanguage();
	        DynamicProduct assignedProduct;

	        itr = offerRequests.iterator();
	        while (itr.hasNext())
	        {
	        	// Reset for each request so the offer built for a previous request is not carried
	        	// into this one.
	        	offer = null;
	        	offerRequest = (AssignedOfferRequest)itr.next();
	            offerResponse = new AssignedOfferResponse();
	            // All offer and product rejects for this request go into the collection returned
	            // by getReject, and the emptiness of that collection gates the product checks and
	            // the save below.
	            rejects = offerResponse.getReject();

	            CatalogItem offerItem = offerRequest.getCatalogItem();
	            Collection products = offerRequest.getDynamicProduct();

	            //
	            // Offer Level Checks
	            //

		        // check the offer compatibility, and return reject if it fails
		        if(AssignedProductServicesHooks.getInstance().isCheckOfferCompatibility())
		        {
			        // Actions are forced to Add first because checkOfferCompatability counts only
			        // products whose action is Add; products sent without an action would
			        // otherwise not count toward the relation quantities.
			        itr_p = products.iterator();
			        while (itr_p.hasNext())
			            setAllActionsToAddRecursively((DynamicProduct)itr_p.next());
			        // Returns at most one reject, for the first offer relation whose mandatory,
			        // minimum or maximum rule is broken; null means the offer passed.
			        reject = checkOfferCompatability(offerItem, products) ;
                    if (reject != null)
                        rejects.add(reject) ;
		        }



		        // Product checks run only when the offer-level check left no reject, so an offer
		        // that fails its relation rules reports that single reject.
		        if (rejects.isEmpty() )
				{
                    //
                    // Product Level Checks
		            //
		            itr_p = products.iterator();
		            while (itr_p.hasNext())
		            {
		                product = (DynamicProduct)itr_p.next();
		                // check for duplicate external IDs
		                if (AssignedProductServicesHooks.getInstance().isCheckForDuplicatedAP())
		                {
		                	// Skipped for products without an external ID; when the external ID
		                	// already belongs to an item row, a 3199 reject with ExternalID and
		                	// the ID is added and the compatibility check for that product is
		                	// skipped.
		                	externalID = product.getexternalID();
		                	if (!isEmptyField(externalID) && isAPDuplicate(externalID))
		                	{
		                    	List rejectParams = new ArrayList();
		                    	rejectParams.add("ExternalID");
		                    	rejectParams.add(externalID);
		                        rejects.add(createNewReject(3199, rejectParams)) ;
		                        continue;
		                    }
		                }
		
		                // set all Components within the product (incl. sub-components) to "Add"
		                setAllActionsToAddRecursively(product);
		
		                // validate all Components within the product (incl. sub-components) for compatibility reasons
		                // and retrieve those product structure info that can't be entered directly by user (e.g. ProductDef. objects)
		                res = checkProductCompatibility(product, ActionTypeTP.PR, salesChannelCode, languageCode) ;
		                // checkProductCompatibility returns null when nothing is wrong, hence the
		                // null test; its rejects join the offer's list, so any product's rejects
		                // stop the whole offer from being saved. Actions are set to Add again
		                // before this call, so they are in place even when the hook disabled the
		                // offer check above.
		                if (res != null && !res.isEmpty())
		                	rejects.addAll(res);
		            }
		        }

                //
                // Save the offer.
		        //
		        if (rejects.isEmpty())
	            {
		            // The offer and all its products are created and committed inside
		            // createNewOffer, which opens and ends its own session transaction before the
		            // products are read back here.
		            offer = createNewOffer(offerItem, customer.getID(), products);
	
		            List mainItems = offer.getProducts();
	
	                itr_i = mainItems.iterator();
	                while (itr_i.hasNext())
	                {
	                	mainItem = (ApItem) itr_i.next();
	                    // Each created main item is identified by its APID and read back at its
	                    // own start date, so the response carries the stored configuration rather
	                    // than the request object.
	                    apId = mainItem.getAPId();
	
	                    //
	                    // Retrieve the product again
	                    //
	                    assignedProduct = retrieveDynamicProductByApID(apId, mainItem.getStartDateVal(), salesChannelCode, languageCode) ;
	
	                    // Only assigned components remain in the returned product, because
	                    // retrieveDynamicProductByApID prunes the unassigned ones.
	                    offerResponse.addDynamicProduct(assignedProduct);
	                }
		        }
	            response.addAssignedOfferResponse(offerResponse) ;
	        }

		}catch (Exception e)
        {
            // Any exception ends processing of all remaining offer requests; the exception text
            // becomes a reject with code -1, and a second reject carries message 3200 with the
            // service name as its parameter.
            rejects.add(createNewReject(e.getMessage())) ;
            rejects.add(createNewReject(3200, Collections.singletonList("CreateAssignedProduct"))) ;
            response.addAssignedOfferResponse(offerResponse) ;
        }

        return response;
	}
	
	/**
	 * Updates each requested product inside one session transaction that is committed unless an
	 * exception escapes; per-product problems become rejects rather than exceptions. For each
	 * product it resolves the APID, locks the item, validates identifiers, transition, pending
	 * orders and start date, turns a product without action into a gap, checks compatibility and
	 * calls updateProduct, reading the result back into the response. rejects is shared by all
	 * products, so once any reject exists no later product is checked for compatibility or
	 * updated.
	 */
	public UpdateAssignedProductResponse updateAssignedProduct(UpdateAssignedProductRequest request, Context context)
	throws ProcessingException 
	{
		UpdateAssignedProductResponse response = new UpdateAssignedProductResponse();
		TypedCollection rejects = new TypedList(Reject.class);
		Reject reject = new Reject();
		Date startDate = null;
		String startDateStr = null;
		ErrorCodeHolder status = new ErrorCodeHolder();
		boolean isStartDateInput = false;
		boolean commit = true;

        // open a transaction
        if(IlSession.startTransaction() != ErrorCode.successCN)
        {
            // Reached only when the session transaction could not be opened; the text of message
            // 454 is thrown before any product is read.
            IlMessage msg = new IlMessage(454);
            throw new ProcessingException(msg.getMsgText());
        }

        try{

	        Collection products = request.getDynamicProduct();
	        Iterator itr_p;
	        String apId;
	
	
	        List res = null;
	        String salesChannelCode = context.getsalesChannel();
	        String languageCode = context.getlanguage();

	        DynamicProduct product;
	        ApItem item;
	        
	        apId = null;

	        itr_p = products.iterator();
	        while (itr_p.hasNext())
	        {
	        	product = (DynamicProduct)itr_p.next();
	        	
	        	//
	        	// Determine startDate
	        	//
	        	if(product.getItemDetails() != null)
	        	{
		            // The parsed start date is kept only when the start date string is non-empty;
		            // isStartDateInput records that choice so the date can be recomputed after the
		            // update.
		            startDate = product.getItemDetails().getstartDateAsDate();
		            startDateStr = product.getItemDetails().getstartDate();
	        	}
	            
	            isStartDateInput = !isEmptyField(startDateStr);
	            startDate = isStartDateInput ? startDate : ApDatetime.getCurrent();


		        // A product must carry either an APID or an external ID; otherwise a 3208 reject
		        // naming its relationID is added and the product is skipped.
		        if (isEmptyField(product.getAPID()) && isEmptyField(product.getexternalID()))
		        {
		        	List rejectParams = new ArrayList();
		        	rejectParams.add(productCN);
		        	rejectParams.add("relationID");
		        	rejectParams.add(product.getrelationID());
		            reject = createNewReject(3208, rejectParams);
		            rejects.add(reject);
		            continue;
		        }
		        
	            //
	            // Check that the product exists
		        //
	            apId = product.getAPID();
	            // With only an external ID given, the APID is found through one query on the item
	            // table; no matching row gives a 3201 reject with the external ID.
	            if (isEmptyField(apId))
	            {
	            	apId = getAPIDbyExternalID(product.getexternalID()) ;
		            if (isEmptyField(apId))
		            {
	                	List rejectParams = new ArrayList();
	                	rejectParams.add(productCN);
	                	rejectParams.add("ExternalID");
	                	rejectParams.add(product.getexternalID());
	                    reject = createNewReject(3201, rejectParams);
	                    rejects.add(reject);
	                    continue;
	                }
	            }
	            // The item is looked up as effective now, not at the requested start date; a
	            // missing item gives 3201, identified by external ID when present, else by APID.
	            // After the lookup the item's object is locked in the transaction, and
	            // checkApIdAndExternalId validates and fills in the IDs of the whole tree,
	            // skipping the product when it fails with its rejects already added.
	            item = ApController.getItemByDate(apId, ApDatetime.getCurrent(), status);
	            if (item == null)
	            {
                	List rejectParams = new ArrayList();
                	rejectParams.add(productCN);
                	if(!isEmptyField(product.getexternalID()))
                	{
	                	rejectParams.add("ExternalID");
	                	rejectParams.add(product.getexternalID());
                	}else
                	{
	                	rejectParams.add("APID");
	                	rejectParams.add(product.getAPID());
                	}
                    reject = createNewReject(3201, rejectParams);
                    rejects.add(reject);
                    continue;
	            }
	            //lock the item
	            item.getObjVal().lockInTransaction() ;
	            
	            // checkApIdAndExternalId
	            if(checkApIdAndExternalId(product, rejects) != ErrorCode.successCN)
	            	continue;

		        //check if CH can be applied to the order
	            if(AssignedProductServicesHooks.getInstance().isCheckTransitionMode() &&
	            (!isActionTypeValid(product.getAPID(), ActionTypeTP.CH.getCode())))
	            {
	            	// Built when the hooks ask for transition checks and the item's current status
	            	// and sub-status do not allow the Change action code; the product still goes
	            	// through the remaining checks, but the reject blocks its update.
	            	List rejectParams = new ArrayList();
	            	rejectParams.add("Change");
	            	if(!isEmptyField(product.getexternalID()))
	            	{
	            		rejectParams.add("ExternalID");
	            		rejectParams.add(product.getexternalID());
	            	}else
	            	{
	            		rejectParams.add("APID");
	            		rejectParams.add(product.getAPID());
	            	}
	    	        reject = createNewReject(3202, rejectParams) ;
	    	        rejects.add(reject);
	            }
	            
	            //check for pending orders if the ap is already associated with such
		        if(AssignedProductServicesHooks.getInstance().isCheckForPendingOrders() &&
		        (hasPendingOrders(product.getAPID())))
		        {
	            	// Pending here means the last version with proposals is in state OR; the
	            	// reject names the product by external ID when present, else by APID.
	            	List rejectParams = new ArrayList();
		        	if(!isEmptyField(product.getexternalID()))
	            	{
		        		rejectParams.add("ExternalID");
		                rejectParams.add(product.getexternalID());
	            	}else
	            	{
		        		rejectParams.add("APID");
	                	rejectParams.add(product.getAPID());
	            	}
		        		
		            reject = createNewReject(3203, rejectParams) ;
		            rejects.add(reject);
		        }
		        
		        //check start date validity
		        if(AssignedProductServicesHooks.getInstance().isCheckStartDateValidity() && 
		        (!checkStartDate(product.getAPID(), startDate)))
		        {
	            	// checkStartDate needs the effective start date to be strictly later than the
	            	// start of the last version with proposals, so an equal date is rejected with
	            	// 3204.
	            	List rejectParams = new ArrayList();
	            	if(!isEmptyField(product.getexternalID()))
	            	{
	            		rejectParams.add("ExternalID");
	            		rejectParams.add(product.getexternalID());
	            	}else
	            	{
	            		rejectParams.add("APID");
	            		rejectParams.add(product.getAPID());
	            	}
		            reject = createNewReject(3204, rejectParams) ;
		            rejects.add(reject);
		        }
		        
	            // A product sent with no action or with None counts as a full snapshot:
	            // convertProductSnapshotToProductGap compares it with the stored tree and sets
	            // Add, Update, Remove or None on each node. When that fails, its rejects are
	            // already added and the product is skipped; products that already carry an action
	            // are used as given.
	            if(_isActionNone(product) && 
	            (convertProductSnapshotToProductGap(product, context, rejects) != ErrorCode.successCN))
	                continue; //skip current product

		        // Compatibility is validated with the Change order action type; any reject it
		        // returns skips the update of this product.
		        if (rejects.isEmpty())
	            {
	                // Check Product compatibility of the product and its sub-components
	                res = checkProductCompatibility(product, ActionTypeTP.CH, salesChannelCode, languageCode);
	                if (res != null && !res.isEmpty())
	                {
	                    rejects.addAll(res);
	                    continue;
	                }
	            }
		        
	            // if no validation errors, update the product
	            if (rejects.isEmpty())
	            {
	                // updateProduct opens and ends its own session transaction and rethrows any
	                // failure as ProcessingException, which lands in the catch below and ends the
	                // outer transaction with commit false.
	                updateProduct(product, rejects) ;

	                apId = product.getAPID();
	                
		            // Without a requested start date, the product is read back as of the current
		            // time taken after the update, not the earlier time used for the checks.
		            startDate = isStartDateInput ? startDate : ApDatetime.getCurrent();
	
	                //
	                // Retrieve the product again
	                //
	                DynamicProduct assignedProduct = retrieveDynamicProductByApID(apId, startDate, salesChannelCode, languageCode) ;
	
	                // add the retrieved product to the response
	                response.addDynamicProduct(assignedProduct) ;
                }
	        }

	        // Rejects are attached once after all products, so the response lists the rejects of
	        // every product together.
	        response.setReject(rejects) ;
	        
        }catch (Exception e)
        {
        	// commit false makes the finally block end the session transaction without committing,
        	// which covers every product already updated in this request.
        	commit = false;
            rejects.add(createNewReject(e.getMessage())) ;
            rejects.add(createNewReject(3200, Collections.singletonList("UpdateAssignedProduct"))) ;

            response.setReject(rejects) ;
        }finally
        {
	        IlSession.endTransaction(commit);
        }
        
		return response;
	}
	
     /**
     * retrieves the product config snapshot by the main ApId
     * given to it and creates a Dynamic Product accordingly
     *
     * @param apID
     * @param startDate
     * @param salesChannelCode
     * @param languageCode
     *
     * @return DynamicProduct
     *
     * @throws ProcessingException
     */
	protected DynamicProduct retrieveDynamicProductByApID(String apID, Date startDate, String salesChannelCode, String languageCode) throws ProcessingException
	{
		List flags= null;
        // A null start date is replaced by the end of today, derived from the current time.
        startDate = (startDate == null) ? DateTime.toEndOfDay(ApDatetime.getCurrent()) : startDate;

        ProductConfigurationServices pcServices = ProductConfigurationServices.getInstance();
        // The map built here carries the language used for catalog names and is passed as the
        // reference-parents argument of the tree build.
        Map refParents = pcServices._createMapAndSetLanguage(languageCode) ;

		AssignedProductServicesHooks apsHooks = AssignedProductServicesHooks.getInstance();
		// With the retrieve-all-components hook the flag list asks for the complete tree;
		// otherwise flags stays null and is passed as null.
		if (apsHooks.isRetrieveAllComponents())
		{
			flags = new ArrayList();
			flags.add(ProductConfigurationServices.retrieveAllComponents);
		}

		// Reads the existing tree of the product as of startDate in the given sales channel; the
		// tree may hold catalog components that are not assigned, which removeAllNonAssignedComps
		// prunes before return.
		ProductResult result = pcServices._createExistingProductTreeConfiguration(true, apID, null, null, startDate, refParents, null, null, salesChannelCode, flags) ;
        DynamicProduct apDynamicProduct = result.getDynamicProduct();
        //remove all unassigned components from the Ap. Dyn. product
        removeAllNonAssignedComps(apDynamicProduct) ;
        return apDynamicProduct;
	}
	
	/**
	 * Walks the tree depth first and removes, through the iterator, each child whose assigned flag
	 * is 0 together with its whole subtree, which is then not visited. The children list is
	 * changed in place, so the component passed in is modified. Example: of children A (assigned
	 * 1) and B (assigned 0), B is dropped at once and A's own children are filtered next.
	 */
	protected void removeAllNonAssignedComps(Component comp)
	{
		Iterator itr_ch;
		Component child;
		List children = (List) comp.getComponent();

		if(children == null || children.isEmpty())
			return;

        itr_ch = children.iterator();
        while(itr_ch.hasNext())
        {
            child = (Component)itr_ch.next();
            if(child.getassignedAsInt() == 0)
            {
            	// remove it
            	itr_ch.remove();
            	continue;
            }

            removeAllNonAssignedComps(child) ;
        }
	}
	
	/**
	 * Returns a mapping of external ID to ApID for the existing items with the given external IDs.
	 *
	 * @param externalIDs a collection of external IDs to look up.
	 *
	 * @return a map from external ID to APID
	 */
	public Map getExternalIDtoAPIDMapping(List externalIDs) throws ProcessingException
	{
		// Builds one IN query with one placeholder per external ID, binds them in list order and
		// maps each found EXTERNAL_ID to its AP_ID. IDs with no row are absent from the map, and
		// when several rows share an external ID the last row read wins. Example: IDs a, b, c give
		// IN (?,?,?) with a bound at 1, b at 2 and c at 3.
		Map mapIDs = new HashMap();
		PreparedStatement ps = null;

        StringBuffer sql = new StringBuffer();
        JdbcConnector jdbc = null;
        Connection con = null;
        ResultSet rs = null;
        Iterator itr;
        int i = 0;

		try{
			// The connection comes from the named data store's JDBC connector; the connection,
			// statement and result set are all released in the finally block.
			jdbc = (JdbcConnector)DataStore.find("GEN_DS").getConnector();
			con = jdbc.getConnection();

			sql.append("SELECT AP_ID, EXTERNAL_ID ");
			sql.append("FROM TBAP_ITEM ");
			sql.append("WHERE EXTERNAL_ID IN (");

	        itr = externalIDs.iterator();
			while(itr.hasNext())
			{
				// The iterator only counts entries to place the separators; the values themselves
				// are bound later by index.
				if(i != 0)
					sql.append(",");

				itr.next();
				sql.append("?");
				i++;
			}
			sql.append(")");

			// bind the IDs and fire the SQL
			ps = con.prepareStatement(sql.toString());
			// JDBC parameters are 1-based, hence j + 1; each entry is cast to String, so the list
			// must hold only Strings.
			for(int j = 0; j < externalIDs.size(); j++)
				ps.setString(j + 1, (String)externalIDs.get(j));
			rs = ps.executeQuery();

			// get the result
			while(rs.next())
				mapIDs.put(rs.getString(2), rs.getString(1));

		}catch (SQLException sqle)
		{
			// Failures of the query itself are wrapped and thrown; failures while closing, below,
			// are only pushed as messages, so they never replace the query result.
			throw new ProcessingException(sqle);
		}finally
		{
			// Each close error is pushed on the session message stack as message 1000507 naming
			// the resource, and the next resource is still closed.
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException ignored)
				{
					IlMessage msg = new IlMessage(1000507,
						"ResultSet" ,
						ignored, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
			}
			if (ps != null)
			{
				try
				{
					ps.close();
				}
				catch (SQLException ignored)
				{
					IlMessage msg = new IlMessage(1000507,
						"PreparedStatement" ,
						ignored, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
			}
			  if (con != null)  
			  { 
				  try 
				  { 
					  // The app server connection cleanup runs before close; a close error is only
					  // recorded on the message stack.
					  AppServerInfoFactory.get().cleanupConnection(con);
					  con.close(); 
					  }
				  catch (SQLException ignored) 
				  { 
					  IlMessage msg = new IlMessage(1000507,
						  "Connection" , ignored, true);
					  IlSession.getSession().getMessageStack().push(msg); }  
			}
		}
		return mapIDs;
	}

	/**
	 * Returns the subset of the given ApIDs that exist.
	 *
	 * @param apIDs a collection of ApIDs.
	 *
	 * @return the existing ApIDs among the given ones
	 */
	public Set getExistingAPIDs(List apIDs) throws ProcessingException
	{
		// Same query pattern as the external ID lookup but keyed by AP_ID: the set holds each
		// requested APID that has at least one item row, with duplicates collapsed.
		Set setIDs = new HashSet();
		PreparedStatement ps = null;

        StringBuffer sql = new StringBuffer();
        JdbcConnector jdbc = null;
        Connection con = null;
        ResultSet rs = null;
        Iterator itr;
        int i = 0;

		try{
			jdbc = (JdbcConnector)DataStore.find("GEN_DS").getConnector();
			con = jdbc.getConnection();

			sql.append("SELECT AP_ID ");
			sql.append("FROM TBAP_ITEM ");
			sql.append("WHERE AP_ID IN (");

	        itr = apIDs.iterator();
			while(itr.hasNext())
			{
				if(i != 0)
					sql.append(",");

				itr.next();
				sql.append("?");
				i++;
			}
			sql.append(")");

			// bind the IDs and fire the SQL
			ps = con.prepareStatement(sql.toString());
			for(int j = 0; j < apIDs.size(); j++)
				ps.setString(j + 1, (String)apIDs.get(j));
			rs = ps.executeQuery();

			// get the result
			while(rs.next())
				setIDs.add(rs.getString(1));

		}catch (SQLException sqle)
		{
			throw new ProcessingException(sqle);
		}finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException ignored)
				{
					IlMessage msg = new IlMessage(1000507,
						"ResultSet" ,
						ignored, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
			}
			if (ps != null)
			{
				try
				{
					ps.close();
				}
				catch (SQLException ignored)
				{
					IlMessage msg = new IlMessage(1000507,
						"PreparedStatement" ,
						ignored, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
			}
			  if (con != null)  
			  { 
				  try 
				  { 
					  AppServerInfoFactory.get().cleanupConnection(con);
					  con.close(); 
					  }
				  catch (SQLException ignored) 
				  { 
					  IlMessage msg = new IlMessage(1000507,
						  "Connection" , ignored, true);
					  IlSession.getSession().getMessageStack().push(msg); }  
			}
		}
		return setIDs;
	}

	/**
	 * Returns the apid of a sub-Item with the given external ID.
	 *
	 * @param externalID the external ID of the sub-Item to return
	 *
	 * @return the APID of the given external ID
	 */
	public String getAPIDbyExternalID(String externalID) throws ProcessingException
	{
			// Returns null when no item row carries this external ID, since the map then has no
			// entry for it.
			Map map = getExternalIDtoAPIDMapping(Collections.singletonList(externalID)) ;
			return (String) map.get(externalID);
	}

	/**
	 * Returns the subset of the given external IDs that exist.
	 *
	 * @param externalIDs a collection of external IDs.
	 *
	 * @return the existing external IDs among the given ones
	 */
	public Set getExistingExternalIDs(List externalIDs) throws ProcessingException
	{

		// The returned set is the key set of a map local to this call, so changes to it only
		// affect that map.
		Map mapIDs = getExternalIDtoAPIDMapping(externalIDs) ;
		return mapIDs.keySet();
	}

    /**
    * Check if the provided external ID is already used by an AP
    *
    *  @param externalID
    *
    *  @return true if the external ID is already used, otherwise false
 	 */
	public boolean isAPDuplicate(String externalID) throws ProcessingException
	{
		// True whenever any item row has this external ID; the query has no status, state or
		// version filter.
		String apID = getAPIDbyExternalID(externalID);
		return (apID != null);
	}
	
	/**
	 * Checks whether the intended operation for the given Ap is allowed or not.
	 *
	 * @param apID the Main ApId of the item that will be retrieved.
	 * @param actionType the code of the intended action type.
	 * 
	 * @return true if the actiontype is allowed else false.
	 */
    public boolean isActionTypeValid(String apID, String actionType) throws ProcessingException
    {
        // Reads the item as effective now and asks the static transition table which action types
        // its status and sub-status allow; the answer is true only if one has exactly the given
        // code. The status holder is not inspected, so the item must exist.
        ErrorCode oStatus = null;
        ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
        //must get the effective status not the final one
        ApItem item = ApController.getItemByDate(apID, ApDatetime.getCurrent(), oStatusH);

        APStatusTP.APStatus status = item.getItemStatusVal();
        APSubStatusTP.APSubStatus subStatus = item.getItemSubStatusVal();

        List availableActions = OaStateTransition.getAvailableActionsStatic(status, subStatus);
        Iterator itr = availableActions.iterator();
        while(itr.hasNext()) 
        {
            ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)itr.next();
            if(action.getCode().equals(actionType))
            {
            	return true ;
            }
        }
        return false ;

    }
    
	/**
	 * Looks only at the last version with proposals: true when its version state is OR, false for
	 * any other state.
	 */
	public boolean hasPendingOrders(String apID) throws ProcessingException
    {
        ErrorCode oStatus = null;
        ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
        ApItem item = ApController.getItemByDate(apID, ApDatetime.getCurrent(), oStatusH);
        ApVersion version = item.getLastVersionWithProposals() ;
        
        APStateTP.APState state = version.getVersionStateVal();
        if(state == APStateTP.OR)
            return true ;

        return false ;
    }

    // returns true if the given start date is after the start date of the last version of the ap
    public boolean checkStartDate(String apID, Date startDate) throws ProcessingException
    {
       ErrorCode oStatus = null;
       ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
       ApItem item = ApController.getItemByDate(apID, ApDatetime.getCurrent(), oStatusH);

       ApVersion version = item.getLastVersionWithProposals() ;
       Date assignedStartDate = version.getStartDateVal();

       // compareTo is positive only when startDate is later. Example: a last version starting at
       // 10:00 gives false for 10:00 and true for 10:01.
       int res = startDate.compareTo(assignedStartDate);

       return (res > 0) ? true : false;
    }

	/**
	 * Checks the compatibility of a product within an offer against
	 * the configuration and business rules.
	 * 
	 * @param product the product to check compatibility for
	 * @param oaType the type of the action
	 * @param salesChannelCode the sales channel code
	 * @param languageCode the language code required to retrieve the catalog item's Names
	 * 
	 * @return List if rejects if any.
	 */
    public List checkProductCompatibility(DynamicProduct product, ActionTypeTP.ActionType oaType, String salesChannelCode, String languageCode) throws ProcessingException
    {

        // Runs two stages: configuration validation with flags chosen by the hooks, then business
        // rules. Stage one's rejects are returned at once; stage two wraps all rule messages with
        // non-zero severity into one 3205 reject. Returns null when neither stage finds anything,
        // so callers test for null as well as empty.
        ProductConfigurationServices pcServices = ProductConfigurationServices.getInstance();
		AssignedProductServicesHooks apsHooks = AssignedProductServicesHooks.getInstance();

    	// Validation uses the current date, not a date taken from the product.
    	Date requiredDate = DateTime.getDate();

        Map subRefParents = new HashMap();
        Map existingTrees = new HashMap();

        ProductResult result = null;
        List flags = null;
        List rejects = null ;

        //create subRefParents Map and set language
        subRefParents = pcServices._createMapAndSetLanguage(languageCode) ;

        //create the proper flag list
        flags = createFlagsForValidationCheckAccordingToHooks();

        // The same subRefParents and existingTrees maps are passed to the rule check below, so
        // whatever the validation stores in them is visible there.
        result = pcServices._validateConfiguration(true, false, product, null, requiredDate, null, oaType, subRefParents, existingTrees, salesChannelCode, flags);

		if(result.getRuleMessage() != null && !result.getRuleMessage().isEmpty())
		{
			// Only messages with non-zero severity and no rule ID become rejects here; rule
			// messages stay in the result, and if all messages are of that kind the method moves
			// on to the rule stage.
			rejects = convertRuleMessagesToRejectList(result.getRuleMessage());
			if(rejects!=null && !rejects.isEmpty())
				return rejects;
		}

		//check business rules
		pcServices._removeInstanceId(product);
		ProductResult ruleResults = new ProductResult();
		if(apsHooks.isCheckRules())
			pcServices._checkRules(product, null, null, subRefParents, existingTrees, salesChannelCode, ruleResults, true);

		if(ruleResults.getRuleMessage() != null && !ruleResults.getRuleMessage().isEmpty())
		{
			Reject reject = createRejectForRules(product, ruleResults.getRuleMessage()) ;
	        if (reject != null)
	        {
	        	if (rejects == null)
	        		rejects = new ArrayList();
	        	rejects.add(createRejectForRules(product, ruleResults.getRuleMessage()));
	        }
		}

        return rejects;
    }
    
	/**
	 * Turns each message with non-zero severity and no rule ID into a reject whose code is the
	 * message's instance ID and whose description is its text, and removes that message from the
	 * given collection through the iterator. Example: messages (severity 0), (severity 2, rule r1)
	 * and (severity 2, no rule) yield one reject, and only the third is removed. The collection
	 * must support removal.
	 */
	protected List convertRuleMessagesToRejectList (Collection ruleMessages)
	{
		List rejects = new ArrayList();
		Reject reject = null;
		RuleMessage message;
		
        Iterator itr = ruleMessages.iterator();
        while(itr.hasNext())
        {
            message = (RuleMessage)itr.next();
            if(message.getseverityAsInt() == 0 || message.getruleID() != null)
                continue;

            reject = new Reject();
            reject.setrejectCode(message.getinstanceId());
            reject.setrejectDescription(message.getmessege());
            rejects.add(reject);

            itr.remove();
        }
        return rejects;
	}
	
	/**
	 * Copies every message with non-zero severity into a RejectRuleMessage carrying the product's
	 * external ID, all under one Reject. If at least one was copied, the reject gets code 3205 and
	 * a text that names the product by external ID, else APID, else relationID; otherwise null is
	 * returned.
	 */
	protected Reject createRejectForRules(DynamicProduct prod, Collection ruleMessages)
	{
        Reject reject = new Reject();
        RejectRuleMessage rrm = null;
        RuleMessage message;
        List rejectParams = new ArrayList() ;
        
        Iterator itr = ruleMessages.iterator();
        while(itr.hasNext())
        {
            message = (RuleMessage)itr.next();
            if(message.getseverityAsInt() == 0)
                continue;

            rrm = new RejectRuleMessage();
            rrm.setapId(message.getapId());
            rrm.setruleID(message.getruleID());
            rrm.setruleName(message.getruleName());
            rrm.setinstanceId(message.getinstanceId());
            rrm.setmessege(message.getmessege());
            rrm.setexternalID(prod.getexternalID());

            reject.addRejectRuleMessage(rrm);
        }

        if(reject.getRejectRuleMessage() != null && !reject.getRejectRuleMessage().isEmpty())
        {
        	if(!isEmptyField(prod.getexternalID())) 
        	{
        		rejectParams.add("ExternalID");
        		rejectParams.add(prod.getexternalID()) ;
        	}else
        	{
	        	if(!isEmptyField(prod.getAPID())) 
	        	{
	        		rejectParams.add("APID");
	        		rejectParams.add(prod.getAPID());
	        	}else
	        	{
		    		rejectParams.add("relationID");
		    		rejectParams.add(prod.getrelationID());
	        	}
        	}
            IlMessage msg = new IlMessage(3205, rejectParams); 

            reject.setrejectCode("3205");
            reject.setrejectDescription(msg.getMsgText());

            return reject;
        }

	    return null;
	}

	/**
	 * The code is the decimal string of the message number, and the description is that message
	 * rendered with the parameters in the given order.
	 */
	protected Reject createNewReject(int rejectCode, List properties)
	{
		IlMessage msg = new IlMessage(rejectCode, properties);

	    Reject reject = new Reject();
	    reject.setrejectCode(String.valueOf(rejectCode));
	    reject.setrejectDescription(msg.getMsgText());
		return reject;
	}
	
	/**
	 * Used for exception texts: code -1 marks a reject with no message number behind it, and the
	 * description is the raw text, which may be null.
	 */
	protected Reject createNewReject(String message)
	{

	    Reject reject = new Reject();
	    reject.setrejectCode("-1");
	    reject.setrejectDescription(message);
		return reject;
	}

	/**
	 * Sets all actions of the given component and its sub-components to "Add".
	 * 
	 * @param comp the component to set all actions to "Add"
	 */
	protected void setAllActionsToAddRecursively(Component comp)
    {
    	// Recursion follows getComponent only; price plans and product refs keep their actions.
    	// getComponent is iterated without a null check, so each leaf must return an empty
    	// collection.
    	Component subComp;
        Iterator itr;

        comp.setaction(ItemActionTP.AD.getCode());

        itr = comp.getComponent().iterator();
        while(itr.hasNext())
        {
            subComp = (Component)itr.next();
            setAllActionsToAddRecursively(subComp);
        }
	}
	
	protected List createFlagsForValidationCheckAccordingToHooks()
	{
		// Collects one flag per enabled hook in a fixed order; with every hook off the list is
		// empty rather than null, unlike the null flag lists used for tree retrieval.
		List flags = new ArrayList();
		AssignedProductServicesHooks apsHooks = AssignedProductServicesHooks.getInstance();
		if(apsHooks.isCompleteMandatoryComponents())
			flags.add(ProductConfigurationServices.completeMandatoryComponents);
		if(apsHooks.isCompleteMandatoryPricePlans())
			flags.add(ProductConfigurationServices.completeMandatoryPricePlans);
		if(apsHooks.isCheckPricePlans())
			flags.add(ProductConfigurationServices.checkPricePlans);
		if(apsHooks.isCheckAssociatedProducts())
			flags.add(ProductConfigurationServices.checkAssociatedProducts);
		if(apsHooks.isCheckResolveDependencies())
			flags.add(ProductConfigurationServices.checkforBrokenDependencies);
		if(apsHooks.isRetrieveAllComponents())
			flags.add(ProductConfigurationServices.retrieveAllComponents);
	    if(apsHooks.isFailOnMandatoryPropMissingValue())
	        flags.add(ProductConfigurationServices.failOnMandatoryPropMissingValue);

		return flags ;
	}
	
    /**
     * Creates a new assigned offer with the given products for the given customer.
     *
     * @param cOffer the catalog offer
     * @param customerID the customer for which the offer is created
     * @param products the dynamic products to create under the offer
     *
     * @return the created offer
     */
    public ApOffer createNewOffer(CatalogItem cOffer, String customerID, Collection products) throws ProcessingException
    {
    	// Delegates with isTest false, so only sub-elements whose action is Add are created.
    	return createNewOffer(cOffer, customerID, products, false);
    }
    
    /**
     * Creates a new assigned offer with the given products for the given customer.
     *
     * @param cOffer the catalog offer
     * @param customerID the customer for which the offer is created
     * @param products the dynamic products to create under the offer
     * @param isTest whether default sub-elements are added for tests
     *
     * @return the created offer
     */
    public ApOffer createNewOffer(CatalogItem cOffer, String customerID, Collection products, boolean isTest) throws ProcessingException
    {
		// Opens its own session transaction, gets or creates the customer proxy, creates the offer
		// from the catalog offer, then builds each product under the offer's relation to its
		// definition and adds it. The offer is marked AS before the commit. Any exception,
		// including the ProcessingExceptions thrown inside, ends the transaction without commit
		// and is rethrown wrapped.
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		ApCustomerProxy customerProxy = null;
	    ProductOfferDefinition pcOffer = null;
	    ApOffer offer = null;

	    DynamicProduct prod = null;
		PcProductDefinition pcProd = null;
		
		Relation prodRelation = null; 
	    ApItem newItem = null;
	    Iterator itr;
	    
        // open a transaction
        if(IlSession.startTransaction() != ErrorCode.successCN)
        {
            IlMessage msg = new IlMessage(454);
            throw new ProcessingException(msg.getMsgText());
        }

        try
        {
	    	customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(customerID);
	    	pcOffer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(cOffer.getcatalogID());

  			// The status holder is reused by the offer creation and every addProduct call, and
  			// each result is checked at once, so creation stops at the first failing product.
  			offer = ApOffer.createNewOffer(pcOffer, null, customerProxy, oStatus);
  			
  			if(oStatus.value != ErrorCode.successCN)
	            throw new ProcessingException("Failed to create offer " + cOffer.getcatalogID());
  			
  			// create all the Offer associated Products
  			itr = products.iterator();
  			while(itr.hasNext())
  			{
  				prod = (DynamicProduct)itr.next();
  				// Each product's catalog definition is resolved from the catalog ID of its product
  				// definition, and the offer's relation to that definition is the root relation of
  				// the new item.
  				pcProd = (PcProductDefinition) PcCatalogItem.getCatalogItemByKey(prod.getProductDefinition().getCatalogItem().getcatalogID());
  				prodRelation = pcOffer.getRelationToProduct(pcProd); 
  				newItem = createNewProduct(prod, prodRelation, customerProxy, isTest);
  	            
  				oStatus.value = offer.addProduct(newItem, prodRelation);
  				
  				if(oStatus.value != ErrorCode.successCN)
  	  	            throw new ProcessingException("Failed to add product to offer " + cOffer.getcatalogID());
  			}

            // the Offer is ready for committing
  			offer.setVersionStateVal(APStateTP.AS);
  			
            oStatus.value = IlSession.endTransaction(true);

        }catch(Exception e)
        {
            IlSession.endTransaction(false);
            throw new ProcessingException(e);
        }

        return offer;
    }
	
    /**
     * Delegates with isTest false.
     */
    protected ApItem createNewProduct(DynamicProduct newProduct, Relation rootRelation, ApCustomerProxy customerProxy)
    throws ProcessingException
    {
    	return createNewProduct(newProduct, rootRelation, customerProxy, false);
    }
    
    /**
     * Creates the main item of the given product with its sub-items.
     *
     * @param newProduct the dynamic product for which the APITEM is to be created
     * @param rootRelation the relation of the product to the offer
     * @param customerProxy customer proxy object for which the APITEM is to be created
     * @param isTest whether default sub-elements are added for tests
     *
     * @return the created main item
     */
    protected ApItem createNewProduct(DynamicProduct newProduct, Relation rootRelation, ApCustomerProxy customerProxy, boolean isTest)
    throws ProcessingException
    {
	    // Builds the main item in two steps: a product builder, prepared for the action type,
	    // creates only the main item and its version; then createApItemRecursively fills
	    // properties, price plans, references and sub-items. Failures throw ProcessingException
	    // with message 3209 for the main item or 3212 for an unknown installation address.
	    ApProductBldr apBuilder = null; 	 
	    ApProductBldrHolder apBuilderH =new ApProductBldrHolder(apBuilder);
		PcProductDefinition prodDef = null;
		ActionTypeTP.ActionType iOaType = null;
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		ApItem mainItem = null;
		List newItems = new ArrayList();
		String addressID = null;
		boolean isNew;
		List msgParams;

	    prodDef = (PcProductDefinition) PcCatalogItem.getCatalogItemByKey(newProduct.getProductDefinition().getCatalogItem().getcatalogID());
	    
	    // determine the action type
	    isNew = ProductConfigurationServices.getInstance()._isActionAdd(newProduct);
	    // Example: a product whose action is AD gives PR; any other action, including none, gives
	    // CE.
	    iOaType = (isNew) ? ActionTypeTP.PR : ActionTypeTP.CE;
	    // prepare the builder for the product creation
	    ApManager.prepareAPBuilder(null, iOaType, prodDef, isNew, apBuilderH);
	    apBuilder = apBuilderH.value; 

	    // set additional parameter required for the build step
	    apBuilder.setRootRelationVal(rootRelation);
	    apBuilder.setCustomerProxyVal(customerProxy);
	    // Quantity is fixed at 1, so each DynamicProduct yields exactly one main item.
	    apBuilder.setQuantityVal(1);

	    // the sub-configuration is not created by the builder; it is created below by createApItemRecursively
	    apBuilder.setCreateSubTreeVal(false);

	    // create the Main Item and the associated version.
		mainItem = ApItem.createNewMainItem(apBuilder,oStatus, false);

		if(oStatus.value != ErrorCode.successCN)
		{
            msgParams = new ArrayList();
            msgParams.add(productCN);
            if(!isEmptyField(newProduct.getexternalID()))
            {
                msgParams.add("ExternalID");
                msgParams.add(newProduct.getexternalID());
            }else
            {
                msgParams.add("relationID");
                msgParams.add(newProduct.getrelationID());
            }

            IlMessage msg = new IlMessage(3209, msgParams);
            throw new ProcessingException(msg.getMsgText());
		}

		//set the installation address
		if(newProduct.getItemDetails() != null)
        	addressID = newProduct.getItemDetails().getinstallationAddressId();
		
		// Without this hook addressID stays whatever the item details carried, possibly null. With
		// it, an empty address falls back to the customer's official address, and the optional
		// check throws 3212 when the address ID does not resolve.
		if(AssignedProductServicesHooks.getInstance().isInstallationAddressRequired(newProduct, mainItem))
		{
        	if(newProduct.getItemDetails() != null)
            	addressID = newProduct.getItemDetails().getinstallationAddressId();
            	
			addressID = !isEmptyField(addressID) ? addressID : customerProxy.getCustomer().getOfficialAddressVal().getAddressIdVal();
		
	        if (AssignedProductServicesHooks.getInstance().isCheckInstallationAddress()
	        && Address.getAddressById(addressID) == null)
	        {
	            msgParams = new ArrayList();
	            msgParams.add(addressID);
	        	
	        	 IlMessage msg = new IlMessage(3212, Collections.singletonList(addressID));
	             throw new ProcessingException(msg.getMsgText());
		    }
		}
		
		mainItem.setInstallationAddressIdVal(addressID);

		// The main item is marked committed and its sub-tree as created; the recursion below
		// builds that sub-tree directly.
		mainItem.setIsCommittedIndVal(BooleanValTP.TRUE);
		mainItem.setSubTreeCreatedVal(true);

		//create all items recursively
		createApItemRecursively(mainItem, newProduct, isTest);

	    return mainItem;
    }

	protected void createApItemRecursively(ApItem item, Component comp) throws ProcessingException
	{
		createApItemRecursively(item, comp, false);
	}
	
	/**
	 * Fills one item from its component, then creates its price plans, reference associations and
	 * sub-items, recursing into each new sub-item. Status defaults to AC unless the component
	 * gives a status code, and the final status is set on main items only.
	 */
	protected void createApItemRecursively(ApItem item, Component comp, boolean isTest)
	throws ProcessingException
	{
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
        ApItem newItem;
        PcCatalogItem iCatalogItem = null;
		String refID = "";
        Component subComp;
		ProductRef ref;
        PricePlan pp;
		Date startDate = null;
		String startDateStr = null, itemStatusCode=null;

		APStatusTP.APStatus status = APStatusTP.AC;

        Iterator itr, itr1;

        if(comp.getItemDetails() != null)
        {
			startDate = comp.getItemDetails().getstartDateAsDate();
			startDateStr = comp.getItemDetails().getstartDate();  
			itemStatusCode = comp.getItemDetails().getItemStatusCode();
        }

        if (isEmptyField(startDateStr))
        {
        	// Example: a sub-item whose component has no start date takes its main item's start
        	// date, so an undated sub-tree lines up with its main item; a main item without a date
        	// starts now.
        	if(item.isMain())
        		startDate = ApDatetime.getCurrent();
        	else if(item.getMainItem() != null)
        		startDate = item.getMainItem().getStartDateVal();
        	else
        		startDate = ApDatetime.getCurrent();
        }
        
		if(!isEmptyField(itemStatusCode))
			status = (APStatusTP.APStatus) APStatusTP.def.findByCode(itemStatusCode);
		
		item.setExternalIDVal(comp.getexternalID());
		item.setServiceIdVal(comp.getserviceID());
		if(item.isMain())
			item.setFinalStatusVal(status);
		item.setItemStatusVal(status);

        item.setsubscriberIDVal(comp.getsubscriberID());
        item.setProvisioningDateVal(startDate);

        // Both the item and, when present, its owner get state AS and the start date through
        // setApVersionProperties.
        setApVersionProperties(item, startDate);
        if(item.getOwner() != null)
            setApVersionProperties(item.getOwner(), startDate);
        
        // set the property values on the item
        updatePropertyValues(item, comp);

        // create the price plans
        itr = comp.getPricePlan().iterator();
        while(itr.hasNext())
        {
        	pp = (PricePlan)itr.next();
        	// Outside test mode only price plans whose action is Add are created; in test mode
        	// default price plans are created as well.
        	if(addByTest(isTest, null, pp, null) || (pp.getaction().equals(ItemActionTP.AD.getCode())))
        		createPP(item, pp, startDate) ;
        }

        // create the reference associations
        itr1 = comp.getProductRef().iterator();
        while(itr1.hasNext())
        {
        	ref = (ProductRef)itr1.next();
        	if(addByTest(isTest, null, null, ref) || (ref.getaction().equals(ItemActionTP.AD.getCode())))
            {
	            // A reference without APID is resolved from its external ID with one query;
	            // createRefAssociation then reads the referenced item as of now.
	            refID = ref.getAPID();
	            if(refID == null)
	                refID = getAPIDbyExternalID(ref.getexternalID()) ;
	
				createRefAssociation(item, refID, startDate);
            }
        }

        // create the sub-items and process them recursively
        for (Iterator itr2 = comp.getComponent().iterator(); itr2.hasNext() ;)
        {
            subComp = (Component)itr2.next();
		    iCatalogItem = PcCatalogItem.getCatalogItemByKey(subComp.getCatalogItem().getcatalogID());
		    
        	// A sub-component is skipped unless its action is Add or, in test mode, its relation
        	// definition's default quantity is above 0; a skipped component's whole subtree is
        	// skipped too.
        	if(!(addByTest(isTest, subComp, null, null)) && (!_isActionAdd(subComp)))
        		continue;

            // create a sub-item and move to the next recursion step
            newItem = createSubordinate(item, iCatalogItem);

            // createSubordinate returns null when no catalog relation fits or creation fails, and
            // that aborts the whole creation with message 3209 naming the component.
            if(newItem == null)
            {
                List msgParams = new ArrayList();
                msgParams.add("Component");
                if(!isEmptyField(subComp.getexternalID()))
                {
                	msgParams.add("ExternalID");
                	msgParams.add(subComp.getexternalID());
                }else
                {
                	msgParams.add("relationID");
                	msgParams.add(subComp.getrelationID());
                }

                IlMessage msg = new IlMessage(3209, msgParams);
                throw new ProcessingException(msg.getMsgText());
            }

            createApItemRecursively(newItem, subComp, isTest);
        }

	}
	
	private boolean addByTest(boolean isTest, Component c, PricePlan p, ProductRef ref)
	{
		// Outside test mode the result is always false, so callers fall back to the Add action. In
		// test mode the first non-null argument decides: a component by its default quantity being
		// positive, a price plan by its default flag, a product ref always. Example: default
		// quantity 2 gives true, 0 gives false.
		if(!isTest) return false;
		if(c != null)
			return Integer.valueOf(c.getRelationDefinition().getdefaultQuantity()).intValue() > 0;
		if(p != null)
			return p.getisDefaultAsBoolean();
		if(ref != null)
			return true;
		return false;
	}
    
    protected void createPP(ApItem item, PricePlan pp, Date sDate)
    throws ProcessingException
	{
    	// Creates a price plan sub-item, gives it state AS, sDate, the plan's external ID, a
    	// provisioning date from the effective date or sDate, and the billing ID when given. The
    	// created item must be an ApPricePlan for the billing ID cast to work.
    	ErrorCodeHolder oStatus = new ErrorCodeHolder();
    	PcCatalogItem iCatalogItem = PcCatalogItem.getCatalogItemByKey(pp.getCatalogItem().getcatalogID());
    	
    	ApItem newItem = createSubordinate(item, iCatalogItem) ;
    	
    	if(newItem == null)
    	{
    		List msgParams = new ArrayList();
        	msgParams.add("Price Plan");
        	if(!isEmptyField(pp.getexternalId()))
        	{
        		msgParams.add("ExternalID");
        	    msgParams.add(pp.getexternalId());
        	}else
        	{
        		msgParams.add("relationID");
            	msgParams.add(pp.getrelationId());
        	}

            IlMessage msg = new IlMessage(3209, msgParams);
            throw new ProcessingException(msg.getMsgText());
    	}

    	setApVersionProperties(newItem, sDate) ;
        newItem.setExternalIDVal(pp.getexternalId());

        // set pp specific properties
        Date provDate = pp.geteffectiveDateAsDate();
        provDate = provDate != null ? provDate : sDate;
        newItem.setProvisioningDateVal(provDate);

        if(pp.getbillingID() != null)
            ((ApPricePlan)newItem).setBillingIDVal(pp.getbillingID());

        // create the recurring charge info(s)
		if(AssignedProductServicesHooks.getInstance().isCreateChargeInfos())
		{
			ChargeInfo ci ;
	        Iterator itr_ci = pp.getChargeInfo().iterator() ;
	        while(itr_ci.hasNext())
	        {
	            ci = (ChargeInfo)itr_ci.next();
	            // Only charges whose type code is Recurring get a charge info; the first failing
	            // one throws 3209 naming it by external ID, else relationID.
	            if(! ci.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode()))
	                continue;
	
	            createApChargeInfo(newItem, ci, oStatus) ;
	            if(oStatus.value != ErrorCode.successCN)
	            {
		            List msgParams = new ArrayList();
		            msgParams.add("Charge Info");
		            if(!isEmptyField(ci.getexternalId()))
		            {
		                msgParams.add("ExternalID");
		                msgParams.add(ci.getexternalId());
		            }else
		            {
		                msgParams.add("relationID");
		                msgParams.add(ci.getrelationId());
		            }

		            IlMessage msg = new IlMessage(3209, msgParams);
		            throw new ProcessingException(msg.getMsgText());
	            }
	 		}
		}
	}
    
	protected void createRefAssociation(ApItem item, String refID, Date sDate)
	throws ProcessingException
	{
		// Links item to the item with APID refID as effective now, using the composite catalog
		// item's relation that fits the referenced catalog item, the item's root relation and its
		// previous relation. No relation, or a failed association creation, throws 3209 naming the
		// APID; a created association is marked selected and gets state AS and sDate.
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
        ApItem subItem = ApController.getItemByDate(refID, ApDatetime.getCurrent(), oStatus);

        CompositeCatalogItem domPCitem = item.getCompositeItem();
        PcCatalogItem subPCitem = subItem.getCatalogItem();
        // find the relation between the item and the referenced item
        Relation iRelation = domPCitem.getRelevantRelationToItem(subPCitem, item.getRootRelationVal(), item.getPreviousRelationVal());

        if(iRelation == null)
        {
            List msgParams = new ArrayList();
            msgParams.add("reference association to " + "Component");
            msgParams.add("APID");
            msgParams.add(refID);

            IlMessage msg = new IlMessage(3209, msgParams);
            throw new ProcessingException(msg.getMsgText());
        }
        
		ApAssociation assoc = item.createNewAssociation(iRelation, subItem, oStatus);
		
		if(oStatus.value != ErrorCode.successCN)
		{
            List msgParams = new ArrayList();
            msgParams.add("reference association to " + "Component");
            msgParams.add("APID");
            msgParams.add(refID);

            IlMessage msg = new IlMessage(3209, msgParams);
            throw new ProcessingException(msg.getMsgText());
		}
		
	    if(assoc != null)
	    {
	        assoc.setSelectedVal(true);
	        setApVersionProperties(assoc, sDate) ;
	    }
	}
	
    /**
     * Creates a subordinate item of the given item for the given catalog item.
     * 
     * @param domItem Ap item, for which the subordinate is created.
     * @param iCatalogItem catalog item of the one, who is created.
     * @return the created item, or null if it could not be created.
     */
    protected ApItem createSubordinate(ApItem domItem, PcCatalogItem iCatalogItem)
    {
        // The relation is chosen among the dominant item's catalog relations for iCatalogItem
        // given its previous relation. Null is returned instead of an exception, so each caller
        // builds its own error; the new item is marked selected only when creation reported
        // success.
        ErrorCodeHolder oStatus = new ErrorCodeHolder();
        ApItem newItem = null;
        Relation preRelation = domItem.getPreviousRelationVal();

        // get relation, which fits to catalog item and previous relation.
        Relation relation = domItem.getCatalogRelation(iCatalogItem, preRelation);
        if(relation == null)
        	return null;

        newItem = domItem.createSubordinateItemOnly(relation, oStatus) ;

        if(newItem != null && oStatus.value == ErrorCode.successCN)
        {
            // set selected for proper data validation
            if(newItem != null)
                newItem.setSelectedVal(true);
            return newItem;
        }

        return null;
    }
    
    // ap_charge_info
    protected ApChargeInfo createApChargeInfo(ApItem domItem, ChargeInfo ci, ErrorCodeHolder oStatus)
    {
        // Maps the charge info fields onto domain values by their codes and passes them to
        // createNewChargeInfo, with the override amount placed before its type. Override type,
        // amount type and reason stay null when the input omits them, and the caller checks
        // oStatus.
        ApChargeInfo apCI = null;
        ChargeCodeTypeTP.ChargeCodeType ccType = (ChargeCodeTypeTP.ChargeCodeType) ChargeCodeTypeTP.def.findByCode(ci.getchargeCodeType());
        Double origPrice = new Double(ci.getoriginalPriceAsDouble());
        Double actPrice = new Double(ci.getactualPriceAsDouble());
        CurrencyTP.Currency crcy = (CurrencyTP.Currency) CurrencyTP.def.findByCode(ci.getcurrency());
        ChargeFrequencyTP.ChargeFrequency freqUnit = (ChargeFrequencyTP.ChargeFrequency) ChargeFrequencyTP.def.findByCode(ci.getchargeFrequencyUnit());
        int freq = ci.getchargeFrequencyAsInt();
        String desc = ci.getchargeDescription();
        AllowedOverrideTypeTP.AllowedOverrideType aoType = null;
        if(ci.getallowedOverrideType() != null)
            aoType = (AllowedOverrideTypeTP.AllowedOverrideType) AllowedOverrideTypeTP.def.findByCode(ci.getallowedOverrideType());
        OverrideAmountTypeTP.OverrideAmountType oAmountType = null;
        if(ci.getoverrideAmountType() != null)
            oAmountType = (OverrideAmountTypeTP.OverrideAmountType) OverrideAmountTypeTP.def.findByCode(ci.getoverrideAmountType());
        double oAmount = ci.getoverrideAmountAsDouble();
        OverrideReasonTP.OverrideReason oReason = null;
        if(ci.getoverrideReason() != null)
            oReason = (OverrideReasonTP.OverrideReason) OverrideReasonTP.def.findByCode(ci.getoverrideReason());
        String reasonText = ci.getoverrideReasonFreeText();
        String billingID = ci.getbillingID();

        apCI = domItem.createNewChargeInfo(ccType, origPrice, actPrice, 
                crcy, freqUnit, freq, desc, aoType, oAmount, oAmountType, oReason, reasonText, billingID, 
                null, null, oStatus);

        return apCI;
    }
    
	/**
	 * Sets the predefined version properties to the given
	 * ap version
	 * 
	 * @param item the ap version, on which the properties will be set
	 * @param sDate the start date; the current date is used if null
	 */
	protected void setApVersionProperties(ApVersion item, Date sDate)
	{
	    // Every item, price plan item and association created in this class passes through here,
	    // so all of them are stored in state AS.
	    item.setVersionStateVal(APStateTP.AS);
	    item.setStartDateVal(sDate != null ? sDate : ApDatetime.getCurrent());
	}
	
	/**
	 * Converts the snapshot of an existing assigned product to an ActionType.UP gap.
	 * This method assumes no changes on the product definitions that the product references.
	 * The method only sets all the required properties in an Update action and sets unchanged
	 * elements to action None. 
	 * 
	 * @param product that needs to be converted to UP gap
	 * 
	 * @return the errorCode
	 */
	public ErrorCode convertProductSnapshotToProductGap(DynamicProduct product, Context context, TypedCollection oRejects) throws ProcessingException
	{
        // Requires the product to be assigned (flag 1), else a 3206 reject. It builds the stored
        // tree of the product for a Change action, checks that the main item exists now, marks the
        // product Update and lets convertProductNodeRecursively compare request and stored tree
        // node by node. The request product is changed in place, and each failure adds one reject
        // and returns errorCN.
        ProductResult result = null;
        DynamicProduct omsProduct = null;
        ActionTypeTP.ActionType oaType =  ActionTypeTP.CH; 
        Map refParents = null;
        Reject reject = null;
        List flags = null;
        
        ProductConfigurationServices pcServices = ProductConfigurationServices.getInstance();

	    String prodExternalID = product.getexternalID();
	    String prodAPID = product.getAPID();
	    List rejectParams;
		
		if(product.getassignedAsInt() != 1)
		{
        	//reject: the product is not assigned

        	rejectParams = new ArrayList();
        	rejectParams.add(productCN);
        
	    	if(!isEmptyField(prodExternalID))
	    	{
	    		rejectParams.add("ExternalID");
	    		rejectParams.add(prodExternalID);
	    	}else
	    	{
	    		rejectParams.add("APID");
	    		rejectParams.add(prodAPID);
	    	}
	    	reject = createNewReject(3206, rejectParams) ;
	        oRejects.add(reject);
	        return ErrorCode.errorCN;
		}
        
		// This variant of _createMapAndSetLanguage takes the whole context, unlike the language
		// code used in the other methods.
		refParents = pcServices._createMapAndSetLanguage(context);
		AssignedProductServicesHooks apsHooks = AssignedProductServicesHooks.getInstance();
		if (apsHooks.isRetrieveAllComponents())
		{
			flags = new ArrayList();
			flags.add(ProductConfigurationServices.retrieveAllComponents);
		}
		
        //create the product configuration
		result = pcServices._createExistingProductTreeConfiguration(true, product.getAPID(), oaType, null, null, refParents, null, null, context.getsalesChannel() , flags);
        
        // A null result means no stored tree could be built, and the product is reported with
        // 3201.
        if(result == null)
        {
        	rejectParams = new ArrayList();
        	rejectParams.add(productCN);
    		if(!isEmptyField(prodExternalID))
    		{
            	rejectParams.add("ExternalID");
            	rejectParams.add(prodExternalID);
    		}else
    		{
            	rejectParams.add("APID");
            	rejectParams.add(prodAPID);
        	}
            reject = createNewReject(3201, rejectParams);
            oRejects.add(reject);
            return ErrorCode.errorCN;
        }

        omsProduct = result.getDynamicProduct();
        
        ErrorCodeHolder oStatusH = new ErrorCodeHolder();
        ApItem mainItem = ApController.getItemByDate(product.getAPID(), DateTime.getDate(), oStatusH);
        // Both the status and the item are checked, and either failing gives 3201 as well.
        if(oStatusH.value == ErrorCode.successCN && mainItem != null)
        {
        	//convert to update
        	product.setaction(ItemActionTP.UP.getCode());
        	//convert all nodes of the product and its sub-product
        	if(convertProductNodeRecursively(product, omsProduct, oRejects) != ErrorCode.successCN)
	        	return ErrorCode.errorCN;
        } else
        {
        	rejectParams = new ArrayList();
        	rejectParams.add(productCN);

        	if(!isEmptyField(prodExternalID))
    		{
            	rejectParams.add("ExternalID");
            	rejectParams.add(prodExternalID);
    		}else
    		{
            	rejectParams.add("APID");
            	rejectParams.add(prodAPID);
        	}
    		
            reject = createNewReject(3201, rejectParams); 
            oRejects.add(reject);
	        return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;

	}
	
	/**
	 * Sets the node to Update when it has no action yet and its properties differ from the stored
	 * ones, matched by property ID. A shared property with a different value or a property the
	 * stored node lacks counts only for an assigned node, and the first such difference returns at
	 * once. A stored property missing from the request also sets Update. Example: stored {p1=A,
	 * p2=B} and request {p1=A} leave p2 unmatched, so the node becomes UP.
	 */
	protected void setPropertiesAction(Component node, Component omsNode)
	{
        ItemProperty nodeIP, omsIP, ip;

		Iterator itr_ip;
		TypedCollection nodeProperties = node.getItemProperty();
		TypedCollection omsProperties = omsNode.getItemProperty();
		
		Map existingsProperties = new HashMap();
		
		String keyIP;
		
		//set properties action
        if(omsProperties != null && !omsProperties.isEmpty())
        {
        	itr_ip = omsProperties.iterator();
        	while(itr_ip.hasNext())
        	{
        		ip = (ItemProperty)itr_ip.next();
        		existingsProperties.put(ip.getpropertyID(), ip);
        	}
        }

		if(nodeProperties != null && !nodeProperties.isEmpty())
		{
            itr_ip = nodeProperties.iterator();
            while(itr_ip.hasNext())
			{
	            nodeIP = (ItemProperty)itr_ip.next();
	            keyIP = nodeIP.getpropertyID();
	            omsIP = null;

	            if(existingsProperties.containsKey(keyIP))
	            {
	            	omsIP = (ItemProperty)existingsProperties.get(keyIP);
	            	existingsProperties.remove(keyIP);

	            	//if the properties has been changed and the item is assigned, set the node action to "UP"
	            	if(!ProductConfigurationServices.isActionSet(node) && node.getassignedAsInt() == 1 && 
		              !omsIP.getvalue().equals(nodeIP.getvalue()))
	              	{
	                 	node.setaction(ItemActionTP.UP.getCode());
	                  return;
	              	}
               }else if(!ProductConfigurationServices.isActionSet(node) && node.getassignedAsInt() == 1){
               		node.setaction(ItemActionTP.UP.getCode());
               		return;
               }
			}
        }
        
        //if any property that existed on the oms product is not used in the node, set the node action to UP
        if(!ProductConfigurationServices.isActionSet(node) && existingsProperties != null && !existingsProperties.isEmpty())
        {
            Iterator itr = existingsProperties.entrySet().iterator();
            while(itr.hasNext())
            {
            	 Map.Entry entry = (Map.Entry) itr.next();
                 ip = (ItemProperty)entry.getValue();
                 node.setaction(ItemActionTP.UP.getCode());
            }
        }
	}

	/**
	 * Compares a request node with its stored node. Refs, properties and price plans set their own
	 * actions first, then a changed item status code makes the node Update. Stored assigned
	 * sub-components are keyed by APID, and each request sub-component is matched by APID when
	 * assigned, else by relation ID. Matches recurse, unmatched request sub-components become Add,
	 * stored ones left over are appended with Remove, and a node still without action ends as
	 * None.
	 */
	protected ErrorCode convertProductNodeRecursively(Component node, Component omsNode, TypedCollection oRejects) 
	throws ProcessingException
	{
		Iterator itr, itr_comp;
        Component omsNC, nodeC;
        TypedList nodeComponents = null;
        TypedList omsComponents = null;
		
		Map existingNodes = new HashMap();
        
        ErrorCode oStatus = null;
        Reject reject = null;
		
		ProductConfigurationServices pcServices = ProductConfigurationServices.getInstance();
		
		//set product refs actions
		setProductRefAction(node, omsNode);
		
		//set properties actions
		setPropertiesAction(node, omsNode);

		//set prices plans actions
		setPPAction(node ,omsNode);

		// if the item is assigned and the item status is modified, set UP action for it
        if(!ProductConfigurationServices.isActionSet(node) && node.getassignedAsInt() == 1 
        && node.getItemDetails()!=null && !node.getItemDetails().getItemStatusCode().equals(omsNode.getItemDetails().getItemStatusCode()) )
        {
        	node.setaction(ItemActionTP.UP.getCode());
        }
        
		omsComponents = (TypedList)pcServices._getSubComponents(omsNode);

		//map existing components
        if(omsComponents != null && !omsComponents.isEmpty())
        {
            itr_comp = omsComponents.iterator();
            while(itr_comp.hasNext())
            {
                omsNC = (Component)itr_comp.next();
                if(omsNC.getassignedAsInt() == 1)
                {
                	existingNodes.put(omsNC.getAPID(), omsNC);
            	}
            }
        }
        
        nodeComponents = (TypedList)node.getComponent();

        // loop through the node components; components not found among the existing ones are set to Add
       
        if(nodeComponents != null && !nodeComponents.isEmpty())
        {

        	itr_comp = nodeComponents.iterator();
            while(itr_comp.hasNext())
            {
                nodeC = (Component)itr_comp.next();
                String key = (nodeC.getassignedAsInt() == 1) ? nodeC.getAPID() : pcServices._getRelationId(nodeC);
                if(existingNodes.containsKey(key))
                {
                   	omsNC = (Component)existingNodes.get(key);
                   	
	   	            ErrorCodeHolder oStatusH = new ErrorCodeHolder();
	   	            ApItem item = ApController.getItemByDate(omsNC.getAPID(), DateTime.getDate(), oStatusH);
	   	            
                    if(oStatusH.value == ErrorCode.successCN && item != null)
	                {

                        // A stored item whose catalog definition version differs from the stored
                        // tree's version ID makes the request sub-component Update, unless it
                        // already has an action.
                        if(item.getItemDefVerVal() != Integer.decode(omsNC.getCatalogItem().getversionID()).intValue() &&
                        !ProductConfigurationServices.isActionSet(nodeC)) 
                    	{
                    	    nodeC.setaction(ItemActionTP.UP.getCode());
                        }
                        // The match is removed before recursing so it is not appended later as a
                        // Remove.
                        existingNodes.remove(key);
                        oStatus = convertProductNodeRecursively(nodeC, omsNC, oRejects) ;
                        if(oStatus != ErrorCode.successCN)
                            return ErrorCode.errorCN;
	                }else
	                {
	                	//reject
                    	List rejectParams = new ArrayList();
                    	rejectParams.add("Component");
                    	if(!isEmptyField(omsNC.getexternalID()))
                        {
                    		rejectParams.add("ExternalID");
                    		rejectParams.add(omsNC.getexternalID());
                        }else
                        {
                    		rejectParams.add("APID");
                    		rejectParams.add(omsNC.getAPID());
                        }

                        reject = createNewReject(3201, rejectParams); 
                        oRejects.add(reject);
                        return ErrorCode.errorCN;
	                }
                }else 
                {
                	//set node action to Add
               	 	nodeC.setaction(ItemActionTP.AD.getCode());
               	}
            }
        }
         
        // any component that still exists in existing products should be put in the produt with its Remove action
        if(existingNodes != null && !existingNodes.isEmpty())
        {
            // The leftovers are assigned stored components the request no longer lists; they are
            // added to the request node with action Remove.
            itr = existingNodes.entrySet().iterator();
            while(itr.hasNext())
            {
                Map.Entry entry = (Map.Entry) itr.next();
                omsNC = (Component)entry.getValue();
                omsNC.setaction(ItemActionTP.RM.getCode());
                node.addComponent(omsNC);
            }
        }
        
        if(!ProductConfigurationServices.isActionSet(node))
        	node.setaction(ItemActionTP.NONE.getCode());
        	
        return ErrorCode.successCN;
	}
	
	/**
	 * Refs are matched by APID. A request ref found among the stored ones becomes None, and one
	 * not found becomes Add. Stored refs missing from the request are added to the node with
	 * Remove, but only when the node is assigned. Example: stored {A, B} and request {B, C} give B
	 * None, C Add and A added as Remove.
	 */
	protected void setProductRefAction(Component node, Component omsNode)
	{
		ProductRef ref, nodePR, omsPR;
		Iterator itr, itr_pr;
		Map existingsRefProd = new HashMap();
		TypedList refProducts, omsRefProducts;
		
        omsRefProducts = (TypedList)omsNode.getProductRef();
        //put existing refproducts in a map
        if(omsRefProducts != null && !omsRefProducts.isEmpty())
        {
        	itr = omsRefProducts.iterator();
        	while(itr.hasNext())
        	{
        	    ref = (ProductRef)itr.next();
        		existingsRefProd.put(ref.getAPID(), ref);
        	}
        }
		
        // Loop through the nodeReferenceProducts
        refProducts: for(refProducts = (TypedList) node.getProductRef(), itr_pr = refProducts != null ? refProducts.iterator() : null; 
        itr_pr != null && itr_pr.hasNext();)
        {
        	// The loop runs only when getProductRef is non-null; the label lets the match branch
        	// skip the Add assignment.
        	nodePR = (ProductRef)itr_pr.next();

            // if the ref product already exists, keep it unchanged
      	    if(existingsRefProd.containsKey(nodePR.getAPID()))
      	    {
      	    	existingsRefProd.remove(nodePR.getAPID());
      	    	// set the refProduct action to none
      	    	nodePR.setaction(ItemActionTP.NONE.getCode());
      	    	continue refProducts;
      	    }
            
            // set the refProduct action to Add
       	  	nodePR.setaction(ItemActionTP.AD.getCode());
        }

        // any refproduct that still exists in existing products should be put in the produt with its Remove action
        if(existingsRefProd != null && !existingsRefProd.isEmpty() && 
        	node.getassignedAsInt() == 1)
        {
            itr = existingsRefProd.entrySet().iterator();
            while(itr.hasNext())
            {
                Map.Entry entry = (Map.Entry) itr.next();
                omsPR = (ProductRef)entry.getValue();
                omsPR.setaction(ItemActionTP.RM.getCode());
                node.addProductRef(omsPR);
            }
        }
	}
	
	/**
	 * Stored price plans are keyed by APID when assigned and by relation ID when unassigned but
	 * mandatory, and request plans are keyed the same way. A matching request plan becomes None if
	 * assigned and Add if not, while a plan without a match keeps its action. Assigned stored
	 * leftovers are added with Remove when the node is assigned. Example: stored assigned P1 and
	 * mandatory R2 with request P1 assigned and R2 unassigned give P1 None and R2 Add.
	 */
	protected void setPPAction(Component node, Component omsNode)
	{
        PricePlan nodePP, pp;
        Iterator itr, itr_pp;
		
		Map existingPricePlans = new HashMap();
		
		TypedList nodePricePlans;
		TypedList omsPricePlans;
		//put the assigned price plans of the omsnode in a map by apID, and the mandatory not assigned ones by relationID
        omsPricePlans = (TypedList)omsNode.getPricePlan();
        if(omsPricePlans != null && !omsPricePlans.isEmpty())
        {
        	itr = omsPricePlans.iterator();
        	while(itr.hasNext())
        	{
        		pp = (PricePlan)itr.next();
        		if(pp.getassignedAsInt() == 1)
                	existingPricePlans.put(pp.getapID(), pp);
                else if(pp.getisMandatoryAsInt() == 1)
                	existingPricePlans.put(pp.getrelationId(), pp);
        	}
        }
        
         //find price plans of the product
        nodePricePlans = (TypedList)node.getPricePlan();
        
        //if the product has price plans
        if(nodePricePlans != null && !nodePricePlans.isEmpty())
        {
        	itr_pp = nodePricePlans.iterator();
        	while(itr_pp.hasNext())
            {
            	nodePP = (PricePlan)itr_pp.next();
            	String keyPP = (nodePP.getassignedAsInt() == 1 ) ? nodePP.getapID() : nodePP.getrelationId();
            	
            	//if the price plan exists in the oms product
            	if(existingPricePlans.containsKey(keyPP))
                {
                	
                	existingPricePlans.remove(keyPP);
                	if(nodePP.getassignedAsInt() == 1)
	                {
	                	nodePP.setaction(ItemActionTP.NONE.getCode());
	                }else
	                	nodePP.setaction(ItemActionTP.AD.getCode());
                }
            }
        }
       
	    // any price plan that still exists in existing products should be put in the produt with its Remove action
        if(existingPricePlans != null && !existingPricePlans.isEmpty() && node.getassignedAsInt() == 1)
        {
            itr = existingPricePlans.entrySet().iterator();
            while(itr.hasNext())
            {
                Map.Entry entry = (Map.Entry) itr.next();
                pp = (PricePlan)entry.getValue();
                if(pp.getassignedAsInt() == 1)
                {
                	pp.setaction(ItemActionTP.RM.getCode());
                	node.addPricePlan(pp);
                }
            }
        }
           
	}
	
	public ErrorCode checkForBrokenDependenciesRecursively(Component node, TypedCollection rejects) throws ProcessingException
	{
		// Delegates with no reference parents, so the check uses the current date.
		return checkForBrokenDependenciesRecursively(node, rejects, null) ;
	}
	
	/**
	 * Checks that the given node and its sub-nodes are not referenced by active
	 * or suspended items; adds the related reject otherwise.
	 */
	public ErrorCode checkForBrokenDependenciesRecursively(Component node, TypedCollection rejects, Map refParents) throws ProcessingException
	{
		// The check date is now, or the due date of the order action stored under key omOA in
		// refParents. A node without APID passes. A missing item, a failed lookup or status CE
		// gives 3201, and an RE association, fetched with the AC status argument, whose dominant
		// item is AC or SU gives 3207. Sub-components are then checked depth first, stopping at
		// the first failure.
		Component subNode;
		Iterator itr, _itr_a;
		ApItem remItem, domItem ;
		ApAssociation association;
		ListSet domAssociations = null ;
        ErrorCodeHolder oStatusH = new ErrorCodeHolder();
        Reject reject = null;
        
    	Date requiredDate = DateTime.getDate() ;
    	if(refParents != null)
    	{
	    	OmOrderAction omOA = (OmOrderAction)refParents.get("omOA");
	    	if(omOA != null)
	    		requiredDate = omOA.getDueDate() ;
    	}
		
		if(node.getAPID() == null || node.getAPID().equals(""))
			return ErrorCode.successCN;
		
		remItem = ApController.getItemByDate(node.getAPID(), requiredDate, oStatusH);
		if(remItem == null || oStatusH.value != ErrorCode.successCN || remItem.getItemStatusVal() == APStatusTP.CE)
		{
        	List rejectParams = new ArrayList();
        	rejectParams.add("Component");
        	if(!isEmptyField(node.getexternalID()))
    		{
        		rejectParams.add("ExternalID");
        		rejectParams.add(node.getexternalID());
    		}else
    		{
        		rejectParams.add("APID");
        		rejectParams.add(node.getAPID());
    		}
            reject = createNewReject(3201, rejectParams);
            rejects.add(reject);
        	return ErrorCode.errorCN;
		}

		domAssociations = remItem.getAssociations(false, associationTypeRE, Collections.EMPTY_LIST, Collections.EMPTY_LIST, null, APStatusTP.AC);
		
		// check for only the associations.
		{
			_itr_a = domAssociations.iterator();
			while(_itr_a.hasNext())
			{
				association = (ApAssociation)_itr_a.next();
				domItem = association.getDominantItem();
				
	    		if(domItem.getItemStatusVal() == APStatusTP.AC || domItem.getItemStatusVal() == APStatusTP.SU)
	    		{
	               	List rejectParams = new ArrayList();
		        	if(!isEmptyField(node.getexternalID()))
		        	{
		        		rejectParams.add("ExternalID");
		        		rejectParams.add(node.getexternalID());
		        	}else
		        	{
		        		rejectParams.add("APID");
		        		rejectParams.add(node.getAPID());
		        	}
	                reject = createNewReject(3207, rejectParams); 
	                rejects.add(reject);
		        	return ErrorCode.errorCN;
	    		}
	    		
			}
		}
		
		List subNodes = (List)node.getComponent();
		if(subNodes != null && !subNodes.isEmpty())
		{
			itr = subNodes.iterator();
			while(itr.hasNext())
			{
				subNode = (Component)itr.next();
				if(checkForBrokenDependenciesRecursively(subNode, rejects, refParents) != ErrorCode.successCN)
				{
					return ErrorCode.errorCN;
				}
			}
		}
		
		return ErrorCode.successCN;
	}
	
	protected ErrorCode checkApIdAndExternalId(Component node, TypedCollection rejects)
	throws ProcessingException
	{
        // Three passes over the product tree: gather IDs and reject malformed nodes, verify all
        // gathered APIDs exist in one query, then map the gathered external IDs to APIDs in one
        // query and write them onto nodes that lack one. The first failing pass ends it with
        // errorCN, with its rejects already added.
        List externalIds = new ArrayList();
        List ApIds = new ArrayList();

        Map apIdByExtId = new HashMap();

        // find the apid of sub items and product refs, and the external id of all other sub items
        if(getAllIDsFromComponent(node, externalIds, ApIds, rejects) != ErrorCode.successCN)
        	return ErrorCode.errorCN;
        
        if(ApIds != null && !ApIds.isEmpty())
            if(checkExistingAPIDs(ApIds, rejects) != ErrorCode.successCN)
            	return ErrorCode.errorCN;

        if(externalIds != null && !externalIds.isEmpty())
            apIdByExtId = getExternalIDtoAPIDMapping(externalIds) ;

        // When none of the external IDs resolve, the map is empty and setApIdByExternaID is not
        // called, so no 3201 for unresolved external IDs comes from this step.
        if(apIdByExtId != null && !apIdByExtId.isEmpty())
		if(setApIdByExternaID(node, apIdByExtId, rejects) != ErrorCode.successCN)
        	return ErrorCode.errorCN;

        return ErrorCode.successCN;
	}
	
	/**
	 * Collects the APIDs and external IDs of the given node, its price plans,
	 * product refs and sub-components; creates rejects for invalid ids.
	 */
	public ErrorCode getAllIDsFromComponent(Component node, List externalIds, List ApIds, TypedCollection rejects)
	{
        // Validates one node and appends the IDs to look up: an assigned node with an APID goes to
        // ApIds and any other assigned node to externalIds. Assigned price plans follow the same
        // rule, and product refs go to ApIds when their APID is non-null. An unassigned node
        // contributes nothing and its sub-tree is not visited, and the first bad element adds one
        // reject and returns errorCN.
        ApVersion version ;
        Reject reject = null;

		//an APID given for a not assigned component is rejected
        if(!isEmptyField(node.getAPID()) && node.getassignedAsInt() == 0)
        {
            //reject
        	List rejectParams = new ArrayList();
        	// An APID on an unassigned component is rejected with 3206.
        	rejectParams.add("Component");
        	if(!isEmptyField(node.getexternalID()))
    		{
        		rejectParams.add("ExternalID");
        		rejectParams.add(node.getexternalID());
    		}else
    		{
        		rejectParams.add("APID");
        		rejectParams.add(node.getAPID());
    		}
        	reject = createNewReject(3206, rejectParams);
            rejects.add(reject);
            return ErrorCode.errorCN;

        }
        if(node.getassignedAsInt() == 0)
            return ErrorCode.successCN;
        if(isEmptyField(node.getAPID()) && isEmptyField(node.getexternalID()))
        {
        	//reject: 3208
        	
        	List rejectParams = new ArrayList();
        	// An assigned component must have an APID or an external ID; otherwise 3208 is added
        	// with its relationID.
        	rejectParams.add("Component");
        	rejectParams.add("relationID");
        	rejectParams.add(node.getrelationID());
            reject = createNewReject(3208, rejectParams);
            rejects.add(reject);
            return ErrorCode.errorCN;
        }
        
        // check that the apId exists under the correct relation
        if(!isEmptyField(node.getAPID()))
        {
        	// get all versions of the item
	        try
	        {
	        	version = null;
	            // The last AS version in iteration order is compared; if none is AS the relation
	            // check is skipped. A stored relation ID different from the requested one gives
	            // 1000426 with both IDs and the APID.
	            ListSet versions_ = ApObj.getObjById(node.getAPID()).getAllVersions();
	            java.util.Iterator _itr_v = versions_.iterator();
	
	            while (_itr_v.hasNext())
	            {
	                ApVersion v = (ApVersion) _itr_v.next();
	                if (v.getVersionStateVal() == APStateTP.AS )
	                {
	                    version = v;
	                }
	            }
	            
	            if(version != null && !version.getPCRelation().getRelationIdVal().equals(node.getrelationID()))
		        {
	                List rejectParams = new ArrayList();
	                rejectParams.add("RelationID");
	                rejectParams.add(node.getrelationID());
	                rejectParams.add("RelationID");
	                rejectParams.add(version.getPCRelation().getRelationIdVal());
	                rejectParams.add("Component");
	                rejectParams.add("APID");
	                rejectParams.add(node.getAPID());

	                reject = createNewReject(1000426, rejectParams); 
	                rejects.add(reject);
	                return ErrorCode.errorCN;
		        }
	        }catch (Exception e)
	        {
	            // A failure while reading versions is pushed as message 3009 and also added as a
	            // -1 reject with the message text.
	            IlMessage msg = new IlMessage(
		                3009,
		                e, true);
	            IlSession.getSession().getMessageStack().push(msg);
	            rejects.add(createNewReject(msg.getMsgText()));
	            return null;
	        }
        }
        
        // check the ap_id and external id of the component
        if(!isEmptyField(node.getAPID()) && node.getassignedAsInt() == 1)
        	ApIds.add(node.getAPID());
        else
    		externalIds.add(node.getexternalID());

        // check the ap_id and external id of component's price plans
        if(node.getPricePlan() != null && !node.getPricePlan().isEmpty())
        {
        	PricePlan pp;
            Iterator itr_pp = node.getPricePlan().iterator();
            while(itr_pp.hasNext())
            {
            	pp = (PricePlan)itr_pp.next();
            	// A price plan with an APID but assigned 0 gives 3206, and one with neither APID
            	// nor external ID gives 3208, whether or not it is assigned.
            	if(!isEmptyField(pp.getapID()) && pp.getassignedAsInt() == 0)
                {
                    //reject
                	List rejectParams = new ArrayList();
                	rejectParams.add("Price Plan");
                	if(!isEmptyField(pp.getexternalId()))
                    {
                		rejectParams.add("ExternalID");
                		rejectParams.add(pp.getexternalId());
                    }else
                    {
                		rejectParams.add("APID");
                		rejectParams.add(pp.getapID());
                    }
                    
                    reject = createNewReject(3206, rejectParams); 
                    rejects.add(reject);
                    return ErrorCode.errorCN;
                }
            	else if(isEmptyField(pp.getapID()) && isEmptyField(pp.getexternalId()))
                {
                	//reject: 3208 
                    List rejectParams = new ArrayList();
                    // Unassigned price plans that pass both checks contribute no ID.
                    rejectParams.add("Price Plan"); 
                    rejectParams.add("relationID"); 
                    rejectParams.add(pp.getrelationId());
                    reject = createNewReject(3208, rejectParams); 
                    rejects.add(reject);
                    return ErrorCode.errorCN;
                }
            	
            	// it may be an unassigned pp with no externalID
            	if(pp.getassignedAsInt() == 0)
            		continue;
            	
            	if(!isEmptyField(pp.getapID()) && pp.getassignedAsInt() == 1)
            		ApIds.add(pp.getapID());
            	else
            		externalIds.add(pp.getexternalId());
            }
        }

        // check the ap_id and external id of component's product references
        if(node.getProductRef() != null && !node.getProductRef().isEmpty())
        {
        	ProductRef pRef;
            Iterator itr_pref = node.getProductRef().iterator();
            while(itr_pref.hasNext())
            {
            	pRef = (ProductRef)itr_pref.next();
            	//reject: 3208
            	if(isEmptyField(pRef.getAPID()) && isEmptyField(pRef.getexternalID()))
                {
                	// Product refs are not filtered by an assigned flag; each must have an APID or
                	// an external ID, else 3208 naming the owning component's relationID.
                	List rejectParams = new ArrayList();
                    rejectParams.add("ProductRef of " + "Component");
                    rejectParams.add("relationID"); 
                    rejectParams.add(node.getrelationID());
                    reject = createNewReject(3208, rejectParams); 
                    rejects.add(reject);
                    return ErrorCode.errorCN;
                }

                // Only a null APID sends a ref to externalIds, so a ref with an empty-string APID
                // is added to ApIds.
                if(pRef.getAPID() != null)
                    ApIds.add(pRef.getAPID());
                else
                	externalIds.add(pRef.getexternalID());
            }
        }

        // find apid of sub items
        if(node.getComponent() != null && !node.getComponent().isEmpty())
        {
        	Component sub;
            // Sub-components come from _getSubComponents rather than getComponent, and each is
            // processed into the same two lists.
            List subs = ProductConfigurationServices.getInstance()._getSubComponents(node);
            Iterator itr_sub = subs.iterator();
            while(itr_sub.hasNext())
            {
            	sub = (Component)itr_sub.next();
            	getAllIDsFromComponent(sub, externalIds, ApIds, rejects);
            }

            return ErrorCode.successCN;
        }
        
        return ErrorCode.successCN;
    }
 	
    /**
	 * Sets the apid of the given node, its price plans, product refs and sub-components
	 * from their external ids.
	 * 
	 * @param node the component for which the apids should be set
	 * @param apIdByExtId mapping of external id to apid
	 * @param rejects the collection to which rejects are added
	 * 
	 * @return an errorCode successful or error
	 */
	protected ErrorCode setApIdByExternaID(Component node, Map apIdByExtId, TypedCollection rejects)
	{
		// Writes APIDs looked up by external ID onto assigned nodes and assigned price plans that
		// have an external ID but a null APID, and onto any such product ref. An external ID
		// missing from the map gives 3201 and stops at once. An empty-string APID counts as
		// present and is left alone, and sub-components recurse, stopping at the first failure.
		Reject reject = null;
		// check the node's apid and externalID
        if(node.getassignedAsInt() == 1 && node.getAPID() == null && node.getexternalID() != null)
        {
        	if(!apIdByExtId.containsKey(node.getexternalID()))
            {
                List rejectParams = new ArrayList();
                rejectParams.add("Component");
                rejectParams.add("ExternalID");
                rejectParams.add(node.getexternalID());
                reject = createNewReject(3201, rejectParams);
                rejects.add(reject);
                return ErrorCode.errorCN;
            }
            node.setAPID((String)apIdByExtId.get(node.getexternalID())) ;
        }
        
        // check the apid and external id of component's price plans
        if(node.getPricePlan() != null && !node.getPricePlan().isEmpty())
        {

        	PricePlan pp;
            Iterator itr_pp = node.getPricePlan().iterator();
            while(itr_pp.hasNext())
            {
            	pp = (PricePlan)itr_pp.next();
            	if(pp.getassignedAsInt() == 1 && pp.getapID() == null && pp.getexternalId() != null)
                {
            		if(!apIdByExtId.containsKey(pp.getexternalId()))
                    {
                        List rejectParams = new ArrayList();
                        rejectParams.add("Price Plan");
                        rejectParams.add("ExternalID");
                        rejectParams.add(pp.getexternalId());
                        reject = createNewReject(3201, rejectParams); 
                        
                        rejects.add(reject);
                        return ErrorCode.errorCN;
                    }
                    pp.setapID((String)apIdByExtId.get(pp.getexternalId())) ;
            	}
            }
        }
        
        // check the ap_id and external id of component's product references
        if(node.getProductRef() != null && !node.getProductRef().isEmpty())
        {
        	ProductRef pr;
            Iterator itr_pr = node.getProductRef().iterator();
            while(itr_pr.hasNext())
            {
            	pr = (ProductRef)itr_pr.next();
            	if(pr.getAPID() == null && pr.getexternalID() != null)
                {
            		if(!apIdByExtId.containsKey(pr.getexternalID()))
                    {
                        List rejectParams = new ArrayList();
                        rejectParams.add("Component");
                        rejectParams.add("ExternalID");
                        rejectParams.add(pr.getexternalID());
                        reject = createNewReject(3201, rejectParams); 
                        rejects.add(reject);
                        return ErrorCode.errorCN;
                    }
                    pr.setAPID((String)apIdByExtId.get(pr.getexternalID())) ;
            	}
            }
        }
        
        // check the apid and external id of components
        TypedCollection components = node.getComponent();
        if(components != null && !components.isEmpty())
        {
        	Component comp;
            Iterator itr_comp = components.iterator();
            while(itr_comp.hasNext())
            {
            	comp = (Component)itr_comp.next();
                if(setApIdByExternaID(comp, apIdByExtId, rejects) != ErrorCode.successCN)
                	return ErrorCode.errorCN;
            }
        }
        
        return ErrorCode.successCN;
	}

	public void updateProduct(DynamicProduct product, TypedCollection rejects) throws ProcessingException
	{
		// Applies a gap product to the stored item inside its own session transaction, using a
		// temporary Change order action for the main item at the start date. The item from that
		// order action is updated recursively, then each of its versions is set to AS and detached
		// from it. In the finally block the temporary order and order action are removed, and the
		// transaction commits unless an exception occurred, which is rethrown wrapped.
		ErrorCodeHolder oStatusH = new ErrorCodeHolder();
        // The main item is read at the maximum date, so the latest version is the base for the
        // temporary order action.
        ApItem apMainItem = ApController.getItemByDate(product.getAPID(), ApDatetime.maxDate, oStatusH);

		Date startDate = null;
		String startDateStr = null, addressID = null;
		OmOrderAction fictOA = null;
		List msgParams;
        boolean endTransFlag = true;

        // open a transaction
        if(IlSession.startTransaction() != ErrorCode.successCN)
        {
            IlMessage msg = new IlMessage(454);
            throw new ProcessingException(msg.getMsgText());
        }
        
        try{

	        if(product.getItemDetails() != null)
	        {
	            startDate = product.getItemDetails().getstartDateAsDate();
	            startDateStr = product.getItemDetails().getstartDate();
	        }
    		
    		
	        // Example: an empty start date string starts the change now; a non-empty one uses its
	        // parsed date.
	        startDate = !isEmptyField(startDateStr) ? startDate : ApDatetime.getCurrent();

            // create the fictitious Order Action of a CH type for this ap.item
            fictOA = ProductConfigurationServices.getInstance()._createFictitiousOA(apMainItem.getAPId(), null, ActionTypeTP.CH, apMainItem.getCustomerIdVal(), startDate);
            if(fictOA == null){
                
                IlMessage msg = new IlMessage(359);
                throw new ProcessingException(msg.getMsgText());
            }

	        if(oStatusH.value != ErrorCode.successCN || apMainItem == null)
	        {
	        	msgParams = new ArrayList();
	        	msgParams.add(productCN);

	        	if(!isEmptyField(product.getexternalID()))
	        	{
	        		msgParams.add("ExternalID");
	        		msgParams.add(product.getexternalID());
	        	}else
	        	{
	        		msgParams.add("APID");
	        		msgParams.add(product.getAPID());
	        	}
		            
	        	IlMessage msg = new IlMessage(3201, msgParams);
		        throw new ProcessingException(msg.getMsgText()) ;
	        }

	        // From here on the item returned by the order action is updated, not the one read
	        // above.
	        apMainItem = fictOA.getAPITEM_REL() ;

	        // start updating the product recursively
	        updateProductRecursively(apMainItem, product, startDate, apMainItem, fictOA);

	        // perform versions adjustments, if needed
            ListSet allVersions = ApController.getAllVersions(fictOA, oStatusH);
            if(oStatusH.value != ErrorCode.successCN)
            {
            	IlMessage msg = new IlMessage(381);
                throw new ProcessingException(msg.getMsgText());
            }
            
		    Iterator itr_v = allVersions.iterator();
		    while(itr_v.hasNext())
		    {
                ApVersion prV = null;
                ApVersion v = (ApVersion)itr_v.next();
                // Each non-first version closes its predecessor: with V1 in AS and a new V2
                // starting at time t, V1 gets end date t and V2 becomes AS. A missing predecessor
                // or one not in AS aborts with message 381, which rolls back the update.
                if (!v.isFirstVersion())
                {
                    prV = v.getPreviousVersion();
                    if (prV != null && prV.getVersionStateVal() == APStateTP.AS)
                    {
                        prV.setEndDateVal(v.getStartDateVal());
                        prV.setOrderActionVal(null);
                    }else
                    {
                    	IlMessage msg = new IlMessage(381);
                        throw new ProcessingException(msg.getMsgText());
                    }
                }
                v.setVersionStateVal(APStateTP.AS);
		        v.setOrderActionIdVal(null);
		        v.setOrderActionVal(null);
		    }
		    
        }catch (Exception e)
        {
        	endTransFlag = false;
            throw new ProcessingException(e);

        }finally{
            // detach the Order with its OA from db/memory
            if(fictOA != null)
            {
                OmOrder fictOrder = fictOA.getorder();
                ((Persistent)fictOrder).remove();
                ((Persistent)fictOA).remove();
            }
            // close the update transaction
            IlSession.endTransaction(endTransFlag);
        }
	}
	
    public void updateProductRecursively(ApItem newItem, Component comp, Date startDate, ApItem mainItem, OmOrderAction fictOA)
    throws ProcessingException
    {
		// Handles one node by its action. Add or Update refreshes the item from the component:
		// address for a main item, service ID, properties, price plans, refs, final status AC,
		// provisioning date and subscriber ID. Remove removes the item under the order action and
		// returns without visiting children. Children with Add get sub-items from
		// createApItemRecursively, Update or Remove children are read at startDate and recursed,
		// and children with None or no action are skipped with their sub-trees.
		ErrorCodeHolder oStatusH = new ErrorCodeHolder();
		ErrorCode oStatus = ErrorCode.successCN;
		String addressID;
		List msgParams, children;
		ApItem subItem, corrItem;
		Component child;
		Iterator itr_c;
		ErrorCodeHolder status;

    	
		//check if the item is marked as add or update
		if(_isActionAdd(comp) || _isActionUpdate(comp))
		{
    		// For a main item the installation address is replaced only when a non-empty one is
    		// given and, if the hook checks it, the address exists; the item is then marked
    		// committed with the action type taken from the CH code.
    		if(newItem.isMain())
    		{
	    		if(comp.getItemDetails() != null)
	    		{
	                addressID = null;
	                addressID = comp.getItemDetails().getinstallationAddressId();
	                if(!isEmptyField(addressID)) 
	        		{
		    			if(AssignedProductServicesHooks.getInstance().isCheckInstallationAddress() 
		    			&& Address.getAddressById(addressID) == null)
		                {
	    		            msgParams = new ArrayList();
	    		            msgParams.add(addressID);
	    		        	
	    		        	 IlMessage msg = new IlMessage(3212, Collections.singletonList(addressID));
	    		             throw new ProcessingException(msg.getMsgText());
		                }
		    		    newItem.setInstallationAddressIdVal(addressID);
	        		}
	    		}
    		
	    		newItem.setIsCommittedIndVal(BooleanValTP.TRUE);
		        newItem.setSubTreeCreatedVal(true);
		        newItem.setActionTypeVal((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(ActionTypeTP.CH.getCode()));
	    		
	            mainItem = newItem;
    		}
	
	    	//udpate item info
	    	if(comp.getserviceID() != null)
	            newItem.setServiceIdVal(comp.getserviceID());
	    	
		    // update property values
		    updatePropertyValues(newItem, comp);
			
		    // update price plans
	    	updatePP(newItem, comp, fictOA);

		    // update ref products
	    	updateRefAssociations(newItem, comp, fictOA);

		    newItem.setFinalStatusVal(APStatusTP.AC);
	        newItem.setProvisioningDateVal(startDate);
	        if(!isEmptyField(comp.getsubscriberID()))
	        {
	        	newItem.setsubscriberIDVal(comp.getsubscriberID());
	        }
		    newItem.setOrderActionIdVal(null);
	
		}else if(_isActionRemove(comp))
		{
			// The temporary order action is set as context before actualRemove; a failed removal
			// aborts with message 381.
			newItem.setContext(fictOA, null, false);
			if(newItem.actualRemove() != ErrorCode.successCN)
			{
				IlMessage msg = new IlMessage(381);
				throw new ProcessingException(msg.getMsgText());
			}
			return;
		}
        
        // create or updta sub-items and process them recursively
	    children = (List)comp.getComponent();
	    if(children != null && !children.isEmpty())
	    {
	    	PcCatalogItem iCatalogItem;
	    	List items = new ArrayList();
	        itr_c = children.iterator();
	        while(itr_c.hasNext())
	        {
	        	child = (Component) itr_c.next();
	        	//check if the item is marked as add
	    		if(_isActionAdd(child))
	    		{
	    			iCatalogItem = PcCatalogItem.getCatalogItemByKey(child.getCatalogItem().getcatalogID());
	    		    
	            	// create a sub-item and move to the next recursion step
	    			subItem = createSubordinate(newItem, iCatalogItem);
	            	
	            	if(subItem == null)
	            	{
	            		msgParams = new ArrayList();
	                	msgParams.add("Component");
	                	if(!isEmptyField(child.getexternalID()))
	                	{
	                		msgParams.add("ExternalID");
	                	    msgParams.add(child.getexternalID());
	                	}else
	                	{
	                		msgParams.add("APID");
	                    	msgParams.add(child.getAPID());
	                	}

	                    IlMessage msg = new IlMessage(3209, msgParams);
	                    throw new ProcessingException(msg.getMsgText());
	            	}

	            	// Sub-items added under an updated item use the non-test creation, so only
	            	// their Add elements are built.
	            	createApItemRecursively(subItem, child);
	    		}else if(_isActionUpdate(child) || _isActionRemove(child))
	    		{
		    		status = new ErrorCodeHolder();
		    		corrItem = ApController.getItemByDate(child.getAPID(), startDate, status);

		            if(corrItem == null || status.value != ErrorCode.successCN)
		            {
	            		msgParams = new ArrayList();
	                	msgParams.add("Component");
	                	if(!isEmptyField(child.getexternalID()))
	                	{
	                		msgParams.add("ExternalID");
	                	    msgParams.add(child.getexternalID());
	                	}else
	                	{
	                		msgParams.add("APID");
	                    	msgParams.add(child.getAPID());
	                	}

	                    IlMessage msg = new IlMessage(3201, msgParams);
	                    throw new ProcessingException(msg.getMsgText());
		            }

		        	// The found item is set to its default context first; for Update a new version
		        	// under the temporary order action replaces it, while for Remove the item
		        	// itself is passed down and removed in the recursive call.
		        	corrItem.setDefaultContext();

		            if(_isActionUpdate(child))
			            // create a new version of the item for the update
			            corrItem = (ApItem)corrItem.createNewVersion(fictOA, oStatusH);

		            updateProductRecursively(corrItem, child, startDate, mainItem, fictOA);
	    		} 
	        }
	    }
    }
	
	/**
	 * Writes each property value to the item attribute named by its definition's property name. A
	 * null result from setAtrValue counts as failure and throws 3211 with the property ID and the
	 * component's external ID, else its APID.
	 */
	protected void updatePropertyValues(ApItem item, Component comp)
	throws ProcessingException
	{
	    List msgParams;
	    Iterator itr;
	    PropertyDefinition propDef;
        
        itr = comp.getItemProperty().iterator();
        while(itr.hasNext())
        {
        	ItemProperty prop = (ItemProperty)itr.next();
        	propDef = prop.getPropertyDefinition();
            if (item.setAtrValue(propDef.getpropertyName(), prop.getvalue(), true) ==null)
            {
               msgParams = new ArrayList();
               msgParams.add(propDef.getpropertyID());
               if(!isEmptyField(comp.getexternalID()))
               {
                   msgParams.add("ExternalID");
                   msgParams.add(comp.getexternalID());
               }else
               {
                   msgParams.add("APID");
                   msgParams.add(comp.getAPID());
               }

               IlMessage msg = new IlMessage(3211, msgParams) ;
               throw new ProcessingException(msg.getMsgText());
            }
        }
	}

	/**
	 * Handles only price plans marked Remove or Add: Remove reads the plan's item at the start
	 * date and removes it under the order action, and Add creates it through createPP. The start
	 * date is the component's when given, else the item's own start date.
	 */
	protected void updatePP(ApItem item, Component comp, OmOrderAction fictOA)
	throws ProcessingException
	{
        PricePlan pp;
        ApItem ppItem;
        Iterator itr_p;
        List ppList;
        ErrorCodeHolder status = new ErrorCodeHolder();
		Date startDate = null;
		String startDateStr = null;
		
		if(comp.getItemDetails() != null)
		{
            startDate = comp.getItemDetails().getstartDateAsDate();
            startDateStr = comp.getItemDetails().getstartDate();
		}

		startDate = !isEmptyField(startDateStr) ? startDate : item.getStartDateVal();

		// update price plan
		ppList = (List)comp.getPricePlan();
		if(ppList != null && !ppList.isEmpty())
		{
	    	itr_p = ppList.iterator();
	    	while(itr_p.hasNext())
	    	{
	    		pp = (PricePlan) itr_p.next();
	    		//remove the pp
	    		if(pp.getaction().equals(ItemActionTP.RM.getCode()))
		    	{
		    		ppItem = ApController.getItemByDate(pp.getapID(), startDate, status);
		    		ppItem.setContext(fictOA,null, false);
		    		if(ppItem.actualRemove() != ErrorCode.successCN)
		    		{
		    			IlMessage msg = new IlMessage(381);
		    			throw new ProcessingException(msg.getMsgText());
		    		}
		    	}
		    	else if(pp.getaction().equals(ItemActionTP.AD.getCode()))
		    		createPP(item, pp, startDate) ;
	    	}
		}
        
	}
	
    /**
     * For each product ref, Add creates an association through createRefAssociation at the
     * component's start date or the item's, and Remove sets the order action context on the item
     * and removes its association to the referenced item read as of now. Refs with other actions
     * are ignored.
     */
    protected void updateRefAssociations(ApItem item, Component comp, OmOrderAction fictOA)
    throws ProcessingException
    {
		Date startDate = null;
		String startDateStr = null;
		
		Iterator itr1;
        String refID;
        ProductRef ref;
        ApItem subItem;

        itr1 = comp.getProductRef().iterator();
        while(itr1.hasNext())
        {
        	ref = (ProductRef)itr1.next();
        	refID = ref.getAPID();
        	
        	ErrorCodeHolder oStatus = new ErrorCodeHolder();
        	subItem = ApController.getItemByDate(refID, DateTime.getDate(), oStatus);

    		if(comp.getItemDetails() != null)
    		{
	        	startDate = comp.getItemDetails().getstartDateAsDate();
	            startDateStr = comp.getItemDetails().getstartDate();
    		}

    		startDate = !isEmptyField(startDateStr) ? startDate : item.getStartDateVal();

        	// create a referecnce item to associated with
        	if(ref.getaction().equals(ItemActionTP.AD.getCode()))
            {
        		createRefAssociation(item, refID, startDate);
            } else if(ref.getaction().equals(ItemActionTP.RM.getCode()))
        	{
        		item.setContext(fictOA,null, false);
        		item.removeAssociatedItem(subItem);
        	}
        }
  
    }
    
	/**
	 * Checks if the given item's action is "Remove".
	 * 
	 * @param node, for which the check need to be performed
	 * 
	 * @return boolean. True if the action of the item is "Remove" otherwise false.
	 */
	protected boolean _isActionRemove(Component node)
	{
		// compareTo equal to 0 is an exact, case-sensitive match with the RM code, and a null
		// action never counts as Remove.
		return (node.getaction() != null && node.getaction().compareTo(ItemActionTP.RM.getCode())==0);
	}
	
	/**
	 * Checks if the given item's action is "Add".
	 * 
	 * @param node, for which the check need to be performed
	 * 
	 * @return boolean. True if the action of the item is "Add", otherwise false.
	 */
	protected boolean _isActionAdd(Component node)
	{
		// Same exact match against the AD code; a null action is never Add.
		return (node.getaction() != null && node.getaction().compareTo(ItemActionTP.AD.getCode())==0);
	}
	
	/**
	 * Checks if the given item's action is "UP"
	 * 
	 * @param node, for which the check needs to be performed
	 * 
	 * @return boolean. True if the action of the item is "Update", otherwise false.
	 */
	protected boolean _isActionUpdate(Component node)
	{
		// Same exact match against the UP code; a null action is never Update.
		return (node.getaction() != null && node.getaction().compareTo(ItemActionTP.UP.getCode())==0);
	}
	
	
	/**
	 * Checks if the given node is part of the repository: not assigned,
	 * without instance id and without action.
	 */
	protected boolean _isRepositoryElement(Component node)
	{
		// A node with an instance ID, or an assigned flag other than 0, never counts as a
		// repository element.
		return (node.getassignedAsInt() == 0 && node.getinstanceId() == null && _isActionNone(node));
	}
	
	/*
	 * checks that action is missing or "NONE"
	 */
	protected boolean _isActionNone(Component node)
	{
		// A null action counts as None, so components sent without any action are treated like
		// explicit None ones.
		return (node.getaction() == null || node.getaction().compareTo(ItemActionTP.NONE.getCode())==0);
	}
	
    protected boolean isEmptyField(String field)
    {
        // Only null and the empty string count as empty; a string of spaces counts as a value.
        return (field == null || field.equals(""));
    }
	
    /**
     * Updates the effective PC version and related data on a new version.
     * 
     * @param newVersion ap version.
     * @param oldItem ap item.
     * @param lastVersion last version before new one.
     * 
     * @return ap item.
     */
    public ApItem updateNewItemVersion(ApVersion newVersion, ApItem oldItem, ApVersion lastVersion)
    {
        // For a main item the effective catalog version is recomputed, from the current global
        // version when the item already uses it, else from the old item's effective version, and
        // recorded as a value change. A sub-item with a main item keeps its version, and one
        // without gets a version suited to the global one. The initial value is overwritten on
        // every path.
        ApItem newItem = (ApItem)newVersion;
        int reqPCVersion = Integer.MIN_VALUE+1;
        Object ilObj = oldItem.getObjVal();
        
        if (newItem.isMain())
        {
            if( newItem.getEffectivePCVerVal() == VersionManager.ms_PcVersionId )
            {
                reqPCVersion = newItem.getSuitableEffectivePCVersion( VersionManager.ms_PcVersionId );    
            }
            else
            {
                reqPCVersion = newItem.getSuitableEffectivePCVersion( oldItem.getEffectivePCVerVal() );
            }
            newItem.setEffectivePCVerVal( reqPCVersion );
            newItem.doCreateValueChange( "effectivePCVer" );
        }
        else
        {
            ApItem mainItem = newItem.getMainItem();
            
            if( mainItem != null )
            {
                // keep the effective version of non-main items as is
                reqPCVersion = newItem.getEffectivePCVerVal();
            }
            else
            {
                reqPCVersion = newItem.getSuitableEffectivePCVersion( VersionManager.ms_PcVersionId );                
            }
        }
        
        // Depending on the controller setting, the catalog items are reinitialised for the chosen
        // version or only the composite item is fetched; the dynamic attribute list is then built
        // from lastVersion.
        if( ApController.getCreateVersionForCECompVal() )
        {          
            // Invalidate the PC Items.
            newItem.initPCItems( reqPCVersion );          
        }
        else
        {
            newItem.getCompositeItem();
        }
        
        // create a dynamic entry for user defined attributes. 
        newItem.createDynamicAttrsList( lastVersion, true, false );
        
        return newItem;
    }
    
    /**
     * Checks the requested products against the relations of the offer.
     *
     * @param offerItem the catalog offer
     * @param products the requested products
     *
     * @return Reject if exists, null otherwise
     */
    public Reject checkOfferCompatability(CatalogItem offerItem, Collection products)
    {
	    // Groups the products whose action is Add by relation ID, then checks each sub-relation of
	    // the catalog offer and returns a reject for the first violation. A mandatory relation
	    // with no product gives 3213, fewer products than the minimum gives 3213, and more than
	    // the maximum gives 3217. Null means every relation holds; products under relation IDs
	    // that are not sub-relations of the offer are not checked here.
	    ProductOfferDefinition pcOffer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(offerItem.getcatalogID());
	    DynamicProduct p;
	    Map existingRelations = new HashMap();
	    
	    List productList = null;
	    
		// create a hash map of existing relations
	    Iterator itr = products.iterator();
	    while(itr.hasNext())
	    {
	    	p = (DynamicProduct)itr.next();
	    	//check if the item is marked as add
	    	if(_isActionAdd(p))
	        {
	    		if(existingRelations.containsKey(p.getrelationID()))
	        	    productList = (List) existingRelations.get(p.getrelationID());
	    		else
	    			productList = new ArrayList();
	    		
	        	productList.add(p);
	        	existingRelations.put(p.getrelationID(), productList);
	        }
	    }
	    
	    //check whether the relations are violated with the given products
	    itr = pcOffer.getSubRelations().iterator();
	    while(itr.hasNext())
	    {
	    	Relation r = (Relation)itr.next();
	    	if(r.getIsMandatoryVal() == BooleanValTP.TRUE && (!existingRelations.containsKey(r.getRelationIdVal())))
	        {
	        	List msgParams = new ArrayList();
	        	msgParams.add(productCN);
	        	msgParams.add("relationID");
	        	msgParams.add(r.getRelationIdVal());
	        	msgParams.add("Offer");
	        	msgParams.add("catalogID");
	        	msgParams.add(pcOffer.getcId());
	            
	        	return createNewReject(3213, msgParams);
	        }

        	productList = (List) existingRelations.get(r.getRelationIdVal());
        	// Only Add products are counted, and a relation with no products has quantity 0, which
        	// still fails any minimum above 0.
        	int quantity = productList != null ? productList.size() : 0;
        	if (quantity < r.getMinimumQuantityVal())
        	{
        		List msgParams = new ArrayList();
        		msgParams.add(productCN);
        		msgParams.add("relationId");
        		msgParams.add(r.getRelationIdVal());
        		msgParams.add("Offer");
        		msgParams.add("catalogId");
        		msgParams.add(pcOffer.getcId());
            
        		return createNewReject(3213, msgParams);
        	}
        	else if (quantity > r.getMaximumQuantityVal())
        	{
        		// Example: maximum 2 with products A, B and C gives 3217 naming B, the product at
        		// index maximum minus 1, identified by external ID, else APID, else relationID,
        		// with 2 as the last parameter.
        		DynamicProduct prod = (DynamicProduct) productList.get(r.getMaximumQuantityVal() - 1);
            
        		List msgParams = new ArrayList();
        		msgParams.add(productCN);

        		if(!isEmptyField(prod.getexternalID()))
        		{
        			msgParams.add("ExternalID");
        			msgParams.add(prod.getexternalID());
        		}else if(!isEmptyField(prod.getAPID()))
        		{
        			msgParams.add("APID");
        			msgParams.add(prod.getAPID());
        		}else
        		{
        			msgParams.add("relationID");
        			msgParams.add(prod.getrelationID());
        		}
        		msgParams.add("" + r.getMaximumQuantityVal());
            
        		return createNewReject(3217, msgParams);
        	}
	    }
	    
	    return null;
    }
	
	public ErrorCode checkExistingAPIDs(List ApIds, TypedCollection rejects)
	throws ProcessingException
    {
        // Queries all APIDs at once and adds a 3201 reject for each one without an item row, so
        // every missing APID is reported, not only the first. The result is errorCN whenever
        // rejects is non-empty after the loop, which also covers rejects already in the collection
        // before the call.
        ErrorCodeHolder oStatusH = new ErrorCodeHolder();
        Set setAPIDs = null;
        Reject reject = null;
        //check for existing APIDs
        setAPIDs = getExistingAPIDs(ApIds);
        Iterator itr = ApIds.iterator();
        while(itr.hasNext())
        {
        	String apId = (String)itr.next();
            if(!setAPIDs.contains(apId))
            {
                List rejectParams = new ArrayList();
                rejectParams.add("Item");
                rejectParams.add("APID");
                rejectParams.add(apId);
                reject = createNewReject(3201, rejectParams); 
        		rejects.add(reject);
            }
        }
        if(!rejects.isEmpty())
        	return ErrorCode.errorCN;
        else
        	return ErrorCode.successCN;
    }

    // ======================================================================
    // Test Services
    // ======================================================================
    
    /**
     * Generate a Bundle Hierarchy for the given Offer that contains
     * the actual states, statuses and generates the offer, products, component
     * items, if any
     * 
     * @param offerApID
     *            the APID of the offer
     * @param offerVersionID
     *            the version of the offer, used in the error message
     * @return the full Offer Hierarchy
     * @throws ProcessingException
     */
    public static BundleHierarchyExt getBundleHierarchyForTest(String offerApID, String offerVersionID)
            throws ProcessingException
    {
        // Reads the offer item at the maximum date, asks its service bundle for the hierarchy with
        // no filters and wraps it in a BundleHierarchyExt; offerVersionID appears only in the
        // error text.
        ApItem offer = ApController.getItemByDate(offerApID, ApDatetime.maxDate, new ErrorCodeHolder());
        if (offer == null)
            throw new ProcessingException("Failed to retriev ApOffer: " + offerApID + "__" + offerVersionID);

        BundleHierarchy rootBh = offer.getService_Bundle().getBundleHierarchy(null, null, null);
        
        return BundleHierarchyExt.createFrom(rootBh);
        
    }

    public static BundleHierarchyExt getProductTopHierarchyForTest(String offerApID, String offerVersionID, String mainItemID)
            throws ProcessingException
    {
        // Builds the extended tree from the root of the main item's product top hierarchy, then
        // returns the node in that tree with the same node ID as the product hierarchy.
        ApItem mainItem = ApController.getItemByDate(mainItemID, ApDatetime.maxDate, new ErrorCodeHolder());
        
        BundleHierarchy bhProduct = mainItem.getService_Bundle().getTransientProdTopHierarchy() ;
        
        BundleHierarchyExt rootbhExt = BundleHierarchyExt.createFrom(bhProduct.getRoot()) ;
        
        return (BundleHierarchyExt)rootbhExt.findByNodeID(bhProduct.getNodeID());
    }
    
    /**
     * Generate a Bundle Hierarchy for the given Offer that contains
     * the actual states, statuses and generates the offer, products, component
     * items, if any
     * 
     * @param offerApID
     *            the APID of the offer
     * @param offerVersionID
     *           the version of the offer, used in the error message
     * @param apMainIDs
     *           mainItem APIDs which will be used to create hierarchies
     * @param statusCode
     *            the status code of main items to be used in result tree
     * @param stateCode
     *            the state code of main items to be used in result tree
     * @return the full Offer Hierarchy
     * @throws ProcessingException
     */
    public static BundleHierarchyExt getBundleHierarchyByStateOrStatusForTest(String offerApID, String offerVersionID, List<String> apMainIDs, String statusCode, String stateCode)
            throws ProcessingException
    {
        // Like the unfiltered variant, but the main item IDs, status and state are passed as
        // filters; the codes become domain values through findByCode first.
        ApItem offer = ApController.getItemByDate(offerApID, ApDatetime.maxDate, new ErrorCodeHolder());
        if (offer == null)
            throw new ProcessingException("Failed to retriev ApOffer: " + offerApID + "__" + offerVersionID);

        APStatusTP.APStatus apStatus = (APStatusTP.APStatus) APStatusTP.def.findByCode(statusCode) ;
        APStateTP.APState apState = (APStateTP.APState) APStateTP.def.findByCode(stateCode) ;
        BundleHierarchy rootBh = offer.getService_Bundle().getBundleHierarchy(apMainIDs, apStatus, apState);
        
        return BundleHierarchyExt.createFrom(rootBh);
    }

    /**
     * Set the item statuses of an item to the desired statuses.
     * This is to be used to be able to store data during tests.
     *  
     * @param apId ApId of the item.
     * @param toStatus New status to be set. Can be null if not to be set.
     * @param toState New state to be set. Can be null is not to be set.
     * 
     * @return true if successful, false otherwise.
     */
	public static boolean changeApItemStatusAndStateForTest(String apId, String toStatus, String toState)
	{
		
		// Returns false without doing anything when apId is null or neither target is given.
		// Otherwise, in one session transaction, it sets the state and/or status on every version
		// in the item's configuration read at the maximum time. Any exception makes it return
		// false and end the transaction without commit.
		if ((toState == null && toStatus == null) || (apId == null))
			return false;
		
		boolean successfullTransaction = true;
		ErrorCodeHolder errorCode = new ErrorCodeHolder();
		ListSetHolder ioSet = new ListSetHolder();
		try 
		{
			IlSession.getSession();
			IlSession.startTransaction();
			ApItem apItem = ApController.getItemByDate(apId, DateTime.getMaxTime(), errorCode);
			apItem.getConfiguration(null, ioSet);
			ListSet set = (ListSet)ioSet.value;
			Iterator<ApVersion> it = set.iterator();
			while (it.hasNext())
			{
				ApVersion apv = it.next();
				if (toState != null)
				{
					apv.setVersionStateVal((APStateTP.APState)APStateTP.findByCode(APStateTP.APState.class,toState));
				}
				if (toStatus != null)
				{
					apv.setItemStatusVal((APStatusTP.APStatus)APStatusTP.findByCode(APStatusTP.APStatus.class,toStatus));
				}
			}
		} 
		catch (Exception e) 
		{
			successfullTransaction = false;
		} finally {

			IlSession.getSession().endSessionTransaction(successfullTransaction);
		}
		
		return successfullTransaction;
	}

    /**
     * Creates an assigned offer with the given products for tests and
     * updates the given bundle hierarchy accordingly.
     * 
     * @param bundleHierarchy
     *            the bundle hierarchy to update with the created items
     * @param offerCID
     *            the catalog id of the offer
     * @param productCIDs
     *            the catalog ids of the products
     * @param customerID
     *            the customer for which the offer is created
     * @param status
     *            the status code to set on the created items, may be null
     * @param compPPRelationCID
     *            the relation whose default quantity is temporarily set to 0
     * @param isFromAddPP
     *            TRUE means that we add Product with a Price Plan
     * @return the created offer, or null on failure
     * @throws ProcessingException
     */
	public static ApOffer createAssignedOfferForTest(BundleHierarchyExt bundleHierarchy, String offerCID, ArrayList productCIDs, String customerID, String status, String compPPRelationCID, Boolean isFromAddPP) throws ProcessingException
	{
		// Negotiates products for the offer and product catalog IDs in sales channel CC and
		// language EN, creates the offer in test mode, and places the new APIDs in the bundle
		// hierarchy. It then patches every main item and its AC components: start dates, optional
		// status, temporary IDs, mandatory property values and service IDs. Everything runs in one
		// session transaction, and any exception returns null and ends it without commit.
		ApOffer res = null;
		boolean successfullTransaction = true;
		Relation compPPRelation = null;
		int origPPDefaultQuantity = 0;
		
		try 
		{
			IlSession.getSession();
			IlSession.startTransaction();
			
			String salesChannel = "CC";
			
			// When adding with a price plan, the given relation's default quantity is set to 0 for
			// the duration of the call when it was above 0; the finally block restores it.
			if (isFromAddPP)
			{
			    if (!compPPRelationCID.equals(""))
			    {
			        compPPRelation = Relation.getRelationByKey(compPPRelationCID);
			        origPPDefaultQuantity = compPPRelation.getDefaultQuantityVal();
			        if (origPPDefaultQuantity > 0)
			        {
			            compPPRelation.setDefaultQuantityVal(0);
			        }
			    }
			}
	        GetNegotiatedProductRequest request = new GetNegotiatedProductRequest();
	        TypedList inputNPs = new TypedList(ProductInput.class);
	        
	        // Each product catalog ID becomes one ProductInput tied to the same offer catalog ID.
	        for(String p:(ArrayList<String>)productCIDs)
		    {
		        ProductInput pi = new ProductInput();
		        pi.setofferId(offerCID);
		        pi.setproductId(p);
		        inputNPs.add(pi);
		    }
	        
	        Context context = new Context();
	        
	        request.setProductInput(inputNPs);
	        
		    Customer c = new Customer();
		    // The customer ID is sent in the request as the customer name.
		    c.setcustomerName(customerID);
		    request.setCustomer(c);
		    
		    context.setsalesChannel(salesChannel);
		    context.setlanguage("EN");
		    
			//retrieve all products	
			GetNegotiatedProductResponse response = ProductConfigurationServices.getNegotiatedProduct(request, context);
	
			Collection products = response.getDynamicProduct();
			
			CatalogItem cOffer = new CatalogItem();
			cOffer.setcatalogID(offerCID);
			
	    	// Test mode makes the creation include default price plans, components with a positive
	    	// default quantity and every product ref, regardless of their action.
	    	ApOffer apOffer = AssignedProductServices.getInstance().createNewOffer(cOffer, customerID, products, true);

	    	bundleHierarchy.setNodeID(apOffer.getAPId());
	    	
	    	APStatusTP.APStatus itemStatus = null;
	        
	    	if(status != null)
				 itemStatus = (APStatusTP.APStatus)APStatusTP.def.findByExistingCode(status);
				
			if(apOffer != null)
			{
				List<ApItem> assignedProducts = apOffer.getProducts();
				if( assignedProducts != null && !assignedProducts.isEmpty() )
				{
					ApItem mi;
					PcItemProperty ip = null;
				    List<String> productApId = new ArrayList<String>();
				    List<ApItem> items;
				    List<Apattribute> attrs;
				    ListSet partVersions;
				    ApVersion pv;
					for( Iterator<ApItem> it = assignedProducts.iterator() ; it.hasNext(); )
					{
	
						mi = it.next();
						updateProductsInBundleHierarchy(mi, bundleHierarchy, apOffer, productApId);
						
						// The context date gives the main item a start date, and the loop below
						// copies that start date onto every version of its AC configuration.
						mi.setContext(null, new Date(), false); // for set the startdate to the main-item as Context date and override it below
						
						//update versions' startdate
					    partVersions = new TypedListSet(ApVersion.class);
						ListSetHolder partVersionsH = new ListSetHolder(partVersions);
						mi.getConfiguration( APStatusTP.AC, partVersionsH);
						partVersions = (ListSet) partVersionsH.value;
						for (Iterator<ApVersion>_itr_pv = partVersions.iterator(); _itr_pv.hasNext();) 
						{
							pv = _itr_pv.next();
							pv.setStartDateVal(mi.getStartDateVal());
						}
						
						// The main item is added to its own component list so the status,
						// temporary ID and property handling below apply to it too.
						items = mi.getAllComponents(APStatusTP.AC);
						items.add(mi);

						if (itemStatus != null)
						{
							mi.setFinalStatusVal(itemStatus);
						}
						
						// to make Before Change Mode working correctly
						if (itemStatus == APStatusTP.AC)
						{
							mi.setActionTypeVal(ChargeEventTP.PR);					
						}
					
						for (Iterator<ApItem> it1 = items.iterator(); it1.hasNext();)
						{
							ApItem ci = it1.next();
							if (itemStatus != null)
							{
								ci.setItemStatusVal(itemStatus);
							}
							
							// Every item gets a temporary ID made of the prefix test_ and its
							// APID.
							ci.setTemporaryIdVal("test_" + ci.getAPIdVal());
							
							// Determine mandatory properties for this item that
							// are not defined and give them a value
							// also set the service id
							attrs = ci.getAllAttributes();
							for (Apattribute a : attrs)
							{
								// A mandatory attribute without value gets the property's default,
								// else the code of its first valid value, else the literal XXX.
								if (a.getAtrVal() == null)
								{
									ip = a.getItemProperty();
									if (ip.getIsMandatoryVal() == BooleanValTP._1)
									{
										if ( ip.getDefaultValueVal()!=null && ip.getDefaultValueVal().toString().length() > 0)
										{
											a.setValue(ip.getDefaultValueVal());
										}
										else if (ip.getPropertyValidValues() != null && !ip.getPropertyValidValues().isEmpty())
										{
											a.setValue(((DdsValue)ip.getPropertyValidValues().get(0)).getCodeVal());
										}
										else
										{
											a.setValue("XXX");
										}
									}
								}
								// An attribute used as service ID receives the main item's APID,
								// which also becomes the main item's service ID.
								if (a.getItemProperty().getUseAsServiceId() && mi.getAPIdVal()!= null)
								{
									a.setValue(mi.getAPIdVal());
									mi.setserviceId(mi.getAPIdVal());
								}
							}
						}
						mi.setUndetermined(ApItem._subscriberID);
					}

					// Update bh with offer id
					bundleHierarchy.saveHierarchy() ;
					res = apOffer;
				}				
    		}
					
		} 
		catch (Exception e) 
		{
			successfullTransaction = false;
			res = null;
		} finally {
		    // Restores the default quantity changed above, whether or not creation succeeded.
		    if (isFromAddPP && null != compPPRelation && origPPDefaultQuantity > 0)
		    {
		        compPPRelation.setDefaultQuantityVal(origPPDefaultQuantity);
		    }
			IlSession.getSession().endSessionTransaction(successfullTransaction);
		}
		
		return res;
		
	}
    
    private static void updateProductsInBundleHierarchy(ApItem mi, BundleHierarchyExt node, ApOffer apOffer, List<String> productApId)
    {
		// Searches the leaves depth first and binds the main item to the first leaf whose catalog
		// ID matches its product definition and whose node ID is still unset. After binding, the
		// APID is in productApId, so each item binds at most one leaf. The leaf gets the item's
		// APID as node ID, the offer's APID as root ID and the bundle version ID, first set from
		// the item's version ID when missing.
		List<BundleHierarchy> bundleChildren = node.getChildren();
		if ( bundleChildren != null && !bundleChildren.isEmpty() )
		{
			for( int i=0; i<bundleChildren.size(); i++ )
			{
				BundleHierarchyExt bh = (BundleHierarchyExt)bundleChildren.get(i);
				updateProductsInBundleHierarchy(mi, bh, apOffer, productApId);			
			}
		}
		else{
		    	if ( mi.getProductDefinitionIdVal().equals(node.getNodeCatalogID()) &&
					!productApId.contains(mi.getAPId()) && (node.getNodeID() == null))
				{
					productApId.add(mi.getAPId());
					node.setNodeID(mi.getAPId());
					node.setRootID(apOffer.getAPId());
					if(mi.getbundle_ver_id() == null)
						mi.setbundle_ver_id(mi.getVersionIdVal());
					
					node.setMainVersionID(mi.getbundle_ver_id());
				}	
			}
	}

	/*
	 * creates the offer and its assigned products
	 * and returns a map of their apIds to their catalog ids
	 */
	public static Map<String, String> createAssignedProductsForTest(BundleHierarchyExt bundleHierarchy, String offerCID, ArrayList productCIDs, String customerID, String status, String compPPRelationCID, Boolean isFromAddPP) throws ProcessingException
	{
		// Creates the offer through createAssignedOfferForTest, then maps the offer APID to its
		// catalog item ID and each subordinate reached through CN associations with catalog type
		// PR to its product definition ID. Returns null when creation failed or no such
		// subordinate exists.
		Map<String, String> apMap = null;
		ApOffer apOffer = createAssignedOfferForTest(bundleHierarchy, offerCID, productCIDs, customerID, status, compPPRelationCID, isFromAddPP);
		if(apOffer != null)
		{
			List<ApItem> assignedProducts = apOffer.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), new TypedList(RoleTP.Role.class), 
					EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.PR), null, null);
			if(assignedProducts == null || assignedProducts.isEmpty())
				return apMap;
			apMap = new HashMap<String, String>();
			apMap.put(apOffer.getAPId(), apOffer.getCatalogItemIdVal());
			
			for (ApItem item : assignedProducts) 
			{
				apMap.put(item.getAPIdVal(), item.getProductDefinitionIdVal());
			}
		}
		return apMap;
	}
    
	public static List<String> startCancelOrderForTest(String orderID) throws ProcessingException
	{
		// Takes the first order found for the order unit ID, marks each of its order actions
		// cancel-allowed HE with reason CREQ, and submits them all for cancellation with
		// dependents cancelled automatically. It returns the order unit IDs of the cancelled order
		// actions and commits. When nothing was cancelled, or an exception occurred, it returns
		// null without commit, pushing message 3009 in the exception case.
		OmOrder order = (OmOrder)OmOrderUnit.getOrderByOUId(orderID).get(0);
		List<OmOrderAction> oas = order.getOMORDER_ACTION_CHILDs() ;
		List<CancelOAInfo> cis = new ArrayList<CancelOAInfo>();
		for(OmOrderAction oa:oas){
			oa.setCancelAllowedVal(CancelAllowedTP.HE);
			CancelOAInfo ci = CancelOAInfo.createByOrderAction(oa, true);
			ci.setCancelReasonVal("CREQ");
			cis.add(ci);
		}
		
	
	    // Input parameters to interface method.
	    OrderCancellationInput input = new OrderCancellationInput();
	    input.setCancelOAInfos(cis);
	    input.setAutocancelDependents(true);
	  
	    // Output parameter of interface method.
	    OrderCancellationOutput output = null;
	
		try 
		{
			IlSession.getSession();
			IlSession.startTransaction();
			
			output = CancelOrderServices.getInstance().orderCancellation(input);
			
			// An empty or missing list of cancelled order actions ends the transaction without
			// commit and returns null.
			if (output.getCancelledOrderActions() == null || output.getCancelledOrderActions().isEmpty())
			{
				IlSession.endTransaction(false);
				return null;
			}
			
			List<String> coaIDs = new ArrayList<String>();
			for(Iterator<OmOrderAction> itr_coa = output.getCancelledOrderActions().iterator(); itr_coa.hasNext();)
			{
				OmOrderAction coa = itr_coa.next();
				coaIDs.add(coa.getOrderUnitIdVal());
			}
			
			IlSession.getSession();
			IlSession.endTransaction(true);
	
			return coaIDs;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			
			IlSession.getSession();
			IlSession.endTransaction(false);
	
			return null;
		}
	
	}
	
}
