/*
 * Loads the DynReason domain's values from TBOA_REASON_CODES when the domain initializes: each
 * reason_id becomes a code, and each row's language and reason text become a localized decode for
 * that code. The query sorts by reason_id so rows for one id arrive together, and the nested loops
 * rely on that grouping. The connection comes from DbUtil when the session marks a transaction as
 * started, and from the OmsDomain data source otherwise. A load failure is logged and rethrown as
 * an AssertionException, while close failures are pushed to the session message stack.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.OmsDomain;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The Class <code>DynReasonTP</code> defines the TP class for the
 * Domain Object that corresponds to the DynReason
 * domain.
 */
public class DynReasonTP extends OmsDynamicDomain {

  /**
   * The Singleton instance of the TP.
   */
  public final static DynReasonTP def = new DynReasonTP();

  /**
   * @return the class that represents the instances of the DynReason domain, i.e. a subtype
   * of the {@link EncodedStringType.EncodedString} class
   */
  protected Class getValueClass() {
    return DynReason.class;
  }

  /**
   * Returns all defined <code>PossibleValue</code>'s for DynReason domain.
   * 
   * @param context
   *          the session context
   * @return
   *      all defined <code>PossibleValue</code>'s
   */
  public Iterator iterator(Object context) {
    return iterator();
  }

  protected void init() {
    final Log log = LogManagerFactory.get().find(DynReasonTP.class);

    String DynReasonValuesStmt =
    		"select reason_id, LANGUAGE, reason from TBOA_REASON_CODES order by reason_id";
    EncodedStringType.EncodedString pv;
    final Class valueClass = getValueClass();
    
    
    Connection con = null;
    Statement stmt = null;
    ResultSet rs = null;
    try {
    	// Stays null when no session is set or no Transaction entry exists, so only a stored TRUE
    	// selects DbUtil.
    	Boolean isTransStarted = null;
    	if(EpiSessionContext.isSessionSet()){
    		isTransStarted = (Boolean) EpiSessionContext.getCurrentSession().getSessionLocalStorage().get( Transaction.class );
    	}
    	if(isTransStarted != null && isTransStarted){
    		con = DbUtil.getConnection();
        }else{
        	con = OmsDomain.dataSource.getConnection();
        }
      
      stmt = con.createStatement();
      rs = stmt.executeQuery(DynReasonValuesStmt);
      List activeLocales = new ArrayList();
      // With no rows, nothing is added and the length, type and sort settings are skipped.
      if (rs.next()) {
        do {
          // Load all Domain Values
          String code = rs.getString(1);
          pv = addCode(code);
          // Reads consecutive rows with the same reason_id and stops on the first row of the next
          // id without consuming it, so the outer loop starts there; rows (1,EN),(1,FR),(2,EN)
          // give code 1 two decodes, then code 2 one.
          do {
            String lang = rs.getString(2);
            // A null LANGUAGE makes trim throw, which the catch turns into an AssertionException.
            Locale locale = findLocale(activeLocales, lang.trim());
            String decode = rs.getString(3);
            if (decode == null) {
              decode = " ";
            }
            addDecode(pv, locale, decode);
          } while (rs.next() && code.equals(rs.getString(1)));
        } while (!rs.isAfterLast());
        setLengthVal(10);
        setDomainTypeVal(DomainTypeTP.DI.getCode());
        setDataTypeVal(DdsDataTypeTP.CH.getCode());
        if (Comparable.class.isAssignableFrom(getValueClass())){
          Collections.sort(possibleValues);
        }
      }

    } catch (Exception e){
      String msg = "Failed load the valid values for domain "+valueClass;
      log.error(msg, e);
      throw new AssertionException(msg);
    } finally {
      // When getting the connection failed, there is nothing to release, so cleanup is skipped.
      if(con != null)
      {
      try
      {
        if(rs != null)
          rs.close();
      }
      catch(Exception ex)
      {
        IlMessage msg = new IlMessage(1000507, "ResultSet", ex, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      try
      {
        if(stmt != null)
          stmt.close();
      }
      catch(Exception ex)
      {
        IlMessage msg = new IlMessage(1000507, "Statement", ex, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      try
      {
        AppServerInfoFactory.get().cleanupConnection(con);
        con.close();
      }
      catch(Exception ex)
      {
        IlMessage msg = new IlMessage(1000507, "Connection", ex, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
     }
    }
      
    }

  /**
   * Represents a single value of <code>DynReason</code> domain.
   * 
   */
  public static class DynReason extends EncodedStringType.EncodedString {
  }
}
