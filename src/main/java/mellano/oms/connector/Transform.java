package mellano.oms.connector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * XSL transformation of interface documents.
 */
public class Transform {

    /**
     * Transforms the document with the parameters given by name and value. The system id lets
     * the document's relative references resolve.
     */
    public static String transformWithParameters(String xml, Transformer transformer, String systemId,
            String[] paramNames, String[] paramValues) throws TransformerException {
        transformer.clearParameters();
        for (int i = 0; paramNames != null && i < paramNames.length; i++)
            transformer.setParameter(paramNames[i], paramValues[i]);
        StreamSource source = new StreamSource(new StringReader(xml), systemId);
        StringWriter out = new StringWriter();
        transformer.transform(source, new StreamResult(out));
        return out.toString();
    }
}
