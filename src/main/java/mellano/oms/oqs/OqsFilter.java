/*
 * Looks up a user instruction by a three-part key made of activity name, parent relation and
 * fulfillment status, and falls back to the parent relation "ALL" when the exact key finds
 * nothing. It also splits a three-part object name back into the key columns of an instruction
 * row.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.ofc.foundation.Filter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlFilter;
import mellano.oms.infra.IlQuery;
import mellano.oms.oqs.db.TBUSER_INSTRUCTION;
import mellano.oms.oqs.lib.OmsUserInstruction;

public class OqsFilter  implements ValueMapFilter
{
/**
 * Returns null without querying when the activity name or the parent relation is null or empty. A
 * null or empty status is searched as "Empty". DataMapException is thrown only when a lookup
 * returns a non-success code; an entity that is simply not found ends in a null result.
 */
public static OmsUserInstruction getOmsUserInstruction(String iActivityLogicalName, String iOaParentRelation,
                               String iFulfillmentStatus)
									
	throws DataMapException
	{
		OmsUserInstruction res = null;
		if ( iActivityLogicalName == null || iActivityLogicalName.length() == 0)
			return res;  // If not provided Activity Logical Name - null need to be returned
		if ( iOaParentRelation == null || iOaParentRelation.length() == 0)
			return res;  // If not provided OA Parent Relation - null need to be returned
		String actName = iActivityLogicalName;
		String oaParentRelation = iOaParentRelation;
		String fulfillmentStatus = iFulfillmentStatus;
		if ( iFulfillmentStatus == null || iFulfillmentStatus.length() == 0)
			fulfillmentStatus = "Empty";  // If Fulfillment Status is null, we search it as Empty status
		String key = IlFilter.threeKeysToKey(actName, oaParentRelation, fulfillmentStatus);
		AnyObjectHolder holder = new AnyObjectHolder();
		ErrorCode errCode = IlQuery.getEntityByKey(OmsUserInstruction.class, key, holder);
		if (errCode != ErrorCode.successCN)
		{
			throw new DataMapException("Error during searching OmsUserInstruction");
		}
		res = (OmsUserInstruction)holder.getValue();
		// For example, ("Act", "Child", null) first tries the key (Act, Child, Empty), then (Act,
		// ALL, Empty). If both miss, the method returns null.
		if (res == null)  // Didn't find  need to search with another key
		{
			oaParentRelation = "ALL";
			key = IlFilter.threeKeysToKey(actName, oaParentRelation, fulfillmentStatus);
			errCode = IlQuery.getEntityByKey(OmsUserInstruction.class, key, holder);
			if (errCode != ErrorCode.successCN)
			{
				throw new DataMapException("Error during searching OmsUserInstruction");
			}
			res = (OmsUserInstruction)holder.getValue();
		}
		return res;
	}
	
	public static void pk2TBUSER_INSTRUCTION(String objName, TBUSER_INSTRUCTION objTBUSER_INSTRUCTION)
	{
		// A name that does not match the pattern leaves the row unchanged. Groups 1 to 3 fill the
		// activity name, parent relation and fulfillment status, in that order.
		if (Filter.objectName3KeysPT.match(objName))
		{
			String actName = Filter.objectName3KeysPT.getParen(1);
			String parentRelation = Filter.objectName3KeysPT.getParen(2);
			String ffStatus = Filter.objectName3KeysPT.getParen(3);
			objTBUSER_INSTRUCTION.setACTIVITY_LOGICAL_NAME(actName);
			objTBUSER_INSTRUCTION.setOA_PARENT_RELATION(parentRelation);
			objTBUSER_INSTRUCTION.setFULFILLMENT_STATUS(ffStatus);
		}
	}
}
// END of OqsFilter
