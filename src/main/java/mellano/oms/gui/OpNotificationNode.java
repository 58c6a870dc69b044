/*
 * Represents the notification leaf of a user's folder tree. setNodeObjectVal takes an
 * OpNotificationNodeObject, copies its user ID, builds the key, and sets the caption from the
 * account hook or a resource string. getCaptionAndCounter then appends the number of notifications
 * for the user or the team. The node never has children.
 */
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
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.TeamAssignmentPool;

public abstract class OpNotificationNode extends TvNode
implements BusinessObject, NonTransactional  {

public  static final  String  atch$OpNotificationNode$NoTransaction = "yes";
public  static final  String  atch$OpNotificationNode$PrimaryKey = "ObjName";


public static TvNode find(String pk)
{
return (TvNode) DataManagerFactory.get().findByPrimaryKey(OpNotificationNode.class, pk);
}

public static TvNode create(String pk) throws DataManagerException
{
return (TvNode) DataManagerFactory.get().create(OpNotificationNode.class, pk);
}

protected abstract  String  getuserID();

protected abstract  void  setuserID(String val);


@Override
public boolean setNodeObjectVal(Object newval)
{
try
{
// Null or any other type is rejected with false before any state changes.
if (!(newval instanceof OpNotificationNodeObject))
return false;

OpNotificationNodeObject objGUIOPNOTIFICATIONNODEOBJECT = null;
objGUIOPNOTIFICATIONNODEOBJECT = (OpNotificationNodeObject) newval;
setnodeObject(objGUIOPNOTIFICATIONNODEOBJECT);
setobjectMemRef(Uti.getStrFromMemRef(this));
// The user ID is set first because the key on the next line reads it back: user u42 gives
// Notification_u42.
setuserID(objGUIOPNOTIFICATIONNODEOBJECT.getUserIDVal());
setkey("Notification_" + Utils.strCast(getuserID()));

// let the account supply the node caption, otherwise take it from the resources
if ((Guiservices.account == null) == false)
{
     StringHolder getcaption__H = new StringHolder(getcaption());
     // If the account does not handle the caption, resource string 1081 replaces whatever the hook
     // left in the holder.
     if((Guiservices.account.getNodeCaption(this,getcaption__H) == false)){
        setcaption(getcaption__H.value);

        /**
         * get From resource
         */
        String guiCaption = "";

    	IlSession.getCorrectLanguage();
    	guiCaption = GuiString.getStringByID(Utils.strCast("1081"));

        setcaption(Utils.strCast(guiCaption));
     }
     else{
      setcaption(getcaption__H.value);
     }
}

// Called last, so it receives the node with its key and caption set.
NodeInfo.setInfo(this);
return true;
}
catch (Exception e)
{
    IlMessage msg = new IlMessage( 3009, e, true);    
    IlSession.getSession().getMessageStack().push(msg);
return false;
}
}

/**
 * A leaf node, so this always returns the shared empty ListSet.
 */
public ListSet getChildren()
{
try
{
return EpiCollections.EMPTY_LISTSET;
}
catch (Exception e)
{
    IlMessage msg = new IlMessage( 3009, e, true);    
    IlSession.getSession().getMessageStack().push(msg);
return EpiCollections.EMPTY_LISTSET;
}
}

public void setUserIDVal(String pUserID)
{
try
{
setuserID(pUserID);
}
catch (Exception e)
{
    IlMessage msg = new IlMessage( 3009, e, true);    
    IlSession.getSession().getMessageStack().push(msg);
}
}

public String getUserIDVal()
{
try
{
return getuserID();
}
catch (Exception e)
{
    IlMessage msg = new IlMessage( 3009, e, true);    
    IlSession.getSession().getMessageStack().push(msg);
return null;
}
}

/**
 * Chooses the counter by pool mode: in team mode the pool manager counts notifications for the
 * team, otherwise they are counted for this node's user ID. With caption C and a count of 3, the
 * result is C (3). If no account is set, the dereference throws, and the method reports it and
 * returns null.
 */
public String getCaptionAndCounter(){
try {
	String captionAndCounter = null;
	String counter;

	if( Guiservices.account.useTeamOrderPool() == true ){
		counter = Utils.strCast(TeamAssignmentPool.getPoolManager().getCounterInNotificationByTeam());
	}else{
		counter = Utils.strCast(AssignmentPool.getCounterInNotificationByUserId( Utils.strCast(getuserID()) ));
	}
	captionAndCounter = getcaption() + " (" + counter +  ")";

    return captionAndCounter;
 }
 catch (Exception e) {
    IlMessage msg = new IlMessage( 3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return null;
 }
}

}
