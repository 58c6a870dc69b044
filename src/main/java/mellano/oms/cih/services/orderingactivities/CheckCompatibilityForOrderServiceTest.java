/*
 * Test helpers for the compatibility-for-order service. testCheckCompatibilityRules wires a
 * service instance with context, input, application context and mask info, runs it and returns its
 * output. getDataForTest reads an offer, product and relation linked to a compatibility rule, and
 * for a non-anonymous case also a customer ID, from the database. It then builds a one-offer
 * request, passes it through initial product configuration, and returns that request together with
 * an ordering context in a CommonResult. Initial configuration first needs a
 * SelectOffersAndProducts activity on the session, built from an order action that the query
 * helper and its row callback fetch.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.ExternalSystemException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.CheckOrderedProductCompatibilityInput;
import com.mellano.cih.services.orderingactivities.lib.CheckOrderedProductCompatibilityOutput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

public class CheckCompatibilityForOrderServiceTest {
	public static CheckOrderedProductCompatibilityOutput testCheckCompatibilityRules(ApplicationContext appContext, OrderingContext omsContext, CheckOrderedProductCompatibilityInput input, MaskInfo maskInfo) throws InvalidUsageException, ExternalSystemException, CihBaseException {
		// Fails before any service is created, so a null input never reaches the service's own
		// mapping.
		if (input == null) {
			throw new InvalidUsageException("Input parameter is empty");
		}
		CheckCompatibilityForOrderService service = (CheckCompatibilityForOrderService)Factory.CreateAnon(CheckCompatibilityForOrderService.class);
		service.setContext(omsContext);
		service.setCheckOrderedProductCompatibilityInput(input);
		service.setApplicationContext(appContext);
		service.setMaskInfo(maskInfo);		
		// Runs the service's mapping and execution; the output read on the next line is the one
		// stored by outputMapping.
		service.execute();
		return service.getCheckOrderedProductCompatibilityOutput();
	}
	
	public static RemoteResult getDataForTest (ApplicationContext appContext, OrderingContext omsContext , CommonResult input, MaskInfo maskInfo) throws InvalidUsageException, ExternalSystemException, CihBaseException {
		// get data for test from oms database
		CommonResult res = new CommonResult();
		java.sql.Connection conn = null;
		Statement cursor = null;
		ResultSet resSet = null;
		try {
			DataStore store = DataStore.find("GEN_DS");
			JdbcConnector jdbc = (JdbcConnector)store.getConnector();
			conn = jdbc.getConnection();
			//OfferID, ProductID, AvailableProductID
			StringBuffer sql = new StringBuffer("SELECT roffer.parent_id, roffer.child_id, roffer.relation_id ");
				sql.append("\tFROM tbrelation r, tbrelation roffer ");
				sql.append(" WHERE r.is_deleted = '0' ");
				// insert the restriction rule
				sql.append("\t\tAND r.child_id in ");
				sql.append("\t\t\t\t(SELECT rules.refid ");
				sql.append("\t\t\t\t\tFROM tbpcrules rules ");
				sql.append("\t\t\t\t\tWHERE rules.ref_type = 'IT' ");
				sql.append("\t\t\t\t\tAND rules.rule_type = 'CO' ");
				sql.append("\t\t\t\t\tand (rules.CONTEXT is null OR rules.CONTEXT = r.ROOT_CID)) ");
				sql.append("\t\tAND roffer.child_id = r.root_cid ");
				sql.append("\t\tAND roffer.parent_item_type = 'OF' ");
				sql.append("\t\tAND roffer.is_deleted = '0' ");
				sql.append("\t\tAND ROWNUM = 1");
			cursor = conn.createStatement();
			resSet = cursor.executeQuery(sql.toString());
			// With no matching row the three keys are never set and the offer below is built from
			// whatever getResult returns for them.
			if (resSet != null && resSet.next()) {
				res.setResult("OfferCID", resSet.getString(1));
				res.setResult("ProductCID", resSet.getString(2));
				res.setResult("RelationID", resSet.getString(3));
			}
			//TestCase 1: Regular customer
			if (!(Boolean)input.getResult("isAnonymous")) {
				//Customer ID
				String sqlString = "select c.CUSTOMER_ID from tbcustomer c";
				// The first statement is closed before the cursor variable is reused, which also
				// closes its result set under JDBC rules.
				cursor.close();
				cursor = conn.createStatement();
				resSet = cursor.executeQuery(sqlString);
				if (resSet != null && resSet.next()) {
					res.setResult("Customer", resSet.getString(1));
				}
			}
		} 
		catch (Exception e) {
			// Any failure in the queries returns the failed result at once, without building the
			// service input; the finally block still runs.
			res.fail(e);
			return res;
		}
		finally {
			// The statement and the connection are closed in separate try blocks so an error
			// closing one does not stop the other from closing.
			try {
				if (cursor != null) cursor.close();
			} catch (SQLException e) {
			}
			try {
				if (conn != null) conn.close();
			} catch (SQLException e) {
			}
		}
		CheckOrderedProductCompatibilityInput inputService = new CheckOrderedProductCompatibilityInput();
		//create object implOffer
		ImplementedOffer[] iof = createImplOfferArr4Test((String)res.getResult("OfferCID"), (String)res.getResult("ProductCID"), (String)res.getResult("RelationID"));
		// Initial configuration fills in the offer before it is used as input; on failure the
		// service's current offers come back unchanged by this code.
		iof = checkGetInitialProductConfiguration(iof);
		// "NewProducts" sends the whole offer array, "ModifiedProducts" sends only the child
		// products of the first offer, and any other name leaves both lists unset.
		if (input.getResult("TestName").equals("NewProducts")) {
			inputService.setNewProducts(iof);
		}
		if (input.getResult("TestName").equals("ModifiedProducts")) {
			inputService.setModifiedProducts(iof[0].getChildImplementedProducts());
		}
		res.setResult("CheckOrderedProductCompatibilityInput", inputService);

		// Create context
		OrderingContext context = new OrderingContext();
		// The context only carries a sales channel built as "CC", "CC"; nothing else is set on it.
		SalesChannelRVT channel = new SalesChannelRVT("CC", "CC");
		context.setSalesChannel(channel);
		res.setResult("OrderingContext", context);
		
		return res;
	}

	/**
	 * Builds one offer with temporary ID "C1" holding one product with temporary ID "C2". The
	 * relation ID is used both as the available product ID and as the catalog relation ID, and the
	 * product is linked into both the available offer's and the implemented offer's child arrays.
	 */
	private static ImplementedOffer[] createImplOfferArr4Test(String offerCID, String productCID, String product2OfferRelationID) {
		// Create ImplementedOffer object
		ImplementedOffer implOffer = new ImplementedOffer();
		implOffer.setTemporaryID("C1");
		AvailableOffer availOffer = new AvailableOffer();
		OrderingCatalogOffer catOffer = new OrderingCatalogOffer();
		OrderingCatalogOfferID catOfferID = new OrderingCatalogOfferID();
		EntityIDBaseAssist.setOMSMasterId(catOfferID, offerCID);
		catOffer.setCatalogOfferID(catOfferID);
		availOffer.setCatalogOffer(catOffer);
		implOffer.setAvailableOffer(availOffer);
		// Create ImplementedProduct object
		ImplementedProduct implProd = new ImplementedProduct();
		AvailableProduct availProd = new AvailableProduct();
		availProd.setAvailableProductID(product2OfferRelationID);
		OrderingCatalogProduct catProd = new OrderingCatalogProduct();
		OrderingCatalogProductID catProdID = new OrderingCatalogProductID();
		EntityIDBaseAssist.setOMSMasterId(catProdID, productCID);
		OrderingCatalogRelation catRel = new OrderingCatalogRelation();
		OrderingCatalogRelationID catRelID = new OrderingCatalogRelationID();
		EntityIDBaseAssist.setOMSMasterId(catRelID, product2OfferRelationID);
		catRel.setCatalogRelationID(catRelID);
		catProd.setCatalogProductID(catProdID);
		availProd.setTopLevelCatalogProduct(catProd);
		availProd.setCatalogRelation(catRel);
		implProd.setAvailableProduct(availProd);
		implProd.setTemporaryID("C2");
		availOffer.setChildAvailableProducts(new AvailableProduct[] {availProd});
		implOffer.setChildImplementedProducts(new ImplementedProduct[] {implProd});
        ImplementedOffer[] implOfferArr = {implOffer};
		return implOfferArr;
	}	

	private static ImplementedOffer[] checkGetInitialProductConfiguration(ImplementedOffer[] implOfferArr) {
		// The configuration service needs the session activity, so the activity is set up before
		// the service runs.
		createObject4Tests();
		GetInitialProductConfigurationService service = (GetInitialProductConfigurationService)Factory.CreateAnon(GetInitialProductConfigurationService.class);
		OrderingContext appCtx = new OrderingContext();
		appCtx.setSecurityToken("oms");
		appCtx.setLocale(new Locale("EN"));
		service.setContext(appCtx);
		service.setImplementedOffer(implOfferArr);
		try{
			// The transaction is ended with false both on success and in the catch block.
			IlSession.startTransaction();
			service.execute();
			IlSession.endTransaction(false);
		} catch (Exception e) {
			try {
				IlSession.endTransaction(false);
			} catch (Exception ex) {
			}
		return service.getImplementedOffer();
		}			
		return service.getImplementedOffer();
	}	
		
	// Temp create objects
	private static void createObject4Tests() {
		// The same pre-negotiation order action is used both as the order action reference and as
		// the process object. It runs under an assignment whose step mode is FUL and whose config
		// is R; after load, the activity is placed on the session for later services.
		SelectOffersAndProducts activity = (SelectOffersAndProducts)Factory.CreateAnon(SelectOffersAndProducts.class);
		mellano.oms.oem.OmOrderAction orderAciton = getPreNegotiationOrderAction();
		activity.setorderActionRef(orderAciton);
		OmsBpaStep step = (OmsBpaStep)Factory.CreateAnon(OmsBpaStep.class);
		step.setActivityMode(AHModeTP.FUL.getCode());
		Assignment ass = (Assignment)Factory.CreateAnon(Assignment.class);
		ass.setStep(step);
		ass.setassignmentConfig(AssignmentConfigTP.R);
		activity.setTask(ass);
		activity.setProcessObject(orderAciton);
		activity.load(new BooleanHolder(true));
		IlSession.getSession().setActivityVal(activity);
	}
	
	private static OmOrderAction getPreNegotiationOrderAction() {
	     // Selects order actions with status 'NE'; the callback loads only the first row's order
	     // action into the holder.
	     String sql = "SELECT ORDER_UNIT_ID FROM TBORDER_ACTION WHERE STATUS='NE'";
	     final OmOrderActionHolder oaH = new OmOrderActionHolder(null);
	     boolean isOk = query(sql, new RecordSetCallback() {
	 	    public boolean process(ResultSet rs) throws SQLException {
	 	    	String oaID = rs.getString(1);
	 	    	OmOrderAction.getOrderActionByUnitId(oaID, false , oaH);
	 	    	// Returning false stops query after this row, so only one order action is loaded.
	 	    	return false;
	 	    }
	     });
	     // isOk is true only if at least one row was processed; with no rows the method returns
	     // null.
	     return isOk ?  oaH.value : null ;
	}

	
	   /**
	    * Runs the SQL as a prepared statement and calls the callback for each row until it returns
	    * false or the rows run out. The result is true once any row is processed, and false when
	    * there are no rows or an SQLException is thrown, even after some rows were handled. DbUtil
	    * releases the connection, statement and result set in the finally block. Example: a
	    * callback that returns false on the first of three rows is called once, and the method
	    * returns true.
	    */
	   private static boolean query(String sql, RecordSetCallback callBack) {
	       boolean res = false;
	       Connection conn = null;
	       ResultSet rs = null;
	       PreparedStatement stmt = null;
	       try {
	           conn = DbUtil.getConnection();
	           stmt = conn.prepareStatement(sql);
			   rs = stmt.executeQuery();
	           boolean getNextRecord = true; 
	           while (getNextRecord && rs.next()) {
	        	   getNextRecord = callBack.process(rs);
				   res = true;
	           }
	       } catch (SQLException ex) {
	           return false;
	       } finally {
	           DbUtil.closeDbResources(conn, stmt, rs);
	       }
	       return res;
	   }
	   
	   /**
	    * query has already moved the cursor onto the current row before each call, so
	    * implementations read from it without calling next().
	    */
	   public interface RecordSetCallback {
		    /**
		     * process a record set row
		     * @param rs is a result set
		     * @return true if need to process the next record
		     * @throws SQLException
		     */
		    boolean process (ResultSet rs) throws SQLException;
		} 
}
