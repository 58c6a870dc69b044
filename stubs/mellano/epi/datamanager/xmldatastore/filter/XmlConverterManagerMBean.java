// Stand-in for the platform's XmlConverterManagerMBean (outside code, not available).
package mellano.epi.datamanager.xmldatastore.filter;

public interface XmlConverterManagerMBean {
}
