// Stand-in for the platform's grammar manager factory (outside code, not available).
package mellano.epi.xml;

public class XmlGrammarManagerFactory {
    private static final XmlGrammarManager manager = new XmlGrammarManager();

    public static XmlGrammarManager get() {
        return manager;
    }
}
