/*
 * Checks a milestone and passes only when each enabling milestone returned by
 * getEnablingMilestones(true) has a due date. It walks that list and returns false at the first
 * null due date, without pushing a message. An empty list passes. Exceptions become message 3009.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.EntityCae;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Date;
import java.util.Iterator;

public abstract class CeOemNotdependOnNotScheduleMs extends EntityCae implements BusinessObject {
	public static final String atch$CeOemNotdependOnNotScheduleMs$PrimaryKey = "ObjName";

	public static EntityCae find(String pk) {
		return (EntityCae) DataManagerFactory.get().findByPrimaryKey(CeOemNotdependOnNotScheduleMs.class, pk);
	}

	public static EntityCae create(String pk) throws DataManagerException {
		return (EntityCae) DataManagerFactory.get().create(CeOemNotdependOnNotScheduleMs.class, pk);
	}

	@Override
	public boolean evaluateCondition(IlEntity entity, int iHint) {
		try {
			// The empty-set starting value is replaced at once by the wrapped enabling milestones.
			ListSet enablingMilestonesList = EpiCollections.EMPTY_LISTSET;
			enablingMilestonesList = new ProtectableListSet(((BxMilestoneRs) entity).getEnablingMilestones(true));
			Iterator iterator = enablingMilestonesList.iterator();

			BxMilestoneRs msbk;
			Date dueDate;

			while (iterator.hasNext()) {
				msbk = (BxMilestoneRs) iterator.next();
				dueDate = msbk.getDueDateVal();

				// One enabling milestone without a due date is enough to fail, and the remaining
				// ones are not examined.
				if (dueDate == null) {
					return false;
				}
			}
			// Reached only when no null due date was found, including when there are no enabling
			// milestones.
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	@Override
	public void onFulfillment(IlEntity entity, int iHint) {
	}

	@Override
	public void onViolation(IlEntity entity, int iHint) {
	}
}
