/*
 * Represents the to-do entry in the operator tree. Binding an OpTodoNodeObject copies its user id
 * and sets the key and caption; the node has no children. The caption is either supplied by the
 * account or fetched from GuiString, and the counter shown beside it follows the account's choice
 * between the team pool and the per-user pool. Errors become an IlMessage on the session stack
 * with a false, empty or null result.
 */
package mellano.oms.gui;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

public abstract class OpTodoNode
	extends mellano.oms.gui.TvNode 
	implements mellano.epi.reflect.BusinessObject,
		mellano.epi.reflect.NonTransactional {
   // Attachments
   public static final String atch$OpTodoNode$NoTransaction = "yes";
   public static final String atch$OpTodoNode$PrimaryKey = "ObjName";

	public static mellano.oms.gui.TvNode find(String pkey) {
	   return (mellano.oms.gui.TvNode)mellano.epi.datamanager.DataManagerFactory.get().
		  findByPrimaryKey(OpTodoNode.class, pkey);
	}

	public static mellano.oms.gui.TvNode create(String pkey)
		throws mellano.epi.datamanager.DataManagerException {
	   return (mellano.oms.gui.TvNode) mellano.epi.datamanager.DataManagerFactory.get().
		  create(OpTodoNode.class, pkey);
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

	@Override
	public boolean setNodeObjectVal(Object newval) {
	   try {
	      if ((newval instanceof OpTodoNodeObject) == false ) {
		     return false;
	      }

		  OpTodoNodeObject objGUIOPTODONODEOBJECT = (OpTodoNodeObject) newval;

	      this.setnodeObject(objGUIOPTODONODEOBJECT);

	      this.setobjectMemRef(Uti.getStrFromMemRef(this));
	      this.setuserID(objGUIOPTODONODEOBJECT.getUserIDVal());
	      this.setkey("ToDo_" + Utils.strCast(this.getuserID()));

	    if (Guiservices.account != null)
	        {
	            mellano.epi.util.params.StringHolder getcaption__H = new mellano.epi.util.params.StringHolder(this.getcaption());

				// On false, the holder's value is applied first and then replaced by the string
				// GuiString returns for its fixed id, fetched after IlSession.getCorrectLanguage
				// is called.
				if(!Guiservices.account.getNodeCaption(this,getcaption__H)){
	    			// If no caption was returned then the localized default caption will be used
	    	        this.setcaption(getcaption__H.value);
        			IlSession.getCorrectLanguage();
			        String guiCaption = GuiString.getStringByID(Utils.strCast("1088"));
       			    this.setcaption(Utils.strCast(guiCaption));
	    		}
	    		else
	    		{
	    			this.setcaption(getcaption__H.value);
	    		}
	        }
	      NodeInfo.setInfo(this);

	      return true;
	   } catch (Exception e) {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return false;
	   }
	}

	/**
	 * A leaf node, so the result is always the empty set.
	 */
	public mellano.epi.util.ListSet getChildren() {
	   try {
		  return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
	   } catch (Exception e) {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
	   }
	}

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
	 * returns the caption followed by the to-do counter of the team or the user
	 * @return String;
	 */

	public String getCaptionAndCounter()
	{
		try
		{
			String captionAndCounter = null;
			String 	counter;
			
			// With the team pool, the count is the team's to-do total; otherwise it is the
			// per-user to-do count for this node's user id. For example, caption "To do" and count
			// 3 give "To do (3)". Any exception returns null after a message is pushed.
			if(Guiservices.account.useTeamOrderPool())
			{
				counter = Utils.strCast(mellano.oms.oqs.TeamAssignmentPool.getPoolManager().getCounterToDoByTeam());
			}
			else
			{
		        counter = Utils.strCast(mellano.oms.oqs.AssignmentPool.getCounterToDoByUserId(Utils
		                .strCast(this.getuserID())));
			}
			captionAndCounter = this.getcaption() +  " (" + counter + ")";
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
