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
import mellano.oms.oqs.ExceptionPool;
import mellano.oms.oqs.TeamAssignmentPool;

/**
 * This class extends the TvNode class
 * It provides implementation of setNodeObjectVal()
 *
 * @tokentype TvNode
 */
public abstract class OpExceptionsNode extends TvNode implements BusinessObject, NonTransactional {

    /**
     * Compiler attribute mapping class
     */
    public static final String atch$OpExceptionsNode$NoTransaction = "yes";
    
    /**
     * Compiler attribute mapping class
     */
    public static final String atch$OpExceptionsNode$PrimaryKey = "ObjName";

    /**
    * access a persistent object instance through a key
    */
    public static TvNode find( String key)
    {
        // Looks up by the primary key attribute named in atch$OpExceptionsNode$PrimaryKey.
        return (TvNode) DataManagerFactory.get().findByPrimaryKey(OpExceptionsNode.class, key);
    }
    
    /**
     * create a persistent object
     */
    public static TvNode create( String key) throws DataManagerException
    {
        return (TvNode) DataManagerFactory.get().create(OpExceptionsNode.class, key);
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
     *                an instance of OpExceptionsNodeObject class )
     */
    @Override
    public boolean setNodeObjectVal( Object newval ) {
    	
       try {
            // Null or any other type is rejected before any attribute is written.
            if (!(newval instanceof OpExceptionsNodeObject)) {
               return(false);
            }
            
            //placing the object into the node
            OpExceptionsNodeObject nodeobject = (OpExceptionsNodeObject) newval;
            setnodeObject(nodeobject);
            setobjectMemRef(Uti.getStrFromMemRef(this));
            // The userID must be set before the key is built from it: user "u1" gives key
            // "Exceptions_u1".
            setuserID(nodeobject.getUserIDVal());

            //calculating the key
            setkey ("Exceptions_" + Utils.strCast(getuserID( )));

			//setting the caption: from the account if it provides one, otherwise the localized string
			if (Guiservices.account != null)
			{
				// The account may replace the holder's value; false means it supplied no caption.
				// With no account the caption stays as it was.
				StringHolder strCap = new StringHolder(getcaption());
				if (Guiservices.account.getNodeCaption(this, strCap) == false)			
				{
	                // This value only survives if the localized lookup below throws; otherwise it
	                // is overwritten with string 1078.
	                setcaption(strCap.value);
	                IlSession.getCorrectLanguage();
	                String strCaption = GuiString.getStringByID(Utils.strCast("1078"));
	                setcaption(Utils.strCast(strCaption));    				}
				else //if the account provided the caption, use it
					setcaption(strCap.value);
			}		                           
            
            //setting the menu with the corresponding info (popup menu and selection menu)
            NodeInfo.setInfo(this);
           
           // True only when every step completed; an exception part-way keeps the attributes
           // already written and returns false.
           return (true);
        } catch (Exception e) {
               // add general exception object to the message stack
               IlMessage ExConvertor = new IlMessage(3009,
               e,
               true);
               // Failures are reported as message 3009 on the session stack instead of being
               // thrown.
               IlSession.getSession().getMessageStack().push(ExConvertor);
               return (false);
        }
    }

    /**
     * Return list of OpExceptionsNode children nodes; this node has none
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
			String strCaption = null;
			String strCounter = null;		
			// The account is not null-checked here; a null account ends in the catch block, which
			// returns null.
			if (Guiservices.account.useTeamOrderPool() == true)
			{
				// In team mode the count comes from the team assignment pool and ignores this
				// node's userID; per-user counts come from ExceptionPool.
				strCounter = Utils.strCast (TeamAssignmentPool.getPoolManager().getCounterInExceptionByTeam());
			}
			else
			{
				strCounter = Utils.strCast (ExceptionPool.getCounterInExceptionByUserId(Utils.strCast(getuserID())));			
			}
			// A caption "Errors" and a counter of 2 give "Errors (2)".
			strCaption = getcaption() + " ("+strCounter+")";
			return strCaption;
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
