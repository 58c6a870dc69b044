// Stands in for the platform's connector host's registry of billing's functions: the functions that the program's
// billing connector (mellano.oms.billingconnector.ABPServices) calls through ConnectorSession, each under the id
// of its setting of the connector, served by the method of the program's billing simulator bean that does it
// (mellano.oms.simulator.HLFServicesBean, QuotationServicesBean, HLFQuotationServicesBean, HLFAgreementServicesBean),
// called on a new bean with the connector's parameters. A failure of the bean reaches the connector as the
// platform gives it: an InvocationTargetException around what the bean threw.
package mellano.outsidesystems;

import java.io.Serializable;
import java.lang.reflect.Method;

import mellano.oms.billingconnector.ABPServices;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.simulator.HLFAgreementServicesBean;
import mellano.oms.simulator.HLFQuotationServicesBean;
import mellano.oms.simulator.HLFServicesBean;
import mellano.oms.simulator.QuotationServicesBean;

class BillingFunctions {

    /** Registers billing's functions for the interface (a billing contract that the connector serves). */
    static void register(String interfaceName) {
        register(interfaceName, ABPServices.getcreateSubscriber(), HLFServicesBean.class, "createSubscriber");
        register(interfaceName, ABPServices.getupdateSubscriber(), HLFServicesBean.class, "updateSubscriber");
        register(interfaceName, ABPServices.getcancelSubscriber(), HLFServicesBean.class, "cancelSubscriber");
        register(interfaceName, ABPServices.getrenewSubscriber(), HLFServicesBean.class, "renewSubscriber");
        register(interfaceName, ABPServices.getsuspendSubscriber(), HLFServicesBean.class, "suspendSubscriber");
        register(interfaceName, ABPServices.getresumeSubscriber(), HLFServicesBean.class, "restoreSubscriber");
        register(interfaceName, ABPServices.getmoveSubscriber(), HLFServicesBean.class, "moveSubscriber");
        register(interfaceName, ABPServices.getGetSubscriberDistribution(), HLFServicesBean.class, "getSubscriberDistribution");
        register(interfaceName, ABPServices.getorderChargeRequest(), QuotationServicesBean.class, "orderChargeRequest");
        register(interfaceName, ABPServices.getreadQuotationInfo(), QuotationServicesBean.class, "getQuote");
        register(interfaceName, ABPServices.getreadProratedQuotationInfo(), HLFQuotationServicesBean.class, "getProratedQuote");
        register(interfaceName, ABPServices.getReadBulkProratedQuotationInfo(), HLFQuotationServicesBean.class, "getBulkProratedQuote");
        register(interfaceName, ABPServices.getUpdateAgreementOnUnit(), HLFAgreementServicesBean.class, "updateAgreementOnUnit");
        register(interfaceName, ABPServices.getGetDistributionForAgreementOnUnit(), HLFAgreementServicesBean.class,
                "getDistributionForAgreementOnUnit");
    }

    private static void register(String interfaceName, int functionId, Class<?> bean, String name) {
        for (Method m : bean.getMethods())
            if (m.getName().equals(name))
                ConnectorSession.register(interfaceName, functionId,
                        (params, option) -> (Serializable) m.invoke(bean.getDeclaredConstructor().newInstance(), params));
    }
}
