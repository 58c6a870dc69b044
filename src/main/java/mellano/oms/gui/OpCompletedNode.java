package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.oqs.OrderPool;
import mellano.oms.oqs.TeamOrderPool;

/**
 * This class extends the TvNode class
 * It provides implementation of setNodeObjectVal()
 *
 * @tokentype TvNode
 */
public abstract class OpCompletedNode extends TvNode implements BusinessObject, NonTransactional {

    /**
     * Compiler attribute mapping class
     */
    public static final String atch$OpCompletedNode$NoTransaction = "yes";
    
    /**
     * Compiler attribute mapping class
     */
    public static final String atch$OpCompletedNode$PrimaryKey = "ObjName";

    /**
    * access a persistent object instance through a key
    */
    public static TvNode find( String key)
    {
        // Looks up by the primary key attribute named in atch$OpCompletedNode$PrimaryKey; the
        // result is typed as the TvNode base.
        return (TvNode) DataManagerFactory.get().findByPrimaryKey(OpCompletedNode.class, key);
    }
    
    /**
     * create a persistent object
     */
    public static TvNode create( String key) throws DataManagerException
    {
        return (TvNode) DataManagerFactory.get().create(OpCompletedNode.class, key);
    }

    /**
     * Fetch accessor method for attribute userID
     */
    protected abstract String getuserID( );

    /**
     * Update accessor method for attribute userID
     */
    protected abstract void setuserID( String newval );

    /**
     * Set the object attached to the Node to the corresponding newval
     *
     * @param newval newval to be attached to the node (in this case the newval is
     *                an instance of OpCompletedNodeObject class )
     */
    @Override
    public boolean setNodeObjectVal( Object newval ) {
       try {
            // Null or any type other than OpCompletedNodeObject is rejected before any attribute
            // is written, so the node stays unchanged.
            if (!(newval instanceof OpCompletedNodeObject))
                return(false);

            //placing the object into the node
            OpCompletedNodeObject nodeobject = (OpCompletedNodeObject) newval;
            setnodeObject(nodeobject);
            setobjectMemRef(Uti.getStrFromMemRef(this));
            // The userID must be copied from the node object before the key is built, because the
            // key reads it back: user "u1" gives key "Completed_u1".
            setuserID(nodeobject.getUserIDVal());

            //calculating the key
            setkey ("Completed_" + Utils.strCast(getuserID( )));

            //setting the caption: from the account if it provides one, otherwise the localized string
            if (Guiservices.account != null)
            {
                // The holder starts with the current caption and the account may replace its
                // value; a false return means it offered none. With no account the caption is left
                // as it was.
                StringHolder strCap = new StringHolder(getcaption());
                if (Guiservices.account.getNodeCaption(this, strCap) == false)
                {
	                IlSession.getCorrectLanguage();
	                String strCaption = GuiString.getStringByID(Utils.strCast("5125"));
	                setcaption(Utils.strCast(strCaption));    
                }
                else
                	setcaption(strCap.value);
            }			
			
			
            //setting the menu with the corresponding info (popup menu and selection menu)
            NodeInfo.setInfo(this);

            // True only after every step ran; an exception part-way keeps the attributes already
            // set and returns false.
            return (true);
           
           
       } catch (Exception e) {
           // Errors are not rethrown: they are pushed as message 3009 on the session's message
           // stack, and the caller only sees false.
           IlMessage ExConvertor = new IlMessage(3009,
           e,
           true);
           IlSession.getSession().getMessageStack().push(ExConvertor);
           return (false);
       }
    }

    /**
     * Return list of OpCompletedNode children nodes; this node has none
     *
     * @return an empty list
     */
    public ListSet getChildren() {
        try {
            return(EpiCollections.EMPTY_LISTSET);
           
        } catch (Exception e) {
            IlMessage ExConvertor = new IlMessage(3009,
            e,
            true);
            IlSession.getSession().getMessageStack().push(ExConvertor);
            return (EpiCollections.EMPTY_LISTSET);
        }
    }

    public void setUserIDVal(String userID) {
        try {
            setuserID(userID);
        } catch (Exception e) {
            IlMessage ExConvertor = new IlMessage(3009,
            e,
            true);
            IlSession.getSession().getMessageStack().push(ExConvertor);
        }
    }

    public String getUserIDVal() {
        try {
            return (getuserID());
        } catch (Exception e) {
            IlMessage ExConvertor = new IlMessage(3009,
            e,
            true);
            IlSession.getSession().getMessageStack().push(ExConvertor);
            return (null);
        }
    }
	
	/**
	 * @docs_abstract This method returns the caption together with its counter
	 * @function This method returns the caption of this node followed by the counter in parentheses
	 * 
	 * @rc The caption and counter (String)
	 * 
	 */
    public String getCaptionAndCounter()
	{
		try
		{
			String strCounter = null;
			// Unlike setNodeObjectVal, the account is not checked for null here; a null account
			// ends in the catch block and a null result.
			if (Guiservices.account.useTeamOrderPool() == true)
			{
				strCounter = Utils.strCast (TeamOrderPool.getPoolManager().getCounterCompletedOrCancelledByTeam());
			}
			else
			{
				// Per-user mode counts only this node's userID; team mode above ignores it.
				strCounter = Utils.strCast (OrderPool.getCounterCompletedOrCancelledOAByUserId( Utils.strCast(getuserID()) ));			
			}
			// A caption "Done" and a counter of 3 give "Done (3)".
			return getcaption() + " ("+strCounter+")";
		}
		catch (Exception e)
		{
            IlMessage ExConvertor = new IlMessage(3009,
            									  e, true);
            IlSession.getSession().getMessageStack().push(ExConvertor);
			return (null);
		}		
	}

}
