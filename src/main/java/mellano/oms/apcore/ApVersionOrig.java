/*
 * Base behaviour for one version of an AP object, placed in time order among the other versions of
 * the same ApObj. Subclasses supply the state, dates, order mode and writability accessors, and
 * the shared code casts this to ApVersion when talking to the object. Neighbour lookups build an
 * ordered version list, insert this version where it is still a proposal, and then find its
 * predecessor or successor. Creation, assignment and attribute propagation use those lookups.
 * Every public method catches exceptions, pushes message 3009 on the session message stack and
 * returns null, false or errorCN instead of throwing.
 */
package mellano.oms.apcore;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ApVersionOrig extends IlEntity {

	protected abstract DynOrderModeTP.DynOrderMode getorderMode();

	protected abstract void setorderMode(DynOrderModeTP.DynOrderMode iorderMode);

	public abstract Date getStartDateVal();

	public abstract ApObj getObjVal();

	public abstract ErrorCode setStartDateVal(Date iStartDate);

	public abstract ErrorCode setVersionStateVal(
			APStateTP.APState iVersionStateVal);

	public abstract ErrorCode setEndDateVal(Date iEndDate);

	public abstract Date getEndDateVal();

	public abstract APStateTP.APState getVersionStateVal();

	public abstract boolean isInDeliveryMode();

	public abstract boolean isContextAssigned();

	public abstract String getAPId();

	public abstract boolean isWritable();

	public abstract boolean forceWritable();

	public abstract ErrorCode schedule(Date iDate);

	public abstract boolean isConstant();

	/**
	 * The mode is stored before the object's version list is adjusted. Entering delivery mode
	 * revives a cancelled version, and leaving it removes a live version from the object; in any
	 * other combination the list is left as it was.
	 */
	public ErrorCode setOrderModeVal(DynOrderModeTP.DynOrderMode iOrderMode) {
		try {
			setorderMode(iOrderMode);
			if (ApVersion.thisIsDeliveryMode(iOrderMode)
					&& getObjVal().isCanceledVersion((ApVersion) this)) {
				getObjVal().reanimateVersion((ApVersion) this);
				return ErrorCode.successCN;
			}

			if (!ApVersion.thisIsDeliveryMode(iOrderMode)
					&& !getObjVal().isCanceledVersion((ApVersion) this)) {
				getObjVal().removeVersion((ApVersion) this);
				return ErrorCode.successCN;
			}

			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	protected static ApVersion createNewBySuper(String iClassName,
			String iVerId, ApObj iObj, ErrorCodeHolder oStatus) {
		return createNew(iClassName, iVerId, iObj, oStatus);
	}

	/**
	 * The entity key is the object's AP ID, "__", then the version ID; for AP ID "X" and version
	 * "0" it is "X__0". On a factory failure message 381 is pushed and null returned. On success
	 * the version and object are linked in both directions.
	 */
	private static ApVersion createNew(String iClassName, String iVerId,
			ApObj iObj, ErrorCodeHolder oStatus) {
		try {
			String apId = iObj.getAPIdVal();
			IlEntityHolder versionH = new IlEntityHolder();
			oStatus.value = Factory.createEntity(iClassName,
					(apId + "__" + Utils.strCast(iVerId)), versionH);
			ApVersion version = (ApVersion) versionH.value;
			if (oStatus.value == ErrorCode.successCN && version != null)
				;
			else {
				IlSession.getSession()
						.getIlMessageStack()
						.push(381,
								new TypedList(String.class), null, null, null,
								null, 0);
				return null;
			}
			version.setObjVal(iObj);
			iObj.addVersion(version);
			return version;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Uses every version held by the object. A version that is still a proposal is sorted into the
	 * list so that its predecessor can be found.
	 */
	public ApVersion getPreviousVersion() {
		try {
			ApObj obj = getObjVal();
			if (obj == null)
				return null;
			// Wraps the object's version set so that adding this version below works on the
			// wrapper, not on the object's own set.
			ListSet versions = new ProtectableListSet(obj.getVersionsVal());
			versions = addThisVersionToVersionList(versions, false);
			return calculatePreviousVersion(versions);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Works from the non-cancelled versions, and this version is inserted only when its state is
	 * CA (see addThisVersionToVersionList).
	 */
	public ApVersion getPreviousVersionWithProposals() {
		try {
			ApObj obj = getObjVal();
			if (obj == null)
				return null;
			ListSet versions = obj.getNonCancelledVersions();
			versions = addThisVersionToVersionList(versions, true);
			return calculatePreviousVersion(versions);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return null;
		}
	}

	protected ListSet addThisVersionToVersionListBySuper(ListSet versions,
			boolean proposal) {
		return addThisVersionToVersionList(versions, proposal);
	}

	/**
	 * Because && binds tighter than ||, this version is inserted when its state is CA, or when it
	 * is outside delivery mode and proposal is false. Insertion sorts through a temporary
	 * ArrayList with ApVersion.before and then refills the given set in that order.
	 */
	private ListSet addThisVersionToVersionList(ListSet versions,
			boolean proposal) {
		boolean isProposal = getVersionStateVal() == APStateTP.CA
				|| !isInDeliveryMode() && !proposal;
		if (isProposal) {
			versions.add(this);
			List ul = new ArrayList(versions);
			Collections.sort(ul, new Comparator() {

				public int compare(Object o1, Object o2) {
					return ApVersion.before((ApVersion) o1, (ApVersion) o2);
				}
			});
			versions.clear();
			versions.addAll(ul);
		}
		return versions;
	}

	/**
	 * Walks the list while remembering the element seen just before this one. For [A, B, this, C]
	 * it returns B, and if this is first it returns null. If this is missing, message 162 with the
	 * AP ID is pushed and null returned.
	 */
	public ApVersion calculatePreviousVersion(ListSet iVersions) {
		try {
			ApVersion version = null;
			ApVersion v;
			for (Iterator iterator = iVersions.iterator(); iterator.hasNext();) {
				v = (ApVersion) iterator.next();
				if (v == this) {
					if (version != null) {
						// A predecessor without its own ApContext takes this version's
						// context-assigned flag before it is returned.
						ApContext context = ApContext.getContext(version);
						if (context == null) {
							version.setOwnContext(isContextAssigned());
							return version;
						}
					}
					return version;
				}
				version = v;
			}

			List msgParams = new TypedList(String.class);
			msgParams.add(getAPId());
			IlSession.getSession().getIlMessageStack()
					.push(162, msgParams, null,
							null, null, null, 0);
			return null;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return null;
		}
	}

	public ApVersion getNextVersion() {
		try {
			ApObj obj = getObjVal();
			if (obj == null)
				return null;
			ListSet versions = new ProtectableListSet(obj.getVersionsVal());
			versions = addThisVersionToVersionList(versions, false);
			return calculateNextVersion(versions);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return null;
		}
	}

	public ApVersion getNextVersionWithProposals() {
		try {
			ApObj obj = getObjVal();
			if (obj == null)
				return null;
			ListSet versions = obj.getNonCancelledVersions();
			versions = addThisVersionToVersionList(versions, true);
			return calculateNextVersion(versions);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Keeps the previous element in v while i moves ahead, so for [A, this, C] the step with i = 2
	 * finds v == this and returns C. When this is last, or is the only element, the result is null
	 * with no message. An empty list, or a list without this, pushes 162.
	 */
	public ApVersion calculateNextVersion(ListSet iVersions) {
		try {
			int versionsNum = iVersions.size();
			if (versionsNum == 0) {
				IlSession.getSession().getIlMessageStack()
						.push(162,
								Collections.singletonList(getAPId()), null,
								null, null, null, 0);
				return null;
			}

			ApVersion v = (ApVersion) iVersions.get(0);
			for (int i = 1; i < versionsNum; i++) {
				if (v == this) {
					ApVersion nextVersion = (ApVersion) iVersions.get(i);
					// The successor takes this version's context-assigned flag before it is
					// returned.
					nextVersion.setOwnContext(isContextAssigned());
					return nextVersion;
				}
				v = (ApVersion) iVersions.get(i);
			}

			if (v != this)
				IlSession.getSession()
						.getIlMessageStack()
						.push(162,
								Collections.singletonList(getAPId()), null,
								null, null, null, 0);
			return null;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * The version list is sorted only when this version is inserted, so otherwise the object's own
	 * order decides. An empty list throws on get(0), which is reported and gives false.
	 */
	public boolean isFirstVersion() {
		try {
			List versions = new ArrayList(getObjVal().getVersionsVal());
			boolean isProposal = getVersionStateVal() == APStateTP.CA
					|| !isInDeliveryMode();
			if (isProposal) {
				versions.add(this);
				Collections.sort(versions, new Comparator() {

					public int compare(Object o1, Object o2) {
						return ApVersion.before((ApVersion) o1, (ApVersion) o2);
					}
				});
			}
			return this == (ApVersion) versions.get(0);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * True only when exactly one non-cancelled version exists, whether or not it is this one.
	 */
	public boolean isOnlyVersion() {
		try {
			return (getObjVal().getNonCancelledVersions().size() == 1);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Takes element 0 of getAllVersions. An empty list throws, which is reported and gives null.
	 */
	public ApVersion getFirstVersionFromCancelled() {
		try {
			ListSet versions = null;
			ApObj obj = getObjVal();
			if (obj == null)
				return null;
			versions = obj.getAllVersions();
			return (ApVersion) versions.get(0);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Creates a new ApObj and its version "0" and initialises it from the order action. A failure
	 * to create the object or the version pushes 381 and returns null.
	 */
	protected static ApVersion createFirstVersion(String iClassName,
			OmOrderAction iOrderAction, String objType, ErrorCodeHolder oStatus) {
		try {
			ApObj obj = ApObj.createNewObj(objType, oStatus);
			if (oStatus.value == ErrorCode.successCN && obj != null)
				;
			else {
				IlSession.getSession()
						.getIlMessageStack()
						.push(381,
								new TypedList(String.class), null, null, null,
								null, 0);
				return null;
			}
			ApVersion version = createNew(iClassName, "0", obj, oStatus);
			if (version != null)
				;
			else {
				IlSession.getSession()
						.getIlMessageStack()
						.push(381,
								new TypedList(String.class), null, null, null,
								null, 0);
				return null;
			}
			version.setVersionIdVal("0");
			// A failed initVersion pushes 258, but creation goes on and oStatus still ends as
			// success.
			ErrorCode stat = version.initVersion(iOrderAction, Boolean.TRUE,
					Boolean.TRUE);
			if (stat == ErrorCode.successCN) {
				;
			} else {
				IlSession.getSession()
						.getIlMessageStack()
						.push(258,
								new TypedList(String.class), null, null, null,
								null, 0);
			}
			// Item status defaults to AC and is replaced by the order action's main item status
			// when that item exists.
			version.setitemStatus(APStatusTP.AC);
			if (iOrderAction != null) {
				ApItem mainItem = iOrderAction.getAPITEM_RELVal();
				if (mainItem != null)
					version.setitemStatus(mainItem.getitemStatus());
			}
			oStatus.value = ErrorCode.successCN;
			return version;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * An already assigned (AS) version succeeds without change. Otherwise the version must be
	 * writable, or be made so by forceWritable (258 if not), and must be in state OR with a
	 * non-null date (164 if not).
	 */
	public ErrorCode assign(Date iDate) {
		try {
			ErrorCode oStatus = ErrorCode.successCN;
			APStateTP.APState vState = getVersionStateVal();
			if (vState == APStateTP.AS)
				return ErrorCode.successCN;
			if (isWritable() || forceWritable())
				;
			else {
				IlSession.getSession().getIlMessageStack()
						.push(258,
								new TypedList(String.class), null, null, null,
								null, 0);
				return ErrorCode.errorCN;
			}
			if (iDate != null && vState == APStateTP.OR)
				;
			else {
				IlSession.getSession().getIlMessageStack()
						.push(164,
								new TypedList(String.class), null, null, null,
								null, 0);
				return ErrorCode.errorCN;
			}

			// A start date later than iDate means the version is first rescheduled to iDate. A
			// failed schedule returns its error before any state changes.
			int compareStatus = ApDatetime.compare(getStartDateVal(), iDate);
			if (compareStatus > 0) {
				oStatus = schedule(iDate);
				if (oStatus == ErrorCode.successCN)
					;
				else {
					IlSession.getSession().getIlMessageStack()
							.push(258,
									new TypedList(String.class), null, null,
									null, null, 0);
					return oStatus;
				}
			}
			oStatus = setVersionStateVal(APStateTP.AS);
			if (oStatus == ErrorCode.successCN)
				;
			else
				return oStatus;
			// The start date is overwritten only when it differs from iDate. After a successful
			// schedule this call can still overwrite it.
			if (compareStatus != 0)
				setStartDateVal(iDate);

			ApVersion previousVersion;
			// Steps back through getPreviousVersion until a version in state AS is found, so
			// proposals in between are skipped. That last assigned version then ends at iDate.
			for (previousVersion = getPreviousVersion(); ((previousVersion != null) && (previousVersion
					.getVersionStateVal() != APStateTP.AS)); previousVersion = previousVersion
					.getPreviousVersion()) {
			}

			if (previousVersion != null) {
				previousVersion.setEndDateVal(iDate);
			}

			// The nearest earlier version, proposals included, takes this version's end date if it
			// is not assigned. This must run before the next line, which overwrites this version's
			// end date with maxDate.
			previousVersion = getPreviousVersionWithProposals();
			if (previousVersion != null) {
				if (previousVersion.getVersionStateVal() != APStateTP.AS) {
					previousVersion.setEndDateVal(getEndDateVal());
				}
			}

			setEndDateVal(ApDatetime.maxDate);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Nothing is propagated when the version is constant or the object has a single version. Later
	 * non-cancelled versions that report the attribute as determined get the new value. The first
	 * failure stops the walk and pushes 173 with the attribute name and AP ID.
	 */
	protected ErrorCode updateAttribute(Attribute atr, Object iObject) {
		try {
			if (isConstant() || getObjVal().hasSingleVersion())
				return ErrorCode.successCN;
			/**
			 * update the versions that follow this one
			 */
			boolean opStatus = true;
			boolean start = false;
			ListSet versions = getObjVal().getNonCancelledVersions();
			ApVersion v;
			for (Iterator iterator = versions.iterator(); iterator.hasNext();) {
				v = (ApVersion) iterator.next();
				if (!start) {
					if (v == this)
						start = true;
				} else {
					if (!((AttributeStatus) v).isDetermined(atr))
						continue;
					opStatus = v.updateNamedAttribute(atr, iObject);
					if (!opStatus)
						break;
				}
			}

			// start stays false only when this version is not among the non-cancelled versions,
			// which is reported as 164.
			if (!start) {
				IlMessage msg = new IlMessage(164);
				IlSession.getSession().getIlMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			if (!opStatus) {
				IlMessage msg = new IlMessage(173, atr.getName(),
						getAPId());
				IlSession.getSession().getIlMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Same walk as updateAttribute, but it removes iObject from the attribute on later determined
	 * versions through ApVersion.deleteNamedAttributeValue. A null attribute pushes 381 with this
	 * version.
	 */
	public ErrorCode deleteAttributeValue(Attribute atr, Object iObject) {
		try {
			ListSet versions = new TypedListSet(ApVersion.class);
			boolean start = false;
			boolean opStatus = true;
			if (isConstant() || getObjVal().hasSingleVersion())
				return ErrorCode.successCN;
			if (atr == null) {
				IlSession.getSession()
						.getIlMessageStack()
						.push(381,
								new TypedList(String.class), this, null, null,
								null, 0);
				return ErrorCode.errorCN;
			}
			versions = new ProtectableListSet(getObjVal()
					.getNonCancelledVersions());
			ApVersion v;
			for (Iterator iterator = versions.iterator(); iterator.hasNext();) {
				v = (ApVersion) iterator.next();
				if (!start) {
					if (v == this)
						start = true;
				} else {
					// The determined check here casts each later version to ApItem, whereas
					// updateAttribute casts to AttributeStatus.
					if (!((ApItem) v).isDetermined(atr))
						continue;
					opStatus = ApVersion.deleteNamedAttributeValue(v, atr,
							iObject);
					if (!opStatus)
						break;
				}
			}

			if (!start) {
				IlSession.getSession()
						.getIlMessageStack()
						.push(164,
								new TypedList(String.class), null, null, null,
								null, 0);
				return ErrorCode.errorCN;
			} else {
				if (!opStatus) {
					IlMessage msg = new IlMessage(173, atr.getName(),
							getAPId());
					IlSession.getSession().getIlMessageStack().push(msg);
					return ErrorCode.errorCN;
				}
				return ErrorCode.successCN;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Copies the value forward to the versions that follow this one. The copying stops at the
	 * first version with its own recorded change for the attribute, since that version and all
	 * later ones keep their values. Unlike updateAttribute, it does not check isDetermined.
	 */
	protected ErrorCode setObjOnFutureVersions(Attribute iAtr, Object iObject) {
		try {
			if (isConstant() || getObjVal().hasSingleVersion())
				return ErrorCode.successCN;
			/**
			 * set the attribute on the following versions until one of them
			 * has changed it
			 */
			boolean opStatus = true;
			boolean start = false;
			ListSet versions = getObjVal().getNonCancelledVersions();
			ApVersion v;
			for (Iterator iterator = versions.iterator(); iterator.hasNext();) {
				v = (ApVersion) iterator.next();
				if (!start) {
					if (v == this)
						start = true;
				} else {
					if (v.hasChangedAttr(iAtr.getName()))
						break;

					opStatus = v.setNamedAttribute(iAtr, iObject);
					if (!opStatus)
						break;
				}
			}

			if (!start) {
				IlMessage msg = new IlMessage(164);
				IlSession.getSession().getIlMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			if (!opStatus) {
				IlMessage msg = new IlMessage(173, iAtr.getName(),
						getAPId());
				IlSession.getSession().getIlMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Uses the state of the first version as the object's state. A null first version throws,
	 * which is reported and gives null.
	 */
	public APStateTP.APState getObjState() {
		try {
			return getFirstVersion().getVersionStateVal();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return null;
		}
	}

	public abstract ApVersion getFirstVersion();

	/**
	 * Falls back to the first of all versions, cancelled ones included, when getFirstVersion
	 * returns null.
	 */
	public ApVersion getInitialVersion() {
		try {
			ApVersion initialVersion = getFirstVersion();
			if (initialVersion != null)
				return initialVersion;
			return getFirstVersionFromCancelled();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Looks up the value-change record stored under the AP ID, "__" and the attribute name, for
	 * example "X__price". The result is true only when such a record exists and reports a change
	 * for this version.
	 */
	public boolean hasChangedAttr(String iAttrName) {
		try {
			ApValueChange valueChange = null;
			getObjVal().getValueChanges();
			valueChange = (ApValueChange) Uti.isMem(
					ApValueChange.class, Utils.strCast(getAPId()) + "__"
							+ iAttrName);
			if (valueChange == null || !(valueChange.hasChanged((ApVersion) this)))
				return false;
			else
				return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

}
