/*
 * Management-configurable startup class whose constructor prepares order-action stage support,
 * creates the mass user and reads two optional flags from the settings map. Those flags go into
 * static fields shared by every caller. discontinueOrderUnit, exposed through InitializerMBean,
 * borrows an activity session, builds a CancelOrderAction and asks it to discontinue one order
 * unit.
 */
package mellano.oms.oem;

import mellano.epi.error.AssertionException;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.mass.MassUserServices;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.ocs.CancelOrderActionHolder;

import java.util.HashMap;

public class Initializer
    extends ConfigurableCls
    implements InitializerMBean
{
    /**
     * Static, so each Initializer construction overwrites the value seen process-wide; it stays
     * false unless the AuditQuickActions setting is present.
     */
    protected static boolean isQuickActionAuditingEnabled=false;
    protected static boolean isDuplicatedQuickActionCheckEnabled=false;
    
    public static boolean isQuickActionAuditingEnabled() {
        return isQuickActionAuditingEnabled;
    }

    public static boolean isDuplicatedQuickActionCheckEnabled() {
        return isDuplicatedQuickActionCheckEnabled;
    }

    public Initializer( HashMap initialSettings )
    throws ManagementException
    {
        super( initialSettings );

        OrderActionStagesHelper.initialize();
        MassUserServices.getInstance().createMassUser();

        // Values must be Boolean or the cast throws ClassCastException; a missing key keeps the
        // current value.
        Boolean auditQuickAction = (Boolean)initialSettings.get("AuditQuickActions");
        if ( null!=auditQuickAction ) {
            isQuickActionAuditingEnabled = auditQuickAction.booleanValue();
        }

        Boolean checkForDuplicatedRunningQuickActions = (Boolean)initialSettings.get("CheckForDuplicatedRunningQuickActions");
        if ( null!=checkForDuplicatedRunningQuickActions ) {
            isDuplicatedQuickActionCheckEnabled = checkForDuplicatedRunningQuickActions.booleanValue();
        }
    }

    @Override
	public boolean discontinueOrderUnit(String iOrderUnitID)
    {
        ActivityManager mgr = ActivityManager.getInstance();
        IlSession session = null;
        try {
            session = mgr.getAndActivateSession();

            CancelOrderActionHolder cancelServiceH =
                    new CancelOrderActionHolder();
            // A failed creation returns false without attempting the discontinue; true is returned
            // only when DiscontinueOrderUnit reports successCN.
            if (CancelOrderAction.createObject(cancelServiceH) !=
                ErrorCode.successCN) {
                return false;
            }
            return cancelServiceH.value.DiscontinueOrderUnit(iOrderUnitID) ==
                ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw new AssertionException("Failed to Discontinue order unit.",e);
        } finally {
            if (session != null) {
                mgr.returnAndDeactivateSession(session);
            }
        }
    }
}
