/*
 * Loads title codes and their per-language descriptions from TBTITLE_LEGAL_FORM: init adds each
 * code once and one decode per row, relying on the query's ordering by code to keep a code's rows
 * together. It reads through the session's transactional connection when one is flagged, otherwise
 * a data-source connection, and closes the result set, statement and connection in the finally
 * block, pushing close errors as session messages.
 */
package mellano.oms.infra.domains;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Title: Title
 * Length: 2
 * Description: Retrieves the domain values from table TBTITLE_LEGAL_FORM
 **/
public class TitleTP extends OmsDomain {

    /**
     * Created before the constant below so the lookup of code 00 goes through an existing
     * instance.
     */
    public static final TitleTP def = new TitleTP();

    //----------------------------------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------------------------------

    /**NONE*/
    public static final Title _00 = (Title) def.findByCode( "00" );

    // overrides -----------------------------------------------------
    @Override
    protected Class getValueClass() {
        return
                Title.class ;
    }

    /**
     * Any failure while reading the rows is logged and rethrown as an AssertionException.
     */
    @Override
    protected void init() {
        Log _lLg = LogManagerFactory.get ().find ( TitleTP.class );

        // Reading details for constant Title codes from TBTITLE_LEGAL_FORM
        String TitleValuesStmt =
                "select TITLE_CODE, LANGUAGE_CODE, TITLE_DESCRIPTION " +
                        "from TBTITLE_LEGAL_FORM order by TITLE_CODE";

        EncodedString pv;
        Locale locale;

        Class valueClass = getValueClass () ;
        Statement stmt = null ;
        ResultSet rs = null ;
        Connection con = null ;

        try {
            // The flag stays null when no session is set or nothing is stored under
            // Transaction.class; only a true flag selects the DbUtil connection, anything else
            // falls back to the data source.
            Boolean isTransStarted = null;
            if (EpiSessionContext.isSessionSet ()) {
                isTransStarted = (Boolean) (EpiSessionContext.getCurrentSession ().getSessionLocalStorage ().get ( Transaction.class ));
            }
            if (isTransStarted != null && isTransStarted) {
                con = DbUtil.getConnection ();
            } else {
                con = dataSource.getConnection ();
            }

            stmt = con.createStatement () ;
            rs = stmt.executeQuery ( TitleValuesStmt );

            List activeLocales = new ArrayList ();
            String code, lang, decode;

            // The inner loop adds decodes and advances the cursor until the code changes, so the
            // outer loop tests isAfterLast instead of calling next again. Example: rows
            // (01,EN),(01,FR),(02,EN) give code 01 with two decodes, then code 02 with one, then
            // the cursor is past the end.
            if (rs.next ()) {
                do {
                    code = rs.getString ( 1 );
                    pv = addCode ( code );

                    do {
                        lang = rs.getString ( 2 );
                        locale = findLocale ( activeLocales, lang.trim () );

                        decode = rs.getString ( 3 );
                        // A null description is stored as a single space, so the language still
                        // gets a decode.
                        if (decode == null) decode = " ";

                        addDecode ( pv, locale, decode );
                    } while ( rs.next () && code.equals ( rs.getString ( 1 ) ) );

                } while ( !rs.isAfterLast () );

                // Reached only when at least one row was read; with an empty table none of these
                // calls or the sort runs.
                setLengthVal ( 2 );
                setDomainTypeVal ( DomainTypeTP.DI.getCode () );
                setDataTypeVal ( DdsDataTypeTP.CH.getCode () );

                // Title adds nothing to EncodedString, so whether sorting happens depends on
                // EncodedString implementing Comparable.
                if (Comparable.class.isAssignableFrom ( getValueClass () )) {
                    Collections.sort ( possibleValues );
                }
            }

        } catch (Exception e) {
            // valueClass was read before the try so this message can name it.
            String msg = "Failed load the valid values for domain " + valueClass;
            _lLg.error ( msg, e );
            throw new AssertionException ( msg );
        } finally {
            // Each resource closes in its own try, so a failure on one does not stop the others
            // from closing; each error becomes message 1000507 on the session stack.
            try {
                if ( null != rs ) {
                    rs.close () ;
                }
            } catch ( Exception e ) {
                IlMessage msg = new IlMessage ( 1000507, "ResultSet", e , true ) ;
                IlSession.getSession ().getMessageStack ().push ( msg ) ;
            }
            try {
                if ( null != stmt ) {
                    stmt.close () ;
                }
            } catch ( Exception e ) {
                IlMessage msg = new IlMessage ( 1000507, "Statement", e , true ) ;
                IlSession.getSession ().getMessageStack ().push ( msg ) ;
            }
            if ( con != null ) {
                try {
                    // The app server cleanup runs before close on either kind of connection.
                    AppServerInfoFactory.get().cleanupConnection(con);
                    con.close();
                } catch ( Exception e ) {
                    IlMessage msg = new IlMessage ( 1000507, "Connection", e , true ) ;
                    IlSession.getSession ().getMessageStack ().push ( msg ) ;
                }
            }
        }

    }

    //----------------------------------------------------------------------------------------------
    // Inner Classes ------------------------------------------------------
    //----------------------------------------------------------------------------------------------

    // Type class -----------------------------------------------------
    public static class Title
            extends
            EncodedString {

    }
}
