/*
 * Queries the root categories of one channel and flattens them depth-first into a string of
 * "<purpose>" tokens. Each parent comes before its subcategories. Any exception makes the result
 * fail with a fixed message.
 */
package mellano.oms.pc;

import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetRootCategoriesTest {
	
	public static RemoteResult getRootCategory(String channel,Boolean x){
		
		CommonResult result = new CommonResult();
		try{ 
		// The query takes a list of channel codes, so the single channel is wrapped in a
		// one-element list.
		List<String> channelList = new ArrayList<String>(1);
		channelList.add(channel);
		 List roots=Queryagent.getRootCategoriesByChannelCodes(channelList, x);
		 
        Iterator itr=roots.iterator();
        String Purp=new String();
        while(itr.hasNext()){
        	
        	PcCategory Purpose=(PcCategory)itr.next();
        	
        	// Example: root A with child B and grandchild C yields "<A><B><C>".
        	Purp+="<"+Purpose.getcategoryPurpose()+">";
        	
        	if(Purpose.getSUB_CATEGORIES()!=null){
            	
        		Purp=getSub(Purpose,Purp);
            	
            }
            
        }
        
               result.setResult(Purp);
		}catch(Exception e){
			// The result string is not set here, so partial output built before the exception is
			// dropped.
			result.fail("Service Falied");
		}	
		return result;
	}
/**
 * Appends each subcategory and, recursively, its own subcategories to s and returns the extended
 * string. Recursion depth equals nesting depth.
 */
public static String getSub(PcCategory item,String s){
	
    List l=item.getSUB_CATEGORIES();
	Iterator itr=l.iterator();
	int i=0;
	while(itr.hasNext()){
		 PcCategory itemx=(PcCategory)itr.next();
		 s+="<"+itemx.getcategoryPurpose()+">";
		 if (itemx.getSUB_CATEGORIES()!=null){
			 
			 s=getSub(itemx,s);
			 
		 }
		 i++;
	
	} return s;
}

}
