package mellano.oms.mass;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.reflect.Attribute;
import mellano.oms.bpaproxy.FatalErrorDuringRequestHandlingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBContext;

/**
 * MassWorkerBase - this class provides infrastructure for mass request
 *
 * it loads the request lines of a job together with the header and details of their
 * mass request, and calls executeImpl to process them
 */
public abstract class MassWorkerBase
{
	
	protected String jobID;
	protected String massRequestID;
	protected MassHeader massHeader;
	protected MassDetails massDetails;
	protected List <MassRequestLine> massRequestLines;
	protected String  failureMessage;
	
	private List<MassRequestLineEntity> requestLineEntities;

	public static final String RequestsNotFound = "RequestsNotFound";
	public static final String RequestsMappingFailed = "RequestsMappingFailed";
	
	/**
	 * Line fail reasons are cut to 1000 characters; the request's reason is cut to 300 by
	 * MassProcessor.
	 */
	protected int MAX_FAIL_REASON_LENGHT = 1000;

	public ErrorCode execute(String jobID) throws Exception {
		this.jobID = jobID;
		try {
			// preProcessing's return code is ignored; only an exception stops the job, wrapped as
			// fatal.
			preProcessing();
		} catch (Exception e) {
			throw new FatalErrorDuringRequestHandlingException(e.getMessage());
		}
			
		
		try {
			requestLineEntities = MassRequestLineEntity.findByJobID(jobID);
		} catch (Exception e) {
			throw new FatalErrorDuringRequestHandlingException(e.getMessage());
		}

		// A job with no stored lines is fatal.
		if (requestLineEntities == null || requestLineEntities.isEmpty()) {
			throw new FatalErrorDuringRequestHandlingException(RequestsNotFound);
		}

		//get data from request line entity and its request entity
		massRequestID = requestLineEntities.get(0).getMassRequestID();
		MassRequestEntity massRequestEntity = MassRequestEntity.findByMassRequestID(massRequestID);
		if (massRequestEntity == null) {
			throw new FatalErrorDuringRequestHandlingException(RequestsMappingFailed);
		}
		
		this.massHeader = massRequestEntity.getHeaderData();
		this.massDetails = massRequestEntity.getDetailsData();
		
		massRequestLines = new ArrayList<MassRequestLine>(requestLineEntities.size());
		for (MassRequestLineEntity requestLineEntity : requestLineEntities) {
			massRequestLines.add(requestLineEntity.getLineData());
		}
		
		// Starts as errorCN, so a non-fatal exception from executeImpl rolls back in finally and
		// leaves line statuses unchanged.
		ErrorCode result = ErrorCode.errorCN;
		IlSession.startTransaction();
		EJBContext ic = null;
		try {
			//save the container EJB context
			ic = IlSession.getEJBContext();
			
			result = executeImpl();
			updateStatus(result);
		}
		catch (FatalErrorDuringRequestHandlingException fatalExc) {
			// executeImpl may replace the session's EJB context, so it is restored before the
			// failure status is written.
			IlSession.setEJBContext(ic);	//restore the saved EJB context
			result = ErrorCode.fatalCN;
			updateStatus(result);
			throw fatalExc;
		}
		finally {
			// Commits only on success; any other result rolls back.
			IlSession.endTransaction(result == ErrorCode.successCN);			
		}
		return result;
	}
	
	protected ErrorCode preProcessing() throws Exception {
		return ErrorCode.successCN;
	}
	
	protected abstract ErrorCode executeImpl() throws Exception;

	
	protected void updateStatus(ErrorCode result) throws DataManagerException {
		// errorCN leaves the lines as they were, normally READY.
		if (result == ErrorCode.errorCN) {
			//return code is an error we should do nothing just exit
			return;
		}
		
		// Resume only what this method suspended, leaving an already suspended transaction
		// untouched.
		boolean isSuspendedInCurrentMethod = false;
		
		try {
			MassRequestLineEntity.Status status = (result == ErrorCode.successCN ? 
					MassRequestLineEntity.Status.SUBMITTED : MassRequestLineEntity.Status.FAILED);

			Date date = new Date();

			// The suspension keeps the failure status from being lost when execute rolls back.
			if (result != ErrorCode.successCN && !Transaction.isSuspended()) {
				//suspend the current transaction so the failure status is written outside of it
				Transaction.suspend();
				isSuspendedInCurrentMethod = true;
			}
			
			for(MassRequestLineEntity entity: requestLineEntities) {
				entity.setStatus(status);
				if (failureMessage != null)  {
					String reason = (failureMessage.length() > MAX_FAIL_REASON_LENGHT ? 
							failureMessage.substring(0, MAX_FAIL_REASON_LENGHT) :	failureMessage);
					entity.setFailReason(reason);
				}
				entity.setStatusDate(date);
				// On success the changes go through the current transaction, which execute then
				// commits.
				if (result != ErrorCode.successCN) {
					//we are in negative flow so update the changed attributes explicitly
					Attribute[] attrsToUpdate = {MassRequestLineEntity._status, MassRequestLineEntity._failReason, MassRequestLineEntity._statusDate};
					DataManagerFactory.get().updateAttributes(entity, attrsToUpdate);
				}
			}
		}
		finally {
			if (isSuspendedInCurrentMethod) {
				Transaction.resume();
			}			
		}
	}
	
	
}
