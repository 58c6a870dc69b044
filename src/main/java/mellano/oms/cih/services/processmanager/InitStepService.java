/*
 * Instantiates and initializes the activity for the step instance set through setStepInstanceId,
 * then decides whether a navigation result is produced for it. executeImpl stores the returned
 * activity and error code and takes the displayable flag from the activity manager. In single or
 * multi selection synchronization it forces that flag on when any synchronized activity prompts
 * its form. outputMapping delegates to the inherited mapping only when the error code is not
 * errorCN and both the displayable and map-activity flags are true; otherwise it returns null.
 */
package mellano.oms.cih.services.processmanager;

import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.NegotiableHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.infra.ErrorCode;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;

import java.util.Iterator;

public class InitStepService extends MapStepService{
	
	private String m_stepInstanceId;
	
	public void setStepInstanceId(String stepInstanceId){
		 m_stepInstanceId=stepInstanceId;
	}
	
	
	/**
	 * Defaults to true, but executeImpl always overwrites it with the manager's answer.
	 */
	private boolean m_nextActivityDisplayable = true;

	public boolean getNextActivityDisplayable() {
		return m_nextActivityDisplayable;
	}

	public boolean setNextActivityDisplayable(boolean disp) {
		m_nextActivityDisplayable = disp;
		return disp;
	}
	
	/**
	 * Lets a caller suppress output mapping even when the next activity is displayable.
	 */
	private boolean m_mapActivity = true;
	public boolean getMapActivity()
	{
		return m_mapActivity;
	}
	public boolean setMapActivity(boolean map)
	{
		m_mapActivity = map;
		return map;
	}

	protected void inputMapping() throws CihBaseException {}
	
	protected ErrorCode executeImpl() throws CihBaseException {
			
		NegotiableHolder activityH = new NegotiableHolder();
		StringHolder consolidatedTaskIdH = new StringHolder();
		BooleanHolder displayableInd = new BooleanHolder();

		// The holders are out parameters filled by this call; the activity and displayable flag
		// are read from them right after.
		m_errorCode = ActivityManager.getInstance().instantiateAndInitActivity(m_stepInstanceId, displayableInd, null, null, activityH, consolidatedTaskIdH);
		m_activity = (NegotiableActivity) activityH.value;
		setNextActivityDisplayable(displayableInd.value);
		// With no activity there is nothing to inspect, so the manager's error code is returned as
		// is.
		if(m_activity == null)
			return m_errorCode;
		SynchronizationMode syncMode = m_activity.getStep().getSynchronizationMode();
		// One prompting synchronized activity is enough to make the next activity displayable,
		// even if the manager reported it as not displayable.
		if(syncMode==SynchronizationMode.singleSelectionCN||syncMode==SynchronizationMode.multiSelectionCN)
		{
			Iterator it = m_activity.getSynchronizedActivities().iterator();
			while(it.hasNext())
			{
				NegotiableActivity act = (NegotiableActivity)it.next();
				if(act.getisToPromptForm())
				{
					setNextActivityDisplayable(true);
					break;
				}
			}
		}
			return m_errorCode;	
	}

	protected Object outputMapping() throws CihBaseException {
		if((getErrorCode() != ErrorCode.errorCN) && getNextActivityDisplayable() && getMapActivity()){
			return super.outputMapping();
		}
		else
			return null;	
	}

	protected void checkTransaction()
		throws
			OrderNegotiationCompletedException,
			EntityLockedException,
			ConsumerOutOfSyncException {		
	}

}
