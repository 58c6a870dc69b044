/*
 * Makes temporary string IDs by prefixing a random UUID with 'P' for provider or 'C' for consumer,
 * and classifies an ID by its first character. getNextID delegates to getNewID, so both return
 * provider IDs.
 */
package mellano.oms.apcore.rule_services.rules;

import java.util.UUID;

public class RTNTemporaryID {
    public static final char PROVIDER_PREFIX = 'P';
    public static final char CONSUMER_PREFIX = 'C';
    
    private static RTNTemporaryID instance = new RTNTemporaryID();
    
    private int temporaryConsumerID = 1000000000;

    private RTNTemporaryID(){
    }
    
    
    public static synchronized String getNewID(){
    	String uniqueID = UUID.randomUUID().toString();
        return String.valueOf(PROVIDER_PREFIX) + uniqueID;
    }
    
    public static synchronized String getNextID() {
        return getNewID();
    }
    
    public static synchronized String getNextConsumerID() {
        String uniqueID = UUID.randomUUID().toString();
        return String.valueOf(CONSUMER_PREFIX) + uniqueID;
		
    }

    /**
     * The id must be non-null and non-empty, since charAt(0) throws otherwise; for "C" plus a UUID
     * this returns true and isProviderID returns false.
     */
    public static boolean isConsumerID(String id){
    	return id.charAt(0) == CONSUMER_PREFIX;
    }
    
    public static boolean isProviderID(String id){
    	return id.charAt(0) == PROVIDER_PREFIX;
    }
    
}
