// Stand-in for the platform's XML reader (outside code, not available): reads a document with SAX
// and builds the objects that its grammar ties to the tags. The grammar is the one named by the
// DOCTYPE's system id or name, or else the one that knows the root tag. Attributes and children
// that an object does not take are kept as its extras (unkAttribute / unkElement true: refused
// instead); tags of no grammar become XmlVariants. Failures come as IllegalValueException. A DTD
// named by an absolute path that is no file is read from the class path. A validated document
// that names no DTD, or one that can not be read, fails with an XmlParseException ("Bad Link").
package mellano.epi.xml;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

import mellano.epi.xml.internal.GrammarElement;

public class Processor extends DefaultHandler2 {
    /** Whether attributes that an element does not take are refused (true) or kept. */
    public static boolean unkAttribute = false;
    /** Whether children that an element does not take are refused (true) or kept. */
    public static boolean unkElement = false;

    private boolean validating;
    private EntityResolver resolver;
    private Grammar grammar;
    private String doctype;
    private String systemId;
    private Object root;
    private final Deque<Frame> stack = new ArrayDeque<>();

    private static final class Frame {
        String tag;
        GrammarElement element;
        Object obj;
        final StringBuilder text = new StringBuilder();
    }

    public Processor() {
        this(false);
    }

    public Processor(boolean validating) {
        this.validating = validating;
    }

    public void setValidating(boolean validating) {
        this.validating = validating;
    }

    public void setEntityResolver(EntityResolver resolver) {
        this.resolver = resolver;
    }

    /** Reads the document in the file or URL fileName. */
    public Object process(String fileName) throws IllegalValueException {
        File f = new File(fileName);
        return parse(new InputSource(f.exists() ? f.toURI().toString() : fileName));
    }

    public Object process(StringBuffer xml) throws IllegalValueException {
        return process(new StringReader(xml.toString()));
    }

    public Object process(Reader in) throws IllegalValueException {
        return parse(new InputSource(in));
    }

    public Object process(InputStream in, String systemId) throws IllegalValueException {
        InputSource s = new InputSource(in);
        s.setSystemId(systemId);
        return parse(s);
    }

    private synchronized Object parse(InputSource source) throws IllegalValueException {
        grammar = null;
        doctype = null;
        systemId = null;
        root = null;
        stack.clear();
        try {
            SAXParserFactory f = SAXParserFactory.newInstance();
            f.setValidating(validating);
            if (!validating) {
                f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            SAXParser p = f.newSAXParser();
            p.setProperty("http://xml.org/sax/properties/lexical-handler", this);
            p.parse(source, this);
            return root;
        } catch (IllegalValueException e) {
            throw e;
        } catch (Exception e) {
            Throwable cause = e instanceof SAXException && ((SAXException) e).getException() != null
                ? ((SAXException) e).getException() : e;
            if (cause instanceof IllegalValueException) {
                throw (IllegalValueException) cause;
            }
            if (validating && (doctype == null || cause instanceof java.io.IOException)) {
                // the document names no grammar, or one that can not be read: a bad link
                cause = new XmlParseException("Bad Link: " + cause.getMessage(), cause);
            }
            throw new IllegalValueException("XML cannot be read: " + cause.getMessage(), cause);
        }
    }

    public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId)
            throws SAXException, java.io.IOException {
        if (resolver != null) {
            InputSource s = resolver.resolveEntity(publicId, systemId);
            if (s != null) {
                return s;
            }
        }
        if (systemId != null && systemId.startsWith("/") && !new File(systemId).exists()) {
            // an absolute path that names no file is looked up on the class path
            java.net.URL url = Processor.class.getResource(systemId);
            if (url != null) {
                InputSource s = new InputSource(url.openStream());
                s.setSystemId(url.toString());
                return s;
            }
        }
        return super.resolveEntity(name, publicId, baseURI, systemId);
    }

    public void startDTD(String name, String publicId, String systemId) {
        doctype = name;
        this.systemId = systemId;
    }

    public void error(org.xml.sax.SAXParseException e) throws SAXException {
        if (validating) {
            throw e;
        }
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        Frame fr = new Frame();
        fr.tag = qName;
        try {
            if (stack.isEmpty()) {
                grammar = systemId == null ? null : XmlGrammarManagerFactory.get().find(systemId);
                grammar = grammar != null ? grammar : XmlGrammarManagerFactory.get().find(doctype);
                if (grammar == null || grammar.findElement(qName) == null) {
                    List<Grammar> l = XmlGrammarManagerFactory.get().findByTag(qName);
                    grammar = l.isEmpty() ? null : l.get(0);
                }
            }
            fr.element = grammar == null ? null : grammar.findElement(qName);
            if (fr.element != null && fr.element.getElementClass() != null) {
                fr.obj = fr.element.newInstance();
            } else if (fr.element == null) {
                if (unkElement && !stack.isEmpty()) {
                    throw new IllegalValueException("unknown element " + qName);
                }
                fr.obj = new XmlVariant(qName);
            }
            if (fr.obj instanceof XmlElement) {
                XmlElement e = (XmlElement) fr.obj;
                for (int i = 0; i < attrs.getLength(); i++) {
                    String n = attrs.getQName(i);
                    if (!(fr.obj instanceof XmlVariant) && e.putAttribute(new NameValuePair(n, attrs.getValue(i)))) {
                        continue;
                    }
                    if (unkAttribute && !(fr.obj instanceof XmlVariant)) {
                        throw new IllegalValueException("unknown attribute " + n + " of " + qName);
                    }
                    e.addExtraAttribute(new XmlAttribute(n, attrs.getValue(i)));
                }
            }
        } catch (IllegalValueException e) {
            throw new SAXException(e);
        }
        stack.push(fr);
    }

    public void characters(char[] ch, int start, int length) {
        if (!stack.isEmpty()) {
            stack.peek().text.append(ch, start, length);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        Frame fr = stack.pop();
        String text = fr.text.toString().trim();
        Object value = fr.obj;
        if (value instanceof XmlVariant && !text.isEmpty()) {
            ((XmlVariant) value).setBaseData(text);
        } else if (value == null) {
            value = fr.element != null && fr.element.getType() != null ? fr.element.getType().parse(text) : text;
        }
        if (stack.isEmpty()) {
            root = value;
            return;
        }
        Object parent = stack.peek().obj;
        if (!(parent instanceof XmlElement)) {
            return;
        }
        XmlElement p = (XmlElement) parent;
        try {
            if (!(p instanceof XmlVariant) && !(value instanceof XmlVariant)
                    && p.putElement(new NameValuePair(qName, value))) {
                return;
            }
            if (unkElement && !(p instanceof XmlVariant)) {
                throw new IllegalValueException("unknown element " + qName + " in " + stack.peek().tag);
            }
            if (value instanceof XmlElement) {
                p.addExtraElement((XmlElement) value);
            } else {
                XmlVariant v = new XmlVariant(qName);
                v.setBaseData(value == null ? null : value.toString());
                p.addExtraElement(v);
            }
        } catch (IllegalValueException e) {
            throw new SAXException(e);
        }
    }
}
