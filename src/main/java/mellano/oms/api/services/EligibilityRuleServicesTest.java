/*
 * Exposes static entry points that call eligibility and catalog logic and hand back what they
 * produce, mostly packed into a CommonResult where exceptions are stored under "EXCEPTION" or
 * passed to fail rather than thrown. getData checks the customer table for three given IDs, then
 * walks the offers and calls handleExpresions on each one, which sorts the offer's expressions by
 * marker substrings taken from the same input. One EligibleOptionsIndicators instance is shared
 * across all offers, and the walk stops as soon as its twelve flags are all set.
 * checkEligibilityRulesActivity runs its steps between IlSession.startTransaction and
 * endTransaction.
 */
package mellano.oms.api.services;

import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.api.ProcessingException;
import mellano.oms.cih.services.assignedproduct.CheckEligibilityRulesService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.AddressLine;
import mellano.oms.omsinterface.CheckEligibilityRulesRequest;
import mellano.oms.omsinterface.CheckEligibilityRulesResponse;
import mellano.oms.omsinterface.Customer;
import mellano.oms.osact.foundation.CheckEligibilityRulesActivity;
import mellano.oms.osact.foundation.ComplexEligibilityResult;
import mellano.oms.osproduct.Services;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcExpressionHolder;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferEligibility;
import com.mellano.cih.services.assignedproduct.lib.CheckEligibilityRulesInput;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EligibilityRuleServicesTest {

  /**
   * A ProcessingException is stored as a normal "EXCEPTION" entry, while any other exception goes
   * through fail, so a caller can tell a service rejection from an unexpected error.
   */
  public static RemoteResult checkEligibilityRules(CheckEligibilityRulesRequest iparams,Context context)
  {
	    CommonResult res = new CommonResult() ;

	    try {
		      CheckEligibilityRulesResponse response = EligibilityRuleServices.getInstance().checkEligibilityRulesForCustomer(iparams, context);
		      res.setResult("RESPONSE", response) ;
		    }
		    catch (ProcessingException ex) {
		      res.setResult("EXCEPTION", ex) ;
		    } catch (Exception ex) {
		      return res.fail(ex);
		    }
  	
  	return res;
  }
  
  public static RemoteResult checkEligibilityRulesService(OrderingContext ctx ,CheckEligibilityRulesInput request,MaskInfo maskInfo)
  {
  	CommonResult res = new CommonResult();
  	
    CheckEligibilityRulesService service = (CheckEligibilityRulesService)Factory.CreateAnon(CheckEligibilityRulesService.class);


	try {
        
        ArrayList l = new ArrayList();
        
        
		service.setContext(ctx);
		service.setRequest(request);

		// test reports a failure by placing an exception in the list it is given, not by throwing,
		// so the list has to be inspected afterwards.
		service.test(l);
		
        
        // Only the first list element is checked; an empty list, or a first element that is not an
        // Exception, counts as success and the service response becomes the result.
        if((l.size()>0) && (l.get(0) instanceof Exception)) {
        	res.setResult("EXCEPTION", (Exception)l.get(0)) ;
        }
        else {
			res.setResult(service.getResponse()) ;
		}
        
		
	}
	catch (Exception ex) {
		res.setResult("EXCEPTION", ex) ;
	}
    return res;

  }
  

  public static ErrorCode validateCustomer(Customer customer) {
    // The ErrorCode comes straight back from retrieveCustomer with no wrapping, so any exception
    // it throws reaches the caller.
    return EligibilityRuleServices.getInstance().retrieveCustomer(customer);
  }

  public static EligibilityRuleServicesTestValue isUserAndCustomerEligible(String customerId, String userId, String itemId) {
    // The item found by the key must be a ProductOfferDefinition, otherwise the cast throws
    // ClassCastException.
    ProductOfferDefinition offer = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(itemId);
    DisplayOfferTP.DisplayOffer ret = offer.isUserAndCustomerEligible(customerId, userId);
    EligibilityRuleServicesTestValue result = new EligibilityRuleServicesTestValue();
    result.setOfferStatus(ret.toString());
    return result;
  }

  public static EligibilityRuleServicesTestValue checkRulesForCustAndUser(String customerId, String userId, Boolean isNullExpr, String itemId) {
    // The severity map is filled by the eligibility call, but nothing here reads it afterwards.
    Map<String,Object> severityMap = new HashMap();
    ProductOfferDefinition offer = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(itemId);

    // isNullExpr is unboxed, so a null argument throws NullPointerException; true passes no
    // holder, false passes an empty holder that the check may fill.
    PcExpressionHolder expressionH = isNullExpr ? null : new PcExpressionHolder();

    DisplayOfferTP.DisplayOffer ret = offer.checkEligibilityForUserAndCustomer(customerId, userId, expressionH, severityMap, true);
    EligibilityRuleServicesTestValue result = new EligibilityRuleServicesTestValue();
    result.setOfferStatus(ret.toString());
    // isExpressionNull ends up true both when no holder was passed and when the holder came back
    // with a null value.
    if(expressionH != null && expressionH.value != null) {
      result.setIsExpressionNull(false);
    }
    else {
      result.setIsExpressionNull(true);
    }
    
    return result;
  }

	/**
 * @param input inparameters of CommonResult
 * @return returns a RemoteResult object
 */
	/*
     The expression markers passed in the "input" parameter are used to classify
     the eligibility rules of the offers
    */
	 
	public static RemoteResult getData(CommonResult input) {
     try {
        // The three customer IDs and the markers read later in handleExpresions all come from the
        // same input result.
        String customer_USA_1 = (String)input.getResult("customer_USA_1");
        String customer_USA_2 = (String)input.getResult("customer_USA_2");
        String customer_Business = (String)input.getResult("customer_Business");
        

        CommonResult res = new CommonResult();


        DataStore store = DataStore.find("GEN_DS");

        JdbcConnector jdbc = (JdbcConnector)store.getConnector();

        Connection conn    = jdbc.getConnection();

        String sql = "select c.CUSTOMER_ID from tbcustomer c";
        try{
            Statement cursor         = conn.createStatement();

            ResultSet               resSet         = cursor.executeQuery(sql);

            // The connection is still closed by the finally below, even on this early return.
            if (resSet == null) return null;

            while (resSet.next()) {

            	
            	String custID = resSet.getString(1);

                // A customer found in the table is stored with its own ID as both key and value,
                // so a key's presence in the result shows that the customer exists; an ID that is
                // missing from the table leaves no entry.
                if(custID.equals(customer_USA_1)){

                    res.setResult(customer_USA_1, customer_USA_1);

                }
                else if(custID.equals(customer_USA_2)){

                    res.setResult(customer_USA_2, customer_USA_2);

                }
                else if(custID.equals(customer_Business)){

                	res.setResult(customer_Business, customer_Business);

                }
                


            }

           // A customer ID read as null would throw NullPointerException at the equals calls
           // above, which skips the offers and reaches the outer catch after the connection is
           // closed.
           ListSet offerSet = Queryagent.getOffersVal();

           Iterator itr_o = offerSet.iterator();
           
           // EligibleOptionsIndicators is a non-static inner class, so this instance exists only
           // to provide the enclosing object that the constructor needs.
           EligibilityRuleServicesTest ert = new EligibilityRuleServicesTest();

           EligibleOptionsIndicators optionsInds = null;

           while(itr_o.hasNext()){
        	   // Flags are created once and shared by all offers, so the early exit below looks at
        	   // flags set by every offer so far.
        	   if (optionsInds == null) optionsInds = ert.new EligibleOptionsIndicators();

               ProductOfferDefinition pd = (ProductOfferDefinition)itr_o.next();              
               
               // Expressions always come from pd, but the item type and ID come from the item
               // passed second to last, which is the sellable item of a non-sellable offer when
               // there is one and pd otherwise.
               if(pd.getSellableIndVal()){
                 
            	   handleExpresions(input,res,pd,pd,optionsInds);

               }
               else{
            	   PcCatalogItem salableItem = pd.getSellableItem();
            	  
            	   if(salableItem!=null){
            	     handleExpresions(input,res,salableItem,pd,optionsInds);
            	   }
                   else{
                	   handleExpresions(input,res,pd,pd,optionsInds);
                   }

               }

              // Once every offer, product and component flag is set, no later offer can change a
              // flag, so the remaining offers are skipped.
              if(optionsInds.isEligibleOptionsFull()){

            	  break;

              }

           }          

           
           return res;

        }catch (SQLException e) {

            // Only SQL errors from the query or the cursor end here; other failures, including
            // those from the offer loop, reach the outer catch after the finally.
            return res.fail(e);

        }finally{

            // Runs on every path out of the inner try. An exception from close reaches the outer
            // catch and yields a failed result.
            conn.close();

        }

    }catch (Exception ex) {

    	// Also covers failures before the query runs, such as a missing data store, a connector
    	// that is not a JdbcConnector, or an error while closing the connection.
    	return new CommonResult().fail(ex);

    }

}

	/**
	 * The marker values are reread from input on every call, and the results and flags are written
	 * into res and optionsInds, which belong to the caller.
	 */
	protected static void handleExpresions(CommonResult input,CommonResult res, PcCatalogItem catalogItem, ProductOfferDefinition pd, EligibleOptionsIndicators optionsInds){
		
		String Lo = (String)input.getResult("Lo");
		String Me = (String)input.getResult("Me");
		String Hi = (String)input.getResult("Hi");
		String noUSA = (String)input.getResult("noUSA");

		List expr = pd.getExpressionsVal();	

        // An item with no expressions records only the first ID seen for its type, because the
        // matching NoBlocked flag is set at the same moment and blocks later writes; types other
        // than OF, PR and CO are ignored.
        if(expr==null || expr.isEmpty()){
			
			if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.OF){

				if(!optionsInds.isOfferNoBlocked()){

					res.setResult("noBlocked", catalogItem.getCIdVal());
					
					optionsInds.setOfferNoBlocked(true);

				}

			}
			else if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.PR){

				if(!optionsInds.isProductNoBlocked()){

					res.setResult("productNoBlocked", catalogItem.getCIdVal());

					optionsInds.setProductNoBlocked(true);

				}

			}
			else if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.CO){
				
				if(!optionsInds.isComponentNoBlocked()){

					res.setResult("componentNoBlocked", catalogItem.getCIdVal());

					optionsInds.setComponentNoBlocked(true);
					
				}

			}

			return;

        }

		
		// A missing marker in input is passed to indexOf as null, and String.indexOf throws
		// NullPointerException on null, which ends getData in its outer catch.
		Iterator itr_expr = expr.iterator();

        while(itr_expr.hasNext()){

            	PcExpression pe = (PcExpression)itr_expr.next();

				// The order of the tests sets precedence: an expression holding Lo and Me is
				// classed LoMe even if it also holds Hi or noUSA, and noUSA is checked only when
				// neither Lo pair matches.
				if(pe.getExpressionVal().indexOf(Lo)!=-1 && pe.getExpressionVal().indexOf(Me)!=-1){

					if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.OF) {
					
					  // Each later match overwrites the ID stored under this key, so the last
					  // matching item is the one kept, while the flag stays true.
					  res.setResult("LoMe",catalogItem.getCIdVal());

					  optionsInds.setOfferLoMe(true);
                       
					}
					else if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.PR){

						  res.setResult("productLoMe",catalogItem.getCIdVal());

						  optionsInds.setProductLoMe(true);
					}
					else if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.CO) {
                        
						  res.setResult("componentLoMe",catalogItem.getCIdVal());

						  optionsInds.setComponentLoMe(true);
                           
					}

				}
				else if(pe.getExpressionVal().indexOf(Lo)!=-1 && pe.getExpressionVal().indexOf(Hi)!=-1){
					if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.OF){
                       
						  res.setResult("LoHi",catalogItem.getCIdVal());

						  optionsInds.setOfferLoHi(true);
					}
					else if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.PR)
					{
                       
						  res.setResult("productLoHi",catalogItem.getCIdVal());

						  optionsInds.setProductLoHi(true);
					}
					else if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.CO){
                       
						  res.setResult("componentLoHi",catalogItem.getCIdVal());

						  optionsInds.setComponentLoHi(true);
					}

				}
				else if(pe.getExpressionVal().indexOf(noUSA) != -1){
					// Unlike the Lo pairs, noUSA matches pile up: each one adds the item ID as a
					// new line in an Address kept in the result, and the flag is set only once two
					// or more lines exist. For example, the first match gives one line and leaves
					// the flag false; the second gives two lines and sets it.
					if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.OF){

					 Address l = (Address) res.getResult("noUSA");
					 if (l == null) l = new Address();
				      
					 AddressLine m = new AddressLine();
					 m.setaddressLineText(catalogItem.getCIdVal());
				      
					 // An item with several noUSA expressions adds its ID once for each of them,
					 // so a single item can set the flag by itself.
					 l.addAddressLine(m);
					
					 res.setResult("noUSA",l);

					 if(l.getAddressLine().size()>1){

						 optionsInds.setOfferNoUsa(true);

					 }
					}
					else if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.PR){

						 // Products use their own "productNoUSA" address, kept apart from the
						 // offer list, and count toward the product flag only.
						 Address l = (Address) res.getResult("productNoUSA");
						 if (l == null) l = new Address();
					      
						 AddressLine m = new AddressLine();
						 m.setaddressLineText(catalogItem.getCIdVal());
					      
						 l.addAddressLine(m);
						
						 res.setResult("productNoUSA",l);

						 if(l.getAddressLine().size()>1){

							 optionsInds.setProductNoUsa(true);

						 }
						}
					else if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.CO){

						 // Components keep a third, separate list under "componentNoUSA" and count
						 // toward the component flag only.
						 Address l = (Address) res.getResult("componentNoUSA");
						 if (l == null) l = new Address();
					      
						 AddressLine m = new AddressLine();
						 m.setaddressLineText(catalogItem.getCIdVal());
					      
						 l.addAddressLine(m);
						
						 res.setResult("componentNoUSA",l);

						 if(l.getAddressLine().size()>1){

							 optionsInds.setComponentNoUsa(true);

						 }
						}
				}

        }
	}
	
	public static RemoteResult checkEligibilityRulesActivity(String offerID, String customerID) 
	{
	    CommonResult res = new CommonResult();

	    try
	    {
		      IlSession.startTransaction();
		      
		      // A product configuration is built for the offer and customer, and the activity is
		      // created on its order action so that load can evaluate the rules against it.
		      ApItem main = Services.createProductConfigurationForTest(offerID,customerID);
		      
		      CheckEligibilityRulesActivity activity = (CheckEligibilityRulesActivity)Services.createFictActivity(main.getOrderActionVal(), CheckEligibilityRulesActivity.class);

		      BooleanHolder ioIsToPromptForm = new BooleanHolder();
		      activity.load(ioIsToPromptForm);
		      
		  	  // Only the first complex result is mapped; an empty list throws here and ends up
		  	  // stored as the "EXCEPTION" entry.
		  	  ComplexEligibilityResult cer =(ComplexEligibilityResult) activity.getComplexResultsVal().get(0);
		  	  
		  	  AssignedOfferEligibility aoe = new AssignedOfferEligibility();
		  	  DataMapper.map(IlSession.getSession(), cer, aoe);
		  	  
		  	  res.setResult(aoe); 
	    }
	    catch (Exception e)
	    {
	    	res.setResult("EXCEPTION", e);
	    }
	    finally
	    {
	    	// Runs on both the success and failure paths, so the transaction opened above is ended
	    	// with false every time.
	    	IlSession.endTransaction(false);
	    }
	    return res;
	}

	/**
	 * Flags recording which expression classes have been seen for offers, products and
	 * components.
	 */
	public class EligibleOptionsIndicators {
		
		/**
		 * Four flags per item type: LoMe and LoHi are set on the first match, NoUsa on the second
		 * accumulated match, and NoBlocked on the first item without expressions. None of them is
		 * ever reset.
		 */
		private boolean offerLoMe = false;
		private boolean offerLoHi = false;
		private boolean offerNoUsa = false;
		private boolean offerNoBlocked = false;
			
		private boolean productLoMe = false;
		private boolean productLoHi = false;
		private boolean productNoUsa = false;
		private boolean productNoBlocked = false;
			
		private boolean componentLoMe = false;
		private boolean componentLoHi = false;
		private boolean componentNoUsa = false;
		private boolean componentNoBlocked = false;
		
		public void setOfferLoMe(boolean offerLoMe) {
			this.offerLoMe = offerLoMe;
		}
		public boolean isOfferLoMe() {
			return offerLoMe;
		}
		public void setOfferLoHi(boolean offerLoHi) {
			this.offerLoHi = offerLoHi;
		}
		public boolean isOfferLoHi() {
			return offerLoHi;
		}
		public void setOfferNoUsa(boolean offerNoUsa) {
			this.offerNoUsa = offerNoUsa;
		}
		public boolean isOfferNoUsa() {
			return offerNoUsa;
		}
		public void setOfferNoBlocked(boolean offerNoBlocked) {
			this.offerNoBlocked = offerNoBlocked;
		}
		public boolean isOfferNoBlocked() {
			return offerNoBlocked;
		}
		public void setProductLoMe(boolean productLoMe) {
			this.productLoMe = productLoMe;
		}
		public boolean isProductLoMe() {
			return productLoMe;
		}
		public void setProductLoHi(boolean productLoHi) {
			this.productLoHi = productLoHi;
		}
		public boolean isProductLoHi() {
			return productLoHi;
		}
		public void setProductNoUsa(boolean productNoUsa) {
			this.productNoUsa = productNoUsa;
		}
		public boolean isProductNoUsa() {
			return productNoUsa;
		}
		public void setProductNoBlocked(boolean productNoBlocked) {
			this.productNoBlocked = productNoBlocked;
		}
		public boolean isProductNoBlocked() {
			return productNoBlocked;
		}
		public void setComponentLoMe(boolean componentLoMe) {
			this.componentLoMe = componentLoMe;
		}
		public boolean isComponentLoMe() {
			return componentLoMe;
		}
		public void setComponentLoHi(boolean componentLoHi) {
			this.componentLoHi = componentLoHi;
		}
		public boolean isComponentLoHi() {
			return componentLoHi;
		}
		public void setComponentNoUsa(boolean componentNoUsa) {
			this.componentNoUsa = componentNoUsa;
		}
		public boolean isComponentNoUsa() {
			return componentNoUsa;
		}
		public void setComponentNoBlocked(boolean componentNoBlocked) {
			this.componentNoBlocked = componentNoBlocked;
		}
		public boolean isComponentNoBlocked() {
			return componentNoBlocked;
		}

		
		/**
		 * The result is true only when all twelve flags are set. getData checks it after each
		 * offer to stop early.
		 */
		public boolean isEligibleOptionsFull(){

			return isOfferLoHi() && isOfferLoMe() && isOfferNoBlocked() && isOfferNoUsa() && isProductLoHi() && isProductLoMe() && isProductNoBlocked() && isProductNoUsa() && isComponentLoHi() && isComponentLoMe() && isComponentNoBlocked() && isComponentNoUsa();

		}


	}

}
