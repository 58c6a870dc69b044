// Stand-in for the platform's GrammarType (outside code, not available).
package mellano.epi.xml.internal;

public class GrammarType {
}
