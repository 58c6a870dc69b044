package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stores the program's named queries (/db/queries.xml) in the data manager under their names, where
 * IlQuery.getTheQuery finds them. A query element gives an IlQuery on the objects in memory; a
 * native element gives a NativeQuery on the database (a NativeQueryByKeysList with a keyColumn),
 * with its column and table elements and the attributes that the columns fill.
 */
public class NamedQueries {

    public static final String RESOURCE = "/db/queries.xml";

    private static boolean loaded;

    /** Stores the queries of the file once. */
    public static synchronized void load() {
        if (loaded)
            return;
        loaded = true;
        try (InputStream in = NamedQueries.class.getResourceAsStream(RESOURCE)) {
            NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getChildNodes();
            DataManager dm = DataManagerFactory.get();
            for (int i = 0; i < l.getLength(); i++) {
                if (!(l.item(i) instanceof Element))
                    continue;
                Element e = (Element) l.item(i);
                boolean nat = e.getTagName().equals("native");
                Class cls = !nat ? IlQuery.class : e.hasAttribute("keyColumn") ? NativeQueryByKeysList.class : NativeQuery.class;
                IlQuery q = (IlQuery) dm.create(cls, e.getAttribute("name"));
                q.setClassName(e.getAttribute("class"));
                q.setwhereClause(text(e, "where"));
                q.setorderBy(text(e, "order"));
                if (nat) {
                    NativeQuery n = (NativeQuery) q;
                    n.setWith(text(e, "with"));
                    n.setcolumnNames(children(e, "column"));
                    n.settableNames(children(e, "table"));
                    if (e.hasAttribute("attributes"))
                        n.setattributeNames(e.getAttribute("attributes").trim().split("\\s*,\\s*"));
                    if (q instanceof NativeQueryByKeysList)
                        ((NativeQueryByKeysList) q).setkeyColumn(e.getAttribute("keyColumn"));
                }
            }
        }
        catch (Exception e) {
            throw new IllegalStateException("cannot load the named queries of " + RESOURCE, e);
        }
    }

    /** The attribute or child element of that name, or null. */
    private static String text(Element e, String name) {
        if (e.hasAttribute(name))
            return e.getAttribute(name);
        String[] c = children(e, name);
        return c.length == 0 ? null : c[0];
    }

    private static String[] children(Element e, String tag) {
        List l = new ArrayList();
        NodeList c = e.getElementsByTagName(tag);
        for (int i = 0; i < c.getLength(); i++)
            l.add(c.item(i).getTextContent().trim());
        return (String[]) l.toArray(new String[0]);
    }
}
