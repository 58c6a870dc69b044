// Stand-in for the service interface library (outside code, not available): output of the order pool services
package com.mellano.cih.services.orderpool.lib;

import java.io.Serializable;

public class XmlContentOutput implements Serializable {
    private String fileName;
    private String xmlContent;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setXmlContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }
}
