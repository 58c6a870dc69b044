/*
 * Runs operational actions by one of two routes. Each method first calls the same-named method on
 * the StuckOrdersCls or StuckOrdersSolutionCls singleton. When that throws
 * SingletonNotSetException, it packs the arguments as strings, in parameter order, into a list and
 * calls DistributedServices.invokeMethodByName with a service name and method name. The String
 * result of either route is returned unchanged. Only the two mass file operations change an
 * argument first, turning the file path into an absolute path on the remote route.
 */
package mellano.oms.api;

import mellano.epi.error.SingletonNotSetException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiStatelessSessionBean;
import mellano.oms.infra.DistributedServices;
import mellano.oms.stuckorders.services.StuckOrdersCls;
import mellano.oms.stuckorders.services.StuckOrdersSolutionCls;

import java.io.File;
import java.util.ArrayList;

/***
 * OpsProxyBean executes operational solutions, locally when the service singleton is set,
 * otherwise through the distributed services.
 */
public class OpsProxyBean extends EpiStatelessSessionBean
{
	private static final long serialVersionUID = 1L;
	/**
	 * Service name for remote dispatch of every StuckOrdersCls operation; its method names are
	 * passed as literals that match the local method names.
	 */
	private static final String STUCK_ORDERS_CLS_SERVICE_NAME = "StuckOrdersCls";
	/**
	 * Service name for remote dispatch of all four StuckOrdersSolutionCls operations: the two mass
	 * file operations and both ICS XML operations.
	 */
	private static final String MASS_OPERATION_SERVICE_NAME = "Stuck Orders Solution";
	/**
	 * Remote method names for the two mass file operations; they match the local method names.
	 */
	private static final String INVOKE_METHOD_NAME_MASS_RESEND = "massResendStuckOrders";
	private static final String INVOKE_METHOD_NAME_MASS_MANUAL = "massManualCompletionStuckOrders";
	/**
	 * Used only by getAbsoluteFilePath to report a missing input file.
	 */
	private static final Log log = LogManagerFactory.get().find(OpsProxyBean.class);

	/**
	 * Nothing to set up, because every field of this bean is static.
	 */
	public void ejbCreate()
	{
	}

	public String refreshQueries() throws java.rmi.RemoteException
	{
		try
		{
			return StuckOrdersCls.getInstance().refreshQueries();
		} catch (SingletonNotSetException sne)
		{
			// The method takes no arguments, so null is sent instead of a list.
			return DistributedServices.invokeMethodByName(STUCK_ORDERS_CLS_SERVICE_NAME, "refreshQueries", null);
		}
	}

	public String prepareAndRunMassAction(String iRequestId, String iActionCode) throws java.rmi.RemoteException
	{
		try
		{
			return StuckOrdersCls.getInstance().prepareAndRunMassAction(iRequestId, iActionCode);
		} catch (SingletonNotSetException sne)
		{
			// The list keeps the local parameter order: request id first, action code second.
			ArrayList<String> params = new ArrayList<String>();
			params.add(iRequestId);
			params.add(iActionCode);
			return DistributedServices.invokeMethodByName(STUCK_ORDERS_CLS_SERVICE_NAME, "prepareAndRunMassAction", params);
		}
	}

	public String getIncompleteFlowDiagnosticRequest(String iRequestId) throws java.rmi.RemoteException
	{
		try
		{
			return StuckOrdersCls.getInstance().getIncompleteFlowDiagnosticRequest(iRequestId);
		} catch (SingletonNotSetException sne)
		{
			ArrayList<String> params = new ArrayList<String>();
			params.add(iRequestId);
			return DistributedServices.invokeMethodByName(STUCK_ORDERS_CLS_SERVICE_NAME, "getIncompleteFlowDiagnosticRequest", params);
		}
	}

	public String generateTrendRequest(String iNumberOfDays) throws java.rmi.RemoteException
	{
		try
		{
			return StuckOrdersCls.getInstance().generateTrendRequest(iNumberOfDays);
		} catch (SingletonNotSetException sne)
		{
			ArrayList<String> params = new ArrayList<String>();
			params.add(iNumberOfDays);
			return DistributedServices.invokeMethodByName(STUCK_ORDERS_CLS_SERVICE_NAME, "generateTrendRequest", params);
		}
	}

	public String cleanupRequests(String iFromDate, String iToDate, String iTypeOfRequest) throws java.rmi.RemoteException
	{
		try
		{
			return StuckOrdersCls.getInstance().cleanupRequests(iFromDate, iToDate, iTypeOfRequest);
		} catch (SingletonNotSetException sne)
		{
			ArrayList<String> params = new ArrayList<String>();
			params.add(iFromDate);
			params.add(iToDate);
			params.add(iTypeOfRequest);
			return DistributedServices.invokeMethodByName(STUCK_ORDERS_CLS_SERVICE_NAME, "cleanupRequests", params);
		}
	}

	public String massManualCompletionStuckOrders(String filePath) throws java.rmi.RemoteException
	{
		try
		{
			// The local call receives filePath exactly as given, with no check that the file
			// exists.
			return StuckOrdersSolutionCls.getInstance().massManualCompletionStuckOrders(filePath);
		} catch (SingletonNotSetException sne)
		{
			// A relative path is resolved against this JVM's working directory; if the file is
			// missing here, the error is logged and null becomes the only argument sent.
			String fileName = getAbsoluteFilePath(filePath);
			ArrayList<String> params = new ArrayList<String>();
			params.add(fileName);
			return DistributedServices.invokeMethodByName(MASS_OPERATION_SERVICE_NAME, INVOKE_METHOD_NAME_MASS_MANUAL, params);
		}
	}

	public String massResendStuckOrders(String requestFile) throws java.rmi.RemoteException
	{
		try
		{
			return StuckOrdersSolutionCls.getInstance().massResendStuckOrders(requestFile);
		} catch (SingletonNotSetException sne)
		{
			// Same path resolution as the mass manual completion; a missing file is sent as null.
			String fileName = getAbsoluteFilePath(requestFile);
			ArrayList<String> params = new ArrayList<String>();
			params.add(fileName);
			return DistributedServices.invokeMethodByName(MASS_OPERATION_SERVICE_NAME, INVOKE_METHOD_NAME_MASS_RESEND, params);
		}
	}

	public String generateIncompleteFlowDiagnosticRequest(String iCategoryId, String iFromDate, String iToDate, String iOAList) throws java.rmi.RemoteException
	{
		try
		{
			// All four strings pass through unchanged, in the same order on both routes.
			return StuckOrdersCls.getInstance().generateIncompleteFlowDiagnosticRequest(iCategoryId, iFromDate, iToDate, iOAList);
		} catch (SingletonNotSetException sne)
		{
			ArrayList<String> params = new ArrayList<String>();
			params.add(iCategoryId);
			params.add(iFromDate);
			params.add(iToDate);
			params.add(iOAList);
			return DistributedServices.invokeMethodByName(STUCK_ORDERS_CLS_SERVICE_NAME, "generateIncompleteFlowDiagnosticRequest", params);
		}
	}

	public String compareOverdueWithMapsDefinition() throws java.rmi.RemoteException
	{
		try
		{
			return StuckOrdersCls.getInstance().compareOverdueWithMapsDefinition();
		} catch (SingletonNotSetException sne)
		{
			// No arguments, so null is sent as the parameter list.
			return DistributedServices.invokeMethodByName(STUCK_ORDERS_CLS_SERVICE_NAME, "compareOverdueWithMapsDefinition", null);
		}
	}

	public String updateRelatedOAForBlockedOA(String requestId) throws java.rmi.RemoteException
	{
		try
		{
			return StuckOrdersCls.getInstance().updateRelatedOAForBlockedOA(requestId);
		} catch (SingletonNotSetException sne)
		{
			ArrayList<String> params = new ArrayList<String>();
			params.add(requestId);
			return DistributedServices.invokeMethodByName(STUCK_ORDERS_CLS_SERVICE_NAME, "updateRelatedOAForBlockedOA", params);
		}
	}

	public String cleanupMessages(String iFromDate, String iToDate)
	{
		try
		{
			return StuckOrdersCls.getInstance().cleanupMessages(iFromDate, iToDate);
		} catch (SingletonNotSetException sne)
		{
			ArrayList<String> params = new ArrayList<String>();
			params.add(iFromDate);
			params.add(iToDate);
			return DistributedServices.invokeMethodByName(STUCK_ORDERS_CLS_SERVICE_NAME, "cleanupMessages", params);
		}
	}

	public String getErrorStackTrace(String orderActionID)
	{
		try
		{
			return StuckOrdersCls.getInstance().getErrorStackTrace(orderActionID);
		} catch (SingletonNotSetException sne)
		{
			ArrayList<String> params = new ArrayList<String>();
			params.add(orderActionID);
			return DistributedServices.invokeMethodByName(STUCK_ORDERS_CLS_SERVICE_NAME, "getErrorStackTrace", params);
		}
	}

	public String getInterfaceRequest(String stepInstanceID)
	{
		try
		{
			return StuckOrdersCls.getInstance().getInterfaceRequest(stepInstanceID);
		} catch (SingletonNotSetException sne)
		{
			ArrayList<String> params = new ArrayList<String>();
			params.add(stepInstanceID);
			return DistributedServices.invokeMethodByName(STUCK_ORDERS_CLS_SERVICE_NAME, "getInterfaceRequest", params);
		}
	}

	// ICS XML Operation(s)
	public String extractAndSaveICSXML(String iOAList, String iXMLIDList, String destinationPath, boolean original) throws java.rmi.RemoteException
	{
		try
		{
			return StuckOrdersSolutionCls.getInstance().extractAndSaveICSXML(iOAList, iXMLIDList, destinationPath, original);
		} catch (SingletonNotSetException sne)
		{
			ArrayList<String> params = new ArrayList<String>();
			params.add(iOAList);
			params.add(iXMLIDList);
			params.add(destinationPath);
			// The parameter list holds only strings, so the flag travels as "true" or "false".
			params.add(Boolean.toString(original));
			return DistributedServices.invokeMethodByName(MASS_OPERATION_SERVICE_NAME, "extractAndSaveICSXML", params);
		}
	}

	public String updateICSXML(String iXMLIDList, String iOAList, String iSourcePath, boolean reactivate) throws java.rmi.RemoteException
	{
		try
		{
			return StuckOrdersSolutionCls.getInstance().updateICSXML(iXMLIDList, iOAList, iSourcePath, reactivate);
		} catch (SingletonNotSetException sne)
		{
			// The order here is iXMLIDList first and iOAList second, the reverse of
			// extractAndSaveICSXML, so it matches this method's own parameters.
			ArrayList<String> params = new ArrayList<String>();
			params.add(iXMLIDList);
			params.add(iOAList);
			params.add(iSourcePath);
			params.add(Boolean.toString(reactivate));
			return DistributedServices.invokeMethodByName(MASS_OPERATION_SERVICE_NAME, "updateICSXML", params);
		}
	}

	/**
	 * Returns the absolute path only if the file exists at the moment of the check; otherwise it
	 * logs that path with an error and returns null. Example: "in/orders.txt" run from /opt/app
	 * gives /opt/app/in/orders.txt when that file exists.
	 */
	private String getAbsoluteFilePath(String operationInputFileFullPath)
	{
		File file = new File(operationInputFileFullPath);
		if (!file.exists())
		{
			log.error((file.getAbsolutePath()) + " file not exist");
			return null;
		}
		return file.getAbsolutePath();
	}
}
