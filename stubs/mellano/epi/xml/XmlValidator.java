// Stand-in for the platform's XML validator (outside code, not available): parses a document
// against its DTD (or, with schema checking, the schema it names) and keeps the errors.
package mellano.epi.xml;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlValidator {
    private final boolean validating;
    private final boolean namespaceAware;
    private final Collection<Throwable> errors = new ArrayList<>();

    public XmlValidator(boolean validating, boolean namespaceAware) {
        this.validating = validating;
        this.namespaceAware = namespaceAware;
    }

    public boolean isValid(Reader in) {
        errors.clear();
        try {
            SAXParserFactory f = SAXParserFactory.newInstance();
            f.setValidating(validating);
            f.setNamespaceAware(true);
            SAXParser p = f.newSAXParser();
            if (validating) {
                try {
                    p.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                        "http://www.w3.org/2001/XMLSchema");
                } catch (org.xml.sax.SAXException e) {
                    // DTD validation only
                }
            }
            p.parse(new InputSource(in), new DefaultHandler() {
                public void error(SAXParseException e) {
                    errors.add(e);
                }

                public void fatalError(SAXParseException e) {
                    errors.add(e);
                }
            });
        } catch (Exception e) {
            if (!errors.contains(e)) {
                errors.add(e);
            }
        }
        return errors.isEmpty();
    }

    public Collection getErrors() {
        return new ArrayList<>(errors);
    }
}
