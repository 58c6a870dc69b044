/*
 * Converts between XML text and interface or context objects by delegating to the XML data store
 * manager from XmlDataStoreManagerFactory.
 */
package mellano.oms.simulator;

import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.xml.XmlElement;

/**
 * Converts interface and context objects to and from their XML.
 */
public class XmlUtils {

    /**
     * Reads the XML with the same arguments as xmlToContextObj, so both give the same result for
     * the same text.
     */
    public static Object xmlToInterfaceObj(String xml) throws DataStoreException {
        return XmlDataStoreManagerFactory.get().readXml(xml, false, Side.intermediateCN);
    }

    public static Object xmlToContextObj(String xml) throws DataStoreException {
        return XmlDataStoreManagerFactory.get().readXml(xml, false, Side.intermediateCN);
    }

    /**
     * Writes the element with the same arguments as contextObjToXml.
     */
    public static String interfaceObjToXml(XmlElement obj) throws DataStoreException {
        return XmlDataStoreManagerFactory.get().writeXml(obj, false);
    }

    public static String contextObjToXml(XmlElement obj) throws DataStoreException {
        return XmlDataStoreManagerFactory.get().writeXml(obj, false);
    }
}
