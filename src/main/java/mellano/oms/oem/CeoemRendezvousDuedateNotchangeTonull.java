package mellano.oms.oem;

import mellano.oms.infra.EntityCae;

/**
 * When the due date is not null it can not be changed to null
 * 
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class CeoemRendezvousDuedateNotchangeTonull
		extends
			EntityCae
		implements
			mellano.epi.reflect.BusinessObject {
	/**
	 * primary key - required by BusinessObject interface
	 */
	public static final String atch$CeoemRendezvousDuedateNotchangeTonull$PrimaryKey = "ObjName";

	/**
	 * find an entity by its primary key
	 * 
	 * @param pk
	 *            primary key
	 * @return found entity
	 */
	public static mellano.oms.infra.EntityCae find(String pk) {
		return (mellano.oms.infra.EntityCae) mellano.epi.datamanager.DataManagerFactory
				.get().findByPrimaryKey(
						mellano.oms.oem.CeoemRendezvousDuedateNotchangeTonull.class,
						pk);
	}

	/**
	 * create a default entity that will be passed to the Create method
	 * 
	 * @param pk
	 *            primary key
	 * @return entity
	 */
	public static mellano.oms.infra.EntityCae create(String pk)
			throws mellano.epi.datamanager.DataManagerException {
		return (mellano.oms.infra.EntityCae) mellano.epi.datamanager.DataManagerFactory
				.get().create(
						mellano.oms.oem.CeoemRendezvousDuedateNotchangeTonull.class,
						pk);
	}
	
	public CeoemRendezvousDuedateNotchangeTonull(){
	}

	// The constraint holds only while the rendezvous has a due date. Only the current value is
	// checked, so any null due date fails it, whatever it was before.
	@Override
	public boolean evaluateCondition(mellano.oms.infra.IlEntity entity, int iHint) {
		try {
			mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession
					.getSession();
			mellano.oms.infra.IlMessageStack msgStack = session
					.getMESSAGE_STACKVal();
			java.util.List msgParams = new mellano.epi.util.TypedList(
					java.lang.String.class);
			// dueDate
			java.util.Date dataDueDate = ((mellano.oms.bpaproxy.BxRendezvous)entity).getDueDateVal();
			if(dataDueDate != null)
				return true;
			// Reached only with a null due date, which becomes the single parameter of message
			// 457.
			msgParams.add(mellano.oms.infra.Utils.strCast(dataDueDate));
			msgStack.push(457, msgParams, null, null, null, null, 0);
			return false;
			
		} catch (Exception e) {
			// Any exception, including a cast failure when the entity is not a BxRendezvous, is
			// reported as message 3009 and counts as a violation.
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return false;
		}	
	}// evaluate=true => constraint is satisfied
	
	@Override
	public void onFulfillment(mellano.oms.infra.IlEntity entity, int iHint) {
		// Intentionally left empty
	}

	@Override
	public void onViolation(mellano.oms.infra.IlEntity entity, int iHint) {
		// Intentionally left empty
	}
}
