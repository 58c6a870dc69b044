package mellano.oms.connector;

import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface._Interface;

import java.io.Serializable;

/**
 * A request packed as one object for the hub proxy: the contract name, the interface data, the
 * context and the object that the caller added. createObject packs one; an extractor made from an
 * incoming object gives its parts.
 */
public class ServiceResponseExtractor implements Serializable {
    private String contractName;
    private Object dataObject;
    private Object contextObject;
    private Object object;

    /** Packs a request. */
    public Serializable createObject(String contractName, _Interface data, Context context) {
        ServiceResponseExtractor packed = new ServiceResponseExtractor();
        packed.contractName = contractName;
        packed.dataObject = data;
        packed.contextObject = context;
        return packed;
    }

    /** The extractor of an incoming object: a packed request, or data sent as it is. */
    public static ServiceResponseExtractor of(Serializable incoming) {
        if (incoming instanceof ServiceResponseExtractor)
            return (ServiceResponseExtractor) incoming;
        ServiceResponseExtractor extractor = new ServiceResponseExtractor();
        extractor.dataObject = incoming;
        return extractor;
    }

    public String getContractName() {
        return contractName;
    }

    public Object getDataObject() {
        return dataObject;
    }

    public Object getContextObject() {
        return contextObject;
    }

    public Object getObject() {
        return object;
    }
}
