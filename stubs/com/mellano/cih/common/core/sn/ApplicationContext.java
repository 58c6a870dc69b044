// Stand-in for the service interface library (outside code, not available): common type of the service calls
package com.mellano.cih.common.core.sn;

import java.io.Serializable;
import java.util.Locale;

public class ApplicationContext implements Serializable {
    private Locale formatLocale;
    private Locale resourceLocale;

    public void setFormatLocale(Locale formatLocale) {
        this.formatLocale = formatLocale;
    }

    public void setResourceLocale(Locale resourceLocale) {
        this.resourceLocale = resourceLocale;
    }
}
