/*
 * Caches CIH ordering-catalog objects built from catalog data. Each output type has its own
 * bounded LRU map per locale, keyed by the source object. A static registry ties each output class
 * to a CachedCihCatalogObject handler. getCIHObject picks the handler by output class and looks in
 * that handler's map for the session locale. On a miss the handler's map method builds the object,
 * and postGetCihObject then runs on the result either way. Each handler keeps its per-locale maps
 * in its own static field, creates them lazily, and swaps them for new empty maps when resized.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcChargeCode;
import mellano.oms.pc.Relation;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataType;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeCharge;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CatalogCIHCache {
	
	/**
	 * Registry from output class to its handler, filled for six catalog types by the static block
	 * and changeable through addCacheForCIHObjects; a lookup with an unregistered class makes both
	 * updateCacheSizeForCIHObjects and getCIHObject throw a RuntimeException.
	 */
	private static Map<Class, CachedCihCatalogObject> getCachedObjectImpl = new HashMap<Class, CachedCihCatalogObject>();
	public static final Log LOG = LogManagerFactory.get().find(CatalogCIHCache.class);
	/**
	 * One percent formatter shared by every MyCacheMap; NumberFormat is not thread-safe, so
	 * MyCacheMap.get formats under a lock on this object.
	 */
	private static NumberFormat percent = NumberFormat.getPercentInstance();

	static {
		getCachedObjectImpl.put(OrderingCatalogProduct.class,
				new CatalogProductCached());
		getCachedObjectImpl.put(OrderingCatalogPricing.class,
				new CatalogPricePlanCached());
		getCachedObjectImpl.put(OrderingCatalogRelation.class,
				new CatalogRelationCached());
		getCachedObjectImpl.put(OrderingCatalogOneTimeCharge.class,
				new CatalogChargeCodeCached());
		getCachedObjectImpl.put(OrderingCatalogAttribute.class,
				new CatalogAttributeCached());
		getCachedObjectImpl.put(OrderingAttributeDataType.class,
				new AttributeDataTypeCached());
	}

	/**
	 * Registers or replaces the handler for inputClass, so later getCIHObject calls for that
	 * output class go to cacheObject.
	 */
	public static void addCacheForCIHObjects(Class inputClass, CachedCihCatalogObject cacheObject) {
		if (getCachedObjectImpl.containsKey(inputClass)){
			getCachedObjectImpl.remove(inputClass);
		}
		getCachedObjectImpl.put(inputClass, cacheObject);
	}

	/**
	 * The handlers shown drop all cached entries when resized, so lookups right after a resize
	 * rebuild their objects.
	 */
	public static void updateCacheSizeForCIHObjects(Class inputClass, int size) {
		if (!getCachedObjectImpl.containsKey(inputClass)) {
			throw new RuntimeException("no cache for this class: "
					+ inputClass);
		}
		CachedCihCatalogObject cache = (getCachedObjectImpl.get(inputClass));
		cache.setCacheSize(size);
	}

	public static Object getCIHObject(IlSession session, Object inputObject,
			Class outputClass) {
		CachedCihCatalogObject cache = getCachedObjectImpl.get(outputClass);
		if (cache != null) {
			// The map is chosen by the session locale, so the same input object is cached
			// separately for each locale.
			Map map = cache.getCachedObjects(session.getLocale());
			Object cihObject = map.get(inputObject);
			// On a miss the handler builds the object; the map overrides in this class also store
			// the result through putObject.
			if (cihObject == null) {
				cihObject = cache.map(session, inputObject);
			}
			// Runs on hits as well as misses, so a handler can refresh fields of a cached object
			// on every retrieval, as the price plan handler does with its sellable flag.
			cache.postGetCihObject(session, inputObject, cihObject);
			return cihObject;
		} else {
			throw new RuntimeException("no cache for this class: "
					+ inputObject.getClass());
		}
	}
	
	/**
	 * Bounded map kept in access order: each get moves the entry to the end, and removeEldestEntry
	 * drops the least recently used entry once the size passes the limit. For example, with limit
	 * 2, putting A and B, reading A, then putting C evicts B.
	 */
	static public class MyCacheMap<K,V> extends LinkedHashMap<K,V> {
		private int LRU_cache_size;
		private long accessCount = 0;
		private long hitCount = 0;
		private String cachedEntity;
		
		public MyCacheMap(int objectsInCacheSize) {
            // The true flag selects access order rather than insertion order; the capacity of
            // limit plus one covers the peak size reached just before the eldest entry is removed.
            super(objectsInCacheSize+1,0.75f,true);
            LRU_cache_size = objectsInCacheSize;
        }
		
		public MyCacheMap(int objectsInCacheSize, String cachedEntity) {
            super(objectsInCacheSize+1,0.75f,true);
            LRU_cache_size = objectsInCacheSize; 
            this.cachedEntity = cachedEntity;   
        }

        /**
         * LinkedHashMap calls this after each insertion; returning true removes the eldest entry,
         * so size never stays above LRU_cache_size.
         */
        public boolean removeEldestEntry(Map.Entry eldest) {
            return size()>LRU_cache_size;
        }
        
        @Override
        public V get(Object key) {
        	// Hit and access counts only move while debug logging is on, so the ratio covers just
        	// those calls. containsKey serves as the hit test because it leaves access order
        	// alone, while super.get below updates it; 3 hits in 4 calls give a ratio of 0.75,
        	// logged as a percentage.
        	if (LOG.canLogDebug()) {
	        	accessCount++;
	        	if (containsKey(key)) {
	        		hitCount++;
	        	}
	        	String ratio;
	        	synchronized (percent) {
	        		ratio = percent.format(((double)hitCount)/((double)accessCount));
	        	}
	        	LOG.debug("The hit ratio for the " + cachedEntity + " CIH cache is "+ratio + " (" + hitCount + " out of " + accessCount + "). Number of items in cache: " + size());
        	}
        	return super.get(key);
        }
    }

	/**
	 * Handler for OrderingCatalogProduct that relies on the inherited map method; its static map
	 * holds one synchronized LRU map per locale, created on first request with
	 * getInitialCacheSize.
	 */
	private static class CatalogProductCached extends CachedCihCatalogObject {

		private static Map<Locale, Map> map = new HashMap<Locale, Map>();

		private static String entityName = "Catalog Product";
		
		protected synchronized  Map getCachedObjects(Locale local) {
			Map m = map.get(local);
			if (m == null) {
				m = Collections.synchronizedMap(new MyCacheMap(getInitialCacheSize(), entityName));
				map.put(local,m);
			}
			return m;
		}

		protected Class getCihObjectClass() {
			return OrderingCatalogProduct.class;
		}

		/**
		 * Replaces every existing locale map with a new empty one of the new size; each put only
		 * overwrites an existing key, so iterating keySet is not disturbed. Locales first seen
		 * later still start at getInitialCacheSize.
		 */
		protected synchronized void setCacheSize(int size) {
			for (Locale locale: map.keySet()) {
				Map m = Collections.synchronizedMap(new MyCacheMap(size, entityName));
				map.put(locale,m);
			}
		}
	}

	/**
	 * Handler for OrderingCatalogRelation, with the same lazy per-locale LRU maps and resize
	 * behaviour as the product handler, and the inherited map method.
	 */
	private static class CatalogRelationCached extends CachedCihCatalogObject {

		private static Map<Locale, Map> map = new HashMap<Locale, Map>();
		
		private static String entityName = "Catalog Relation";

		protected synchronized Map getCachedObjects(Locale local) {
			Map m = map.get(local);
			if (m == null) {
				m = Collections.synchronizedMap(new MyCacheMap(getInitialCacheSize(), entityName));
				map.put(local,m);
			}
			return m;
		}

		protected Class getCihObjectClass() {
			return OrderingCatalogRelation.class;
		}

		protected synchronized void setCacheSize(int size) {
			for (Locale locale: map.keySet()) {
				Map m = Collections.synchronizedMap(new MyCacheMap(size, entityName));
				map.put(locale,m);
			}
		}
	}

	/**
	 * Handler for OrderingCatalogOneTimeCharge that builds the charge from a Relation instead of
	 * using the inherited map method.
	 */
	private static class CatalogChargeCodeCached extends CachedCihCatalogObject {

		private static Map<Locale, Map> map = new HashMap<Locale, Map>();
	
		private static String entityName = "Catalog Charge Code";
		
		protected synchronized Map getCachedObjects(Locale local) {
			Map m = map.get(local);
			if (m == null) {
				m = Collections.synchronizedMap(new MyCacheMap(getInitialCacheSize(),entityName));
				map.put(local, m);
			}
			return m;
		}

		protected Class getCihObjectClass() {
			return OrderingCatalogOneTimeCharge.class;
		}

		protected synchronized void setCacheSize(int size) {
			for (Locale locale: map.keySet()) {
				Map m = Collections.synchronizedMap(new MyCacheMap(size, entityName));
				map.put(locale,m);
			}
		}

		@Override
		protected Object map(IlSession session, Object inputObject) {
			// Expects a Relation whose child is a PcChargeCode; any other input fails on these
			// casts. Charge-code data fills the details object, relation data fills the outer
			// charge, and the result goes to putObject keyed by the input relation.
			Relation rel = (Relation) inputObject;
			PcChargeCode pcChargeCode = (PcChargeCode) rel.getCHILDVal();

			OrderingCatalogOneTimeCharge catCC = new OrderingCatalogOneTimeCharge();

			OrderingCatalogOneTimeChargeDetails catCCDetails = new OrderingCatalogOneTimeChargeDetails();
			DataMapper.map(session, pcChargeCode, catCCDetails);
			catCC.setCatalogOneTimeChargeDetails(catCCDetails);

			DataMapper.map(session, rel, catCC);

			putObject(session, inputObject, catCC);

			return catCC;
		}
	}

	/**
	 * Handler for OrderingCatalogPricing; it builds pricing from a Relation and recomputes the
	 * sellable flag on every retrieval.
	 */
	private static class CatalogPricePlanCached extends CachedCihCatalogObject {

		private static Map<Locale, Map> map = new HashMap<Locale, Map>();
		
		private static String entityName = "Catalog Price Plan";

		protected synchronized Map getCachedObjects(Locale local) {
			
			Map m = map.get(local);
			if (m == null) {
				m = Collections.synchronizedMap(new MyCacheMap(getInitialCacheSize(),entityName));
				map.put(local, m);
			}
			return m;

		}

		protected Class getCihObjectClass() {
			return OrderingCatalogPricing.class;
		}

		protected synchronized void setCacheSize(int size) {
			for (Locale locale: map.keySet()) {
				Map m = Collections.synchronizedMap(new MyCacheMap(size, entityName));
				map.put(locale,m);
			}
		}

		/**
		 * Expects a Relation; its data is mapped onto the pricing object first, and the result is
		 * handed to putObject keyed by the input.
		 */
		protected Object map(IlSession session, Object inputObject) {
			Relation rel = (Relation) inputObject;
			PcCatalogItem pcPP = rel.getCHILDVal();

			OrderingCatalogPricing catPP = new OrderingCatalogPricing();
			DataMapper.map(session, rel, catPP);

			// The details object is read back from catPP after the relation mapping, so that
			// mapping must have created it before the child item's data is mapped into it.
			OrderingCatalogPricingDetails catPPDet = catPP.getCatalogPricingDetails();
													
			DataMapper.map(session, pcPP, catPPDet);

			putObject(session, inputObject, catPP);

			return catPP;
		}

		/**
		 * Does the same sellable refresh as the three-argument form, but always reads the object
		 * from the locale cache, so the input must already be cached.
		 */
		public void postGetCihObject(IlSession session, Object inputObject) {
			Object outputObject = getCachedObjects(session.getLocale()).get(inputObject);
			Relation rel = (Relation) inputObject;
			PcCatalogItem pcPP = rel.getCHILDVal();
			boolean isSellable;
			OrderingCatalogPricing catPP = (OrderingCatalogPricing) outputObject;
			isSellable = ProductConfigurationServices.getInstance()
					.isPcCatalogItemSellable(pcPP, rel);
			catPP.getCatalogPricingDetails().setSellable(isSellable);
		}
		
		public void postGetCihObject(IlSession session, 
				Object inputObject, 
				Object outputObject){
			// A null output falls back to the entry cached for this input under the session
			// locale.
			if (outputObject == null){
				outputObject =  getCachedObjects(session.getLocale()).get(inputObject);
			}
			Relation rel = (Relation) inputObject;
			PcCatalogItem pcPP = rel.getCHILDVal();
			boolean isSellable;
			OrderingCatalogPricing catPP = (OrderingCatalogPricing) outputObject;
			// Sellability is derived from the child item and the relation on each call and written
			// into the object, which on a hit is the shared cached instance.
			isSellable = ProductConfigurationServices.getInstance()
					.isPcCatalogItemSellable(pcPP, rel);
			catPP.getCatalogPricingDetails().setSellable(isSellable);
			
		}

	}

	/**
	 * Handler for OrderingCatalogAttribute, relying on the inherited map method.
	 */
	private static class CatalogAttributeCached extends CachedCihCatalogObject {

		private static Map<Locale, Map> map = new HashMap<Locale, Map>();
		
		private static String entityName = "Catalog Attribute";

		protected synchronized Map getCachedObjects(Locale local) {
			Map m = map.get(local);
			if (m == null) {
				m = Collections.synchronizedMap(new MyCacheMap(getInitialCacheSize(), entityName));
				map.put(local, m);
			}
			return m;
		}

		protected Class getCihObjectClass() {
			return OrderingCatalogAttribute.class;
		}

		protected synchronized void setCacheSize(int size) {
			for (Locale locale: map.keySet()) {
				Map m = Collections.synchronizedMap(new MyCacheMap(size, entityName));
				map.put(locale,m);
			}
		}
	}

	/**
	 * Handler for OrderingAttributeDataType, relying on the inherited map method.
	 */
	private static class AttributeDataTypeCached extends CachedCihCatalogObject {
		
		private static Map<Locale, Map> map = new HashMap<Locale, Map>();
		
		private static String entityName = "Attribute Datatype";

		protected synchronized Map getCachedObjects(Locale local) {
			Map m = map.get(local);
			if (m == null) {
				m = Collections.synchronizedMap(new MyCacheMap(getInitialCacheSize(), entityName));
				map.put(local, m);
			}
			return m;
		}

		protected Class getCihObjectClass() {
			return OrderingAttributeDataType.class;
		}

		protected synchronized void setCacheSize(int size) {
			for (Locale locale: map.keySet()) {
				Map m = Collections.synchronizedMap(new MyCacheMap(size, entityName));
				map.put(locale,m);
			}
		}
	}
}
