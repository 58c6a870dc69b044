// Stand-in for the maker's shared service library (outside code, not available): the ApplicationContext type; it keeps the values it is given.
package com.mellano.services.common;

import java.io.Serializable;

public class ApplicationContext implements Serializable {
    protected String deviceType;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    protected String localeString;

    public String getLocaleString() {
        return localeString;
    }

    public void setLocaleString(String localeString) {
        this.localeString = localeString;
    }

    protected String systemId;

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
}
