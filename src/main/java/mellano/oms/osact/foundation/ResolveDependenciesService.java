/*
 * Runs the activity that resolves a product's dependencies within an order action, keeping its
 * working state in attributes reached through abstract getters and setters plus a plain field for
 * the order action. Initialisation goes through doInitActivity: it marks the session, loads the
 * product and order action, then creates or reuses an ApResolveService that decides whether the
 * form is shown. checkEntityData runs a two-pass confirmation that saves the resolve service into
 * rsBackup between passes, and editEntityData locks the related order actions and applies the
 * resolution. executeAction sends each user request to one of the assign methods, after the
 * request passes validateServiceInput. Many methods turn an exception into message 3009 on the
 * session stack and return errorCN, and most exit paths clear the activity name and the versions
 * to be cancelled in the session data.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApDependencySolutionHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ApResolveServiceHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.pc.PcName;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract entity whose attribute storage comes from the getters and setters declared abstract
 * below; instances are found or created through DataManagerFactory using a string primary key.
 */
public abstract class ResolveDependenciesService extends IlEntity implements NeedsAssignment, BusinessObject, NonTransactional, OnCreate {
	public static final String atch$ResolveDependenciesService$NoTransaction = "yes";
	public static final String atch$ResolveDependenciesService$Propagate = "NoTransaction";
	public static final String atch$ResolveDependenciesService$PrimaryKey = "ObjName";
	/**
	 * Must be set through setDependenciesManager before getActivity or any init method runs, since
	 * getActivity dereferences it directly; a null manager raises a NullPointerException, which
	 * the try blocks turn into message 3009.
	 */
	public DependenciesManager dependenciesManager;
	public static final String revertDependencyResolutionCN = "V";
	public static final String resolveDependencyCN = "R";

	public void setDependenciesManager(DependenciesManager dm) {
		dependenciesManager = dm;
	}

	public DependenciesManager getDependenciesManager() {
		return dependenciesManager;
	}

	/**
	 * Each call goes back to the manager, so swapping the manager with setDependenciesManager also
	 * swaps the activity that the whole class reads and writes.
	 */
	public ProductDependenciesActivity getActivity() {
		return dependenciesManager.getActivity();
	}

	/**
	 * Looks the entity up by primary key under the ResolveDependenciesService class and casts the
	 * result to IlEntity.
	 */
	public static IlEntity find(String pk) {
		return ((IlEntity) (DataManagerFactory.get().findByPrimaryKey(ResolveDependenciesService.class, pk)));
	}

	/**
	 * Creates a new entity under that class with the given primary key; a DataManagerException
	 * from the data manager is passed on to the caller, not turned into a message.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return ((IlEntity) (DataManagerFactory.get().create(ResolveDependenciesService.class, pk)));
	}

	/**
	 * A new instance starts with no resolve service and no backup, so its first doInitActivity
	 * creates the service in createAndHandleResolveService; both continue flags start false.
	 */
	public void onCreate() {
		setdoContinue(false);
		setisContinueEnabled(false);
		setresolveService(null);
		setrsBackup(null);
	}

	public abstract DynServiceTypeTP.DynServiceType getserviceType();

	public abstract void setserviceType(DynServiceTypeTP.DynServiceType serviceType);

	public abstract String getserviceId();

	public abstract void setserviceId(String serviceId);

	public abstract boolean getcanCompleteFlag();

	public abstract void setcanCompleteFlag(boolean canCompleteFlag);

	public abstract boolean getdoContinue();

	public abstract void setdoContinue(boolean doContinue);

	public abstract boolean getisContinueEnabled();

	public abstract void setisContinueEnabled(boolean isContinueEnabled);

	protected abstract ApResolveService getresolveService();

	protected abstract void setresolveService(ApResolveService resolveService);

	protected abstract ApResolveService getrsBackup();

	protected abstract void setrsBackup(ApResolveService rsBackup);

	public abstract String getproductName();

	public abstract void setproductName(String productName);

	protected abstract IlSession getm_session();

	protected abstract void setm_session(IlSession m_session);

	protected abstract ApItem getm_product();

	protected abstract void setm_product(ApItem m_product);

	/**
	 * Attribute handles are looked up by name on the ResolveDependencies class once, when the
	 * class loads; setServiceTypeVal and setServiceIdVal write through getActivity().setField
	 * using these handles.
	 */
	public static final Attribute _serviceType = Utils.requireAttribute(ResolveDependencies.class, "serviceType");

	public static final Attribute _serviceId = Utils.requireAttribute(ResolveDependencies.class, "serviceId");

	public static final Attribute _canCompleteFlag = Utils.requireAttribute(ResolveDependencies.class, "canCompleteFlag");

	public static final Attribute _doContinue = Utils.requireAttribute(ResolveDependencies.class, "doContinue");

	public static final Attribute _isContinueEnabled = Utils.requireAttribute(ResolveDependencies.class, "isContinueEnabled");

	public static final Attribute _resolveService = Utils.requireAttribute(ResolveDependencies.class, "resolveService");

	public static final Attribute _rsBackup = Utils.requireAttribute(ResolveDependencies.class, "rsBackup");

	public static final Attribute _productName = Utils.requireAttribute(ResolveDependencies.class, "productName");

	public static final Attribute _m_session = Utils.requireAttribute(ResolveDependencies.class, "m_session");

	public static final Attribute _m_product = Utils.requireAttribute(ResolveDependencies.class, "m_product");

	/**
	 * A plain field, not one of the abstract attribute accessors; it stays null until
	 * initAttributes succeeds, and getRemovalOrderAction returns it as it is.
	 */
	protected OmOrderAction removalOrderAction;

	/**
	 * Static, so a single value serves every instance: setm_className changes what getClassName
	 * returns everywhere, and that name is what createAndHandleResolveService passes to
	 * ApResolveService.createAndExecute.
	 */
	private static String m_className = "mellano.oms.osproduct.ResolveServiceOs";

	/**
	 * executeAction and validateServiceInput compare the request's mode only with revertModeCN;
	 * any other mode, including null or "R", is handled as a resolve request.
	 */
	public static final String resolveDependenciesModeCN = "R";
	public static final String revertModeCN = "V";

	public static String getm_className() {
		return m_className;
	}

	public static void setm_className(String clsName) {
		m_className = clsName;
	}

	public boolean lockBeforeInit() {
		return true;
	}

	public boolean isTestMode = false;

	/**
	 * Automatic path: runs the same setup as the negotiable path, then lets the resolve service
	 * act on its own through doAutoMode, then commits the activity data without showing the form.
	 */
	protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
		try {
			ErrorCode retStatus = null;
			retStatus = doInitActivity(ioIsToPromptForm, oStatus);
			// Any status other than successCN from doInitActivity, not only errorCN, is returned
			// as errorCN.
			if (retStatus != ErrorCode.successCN)
				return ErrorCode.errorCN;
			if (getresolveService().doAutoMode() != ErrorCode.successCN)
				return ErrorCode.errorCN;
			// The form is suppressed here whatever createAndHandleResolveService decided, and the
			// commit's status becomes the result.
			ioIsToPromptForm.value = false;
			return (getActivity().commitEntityData(oStatus));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Init Dependency Activity (Negotiable)
	 * 
	 * @param ioIsToPromptForm
	 *            - a boolean value for the user to display the activity window
	 * @param oStatus
	 *            - Holds the status of the current activity processing
	 * 
	 * @see mellano.oms.infra.domains.ActivityCompletionStatusTP
	 */
	protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
		try {
			// Unlike init, this leaves ioIsToPromptForm as createAndHandleResolveService set it
			// and neither calls doAutoMode nor commits, so the user can work with the form.
			return (doInitActivity(ioIsToPromptForm, oStatus));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Copies the activity's product into m_product, serviceType, serviceId and productName;
	 * m_product and the two service values are set before the catalog lookup, so an exception in
	 * that lookup leaves them updated while productName keeps its old value.
	 */
	protected ErrorCode initProductAttributes() {
		try {
			ApItemHolder productH = new ApItemHolder();
			// Pushes message 60 on the stack held in m_session, so initSessionAttributes must
			// already have run or the push itself throws and becomes message 3009.
			if (getActivity().getProduct(productH) != ErrorCode.successCN) {
				IlMessage msg = new IlMessage(60);
				getm_session().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}
			ApItem prod = productH.value;
			setm_product(prod);
			setserviceType(prod.getServiceTypeVal());
			setserviceId(prod.getServiceIdVal());
			PcName retName = prod.getCatalogItem().getNameByPurpose(null);
			if (retName != null) {
				// getNameByPurpose(null) may find no name; the product name then falls back to the
				// literal "NoName".
				setproductName(Utils.strCast(retName.getNameTextVal()));
			} else {
				setproductName("NoName");
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The product is loaded first, so a failed product lookup returns errorCN before the order
	 * action is read and leaves removalOrderAction unchanged.
	 */
	protected ErrorCode initAttributes() {
		try {
			if (initProductAttributes() == ErrorCode.errorCN)
				return ErrorCode.errorCN;
			OmOrderActionHolder orderActionH = new OmOrderActionHolder();
			if (getActivity().getOrderAction(orderActionH) != ErrorCode.successCN) {
				// Message 29 takes two string parameters in this order: the class name that Uti
				// gives for this object, and the activity's order action id.
				String className = Uti.GetClassNameFromMem(this);
				List msgParams = new TypedList(String.class);
				msgParams.add(className);
				msgParams.add(Utils.strCast(getActivity().getorderActionId()));
				IlMessage msg = new IlMessage(29, msgParams);
				getm_session().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}
			OmOrderAction orderAction = orderActionH.value;
			// The hook in this class always answers false; a subclass can override it to enable
			// continuation based on the order action.
			setisContinueEnabled(isContinueEnabledHook(orderAction));
			// removalOrderAction belongs to this instance and holds the order action stored by
			// its most recent initAttributes call. createAndHandleResolveService, the
			// assign methods and isEnforsedLightConstraint all read it through this field.
			removalOrderAction = orderAction;
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Caches the current session in m_session, which later steps use for their message stack, and
	 * sets the session's activity name to RD; cancelActivity, editEntityData and several failure
	 * paths later set it back to null.
	 */
	protected ErrorCode initSessionAttributes() {
		try {
			setm_session(IlSession.getSession());
			((OmsSessionData) getm_session().getSessionData()).setActivityNameVal(ActivityNameForConstraintsTP.RD);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Reuses a resolve service left by an earlier call and creates one only while the attribute is
	 * null, so calling init more than once does not rebuild the resolution state.
	 */
	protected ErrorCode createAndHandleResolveService(BooleanHolder isToPromptFormH, DependenciesManager dm, ActivityCompletionStatusHolder oStatusH) {
		try {
			ApResolveService resolveService = getresolveService();
			if (resolveService == null) {
				ApResolveServiceHolder resolveServiceH = new ApResolveServiceHolder();
				ErrorCode errStatus = ApResolveService.createAndExecute(getm_product(), removalOrderAction, getClassName(), dm, resolveServiceH);
				resolveService = resolveServiceH.value;
				// Either a non-success status or a null service counts as failure: message 381 is
				// pushed, the session's activity name and versions to be cancelled are reset, and
				// the activity is marked Failure.
				if (errStatus != ErrorCode.successCN || resolveService == null) {
					IlMessage msg = new IlMessage(381);
					IlSession sess = getm_session();
					sess.getMESSAGE_STACKVal().push(msg);
					OmsSessionData sessionData = (OmsSessionData) sess.getSessionData();
					sessionData.setActivityNameVal(null);
					sessionData.setVersionsToBeCancelledVal(new TypedListSet(ApVersion.class));
					oStatusH.value = ActivityCompletionStatusTP.Failure;
					return ErrorCode.errorCN;
				}
				setresolveService(resolveService);
			}
			// The form is shown and completion blocked when showActivityWindow(isAssociated()) or
			// isDependent() is true. For example, a dependent service sets canCompleteFlag false
			// and prompt true; with both false the activity may complete without a prompt.
			if (resolveService.showActivityWindow(resolveService.isAssociated()) || resolveService.isDependent()) {
				setcanCompleteFlag(false);
				isToPromptFormH.value = true;
			} else {
				setcanCompleteFlag(true);
				isToPromptFormH.value = false;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The session is set up first because every later failure pushes to m_session's stack, and its
	 * return value is not checked.
	 */
	protected ErrorCode doInitActivity(BooleanHolder isToPromptFormH, ActivityCompletionStatusHolder oStatusH) {
		try {
			initSessionAttributes();
			// In the Q configuration the method returns success at once, without loading product
			// or order action and without creating a resolve service, and isToPromptFormH keeps
			// its incoming value.
			if (getActivity().getActivityConfigVal() == AssignmentConfigTP.Q) {
				return ErrorCode.successCN;
			}
			if (initAttributes() == ErrorCode.errorCN) {
				return ErrorCode.errorCN;
			}
			return createAndHandleResolveService(isToPromptFormH, getDependenciesManager(), oStatusH);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getClassName() {
		return m_className;
	}

	protected boolean isContinueEnabledHook(OmOrderAction iOrderAction) {
		return false;
	}

	/**
	 * Decides whether the activity may complete. Reassign and doContinue end it at once, and an
	 * already confirmed activity runs the confirmation function. Otherwise the resolve service's
	 * confirmation messages are gathered: if there are any, the state is saved and the user is
	 * asked to confirm; if there are none, the activity is marked confirmed.
	 */
	public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
		int msgId = 0;
		try {
			// A reassigned activity is reported as Failure while the method itself returns
			// successCN, so the caller sees a normal check with a failed status.
			if (getresolveService().getIsReassignActivityVal()) {
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.successCN;
			}
			// With doContinue set, completion is allowed without looking at dependencies or
			// confirmations.
			if (getdoContinue()) {
				oStatus.value = ActivityCompletionStatusTP.Success;
				return ErrorCode.successCN;
			}
			IlSession msession = getm_session();
			OmsSessionData sessionData = (OmsSessionData) msession.getSessionData();
			// Runs before the confirmation check, so in the confirmed pass the forced-continue
			// flags are settled before the confirmation function runs.
			if (resolveOptionalRelations() != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			// Second pass, after the user confirmed: the service saved in rsBackup by the first
			// pass replaces the current one before its confirmation function runs, so the
			// confirmation sees the state that the messages described.
			if (getActivity().getisConfirmed()) {
				if (getrsBackup() != null) {
					setresolveService(getrsBackup());
				}
				if (getresolveService().runConfirmationFunction() == true) {
					// The block-flow flag matters only when runConfirmationFunction returns true;
					// in that case the activity fails but the method returns successCN.
					if (getresolveService().getIsBlockFlowVal()) {
						oStatus.value = ActivityCompletionStatusTP.Failure;
						return ErrorCode.successCN;
					}
				}
				// The backup's saved list of versions to cancel is put back into the session, then
				// the backup is dropped so a later pass starts without one.
				sessionData.setVersionsToBeCancelledVal(getresolveService().getVersionsToBeCancelledBackupVal());
				setrsBackup(null);
				oStatus.value = ActivityCompletionStatusTP.Success;
				return ErrorCode.successCN;
			}
			getresolveService().filterConfirmationMessagesBySeverity();
			// A fatal perform status or any dependency still in place stops completion with
			// message 689 at error severity, before confirmation messages are collected.
			if (getresolveService().getPerformStatusVal() == ErrorCode.fatalCN || getresolveService().dependencyExists()) {
				msgId = 689;
				IlMessage msg = new IlMessage(msgId);
				msg.setErrorSeverity(ErrorCode.errorCN);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}
			StringHolder errorMessageH = new StringHolder();
			ListHolder errorParametersH = new ListHolder();
			getresolveService().getAssignedSolutionForConfirmation(errorMessageH, errorParametersH);
			String errorMessage = errorMessageH.value;
			List errorParameters = new ProtectableList(errorParametersH.value);
			if (errorMessage != null) {
				// The stack is cleared only when at least one confirmation message exists, so the
				// user sees these messages alone.
				msession.getMESSAGE_STACKVal().clear();
				// getAssignedSolutionForConfirmation is called again until it reports no message;
				// each message text gives a message id through IlMessage.getMsgId and is pushed
				// with its own parameters.
				while (errorMessage != null) {
					getActivity().setisConfirmed(false);
					msgId = IlMessage.getMsgId(errorMessage);
					IlMessage msg = new IlMessage(msgId, errorParameters.toArray(), false);
					msession.getMESSAGE_STACKVal().push(msg);
					// Both holders are reset before each call, so a call that writes nothing ends
					// the loop instead of pushing the previous message again.
					errorMessageH.value = null;
					errorParametersH.value = null;
					getresolveService().getAssignedSolutionForConfirmation(errorMessageH, errorParametersH);
					errorMessage = errorMessageH.value;
					errorParameters = new ProtectableList(errorParametersH.value);
				}
			} else {
				getActivity().setisConfirmed(true);
			}
			// First pass with messages pending: the service is saved in rsBackup, its perform
			// status is set to fatal, the session is reset and the view refreshed. The status is
			// Success while canCompleteFlag is false, so the user must confirm and the next call
			// takes the confirmed branch.
			if (!getActivity().getisConfirmed()) {
				ApResolveServiceHolder rsBackupH = new ApResolveServiceHolder(getrsBackup());
				if (ApResolveService.resolveServiceBackup(getresolveService(), rsBackupH) != ErrorCode.successCN) {
					// rsBackup takes whatever the holder contains even when the backup fails, and
					// the activity is then marked Failure.
					setrsBackup(rsBackupH.value);
					oStatus.value = ActivityCompletionStatusTP.Failure;
					return ErrorCode.errorCN;
				}
				setrsBackup(rsBackupH.value);
				getresolveService().setPerformStatusVal(ErrorCode.fatalCN);
				sessionData.setVersionsToBeCancelledVal(new TypedListSet(ApVersion.class));
				sessionData.setActivityNameVal(null);
				getresolveService().doRefresh();
				setcanCompleteFlag(false);
				oStatus.value = ActivityCompletionStatusTP.Success;
				return ErrorCode.successCN;
			}
			// Reached only when the activity became confirmed in this pass; a confirmationCN about
			// order actions of another order is returned as it is, without setting oStatus.
			ErrorCode status = sendMessageAboutCancelOaOfAnotherOrderInCheck();
			if (status != ErrorCode.successCN) {
				return status;
			}
			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @param oStatus
	 *            - Holds the status of the current activity processing
	 * 
	 * @see mellano.oms.infra.domains.ActivityCompletionStatusTP
	 */
	public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
		ErrorCode errorCode = ErrorCode.successCN;
		try {
			// The status starts as Success, so with doContinue set and no reassign the activity
			// succeeds without resolving.
			oStatus.value = ActivityCompletionStatusTP.Success;
			if (getresolveService().getIsReassignActivityVal()) {
				oStatus.value = ActivityCompletionStatusTP.Failure;
				return ErrorCode.errorCN;
			}
			if (getdoContinue() == false) {
				// A separate holder carries the status through doResolveDependency, and oStatus
				// gets its value only after that call returns.
				ActivityCompletionStatusHolder oStatus_valueH = new ActivityCompletionStatusHolder(oStatus.value);
				UniqueList OAs2lock = getresolveService().getAllOAsToLock();
				if (OAs2lock != null && !OAs2lock.isEmpty()) {
					// A failed lock stops the method before resolving, and on this path the
					// session data is not reset.
					if (OmOrderAction.lockOrderActions(OAs2lock) != ErrorCode.successCN) {
						oStatus.value = ActivityCompletionStatusTP.Failure;
						return ErrorCode.errorCN;
					}
				}
				errorCode = doResolveDependency(oStatus_valueH);
				oStatus.value = oStatus_valueH.value;
			}
			// This reset runs even when doResolveDependency returned errorCN, since its result is
			// not checked before this point.
			OmsSessionData sessionData = (OmsSessionData) getm_session().getSessionData();
			sessionData.setActivityNameVal(null);
			((OmsSessionData) getm_session().getSessionData()).setVersionsToBeCancelledVal(new TypedListSet( ApVersion.class ));

			// Without Apply the result of doResolveDependency is returned; with Apply that result
			// is replaced by the result of the cross-order cancellation check.
			if ( !getActivity().isApplyPressed()) {
				return errorCode;
			}

			errorCode = sendMessageAboutCancelOaOfAnotherOrderInCheck();
			if (errorCode == ErrorCode.successCN) {
				return errorCode;
			}

			return errorCode;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Asks the resolve service to resolve. On success, every dependency and rendezvous of each
	 * depending component that is not force-resolved is marked mandatory, and with Apply pressed
	 * the service is refreshed with the flag true.
	 */
	protected ErrorCode doResolveDependency(ActivityCompletionStatusHolder oStatus) {
		try {
			// These empty typed sets are replaced by the loops below before any of them is read.
			ListSet allRemComponents = new TypedListSet(DisplayRemovedComponent.class);
			ListSet allDependingComponents = new TypedListSet(DisplayDependingComponent.class);
			ListSet allDependencies = new TypedListSet(BxDependency.class);
			ListSet allRendezvouses = new TypedListSet(BxRendezvous.class);
			ActivityCompletionStatusHolder oStatus_valueH = new ActivityCompletionStatusHolder(oStatus.value);
			// When resolution fails, the resolver's completion status is copied out first and the
			// session's activity name and versions to be cancelled are reset.
			if (getresolveService().resolveDependencies(oStatus_valueH) != ErrorCode.successCN) {
				oStatus.value = oStatus_valueH.value;
				OmsSessionData sessionData = (OmsSessionData) getm_session().getSessionData();
				sessionData.setVersionsToBeCancelledVal(new TypedListSet(ApVersion.class));
				sessionData.setActivityNameVal(null);
				// Without Apply, a failure blocks completion: message 689 at error severity,
				// perform status fatal, Failure. With Apply, the service is refreshed and
				// successCN is returned, keeping the resolver's status.
				if (!getActivity().isApplyPressed()) {
					setcanCompleteFlag(false);
					IlMessage msg = new IlMessage(689);
					msg.setErrorSeverity(ErrorCode.errorCN);
					getm_session().getMESSAGE_STACKVal().push(msg);
					getresolveService().setPerformStatusVal(ErrorCode.fatalCN);
					oStatus.value = ActivityCompletionStatusTP.Failure;
					return ErrorCode.errorCN;
				}
				getresolveService().doRefresh(true);
				return ErrorCode.successCN;
			} else {
				oStatus.value = oStatus_valueH.value;
			}
			allRemComponents = new ProtectableListSet(getDISPLAY_REMOVED_COMPONENTs());
			for (Iterator<DisplayRemovedComponent> removedComponentItr = allRemComponents.iterator(); removedComponentItr.hasNext();) {
				DisplayRemovedComponent drc = removedComponentItr.next();
				allDependingComponents = new ProtectableListSet(drc.getDISPLAY_DEPENDING_COMPONENTsVal());
				for (Iterator<DisplayDependingComponent> dependingComponentItr = allDependingComponents.iterator(); dependingComponentItr.hasNext();) {
					DisplayDependingComponent ddc = dependingComponentItr.next();
					// Components that isResolveForced accepts keep their current mandatory flags;
					// for the rest, dependencies get BooleanValTP._1 and rendezvouses get true.
					if (!getresolveService().isResolveForced(ddc)) {
						allDependencies = new ProtectableListSet(ddc.getDEPENDENCYsVal());
						allRendezvouses = new ProtectableListSet(ddc.getRENDEZVOUSesVal());
						for (Iterator<BxDependency> dependencyItr = allDependencies.iterator(); dependencyItr.hasNext();) {
							BxDependency dep = dependencyItr.next();
							dep.setIsMandatoryVal(BooleanValTP._1);
						}
						for (Iterator<BxRendezvous> rendezvousItr = allRendezvouses.iterator(); rendezvousItr.hasNext();) {
							BxRendezvous ran = rendezvousItr.next();
							ran.setIsMandatoryVal(true);
						}
					}
				}
			}
			if (getActivity().isApplyPressed()) {
				getResolveServiceVal().doRefresh(true);
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Uses IlSession.getSession() rather than m_session, so it works even if the init methods
	 * never ran.
	 */
	public ErrorCode cancelActivity() {
		try {
			IlSession session = IlSession.getSession();
			OmsSessionData sessionData = (OmsSessionData) session.getSessionData();
			sessionData.setActivityNameVal(null);
			sessionData.setVersionsToBeCancelledVal(new TypedListSet(ApVersion.class));
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Having no resolve service counts as success; a failed refresh pushes message 381 and reports
	 * errorCN. When an exception occurs, oStatus keeps whatever value the caller gave it.
	 */
	public void doRefresh(ErrorCodeHolder oStatus) {
		try {
			if (getresolveService() != null && getresolveService().doRefresh() != ErrorCode.successCN) {
				IlMessage msg = new IlMessage(381);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				oStatus.value = ErrorCode.errorCN;
				return;
			}
			oStatus.value = ErrorCode.successCN;
			return;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}

	public static final String atch$CanCompleteFlagVal$ExportAsMethod = null;
	public static final String atch$getDISPLAY_REMOVED_COMPONENTs$Signature = "mellano.oms.osact.foundation.DisplayRemovedComponent[] getDISPLAY_REMOVED_COMPONENTs( )";

	/**
	 * The Val accessors wrap the abstract ones: an exception pushes message 3009 and the getters
	 * fall back to false or null, so a caller cannot tell a failed read from a stored false or
	 * null.
	 */
	public void setCanCompleteFlagVal(boolean newval) {
		try {
			setcanCompleteFlag(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public boolean getCanCompleteFlagVal() {
		try {
			return getcanCompleteFlag();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public OmOrderAction getRemovalOrderAction() {
		try {
			return removalOrderAction;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns the shared empty set when there is no resolve service, so callers that loop over it
	 * need no null check.
	 */
	public ListSet getDISPLAY_REMOVED_COMPONENTs() {
		try {
			ApResolveService resServ = getResolveServiceVal();
			if (resServ != null) {
				return resServ.getDISPLAY_REMOVED_COMPONENTsVal();
			} else {
				return EpiCollections.EMPTY_LISTSET;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public DynServiceTypeTP.DynServiceType getServiceTypeVal() {
		try {
			return getserviceType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Writes through the activity's setField with the attribute handle rather than calling
	 * setserviceType, and returns setField's status.
	 */
	public ErrorCode setServiceTypeVal(DynServiceTypeTP.DynServiceType newval) {
		try {
			return getActivity().setField(_serviceType, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getServiceIdVal() {
		try {
			return getserviceId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setServiceIdVal(String newval) {
		try {
			return getActivity().setField(_serviceId, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public void setDoContinueVal(boolean newval) {
		try {
			setdoContinue(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public boolean getDoContinueVal() {
		try {
			return getdoContinue();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public void setIsContinueEnabledVal(boolean newval) {
		try {
			setisContinueEnabled(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public boolean getIsContinueEnabledVal() {
		try {
			return getisContinueEnabled();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public ApResolveService getResolveServiceVal() {
		try {
			return getresolveService();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Unlike the other accessors there is no try block here, so an exception reaches the caller.
	 */
	public void setResolveServiceVal(ApResolveService val) {
		setresolveService(val);
	}

	public String getProductNameVal() {
		try {
			return getproductName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Has all active dependency allowed for continuation?
	 * 
	 * @return TRUE if yes, otherwise FALSE
	 */
	public boolean isAllowContinue() {
		// Returns false at the first depending component that either disallows continuation or is
		// still unresolved; an empty removed-component set gives true. For example, with one
		// component allowing continuation and resolved and another disallowing it, the result is
		// false.
		ListSet removedComponentList = getDISPLAY_REMOVED_COMPONENTs();
		for (Iterator removedComponentitr = removedComponentList.iterator(); removedComponentitr.hasNext();) {
			DisplayRemovedComponent removedComponent = (DisplayRemovedComponent) removedComponentitr.next();
			ListSet dependingComponentList = removedComponent.getDISPLAY_DEPENDING_COMPONENTsVal();
			for (Iterator dependingComponentListitr = dependingComponentList.iterator(); dependingComponentListitr.hasNext();) {
				DisplayDependingComponent dependingComponent = (DisplayDependingComponent) dependingComponentListitr.next();
				if (dependingComponent.getAllowContinueVal() == false || getResolveServiceVal().thisDependencyIsNotResolved(dependingComponent) == true) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Does anything only when isAllowContinue is true; then each depending component still
	 * reported unresolved is forced to allow continuation, and the first failure stops the loop
	 * with errorCN.
	 */
	public ErrorCode resolveOptionalRelations() {
		if (isAllowContinue()) {
			ListSet removedComponentList = getDISPLAY_REMOVED_COMPONENTs();
			for (Iterator removedComponentitr = removedComponentList.iterator(); removedComponentitr.hasNext();) {
				DisplayRemovedComponent removedComponent = (DisplayRemovedComponent) removedComponentitr.next();
				ListSet dependingComponentList = removedComponent.getDISPLAY_DEPENDING_COMPONENTsVal();
				for (Iterator dependingComponentListitr = dependingComponentList.iterator(); dependingComponentListitr.hasNext();) {
					DisplayDependingComponent dependingComponent = (DisplayDependingComponent) dependingComponentListitr.next();
					if (getResolveServiceVal().thisDependencyIsNotResolved(dependingComponent)) {
						if (dependingComponent.setAllowContinueForced(true) != ErrorCode.successCN) {
							return ErrorCode.errorCN;
						}
					}
				}
			}
		}
		return ErrorCode.successCN;
	}

	/**
	 * Execute the given input
	 * 
	 * @param parameters
	 *            Includes the following information:
	 *            <ul>
	 *            <li>service name</li>
	 *            <li>Association Reference (APID)</li>
	 *            <li>revert flag</li>
	 *            <li>dependingOrderActionID or null</li>
	 *            <li>(if OA is null) ignore dependency flag, Cancel Inflight OA, Cancel Inflight OA reason, Create OA selection, List of
	 *            reference number of the pending OAs to cancel, Cancel Inflight OA free text reason</li>
	 *            </ul>
	 * @return successCN in case the input was completed successfully, errorCN in other case
	 */
	public ErrorCode executeAction(ProductDependenciesParameters parameters) {
		// A reload request skips validation and association lookup and returns the result of
		// refresh(false).
		if (parameters.getServiceName() == ProductDependenciesParameters.ProductDependenciesOperationName.reloadProductRelationState) {
			return getResolveServiceVal().doRefresh(false);
		}
		// The request is a revert only when its mode equals revertModeCN; a null mode counts as a
		// resolve request.
		boolean revert = parameters.getResolveDependenciesMode() == null ? false : parameters.getResolveDependenciesMode().equals(revertModeCN);
		if (validateServiceInput(parameters) != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		if (revert) {
			return assignRevertAction(parameters.getAssociationId());
		}
		// Revert requests are routed before this lookup, so they use assignRevertAction's own
		// lookup with its status handling.
		DisplayDependingComponent dp = getResolveServiceVal().findDependingComponent(parameters.getAssociationId());
		if (dp == null) {
			return ErrorCode.errorCN;
		}
		// New actions for the association's APId start before the branch is chosen, so they stay
		// started even when the chosen assign method fails or no branch matches.
		getDependenciesManager().startNewActions(dp.getAssociationRef().getAPId());
		// Branch order matters: delete-reference wins first, then a CA request with a non-empty
		// list, then any other order action type, then ignore, then a dependent order action. For
		// example, a CA type with an empty list falls through to the later branches.
		if (parameters.getServiceName() == ProductDependenciesParameters.ProductDependenciesOperationName.deleteReferenceRelationCN) {
			return assignRemoveAssociationSolution(parameters);
		} else if (parameters.getOaToCancel() != null && !parameters.getOaToCancel().isEmpty() && parameters.getOaTypeForResolveDependencies() == ActionTypeTP.CA) {
			return assignCancelOrderActionSolution(parameters);
		} else if (parameters.getOaTypeForResolveDependencies() != null && parameters.getOaTypeForResolveDependencies() != ActionTypeTP.CA) {
			return assignCreateOrderActionSolution(parameters);
		} else if (parameters.isIgnoreDependency()) {
			return assignIgnoreDependencySolution(parameters.getAssociationId(), null);
		} else if (parameters.getDependentOrderAction() != null) {
			return assignCreateConstraintSolution(parameters);
		}
		return ErrorCode.errorCN;
	}

	/**
	 * In both branches the manager's last actions for the association are stored in the service's
	 * revert map under its APId; without an assigned solution undoAfterSave runs, otherwise
	 * undoBeforeSave.
	 */
	public ErrorCode assignRevertAction(String associationApID) {
		ErrorCodeHolder status = new ErrorCodeHolder();
		DisplayDependingComponent dp = getDisplayDependingComponentByAssociationApID(associationApID, status);
		if (dp == null || status.value != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		if (!getDependenciesManager().isExistsAssignedSolution(dp.getAssociationRef().getAPId())) {
			getResolveServiceVal().getRevertSolutions().put(dp.getAssociationRef().getAPId(), getDependenciesManager().getLastActions(dp.getAssociationRef().getAPId()));
			return getResolveServiceVal().undoAfterSave(dp, associationApID);
		} else {
			getResolveServiceVal().getRevertSolutions().put(dp.getAssociationRef().getAPId(), getDependenciesManager().getLastActions(dp.getAssociationRef().getAPId()));
			return getResolveServiceVal().undoBeforeSave(dp);
		}

	}

	/**
	 * The new remove-reference solution gets the component's depending item, becomes its proposed
	 * solution and is recorded as resolved by the CSR; the result of the refresh that follows is
	 * ignored.
	 */
	public ErrorCode assignRemoveAssociationSolution(ProductDependenciesParameters parameters) {
		ErrorCodeHolder status = new ErrorCodeHolder();
		DisplayDependingComponent dp = getDisplayDependingComponentByAssociationApID(parameters.getAssociationId(), status);
		if (dp == null || status.value != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		ApDependencySolutionHolder saver = new ApDependencySolutionHolder();
		if (ApDependencySolution.createRemoveReferenceSolution(parameters.getAssociationId(), dp, saver) != ErrorCode.successCN || saver.value == null) {
			return ErrorCode.errorCN;
		}
		saver.value.setDependingItemVal(dp.getDependingItemVal());
		dp.setProposedSolutionVal(saver.value);
		getResolveServiceVal().addResolvedSolutionByCSR(saver.value);
		getResolveServiceVal().doRefresh(false);
		return ErrorCode.successCN;
	}

	public ErrorCode assignCreateOrderActionSolution(ProductDependenciesParameters parameters) {
		String oaType = null;
		ActionTypeTP.ActionType validOrderActionCode = null;
		// The type must be present and have a non-empty code, and findByCode must map that code
		// back to a known ActionType before the selection is assigned to the component.
		if (parameters.getOaTypeForResolveDependencies() == null || (oaType = parameters.getOaTypeForResolveDependencies().getCode()).length() == 0) {
			return ErrorCode.errorCN;
		}
		if ((validOrderActionCode = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(oaType)) == null) {
			return ErrorCode.errorCN;
		}
		ErrorCodeHolder status = new ErrorCodeHolder();
		DisplayDependingComponent dp = getDisplayDependingComponentByAssociationApID(parameters.getAssociationId(), status);
		if (dp == null || status.value != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		// assignCSRSelection must both return true and leave successCN in the shared status
		// holder.
		if (dp.assignCSRSelection(validOrderActionCode, status) != true || status.value != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

	/**
	 * A caller may pass a component it already holds to skip the lookup; the status starts as
	 * success so that path passes the check.
	 */
	public ErrorCode assignIgnoreDependencySolution(String associationApID, DisplayDependingComponent dp) {
		ErrorCodeHolder status = new ErrorCodeHolder(ErrorCode.successCN);
		if (dp == null) {
			dp = getDisplayDependingComponentByAssociationApID(associationApID, status);
		}
		if (status.value != ErrorCode.successCN || dp == null) {
			return ErrorCode.errorCN;
		}
		BooleanHolder isParentInRelation = new BooleanHolder();
		// isParentRemovalItem must succeed before any solution is built; its flag is handed to the
		// IGN light-constraint solution.
		if (isParentRemovalItem(associationApID, dp.getDependingItemVal().getAPId(), isParentInRelation) != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		ApDependencySolutionHolder saver = new ApDependencySolutionHolder();
		List<PerformedActionTypeTP.PerformedActionType> actions = getRemovalOrderAction().getActionsByAssociationOnLightConstraint(associationApID);
		// An IGN light constraint is built on the removal order action only if none is already
		// recorded for this association, so repeated ignore requests do not add duplicates; the
		// forced-continuation solution is created either way.
		if (actions == null || !actions.contains(PerformedActionTypeTP.IGN)) {
			if (ApDependencySolution.createLightConstraintSolution(getRemovalOrderAction(), dp, PerformedActionTypeTP.IGN, isParentInRelation.value, false,
			        false, false, false, null, saver) != ErrorCode.successCN || saver.value == null) {
				return ErrorCode.errorCN;
			}
			getResolveServiceVal().addResolvedSolutionByCSR(saver.value);
		}
		return dp.createForcedContinuationSolution(true, null);
	}

	/**
	 * Each unit id is first resolved to a pending order, and any failure returns before a
	 * selection is assigned. The second loop assigns "CA" with the cancel reason and text, so a
	 * failure there leaves earlier orders already assigned.
	 */
	public ErrorCode assignCancelOrderActionSolution(ProductDependenciesParameters parameters) {
		String actionCode = "CA";
		List<String> oasToCancel;
		if ((oasToCancel = parameters.getOaToCancel()) == null || oasToCancel.isEmpty()) {
			return ErrorCode.errorCN;
		}
		OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder();
		ErrorCode status = null;
		List<DisplayPendingOrder> pos = new ArrayList<DisplayPendingOrder>();
		DisplayPendingOrder po = null;
		for (String oaID : oasToCancel) {
			status = OmOrderUnit.getOrderUnitByUnitId(oaID, true, orderUnitH);
			if (status != ErrorCode.successCN || orderUnitH.value == null) {
				return ErrorCode.errorCN;
			}
			if ((po = getResolveServiceVal().findPendingOrder((OmOrderAction) orderUnitH.value)) == null) {
				return ErrorCode.errorCN;
			}
			pos.add(po);
		}
		for (DisplayPendingOrder ps : pos) {
			ErrorCodeHolder statusH = new ErrorCodeHolder();
			if (ps.assignCSRSelection(actionCode, parameters.getCancelReason(), parameters.getCancelReasonText(), statusH) != true || statusH.value != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
		}
		return ErrorCode.successCN;
	}

	public ErrorCode assignCreateConstraintSolution(ProductDependenciesParameters parameters) {
		String associationApID = parameters.getAssociationId();
		if (parameters.getDependentOrderAction() == null || associationApID == null) {
			return ErrorCode.errorCN;
		}
		OmOrderActionHolder oOrderAction = new OmOrderActionHolder();
		// The dependent order action is loaded by unit id with the same flag true used by the
		// cancel lookup, and a null result counts as failure.
		if (OmOrderAction.getOrderActionByUnitId(parameters.getDependentOrderAction(), true, oOrderAction) != ErrorCode.successCN || oOrderAction.value == null) {
			return ErrorCode.errorCN;
		}
		OmOrderAction referencedOA = oOrderAction.value;
		ErrorCodeHolder status = new ErrorCodeHolder();
		DisplayDependingComponent dp = getDisplayDependingComponentByAssociationApID(associationApID, status);
		if (dp == null || status.value != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		BooleanHolder isParentInRelation = new BooleanHolder();
		if (isParentRemovalItem(associationApID, dp.getDependingItemVal().getAPId(), isParentInRelation) != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		ApDependencySolutionHolder saver = new ApDependencySolutionHolder();
		List<PerformedActionTypeTP.PerformedActionType> actions = getRemovalOrderAction().getActionsByAssociationOnLightConstraint(associationApID);
		// The RUE constraint on the referenced order action is skipped only when both IGN and REM
		// are already recorded; with just one of them, a new one is built.
		if (actions == null || (!actions.contains(PerformedActionTypeTP.IGN) || !actions.contains(PerformedActionTypeTP.REM))) {
			if (ApDependencySolution.createLightConstraintSolution(referencedOA, dp, PerformedActionTypeTP.RUE, isParentInRelation.value, false, true, false, false, null, saver) != ErrorCode.successCN
			        || saver.value == null) {
				return ErrorCode.errorCN;
			}
			getResolveServiceVal().addResolvedSolutionByCSR(saver.value);
		}
		// When the component belongs to a different customer, the thread waits three seconds
		// before the refresh.
		if (!dp.getIsTheSameCustomer()) {
			try {
				Thread.sleep(3000);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
		}
		// A failed refresh is reported through DependenciesManager.pushTechMessage(381) and
		// returns errorCN even though the constraint was already recorded.
		if (getResolveServiceVal().doRefresh(false) != ErrorCode.successCN) {
			DependenciesManager.pushTechMessage(381);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

	/**
	 * Needs exactly two IDs from getDominantSubordinateIDs; the flag is true when the entry at
	 * index 1 equals dependingApID. For example, ["A","B"] with "B" gives true and with "A" gives
	 * false, while one or three IDs, or an empty association id, give errorCN.
	 */
	public ErrorCode isParentRemovalItem(String associationApID, String dependingApID, BooleanHolder bh) {
		if (associationApID != null && associationApID.length() != 0 && bh != null) {
			List<String> iDs = getDependenciesManager().getDominantSubordinateIDs(associationApID, null);
			if (iDs != null && !iDs.isEmpty() && iDs.size() == 2) {
				bh.value = iDs.get(1).equals(dependingApID);
			} else {
				return ErrorCode.errorCN;
			}
		} else {
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

	/**
	 * Same rule as the string overload, but the manager is given the association object instead of
	 * its id.
	 */
	public ErrorCode isParentRemovalItem(ApAssociation association, String dependingApID, BooleanHolder bh) {
		if (association != null && bh != null) {
			List<String> iDs = getDependenciesManager().getDominantSubordinateIDs(null, association);
			if (iDs != null && !iDs.isEmpty() && iDs.size() == 2) {
				bh.value = iDs.get(1).equals(dependingApID);
			} else {
				return ErrorCode.errorCN;
			}
		} else {
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

	/**
	 * Checks that the request's fields fit together: an association id is always required, a
	 * revert needs nothing else, and ignore must come without any order action type or cancel
	 * fields. For example, ignore with a cancel reason is rejected.
	 */
	public ErrorCode validateServiceInput(ProductDependenciesParameters parameters) {
		if (parameters.getAssociationId() == null) {
			return ErrorCode.errorCN;
		}
		if (revertModeCN.equals(parameters.getResolveDependenciesMode())) {
			return ErrorCode.successCN;
		}
		if (parameters.isIgnoreDependency()) {
			if (parameters.getOaTypeForResolveDependencies() == null && parameters.getOaToCancel() == null && parameters.getCancelReason() == null
			        && parameters.getCancelReasonText() == null) {
				return ErrorCode.successCN;
			}
			return ErrorCode.errorCN;
		}
		// A CA request needs the list of order actions to cancel, though reason and text are not
		// checked at this point.
		if (parameters.getOaTypeForResolveDependencies() == ActionTypeTP.CA) {
			if (parameters.getOaToCancel() != null) {
				return ErrorCode.successCN;
			}
			return ErrorCode.errorCN;
		}
		// Any other order action type must come without ignore or any cancel field.
		if (parameters.getOaTypeForResolveDependencies() != null) {
			if (!parameters.isIgnoreDependency() && parameters.getOaToCancel() == null && parameters.getCancelReason() == null
			        && parameters.getCancelReasonText() == null) {
				return ErrorCode.successCN;
			}
			return ErrorCode.errorCN;
		}
		// The full cancel triple of list, reason and text is accepted.
		if (parameters.getOaToCancel() != null && parameters.getCancelReason() != null && parameters.getCancelReasonText() != null) {
			if (parameters.isIgnoreDependency() || parameters.getOaTypeForResolveDependencies() != null) {
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		} else if (parameters.getServiceName() == ProductDependenciesParameters.ProductDependenciesOperationName.deleteReferenceRelationCN
		        && (parameters.isIgnoreDependency() || parameters.getOaToCancel() != null || parameters.getCancelReason() != null || parameters.getCancelReasonText() != null)) {
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

	/**
	 * The status is reset to success first, so callers check both a non-null result and the
	 * status; a null or empty id and an unknown association both give null with errorCN.
	 */
	public DisplayDependingComponent getDisplayDependingComponentByAssociationApID(String associationApID, ErrorCodeHolder status) {
		status.value = ErrorCode.successCN;
		if (associationApID == null || associationApID.length() == 0) {
			status.value = ErrorCode.errorCN;
			return null;
		}
		DisplayDependingComponent dp = getResolveServiceVal().findDependingComponent(associationApID);
		if (dp == null) {
			status.value = ErrorCode.errorCN;
			return null;
		}
		return dp;
	}

	/**
	 * Returns null, not an empty list, when no resolve service exists.
	 */
	public List<Date> getAllSRDsForCalculation() {
		ApResolveService rs = null;
		return (rs = getResolveServiceVal()) != null ? rs.getAllSRDsForCalculation() : null;
	}

	/**
	 * Only for actions in the Access or Cancel groups: the holders come in as enabling =
	 * referenced and dependent = current. If the referenced item is the parent, they stay as they
	 * are when the removal order action restores, otherwise they swap; if it is not, they swap
	 * when the current order action restores, otherwise they stay. Other actions set both holders
	 * to null.
	 */
	public ErrorCode correctDependentEnabledOAs(OmOrderActionHolder enablingOAH, OmOrderActionHolder dependentOAH, String associationApID, String referencedItemApID,
	        PerformedActionTypeTP.PerformedActionType action) {
		List<DependenciesManager.ActionsGroup> groups = new ArrayList<DependenciesManager.ActionsGroup>();
		groups.add(DependenciesManager.ActionsGroup.Access);
		groups.add(DependenciesManager.ActionsGroup.Cancel);
		if (DependenciesManager.isBelongToActionsGroup(action, groups)) {
			BooleanHolder isParentInRelation = new BooleanHolder();
			if (getDependenciesManager().isParentCurrentItemInRelation(associationApID, referencedItemApID, isParentInRelation) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			OmOrderAction referencedOA = enablingOAH.value;
			OmOrderAction currentOA = dependentOAH.value;
			if (isParentInRelation.value) {
				if (ApResolveService.isRestoreOA(getRemovalOrderAction())) {
					dependentOAH.value = currentOA;
					enablingOAH.value = referencedOA;
				} else {
					dependentOAH.value = referencedOA;
					enablingOAH.value = currentOA;
				}
			} else {
				if (ApResolveService.isRestoreOA(currentOA)) {
					dependentOAH.value = referencedOA;
					enablingOAH.value = currentOA;
				} else {
					dependentOAH.value = currentOA;
					enablingOAH.value = referencedOA;
				}

			}
		} else {
			dependentOAH.value = null;
			enablingOAH.value = null;
		}
		return ErrorCode.successCN;
	}

	/**
	 * Change-ownership and move order actions are always enforced; otherwise only a mandatory
	 * association found in the current order action's context counts. The result is true when a
	 * restoring order action holds the dominant item, or a non-restoring one does not. For
	 * example, a non-restoring order action whose main item is dominant gives false.
	 */
	public static boolean isEnforsedLightConstraint(OmOrderAction currentOA, OmOrderAction referencedOA, String associationApID) {
		if (OaNameGroup.getInstance().isChangeOwnershipOA(currentOA.getOrderTypeNameVal()) || OaNameGroup.getInstance().isMoveOA(currentOA.getOrderTypeNameVal())) {
			return true;
		}
		if (associationApID == null) {
			return false;
		}
		ErrorCodeHolder status = new ErrorCodeHolder();
		ApAssociation association = (ApAssociation) ApController.getEntityByContext(associationApID, currentOA, null, false, true,
		        "mellano.oms.apcore.ApObjAssociation", status);
		if (association != null && status.value == ErrorCode.successCN) {
			if (!association.isMandatory()) {
				return false;
			}
			// The user context is set only around reading the dominant item and is reset on both
			// the null and the non-null result.
			ApContext.setUser("isEnforsedLightConstraint");
			// the association provides its dominant and subordinate items according to the order action context
			association.setOrderActionContext(currentOA);
			ApItem currentMainItem = currentOA.getAPITEM_RELVal();
			referencedOA.getAPITEM_RELVal();
			ApItem dominantItem = null;
			dominantItem = association.getDominantItem();
			if (dominantItem == null) {
				ApContext.resetUser();
				return false;
			}
			ApContext.resetUser();
			boolean isCurrentDominant = dominantItem.getMainItem().getAPId().equals(currentMainItem.getAPId());
			boolean isCurrentRestored = ApResolveService.isRestoreOA(currentOA);
			return isCurrentRestored ? isCurrentDominant : !isCurrentDominant;

		} else {
			return false;
		}
	}

	/**
	 * Adds to the caller's list the reference number of each order action that a COA light
	 * constraint points to when it belongs to a different order, skipping numbers already listed;
	 * with no such constraints the list is left as it is.
	 */
	protected ErrorCode addMessagesAboutCancelOaOfAnotherOrderInSave(List<String> otherCancellingOAs) {
		String thisOrderID = getActivity().getOrderIdVal();
		List<LightConstraint> lcs = getActivity().getOrderAction().getLCsByAssociationAndActions(null, PerformedActionTypeTP.COA);
		if (lcs == null || lcs.isEmpty()) {
			return ErrorCode.successCN;
		}
		for (LightConstraint lc : lcs) {
			OmOrderAction cancellingOA = getActivity().getOrderAction().getCorrespondingOAByLightConstraint(lc);
			if (!cancellingOA.getorder().getOrderUnitIdVal().equals(thisOrderID)) {
				if (!otherCancellingOAs.contains(cancellingOA.getReferenceNumberVal())) {
					otherCancellingOAs.add(cancellingOA.getReferenceNumberVal());
				}
			}
		}
		return ErrorCode.successCN;
	}

	/**
	 * Collects the order actions of other orders that this activity cancels, from COA light
	 * constraints and from resolved solutions of the four cancel-type actions. If there are any,
	 * it pushes informational message 1000352 and returns confirmationCN, which checkEntityData
	 * and editEntityData pass on unchanged.
	 */
	protected ErrorCode sendMessageAboutCancelOaOfAnotherOrderInCheck() {
		List<String> otherCancellingOAs = new ArrayList<String>();
		if (addMessagesAboutCancelOaOfAnotherOrderInSave(otherCancellingOAs) != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		List<ApDependencySolution.ResolveActionType> complexCancelType = new ArrayList<ApDependencySolution.ResolveActionType>();
		complexCancelType.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN);
		complexCancelType.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN);
		complexCancelType.add(ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN);
		complexCancelType.add(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithTbcProductCN);
		List<ApDependencySolution> cancelSolutions = getResolveServiceVal().getResolvedSolutionsByType(complexCancelType);
		if (cancelSolutions != null && !cancelSolutions.isEmpty() || !otherCancellingOAs.isEmpty()) {
			String thisOrderID = getActivity().getOrderIdVal();
			// A null solution list is replaced by an empty one, so only the light-constraint
			// references are used in that case.
			for (ApDependencySolution solution : cancelSolutions != null ? cancelSolutions : new ArrayList<ApDependencySolution>()) {
				OmOrderAction oaToCancel = solution.getOrderActionVal();
				if (!oaToCancel.getorder().getOrderUnitIdVal().equals(thisOrderID)) {
					if (!otherCancellingOAs.contains(oaToCancel.getReferenceNumberVal())) {
						otherCancellingOAs.add(oaToCancel.getReferenceNumberVal());
					}
				}
			}
			if (!otherCancellingOAs.isEmpty()) {
				// Each reference is followed by a comma, e.g. references A1 and B2 give "A1,B2,",
				// and the result goes through Ilstring.middle with 1 and the length minus one as
				// bounds.
				String messageParams = "";
				for (String oaID : otherCancellingOAs) {
					messageParams += oaID + ",";
				}
				messageParams = Ilstring.middle(messageParams, 1, messageParams.length() - 1);
				IlMessage msg = new IlMessage(1000352, messageParams);
				msg.setErrorSeverity(ErrorCode.informationalCN);
				getm_session().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.confirmationCN;
			}
		}
		return ErrorCode.successCN;
	}

}
