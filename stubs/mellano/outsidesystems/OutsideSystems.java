// Stands in for the outside systems that the program calls through its interfaces
// (osmediation.Interface.callInterface, a request and its reply on the JMS queue of the contract):
// customer management and CRM (customers, contacts, addresses), resource management, and billing.
// A small working replacement: it listens on the queue of each contract of its setting
// "contracts" and answers from the data of the file of its setting "dataFile" (elements of the
// program's interface grammar, such as Customer, Address, Resource, each found by its ID). An
// element that it holds is answered with its data; one that it does not hold with an error
// reply, which the program reads as not found. A contract whose response takes an
// Acknowledgment (billing) is answered with an Acknowledgment of status AC, not with the data of
// the elements that it was given; any other contract that was given none is answered with its
// empty response. QueryService (the point of no return of an order action, asked of the fulfillment
// system) answers the held PONRStatus of the order action's ID, else one without a status (not
// passed). The data file is read again when it has changed since it was last read.
// A contract that its setting "connectors" names ("Contract=class" of one of the program's connectors) is
// not answered here: standing in for the platform's connector host, it hands the request to that
// connector's method of the contract's name (its instance's, taking the request document and its
// context) and replies with what the method answers (its empty response when the method answers no
// interface document). A contract whose response takes an Acknowledgment (a billing notice) is acknowledged
// (AC) once its connector has answered, and the connector's answer goes to the program's asynchronous path
// (osmediation.AsyncResponse, the engine's reactivateProcessInstance) for the billing step of the notice's order
// action once it waits for it (marked semi-final); a failure of the connector is the notice's reply. Billing's
// functions, which the billing connector calls, are registered for its contracts (BillingFunctions). The functions
// that the CRM's and resource management's connectors call are served here, from the same data.
package mellano.outsidesystems;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.clarify.api.crmoms.library.CreateOrUpdateOrderHeaderOutputs;
import com.mellano.cih.services.customerprofile.lib.CustomerProfile;
import com.mellano.cih.services.customerprofile.lib.CustomerForOrdering;

import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.datamanager.xmldatastore.XmlInterface;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.xml.XmlElement;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTask;
import mellano.oms.billingconnector.ABPServices;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ServiceMessage;
import mellano.oms.crmconnector.clfyconnector.ClfyServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.infra.domains.dynamic.DynFlagTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Acknowledgment;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface._Interface;
import mellano.oms.rmconnector.RMServices;
import mellano.oms.osmediation.AsyncResponse;
import mellano.oms.osact.general.NotifyBilling;
import mellano.oms.osmediation.Interface;
import mellano.rm3g.interfaces.datatypes.ParamsData;
import mellano.rm3g.interfaces.datatypes.RMEntityIdInfo;
import mellano.rm3g.interfaces.datatypes.RMInvokeActivityListStatusInfo;
import mellano.rm3g.interfaces.datatypes.RMInvokeActivityStatusInfo;
import mellano.rm3g.interfaces.datatypes.StatusInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceActivityInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceBulkActivityListInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceCriteriaInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceIdInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceInfo;
import mellano.rm3g.interfaces.datatypes.UnifiedResourceListInfo;

public class OutsideSystems {

    /** The held elements by tag and ID, as the data file was when it was last read. */
    private Map<String, Element> held = new HashMap<String, Element>();
    private final File file;
    private long read;
    private final Connection connection;
    /** The connector class of each contract that one of the program's connectors serves. */
    private final Map<String, String> connectors = new HashMap<String, String>();
    /** The replacement of the latest start, which delivers billing's answers (see deliver). */
    private static volatile OutsideSystems delivering;

    public OutsideSystems(HashMap settings) throws Exception {
        file = settings.get("dataFile") == null ? null : new File((String) settings.get("dataFile"));
        held();
        InitialContext names = new InitialContext();
        connection = ((ConnectionFactory) names.lookup("openejb:Resource/JmsConnectionFactory")).createConnection();
        List<Object> contracts = new ArrayList<Object>(List.of((Object[]) settings.get("contracts")));
        for (Object served : settings.get("connectors") == null ? new Object[0] : (Object[]) settings.get("connectors")) {
            String[] contractAndClass = ((String) served).split("=");
            connectors.put(contractAndClass[0], contractAndClass[1]);
            contracts.add(contractAndClass[0]);
        }
        for (Object contract : contracts) {
            final Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Queue queue = session.createQueue((String) contract);
            names.rebind((String) contract, queue);
            session.createConsumer(queue).setMessageListener(m -> answer(session, m));
        }
        billingFunctions();
        connection.start();
    }

    /** The held elements, read again from the data file when it has changed. */
    private synchronized Map<String, Element> held() throws Exception {
        if (file != null && file.isFile() && file.lastModified() != read) {
            read = file.lastModified();
            Map<String, Element> now = new HashMap<String, Element>();
            Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            NodeList all = data.getDocumentElement().getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++) {
                Element e = (Element) all.item(i);
                now.put(e.getTagName() + "/" + key(e), e);
            }
            held = now;
        }
        return held;
    }

    /** The key of a held or asked element: its ID, or a resource's value. */
    private static String key(Element e) {
        return e.hasAttribute("ID") ? e.getAttribute("ID") : e.getAttribute("resourceValue");
    }

    private void answer(Session session, Message m) {
        ServiceMessage reply;
        EpiSessionContext epi = EpiSessionContext.create();
        epi.setCurrentSession();
        try {
            ServiceMessage request = (ServiceMessage) ((ObjectMessage) m).getObject();
            reply = new ServiceMessage(request.getContract(), reply(request), null);
        } catch (NotHeldException e) {
            reply = new ServiceMessage(null, null, null, "FUNCTIONAL", "NOT_FOUND", e.getMessage());
        } catch (Exception e) {
            reply = new ServiceMessage(null, null, null, "TECHNICAL", e.getClass().getName(), String.valueOf(e.getMessage()));
        } finally {
            epi.unsetCurrentSession();
        }
        try {
            MessageProducer p = session.createProducer(m.getJMSReplyTo());
            ObjectMessage om = session.createObjectMessage(reply);
            om.setJMSCorrelationID(m.getJMSMessageID());
            p.send(om);
            p.close();
        } catch (Exception e) {
            System.err.println("OutsideSystems: reply failed: " + e);
        }
    }

    /** The reply document of the request. */
    private String reply(ServiceMessage request) throws Exception {
        String contract = request.getContract();
        if (connectors.containsKey(contract))
            return takesAcknowledgment(contract) ? acknowledged(contract, request) : connector(contract, request);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(request.getData().replaceFirst("<!DOCTYPE[^>]*>", ""))));
        NodeList requests = doc.getElementsByTagName(contract + "Request");
        List<Element> asked = new ArrayList<Element>();
        for (Node n = requests.getLength() == 0 ? null : requests.item(0).getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                asked.add((Element) n);
        StringBuilder answer = new StringBuilder();
        if (contract.equals("CheckTsi")) {
            answer.append(checkTsi(asked));
        } else if (contract.equals("QueryService")) {
            answer.append(queryService((Element) requests.item(0)));
        } else {
            // a contract whose response takes an Acknowledgment (billing) acknowledges what it was given
            boolean acknowledges = takesAcknowledgment(contract);
            for (Element e : asked) {
                if (key(e).length() == 0)
                    continue;
                Element found = held().get(e.getTagName() + "/" + key(e));
                if (found == null)
                    throw new NotHeldException(e.getTagName() + " " + key(e) + " not found");
                if (!acknowledges)
                    answer.append(write(found));
            }
            if (acknowledges)
                answer.append("<Acknowledgment status=\"AC\"/>");
        }
        return response(contract, answer.toString());
    }

    /** The interface document of the contract's response that holds the answer. */
    private static String response(String contract, String answer) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Interface><" + contract + "><" + contract + "Response>" + answer
                + "</" + contract + "Response></" + contract + "></Interface>";
    }

    /**
     * The reply of the program's connector that serves the contract: its method of the contract's name, called
     * with the request document and its context.
     */
    private String connector(String contract, ServiceMessage request) throws Exception {
        serveConnectorFunctions();
        serveResourceFunctions();
        _Interface in = (_Interface) XmlDataStoreManagerFactory.get().readXml(request.getData(), false, Side.intermediateCN);
        Context context = (Context) XmlDataStoreManagerFactory.get().readXml(request.getContext(), false, Side.intermediateCN);
        Class<?> connector = Class.forName(connectors.get(contract));
        for (Method m : connector.getMethods()) {
            if (!m.getName().equalsIgnoreCase(contract) || m.getParameterCount() != 2
                    || m.getParameterTypes()[0] != _Interface.class || m.getParameterTypes()[1] != Context.class)
                continue;
            Object out;
            System.out.println("OutsideSystems: " + contract + " handed to " + connector.getSimpleName() + "." + m.getName());
            try {
                out = m.invoke(connector.getMethod("getInstance").invoke(null), in, context);
            } catch (InvocationTargetException e) {
                notHeld(e);
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
            return out instanceof _Interface ? XmlDataStoreManagerFactory.get().writeXml((XmlElement) out, false)
                    : response(contract, "");
        }
        throw new NoSuchMethodException(connector.getName() + " has no method " + contract);
    }

    /**
     * Registers billing's functions for each contract that the program's billing connector serves; this replacement is
     * from now on the one whose billing answers are delivered (one of an earlier start no longer delivers).
     */
    private void billingFunctions() {
        delivering = this;
        for (Map.Entry<String, String> served : connectors.entrySet())
            if (served.getValue().equals(ABPServices.class.getName()))
                BillingFunctions.register(served.getKey());
    }

    /**
     * The acknowledgment (AC) of a notice that the connector has answered; its answer is delivered to the step that
     * sent the notice once it waits for it.
     */
    private String acknowledged(String contract, ServiceMessage request) throws Exception {
        String answer = connector(contract, request);
        Thread later = new Thread(() -> deliver(request, answer));
        later.setDaemon(true);
        later.start();
        return response(contract, "<Acknowledgment status=\"AC\"/>");
    }

    /**
     * Hands the connector's answer to a billing notice to the program's asynchronous path, for the billing step
     * (NotifyBilling) of the notice's order action (its OrderAction's ID) once it waits for it (marked semi-final;
     * awaited as long as the program awaits a reply, while the server runs).
     */
    private void deliver(ServiceMessage request, String answer) {
        EpiSessionContext epi = EpiSessionContext.create();
        epi.setCurrentSession();
        try {
            java.util.regex.Matcher action = java.util.regex.Pattern.compile("<OrderAction [^>]*\\bID=\"([^\"]*)\"").matcher(request.getData());
            ProcessTask waiting = null;
            long until = System.currentTimeMillis() + Long.parseLong(Interface.replyWaitTime);
            while (delivering == this && !mellano.epi.management.Bootstrap.isInShutdown() && action.find(0)
                    && (waiting = ActivityManager.getInstance().takeSemiFinal(NotifyBilling.class, action.group(1))) == null
                    && System.currentTimeMillis() < until)
                Thread.sleep(100);
            AsyncResponse response = AsyncResponse.New(answer, request.getContext());
            if (waiting == null || response == null)
                throw new Exception("no billing step of its order action waits for it");
            response.setStepInstanceIdVal(waiting.getStepInstanceId());
            if (ActivityManager.getInstance().reactivateProcessInstance(response) != ErrorCode.successCN)
                throw new Exception("the step did not take it: " + IlSession.getSession().getMessageStack());
        } catch (Exception e) {
            System.err.println("OutsideSystems: the answer to " + request.getContract() + " was not delivered: " + e.getMessage());
        } finally {
            epi.unsetCurrentSession();
        }
    }

    /**
     * The technical availability of each product at the address, a code of the program's DynFlag (as its
     * offer-level status reads it): available when a held resource of the product's service type at that
     * address (its poolId) is AVAILABLE.
     */
    private String checkTsi(List<Element> asked) throws Exception {
        String address = null;
        StringBuilder answer = new StringBuilder();
        for (Element e : asked) {
            if (e.getTagName().equals("Address")) {
                address = key(e);
                if (held().get("Address/" + address) == null)
                    throw new NotHeldException("Address " + address + " not found");
            } else if (e.getTagName().equals("TSICheckType")) {
                boolean available = false;
                for (Element r : held().values())
                    available |= r.getTagName().equals("Resource") && r.getAttribute("poolId").equals(address)
                            && r.getAttribute("resourceExternalType").equals(e.getAttribute("serviceType"))
                            && r.getAttribute("status").equals("AVAILABLE");
                answer.append(available ? "<TSICheckStatus availabilityIndicator=\"" + DynFlagTP.Yes.getCode() + "\"/>"
                        : "<TSICheckStatus availabilityIndicator=\"" + DynFlagTP.No.getCode() + "\" rejectReason=\"NO_RESOURCE\" rejectDescription=\"No "
                                + e.getAttribute("serviceType") + " resource at address " + address + "\"/>");
            }
        }
        return answer.toString();
    }

    /**
     * The point of no return of the asked order action: the held PONRStatus of its ID (status AP or DF:
     * passed), else one without a status, not passed.
     */
    private String queryService(Element request) throws Exception {
        String id = request.getAttribute("orderActionID");
        Element found = held().get("PONRStatus/" + id);
        return found != null ? write(found) : "<PONRStatus ID=\"" + id + "\"/>";
    }

    private static boolean takesAcknowledgment(String contract) {
        try {
            List<String> path = List.of("Interface", contract, contract + "Response");
            XmlElement response = (XmlElement) XmlInterface.getInterface(path).getXmlElementClass().getDeclaredConstructor().newInstance();
            return response.putElement("Acknowledgment", new Acknowledgment());
        } catch (Exception e) {
            return false;
        }
    }

    private static String write(Element e) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(e), new StreamResult(w));
        return w.toString();
    }

    /**
     * Serves, standing in for the CRM, the functions that the program's CRM connector calls (ConnectorSession,
     * under the contract's name and the function ids that the connector reads), from the held data: a customer
     * that the data does not hold fails them as not found.
     */
    private void serveConnectorFunctions() {
        ConnectorSession.register("GetCustomerInfo", ClfyServices.getCustomerInfoRequestMethodID(), (p, o) -> {
            customer(((_Interface) p[0]).getGetCustomerInfo().getGetCustomerInfoRequest().getCustomer());
            return new CustomerForOrdering();
        });
        ConnectorSession.register("GetCustomerInfo", ClfyServices.getCustomerInfoResponseMethodID(), (p, o) -> document("GetCustomerInfo",
                write(customer(((_Interface) p[0]).getGetCustomerInfo().getGetCustomerInfoRequest().getCustomer()))));
        ConnectorSession.register("GetCustomerList", ClfyServices.getGetCustomerListRequestFunctionID(), (p, o) -> {
            List<CustomerProfile> profiles = new ArrayList<CustomerProfile>();
            for (Object c : ((_Interface) p[0]).getGetCustomerList().getGetCustomerListRequest().getCustomer()) {
                customer((Customer) c);
                profiles.add(new CustomerProfile());
            }
            return profiles.toArray(new CustomerProfile[0]);
        });
        ConnectorSession.register("GetCustomerList", ClfyServices.getGetCustomerListResponseFunctionID(), (p, o) -> {
            StringBuilder answer = new StringBuilder();
            for (Object c : ((_Interface) p[0]).getGetCustomerList().getGetCustomerListRequest().getCustomer())
                answer.append(write(customer((Customer) c)));
            return document("GetCustomerList", answer.toString());
        });
        ConnectorSession.register("NotifyOrder", ClfyServices.getNotifyOrderFunctionID(), (p, o) -> new CreateOrUpdateOrderHeaderOutputs());
    }

    /**
     * Serves, standing in for resource management, the functions that the program's resource connector calls
     * (RMServices' ids): the available resources, the held resources that are AVAILABLE (of the criteria's value
     * and the activity's TARGET_POOL where they give them); and the handling of resources, each asked one's
     * final status 0 when the data holds it (a resource that it does not hold, or a RESERVED one asked to be locked or
     * reserved, fails the call as not found), after which it is RESERVED, or AVAILABLE again when the activity is the
     * program's unlock (ResourceActivityNameTP.RE).
     */
    private void serveResourceFunctions() {
        ConnectorSession.register("GetAvailableResources", RMServices.getgetAvailableResources(), (p, o) -> {
            RMEntityIdInfo from = ((UnifiedResourceCriteriaInfo) p[1]).getFromValue();
            String pool = null;
            ParamsData[] params = ((UnifiedResourceActivityInfo) p[3]).getActivityParameters();
            for (int i = 0; params != null && i < params.length; i++)
                pool = params[i].getParamName().equals("TARGET_POOL") ? params[i].getParamValue() : pool;
            List<UnifiedResourceInfo> found = new ArrayList<UnifiedResourceInfo>();
            for (Element r : held().values())
                if (r.getTagName().equals("Resource") && r.getAttribute("status").equals("AVAILABLE")
                        && (from == null || from.getValue() == null || from.getValue().equals(key(r)))
                        && (pool == null || pool.equals(r.getAttribute("poolId"))))
                    found.add(resource(r));
            UnifiedResourceListInfo list = new UnifiedResourceListInfo();
            list.setUnifiedResourceInfoArr(found.toArray(new UnifiedResourceInfo[0]));
            return list;
        });
        ConnectorSession.register("HandleResources", RMServices.gethandleResources(), (p, o) -> {
            UnifiedResourceActivityInfo[] asked = ((UnifiedResourceBulkActivityListInfo) p[1]).getListOfValues();
            List<RMInvokeActivityStatusInfo> statuses = new ArrayList<RMInvokeActivityStatusInfo>();
            for (int i = 0; asked != null && i < asked.length; i++) {
                Element r = held().get("Resource/" + asked[i].getUnifiedResource().getValue());
                if (r == null)
                    throw new NotHeldException("Resource " + asked[i].getUnifiedResource().getValue() + " not found");
                // a handled resource is taken, no longer offered, until the program's unlock activity releases it
                String activity = asked[i].getActivity() == null ? null : asked[i].getActivity().getActivityName();
                // a taken one is not locked or reserved again: refused as one that the data does not hold
                if (r.getAttribute("status").equals("RESERVED") && (ResourceActivityNameTP.LO.getDecode().equals(activity)
                        || ResourceActivityNameTP.RS.getDecode().equals(activity)))
                    throw new NotHeldException("Resource " + asked[i].getUnifiedResource().getValue() + " not available");
                r.setAttribute("status", ResourceActivityNameTP.RE.getDecode().equals(activity) ? "AVAILABLE" : "RESERVED");
                RMInvokeActivityStatusInfo status = new RMInvokeActivityStatusInfo();
                status.setUnifiedResource(resource(r).getUnifiedResourceIdInfo());
                status.setFinalActivityStatus(0);
                statuses.add(status);
            }
            RMInvokeActivityListStatusInfo list = new RMInvokeActivityListStatusInfo();
            list.setUnifiedResourceStatus(statuses.toArray(new RMInvokeActivityStatusInfo[0]));
            return list;
        });
    }

    /** The resource system's info of a held resource: its value, type and status. */
    private static UnifiedResourceInfo resource(Element r) {
        UnifiedResourceIdInfo id = new UnifiedResourceIdInfo();
        id.setValue(key(r));
        id.setType(r.getAttribute("resourceExternalType"));
        StatusInfo status = new StatusInfo();
        status.setStatus(r.getAttribute("status"));
        UnifiedResourceInfo info = new UnifiedResourceInfo();
        info.setUnifiedResourceIdInfo(id);
        info.setStatusInfo(status);
        return info;
    }

    /** The held customer of the asked one. */
    private Element customer(Customer asked) throws Exception {
        Element found = held().get("Customer/" + asked.getID());
        if (found == null)
            throw new NotHeldException("Customer " + asked.getID() + " not found");
        return found;
    }

    /** The interface document of the contract's response of the answer. */
    private static _Interface document(String contract, String answer) throws Exception {
        return (_Interface) XmlDataStoreManagerFactory.get().readXml(response(contract, answer), false, Side.intermediateCN);
    }

    /** Throws the element not held that made the connector's method fail, if one did. */
    private static void notHeld(Throwable e) throws NotHeldException {
        for (Throwable t = e; t != null; t = t.getCause())
            if (t instanceof NotHeldException)
                throw (NotHeldException) t;
    }

    /** An asked element that the data does not hold (or a resource that is not available). */
    private static class NotHeldException extends Exception {
        NotHeldException(String message) {
            super(message);
        }
    }
}
