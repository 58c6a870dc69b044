package mellano.oms.bpaproxy;

import mellano.epi.management.ManagementException;
import mellano.epi.management.SchedulableCls;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTask;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.infra.ErrorCode;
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
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base of the retry server: each run retries, for every retry policy, the failed tasks and the
 * stored interface messages whose retry date has come. Settings: "maxLockRetry",
 * "makeAvailableIterSize", "maxAvailable", "threadSleepTime", "numberOfDaysToRetry".
 */
public abstract class RecoveryServerRetryBase extends SchedulableCls implements RecoveryServerRetryBaseMBean {

    protected int numberOfDaysToRetry = 0;
    private int maxLockRetry = 0;
    private int makeAvailableIterSize = 0;
    private int maxAvailable = 0;
    private long threadSleepTime = 0;

    public RecoveryServerRetryBase(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        maxLockRetry = intSetting(initialSettings, "maxLockRetry", maxLockRetry);
        makeAvailableIterSize = intSetting(initialSettings, "makeAvailableIterSize", makeAvailableIterSize);
        maxAvailable = intSetting(initialSettings, "maxAvailable", maxAvailable);
        threadSleepTime = intSetting(initialSettings, "threadSleepTime", (int) threadSleepTime);
        numberOfDaysToRetry = intSetting(initialSettings, "numberOfDaysToRetry", numberOfDaysToRetry);
    }

    private static int intSetting(HashMap settings, String name, int dflt) {
        Object val = settings.get(name);
        return val instanceof Number ? ((Number) val).intValue() : dflt;
    }

    protected abstract List getTasksForPolicy(RetryPolicy policy, IntegerHolder io_oCounter, StringHolder o_oErrStr);

    protected abstract List getXmlsForPolicy(RetryPolicy policy, IntegerHolder io_oCounter, StringHolder o_oErrStr);

    protected abstract ErrorCode handleNegotiableAutoModeRetry(ProcessTask task);

    protected abstract ErrorCode handleRetryXmls(List xmlIds, RetryPolicy policy);

    /** The task's next retry date when it has passed, else null. */
    protected abstract String getTaskRetryDate(String id, StringHolder oErrStr);

    /** Retries the tasks and the messages of every retry policy. */
    protected void doScheduledTask() {
        int made = 0;
        for (Iterator p = RetryPolicy.getAllObjects().iterator(); p.hasNext();) {
            RetryPolicy policy = (RetryPolicy) p.next();
            StringHolder errH = new StringHolder();
            IntegerHolder counterH = new IntegerHolder();
            List taskIds = getTasksForPolicy(policy, counterH, errH);
            for (Iterator t = taskIds.iterator(); t.hasNext();) {
                String id = (String) t.next();
                ProcessTask task = ActivityManager.getInstance().getTask(id);
                if (task != null) {
                    IlSession prev = ActivityManager.getInstance().setSessionAndGetPrevSession();
                    try {
                        if (takeAttempt(id, task, policy))
                            retryTask(task);
                    } finally {
                        ActivityManager.getInstance().unsetCurrSessionAndSetPrevSession(prev);
                    }
                }
                made++;
                if (maxAvailable > 0 && threadSleepTime > 0 && made % maxAvailable == 0)
                    sleep();
            }
            List xmlIds = getXmlsForPolicy(policy, new IntegerHolder(), new StringHolder());
            if (!xmlIds.isEmpty())
                handleRetryXmls(xmlIds, policy);
        }
    }

    /**
     * Takes one attempt of the task while it is still due: its attempts left go down by one and it is due again one
     * interval of the policy later. False when it is locked elsewhere or no longer due.
     */
    private boolean takeAttempt(String id, ProcessTask task, RetryPolicy policy) {
        if (IlSession.startTransaction() != ErrorCode.successCN)
            return false;
        boolean due = IlSession.addLocksToTransaction(Collections.singletonList(task)) == ErrorCode.successCN
            && getTaskRetryDate(id, new StringHolder()) != null;
        if (due) {
            task.setRetryAttemptsLeft(task.getRetryAttemptsLeft() - 1);
            task.setretryNextDate(policy.getNextRetryDate());
        }
        IlSession.endTransaction(due);
        return due;
    }

    /**
     * Runs the task's activity again: an automatic activity is sent again by the engine, in a transaction that keeps
     * what the run leaves on its task (a failure too); a negotiable one in auto mode goes to
     * handleNegotiableAutoModeRetry.
     */
    private void retryTask(ProcessTask task) {
        if (!ActivityManager.isAutomatic(task)) {
            handleNegotiableAutoModeRetry(task);
            return;
        }
        int depth = IlSession.getSession().getRefCounterVal();
        IlSession.startTransaction();
        ActivityManager.getInstance().resendActivity(task.getStepInstanceId(), new HashMap());
        while (IlSession.getSession().getRefCounterVal() > depth)
            IlSession.endTransaction(true);
    }

    private void sleep() {
        try {
            Thread.sleep(threadSleepTime);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The first column of the rows as text. */
    protected List doSelectSQL(String sql, IntegerHolder io_oCounter, List<Object> params, StringHolder oErr) {
        return select(sql, params, io_oCounter, oErr, false);
    }

    /** The first column of the rows as numbers (Double). */
    protected List doSelectSQLForInt(String sql, IntegerHolder io_oCounter, List<Object> params, StringHolder oErr) {
        return select(sql, params, io_oCounter, oErr, true);
    }

    public int getMaxLockRetryImpl() {
        return maxLockRetry;
    }

    public void setMaxLockRetryImpl(int val) {
        maxLockRetry = val;
    }

    public int getMakeAvailableIterSize() {
        return makeAvailableIterSize;
    }

    public void setMakeAvailableIterSize(int val) {
        makeAvailableIterSize = val;
    }

    public int getMaxAvailable() {
        return maxAvailable;
    }

    public void setMaxAvailable(int val) {
        maxAvailable = val;
    }

    public long getThreadSleepTime() {
        return threadSleepTime;
    }

    public void setThreadSleepTime(long val) {
        threadSleepTime = val;
    }

    public int getNumberOfDaysToRetry() {
        return numberOfDaysToRetry;
    }

    public void setNumberOfDaysToRetry(int val) {
        numberOfDaysToRetry = val;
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
