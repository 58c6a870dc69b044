// Stand-in for the platform's GrammarElement (outside code, not available).
package mellano.epi.xml.internal;

public class GrammarElement {
}
