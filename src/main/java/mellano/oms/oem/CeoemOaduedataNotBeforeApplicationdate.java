/*
 * Checks an order action and fails only when its due date compares as -1 against its application
 * date. If either date is missing, the check is skipped and passes. A failure pushes message 488
 * with both dates turned into strings by Utils.strCast. Exceptions become message 3009.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.EntityCae;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.util.Date;
import java.util.List;

public abstract class CeoemOaduedataNotBeforeApplicationdate extends EntityCae implements BusinessObject {
	public static final String atch$CeoemOaduedataNotBeforeApplicationdate$PrimaryKey = "ObjName";

	public static EntityCae find(String pk) {
		return (EntityCae) DataManagerFactory.get().findByPrimaryKey(CeoemOaduedataNotBeforeApplicationdate.class, pk);
	}

	public static EntityCae create(String pk) throws DataManagerException {
		return (EntityCae) DataManagerFactory.get().create(CeoemOaduedataNotBeforeApplicationdate.class, pk);
	}

	@Override
	public boolean evaluateCondition(IlEntity entity, int iHint) {
		try {
			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = session.getMESSAGE_STACKVal();
			List msgParams = new TypedList(String.class);

			int compareStatus = 0;		
			Date dataDueDate = ((OmOrderAction) entity).getDueDateVal();
			Date dataApplicationDate = ((OmOrderAction) entity).getApplicationDateVal();
			
			// Either date missing makes this condition pass, with no message.
			if( (dataDueDate == null) || (dataApplicationDate == null) )
				return true;
			
			
			IntegerHolder compareStatusHolder = new IntegerHolder(compareStatus);
			// Here the due date is the first argument, the reverse of the order used in the
			// application date checks, and -1 is the failing status.
			DateTime.compareDateTime( dataDueDate, dataApplicationDate, compareStatusHolder);	
			compareStatus = compareStatusHolder.value;
			
			// Any status other than -1 passes, so only that one value counts as a violation.
			if( compareStatus != -1)
				return true;

			else {
				
					// Unlike the other 488 pushes in these checks, the parameters are the two date
					// values themselves, not field labels, and only two are given.
					msgParams.add(Utils.strCast(dataDueDate));
					msgParams.add(Utils.strCast(dataApplicationDate));
					msgStack.push(
							488,
							msgParams,
							null,
							null,
							null,
							null,
							0);
					
					return false;				
				}				
			}	    
		catch (Exception e) {
			// Exceptions, including a failed cast to OmOrderAction, become message 3009 and a
			// false result.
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
