// Stand-in for the platform's XML data store manager (outside code, not available): carries
// business objects into XML element objects and back (through a registered data map where the
// target class is not given, else attribute to attribute of the same name), and reads and writes
// XML documents with the grammar's Processor and Generator.
package mellano.epi.datamanager.xmldatastore;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager;
import mellano.epi.mapping.DataMapper;
import mellano.epi.mapping.DataMapperException;
import mellano.epi.reflect.Instances;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Generator;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.Processor;
import mellano.epi.xml.XmlElement;

public class XmlDataStoreManager {

    protected XmlDataStoreManager() {
    }

    public Collection getDataMaps(Class cls) {
        return DataMap.getDataMaps(cls);
    }

    /** The first data map with cls on either side (a business class or an XML element class), or null. */
    public DataMap getFirstDataMap(Class cls) {
        for (Object o : DataMap.getDataMaps()) {
            DataMap m = (DataMap) o;
            if (m.getBizClass() == cls || m.getIntermediateClass() == cls) {
                return m;
            }
        }
        return null;
    }

    public XmlConverterManager getConverterByName(String name) {
        return XmlConverterManager.find(name);
    }

    private static Object copy(Object from, Object to) throws DataMapException {
        try {
            return DataMapper.map(null, from, to);
        } catch (DataMapperException e) {
            throw new DataMapException(e.getMessage(), e);
        }
    }

    /** A new object of target (a list of them for a collection) with the values of from. */
    public Object map(Object from, Class target, Direction d) throws DataMapException {
        if (from == null) {
            return null;
        }
        if (from instanceof Collection) {
            TypedList l = new TypedList(target);
            for (Object o : (Collection) from) {
                l.add(map(o, target, d));
            }
            return l;
        }
        return copy(from, Instances.newInstance(target));
    }

    /** A new object of the other class of the data map of from's class. */
    public Object map(Object from, Direction d) throws DataMapException {
        if (from == null) {
            return null;
        }
        Class c = Instances.businessClass(from);
        for (Object o : DataMap.getDataMaps()) {
            DataMap m = (DataMap) o;
            if (m.getBizClass().isAssignableFrom(c) && d == Direction.bizToIntermediateCN) {
                return map(from, m.getIntermediateClass(), d);
            }
            if (m.getIntermediateClass().isAssignableFrom(c) && d == Direction.intermediateToBizCN) {
                return map(from, m.getBizClass(), d);
            }
        }
        throw new DataMapException("no data map for " + c.getName());
    }

    public XmlElement fillXmlElement(Object obj, Class xmlClass) throws DataMapException {
        return (XmlElement) map(obj, xmlClass, Direction.bizToIntermediateCN);
    }

    /** The element of the interface's class with the values of the objects. */
    public XmlElement fillXmlElement(ListSet objs, XmlInterface ifc) throws DataMapException {
        Object root = Instances.newInstance(ifc.getXmlElementClass());
        for (Object o : objs) {
            copy(o, root);
        }
        return (XmlElement) root;
    }

    public TypedCollection fillXmlElements(Collection objs, Class xmlClass) throws DataMapException {
        TypedList l = new TypedList(xmlClass);
        if (objs != null) {
            for (Object o : objs) {
                l.add(fillXmlElement(o, xmlClass));
            }
        }
        return l;
    }

    public void fillXmlElementFromBusinessObjectByInheritance(Object obj, XmlElement xml) throws DataMapException {
        copy(obj, xml);
    }

    /** A new business object of the data map of the element's class. */
    public Object fillPersistent(XmlElement xml) throws DataMapException {
        return map(xml, Direction.intermediateToBizCN);
    }

    public Persistent fillPersistent(XmlElement xml, Class bizClass) throws DataMapException {
        return (Persistent) map(xml, bizClass, Direction.intermediateToBizCN);
    }

    /** Copies the element's values into an existing object. */
    public Object fillPersistent(XmlElement xml, Object target) throws DataMapException {
        return copy(xml, target);
    }

    /** Reads the document xml (or the file it names); Side.bizCN gives the business object. */
    public Object readXml(String xml, boolean validate, Side side) throws DataStoreException {
        return readXml(xml, validate, false, side);
    }

    public Object readXml(String xml, boolean validate, boolean strict, Side side) throws DataStoreException {
        Object root = parseXml(xml, validate, strict);
        if (side == Side.bizCN && root instanceof XmlElement) {
            return fillPersistent((XmlElement) root);
        }
        return root;
    }

    /** Reads the document xml; DataStoreException when its root is no expected. */
    public Object readXml(String xml, boolean validate, Class expected) throws DataStoreException {
        Object root = parseXml(xml, validate, false);
        if (root != null && !expected.isInstance(root)) {
            throw new DataStoreException("document holds " + root.getClass().getName() + ", not " + expected.getName());
        }
        return root;
    }

    /**
     * Reads the document xml (or the file it names) into its element objects. strict is taken for
     * the callers; unknown attributes and children follow the Processor's flags.
     */
    public Object parseXml(String xml, boolean validate, boolean strict) throws DataStoreException {
        try {
            Processor p = new Processor(validate);
            if (xml.trim().startsWith("<")) {
                return p.process(new StringBuffer(xml));
            }
            return p.process(new File(xml).getPath());
        } catch (IllegalValueException e) {
            throw new DataStoreException(e.getMessage(), e);
        }
    }

    public String writeXml(XmlElement e, boolean validate) throws DataStoreException {
        return generateXml(e, validate);
    }

    public String generateXml(XmlElement e, boolean validate) throws DataStoreException {
        return write(e, false);
    }

    /** The XML of an element without declaration and DOCTYPE, to be put into another document. */
    public String generateSubXml(Object obj, boolean validate) throws DataStoreException {
        return write((XmlElement) obj, true);
    }

    public String generateXml(ListSet objs, XmlInterface ifc) throws DataStoreException {
        return generateXml(fillXmlElement(objs, ifc), false);
    }

    private static String write(XmlElement e, boolean justData) throws DataStoreException {
        StringWriter w = new StringWriter();
        Generator g = new Generator();
        g.setJustXmlData(justData);
        try {
            g.generate(e, new PrintWriter(w));
        } catch (IllegalValueException ex) {
            throw new DataStoreException(ex.getMessage(), ex);
        }
        return w.toString();
    }
}
