/*
 * Encoded string domain for sales channels whose values are loaded from a database table. The init
 * override reads every code with its per-language decodes and registers them through addCode and
 * addDecode. It then sets length, domain type and data type, and sorts the values when the value
 * class is Comparable. The five constants are looked up by code on the shared def instance, which
 * is declared first so those lookups can use it.
 */
package mellano.oms.infra.domains;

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

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SalesChannelTP extends OmsDomain
{
	
	public static final SalesChannelTP def = new SalesChannelTP();
	
	/**
	 * Travelers.
	 */
	public static final SalesChannel TR = (SalesChannel)def.findByCode("TR");
	
	/**
	 * Dealers.
	 */
	public static final SalesChannel DL = (SalesChannel)def.findByCode("DL");
	
	/**
	 * Reserved for OMS.
	 */
	public static final SalesChannel OT = (SalesChannel)def.findByCode("OT");
	
	/**
	 * Call center.
	 */
	public static final SalesChannel CC = (SalesChannel)def.findByCode("CC");
	
	/**
	 * Self Service.
	 */
	public static final SalesChannel CM = (SalesChannel)def.findByCode("CM");
	
	
	public static class SalesChannel extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return SalesChannel.class;
	}
	
	
	@Override
	protected void init() {
		Log log = LogManagerFactory.get().find(SalesChannelTP.class);
		String SalesChannelValuesStmt =
			"select CODE, LANGUAGE, DECODE from TBCD_SALES_CHANNEL order by CODE";
		Class valueClass = getValueClass();
		Statement stmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			// if in a transaction get the connection from DbUtil
			Boolean isTransStarted = null;
			// Without a session the flag stays null and the connection comes from dataSource; only
			// a Boolean true stored under Transaction.class selects the DbUtil connection.
			if (EpiSessionContext.isSessionSet()) {
				isTransStarted = (Boolean) EpiSessionContext.getCurrentSession().getSessionLocalStorage().get(Transaction.class);
			}
			if ((isTransStarted != null) && (isTransStarted.booleanValue())) {
				con = DbUtil.getConnection();
			} else {
				con = dataSource.getConnection();
			}
			stmt = con.createStatement();
			rs = stmt.executeQuery(SalesChannelValuesStmt);
			List activeLocales = new ArrayList();
			// An empty table returns here without setting length, domain type or data type and
			// without sorting; the finally block still closes the result set, statement and
			// connection.
			if (!rs.next()) {
				return;
			}
			// The inner loop's rs.next() leaves the cursor on the first row of the next code, so
			// the outer loop reads that code without advancing again; it ends once next() has
			// moved past the last row.
			do {
				String code = rs.getString(1);
				// addCode runs once per distinct code, and the inner loop attaches one decode per
				// row; for example, rows (CC, en), (CC, fr), (DL, en) give CC two decodes and DL
				// one.
				EncodedStringType.EncodedString pv = addCode(code);
				// rows are ordered by code; collect all decodes of one code
				do {
					String lang = rs.getString(2);
					// A null LANGUAGE makes trim throw NullPointerException, which the catch below
					// turns into AssertionException; the same activeLocales list is passed for
					// every row.
					Locale locale = findLocale(activeLocales, lang.trim());
					String decode = rs.getString(3);
					if (decode == null) {
						// A null DECODE is stored as a single space rather than as null.
						decode = " ";
					}
					addDecode(pv, locale, decode);
				} while ((rs.next()) && (code.equals(rs.getString(1))));
			} while (!rs.isAfterLast());
			// Reached only after at least one row has loaded; the length is fixed at 2 whatever
			// codes were read.
			setLengthVal(2);
			setDomainTypeVal(DomainTypeTP.DI.getCode());
			setDataTypeVal(DdsDataTypeTP.CH.getCode());
			if (Comparable.class.isAssignableFrom(getValueClass())) {
				Collections.sort(possibleValues);
			}
		} catch (Exception e) {
			// Any failure, including SQL errors and null languages, is logged with its cause and
			// rethrown as an AssertionException that carries only the message.
			String msg = "Failed load the valid values for domain " + valueClass;
			log.error(msg, e);
			throw new AssertionException(msg);
		} finally {
			// Each close has its own try, so a failure closing one resource does not skip the
			// rest; such failures are pushed as IlMessage 1000507 onto the session message stack
			// instead of thrown.
			try {
				if (null != rs)
					rs.close();
			} catch (Exception e) {
				IlMessage msg = new IlMessage(1000507, "ResultSet", e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			try {
				if (null != stmt)
					stmt.close();
			} catch (Exception e) {
				IlMessage msg = new IlMessage(1000507, "Statement", e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			if(con!=null){
				try {
					// cleanupConnection runs before close on every connection, whichever source
					// supplied it.
					AppServerInfoFactory.get().cleanupConnection(con);
					con.close();
				} catch (Exception e) {
					IlMessage msg = new IlMessage(1000507, "Connection", e, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
			}
		}
	}
}
