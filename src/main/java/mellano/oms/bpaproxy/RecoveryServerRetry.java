/*
 * Finds assignments and XML records that are due for another retry under a retry policy, and
 * drives the XML retries. The two list queries build Oracle SQL whose bind parameters are added in
 * the same order as their placeholders. They can wrap the query so that ROWNUM caps the rows at
 * the make-available iteration size. handleRetryXmls walks the XML ids with one transaction per
 * id: it locks the record, confirms through getXmlRetryDate that its next retry date has passed,
 * writes the reduced attempt count through the policy, commits and fires the retry callback. Most
 * failures are pushed onto the session message stack and become an empty list, null, false or
 * errorCN rather than being thrown.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ProcessTask;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.ics.IcsController;
import mellano.oms.ics.XmlStore;
import mellano.oms.ics.XmlStoreHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osmediation.Interface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RecoveryServerRetry extends RecoveryServerRetryBase implements
		RecoveryServerRetryMBean {
	private static final Log _log = LogManagerFactory.get().find(
			RecoveryServerRetry.class);

	public RecoveryServerRetry(HashMap initialSettings)
			throws ManagementException {
		super(initialSettings);
	}

	/**
	 * Selects step instance ids of assignments under this policy that have attempts left, a next
	 * retry date before now, a state other than CO and an active order action, then runs the SQL
	 * through doSelectSQL.
	 */
	protected List getTasksForPolicy(RetryPolicy iPolicy,
			IntegerHolder io_oCounter, StringHolder o_oErrStr) {
		try {
			StringBuffer sql = new StringBuffer();
			String sysdate = DateTime.toOracleTime(DateTime.getDate());
			List<Object> params = new ArrayList<Object>();
			List<Object> objList = new ArrayList<Object>();
			//use the ROWNUM field to restrict the results using the getMakeAvailableIterSize. 
			if (getMakeAvailableIterSize() > 0) {
				sql.append("SELECT step_inst_id from (");
			}

			//in real work we will need from this query only the assignment step_instance_id. 
			sql.append("SELECT asgn.step_instance_id step_inst_id");
			sql.append(" FROM tbassignment asgn, TBORDER_ACTION OA");
			sql.append(" WHERE asgn.retry_policy_id = ?");
			params.add(iPolicy.getRetryPolicyIdVal());

			sql.append(" AND asgn.retry_attempts_left > 0"
					+ " AND asgn.retry_next_Date < "
					+ "TO_DATE( ? , 'YYYYMMDDHH24MISS')");

			params.add(sysdate);
			sql
					.append(" AND asgn.state <> 'CO' "
							+ "AND asgn.ORDER_ACTION_ID=OA.ORDER_UNIT_ID "
							+ "AND OA.IS_ACTIVE='1' ");

			// Keeps only rows created within the last numberOfDaysToRetry days, since the bound
			// time minus the bound integer is Oracle date arithmetic in days; for example, 7 keeps
			// the last week. Each param is added next to its own placeholder so the order matches.
			if (this.numberOfDaysToRetry > 0) {
				sql
						.append("AND asgn.ctdb_cre_datetime > ( TO_DATE( ? , 'YYYYMMDDHH24MISS')");
				params.add(sysdate);
				sql.append(" - ");

				params.add(Integer.valueOf(numberOfDaysToRetry));
				sql.append(" ?)");
			}
			if (getMakeAvailableIterSize() > 0) {
				sql.append(" ORDER BY asgn.ctdb_upd_datetime ) where ROWNUM <= ?");
				params.add(getMakeAvailableIterSize());
			}

			return doSelectSQL(sql.toString(), io_oCounter, params, o_oErrStr);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Same shape as getTasksForPolicy, but over tb_xml. The left join keeps XML rows with no order
	 * action (ORDER_UNIT_ID null) as well as rows whose order action is active, and the ids come
	 * back through doSelectSQLForInt.
	 */
	protected List getXmlsForPolicy(RetryPolicy iPolicy,
			IntegerHolder io_oCounter, StringHolder o_oErrStr) {
		try {
			StringBuffer sql = new StringBuffer();
			String sysdate = DateTime.toOracleTime(DateTime.getDate());
			ArrayList<Object> params = new ArrayList<Object>();
			List<Object> objList = new ArrayList<Object>();
			//use the ROWNUM field to restrict the results using the getMakeAvailableIterSize. 
			if (getMakeAvailableIterSize() > 0) {
				sql.append("SELECT xmlid from (");
			}
			sql.append("SELECT tx.xml_id xmlid ");
			sql.append("FROM tb_xml tx left join tborder_action oa ");
			sql.append("ON tx.ORDER_ACTION_ID=oa.ORDER_UNIT_ID ");
			sql.append("WHERE  tx.retry_policy_id = ?");
			params.add(iPolicy.getRetryPolicyIdVal());

			sql
					.append(" AND tx.retry_attempts_left > 0"
							+ " AND ((oa.ORDER_UNIT_ID IS NULL) OR (oa.IS_ACTIVE='1'))"
							+ " AND tx.retry_next_date < "
							+ "TO_DATE( ? , 'YYYYMMDDHH24MISS')");

			params.add(sysdate);
			if (this.numberOfDaysToRetry > 0) {
				sql
						.append(" AND tx.ctdb_cre_datetime > ( TO_DATE( ? , 'YYYYMMDDHH24MISS')");
				params.add(sysdate);
				sql.append(" - ");

				params.add(Integer.valueOf(numberOfDaysToRetry));
				sql.append("? )");
			}
			if (getMakeAvailableIterSize() > 0) {
				sql.append(" ORDER BY tx.ctdb_upd_datetime ) where ROWNUM <= ? ");
				params.add(getMakeAvailableIterSize());
			}

			return doSelectSQLForInt(sql.toString(), io_oCounter, params,
					o_oErrStr);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Returns RETRY_NEXT_DATE for this step instance only when that date is before the current
	 * time, and null otherwise. The time is written into the SQL text, and if several rows match,
	 * the last one read is returned.
	 */
	protected String getTaskRetryDate(String id, StringHolder oErrStr) {
		try {
			PreparedStatement stmt = null;
			Connection conn = null;
			ResultSet rs = null;
			String sql = null;
			String res = null;
			String sysdate = DateTime.getRequestedDateToOracle(null);

			// A null or empty id sets the error text and returns null, the same value as a date
			// that is not yet due.
			if (id == null || id.equals("")) {
				oErrStr.value = "No 'id' passed.";
				return null;
			}
			sql = "select tbassignment.RETRY_NEXT_DATE from tbassignment where tbassignment.step_instance_id = ?"
					+ " "
					+ "AND tbassignment.RETRY_NEXT_DATE < "
					+ sysdate;
			try {
				conn = DbUtil.getConnection();
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, id);
				rs = stmt.executeQuery();

				while (rs.next()) {
					res = rs.getString(1);
				}

			} catch (Exception b) {
				IlMessage msg = new IlMessage(590, "Failed execute SQL: "
						+ sql);
				IlSession.getSession().getIlMessageStack().push(msg);
				return null;
			} finally {
				// A result set close failure is held back until the connection has been released,
				// and is then raised as AssertionException.
				Exception closeError = null;
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception c) {
					closeError = c;
				}

				// cleanupConnection is called before close. A close failure is pushed as message
				// 1000507 and does not change the result.
				if (conn != null) {
					AppServerInfoFactory.get().cleanupConnection(conn);
					try {
						conn.close();
					} catch (SQLException f) {
						IlMessage msg = new IlMessage(1000507, "Connection",
								f, true);
						IlSession.getSession().getMessageStack().push(msg);
					}
				}

				if (closeError != null) {
					throw new AssertionException(
							"Unable to close JDBC Statement");
				}
			}
			return res;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Delegates the task to the shared IcsController. Any exception yields null rather than an
	 * error code, so callers must handle null.
	 */
	protected ErrorCode handleNegotiableAutoModeRetry(ProcessTask task) {
		try {
			return IcsController.controller.evalTask(task);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Handles ids in list order: load, lock and check through isToUpdateXml, then decrement,
	 * commit and call retryRequestCB. The loop stops at the first id whose transaction cannot
	 * start or whose check fails, and still returns successCN. A missing record throws, which
	 * gives errorCN.
	 */
	protected ErrorCode handleRetryXmls(List xmlIds, RetryPolicy pol) {

		try {
			XmlStore xmlStore = null;
			//set max retry to amount of retries for lock 
			if (getMaxLockRetryImpl() > 0) {
				IlSession.setMaxLockRetryImplOnCurrentSession(getMaxLockRetryImpl());
			}
			
			for (Iterator xmlIdIterator = xmlIds.iterator(); xmlIdIterator
					.hasNext();) {
				// Each element must be a Double; any other type throws and ends the whole batch
				// with errorCN.
				double xi = ((Double) xmlIdIterator.next()).doubleValue();
				if (IlSession.startTransaction() != ErrorCode.successCN) {
					break;
				}

				XmlStoreHolder h = new XmlStoreHolder();

				ErrorCode res = XmlStore.load(xi, h);
				// The transaction is rolled back before the throw so it is not left open, and the
				// throw ends the whole batch.
				if (res != ErrorCode.successCN || h.value == null) {
					IlSession.endTransaction(false);
					throw new DataStoreException("xmlStore not found");
				}

				xmlStore = h.value;

				// isToUpdateXml has already passed attempts minus one to the policy's database
				// update. This line applies the same decrement to the loaded object before commit,
				// so 3 attempts left becomes 2.
				if (isToUpdateXml(xmlStore, pol)) {
					xmlStore.setretryAttemptsLeft(xmlStore
							.getretryAttemptsLeft() - 1);
					IlSession.endTransaction(true);
					// retry request callback
					Interface.retryRequestCB(xi);

				} else {
					IlSession.endTransaction(false);
					break;
				}
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}finally {
			IlSession.setMaxLockRetryImplOnCurrentSession(0);
		}
	}

	/**
	 * Returns true only when the record's lock joins the current transaction, its next retry date
	 * has passed and the policy accepts attempts minus one. Any false result or exception makes
	 * the caller roll back.
	 */
	private boolean isToUpdateXml(XmlStore xml, RetryPolicy pol) {
		try {
			List objList = new ArrayList();
			String err = null;
			objList.add(xml);
			if (IlSession.addLocksToTransaction(objList) != ErrorCode.successCN) {
				return false;
			}

			if (hasXmlRetryDatePassed(Utils.strCast(xml.getXML_Id()))) {

				StringHolder errH = new StringHolder(err);
				if (!pol.setXmlRetryPolicyInDb(Utils.strCast(xml.getXML_Id()),
						Utils.strCast(xml.getretryAttemptsLeft() - 1), errH)) {
					err = errH.value;
					_log.error("Retry Policy failed to update XML: "
							+ Utils.strCast(xml) + " retry next date.");
					return false;
				} else {
					err = errH.value;
				}
			} else {
				return false;
			}
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Any non-null date means the retry is due, because the query only returns dates before now.
	 * An empty id, an SQL failure or no matching row all give false.
	 */
	private boolean hasXmlRetryDatePassed(String xmlId) {
		try {
			String err = null;
			String res = null;
			
			
			StringHolder errH = new StringHolder(err);
			res = getXmlRetryDate(xmlId, errH);
			err = errH.value;

			if (res != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	
	/**
	 * Runs the same check as getTaskRetryDate, but against tb_xml. Failures are reported through
	 * o_oErrStr instead of the message stack, and both the result set and the statement are
	 * closed.
	 */
	private String getXmlRetryDate(String id, StringHolder o_oErrStr) {
		try {
			PreparedStatement stmt = null;
			String sql = null;
			String res = null;
			Connection conn = null;
			ResultSet rs = null;
			String sysdate = DateTime.getRequestedDateToOracle(null);
			
			if (id == null || id.equals("")) {
				o_oErrStr.value = "No 'id' passed.";
				return null;
			}
			sql = "select tb_xml.RETRY_NEXT_DATE from tb_xml where tb_xml.xml_id = ?"
					+ " "
					+ "AND tb_xml.RETRY_NEXT_DATE < "
					+ sysdate;

			try {
				conn = DbUtil.getConnection();
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, id);
				rs = stmt.executeQuery();
				
				while (rs.next()) {
					res = rs.getString(1);
				}

			} catch (Exception b) {
				o_oErrStr.value = "Failed issuing SQL";
				return null;
			} finally {
				// A statement close error overwrites a result set close error. Either one sets
				// o_oErrStr and raises AssertionException once the connection is released.
				Exception closeError = null;
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (SQLException e) {
					closeError = e;
				}

				try {
					if (stmt != null) {
						stmt.close();
					}
				} catch (Exception c) {
					closeError = c;
				}

				if (conn != null) {
					AppServerInfoFactory.get().cleanupConnection(conn);
					try {
						conn.close();
					} catch (SQLException f) {
						IlMessage msg = new IlMessage(1000507, "Connection",
								f, true);
						IlSession.getSession().getMessageStack().push(msg);
					}
				}

				if (closeError != null) {
					o_oErrStr.value = "Unable to close JDBC Statement";
					throw new AssertionException(
							"Unable to close JDBC Statement");
				}

			}
			return res;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
}
