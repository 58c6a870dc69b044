package mellano.oms.cih.services.processmanager;

import mellano.epi.datamanager.DataManagerException;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTask;
import mellano.oms.ahi.Assignment;
import mellano.oms.cih.mapping.StepContextHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.SaveOptionsTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.CheckDataServices;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.IllegalNavigationException;
import com.mellano.cih.services.oms.exceptions.NavigationException;
import com.mellano.cih.services.oms.exceptions.NotRepeatableStepException;
import com.mellano.cih.services.oms.lib.CurrentStepOutput;
import com.mellano.cih.services.oms.lib.PreviousStepInput;
import com.mellano.cih.services.oms.lib.PreviousStepOutput;
import com.mellano.cih.services.processmanager.lib.GetDataOfPreviousStepInput;
import com.mellano.cih.services.processmanager.lib.GetDataOfPreviousStepOutput;
import com.mellano.cih.services.processmanager.lib.StepContext;

/**
 * Fetches the previous step's data inside nested transactions that are rolled back. It then
 * restores and relocks the original activity, so nothing done while navigating back is kept.
 */
public class GetDataOfPreviousStepService extends UINegotiationServiceBase {
	private GetDataOfPreviousStepInput input = null;
	private PreviousStepOutput previousStepOutput = null;


	/**
	 * Gets the get data of previous step input.
	 *
	 * @return the get data of previous step input
	 */
	public GetDataOfPreviousStepInput getGetDataOfPreviousStepInput() {
		return input;
	}

	/**
	 * Sets the get data of previous step input.
	 *
	 * @param input the get data of previous step input
	 */
	public void setGetDataOfPreviousStepInput(GetDataOfPreviousStepInput input)
	{
		this.input = input;
	}

	/**
	 * Gets the get data of previous step output.
	 *
	 * @return the get data of previous step output
	 */
	public GetDataOfPreviousStepOutput getGetDataOfPreviousStepOutput()
	{
		return (GetDataOfPreviousStepOutput)getOutput();
	}

	/**
	 * Sets the get data of previous step output.
	 *
	 * @param output the get data of previous step output
	 */
	public void setGetDataOfPreviousStepOutput(GetDataOfPreviousStepOutput output)
	{
		setOutput(output);
	}

	/**
	 * Gets the step context.
	 *
	 * @return the step context
	 */
	@Override
	protected StepContext getStepContext()
	{
		return getGetDataOfPreviousStepInput().getStepContext();
	}

	/**
	 * Execute impl.
	 *
	 * @return the error code
	 * @throws CihBaseException the cih base exception
	 */
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		ErrorCode res = ErrorCode.successCN;
		IlSession session = IlSession.getSession();
		Activity activity = session.getActivityVal();

		// 2. Find the task of the current activity or of the step context
		ProcessTask task = null;
		// With no current activity, the task comes from the step instance in the step context.
		// Validation is skipped when neither gives a task.
		if (activity != null)
		{	
			task = activity.getTask();
		}
		else
		{
			StepContextHandler stepContextHandler = getParsedStepContext();
			if (stepContextHandler != null)
			{
				String stepInstId = stepContextHandler.getRepresentationStepInstID();
				task = ActivityManager.getInstance().getTask(stepInstId);
			}
		}

		if (task != null)
		{
			validate(task);
		}
		// 3. Disregard current transaction
		IlSession.endTransaction(false);
		// 4. Start new transaction : 1st level
		IlSession.startTransaction();
		// 5. Start new transaction : 2nd level
		IlSession.startTransaction();

		// 6. Call Get Previous Step Service with the given context

		PreviousStepInput preStInput = new PreviousStepInput();
		preStInput.setStepContext(getStepContext());
		ValidValue saveOptions = new ValidValue();
		saveOptions.setCode(SaveOptionsTP.DOS.getCode());
		preStInput.setSaveOptions(saveOptions); 
		GetPreviousStepService prevStSvc = new GetPreviousStepService();
		prevStSvc.setValidateStepContext(true);
		prevStSvc.setApplicationContext(getApplicationContext());
		prevStSvc.setContext(getContext());
		prevStSvc.setInput(preStInput);

		try
		{
			prevStSvc.execute();
		}
		catch(IllegalNavigationException e)
		{
			// Step is not repeatable
			IlMessage msg = new IlMessage(1000198);
			throw new NotRepeatableStepException(msg.getMsgText());
		}
		catch (InvalidUsageException e)
		{
			// Step is already in history stack
			IlMessage msg = new IlMessage(1000199);
			throw new NavigationException(msg.getMsgText());
		}

		// 7. Keep the error code and output of the previous step
		res = prevStSvc.getErrorCode();
		// Read before the rollbacks, while the session activity is still the one
		// GetPreviousStepService left.
		Assignment returnedAss = (Assignment) session.getActivityVal().getTask();
		PreviousStepOutput prevStOutput = prevStSvc.getPreviousStepOutput();
		setPreviousStepOutput(prevStOutput);

		// 8. rollback the 1st transaction
		IlSession.endTransaction(false);
		// 9. rollback the current transaction
		IlSession.endTransaction(false);
		// 10. set the original activity as the current one
		session.setActivityVal(activity);
		// 11. update ass_id from inner one to outer one
		try {
			returnedAss.updateActivityID();
		} catch (DataManagerException e) {
			// DataManagerException is rethrown unchecked.
			throw new CihRunTimeException(e);
		}
		if (activity != null)
		{
			// With no original activity, no transaction is open after the rollbacks.
			lockActivityAndStartTransaction(activity);
		}
		return res;
	}

	/**
	 * Input mapping.
	 *
	 * @throws CihBaseException the cih base exception
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		setStepContext(getStepContext());
	}

	/**
	 * Validate.
	 *
	 * @param prcTask the process task
	 * @throws CihBaseException the cih base exception
	 */
	protected void validate(final ProcessTask prcTask) throws CihBaseException {
		try {
			OmOrder order = (OmOrder)prcTask.getProcessObjectGroup();
			String salesChannel = getUserSalesChannel();
			CheckDataServices.getInstance().checkValidOrderStatus(order, salesChannel);

			OmOrderAction oa = (OmOrderAction)prcTask.getProcessObject();
			CheckDataServices.getInstance().checkValidOrderActionStatus(oa);

		} catch (OmsBaseException e) {
			CihBaseException cihExc = convertOmsBaseException2CihBaseException(getMappingContext(), e);
			throw cihExc;
		}
	}


	/**
	 * Gets the previous step output.
	 *
	 * @return the previous step output
	 */
	protected PreviousStepOutput getPreviousStepOutput() {
		return previousStepOutput;
	}


	/**
	 * Sets the previous step output.
	 *
	 * @param prevStOutput the new previous step output
	 */
	protected void setPreviousStepOutput(PreviousStepOutput prevStOutput) {
		this.previousStepOutput = prevStOutput;
	}

	/**
	 * Handle consumer out of sync.
	 *
	 * @throws ConsumerOutOfSyncException the consumer out of sync exception
	 */
	@Override
	protected void handleConsumerOutOfSync() throws ConsumerOutOfSyncException
	{
		// Falls back to the current step's navigation result, so outputMapping still has
		// previousStepOutput to read.
		CurrentStepOutput currentStepOutput = GetCurrentStepService.getCurrentStep(getContext(), getApplicationContext());
		previousStepOutput = new PreviousStepOutput();
		previousStepOutput.setNavigationResult(currentStepOutput.getNavigationResult());
	}

	/**
	 * Output mapping.
	 *
	 * @return the object
	 * @throws CihBaseException the cih base exception
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {

		GetDataOfPreviousStepOutput out = new GetDataOfPreviousStepOutput();
		// previousStepOutput must have been set by executeImpl or handleConsumerOutOfSync before
		// this runs.
		out.setNavigationResult(getPreviousStepOutput().getNavigationResult());
		setGetDataOfPreviousStepOutput(out);
		return out;

	}
}
