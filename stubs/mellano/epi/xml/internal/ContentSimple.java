// Stand-in for the platform's simple grammar content (outside code, not available): one child
// element.
package mellano.epi.xml.internal;

import java.util.Collections;
import java.util.List;

public class ContentSimple extends Content {
    private final GrammarElement element;
    private final GrammarElement parent;

    /** A content with a name of its own (kept only for the grammar's writer). */
    public ContentSimple(String name, GrammarElement element, int min, int max, GrammarElement parent) {
        this(element, min, max, parent);
    }

    public ContentSimple(GrammarElement element, int min, int max, GrammarElement parent) {
        super(min, max);
        this.element = element;
        this.parent = parent;
    }

    public GrammarElement getElement() {
        return element;
    }

    public GrammarElement getParent() {
        return parent;
    }

    public List<GrammarElement> getElements() {
        return element == null ? Collections.emptyList() : Collections.singletonList(element);
    }
}
