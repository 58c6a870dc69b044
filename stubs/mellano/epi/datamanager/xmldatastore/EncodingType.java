// Stand-in for the platform's EncodingType (outside code, not available).
package mellano.epi.datamanager.xmldatastore;

public class EncodingType {
}
