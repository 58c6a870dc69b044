/*
 * Represents the overdue leaf of a user's folder tree and works like the notification node.
 * setNodeObjectVal takes an OpOverdueNodeObject, copies its user ID, derives a key of Overdue_
 * plus that ID, and takes its caption from the account hook or resource string 1083.
 * getCaptionAndCounter appends the overdue count for the team or the user. The node has no
 * children.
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

/**
 * Overdue Node
 */
public abstract class OpOverdueNode extends TvNode
implements BusinessObject, NonTransactional  {

public  static final  String  atch$OpOverdueNode$NoTransaction = "yes";
public  static final  String  atch$OpOverdueNode$PrimaryKey = "ObjName";


public static TvNode find(String pk)
{
return (TvNode) DataManagerFactory.get().findByPrimaryKey(OpOverdueNode.class, pk);
}

public static TvNode create(String pk) throws DataManagerException
{
return (TvNode) DataManagerFactory.get().create(OpOverdueNode.class, pk);
}

protected abstract  String  getuserID();

protected abstract  void  setuserID(String val);


@Override
public boolean setNodeObjectVal(Object newval)
{
try
{
// Null or a different type leaves the node unchanged and returns false.
if (!(newval instanceof OpOverdueNodeObject))
return false;

OpOverdueNodeObject objGUIOPOVERDUENODEOBJECT = null;
objGUIOPOVERDUENODEOBJECT = (OpOverdueNodeObject) newval;
setnodeObject(objGUIOPOVERDUENODEOBJECT);
setobjectMemRef(Uti.getStrFromMemRef(this));
// The ID is set before the key, which reads it back: user u42 yields Overdue_u42.
setuserID(objGUIOPOVERDUENODEOBJECT.getUserIDVal());
setkey("Overdue_" + Utils.strCast(getuserID()));

// let the account supply the node caption, otherwise take it from the resources
if ((Guiservices.account == null) == false)
{
     StringHolder getcaption__H = new StringHolder(getcaption());
     // A false return means the account left the caption to the node, so the resource text is
     // used.
     if((Guiservices.account.getNodeCaption(this,getcaption__H) == false)){
        setcaption(getcaption__H.value);

        /**
         * get From resource
         */
        String guiCaption = "";

    	IlSession.getCorrectLanguage();
    	guiCaption = GuiString.getStringByID(Utils.strCast("1083"));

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
 * A leaf node, so the shared empty ListSet is always returned.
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
 * In team mode the team pool manager counts overdue entries; otherwise they are counted by this
 * node's user ID. Caption C with 7 overdue entries gives C (7). A missing account or a failing
 * count is reported and yields null.
 */
public String getCaptionAndCounter(){
try {
	String captionAndCounter = null;
	String counter;

	if( Guiservices.account.useTeamOrderPool() == true ){
		counter = Utils.strCast(TeamAssignmentPool.getPoolManager().getCounterOverdueByTeam());
	}else{
		counter = Utils.strCast(AssignmentPool.getCounterOverdueByUserId( Utils.strCast(getuserID()) ));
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
