/*
 * Builds the per-user "My folder" node of the GUI tree and the child nodes beneath it. A caller
 * hands setNodeObjectVal an OpMyfolderNodeObject; the node copies that object's user ID, derives
 * its key from it, and picks a caption from the account hook or from resource strings. getChildren
 * then creates one child node per folder category, and each child gets the same user ID and its
 * own node object. The user ID therefore has to be set before children are requested. Each public
 * instance method catches its own exceptions, pushes them as an IlMessage onto the session message
 * stack and returns a fallback value.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

public abstract class OpMyfolderNode extends TvNode
implements BusinessObject, NonTransactional  {

/**
 * Class-level constants naming the no-transaction flag and the primary-key attribute; find and
 * create below take the value of that key as pk.
 */
public  static final  String  atch$OpMyfolderNode$NoTransaction = "yes";
public  static final  String  atch$OpMyfolderNode$PrimaryKey = "ObjName";


/**
 * Looks up an existing node by primary key through the data manager; the result is cast to TvNode,
 * so the stored object must be one.
 */
public static TvNode find(String pk)
{
return (TvNode) DataManagerFactory.get().findByPrimaryKey(OpMyfolderNode.class, pk);
}

/**
 * Creates a new node under primary key pk; data-manager failures propagate as DataManagerException
 * instead of being caught like the instance methods.
 */
public static TvNode create(String pk) throws DataManagerException
{
return (TvNode) DataManagerFactory.get().create(OpMyfolderNode.class, pk);
}

/**
 * Storage accessors for the user ID, supplied by a concrete subclass; getUserIDVal and
 * setUserIDVal wrap them with error reporting.
 */
protected abstract  String  getuserID();

protected abstract  void  setuserID(String val);


@Override
public boolean setNodeObjectVal(Object newval)
{
try
{
	// The profile is read up front and used only later, to decide whether the order-pool filter
	// suffix is appended to the caption.
	UpUserProfile userProfile =(UpUserProfile) IlSession.getSession().getGuiUserProfileVal();
// Any other type, including null, is rejected with false before the node is changed.
if (!(newval instanceof OpMyfolderNodeObject))
return false;

OpMyfolderNodeObject objGUIOPMYFOLDERNODEOBJECT = null;
objGUIOPMYFOLDERNODEOBJECT = (OpMyfolderNodeObject) newval;
setnodeObject(objGUIOPMYFOLDERNODEOBJECT);
// Records this node's own memory reference as a string, computed from this instance rather than
// from newval.
setobjectMemRef(Uti.getStrFromMemRef(this));
// The user ID must be copied before the key is built, since the key reads it back through
// getuserID.
setuserID(objGUIOPMYFOLDERNODEOBJECT.getUserIDVal());
// Example: user ID u42 gives key MyFolder_u42; the children built later reuse the same ID.
setkey("MyFolder_" + Utils.strCast(getuserID()));
// let the account supply the node caption, otherwise take it from the resources
if ((Guiservices.account == null) == false)
{
     // The holder starts with the current caption; getNodeCaption may replace its value and
     // returns whether the account handled the caption. With no account at all, the caption is
     // left as it was.
     StringHolder getcaption__H = new StringHolder(getcaption());
     if((Guiservices.account.getNodeCaption(this,getcaption__H) == false)){
        setcaption(getcaption__H.value);

        /**
         * get From resource
         */
        String guiCaption = "";

    	IlSession.getCorrectLanguage();
     	// Without an account override, the caption comes from resource string 268, looked up after
     	// the session language call.
     	guiCaption = GuiString.getStringByID(Utils.strCast("268"));

        setcaption(Utils.strCast(guiCaption));
        // When the user profile defines an order-pool filter, resource string 3003 is appended
        // after a dash, giving a caption of the form A - B.
        if(userProfile.isOrderPoolFilterDefined()){
     	guiCaption = GuiString.getStringByID(Utils.strCast("3003"));

        setcaption(getcaption() + " - " + Utils.strCast(guiCaption));
       }
     }
     else{
      // The account supplied the caption, so its value is used as is.
      setcaption(getcaption__H.value);
     }
}
// NodeInfo.setInfo is handed the node only after its key and caption are set.
NodeInfo.setInfo(this);
return true;
}
catch (Exception e)
{
    // Any exception is reported on the session message stack and the method returns false; fields
    // set before the failure stay set.
    IlMessage msg = new IlMessage( 3009, e, true);    
    IlSession.getSession().getMessageStack().push(msg);
return false;
}
}

/**
 * Builds the children in a fixed order: to-do, uncommitted, delivery, notification, completed,
 * overdue and exceptions, plus a general notifications node when team order pools are in use. For
 * each of the seven, the account hook may supply the node object through a holder; with no
 * account, or when the hook returns false, a default object is created through the factory.
 */
public ListSet getChildren()
{
try
{
ListSet tVNodes = new TypedListSet(TvNode.class);
// Nodes are created by class name through Factory.CreateAnon, so each cast assumes the factory
// returns that class.
OpTodoNode oToDoNode = (OpTodoNode) Factory.CreateAnon("mellano.oms.gui.OpTodoNode");
OpTodoNodeObject oToDoNodeObject = null;
OpUncommitedNode oUncommitedNode = null;
OpUncommitedNodeObject oUncommitedNodeObject = null;
OpDeliveryNode oDeliveryNode = null;
OpDeliveryNodeObject oDeliveryNodeObject = null;
OpNotificationNode oNotificationNode = null;
OpNotificationNodeObject oNotificationNodeObject = null;
OpCompletedNode oCompletedNode = null;
OpCompletedNodeObject oCompletedNodeObject = null;

OpOverdueNode oOverdueNode = null;
OpOverdueNodeObject oOverdueNodeObject = null;

OpExceptionsNode oExceptionsNode = null;
OpExceptionsNodeObject oExceptionsNodeObject = null;

OpGeneralNotificationsNode oGeneralNotificationsNode = null;
OpGeneralNotificationsNodeObject oGeneralNotificationsNodeObject = null;

if((Guiservices.account == null) == false)
{
     // The holder starts as null, and its value is taken only when getNodeObject returns true.
     AnyObjectHolder oToDoNodeObjectH = new AnyObjectHolder(oToDoNodeObject);
     if((Guiservices.account.getNodeObject(oToDoNode,oToDoNodeObjectH) == false)){
      oToDoNodeObject = (OpTodoNodeObject) Factory.CreateAnon("mellano.oms.gui.OpTodoNodeObject");
      }
     else{
      oToDoNodeObject = (OpTodoNodeObject) oToDoNodeObjectH.value;
     }
}
else
     oToDoNodeObject = (OpTodoNodeObject) Factory.CreateAnon("mellano.oms.gui.OpTodoNodeObject");
// The user ID is set before setNodeObjectVal because the node reads the ID from its object there
// to build its key, as the notification and overdue nodes shown here do.
oToDoNodeObject.setUserIDVal(getuserID());
// The boolean result is ignored, so a child that rejects its object is still added to the list.
oToDoNode.setNodeObjectVal(oToDoNodeObject);
tVNodes.add(oToDoNode);

// The remaining children repeat the same pattern: create the node, get its object from the account
// or the factory, copy the user ID, attach the object and append the node.
oUncommitedNode = (OpUncommitedNode) Factory.CreateAnon("mellano.oms.gui.OpUncommitedNode");
if((Guiservices.account == null) == false)
{
     AnyObjectHolder oUncommitedNodeObjectH = new AnyObjectHolder(oUncommitedNodeObject);
     if((Guiservices.account.getNodeObject(oUncommitedNode,oUncommitedNodeObjectH) == false)){
      oUncommitedNodeObject = (OpUncommitedNodeObject) Factory.CreateAnon("mellano.oms.gui.OpUncommitedNodeObject");
      }
     else{
      oUncommitedNodeObject = (OpUncommitedNodeObject) oUncommitedNodeObjectH.value;
     }
}
else
     oUncommitedNodeObject = (OpUncommitedNodeObject) Factory.CreateAnon("mellano.oms.gui.OpUncommitedNodeObject");
oUncommitedNodeObject.setUserIDVal(getuserID());
oUncommitedNode.setNodeObjectVal(oUncommitedNodeObject);
tVNodes.add(oUncommitedNode);

oDeliveryNode = (OpDeliveryNode) Factory.CreateAnon("mellano.oms.gui.OpDeliveryNode");
if((Guiservices.account == null) == false)
{
     AnyObjectHolder oDeliveryNodeObjectH = new AnyObjectHolder(oDeliveryNodeObject);
     if((Guiservices.account.getNodeObject(oDeliveryNode,oDeliveryNodeObjectH) == false)){
      oDeliveryNodeObject = (OpDeliveryNodeObject) Factory.CreateAnon("mellano.oms.gui.OpDeliveryNodeObject");
      }
     else{
      oDeliveryNodeObject = (OpDeliveryNodeObject) oDeliveryNodeObjectH.value;
     }
}
else
     oDeliveryNodeObject = (OpDeliveryNodeObject) Factory.CreateAnon("mellano.oms.gui.OpDeliveryNodeObject");
oDeliveryNodeObject.setUserIDVal(getuserID());
oDeliveryNode.setNodeObjectVal(oDeliveryNodeObject);
tVNodes.add(oDeliveryNode);

oNotificationNode = (OpNotificationNode) Factory.CreateAnon("mellano.oms.gui.OpNotificationNode");
if((Guiservices.account == null) == false)
{
     AnyObjectHolder oNotificationNodeObjectH = new AnyObjectHolder(oNotificationNodeObject);
     if((Guiservices.account.getNodeObject(oNotificationNode,oNotificationNodeObjectH) == false)){
      oNotificationNodeObject = (OpNotificationNodeObject) Factory.CreateAnon("mellano.oms.gui.OpNotificationNodeObject");
      }
     else{
      oNotificationNodeObject = (OpNotificationNodeObject) oNotificationNodeObjectH.value;
     }
}
else
     oNotificationNodeObject = (OpNotificationNodeObject) Factory.CreateAnon("mellano.oms.gui.OpNotificationNodeObject");
oNotificationNodeObject.setUserIDVal(getuserID());
oNotificationNode.setNodeObjectVal(oNotificationNodeObject);
tVNodes.add(oNotificationNode);

oCompletedNode = (OpCompletedNode) Factory.CreateAnon("mellano.oms.gui.OpCompletedNode");
if((Guiservices.account == null) == false)
{
     AnyObjectHolder oCompletedNodeObjectH = new AnyObjectHolder(oCompletedNodeObject);
     if((Guiservices.account.getNodeObject(oCompletedNode,oCompletedNodeObjectH) == false)){
      oCompletedNodeObject = (OpCompletedNodeObject) Factory.CreateAnon("mellano.oms.gui.OpCompletedNodeObject");
      }
     else{
      oCompletedNodeObject = (OpCompletedNodeObject) oCompletedNodeObjectH.value;
     }
}
else
     oCompletedNodeObject = (OpCompletedNodeObject) Factory.CreateAnon("mellano.oms.gui.OpCompletedNodeObject");
oCompletedNodeObject.setUserIDVal(getuserID());
oCompletedNode.setNodeObjectVal(oCompletedNodeObject);
tVNodes.add(oCompletedNode);

oOverdueNode = (OpOverdueNode) Factory.CreateAnon("mellano.oms.gui.OpOverdueNode");
if(Guiservices.account != null)
{
     AnyObjectHolder oOverdueNodeObjectH = new AnyObjectHolder(oOverdueNodeObject);
     if((Guiservices.account.getNodeObject(oOverdueNode,oOverdueNodeObjectH) == false)){
      oOverdueNodeObject = (OpOverdueNodeObject) Factory.CreateAnon("mellano.oms.gui.OpOverdueNodeObject");
      }
     else{
      oOverdueNodeObject = (OpOverdueNodeObject) oOverdueNodeObjectH.value;
     }
}
else
     oOverdueNodeObject = (OpOverdueNodeObject) Factory.CreateAnon("mellano.oms.gui.OpOverdueNodeObject");
oOverdueNodeObject.setUserIDVal(getuserID());
oOverdueNode.setNodeObjectVal(oOverdueNodeObject);
tVNodes.add(oOverdueNode);

oExceptionsNode = (OpExceptionsNode) Factory.CreateAnon("mellano.oms.gui.OpExceptionsNode");
if(Guiservices.account != null)
{
     AnyObjectHolder oExceptionsNodeObjectH = new AnyObjectHolder(oExceptionsNodeObject);
     if((Guiservices.account.getNodeObject(oExceptionsNode,oExceptionsNodeObjectH) == false)){
      oExceptionsNodeObject = (OpExceptionsNodeObject) Factory.CreateAnon("mellano.oms.gui.OpExceptionsNodeObject");
      }
     else{
      oExceptionsNodeObject = (OpExceptionsNodeObject) oExceptionsNodeObjectH.value;
     }
}
else
     oExceptionsNodeObject = (OpExceptionsNodeObject) Factory.CreateAnon("mellano.oms.gui.OpExceptionsNodeObject");
oExceptionsNodeObject.setUserIDVal(getuserID());
oExceptionsNode.setNodeObjectVal(oExceptionsNodeObject);
tVNodes.add(oExceptionsNode);

// the general notifications node is only shown when team order pools are used
if( Guiservices.account != null && Guiservices.account.useTeamOrderPool() ) {
  oGeneralNotificationsNode = (OpGeneralNotificationsNode) Factory.CreateAnon("mellano.oms.gui.OpGeneralNotificationsNode");
  // This object always comes from the factory with no account hook, and it is attached with
  // setNodeObject rather than setNodeObjectVal.
  oGeneralNotificationsNodeObject = (OpGeneralNotificationsNodeObject) Factory.CreateAnon("mellano.oms.gui.OpGeneralNotificationsNodeObject");
  // The user ID is read here through getUserIDVal, which reports its own errors and returns null
  // on failure.
  oGeneralNotificationsNodeObject.setUserIDVal(getUserIDVal());
  oGeneralNotificationsNode.setNodeObject(oGeneralNotificationsNodeObject);
  tVNodes.add(oGeneralNotificationsNode);
}

// A successful build returns seven or eight nodes, depending on the team order pool check.
return tVNodes;
}
catch (Exception e)
{
    // Any exception discards the partly built list, and the caller gets the shared empty ListSet.
    IlMessage msg = new IlMessage( 3009, e, true);    
    IlSession.getSession().getMessageStack().push(msg);
return EpiCollections.EMPTY_LISTSET;
}
}

/**
 * Wraps the abstract setter so that a subclass failure is reported on the message stack instead of
 * thrown.
 */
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

/**
 * Returns null when the subclass getter throws, after reporting the error.
 */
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

}
