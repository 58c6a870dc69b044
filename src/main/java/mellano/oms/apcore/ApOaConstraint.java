package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.ocs.CancelDependency;
import mellano.oms.ocs.CreateDependency;
import mellano.oms.ocs.CreateRendezvous;
import mellano.oms.ocs.CreateRendezvousHolder;
import mellano.oms.ocs.UpdateRendezvousParticipants;
import mellano.oms.ocs.UpdateRendezvousParticipantsHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Iterator;
import java.util.List;

/**
 * Constraints (dependencies and rendezvous) between two order-actions.
 */

public abstract class ApOaConstraint extends IlEntity implements Persistent, NonTransactional {
	
		/** The Constant atch$ApOaConstraint$NoTransaction. */
		public static final String atch$ApOaConstraint$NoTransaction = "Yes";
		
		/** The Constant atch$ApOaConstraint$PrimaryKey. */
		public static final String atch$ApOaConstraint$PrimaryKey = "ObjName";

		/**
		 * Finds the entity by its primary key.
		 * 
		 * @param iId the i id
		 * @return the il entity
		 */
		public static IlEntity find(String iId) {
			return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApOaConstraint.class, iId);
		}
		
		/**
		 * Creates the entity with the given primary key.
		 * 
		 * @param iId the i id
		 * @return the il entity
		 * @throws DataManagerException the data manager exception
		 */
		public static IlEntity create(String iId) throws DataManagerException { 
			return (IlEntity) DataManagerFactory.get().create(ApOaConstraint.class, iId); 
		}
		
		/**
		 * Getapoaconstraint id.
		 * 
		 * @return the string
		 */
		public abstract String getapoaconstraintId();
		
		/**
		 * Setapoaconstraint id.
		 * 
		 * @param apoaconstraintId the apoaconstraint id
		 */
		public abstract void setapoaconstraintId(String apoaconstraintId);
		
		/**
		 * Getdepending oa type.
		 * 
		 * @return the action type
		 */
		public abstract ActionTypeTP.ActionType getdependingOAType();
		
		/**
		 * Setdepending oa type.
		 * 
		 * @param dependingOAType the depending oa type
		 */
		public abstract void setdependingOAType(ActionTypeTP.ActionType dependingOAType);
		
		/**
		 * Getenabling oa type.
		 * 
		 * @return the action type
		 */
		public abstract ActionTypeTP.ActionType getenablingOAType();
		
		/**
		 * Setenabling oa type.
		 * 
		 * @param enablingOAType the enabling oa type
		 */
		public abstract void setenablingOAType(ActionTypeTP.ActionType enablingOAType);
		
		/**
		 * Getdepending service type.
		 * 
		 * @return the dyn service type
		 */
		public abstract DynServiceTypeTP.DynServiceType getdependingServiceType();
		
		/**
		 * Setdepending service type.
		 * 
		 * @param dependingServiceType the depending service type
		 */
		public abstract void setdependingServiceType(DynServiceTypeTP.DynServiceType dependingServiceType);
		
		/**
		 * Getenabling service type.
		 * 
		 * @return the dyn service type
		 */
		public abstract DynServiceTypeTP.DynServiceType getenablingServiceType();
		
		/**
		 * Setenabling service type.
		 * 
		 * @param enablingServiceType the enabling service type
		 */
		public abstract void setenablingServiceType(DynServiceTypeTP.DynServiceType enablingServiceType);
		
		/**
		 * Getoa constraint type.
		 * 
		 * @return the constraint type
		 */
		public abstract ConstraintTypeTP.ConstraintType getoaConstraintType();
		
		/**
		 * Setoa constraint type.
		 * 
		 * @param oaConstraintType the oa constraint type
		 */
		public abstract void setoaConstraintType(ConstraintTypeTP.ConstraintType oaConstraintType);
		
		/**
		 * Getdepending ms type.
		 * 
		 * @return the milestone type
		 */
		public abstract MilestoneTypeTP.MilestoneType getdependingMSType();
		
		/**
		 * Setdepending ms type.
		 * 
		 * @param dependingMSType the depending ms type
		 */
		public abstract void setdependingMSType(MilestoneTypeTP.MilestoneType dependingMSType);
		
		/**
		 * Getenabling ms type.
		 * 
		 * @return the milestone type
		 */
		public abstract MilestoneTypeTP.MilestoneType getenablingMSType();
		
		/**
		 * Setenabling ms type.
		 * 
		 * @param enablingMSType the enabling ms type
		 */
		public abstract void setenablingMSType(MilestoneTypeTP.MilestoneType enablingMSType);
		
		/**
		 * Gets the m_activity name.
		 * 
		 * @return the m_activity name
		 */
		protected abstract ActivityNameForConstraintsTP.ActivityNameForConstraints getm_activityName();
		
		/**
		 * Sets the m_activity name.
		 * 
		 * @param activityName the new m_activity name
		 */
		protected abstract void setm_activityName(ActivityNameForConstraintsTP.ActivityNameForConstraints activityName);
		
		/**
		 * Gets the constraint by oa type.
		 * 
		 * @param iDependingOAType the i depending oa type
		 * @param iEnablingOAType the i enabling oa type
		 * @param oStatus the o status
		 * @return the constraint by oa type
		 */
		public static ListSet getConstraintByOAType(ActionTypeTP.ActionType iDependingOAType, ActionTypeTP.ActionType iEnablingOAType, ErrorCodeHolder oStatus) {
			// Every failure path returns the shared empty set, the same value as a query with no
			// matches. Only oStatus and the message stack tell them apart. On an exception,
			// oStatus keeps whatever value was last assigned, possibly successCN.
			try {
				IlQuery query = null;
				ListSet apoaConstraints = new TypedListSet(ApOaConstraint.class);
				List resultlist = new TypedList(Object.class);
				IlQueryHolder queryH = new IlQueryHolder(query);
				oStatus.value = IlQuery.getTheQuery("APOA_ConstraintByOAType", queryH);
				query = queryH.value;
				if ((oStatus.value != ErrorCode.successCN) || (query == null)) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
					return EpiCollections.EMPTY_LISTSET;
				}
				// The query receives the depending type first and the enabling type second; keep
				// this order.
				query.addParameter(iDependingOAType);
				query.addParameter(iEnablingOAType);
				oStatus.value = query.executeQuery(resultlist);
				if (oStatus.value != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
					return EpiCollections.EMPTY_LISTSET;
				} else if (!resultlist.isEmpty()) {
					Iterator resultIterator = resultlist.iterator();
					while (resultIterator.hasNext()) {
						Object resultItem = resultIterator.next();
						// Each row is cast to ApOaConstraint. A row of another type throws, and
						// the catch below turns that into message 3009 and an empty result.
						apoaConstraints.add((ApOaConstraint) resultItem);
					}	
				}
				return apoaConstraints;
				
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			return EpiCollections.EMPTY_LISTSET;
		}

		/**
		 * Check rendezvous exists.
		 * 
		 * @param iDependingOA the i depending oa
		 * @param iEnablingOA the i enabling oa
		 * @return the bx rendezvous
		 */
		public BxRendezvous checkRendezvousExists(OmOrderAction iDependingOA, OmOrderAction iEnablingOA) {
			// Returns the depending order action's rendezvous only when both milestones, taken
			// from this entity's stored types, are in rendezvous with equal IDs. Otherwise it
			// returns null, including after an exception.
			try {
				BxRendezvous depRendezvous = null;
				BxRendezvous enRendezvous = null;
				
				depRendezvous = iDependingOA.checkRendzvousExistsByOA(getdependingMSType());
				enRendezvous = iEnablingOA.checkRendzvousExistsByOA(getenablingMSType());
				if (depRendezvous == null || enRendezvous == null || (!(depRendezvous.getIdVal().equals(enRendezvous.getIdVal())))) {
					return null;
				} else {
					return depRendezvous;
				}
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
		}
		
		/**
		 * Creates the new constraint.
		 * 
		 * @param iDependingOA the i depending oa
		 * @param iEnablingOA the i enabling oa
		 * @param iDependingMSType the i depending ms type
		 * @param iEnablingMSType the i enabling ms type
		 * @param iOaConstraintType the i oa constraint type
		 * @param iDescription the i description
		 * @return the error code
		 */
		public static ErrorCode createNewConstraint(OmOrderAction iDependingOA, OmOrderAction iEnablingOA, MilestoneTypeTP.MilestoneType iDependingMSType, MilestoneTypeTP.MilestoneType iEnablingMSType, ConstraintTypeTP.ConstraintType iOaConstraintType, String iDescription) {
			// Same as the full variant with both flags false. An existing rendezvous then makes a
			// DP request fail, RN does not remove dependencies, and two different rendezvous are
			// never merged.
			try {
				return createNewConstraintWithConditions(iDependingOA, iEnablingOA, iDependingMSType, iEnablingMSType, iOaConstraintType, iDescription, false, false);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
		}
		
		/**
		 * Creates the new constraint with conditions.
		 * 
		 * @param iDependingOA the i depending oa
		 * @param iEnablingOA the i enabling oa
		 * @param iDependingMSType the i depending ms type
		 * @param iEnablingMSType the i enabling ms type
		 * @param iOaConstraintType the i oa constraint type
		 * @param iDescription the i description
		 * @param iPermDiffRendezvous the i perm diff rendezvous
		 * @param iRendezvousIsDominant the i rendezvous is dominant
		 * @return the error code
		 */
		public static ErrorCode createNewConstraintWithConditions(OmOrderAction iDependingOA, OmOrderAction iEnablingOA, MilestoneTypeTP.MilestoneType iDependingMSType, MilestoneTypeTP.MilestoneType iEnablingMSType, ConstraintTypeTP.ConstraintType iOaConstraintType, String iDescription, boolean iPermDiffRendezvous, boolean iRendezvousIsDominant) {
			// DP ensures a dependency of the depending milestone on the enabling one, and RN
			// ensures both milestones share a rendezvous. Any other type ends with message 164 and
			// errorCN. Exceptions are reported as 3009 and never reach the caller.
			try {
			
				BxDependency dependency = null;
				BxRendezvous dependingRendezvous = null;
				BxRendezvous enablingRendezvous  = null;
				boolean res = true;
				CreateRendezvous ocsRendezvousObject = null;
				UpdateRendezvousParticipants ocsUpdateRendezvousObject = null;
				String rendezvousId = null;
				boolean b = true;
				List params = new TypedList(String.class);
				ListSet milestones = new TypedListSet(BxMilestoneRs.class);

				if (iOaConstraintType == ConstraintTypeTP.DP) {
					// When both milestones already share a rendezvous, this returns success if
					// iRendezvousIsDominant is set; otherwise it rejects the request with message
					// 1173.
					if (isRendezvousExist(iDependingOA, iEnablingOA, iDependingMSType, iEnablingMSType)) {
						if (iRendezvousIsDominant) //The dependency is implemented by Rendezvous
							return ErrorCode.successCN;
						else {
							params.add(iDependingOA.getReferenceNumberVal());
							params.add(iEnablingOA.getReferenceNumberVal());
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1173));
							return ErrorCode.errorCN;
						}
					}
					// This check runs first, so an achieved enabling milestone gives success
					// without a dependency, even if the depending milestone is achieved too.
					if (iEnablingOA.isAchieved(iEnablingMSType) == BooleanValTP.TRUE)
						return ErrorCode.successCN;
					// Given the check above, this rejects a depending milestone that is already
					// achieved while its enabler is not, with message 214.
					if ((iDependingOA.isAchieved(iDependingMSType) == BooleanValTP.TRUE) && (iEnablingOA.isAchieved(iEnablingMSType) == BooleanValTP.FALSE)) {
						params.add(iDependingMSType);
						params.add(iDependingOA.getReferenceNumberVal());
						params.add(iEnablingMSType);
						params.add(iEnablingOA.getReferenceNumberVal());
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(214));
						return ErrorCode.errorCN;
					}
					// Both the lookup and the creation take the enabling order action first. An
					// existing dependency is left unchanged, so repeated calls do not add a second
					// one.
					dependency = iEnablingOA.checkDependencyExistsByOA(iEnablingMSType, iDependingOA, iDependingMSType);
					if (dependency == null) {
						if (CreateDependency.createObjectByOA(iEnablingOA, iEnablingMSType, iDependingOA, iDependingMSType, BooleanValTP.TRUE, iDescription) != BooleanValTP.TRUE) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
							return ErrorCode.errorCN;
						}
					}
				} else if (iOaConstraintType == ConstraintTypeTP.RN) {
					// If either milestone is already achieved, no rendezvous is touched and
					// success is returned.
					if (iDependingOA.isAchieved(iDependingMSType) == BooleanValTP.TRUE || iEnablingOA.isAchieved(iEnablingMSType) == BooleanValTP.TRUE) {
						return ErrorCode.successCN; //Rendezvous not required
					}
					// Dependencies between the two milestones are removed before any rendezvous
					// change. If removal fails, the method stops with message 381 before any
					// rendezvous is changed, but dependencies already cancelled stay cancelled.
					if (iRendezvousIsDominant) { //Need to remove the dependency if exists
						if (removeNeedlessDependency(iDependingOA, iEnablingOA, iDependingMSType, iEnablingMSType) != ErrorCode.successCN) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
							return ErrorCode.errorCN;
						}
					}
					if (iDependingOA != null)
						dependingRendezvous = iDependingOA.checkRendzvousExistsByOA(iDependingMSType);
					if (iEnablingOA != null)
						enablingRendezvous = iEnablingOA.checkRendzvousExistsByOA(iEnablingMSType);
					// Neither milestone in a rendezvous creates a new one. Only one side in a
					// rendezvous adds the other side to it. Both in the same rendezvous is already
					// satisfied. Both in different rendezvous are merged only when permitted.
					if (dependingRendezvous == null && enablingRendezvous == null) {
						// The holder carries the created object out of the call. It must be read
						// back before use, because the local ocsRendezvousObject is still null
						// after the call.
						CreateRendezvousHolder ocsRendezvousObjectH = new CreateRendezvousHolder(ocsRendezvousObject);
						b= CreateRendezvous.createObject(true, iDescription, ocsRendezvousObjectH);
						ocsRendezvousObject = ocsRendezvousObjectH.value;
						if (!b) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
						// addParticipantByOA may hand back a different order action through the
						// holder, so the value is read back and later steps use it.
						OmOrderActionHolder iDependingOAH = new OmOrderActionHolder(iDependingOA);
						b = ocsRendezvousObject.addParticipantByOA(iDependingOAH, iDependingMSType);
						iDependingOA = iDependingOAH.value;
						if (!b) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
						OmOrderActionHolder iEnablingOAH = new OmOrderActionHolder(iEnablingOA);
						b = ocsRendezvousObject.addParticipantByOA(iEnablingOAH, iEnablingMSType);
						iEnablingOA = iEnablingOAH.value;
						if (!b) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
						StringHolder rendezvousIdH = new StringHolder(rendezvousId);
						b = ocsRendezvousObject.doCreateRendezvous(rendezvousIdH);
						rendezvousId = rendezvousIdH.value;
						if (!b) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
					} else if (dependingRendezvous == null) {
						UpdateRendezvousParticipantsHolder ocsUpdateRendezvousObjectH= new UpdateRendezvousParticipantsHolder(ocsUpdateRendezvousObject);
						b = UpdateRendezvousParticipants.createObject(ocsUpdateRendezvousObjectH);
						ocsUpdateRendezvousObject = ocsUpdateRendezvousObjectH.value;
						if (!b) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
						res = ocsUpdateRendezvousObject.addParticipantByOA(iDependingOA, iDependingMSType);
						if (!res) {	
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
						b = ocsUpdateRendezvousObject.addParticipantGroup(Utils.strCast(enablingRendezvous.getIdVal()), true);	
						if (!b) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
					} else if (enablingRendezvous == null) {
						UpdateRendezvousParticipantsHolder ocsUpdateRendezvousObjectH = new UpdateRendezvousParticipantsHolder(ocsUpdateRendezvousObject);
						b = UpdateRendezvousParticipants.createObject(ocsUpdateRendezvousObjectH);
						ocsUpdateRendezvousObject = ocsUpdateRendezvousObjectH.value;
						if (!b) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
						res = ocsUpdateRendezvousObject.addParticipantByOA(iEnablingOA, iEnablingMSType);
						if (!res) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
						b = ocsUpdateRendezvousObject.addParticipantGroup(Utils.strCast(dependingRendezvous.getIdVal()), true);	
						if (!b) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
					} else if (dependingRendezvous.getIdVal().equals(enablingRendezvous.getIdVal())) {
						res = true;
					} else {
						// Different rendezvous are merged only when iPermDiffRendezvous is set and
						// both due dates compare equal. Otherwise res is false and the method ends
						// with message 164.
						if (iPermDiffRendezvous && (ApDatetime.compare(dependingRendezvous.getDueDateVal(), enablingRendezvous.getDueDateVal()) == 0)) {
							milestones = dependingRendezvous.getMILESTONEs(); 
							UpdateRendezvousParticipantsHolder ocsUpdateRendezvousObjectH = new UpdateRendezvousParticipantsHolder(ocsUpdateRendezvousObject);
							b = UpdateRendezvousParticipants.createObject(ocsUpdateRendezvousObjectH);
							ocsUpdateRendezvousObject = ocsUpdateRendezvousObjectH.value;
							if (!b) {
								IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
								return ErrorCode.errorCN;
							}
							// Every milestone of the depending rendezvous becomes a participant,
							// so the whole group moves, not just the depending milestone. The loop
							// stops at the first failure.
							Iterator milestoneIterator = milestones.iterator();
							while (milestoneIterator.hasNext()) {
								BxMilestoneRs ms = (BxMilestoneRs)milestoneIterator.next();
								res = ocsUpdateRendezvousObject.addParticipant(ms.getMsStepInstanceIdVal());
								if (!res) break;
							}
							if (res){
							// The old rendezvous is marked non-mandatory before its group is
							// removed and the participants join the enabling rendezvous. A failure
							// after this point leaves the flag already set.
							dependingRendezvous.setIsMandatoryVal(false);
							b = ocsUpdateRendezvousObject.removeParticipantGroup();
							if (!b) {
								IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
								return ErrorCode.errorCN;
							}
							b = ocsUpdateRendezvousObject.addParticipantGroup(enablingRendezvous.getIdVal(), true);
							if (!b) {
								IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
								return ErrorCode.errorCN;
							}
							res = true;
						}
						else {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						}
						}
						else
							res = false;
					}
				} else {
					res = false;
				}
				if (res)
					return ErrorCode.successCN;
				else {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
					return ErrorCode.errorCN;
				}
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			return ErrorCode.errorCN;
		}

		/**
		 * Creates the constraint.
		 * 
		 * @param iDependingOA the i depending oa
		 * @param iEnablingOA the i enabling oa
		 * @param iDescription the i description
		 * @return the error code
		 */
		public ErrorCode createConstraint(OmOrderAction iDependingOA, OmOrderAction iEnablingOA, String iDescription) {
			// Uses the milestone types and constraint type stored on this entity. Both flags are
			// false, as in createNewConstraint.
			try {
				return createNewConstraint(iDependingOA, iEnablingOA, getdependingMSType(), getenablingMSType(), getoaConstraintType(), iDescription);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
		}

		/**
		 * Creates the constraint.
		 * 
		 * @param iDependingOA the i depending oa
		 * @param iEnablingOA the i enabling oa
		 * @param iDescription the i description
		 * @param iPermDiffRendezvous the i perm diff rendezvous
		 * @param iRendezvousIsDominant the i rendezvous is dominant
		 * @return the error code
		 */
		public ErrorCode createConstraint(OmOrderAction iDependingOA, OmOrderAction iEnablingOA, String iDescription, boolean iPermDiffRendezvous, boolean iRendezvousIsDominant) {
			try {
				return createNewConstraintWithConditions(iDependingOA, iEnablingOA, getdependingMSType(), getenablingMSType(), getoaConstraintType(), iDescription, iPermDiffRendezvous, iRendezvousIsDominant);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
		}

		/**
		 * Removes the oa constraint.
		 * 
		 * @param iDependingOA the i depending oa
		 * @param iEnablingOA the i enabling oa
		 * @param iDependingMSType the i depending ms type
		 * @param iEnablingMSType the i enabling ms type
		 * @param iOaConstraintType the i oa constraint type
		 * @param iDescription the i description
		 * @return the error code
		 */
		public static ErrorCode removeOAConstraint(OmOrderAction iDependingOA, OmOrderAction iEnablingOA, MilestoneTypeTP.MilestoneType iDependingMSType, MilestoneTypeTP.MilestoneType iEnablingMSType, ConstraintTypeTP.ConstraintType iOaConstraintType, String iDescription) {
			// Constraint types other than DP and RN fall through with b still true and report
			// success, while creation rejects them.
			try { 
				BxDependency dependency = null;
				BxRendezvous dependingRendezvous = null;
				BxRendezvous enablingRendezvous  = null;
				boolean res = true;
				UpdateRendezvousParticipants ocsUpdateRendezvousObject = null;
				boolean b = true;

				if (iOaConstraintType == ConstraintTypeTP.DP) {
					dependency = iEnablingOA.checkDependencyExistsByOA(iEnablingMSType, iDependingOA, iDependingMSType);
					// A dependency is cancelled only when its stored description equals
					// iDescription and it is not already marked deleted. Otherwise the call
					// succeeds without changes. It is marked non-mandatory before the cancel
					// request.
					if (dependency != null) {
						if (dependency.getDepDescriptionVal().equals(iDescription))
							if (dependency.getIsDeletedVal()!= BooleanValTP._1) {
							dependency.setIsMandatoryVal(BooleanValTP._0);
							b = CancelDependency.doCancelDependency(dependency.getIdVal());
							}
					}
				} else if (iOaConstraintType == ConstraintTypeTP.RN) {
					dependingRendezvous = iDependingOA.checkRendzvousExistsByOA(iDependingMSType);
					enablingRendezvous = iEnablingOA.checkRendzvousExistsByOA(iEnablingMSType);
					// The condition holds whenever at least one milestone is in a rendezvous. With
					// neither, nothing is done and b stays true, so success is returned.
					if ((dependingRendezvous != null && enablingRendezvous != null && dependingRendezvous.getIdVal().equals(enablingRendezvous.getIdVal())) || dependingRendezvous != null || enablingRendezvous != null )  {
						UpdateRendezvousParticipantsHolder ocsUpdateRendezvousObjectH = new UpdateRendezvousParticipantsHolder(ocsUpdateRendezvousObject);
						b = UpdateRendezvousParticipants.createObject(ocsUpdateRendezvousObjectH);
						ocsUpdateRendezvousObject = ocsUpdateRendezvousObjectH.value;
						if (!b) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
							return ErrorCode.errorCN;
						} 
						// Each side that has a rendezvous is marked non-mandatory and its
						// milestone is added to the update. Then the collected participants are
						// removed from their group in one call.
						if (dependingRendezvous != null) {
							dependingRendezvous.setIsMandatoryVal(false);
							res = ocsUpdateRendezvousObject.addParticipantByOA(iDependingOA, iDependingMSType);
							if (!res) {
								IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
								return ErrorCode.errorCN;
							}
						}
						if (enablingRendezvous != null) {
							enablingRendezvous.setIsMandatoryVal(false);
							res = ocsUpdateRendezvousObject.addParticipantByOA(iEnablingOA, iEnablingMSType);
							if (!res) {
								IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
								return ErrorCode.errorCN;
							}
						}
						// Only this call's result decides the final status, since earlier failures
						// have already returned.
						b = ocsUpdateRendezvousObject.removeParticipantGroup();
					}
				}
				if (b)
					return ErrorCode.successCN;
				else {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
					return ErrorCode.errorCN;
				}
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			return ErrorCode.errorCN;
		}
		
		/**
		 * Removes the constraint.
		 * 
		 * @param iDependingOA the i depending oa
		 * @param iEnablingOA the i enabling oa
		 * @param iDescription the i description
		 * @return the error code
		 */
		public ErrorCode removeConstraint(OmOrderAction iDependingOA, OmOrderAction iEnablingOA, String iDescription) {
			try {
				return removeOAConstraint(iDependingOA, iEnablingOA, getdependingMSType(), getenablingMSType(), getoaConstraintType(), iDescription);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
		}

		
		
		
		/**
		 * Gets the activity name.
		 * 
		 * @return the activity name
		 */
		public ActivityNameForConstraintsTP.ActivityNameForConstraints getActivityName() {
			// Exceptions from the persistent getter are reported as 3009 and turned into null.
			try {
				return getm_activityName();
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
		}
		
		/**
		 * Checks if is rendezvous exist.
		 * 
		 * @param iDependingOA the i depending oa
		 * @param iEnablingOA the i enabling oa
		 * @param iDependingMSType the i depending ms type
		 * @param iEnablingMSType the i enabling ms type
		 * @return true, if is rendezvous exist
		 */
		private static boolean isRendezvousExist(OmOrderAction iDependingOA, OmOrderAction iEnablingOA, MilestoneTypeTP.MilestoneType iDependingMSType, MilestoneTypeTP.MilestoneType iEnablingMSType) {
			try {
				BxRendezvous dependingRendezvous = null;
				BxRendezvous enablingRendezvous = null;
				
				// The enabling side is looked up first. When it has no rendezvous, the depending
				// side is not queried at all.
				enablingRendezvous = iEnablingOA.checkRendzvousExistsByOA(iEnablingMSType);
				if (enablingRendezvous == null)
					return false;
				else {
					dependingRendezvous = iDependingOA.checkRendzvousExistsByOA(iDependingMSType);
					// The two rendezvous are compared by ID, as in checkRendezvousExists, so
					// separate objects for the same rendezvous count as shared.
					if (dependingRendezvous == null || (!(dependingRendezvous.getIdVal().equals(enablingRendezvous.getIdVal())))) {
						return false;
					} else {
						return true;
					}
				}
				
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			return false;
		}
		
		/**
		 * Removes the needless dependency.
		 * 
		 * @param iDependingOA the i depending oa
		 * @param iEnablingOA the i enabling oa
		 * @param iDependingMSType the i depending ms type
		 * @param iEnablingMSType the i enabling ms type
		 * @return the error code
		 */
		private static ErrorCode removeNeedlessDependency(OmOrderAction iDependingOA, OmOrderAction iEnablingOA, MilestoneTypeTP.MilestoneType iDependingMSType, MilestoneTypeTP.MilestoneType iEnablingMSType) {
			try {
				BxDependency dependency = null;
				BxRendezvous dependingRendezvous = null;
				ListSet milestones = new TypedListSet(BxMilestoneRs.class); 
				OmOrderAction rendDepOA = null;
				ErrorCode oStatus = null;
				
				// When the depending milestone belongs to a rendezvous, dependencies on the
				// enabling milestone are removed for every order action in that rendezvous. Each
				// is looked up with iDependingMSType.
				dependingRendezvous = iDependingOA.checkRendzvousExistsByOA(iDependingMSType);
				if (dependingRendezvous != null) {
					milestones = dependingRendezvous.getMILESTONEs();
					Iterator milestoneIterator = milestones.iterator();
					while (milestoneIterator.hasNext()) {
						BxMilestoneRs ms = (BxMilestoneRs)milestoneIterator.next();
						rendDepOA = ms.getOrderActionVal();
						dependency = iEnablingOA.checkDependencyExistsByOA(iEnablingMSType, rendDepOA, iDependingMSType);
						if (dependency != null) {
							// The dependency's own description is passed so the description check
							// in removeOAConstraint matches. The loop stops at the first failure,
							// and removals already done remain.
							oStatus = removeOAConstraint(rendDepOA, iEnablingOA, iDependingMSType, iEnablingMSType, ConstraintTypeTP.DP, dependency.getDepDescriptionVal());
							if (oStatus != ErrorCode.successCN) {
								IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
								return oStatus;
							}
						}
					}
				} else {
					// Without a rendezvous, only the direct dependency between the two order
					// actions is removed. Finding no dependency counts as success.
					dependency = iEnablingOA.checkDependencyExistsByOA(iEnablingMSType, iDependingOA, iDependingMSType);
					if (dependency != null)
						return removeOAConstraint(iDependingOA, iEnablingOA, iDependingMSType, iEnablingMSType, ConstraintTypeTP.DP, dependency.getDepDescriptionVal());
				}
				return ErrorCode.successCN;
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			return ErrorCode.errorCN;
		}
}
