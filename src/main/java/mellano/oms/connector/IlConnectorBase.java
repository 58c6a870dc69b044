package mellano.oms.connector;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.internal.GrammarType;
import mellano.oms.omscontext.OmsContextGrammar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the interface connector: the grammars of the data and context documents and the files
 * they are validated against. Settings: "validationFileDir", "validationFileName",
 * "contextValidationFileName", "dataGrammarType" ("DTD" or "Schema") and "ossInterfacesSequence";
 * "directLoginUserName" and "directLoginPassword" give the application's direct-login user
 * (UamsWrapper.def).
 * The last connector created is the one the static accessors answer for.
 */
public abstract class IlConnectorBase extends ConfigurableCls implements IlConnectorBaseMBean {

    private static String validationFileDir = "";
    private static String validationFileName = null;
    private static String contextValidationFileName = null;
    private static GrammarType dataGrammarType = GrammarType.DtdCN;
    private static List ossInterfacesSequence = new ArrayList();
    private static IlConnectorBase theConnector = null;
    private static Grammar contextGrammar = null;

    public IlConnectorBase(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        if (initialSettings.get("validationFileDir") != null)
            validationFileDir = (String) initialSettings.get("validationFileDir");
        if (initialSettings.get("validationFileName") != null)
            validationFileName = (String) initialSettings.get("validationFileName");
        if (initialSettings.get("contextValidationFileName") != null)
            contextValidationFileName = (String) initialSettings.get("contextValidationFileName");
        if ("Schema".equalsIgnoreCase((String) initialSettings.get("dataGrammarType")))
            dataGrammarType = GrammarType.SchemaCN;
        else if ("DTD".equalsIgnoreCase((String) initialSettings.get("dataGrammarType")))
            dataGrammarType = GrammarType.DtdCN;
        Object[] sequence = (Object[]) initialSettings.get("ossInterfacesSequence");
        if (sequence != null)
            ossInterfacesSequence = new ArrayList(Arrays.asList(sequence));
        if (initialSettings.get("directLoginUserName") != null)
            UamsWrapper.def.username = (String) initialSettings.get("directLoginUserName");
        if (initialSettings.get("directLoginPassword") != null)
            UamsWrapper.def.password = (String) initialSettings.get("directLoginPassword");
        theConnector = this;
        createDataGrammar();
        contextGrammar = createContextGrammar();
    }

    protected abstract Grammar createDataGrammar();

    protected abstract Grammar createContextGrammar();

    public String getValidationFileName() {
        return validationFileName;
    }

    public String getContextValidationFileName() {
        return contextValidationFileName;
    }

    public static String getcontextValidationFileName() {
        return contextValidationFileName;
    }

    public static String getValidationFileFullName() {
        return new File(validationFileDir, String.valueOf(validationFileName)).getPath();
    }

    public static String getContextValidationFileFullName() {
        return new File(validationFileDir, String.valueOf(contextValidationFileName)).getPath();
    }

    public static GrammarType getDataGrammarType() {
        return dataGrammarType;
    }

    /**
     * The grammar of the context documents: that of the connector, or the server's own context
     * grammar while no connector is created.
     */
    public static Grammar getContextGrammar() throws IllegalValueException {
        return contextGrammar != null ? contextGrammar : OmsContextGrammar.create();
    }

    public static List getossInterfacesSequence() {
        return ossInterfacesSequence;
    }

    /** The extractor of a request that came to the hub proxy; null gives an empty extractor. */
    public static ServiceResponseExtractor createServiceResponseExtractorObject(Serializable incoming) {
        return incoming == null ? new ServiceResponseExtractor() : ServiceResponseExtractor.of(incoming);
    }
}
