/*
 * Checks an order, but only in proposal mode: any order mode other than DynOrderModeTP.PR passes
 * at once. In proposal mode it needs a proposal name, failing with message 461 otherwise, and an
 * expiry date not before the current date, failing with no message otherwise. Exceptions become
 * message 3009.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.TypedList;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.EntityCae;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;

import java.util.Date;
import java.util.List;

public abstract class CeOemOrderPropDetails extends EntityCae implements BusinessObject {
	public static final String atch$CeOemOrderPropDetails$PrimaryKey = "ObjName";

	public static EntityCae find(String pk) {
		return (EntityCae) DataManagerFactory.get().findByPrimaryKey(CeOemOrderPropDetails.class, pk);
	}

	public static EntityCae create(String pk) throws DataManagerException {
		return (EntityCae) DataManagerFactory.get().create(CeOemOrderPropDetails.class, pk);
	}

	@Override
	public void onViolation(IlEntity entity, int iHint) {
	}

	@Override
	public void onFulfillment(IlEntity entity, int iHint) {
	}

	@Override
	public boolean evaluateCondition(IlEntity entity, int iHint) {
		try {
			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = session.getMESSAGE_STACKVal();
			List msgParams = new TypedList(String.class);
			DynOrderModeTP.DynOrderMode mode = null;
			String propName = null;

			// The current date is read once, before the mode check, and is used only in the expiry
			// comparison.
			Date currentDate = DateTime.getDate();

			// If the orderMode is "Proposal" then Proposal atributes should be
			// mandatory.
			mode = ((OmOrder) entity).getOrderModeVal();
			// The mode is compared by reference against the PR constant.
			if (mode != DynOrderModeTP.PR)
				return true;
			else {
				// Proposal Name is mandatory
				propName = ((OmOrder) entity).getProposalNameVal();
				if (propName == null) {
					// The parameter added is the proposal name just read, which is null on this
					// path.
					msgParams.add(propName);
					msgStack.push(461, msgParams, null, null, null, null, 0);
					return false;
				}
				Date propExpDate = ((OmOrder) entity).getProposalExpiryDateVal();
				// before is strict, so an expiry equal to currentDate passes, while an earlier one
				// or a missing one fails.
				if (propExpDate == null || (propExpDate.before(currentDate)))
					return false;
				else
					return true;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
}
