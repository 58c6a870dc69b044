/*
 * Test helper that finds an order for a fixed customer id with a direct SQL query. It reassigns
 * that order to the given customer through changeOrderCustomer, then maps the updated order into
 * an Order value returned in the result.
 */
package mellano.oms.osact.services;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;
import mellano.oms.omsinterface.Order;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.DBUtility;
import mellano.oms.unittest.RemoteResult;

import java.sql.ResultSet;
import java.sql.SQLException;

public class AnonymousCustomerServicesTest {

	public static RemoteResult changeOrder(String newCustomerId) {
		CommonResult result = new CommonResult();
		OmOrder oldOrder = retrieveOrder();
		// When no order is found, the result is failed with a message.
		if(oldOrder == null) {
			 result.fail("Anonymous orders did not exists");
			 return result;
		}
		MlCustomer newCustomer = MlCustomer.GetCustomerByCustomerId(newCustomerId); 
		// Passing null for the root, contact and organization means all order-level ids take the
		// new customer's id, and the contact and organization stay as they were.
		AnonymousCustomerServices.getInstance().changeOrderCustomer(oldOrder, newCustomer, null, null, null);
		Order order = new Order();
		DataMapper.map(IlSession.getSession(), oldOrder, order);
		result.setResult(order);
		return result;
	}
	
	private static OmOrder retrieveOrder(){
		final String sql = "select order_unit_id from tborder where customer_id = '99999999'";
		// A one-element array lets the anonymous callback write the id back, since captured locals
		// must be effectively final.
		final String[] orderUnitId = {""};
		DBUtility.query(sql, new DBUtility.RecordSetCallback() {
			@Override
			public boolean process(ResultSet rs) throws SQLException {
				orderUnitId[0] = rs.getString(1);
				return false;
			}
		});
		AnyObjectHolder oOrder_valueH = new AnyObjectHolder();
		// The entity is loaded by key into the holder, and its value is cast to OmOrder.
		IlQuery.getEntityByKey(OmOrder.class, orderUnitId[0], oOrder_valueH);
		return (OmOrder) oOrder_valueH.value;
	}
}
