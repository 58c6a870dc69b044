// Stand-in for the maker's shared service library (outside code, not available): the OrderingContext type; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

public class OrderingContext {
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
}
