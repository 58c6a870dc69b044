package mellano.oms.osact.wireless;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.osact.services.NPCCoordinator;

/**
 * On creation the rules activity name is set; the coordinator is created lazily by load.
 */
public abstract class NegotiateProductConfigurationDyn extends AutomaticActivity
		implements NonTransactional, OnCreate {
	public static final String ACT_NAME_FOR_RULES = "NegotiateProdGen";
	public static final String atch$NegotiateProductConfigurationDyn$PrimaryKey = "ObjName";

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(NegotiateProductConfigurationDyn.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(NegotiateProductConfigurationDyn.class, pk);
	}

	// attributes
	public abstract NPCCoordinator getNPCCoordinator();

	public abstract void setNPCCoordinator(NPCCoordinator aNPCCoordinator);

	/**
	 * gets NPCCoordinator aggregated object
	 * 
	 * @return concrete NPCCoordinator object
	 */
	public NPCCoordinator getNPCCoordinatorVal() {
		return getNPCCoordinator();
	}

	/**
	 * sets NPCCoordinator aggregated object
	 * 
	 * @exception ReadOnlyAttributeException is thrown when an attempt is made to
	 *                                       update the relationship
	 */
	public void setNPCCoordinatorVal(NPCCoordinator aNPCCoordinator) throws ReadOnlyAttributeException {
		// Read-only through the Val setter; load sets the relationship through the abstract setter
		// instead.
		throw new ReadOnlyAttributeException(getClass(), "NPCCoordinator");
	}

	/**
	 * Sets the activity name used for rules on creation.
	 */
	public void onCreate() {
		// load passes this name to NPCCoordinator.createNPCCoordinator.
		setActivityNameForRulesVal(ACT_NAME_FOR_RULES);
	}

	public abstract String getActivityNameForRules();

	public abstract void setActivityNameForRules(String aActivityNameForRules);

	public String getActivityNameForRulesVal() {
		return getActivityNameForRules();
	}

	public void setActivityNameForRulesVal(String val) {
		setActivityNameForRules(val);
	}

	/**
	 *
	 * creates and loads the coordinator if it does not exist yet
	 *
	 */
	public ErrorCode load(BooleanHolder ioIsToPromptForm) {
		try {
			// Stays false on every error path; it is set to true only after a successful load.
			ioIsToPromptForm.value = false;

			// The coordinator is created and loaded once; later calls reuse it. If its load
			// failed, it stays set and a later call does not run that load again.
			if (getNPCCoordinatorVal() == null) {
				setNPCCoordinator(
						NPCCoordinator.createNPCCoordinator(getorderActionRef(), this, this.getActivityNameForRulesVal()));
				if (getNPCCoordinatorVal().load(ioIsToPromptForm) != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
					return ErrorCode.errorCN;
				}
			}
			ioIsToPromptForm.value = true;
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} // try-catch
	} // load

	/**
	 * Runs the check and save
	 *
	 */
	public ErrorCode run(BooleanHolder oCompleteActivity, ActivityCompletionStatusHolder oCompletionStatus) {
		// Status starts as Success; only a failed check or an exception sets Failure. A failed
		// load returns its error with the status still Success.
		ErrorCode res = ErrorCode.successCN;
		try {
			oCompletionStatus.value = ActivityCompletionStatusTP.Success;

			// load
			res = load(oCompleteActivity);
			if (res != ErrorCode.successCN) {
				return res;
			}
			// validate user inputs
			res = getNPCCoordinatorVal().check();
			if (res != ErrorCode.successCN) {
				oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
				return res;
			}
			// save
			res = getNPCCoordinatorVal().save(oCompletionStatus);

			return res;
		} catch (Exception e) {
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} // try-catch
	} // run

	/**
	 *
	 * check the form according to action(Apply or Commit)
	 *
	 */
	public ErrorCode check() {
		// On Apply
		if (isApplyPressed() == true) {
			// update tree structure and totals
			getNPCCoordinatorVal().getNPCMainVal().updateTreeOnly();
			return ErrorCode.successCN;
		}

		// With Apply only the tree and totals are refreshed and validation is skipped; otherwise
		// the coordinator's check decides.
		return getNPCCoordinatorVal().check();
	} // check

	/**
	 *
	 * save the data
	 *
	 */
	public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus) {
		// call coordinator MO
		return getNPCCoordinatorVal().save(oCompletionStatus);
	} // save
} // Activity class
