// Stand-in for the platform's XmlGrammarManagerFactory (outside code, not available).
package mellano.epi.xml;

public class XmlGrammarManagerFactory {
}
