/*
 * Supports remote tests of RetrieveAssignedProductForConfigurationService with two methods:
 * getDataForTest prepares test input, and testRetrieveAssignedProductForConfiguration runs the
 * service on it. getDataForTest reads TestName and RowNumber from the request parameters. It fills
 * an AssignedProductRef array either from rows queried out of the database or with one
 * scenario-specific reference, and sets the quotation and compatibility fields. It returns that
 * input together with an OrderingContext in a CommonResult. The other method takes the input with
 * the contexts and mask info, executes the service and returns its output or the exception.
 */
package mellano.oms.cih.services.order;

import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.ExternalSystemException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.RetrieveAssignedProductForConfigurationInput;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityChecksOptions;
import com.mellano.cih.services.subscription.lib.SubscriptionID;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class RetrieveAssignedProductForConfigurationServiceTest {
	
	/**
	 * Scenario codes read from TestName. Codes 0 to 5 build the input by hand. Codes 6 to 8 take
	 * live items from the database and reference them by AP ID and version, by order action ID or
	 * by subscriber ID.
	 */
	private static final int TEST_AssignedProductRef = 0;
	private static final int TEST_QuataionParametrsAreNotValid = 1;
	private static final int TEST_CompatibilityParametrsAreNotValid = 2;
	private static final int TEST_PKIsNotCorrect = 3;
	private static final int TEST_OrderActionIDIsNotCorrect = 4;
	private static final int TEST_SubscriptionIDIsNotValid = 5;
	private static final int TEST_ApIDAndVersionID = 6;
	private static final int TEST_OrderActionID = 7;
	private static final int TEST_DescriptionID = 8;


    /**
     * The service is created through Factory and receives both contexts, the input and the mask
     * info before execute; the output is read back through the getter afterwards. Any exception,
     * CIH ones included, is stored under "EXCEPTION" and not thrown.
     */
    public static RemoteResult testRetrieveAssignedProductForConfiguration(ApplicationContext appContext, OrderingContext omsContext, RetrieveAssignedProductForConfigurationInput input, MaskInfo maskInfo )
    throws InvalidUsageException, ExternalSystemException,CihBaseException {

        CommonResult res=new CommonResult();
        try {
        	RetrieveAssignedProductForConfigurationService service = 
                        (RetrieveAssignedProductForConfigurationService) Factory.CreateAnon(RetrieveAssignedProductForConfigurationService.class);

        	service.setContext(omsContext);
        	service.setRetrieveAssignedProductForConfigurationInput(input);
        	
        	service.setApplicationContext(appContext);

        	service.setMaskInfo(maskInfo);
            
            service.execute();
            
            res.setResult("RetrieveAssignedProductForConfigurationOutput",service.getRetrieveAssignedProductForConfigurationOutput());
            
            return res;

        } catch (Exception ex){
            res.setResult("EXCEPTION",ex);
        }
        return res;
    }
    
    public static RemoteResult getDataForTest(ApplicationContext appContext, OrderingContext omsContext, CommonResult input, MaskInfo maskInfo) 
    throws InvalidUsageException, ExternalSystemException,CihBaseException, SQLException{
    	
    	CommonResult res = new CommonResult();
    	
		int i = 0;
		
		
    	// A missing RowNumber means one row. The array always has at least one slot, so the
    	// hand-built scenarios can write aps[0]. For example, RowNumber 3 gives three slots and a
    	// query limit of rownum <= 3, while 0 still gives one slot.
    	Integer row = (Integer)input.getResult("RowNumber");
    	int rownum = (row == null)?1:row.intValue();
    	RetrieveAssignedProductForConfigurationInput inputService = new RetrieveAssignedProductForConfigurationInput();
    	
    	//necessary data for Input
    	AssignedProductRef[] aps  = new AssignedProductRef[(rownum > 0)?rownum:1];
    	
    	// TestName must be present, because its value selects both the database query below and
    	// the scenario changes further down.
    	int mode = ((Integer)input.getResult("TestName")).intValue();
    	
   
    	
    	switch (mode) {
			case TEST_ApIDAndVersionID:
			case TEST_OrderActionID:
			case TEST_DescriptionID: {
				Connection conn = null;   
				
				try{
					
					DataStore store = DataStore.find("GEN_DS");
					JdbcConnector jdbc = (JdbcConnector) store.getConnector();
					conn = jdbc.getConnection();
					
					
					StringBuffer sql = null;
					// The order action mode looks for main, active items in OR state whose AP ID
					// also has an AS version. The other two modes take main, active AS items, and
					// the subscription mode also requires a non-null subscriber ID.
					if (mode == TEST_OrderActionID){
		                // try to get order action ID for existing OR item
		                sql = new StringBuffer("SELECT i.ap_id, i.ap_version_id, i.order_action_id, i.subscriber_id FROM tbap_item i ");
		                sql.append("WHERE i.state = 'OR' AND i.status = 'AC' AND i.main_ind = '1'");
		                sql.append("and exists (select 1 from tbap_item ass where  i.AP_ID = ass.AP_ID and ass.STATE = 'AS') and rownum <= "); // to ensure that OR item linked to an active AS version
		            }	
					else{
				                // get an active existing item
							sql = new StringBuffer("select i.AP_ID, i.AP_VERSION_ID,i.ORDER_ACTION_ID,i.SUBSCRIBER_ID from tbap_item i where i.STATE = 'AS' and i.STATUS = 'AC' and i.MAIN_IND = '1' ");
				                // if need subscription - filter by not null subscriberID
				                if (mode == TEST_DescriptionID)
				                	sql.append(" and i.SUBSCRIBER_ID is not null");
				                
				                sql.append(" and rownum <= ");
				                
					}
					// The row count is appended last, completing the "rownum <=" clause that each
					// branch ends with.
					sql.append(rownum);
				
					Statement cursor = conn.createStatement();
					ResultSet resSet = cursor.executeQuery(sql.toString());
					if (resSet != null){
						// Each row's values are stored under keys suffixed with its row index,
						// such as apID_0 and versionID_0 for the first row. When the loop ends, i
						// holds the number of rows.
						while (resSet.next()) {
							
							res.setResult("apID_" + i, resSet.getString(1));
							res.setResult("versionID_" + i, resSet.getString(2));
							res.setResult("orderActionID_" + i, resSet.getString(3));
							res.setResult("subscriberID_" + i, resSet.getString(4));
							i++;
						}
					}
					
					
					//no matching data found
					if (i == 0)
						throw new InvalidUsageException("There is no corresponding information in DB");
					
					//During the test Customer ID will be used. Whether it exists is determined within this scenario
	                Boolean isAnonymous = (Boolean)input.getResult("isAnonymous");
					if (!isAnonymous.booleanValue()){
						
						String sqlString = "select c.CUSTOMER_ID from tbcustomer c";
						cursor = conn.createStatement();
						resSet = cursor.executeQuery(sqlString);
						if (resSet != null && resSet.next())
								res.setResult("Customer", resSet.getString(1));
							
					}
						
				}
				catch (Exception ex){
					// Any failure, including the case with no matching rows, returns at once with
					// the exception under "EXCEPTION". The finally block still closes the
					// connection.
					res.setResult("EXCEPTION",ex);
					return res;
				}
				finally{
					if (conn != null)
						conn.close();
				
				}
				
				//inputData
				while (i > 0){
					
					//only populate assigned products
					i--;
					AssignedProductRef apRef = new AssignedProductRef();
					switch (mode) {
					case TEST_ApIDAndVersionID: {
						AssignedProductID ap_verID = new AssignedProductID();
						// The AP ID and version ID from the same row are combined into one
						// AssignedProductID.
						APEnitityIDBaseIDVersionAssist.setAPMasterID(ap_verID, (String)res.getResult("apID_" + i), (String)res.getResult("versionID_" + i));
						
						apRef.setAssignedProductID(ap_verID);
					}
						break;
						
					case TEST_OrderActionID: {
						OrderActionID oaID = new OrderActionID();
						EntityIDBaseAssist.setOMSMasterId(oaID, (String)res.getResult("orderActionID_" + i));
						
						apRef.setOrderActionID(oaID);
					}
						break;
						
					case TEST_DescriptionID: {
						SubscriptionID sID = new SubscriptionID();
						EntityIDBaseAssist.setOMSMasterId(sID, (String)res.getResult("subscriberID_" + i));
						
						apRef.setSubscriptionID(sID);
					}
						
					default:
						break;
					}
					
					aps[i] = apRef;
				}
			}
				break;
				
			default:
				break;
			}
    	
          //parameters to input service
        inputService.setQuotationRequired(((Boolean) input.getResult("QuatationRequired")).booleanValue());
        inputService.setQuoteEffectiveDate((Date) input.getResult("QuoteEffectiveDare"));
        inputService.setOrderActionType((OrderActionTypeRVT)input.getResult("OrderActionType"));
        inputService.setCompatibilityCheckRequired(((Boolean) input.getResult("CompatibilityCheckRequired")).booleanValue());
        inputService.setCompatibilityChecksOptions((CompatibilityChecksOptions)input.getResult("CompatibilityCheckOptions"));
        
    	
        switch (mode) {
		// With aps null, setAssignedProducts receives null, and the service rejects that as
		// missing assigned products.
		case TEST_AssignedProductRef:{
			//scenario for TEST - Empty Assigned Product
			aps = null;
		}
			break;
		// Turns quotation on with no effective date and puts one reference without any identifier
		// in the first slot.
		case TEST_QuataionParametrsAreNotValid:{
			//scenario for TEST - Quotation parametrs are not valid
			inputService.setQuotationRequired(true);
			inputService.setQuoteEffectiveDate(null);
			aps[0] = new AssignedProductRef();
		}
			break;
		// Requests compatibility checks with no order action type; validateAndPopulateInputParams
		// rejects that combination before any lookup.
		case TEST_CompatibilityParametrsAreNotValid:{
			//scenario for TEST - Compatibility parametrs are not valid
            
            
			inputService.setCompatibilityCheckRequired(true);
			inputService.setOrderActionType(null);
			
			aps[0] = new AssignedProductRef();
		}
			break;
		case TEST_PKIsNotCorrect:{
			
			AssignedProductID ap_verID = new AssignedProductID();
			// A fixed AP ID and version go into the first slot, so the service's primary-key
			// lookup decides the outcome.
			APEnitityIDBaseIDVersionAssist.setAPMasterID(ap_verID, "998899", "88");
			aps[0] = new AssignedProductRef();
						
			aps[0].setAssignedProductID(ap_verID);
		}		
			break;
		case TEST_OrderActionIDIsNotCorrect:{
			OrderActionID oaID = new OrderActionID();
			// A fixed order action ID goes into the first slot, so the service's order action
			// lookup decides the outcome.
			EntityIDBaseAssist.setOMSMasterId(oaID, "z445566hh");
			aps[0] = new AssignedProductRef();
						
			aps[0].setOrderActionID(oaID);
		}	
			break;
			
		case TEST_SubscriptionIDIsNotValid:{
			SubscriptionID sID = new SubscriptionID();
			// A fixed subscription ID goes into the first slot, so the service's subscriber search
			// decides the outcome.
			EntityIDBaseAssist.setOMSMasterId(sID, "rr5566tt");
			aps[0] = new AssignedProductRef();
						
			aps[0].setSubscriptionID(sID);
		}
			break;
		default:
			break;
			
		}
        
        
        // In modes 6 to 8, the references built from database rows reach the input unchanged,
        // because no scenario case touches them.
        inputService.setAssignedProducts(aps);
         	
        res.setResult("RetrieveAssignedProductForConfigurationInput",inputService);
    	
       	// The returned OrderingContext carries only a sales channel; the caller uses it when
       	// running the test.
       	OrderingContext context = new OrderingContext();
    	SalesChannelRVT channel = new SalesChannelRVT("CC","CC");
    	context.setSalesChannel(channel);
        res.setResult("OrderingContext",context);
            
    	return res;
          
    }


 }
