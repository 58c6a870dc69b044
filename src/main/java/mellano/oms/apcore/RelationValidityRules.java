/*
 * Holds one relation validity rule: a rule ID, a relation role, an optional relation ID and two
 * order-action statuses, one for the sub-product and one for the referenced sub-product. The
 * static find and create methods reach the data manager by primary key. The protected abstract
 * accessors are implemented by a concrete subclass. The public getters wrap them so that callers
 * never see an exception: on any failure they push message 3009 onto the current session's message
 * stack and return -1 or null.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class RelationValidityRules extends IlEntity
	implements Persistent, NonTransactional, UsesCachePermanentObjectCache {

	public static final String atch$RelationValidityRules$PrimaryKey = "ObjName";

	// *** Methods

	public static IlEntity find(String pk) 
	{
		// The data manager's result is cast only to IlEntity, so callers cast it to
		// RelationValidityRules themselves.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(RelationValidityRules.class, pk);
	}


	public static IlEntity create(String pk) throws DataManagerException 
	{
		// Unlike the getters, this lets DataManagerException reach the caller.
		return (IlEntity) DataManagerFactory.get().create(RelationValidityRules.class, pk);
	}


	// ------------------------------------------------------------

	// *** Attributes

	// getters

	// --- 'Required',

	protected abstract long getvalRuleID();

	protected abstract void setvalRuleID(long valRuleID);

	// --- 'Required',

	protected abstract mellano.oms.infra.domains.RoleTP.Role getrelationRole();

	protected abstract void setrelationRole(mellano.oms.infra.domains.RoleTP.Role relationRole);

	// --- 'Maybe',

	protected abstract String getrelationID();

	protected abstract void setrelationID(String relationID);

	// --- 'Required',

	protected abstract mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus getsubProductStatus();

	protected abstract void setsubProductStatus(mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus subProductStatus);

	// --- 'Required',

	protected abstract mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus getrefSubProductStatus();

	protected abstract void setrefSubProductStatus(mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus refSubProductStatus);

	// --- 'Required',

	public long getValRuleID()
	{
		try 
		{
			return getvalRuleID();
		}
		catch (Exception e)																			
		{																		         
			// On failure this pushes message 3009 and returns -1, so a stored rule ID of -1 looks
			// the same as a failed read.
			IlMessage msg = new IlMessage (3009, e, true); 
			IlSession.getSession().getMessageStack().push(msg);  
			return -1;																		 
		}																		 
	}

	public mellano.oms.infra.domains.RoleTP.Role getRelationRoleVal()
	{
		try 
		{
			return getrelationRole();
		}
		catch (Exception e)																			
		{																		         
			IlMessage msg = new IlMessage (3009, e, true); 
			IlSession.getSession().getMessageStack().push(msg);  
			// A null role from a failed read still takes part in the == role test in
			// RelationValidityRulesList.isValid, where it matches only a null role argument.
			return null;																		 
		}																		 
	}

	// --- 'Maybe',

	public String getRelationIDVal()
	{
		try 
		{
			return getrelationID();
		}
		catch (Exception e)																			
		{																		         
			IlMessage msg = new IlMessage (3009, e, true); 
			IlSession.getSession().getMessageStack().push(msg);  
			// Null here means either that the optional relation ID is not set or that the read
			// failed; isValid treats both the same way and falls back to the role comparison.
			return null;																		 
		}																		 
	}

	// --- 'Required',

	public mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus getSubProductStatusVal()
	{
		try 
		{
			return getsubProductStatus();
		}
		catch (Exception e)																			
		{																		         
			IlMessage msg = new IlMessage (3009, e, true); 
			IlSession.getSession().getMessageStack().push(msg);  
			// Statuses are compared with == in isValid, so a null returned after a failure can
			// only match a null status argument.
			return null;																		 
		}																		 
	}

	// --- 'Required',

	public mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus getRefSubProductStatusVal()
	{
		try 
		{
			return getrefSubProductStatus();
		}
		catch (Exception e)																			
		{																		         
			IlMessage msg = new IlMessage (3009, e, true); 
			IlSession.getSession().getMessageStack().push(msg);  
			return null;																		 
		}																		 
	}

}  // RelationValidityRules abstract
