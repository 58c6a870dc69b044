// Stand-in for the maker's shared service library (outside code, not available): the OrderingContext type; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import java.io.Serializable;

public class OrderingContext implements Serializable {
    protected String salesChannel;

    public String getSalesChannel() {
        return salesChannel;
    }

    public void setSalesChannel(String salesChannel) {
        this.salesChannel = salesChannel;
    }

    protected String securityToken;

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    protected String localeString;

    public String getLocaleString() {
        return localeString;
    }

    public void setLocaleString(String localeString) {
        this.localeString = localeString;
    }
}
