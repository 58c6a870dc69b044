// Stand-in for the platform's data file reader (outside code, not available): reads an XML data
// file with the Processor and gives the objects that its root element holds. A child of the root
// whose tag is the full name of a business class becomes an object of that class, stored in the
// data manager as a loaded object (see DatObjects); the file's objects are all made before their
// attributes are set, so that they may refer to each other in any order.
package mellano.epi.xml;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DatXmlReader {

    public Collection process(Reader in, Boolean validate) throws DatFormatException {
        Object root;
        try {
            root = new Processor(Boolean.TRUE.equals(validate)).process(in);
        } catch (IllegalValueException e) {
            throw new DatFormatException(e.getMessage(), e);
        }
        List objs = new ArrayList();
        if (root instanceof XmlElement) {
            XmlElement r = (XmlElement) root;
            try {
                for (Object o : r.getElements().values()) {
                    Object v = ((NameValuePair) o).getValue();
                    if (v instanceof Collection) {
                        objs.addAll((Collection) v);
                    } else if (v != null) {
                        objs.add(v);
                    }
                }
            } catch (IllegalValueException e) {
                throw new DatFormatException(e.getMessage(), e);
            }
            DatObjects made = new DatObjects();
            for (Object e : r.getExtraElements()) {
                Class c = e instanceof XmlVariant ? DatObjects.businessClass(((XmlVariant) e).getName()) : null;
                objs.add(c == null ? e : made.create(c, (XmlVariant) e));
            }
            made.setAttributes();
            made.store();
        }
        return objs;
    }
}
