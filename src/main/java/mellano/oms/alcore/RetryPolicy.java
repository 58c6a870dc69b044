package mellano.oms.alcore;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.params.StringHolder;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Uti;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

/**
 * A policy by which failed tasks and interface messages are retried, found by its id.
 */
public abstract class RetryPolicy extends IlEntity implements Persistent {
    public static final String atch$RetryPolicy$PrimaryKey = "ObjName";

    public abstract String getretryPolicyId();
    public abstract void setretryPolicyId(String newval);
    /** Minutes between two attempts. */
    public abstract int getretryInterval();
    public abstract void setretryInterval(int newval);
    /** The attempts that a message put under this policy is sent again. */
    public abstract int getretryAttempts();
    public abstract void setretryAttempts(int newval);

    /** The policy with the id, or null. */
    public static RetryPolicy getById(String id) {
        return id == null ? null : (RetryPolicy) DataManagerFactory.get().findByPrimaryKey(RetryPolicy.class, id);
    }

    public static ListSet getAllObjects() {
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(RetryPolicy.class, retVal);
        return retVal;
    }

    public String getRetryPolicyIdVal() {
        return getretryPolicyId();
    }

    /** One interval of this policy from now: when what is put under it, or was run again, is due next. */
    public java.util.Date getNextRetryDate() {
        return new java.util.Date(System.currentTimeMillis() + getretryInterval() * 60000L);
    }

    /**
     * Writes on the stored message the attempts left and its next retry date, one interval of this
     * policy from now. False, with the reason in oErr, when it fails.
     */
    public boolean setXmlRetryPolicyInDb(String xmlId, String attemptsLeft, StringHolder oErr) {
        Connection con = null;
        try {
            con = DbUtil.getConnection();
            PreparedStatement stmt = con.prepareStatement(
                "UPDATE TB_XML SET RETRY_ATTEMPTS_LEFT = ?, RETRY_NEXT_DATE = ? WHERE XML_ID = ?");
            stmt.setInt(1, Integer.parseInt(attemptsLeft));
            stmt.setTimestamp(2, new Timestamp(getNextRetryDate().getTime()));
            stmt.setString(3, xmlId);
            stmt.executeUpdate();
            stmt.close();
            return true;
        } catch (Exception e) {
            oErr.value = e.getMessage();
            return false;
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (Exception e) {
                    // already released
                }
            }
        }
    }
}
