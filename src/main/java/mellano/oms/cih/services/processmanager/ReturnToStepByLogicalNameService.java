/*
 * Supplies the hooks for a return-to navigation whose target is a step identified by its screen
 * logical name. init stores the output and caches the logical name in m_stepLogicalName.
 * findStepToJumpTo asks the order action for the step with that name, and
 * checkFindStepStatusValidity either records the order action ID, throws an
 * IllegalNavigationException, or accepts the status. Recorded IDs are reported together by one of
 * the two exceptionOrderActionsDoNotHaveTarget variants. Messages, getTargetName and the list
 * filter read the cached name, so they rely on init having run; the step-data getters read the
 * inherited mReturnToInput assigned by setReturnToStepByLogicalNameInput.
 */
package mellano.oms.cih.services.processmanager;

import mellano.oms.infra.IlMessage;
import mellano.oms.oem.FindStepEnum;
import mellano.oms.oem.FindStepOutput;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.CihRecoverableException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.IllegalNavigationException;
import com.mellano.cih.services.oms.lib.CurrentStepOutput;
import com.mellano.cih.services.processmanager.lib.ReturnToStepByLogicalNameInput;
import com.mellano.cih.services.processmanager.lib.ReturnToStepByLogicalNameOutput;
import com.mellano.cih.services.processmanager.lib.ScreenLogicalName;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReturnToStepByLogicalNameService extends ReturnToServicesBase
{
    /**
     * Logical name cached by init from the input's ScreenLogicalName; null until init runs.
     */
    protected String       m_stepLogicalName = null;
    /**
	 * Initializations
	 */
	@Override
    protected void init()
	{
        super.init();

		final ReturnToStepByLogicalNameOutput mReturnToOutput = new ReturnToStepByLogicalNameOutput();
		// The output is stored directly through setOutput. handleConsumerOutOfSync later replaces
		// it through the typed setter, which calls the same setOutput.
		setOutput(mReturnToOutput);
		// getInput must hold a ReturnToStepByLogicalNameInput, or this cast throws
		// ClassCastException.
		final ScreenLogicalName logicalName = ((ReturnToStepByLogicalNameInput) getInput()).getScreenLogicalName();		
		m_stepLogicalName = logicalName.getScreenLogicalName();
	}

	/**
	 * Try to find a step whose the logical name is compatible
	 * 
	 * @param oa
	 *             Order Action that is being checked
	 * @return FindStepOutput object with the FindStepEnum field set:
	 *         CanBeExecutedAgainCN - Step can be executed again.
	 *         WasExecutedBeforeCN - Step was already executed. It can't be
	 *         jumped to.
	 *         StepDoesNotExistInProcCN - The logical name of the step does not exist in the Order
	 *         Action found proc.
	 *         StepCannotBeExeAgainCN - The found step can't be executed again.
	 *         CannotJumpToCurrentStepCN - The target step is the current step.
	 *         CannotJumpToFutureStepCN - The target step path was not executed completely.
	 */
	@Override
    public FindStepOutput findStepToJumpTo(final OmOrderAction oa)
	{
		 // Reads the name from the input again instead of using m_stepLogicalName, so the lookup
		 // does not depend on init. The order action chooses which FindStepEnum value is returned.
		 final ScreenLogicalName screenLogicalName = ((ReturnToStepByLogicalNameInput) getInput()).getScreenLogicalName();
 		 final String logicalName = screenLogicalName.getScreenLogicalName();
		 return  oa.findStepByLogicalName(logicalName);
	}

    @Override
    public boolean checkFindStepStatusValidity(final FindStepEnum findStepStatus, final OmOrderAction oa, final List<String> io_invalidOAs)
            throws IllegalNavigationException
    {
        IlMessage msg = null;

        try
        {
            // Unlike the stage variant, the ID lookup sits inside the try, so a RuntimeException
            // it raises is wrapped in CihRecoverableException too.
            final String oaID = oa.getOrderUnitIdVal();

            // StepDoesNotExistInProcCN only records the ID and still returns true, which lets
            // several order actions without the step be gathered before one InvalidUsageException
            // names them all.
            if (findStepStatus == FindStepEnum.StepDoesNotExistInProcCN)
            {
                io_invalidOAs.add(oaID);
            }
            else if (findStepStatus == FindStepEnum.CannotJumpToCurrentStepCN)
            {
                // The three message branches share one throw below. Any status not tested here,
                // such as CanBeExecutedAgainCN or WasExecutedBeforeCN, leaves msg null and the
                // method returns true.
                msg = new IlMessage(1000059, m_stepLogicalName);
            }
            else if (findStepStatus == FindStepEnum.StepCannotBeExeAgainCN)
            {
                msg = new IlMessage(1000052, m_stepLogicalName, oaID);
            }
            else if (findStepStatus == FindStepEnum.CannotJumpToFutureStepCN)
            {
                msg = new IlMessage(1000053);
            }
            if (msg != null)
            {
                throw new IllegalNavigationException(msg.getMsgText());
            }
            return true;
        }
        catch (final RuntimeException e)
        {
            // Every RuntimeException raised in the try, including from building the messages
            // above, becomes a recoverable failure described by message 3009 with the exception
            // attached.
            msg = new IlMessage(3009, e, true);
            throw new CihRecoverableException(msg.getMsgText());
        }
    }

	/**
	 * Throws an exception listing the order actions whose processes do not contain the step.
	 */
	@Override
    public void exceptionOrderActionsDoNotHaveTarget(final List<String> invalidOAs) throws InvalidUsageException
	{
		// The collected IDs are joined into one string, so a single exception with message 1000110
		// lists every order action lacking the logical name.
		final String orderActionIDsString = createStringOfOrderActionIDs(invalidOAs);
		final IlMessage stepDoesNotExistMsg = new IlMessage(1000110, orderActionIDsString, m_stepLogicalName);
		throw new InvalidUsageException(stepDoesNotExistMsg.getMsgText());
	}
	
    @Override
    protected IlMessage createMsgNoProcInProcGroupContainTarget()
	{
        // Reports against the order taken from the step context rather than any order action;
        // message 1000054 gets the order ID and the logical name.
        String orderID = getOrderFromStepContextID().getOrderUnitIdVal();
        return new IlMessage(1000054, orderID, m_stepLogicalName);
	}

	public ReturnToStepByLogicalNameOutput getReturnToStepByLogicalNameOutput()
	{
        return (ReturnToStepByLogicalNameOutput) getOutput();
	}

	public void setReturnToStepByLogicalNameOutput(final ReturnToStepByLogicalNameOutput output)
	{
		setOutput(output);
	}

    @Override
    protected String getTargetType()
    {
        return "step";
    }

    @Override
    protected String getTargetName()
    {
        return m_stepLogicalName;
    }

    @Override
    protected List filterOrderActionListByTarget(List orderActionList)
    {
        List FilteredList = new ArrayList();
        OmOrderAction oa = null;

        // Returns a new list in every case, empty for null or empty input. Order actions whose
        // path contains the logical name are kept in input order; elements are cast to
        // OmOrderAction, so other types throw ClassCastException.
        if (orderActionList != null && !orderActionList.isEmpty())
        {
            Iterator itr = orderActionList.iterator();

            while (itr.hasNext())
            {
                oa = (OmOrderAction) itr.next();

                if (oa.isStepLogicalNameExistInPathOfOa(m_stepLogicalName))
                {
                    FilteredList.add(oa);
                }
            }

            return FilteredList;
        }

        return FilteredList;
    }

    public void setReturnToStepByLogicalNameInput(ReturnToStepByLogicalNameInput returnToStepByLogicalNameInput)
    {
        // mReturnToInput is inherited, and this class assigns it only here. The getters for shared
        // data, step instances and step context all read it.
        mReturnToInput = returnToStepByLogicalNameInput;
    }

    /**
     * Same report as the override above, but it names the logical name passed in rather than
     * m_stepLogicalName, so it can be used when init has not set the field.
     */
    public void exceptionOrderActionsDoNotHaveTarget(final List<String> invalidOAs, final String logicalName) throws InvalidUsageException
    {
        final String orderActionIDsString = createStringOfOrderActionIDs(invalidOAs);
        final IlMessage stepDoesNotExistMsg = new IlMessage(1000110, orderActionIDsString, logicalName);
        throw new InvalidUsageException(stepDoesNotExistMsg.getMsgText());
    }

    @Override
    protected void handleConsumerOutOfSync() throws ConsumerOutOfSyncException
    {
        // Rather than navigating, builds a fresh output holding only the navigation result of the
        // current step, replacing the output created in init.
        CurrentStepOutput currentStepOutput = GetCurrentStepService.getCurrentStep(getContext(), getApplicationContext());
        ReturnToStepByLogicalNameOutput mReturnToOutput = new ReturnToStepByLogicalNameOutput();
        mReturnToOutput.setNavigationResult(currentStepOutput.getNavigationResult());
        setReturnToStepByLogicalNameOutput(mReturnToOutput);
    } 
    
    @Override
    protected SharedStepInstancesData getSharedStepInstancesData() 
    {
        return mReturnToInput.getSharedStepInstancesData();
    }

    @Override
    protected StepInstance[] getStepInstances() 
    {
        return mReturnToInput.getStepInstances();
    }

    @Override
    protected StepContext getStepContext() 
    {
        return mReturnToInput.getStepContext();
    }
}
