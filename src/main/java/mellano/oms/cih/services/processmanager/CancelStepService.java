/*
 * Cancels the activity currently held by the session, and throws an InvalidUsageException when the
 * session holds none. It takes no input and maps no output object, so callers read the outcome
 * from the error code alone.
 */
package mellano.oms.cih.services.processmanager;

import mellano.ofc.process.AbstractActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;

public class CancelStepService extends NavigationServiceBase
{
	private AbstractActivity m_activity;

	@Override
	protected void inputMapping() throws CihBaseException
	{
	}
	
	@Override
	protected ErrorCode executeImpl() throws CihBaseException 
	{
		m_activity = (AbstractActivity)IlSession.getSession().getActivityVal(); 
		if (m_activity == null)
		{
			IlMessage msg = new IlMessage(3095);
			throw new InvalidUsageException(msg.getMsgText());
		}
		// The activity's own cancel result becomes this service's error code, which
		// CloseStepService later copies and checks for errorCN.
		m_errorCode = m_activity.cancel();
		return m_errorCode;
	}


	@Override
	protected Object outputMapping() throws CihBaseException 
	{
		return null;
	}
}
