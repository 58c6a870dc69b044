// Stand-in for the platform's XML writer (outside code, not available): writes an element, its
// attributes and its children (in the order of its grammar, then its extras that are not among
// them) as XML; without "just XML data" it starts with the XML declaration and the grammar's
// DOCTYPE. For a schema grammar the element written first carries the schema location (xmlns:xsi,
// xsi:noNamespaceSchemaLocation) after its attributes, and a line break (CR LF) ends what is
// written. XmlData children are written as text.
package mellano.epi.xml;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mellano.epi.xml.internal.Content;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.GrammarType;

public class Generator {
    private boolean justElements;
    private boolean justXmlData;
    private String schemaHeader;

    /** Only the elements: no DOCTYPE. */
    public void setJustElements(boolean b) {
        justElements = b;
    }

    /** Only the data: neither XML declaration nor DOCTYPE. */
    public void setJustXmlData(boolean b) {
        justXmlData = b;
    }

    public void generate(XmlElement e, PrintWriter w) throws IllegalValueException {
        generate(e, e instanceof XmlVariant ? null : e.getGrammar(), w);
    }

    public void generate(XmlElement e, Grammar g, PrintWriter w) throws IllegalValueException {
        String tag = tagOf(e, g);
        if (!justXmlData) {
            w.print("<?xml version=\"1.0\" encoding=\"" + (g == null ? "UTF-8" : g.getEncoding().getEncoding()) + "\"?>\n");
            if (!justElements && g != null && g.getType() == GrammarType.DtdCN && g.getLocation() != null) {
                w.print("<!DOCTYPE " + tag + " SYSTEM \"" + escape(g.getLocation()) + "\">\n");
            }
        }
        boolean schema = g != null && g.getType() == GrammarType.SchemaCN && g.getNoNamespaceSchemaLocation() != null;
        schemaHeader = schema ? " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\""
            + escape(g.getNoNamespaceSchemaLocation()) + "\"" : null;
        write(e, tag, g, w);
        if (schema) {
            w.print("\r\n");
        }
        w.flush();
    }

    private static String tagOf(XmlElement e, Grammar g) {
        if (!(e instanceof XmlVariant) && g != null) {
            GrammarElement ge = g.findElement(e.getClass());
            if (ge != null) {
                return ge.getTagName();
            }
        }
        return e.getName();
    }

    private void write(XmlElement e, String tag, Grammar g, PrintWriter w) throws IllegalValueException {
        if (e instanceof XmlData) {
            String text = ((XmlData) e).getBaseData();
            w.print(text == null ? "" : escape(text));
            return;
        }
        w.print("<" + tag);
        for (Object o : e.getAttributes().values()) {
            NameValuePair p = (NameValuePair) o;
            if (p.getValue() != null) {
                w.print(" " + p.getName() + "=\"" + escape(p.toString()) + "\"");
            }
        }
        for (Object o : e.getExtraAttributes()) {
            XmlAttribute a = (XmlAttribute) o;
            if (a.getValue() != null) {
                w.print(" " + a.getName() + "=\"" + escape(a.getValue()) + "\"");
            }
        }
        if (schemaHeader != null) {
            w.print(schemaHeader);
            schemaHeader = null;
        }
        Map children = ordered(e.getElements(), g == null ? null : g.findElement(tag));
        String text = e instanceof XmlVariant ? ((XmlVariant) e).getBaseData() : null;
        if (children.isEmpty() && e.getExtraElements().isEmpty() && text == null) {
            w.print("/>");
            return;
        }
        w.print(">");
        if (text != null) {
            w.print(escape(text));
        }
        java.util.Set written = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap());
        for (Object o : children.values()) {
            NameValuePair p = (NameValuePair) o;
            Collection items = p.getValue() instanceof Collection ? (Collection) p.getValue()
                : java.util.Collections.singletonList(p.getValue());
            written.addAll(items);
            for (Object item : items) {
                if (item instanceof XmlElement) {
                    write((XmlElement) item, p.getName(), g, w);
                } else if (item != null) {
                    w.print("<" + p.getName() + ">" + escape(item.toString()) + "</" + p.getName() + ">");
                }
            }
        }
        for (Object o : e.getExtraElements()) {
            XmlElement x = (XmlElement) o;
            if (!written.contains(x)) {
                write(x, tagOf(x, g), g, w);
            }
        }
        w.print("</" + tag + ">");
    }

    /** The children in the order of the grammar's content, then the others. */
    private static Map ordered(Map children, GrammarElement ge) {
        if (ge == null) {
            return children;
        }
        Map out = new LinkedHashMap();
        List<String> order = new ArrayList<>();
        for (Object c : ge.getContent()) {
            for (GrammarElement x : ((Content) c).getElements()) {
                order.add(x.getTagName());
            }
        }
        for (String t : order) {
            if (children.containsKey(t)) {
                out.put(t, children.get(t));
            }
        }
        out.putAll(children);
        return out;
    }

    static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
