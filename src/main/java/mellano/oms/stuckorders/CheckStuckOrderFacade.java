package mellano.oms.stuckorders;

import mellano.oms.stuckorders.services.MassManualCompletionStuckOrders;
import mellano.oms.stuckorders.services.MassResendAssignments;

import java.util.ArrayList;
import java.util.List;

/**
 * Static entry points for the mass stuck-order operations.
 */
public class CheckStuckOrderFacade {
	
	/**
	 * Mass Resend Assignment for stuck work orders
	 * @param inputFileName
	 * @return the renamed request file, the response file and the error file
	 * @throws Exception
	 */
	public static List massResend(String inputFileName) throws Exception {
		// The list is positional and follows the @return order. Files are collected only after
		// processing completes, so an exception yields no list at all.
		List resultFiles = new ArrayList();
		MassResendAssignments massResend = new MassResendAssignments(inputFileName);
		massResend.processStuckOrders();
	    resultFiles.add(massResend.getRenamedRequestFile());
	    resultFiles.add(massResend.getResponseFile());
	    resultFiles.add(massResend.getErrorFile());
	    return resultFiles;
	}
	
	/**
	 * Mass Manual Completion of stuck work orders
	 * @param inputFileName
	 * @return the renamed request file, the CSV output file and the XML output file
	 * @throws Exception
	 */	
	public static List massManualCompletion(String inputFileName) throws Exception {
		// Same positional contract as massResend: renamed request, CSV output, XML output.
		List resultFiles = new ArrayList();
		MassManualCompletionStuckOrders manualCompletionStuckOrders = new MassManualCompletionStuckOrders(inputFileName);
		manualCompletionStuckOrders.processStuckOrders();
		resultFiles.add(manualCompletionStuckOrders.getRenamedRequestFile());
		resultFiles.add(manualCompletionStuckOrders.getCsvOutputFileFullPath());
		resultFiles.add(manualCompletionStuckOrders.getXmlOutputFileFullPath());
		return resultFiles;
	}
	
}
