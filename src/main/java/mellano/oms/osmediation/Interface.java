package mellano.oms.osmediation;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.datamanager.xmldatastore.XmlInterface;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.log.Log;
import mellano.epi.mapping.DataMapper;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.internal.GrammarType;
import mellano.oms.connector.AbnormalFlowException;
import mellano.oms.connector.Contract;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.ErrorType;
import mellano.oms.connector.ExternalSystemUnAvailableException;
import mellano.oms.connector.IlConnectorBase;
import mellano.oms.ics.IcsController;
import mellano.oms.ics.XmlStore;
import mellano.oms.ics.XmlStoreHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.xmldatastore.MappingContext;
import mellano.oms.jms.OutboundSync;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface._Interface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the interfaces through which the server talks to outside systems. A call writes its
 * objects as the request document of the contract ("Interface", name, name + "Request"), sends it
 * with a context document on the JMS queue named by the contract and waits for the reply; the
 * reply is read back into objects, and the acknowledgment registered for the contract, if any,
 * must carry the expected values (a later, asynchronous answer read by readInterfaceResponse
 * carries the outcome instead, which its caller reads). A failed call keeps its failure for
 * getTheCopyOfAbnormalFlowException.
 */
public abstract class Interface extends IlEntity implements BusinessObject {

    /** How long a call waits for its reply, in milliseconds. */
    public static String replyWaitTime = "60000";

    private static final Log log = LogManagerFactory.get().find(Interface.class);
    private static final ThreadLocal<AbnormalFlowException> lastAbnormalFlow = new ThreadLocal<AbnormalFlowException>();

    /** Acknowledgments by contract: element name, attribute names, expected values. */
    private final Map<String, Object[]> acknowledgments = new ConcurrentHashMap<String, Object[]>();

    /** The interface that reads contexts for the asynchronous responses. */
    public static Interface getInstance() {
        return IcsInterface.getIcsInstance();
    }

    /** Takes the settings of the interfaces: "replyWaitTime" (milliseconds). */
    public ErrorCode initialize(HashMap initialSettings) {
        Object wait = initialSettings.get("replyWaitTime");
        if (wait != null)
            replyWaitTime = String.valueOf(wait);
        return ErrorCode.successCN;
    }

    protected void addAcknowledgment(String contract, String element, String attribute, Object status) {
        addAcknowledgment(contract, element, new String[] {attribute}, new Object[] {status});
    }

    /** The reply of the contract must hold the element with the attributes at the given values. */
    protected void addAcknowledgment(String contract, String element, String[] attributes, Object[] values) {
        acknowledgments.put(contract, new Object[] {element, attributes, values});
    }

    public ErrorCode callInterface(String name, ListSet inList, ListSetHolder outListH) {
        return callInterface(name, inList, outListH, null, Side.intermediateCN);
    }

    /**
     * Calls the contract with the objects under the mapping context, which is told the contract
     * name before and, when the call succeeded, that its mapping is done.
     */
    public ErrorCode callInterface(String name, ListSet inList, ListSetHolder outListH, MappingContext mappingContext) {
        if (mappingContext != null)
            mappingContext.setinterfaceName(name);
        ErrorCode rc = callInterface(name, inList, outListH, null, Side.intermediateCN);
        if (rc == ErrorCode.successCN && mappingContext != null) {
            try {
                mappingContext.done();
            } catch (Exception e) {
                IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
                return ErrorCode.errorCN;
            }
        }
        return rc;
    }

    /**
     * Calls the contract with the objects and fills outListH with the objects of the reply, read
     * on the given side. The context is the given one or one made for this call.
     */
    public ErrorCode callInterface(String name, ListSet inList, ListSetHolder outListH, Object context, Side side) {
        lastAbnormalFlow.remove();
        try {
            XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
            String request = xmlMng.writeXml(writeRequest(name, inList), false);
            String contextXml = context instanceof String ? (String) context
                    : xmlMng.writeXml(context instanceof XmlElement ? (XmlElement) context : createContext(name), false);
            String reply = OutboundSync.doRequest(name, request, contextXml, name, replyWaitTime);
            // an error reply carries no data: the system did not find or do what was asked
            if (reply == null)
                throw new Exception("The " + name + " reply is an error");
            XmlElement root = readReply(name, reply, outListH, side);
            if (root != null && !isAcknowledged(name, root))
                throw new Exception("The " + name + " reply does not carry the expected acknowledgment");
            return root != null ? ErrorCode.successCN : ErrorCode.errorCN;
        } catch (Throwable t) {
            // kept as the connector session's failure, whose core exception its readers pass on
            lastAbnormalFlow.set(new AbnormalFlowException(new ConnectorSessionException(name + ": " + t.getMessage(), t),
                    ErrorType.TECHNICALCN, name));
            log.error("Call of interface " + name + " failed: " + t.getMessage());
            // OutboundSync throws a plain Throwable when no reply came in time: the system is not answering
            Exception e = t instanceof Exception ? (Exception) t : t.getClass() == Throwable.class
                    ? new ExternalSystemUnAvailableException(name + ":" + t.getMessage(), t) : new Exception(t);
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode readInterfaceResponse(String name, Object response, Object context, ListSetHolder outListH) {
        return readInterfaceResponse(name, response, context, outListH, Side.intermediateCN);
    }

    /** Reads a reply of the contract into objects, added to outListH. */
    public ErrorCode readInterfaceResponse(String name, Object response, Object context, ListSetHolder outListH, Side side) {
        return readReply(name, response, outListH, side) != null ? ErrorCode.successCN : ErrorCode.errorCN;
    }

    /** Reads a reply of the contract into objects, added to outListH: its root element, or null when it fails. */
    private XmlElement readReply(String name, Object response, ListSetHolder outListH, Side side) {
        try {
            XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
            XmlElement root = response instanceof XmlElement ? (XmlElement) response
                    : (XmlElement) xmlMng.readXml((String) response, false, Side.intermediateCN);
            ListSet out = new TypedListSet(Object.class);
            if (outListH.value != null)
                out.addAll(outListH.value);
            XmlElement reply = findElement(root, name + "Response");
            List given = new ArrayList(out);
            for (XmlElement child : children(reply == null ? root : reply)) {
                Object filled = fillGiven(child, given);
                if (filled != null)
                    continue;
                if (side != Side.bizCN)
                    out.add(child);
                else if (xmlMng.getFirstDataMap(child.getClass()) != null)
                    out.add(xmlMng.fillPersistent(child));
            }
            outListH.value = out;
            return root;
        } catch (Exception e) {
            lastAbnormalFlow.set(new AbnormalFlowException(new ConnectorSessionException(name + ": " + e.getMessage(), e),
                    ErrorType.FUNCTIONALCN, name));
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return null;
        }
    }

    /** Asks the contract for the list's objects and adds those that it gives, as business objects. */
    protected ErrorCode getBusinessList(List list, String name) {
        return getList(list, name, Side.bizCN);
    }

    /** Asks the contract for the list's objects and adds those that it gives, as interface elements. */
    protected ErrorCode getIntermediateList(List list, String name) {
        return getList(list, name, Side.intermediateCN);
    }

    private ErrorCode getList(List list, String name, Side side) {
        ListSet in = new TypedListSet(Object.class);
        in.addAll(list);
        ListSetHolder outH = new ListSetHolder(new TypedListSet(Object.class));
        ErrorCode rc = callInterface(name, in, outH, null, side);
        if (rc == ErrorCode.successCN)
            list.addAll(outH.value);
        return rc;
    }

    /** A copy of the failure of the last call of this thread, or null. */
    protected AbnormalFlowException getTheCopyOfAbnormalFlowException() {
        AbnormalFlowException e = lastAbnormalFlow.get();
        return e == null ? null : new AbnormalFlowException(e.getCoreException(), e.getErrorType(), e.getSystem());
    }

    /** Fills an asynchronous response from its context: the interface and the request it answers. */
    public ErrorCode readContext(Object context, AsyncResponse response) {
        try {
            Object ctx = context instanceof String
                    ? XmlDataStoreManagerFactory.get().readXml((String) context, false, Side.intermediateCN) : context;
            if (!(ctx instanceof Context))
                return ErrorCode.errorCN;
            Context c = (Context) ctx;
            response.setContextObjVal(c);
            response.setInterfaceName(c.getinterfaceName());
            response.setRequestId(c.getrequestID());
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    /** A new element of the interface element at the path, or null. */
    public static XmlElement getXmlElementByPath(String root, String name) throws DataStoreException {
        try {
            return (XmlElement) XmlInterface.getInterface(Arrays.asList(new String[] {root, name}))
                    .getXmlElementClass().getDeclaredConstructor().newInstance();
        } catch (DataStoreException e) {
            throw e;
        } catch (Exception e) {
            throw new DataStoreException(e.getMessage());
        }
    }

    /** Ties a data document to the server's validation file, in place of the one it names. */
    public static String replaceOmsInterface(String xml) {
        String bare = xml.replaceFirst("<!DOCTYPE[^>]*>\\s*", "").replaceFirst("\\s+xmlns:xsi=\"[^\"]*\"", "")
                .replaceFirst("\\s+xsi:noNamespaceSchemaLocation=\"[^\"]*\"", "");
        return IlConnectorBase.getDataGrammarType() == GrammarType.SchemaCN
                ? Contract.addNoNamespaceSchemaLocation(bare, null) : Contract.addDocType(bare);
    }

    /** Ties a shared context document to the server's context validation file. */
    public static String updateOmsContext(String xml) {
        String file = IlConnectorBase.getContextValidationFileFullName();
        String bare = xml.replaceFirst("<!DOCTYPE[^>]*>\\s*", "");
        int root = bare.indexOf("<Context");
        if (root < 0)
            return xml;
        return bare.substring(0, root) + "<!DOCTYPE Context SYSTEM \"" + file + "\">\n" + bare.substring(root);
    }

    /** Sends again the stored request with the id. */
    public static void retryRequestCB(double xmlId) {
        XmlStoreHolder storeH = new XmlStoreHolder();
        if (XmlStore.load(xmlId, storeH) == ErrorCode.successCN && storeH.value != null)
            IcsController.newRequest(storeH.value, null);
    }

    /**
     * The request document of the contract: Interface, the contract's element and its request
     * element, which holds each given element, or each given object mapped into the element of
     * its data map that the request takes, or else the object's values of the same name.
     */
    private static XmlElement writeRequest(String name, ListSet inList) throws Exception {
        XmlElement request = (XmlElement) XmlInterface.getInterface(path(name, "Request")).getXmlElementClass()
                .getDeclaredConstructor().newInstance();
        XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
        for (Iterator it = inList.iterator(); it.hasNext();) {
            Object o = it.next();
            boolean put = o instanceof XmlElement && request.putElement(((XmlElement) o).getName(), (XmlElement) o);
            for (Iterator m = DataMap.getDataMaps().iterator(); !put && !(o instanceof XmlElement) && m.hasNext();) {
                DataMap map = (DataMap) m.next();
                if (!map.getBizClass().isInstance(o) || !XmlElement.class.isAssignableFrom(map.getIntermediateClass()))
                    continue;
                XmlElement child = (XmlElement) map.getIntermediateClass().getDeclaredConstructor().newInstance();
                if (child.getName() != null && request.putElement(child.getName(), child)) {
                    DataMapper.map(null, o, child);
                    put = true;
                }
            }
            if (!put)
                xmlMng.fillXmlElementFromBusinessObjectByInheritance(o, request);
        }
        XmlElement contract = getXmlElementByPath("Interface", name);
        contract.putElement(name + "Request", request);
        XmlElement root = new _Interface();
        root.putElement(name, contract);
        return root;
    }

    /** The child elements of the element, a repeated child's members each. */
    private static List<XmlElement> children(XmlElement element) throws Exception {
        List<XmlElement> found = new ArrayList<XmlElement>();
        for (Iterator it = element.getElements().values().iterator(); it.hasNext();) {
            Object value = ((NameValuePair) it.next()).getValue();
            for (Object child : value instanceof Collection ? (Collection) value : Collections.singleton(value))
                if (child instanceof XmlElement)
                    found.add((XmlElement) child);
        }
        return found;
    }

    /**
     * Fills the first given business object that a data map joins to the element's class with the
     * element's values; answers it, or null when none is given.
     */
    private static Object fillGiven(XmlElement element, List given) throws Exception {
        for (Object o : given)
            for (Iterator m = DataMap.getDataMaps().iterator(); o != null && !(o instanceof XmlElement) && m.hasNext();)
                if (((DataMap) m.next()).joins(o.getClass(), element.getClass()))
                    return DataMapper.map(null, element, o);
        return null;
    }

    private static List path(String name, String suffix) {
        return Arrays.asList(new String[] {"Interface", name, name + suffix});
    }

    private static Context createContext(String name) {
        Context ctx = new Context();
        IlSession session = IlSession.getSession();
        ctx.setinterfaceName(name);
        ctx.setrequestID(IdGen.uniqueId());
        ctx.setrequestType("OMS");
        ctx.setuserID(Utils.strCast(session.getUserId()));
        ctx.setsalesChannel(session.getSalesChannel());
        return ctx;
    }

    private boolean isAcknowledged(String name, XmlElement root) throws Exception {
        Object[] ack = acknowledgments.get(name);
        if (ack == null)
            return true;
        XmlElement elem = findElement(root, (String) ack[0]);
        if (elem == null)
            return false;
        Map attributes = elem.getAttributes();
        String[] names = (String[]) ack[1];
        Object[] values = (Object[]) ack[2];
        for (int i = 0; i < names.length; i++) {
            NameValuePair pair = (NameValuePair) attributes.get(names[i]);
            String expected = values[i] instanceof EncodedStringType.EncodedString
                    ? ((EncodedStringType.EncodedString) values[i]).getCode() : String.valueOf(values[i]);
            if (pair == null || !expected.equals(pair.toString()))
                return false;
        }
        return true;
    }

    /** The first element with the tag in the tree of the root, the root included. */
    private static XmlElement findElement(XmlElement root, String tag) throws Exception {
        if (root.getClass().getSimpleName().equals(tag))
            return root;
        for (Iterator it = root.getElements().values().iterator(); it.hasNext();) {
            Object value = ((NameValuePair) it.next()).getValue();
            Collection children = value instanceof Collection ? (Collection) value : Collections.singleton(value);
            for (Iterator c = children.iterator(); c.hasNext();) {
                Object child = c.next();
                if (child instanceof XmlElement) {
                    XmlElement found = findElement((XmlElement) child, tag);
                    if (found != null)
                        return found;
                }
            }
        }
        return null;
    }
}
