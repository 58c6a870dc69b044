/*
 * Builds the one grammar that describes schema documents as a DTD: element names, the classes or
 * simple types that hold them, their attributes and their allowed children. create hands out a
 * single lazily built instance. The constructor registers it with the grammar manager and then
 * runs init, which creates every element before attaching attributes and child rules, since those
 * steps look elements up by name. Extension, Include, Schema and Sequence all return this instance
 * from getGrammar.
 */
package mellano.oms.osmediation.xml;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlGrammarManager;
import mellano.epi.xml.XmlGrammarManagerFactory;
import mellano.epi.xml.internal.AttributeType;
import mellano.epi.xml.internal.ContentSimple;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.GrammarType;
import mellano.epi.xml.internal.SimpleType;
import mellano.epi.xml.internal.datatypes.XmlString;

public final class SchemaGrammar extends Grammar {
    private static final Log log = LogManagerCls.findLog(SchemaGrammar.class);

    /**
     * <code>PCDATACN="PCDATA"</code>
     */
    public final static String PCDATACN = "PCDATA";

    /**
     * <code>includeCN="include"</code>
     */
    public final static String includeCN = "include";

    /**
     * <code>attributeCN="attribute"</code>
     */
    public final static String attributeCN = "attribute";

    /**
     * <code>annotationCN="annotation"</code>
     */
    public final static String annotationCN = "annotation";

    /**
     * <code>sequenceCN="sequence"</code>
     */
    public final static String sequenceCN = "sequence";

    /**
     * <code>schemaCN="schema"</code>
     */
    public final static String schemaCN = "schema";

    /**
     * <code>choiceCN="choice"</code>
     */
    public final static String choiceCN = "choice";

    /**
     * <code>elementCN="element"</code>
     */
    public final static String elementCN = "element";

    /**
     * <code>complexContentCN="complexContent"</code>
     */
    public final static String complexContentCN = "complexContent";

    /**
     * <code>documentationCN="documentation"</code>
     */
    public final static String documentationCN = "documentation";

    /**
     * <code>extensionCN="extension"</code>
     */
    public final static String extensionCN = "extension";

    /**
     * <code>complexTypeCN="complexType"</code>
     */
    public final static String complexTypeCN = "complexType";
    /**
     * Holds the shared instance and stays null until a create call succeeds.
     */
    private static SchemaGrammar theOne = null;

    protected SchemaGrammar() throws IllegalValueException {
        super("schema", GrammarType.DtdCN);
        setLocation("/schema.dtd");
        // Registration happens before init, so the manager already holds this grammar while its
        // elements are still being added.
        XmlGrammarManager gm = XmlGrammarManagerFactory.get();
        gm.add(this);
        init();
    }

    /**
     * Synchronized so that concurrent first calls build and register only one grammar. If the
     * constructor throws, theOne stays null and the next call tries again.
     */
    public static synchronized SchemaGrammar create()
            throws IllegalValueException {
        if (theOne == null) {
            theOne = new SchemaGrammar();
        }

        return theOne;
    }

    /**
     * createElements1 must run first, because each reg method fetches elements by name, including
     * elements named as children, such as annotation inside attribute.
     */
    private void init() throws IllegalValueException {
        createElements1();
        reginclude();
        regattribute();
        regannotation();
        regsequence();
        regschema();
        regchoice();
        regelement();
        regcomplexContent();
        regextension();
        regcomplexType();
    }

    /**
     * Maps each tag name to the class that holds it. documentation alone gets an XmlString simple
     * type instead, so its content is a plain string value.
     */
    private void createElements1() throws IllegalValueException {
        GrammarElement elem;
        elem = new GrammarElement("include", Include.class);
        add(elem);
        elem = new GrammarElement("attribute", Attribute.class);
        add(elem);
        elem = new GrammarElement("annotation", Annotation.class);
        add(elem);
        elem = new GrammarElement("sequence", Sequence.class);
        add(elem);
        elem = new GrammarElement("schema", Schema.class);
        add(elem);
        elem = new GrammarElement("choice", Choice.class);
        add(elem);
        elem = new GrammarElement("element", Element.class);
        add(elem);

        elem = new GrammarElement("complexContent", ComplexContent.class);
        add(elem);
        SimpleType type = new XmlString();
        elem = new GrammarElement("documentation", type);
        add(elem);
        elem = new GrammarElement("extension", Extension.class);
        add(elem);
        elem = new GrammarElement("complexType", ComplexType.class);
        add(elem);
    }

    private void reginclude() {
        GrammarElement elem = findElement("include");
        SimpleType type = null;
        GrammarAttributeCls atr = null;
        type = new XmlString();
        // requiredCN matches #REQUIRED in a DTD attribute list. schemaLocation is the only
        // attribute the Include class reads and writes.
        atr = new GrammarAttributeCls("schemaLocation", type,
                AttributeType.requiredCN, elem);
        elem.add(atr);
    }

    private void regattribute() {
        GrammarElement elem = findElement("attribute");
        SimpleType type = null;
        GrammarAttributeCls atr = null;
        type = new XmlString();
        atr = new GrammarAttributeCls("name", type, AttributeType.requiredCN,
                elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls("type", type, AttributeType.requiredCN,
                elem);
        elem.add(atr);
        // ContentSimple takes the child element, two bounds and the parent. annotation gets 0 and
        // 1 here, the same pair regextension gives to sequence, which the DTD quoted in Extension
        // marks optional.
        elem.add(new ContentSimple(findElement("annotation"), 0, 1, elem));
    }

    private void regannotation() {
        GrammarElement elem = findElement("annotation");
        elem.add(new ContentSimple(findElement("documentation"), 1, 1, elem));
    }

    private void regsequence() {
        GrammarElement elem = findElement("sequence");
        // The bounds 1 and -1 are also given to choice's element children and to each of schema's
        // three child kinds.
        elem.add(new ContentSimple(findElement("element"), 1, -1, elem));
    }

    private void regschema() {
        GrammarElement elem = findElement("schema");
        SimpleType type = null;
        GrammarAttributeCls atr = null;
        type = new XmlString();
        // xmlns is the only schema attribute registered as implied; elementFormDefault,
        // attributeFormDefault and version are required.
        atr = new GrammarAttributeCls("xmlns", type,
                AttributeType.impliedCN, elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls("elementFormDefault", type,
                AttributeType.requiredCN, elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls("attributeFormDefault", type,
                AttributeType.requiredCN, elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls("version", type,
                AttributeType.requiredCN, elem);
        elem.add(atr);
        // Schema.putElement accepts these three child names and stores each into its own list.
        elem.add(new ContentSimple(findElement("include"), 1, -1, elem));
        elem.add(new ContentSimple(findElement("complexType"), 1, -1, elem));
        elem.add(new ContentSimple(findElement("element"), 1, -1, elem));
    }

    private void regchoice() {
        GrammarElement elem = findElement("choice");
        elem.add(new ContentSimple(findElement("element"), 1, -1, elem));
    }

    private void regelement() {
        GrammarElement elem = findElement("element");
        SimpleType type = null;
        GrammarAttributeCls atr = null;
        type = new XmlString();
        // All six element attributes are registered as implied, and element gets no child rules.
        atr = new GrammarAttributeCls("name", type, AttributeType.impliedCN,
                elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls("ref", type, AttributeType.impliedCN,
                elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls("type", type, AttributeType.impliedCN,
                elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls("minOccurs", type,
                AttributeType.impliedCN, elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls("maxOccurs", type,
                AttributeType.impliedCN, elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls("substitutionGroup", type,
                AttributeType.impliedCN, elem);
        elem.add(atr);
    }

    private void regcomplexContent() {
        GrammarElement elem = findElement("complexContent");
        elem.add(new ContentSimple(findElement("extension"), 1, 1, elem));
    }

    private void regextension() {
        GrammarElement elem = findElement("extension");
        SimpleType type = null;
        GrammarAttributeCls atr = null;
        type = new XmlString();
        atr = new GrammarAttributeCls("base", type, AttributeType.requiredCN,
                elem);
        elem.add(atr);
        elem.add(new ContentSimple(findElement("sequence"), 0, 1, elem));
        // attribute children get -1 for both bounds, unlike the 0 and 1 given to sequence just
        // above. Extension keeps them in a list and appends each one.
        elem.add(new ContentSimple(findElement("attribute"), -1, -1, elem));
    }

    private void regcomplexType() {
        GrammarElement elem = findElement("complexType");
        SimpleType type = null;
        GrammarAttributeCls atr = null;
        type = new XmlString();
        atr = new GrammarAttributeCls("name", type, AttributeType.requiredCN,
                elem);
        elem.add(atr);
        // annotation, complexContent and choice are found by name here, so they must already exist
        // from createElements1 when this runs.
        elem.add(new ContentSimple(findElement("annotation"), 1, 1, elem));
        elem.add(new ContentSimple(findElement("complexContent"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("choice"), 0, 1, elem));
    }
}
