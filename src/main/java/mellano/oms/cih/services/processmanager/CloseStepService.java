/*
 * Closes steps by using the close option in the supplied CloseStepInput to choose one path: cancel
 * the session's activity through CancelStepService, commit through CommitAndGetNextStepService, or
 * save through SaveStepService. Each path runs a child service on the same context and copies the
 * child's error code and validation feedback; the commit and save paths also take its navigation
 * result. outputMapping then packages the feedback and navigation result into a CloseStepOutput.
 * setInput must be called before execute, since executeImpl and the overridden step accessors all
 * read the input.
 */
package mellano.oms.cih.services.processmanager;

import mellano.ofc.process.AbstractActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CloseOptionsTP;

import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.CloseStepInput;
import com.mellano.cih.services.oms.lib.CloseStepOutput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

public class CloseStepService extends UINegotiationServiceBase
{

	private CloseStepInput input = null;

	public void setCloseStepInput(CloseStepInput parameter) 
	{
		setInput( parameter );
	}	
	
	/**
	 * Sets the CloseStepService service input, containing information regarding
	 * the step(s) being closed
	 */
	public void setInput(CloseStepInput input) 
	{
		this.input = input;
	}	
	
	public CloseStepOutput getCloseStepOutput() 
	{
		return (CloseStepOutput)getOutput();
	}	

	public void setCloseStepOutput(CloseStepOutput output) 
	{
		setOutput( output );
	}	
	
	/**
	 * Defaults to true and is forwarded as validateStepContext to the commit and save child
	 * services only; the cancel path always passes false.
	 */
	private boolean validateStepContextOnSave = true;
	public boolean getValidateStepContextOnSave() 
	{
		return validateStepContextOnSave;
	}

	public void setValidateStepContextOnSave( boolean newVal ) 
	{
		validateStepContextOnSave = newVal;
	}
	@Override
	protected void inputMapping() throws CihBaseException
	{
	}
	
	@Override
	protected ErrorCode executeImpl() throws CihBaseException
	{
		// A null option, DOS, or any code other than SAC, SOV and SWV lands in this branch.
		// Because the null case is caught here, the getCode calls in the later branches never see
		// a null option.
		if(!isSaveRequired(input.getCloseOptions()))
		{
			AbstractActivity activity = (AbstractActivity) IlSession.getSession().getActivityVal();
			if(activity != null)
			{
				CancelStepService cancelStep = 
					(CancelStepService) Factory.CreateAnon(CancelStepService.class);
				cancelStep.setValidateStepContext(false);
				cancelStep.setContext(getContext());
				cancelStep.execute();
			  
				// On the cancel path the child's feedback replaces any existing feedback instead
				// of being merged with it.
				setValidationFeedback( cancelStep.getValidationFeedback() );
				m_errorCode = cancelStep.getErrorCode();

				// Only errorCN stops the close here. Otherwise, including when no activity exists
				// and m_errorCode is left as it was, execution falls through to clearing the
				// session.
				if (m_errorCode == ErrorCode.errorCN)
				{
					return m_errorCode;
				}
			}
		}
		else if(input.getCloseOptions().getCode().equals(CloseOptionsTP.SAC.getCode()))
		{
			CommitAndGetNextStepService commitService = (CommitAndGetNextStepService)
			Factory.CreateAnon(CommitAndGetNextStepService.class);
		
			commitService.setContext(getContext());
			commitService.setCurrentStepInstancesArray(input.getStepInstances());		
			commitService.setSharedStepInstancesData(input.getSharedStepInstancesData());		
			commitService.setStepContext(input.getStepContext());		
			commitService.setConfirmationChecksApproved(input.isConfirmationChecksApproved());
			commitService.setValidateStepContext( getValidateStepContextOnSave() );
			commitService.execute();
		  
			m_errorCode = commitService.getErrorCode();

			setValidationFeedback( getCihErrorHandler().unifyValidationFeedback( getValidationFeedback(), commitService.getValidationFeedback() ));
		
			setNavigationResultInfo( (NavigationResultInfo) commitService.getOutput() );
		  
			// On the commit path a warning also returns early, so the session is not cleared; on
			// the save path below only errorCN returns early.
			if (m_errorCode == ErrorCode.errorCN || m_errorCode == ErrorCode.warningCN)
			{
				return m_errorCode;
			}
		
		}
		else if(input.getCloseOptions().getCode().equals(CloseOptionsTP.SOV.getCode())
				|| input.getCloseOptions().getCode().equals(CloseOptionsTP.SWV.getCode()))
		{
			SaveStepService saveService = (SaveStepService)
			Factory.CreateAnon(SaveStepService.class);
			
			saveService.setContext(getContext());
			saveService.setCurrentStepInstancesArray(input.getStepInstances());		
			saveService.setSharedStepInstancesData(input.getSharedStepInstancesData());		
			saveService.setStepContext(input.getStepContext());	
		
			// SWV makes the save validate step data and SOV makes it skip validation; in both
			// cases the data is not reloaded and the step is not kept open.
			if(input.getCloseOptions().getCode().equals(CloseOptionsTP.SWV.getCode()))
			{
				saveService.setValidateStepData(true);	
			}
			if(input.getCloseOptions().getCode().equals(CloseOptionsTP.SOV.getCode()))
			{
				saveService.setValidateStepData(false);	
			}
			saveService.setReloadStepData(false);	
			saveService.setStayOpen(false);
			saveService.setConfirmationChecksApproved(input.isConfirmationChecksApproved());
			saveService.setValidateStepContext( getValidateStepContextOnSave() );
			saveService.setIsSaveFromCancel(false);

			saveService.execute();
			
			m_errorCode = saveService.getErrorCode();

			setValidationFeedback( getCihErrorHandler().unifyValidationFeedback( getValidationFeedback(), saveService.getValidationFeedback() ));
			
			setNavigationResultInfo( saveService.getNavigationResultInfo() );
		
			if (m_errorCode == ErrorCode.errorCN)
			{
				return m_errorCode;
			}
		}
	
		// Reached only when the chosen path did not return early, which on the save path includes
		// ending with a warning.
		IlSession.getSession().clear(false);
	
		return m_errorCode;
	}
	
	/**
	 * For example, SOV, SWV or SAC gives true, while DOS, null or an unrecognised code gives false
	 * and sends the close down the cancel path.
	 */
	protected boolean isSaveRequired( ValidValue closeOption )
	{
		boolean res = false;		

		if( closeOption == null || closeOption.getCode().equals( CloseOptionsTP.DOS.getCode() ) )
		{
			return res;
		}
		
		if( ( (closeOption.getCode().equals(CloseOptionsTP.SOV.getCode()))
				|| (closeOption.getCode().equals(CloseOptionsTP.SWV.getCode()))
				|| (closeOption.getCode().equals(CloseOptionsTP.SAC.getCode()))))
		{
			res = true;
		}
		
		return res;
	}	

	@Override
	protected Object outputMapping() throws CihBaseException
	{
		// Builds a fresh output from the feedback and navigation result collected during
		// executeImpl, stores it as this service's output, and returns that stored value.
		CloseStepOutput output = new CloseStepOutput();
		
		output.setOutputMessages( getValidationFeedback() );

		output.setNavigationResult( getNavigationResultInfo() );

		setCloseStepOutput( output );

		return getCloseStepOutput();
	}
	
	//	the below methods are required by ancestors
	@Override
	protected SharedStepInstancesData getSharedStepInstancesData()
	{
		// These overrides feed the base class straight from the input, so they throw a
		// NullPointerException if no input was set.
		return input.getSharedStepInstancesData();
	}

	@Override
	protected StepInstance[] getStepInstances()
	{
		return input.getStepInstances();
	}	
	
	@Override
	protected StepContext getStepContext()
	{
		return input.getStepContext();
	}
	
	
	
}
