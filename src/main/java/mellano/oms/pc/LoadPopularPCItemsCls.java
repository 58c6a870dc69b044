/*
 * Rebuilds a ranking table of catalogue item definitions, ordered by how often each definition id
 * and version pair occurs in item rows. It runs once at construction and again on each scheduled
 * run. populateMostUsedPCItemsByQuery empties TBPOPULAR_PCITEMS and counts item rows per pair
 * whose version is below the current PC version id. It inserts one row per pair, most frequent
 * first, with a 1-based rank, then fills three derived ratio columns in order. Load errors are
 * pushed as message 3009 onto the session message stack and returned as errorCN; only failures
 * while closing JDBC objects throw.
 */
package mellano.oms.pc;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.management.ManagementException;
import mellano.epi.management.SerialSchedulableCls;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

public class LoadPopularPCItemsCls extends SerialSchedulableCls implements LoadPopularPCItemsClsMBean
{

    /**
     * Grouping on the id, a double underscore and the version makes each id/version pair one
     * group. The filter is strictly below the bound version, and the descending count order is
     * what turns the insert loop's counter into a rank.
     */
    private static final String SELECT_CATALOGUE_INFO_FROM_TBAPITEM = "SELECT item_def_id || '__' || item_def_ver cid_ver, COUNT (1) cid_count FROM tbap_item WHERE item_def_ver < ? GROUP BY item_def_id || '__' || item_def_ver  ORDER BY COUNT (1) DESC";

    private static final String INSERT_TBPOPULAR_PCITEMS = "INSERT INTO tbpopular_pcitems (seq, cid_version, num_occ) VALUES ( ?,?,?)";

    /**
     * For each row, PERCENT_OF_SUM becomes the sum of NUM_OCC over that row and every row with a
     * lower SEQ, divided by the bound grand total. With decimal division, counts 5, 3, 2 (total
     * 10) give 0.5, 0.8 and 1.0.
     */
    private static final String UPDATE_TBPOPULAR_PCITEMS = "UPDATE TBPOPULAR_PCITEMS utp SET utp.PERCENT_OF_SUM = ( select sum(stp.NUM_OCC)/? from TBPOPULAR_PCITEMS stp where stp.SEQ<=utp.SEQ  )";

    /**
     * The load runs right after base setup, so the table is filled before the first scheduled run;
     * load errors here are logged rather than thrown.
     */
    public LoadPopularPCItemsCls(HashMap initialSettings) throws ManagementException
    {
        super(initialSettings);

        populateMostUsedPCItemsByQuery();
    }

    /**
     * Catches everything the load throws, including the AssertionException from its close
     * handling, so the scheduler never receives an exception.
     */
    protected void doSerialScheduledTask()
    {
        try
        {
            populateMostUsedPCItemsByQuery();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Returns successCN or errorCN as a string. Every call replaces the whole table, and no commit
     * is issued in this method.
     */
    public String populateMostUsedPCItemsByQuery()
    {
        String returnMSG = ErrorCode.successCN.toString();
        Connection con = null;
        Statement stmt = null;
        PreparedStatement preStmtRetrive = null;
        PreparedStatement preStmtInsert = null;
        PreparedStatement preStmtUpdate = null;
        ResultSet resSet = null;

        int rowCount = 0;
        int num_occ_total = 0;

        try
        {

            con = DbUtil.getConnection();
            stmt = con.createStatement();

            // Deleting first means SEQ restarts at 1 and the running sums computed later only see
            // rows from this run.
            stmt.executeUpdate("DELETE FROM TBPOPULAR_PCITEMS");

            preStmtRetrive = con.prepareStatement(SELECT_CATALOGUE_INFO_FROM_TBAPITEM);

            // version id not loaded yet
            if (VersionManager.ms_PcVersionId == 0)
            {
                // The return value is ignored; only the effect on VersionManager.ms_PcVersionId
                // matters, because the next line reads that field.
                VersionManager.getPCVersionManager().getCurrentVersionIdVal();
            }

            preStmtRetrive.setInt(1, VersionManager.ms_PcVersionId);

            resSet = preStmtRetrive.executeQuery();

            preStmtInsert = con.prepareStatement(INSERT_TBPOPULAR_PCITEMS);

            // A null result set ends the run with errorCN after the table has already been
            // emptied.
            if (resSet == null)
            {
                returnMSG = ErrorCode.errorCN.toString();
                return returnMSG;
            }

            // Each group becomes one row whose SEQ is its rank, 1 for the most frequent.
            // num_occ_total collects the grand total, so counts 5, 3, 2 give SEQ 1 to 3 and a
            // total of 10.
            while (resSet.next())
            {
                rowCount++;
                preStmtInsert.setInt(1, rowCount);
                preStmtInsert.setString(2, resSet.getString("cid_ver"));
                preStmtInsert.setInt(3, resSet.getInt("cid_count"));
                preStmtInsert.executeUpdate();
                num_occ_total += resSet.getInt("cid_count");
            }

            // This must run after the loop so the bound total is complete. If the query returned
            // no groups the table is empty and this update changes nothing.
            preStmtUpdate = con.prepareStatement(UPDATE_TBPOPULAR_PCITEMS);
            preStmtUpdate.setInt(1, num_occ_total);
            preStmtUpdate.executeUpdate();

            // PERCENT_OF_ROWS is rank over row count, so SEQ 2 of 3 rows gives 2/3. The count is
            // written into the SQL text rather than bound as a parameter.
            StringBuffer sqlUpdate = new StringBuffer();
            sqlUpdate.append("UPDATE TBPOPULAR_PCITEMS SET PERCENT_OF_ROWS =(SEQ/");
            sqlUpdate.append(rowCount);
            sqlUpdate.append(")");

            stmt.executeUpdate(sqlUpdate.toString());
            // This depends on both earlier updates having run; in the example, row 2 gets 0.8 plus
            // its PERCENT_OF_ROWS.
            stmt.executeUpdate("UPDATE TBPOPULAR_PCITEMS SET SUM_OF_PERCENTS = (PERCENT_OF_SUM + PERCENT_OF_ROWS)");

        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            returnMSG = ErrorCode.errorCN.toString();
        }
        finally
        {
            // A statement close failure is held back so the connection is still released. It skips
            // the remaining closes in that block, and a failing connection close throws first,
            // hiding the held error.
            Exception closeError = null;
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
                if (preStmtRetrive != null)
                {
                    preStmtRetrive.close();
                }
                if (preStmtInsert != null)
                {
                    preStmtInsert.close();
                }
                if (preStmtUpdate != null)
                {
                    preStmtUpdate.close();
                }
                if (resSet != null)
                {
                    resSet.close();
                }
            }
            catch (Exception c)
            {
                closeError = c;
            }
            try
            {
                if (con != null)
                {
                    AppServerInfoFactory.get().cleanupConnection(con);
                    con.close();
                }
            }
            catch (SQLException sqle)
            {
                throw new AssertionException("Close DB connection failed", sqle);
            }
            if (closeError != null)
            {
                throw new AssertionException("Unable to close JDBC Statement");
            }
        }
        return returnMSG;
    }

    /**
     * Maps Queryagent's boolean to successCN or errorCN; any exception is logged as message 3009
     * and also reported as errorCN.
     */
    public String loadMostUsedCatalogItem(boolean isOptimumOnly, int numberOfItems)
    {
        try
        {
            if (Queryagent.loadMostUsedCatalogItem(isOptimumOnly, numberOfItems))
            {
                return ErrorCode.successCN.toString();
            }
            else
            {
                return ErrorCode.errorCN.toString();
            }
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN.toString();
        }
    }
}
