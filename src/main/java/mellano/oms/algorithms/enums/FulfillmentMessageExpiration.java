/*
 * Defines a closed set of three shared constants, ClearStatus, ClearError and ClearAll, each
 * wrapping one string code. Because both constructors are private, outside code cannot create
 * other instances. toString returns the wrapped code, and equals and hashCode both work from that
 * code.
 */
package mellano.oms.algorithms.enums;

public class FulfillmentMessageExpiration {

 	 private static final String CLEAR_STATUS = "CLEAR_STATUS";
 	 private static final String CLEAR_ERROR = "CLEAR_ERROR";
 	 private static final String CLEAR_ALL = "CLEAR_ALL";

 	private String val = null; 
    
    private FulfillmentMessageExpiration(){}
    
    private FulfillmentMessageExpiration(String val){
    	this.val = val;
    }

    public String toString() {
        return val ;
    }

    /**
     * Objects of a different runtime class, including subclasses, are never equal. Otherwise two
     * instances are equal when their codes match; each public constant has a non-null code, so
     * val.equals does not throw for them.
     */
    public boolean equals(Object o) {
        if(this==o)
			return true;
		if(o==null || o.getClass()!=getClass())
			return false;
    	FulfillmentMessageExpiration t = (FulfillmentMessageExpiration)o;
		if( val.equals(t.val))
			return true;
		
		return false;
    }

    public int hashCode() {
        return val.hashCode();
    }

 	public static final FulfillmentMessageExpiration ClearStatus = new FulfillmentMessageExpiration("CLEAR_STATUS");
 	public static final FulfillmentMessageExpiration ClearError = new FulfillmentMessageExpiration("CLEAR_ERROR");
 	public static final FulfillmentMessageExpiration ClearAll  = new FulfillmentMessageExpiration("CLEAR_ALL");

}
