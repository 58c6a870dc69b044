// Stand-in for the platform's GrammarAttributeCls (outside code, not available).
package mellano.epi.xml.internal;

public class GrammarAttributeCls implements GrammarAttribute {
}
