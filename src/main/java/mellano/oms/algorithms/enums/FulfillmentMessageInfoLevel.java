/*
 * Defines three fixed constants, OrderActionLevel, ProductLevel and All, wrapping the codes "OA",
 * "PR" and "ALL". Private constructors stop outside code from adding levels. toString returns the
 * code, and equals and hashCode both work from it.
 */
package mellano.oms.algorithms.enums;

public class FulfillmentMessageInfoLevel {

	 private static final String OA_LEVEL = "OA";
	 private static final String PRODUCT_LEVEL = "PR";
	 private static final String ALL = "ALL";
 	
   	private String val = null; 

    
    private FulfillmentMessageInfoLevel(){}
    
    private FulfillmentMessageInfoLevel(String val){
    	this.val = val;
    }

    public String toString() {
        return val ;
    }

    /**
     * Requires the exact same runtime class and then compares the codes, so "PR" equals only
     * ProductLevel.
     */
    public boolean equals(Object o) {
        if(this==o)
			return true;
		if(o==null || o.getClass()!=getClass())
			return false;
		FulfillmentMessageInfoLevel t = (FulfillmentMessageInfoLevel)o;
		if( val.equals(t.val))
			return true;
		
		return false;
    }

    public int hashCode() {
        return val.hashCode();
    }

 	public static final FulfillmentMessageInfoLevel OrderActionLevel = new FulfillmentMessageInfoLevel("OA");
 	public static final FulfillmentMessageInfoLevel ProductLevel = new FulfillmentMessageInfoLevel("PR");
 	public static final FulfillmentMessageInfoLevel All  = new FulfillmentMessageInfoLevel("ALL");

}
