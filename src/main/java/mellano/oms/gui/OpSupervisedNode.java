/*
 * Represents the supervised-team entry in the operator tree. Binding an OpSupervisedNodeObject
 * sets the node's user id, key and caption, and the node has no children. The caption falls back
 * to the session's supervised team name when the account supplies none, and the counter shown
 * beside it comes from the team pool manager. Errors are pushed as an IlMessage on the session
 * stack and yield a false, empty or null result.
 */
package mellano.oms.gui;

import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

public abstract class OpSupervisedNode extends mellano.oms.gui.TvNode
	implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional {
   // Attachments
   public static final String atch$OpSupervisedNode$NoTransaction = "yes";
   public static final String atch$OpSupervisedNode$PrimaryKey = "ObjName";

   public static mellano.oms.gui.TvNode find(String pk) {
      return (mellano.oms.gui.TvNode)mellano.epi.datamanager.DataManagerFactory.get().
         findByPrimaryKey(OpSupervisedNode.class,pk);
   }
   public static mellano.oms.gui.TvNode create(String pk) throws mellano.epi.datamanager.DataManagerException {
      return (mellano.oms.gui.TvNode)mellano.epi.datamanager.DataManagerFactory.get().
         create(OpSupervisedNode.class,pk);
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
	 * Returns false for a value that is not an OpSupervisedNodeObject. Otherwise the key becomes
	 * "Supervisor_" plus the copied user id, for example "Supervisor_u1".
	 */
	public boolean setNodeObject(Object newval) {
	   try
	   {
		  IlSession oSession = null;

	      if ((newval instanceof OpSupervisedNodeObject) == false ) {
		     return false;
	      }

		  OpSupervisedNodeObject objGUIOPSUPERVISEDNODEOBJECT = (OpSupervisedNodeObject) newval;

	      this.setnodeObject(objGUIOPSUPERVISEDNODEOBJECT);

	      this.setobjectMemRef(Uti.getStrFromMemRef(this));
	      this.setuserID(objGUIOPSUPERVISEDNODEOBJECT.getUserIDVal());
	      this.setkey("Supervisor_" + Utils.strCast(this.getuserID()));
				
		  oSession = IlSession.getSession();

	    if (Guiservices.account != null)
	        {
	        	StringHolder getcaption__H = new StringHolder(this.getcaption());
	    		// On false, the caption ends up as the supervised team name taken from the
	    		// session. On true, the holder's custom caption is used.
	    		if(!Guiservices.account.getNodeCaption(this,getcaption__H)){
	    			// If no caption was returned then the supervised team name will be used
			        this.setcaption(getcaption__H.value);
          			this.setcaption(Utils.strCast(oSession.getSupervisedTeamName()));
	    		}
	    		else
	    			this.setcaption(getcaption__H.value);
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


	public String getCaptionAndCounter()
	{
		try
		{
			// Uses the team's count of assignments in supervision. For example, caption "Team A"
			// and count 7 give "Team A (7)".
			String 	counter = Utils.strCast(mellano.oms.oqs.TeamAssignmentPool.getPoolManager().getCounterInSupervisedByTeam());
			return this.getcaption() +  " (" + counter + ")";
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}



}
