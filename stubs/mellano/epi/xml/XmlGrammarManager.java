// Stand-in for the platform's grammar manager (outside code, not available): the grammars by name.
package mellano.epi.xml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mellano.epi.xml.internal.GrammarElement;

public class XmlGrammarManager {
    private final Map<String, Grammar> grammars = new ConcurrentHashMap<>();

    XmlGrammarManager() {
    }

    public void add(Grammar g) {
        grammars.put(g.getName(), g);
    }

    /** The grammar with that name, or null. */
    public Grammar find(String name) {
        return name == null ? null : grammars.get(name);
    }

    /** The grammars that have an element with that tag. */
    public List<Grammar> findByTag(String tag) {
        List<Grammar> l = new ArrayList<>();
        for (Grammar g : grammars.values()) {
            GrammarElement e = g.findElement(tag);
            if (e != null) {
                l.add(g);
            }
        }
        return l;
    }
}
