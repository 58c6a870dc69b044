package mellano.oms.cih.services.caching;

import mellano.epi.datamanager.DataMap;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.DdsDynamicDomain;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.OrderingAttributeDataTypeInput;
import com.mellano.cih.services.oms.lib.OrderingAttributeDataTypeOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads each requested attribute data type domain into m_domainList. Names that load as null are
 * reported together in one information message.
 */
public class RetrieveOrderingAttributeDataTypeService extends
        OrderingAttributeDataTypeServiceBase {

    protected static final String INPUT_IS_INVALID = "Service input is invalid";

    /**
     * Holds the input given to the service.
     */
    protected OrderingAttributeDataTypeInput m_serviceInput;

    /**
     * Holds the service output object.
     */
    protected OrderingAttributeDataTypeOutput m_serviceOutput;

    /**
     * Default Constructor.
     */
    public RetrieveOrderingAttributeDataTypeService() {
        super();
    }

    public void setOrderingAttributeDataTypeInput(
            OrderingAttributeDataTypeInput input) {
        this.m_serviceInput = input;
    }

    public OrderingAttributeDataTypeOutput getOrderingAttributeDataTypeOutput() {
        return (m_serviceOutput);
    }

    /**
     * This method is used to check if the input attributes received by the
     * service are valid. If not - the appropriate Exception is thrown.
     */
    protected void inputMapping() throws CihBaseException {
        if (!isValidServiceInput()) {
            throw new InvalidUsageException(INPUT_IS_INVALID);
        }
    }

    /**
     * This function should contain the functional implementation of the Service
     * the usage of the super class API should be done through accessors (Actual
     * parameters should be stored in private variables).
     */
    protected ErrorCode executeImpl() throws CihBaseException {
        DdsDynamicDomain dynDomain = null;
        String[] domainNames = this.m_serviceInput.getAttributeDataTypes();
        // Reset on every call so that domains from an earlier run are not returned again.
        this.m_domainList = new ArrayList();
        List notLoadedDomainNames = new ArrayList();
        for (int i = 0; i < domainNames.length; i++) {
            try {
                String domainName = domainNames[i];
                // A name whose load returns null is listed in the message. A name whose load
                // throws is not listed; it is reported through the session message stack instead.
                dynDomain = (DdsDynamicDomain) DataMap.findOrLoad(
                        DdsDynamicDomain.class, domainName);
                if (null == dynDomain) {
                    notLoadedDomainNames.add(domainName);
                    continue;
                }
                this.m_domainList.add(dynDomain);
            } catch (Exception e) {
                // The exception does not stop the loop, so the remaining names are still loaded.
                IlSession.getSession()
                        .getMessageStack()
                        .push(
                                new IlMessage(3009, e, true));
            }
        }// for each attribute domain
        if (!notLoadedDomainNames.isEmpty()) {
            String names = "";
            // Names are joined with commas and the trailing comma is dropped, so "A,B," becomes
            // "A,B". The list is non-empty here, so the substring end is never negative.
            StringBuffer oaIdsBf = new StringBuffer();
            for (Iterator it = notLoadedDomainNames.iterator(); it.hasNext();) {
                String domainName = (String) it.next();
                oaIdsBf.append(domainName);
                oaIdsBf.append(",");
            }
            // drop the trailing delimiter
            names = oaIdsBf.substring(0, oaIdsBf.length()
                    - ",".length());
            IlMessage msg = new IlMessage(
                    1000116,
                    names);
            // The message list is created lazily, as in the other services, so later messages
            // append to it.
            List msgs = this.getMessages();
            if (msgs == null) {
                msgs = new ArrayList();
                this.setMessages(msgs);
            }
            msgs.add(msg);
        }
        return ErrorCode.successCN;
    }

    /**
     * This method is used to construct the output of the service.
     */
    protected Object outputMapping() throws CihBaseException {
        // Instantiating the service output object:
        super.outputMapping();
        m_serviceOutput = new OrderingAttributeDataTypeOutput();
        m_serviceOutput
                .setOrderingAttributeDataTypes(this.m_orderingAttributeDataTypes);
        m_serviceOutput.setInformationMessages(this.getCihMessages());
        return m_serviceOutput;
    }

    /*
     * this method is used to check if the input that was given to the service
     * is valid: i. check that something was given to the service. ii. check
     * that all the mandatory information is in the input.
     */
    protected boolean isValidServiceInput() {
        // An empty array is valid and yields no domains and no message.
        if (this.m_serviceInput == null
                || this.m_serviceInput.getAttributeDataTypes() == null) {
            // cannot use the input.
            return false;
        }
        return true;
    }

}
