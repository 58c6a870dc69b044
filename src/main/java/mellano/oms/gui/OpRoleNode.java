/*
 * Represents the role entry in the operator tree. It binds to an OpRoleNodeObject, derives its key
 * and caption from it, and builds overdue and exceptions child nodes that carry the same user id.
 * setNodeObjectVal has to run first, because it copies the user id that both the key and
 * getChildren rely on. The account in Guiservices can supply custom captions and child node
 * objects; when it supplies none, defaults are built here. Errors are pushed as an IlMessage on
 * the session stack and produce a false, empty or null result.
 */
package mellano.oms.gui;

import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

public abstract class OpRoleNode
	extends mellano.oms.gui.TvNode
	implements mellano.epi.reflect.BusinessObject,
		mellano.epi.reflect.NonTransactional {
   // Attachments
   public static final String atch$OpRoleNode$NoTransaction = "yes";
   public static final String atch$OpRoleNode$PrimaryKey = "ObjName";

   public static mellano.oms.gui.TvNode find(String pk) {
      return (mellano.oms.gui.TvNode)mellano.epi.datamanager.DataManagerFactory.get().
         findByPrimaryKey(OpRoleNode.class, pk);
   }
   public static mellano.oms.gui.TvNode create(String pk) throws mellano.epi.datamanager.DataManagerException {
      return (mellano.oms.gui.TvNode)mellano.epi.datamanager.DataManagerFactory.get().create(OpRoleNode.class, pk);
   }

	/**
	 * userID field.
	 * 
	 * @return String
	 */
	protected abstract String getuserID();

	/**
	 * userID field.
	 * 
	 * @param p String 
	 * 
	 */
	protected abstract void setuserID(String p);

	/**
	 * Returns false for any value that is not an OpRoleNodeObject. Otherwise it stores the value,
	 * records this node's memory-reference string, copies the user id and builds the key. For
	 * example, user id "u1" gives the key "Role_u1".
	 */
	@Override
	public boolean setNodeObjectVal(Object newval) {
	   try
	   {
		  IlSession oSession = null;

	      if ((newval instanceof OpRoleNodeObject) == false ) {
		     return false;
	      }

		  OpRoleNodeObject objGUIOPROLENODEOBJECT = (OpRoleNodeObject) newval;

	      this.setnodeObject(objGUIOPROLENODEOBJECT);

	      this.setobjectMemRef(Uti.getStrFromMemRef(this));
	      this.setuserID(objGUIOPROLENODEOBJECT.getUserIDVal());
	      this.setkey("Role_" + Utils.strCast(this.getuserID()));

		  oSession = IlSession.getSession();

	    // With no account configured, the caption stays as it was. When getNodeCaption returns
	    // true, the holder already contains the custom caption.
	    if (Guiservices.account != null)
	        {
	        		StringHolder getcaption__H = new StringHolder(this.getcaption());
	    			// When getNodeCaption returns false, the caption becomes the session role id
	    			// and the security profile joined by a comma, such as "R1,P2".
	    			if (!Guiservices.account.getNodeCaption(this, getcaption__H)){
		    			// If no caption was returned then the default will be used
				        this.setcaption(Utils.strCast(oSession.getRoleIdVal()) + ',' + Utils.strCast(oSession.getSecurityProfileIdTP()));
	    			}
	    			else
	    			this.setcaption(getcaption__H.value);
	        }

	      // Node info is set only after the key and caption are final.
	      NodeInfo.setInfo(this);

	      return true;
	   } catch (Exception e) {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return false;
	   }
	}

	/**
	 * Returns up to two children. Each child is added only when an account exists and
	 * getNodeObject returns false; a true answer leaves that child out of the list.
	 */
	public mellano.epi.util.ListSet getChildren() {
	   try {
		  mellano.epi.util.ListSet tVNodes = new mellano.epi.util.TypedListSet (mellano.oms.gui.TvNode.class);

	      OpOverdueNode oOverdueNode = null;
	      OpOverdueNodeObject oOverdueNodeObject = null;
		  OpExceptionsNode oExceptionsNode = null;
	      OpExceptionsNodeObject oExceptionsNodeObject = null;

			oOverdueNode = (OpOverdueNode)
				mellano.oms.infra.Factory.CreateAnon(
					"mellano.oms.gui.OpOverdueNode");

	      if (Guiservices.account != null) { 
	          mellano.epi.util.params.AnyObjectHolder oOverdueNodeObjectH = new mellano.epi.util.params.AnyObjectHolder(oOverdueNodeObject);

	          // A false answer means the default is used: take the object the holder returned, or
	          // create a new OpOverdueNodeObject if it is null. It then gets this node's user id
	          // before binding, so its queries run for the same user.
	          if (!Guiservices.account.getNodeObject(oOverdueNode, oOverdueNodeObjectH)){
					// If no new custom object was returned then the default will be used
					oOverdueNodeObject = (OpOverdueNodeObject) oOverdueNodeObjectH.value;
					if (oOverdueNodeObject == null)
						oOverdueNodeObject = (OpOverdueNodeObject) mellano.oms.infra.Factory.CreateAnon("mellano.oms.gui.OpOverdueNodeObject");
					oOverdueNodeObject.setUserIDVal(this.getuserID());
					oOverdueNode.setNodeObjectVal(oOverdueNodeObject);
					tVNodes.add(oOverdueNode);
	          }
			  else
			      oOverdueNodeObject = (OpOverdueNodeObject) oOverdueNodeObjectH.value;
	      }
			oExceptionsNode = (OpExceptionsNode)
				mellano.oms.infra.Factory.CreateAnon(
					"mellano.oms.gui.OpExceptionsNode");

 	      // The exceptions child follows the same pattern as the overdue child, with its own
 	      // holder and default class.
 	      if (Guiservices.account != null) {
	       mellano.epi.util.params.AnyObjectHolder oExceptionsNodeObjectH = new mellano.epi.util.params.AnyObjectHolder(oExceptionsNodeObject);
    	      if(!Guiservices.account.getNodeObject(oExceptionsNode, oExceptionsNodeObjectH)){
					oExceptionsNodeObject = (OpExceptionsNodeObject) oExceptionsNodeObjectH.value;
					if (oExceptionsNodeObject == null)
						oExceptionsNodeObject = (OpExceptionsNodeObject) mellano.oms.infra.Factory.CreateAnon("mellano.oms.gui.OpExceptionsNodeObject");
					oExceptionsNodeObject.setUserIDVal(this.getuserID());
					oExceptionsNode.setNodeObjectVal(oExceptionsNodeObject);
					tVNodes.add(oExceptionsNode);
 	            }
 	            else
			      oExceptionsNodeObject = (OpExceptionsNodeObject) oExceptionsNodeObjectH.value;
	      }
		  return tVNodes;
	   } catch (Exception e) {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
	   }
	}


	/**
	 * Errors from the abstract setter are reported on the message stack rather than thrown.
	 */
	public void setUserIDVal(String newval) {
	   try {
      	   this.setuserID(newval);
	   } catch (Exception e) {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
	   }
	}
	public String getUserIDVal() {
	   try {
  	       return this.getuserID();
	   } catch (Exception e) {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return null;
	   }
	}


	/**
	 * returns the caption followed by the to-do counter of the role
	 * @return String;
	 */

	public String getCaptionAndCounter()
	{
		try
		{
			String captionAndCounter = null;
			// The count comes from the role-wide to-do counter in AssignmentPool, not from this
			// node's user id. For example, caption "Sales" and count 4 give "Sales (4)".
			captionAndCounter = this.getcaption() +  " (" + mellano.oms.oqs.AssignmentPool.getCounterToDoByRole() + ")";
			return captionAndCounter;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

}
