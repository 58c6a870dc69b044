package mellano.oms.ics;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.xmldatastore.Msg;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.XmlParseException;
import mellano.oms.connector.IlConnectorBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.Interface;

import java.io.Serializable;
import java.util.Collection;

/**
 * provides services that load a service from an XmlStore
 */
abstract public class ServiceLoader extends IlEntity implements BusinessObject, NonTransactional {

    /**
     * This is a lazily created singleton shared by all callers.
     */
    private static volatile ServiceLoader loader;

    public static ServiceLoader getInstance() {
        if (loader == null) {
            // ServiceLoader is abstract, so the instance is whatever concrete class
            // Factory.CreateAnon supplies for it.
            createInstance();
        }
        return loader;
    }

    /**
     * This text is searched for in the messages of nested XmlParseExceptions to recognise a bad
     * link failure.
     */
    private static String BAD_LINK = "Bad Link";
    private static synchronized void createInstance()
    {
        // The check is repeated inside the lock so that two threads racing past getInstance still
        // create only one instance.
        if (loader == null) {
            loader = (ServiceLoader) Factory.CreateAnon(ServiceLoader.class);
        }
    }

    /**
     * Loads a Service object
     * @param xmlStore containing both the data and mapping context that the
     *                 service needs
     * @return a Service object capable of processing the incoming data
     */
    public Service loadService(XmlStore xmlStore) throws DataStoreException, IllegalValueException
    {
        XmlElement dataRoot = null;
        XmlElement contextRoot = null;

        if (xmlStore == null) {
            throw new EpiIllegalArgumentException("xmlStore cannot be null");
        }

        Serializable data = xmlStore.getXMLContent();
        Serializable context = xmlStore.getcontext();
        // Both the data and the context are required, even when they are already parsed
        // XmlElements.
        if(data == null || context == null){
            throw new EpiIllegalArgumentException("data and context cannot be null");
        }

        XmlDataStoreManager xmlDm = XmlDataStoreManagerFactory.get();
        // Only String data is rewritten by Interface.replaceOmsInterface and parsed with
        // validation. An XmlElement is used as it is.
        if (data instanceof String) {
            String dataStr = (String) data;
            String updatedData = Interface.replaceOmsInterface(dataStr); // change attributes
            dataRoot = (XmlElement) xmlDm.readXml(updatedData, /*aValidateDocument*/ true, /*aStrictParsing*/ true, Side.intermediateCN); // Intilialise root element
        }
        else {
            dataRoot = (XmlElement) data;
        }

        // The context xml is not necessarily ICS (it can be a proprietary mapping context),
        // so in case of a bad link failure we try to process this xml according
        // to Interface's reference files.
        
        if (context instanceof String) {
            String contextStr = (String) context;
            try {
                // The first attempt parses the context exactly as received.
                contextRoot = (XmlElement) xmlDm.readXml(contextStr, /*aValidateDocument*/ true, /*aStrictParsing*/ true, Side.intermediateCN);
            }
            catch (DataStoreException e) {
                
                // Possibly a shared context
                
                if (isBadLinkException(e))
                {
                    String pathAndFile = IlConnectorBase.getcontextValidationFileName();
                    // A context that already contains the validation file name is treated as
                    // already rewritten, so the rewrite and second parse are tried at most once.
                    if ((pathAndFile == null) || (contextStr.contains(pathAndFile)) ){
                        // this exception should be rethrown because it is not a shared context or
                        // it shared context that was processed already
                        throw e;
                    }
                    
                    
                    // now we assume it is a Shared context that can be manipulated easily
                    String updatedXml = Interface.updateOmsContext(contextStr);
                    
                    
                    // A failure of this second parse propagates to the caller.
                    contextRoot = (XmlElement) xmlDm.readXml(updatedXml, /*aValidateDocument*/ true, /*aStrictParsing*/ true, Side.intermediateCN);
                }
                else {
                    throw e;
                }
            }
        }
        else {
            contextRoot = (XmlElement) context;
        }

        // The elements are loaded as NameValuePairs, so the request element is found by walking them
        XmlElement request = getRequestElement(dataRoot);
        // The request element's class chooses the service class. A null request throws
        // DataStoreException.
        Class serviceClass = getServiceClass(request);
        ServiceCls service = (ServiceCls) Factory.CreateAnon(serviceClass);
        String name = getServiceName(dataRoot);
        // The service receives the store, both parsed roots and the request element. contextRoot
        // is whatever the parsing above produced.
        service.init(name, xmlStore, dataRoot, contextRoot, request);

        return service;
    }

    /**
     * Checks whether a nested XmlParseException of the given exception
     * is a 'bad link' exception.
     */    
    public boolean isBadLinkException(DataStoreException e)
    {
        Object retval = e; 

        if (retval instanceof Throwable)
        {
            // The walk starts at the cause, so the outer exception's own message is never checked.
            // Any XmlParseException in the chain whose message contains BAD_LINK gives true.
            Throwable nestedException = ((Throwable)retval).getCause();
            while (nestedException != null) 
            {
                if (nestedException instanceof XmlParseException)
                {
                    if (nestedException.getMessage().contains(BAD_LINK))
                        return true;
                } 
                nestedException = nestedException.getCause();
            }
        }

        return false;
        
    }
    /**
     * Loads a Service object from an OrderAction
     *
     * @param orderAction An OrderAction to be loaded
     * @return a Service object capable of processing the incoming data
     */
    public Service loadService(OmOrderAction orderAction) throws DataStoreException, IllegalValueException
    {
        double id = orderAction.getIncomingXmlIdVal();
        XmlStoreHolder h = new XmlStoreHolder();

        // A failed load and a successful load with no store both end in DataStoreException.
        if (XmlStore.load(id, h) == ErrorCode.successCN && h.value != null)
        {
            XmlStore xmlStore = h.value;
            return loadService(xmlStore);
        }
        else {
            throw new DataStoreException("xmlStore not found");
        }
    }

    /**
     * Finds the request element
     */
    private XmlElement getRequestElement(XmlElement root) throws IllegalValueException
    {
        // This assumes the layout root, then one child, then the request, taking the first entry
        // at each level. Iterating an empty element map throws NoSuchElementException.
        Collection c = root.getElements().values();
        NameValuePair nv = (NameValuePair) c.iterator().next();
        XmlElement parent = (XmlElement) nv.getValue();

        c = parent.getElements().values();
        nv = (NameValuePair) c.iterator().next();
        return (XmlElement) nv.getValue();
    }

    /**
     * Maps the request into a business object
     */
    private Class getServiceClass(XmlElement request) throws DataStoreException {
        if (request == null) {
            throw new DataStoreException("Request element is null");
        }

        XmlDataStoreManager xmlDm = XmlDataStoreManagerFactory.get();
        // Only the first DataMap registered for the request's class is used. With no map at all, a
        // DataStoreException is thrown.
        DataMap map = xmlDm.getFirstDataMap(request.getClass());
        if (map == null) {
            throw new DataStoreException(Msg.def.get(17, request.getClass().getName()));
        }
        Class serviceClass = map.getClass(Side.bizCN);
        // The business side of the map must be a ServiceCls, because loadService casts the created
        // object to it.
        if (!(ServiceCls.class.isAssignableFrom(serviceClass))) {
            throw new DataStoreException("Failed to map XML data to a Service object, Mapped class is " + serviceClass.getName());
        }

        return serviceClass;
    }

    /**
     * Gets the service name
     */
    private String getServiceName(XmlElement root) throws IllegalValueException {
        // The name is the key of the same first entry that getRequestElement descends into.
        return (String) root.getElements().keySet().iterator().next();
    }

}
