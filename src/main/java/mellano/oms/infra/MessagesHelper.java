/*
 * Looks up message text in two database tables: localized text in MSGLOCALIZED, keyed by message
 * id, upper-cased language code and channel, and default text in MSGDEFAULT, keyed by id alone. It
 * also collects the ids found in either table. Both text lookups return null when no row matches
 * and also when more than one row matches, printing both texts to stderr in that case. SQL errors
 * are printed and turned into null. The caller supplies the Connection, and each method closes the
 * statements it creates.
 */
package mellano.oms.infra;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class MessagesHelper {
	public static String getMessageText(Connection con, int message, Locale loc , String channel) {
		// Get all message text object
		try {
			StringBuffer sqlMessageTxt = new StringBuffer();
			sqlMessageTxt.append("SELECT TEXT FROM MSGLOCALIZED ");
			sqlMessageTxt.append("WHERE MESSAGE_ID = ?");
			sqlMessageTxt.append(" AND LANGUAGE_ID = ?");
			sqlMessageTxt.append(" AND CHANNEL_CODE = ?");
			PreparedStatement stmtMessageTxt = con.prepareStatement(sqlMessageTxt.toString());
			try {
			stmtMessageTxt.setInt(1, message);
			// The language code is uppercased using locale-independent rules, not the
			// locale passed in.
			stmtMessageTxt.setString(2, loc.getLanguage().toUpperCase(Locale.ROOT));
			stmtMessageTxt.setString(3, channel);
			String result = null;
			ResultSet rsMessageTxt = stmtMessageTxt.executeQuery();
			while(rsMessageTxt.next()) {
				// A second row means the text is not unique. For example, two rows for message 7,
				// language EN and one channel give null rather than either text.
				if (result != null) {
					System.err.println("Had message text " + result);
					System.err.println("And now have message text " + rsMessageTxt.getString(1));
					return null;
				}
				result = rsMessageTxt.getString(1);
			}
			rsMessageTxt.close();
			return result;
			} finally {
				// The finally block closes the statement on every return, including the early null
				// return for duplicate rows.
				stmtMessageTxt.close();
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
  public static String getMessageText(Connection con, int message) {
    // Get all message text object
    try {
      StringBuffer sqlMessageTxt = new StringBuffer();
      sqlMessageTxt.append("SELECT DEF_TEXT FROM MSGDEFAULT ");
      sqlMessageTxt.append("WHERE MESSAGE_ID = ");
      // The id is an int, so appending it directly to the SQL text keeps the query well formed.
      sqlMessageTxt.append(message);
      Statement stmtMessageTxt = con.createStatement();
      try {
      String result = null;
      ResultSet rsMessageTxt = stmtMessageTxt.executeQuery(sqlMessageTxt.toString());
      while(rsMessageTxt.next()) {
        if (result != null) {
          System.err.println("Had message text " + result);
          System.err.println("And now have message text " + rsMessageTxt.getString(1));
          return null;
        }
        result = rsMessageTxt.getString(1);
      }
      rsMessageTxt.close();
      return result;
      } finally {
        stmtMessageTxt.close();
      }
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }
  
	public static HashSet getAllMessageIds(Connection con) {
		// Get all used ids
		try {
			HashSet allIds = new HashSet();
			Statement stmtMessageLocTxt = con.createStatement();
			ResultSet rsMessageLocTxt = stmtMessageLocTxt.executeQuery("SELECT UNIQUE(MESSAGE_ID) FROM MSGLOCALIZED");
			while(rsMessageLocTxt.next()) {
				// Ids are stored as decimal strings, so the set merges duplicates across both
				// tables. For example, id 5 present in both tables yields a single "5".
				allIds.add("" + rsMessageLocTxt.getInt(1));
			}
			rsMessageLocTxt.close();
			stmtMessageLocTxt.close();

			Statement stmtMessageDefTxt = con.createStatement();
			ResultSet rsMessageDefTxt = stmtMessageDefTxt.executeQuery("SELECT UNIQUE(MESSAGE_ID) FROM MSGDEFAULT");
			while(rsMessageDefTxt.next()) {
				allIds.add("" + rsMessageDefTxt.getInt(1));
			}
			rsMessageDefTxt.close();
			stmtMessageDefTxt.close();
			
			String result = null;
			for(Iterator it = allIds.iterator() ; it.hasNext() ; ) {
				String msgId = (String)it.next();
				result =  result + msgId + ":";
			}						

			
			return allIds;
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		// Null means a SQL error, not an empty result. Empty tables give an empty set instead.
		return null;
	}
}
