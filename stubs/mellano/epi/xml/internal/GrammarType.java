// Stand-in for the platform's grammar type (outside code, not available): a grammar comes from a
// DTD or from an XML schema.
package mellano.epi.xml.internal;

public final class GrammarType implements java.io.Serializable {
    public static final GrammarType DtdCN = new GrammarType("dtd");
    public static final GrammarType SchemaCN = new GrammarType("schema");

    private final String name;

    private GrammarType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
