package mellano.oms.bpaproxy;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.util.IdGen;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base of the recovery servers of the nodes. The recovery manager hands a server the ids of the
 * stuck steps, separated by commas, with the reference text boundary marker between groups; the
 * server makes them available again in batches of at most MaxAvailableBeforeSleep steps, and
 * sleeps ThreadSleepTime milliseconds after each such batch. Settings: "maxAvailableBeforeSleep",
 * "threadSleepTime".
 */
public abstract class RecoveryServerBase extends ConfigurableCls implements RecoveryServerBaseMBean {

    protected int stuckStepAgeInMinutes = 60;
    protected int MaxAvailableBeforeSleep = 0;
    protected long ThreadSleepTime = 0;
    protected int totalStepCounter = 0;
    protected int totalFailedStepCount = 0;
    private volatile boolean busy = false;

    public RecoveryServerBase(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        Integer max = (Integer) initialSettings.get("maxAvailableBeforeSleep");
        if (max != null)
            MaxAvailableBeforeSleep = max.intValue();
        Number sleep = (Number) initialSettings.get("threadSleepTime");
        if (sleep != null)
            ThreadSleepTime = sleep.longValue();
    }

    /** Makes the steps of the list available again; the escort tells regular from quantity steps. */
    protected abstract void handleGroupedEvents(List stepIds, RecoveryScan escort);

    /** True when the step has been stuck longer than the recovery age. */
    protected abstract boolean hasRecoveryIntervalPassed(String stepId);

    public int getMaxAvailableBeforeSleep() {
        return MaxAvailableBeforeSleep;
    }

    public void setMaxAvailableBeforeSleep(int val) {
        MaxAvailableBeforeSleep = val;
    }

    public long getThreadSleepTime() {
        return ThreadSleepTime;
    }

    public void setThreadSleepTime(long val) {
        ThreadSleepTime = val;
    }

    public boolean isFree() {
        return !busy;
    }

    public void nudgeSteps(String regularStepIds, String quantityStepIds, String stuckStepAge) {
        busy = true;
        try {
            if (stuckStepAge != null && stuckStepAge.trim().length() > 0)
                stuckStepAgeInMinutes = Integer.parseInt(stuckStepAge.trim());
            nudge(regularStepIds, false);
            nudge(quantityStepIds, true);
        } finally {
            busy = false;
        }
    }

    private void nudge(String ids, boolean quantity) {
        if (ids == null || ids.trim().length() == 0)
            return;
        List stepIds = new ArrayList();
        for (String id : ids.split(",")) {
            if (id.trim().length() > 0)
                stepIds.add(id.trim());
        }
        stepIds.add(RecoveryManagerServer.refTextBoundaryCN);
        IlEntityHolder escortH = new IlEntityHolder();
        if (Factory.createEntity(RecoveryScan.class, IdGen.uniqueId(), escortH) != ErrorCode.successCN)
            return;
        RecoveryScan escort = (RecoveryScan) escortH.value;
        escort.initEscort(Mode.timelyRecoveryCN, !quantity, null, null, Boolean.valueOf(quantity));
        handleGroupedEvents(stepIds, escort);
    }

    /** Runs the query and gives the first column of its rows as text. */
    protected List doSelectQuerySQL(String sql, StringHolder oErr, List<String> params) {
        return select(sql, params, null, oErr, false);
    }

    /** The step instances of the ids, loaded; ids that cannot be loaded are left out. */
    protected List prepareSteps(List stepInstances, List stepIds) {
        List result = new ArrayList(stepInstances);
        for (Iterator it = stepIds.iterator(); it.hasNext();) {
            OmsBpaStepInstHolder h = new OmsBpaStepInstHolder();
            OmsCaseLoading.GetOrLoadStepInstance((String) it.next(), h);
            if (h.value != null && !result.contains(h.value))
                result.add(h.value);
        }
        return result;
    }

    /**
     * The steps to recover: those stuck longer than the recovery age. Quantity steps that were
     * handled already (flag 2) are not recovered again.
     */
    protected List isToRecoverSteps(List stepInstances, RecoveryScan escort, int quantityFlag) {
        List result = new ArrayList();
        if (quantityFlag == 2)
            return result;
        for (Iterator it = stepInstances.iterator(); it.hasNext();) {
            OmsBpaStepInst stepInst = (OmsBpaStepInst) it.next();
            if (hasRecoveryIntervalPassed(stepInst.getId()))
                result.add(stepInst);
        }
        return result;
    }

    /**
     * Notes a quantity step in the flag: 1 once a quantity step was seen. A step that cannot be
     * found leaves the flag as it is.
     */
    protected void handleRecoveryQuantity(OmsBpaStepInst stepInst, IntegerHolder ioQuantityFlag, Object unused,
            RecoveryScan escort) {
        if (stepInst != null && escort.getisQuantity() && ioQuantityFlag.value == 0)
            ioQuantityFlag.value = 1;
    }

    /**
     * Runs the query with the parameters and gives the first column of each row, read by the
     * reader; io_oCounter, when given, gets the number of rows. A failure sets oErr and gives an
     * empty list.
     */
    protected static List select(String sql, List params, IntegerHolder io_oCounter, StringHolder oErr, boolean asNumber) {
        List result = new ArrayList();
        Connection con = null;
        try {
            con = DbUtil.getConnection();
            PreparedStatement stmt = con.prepareStatement(sql);
            for (int i = 0; params != null && i < params.size(); i++)
                stmt.setObject(i + 1, params.get(i));
            ResultSet rs = stmt.executeQuery();
            while (rs.next())
                result.add(asNumber ? (Object) Double.valueOf(rs.getDouble(1)) : rs.getString(1));
            rs.close();
            stmt.close();
        } catch (Exception e) {
            oErr.value = e.getMessage();
            IlSession.getSession().getIlMessageStack().push(new IlMessage(590, "Failed execute SQL: " + sql));
        } finally {
            if (con != null) {
                AppServerInfoFactory.get().cleanupConnection(con);
                try {
                    con.close();
                } catch (Exception e) {
                    // already released
                }
            }
        }
        if (io_oCounter != null)
            io_oCounter.value = result.size();
        return result;
    }
}
