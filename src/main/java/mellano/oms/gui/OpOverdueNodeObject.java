/*
 * Supplies the overdue assignments behind a tree node, either as pool objects for a folder view or
 * as string rows for chosen attributes. Each AssignmentPool query fills a ListSetHolder that
 * starts with an empty TypedListSet of AssignmentPool, and the filled value is wrapped in a
 * ProtectableListSet before it is used. getFolderChildren picks its source from the account: the
 * team pool manager when useTeamOrderPool is true, otherwise a per-user or role-wide query. The
 * shorter string methods delegate to the AndAttr variants with GuiString.opOverdueAtrs. Any
 * exception is pushed as an IlMessage onto the session message stack and an empty list is
 * returned.
 */
package mellano.oms.gui;

import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.oms.infra.Utils;
import mellano.oms.oqs.TeamAssignmentPool;

/**
 * Class OpOverdueNodeObject
 */
abstract public class OpOverdueNodeObject extends OpAbstractNode implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
// Attachments
	public static final String atch$OpOverdueNodeObject$NoTransaction = "yes";
	public static final String atch$OpOverdueNodeObject$PrimaryKey = "ObjName";
	public static final String atch$strGetOverdueByRoleAndAttr$Signature = "java.lang.String[] strGetOverdueByRoleAndAttr( java.lang.String[])";
	public static final String atch$strGetOverdueByRole$Signature = "java.lang.String[] strGetOverdueByRole( )";
	public static final String atch$strGetOverdueByUser$Signature = "java.lang.String[] strGetOverdueByUser( java.lang.String)";

	/**
	 * Looks up an instance of this class by primary key through the data manager and casts the
	 * result to OpAbstractNode.
	 */
	public static OpAbstractNode find(String pk) {
		return (OpAbstractNode)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(OpOverdueNodeObject.class,pk);
	}
	public static OpAbstractNode create(String pk) throws mellano.epi.datamanager.DataManagerException {
		return (OpAbstractNode)mellano.epi.datamanager.DataManagerFactory.get().create(OpOverdueNodeObject.class,pk);
	}
	/**
	 * Sets o_attrList to the attribute names the caller should display and returns the matching
	 * overdue pool objects. The attribute set and the source always change together: team
	 * attributes go with the team pool, and the plain overdue attributes go with AssignmentPool.
	 */
	public java.util.List getFolderChildren(String iUserID, mellano.epi.util.params.ListHolder o_attrList) {
	   try
	   {
	      mellano.epi.util.ListSet result  = new mellano.epi.util.TypedListSet (mellano.oms.oqs.AssignmentPool.class);
	      if(Guiservices.account.useTeamOrderPool())
	      {
		      o_attrList.value = new ProtectableList(GuiString.opOverdueByTeamAtrs);
		      result = new ProtectableListSet(TeamAssignmentPool.getPoolManager().getOverdueByTeam());
	      }
	      else
	      {
		      o_attrList.value = new ProtectableList(GuiString.opOverdueAtrs);
	         // A null iUserID selects the role-wide query instead of the per-user one.
	         if(iUserID != null)
	         {
				// The holder carries the empty typed set in and the filled set out; only
				// resultH.value is read afterwards.
				mellano.epi.util.params.ListSetHolder resultH = new mellano.epi.util.params.ListSetHolder(result);
				    mellano.oms.oqs.AssignmentPool.getOverdueByUserId(Utils.strCast(iUserID), resultH);
						result = new ProtectableListSet(resultH.value);
	         }
	      else
	      {
			          mellano.epi.util.params.ListSetHolder resultH = new mellano.epi.util.params.ListSetHolder(result);
				          mellano.oms.oqs.AssignmentPool.getOverdueByRole(resultH);
							  result = new ProtectableListSet(resultH.value);
	      }
	      }
			return result;
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			// o_attrList may already be set when a later step fails, so on failure the empty
			// return is what tells the caller that nothing was found.
			return java.util.Collections.EMPTY_LIST;
		}
	}

	/**
	 * Runs the same per-user query as the folder path, then turns the pool objects into string
	 * rows for the attributes in attrList via Guiservices.ObjArrayToStrArray. It does not consult
	 * the team-pool setting.
	 */
	public java.util.List strGetOverdueByUserAndAttr(java.util.List attrList, String guiOpUserID) {
	   try
	   {
	      mellano.epi.util.ListSet result  = new mellano.epi.util.TypedListSet (mellano.oms.oqs.AssignmentPool.class);
	      mellano.epi.util.params.ListSetHolder resultH = new mellano.epi.util.params.ListSetHolder(result);
		  mellano.oms.oqs.AssignmentPool.getOverdueByUserId(Utils.strCast(guiOpUserID), resultH);
	      result = new ProtectableListSet(resultH.value);
		  return Guiservices.ObjArrayToStrArray(result, attrList);
       } catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return java.util.Collections.EMPTY_LIST;
		}
	}

	/**
	 * Role-wide counterpart of the per-user method above, producing string rows for attrList.
	 */
	public java.util.List strGetOverdueByRoleAndAttr(java.util.List attrList) {
	   try {
	      mellano.epi.util.ListSet result  = new mellano.epi.util.TypedListSet (mellano.oms.oqs.AssignmentPool.class);
 	      mellano.epi.util.params.ListSetHolder resultH = new mellano.epi.util.params.ListSetHolder(result);
		  mellano.oms.oqs.AssignmentPool.getOverdueByRole(resultH);
	      result = new ProtectableListSet(resultH.value);
 		  return Guiservices.ObjArrayToStrArray(result, attrList);
	   } catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return java.util.Collections.EMPTY_LIST;
		}
	}

	/**
	 * Role-wide overdue rows using the default overdue attribute set.
	 */
	public java.util.List strGetOverdueByRole() {
	   try {
		  return this.strGetOverdueByRoleAndAttr(GuiString.opOverdueAtrs);
	   } catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return java.util.Collections.EMPTY_LIST;
		}
	}

	/**
	 * Per-user overdue rows using the default overdue attribute set.
	 */
	public java.util.List strGetOverdueByUser(String guiOpUserID) {
	   try {
			return this.strGetOverdueByUserAndAttr(GuiString.opOverdueAtrs, guiOpUserID);
	   } catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return java.util.Collections.EMPTY_LIST;
		}
	}



}
