// Stand-in for the platform's XML encoding (outside code, not available): the encoding that a
// grammar's documents are written in.
package mellano.epi.xml;

public interface XmlEncoding {

    /** The encoding's name as XML declares it. */
    String getEncoding();
}
