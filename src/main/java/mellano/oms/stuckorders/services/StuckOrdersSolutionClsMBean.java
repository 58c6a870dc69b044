/*
 * Management interface for the five bulk stuck-order operations; each operation takes text or
 * boolean arguments and returns its outcome as a message string.
 */
package mellano.oms.stuckorders.services;

public interface StuckOrdersSolutionClsMBean {
    String massResendStuckOrders(String requestFile);
    
    String massManualCompletionStuckOrders(String filePath);
    
    String massFixReactivateIcsStuckOrders(String requestFile);
    
    String extractAndSaveICSXML(String iOAList, String iXMLIDList, String iPath, boolean original);
    
    String updateICSXML(String iXMLIDList, String iOAList, String iSourcePath, boolean reactivate);

}
