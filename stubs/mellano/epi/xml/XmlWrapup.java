// Stand-in for the platform's XmlWrapup (outside code, not available).
package mellano.epi.xml;

public interface XmlWrapup {
}
