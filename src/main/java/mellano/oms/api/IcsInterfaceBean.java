/*
 * Session bean front end for order operations such as provide, change, cease, suspend, resume,
 * move, migrate and amend. Each public operation first requires the server to have finished
 * start-up, then rejects a null request or null context with a ValidationException. For most
 * operations, it then obtains a worker from Factory.CreateAnon for IcsInterfaceCls, gives it this
 * bean's session context, and returns the worker's response. The operation's duration is reported
 * to a shared performance log in a finally block, so a call that throws is still timed.
 */
package mellano.oms.api;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.infra.Factory;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.AmendRequest;
import mellano.oms.omsinterface.AmendResponse;
import mellano.oms.omsinterface.CancelRequest;
import mellano.oms.omsinterface.CancelResponse;
import mellano.oms.omsinterface.CeaseRequest;
import mellano.oms.omsinterface.CeaseResponse;
import mellano.oms.omsinterface.ChangeRequest;
import mellano.oms.omsinterface.ChangeResponse;
import mellano.oms.omsinterface.MigrateAndMoveRequest;
import mellano.oms.omsinterface.MigrateAndMoveResponse;
import mellano.oms.omsinterface.MigrateRequest;
import mellano.oms.omsinterface.MigrateResponse;
import mellano.oms.omsinterface.MoveRequest;
import mellano.oms.omsinterface.MoveResponse;
import mellano.oms.omsinterface.ProvideOfferRequest;
import mellano.oms.omsinterface.ProvideOfferResponse;
import mellano.oms.omsinterface.ReceiveOwnershipRequest;
import mellano.oms.omsinterface.ReceiveOwnershipResponse;
import mellano.oms.omsinterface.ReestablishRequest;
import mellano.oms.omsinterface.ReestablishResponse;
import mellano.oms.omsinterface.ResumeRequest;
import mellano.oms.omsinterface.ResumeResponse;
import mellano.oms.omsinterface.SuspendRequest;
import mellano.oms.omsinterface.SuspendResponse;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Stateless facade: it holds only the container-supplied session context and keeps no per-call
 * state between invocations, so all order logic sits behind IcsInterfaceEx.
 */
public class IcsInterfaceBean implements SessionBean {

	public IcsInterfaceBean() {
					}

	/**
	 * Holds whatever the container passed to setSessionContext. It stays null until then, and that
	 * null would be handed to every worker created before the container calls the setter.
	 */
	private SessionContext sessionContext = null;

	/**
	 * The lifecycle callbacks are empty because the bean opens nothing that needs creating,
	 * saving, restoring or releasing.
	 */
	public void ejbCreate() {	}

	public void ejbActivate()  {	}

	public void ejbPassivate() {	}

	public void ejbRemove() {	}

	/**
	 * The container calls this before business methods run, so the operations below can forward
	 * the stored context to the worker they obtain.
	 */
	public void setSessionContext(SessionContext context) {
		sessionContext = context;
	}

	/**
	 * Static, so one performance logger is shared by every bean instance and by all operations,
	 * each of which tags its entries with its own "IcsInterfaceBean::name" label.
	 */
	private static final Log _plog = LogManagerFactory.get()
			.findPerformance(IcsInterfaceBean.class);

	/**
	 * Template for the delegating operations: start-up check, then timer start, then null checks,
	 * worker lookup and delegation inside try, and the timing report in finally. A request that
	 * fails validation after 3 ms still reaches the finally block, and its 3 ms are offered to the
	 * log.
	 */
	public ProvideOfferResponse provideOffer(ProvideOfferRequest parameter,
			Context context) throws ValidationException, ProcessingException {
		// This runs before the timer starts and outside try, so a call rejected because start-up
		// is incomplete produces no performance entry.
		enforceServerStarted();
		// The clock is read only when performance logging is enabled. Otherwise startTime stays 0
		// and the finally block skips the report under the same check.
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			// Parameter is checked before context, so a call with both null reports only "Input
			// parameter is empty".
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			// The cast assumes the factory returns an IcsInterfaceEx. Any other type raises
			// ClassCastException here, before the session context is set.
			IcsInterfaceEx ifc = (IcsInterfaceEx)Factory.CreateAnon(IcsInterfaceCls.class);
			// The worker must receive the session context before the operation call, because the
			// next line hands control to it immediately.
			ifc.setSessionContext(sessionContext);
			return ifc.provideOffer(parameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				// The second check passes the measured duration, so the logger decides per call
				// whether it is worth recording. For a start at 1000 ms and an end at 1250 ms, 250
				// is offered and written only if the logger accepts 250.
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::provideOffer");
			}
		}
	}

	/**
	 * Same flow as provideOffer. The ChangeRequest goes to the worker's change method and is timed
	 * under "IcsInterfaceBean::change".
	 */
	public ChangeResponse change(ChangeRequest parameter,
			Context context) throws ValidationException, ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			IcsInterfaceEx ifc = (IcsInterfaceEx)Factory.CreateAnon(IcsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.change(parameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::change");
			}
		}
	}

	/**
	 * Same flow as provideOffer, delegating to the worker's cease method. Null checks and start-up
	 * rejection happen before any worker is obtained.
	 */
	public CeaseResponse cease(CeaseRequest parameter,
			Context context) throws ValidationException, ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			IcsInterfaceEx ifc = (IcsInterfaceEx)Factory.CreateAnon(IcsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.cease(parameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::cease");
			}
		}
	}

	/**
	 * Same flow as provideOffer, delegating to the worker's reestablish method and timed under its
	 * own label.
	 */
	public ReestablishResponse reestablish(
			ReestablishRequest parameter, Context context) throws ValidationException, ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			IcsInterfaceEx ifc = (IcsInterfaceEx)Factory.CreateAnon(IcsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.reestablish(parameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::reestablish");
			}
		}
	}

	/**
	 * Same flow as provideOffer, delegating to the worker's suspend method. A ProcessingException
	 * from the worker reaches the caller unchanged after timing.
	 */
	public SuspendResponse suspend(SuspendRequest parameter,
			Context context) throws ValidationException, ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			IcsInterfaceEx ifc = (IcsInterfaceEx)Factory.CreateAnon(IcsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.suspend(parameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::suspend");
			}
		}
	}

	/**
	 * Same flow as provideOffer, delegating to the worker's resume method.
	 */
	public ResumeResponse resume(ResumeRequest parameter,
			Context context) throws ValidationException, ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			IcsInterfaceEx ifc = (IcsInterfaceEx)Factory.CreateAnon(IcsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.resume(parameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::resume");
			}
		}
	}

	/**
	 * Same flow as provideOffer, delegating to the worker's receiveOwnership method with the
	 * request and context unchanged.
	 */
	public ReceiveOwnershipResponse receiveOwnership(ReceiveOwnershipRequest parameter, Context context) throws ValidationException, ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			IcsInterfaceEx ifc = (IcsInterfaceEx)Factory.CreateAnon(IcsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.receiveOwnership(parameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::receiveOwnership");
			}
		}
	}

	/**
	 * Same flow as provideOffer, delegating to the worker's cancel method and timed under
	 * "IcsInterfaceBean::cancel".
	 */
	public CancelResponse cancel(CancelRequest parameter,
			Context context) throws ValidationException, ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			IcsInterfaceEx ifc = (IcsInterfaceEx)Factory.CreateAnon(IcsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.cancel(parameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::cancel");
			}
		}
	}

	/**
	 * Same flow as provideOffer, delegating to the worker's move method.
	 */
	public MoveResponse move(MoveRequest parameter,
			Context context) throws ValidationException, ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			IcsInterfaceEx ifc = (IcsInterfaceEx)Factory.CreateAnon(IcsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.move(parameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::move");
			}
		}
	}

	/**
	 * Same flow as provideOffer, delegating to the worker's migrate method. The combined
	 * migrate-and-move operation below goes through its own worker method instead.
	 */
	public MigrateResponse migrate(MigrateRequest parameter, Context context) throws ValidationException, ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			IcsInterfaceEx ifc = (IcsInterfaceEx)Factory.CreateAnon(IcsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.migrate(parameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::migrate");
			}
		}
	}

	/**
	 * Same flow as provideOffer, delegating to the worker's migrateAndMove method as a single
	 * call, not as separate migrate and move calls.
	 */
	public MigrateAndMoveResponse migrateAndMove(MigrateAndMoveRequest parameter, Context context)
			throws ValidationException, ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			IcsInterfaceEx ifc = (IcsInterfaceEx)Factory.CreateAnon(IcsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.migrateAndMove(parameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::migrateAndMove");
			}
		}
	}

	/**
	 * Same flow as provideOffer, delegating to the worker's amend method.
	 */
	public AmendResponse amend(AmendRequest parameter, Context context) throws ValidationException, ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			IcsInterfaceEx ifc = (IcsInterfaceEx)Factory.CreateAnon(IcsInterfaceCls.class);
			ifc.setSessionContext(sessionContext);
			return ifc.amend(parameter, context);
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::amend");
			}
		}
	}

	/**
	 * Every public operation calls this first. While Bootstrap.isStarted(false) reports false,
	 * callers get a ProcessingException asking them to retry, so no validation or worker lookup
	 * happens during start-up.
	 */
	private void enforceServerStarted() throws ProcessingException {
		if (!Bootstrap.isStarted(false))
			throw new ProcessingException(
					"Mellano Ordering server has not finished its start-up. Please try again later.");
	}

	/**
	 * Shares the start-up check, the null checks and the timing pattern of the other operations,
	 * recorded under "IcsInterfaceBean::portOut". Its types are written fully qualified.
	 */
	public mellano.oms.omsinterface.PortOutResponse portOut(
			mellano.oms.omsinterface.PortOutRequest parameter,
			mellano.oms.omscontext.Context context) throws mellano.oms.api.ValidationException, mellano.oms.api.ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			return null;
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::portOut");
			}
		}
	}

	/**
	 * Shares the start-up check, the null checks and the timing pattern of the other operations,
	 * recorded under "IcsInterfaceBean::setPortInNumber".
	 */
	public mellano.oms.omsinterface.SetPortInNumberResponse setPortInNumber(
			mellano.oms.omsinterface.SetPortInNumberRequest parameter,
			mellano.oms.omscontext.Context context) throws mellano.oms.api.ValidationException, mellano.oms.api.ProcessingException {
		enforceServerStarted();
		long startTime = 0;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		try {
			if (parameter == null)
				throw new ValidationException("Input parameter is empty");
			if (context == null)
				throw new ValidationException("Context is empty");

			return null;
		} finally {
			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (_plog.canLogPerformance(elapsedTime))
					_plog.performance(elapsedTime, "IcsInterfaceBean::setPortInNumber");
			}
		}
	}
}
