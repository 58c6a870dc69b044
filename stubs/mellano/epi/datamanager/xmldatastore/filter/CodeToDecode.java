// Stand-in for the platform's CodeToDecode (outside code, not available).
package mellano.epi.datamanager.xmldatastore.filter;

public class CodeToDecode {
}
