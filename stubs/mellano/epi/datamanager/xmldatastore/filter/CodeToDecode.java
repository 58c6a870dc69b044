// Stand-in for the platform's code-to-decode applier base (outside code, not available): carries
// a coded value of a business object as its decode text in XML; subclasses do the carrying.
package mellano.epi.datamanager.xmldatastore.filter;

public abstract class CodeToDecode extends XmlApplier {

    protected CodeToDecode(XmlConverterManager converter) {
        super(converter);
    }
}
