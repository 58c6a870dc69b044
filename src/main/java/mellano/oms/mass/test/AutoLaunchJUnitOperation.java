/*
 * Writes a fixed status code into the REQUEST_STATUS column of the TBAUTO_REQUEST row whose id is
 * 100, then ends in the outcome each method names. The static methods call updateDB with their own
 * code ("FE", "FF" or "FS") and then throw or return success. updateDB takes a JDBC connection
 * from the "GEN_DS" data store and closes what it opened. The instance methods ignore their id and
 * touch no database: they return success, throw a fatal exception or throw a retry exception.
 */
package mellano.oms.mass.test;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.oms.bpaproxy.FatalErrorDuringRequestHandlingException;
import mellano.oms.infra.ErrorCode;

import com.mellano.cih.services.oms.exceptions.ProblemOccurredException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class AutoLaunchJUnitOperation
{
    /**
     * The status is written before the throw, so the row shows "FE" even though the caller only
     * gets a plain Exception with no message.
     */
    public static ErrorCode failRequestProcessWithError() throws Exception
    {
        updateDB("FE");
        throw new Exception();
    }

    public static ErrorCode failRequestProcessWithFatal()
    throws FatalErrorDuringRequestHandlingException
    {
        // The row is set to "FF" first, then the fatal exception is thrown with an empty message.
        updateDB("FF");
        throw new FatalErrorDuringRequestHandlingException("");
    }

    public static ErrorCode successRequestProcess()
    {
        updateDB("FS");
        return ErrorCode.successCN;
    }

    /**
     * Any exception while getting the connection or running the update is printed and swallowed,
     * so callers carry on as if the write had worked. The cast assumes the GEN_DS connector is a
     * JdbcConnector.
     */
    private static void updateDB(final String status)
    {
        DataStore gen_DS = DataStore.find("GEN_DS");
        Connection conn = null;
        PreparedStatement stmt = null;
        try
        {
            conn = ((JdbcConnector) gen_DS.getConnector()).getConnection();

            stmt = conn
            .prepareStatement("UPDATE TBAUTO_REQUEST SET REQUEST_STATUS = ?"
            + " WHERE REQUEST_ID = '" + "100" + "'");
            // Only the status is bound; the request id is part of the SQL text, so every call
            // updates the same row.
            stmt.setString(1, status);
            stmt.executeUpdate();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {

            // The statement is closed before the connection, and a failure here is only printed,
            // so the connection cleanup below still runs.
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }

            if (conn != null)
            {
                try
                {
                    // The app server's cleanup call runs before close; an SQLException from it
                    // skips close and is only printed.
                    AppServerInfoFactory.get().cleanupConnection(conn);
                    conn.close();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public ErrorCode success(final String id)
    {
        return ErrorCode.successCN;
    }

    public ErrorCode fail(final String id) throws Exception
    {
        throw new FatalErrorDuringRequestHandlingException("test fatal");
    }

    public ErrorCode retry(final String id) throws Exception
    {
        throw new ProblemOccurredException("test retry");
    }

}
