/*
 * Builds product configuration trees of Component nodes, either from an existing ApItem or from
 * offer and product catalog ids. createExistingProductTreeConfiguration and
 * createNewProductTreeConfiguration each create a DynamicProduct through
 * ProductConfigurationServices and fill its main component with subtrees. They then resolve the
 * held references in two passes and can strip invisible components before returning a
 * ProductResult. createTreeRecursively expands nodes from catalog sub-relations,
 * createExistingTreeRecursively expands them from an item's components plus spare relation
 * quantities, and addChildComponent creates a child or reuses a bulk sibling. The refParents,
 * existingTrees, holdDomRef and holdSubRef maps are passed down through every step and filled in
 * place. Exceptions are caught in each public method, pushed as message 3009 on the session
 * message stack, and end in a null or void return.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.builders.CloneRepositoryForRulesBuilder;
import mellano.oms.apcore.rule_services.builders.CreateExistingTreeRecursivelyBuilder;
import mellano.oms.apcore.rule_services.builders.CreateTreeRecursivelyBuilder;
import mellano.oms.apcore.rule_services.builders.ExistingProductTreeConfigurationBuilder;
import mellano.oms.apcore.rule_services.builders.NewProductTreeConfigurationBuilder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.AdOnOfferDefinition;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.Dates;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductTreeServices {
	
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static ProductTreeServices instance = null;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; the instance comes
	 * from Factory.CreateAnon rather than a constructor call.
	 */
	public static synchronized ProductTreeServices getInstance(){
		 if(instance== null){
				instance = (ProductTreeServices)Factory.CreateAnon(ProductTreeServices.class);
			}
		 return instance;
	}
	
	
	/**
	 * To get existing product tree structure
	 * @param builder  builder
	 * @return Copy
	 */
	public  ProductResult createExistingProductTreeConfiguration(
        ExistingProductTreeConfigurationBuilder builder
   )  {
        // Every input is read from the builder once; maps it supplies are filled in place, but a
        // map that is null here is replaced by a local one the caller never receives.
        boolean retrieveAll = builder.isRetrieveAll();
        String apId = builder.getApID();
        ActionTypeTP.ActionType oaType = builder.getOaType();
        Date iRequiredDate = builder.getRequiredDate();
        Map/*<String, Object>*/ refParents = builder.getRefParents();
        Map/*<String, Object>*/ anotherRefParents = builder.getAnotherRefParents();
        Map /*<Integer, Component>*/ existingTrees = builder.getExistingTrees();
        String salesChannel = builder.getSalesChannel();
        List/*<String>*/ flags = builder.getFlags();
        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        try {
        // assign the required date for getting the applicable product
        if ( iRequiredDate == null )
        {
            // A missing required date falls back to the current date; the same date is later used
            // for the item lookup and passed to both reference passes.
            iRequiredDate = DateTime.getDate();
        }// if
        
    
        // Without flags the tree is not expanded and only active components are read; flags can
        // turn on expand and, through retrieveAllComponents, turn off active-only reading.
        boolean expand = false;
        boolean bActiveOnlyInd = true;
        if(flags!=null){
        	   expand = flags.contains(pcs.expand);
        	   bActiveOnlyInd = !flags.contains(pcs.retrieveAllComponents);
        }
         
        // Stored on the ProductConfigurationServices instance before any tree is built, so
        // createExistingTreeRecursively can read it back with _getActiveOnlyIndicator.
        pcs._setActiveOnlyIndicator(bActiveOnlyInd);
        
        ErrorCodeHolder oStatusH = new ErrorCodeHolder();
        ApItem fictItem = null;
        // An order action stored under "omOA" takes priority for finding the item; the date lookup
        // runs only when there is no such action or it yields no item.
        if(anotherRefParents !=null ){
        	OmOrderAction omOA = (OmOrderAction) anotherRefParents.get("omOA");
        	if(omOA!=null){
        		fictItem = ApController.getItemByOA( apId, omOA, oStatusH );
        	}
        }
        if(fictItem == null){
        	 fictItem = ApController.getItemByDate( apId, iRequiredDate, oStatusH );
        }
        // Fails when the lookup status is not success, no item was found, or the item is not the
        // main item; unlike later failures this ends the session transaction and returns null
        // rather than a result.
        if (( oStatusH.value != ErrorCode.successCN )
                   || ( fictItem == null )
                   || ( fictItem.isMain() == false ))
        {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                IlSession.endTransaction(false);
                return null;
        }
        
        if (refParents == null)
        {
            refParents = new HashMap<String, Object>();
        }
        // When the item's effective PC version differs from VersionManager.ms_PcVersionId, that
        // version is recorded under "PRODUCT_INPUT_PC_VERSION"; nothing is stored when they match.
        if((fictItem != null && fictItem != null && fictItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId) ){
    		 refParents.put("PRODUCT_INPUT_PC_VERSION", fictItem.getEffectivePCVerVal());
    	}
        
         
       ProductResult result = new ProductResult();
        
        if (existingTrees == null)
        {
            existingTrees = new HashMap<Integer, Component>();
        }
        
        Map/*<String, Component>*/ holdDomRef = new HashMap/*<String, Component>*/();
        Map/*<String, Component>*/ holdSubRef = new HashMap/*<String, Component>*/();

         
        if (refParents == null)
        {
            refParents = new HashMap<String, Object>();
        }

        if (anotherRefParents == null)
        {
            anotherRefParents = new HashMap<String, Object>();
        }        
        // Overwrites any "oaType" entry the caller put in refParents.
        refParents.put( "oaType", oaType );        
       
        // Mutates the caller's flag list: with flags [expand] and an item on the current PC
        // version, the list becomes [expand, skipUpdateConfigurationByCatalog], which later skips
        // createNewSubTreeVersions_New. With null flags nothing is added, and that step is skipped
        // anyway.
        if(flags != null && !flags.contains(pcs.skipUpdateConfigurationByCatalog) && (fictItem.getEffectivePCVerVal() == VersionManager.ms_PcVersionId)){
    		flags.add(pcs.skipUpdateConfigurationByCatalog);
    	}
        
        // Offer and product ids are null because the product is built from the existing item.
        DynamicProduct productNode = pcs._createNewProductNodes( 
                   		 fictItem, 
                   		 null,/*Offer */
                   		 null,/*Product */
                   		 oaType,
                         refParents,
                         existingTrees,
                         holdDomRef,
                         holdSubRef,
                         salesChannel  );
		   // Service failures from here on return a result carrying an error rule message instead
		   // of null.
		   if(productNode == null){
			  result.getRuleMessage().add(pcs._createRuleMessage(null,"Error : service failed",ErrorCode.errorCN));
			  return result;
		   }

        Component mainComponentNode = pcs._getMainComponent( productNode );

         // An item with no used offers is treated as a failure, since no subtree could be filled.
         Set/*<String>*/ offers = pcs._getAllUsedOffers(fictItem);
		   if(offers == null ||offers.isEmpty() ){
			   	result.getRuleMessage().add(pcs._createRuleMessage(null,"Error : service failed",ErrorCode.errorCN));
			   	return result;
		   }
        
           Iterator/*<String>*/ itr_offers =offers.iterator();
           while( itr_offers.hasNext())
           {
          	 String offerId = (String)itr_offers.next(); 
          	 
          	// the product's own offer is handled as the basic offer
          	if(productNode.getOfferDefinition().getCatalogItem().getcatalogID().equals(offerId)){
				// A null offer id makes createExistingTreeRecursively keep only components without
				// an add-on offer id.
				offerId = null;
            }
          	
			   // One call per offer, all adding children under the same main component and sharing
			   // the same maps.
			   pcs._createTreeRecursively( mainComponentNode, 
			                         fictItem, 
			                         refParents, 
			                         existingTrees, 
			                         holdDomRef, 
			                         holdSubRef,
			                         expand,
			                         offerId);
           }

        // The product node is registered under the main component's instance id only after all
        // offer subtrees exist.
        existingTrees.put(
                    	mainComponentNode.getinstanceId(),
                    	productNode );

        // The reference pass runs with true and holdSubRef first; the pass with false and
        // holdDomRef follows.
        pcs._handleHoldRefrences( 
                                retrieveAll, 
            				    true, 
            					mainComponentNode, 
            					productNode, 
            					existingTrees, 
            					holdSubRef, 
            					refParents,
            					anotherRefParents,
                                salesChannel,
                                flags, 
                                iRequiredDate );

        pcs._handleHoldRefrences( 
                                retrieveAll,
            				    false,
            					mainComponentNode,
            					productNode, 
            					existingTrees, 
            					holdDomRef, 
            					refParents,
            					anotherRefParents,
                                salesChannel, 
                                flags, 
                                iRequiredDate );
        // Called here with refParents first and again before returning with the arguments swapped,
        // so the version step and removal of invisible components run between the two moves.
        pcs._moveRefRelToAnotherRefParents( refParents, anotherRefParents );
        // New subtree versions are created only when an action type is given and flags exist
        // without skipUpdateConfigurationByCatalog.
        if((oaType != null)&&flags != null && !flags.contains(pcs.skipUpdateConfigurationByCatalog))
        {
	        if ( fictItem.createNewSubTreeVersions_New(
		                   null, oaType, mainComponentNode,
		                   existingTrees, holdDomRef, 
		                   holdSubRef, refParents ) == ErrorCode.successCN )
		        {
		        }
		        else
		        {
		        	  // On failure the result carries only the error message; no product node is
		        	  // set.
		        	  result.getRuleMessage().add(pcs._createRuleMessage(mainComponentNode,"Error : service failed",ErrorCode.errorCN));
		        	  return result;
		        }
		 }
        // Unless the caller asked for everything, invisible components are removed from the
        // finished tree.
        if(!retrieveAll)
        {
        	pcs._removeInvisibleComponents( productNode, refParents );
        }

        result.setDynamicProduct(productNode);
         result.getRuleMessage().add(pcs._createRuleMessage(mainComponentNode,"Success : request is performed successfully",ErrorCode.successCN));
        
         pcs._moveRefRelToAnotherRefParents(anotherRefParents, refParents );
        return result ;
        } // try
       catch ( Exception e )
       {
           // Callers get null both on a failed item lookup and on an exception; the two cases
           // differ only by message number on the stack.
           IlMessage msg = new IlMessage( 
                                 java.lang.Integer.valueOf(3009),
                                 e, true );
           IlSession.getSession().getMessageStack().push(msg);
       }

       return null;
	}

	 
	
	/**
	 * To initialize product tree structure	
	 * @param builder  builder
	 * @return Copy
	 */
	public ProductResult createNewProductTreeConfiguration(NewProductTreeConfigurationBuilder builder) {
      	// Inputs are read once from the builder; null maps are replaced by local ones the caller
      	// does not receive.
      	boolean retrieveAll = builder.isRetrieveAll();
      	String offerCatalogId = builder.getOfferCatalogId();
		String productCatalogId = builder.getProductCatalogId();
		ActionTypeTP.ActionType oaType = builder.getOaType();
		Map /* <String, Object> */ refParents = builder.getRefParents();
		Map /* <String, Object> */ anotherRefParents = builder.getAnotherRefParents();
		Map/* <Integer, Component> */ existingTrees = builder.getExistingTrees();
		String salesChannel = builder.getSalesChannel();
		boolean expand = builder.isExpand();
		boolean isAddOnOffer = builder.isAddOnOffer();
		boolean createNonDefaultComponents = builder.isCreateNonDefaultComponents();
		ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
		try {

    	ProductResult result = new ProductResult();
    	
    	if (existingTrees == null)
        {
            existingTrees = new HashMap<Integer, Component>();
        }

        Map/*<String, Component>*/ holdDomRef = new HashMap/*<String, Component>*/();
        Map/*<String, Component>*/ holdSubRef = new HashMap/*<String, Component>*/();
   
    	
    	
        if (refParents == null)
        {
            refParents = new HashMap<String, Object>();
        }
        
        // Overwrites any "oaType" entry already in refParents.
        refParents.put( "oaType", oaType );
        
        // No item is passed, so the product is built from the catalog ids; sales channel is null
        // here, and isAddOnOffer is forwarded.
        DynamicProduct productNode = pcs._createNewProductNodes( 
                    							null,
                    							offerCatalogId,
                                                productCatalogId,
                                                oaType,
                                                refParents,
                                                existingTrees,
                                                holdDomRef,
                                                holdSubRef, null, isAddOnOffer );
   // Unlike the existing-tree path, a missing product node yields null rather than a result with
   // an error message.
   if(productNode == null){
		  return null;
	   }
   
    Component mainComponentNode = pcs._getMainComponent( productNode );

    
    // The builder carries the main component and the shared maps; the builder's action is passed
    // on so only the top call applies it.
    CreateTreeRecursivelyBuilder createTreeRecursivelyBuilder = new CreateTreeRecursivelyBuilder(mainComponentNode,
			  																				  refParents,
			  																				  existingTrees,
			  																				  holdDomRef,
			  																				  holdSubRef);
    createTreeRecursivelyBuilder.setExpand(expand).setAddOnOffer(isAddOnOffer).setCreateNonDefaultComponents(createNonDefaultComponents)
					.setAction(builder.getAction());
    
    pcs._createTreeRecursively( createTreeRecursivelyBuilder );

    // The product node is registered under the main component's instance id after the whole
    // subtree is built.
    existingTrees.put(
                	mainComponentNode.getinstanceId(),
                	productNode );
    
    // Here the move to anotherRefParents happens before the reference passes, and there is no move
    // back afterwards.
    pcs._moveRefRelToAnotherRefParents(refParents, anotherRefParents);
    
    // The product is read back from refParents through getProduct rather than using productNode,
    // and the trailing argument is null.
    pcs._handleHoldRefrences( 
                            retrieveAll, 
        				    true,
        					mainComponentNode,
        					ProductConfigurationServices.getProduct( refParents ),
        					existingTrees, 
        					holdSubRef, 
        					refParents,
        					anotherRefParents,
                            salesChannel,
                            null);

    pcs._handleHoldRefrences( 
                            retrieveAll,
        				    false,
        					mainComponentNode,
        					ProductConfigurationServices.getProduct( refParents ),
        					existingTrees, 
        					holdDomRef, 
        					refParents,
        					anotherRefParents,
                            salesChannel,
                            null);

    // Unless everything is requested, invisible components are removed before the result is
    // filled.
    if(!retrieveAll )
    {
    	pcs._removeInvisibleComponents(	productNode, refParents );
    }
    
    result.setDynamicProduct(productNode);
     result.getRuleMessage().add(pcs._createRuleMessage(mainComponentNode,"Success : request is performed successfully",ErrorCode.successCN));
     return result ;
    } // try
   catch ( Exception e )
   {
       IlMessage msg = new IlMessage( 
                             java.lang.Integer.valueOf(3009),
                             e, true );
       IlSession.getSession().getMessageStack().push(msg);
   }

   return null;
	}



	/**
	 * To create sub-tree for a newly created product node
	 * @param builder  builder
	 */
	public void createTreeRecursively( CreateTreeRecursivelyBuilder builder )
	  {
	    	// All builder values are captured in locals first, because the same builder is later
	    	// changed and reused for each recursive call; this frame keeps its own node and
	    	// action.
	    	Component node = builder.getNode();
	    	Map/*<String, Object>*/ refParents = builder.getRefParents();
	    	Map/*<Integer, Component>*/ existingTrees = builder.getExistingTrees();
	    	Map/*<String, List>*/ holdDomRef = builder.getHoldDomRef();
	    	Map/*<String, Component>*/ holdSubRef = builder.getHoldSubRef();
	    	String action = builder.getAction();
	    	boolean expand = builder.isExpand();
	    	boolean isAddOnOffer = builder.isAddOnOffer();
	    	boolean doCreateNonDefaultComponents = builder.isCreateNonDefaultComponents();
			ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
		    try {
	       List<Relation> relRelations = new ArrayList<Relation>();

	       /* read node  from catalog  */
	       CompositeCatalogItem cci = (CompositeCatalogItem)pcs.getCatalogItemByKey(  
		                                   node.getCatalogItem().getcatalogID(),
		                                   refParents );
		   /* relation from catalog*/
		   Relation relInput = pcs.getRelationByKey(   
		   														pcs._getRelationId( node, refParents ),
		   														refParents );
	     
	     // fetch sublevels  relation  
	     
		   String addOnOfferId = (isAddOnOffer?node.getAdOnOfferDefinition().getCatalogItem().getcatalogID():null);

	     // Sub-relations come from the root relation of the product or add-on offer, limited by
	     // the node's own relation and the Sales date context.
	     List /*<relation of type pc>*/ oRelations = cci.getRelevSubRelByDate( 
	    		   /* get "root" relation of type pc , that associated with entity "Product",
	    		    *  or if it is Add-On Offer then with entity "AdOnOfferDefinition" */
	    		   pcs._getRootRelation( 
	    				   				ProductConfigurationServices.getProduct( refParents ),
	    				   				addOnOfferId, 
	                                    refParents ), 
	    		   /* define constraint for output, sub relations which associated with this relation */
	             relInput, 
	                /* no additional constraint */
	                null, 
	                /* filter the result by a date constraint  "Sales"*/
	                Dates.dateContextSalesCN, 
	                null  );
	      // A node without sub-relations is a leaf and returns before the action step, so no
	      // action is set on it here.
	      if (( oRelations == null ) || ( oRelations.isEmpty() ))
	      {
	        return;
	      } 
	      
	     relRelations.addAll(oRelations);
	   // keep constant relations and bulk or repository relations to components; drop the rest
	   Iterator it =  relRelations.iterator() ;
	   
	   while ( it.hasNext()){
		   Relation rel = (Relation)it.next();
	    	// Constant relations are always kept.
	    	if ( rel.getIsConstantVal()) continue;
	        if(
                   (     // relation is bulkInd
                        ((rel.getAssociationTypeVal() == AssociationTypeTP.CN) ||
                         // relation is repository
                         (rel.getAssociationTypeVal() == AssociationTypeTP.SH)) &&
                           (rel.getCHILDVal().getItemTypeVal() ==CatalogItemTypeTP.CO)))   continue;
	        
	        // A non-constant relation whose association type is neither CN nor SH, or whose child
	        // is not a CO item, is dropped; for example an RE relation to a CO child is removed.
	        it.remove();
	        
	    } //while 
	    
       Component childRep = null;
       Relation pcRelation;
	   /* loop sublevel relations*/     
	   Iterator relationIt =  relRelations.iterator() ;
	   
	   while ( relationIt.hasNext()){
		   // Each kept relation adds one child without an item, whose available quantity is the
		   // relation's maximum quantity.
		   pcRelation = (Relation)relationIt.next();
                       
           // adding component to node
           childRep = pcs._addChild(
           				node, 
           				pcRelation, 
           				null,
           				refParents, 
           				existingTrees, 
           				holdDomRef, 
           				holdSubRef );

		   // set quantity on behalf of component
		   childRep.setavailableQuantityAsInt( pcRelation.getMaximumQuantityVal());
	     

		   
	        // A child of an add-on offer node receives the result of cloneSerializable on the
	        // parent's add-on offer definition only when it has none of its own.
	        if(node.getAdOnOfferDefinition() != null){
	        	if(childRep.getAdOnOfferDefinition() == null){
	        		childRep.setAdOnOfferDefinition((AdOnOfferDefinition)CloneConfiguration.cloneSerializable(node.getAdOnOfferDefinition()));
	        	}
	        }
	        	       
	           // try to create sub-tree recursively  
		   builder.setNode(childRep);
		   // Clearing the action means recursive calls skip the action step, so only the outermost
		   // call runs it with its captured action.
		   builder.setAction(null);
		   createTreeRecursively( builder);
		   
		   
		   
		   // Repository cloning runs after the child's subtree is complete, and only for expand
		   // requests on nodes that are not repository components.
		   if ( expand && !( ProductConfigurationServices.isRepositoryComponent(node) )) 
		   {
			   CloneRepositoryForRulesBuilder cloneBuilder = 
				   							new CloneRepositoryForRulesBuilder(node,childRep,pcRelation,refParents,doCreateNonDefaultComponents);
			   pcs._cloneRepositoryForRules( cloneBuilder );
		   } //if expand
	           
	       } // for sublevel relations
	       // A null or empty action skips the default-tree and action step.
	       if ( action != null && !( action.equals( "" )))
	       {
	            pcs._createDefaultTreeAndSetActionRecursively( node,action,refParents,expand );
	       } // if
	       }
	       catch ( Exception e )
	       {
	           // Errors are only reported on the message stack; the caller cannot tell from the
	           // void return that the subtree is partial.
	           IlMessage msg = new IlMessage( 
	                                 Integer.valueOf(3009),
	                                 e, true );
	           IlSession.getSession().getMessageStack().push(msg);
	       }

	        return ;
	    }	   
	 

		/**
		 * To fill in existing sub-tree structure of a node
		 * @param builder  builder
		 */
		public void createExistingTreeRecursively (
				
						CreateExistingTreeRecursivelyBuilder builder) {	
		
		
		
		      ApItem existingItem;
		      int diff = 0;
		      
		      ApItem ceasedSubItem;
		      //to optimize expand tree
		      Map<Relation, Integer> relInstances;

		      Component 		node = builder.getNode() ;       
		      
		      ApItem item = builder.getItem();                   
	      
		      Map/*<String, Object>*/ refParents = builder.getRefParents();                 
		      Map /*<Integer, Component>*/ existingTrees = builder.getExistingTrees();                  
		      Map /*<String, Integer>*/ holdDomRef = builder.getHoldDomRef();   
		      Map /*<String, Integer>*/ holdSubRef = builder.getHoldSubRef();   

	        boolean expand = builder.isExpand();         
	        
	        String  offerId = builder.getOfferID();
	        boolean isBasicOffer = false;
	        
	        
			ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();

		    try {

		    	// The active-only flag set by the caller of the tree build decides the status
		    	// filter: AC when set, otherwise null.
		    	boolean bRetrieveActiveOnly = pcs._getActiveOnlyIndicator();
		    	
		    	APStatusTP.APStatus sReqCompStatus = null;
		    	if ( bRetrieveActiveOnly )
			    {
	        	sReqCompStatus = APStatusTP.AC;
	      	    }
		  
		    	  ListSet /* <ApItem> */ components = item.getComponents( sReqCompStatus );
		    	  Component child = null;
		      
		      relInstances = new HashMap<Relation, Integer>();
		      
		      // A null offer id marks the basic offer; the flag later controls the create_values
		      // argument of the nested calls.
		      isBasicOffer = (offerId == null);

		      // In active-only mode, ceased components that are writable are appended so that they
		      // can be shown as removed.
		      if ( bRetrieveActiveOnly )
		      {
		          // need to retrieve active only components
		          // in such case, need to add ceased components
		          List/*<ApItem>*/ ceasedComponents = item.getComponents( APStatusTP.CE );		            

		          // concat the collections
		          Iterator it = ceasedComponents.iterator();
		          while(it.hasNext()){		        	  
		              ceasedSubItem = (ApItem)it.next();
		              if (ceasedSubItem.isWritable())
		              {
		            	  components.add( ceasedSubItem );
		              }
		          }// while
		      } // if
		      
		      Iterator componentIt = components.iterator(); 
		      while ( componentIt.hasNext() )
		      {
		    	  existingItem = (ApItem)componentIt.next();
		    	  
		    	  // Basic offer keeps items with no add-on offer id; a given offer id keeps only
		    	  // items carrying that same id. For example, with a null offer id an item with
		    	  // any add-on id is skipped.
		    	  if((offerId == null && existingItem.getAddOnOfferDefIdVal() == null) ||  
		               (offerId != null && existingItem.getAddOnOfferDefIdVal() != null && existingItem.getAddOnOfferDefIdVal().equals(offerId)))
		            {
		    		  Relation rel = existingItem.getPCRelation();
		    	          // The child is built from the existing item and its catalog item, with
		    	          // no relation passed.
		    	          child = pcs._addChild( 
		    	                        node,
		    	                        null,
		    	                        existingItem.getCATALOG_ITEM(),
		    	                        existingItem,
		    	                        refParents, 
		    	                        existingTrees,
		    	                        holdDomRef,
		    	                        holdSubRef,
		    	                        offerId);
		    	          
		    
		    		  // Ceased components are marked with the RMR action and are not counted
		    		  // against relation quantities.
		    		  if ( bRetrieveActiveOnly && ( existingItem.getItemStatusVal() ==  APStatusTP.CE ))
		    		  {
		    			  child.setaction( ItemActionTP.RMR.getCode() );
		    		  }
		    		  else{//optimize expand tree
		    	          // Counts active instances per relation; three active items on relation R
		    	          // give R → 3.
		    	          boolean existRel = relInstances.containsKey(rel);
		    	         	if(existRel){
		    	         		//rel is in the keyset already
		    	         		int val =  relInstances.get(rel);
		    	         		relInstances.put(rel, val + 1);
		    	         	}else{
		    	         		 //rel not in the map
		    	         		relInstances.put(rel,1);
		    	         	}
		    	 			//end optimization
		    		    }
		    		  
		                      
		    		 
		                     // Each kept child is expanded from its own item.
		                     pcs._createTreeRecursively( 
			                          child, 
			                          existingItem, 
			                          refParents, 
			                          existingTrees, 
			                          holdDomRef, 
			                          holdSubRef,
			                          expand,
			                          offerId );
		                          
		            } // if
		      } // while
		  	  
		  	// For each counted relation, a spare component carries the quantity still available: a
		  	// maximum of 5 with 3 instances gives an available quantity of 2.
		  	for (Map.Entry<Relation, Integer> entry : relInstances.entrySet()) {
		  	Relation rel = entry.getKey();
		  	// The relation is looked up again by id; an id that no longer resolves is skipped.
		  	Relation relMax = Relation.getRelationByKey(rel.getRelationIdVal());
		  	if(relMax == null)
		          {
		          	continue;
		          }
		  	 diff = relMax.getMaximumQuantityVal() - entry.getValue();
		  	
		     // The spare component has no AP id and no item behind it.
		     child = pcs._createComponent( 
		  		   	relMax.getCHILDVal().getcId(),
		  		   	relMax.getCHILDVal().getVersionIdVal(),
		  		   	null,
		  		   	node, 
		  		   	relMax.getRelationIdVal( ), 
		  		   	relMax.getVersionIdVal(), 
		  		   	refParents,
		  		    null, 
		  		    false, 
		  		    offerId );
		  
		  
					child.setavailableQuantityAsInt( diff );
						
						// Spare components are expanded without maps, and create_values is true
						// only for add-on offers.
						pcs._createTreeRecursively( 
							child,
							 refParents, 
							 existingTrees, 
							 holdDomRef, 
							 holdSubRef, 
							 null, //create_non_default_components 
							 expand,
							 !isBasicOffer); // create_values
						
		  			  	
		  	}// for each map entry
		      
           // j indexes unassignedQuantityList in step with the unassigned relations.
           int j = 0;
           
           // define empty collections before calling the PC rule
           ListSet  /*<Relation>*/ unassignedRelations = new TypedListSet(Relation.class);
           List  /*<int>*/  unassignedQuantityList = new TypedList (Integer.class);
           // The holders wrap the empty collections so that _getDefaultUnassignedRelations can
           // hand back its results through them.
           ListSetHolder unassignedRelationsH = new ListSetHolder (unassignedRelations);
           ListHolder unassignedQuantityListH = new ListHolder (unassignedQuantityList);
           Relation rootRelation = pcs._getRootRelation( 
        		   	ProductConfigurationServices.getProduct( refParents ),
        		   							offerId,
        		   							refParents );
           
           // get unassigned relations
           if (pcs._getDefaultUnassignedRelations( 
           				item, 
           				null, //action
           				null, //relFilterField 
           				null, //relFilterTypes
           				null, //relPseudoFilter
           				BooleanValTP._1, //incActSubRel
           				true, //doExclusionCheck
           				unassignedRelationsH, 
           				unassignedQuantityListH, 
           				null, //relExclusionFields
           				false, //returnAllUniRelations
           				rootRelation,
           				refParents ) != 
               ErrorCode.successCN)
           {	              
               // If the lookup fails, message 164 is pushed and the method returns, keeping the
               // children already added.
               IlSession.getSession().getMESSAGE_STACKVal().push(
   					Integer.valueOf(164),
   					new TypedList(String.class),
   					null,
   					null,
   					null,
   					null,
   					0);
               return;
           }// if
           // get results
           unassignedRelations =(ListSet)unassignedRelationsH.value;
           // The results are read from the holders, which may hold collections other than the ones
           // passed in.
           unassignedQuantityList =(List)unassignedQuantityListH.value;
           
           // an unassigned relation that already has instances only gets its relation definition updated,
           // the others are collected together with their quantities
           
           Map<Relation, Integer> unass =  new HashMap<Relation, Integer>();
           Iterator unassignedIt = unassignedRelations.iterator();
           
           // Each unassigned relation is compared by relation id with the relations that already
           // have instances.
           while(unassignedIt.hasNext()){
           	Relation r = (Relation)unassignedIt.next();
           	Iterator instIt =  relInstances.entrySet().iterator();
           	boolean found = false;
           	
           	 while(instIt.hasNext()){
           		Map.Entry<Relation, Integer> entry = (Map.Entry<Relation, Integer>)instIt.next();
           		Relation instRel = entry.getKey();
           		String relationId = r.getRelationIdVal();
                  if (relationId .equals( instRel.getRelationIdVal() ) )
                  {
                      found = true;
                      // The same id on a different Relation object means another version; the
                      // repository node for that id takes a relation definition with the
                      // unassigned relation's version.
                      if ( r != instRel )
                      {
                          Component repository = pcs._findRepositoryNode( node, relationId );  
                          if ( repository == null )
                          {                	              
                              // A missing repository node pushes message 164 and stops, leaving
                              // the tree as built so far.
                              IlSession.getSession().getMESSAGE_STACKVal().push(
               					Integer.valueOf(164),
               					new TypedList(String.class),
               					null,
               					null,
               					null,
               					null,
               					0); 
                              return;                  
                          }// if
                         repository.setRelationDefinition(
                                                  pcs._createRelationDefinition (
    												  relationId,
    												  r.getVersionIdVal() ) ); 
                      }
                      break;
                  } // if relation match
           	 }// while instances
           	 
           	 // j advances for every unassigned relation, so it stays aligned with
           	 // unassignedQuantityList, which is read only for relations without instances.
           	 if ( !found )
           	 {
           		 // current unassigned relation is not one of the found instance relations
           		 int val = (Integer) unassignedQuantityList.get(j);
           		 // Relations without instances keep their quantity from the list position j.
           		 unass.put(r, val);
           	 }
           	 j++;
                
           }// while unassigned
           // relations to components that are not RE get new nodes when quantity is available
           Relation r;
           
           Iterator it = unass.entrySet().iterator(); 
           
           while(it.hasNext()){
          	 Map.Entry<Relation, Integer> entry = (Map.Entry<Relation, Integer>)it.next();
           	   	r = entry.getKey();
           	// RE associations and relations whose child is not a CO item get no new node.
           	if ( r.getAssociationTypeVal() ==  AssociationTypeTP.RE   || 
                        r.getCHILDVal().getItemTypeVal() != CatalogItemTypeTP.CO  )
                       continue;  
           	
           	int q =  entry.getValue();
           	// A quantity of zero or less adds nothing; a positive quantity adds one child without
           	// an item and without the shared maps.
           	if(q > 0){ 
           		child = pcs._addChild(
    				node,
    				r,
    				r.getCHILD(),
    				null,
    				refParents, 
    				null /*existingTrees*/,
    				null /*holdDomRef*/,
    				null /*holdSubRef*/,
    				offerId);
           	  pcs._createTreeRecursively( 
                    child,
                     refParents, 
                     null, 
                     null, 
                     null, 
                     null, //create_non_default_components 
                     expand, 
                     !isBasicOffer);                	   	  	
           		// In expand mode the repository is cloned for the new child after its subtree is
           		// built.
           		if ( expand )
           		{
           			pcs._cloneRepositoryForRules( node, child, r, refParents );
           		} // if expand
           	}
            }// while unassigned map
		     }// try		     
	              catch ( Exception e )
	              {
	                   // Errors are only reported on the message stack; nothing tells the caller
	                   // the tree is partial.
	                   IlMessage msg = new IlMessage( 
	                                       java.lang.Integer.valueOf(3009),
	                                       e, true );
	                   IlSession.getSession().getMessageStack().push(msg);
	               }
	      } // method 
		

 	
 /* AddChildComponentInput */
 public static class AddChildComponentInput extends CreateItemServices.CreateItemInput
 {
 	/**
 	 * Parent node, optional existing item, shared maps and offer id are held here, in addition to
 	 * the catalog and relation keys kept by CreateItemInput.
 	 */
 	private Component parent;
 	private ApItem item;
 	private Map existingTrees;
 	private Map holdDomRef;
 	private Map holdSubRef;
 	private String offerID;
 	
 	/**
 	 * Only the catalog and relation keys and refParents are set by the constructor; the rest are
 	 * set through the chained setters.
 	 */
 	public AddChildComponentInput( String iCatalogID, 
 									 int iCatalogVersion, 
 									 String iRelationID, 
 									 int iRelationVersion, 
 									 Map iRefParentsMap )
 	     {
 	       	super(  iCatalogID,  
            		iCatalogVersion,
           		iRelationID,
                  iRelationVersion, 
       		    iRefParentsMap );
 	     }// AddChildComponentInput      
 	
      /***************************** getters and setters *********************************/  
 	public Component getParent() {
 		return parent;
 	}
 	/**
 	 * Each setter returns this so inputs can be built in one chained expression.
 	 */
 	public AddChildComponentInput setParent(Component parent) {
 		this.parent = parent;
 		return this;
 	}
 	public Map getExistingTrees() {
 		return existingTrees;
 	}
 	public AddChildComponentInput setExistingTrees(Map existingTrees) {
 		this.existingTrees = existingTrees;
 		return this;
 	}
 	public Map getHoldDomRef() {
 		return holdDomRef;
 	}
 	public AddChildComponentInput setHoldDomRef(Map holdDomRef) {
 		this.holdDomRef = holdDomRef;
 		return this;
 	}
 	public Map getHoldSubRef() {
 		return holdSubRef;
 	}
 	public AddChildComponentInput setHoldSubRef(Map holdSubRef) {
 		this.holdSubRef = holdSubRef;
 		return this;
 	}

 	public ApItem getItem() {
 		return item;
 	}
 	/**
 	 * A non-null item makes addChildComponent always create a new component and link it to the
 	 * item.
 	 */
 	public AddChildComponentInput setItem(ApItem item) {
 		this.item = item;
 		return this;
 	}

	/**
	 * @return the offerID
	 */
	public String getOfferID() {
		return offerID;
	}

	/**
	 * @param offerID the offerID to set
	 */
	public AddChildComponentInput setOfferID(String offerID) {
		this.offerID = offerID;
		return this;
	}
 	
 } /* AddChildComponentInput */


	/**
	 * @param input  input
	 * @return child which was added
	 */
	  public Component addChildComponent( AddChildComponentInput input
			    )
			{
				  Component parent = input.getParent();
				  ApItem item = input.getItem();
				  Map/*<String, Object>*/ refParents = input.getRefParentsMap();
				  Map/*<Integer, Component>*/ existingTrees = input.getExistingTrees();
				  Map/*<String, Component>*/ holdDomRef = input.getHoldDomRef();
				  Map/*<String, Component>*/ holdSubRef = input.getHoldSubRef();
				  String offerId = input.getOfferID();							
				  String relationId = input.getRelationID();
				  int relationVerId = input.getRelationVersion();
				  String catalogID = input.getCatalogID();
				  int catalogVersion = input.getCatalogVersion();
		      ProductConfigurationServices  pcs = ProductConfigurationServices.getInstance();
		      
		      try {
		          // Bulk status comes from the item when given, otherwise from the relation found
		          // by id and version; a missing relation throws and ends in null.
		          boolean isBulk = false;
		          if (item != null)
		          {
		          	isBulk = item.getBulkIndicatorVal();
		          }
		          else
		          {
		          	// no item exist. need to find if the relation is bulk
		          	Relation rel = Relation.getRelationByRidAndVid(
		          																		relationId, 
		          																				relationVerId );
		          	isBulk = rel.getIsBulkVal();
		          }// else

		          Component child = null;

		          // if item exist, new component should be created in any case
		          if ( isBulk && ( item == null ))
		          {		        	  
		        	  
		              // try to find existing node with same relation Id
		         Collection components = parent.getComponent();
		         // Only a bulk relation without an item can reuse a sibling; the first match
		         // counts.
		         if ( components != null && !components.isEmpty() )
		         {
		         Component cmp;
		         Iterator it = components.iterator();
		              
		              while(it.hasNext()){
		            	  cmp = (Component)it.next();
		              // filter out any repository components (under the parent)
		               if(pcs.isRepositoryElement( cmp )){
		               // Repository elements, siblings on other relations, and siblings marked for
		               // removal are skipped.
		               continue;
		               }
		              // check for relationId equality
		             if(! (cmp.getrelationID().equals(relationId))){
		        		  continue;
		             }
		            if (!ProductConfigurationServices.isActionNull( cmp ) && 
		                    ProductConfigurationServices.isActionRemove( cmp ))
		            {
		            	continue;
		            }              
		        
		    child = cmp;
		  
		     int quant = child.getbulkQuantityAsInt();
		        		  
		  
		     // Reusing a sibling adds one to its bulk quantity, so 2 becomes 3, and no new node is
		     // created.
		     child.setbulkQuantityAsInt( quant + 1);
		      
		      if (!ProductConfigurationServices.isActionAdd( cmp ))
		      {
		    	  // A sibling already marked as added keeps that action; any other sibling is
		    	  // marked UP.
		    	  cmp.setaction( ItemActionTP.UP.getCode());
		      }
		      break;              
		}// while
		         }

		          }// if is bulk and no item found 
		            
		  if (child == null)
		  {

		            // When nothing was reused, a new component is created; with an item, its AP
		            // id, property values and the main item's start date are filled in.
		            child = pcs._createComponent( catalogID,
		                          catalogVersion,
		                          (item == null?null:item.getAPId()),
		                          parent,
		                          relationId,
		                          relationVerId,
		                          refParents, 
		                          pcs._getItemPropertyValues(item),
		                          false, 
		                          offerId,
		                          (item == null?null:item.getMainItem().getStartDateVal()) );
		             } // if need to create new component
		         
		          if (item != null)
		          {
		        	  
		        	  // Reference links are set only for components backed by an item.
		        	  pcs._setRefLinks( child, item, existingTrees,holdDomRef,holdSubRef, refParents);
		          
		          /*
		 	   * If an Add-On Offer exists, it is set on the node.
		 	   * A given "offerId" is used as is; without it (basic offer)
		 	   * the Add-On Offer of the existing item is taken.
		 	   */
		 	  int addOnOfferVerId;
		 	  
		 	  if(offerId != null){
		 		  addOnOfferVerId = pcs.getCatalogItemVersion(offerId, refParents);
		 	  }else{
		 		  // Reassigns the local offer id, so the add-on offer definition follows the
		 		  // item's own add-on offer.
		 		  offerId = item.getAddOnOfferDefIdVal();
		 		 addOnOfferVerId = item.getAddOnOfferDefVer();
		 	  }
		 	  // The definition is set only when the offer id is non-empty and the version is not
		 	  // equal to that constant.
		 	  if ((offerId != null) && (offerId.length() > 0) && (addOnOfferVerId != -2147483647)) {
		 		  child.setAdOnOfferDefinition(pcs._createAdOnOfferDefinition(offerId, addOnOfferVerId, refParents));
		 	  }
		          }
		          
		          return child;
		  
		          } // try
		          catch ( Exception e )
		          {
		              // Any exception is reported as message 3009 and the caller receives null
		              // instead of a child.
		              IlMessage msg = new IlMessage( 
		                                    java.lang.Integer.valueOf(3009),
		                                    e, true );
		              IlSession.getSession().getMessageStack().push(msg);
		          }
		     
		      return null;
		
			} // addChildComponent


}
