/*
 * Checks an order action: its application date must be set, and when a service required date
 * exists, the application date must not compare as 1 against it. A violation pushes message 490 or
 * 488 onto the session message stack and returns false. Exceptions become message 3009.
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

import java.util.Date;
import java.util.List;

public abstract class CeOemCheckOaServiceRequiredDate extends EntityCae implements BusinessObject {
	public static final String atch$CeOemCheckOaServiceRequiredDate$PrimaryKey = "ObjName";

	public static EntityCae find(String pk) {
		return (EntityCae) DataManagerFactory.get().findByPrimaryKey(CeOemCheckOaServiceRequiredDate.class, pk);
	}

	public static EntityCae create(String pk) throws DataManagerException {
		return (EntityCae) DataManagerFactory.get().create(CeOemCheckOaServiceRequiredDate.class, pk);
	}

	@Override
	public boolean evaluateCondition(IlEntity entity, int iHint) {
		try {
			int compareStatus = 0;
			List msgParams = new TypedList(String.class);
			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = session.getMESSAGE_STACKVal();    
			Date dataServiceRequiredDate = ((OmOrderAction) entity).getServiceRequiredDateVal();
			Date dataApplicationDate = ((OmOrderAction) entity).getApplicationDateVal();
			
			
			// The application date is checked first, so a missing one fails even when no service
			// required date is set.
			if( dataApplicationDate == null ) { 						
				msgParams.add("dataApplicationDate");				
				msgStack.push(
						490,
						msgParams,
						null,
						null,
						null,
						null,
						0);

				return false;
			}
			else if( dataServiceRequiredDate == null)
			{
				// A missing service required date leaves nothing to compare, so the condition
				// passes without a message.
				return true;
			}
			else
			{
				// The holder is seeded with 0, and compareDateTime writes its status into it.
				IntegerHolder compareStatusHolder = new IntegerHolder(compareStatus);
				DateTime.compareDateTime( dataApplicationDate, 
						dataServiceRequiredDate, 
						compareStatusHolder);
				compareStatus = compareStatusHolder.value;	

				// Only a status of 1 fails; any other status passes.
				if( compareStatus == 1)
				{
					// Message 488 gets three parameters here: the application date label, then the
					// service required date label twice.
					msgParams.add("Application Date");
					msgParams.add("Service Required Date");
					msgParams.add("Service Required Date");				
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

				else		
					return true;

			}
		} catch (Exception e) {
			// Exceptions, including a failed cast to OmOrderAction, become message 3009 and a
			// false result.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
}
