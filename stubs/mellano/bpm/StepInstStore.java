// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine):
// StepInstStore, keeps the rows of the process and step instances in the general data store, where the
// recovery reads them (TABLE_BPM_PROC_INST, TABLE_BPM_STEP_INST). Without that data store nothing is written.
package mellano.bpm;

import mellano.epi.datamanager.DataStore;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

final class StepInstStore {

  private static final Log _log = LogManagerFactory.get().find(StepInstStore.class);

  private StepInstStore() {
  }

  private static boolean hasStore() {
    return DataStore.find("GEN_DS") != null;
  }

  /** The root status of the instance's row: 0 while its root runs, 1 once it finished or was cancelled. */
  static void saveProcInst(ProcInst pi) {
    if (!hasStore())
      return;
    ProcInst root = pi.getRootProcInst();
    int rootStatus = root.isFinished() || root.isCancelled() ? 1 : 0;
    try (Connection con = DbUtil.getConnection()) {
      if (update(con, "UPDATE TABLE_BPM_PROC_INST SET ROOT_STATUS = ? WHERE OBJID = ?", rootStatus, Long.parseLong(pi.getId())) == 0)
        update(con, "INSERT INTO TABLE_BPM_PROC_INST (ROOT_STATUS, OBJID) VALUES (?, ?)", rootStatus, Long.parseLong(pi.getId()));
    } catch (SQLException | RuntimeException e) {
      _log.error("cannot write process instance " + pi.getId() + ": " + e);
    }
  }

  /** Writes the row of the step instance: its status, the node that handles it, its reference text. */
  static void saveStepInst(StepInst si) {
    if (!hasStore() || si.getParentProcInst() == null)
      return;
    Timestamp now = new Timestamp(System.currentTimeMillis());
    Object[] values = {Long.parseLong(si.getRootProcInst().getId()), Long.parseLong(si.getParentProcInst().getId()),
        si.getStatus().getCode(), si.getHandledBy(), si.getReferenceText(), now, Long.parseLong(si.getId())};
    try (Connection con = DbUtil.getConnection()) {
      if (update(con, "UPDATE TABLE_BPM_STEP_INST SET ROOT2PROC_INST = ?, PARENT2PROC_INST = ?, STATUS = ?, IS_HANDLED = ?,"
          + " REFERENCE_TEXT = ?, CTDB_UPD_DATETIME = ? WHERE OBJID = ?", values) == 0)
        update(con, "INSERT INTO TABLE_BPM_STEP_INST (ROOT2PROC_INST, PARENT2PROC_INST, STATUS, IS_HANDLED, REFERENCE_TEXT,"
            + " CTDB_UPD_DATETIME, OBJID, CTDB_CRE_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
            values[0], values[1], values[2], values[3], values[4], values[5], values[6], now);
    } catch (SQLException | RuntimeException e) {
      _log.error("cannot write step instance " + si.getId() + ": " + e);
    }
  }

  private static int update(Connection con, String sql, Object... params) throws SQLException {
    try (PreparedStatement st = con.prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        if (params[i] == null)
          st.setNull(i + 1, Types.VARCHAR);
        else
          st.setObject(i + 1, params[i]);
      }
      int n = st.executeUpdate();
      if (!con.getAutoCommit())
        con.commit();
      return n;
    }
  }
}
