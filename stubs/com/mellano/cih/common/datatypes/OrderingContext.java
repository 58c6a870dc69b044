// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import com.mellano.cih.services.oms.enums.caching.CachingMode;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import java.io.Serializable;
import java.util.Locale;

public class OrderingContext implements Serializable {
    private int availableProductLazyLoadLevel;
    private CachingMode cachingMode;
    private String frameworkId;
    private Locale locale;
    private SalesChannelRVT salesChannel;
    private String securityToken;
    private String userID;

    public int getAvailableProductLazyLoadLevel() {
        return availableProductLazyLoadLevel;
    }

    public CachingMode getCachingMode() {
        return cachingMode;
    }

    public String getFrameworkId() {
        return frameworkId;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public SalesChannelRVT getSalesChannel() {
        return salesChannel;
    }

    public void setSalesChannel(SalesChannelRVT salesChannel) {
        this.salesChannel = salesChannel;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setAvailableProductLazyLoadLevel(int availableProductLazyLoadLevel) {
        this.availableProductLazyLoadLevel = availableProductLazyLoadLevel;
    }

    public void setCachingMode(CachingMode cachingMode) {
        this.cachingMode = cachingMode;
    }

    public void setFrameworkId(String frameworkId) {
        this.frameworkId = frameworkId;
    }
}
