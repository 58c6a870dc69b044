/*
 * Test helpers that drive the product configuration services and report through RemoteResult
 * objects. load finds the negotiation order action, builds a rule tree for its main item and keeps
 * it in the static ruleTreeNode. Several methods forward straight to ProductConfigurationServices
 * or wrap its response. testOffersAndProductCreation builds rule trees for each offer and product
 * and saves them inside one transaction. The ID lookups read the item table or the catalog cache
 * and report a miss as a MESSAGE entry in a result that is not marked failed.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.util.ListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.CheckProductCompatibilityRequest;
import mellano.oms.omsinterface.CheckProductCompatibilityResponse;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductResponse;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedProductResponse;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;
import mellano.oms.pc.VersionManager;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.DBUtility;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductConfigurationServicesTest
{
    /**
     * Shared by all callers. Every successful load overwrites it, and it keeps the last tree
     * built.
     */
    private static RuleTreeNode ruleTreeNode = null;
    
    /**
     * Keys under which the lookup methods store IDs in their CommonResult.
     */
    public static final String AP_ID = "assignedID";
    public static final String OFFER_ID = "offerID";
    public static final String PRODUCT_ID = "productID";
    

       /**
        * Builds the tree in one of two ways. If the main item's subtree already exists, it reads
        * the assigned product with the flags for an existing configuration. Otherwise it requests
        * a negotiated product from the item's offer and product IDs with an explicit flag list. It
        * fails when there is no negotiation action, when the tree is null, or when anything
        * throws.
        */
       public static RemoteResult load()
    {
        CommonResult result = new CommonResult();
        // The success path below ends this transaction with commit. Every other path rolls it back.
        IlSession.startTransaction();
        OmOrderAction orderAction = OMSUtility.getNegotiationOrderAction();
        // The transaction opened just above must be ended on this early exit too, or it would stay
        // open.
        if(orderAction == null) { IlSession.endTransaction(false); return result.fail("No Negotiation Order Action Found"); }
        ApItem mainItem = orderAction.getAPITEM_RELVal();
        // The session language feeds both branches: the context on one side and the rule tree call
        // on the other.
        String language = IlSession.getCorrectLanguage().getCode();
        try
        {
            if(mainItem.getSubTreeCreatedVal())
            {
                List flags = ProductConfigurationServices.getInstance().createFlagsForExistingConfiguration();
                ruleTreeNode = CreateRuleTreeNode.getInstance().
                getAssignedProductNode(orderAction, mainItem.getAPId(), orderAction.getSalesChannelVal(), language, null, flags);
            
            }
            else
            {
                // Eight flags are requested. Flags left out, such as expand, checkSelectionGroups
                // or completeMandatoryAttributes, do not take part in this build.
                List flags = new ArrayList();
                flags.add(ProductConfigurationServices.completeMandatoryComponents);
                flags.add(ProductConfigurationServices.completeMandatoryPricePlans);
                flags.add(ProductConfigurationServices.checkPricePlans);
                flags.add(ProductConfigurationServices.checkAssociatedProducts);
                flags.add(ProductConfigurationServices.checkRules);
                flags.add(ProductConfigurationServices.checkforBrokenDependencies);
                flags.add(ProductConfigurationServices.convertTempNodesToSelected);
                flags.add(ProductConfigurationServices.completeDefaultOptionalPricePlans);
           
                // The offer ID comes from the dominant item's catalog item and the product ID from
                // the main item's product definition.
                String offerId = mainItem.getDominantItem().getCatalogItemIdVal();
                String productId = mainItem.getProductDefinitionIdVal();
                ActionTypeTP.ActionType orderActionType = orderAction.getOrderTypeNameVal();
                DynOrderModeTP.DynOrderMode orderMode = orderAction.getorder().getOrderModeVal();
                String salesChannel = orderAction.getSalesChannelVal();
                Context ctx = null;
                ctx = new mellano.oms.omscontext.Context();
                ctx.setlanguage(language);
                ctx.setsalesChannel(salesChannel);
                ProductInput productInp = new ProductInput();
                OrderAction oa = new OrderAction();
                oa.setorderActionType(orderActionType.getCode());
                oa.setorderMode(orderMode.getCode());
                oa.setID("");
                
                GetNegotiatedProductRequest request = new mellano.oms.omsinterface.GetNegotiatedProductRequest();
                productInp.setproductId(productId);
                productInp.setofferId(offerId);
                request.addProductInput(productInp);
                request.setretrieveAllAsInt(1);
                request.setOrderAction(oa);
    
                ruleTreeNode = CreateRuleTreeNode.getInstance().
                    getNegotiatedProductNode(salesChannel, language, request, flags, null, null);  
                // The request carries only catalog IDs, so the new tree is tied back to the stored
                // main item and to its AP ID afterwards.
                ruleTreeNode.setItemVal(mainItem);
               
                ruleTreeNode.getProductNode().setAPID(mainItem.getAPId());
            }
            // Covers the existing-configuration branch, where the node call can return null. The
            // transaction is rolled back before failing.
            if(ruleTreeNode == null) { IlSession.endTransaction(false); return result.fail("RuleTreeNode == null"); }
            IlSession.endTransaction(true);
            return result;
        }
        catch (Exception e)
        {
            // Message 3009 is pushed with the exception onto the session message stack, so the
            // cause can still be read after the rollback.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            IlSession.endTransaction(false);
            return result.fail(e);
        }
    
    }

    /**
     * Pure pass-through: a ProcessingException reaches the caller unchanged.
     */
    public static GetNegotiatedProductResponse getNegotiatedProduct( GetNegotiatedProductRequest parameter, Context context) throws ProcessingException 
    {
        return ProductConfigurationServices.getNegotiatedProduct(parameter, context);
    }
    
    /**
     * Turns a ProcessingException into a failed result. Other exceptions are not caught here.
     */
    public static RemoteResult getNegotiatedProductByParam( GetNegotiatedProductRequest parameter, Context context)
    {
        CommonResult result = new CommonResult();
        try{
            GetNegotiatedProductResponse responce =  ProductConfigurationServices.getNegotiatedProduct(parameter, context);
            result.setResult(responce);
            return result;
        }catch(ProcessingException e){
            return result.fail(e);
        }
    }
    
    /**
     * Pure pass-through to the compatibility check.
     */
    public static CheckProductCompatibilityResponse checkProductCompatibility(
        CheckProductCompatibilityRequest parameter, Context context) throws ProcessingException 
    {
        return ProductConfigurationServices.checkProductCompatibility(parameter, context);
        
    }
    
    /**
     * On a ProcessingException this prints the stack trace and returns null instead of throwing,
     * so callers must check for null.
     */
    public static GetNegotiatedAssignedProductResponse getNegotiatedAssignedProduct( GetNegotiatedAssignedProductRequest parameter, Context context) 
    {
        try {
            return ProductConfigurationServices.getNegotiatedAssignedProduct(parameter, context);
        } catch (ProcessingException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    //Test the creation of the AP structure from the Dynamic Objects
    public static RemoteResult testOffersAndProductCreation(String orderId, String [] offersIds, List lstProducts)
    {
        CommonResult result = new CommonResult();
        // Tells the catch block whether a rollback is needed. All catalog and rule tree work
        // before the transaction starts runs outside any transaction.
        boolean inTransaction = false;
        try
        {
        
            // The action type is found by the fixed code in oaTypeString and applied to every
            // dynamic product built below.
            String oaTypeString = "PR"; 
            ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeString);
            List lstOffers = new ArrayList();
            // lstProducts runs in step with offersIds: element i is the String[] of product IDs
            // for offer i. With offersIds {"A","B"} and lstProducts [{"p1","p2"},{"p3"}], offer A
            // gets two products and offer B gets one. If lstProducts is shorter, get throws, and
            // the outer catch returns a failure.
            for (int i=0; i<offersIds.length; i++)
            { 
                String[] prod = (String[])lstProducts.get(i);
                NegotiatedOffer no = new NegotiatedOffer();
                ProductOfferDefinition pcOffer = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(offersIds[i]);
                no.setPcOffer(pcOffer);
                for (int j=0; j<prod.length; j++)
                {
                    DynamicProduct dp = null;
                    // A null dynamic product ends the whole test with a failure, and offers
                    // already built are dropped unsaved.
                    dp = ProductConfigurationServices.getDynamicProductForMainItem(null,offersIds[i], prod[j], oaType);
                    if(dp == null) return result.fail("Failed to get Dynamic Product for Main Item (OfferID:"+offersIds[i] +", Product:"+prod[j]+", Type:"+oaType + ")");
                    CatalogItem ci = new CatalogItem();
                    ci.setcatalogID(prod[j]);
                    dp.setCatalogItem(ci);
                    RuleTreeNode ruleTree = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
                    IlSession session = (IlSession)IlSession.getCurrentSession();
                    Map domRefParents = null;
                    try
                    {
                        // Each product gets a fresh map, created with the current session
                        // language.
                        domRefParents = ProductConfigurationServices.getInstance()._createMapAndSetLanguage(session.getlanguageCodeStr());
                    }
                    catch (mellano.oms.api.ProcessingException e)
                    {
                        return result.fail("Failed to create MapAndSetLanguage", e);
                    }
                    
                    // Parents are handled on the map before the rule tree is created from it. The
                    // order is map, then parents, then tree.
                    ProductConfigurationServices.getInstance()._handleParents(dp,domRefParents);
                    ProductResult pResult = new ProductResult();
                    // Any code other than successCN fails the test. The half-built offers are not
                    // saved.
                    if(ruleTree._createRuleTree(dp, domRefParents, null, pResult) != ErrorCode.successCN) return result.fail("Failed to create RuleTree");
                    NegotiatedProduct np = new  NegotiatedProduct();
                    np.setProductRoot(ruleTree);
                    no.addProduct(np);
                }
                lstOffers.add(no);
            } //for offers
            
            
           // The transaction opens only after every tree has been built, so earlier failure
           // returns have nothing to roll back.
           IlSession.startTransaction();
           inTransaction = true;
           AnyObjectHolder orderH = new AnyObjectHolder();
           // The order is loaded by key, and its customer ID is passed on to the save.
           IlQuery.getEntityByKey(OmOrder.class, Utils.strCast(orderId), orderH);
           OmOrder order = (OmOrder)orderH.value;
           String customerID = order.getCustomerIdVal();
           if(checkSave(lstOffers, order, customerID) != ErrorCode.successCN)
           {
               // Cleared before ending the transaction, so that if something throws from here on,
               // the catch does not end it a second time.
               inTransaction = false;
               IlSession.endTransaction(false);
               return result.fail("Failed to save the offers");
           }
           IlSession.endTransaction(true);
    
           return result;    
               
        }
        catch(Exception ex)
        {
            if(inTransaction) IlSession.endTransaction(false);
            return result.fail(ex);
        }
    }
    
    /**
     * Converts the negotiated offers into the item-based tree for the order. Any exception is
     * reported as message 3009 and errorCN. The caller owns the transaction and rolls it back.
     */
    private static ErrorCode checkSave(List offers, OmOrder order, String customerID)
    {
        try
        {
           ApCreationServices.getInstance().convertToApItemBasedTree(offers, order, null, false, customerID);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    } 
    
    // Doubles single quotes so a value cannot end the SQL string literal
    private static String escapeSql(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }
    
    //Returns the ID of an assigned item matching the given status, state and main indicator.
    public static RemoteResult getAssignedProductID(String productStatus, String productState, String mainInd)
    {
        // Declared final because the anonymous callback below writes into it.
        final CommonResult res = new CommonResult();

        // Every argument goes through escapeSql. A row must have the latest start date and the
        // latest end date of its AP_ID's rows in the same state and status, and an end date after
        // the fixed cutoff.
        String sql1 =  "select AP_ID from tbap_item ap1 where " + 
                                 " ap1.state = '" + escapeSql(productState) + 
                                 "' and ap1.status  = '" + escapeSql(productStatus) + 
                                 "' and  ap1.MAIN_IND = '" + escapeSql(mainInd) +
                                 "' and ap1.start_date = (" +
                                 "SELECT MAX (start_date) FROM tbap_item WHERE tbap_item.state = '" + escapeSql(productState) +
                                 "' and tbap_item.status  = '" + escapeSql(productStatus) +
                                 "' AND tbap_item.ap_id = ap1.ap_id) " +
                                 " AND ap1.end_date > TO_DATE (' 1/1/2038', 'mm/dd/yyyy') and ap1.end_date = (" +
                                 "SELECT MAX (end_date) FROM tbap_item WHERE tbap_item.state =  '" + escapeSql(productState) +
                                 "' and tbap_item.status  = '" + escapeSql(productStatus) +
                                 "' AND tbap_item.ap_id = ap1.ap_id )";

        // The callback copies the current row's AP_ID into res under the AP_ID key and returns
        // false.
        boolean isOk = DBUtility.query(sql1, new DBUtility.RecordSetCallback(){
            @Override
            public boolean process(ResultSet rs) throws SQLException
            {
                res.setResult(AP_ID, rs.getString("AP_ID"));
                return false;
            }
          });
    
            String assignedID = (String)res.getResult(AP_ID);

            // Success needs both a good query and a stored ID. Otherwise a MESSAGE that echoes the
            // three inputs is added, and the result is returned without being marked failed.
            if((isOk) && (assignedID != null))
            {
                return res;
            }
            res.setResult("MESSAGE", "No assigned item found with requested parameters: " +
                                             " state = " + productState +
                                             "  status = " + productStatus +
                                             " isMain = " + mainInd );
            return res;
     }
    
    /**
     * Takes the last offer in the cached offer list and reports the parent and child IDs of its
     * first sub-relation.
     */
    public static RemoteResult getOfferAndProductID() 
    {
       
        final CommonResult res = new CommonResult();
        int versionId = VersionManager.ms_PcVersionId;
        ListSet offersList = Queryagent.getOffersVal();
        int numOfOffers = offersList.size();
        RelationsParameters relsParam = RelationsParameters.createRelationsParameters( null, null, null);
        ProductOfferDefinition p;
        // The count becomes the index of the last offer, so 5 offers give index 4. An empty cache
        // gives -1 and the early MESSAGE return.
        numOfOffers--;
        if(numOfOffers < 0)
        {
            res.setResult("MESSAGE", "No offer or product found in the cache");
            return res;
        }
        p = (ProductOfferDefinition)offersList.get(numOfOffers);
        List relations = new ArrayList();        
            // The ArrayList created on the line above is replaced by this call's result.
            relations = p.getRelevantSubRelations(relsParam);
            if(relations.isEmpty())
            {
                res.setResult("MESSAGE", "No offer or product found in the cache");
                return res;
            }
            // Only the first relation is used: its parent supplies OFFER_ID and its child supplies
            // PRODUCT_ID.
            Relation r = (Relation)relations.get(0);
            res.setResult(OFFER_ID, r.getPARENTVal().getCIdVal());
            res.setResult(PRODUCT_ID, r.getCHILDVal().getCIdVal());
            String offerID = (String)res.getResult(OFFER_ID);
            String productID = (String)res.getResult(PRODUCT_ID);
            if((offerID != null) && (productID != null))
                {
                    return res;
                }
                res.setResult("MESSAGE", "No offer or product found in the cache");
                return res;
     
    }
    
    
    /**
     * Scans every cached offer for a product relation whose main component, or anything below it,
     * has expressions of rule type RuleTypeTP.CO. It returns the first such offer and product
     * pair, or a MESSAGE entry if none is found.
     */
    public static RemoteResult getOfferAndProductIDWithComRules() 
    {
       
        CommonResult res = new CommonResult();
        
        ListSet offersList = Queryagent.getOffersVal();
        List relations = new ArrayList();
        List rules = new ArrayList();
        Relation relToMain = null;
         RelationsParameters relsParam = RelationsParameters.createRelationsParameters( null, null, null);
         // One RulesParameters object is reused for the whole scan, and its context relation is
         // reset for each relation examined.
         RulesParameters rulesParam = RulesParameters.createRulesParameters(null,  RuleTypeTP.CO, null , null, null);
        Iterator it = offersList.iterator();
        while(it.hasNext())
        {
            
            ProductOfferDefinition p = (ProductOfferDefinition)it.next();
            relations = p.getRelevantSubRelations(relsParam);
            Iterator relit = relations.iterator();
            while(relit.hasNext())
            {
              Relation r = (Relation)relit.next();
              // Only children of item type PR, other than the one with ID "598", are examined.
              // That type check is what makes the PcProductDefinition cast below valid.
              if(r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR && !r.getCHILDVal().getCIdVal().equals("598")){
                  relToMain =  ((PcProductDefinition)(r.getCHILDVal())).getRelationToMainComponent();
                  rulesParam.setContextRelation(r);
                  // The main component's own expressions are checked first, and its subtree only
                  // if that list is empty.
                  rules = relToMain.getCHILDVal().getRelevantExpressionsFilterByGUIFormName(rulesParam);
                  if(!rules.isEmpty()){
                      res.setResult(OFFER_ID, r.getPARENTVal().getCIdVal());
                      res.setResult(PRODUCT_ID, r.getCHILDVal().getCIdVal());
                      return res;}
                  rules = checkRulesOnChildRecursively(relToMain.getCHILDVal(), r, relToMain, rulesParam);
                  if(!rules.isEmpty()){
                   res.setResult(OFFER_ID, r.getPARENTVal().getCIdVal());
                      res.setResult(PRODUCT_ID, r.getCHILDVal().getCIdVal());
                      return res; 
                  }
            }
           }
        }
        res.setResult("MESSAGE", "No offer or product found which contains compatibility rules");
        return res;
     
    }
    
    /**
     * Depth-first search below item. For each sub-relation of a composite item, the child's own
     * expressions are checked, then its subtree, and the first non-empty list is returned. A
     * non-composite item, or a subtree with no matches, gives an empty list. Recursion goes as
     * deep as the catalog tree.
     */
    public static List checkRulesOnChildRecursively(PcCatalogItem item, Relation i_rootRelation, Relation i_prevRelation,  RulesParameters rulesParam)
    {
        
        // Sub-relations are chosen in the context of the root relation and the relation just
        // followed.
        RelationsParameters relsParam = RelationsParameters.createRelationsParameters(i_rootRelation, i_prevRelation, null);
        List relations = new ArrayList();
        List rules = new ArrayList();
        if(item instanceof CompositeCatalogItem)
        {
            relations = ((CompositeCatalogItem)item).getRelevantSubRelations(relsParam);
            Iterator it = relations.iterator();
            while(it.hasNext())
            {
                Relation r = (Relation)it.next();
                rules = r.getCHILDVal().getRelevantExpressionsFilterByGUIFormName(rulesParam);
                if(!rules.isEmpty()){
                    return rules;}
                // The root relation stays fixed while r becomes the previous relation for the next
                // level down.
                rules = checkRulesOnChildRecursively(r.getCHILDVal(), i_rootRelation , r, rulesParam);
                if(!rules.isEmpty()){
                    return rules;}
            }  
        }             
            
              
        return rules;
    }
}
