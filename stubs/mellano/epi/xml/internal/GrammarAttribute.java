// Stand-in for the platform's GrammarAttribute (outside code, not available).
package mellano.epi.xml.internal;

public interface GrammarAttribute {
}
