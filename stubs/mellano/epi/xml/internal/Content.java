// Stand-in for the platform's grammar content (outside code, not available): a part of the content
// of a grammar element, which occurs between min and max times (-1: no limit).
package mellano.epi.xml.internal;

public abstract class Content implements java.io.Serializable {
    private final int min;
    private final int max;

    protected Content(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    /** The element of a simple content, null for a choice. */
    public GrammarElement getElement() {
        return null;
    }

    /** The tag of a simple content, null for a choice. */
    public String getTagName() {
        GrammarElement e = getElement();
        return e == null ? null : e.getTagName();
    }

    /** The elements that this content allows, in order. */
    public abstract java.util.List<GrammarElement> getElements();
}
