/*
 * Holds a quantity group: its id, the counter of steps still waiting, the previous step and the
 * list of QtAvailStep members, through abstract accessors. The Val methods delegate to those
 * accessors. deleteALQTGroupInDb removes the group's row with its own JDBC statement, apart from
 * the data manager.
 */
package mellano.oms.alcore;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.IlEntity;
import mellano.bpm.DbUtil;
import mellano.epi.util.params.StringHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * A group of quantity steps of an order action that wait together for availability (table
 * TBALQT_GROUP). The counter tells how many of its steps are still waiting.
 */
public abstract class QtGroup extends IlEntity implements Persistent {
    public static final String atch$QtGroup$PrimaryKey = "ObjName";
    public static final String atch$ALQTlist$ElementType = "mellano.oms.alcore.QtAvailStep";
    /**
     * The handle of the ALQTlist member, looked up once when the class is loaded.
     */
    public static final Attribute _ALQTlist = Attribute.requireAttribute(QtGroup.class, "ALQTlist");

    public abstract String getgroupId();
    public abstract void setgroupId(String newval);
    public abstract int getcounter();
    public abstract void setcounter(int newval);
    public abstract String getprevBPTStep();
    public abstract void setprevBPTStep(String newval);
    public abstract ListSet getALQTlist();
    public abstract void setALQTlist(ListSet newval);
    public abstract boolean addALQTlist(QtAvailStep step);
    public abstract boolean removeALQTlist(QtAvailStep step);

    public String getGroupIdVal() {
        return getgroupId();
    }

    public void setGroupIdVal(String newval) {
        setgroupId(newval);
    }

    public int getCounterVal() {
        return getcounter();
    }

    public void setCounterVal(int newval) {
        setcounter(newval);
    }

    public String getPrevBPTStepVal() {
        return getprevBPTStep();
    }

    public ListSet getALQTlistVal() {
        return getALQTlist();
    }

    /**
     * Accepts only a TypedListSet, though the underlying setter takes any ListSet.
     */
    public void setALQTlistVal(TypedListSet newval) {
        setALQTlist(newval);
    }

    /**
     * Takes the step out of the list only; the counter is left as it is.
     */
    public void removeALQTfromGroup(QtAvailStep step) {
        removeALQTlist(step);
    }

    /**
     * Deletes the row of the group from TBALQT_GROUP. False, with the reason in oErr, when it fails.
     */
    public static boolean deleteALQTGroupInDb(String id, StringHolder oErr) {
        Connection con = null;
        try {
            con = DbUtil.getConnection();
            // Deletes only the group row; the TBQTOA_AVAIL_STEP rows of its steps need
            // deleteALQTStepInDb.
            PreparedStatement stmt = con.prepareStatement("DELETE FROM TBALQT_GROUP WHERE GROUP_ID = ?");
            stmt.setString(1, id);
            stmt.executeUpdate();
            stmt.close();
            // True even when no row had that GROUP_ID.
            return true;
        } catch (Exception e) {
            // oErr must not be null; it gets the exception message.
            oErr.value = e.getMessage();
            return false;
        } finally {
            // Closes an obtained connection on every path; an error from close is ignored so that
            // it does not replace the result.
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
