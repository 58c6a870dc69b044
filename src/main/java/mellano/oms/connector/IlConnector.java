/*
 * Supplies the data and context grammars for the connector, each pointed at its own validation
 * file, and exposes the GZIP compression flag as a management property. The flag lives in a static
 * field of GZIPUsageManager, so it is shared by the whole process rather than held per connector
 * instance.
 */
package mellano.oms.connector;

import mellano.epi.error.AssertionException;
import mellano.epi.management.ManagementException;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.oms.io.GZIPUsageManager;
import mellano.oms.omscontext.OmsContextGrammar;
import mellano.oms.omsinterface.OmsInterfaceGrammar;

import java.util.HashMap;

/**
 * Specialization of <code>IlConnectorBase</code>, which defines the Grammars used in the contract.
 */
public class IlConnector extends IlConnectorBase implements IlConnectorMBean {
  
  public IlConnector(HashMap initialSettings) throws ManagementException {  
    super (initialSettings);
    // The setting is optional; when the key is absent the shared flag keeps whatever value it
    // already had.
    Boolean compressUsingGZip = (Boolean)initialSettings.get("compressUsingGZip");
    if (compressUsingGZip != null) {    
      setCompressUsingGZip(compressUsingGZip.booleanValue());
    }   
  }
  
  protected Grammar createDataGrammar() {
    try {
      OmsInterfaceGrammar grammar = OmsInterfaceGrammar.create();
      grammar.setLocation(getValidationFileName());
      return grammar;
    } catch (IllegalValueException e) {
        // A grammar creation failure becomes an unchecked AssertionException carrying the cause's
        // message, so callers get no checked exception from this method.
        throw new AssertionException("failed to create OmsInterfaceGrammar: " + e.getMessage());
    }  
  }
  
  protected Grammar createContextGrammar() {
    try {
      OmsContextGrammar grammar = OmsContextGrammar.create();
      grammar.setLocation(getContextValidationFileName());
      return grammar;
    } catch (IllegalValueException e) {
        throw new AssertionException("failed to create OmsContextGrammar: " + e.getMessage());
    }  
  } 
    
  public boolean getCompressUsingGZip() {     
    return GZIPUsageManager.compressUsingGZip;    
  }
  
  public void setCompressUsingGZip(boolean newValue) {   
     GZIPUsageManager.compressUsingGZip = newValue;    
  }
}
