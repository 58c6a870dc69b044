package mellano.oms.osmediation;

import mellano.oms.infra.ErrorCode;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Example of calling GetAddressList with Address entities looked up by id.
 */
public class LocationInterfaceTest {

	/**
	 * This method provides a test case on how to call GetAdressList
	 * @param ids - These addresses which you will get
	 * @return - RemoteResult reflecting the result of this test case
	 */
	public static RemoteResult getAdderssListTestCase(String[] ids) {
		CommonResult res = new CommonResult();
		
		List addresses = new ArrayList();
		
		// An empty ids array still makes the call, with an empty list.
		for(int i = 0; i <ids.length; ++i)
		{
			//First of all we get the address instances by id
			Address address = Address.getAddressById(ids[i]);
			addresses.add(address);
		}
		//Now we get the location interface
		LocationInterface locationInterface = LocationInterface.getLocInstance();		
		ErrorCode errorCode = locationInterface.getAddressList(addresses);
		// Only the status is checked. The returned addresses are not inspected.
		if(errorCode != ErrorCode.successCN)
		{
			return res.fail("Can't get addresses");
		}
		
		return res;
				
	}

}
