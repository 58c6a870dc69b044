/*
 * Converts PricePlan, PropertyDefinition and RelationDefinition objects into their CIH
 * ordering-catalog counterparts and keeps the results in memory. A static registry maps each input
 * class to a strategy. Each strategy supplies the cache key, the target class, a bounded LRU map
 * and a post-processing hook. getCIHObject picks the strategy by the input's exact runtime class.
 * On a miss it maps a fresh object with DataMapper in the current session; on a hit it returns the
 * stored instance. Strategies can be replaced or resized at run time.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.oms.infra.IlSession;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.RelationDefinition;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProductConfigurationCIHCache {
	
	/**
	 * Separates key parts, so a relation with id R1 and version 3 is cached under "R1/3".
	 */
	private static String DELIMITER = "/";
	
	/**
	 * Keyed by exact Class, so getCIHObject fails for any class without an entry, including
	 * subclasses of the registered ones.
	 */
	private static Map getCachedObjectImpl;
	
	static {
		getCachedObjectImpl = new HashMap(); 
		getCachedObjectImpl.put(PricePlan.class, new PricePlanCached());
		getCachedObjectImpl.put(PropertyDefinition.class, new PropertyDefinitionCached());
		getCachedObjectImpl.put(RelationDefinition.class, new RelationDefinitionCached());
	}
	
	public static void addCacheForCIHObjects(Class inputClass, CachedCihMappedObject cacheObject) {
		if (getCachedObjectImpl.containsKey(inputClass)) {
			getCachedObjectImpl.remove(inputClass);
		}
		getCachedObjectImpl.put(inputClass, cacheObject);
	}
	
	/**
	 * Every strategy here implements setCacheSize by swapping in a new empty map, so resizing
	 * drops all entries cached for that class.
	 */
	public static synchronized void updateCacheSizeForCIHObjects(Class inputClass, int size) {
		if (!getCachedObjectImpl.containsKey(inputClass)) {
			throw new RuntimeException("no cache for this class: " + inputClass);
		}
		else {
			CachedCihMappedObject cache = (CachedCihMappedObject)getCachedObjectImpl.get(inputClass);
			cache.setCacheSize(size);
		}
	}
	
	/**
	 * The new object is stored only after DataMapper succeeds, so a failed mapping leaves nothing
	 * cached; any failure is rethrown as a RuntimeException carrying only the original message.
	 * The class lock matters because an access-ordered map reorders entries even on get.
	 */
	public static synchronized Object getCIHObject(Object inputObject) {
		CachedCihMappedObject cache = (CachedCihMappedObject)getCachedObjectImpl.get(inputObject.getClass());
		if (cache != null) {
			Object key = cache.getCacheKey(inputObject);
			Map map = cache.getCachedObjects();
			if (!map.containsKey(key)) {
				try {
					Object cihObject = cache.getCihObjectClass().newInstance();
					DataMapper.map(IlSession.getSession(), inputObject, cihObject);
					map.put(key, cihObject);
					return cache.postGetCihObject(cihObject);
				} catch (Exception e) {
					throw new RuntimeException("could not create for class: " + e.getMessage());
				}
			}
			Object outputObject = map.get(key);
			return cache.postGetCihObject(outputObject);
		}
		else {
			throw new RuntimeException("no cache for this class: " + inputObject.getClass());
		}
	}
	
	private static class RelationDefinitionCached implements CachedCihMappedObject{
			
		private static Map RELATIONS_MAP = new MyCacheMap(500);
		
		public Map getCachedObjects() {
			return RELATIONS_MAP;
		}
		public Object getCacheKey(Object inputObject) {
			RelationDefinition relDef = (RelationDefinition)inputObject;
			// Relation keys carry no locale, unlike the other two strategies, so one mapped
			// relation serves all session languages.
			return relDef.getrelationId() + DELIMITER + relDef.getversionID();
		}
		public Class getCihObjectClass() {
			return OrderingCatalogRelation.class;
		}
		/**
		 * Returns the cached instance itself, so all callers asking for the same key share one
		 * object.
		 */
		public Object postGetCihObject(Object outputObject) {
			return outputObject;
		}
		public void setCacheSize(int size) {
			RELATIONS_MAP = new MyCacheMap(size);
		}
	}
	
	private static class PricePlanCached implements CachedCihMappedObject{
		private static Map PP_MAP = new MyCacheMap(200);
		
		public Map getCachedObjects() {
			return PP_MAP;
		}
		public Class getCihObjectClass() {
			return OrderingCatalogPricing.class;
		}
		public Object getCacheKey(Object inputObject) {
			PricePlan pricePlan = (PricePlan)inputObject;
			// Key joins catalog item id and version, relation id and version, and the session
			// locale's display language, e.g. "C1/2/R5/1/English". The same plan under another
			// language is therefore a separate entry.
			StringBuffer sb  = new StringBuffer(pricePlan.getCatalogItem().getcatalogID());
			sb.append(DELIMITER).append( pricePlan.getCatalogItem().getversionID());
			sb.append(DELIMITER).append(pricePlan.getrelationId());
			sb.append(DELIMITER).append(pricePlan.getrelationVersion());
			sb.append(DELIMITER).append(IlSession.getSession().getLocale().getDisplayLanguage());
			return sb.toString();
		}
		public Object postGetCihObject(Object outputObject) {
			return outputObject;
		}
		public void setCacheSize(int size) {
			PP_MAP = new MyCacheMap(size);
		}
	}
	
	private static class PropertyDefinitionCached implements CachedCihMappedObject{
		private static Map ATTRIBUTE_MAP = new MyCacheMap(500);
		
		public Map getCachedObjects() {
			return ATTRIBUTE_MAP;
		}
		
		public Class getCihObjectClass() {
			return OrderingCatalogAttribute.class;
		}
		
		public Object getCacheKey(Object inputObject) {
			PropertyDefinition propertyDef = (PropertyDefinition)inputObject;
			return propertyDef.getpropertyID() + DELIMITER + IlSession.getSession().getLocale().getDisplayLanguage();
		}
		
		public void map2CihObject(Object inputObject, Object cihObject) {
			DataMapper.map(IlSession.getSession(),inputObject, cihObject );
		}

		public Object postGetCihObject(Object outputObject) {
			return outputObject;
		}
		public void setCacheSize(int size) {
			ATTRIBUTE_MAP = new MyCacheMap(size);
		}
	}
	
	/**
	 * Access order plus removeEldestEntry keep at most LRU_cache_size entries. With a limit of 2,
	 * putting A and B, reading A, then putting C evicts B.
	 */
	public static class MyCacheMap extends LinkedHashMap{
		private int LRU_cache_size;//the number of objects inside the cache
		
		public MyCacheMap(int objectsInCacheSize){
			super(objectsInCacheSize+1,0.75F,true);
		// the initial capacity, the load factor, and access order (least recently used first)
			LRU_cache_size= objectsInCacheSize;
		}
		public boolean removeEldestEntry(Map.Entry eldest){
		// called on each put to determine whether the eldest element should be removed
			return size()>LRU_cache_size;
		}
	}
}
