package mellano.oms.pc;

import mellano.epi.error.AssertionException;
import mellano.epi.reflect.CacheUtility;
import mellano.epi.util.ListSet;
import mellano.oms.gui.TvNode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CatalogItemTypeTP;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class RuleManager {
	
	private static volatile RuleManager ruleManager = null;
	
	private RuleManager() {}
	
	public static RuleManager getInstance() {
		
		if (ruleManager == null) {
			createInstance();
		}
		
		return ruleManager;
	}
	
	private static synchronized void createInstance() {
		if (ruleManager == null) {
			ruleManager = new RuleManager();	
		}		
	}
	
	private static boolean ruleUpdateMode = false;
	
	private static List catalogTypesList = null;
  private static List catalogTypeListForRec = null;
  private static List billingRefTypesList = null;
  public static final String atch$refreshRules$Signature = "mellano.oms.infra.ErrorCode refreshRules( java.lang.String)";
  
  static {
    catalogTypesList = new ArrayList(); 
    catalogTypesList.add( CatalogItemTypeTP.CO );
    catalogTypesList.add( CatalogItemTypeTP.CC );
    catalogTypesList.add( CatalogItemTypeTP.PP );
    catalogTypesList.add( CatalogItemTypeTP.SA );
    
    catalogTypeListForRec = new ArrayList(); 
    catalogTypeListForRec.add( CatalogItemTypeTP.CO );
    
    billingRefTypesList = new ArrayList(); 
    billingRefTypesList.add(CatalogItemTypeTP.CC );
    billingRefTypesList.add(CatalogItemTypeTP.PP );
  }
  
	public static boolean isRuleUpdateMode() {
		
		return ruleUpdateMode;
	}
	
	public static void setRuleUpdateMode( boolean mode ) {
		
		ruleUpdateMode = mode;
	}
	
	
	
	/**
	 * This method refreshes all the rules associated to the item identified by objName. 
	 * This refresh is performed according to the type of the root item:
	 * 1. Offer
	 * 	1.1. The rules of the offer are cleared
	 * 	1.2. For each sub-relation of the offer:
	 * 		1.2.1. If the child is a PricePlan or a BillingRef, the rules of the relation are cleared
	 * 		1.2.2. Otherwise the child and its component sub-items are cleared recursively
	 * 2. Product
	 * 	2.1. The relations under the main component (to components, BillingRefs, PricePlans
	 * 	     and SLAs) are analyzed the same way as for an offer
	 * 3. Component
	 * 	3.1. The rules of the component without a context item are cleared
	 * 	3.2. The rules of its BillingRef and PricePlan relations are cleared
	 * 4. Price Plan or SLA
	 * 	4.1. The rules of all its sub-relations are cleared
	 *  	
	 * @param objName Memory reference of the tree node of the context item
	 * @return ErrorCode.informationalCN on success, ErrorCode.errorCN otherwise
	 */
	
	public static ErrorCode refreshRules( String objName ) {
	  RuleManager ruleManager = RuleManager.getInstance();
	  TvNode nodeObj = null;
    PcCatalogItem item = null;
		 
    if ( !RuleManager.isRuleUpdateMode() ) { 
      
      throw new AssertionException( "The server is not in refresh rules Mode" );
      
    }

    try {

      nodeObj = (TvNode)TvNode.getMemRefFromStr(objName);
      
      if ( nodeObj == null ) {
        createMessage( 396, objName );
        return ErrorCode.errorCN;        
      }
      
      item = (PcCatalogItem)nodeObj.getNodeObjectVal();     
      ruleManager.clearRulesFromRootItem(item);
      
      createMessage( 3197, item );
      return ErrorCode.informationalCN;

    } catch ( ClassCastException e ) { 

      createMessage( 262, nodeObj == null ? (Object)objName : nodeObj );    

    } catch ( NoSuchElementException e ) { 
      
      createMessage( 396, objName );
      
    } catch ( InvalidParameterException e ) {
      
      createMessage( 396, objName );
      
    } catch ( Exception e ) {
      
      createMessage( 3198
                   , item == null ? objName : item.getCaptionVal() );
      
    }
    
    return ErrorCode.errorCN;
	}
	
	private static void createMessage (int msgId , Object parmSrc ) {
	  	  
    IlMessage msg = null;
    
    switch (msgId) {
      case 262:
        msg = new IlMessage(262, parmSrc instanceof TvNode ? ((TvNode)parmSrc).getCaptionVal() : parmSrc); 
        break;
      
      case 396:
        msg = new IlMessage(396, parmSrc);
        break; 

      /*
       * Rules were refreshed
       */
      case 3197:
        PcCatalogItem item = (PcCatalogItem)parmSrc;
        msg = new IlMessage(3197,  
          item.getitemType().getDecode(IlSession.getCurrentSession().getLocale())
          ,item.getCaptionVal()
          ,String.valueOf(item.getVersionIdVal())
          ,String.valueOf(VersionManager.ms_PcVersionId) );
        break;
      case 3198:
        msg = new IlMessage(3198, parmSrc);
        break;
      default:
    }
    
    IlSession.getSession().getMessageStack().push(msg);
	  
	}
	
  
  /**
   * Clears the rules of the given root item according to its item type.
   * 
   * @param item Root item
   */
  public void clearRulesFromRootItem( PcCatalogItem item ) {
    
    CatalogItemTypeTP.CatalogItemType itemType = item.getItemTypeVal();
    
    if ( itemType == CatalogItemTypeTP.OF ) { 
	    
      this.refreshOfferRules( (ProductOfferDefinition)item);
	    
	  } else if ( itemType == CatalogItemTypeTP.PR ) {

	    this.refreshProductRules( (PcProductDefinition)item);
	    
	  } else if ( itemType == CatalogItemTypeTP.CO ) {

	    this.refreshComponentRules( (PcComponentDefinition)item);
	    
	  } else if ( itemType == CatalogItemTypeTP.PP 
	           || itemType == CatalogItemTypeTP.SA ) {

	    this.refreshPricePlanOrSLARules( (PcPricePlan)item);
	    
	  } else {
	    
	    throw new InvalidParameterException();
	    
	  } // if
    
  }  
  
  private void refreshOfferRules (ProductOfferDefinition item) {
    
    Relation rel = null;
    PcCatalogItem child = null;
    CatalogItemTypeTP.CatalogItemType childType = null;
    
    clearItemRules( item, null, true );      
    
    ListSet relationSet = item.getRelevantSubRelations(null, null);
    
    Iterator iter = relationSet.iterator();
    
    while (iter.hasNext()) { // Component Iteration ( Under Offer )
      
      rel = (Relation)iter.next();    
      child = rel.getCHILDVal();
      childType = child.getItemTypeVal();
      
      if ( childType == CatalogItemTypeTP.PP 
          || childType == CatalogItemTypeTP.CC ) { 
        
        clearItemRules(rel, null, true); 
        
      } else {
        
        this.refreshRulesRecursively((CompositeCatalogItem)child, rel, rel, true);
        
      } // if
      
    }
    
  }
  
  
  private void refreshProductRules (PcProductDefinition item) {
    
    Relation rel = null;
    PcCatalogItem child = null;
    CatalogItemTypeTP.CatalogItemType childType = null;
    Relation rootRelation = item.getRelationToMainComponent();
    ListSet relationSet = item.getRelevantSubRelations(rootRelation, null);
    
    item.filterRelsByItemTypes(relationSet, catalogTypesList);     
    
    Iterator iter = relationSet.iterator();
    
    while (iter.hasNext()) { // Component Iteration ( Under Product )

      rel = (Relation)iter.next();    
      child = rel.getCHILDVal();
      childType = child.getItemTypeVal();
      
      if ( childType == CatalogItemTypeTP.PP 
        || childType == CatalogItemTypeTP.CC 
        || childType == CatalogItemTypeTP.SA) { 
        
         clearItemRules(rel, null, true); // If child is a PP, CC or SLA, only the rules
                                          // of the relation are cleared
      } else { 
        
        this.refreshRulesRecursively((CompositeCatalogItem)child, rel, rel , true);
        
      }
      
    }
    
    
  }
  
      
  private void refreshComponentRules (PcComponentDefinition item) {

    clearItemRules( item, null, false ); // rules of the current component cleared
    
    // Clear the rules of its BillingRef and PricePlan relations
    
    ListSet relationSet = item.getRelevantSubRelations(null, null);
    item.filterRelsByItemTypes( relationSet, billingRefTypesList );

    Iterator iter = relationSet.iterator();
    
    while (iter.hasNext()) {
      
      clearItemRules( (Relation)iter.next(), null, true ); 
      
    }
    
  }
      
    
  private void refreshPricePlanOrSLARules (CompositeCatalogItem item ) {
     
    ListSet relationSet = item.getRelevantSubRelations(null, null);
    Iterator iter = relationSet.iterator();
    
    while (iter.hasNext()) { 

        clearItemRules( (Relation)iter.next(), null, true ); 
    }

  }
      
   /**
     * 
     * @param item Context Item
     * @param rootRelation Relation of the root item to the context item
     * @param prevRelation Relation of the parent to the context item
     * @param clearComp Whether the rules of the context item are cleared
     */
    private void refreshRulesRecursively ( CompositeCatalogItem item
                                         , Relation rootRelation 
                                         , Relation prevRelation
                                         , boolean clearComp) {
      Relation rel = null;
      CompositeCatalogItem child = null;

      if (item == null) {
        throw new RuntimeException("Item is null");
      } 
      
      if (clearComp) {
        clearItemRules( item, rootRelation.getPARENTVal(), false );
      }
       
      ListSet relations = item.getRelevantSubRelations(rootRelation, prevRelation);
      
      item.filterRelsByItemTypes(relations, catalogTypeListForRec);
      
      if (relations.isEmpty()) {
        return;
      }

      Iterator iter = relations.iterator();
      
      while (iter.hasNext()) { 
        
          rel = (Relation)iter.next();
          clearItemRules( rel, null, true );
          child = (CompositeCatalogItem)rel.getCHILDVal();
        
          refreshRulesRecursively(child, rootRelation, rel, clearComp );
      }
    }   // refreshRulesRecursively()
 
    
    /*
     * Clears the PcExpressions of the item, either all of them or only those of the
     * given context item, and marks the expressions as undetermined
     * 
     * @param item
     */
    private void clearItemRules(RulesContainerInterface item , PcCatalogItem context
                               , boolean removeAll ) {
      
      if (item == null) {
          throw new AssertionException("Item is null");
      } 
      
      if(!item.isDetermined(Utils.requireAttribute(item.getClass(),"EXPRESSIONs"))) {
        return;
      }

      if( removeAll ) {
        clearAllItemRules(item.getExpressionsVal());         
      } else {
        clearItemRulesInContext(item.getExpressionsVal(), context );
      }
      
      item.setSortedExpressions(false);
      item.setUndetermined(Utils.requireAttribute(item.getClass(),"EXPRESSIONs"));
    }

    private void clearAllItemRules(ListSet expressions ) {

      Iterator iter = expressions.iterator();      
      
      while (iter.hasNext()) {
        
        clearPcExpression((PcExpression)iter.next()); 
      }      
    }

    private void clearItemRulesInContext(ListSet  expressions, PcCatalogItem context ) {
      
      PcExpression expr = null;
      Iterator iter = expressions.iterator();      
      
      while (iter.hasNext()) {
        
        expr = (PcExpression)iter.next();
        
        if ( context == expr.getCONTEXT_ITEMVal() ) {
          
          clearPcExpression( expr );
        }
      }
    }
     
    private void clearPcExpression(PcExpression expression) {
      
      Iterator iter = null;
      List tmp = null;

      if(expression.isDetermined(Utils.requireAttribute(expression.getClass(),"OnSuccess"))) {
        
        tmp = expression.getOnSuccess(); 

        if ( tmp != null 
          && !tmp.isEmpty() ) {
        
          iter = tmp.iterator();

          while ( iter.hasNext() ) {

            CacheUtility.remove((PcExpression)iter.next());
          }      
        }
      }

      if(expression.isDetermined(Utils.requireAttribute(expression.getClass(),"OnFailure"))) {

        tmp = expression.getOnFailure();

        if ( tmp != null 
          && !tmp.isEmpty() ) {

          iter = tmp.iterator();

          while ( iter.hasNext() ) {

            CacheUtility.remove((PcExpression)iter.next());
          }              
        }
      }
      
      tmp = expression.getRULE_NAMEs();
      iter = tmp.iterator();

      while (iter.hasNext()) {

        ((PcruleName)iter.next()).refresh(true);
      }              
      
      CacheUtility.remove(expression);
    }   // clearPcExpression
}
