/*
 * Loads all relation validity rules through the named query RELATION_VALIDITY_RULES into one
 * in-memory list entity, kept in static fields, and answers whether a given role or relation ID
 * and pair of statuses is allowed. getRelationValidityRulesList runs Initialize lazily until a
 * load succeeds. isValid scans the list held by the instance it is called on. Failures are
 * reported as ErrorCode values or as messages on the session message stack, never as thrown
 * exceptions.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.RoleTP;

import java.util.Iterator;

public abstract class RelationValidityRulesList extends IlEntity 
	implements BusinessObject, NonTransactional {

	public static final String atch$RelationValidityRulesList$NoTransaction = "Yes";

	public static final String atch$RelationValidityRulesList$PrimaryKey = "ObjName";

	public static final String atch$relationValidityRulesList$ElementType = "mellano.oms.apcore.RelationValidityRules";

	
	// ***Members
	
	private static RelationValidityRulesList relationValidityRules;	

	/**
	 * Set only after the query has filled the set and the set has been stored. If the query fails,
	 * the entity may already be assigned while this flag stays false, so the next getter call runs
	 * Initialize again.
	 */
	private static boolean relationValidityRulesLoaded;

	// *** Methods

	public static IlEntity find(String pk) 
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(RelationValidityRulesList.class, pk);
	}


	public static IlEntity create(String pk) throws DataManagerException 
	{
		return (IlEntity) DataManagerFactory.get().create(RelationValidityRulesList.class, pk);
	}


	// ------------------------------------------------------------

	// *** Attributes

	// getters

	// --- 'Required', 'Manual',

	protected abstract ListSet getrelationValidityRulesList();

	protected abstract void setrelationValidityRulesList(ListSet relationValidityRulesList);

	// --- 'Required', 'Manual',

	public static ErrorCode Initialize() 										
	{																			
		// Each call rebuilds the rule set from the query and replaces the set stored in the shared
		// entity.
		try 																	
		{	
			// get or create the in-memory list entity named after this class
			relationValidityRules = (RelationValidityRulesList)Uti.getOrCreateMem(RelationValidityRulesList.class.getName(), "mellano.oms.apcore.RelationValidityRulesList"); 					
			// Out-parameter holder; getTheQuery puts the IlQuery into value.
			IlQueryHolder ilQueryH = new IlQueryHolder();			
			// If no query with this name can be obtained, the method returns errorCN with the flag
			// unchanged, although the entity was already assigned on the line above.
			ErrorCode status = IlQuery.getTheQuery("RELATION_VALIDITY_RULES",ilQueryH); 
			if (status == ErrorCode.successCN)
			{
				IlQuery ilQuery = (IlQuery)ilQueryH.value;			
			    // The set is typed as Object, and isValid casts each element to
			    // RelationValidityRules.
			    ListSet relationValidityRulesSet = new TypedListSet(Object.class);
				if (ilQuery.executeQuery(relationValidityRulesSet)!=ErrorCode.successCN) // Execute query
				{
					return ErrorCode.errorCN;				
				}
				else
				{
					// query filled the set; store it in the list entity
					relationValidityRules.setrelationValidityRulesList(relationValidityRulesSet);
					relationValidityRulesLoaded = true;
				}
			}
			else
			{
				return ErrorCode.errorCN;
			}

			return ErrorCode.successCN;								
		}										                		 		                                    
		catch (Exception e)																			
		{																		         
			IlMessage msg = new IlMessage (3009, e, true); 
			IlSession.getSession().getMessageStack().push(msg);  
			return ErrorCode.errorCN; 											         
		}																		 
	}

	public static RelationValidityRulesList getRelationValidityRulesList()
	{
		try 
		{
			// The ErrorCode from Initialize is discarded here, so a failed load still returns the
			// entity (possibly without a loaded list), and the next call tries again.
			if (relationValidityRules == null || !relationValidityRulesLoaded)
				Initialize();
			return relationValidityRules;
				
		}
		catch (Exception e)																			
		{																		         
			IlMessage msg = new IlMessage (3009, e, true); 
			IlSession.getSession().getMessageStack().push(msg);  
			return null;																		 
		}	
	}

	// --- 'Required', 'Manual',

	public ListSet getRelationValidityRulesListVal()
	{
		try 
		{
			return getrelationValidityRulesList();
		}
		catch (Exception e)																			
		{																		         
			IlMessage msg = new IlMessage (3009, e, true); 
			IlSession.getSession().getMessageStack().push(msg);  
			// Returning the empty set lets isValid iterate over nothing and answer false instead
			// of failing.
			return EpiCollections.EMPTY_LISTSET;																		 
		}																		 
	}

	public boolean isValid(RoleTP.Role role, String relationId, OrderActionStatusTP.OrderActionStatus subProductStatus, OrderActionStatusTP.OrderActionStatus refSubProductStatus)
	{
		try 
		{
			// The first matching rule ends the scan. An empty list or no match leaves the result
			// false.
			boolean valid = false;
			RelationValidityRules relationValidityRule;
			
			Iterator iter = getRelationValidityRulesListVal().iterator();
			while (iter.hasNext())
			{
				relationValidityRule = (RelationValidityRules) iter.next();
				// A rule matches when either both relation IDs are non-null and equal ignoring
				// case, or the roles are the same instance, and in addition both statuses are
				// identical. Example: a rule with ("ABC", role R1, S1, S2) matches (R2, "abc", S1,
				// S2) through the ID and (R1, null, S1, S2) through the role, but not (R1, "abc",
				// S3, S2).
				if ((((relationId != null && relationValidityRule.getRelationIDVal() != null) &&
				      (relationId.equalsIgnoreCase(relationValidityRule.getRelationIDVal()))) ||
					  (role == relationValidityRule.getRelationRoleVal())) && 
					 (subProductStatus == relationValidityRule.getSubProductStatusVal()) && 
					 (refSubProductStatus == relationValidityRule.getRefSubProductStatusVal()))
				{
					valid = true;
					break;
				}
			}
			return valid;
		}
		catch (Exception e)																			
		{																		         
			IlMessage msg = new IlMessage (3009, e, true); 
			IlSession.getSession().getMessageStack().push(msg);  
			// Any exception during the scan gives false, the same answer as no match.
			return false;																		 
		}
	}

}  // RelationValidityRulesList abstract
