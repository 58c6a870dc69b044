/*
 * Lets the simulator hold activities in place. Before automatic completion, after save and after
 * negotiable initialisation, each hook asks a remote simulator service whether the activity's step
 * is blocked; if it is, the hook throws a RuntimeException instead of calling the inherited
 * behaviour.
 */
package mellano.oms.simulator.stuckorder;

import mellano.ofc.process.Activity;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.infra.ErrorCode;

public class OMSblockActivity extends OmsActivityLayer {
	
    @Override
    public ErrorCode onBeforeAutomaticComplete( Activity activity ) {
        if (checkIfStepBlocked(activity)) {
            throw new RuntimeException("Simulator error: The activity" + activity.getLogicalName()
                                       + " is blocked");
        }
        return super.onBeforeAutomaticComplete( activity );
    }
    
    @Override
    public ErrorCode onAfterSave( Activity activity, ErrorCode saveStatus ) {
        if (checkIfStepBlocked(activity)) {
            throw new RuntimeException("Simulator error: The activity" + activity.getLogicalName()
                                       + " is blocked");
        }
        return super.onAfterSave( activity, saveStatus );
    }

    @Override
    public ErrorCode onAfterNegotiableInit( Activity activity ) {
        if (checkIfStepBlocked(activity)) {
            throw new RuntimeException("Simulator error: The activity" + activity.getLogicalName()
                                       + " is blocked");
        }
        return super.onAfterNegotiableInit( activity );
    }

    private boolean checkIfStepBlocked(Activity activity) {
        // Any failure here counts as not blocked, so the activity proceeds. Examples are an
        // activity that is not a NegotiableActivity, an unreachable service, or a null result that
        // cannot be unboxed.
        try {
            NegotiableActivity ah = (NegotiableActivity) activity;
            if (ah.getorderActionId() == null) {
                return false;
            }
            Object inputParams[] = new Object[2];
            inputParams[0] = ah.getorderActionId();
            inputParams[1] = ah.getLogicalName();
            // A new session is opened for each check; the call sends the order action ID and the
            // logical name and expects a Boolean back.
            ConnectorSession connectorSession =
 new ConnectorSession("SimulatorStuckActivitiesService");
            return (Boolean) connectorSession.invoke(444, inputParams);
        }
        catch (Exception e) {
            return false;
        }
    }
}
