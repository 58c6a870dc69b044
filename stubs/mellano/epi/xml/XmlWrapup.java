// Stand-in for the platform's XML wrap-up marker (outside code, not available): objects that are
// wrapped up in XML when they are passed on.
package mellano.epi.xml;

public interface XmlWrapup {
}
