/*
 * Supplies the rows for an exceptions folder in the operator tree, together with the attribute
 * names that describe them. getFolderChildren takes exceptions from the team assignment pool when
 * the account uses a team order pool. Otherwise it asks ExceptionPool for the given user or, with
 * no user, for the role. The strGet methods fetch the same ExceptionPool data and turn it into
 * string rows through Guiservices.ObjArrayToStrArray, using the opExceptionsAtrs columns by
 * default. Each method catches any exception, pushes message 3009 onto the session message stack
 * and returns an empty list.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oqs.ExceptionPool;
import mellano.oms.oqs.TeamAssignmentPool;

import java.util.Collections;
import java.util.List;

public abstract class OpExceptionsNodeObject extends OpAbstractNode implements BusinessObject,NonTransactional
{

	public static final String atch$OpExceptionsNodeObject$NoTransaction = "yes";

	public static final String atch$OpExceptionsNodeObject$PrimaryKey = "ObjName";

	public static final String atch$strGetExceptionsByUser$Signature = "java.lang.String[] strGetExceptionsByUser( java.lang.String)";

	public static final String atch$strGetExceptionsByRoleAndAttr$Signature = "java.lang.String[] strGetExceptionsByRoleAndAttr( java.lang.String[])";

	public static final String atch$strGetExceptionsByRole$Signature = "java.lang.String[] strGetExceptionsByRole( )";

	public static OpAbstractNode find(String pk)
	{
		return (OpAbstractNode) DataManagerFactory.get().findByPrimaryKey(OpExceptionsNodeObject.class, pk);
	}

	/**
	 * DataManagerException reaches the caller here, unlike in the instance methods, which swallow
	 * their failures.
	 */
	public static OpAbstractNode create(String pk) throws DataManagerException
	{
		return (OpAbstractNode) DataManagerFactory.get().create(OpExceptionsNodeObject.class, pk);
	}

	/**
	 * The result and its column names travel separately, the names through o_attrList; if a
	 * failure occurs after o_attrList is assigned, the caller gets a set attribute list with an
	 * empty result.
	 */
	public List getFolderChildren(String iUserID, ListHolder o_attrList)
	{
		try
		{
			// Both branches overwrite this value, so this object is never returned.
			List result = new TypedList(Object.class);
			ListSet exceptions = new TypedListSet(ExceptionPool.class);

			// Team mode takes precedence and ignores iUserID entirely; rows come from
			// getInExceptionByTeam and use the by-team attribute list rather than
			// opExceptionsAtrs.
			if(Guiservices.account.useTeamOrderPool())
			{
				o_attrList.value = new ProtectableList(GuiString.opInExceptionByTeamAtrs);
				result = new ProtectableList(TeamAssignmentPool.getPoolManager().getInExceptionByTeam());
			}
			else
			{
				o_attrList.value = new ProtectableList(GuiString.opExceptionsAtrs);

				// without a user, fall back to the exceptions of the current role
				if (iUserID != null)
				{
					// ExceptionPool fills the holder rather than returning a set; the filled value
					// is then rewrapped as a ProtectableListSet.
					ListSetHolder exceptionsH = new ListSetHolder(exceptions);
					ExceptionPool.getInExceptionByUserId(Utils.strCast(iUserID), exceptionsH);
					exceptions = new ProtectableListSet(exceptionsH.value);
				}
				else
				{
					ListSetHolder exceptionsH = new ListSetHolder(exceptions);
					ExceptionPool.getInExceptionByRole(exceptionsH);
					exceptions = new ProtectableListSet(exceptionsH.value);
				}

				result = new ProtectableList(exceptions);
			}

			return result;
		}
		catch (Exception e)
		{
			// Failures are not rethrown: the caller sees an empty immutable list and the error
			// lives only on the message stack.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}


	
	/**
	 * attrList picks which attributes of each exception become columns in the string rows.
	 */
	public java.util.List strGetExceptionsByUserAndAttr(java.util.List attrList,java.lang.String guiOpUserID)
	{
		
		try
		{
			ListSet result = new TypedListSet(ExceptionPool.class);
			ListSetHolder resultH = new ListSetHolder(result);
			ExceptionPool.getInExceptionByUserId(Utils.strCast(guiOpUserID), resultH);
			result = new ProtectableListSet(resultH.value);
			return Guiservices.ObjArrayToStrArray(result, attrList);
			
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
		
	}
	
	/**
	 * The callee already traps its own exceptions, so this handler catches only what escapes it.
	 */
	public java.util.List strGetExceptionsByUser(java.lang.String guiOpUserID)
	{
		try
		{
			return strGetExceptionsByUserAndAttr(GuiString.opExceptionsAtrs, guiOpUserID);
			
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
		
	}
	
	/**
	 * No role is passed in; getInExceptionByRole resolves it without an argument from this class.
	 */
	public java.util.List strGetExceptionsByRoleAndAttr(java.util.List attrList)
	{
		
		try
		{
			ListSet result = new TypedListSet(ExceptionPool.class);
			ListSetHolder resultH = new ListSetHolder(result);
			ExceptionPool.getInExceptionByRole(resultH);
			result = new ProtectableListSet(resultH.value);
			return Guiservices.ObjArrayToStrArray(result, attrList);
			
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
		
	}
	
	/**
	 * Uses the same default columns as strGetExceptionsByUser, so both variants produce rows of
	 * the same shape.
	 */
	public java.util.List strGetExceptionsByRole()
	{
		
		try
		{
			return strGetExceptionsByRoleAndAttr(GuiString.opExceptionsAtrs);
			
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
		
	}

}
