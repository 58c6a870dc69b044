/*
 * Persistent checklist holding an ordered set of check-and-edit rules keyed by ObjName. Instances
 * are found or created through the data manager by primary key, and doChecksAndEdits runs the
 * rules that apply to a named procedure against an entity.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;

import java.util.Iterator;
import java.util.List;

/** Entity Checklist Default Implementation
 */
public abstract class EntityChecklist implements BusinessObject, NonTransactional, OnCreate {

	public static final String atch$ENTITY_CAEs$ElementType = "mellano.oms.infra.EntityCae";

	public static final String atch$EntityChecklist$NoTransaction = "yes";
	public static final String atch$EntityChecklist$PrimaryKey = "ObjName";

	/** Finds the EntityChecklist having "pk" as key.
	 * @param pk
	*/
	public static EntityChecklist find(String pk) {
		return (EntityChecklist)	DataManagerFactory.get().findByPrimaryKey(EntityChecklist.class, pk);
	}

	/** Create persistent instance of EntityChecklist having "pk" as key.
	 * @param pk
	 * @throws DataManagerException
	 */
	public static EntityChecklist create(String pk) throws DataManagerException {
		return (EntityChecklist) DataManagerFactory.get().create(EntityChecklist.class, pk);
	}

	/**
	 * Get object name
	 */
	abstract public String getObjName();

	/**
	 * Set object name
	 */
	abstract public void setObjName(String objName) throws ReadOnlyAttributeException;

	public void onCreate() {}

	/**
	 * Rules run in set order. A rule applies when any of its procedures is "all" or equals
	 * iProcedure. Only the first matching entry triggers evaluation, so a list such as
	 * "all","create" with iProcedure "create" evaluates once.
	 */
	public boolean doChecksAndEdits(IlEntity iEntity, String iProcedure, int iHint) {
		try {
			boolean rc = true;

			List applicableProcedures = new TypedList(String.class);
			Iterator caeItr = this.getENTITY_CAEs().iterator();
			while(caeItr.hasNext())
			{
				EntityCae cae = (EntityCae) caeItr.next();
				applicableProcedures = new ProtectableList(cae.getapplicableProcedures());
				for(String applicableProcedure : (List<String>) applicableProcedures )
				{
					if(applicableProcedure.equals("all") || applicableProcedure.equals(iProcedure))
					{
						// A passing rule calls onFulfillment and the break moves on to the next
						// rule. A failing rule calls onViolation and returns false at once, so
						// later rules are never evaluated.
						rc = cae.evaluateCondition(iEntity, iHint);
						if (rc)
						{
							cae.onFulfillment(iEntity, iHint);
							break;
						}
						else
						{
							cae.onViolation(iEntity, iHint);
							return rc;
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Any exception pushes message 3009 onto the session's message stack and reports
			// failure.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;

		}

		// Also reached when no rule applies or the set is empty.
		return true;
	}

	protected abstract ListSet getENTITY_CAEs();

	protected abstract void setENTITY_CAEs(ListSet ENTITY_CAEs);

}
