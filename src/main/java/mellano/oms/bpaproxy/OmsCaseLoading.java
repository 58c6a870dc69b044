/*
 * Resolves case and step-instance ids to their root case and fetches cases or steps, first from
 * the DataManager by primary key and otherwise by loading the whole root process-instance
 * traversal through ProcInstManager. The two id lookups query the database directly; once a
 * connection is obtained it is passed to AppServerInfo.cleanupConnection and then closed. Failures
 * push an IlMessage onto the current IlSession's message stack, often also fill a caller-supplied
 * StringHolder, and return null or ErrorCode.errorCN. GetOrLoadStepInstance and GetOrLoadCase hide
 * cases whose reference text is "OH", which only LoadOnHoldCase returns.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.DbUtil;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.ProcInstTraversal;
import mellano.epi.appserver.AppServerInfo;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

// Loading of cases and step instances
// See OmsCaseLockCb for locking and unlocking

public abstract class OmsCaseLoading  {
	/**
	 * Static error-text sink that GetOrLoadStepInstance hands to LoadStepInstanceAndCase; each
	 * failing call overwrites it, and its text never reaches GetOrLoadStepInstance's caller.
	 */
	private static final StringHolder strHolder = new StringHolder();
	private static final mellano.epi.log.Log _log = mellano.epi.log.LogManagerFactory.get().find(OmsCaseLoading.class);
	public static int LockSleepIntervalMs = 200;
	public static int MaxLockAttempts = 50;
	/**
	 * Returns the root case id stored on a step instance row, or null with o_oErrStr set when the
	 * id is empty or no row matches. A query failure pushes message 3009 and returns null without
	 * setting o_oErrStr, so callers must test the return value, not only the error text.
	 */
	public static String GetRootCaseIdFromStepInstId(String id, StringHolder o_oErrStr) {
		try {
			if (id == null || id.equals("")) {
				o_oErrStr.value = "No 'id' passed.";
				return null;
			}
			String sql = "select table_bpm_step_inst.root2proc_inst from table_bpm_step_inst where ";
			sql = sql + "table_bpm_step_inst.objid = ? ";
			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				con = DbUtil.getConnection();
				stmt = con.prepareStatement(sql);
				stmt.setString(1, id);
				rs = stmt.executeQuery();
				if(rs.next()){
					// Returning here still runs the finally block, so the result set, statement
					// and connection are released before the value reaches the caller.
					return rs.getString(1);
				}
			}
			catch(Exception sqlEx){
				IlMessage msg = new IlMessage(3009, sqlEx, true);
				IlSession.getSession().getIlMessageStack().push(msg);
				return null;
			}
			finally{
				// Each resource is closed in its own try, so a failure closing the result set
				// still lets the statement and connection be released; close failures push message
				// 1000507 naming the resource but leave the return value unchanged.
				try{
					if(rs != null)
					rs.close();
				}
				catch(Exception ignored) {
					IlMessage msg = new IlMessage(1000507, "ResultSet", ignored, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
				try{
					if(stmt != null)
					stmt.close();
				}
				catch(Exception ignored) {
					IlMessage msg = new IlMessage(1000507, "PreparedStatement", ignored, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
				
				if(con != null) {
					AppServerInfo asi = AppServerInfoFactory.get();
					asi.cleanupConnection(con);
					try {
						con.close();
					}
					catch(SQLException exc){
						IlMessage msg = new IlMessage(1000507, "Connection", exc, true);
						IlSession.getSession().getMessageStack().push(msg);
					}
				}
			}
			// Reached only when the query ran but returned no row.
			o_oErrStr.value = "No step instance with id=" + id + " is found.";
			return null;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public static String GetCaseIdFromStepInstId(String id, StringHolder o_oErrStr) {
		return null;
	}
	/**
	 * Same query-and-release pattern, reading root_case_fk from bpt_case; here a query failure
	 * does set o_oErrStr, while a missing row returns null with o_oErrStr untouched.
	 */
	public static String GetRootCaseIdFromCaseId(String id, StringHolder o_oErrStr) {
		try {
			String res = null;
			if (id == null || id.equals("")) {
				o_oErrStr.value = "No 'id' passed.";
				return null;
			}
			String sql = "select bpt_case.root_case_fk from bpt_case where ";
			sql = sql + "bpt_case.id = ? ";
			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				con = DbUtil.getConnection();
				stmt = con.prepareStatement(sql);
				stmt.setString(1, id);
				rs = stmt.executeQuery();
				if(rs.next()){
					res = rs.getString(1);
					return res;
				}
			}
			catch(Exception sqlEx){
				IlMessage msg = new IlMessage(3009, sqlEx, true);
				IlSession.getSession().getIlMessageStack().push(msg);
				o_oErrStr.value = "No case with id=" + id + " is found.";
				return null;
			}
			finally{
				try{
					if(rs != null)
					rs.close();
				}
				catch(Exception ignored) {
					IlMessage msg = new IlMessage(1000507, "ResultSet", ignored, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
				try{
					if(stmt != null)
					stmt.close();
				}
				catch(Exception ignored) {
					IlMessage msg = new IlMessage(1000507, "PreparedStatement", ignored, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
				
				if(con != null) {
					AppServerInfo asi = AppServerInfoFactory.get();
					asi.cleanupConnection(con);
					try {
						con.close();
					}
					catch(SQLException exc){
						IlMessage msg = new IlMessage(1000507, "Connection", exc, true);
						IlSession.getSession().getMessageStack().push(msg);
					}
				}
			}
			return res;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	/**
	 * A step whose parent case is "OH" yields successCN with o_oStep.value null, so callers must
	 * check the holder as well as the code.
	 */
	public static ErrorCode GetOrLoadStepInstance(String id, OmsBpaStepInstHolder o_oStep) {
		try {
			if (id == null || id.equals("")) {
				IlMessage msg = new IlMessage(22);
				IlSession.getSession().getIlMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			/* o_oStep must not be null on entry */
			DataManager dMgr = DataManagerFactory.get();
			o_oStep.value = (OmsBpaStepInst)dMgr.findByPrimaryKey(OmsBpaStepInst.class, id);
			if (o_oStep.value == null) {
				// Cache miss: load the owning root case's traversal; its error text lands in the
				// shared strHolder.
				o_oStep.value = LoadStepInstanceAndCase(id, strHolder);
				if (o_oStep.value == null) { return ErrorCode.errorCN; }
			}
			// steps of a case with reference text "OH" are not returned
			String refText = ((OmsBpaCase)o_oStep.value.getParentProcInst()).getReferenceText();
			if(refText !=null && refText.equals("OH"))
				o_oStep.value = null;
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Loads the full traversal of the step's root process instance before asking the manager for
	 * the step by id; any failure, including a bad cast, pushes 3009, sets o_oErrStr and returns
	 * null.
	 */
	protected static OmsBpaStepInst LoadStepInstanceAndCase(String id, StringHolder o_oErrStr) {
		try {
			if (id == null || id.equals("")) {
				o_oErrStr.value = "No 'id' passed.";
				return null;
			}
			ProcInstManager pim = ProcInstManagerFactory.get();
			ProcInstTraversal pit = pim.loadRootProcInstOfStepInst(id);
			OmsBpaCase rootCase = (OmsBpaCase)pit.getTraversalRoot();
			return (OmsBpaStepInst)pim.getStepInst(id);
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			o_oErrStr.value = "Failed to obtain Step Instance '" + id + "'.";
			return null;
		}
	}
	public static ErrorCode GetOrLoadCase(String id, OmsBpaCaseHolder o_case) {
		try {
			OmsBpaCase oRootCase = null;
			// Tested first and null-tolerant; "unknown" returns errorCN without pushing a message,
			// unlike the empty-id check below.
			if("unknown".equals(id)){
				return ErrorCode.errorCN;
			}
			if (id == null || id.equals("")) {
				IlMessage msg = new IlMessage(22);
				IlSession.getSession().getIlMessageStack().push(msg);
				return ErrorCode.errorCN;
			}


			DataManager dMgr = DataManagerFactory.get();
			o_case.value = (OmsBpaCase)dMgr.findByPrimaryKey(OmsBpaCase.class, id);
			if (o_case.value != null) {
				// For a cached hit the on-hold test reads the root case's reference text, so a
				// subcase under an "OH" root is hidden too.
				oRootCase = (OmsBpaCase)o_case.value.getRootProcInst();
				String refText = oRootCase.getReferenceText();
				if(refText !=null && refText.equals("OH"))
					o_case.value = null;
				return ErrorCode.successCN;
			}
			/* Not found in the in-memory cache, load the traversal;
			id can be for a subcase
			*/
			ProcInstManager procInstMgr = ProcInstManagerFactory.get();
			ProcInstTraversal trav = null;
			try {
				trav = procInstMgr.loadRootProcInstOfProcInst(id);
			}
			catch (Exception e) {
				return ErrorCode.errorCN;
			}
			o_case.value = (OmsBpaCase)trav.getTraversalRoot();
			// Empty branch: the root itself matched, or nothing was loaded, so o_case.value is
			// kept.
			if (o_case.value == null || o_case.value.getId().equals(id)) { 

			}
			else {
				/*
				If we are here then root case found, but the passed-in id is not the root case's id,
				hence it is a subcase id, so lets load the specific subcase from loaded traversal
				*/
				o_case.value = null;
				// Example: id "S1" under root "R1" loads R1's traversal; R1's id does not match,
				// so subcases are scanned for "S1"; if none matches, o_case.value stays null yet
				// successCN is returned.
				Collection subcases = trav.getAllSubprocInsts();
				Iterator it = subcases.iterator();
				while(it.hasNext()){ 
					OmsBpaCase subcase = (OmsBpaCase)it.next();
					if (id.equals(subcase.getId()) ) {
						o_case.value = subcase;
						break;
					}
				}
			}
			String referenceText = null;
			// On this loaded path the on-hold test reads the found case's own reference text, not
			// its root's.
			if(o_case.value != null)
				referenceText = o_case.value.getReferenceText();
			if(referenceText !=null && referenceText.equals("OH"))
				o_case.value = null;
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Inverse filter of GetOrLoadCase: keeps the loaded root only when its reference text is "OH";
	 * a root with no reference text gives errorCN, any other text gives successCN with
	 * o_case.value null.
	 */
	public static ErrorCode LoadOnHoldCase(String caseId, OmsBpaCaseHolder o_case) {
		try {
			ProcInstManager procInstMgr = ProcInstManagerFactory.get();
			ProcInstTraversal procInstTrav = procInstMgr.loadRootProcInst(caseId);
			o_case.value = (OmsBpaCase)procInstTrav.getTraversalRoot();
			if (o_case.value == null || o_case.value.getReferenceText()==null) {
				return ErrorCode.errorCN;
			}
			if(!o_case.value.getReferenceText().equals("OH"))
				o_case.value = null;

			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	protected static List GetCaseIdsForAvailInServerSteps(String coordServerId) {
		return null;
	}

	protected static void LoadCasesWithAvailInServerSteps() {
	}

	/**
	 * Checks run in order: no cached case or no updater gives true; an update by this node gives
	 * false; a null caller stamp gives true; a null stored stamp gives false; otherwise true
	 * unless stamps match. Example: updater "nodeB" seen on "nodeA" with stamps "5" and "6" gives
	 * true. Any exception yields false.
	 */
	public static boolean IsCaseOutOfDate(String rootCseId, String lastUpdateStamp) {
		try {
			DataManager dMgr = DataManagerFactory.get();
			OmsBpaCase cse = (OmsBpaCase)dMgr.findByPrimaryKey(OmsBpaCase.class, rootCseId);
			if (cse == null) { return true; }
			String updater = cse.getLastUpdatedBy();
			String stamp = cse.getLastUpdatedStamp();
			if (updater == null) { return true; }
			AppServerInfo asInfo = AppServerInfoFactory.get();
			if (asInfo.getNodeName().equals(updater)) { return false; }
			if (lastUpdateStamp == null) { return true; }
			if (stamp == null) { return false; }
			if (lastUpdateStamp.equals(stamp)) { return false; }
			return true;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	public static boolean LockCaseInDb(String rootCaseId, StringHolder o_errStr) {
		return true;
	}
	public static boolean UnlockCaseInDb(String rootCseId, StringHolder o_errStr) {
		return true;
	}
}
