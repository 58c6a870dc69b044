package mellano.oms.api.extension;

import mellano.oms.omsinterface.DynamicProduct;

/**
 * The <b>AbstractCacheManager</b> class is the most basic abstract class
 * that a CacheManager should extend. It provides the most basic functionality
 * of creating a CacheManager, that is using <b>initializeCache</b> to create
 * the cache, <b>appendToCache</b> to append to an existing cache, <b>clearCache</b>
 * to clear out a cache that has been created, <b>isEmpty</b> to determine if
 * the cache has been empty, <b>contains</b> to determine if a certain overview
 * element is part of the cache, and <b>completeInformationFromCache</b> to be
 * able to complete an overview element with additional information present in
 * the cache.
 * <p>
 * The <b>AbstractCacheManager</b> also provides higher level functions like
 * waiting for the cache to be ready, ad validating the type of overview element
 * that can be added to the cache. Functions like <b>waitForCacheToBeReady</b>
 * are meant to be used across all methods of the Cache Manager to insure that
 * all cache operations are synchronized properly. Straightforward access to
 * the ClientUtils singleton provides easy access to low level methods like deep
 * copying of overview elements for saving and restoring them.
 * </p>
 */

abstract public class AbstractCacheManager {

    /** used to synchronize the use of the cache. It can only be used if true. */
    protected boolean isCacheReady;

    /**
	 * the time in milliseconds of each wait for the cache to be ready.
	 */
	protected long defaultWaitTime = 1000;
	
	/** the singleton used to create deep copies of overview elements */
	protected ClientUtils clientUtils = ClientUtils.getInstance();
	
	/**
	 * This method should ALWAYS be called by the methods of the cache manager
	 * before used. It waits (up to three times defaultWaitTime) until the cache 
	 * is ready for use. If the cache is not ready, the thread is waked up and
	 * allow to check again. If after the wait time the cache is not ready, an
	 * Exception is thrown.
	 */
	protected void waitForCacheToBeReady() throws CacheManagementException { 
	    // Limits the wait to three rounds, so a reader blocks for at most three times
	    // defaultWaitTime (3000 ms with the default of 1000) before giving up.
	    int counter = 0;
    	while(counter < 3 && !isCacheReady) {
    		try {
    		    // wait requires the caller to hold this object's monitor. It returns on a
    		    // notifyAll from a writer or on timeout, and either way the round counts toward
    		    // the three.
    		    wait(defaultWaitTime);
    		    counter++;
    		}
    		catch (InterruptedException ie) {
    			// Throwing InterruptedException clears the thread's interrupt status; the
    			// interruption is then carried only as the cause of this exception.
    			throw new CacheManagementException(ie);
    		}
    	}
    	// Checked again because the loop also ends after the third wait without the cache becoming
    	// ready.
    	if (!isCacheReady) throw new CacheManagementException("Domain Cache is not yet ready for use.");	
	}

	/**
	 * Initialize the cache. If the cache already contains some information it
	 * is cleared.
	 */	
	abstract public void initializeCache(Object input) throws CacheManagementException;

	/**
	 * Append to the cache.  
	 * The input parameter type must be the same or a subclass of the 
	 * type used for initializing the cache
	 */
	abstract public void appendToCache(Object input) throws CacheManagementException;
	
	/**
	 * Completes an overview element that was provided by a NE event with
	 * information it needs and found in the Cache.
	 * 
	 * The overview element passed in as parameter will typically be enriched with
	 * additional information which can them be used by the NE.
	 */
	abstract public void completeInformationFromCache(DynamicProduct product) throws CacheManagementException;

	/**
	 * Clear the cache.
	 */	
	abstract public void clearCache();

	/**
	 * Is the cache empty? 
	 * @return boolean
	 */
	abstract public boolean isEmpty() throws CacheManagementException;

	/**
	 * Is an item present in the cache?.
	 * The input parameter type must be the same or a subclass of the 
	 * type used for initializing the cache
	 */
	abstract public boolean contains(Object input) throws CacheManagementException;

	/**
	 * <p>
	 * Allow to actually check that the input object (which should be an 
	 * overview element of the type handled by the cache) is of the correct type
	 * </p><p>
	 * Will throw an exception if the type of the input is incorrect.
	 * </p>
	 * 
	 * @param input <b>Object</b> the object to be verified for correct class type
	 * @param validTypes <b>Class[]</b> an array of non empty and valid valid class objects of the valid types for that Cache Manager
	 * @throws <b>CacheManagementException</b> 
	 * 
	 */
	protected void validateInputType(Object input, Class validTypes[]) throws CacheManagementException {
		
		// Every valid type is listed so the failure message names all accepted classes, not only
		// the first.
		Class valid = null;
		
		StringBuffer allTypes = new StringBuffer();
		boolean isEligible = false;
		
		allTypes.append("[");
		// An empty validTypes array always throws. A null input fails with NullPointerException at
		// getClass.
		for(int i=0; i < validTypes.length; i++) {
			valid = validTypes[i];
			if (i > 0) allTypes.append(", ");
			allTypes.append(valid.getName());
			// isAssignableFrom also accepts subclasses and implementations of a listed type. The
			// loop does not stop on a match because the full list is still built.
			if (valid.isAssignableFrom(input.getClass())) isEligible = true;
		}
		allTypes.append("]");
		
		if (!isEligible) 
			throw new CacheManagementException("Class " + input.getClass().getName() + " is not an isntance of " + allTypes);
	}

}
