package mellano.oms.infra;

import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * An XSL transformation, compiled once from its style sheet and usable by several threads. Style
 * sheets that it includes are found through the given resolver.
 */
public class XmlTranformer {

    private final Templates templates;

    public XmlTranformer(InputStream xsl) {
        this(xsl, null);
    }

    /** A style sheet that cannot be compiled throws EpiIllegalArgumentException. */
    public XmlTranformer(InputStream xsl, URIResolver resolver) {
        TransformerFactory tf = TransformerFactory.newInstance();
        if (resolver != null)
            tf.setURIResolver(resolver);
        try {
            templates = tf.newTemplates(new StreamSource(xsl));
        }
        catch (TransformerConfigurationException e) {
            throw new mellano.epi.error.EpiIllegalArgumentException("Bad style sheet: " + e.getMessage());
        }
    }

    public void transform(Source in, Result out) throws TransformerException {
        templates.newTransformer().transform(in, out);
    }

    public void transform(Reader in, Writer out) throws TransformerException {
        transform(new StreamSource(in), new StreamResult(out));
    }
}
