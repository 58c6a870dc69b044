/*
 * Checks an order group and passes only when it has a name and the OrdGrpByName query, run with
 * that name, returns no order groups. A match pushes message 479 with the name and fails. A null
 * name fails without a message. Exceptions become message 3009.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.TypedList;
import mellano.oms.infra.EntityCae;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;

import java.util.ArrayList;
import java.util.List;

public abstract class CeOemOrderGroupUniqueName extends EntityCae implements BusinessObject {
	public static final String atch$CeOemOrderGroupUniqueName$PrimaryKey = "ObjName";

	public static EntityCae find(String pk) {
		return (EntityCae) DataManagerFactory.get().findByPrimaryKey(CeOemOrderGroupUniqueName.class, pk);
	}

	public static EntityCae create(String pk) throws DataManagerException {
		return (EntityCae) DataManagerFactory.get().create(CeOemOrderGroupUniqueName.class, pk);
	}

	@Override
	public boolean evaluateCondition(IlEntity entity, int iHint) {
		try {
			IlQuery query = null;
			List orderGroups = new ArrayList();
			int groupCount = 0;
			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = session.getMESSAGE_STACKVal();
			List msgParams = new TypedList(String.class);
			String name = null;
			// retValue starts true and is only ever cleared, so the single return at the end
			// reports the failure, if any.
			boolean retValue = true;

			name = ((OmOrderGroup) entity).getNameVal();
			if (name == null)
				retValue = false;
			else {
				// getTheQuery hands the query back through a holder, and the null initial value is
				// what is passed in.
				IlQueryHolder queryHolder = new IlQueryHolder(query);
				IlQuery.getTheQuery("OrdGrpByName", queryHolder);
				query = queryHolder.value; 

				// If no query is obtained, orderGroups stays empty, the count is 0 and the name is
				// treated as unused.
				if (query != null) {
					query.addParameter(name);
					query.executeQuery(orderGroups);
				}

				groupCount = orderGroups.size();
				// A single matching group is enough to fail.
				if (groupCount > 0) {
					retValue = false;
					// The name is read from the entity again for the message parameter; it is the
					// same value checked above.
					msgParams.add(((OmOrderGroup) entity).getNameVal());
					msgStack.push(479,
							msgParams,
							null,
							null,
							null,
							null,
							0);

				}
			}
			return retValue;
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
