/*
 * Finds stuck business-process step instances and makes them available again, in batches.
 * handleGroupedEvents cuts the incoming id list into batches at boundary markers or at
 * MaxAvailableBeforeSleep, swaps in a pooled session and passes each batch to throwGroupedEvents,
 * sleeping once enough steps have been sent. throwGroupedEvents loads the steps, may run quantity
 * handling, filters them inside a transaction and releases the survivors. Both methods update the
 * shared totalStepCounter and totalFailedStepCount, which handleGroupedEvents resets and logs.
 * hasRecoveryIntervalPassed and getAssgRetryDateSql build age checks in SQL, and failures are
 * pushed as message 3009 onto the session message stack instead of being thrown.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.event.StepInstsAvailableEvent;
import mellano.epi.event.EventManager;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RecoveryServer extends RecoveryServerBase implements
		RecoveryServerMBean {
	private final static Log _log = LogManagerFactory.get().find(RecoveryServer.class);
	/**
	 * Static, so a value set through the setter applies to every instance in the JVM.
	 */
	private static String retryXmlCallback = "ICSERVICES::executeResendContract";	
	public static String getRetryXmlCallback(){return retryXmlCallback;}
	public static void setRetryXmlCallback(String newval){retryXmlCallback=newval;}

	public RecoveryServer(HashMap initialSettings) throws ManagementException {
		super(initialSettings);
	}

	/**
	 * Returns true only when the query finds the step under a root process with root_status 0, in
	 * one of the listed statuses, with is_handled set and last updated before the cutoff; a
	 * reported SQL error or any exception gives false.
	 */
	@SuppressWarnings("unchecked")
	protected boolean hasRecoveryIntervalPassed(String stepId) {

		try {
			List res = Collections.EMPTY_LIST;
			String errStr = null;

			String sql = 
			"SELECT bsi.objid "
		    + "FROM table_bpm_step_inst bsi, table_bpm_proc_inst bc  "
		    + "WHERE bsi.objid = ?  "
		    + "AND bsi.root2proc_inst = bc.objid "
		    + "AND bc.root_status = 0 "
		    + "AND (bsi.status = 50 OR bsi.status = 55"
			+ "OR bsi.status = 40 ) "
		    + " AND bsi.is_handled is not null "
		    + "AND bsi.ctdb_upd_datetime < TO_DATE(?,'YYYYMMDDHH24MISS')";

			// Cutoff is now minus stuckStepAgeInMinutes, converted to seconds: 30 minutes moves
			// the date back 1800 seconds. It is bound as the second parameter and parsed with the
			// YYYYMMDDHH24MISS mask.
			DateHolder dateH = new DateHolder(DateTime.getDate());
			DateTime.subtractSeconds(dateH, 60 * stuckStepAgeInMinutes);
			String calculatedDate = DateTime.toOracleTime(dateH.value);
			List<String> parameterList = new ArrayList();
			parameterList.add(stepId);			
			parameterList.add(calculatedDate); 
			// The query reports failure through this holder rather than by throwing, so a non-null
			// value after the call means the result list cannot be used.
			StringHolder errStrH = new StringHolder(errStr);
			res = doSelectQuerySQL(sql, errStrH,parameterList);

			errStr = errStrH.value;
			if (errStr != null) {
				_log.error("Recovery Server Timely scan failed: " + errStr);

				return false;
			}
			if (!res.isEmpty()) {
				return true;
			}
			_log.info("Recovery Server Timely scan stuck step age not passed for step: "
					+ stepId);

			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return false;
		}
	}

	protected void throwGroupedEvents(List stepsList, RecoveryScan escort) {
		List stepInstanceList = new ArrayList();
		int failedStepCount = 0;

		try {
			int quantityFlag = 0;
			List availStepInstList = new ArrayList();
			OmsBpaStepInst stepInstance = null;
			EventManager evtMgr = EventManagerFactory.get();
			// Without a consumer of StepInstsAvailableEvent, nothing is loaded and the counters
			// stay unchanged.
			if (!(evtMgr.hasConsumers(StepInstsAvailableEvent.type))) {
				if (_log.canLogInfo())
					_log.info("Recovery server cannot release events since there is no consumer.");
				return;
			}

			if (escort.getIsQuantityVal()) {
				Iterator sifIterator = stepsList.iterator();
				while (sifIterator.hasNext()) {
					String sif = (String) sifIterator.next();
					// For quantity scans each id is loaded here, and quantityFlag is carried from
					// one step's handling into the next, so the last value decides the check
					// below.
					OmsBpaStepInstHolder stepInstanceH = new OmsBpaStepInstHolder(stepInstance);
					OmsCaseLoading.GetOrLoadStepInstance(sif, stepInstanceH);
					stepInstance = stepInstanceH.value;
					stepInstanceList.add(stepInstance);					
					
					IntegerHolder quantityFlagH = new IntegerHolder(quantityFlag);
					handleRecoveryQuantity(stepInstance, quantityFlagH, null,
							escort);
					quantityFlag = quantityFlagH.value;
				}
			}

			if (_log.canLogDebug())
				_log.debug("Recovery Server: quantityFlag = " + quantityFlag + " QUAN_DONE = 2");
			// 2 = quantity handling already done
			if (quantityFlag == 2) {
				return;
			}

			ErrorCode startTrnxStatus = null;
			// If the transaction cannot be started, the batch is skipped without touching the
			// counters.
			if ((startTrnxStatus = IlSession.startTransaction()) == ErrorCode.successCN) {
				if (_log.canLogDebug())
					_log.debug("Recovery Server: startTransaction() ended ErrorCode.successCN");
				stepInstanceList = prepareSteps(stepInstanceList, stepsList);

				if (!stepInstanceList.isEmpty())
					stepInstanceList = isToRecoverSteps(stepInstanceList,
							escort, quantityFlag);
				if (_log.canLogDebug())
					_log.debug("Recovery Server: stepInstanceList.isEmpty()"
							+ stepInstanceList.isEmpty());
				if (!stepInstanceList.isEmpty()) {
					if (_log.canLogDebug())
						_log.debug("Recovery Server: before makeStepInstsAvail"
								+ stepInstanceList.toString());
					// Ids that prepareSteps or isToRecoverSteps dropped count as failed: 10 ids
					// with 7 remaining moves 3 from totalStepCounter to totalFailedStepCount.
					failedStepCount = stepsList.size()
							- stepInstanceList.size(); 
					if (failedStepCount > 0) {
						totalStepCounter -= failedStepCount;
						totalFailedStepCount += failedStepCount;
					}

					ProcInstManagerFactory.get().makeStepInstsAvail(
							stepInstanceList, availStepInstList);

					if (_log.canLogInfo()) {
						_log.info("Recovery Service - the following steps were intended for recovery: "
								+ stepInstanceList.toString());
						_log.info("Recovery Service - the following steps were successfully recovered: "
								+ availStepInstList.toString());
					}
					if ((stepInstanceList.size() != availStepInstList.size())
							&& _log.canLogInfo())
						_log.info("Recovery Service - not all steps were recovered.");
						// Only the info line depends on the if above; the transaction is ended
						// with true whether or not every step became available.
						IlSession.endTransaction(true);
							return;

				}
				else {
					// When filtering leaves nothing, the whole batch is counted as failed and the
					// transaction ends with false.
					totalStepCounter -= stepsList.size();
					totalFailedStepCount += stepsList.size();
					IlSession.endTransaction(false);					
					return;
				}

			} else
				return;
		} catch (Exception e) {
			if (_log.canLogDebug())
				_log.debug("Recovery Service - in catch --> the following steps were intended for recovery: "
						+ stepInstanceList.toString());
			// Ends the transaction with false only if it is still active, since the exception may
			// have come before it started or after it ended.
			if (IlSession.getSession().getTransaction().isActive())
				IlSession.endTransaction(false);
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return;

		}
	}


	/**
	 * Resets both counters at the start of each call, so the closing log lines describe this call
	 * only.
	 */
	protected void handleGroupedEvents(List stepIds, RecoveryScan escort) {

		
		IlSession session = null;

		try {
			List stepInstanceList = new ArrayList();

			// Each batch runs under a pooled session made current in place of the caller's; the
			// finally block below restores the caller's session.
			IlSession prevSession = IlSession.getSession();
			session = ActivityManager.getInstance().getSession();

			totalStepCounter = 0;
			totalFailedStepCount = 0;
			int numOfStepsBeforeSleep = 0;

			Iterator sidIterator = stepIds.iterator();
			while (sidIterator.hasNext()) {
				String sid = (String) sidIterator.next();
				// a boundary marker or a full batch flushes the collected steps
				if (!sid.equals("===ref text boundary===") && (MaxAvailableBeforeSleep<=0 || stepInstanceList.size()<MaxAvailableBeforeSleep) ) {
					// With MaxAvailableBeforeSleep at 0 or below, batches are cut only at boundary
					// markers.
					stepInstanceList.add(sid);
					totalStepCounter++; 
				}
				else {

					// Example with a limit of 3 and ids a, b, c, d: d finds the batch full, a, b,
					// c are sent, then d begins the next batch.
					if (!stepInstanceList.isEmpty())
						try {

							prevSession.unsetCurrentSession();
							session.setCurrentIlSession();
							throwGroupedEvents(stepInstanceList, escort);
							numOfStepsBeforeSleep += stepInstanceList.size();
							stepInstanceList.clear();
						} catch (Exception e) {
							IlMessage msg = new IlMessage(3009, e, true);
							IlSession.getSession().getMessageStack().push(msg);
						} finally {
							session.unsetCurrentSession();
							prevSession.setCurrentIlSession();
							// Sleeps only when both settings are positive and the steps sent since
							// the last sleep reach the limit; the running count then restarts at
							// zero.
							if (ThreadSleepTime>0 && MaxAvailableBeforeSleep>0 && numOfStepsBeforeSleep >= MaxAvailableBeforeSleep) {
								if (_log.canLogInfo())
									_log
											.info("Recovery Server: Recovery Service has thrown "
													+ numOfStepsBeforeSleep
													+ " of step instances before going to sleep for "
													+ ThreadSleepTime
													+ " miliseconds.");
								numOfStepsBeforeSleep = 0;
								// An interrupt here leaves the loop and is caught by the outer
								// Throwable handler, so the remaining ids are not processed.
								Thread.sleep(ThreadSleepTime);
							}
						}

					// the id that found the batch full starts the next batch
					if (!sid.equals("===ref text boundary===")) {
						stepInstanceList.add(sid);
						totalStepCounter++;
					}
				}
			}
			if (_log.canLogInfo()) {
				if (!escort.getisQuantity()) {
					_log.info("Recovery Server: Recovery Service nudged "
							+ totalStepCounter + " Regular steps. ");
				} else {
					_log.info("Recovery Server: Recovery Service nudged "
							+ totalStepCounter + " Quantity steps. ");
					
				}
				if (totalFailedStepCount > 0) {
					if (!escort.getisQuantity()) {
						_log.info("Recovery Server: Recovery Service failed to nudged "
								+ totalFailedStepCount + " Regular steps. ");
					} else {
						_log.info("Recovery Server: Recovery Service failed to nudged "
								+ totalFailedStepCount + " Quantity steps. ");
					}
				}
			}

		} catch (Throwable e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} finally {
			// The pooled session goes back to ActivityManager even when the loop failed.
			if (session != null)
				ActivityManager.getInstance().returnSession(session);
		}
	}

	/**
	 * Builds a query that returns the assignment's RETRY_NEXT_DATE for the step only when it is
	 * earlier than the date from getRequestedDateToOracle(null). An id of a'b becomes a''b, and a
	 * null id becomes the text null inside the quotes.
	 */
	protected String getAssgRetryDateSql(String id) {
		String sysdate = DateTime.getRequestedDateToOracle(null);
		// escape quotes so the id stays a single SQL literal
		String safeId = id == null ? null : id.replace("'", "''");
		
		return "select tbassignment.RETRY_NEXT_DATE from tbassignment where tbassignment.step_instance_id = "
			+ "'" + safeId + "' " + "AND tbassignment.RETRY_NEXT_DATE < "
			+ sysdate;
	}
	
}
