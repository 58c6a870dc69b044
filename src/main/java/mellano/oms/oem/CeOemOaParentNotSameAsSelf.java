/*
 * Checks an order action and fails when its parent order unit id equals its own order unit id. The
 * violation pushes message 478 carrying that id. All other cases pass, and exceptions become
 * message 3009.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.EntityCae;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class CeOemOaParentNotSameAsSelf extends EntityCae implements BusinessObject {
	public static final String atch$CeOemOaParentNotSameAsSelf$PrimaryKey = "ObjName";

	public static EntityCae find(String pk) {
		return (EntityCae) DataManagerFactory.get().findByPrimaryKey(CeOemOaParentNotSameAsSelf.class, pk);
	}

	public static EntityCae create(String pk) throws DataManagerException {
		return (EntityCae) DataManagerFactory.get().create(CeOemOaParentNotSameAsSelf.class, pk);
	}

	@Override
	public boolean evaluateCondition(IlEntity entity, int iHint) {
		try {
			// A parent order unit id equal to the order action's own id pushes message 478
			// and the condition returns false. A null parent id (top-level action) passes.
			if (((OmOrderAction) entity).getParentOrderUnitIdVal() != null
					&& ((OmOrderAction) entity).getParentOrderUnitIdVal().equals(((OmOrderAction) entity).getOrderUnitIdVal())) {
				// The message parameter is the parent id, which on this path equals the action's
				// own id.
				IlMessage msg = new IlMessage(478,
						((OmOrderAction) entity).getParentOrderUnitIdVal());
				IlSession.getSession().getMessageStack().push(msg);
				return false;
			}
			// equals on the parent id decides the match, so a non-null parent id with a null own
			// id also passes.
			return true;
		} catch (Exception e) {
			// A failed cast to OmOrderAction or any other exception is reported as message 3009
			// and fails the condition.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Empty handlers: meeting or breaking this condition triggers nothing further here.
	 */
	@Override
	public void onFulfillment(IlEntity entity, int iHint) {
	}

	@Override
	public void onViolation(IlEntity entity, int iHint) {
	}
}
