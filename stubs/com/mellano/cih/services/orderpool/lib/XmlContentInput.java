// Stand-in for the service interface library (outside code, not available): input of the order pool services
package com.mellano.cih.services.orderpool.lib;

import java.io.Serializable;

public class XmlContentInput implements Serializable {
    private String xmlId;

    public String getXmlId() {
        return xmlId;
    }

    public void setXmlId(String xmlId) {
        this.xmlId = xmlId;
    }
}
