/*
 * Holds one step instance waiting for availability in a quantity group, with its id and step
 * reference, through abstract accessors. find loads a step by primary key from the data manager.
 * deleteALQTStepInDb instead removes the row with its own JDBC statement.
 */
package mellano.oms.alcore;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.bpm.DbUtil;
import mellano.epi.util.params.StringHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * A step instance that waits in a quantity group for availability (table TBQTOA_AVAIL_STEP).
 */
public abstract class QtAvailStep extends IlEntity implements Persistent {
    public static final String atch$QtAvailStep$PrimaryKey = "ObjName";

    /**
     * The entity comes back as IlEntity; the caller casts it to QtAvailStep.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(QtAvailStep.class, pk);
    }

    public abstract String getstepInstanceId();
    public abstract void setstepInstanceId(String newval);
    public abstract String getstepReference();
    public abstract void setstepReference(String newval);

    public String getStepInstanceIdVal() {
        return getstepInstanceId();
    }

    public void setStepInstanceIdVal(String newval) {
        setstepInstanceId(newval);
    }

    public String getStepReferenceVal() {
        return getstepReference();
    }

    /**
     * Deletes the row of the step instance from TBQTOA_AVAIL_STEP. False, with the reason in oErr, when it fails.
     */
    public static boolean deleteALQTStepInDb(String id, StringHolder oErr) {
        // Stays null when getConnection fails, so the finally block closes only a connection it
        // obtained.
        Connection con = null;
        try {
            con = DbUtil.getConnection();
            // The id is bound as a parameter; each row with that STEP_INSTANCE_ID is deleted.
            PreparedStatement stmt = con.prepareStatement("DELETE FROM TBQTOA_AVAIL_STEP WHERE STEP_INSTANCE_ID = ?");
            stmt.setString(1, id);
            stmt.executeUpdate();
            stmt.close();
            // True even when no row matched the id.
            return true;
        } catch (Exception e) {
            // oErr must not be null, since failures report through it.
            oErr.value = e.getMessage();
            return false;
        } finally {
            // Runs on success and failure; an error from close is ignored so that it does not
            // replace the result.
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
