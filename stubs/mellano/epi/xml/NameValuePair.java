// Stand-in for the platform's NameValuePair (outside code, not available).
package mellano.epi.xml;

public class NameValuePair {
}
