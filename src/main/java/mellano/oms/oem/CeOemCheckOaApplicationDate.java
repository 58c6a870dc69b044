/*
 * Checks an order action and passes only when its due date and application date are both set, and
 * the application date does not compare as 1 against the due date nor against the current date.
 * The checks run in that order, and the first failure pushes a message onto the session message
 * stack and returns false. Any exception is turned into message 3009 and a false result.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.EntityCae;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;

import java.util.Date;
import java.util.List;

public abstract class CeOemCheckOaApplicationDate extends EntityCae implements BusinessObject {
	/**
	 * Primary key attribute name used when find and create go through the data manager.
	 */
	public static final String atch$CeOemCheckOaApplicationDate$PrimaryKey = "ObjName";

	/**
	 * Looks up a stored instance of this condition by primary key through the data manager
	 * factory.
	 */
	public static EntityCae find(String pk) {
		return (EntityCae) DataManagerFactory.get().findByPrimaryKey(CeOemCheckOaApplicationDate.class, pk);
	}

	public static EntityCae create(String pk) throws DataManagerException {
		return (EntityCae) DataManagerFactory.get().create(CeOemCheckOaApplicationDate.class, pk);
	}

	@Override
	public boolean evaluateCondition(IlEntity entity, int iHint) {
		try {
			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = session.getMESSAGE_STACKVal();
			// String-typed parameter list that each failing branch fills before it pushes its
			// message.
			List msgParams = new TypedList(String.class);

			int compareStatus = 0;		
			Date dataDueDate = ((OmOrderAction) entity).getDueDateVal();
			Date dataApplicationDate = ((OmOrderAction) entity).getApplicationDateVal();
			
			// A missing due date pushes message 490 with the parameter "DueDate" and fails without
			// any comparison.
			if( dataDueDate == null ) { 			
				msgParams.add("DueDate");
				msgStack.push(490,
						msgParams,
						null,
						null,
						null,
						null,
						0);

				return false;
			}
			
			else if( dataApplicationDate == null ) { 			
				msgParams.add("dataApplicationDate");
				msgStack.push( 490,
						msgParams,
						null,
						null,
						null,
						null,
						0);

				return false;
			}
			
			else {
				// compareDateTime reports its status through a holder rather than a return value,
				// so the status is copied back out afterwards.
				IntegerHolder compareStatusHolder = new IntegerHolder(compareStatus);
				DateTime.compareDateTime( dataApplicationDate, dataDueDate, compareStatusHolder);	
				compareStatus = compareStatusHolder.value;
				
				// A status of 1 pushes message 488 with three parameters: the application date
				// label, the due date label, then the application date label again.
				if( compareStatus == 1)
				{
					msgParams.add("Application Date");
					msgParams.add("Due Date");
					msgParams.add("Application Date");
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
	
				else {
					DateHolder currentDateH = new DateHolder();
					DateTime.getCurrentDate(currentDateH);	
					Date currentDate = currentDateH.value;
					// A fresh holder is created for the second comparison, against the date
					// returned by getCurrentDate.
					compareStatusHolder = new IntegerHolder(compareStatus);
					DateTime.compareDateTime(dataApplicationDate, currentDate, compareStatusHolder);	
					compareStatus = compareStatusHolder.value;
					
					if( compareStatus == 1)
					{
						msgParams.add("Application Date");
						msgParams.add("Today's Date");
						msgParams.add("Application Date");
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
				}    
		} catch (Exception e) {
			// Any exception, including a failed cast of the entity to OmOrderAction, is pushed as
			// message 3009 with the exception and gives a false result.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
}
