/*
 * Checks a milestone and passes only when its due date is set. A null due date fails without
 * pushing any message. The fulfillment and violation handlers are empty.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.EntityCae;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Date;

public abstract class CeOemMsDuedateNotChangeToNull extends EntityCae implements BusinessObject {
	public static final String atch$CeOemMsDuedateNotChangeToNull$PrimaryKey = "ObjName";

	public static EntityCae find(String pk) {
		return (EntityCae) DataManagerFactory.get().findByPrimaryKey(CeOemMsDuedateNotChangeToNull.class, pk);
	}

	public static EntityCae create(String pk) throws DataManagerException {
		return (EntityCae) DataManagerFactory.get().create(CeOemMsDuedateNotChangeToNull.class, pk);
	}

	@Override
	public boolean evaluateCondition(IlEntity entity, int iHint) {
		try {
			// The entity must be a BxMilestoneRs; any other type throws inside the try and is
			// reported as message 3009.
			Date dataDueDate = ((BxMilestoneRs) entity).getDueDateVal();
			if( dataDueDate != null )
				return true;
			else
				return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Overridden with empty bodies, so meeting or breaking this condition has no side effect in
	 * this class.
	 */
	@Override
	public void onFulfillment(IlEntity entity, int iHint) {
	}

	@Override
	public void onViolation(IlEntity entity, int iHint) {
	}
}
