package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.domains.OmsDomain;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * A service of new ids, given by the database sequence of the same name.
 */
public class DatabaseNameService {

    private static final Log log = LogManagerFactory.get().find(DatabaseNameService.class);
    private static final Map services = new HashMap();

    private final String sequence;

    private DatabaseNameService(String sequence) {
        this.sequence = sequence;
    }

    /** The id service of that name; EpiIllegalArgumentException for a name that is no identifier. */
    public static synchronized DatabaseNameService find(String name) {
        if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_$#]*"))
            throw new EpiIllegalArgumentException("No id service " + name);
        DatabaseNameService s = (DatabaseNameService) services.get(name);
        if (s == null) {
            s = new DatabaseNameService(name);
            services.put(name, s);
        }
        return s;
    }

    /** The next id of the sequence, or null when it cannot be read. */
    public String getNextId() {
        Connection con = null;
        try {
            con = OmsDomain.dataSource.getConnection();
            Statement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT " + sequence + ".NEXTVAL FROM DUAL");
            String id = rs.next() ? rs.getString(1) : null;
            rs.close();
            stmt.close();
            return id;
        }
        catch (SQLException e) {
            log.error("No id from " + sequence + ": " + e.getMessage());
            return null;
        }
        finally {
            IlQuery.close(con);
        }
    }
}
