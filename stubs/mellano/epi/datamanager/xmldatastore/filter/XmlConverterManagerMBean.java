// Stand-in for the platform's XML converter manager management interface (outside code, not
// available).
package mellano.epi.datamanager.xmldatastore.filter;

public interface XmlConverterManagerMBean {

    String getLanguageCode();

    String getCountryCode();
}
