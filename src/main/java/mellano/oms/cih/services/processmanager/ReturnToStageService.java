/*
 * Supplies the stage-specific hooks for a return-to navigation whose target is a stage name. init
 * caches that name from the ReturnToStageInput in m_stageName. findStepToJumpTo asks an order
 * action for the matching step, and checkFindStepStatusValidity turns the resulting status into a
 * recorded order action ID, an IllegalNavigationException, or true. IDs collected that way can
 * later be reported in one exception through exceptionOrderActionsDoNotHaveTarget. The message
 * builders, getTargetName and the list filter all read m_stageName, so init must run before them.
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
import com.mellano.cih.services.oms.rvt.domain.StageNameRVT;
import com.mellano.cih.services.processmanager.lib.ReturnToStageInput;
import com.mellano.cih.services.processmanager.lib.ReturnToStageOutput;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReturnToStageService extends ReturnToServicesBase
{
    /**
     * Set by init from the input's stage name; stays null until then, and getTargetName returns
     * that null if asked earlier.
     */
    protected String        m_stageName                                     = null;

	/**
	 * Initializations
	 * 
	 */
	@Override
    protected void init()
	{
        super.init();

		// Each init installs a fresh, empty output; handleConsumerOutOfSync later replaces it with
		// one holding only the navigation result.
		final ReturnToStageOutput mReturnToOutput = new ReturnToStageOutput();
		setReturnToStageOutput(mReturnToOutput);
		// The cast requires getInput to hold a ReturnToStageInput; any other input type throws
		// ClassCastException here.
		m_stageName = ((ReturnToStageInput) getInput()).getStageName().getValueAsString();         
    }
	
	/**
	 * Try to find a step where the stage name is compatible
	 * 
	 * @param oa
	 *            Order Action that is being checked
	 * @return FindStepOutput object with the FindStepEnum field set:
	 *         CanBeExecutedAgainCN - Step can be executed again.
	 *         WasExecutedBeforeCN - Step was already executed. It can't be
	 *         jumped to.
	 *         StageDoesNotExistInProcCN - The stage does not exist the Order
	 *         Action found proc.
	 *         StageCannotBeExecutedAgainCN - The found stage can't be executed
	 *         again.
	 *         CannotJumpToCurrentStageCN - The target stage is the current
	 *         stage.
	 *         CannotJumpToFutureStepCN - The target stage path was not executed
	 *         completely.
	 */
    @Override
    public FindStepOutput findStepToJumpTo(OmOrderAction oa)
	{
		// Reads the stage name from the input again rather than using m_stageName, so this works
		// even before init. The order action itself decides which of the listed FindStepEnum
		// values applies.
		final StageNameRVT stageName = ((ReturnToStageInput) getInput()).getStageName();
		final String stageNameString = stageName.getValueAsString();
		return oa.findStepByStage(stageNameString);
	}

    public ReturnToStageOutput getReturnToStageOutput()
	{
        return (ReturnToStageOutput) getOutput();
	}

	public void setReturnToStageOutput(final ReturnToStageOutput output)
	{
		setOutput(output);
	}

    @Override
    protected String getTargetType()
    {
        return "stage";
    }

    @Override
    protected String getTargetName()
    {
        return m_stageName;
    }

    @Override
    public boolean checkFindStepStatusValidity(final FindStepEnum findStepStatus, final OmOrderAction oa, final List<String> io_invalidOAs)
            throws IllegalNavigationException
    {
        IlMessage msg = null;

        // Fetched outside the try, so a RuntimeException from this call reaches the caller
        // unwrapped rather than as a CihRecoverableException.
        final String oaID = oa.getOrderUnitIdVal();

        try
        {
            // Three statuses build a message that is thrown below, StageDoesNotExistInProcCN only
            // records the ID, and every other status, such as CanBeExecutedAgainCN, falls through
            // to return true.
            if (findStepStatus == FindStepEnum.CannotJumpToCurrentStageCN)
            {
                msg = new IlMessage(1000130, m_stageName);
            }
            else if (findStepStatus == FindStepEnum.StageDoesNotExistInProcCN)
            {
                // Nothing is thrown for this status. The ID is appended to the caller's list and
                // true is still returned, so several order actions lacking the stage can be named
                // in one message.
                io_invalidOAs.add(oaID);
            }
            else if (findStepStatus == FindStepEnum.StageCannotBeExecutedAgainCN)
            {
                msg = new IlMessage(1000055, m_stageName, oaID);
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
            // Any RuntimeException raised inside the try is rethrown as a recoverable failure
            // whose text comes from message 3009 with the original exception attached.
            msg = new IlMessage(3009, e, true);
            throw new CihRecoverableException(msg.getMsgText());
        }
    }

	/**
	 * Throws an exception listing the order actions whose processes do not contain the stage.
	 */
    @Override
    public void exceptionOrderActionsDoNotHaveTarget(final List<String> invalidOAs) throws InvalidUsageException
	{
		final String orderActionIDsString = createStringOfOrderActionIDs(invalidOAs);
        final IlMessage stageDoesNotExistMsg = new IlMessage(1000056, orderActionIDsString, m_stageName);
		throw new InvalidUsageException(stageDoesNotExistMsg.getMsgText());
	}

    @Override
    protected IlMessage createMsgNoProcInProcGroupContainTarget()
	{
        // Uses the order from the step context rather than an order action; message 1000127
        // receives that order's ID and the stage name.
        String orderID = getOrderFromStepContextID().getOrderUnitIdVal();
        return new IlMessage(1000127, orderID, m_stageName);
    }

    @Override
    protected List filterOrderActionListByTarget(List orderActionList)
    {
        List FilteredList = new ArrayList();
        OmOrderAction oa = null;

        // Null and empty input both yield a new empty list, never null. Otherwise the order
        // actions whose path contains the stage are kept in their original order; a
        // non-OmOrderAction element throws ClassCastException.
        if (orderActionList != null && !orderActionList.isEmpty())
        {
            Iterator itr = orderActionList.iterator();

            while (itr.hasNext())
            {
                oa = (OmOrderAction) itr.next();

                if (oa.isStageeExistInPathOfOa(m_stageName))
                {
                    FilteredList.add(oa);
                }
            }

            return FilteredList;
        }

        return FilteredList;
    }

    public void setReturnToStageInput(ReturnToStageInput returnToStageInput)
    {
        // mReturnToInput is inherited, and this class assigns it only here. The three step-data
        // getters below read it, so they fail if it was never set.
        mReturnToInput = returnToStageInput;
    }    

    @Override
    protected void handleConsumerOutOfSync() throws ConsumerOutOfSyncException
    {
        // Instead of navigating, rebuilds the output from the current step: the output made in
        // init is replaced by one carrying only the navigation result that GetCurrentStepService
        // reports.
        CurrentStepOutput currentStepOutput = GetCurrentStepService.getCurrentStep(getContext(), getApplicationContext());
        final ReturnToStageOutput mReturnToOutput = new ReturnToStageOutput();
        mReturnToOutput.setNavigationResult(currentStepOutput.getNavigationResult());
        setReturnToStageOutput(mReturnToOutput);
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
