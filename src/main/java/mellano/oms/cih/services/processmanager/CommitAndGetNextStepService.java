/*
 * Commits the current activity in negotiation mode W through a NegotiableUI wrapper, then records
 * what the commit reports. That covers the first next assignment, whether searching should
 * continue, and whether the activity prompts a form. CloseStepService drives it with step data and
 * reads its error code, feedback and output. m_activity comes from the base class and must be
 * non-null when execute runs.
 */
package mellano.oms.cih.services.processmanager;

import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.ui.NegotiableUI;
import mellano.ofc.ui.ProcessTaskUI;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.NegotiationModeTP;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;

public class CommitAndGetNextStepService extends SaveServiceBase 
{
	protected ProcessTaskUI m_nextAssignment;
	/**
	 * Stays true unless the commit writes a value into its holder.
	 */
	protected boolean		m_continueSearch = true;
		
	protected ProcessTaskUI getNextAssignment()
	{
		return m_nextAssignment;
	}
	
	public void setNextAssignment(ProcessTaskUI nextAssignment)
	{
		m_nextAssignment = nextAssignment;
	}
	
	public boolean getContinueSearch()
	{
		return m_continueSearch;
	}
	
	private boolean m_nextActivityDisplayable = true;
	public boolean getNextActivityDisplayable()
	{
		return m_nextActivityDisplayable;
	}
	
	public void setNextActivityDisplayable( boolean val )
	{
		m_nextActivityDisplayable = val;
	}
	
	@Override
	protected ErrorCode executeImpl() throws CihBaseException
	{
		if (m_activity == null)
		{
			IlMessage msg = new IlMessage(3095);
			throw new InvalidUsageException(msg.getMsgText());
		}
		
		NegotiableUI negotiableUI = NegotiableUI.createForNegotiable(m_activity);
		ListSetHolder nextAssignmentsH = new ListSetHolder();
		BooleanHolder continueSearchH = new BooleanHolder();
		
		if( isConfirmationChecksApproved() )
		{
			// Confirmation is set before committing so that the commit sees the activity as
			// already confirmed.
			m_activity.setIsConfirmed( true );
		}
		
		m_errorCode = negotiableUI.commitAndGetNext
						(NegotiationModeTP.W, nextAssignmentsH, continueSearchH);

		if (nextAssignmentsH != null && !nextAssignmentsH.value.isEmpty())
		{
			// Only the first returned assignment is kept; when the list is empty, any previously
			// set assignment remains.
			m_nextAssignment = (ProcessTaskUI)nextAssignmentsH.value.get(0);
		}
		
		if (continueSearchH != null)
		{
			m_continueSearch = continueSearchH.value;    
		}

		// Read after the commit, so it reflects the activity's state once the commit has run.
		setNextActivityDisplayable( m_activity.isToPromptForm() );
		
		return m_errorCode;
	}


	
	@Override
	protected void checkTransaction() throws OrderNegotiationCompletedException, EntityLockedException, ConsumerOutOfSyncException 
	{
	}
	
}
