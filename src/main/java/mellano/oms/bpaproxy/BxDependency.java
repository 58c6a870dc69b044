package mellano.oms.bpaproxy;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.Dependency;
import mellano.ofc.process.Milestone;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DependencyStatusTP;
import mellano.oms.ocs.CreateDependency;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Business entity BPA proxy for a dependency between two milestones.
 */

public abstract class BxDependency extends IlEntity implements Dependency, Persistent, OnCreate
{

	public static final String atch$BxDependency$PublishChange = "Yes";

	public static final String atch$BxDependency$CacheManagedClass = "Yes";

	public static final String atch$BxDependency$PrimaryKey = "ObjName";

	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(BxDependency.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(BxDependency.class, pk);
	}

	public void onCreate()
	{
		super.onCreate();
		// The id is taken from the entity's own string form, after super.onCreate has run.
		setid(mellano.oms.infra.Utils.strCast(mellano.oms.infra.Utils.strCast(this)));
		return;
	}

	public abstract String getid();

	public abstract void setid(String newval);

	public abstract BooleanValTP.BooleanVal getisMandatory();

	public abstract void setisMandatory(BooleanValTP.BooleanVal newval);

	public static final Attribute _depDescription =
		Utils.requireAttribute(BxDependency.class, "depDescription");

	public abstract String getdepDescription();

	public abstract void setdepDescription(String newval);

	/**
	 * Indicates whether the dependency is deleted.
	 */
	public abstract BooleanValTP.BooleanVal getisDeleted();

	public abstract void setisDeleted(BooleanValTP.BooleanVal newval);

	protected abstract DependencyStatusTP.DependencyStatus getdepStatus();

	protected abstract void setdepStatus(DependencyStatusTP.DependencyStatus newval);

	protected abstract String getdominantMS_ID();

	protected abstract void setdominantMS_ID(String newval);

	protected abstract String getdependentMS_ID();

	protected abstract void setdependentMS_ID(String newval);

	protected abstract java.util.List getdominant_IQ_MS_IDs();

	protected abstract void setdominant_IQ_MS_IDs(java.util.List newval);

	protected abstract boolean adddominant_IQ_MS_IDs(String id);

	protected abstract java.util.List getdependent_IQ_MS_IDs();

	protected abstract void setdependent_IQ_MS_IDs(java.util.List newval);

	protected abstract boolean adddependent_IQ_MS_IDs(String id);

	/**
	 * part of the  inquantity change maesure point
	 */
	protected abstract java.util.List getdominant_IQ_SI_IDs();

	protected abstract void setdominant_IQ_SI_IDs(java.util.List newval);

	protected abstract boolean adddominant_IQ_SI_IDs(String id);

	protected abstract boolean removedominant_IQ_SI_IDs(String id);

	/**
	 * part of the  inquantity change maesure point
	 */
	protected abstract java.util.List getdependent_IQ_SI_IDs();

	protected abstract void setdependent_IQ_SI_IDs(java.util.List newval);

	protected abstract boolean adddependent_IQ_SI_IDs(String id);

	protected abstract boolean removedependent_IQ_SI_IDs(String id);

	/**
	 * The Step Instance used in the affected enabling milestone
	 */
	protected abstract String getdominantSI_ID();

	protected abstract void setdominantSI_ID(String newval);

	/**
	 * The Step Instance used in the affected dependent milestone
	 */
	protected abstract String getdependentSI_ID();

	protected abstract void setdependentSI_ID(String newval);

	public static final Attribute _dependentSI_ID =
		Utils.requireAttribute(BxDependency.class, "dependentSI_ID");

	public static final String atch$dominant_IQ_MS_IDs$ElementType = "java.lang.String";

	/**
	 * These attribute handles are what isDetermined checks in the IQ getters to decide whether the
	 * lists still need computing.
	 */
	protected static final Attribute _dominant_IQ_MS_IDs =
		mellano.epi.reflect.Attribute.requireAttribute(
			BxDependency.class,
			"dominant_IQ_MS_IDs");

	public static final String atch$dependent_IQ_MS_IDs$ElementType = "java.lang.String";

	protected static final Attribute _dependent_IQ_MS_IDs =
		mellano.epi.reflect.Attribute.requireAttribute(
			BxDependency.class,
			"dependent_IQ_MS_IDs");

	public static final String atch$dominant_IQ_SI_IDs$ElementType = "java.lang.String";

	protected static final Attribute _dominant_IQ_SI_IDs =
		mellano.epi.reflect.Attribute.requireAttribute(
			BxDependency.class,
			"dominant_IQ_SI_IDs");

	public static final String atch$dependent_IQ_SI_IDs$ElementType = "java.lang.String";

	protected static final Attribute _dependent_IQ_SI_IDs =
		mellano.epi.reflect.Attribute.requireAttribute(
			BxDependency.class,
			"dependent_IQ_SI_IDs");

	/**
	 * Removes the inQuantity related to dominantSI_ID from the dominant IQ_SI_IDs list.
	 * @param   iInQuantityMSID  BAMilestone ID of the inQuantity
	 * @param   iInQuantitySIID  BAStepInstance ID of the inQuantity
	 * @return   ErrorCode
	 */
	public ErrorCode removeInQuantityFromDominant(
		String iInQuantityMSID,
		String iInQuantitySIID)
	{
		try
		{
			List dominantIQMileStonesIDs = new TypedList(String.class);
			List dominantIQStepInstanceIDs = new TypedList(String.class);
			ListHolder dominantIQMileStonesIDsH =
				new ListHolder(dominantIQMileStonesIDs);
			// This call is made for its side effect. While the IQ attributes are not determined,
			// it fills them through settingIQSetAttributes, so getdominant_IQ_MS_IDs below reads
			// the computed lists.
			getDominant_IQ_MS_IDsVal(dominantIQMileStonesIDsH);
			dominantIQMileStonesIDs = new ProtectableList(dominantIQMileStonesIDsH.value);
			ListHolder dominantIQStepInstanceIDsH =
				new ListHolder(dominantIQStepInstanceIDs);
			getDominant_IQ_SI_IDsVal(dominantIQStepInstanceIDsH);
			dominantIQStepInstanceIDs = new ProtectableList(dominantIQStepInstanceIDsH.value);
			// A copy is edited and then written back whole through the setter; the attribute's own
			// list is not changed in place.
			List domIds = new ProtectableList (getdominant_IQ_MS_IDs());
			// Only the first matching milestone ID is removed. The method returns right after the
			// removal, so the index shift caused by remove never affects the loop. If the ID is
			// not present, the result is success with nothing changed.
			for (int idx = 0; idx < domIds.size(); idx ++)
			{
				if (iInQuantityMSID.equals((String) domIds.get(idx)))
				{
					domIds.remove(idx);
					setdominant_IQ_MS_IDs(domIds);
					// The step instance ID is removed by value, independent of where the milestone
					// ID stood in its list.
					removedominant_IQ_SI_IDs(iInQuantitySIID);
					// When both dominant lists end up empty, the dependency is deleted with
					// deleteMandatory true, so being mandatory does not stop it. If that deletion
					// fails the call returns errorCN, although the IDs have already been removed.
					if ( getdominant_IQ_MS_IDs().isEmpty () &&
							 getdominant_IQ_SI_IDs().isEmpty () )
					{
						if( deleteDependency (true) == false )
						{
							return ErrorCode.errorCN;
						}
					}
					return ErrorCode.successCN;
				}
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			// Every method here reports failure the same way. An IlMessage 3009 wrapping the
			// exception is pushed on the session message stack, and an error value is returned
			// (errorCN, false or null). Exceptions therefore never reach the caller.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Removes the inQuantity related to dependentSI_ID from the dependent IQ_SI_IDs list.
	 * @param   iInQuantityMSID  BAMilestone ID of the inQuantity
	 * @param   iInQuantitySIID  BAStepInstance ID of the inQuantity
	 * @return   ErrorCode
	 */
	public ErrorCode removeInQuantityFromDependent(
		String iInQuantityMSID,
		String iInQuantitySIID)
	{
		try
		{
			List dependentIQMileStonesIDs = new TypedList(String.class);
			List dependentIQStepInstanceIDs = new TypedList(String.class);
			ListHolder dependentIQMileStonesIDsH =
				new ListHolder(dependentIQMileStonesIDs);
			// This call serves the same purpose as in removeInQuantityFromDominant: it computes
			// the dependent IQ attributes if they are still undetermined.
			getDependent_IQ_MS_IDsVal(dependentIQMileStonesIDsH);
			dependentIQMileStonesIDs = new ProtectableList(dependentIQMileStonesIDsH.value);
			ListHolder dependentIQStepInstanceIDsH =
				new ListHolder(dependentIQStepInstanceIDs);
			getDependent_IQ_SI_IDsVal(dependentIQStepInstanceIDsH);
			dependentIQStepInstanceIDs = new ProtectableList(dependentIQStepInstanceIDsH.value);
			List depIds = new ProtectableList (getdependent_IQ_MS_IDs());

			// The same rules apply as in removeInQuantityFromDominant: only the first match is
			// removed, and a missing ID is a success with no change.
			for (int idx = 0; idx < depIds.size(); idx ++)
			{
				if (iInQuantityMSID.equals((String)depIds.get(idx)))
				{
					depIds.remove(idx);
					setdependent_IQ_MS_IDs(depIds);
					removedependent_IQ_SI_IDs(iInQuantitySIID);
					// When both dependent lists are empty, the dependency is force-deleted even if
					// it is mandatory.
					if ( getdependent_IQ_MS_IDs().isEmpty () &&
							 getdependent_IQ_SI_IDs().isEmpty () )
					{
						if( deleteDependency (true) == false )
						{
							return ErrorCode.errorCN;
						}

					}
					return ErrorCode.successCN;
				}
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns the dominantSI_ID attribute.
	 * @return String
	 */
	public String getDominantSI_IDVal()
	{
		try
		{
			return getdominantSI_ID();
		}
		catch (Exception e)
		{
			// A null return can mean an unset attribute or a failed read; only the message stack
			// tells the two apart.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Sets the dominantSI_ID attribute  so that it is
	 * equal to the   newval  parameter.
	 * @param   newval
	 * @return ErrorCode
	 */
	public ErrorCode setDominantSI_IDVal(String newval)
	{
		try
		{
			setdominantSI_ID(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns the dependentSI_ID attribute.
	 * @return String
	 */
	public String getDependentSI_IDVal()
	{
		try
		{
			return getdependentSI_ID();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Sets the dependentSI_ID attribute  so that it is
	 * equal to the   newval  parameter.
	 * @param   newval
	 * @return ErrorCode
	 */
	public ErrorCode setDependentSI_IDVal(String newval)
	{
		try
		{
			setdependentSI_ID(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Sets the status of a deleted, suspended dependency to 'RE'.
	 * @return     true only if the dependency is deleted and suspended
	 *             and its status was set
	 */
	public boolean deleteSuspendedDependency()
	{
		try
		{
			// Both conditions must hold: isDeleted is _1 and the status is SU, which is the state
			// suspendDependency leaves. In any other state the method returns false and changes
			// nothing.
			if ((getisDeleted() != BooleanValTP._1)
				|| (getStatus() != DependencyStatusTP.SU))
			{
				return false;
			}
			if (setStatus(DependencyStatusTP.RE) == ErrorCode.successCN)
			{
				return true;
			}
			return false;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * delete the dependency.
	 * If the dependency is not active, or the parameter delete mandatory is false
	 * and the dependency is mandatory, fails.
	 * @param   deleteMandatory
	 * @return   boolean. true only if succeeded
	 */
	public boolean deleteDependency(boolean deleteMandatory)
	{
		BxMilestoneRs dependentMs = null;
		BxMilestoneRs dominantMs = null;
		// The starting value never reaches the counter; it is replaced by the value read into the
		// holder before the decrement.
		int dominantMSCounter = -2147483647;
		try
		{
			// stop when trying to delete an inactive dependency
			if (!isActive())
			{
				return false;
			}
			// check mandatory and delete mandatory
			if ((!deleteMandatory) && (getisMandatory() == BooleanValTP.TRUE))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(
					564,
					new mellano.epi.util.TypedList(String.class),
					null,
					null,
					null,
					null,
					0);
				return false;
			}
			//get the dominant milestone
			BxMilestoneRsHolder dominantMsH =
				new BxMilestoneRsHolder(dominantMs);
			if (BxMilestoneRs.getMilestoneByStepInstanceId(
				mellano.oms.infra.Utils.strCast(getdominantSI_ID()),
				dominantMsH)
				== ErrorCode.errorCN)
			{
				return false;
			}
			dominantMs = dominantMsH.value;
			if (dominantMs == null)
			{
				return false;
			}
			//get the dependent milestone
			BxMilestoneRsHolder dependentMsH =
				new BxMilestoneRsHolder(dependentMs);
			if (BxMilestoneRs.getMilestoneByStepInstanceId(
				mellano.oms.infra.Utils.strCast(getdependentSI_ID()),
				dependentMsH)
				== ErrorCode.errorCN)
			{
				return false;
			}
			dependentMs = dependentMsH.value;
			if (dependentMs == null)
			{
				return false;
			}
			//lock dependent and dependent's dependencies
			dependentMsH = new BxMilestoneRsHolder(dependentMs);
			if (BxMilestoneController.lockMilestoneRelatedObjects(dependentMsH)
				!= ErrorCode.successCN)
			{
				return false;
			}
			dependentMs = dependentMsH.value;
			//decrease DominantMSCounter
			IntegerHolder dominantMSCounterH =
				new IntegerHolder(dominantMSCounter);
			// The counter is read from the milestone returned by the lock call, not from the one
			// looked up before it.
			if (dependentMs.getDominantMSCounterVal(dominantMSCounterH)
				== ErrorCode.errorCN)
			{
				return false;
			}
			dominantMSCounter = dominantMSCounterH.value;
			dominantMSCounter--;
			dependentMs.setDominantMSCounterVal(dominantMSCounter);
			// in case the dependent milestone is reached and there are no more dependencies
			// than this dependency wasn't satisfied.
			// so the dependent milestone must be reevaluated
			if ((dominantMSCounter == 0) && (dependentMs.isReached()))
			{
				if (BxMilestoneController.reevaluateMilsetones(
					EpiCollections.singletonTypedListSet(
						BxMilestoneRs.class,
						dependentMs))
					!= ErrorCode.successCN)
				{
					return false;
				}
			}
			//mark the dependency as deleted and delete the dependency relatoin at the dominant milestone
			setIsDeletedVal(BooleanValTP.TRUE);
			dominantMs.deleteDependency(getid());
			return true;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Status of dependency is set to 'SU'.
	 * If the parameter suspend mandatory is false and the dependency is Mandatory,
	 * exit with error.
	 * If the parameter suspend mandatory true, all cases are OK.
	 * @param   suspendMandatory
	 * @return   boolean
	 */
	public boolean suspendDependency(boolean suspendMandatory)
	{
		BxMilestoneRs dependentMs = null;
		BxMilestoneRs dominantMs = null;
		int dominantMSCounter = -2147483647;
		try
		{
			if (!isActive())
			{
				return false;
			}
			if ((!suspendMandatory) && (getisMandatory() == BooleanValTP._1))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(
					564,
					new mellano.epi.util.TypedList(String.class),
					null,
					null,
					null,
					null,
					0);
				return false;
			}
			BxMilestoneRsHolder dominantMsH =
				new BxMilestoneRsHolder(dominantMs);
			if (BxMilestoneRs.getMilestoneByStepInstanceId(
				mellano.oms.infra.Utils.strCast(getdominantSI_ID()),
				dominantMsH)
				== ErrorCode.errorCN)
			{
				return false;
			}
			dominantMs = dominantMsH.value;
			if (dominantMs == null)
			{
				return false;
			}
			BxMilestoneRsHolder dependentMsH =
				new BxMilestoneRsHolder(dependentMs);
			if (BxMilestoneRs.getMilestoneByStepInstanceId(
				mellano.oms.infra.Utils.strCast(getdependentSI_ID()),
				dependentMsH)
				== ErrorCode.errorCN)
			{
				return false;
			}
			dependentMs = dependentMsH.value;
			if (dependentMs == null)
			{
				return false;
			}
			//decrease DominantMSCounter
			IntegerHolder dominantMSCounterH =
				new IntegerHolder(dominantMSCounter);
			if (dependentMs.getDominantMSCounterVal(dominantMSCounterH)
				== ErrorCode.errorCN)
			{
				dominantMSCounter = dominantMSCounterH.value;
				return false;
			}
			dominantMSCounter = dominantMSCounterH.value;
			// The decrement matches the one in deleteDependency, but no lock is taken here and the
			// dependent milestone is not reevaluated, even when the counter reaches zero.
			dominantMSCounter--;
			dependentMs.setDominantMSCounterVal(dominantMSCounter);
			// A suspended dependency is both flagged deleted and in status SU. isActive treats
			// either one as inactive, and deleteSuspendedDependency accepts only this exact pair.
			setIsDeletedVal(BooleanValTP._1);
			if (setStatus(DependencyStatusTP.SU) == ErrorCode.successCN)
			{
				return true;
			}
			return false;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * resumes the dependency.
	 * resume is successful only if it is allowed.
	 * @param   ioBAMilestone
	 * @return   boolean: true if succeeded  and false otherweis.
	 */
	public boolean resumeDependency(BxMilestoneRsHolder ioBAMilestone)
	{
		BxMilestoneRs dependentMs = null;
		int dominantMSCounter = -2147483647;
		try
		{
			//succeed if the dependency is already active
			if (isActive())
			{
				return true;
			}
			BxMilestoneRsHolder ioBAMilestone_valueH =
				new BxMilestoneRsHolder(ioBAMilestone.value);
			// When resume is not allowed, the dependency is moved to status RE through
			// deleteSuspendedDependency. Whatever milestone the check placed in the holder is
			// still passed back to the caller.
			if (!CreateDependency.isResumeDependencyAllowed(
				mellano.oms.infra.Utils.strCast(getDominantSI_IDVal()), // dominant step instance ID
				mellano.oms.infra.Utils.strCast(getDependentSI_IDVal()), // dependent step instance ID
				ioBAMilestone_valueH)) // BA milestone
			{
				ioBAMilestone.value = ioBAMilestone_valueH.value;
				deleteSuspendedDependency(); // delete self if resume not allowed
				return false; // return here if it is not allowed
			}
			ioBAMilestone.value = ioBAMilestone_valueH.value;
			BxMilestoneRsHolder dependentMsH =
				new BxMilestoneRsHolder(dependentMs);
			if (BxMilestoneRs.getMilestoneByStepInstanceId(
				mellano.oms.infra.Utils.strCast(getdependentSI_ID()), // dependent step instance ID
				dependentMsH)
				== ErrorCode.errorCN)
			{
				return false;
			}
			dependentMs = dependentMsH.value;
			if (dependentMs == null)
			{
				return false;
			}
			//increase DominantMSCounter
			IntegerHolder dominantMSCounterH =
				new IntegerHolder(dominantMSCounter);
			if (dependentMs.getDominantMSCounterVal(dominantMSCounterH)
				== ErrorCode.errorCN)
			{
				dominantMSCounter = dominantMSCounterH.value;
				return false;
			}
			dominantMSCounter = dominantMSCounterH.value;
			// This increment reverses the decrement made by suspendDependency.
			dominantMSCounter++;
			dependentMs.setDominantMSCounterVal(dominantMSCounter);
			// isDeleted goes back to _0 and the status to AC, so isActive reports true again.
			setIsDeletedVal(BooleanValTP._0);
			if (setStatus(DependencyStatusTP.AC) == ErrorCode.successCN)
			{
				return true;
			}
			return false;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public boolean isActive()
	{
		try
		{
			// Either the deleted flag set to TRUE or status SU makes the dependency inactive. The
			// message 484 pushed here reaches the stack of every caller that probes activity.
			if ((getisDeleted() == BooleanValTP.TRUE)
				|| (getStatus() == DependencyStatusTP.SU))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(
					484,
					new mellano.epi.util.TypedList(String.class),
					null,
					null,
					null,
					null,
					0);
				return false;
			}
			else
			{
				return true;
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Returns the isDeleted attribute.
	 * @return BooleanVal
	 */
	public BooleanValTP.BooleanVal getIsDeletedVal()
	{
		try
		{
			return getisDeleted();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Sets the isDeleted attribute  so that it is
	 * equal to the   newval  parameter.
	 * @param   newval
	 * @return ErrorCode
	 */
	public ErrorCode setIsDeletedVal(BooleanValTP.BooleanVal newval)
	{
		try
		{
			setisDeleted(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns the status attribute.
	 * @return DependencyStatus
	 */
	public DependencyStatusTP.DependencyStatus getStatus()
	{
		try
		{
			return getdepStatus();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Sets the status attribute  so that it is
	 * equal to the   newval  parameter.
	 * @param   newval
	 * @return ErrorCode
	 */
	public ErrorCode setStatus(DependencyStatusTP.DependencyStatus newval)
	{
		try
		{
			setdepStatus(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getDepDescriptionVal()
	{
		try
		{
			return getdepDescription();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * sets the attribute depDescription.
	 * @param newval   value to set
	 * @return  ErrorCode
	 */
	public ErrorCode setDepDescriptionVal(String newval)
	{
		try
		{
			setdepDescription(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public BooleanValTP.BooleanVal getIsMandatoryVal()
	{
		try
		{
			return getisMandatory();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Sets the attribute  isMandatory.
	 * @param newval value to set
	 * @return ErrorCode
	 */
	public ErrorCode setIsMandatoryVal(BooleanValTP.BooleanVal newval)
	{
		try
		{
			setisMandatory(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Retrieves the dependency using the dominant {enabling) milestone step instance ID
	 * and the dependent milestone step instance ID (both of type BxMilestoneRs).
	 * @param   enablingMsStepInstanceId
	 * @param   dependingMsStepInstanceId
	 * @param   oDependency
	 * @return   ErrorCode
	 */
	public static ErrorCode getDependencyByMilestones(
		String enablingMsStepInstanceId,
		String dependingMsStepInstanceId,
		ListSetHolder oDependency)
	{
		try
		{
			// Matches are added to whatever the caller's holder already contains.
			oDependency.value = new ProtectableListSet(oDependency.value);
			BxMilestoneRs enablingMs = null; // milestone to init with step instance id -> enablingMsStepInstanceId.
			ListSet dependencies = null; //get dependencies from enabling milestone.
			BxMilestoneRsHolder enablingMsH2 =
				new BxMilestoneRsHolder(enablingMs);
			BxMilestoneRs.getMilestoneByStepInstanceId(
				enablingMsStepInstanceId,
				enablingMsH2);
			enablingMs = enablingMsH2.value;
			ListSetHolder dependenciesHolder = new ListSetHolder(dependencies);
			// get the dependencies of the enabling milestone.
			if (enablingMs.getDEPENDENCYsVal(dependenciesHolder)
				!= ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			dependencies = new ProtectableListSet(dependenciesHolder.value);
			// An enabling milestone without dependencies yields errorCN, not success with an empty
			// set.
			if ((dependencies == null) || (dependencies.size() == 0))
			{
				// No dependency exists
				return ErrorCode.errorCN;
			}
			for (Iterator itr = dependencies.iterator(); itr.hasNext();)
			{
				BxDependency dep = (BxDependency) itr.next();
				// only dependencies whose dependent step instance matches
				if (dep.getDependentSI_IDVal().equals(
					dependingMsStepInstanceId))
				{
					ErrorCode errorCode;
					// The IQ attributes of every dependency that matches the dependent step
					// instance are recomputed, including ones later skipped as inactive. A failure
					// on any of them aborts the lookup with errorCN, and matches added earlier
					// stay in the holder.
					errorCode = dep.settingIQSetAttributes("dominant");
					if (errorCode == ErrorCode.errorCN)
					{
						return ErrorCode.errorCN;
					}
					errorCode = dep.settingIQSetAttributes("dependent");
					if (errorCode == ErrorCode.errorCN)
					{
						return ErrorCode.errorCN;
					}
					// Each inactive match that is skipped also pushes message 484 through
					// isActive.
					if (!dep.isActive()) // only active dependencies are returned
					{
						continue;
					}
					oDependency.value.add(dep);
				}
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getDominantMS_IDVal()
	{
		try
		{
			return getdominantMS_ID();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public String getDependentMS_IDVal()
	{
		try
		{
			return getdependentMS_ID();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Sets the dominantMS_ID attribute  so that it is
	 * equal to the   newval  parameter.
	 * @param   newval
	 * @return ErrorCode
	 */
	public ErrorCode setDominantMS_IDVal(String newval)
	{
		try
		{
			setdominantMS_ID(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Sets the dependentMS_ID attribute  so that it is
	 * equal to the   newval  parameter.
	 * @param   newval
	 * @return ErrorCode
	 */
	public ErrorCode setDependentMS_IDVal(String newval)
	{
		try
		{
			setdependentMS_ID(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getIdVal()
	{
		try
		{
			return getid();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * set the attribute ID
	 * @param newval   value to set
	 * @return ErrorCode
	 */
	public ErrorCode setIdVal(String newval)
	{
		try
		{
			setid(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns the dominantInQuantity attribute. (

	 * i.e., The StepInstance IDs that belongs to the affected enabling OA Milestone)

	 */
	public ErrorCode getDominant_IQ_SI_IDsVal

	(
		ListHolder o_dominantIQStepInstanceIDs
	) {
		try
		{
			// This output rule is shared by the four IQ getters. The holder's current contents are
			// kept and the attribute's IDs are appended, except that an empty attribute clears the
			// holder. Example: a holder with ["a"] and an attribute ["b","c"] ends as
			// ["a","b","c"]; with an empty attribute it ends as [].
			o_dominantIQStepInstanceIDs.value = new ProtectableList(o_dominantIQStepInstanceIDs.value);
			// The lists are computed through settingIQSetAttributes only while isDetermined
			// reports the attribute unset. If computing fails, errorCN is returned and the
			// holder's contents stay unchanged.
			if ((!isDetermined(_dominant_IQ_SI_IDs))
				&& (settingIQSetAttributes("dominant") == ErrorCode.errorCN))
			{
				return ErrorCode.errorCN;
			}
			if (getdominant_IQ_SI_IDs().isEmpty())
			{
				o_dominantIQStepInstanceIDs.value.clear();
				return ErrorCode.successCN;
			}
			for(Iterator _itr_currentSIID=getdominant_IQ_SI_IDs().iterator();_itr_currentSIID.hasNext();)
			{
				String currentSIID = (String)_itr_currentSIID.next();
				o_dominantIQStepInstanceIDs.value.add(currentSIID);
			}

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns the dependentInQuantity attribute.(

	 * i.e., The Milestone IDs that belongs to the affected dependent OA Milestone)

	 */
	public ErrorCode getDependent_IQ_MS_IDsVal

	(
		ListHolder o_dependentIQMileStonesIDs
	) {
		try
		{
			o_dependentIQMileStonesIDs.value = new ProtectableList(o_dependentIQMileStonesIDs.value);
			// The lazy fill works as in getDominant_IQ_SI_IDsVal. One "dependent" call fills both
			// dependent lists, the milestone IDs and the step instance IDs.
			if ((!isDetermined(_dependent_IQ_MS_IDs))
				&& (settingIQSetAttributes("dependent")
					== ErrorCode.errorCN))
			{
				return ErrorCode.errorCN;
			}
			if (getdependent_IQ_MS_IDs().isEmpty())
			{
				o_dependentIQMileStonesIDs.value.clear();
				return ErrorCode.successCN;
			}

			for(Iterator _itr_currentID=getdependent_IQ_MS_IDs().iterator();_itr_currentID.hasNext();)
			{
				String currentID = (String)_itr_currentID.next();
				o_dependentIQMileStonesIDs.value.add(currentID);
			}

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns the dependentInQuantity attribute. (

	 * i.e., The StepInstance IDs that belongs to the affected dependent OA Milestone)

	 */
	public ErrorCode getDependent_IQ_SI_IDsVal

	(
		ListHolder o_dependentIQStepInstanceIDs
	) {
		try
		{
			o_dependentIQStepInstanceIDs.value = new ProtectableList(o_dependentIQStepInstanceIDs.value);
			// This uses the same lazy fill for the dependent role as getDependent_IQ_MS_IDsVal.
			if ((!isDetermined(_dependent_IQ_SI_IDs))
				&& (settingIQSetAttributes("dependent")
					== ErrorCode.errorCN))

			{
				return ErrorCode.errorCN;
			}
			if (getdependent_IQ_SI_IDs().isEmpty())
			{
				o_dependentIQStepInstanceIDs.value.clear();
				return ErrorCode.successCN;
			}

			for(Iterator _itr_currentSIID=getdependent_IQ_SI_IDs().iterator();_itr_currentSIID.hasNext();)
			{
				String currentSIID = (String)_itr_currentSIID.next();
				o_dependentIQStepInstanceIDs.value.add(currentSIID);
			}

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Fills the in quantity milestone IDs and step instance IDs of the given dependency
	 * role ("dominant" or "dependent") from the in quantity OA milestones that correspond
	 * to the milestone of that role.
	 * If the milestone is not related to a quantity OA, both lists are cleared.
	 */
	public ErrorCode settingIQSetAttributes

	(
		String iAttrName // (either "dependent" or "dominant")
	) {
		try
		{
			BxMilestoneRs milestone = null; //BusinessAction Milestone associated with dependencyMS_ID
			ListSet milestonesIQ = new TypedListSet(BxMilestoneRs.class);
				//list of milestones associated with dependencyMS_ID
			String milestoneID = null;
			List msgParams = new TypedList(String.class);
			// Only the exact strings "dominant" and "dependent" are accepted. Any other value
			// pushes message 543 with a null parameter and returns errorCN before any lookup.
			if (iAttrName.equals("dominant"))
			{
				milestoneID = getdominantMS_ID();
			}
			else if (iAttrName.equals("dependent"))
			{
				milestoneID = getdependentMS_ID();
			}
			else// none of the guards above.
			{
				msgParams.add(milestoneID);
				IlSession.getSession().getMESSAGE_STACKVal().push(
					543,
					msgParams,
					null,
					null,
					null,
					null,
					0);
				return ErrorCode.errorCN;
			} //else
			// The lookup uses the milestone ID. The delete, suspend and resume paths look
			// milestones up by step instance ID instead.
			milestone = BxMilestoneRs.getByMilestoneId(milestoneID);
			if (milestone == null) // milestone could not be found
			{
				msgParams.add(milestoneID);
				IlSession.getSession().getMESSAGE_STACKVal().push(
					543,
					msgParams,
					null,
					null,
					null,
					null,
					0);
				return ErrorCode.errorCN;
			}
			if (milestone.isRelatedToQuantityOA())
			{
				// see if the milestone a part of IQMilestone
				ListSetHolder milestonesIQH = new ListSetHolder(milestonesIQ);
				if (milestone.getCorrespondentInQuantityOAMilestones(
					milestonesIQH)
					== ErrorCode.errorCN)// get relation failed.
				{
					milestonesIQ = new ProtectableListSet(milestonesIQH.value);
					msgParams.add(milestoneID);
					IlSession.getSession().getMESSAGE_STACKVal().push(
						543,
						msgParams,
						null,
						null,
						null,
						null,
						0);
					return ErrorCode.errorCN;
				}
				milestonesIQ = new ProtectableListSet(milestonesIQH.value);
				// A quantity-related milestone must have at least one corresponding in-quantity
				// milestone; an empty set is treated as an error, not as an empty result.
				if (milestonesIQ.isEmpty()) // if list is empty
				{
					msgParams.add(milestoneID);
					IlSession.getSession().getMESSAGE_STACKVal().push(
						543,
						msgParams,
						null,
						null,
						null,
						null,
						0);
					return ErrorCode.errorCN;
				}
				if (iAttrName.equals("dominant"))
				{
					// The lists are emptied first and then filled with add, so entries stored
					// before this call do not remain.
					setdominant_IQ_MS_IDs(new TypedList(String.class));
					setdominant_IQ_SI_IDs(new TypedList(String.class));
					for(Iterator _itr_currentMilestone=milestonesIQ.iterator();_itr_currentMilestone.hasNext();)
					{
						BxMilestoneRs currentMilestone = (BxMilestoneRs)_itr_currentMilestone.next();
						adddominant_IQ_MS_IDs(currentMilestone.getId ());

						adddominant_IQ_SI_IDs(
							currentMilestone
								.getMsStepInstanceIdVal());

					}

				}
				else if (iAttrName.equals("dependent"))
				{
					setdependent_IQ_MS_IDs(new TypedList(String.class));
					setdependent_IQ_SI_IDs(new TypedList(String.class));
					for(Iterator _itr_currentMilestone=milestonesIQ.iterator();_itr_currentMilestone.hasNext();)
					{
						BxMilestoneRs currentMilestone = (BxMilestoneRs)_itr_currentMilestone.next();
						adddependent_IQ_MS_IDs(currentMilestone.getId ());
						adddependent_IQ_SI_IDs(
							currentMilestone
								.getMsStepInstanceIdVal());

					}

				}
			}
			else  // milestone is not related to quantityOA
			{
				// For a milestone not related to a quantity OA, both lists of the role become
				// empty, and the IQ getters then return an empty result.
				if (iAttrName.equals("dominant"))
				{
					setdominant_IQ_MS_IDs(Collections.EMPTY_LIST);
					setdominant_IQ_SI_IDs(Collections.EMPTY_LIST);
				}
				 // if (iAttrName == "dominant")
				else if (iAttrName.equals("dependent"))
				{
					setdependent_IQ_MS_IDs(Collections.EMPTY_LIST);
					setdependent_IQ_SI_IDs(Collections.EMPTY_LIST);
				} // else if (iAttrName == "dependent")
			} // else if (not(milestone.isRelatedToQuantityOA ...
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns the dominantInQuantity attribute.(

	 * i.e., The Milestone IDs that belongs to the affected enabling OA Milestone)

	 */
	public ErrorCode getDominant_IQ_MS_IDsVal

	(
		ListHolder o_dominantIQMileStonesIDs
	) {
		try
		{
			o_dominantIQMileStonesIDs.value = new ProtectableList(o_dominantIQMileStonesIDs.value);
			// This uses the same lazy fill for the dominant role. The "dominant" call also fills
			// the dominant step instance IDs.
			if ((!isDetermined(_dominant_IQ_MS_IDs))
				&& (settingIQSetAttributes("dominant")
					== ErrorCode.errorCN))
			{
				return ErrorCode.errorCN;
			}
			if (getdominant_IQ_MS_IDs().isEmpty())
			{
				o_dominantIQMileStonesIDs.value.clear(); //return an empty list
				return ErrorCode.successCN;
			}
			for(Iterator _itr_currentID=getdominant_IQ_MS_IDs().iterator();_itr_currentID.hasNext();)
			{
				String currentID = (String)_itr_currentID.next();
				o_dominantIQMileStonesIDs.value.add(currentID);
			}

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Marks the dependency as deleted.
	 */
	public void delete()
	{
		// Only the flag is set here. Unlike deleteDependency, this changes no milestone counter,
		// no status and no link at the dominant milestone.
		setIsDeletedVal(BooleanValTP.TRUE);
	}

	/**
	 * Returns the dependent milestone.
	 * @return   the dependent milestone
	 */
	public Milestone getDependentMilestone()
	{
		// The lookup's ErrorCode is not checked; whatever the holder contains afterwards is
		// returned.
		String id = getDependentSI_IDVal();
		BxMilestoneRsHolder h = new BxMilestoneRsHolder();
		BxMilestoneRs.getMilestoneByStepInstanceId(id, h);
		return h.value;
	}

	/**
	 * Returns the enabling milestone.
	 * @return    enabling milestone
	 */
	public Milestone getEnablingMilstone()
	{
		// As with the dependent milestone, the holder's value is returned without checking the
		// lookup's ErrorCode.
		String id = getDominantSI_IDVal();
		BxMilestoneRsHolder h = new BxMilestoneRsHolder();
		BxMilestoneRs.getMilestoneByStepInstanceId(id, h);
		return h.value;
	}

	public static final String atch$getDependencyByMilestones$Signature =
		"ErrorCode getDependencyByMilestones( java.lang.String, java.lang.String, mellano.oms.bpaproxy.BxDependency[])";

}
