package mellano.oms.infra.xmldatastore;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlInterface;
import mellano.epi.mapping.DataMapper;
import mellano.epi.mapping.DataMapperException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Instances;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlElement;
import mellano.oms.infra.IlSession;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The program's XML data store manager: the platform's mapping between business objects and XML
 * elements, with copying into existing objects and finding the object that an element stands for.
 */
public class OmsXmlDataStoreManager extends XmlDataStoreManager {

    private static final String encoding = "UTF-8";

    private static boolean dataMapsLoaded;

    /**
     * Registers the ICS service class of each request element class, as /db/ics-services.xml gives
     * them (the request's Customer and Order filled into the service through the filters of
     * mellano.oms.ics.Filter), then the data maps and XML interfaces of /db/data-maps.xml.
     */
    public OmsXmlDataStoreManager() throws Exception {
        try (InputStream in = OmsXmlDataStoreManager.class.getResourceAsStream("/db/ics-services.xml")) {
            NodeList services = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement().getElementsByTagName("service");
            for (int i = 0; i < services.getLength(); i++) {
                Element s = (Element) services.item(i);
                DataMap map = new DataMap(s.getAttribute("request"), Class.forName(s.getAttribute("class")),
                    Class.forName(s.getAttribute("request")));
                // the request's customer and order give the service its customer and order ids
                map.addFilter("mellano.oms.ics.Filter.customer2Service", false, new String[] {"Customer"});
                map.addFilter("mellano.oms.ics.Filter.order2Service", false, new String[] {"Order"});
            }
        }
        loadDataMaps();
    }

    /**
     * Registers once each data map (with its attribute pairs and the program's filters that it
     * runs) and each XML interface of /db/data-maps.xml.
     */
    private static synchronized void loadDataMaps() throws Exception {
        if (dataMapsLoaded)
            return;
        try (InputStream in = OmsXmlDataStoreManager.class.getResourceAsStream("/db/data-maps.xml")) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            NodeList maps = root.getElementsByTagName("map");
            for (int i = 0; i < maps.getLength(); i++) {
                Element m = (Element) maps.item(i);
                DataMap map = new DataMap(m.getAttribute("name"), Class.forName(m.getAttribute("biz")),
                    Class.forName(m.getAttribute("intermediate")));
                NodeList pairs = m.getElementsByTagName("pair");
                for (int j = 0; j < pairs.getLength(); j++) {
                    Element p = (Element) pairs.item(j);
                    if (p.hasAttribute("filter"))
                        map.addPair(p.getAttribute("biz"), p.getAttribute("intermediate"), p.getAttribute("filter"));
                    else
                        map.addPair(p.getAttribute("biz"), p.getAttribute("intermediate"));
                }
                NodeList filters = m.getElementsByTagName("filter");
                for (int j = 0; j < filters.getLength(); j++) {
                    Element f = (Element) filters.item(j);
                    boolean fromBiz = !f.hasAttribute("intermediate");
                    String[] paths = f.getAttribute(fromBiz ? "biz" : "intermediate").trim().split("\\s+");
                    if (f.hasAttribute("into"))
                        map.addFilter(f.getAttribute("method"), fromBiz, f.getAttribute("into"), paths);
                    else
                        map.addFilter(f.getAttribute("method"), fromBiz, paths);
                }
            }
            NodeList interfaces = root.getElementsByTagName("interface");
            for (int i = 0; i < interfaces.getLength(); i++) {
                Element f = (Element) interfaces.item(i);
                new XmlInterface(Arrays.asList(f.getAttribute("path").split("/")), Class.forName(f.getAttribute("class")));
            }
        }
        dataMapsLoaded = true;
    }

    /** The character encoding of the program's XML documents. */
    public static String getEncoding() {
        return encoding;
    }

    /** Copies the mapped values of from into to, in the given direction; returns to. */
    public Object map(Object from, Object to, Direction d) throws DataMapException {
        try {
            return DataMapper.map(IlSession.getSession(), from, to);
        }
        catch (DataMapperException e) {
            throw new DataMapException(e.getMessage(), e);
        }
    }

    /** Fills the element xml with the values of obj; returns it. */
    public XmlElement fillXmlElement(Object obj, XmlElement xml) throws DataMapException {
        return (XmlElement) map(obj, xml, Direction.bizToIntermediateCN);
    }

    /** Copies the values of the element into the object that it stands for. */
    public Object fillPersistentFromMatching(XmlElement xml, Object target) throws DataMapException {
        return fillPersistent(xml, target);
    }

    /** Copies the values of each child element of xml into target. */
    public Object fillPersistentFromMatchingChildElements(XmlElement xml, Object target) throws DataMapException {
        Map children;
        try {
            children = xml.getElements();
        }
        catch (Exception e) {
            throw new DataMapException(e.getMessage(), e);
        }
        for (Iterator it = children.values().iterator(); it.hasNext();) {
            Object v = ((NameValuePair) it.next()).getValue();
            if (v instanceof XmlElement)
                fillPersistent((XmlElement) v, target);
            else if (v instanceof Collection) {
                for (Iterator c = ((Collection) v).iterator(); c.hasNext();) {
                    Object e = c.next();
                    if (e instanceof XmlElement)
                        fillPersistent((XmlElement) e, target);
                }
            }
        }
        return target;
    }

    /**
     * The object among candidates that the element stands for: the one whose primary key equals
     * the element's attribute of the same name. Null when none does.
     */
    public Object getMatching(XmlElement xml, Collection candidates) {
        if (candidates == null)
            return null;
        for (Iterator it = candidates.iterator(); it.hasNext();) {
            Object c = it.next();
            Attribute key = DataManager.getPrimaryKeyAttribute(Instances.businessClass(c));
            if (key == null)
                continue;
            Attribute xmlKey = Attribute.getAttribute(Instances.businessClass(xml), key.getName());
            Object v = key.getAccessor().get(c);
            if (xmlKey != null && v != null && v.equals(xmlKey.getAccessor().get(xml)))
                return c;
        }
        return null;
    }
}
