/*
 * Bootstraps the mediation layer when constructed with a settings map, then serves as a management
 * bean over the state it built. The constructor first initializes the Interface singleton,
 * registers the retry callback, initializes the interface filter and creates the grammars, then
 * copies optional settings into static fields of InterfaceGenerator and OmsAwsiController and may
 * generate schema files. It also builds two name tables, new and old product interfaces, which the
 * MBean methods later list, extend, shrink or clear and the fetch methods hand out directly.
 * register publishes the instance through MlinitializerFactory, which accepts one instance only.
 */
package mellano.oms.osmediation;

import mellano.epi.error.AssertionException;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;
import mellano.oms.alcore.Controller;
import mellano.oms.awsi.OmsAwsiController;
import mellano.oms.bpaproxy.RecoveryServer;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.omscontext.OmsContextGrammar;
import mellano.oms.omsinterface.OmsInterfaceGrammar;
import mellano.oms.osmediation.xml.SchemaGrammar;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Initializes ML, and registers it as configurable CLS
 * Configurable parameters are as follows:
  * - useCaptions = boolean
  * - documentationLanguage = string
  * - xsdDir = string
  * - mergeWith = string array
  * - writeSchemaFiles = boolean - if true, the schema files are generated as part of the initialization
  */
public class Mlinitializer extends ConfigurableCls implements
        MlinitializerMBean, Registerable {

    /**
     * Both tables map each interface name to itself; they stay null until a non-blank setting or
     * an add call creates them, so the fetch methods may return null.
     */
    private Map newProductInterfaces  = null;
    private Map oldProductInterfaces = null;

    /**
     * Settings keys read by the constructor for the two tables; their values are cast to Object
     * arrays whose elements must be Strings.
     */
    private static final String NEW_PRODUCT_INTERFACES_KEY = "newProductInterfaces";
    private static final String OLD_PRODUCT_INTERFACES_KEY = "oldProductInterfaces";

    /**
     * Creates a new instance of Mlinitializer
     */
    public Mlinitializer(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        try {
            // Any non-success code stops construction; this ManagementException is itself caught
            // below and rewrapped as "Failed to initialize ML.".
            if (Interface.getInstance().initialize(initialSettings) != ErrorCode.successCN) {
                throw new ManagementException("Failed to initialize Interface");
            }
            // The retry callback is registered as a name string, not as an object reference.
            RecoveryServer.setRetryXmlCallback("Interface::retryRequestCB");
            // initialize interface generator
            InterfaceGenerator generator = InterfaceGenerator.getInstance();
            InterfaceFilter.init();
            // create the grammars
            OmsInterfaceGrammar.create();
            OmsContextGrammar.create();
            SchemaGrammar.create();

            // Each setting is optional and an absent key leaves the current static value. The
            // casts require the stated types; a value of another type throws ClassCastException,
            // which ends construction through the catch below.
            Boolean useCaptions = (Boolean)initialSettings.get("useCaptions");
            if (useCaptions != null) {
                InterfaceGenerator.useCaptions = useCaptions.booleanValue();
            }
            String documentationLanguage =
                    (String)initialSettings.get("documentationLanguage");
            // Blank or whitespace-only values are ignored like absent ones; a non-blank code is
            // looked up in the language domain.
            if (documentationLanguage != null && !documentationLanguage.trim().equals("")) {
                InterfaceGenerator.documentationLanguage = (mellano.oms.infra.domains.LanguageTP.Language)mellano.oms.infra.domains.LanguageTP.def.findByCode(documentationLanguage);
            }
            String xsdDir = (String)initialSettings.get("xsdDir");
            if (xsdDir != null && !xsdDir.trim().equals("")) {
                InterfaceGenerator.xsdDir = xsdDir;
            }
            // Entries are appended to previousVersions, not replacing what it already holds.
            Object[] mergeWith = (Object[])initialSettings.get("mergeWith");
            if (mergeWith != null) {
                InterfaceGenerator.previousVersions.addAll(Arrays.asList(mergeWith));
            }

            Boolean setAttributeDefinitionByPCE = (Boolean)initialSettings.get("SetAttributeDefinitionByPCE");
            if (setAttributeDefinitionByPCE != null) { 
            	InterfaceGenerator.m_setAttributeDefinitionByPCE = setAttributeDefinitionByPCE.booleanValue();            	
            }
            
            Boolean disableWebserviceSecurity = (Boolean)initialSettings.get("disableWebserviceSecurity");
            if (disableWebserviceSecurity != null) {
                OmsAwsiController.m_disableWebserviceSecurity = disableWebserviceSecurity.booleanValue();
            }

            // Generation runs here, before the two dynamic product structure settings below are
            // applied.
            Boolean generate = (Boolean)initialSettings.get("writeSchemaFiles");
            if (generate != null && generate.booleanValue()) {
                generator.generate();
            }

            Boolean outputDynamicProductStructureForAllVal = (Boolean)initialSettings.get("outputDynamicProductStructureForAll");
            if(outputDynamicProductStructureForAllVal != null) {
            	InterfaceGenerator.setoutputDynamicProductStructureForAll(outputDynamicProductStructureForAllVal.booleanValue());
            }

            Object[] outputDynamicProductStructureInterfaceListVal = (Object[])initialSettings.get("outputDynamicProductStructureInterfaceList");
            if(outputDynamicProductStructureInterfaceListVal != null) {
            	InterfaceGenerator.setOutputDynamicProductStructureInterfaceList(Arrays.asList(outputDynamicProductStructureInterfaceListVal));
            }
            else {
            	// A missing list is replaced by an empty one, so this setting is reset on every
            	// construction, unlike the optional settings above.
            	InterfaceGenerator.setOutputDynamicProductStructureInterfaceList(Collections.EMPTY_LIST);
            }
            
            //initialize the new product interfaces table
            Object[] newProductInterfacesNames = (Object [])initialSettings.get(NEW_PRODUCT_INTERFACES_KEY);
            
            // The table is created only if at least one name is non-blank; then every element is
            // stored, blank ones included, keyed by its untrimmed value. Example: {" ", "A"}
            // stores both " " and "A", while {" ", ""} leaves the table null.
            if (! isEmptyStringArray (newProductInterfacesNames)) {
                newProductInterfaces = new Hashtable();
                for (int i=0;i<newProductInterfacesNames.length;i++) {
                    newProductInterfaces.put(newProductInterfacesNames[i],newProductInterfacesNames[i]);
                }
            }
            //initialize the old product interfaces table
            Object[] oldProductInterfacesNames = (Object [])initialSettings.get(OLD_PRODUCT_INTERFACES_KEY);
            
            // Same rules for the old product interfaces.
            if (! isEmptyStringArray (oldProductInterfacesNames)) {
                oldProductInterfaces = new Hashtable();
                for (int i=0;i<oldProductInterfacesNames.length;i++) {
                    oldProductInterfaces.put(oldProductInterfacesNames[i],oldProductInterfacesNames[i]);
                }
            }
            
        } catch (Exception e) {
            // Every failure, including the Interface check above, is pushed as message 3009 and
            // reported as a ManagementException wrapping the cause.
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            throw new ManagementException("Failed to initialize ML.", e);
        }
    }

    // MLinitializerMBean methods
    public void generateSchemaFiles() {
        IlSession session = null;
        try {
            // Generation needs a current session, so a client is borrowed from the controller and
            // made current only for this call.
            session = Controller.controller.GetAvailableClient(true);
            session.setCurrentIlSession();
            InterfaceGenerator.getInstance().generate();
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            // Failures surface as an unchecked AssertionException since the MBean method declares
            // no checked exception.
            throw new AssertionException("Failed to generate schema files.", e);
        } finally  {
            // Runs whether or not generation succeeded, returning the client and clearing the
            // current session; it is skipped when no client was obtained.
            if (session != null) {
                Controller.controller.MakeClientAvailable(session);
                session.unsetCurrentSession();
            }
        }
    }
    
    /**
     * get The new product interfaces table.
     */
    public Map fetchNewProductInterfaces () {
        // Returns the live table, not a copy, so changes by the caller and by the MBean methods
        // are visible both ways; may be null.
        return newProductInterfaces;
    }
    /**
     * get The old product interfaces table.
     */
    public Map fetchOldProductInterfaces() {
        return oldProductInterfaces;
    }

    public void register() throws ManagementException {
        try {
            // The factory accepts one instance only; a second register call fails there and is
            // rethrown as a ManagementException naming this class.
            MlinitializerFactory.set(this);
        } catch (Exception e) {
            throw new ManagementException(getClass().getName() + ".register(): Failed to register the service", e);
        }
    }
    
    /**
     * True for null, an empty array, or one whose elements all trim to ""; false as soon as one
     * non-blank element is found. Example: {"", "  "} gives true, {"", "B"} gives false at index
     * 1. Elements are cast to String, so non-String entries throw ClassCastException.
     */
    private boolean isEmptyStringArray(Object[] array) {
        boolean blnRetVal = true;
        int arrLength = 0;
        String element = "";
        String trimmedElement = null;
        
        if (array != null && array.length > 0) {
            arrLength = array.length;
            for (int i =0; i < arrLength; i ++) {
                element = (String)array[i];
                trimmedElement = element.trim();
                if (element != null && trimmedElement != null && !"".equals(trimmedElement)) {
                    blnRetVal = false;
                    break;
                }
            }
        }
        return blnRetVal;
    }

    /**
     * Shows The new product interfaces table.
     */
    public String showNewProductInterfaces() {
        return showProductInterface(newProductInterfaces);
    }
    /**
     * show The old products interfaces.
     */
    public String showOldProductInterfaces() {
        return showProductInterface(oldProductInterfaces);
    }

    /**
     * mehtod to add new prduct interface name.
     */
    public void addNewProductInterface(String newInterface) {
        // Unlike clear, remove and show, add creates the table on demand when the setting left it
        // null.
        if (newProductInterfaces ==  null)  {
            newProductInterfaces = new Hashtable();
        }
        addProductInterface(newProductInterfaces ,newInterface);
    }

    /**
     * mehtod to add old prduct interface name.
     */
    public void addOldProductInterface(String oldInterface) {
        if (oldProductInterfaces == null) {
              oldProductInterfaces = new Hashtable();
        }
        addProductInterface(oldProductInterfaces, oldInterface);  
    }  
    
    /**
     * remove all The new ptoduct interfaces from The table.
     */    
    public void clearNewProductInterfaces() {
        clearProductInterfaces(newProductInterfaces);
    }
    
    /**
     * remove all the old product interfaces from the table. 
     */
    public void clearOldProductInterfaces() {
        clearProductInterfaces(oldProductInterfaces);
    }
    
    /**
     * remove a new product interfcae from the table.
     */
    public void removeNewProductInterface(String newInterface) {
        removeProductInterface(newProductInterfaces, newInterface);
    }
    
    /**
     * remove an old product interface from the table of the old product interfaces.
     */
    public void removeOldProductInterface(String oldInterface) {
        removeProductInterface(oldProductInterfaces , oldInterface);
    }

    /**
     * Null or blank names and names already present are ignored. The key is the untrimmed name, so
     * " A" and "A" become distinct entries.
     */
    private void addProductInterface(Map productInterfaces , String interfaceName) {
        if (interfaceName != null && !"".equals(interfaceName.trim())) {
            if (productInterfaces != null && (!productInterfaces.containsKey(interfaceName))) {
                productInterfaces.put(interfaceName ,interfaceName);
            }
        }
    }

    /**
     * Ignores null or blank names and names not present; matching uses the untrimmed name, so
     * removing "A" leaves " A" in place.
     */
    private void removeProductInterface (Map productInterfaces , String interfaceName) {
        if (interfaceName != null && (!"".equals(interfaceName.trim()))) {
            if (productInterfaces != null && 
                    productInterfaces.containsKey(interfaceName)) {
                productInterfaces.remove(interfaceName);
            }
        }
    }

    /**
     * Lists each stored name followed by a newline, in the Hashtable's iteration order, which is
     * not insertion order; a null or empty table gives "".
     */
    private String showProductInterface(Map productInterfaces) {
        StringBuffer sb = new StringBuffer();
        Iterator iter = null;
        if (productInterfaces != null && productInterfaces.size() > 0) {
            iter = productInterfaces.keySet().iterator();
            while (iter.hasNext()) {
                sb.append(productInterfaces.get(iter.next()) + "\n");
            }
        }
        return sb.toString();
    }
    
    /**
     * remove all the interfaces from the given table.
     */
    private void clearProductInterfaces(Map productInterfaces) {
        // Clearing keeps the map object, so later adds reuse it; a null table is left null.
        if (productInterfaces != null) {
            productInterfaces.clear();
        }
    }

}
