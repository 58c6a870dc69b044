package mellano.oms.api.extension;

import mellano.oms.api.CloningException;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Domain;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetDomainsInfoResponse;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PropertyDefinition;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Cache of Domain elements, keyed by domain name.
 */
public class DomainCacheManager extends AbstractCacheManager {
  private static DomainCacheManager theOne = null;

  private DomainCacheManager() {
  }

  /**
   * Called only from the synchronized getInstance, so at most one instance is built; the map
   * exists and the ready flag is set before the instance is returned.
   */
  private static synchronized void create() {
    theOne = new DomainCacheManager();
    theOne.domainMap = new HashMap();
    theOne.isCacheReady = true;
  }

  public static synchronized DomainCacheManager getInstance() {
    if (theOne == null) {
      create();
    }
    return theOne;
  }

  protected Map domainMap = null;

  protected boolean doClone = true;

  public boolean getDoClone() {
    return doClone;
  }

  public void setDoClone(boolean val) {
    doClone = val;
  }

  /**
   * Use this method to initialize the cache.
   *
   * In order to initialize the cache with new values, the existing cache values need to be
   * cleared.
   *
   * @param obj the data with which to initialize the cache
   * @throws CacheManagementException
   */
  public synchronized void initializeCache(Object obj)
      throws CacheManagementException {

    validateInputType(obj, new Class[] {
                      GetDomainsInfoResponse.class});

    // Initializing replaces the contents instead of merging with them. clearCache is skipped when
    // the map is already empty.
    if (!domainMap.isEmpty()) {
      clearCache();
    }

    appendToCache((GetDomainsInfoResponse) obj);
  }

  /**
   * Use this method to append entries to the cache.
   *
   * @param obj the data to append to the cache
   * @throws CacheManagementException
   */
  public synchronized void appendToCache(Object obj)
      throws CacheManagementException {
    GetDomainsInfoResponse gdir = null;

    validateInputType(obj, new Class[] {
                      GetDomainsInfoResponse.class});

    // The flag stays false while the whole batch is added, and notifyAll then wakes threads
    // waiting on this monitor. addDomain leaves the flag alone when it is already false, so it
    // cannot mark the cache ready partway through the batch.
    isCacheReady = false;

    gdir = (GetDomainsInfoResponse) obj;
    Collection domains = gdir.getDomain();

    Iterator itr = domains.iterator();
    while (itr.hasNext()) {
      Domain dom = (Domain) itr.next();
      addDomain(dom);
    }

    isCacheReady = true;
    notifyAll();
  }

  /**
   * Entries are keyed by domain name, so a later domain with the same name replaces the earlier
   * one. The replaced element is returned; null means the name was new.
   */
  protected synchronized Domain addDomain(Domain dom) {
    boolean statusChanged = false;

    if (isCacheReady) {
      isCacheReady = false;
      statusChanged = true;
    }

    Object obj = domainMap.put(dom.getdomainName(), dom);

    if (obj != null) {
      return (Domain) obj;
    }

    if (statusChanged) {
      isCacheReady = true;
      notifyAll();
    }

    return null;
  }

  /**
   * Returns null for an unknown name. When doClone is set, the cached element goes through
   * cloneXmlElement, and a CloningException is rethrown as CacheManagementException.
   */
  public Domain getDomain(String domainName) throws CacheManagementException {
    waitForCacheToBeReady();

    Object obj;
    synchronized (this) {
      obj = domainMap.get(domainName);
    }

    if (obj != null) {

      try {

        if (doClone) {
          return (Domain)ClientUtils.getInstance().cloneXmlElement((Domain) obj);
        } else {
          return (Domain) obj;
        }

      } catch (CloningException ex) {
        throw new CacheManagementException("Unable to retrieve copy of requested Domain from Cache.",
                                           ex);
      }
    }

    return null;
  }

  /**
   * Sets the cached Domain on the property's definition. Throws if the definition is absent or its
   * domain name is not cached. The property name is added to the message only when it is
   * non-empty.
   */
  public void completeInformationFromCache(ItemProperty ip) throws CacheManagementException {

    waitForCacheToBeReady();

    PropertyDefinition def = ip.getPropertyDefinition();
    if (def != null) {
      String domainName =  def.getdomainName();
      Domain dom = getDomain(domainName);
      if (dom != null) {
         def.setDomain(dom);
      } else {
         throw new CacheManagementException("Unable to retrieve copy of requested Domain from Cache (" + domainName + ").");
      }
    } else {
      String message = "PropertyDefinition element is missing on ItemProperty element with ID " + ip.getpropertyID();
      if (ip.getpropertyName() != null &&
          !ip.getpropertyName().equals("")) {
          message += ", Property name = " + ip.getpropertyName();
      }
      throw new CacheManagementException(message);
    }

    return;
  }

  public void completeInformationFromCache(Component comp,
                                           boolean completeRecursively) throws
      CacheManagementException {

    waitForCacheToBeReady();

    // A null component is a no-op. The same flag is passed down, so a recursive call covers the
    // whole component subtree.
    if (comp == null) {
      return;
    }

    Iterator itr = comp.getItemProperty().iterator();
    while (itr.hasNext()) {
      ItemProperty ip = (ItemProperty) itr.next();
      completeInformationFromCache(ip);
    }

    if (completeRecursively) {
      Iterator itr1 = comp.getComponent().iterator();
      while (itr1.hasNext()) {
        Component child = (Component) itr1.next();
        completeInformationFromCache(child, completeRecursively);
      }
    }

  }

  public void completeInformationFromCache(DynamicProduct product) throws
      CacheManagementException {

    // Domains are always completed recursively for a product.
    completeInformationFromCache(product, true);

  }

  /**
   * Use this method to check if the cache contains the object.
   *
   * @param obj the object to look for
   * @return result of the object lookup in the cache
   * @throws CacheManagementException
   */
  public boolean contains(Object obj) throws CacheManagementException {
    Domain dom = null;

    validateInputType(obj, new Class[] {
                      Domain.class});

    waitForCacheToBeReady();

    dom = (Domain) obj;

    return domainMap.containsKey(dom.getdomainName());
  }

  /**
   * Use this method to check whetehr the cache is empty.
   *
   * @return true is cache is empty, false otherwise
   * @throws CacheManagementException
   */
  public boolean isEmpty() throws CacheManagementException {
    waitForCacheToBeReady();

    return domainMap.isEmpty();
  }

  /**
   * Use this method to clear the cache of all values.
   */
  public synchronized void clearCache() {

    // The ready flag is restored only if this call cleared it, so a clear made inside a batch
    // update keeps the cache not ready.
    boolean statusChanged = false;

    if (isCacheReady) {
      isCacheReady = false;
      statusChanged = true;
    }

    domainMap.clear();

    if (statusChanged) {
      isCacheReady = true;
      notifyAll();
    }
  }

}
