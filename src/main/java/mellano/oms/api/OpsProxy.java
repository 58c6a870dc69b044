/*
 * Remote EJB interface for operational actions on orders, requests, messages and ICS XML; each
 * method takes string or boolean inputs and returns a String result, and any of them can fail with
 * RemoteException.
 */
package mellano.oms.api;

public interface OpsProxy extends javax.ejb.EJBObject
{

	public String refreshQueries() throws java.rmi.RemoteException;

	/**
	 * Runs the action named by iActionCode for the request iRequestId; OpsProxyBean passes both
	 * through unchanged.
	 */
	public String prepareAndRunMassAction(String iRequestId, String iActionCode) throws java.rmi.RemoteException;

	public String getIncompleteFlowDiagnosticRequest(String iRequestId) throws java.rmi.RemoteException;

	public String generateTrendRequest(String iNumberOfDays) throws java.rmi.RemoteException;

	public String cleanupRequests(String iFromDate, String iToDate, String iTypeOfRequest) throws java.rmi.RemoteException;

	/**
	 * Takes a path to an input file; on its remote route the bean turns it into an absolute path
	 * before dispatch.
	 */
	public String massManualCompletionStuckOrders(String filePath) throws java.rmi.RemoteException;

	public String massResendStuckOrders(String requestFile) throws java.rmi.RemoteException;

	public String generateIncompleteFlowDiagnosticRequest(String iCategoryId, String iFromDate, String iToDate, String iOAList) throws java.rmi.RemoteException;

	public String compareOverdueWithMapsDefinition() throws java.rmi.RemoteException;

	public String updateRelatedOAForBlockedOA(String requestId) throws java.rmi.RemoteException;

	public String getErrorStackTrace(String orderActionID) throws java.rmi.RemoteException;

	public String getInterfaceRequest(String stepInstanceID) throws java.rmi.RemoteException;

	public String cleanupMessages(String iFromDate, String iToDate) throws java.rmi.RemoteException;

	/**
	 * Boolean flags reach a local call as they are and reach the remote route in string form.
	 */
	public String extractAndSaveICSXML(String iOAList, String iXMLIDList, String destinationPath, boolean original) throws java.rmi.RemoteException;

	public String updateICSXML(String iXMLIDList, String iOAList, String iSourcePath, boolean reactivate) throws java.rmi.RemoteException;

}
