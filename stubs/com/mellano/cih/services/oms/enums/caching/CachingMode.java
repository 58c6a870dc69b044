// Stand-in for the service interface library (outside code, not available): fixed values of the service calls
package com.mellano.cih.services.oms.enums.caching;

public enum CachingMode {
    CachingModeFullCatalog, CachingModeNone, CachingModeProductAndAttributesOnly, CachingModeAvailableProduct
}
