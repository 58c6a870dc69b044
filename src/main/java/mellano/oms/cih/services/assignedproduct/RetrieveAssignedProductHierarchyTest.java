package mellano.oms.cih.services.assignedproduct;

import mellano.bpm.DbUtil;
import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductHierarchyInput;
import com.mellano.cih.services.oms.lib.RetrieveAssignedProductHierarchyOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers that run the hierarchy service with a fixed context, and read reference rows over
 * JDBC to compare against its output.
 */
public class RetrieveAssignedProductHierarchyTest {



	/**
	 * The result holds the output produced by outputMapping. When execute throws, the result is
	 * failed with that exception.
	 */
	public static CommonResult checkSILevel(
			RetrieveAssignedProductHierarchyInput input) 
	{
		if(input== null){
			System.out.println("input is null");
		}
		CommonResult result = new CommonResult();
		RetrieveAssignedProductHierarchyOutput output = null; 

		RetrieveAssignedProductHierarchyService service = 
			(RetrieveAssignedProductHierarchyService) Factory.CreateAnon( 
					RetrieveAssignedProductHierarchyService.class );

		OrderingContext ctx = new OrderingContext(); 
		ctx.setSecurityToken( "oms" ); //$NON-NLS-1$ 
		ctx.setLocale( Locale.ENGLISH ); //default
		service.setContext(ctx);

		service.setRetrieveAssignedProductHierarchyInput(input);

		try{
			service.execute();
		}
		catch(Exception exp){
			result.fail(exp);
		}
		output=service.getRetrieveAssignedProductHierarchyOutput();
		result.setResult(output);
		return result;
	}

	/**
	 * Same steps as checkSILevel. The hierarchy level comes from the input, not from this method's
	 * name.
	 */
	public static CommonResult checkALLevel(RetrieveAssignedProductHierarchyInput input) {
		if(input== null){
			System.out.println("input is null");
		}
		CommonResult result = new CommonResult();
		RetrieveAssignedProductHierarchyOutput output = null; 

		RetrieveAssignedProductHierarchyService service = 
			(RetrieveAssignedProductHierarchyService) Factory.CreateAnon( 
					RetrieveAssignedProductHierarchyService.class );

		OrderingContext ctx = new OrderingContext(); 
		ctx.setSecurityToken( "oms" ); //$NON-NLS-1$ 
		ctx.setLocale( Locale.ENGLISH ); //default
		service.setContext(ctx);

		service.setRetrieveAssignedProductHierarchyInput(input);

		try{
			service.execute();
		}
		catch(Exception exp){
			result.fail(exp);
		}
		output=service.getRetrieveAssignedProductHierarchyOutput();
		result.setResult(output);
		return result;
	}

	/**
	 * Same steps as checkSILevel. The hierarchy level comes from the input, not from this method's
	 * name.
	 */
	public static CommonResult checkHILevel(RetrieveAssignedProductHierarchyInput input) {
		if(input== null){
			System.out.println("input is null");
		}
		CommonResult result = new CommonResult();
		RetrieveAssignedProductHierarchyOutput output = null; 

		RetrieveAssignedProductHierarchyService service = 
			(RetrieveAssignedProductHierarchyService) Factory.CreateAnon( 
					RetrieveAssignedProductHierarchyService.class );

		OrderingContext ctx = new OrderingContext(); 
		ctx.setSecurityToken( "oms" ); //$NON-NLS-1$ 
		ctx.setLocale( Locale.ENGLISH ); //default
		service.setContext(ctx);

		service.setRetrieveAssignedProductHierarchyInput(input);

		try{
			service.execute();
		}
		catch(Exception exp){
			result.fail(exp);
		}
		output=service.getRetrieveAssignedProductHierarchyOutput();
		result.setResult(output);
		return result;	
	}

	/**
	 * Runs the SQL Query to get the AP IDs and AP version IDs for the Entities Parent - Child relationship for SI Parent ID combination.
	 * 
	 * This is used for checking JDBC - BA Output Values.
	 * @return CommonResult
	 */	
	public static CommonResult getSILevelInputOutputSummary(String aSearchType){


		CommonResult result=null;

		HashMap resultMap = new HashMap();
		//Check to get the Entities below SI Level


		formQuery(resultMap, "ap_id_dominant");// form the query for dominant.

		// formQuery stores "root" as ap_id + "__" + ap_version_id, so the split gives the id at
		// [0] and the version at [1]. For example, "A1__3" becomes put("A1", "3"). This needs a
		// main item row to exist. The "root" entry stays in the map.
		String apIdVersionIDString = (String)resultMap.get("root");
		String apIDVersionIDArray[] = new String[2]; 
		apIDVersionIDArray = apIdVersionIDString.split("__");      
		resultMap.put(apIDVersionIDArray[0],apIDVersionIDArray[1]);


		result= new CommonResult();
		result.setResult(resultMap);//Output Data stored in Map
		return result;

	}

	/**
	 * Runs the SQL Query to get the AP IDs and AP version IDs for the Entities Parent - Child relationship for AL Parent ID combination.
	 * 
	 * This is used for checking JDBC - BA Output Values.
	 * @return CommonResult
	 */	
	public static CommonResult getALLevelInputOutputSummary(String aSearchType){


		CommonResult result=null;
		HashMap resultMap = new HashMap();


		// Children are linked through MAIN_ITEM_ID here, and no root id/version pair is added.
		formQuery(resultMap, "MAIN_ITEM_ID");// form the query for main item.                  


		result= new CommonResult();
		result.setResult(resultMap);//Output Data stored in Map
		return result;

	}
	//////////            END OF Input/Output Summary Check     ----------------------------------------------------------
	private static String prepareString(String str) {
		if(str == null){ return "NULL"; };
		return "'" + str.replaceAll("'", "''") + "'";
	}
	
	/**
	 * The first query takes one main item (rownum = 1) as root. The second query selects ApTech
	 * children whose given column equals the root id. For each ap_id it keeps only the highest
	 * version that started no later than the root. type is inserted as a column name, so callers
	 * pass fixed column names.
	 */
	private static void formQuery(HashMap resultMap, String type){

		Connection conn=null;
		ResultSet rs=null;	
		PreparedStatement stmt=null;
		String sql = null;
		String ap_id = null, ap_version_id = null, state = null;
		Timestamp startDate = null;
		String orderActionID = null;

		try {
			
			conn = DbUtil.getConnection();
			sql = "select * from tbap_item where main_ind = '1' and rownum = 1";
			
            stmt = conn.prepareStatement(sql);                                
            rs = stmt.executeQuery();
            while(rs.next()){
            	ap_id = rs.getString("ap_id");
            	ap_version_id = rs.getString("ap_version_id");
            	state = rs.getString("state");
            	startDate = rs.getTimestamp("START_DATE");
            	orderActionID = rs.getString("ORDER_ACTION_ID");
            	resultMap.put("root", ap_id+"__"+ap_version_id);
        	}
            // Closed here because rs and stmt are reassigned below, and finally closes only the last
            // result set and statement.
            rs.close();
            stmt.close();
            
            StringBuffer sqlChildFirstLevel = new StringBuffer();
    		sqlChildFirstLevel.append("select * from tbap_item t where t."+type+" = ").
    		append(prepareString(ap_id)).append(" and t.entity_type like '%ApTech%'").
    		append(" and t.ap_version_id = (select max(ap_version_id) from tbap_item where "+type+" = ").append(prepareString(ap_id)).append(" and start_date <= ").append(prepareTimestamp(startDate)).append(
    		" and ap_id = t.ap_id) ");

    		stmt = conn.prepareStatement(sqlChildFirstLevel.substring(0));                                
            rs = stmt.executeQuery();
            while(rs.next()){
            	ap_id = rs.getString("ap_id");
            	ap_version_id = rs.getString("ap_version_id");
            	resultMap.put(ap_id, ap_version_id);
        	}

			
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		} finally {
			
            DbUtil.closeDbResources(conn, stmt, rs);

		}
	}	
	
	/**
	 * Uses the JDBC timestamp escape, which accepts Timestamp.toString's yyyy-mm-dd
	 * hh:mm:ss.fffffffff form.
	 */
	private static String prepareTimestamp(Timestamp ts) {
		return "{ts '" + ts + "'}";
	}
	private static void formORQuery(StringBuffer sqlChildFirstLevel) {

	}
	private static void formASQuery(StringBuffer sqlChildFirstLevel) {

	}
	

}
