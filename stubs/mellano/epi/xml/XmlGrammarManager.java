// Stand-in for the platform's XmlGrammarManager (outside code, not available).
package mellano.epi.xml;

public interface XmlGrammarManager {
}
