/*
 * Declares the management view of PCInitializer: read-only getters for the start-up settings, a
 * setter for useIDsInRules, and two operations that clear quick action caches and refresh discount
 * rules.
 */
package mellano.oms.pc;

import mellano.epi.management.Configurable;

public interface PCInitializerMBean  extends Configurable {

 	// getters
 	String getversionNumber();
 	
 	String getversionType();

	boolean getstopServerAtAnyError();

	boolean getignoreDataIntegrityErrors();

	String getobtainMode();
    
    boolean getBusItemWithContext();

	String getloadPCitemsMode();

	boolean getLoadCatalog();

	boolean getPerformDump();

	String getDumpFileName();

	String getDumpFilePath();

	String getdomainXmlMode();

	String[] getitemTypesWithProperties();

	int getmaximumFilteredOffers();

	boolean getSpecificVerUseDataMaps();

	boolean getuseIDsInRules();
	/**
	 * The only setting this interface lets a caller change at run time.
	 */
	void setuseIDsInRules( boolean val );
    
       
        /**
     * Clears the quick action caches.
     * @throws ClassNotFoundException
     */
    void refreshQuickActions() throws ClassNotFoundException;
    


	/**
     * Refreshes the discount rules in the Java rule engine.
     */
    void refreshDynamicDiscountRules();

    
}
