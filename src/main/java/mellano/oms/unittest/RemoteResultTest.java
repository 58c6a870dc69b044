/*
 * Builds a successful CommonResult holding a fixed string under the default key.
 */
package mellano.oms.unittest;

public class RemoteResultTest {
	
	
	public static RemoteResult checkTheService(){
		CommonResult res = new CommonResult();
		res.setResult("The Test");
		return res;
	}
	
}
