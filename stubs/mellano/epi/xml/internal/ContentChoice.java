// Stand-in for the platform's choice grammar content (outside code, not available): one of several
// contents.
package mellano.epi.xml.internal;

import java.util.ArrayList;
import java.util.List;

public class ContentChoice extends Content {
    private final Class owner;
    private final List<Content> choices = new ArrayList<>();

    public ContentChoice(Class owner, int min, int max) {
        super(min, max);
        this.owner = owner;
    }

    public void add(Content c) {
        choices.add(c);
    }

    public List<Content> getChoices() {
        return choices;
    }

    public List<GrammarElement> getElements() {
        List<GrammarElement> l = new ArrayList<>();
        for (Content c : choices) {
            l.addAll(c.getElements());
        }
        return l;
    }
}
