package mellano.oms.api.extension;

/**
 * <p>
 * The <b>CacheManagementException</b> class is thrown by cache manager methods
 * when domain caching is used inside an NE.
 * </p>
 * <p>
 * Exception can be thrown if the provided information is incorrect. However,
 * they can also be thrown in case a cache has not been properly initialized,
 * or is currently non operational due to problems.
 * </p>
 */
public class CacheManagementException extends Exception
{
    /**
     * A checked exception. Every constructor of Exception is mirrored so that interruption and
     * cloning failures stay attached as causes.
     */
    public CacheManagementException() {
        super();
    }
    
    public CacheManagementException(String message) {
        super(message);
    }
    
    public CacheManagementException(Throwable cause) {
        super(cause);
    }
    
    public CacheManagementException(String message, Throwable cause) {
        super(message, cause);
    }
}
