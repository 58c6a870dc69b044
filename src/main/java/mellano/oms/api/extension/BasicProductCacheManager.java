package mellano.oms.api.extension;

import mellano.epi.xml.IllegalValueException;
import mellano.oms.api.CloningException;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetBasicProductDefinitionResponse;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.RelationDefinition;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * This class is the core of the CacheManager. It provides the most basic
 * functionality required to provide a cache for Type I Network Elements.
 * </p>
 * <p>
 * A basic cache can contain one or more complete <b>DynamicProduct</b>
 * structures with all their components and ItemProperties. For performance
 * reason, instead of using search method, a basic <b>CacheManager</b> will
 * use hash tables and key to locate the information and provide a very fast
 * access.
 * </p>
 * <p>
 * The search key is a simple String that is the combination of ProductDefinition ID
 *  and OfferDefinition ID and depend of the depth required by the method. 
 * </p>
 * <p>
 * The <b>completeInformationFromCache</b> method puts back missing definitions
 * (Relation Definition, Display View, Property Definition) from the cached copies.
 * </p>
 * <p>
 * The basic cache manager also allows for trimmed <b>ItemProperty</b> to be
 * replaced by their full value counter part in the cache.
 * </p>
 * <p>When replacing trimmed ItemProperties, the cache manager is capable of detecting
 * when additional definitions are present in the Component object passed in the call 
 * to completeInformationFromCache. For example, if an ItemProperty refers to a new DisplayView.
 */
public class BasicProductCacheManager extends AbstractCacheManager {
	
	/**
	 * One manager per salesChannel and actionType pair, for example key "S1__A". It is read and
	 * written only inside the synchronized getInstance.
	 */
	private static Map managers = new HashMap(); // key is salesChannel__actionType, value is the cortresponding BPCM

	/**
	 * Resets all three maps and marks the cache empty but ready, so readers of a new manager get
	 * null or false instead of waiting. Both creation paths call this.
	 */
	protected void init(String salesChannel, String actionType)
    {
		productMap = new HashMap();
    	componentMap = new HashMap();
    	propertyMap = new HashMap();
		
    	isCacheEmpty = true;
		isCacheReady = true;
		this.salesChannel = salesChannel;
		this.actionType = actionType;
    }
	
	public static synchronized BasicProductCacheManager getInstance(String salesChannel, String actionType) 
	{
		// A null sales channel yields no manager at all, and nothing is registered.
		if (salesChannel == null)
			return null;
		
		// A null action type maps to "A", so getInstance("S1", null) and getInstance("S1", "A")
		// return the same instance.
		if(actionType == null)
		   actionType = "A";
		
		String key = salesChannel + KEY_SEPARATOR + actionType;
		
		if (managers.containsKey(key))
			return (BasicProductCacheManager)managers.get(key);
		
		
		// Creation happens under the class lock, so two threads asking for the same new key cannot
		// both create and register a manager.
		BasicProductCacheManager manager = createInstance(salesChannel, actionType);
		
		managers.put(key, manager);
				
		return manager;
	}

	// Uses the infra Factory when available, otherwise falls back to direct construction.
	private static synchronized BasicProductCacheManager createInstance(String salesChannel, String actionType)
	{
        BasicProductCacheManager manager = null;
    
        Class cls = null;
        
        try 
        {
            // Any failure here, including a missing Factory class, a missing method, an invocation
            // error or a wrong result type, falls through to direct construction below.
            cls = Class.forName("mellano.oms.infra.Factory");
            Method m = cls.getMethod("CreateAnon", new Class[] { Class.class });
    
            manager = (BasicProductCacheManager)m.invoke(null, new Object[] { BasicProductCacheManager.class });
            manager.init(salesChannel, actionType);
        }
        catch (Exception e) 
        {
            manager = new BasicProductCacheManager();
            manager.init(salesChannel, actionType);
        }

        return manager;
	}
	
	protected static final String KEY_SEPARATOR = "__";


	/**
	 * The map that keep all the products. Key is OfferDefinition ID + ProductDefinition ID.
	 * The hash table can contains <b>DynamicPRoduct</b> object of various size. That is, 
	 * they can be <b>LowOverview</b> products (only Header information with no components),
	 * <b>OverView</b> products (with Header and Components map), <b>HighOverview</b> products
	 * which contains the complete Product structure with Components and all ItemProperties.
	 *
	 * Which one is in the cache depends on the structure which has been sent during 
	 * intialization/append to cache.
	 * 
	 */
	protected Map productMap = null;

	/**
	 * This map contains that subset of the <b>DynamicPRoduct</b> tree which maps to a <b>Component</b> object.
	 * Key is OfferDefinition ID + ProductDefinition ID + RelationID
	 */
	protected Map componentMap = null;

	/**
	 * This map contains all ItemProperties. Key is OfferDefinition ID + ProductDefinition 
	 * ID + RelationID + propertyID
	 */
	protected Map propertyMap = null;	

	/**
	 * Indicates if cache is empty.  If true, it means the BasicProductCache created is not filled, it does
	 * no hold any information
	 */
	protected boolean isCacheEmpty;
	
	/**contain the salesChannel of the BPCM*/
	private String salesChannel = null;
	/**contain the actionType of the BPCM*/
	private String actionType = null;
	
	public String getSalesChannel(){
		return this.salesChannel;
	}
	
	public String getActionType(){
		return this.actionType;
	}
	
	/**
	 * 
	 * Expect to receive GetBasicProductDefinitionResponse as input. Flush the cache 
	 * if it is not empty prior to filling it with the new set of objects.
	 * 
	 */	
	public synchronized void initializeCache(Object input) throws CacheManagementException 	{

		// cache data could be in many structure and its size could be of various degree of completeness 
		// so the input can be passed only as Object type for supporting all structures.
		validateInputType(input, new Class[] {GetBasicProductDefinitionResponse.class});
		
		// Validation runs before clearing, so input of the wrong type leaves the existing cache
		// untouched.
		if (!isCacheEmpty) clearCache();
		
		appendToCache((GetBasicProductDefinitionResponse) input);
		
	}
	
	/**
	 * 
	 * Allow to append to the cache. Much like in initializeCache, however it assumes
	 * that data is always filled in the cache and the cache manager does not
	 * verify or reinitialize the information. In appendToCache mode, the cache 
	 * manager does not verify that the product structure being appended already 
	 * exist; existing entries with the same key are replaced.
	 * 
	 * The appendToCache can receive  GetBasicProductDefinitionResponse (which is a list
	 * of DynamicProducts) or append a single DynamicProduct at a time. Since during
	 * the append we extract each set of the path from root to leaf, then there is no
	 * difference between the two technique.
	 * 
	 */	
	public synchronized void appendToCache(Object input) throws CacheManagementException 	{
		GetBasicProductDefinitionResponse prodResp = null;
		DynamicProduct prod = null;
		
		// Validation comes before readiness is dropped, so a rejected input leaves isCacheReady
		// unchanged.
		validateInputType(input, new Class[] {GetBasicProductDefinitionResponse.class, DynamicProduct.class});
		
		// Dropping readiness first means the nested addProductToCache and addComponentToCache
		// calls see false and do not restore it. Readiness comes back once the append finishes,
		// whether or not every product was stored.
		isCacheReady = false;
		
		try {
		if (input instanceof GetBasicProductDefinitionResponse) {
			prodResp = (GetBasicProductDefinitionResponse) input;

			Collection prods = prodResp.getDynamicProduct();
			
			Iterator itr = prods.iterator();

			while (itr.hasNext()){
				prod = (DynamicProduct) itr.next();
				addProductToCache(prod);
			}
			
		} else {
			prod = (DynamicProduct) input;
			addProductToCache(prod);
		}
		
		// Set even when the response holds no products, so isEmpty then reports false for a cache
		// with no entries.
		isCacheEmpty = false;
		} finally {
		isCacheReady = true;
		notifyAll();
		}
		
	}
	
	/**
	 * 
	 * addProductToCache is a protected method that create the unique key for the
	 * product passed as input which is then used to locate the product in the
	 * cache, and pushes the product and its components into the cache.
	 * 
	 */	
	protected synchronized void addProductToCache(DynamicProduct prod) {
		
		// Only the call that actually turned readiness off turns it back on. Calls nested in
		// appendToCache or in the component recursion leave it off until the outermost call
		// finishes.
		boolean statusChanged = false;

		if (isCacheReady) {
			isCacheReady = false;
			statusChanged = true;
		}
		

		// The product must carry product and offer definitions with catalog items; otherwise a
		// NullPointerException escapes with readiness left false.
		String prodDefID = prod.getProductDefinition().getCatalogItem()
				.getcatalogID();
		String offerDefID = prod.getOfferDefinition().getCatalogItem()
				.getcatalogID();
	
		String key = createProductKey(offerDefID, prodDefID);
        
		// A product with the same offer and product IDs replaces the earlier entry.
		productMap.put(key, prod);

		// Add components and properties
		addComponentToCache(prod, offerDefID, prodDefID);

		if (statusChanged) {
			isCacheReady = true;
			notifyAll();
		}

	}

	/**
	 * 
	 * addComponentToCache is a protected method that create the unique key for the
	 * component passed as input which is then used to locate the componet in the
	 * cache.. The function put itself in the cache and recursively traverses
	 * the component structure to add sub components and item properties to the
	 * component and property cache.
	 * 
	 * It uses OfferDefinitionID + ProductDefinitionID + RelationID as unique key.
	 * 
	 */	
	protected synchronized void addComponentToCache(Component comp, String offerDefID, String productDefID) {
		
		boolean statusChanged = false;

		if (isCacheReady) {
			isCacheReady = false;
			statusChanged = true;
		}

		// Components of one product that share a relationID overwrite each other, and the last one
		// visited wins.
		String key  = createComponentKey(offerDefID, productDefID, comp.getrelationID());

		componentMap.put(key, comp);

		Iterator itr_ip = comp.getItemProperty().iterator();

		while(itr_ip.hasNext()) {
		
			ItemProperty ip = (ItemProperty) itr_ip.next();
			
			// Example key: offer "O1", product "P1", relation "R1", property "Q1" gives
			// "O1__P1__R1__Q1".
			key = createPropertyKey(offerDefID, productDefID, comp.getrelationID(), ip.getpropertyID());

			propertyMap.put(key, ip);
			
		}
		
		Iterator itr_c = comp.getComponent().iterator();
		while(itr_c.hasNext()){
			Component child = (Component)itr_c.next();
			// Every child is stored under the same offer and product IDs; only the relationID
			// tells them apart.
			addComponentToCache(child, offerDefID, productDefID);
		}
		
		if (statusChanged) { 
			isCacheReady = true;
			notifyAll();
		}
		
	}
		
	/**
	 * 
	 * Method allows to pull the DynamicProduct given an OfferDefinition and a
	 * ProductDefinition ID. If the product cannot be found, then the method return
	 * NULL. If the cache is not yet initialized, then the method wait until the cache
	 * is ready for use.
	 * 
	 * Method returns a deep copy of the DynamicProduct as found in the cache.
	 * 
	 */	

	public DynamicProduct getDynamicProduct(String offerDefID, String productDefID) throws CacheManagementException {
		DynamicProduct prod = null;
		Object obj = null;
		String key = null;
		
		// Lookups return null for a missing key. A key built from null IDs contains the text
		// "null".
		waitForCacheToBeReady();
		
		key = createProductKey(offerDefID, productDefID);
		
		synchronized (this) {
			obj = productMap.get(key);
		}

		if (obj != null) {
			try {
				prod = (DynamicProduct) obj;
				// The caller gets a deep copy, so changes to the result never reach the cached
				// product.
				prod = (DynamicProduct) clientUtils.cloneXmlElement(prod);
			} catch (CloningException ce) {
				throw new CacheManagementException("Unable to retrieve copy of requested DynamicProduct from Cache.", ce);
			} 
		}
		
		return prod;
	}

	/**
	 * 
	 * Method allows to get a a Component given OfferDefinitionID, ProductDefinitionID and
	 * RelationID. If the Component cannot be found, it returns NULL.
	 * 
	 * A deep copy of the cached Component is returned.
	 * 
	 */	
	public Component getComponent(String offerDefID, String productDefID, String relationID) throws CacheManagementException {

		Component comp = null;
		Object obj = null;
		String key = null;
		
		waitForCacheToBeReady();

		key  = createComponentKey(offerDefID, productDefID, relationID);

		obj = componentMap.get(key);
		
		if (obj != null) {
			try {
				comp = (Component) obj;
				comp = (Component) clientUtils.cloneXmlElement(comp);
			} catch (CloningException ce) {
				throw new CacheManagementException("Unable to retrieve copy of requested Component from Cache.", ce);
			}
		}

		return comp;
	}

	/**
	 * 
	 * Given OfferDefinitionID, ProductDefinitionID and RelationID, we can pull the complete
	 * ReldationDefiniton (deep copy)
	 * 
	 */	
	public RelationDefinition getRelationDefinition(String offerDefID, String productDefID, String relationID) throws CacheManagementException {
		RelationDefinition rel = null;
		Component comp = null;
		Object obj = null;
		String key = null;
		
		waitForCacheToBeReady();

		key  = createComponentKey(offerDefID, productDefID, relationID);

		obj = componentMap.get(key);
		
		if (obj != null) {
			try {
				comp = (Component) obj;
				// A component without a relation definition yields null, because cloning null
				// returns null.
				rel = (RelationDefinition) clientUtils.cloneXmlElement(comp.getRelationDefinition());
			} catch (CloningException ce) {
				throw new CacheManagementException("Unable to retrieve copy of requested RelationDefinition from Cache.", ce);
			}
		}

		return rel;
    }	
		
	
	/**
	 * 
	 * Method allows to get a an ItemProperty given OfferDefinitionID, ProductDefinitionID,
	 * RelationID and PropertyID. If the Property cannot be found, it returns NULL.
	 * 
	 * The method getItemProperty returns a deep duplicate of the ItemProperty 
	 * value kept in the cache, so it can be modified directly.
	 * 
	 */	

	public ItemProperty getItemProperty(String offerDefID, String productDefID, String relationID, String propertyID) throws CacheManagementException {

		ItemProperty ip = null;
		Object obj = null;
		String key = null;
		
		waitForCacheToBeReady();

		key = createPropertyKey(offerDefID, productDefID, relationID, propertyID);
		
		obj = propertyMap.get(key);
		
		if (obj != null) {
			try {
				ip = (ItemProperty) obj;
				ip = (ItemProperty) clientUtils.cloneXmlElement(ip);
			} catch (CloningException ce) {
				throw new CacheManagementException("Unable to retrieve copy of requested ItemProperty from Cache.", ce);
			}
		}
		
		return ip;

	}

	/**
	 * 
	 * Method allows to pull a PropertyDefinition given OfferDefinitionID, ProductDefinitionID, RelationID and
	 * PropertyID.  If the Property (and the property definition) cannot be found, 
	 * method returns NULL. If the cache is not yet initialized, wait until it is ready.
	 * 
	 */	
	
	public PropertyDefinition getPropertyDefinition(String offerDefID, String productDefID, String relationID, String propertyID) throws CacheManagementException {
		PropertyDefinition def = null;
		ItemProperty ip = null;
		Object obj = null;
		String key = null;
		
		waitForCacheToBeReady();		
		
		key = createPropertyKey(offerDefID, productDefID, relationID, propertyID);
		
		obj = propertyMap.get(key);

		if (obj != null) {
			try {
				ip = (ItemProperty) obj;
				def = ip.getPropertyDefinition();
				// A cached property without a definition yields null in the same way.
				def = (PropertyDefinition) clientUtils.cloneXmlElement(def);
			} catch (CloningException ce) {
				throw new CacheManagementException("Unable to retrieve copy of requested PropertyDefinition from Cache.", ce);
			}
		}
		
		return def;
	}
	
	/**
	 * 
	 * Simplified completion of overview information based on what is in the cache.
	 * Essentially, we take the product pass as input and use its definitions of
	 * offer and product in order to locate it in the cache. Its Component and 
	 * Item Property sections are then completed recursively.
	 * 
	 */	

	public void completeInformationFromCache(DynamicProduct product) throws CacheManagementException {
		
        waitForCacheToBeReady();
		
		// The product must carry offer and product definitions with catalog items.
		String offerDefID = product.getOfferDefinition().getCatalogItem().getcatalogID();
		String productDefID = product.getProductDefinition().getCatalogItem().getcatalogID();

		// Complete the whole product structure recursively.
		completeInformationFromCache(product, offerDefID, productDefID, true);
	}
		
	/**
	 * Method allows to retrieve additional information from the cache to augment
	 * the amount of content provided in a comp object. It is expected that the
	 * client already has filled information such as the relationID and it simply
	 * wants to backfill any missing piece: the Relation Definition, the Display View
	 * of the Catalog Item and the definitions of the Item Properties.
	 * 
	 * Using the <b>completeRecursively</b> parameter allows to exclude component
	 * additional information. That is set to FALSE, only the first level component
	 * and all its attribute will be completed. The method offers more fleibility
	 * than the simplified version which assume we are completing a product.
	 * 
	 */	
	public void completeInformationFromCache( Component comp, String offerDefID, String productDefID,
											   boolean completeRecursively) throws CacheManagementException {
		Component   baseComp = null;
		ItemProperty ip = null;
		String relationID = comp.getrelationID();

		waitForCacheToBeReady();
		
		try {
			// We start by retrieving the cached copy.
			if (comp instanceof DynamicProduct) 
				baseComp = getDynamicProduct(offerDefID, productDefID);
			else
                baseComp = getComponent(offerDefID, productDefID, comp.getrelationID());

			// Unlike the getters, a missing cache entry is an error here, because there is nothing
			// to backfill from.
			if (baseComp == null) {
				String msg = "Unable to retrieve copy of requested information from Cache(Offer ID " + offerDefID + " Product ID " + productDefID;

				if (!(comp instanceof DynamicProduct))
					msg += " Relation ID " + comp.getrelationID();

				msg += ").";
				throw new CacheManagementException(msg);
			}
			
			// Only absent pieces are filled; values the caller already set are kept.
			if (comp.getRelationDefinition() == null){
				comp.setRelationDefinition(baseComp.getRelationDefinition());
			}
			
			// A component without a catalog item raises NullPointerException, which the generic
			// catch below wraps.
			if (comp.getCatalogItem().getDisplayView() == null){
				comp.getCatalogItem().setDisplayView(baseComp.getCatalogItem().getDisplayView());
			}

			// Backfill properties
			Iterator itr_ip = comp.getItemProperty().iterator();

			// Go complete all item properties. Method handles the createion of the define if it 
			// is not present.
			while (itr_ip.hasNext()) {
				ip = (ItemProperty) itr_ip.next();
				// Properties are looked up under this component's relationID.
				completeInformationFromCache(ip, offerDefID, productDefID, relationID);
			}
			
			// Reenter this method with all subcomponents.
			if (completeRecursively) {
				Iterator itr_c = comp.getComponent().iterator();
				while(itr_c.hasNext()){
					Component child = (Component)itr_c.next();
					// Each child is completed against its own relationID, using the same offer and
					// product IDs.
					completeInformationFromCache(child, offerDefID, productDefID, completeRecursively);
				}
			}
		}
		catch (CacheManagementException cme) {
			// Rethrown as-is so the specific not-found message is not wrapped a second time.
			throw cme;
			}
		catch (Exception e) {
			throw new CacheManagementException("Unable to retrieve copy of requested information from Cache.", e);
		}
	}

	/**
	 * 
	 * Method allows to backfill a property with the appropriate definition information!
	 * The id of the property must be filled in com prop.
	 * 
	 */	

	public void completeInformationFromCache( ItemProperty ip, String offerDefID, String productDefID, String relationID) throws CacheManagementException {
		ItemProperty   baseIP = null;
		PropertyDefinition def = null;
		DisplayView dv = null;
		String propertyID = ip.getpropertyID();

		waitForCacheToBeReady();
		
		try {
			// baseIP is a copy, so definitions handed over to ip are not shared with the cache.
			baseIP = getItemProperty(offerDefID, productDefID, relationID, propertyID);

			if (baseIP == null) {
				String msg = "Unable to retrieve copy of requested information from Cache(Offer ID " + offerDefID +" Product ID " + productDefID + " Relation ID " + relationID + " Property ID " + propertyID + ").";
				throw new CacheManagementException(msg);
			}
		
			// A trimmed property carries only its ID. All non-null cached attributes are copied
			// onto it, overwriting any with the same name.
			if(isItemProperyTrimmed(ip)){
					clientUtils.cloneXmlElementAttributesOnly(baseIP, ip);
			}
			
			def = ip.getPropertyDefinition();

            // With no definition, the cached one is taken whole. With a definition but no display
            // view, only the display view is filled.
            if (def == null) {
			    ip.setPropertyDefinition(baseIP.getPropertyDefinition());
		    } else { 
                dv = def.getPropertyDefinitionDisplayView();
          
                if (dv == null) {
                    def.setPropertyDefinitionDisplayView(baseIP.getPropertyDefinition().getPropertyDefinitionDisplayView()); 
                }
		    }
		}
		catch (Exception e) {
			throw new CacheManagementException("Unable to retrieve copy of requested information from Cache.", e);
		}
		
	}

	
	/**
	 * Allow to check if a particular Product exist in the cache.
	 */	
	public boolean contains(Object input) throws CacheManagementException {
		DynamicProduct dp = null;
		
		// Only a DynamicProduct is accepted here, although appendToCache also takes the whole
		// response.
		validateInputType(input, new Class[] {DynamicProduct.class});
		
		waitForCacheToBeReady();
		
		dp = (DynamicProduct) input;
		String offerDefID = dp.getOfferDefinition().getCatalogItem().getcatalogID();
		String productDefID = dp.getProductDefinition().getCatalogItem().getcatalogID();
		
		return productMap.containsKey(createProductKey(offerDefID, productDefID));
	}
	
	/**
	 * Allow to check if a particular Product exist in the cache.
	 */	
	public boolean containsProduct(String offerDefID, String productDefID) throws CacheManagementException {

		waitForCacheToBeReady();
		
		return productMap.containsKey(createProductKey(offerDefID, productDefID));
		
	}
	
	
	/**
	 * Allow flush the cache. Often called when the information being received
	 * has been truncated or corrupted.
	 */	
	public synchronized void clearCache() {

		boolean statusChanged = false;

		// When called from initializeCache while the cache is ready, readiness drops during the
		// clear and is restored with a notifyAll afterwards.
		if (isCacheReady) {
			isCacheReady = false;
			statusChanged = true;
		}
		
		// Just clear all components.
		productMap.clear();
		componentMap.clear();
		propertyMap.clear();

		isCacheEmpty = true;
		
		if (statusChanged) {
			isCacheReady = true;
			notifyAll();
		}
	}

	/**
	 * Allow to inquire about the state of the cache.
	 * 
	 * @return boolean
	 */	

	public boolean isEmpty() throws CacheManagementException {
		// Waits like every other reader, so a fill in progress is never reported as empty.
		waitForCacheToBeReady();		
		return isCacheEmpty;
	}
	
	/**
	 * Check if the item property has exactly one attribute and a property ID,
	 * i.e. it only carries the property ID.
	 *
	 */	

	protected boolean isItemProperyTrimmed(ItemProperty ip){
		try{
			Map attrs = ip.getAttributes();
			// Trimmed means exactly one attribute and a non-null property ID. A property whose
			// attributes cannot be read counts as not trimmed.
			if (attrs.size() != 1 || ip.getpropertyID() == null) return false;
		}catch(IllegalValueException ive){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the correct key to use for a DynamicProduct
	 */	
	protected String createProductKey(String offerID, String productID) {
		// Example: offer "O1" and product "P1" give "O1__P1".
		return offerID + KEY_SEPARATOR + productID;
		}

	/**
	 * Returns the concatenated key for a component
	 */	
	protected String createComponentKey(String offerID, String productID, String relationID) {
		return offerID + KEY_SEPARATOR + productID + KEY_SEPARATOR + relationID;
		}

	/**
	 * Returns the concatenated key for a property
	 */	
	protected String createPropertyKey(String offerID, String productID, String relationID, String propertyID) {
		return offerID + KEY_SEPARATOR + productID + KEY_SEPARATOR + relationID + KEY_SEPARATOR + propertyID;
		}

}
