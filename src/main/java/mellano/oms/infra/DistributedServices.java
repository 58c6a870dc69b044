package mellano.oms.infra;

import mellano.epi.management.ManagementException;
import mellano.epi.management.services.AgentContext;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Calls the server's components by their service name, at a node of the cluster. This server runs
 * stand-alone: its only node is this one (named by IlSession.getLogicalServerName), and a service
 * is the component registered in the platform's MBean server whose class (or a word of it) is
 * named by the service name without spaces, for example "Session Manager" for
 * OmsIlSessionManagerCls.
 */
public class DistributedServices {

    private static AgentContext local() {
        return new AgentContext(IlSession.getLogicalServerName());
    }

    /** The nodes that run the service: this node when it has the service. */
    public static List findAgentContexts(String appName, String serviceName) {
        List l = new ArrayList();
        if (findService(serviceName) != null)
            l.add(local());
        return l;
    }

    /** The node of that name, or null. */
    public static AgentContext getAgentByName(String nodeName) {
        return IlSession.getLogicalServerName().equals(nodeName) ? local() : null;
    }

    /**
     * Calls the method of the service at the node, with the given parameter types (class names)
     * and values; returns its result.
     */
    public static Object invokeMethodAtNode(AgentContext agent, String serviceName, String methodName, List types,
            List values, String appName) throws ManagementException, IOException {
        if (agent == null || !IlSession.getLogicalServerName().equals(agent.getName()))
            throw new ManagementException("Unknown node " + (agent == null ? null : agent.getName()));
        ObjectName name = findService(serviceName);
        if (name == null)
            throw new ManagementException("No service " + serviceName);
        Object[] params = values == null ? new Object[0] : values.toArray();
        String[] signature = new String[params.length];
        for (int i = 0; i < signature.length; i++)
            signature[i] = types == null ? String.class.getName() : (String) types.get(i);
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            // a getter such as isFree is an attribute of a management bean, unless the bean has it
            // as an operation (isClientRunning answers a Boolean and sets the flag)
            if (params.length == 0 && methodName.matches("(is|get)[A-Z].*") && !isOperation(mbs, name, methodName))
                return mbs.getAttribute(name, methodName.substring(methodName.startsWith("is") ? 2 : 3));
            for (int i = 0; i < params.length; i++)
                params[i] = fromText(params[i], signature[i]);
            return mbs.invoke(name, methodName, params, signature);
        }
        catch (Exception e) {
            throw new ManagementException("Call of " + serviceName + "." + methodName + " failed", e);
        }
    }

    /** Calls the method of the service with text parameters; its result as text, or the error's. */
    public static String invokeMethodByName(String serviceName, String methodName, List params) {
        try {
            Object r = invokeMethodAtNode(local(), serviceName, methodName, null, params, null);
            return r == null ? null : r.toString();
        }
        catch (Exception e) {
            return e.getMessage();
        }
    }

    private static boolean isOperation(MBeanServer mbs, ObjectName name, String methodName) throws Exception {
        for (MBeanOperationInfo op : mbs.getMBeanInfo(name).getOperations())
            if (op.getName().equals(methodName) && op.getSignature().length == 0)
                return true;
        return false;
    }

    /** A parameter given as text, as the value of the type that the signature names. */
    private static Object fromText(Object value, String type) {
        if (!(value instanceof String) || String.class.getName().equals(type))
            return value;
        String s = (String) value;
        switch (type) {
            case "boolean": case "java.lang.Boolean": return Boolean.valueOf(s);
            case "int": case "java.lang.Integer": return Integer.valueOf(s);
            case "long": case "java.lang.Long": return Long.valueOf(s);
            case "double": case "java.lang.Double": return Double.valueOf(s);
            default: return value;
        }
    }

    private static ObjectName findService(String serviceName) {
        String wanted = serviceName.replace(" ", "").toLowerCase();
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        try {
            for (Iterator it = mbs.queryNames(new ObjectName("mellano.oms:*"), null).iterator(); it.hasNext();) {
                ObjectName n = (ObjectName) it.next();
                String type = String.valueOf(n.getKeyProperty("type")).toLowerCase();
                if (type.equals(wanted) || type.contains(wanted) || wanted.endsWith(type))
                    return n;
            }
        }
        catch (Exception e) {
            // no such service
        }
        return null;
    }
}
