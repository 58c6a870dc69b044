// Stand-in for the platform's EncodedStrToXmlEnum (outside code, not available).
package mellano.epi.datamanager.xmldatastore.filter;

public class EncodedStrToXmlEnum {
}
