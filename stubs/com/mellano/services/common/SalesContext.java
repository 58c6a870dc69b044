// Stand-in for the maker's shared service library (outside code, not available): the SalesContext type; it keeps the values it is given.
package com.mellano.services.common;

import java.io.Serializable;

public class SalesContext implements Serializable {
    protected String localeString;

    public String getLocaleString() {
        return localeString;
    }

    public void setLocaleString(String localeString) {
        this.localeString = localeString;
    }

    protected String currency;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    protected String salesChannel;

    public String getSalesChannel() {
        return salesChannel;
    }

    public void setSalesChannel(String salesChannel) {
        this.salesChannel = salesChannel;
    }
}
