/*
 * Builds a tree-view node for a plan milestone, stored through the data manager with ObjName as
 * its key. onCreate seeds the rendezvous description, the two enabling-milestone strings and the
 * jeopardy flag. setNodeObjectVal then copies a TaskForPlanView into the node's stored attributes.
 * These include the caption, key, "|"-joined enabling milestones, status, dates, duration,
 * rendezvous, performer, icon, disabled state and jeopardy. The public Val accessors wrap the
 * abstract ones. They report any exception as message 3009 on the session stack instead of
 * throwing, returning null from the getters.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oqs.TaskForPlanView;

import java.util.Iterator;

/**
* This class presents the Milestone node
*/
public abstract class OpvMilestoneNode extends TvNode implements BusinessObject, OnCreate
{

/**
 * Names ObjName as the primary key attribute used by find and create.
 */
public static final String atch$OpvMilestoneNode$PrimaryKey = "ObjName";

public static TvNode find(String pk) 
{
  // Looks the node up through the data manager by primary key and casts the result to TvNode.
  return (TvNode)DataManagerFactory.get().findByPrimaryKey(OpvMilestoneNode.class, pk);
}

public static TvNode create(String pk) throws DataManagerException
{
  // Creation failures are not caught here and reach the caller as DataManagerException.
  return (TvNode)DataManagerFactory.get().create( OpvMilestoneNode.class, pk );
}


/**
 * The parent's creation step runs first. The defaults set here are what setNodeObjectVal appends
 * to (the enabling strings) or may leave untouched (the jeopardy flag "f").
 */
public void onCreate(){
  super.onCreate();
  setrendDescription("");
  setenablingMilestones("");
  setenablingMilestonesDescription("");
  setisJeopardy("f");
}

/**
 * Storage for each attribute is left to a concrete subclass; only some get public Val wrappers
 * below.
 */
protected abstract String gettaskID();
protected abstract void settaskID(String newval);
protected abstract String getduration();
protected abstract void setduration(String newval);
protected abstract java.util.Date getstartDate();
protected abstract void setstartDate(java.util.Date newval);
protected abstract java.util.Date getendDate();
protected abstract void setendDate(java.util.Date newval);
protected abstract String getearlyDate();
protected abstract void setearlyDate(String newval);
protected abstract String getorderStatus();
protected abstract void setorderStatus(String newval);
protected abstract String getrendezvous();
protected abstract void setrendezvous(String newval);
protected abstract String getrendDescription();
protected abstract void setrendDescription(String newval);
protected abstract boolean getdisabled();
protected abstract void setdisabled(boolean newval);
protected abstract String getperformerId();
protected abstract void setperformerId(String newval);
protected abstract String getenablingMilestones();
protected abstract void setenablingMilestones(String newval);
protected abstract String getenablingMilestonesDescription();
protected abstract void setenablingMilestonesDescription(String newval);
protected abstract String getisJeopardy();
protected abstract void setisJeopardy(String newval);
    
      
/**
 * This function will assume that the object is of a particular type of TaskForPlanView object 
 *
 * @param newval 
 * @return true if succeeded to find the object type
 */
public boolean setNodeObjectVal(Object newval)
{
   try {
      TaskForPlanView objOQS = null;
      java.util.Date tempDate = null;
      String durationStr = "";
      mellano.epi.util.ListSet enblMilestones = new mellano.epi.util.TypedListSet(mellano.oms.oqs.TaskForPlanView.class);
      
      // A non-TaskForPlanView argument returns false before anything is changed.
      if (!(newval instanceof TaskForPlanView)) {
        return false;
      }
      objOQS = (TaskForPlanView)newval;
      // The task is attached as the node object before NodeInfo.setInfo is called with this node
      // and before the caption is built.
      setnodeObject(objOQS);
      mellano.oms.gui.NodeInfo.setInfo(this);
      if (Guiservices.account != null)
      { 
        StringHolder captionHolder = new StringHolder(getcaption());
        // When getNodeCaption returns false, the holder value is set and then replaced by
        // "<milestoneStatus> <milestoneType>". Otherwise the holder value is kept.
        if (!(Guiservices.account.getNodeCaption(this, captionHolder))) {
          setcaption(captionHolder.value);
          setcaption(Utils.strCast(Guiservices.ObjAttrValueToStr(objOQS,"milestoneStatus"))+ " " + Utils.strCast(Guiservices.ObjAttrValueToStr(objOQS,"milestoneType")));
        }
        else {
          setcaption(captionHolder.value);
        }  
      }  
      // The key becomes "Milestone_" followed by the task's true entity id.
      setkey("Milestone_" + Utils.strCast(objOQS.getTrueEntityIdVal()));
      
      enblMilestones = new mellano.epi.util.ProtectableListSet(mellano.oms.oqs.TaskForPlanView.getEnablingMilestonesByMilestoneId(objOQS.getTrueEntityIdVal()));
      Iterator iterator = enblMilestones.iterator();
      
      while (iterator.hasNext())
      {
        TaskForPlanView em = (TaskForPlanView)iterator.next();
        // A "|" separator is added only once the string is non-empty. For enabling milestones with
        // ids A and B the result is "A|B", and the description is "<ref number> <type>|<ref
        // number> <type>". A second call appends to the existing strings rather than replacing
        // them.
        if (!(getenablingMilestones().equals("")))
        {
         setenablingMilestones(getenablingMilestones() + "|");
         setenablingMilestonesDescription(getenablingMilestonesDescription() + "|");       
        }
        setenablingMilestones(Utils.strCast(getenablingMilestones() + em.getTrueEntityIdVal()));
        setenablingMilestonesDescription(Utils.strCast(getenablingMilestonesDescription() + 
                                         Guiservices.ObjAttrValueToStr(em, "orderActionRefNumber") + " " +
                                         em.getMilestoneTypeVal()));
      }
      // The order status attribute holds the milestone status text.
      setorderStatus(Utils.strCast(Guiservices.ObjAttrValueToStr(objOQS,"milestoneStatus")));

      tempDate = objOQS.getStartDateVal();
      // Start and end dates are stored as Date values or null. The early date is stored as a GUI
      // time string, or null when absent.
      if (tempDate != null)
      {
        setstartDate(tempDate);
      }
      else {
        setstartDate(null);
      }
      tempDate = objOQS.getEndDateVal();
      if (tempDate != null)
      {
        setendDate(tempDate);
      }
      else {
        setendDate(null);
      }
      tempDate = objOQS.getEarlyDateVal();
      if (tempDate != null)
      {
        setearlyDate(mellano.oms.infra.DateTime.toGuiTime(tempDate));
      }
      else {
        setearlyDate(null);
      }
      durationStr = Utils.strCast(objOQS.getDurationVal());
      // A duration of "unknown" is stored as "0".
      if (!(durationStr.equals("unknown")))
      {
        setduration(durationStr);
      }
      else {
        setduration("0");
      }
      setrendezvous(Utils.strCast(objOQS.getRendezVousVal()));
      // An "unknown" rendezvous is cleared and its description left unchanged. Any other value
      // also fills the rendezvous description.
      if (getrendezvous().equals("unknown"))
      {
        setrendezvous("");
      }
      else {
        setrendDescription(Guiservices.ObjAttrValueToStr(objOQS,"rendezVousDescription"));
      }
      setperformerId(Utils.strCast(objOQS.getPerformerIdVal()));
      // A performer id of "unknown" is stored as an empty string.
      if (getperformerId().equals("unknown"))
      {
        setperformerId("");
      }
      // Unless the initial flag is "1", the node is disabled and gets the OPLANDISMILESTONE icon.
      // Otherwise the icon id is the task's true entity type.
      if (!Utils.strCast(objOQS.getIsMilestoneInitialVal()).equals("1"))
      {
        seticonID("OPLANDISMILESTONE"); 
        setdisabled(true);
      }
      else {
        seticonID(Utils.strCast(objOQS.getTrueEntityTypeVal()));
        setdisabled(false);
      }
            
      // Only "t" is ever set here, so a node not in jeopardy keeps whatever flag it already had,
      // such as the "f" from onCreate.
      if ( objOQS.getIsJeopardyVal() == BooleanValTP.TRUE )
      {
        setisJeopardy("t"); 
      }
      return true;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg); 
      return false;
    }
  }

  /**
   * The getter returns null after pushing message 3009 on failure. The matching setter leaves the
   * stored value as it was.
   */
  public java.lang.String getEnablingMilestonesVal() {
      try {
        return getenablingMilestones();
      }
      catch( Exception e ) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
        return null;
      }
    }
  public void setEnablingMilestonesVal(String newval) 
  {
      try {
           setenablingMilestones(newval);
      }
      catch( Exception e ) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
      }
  }
  
  /**
   * Same error handling as the enabling milestones accessors.
   */
  public java.lang.String getEnablingMilestonesDescriptionVal() {
      try {
        return getenablingMilestonesDescription();
      }
      catch( Exception e ) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
        return null;
      }
    }
  public void setEnablingMilestonesDescriptionVal(String newval) 
  {
      try {
           setenablingMilestonesDescription(newval);
      }
      catch( Exception e ) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
      }
  }
  /**
   * The rendezvous description is empty when the rendezvous was "unknown" and onCreate's default
   * was kept.
   */
  public java.lang.String getRendDescriptionVal() 
  {
      try {
        return getrendDescription();
      }
      catch( Exception e ) 
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
        return null;
      }
    }
  public void setRendDescriptionVal(String newval) 
  {
      try {
           setrendDescription(newval);
      }
      catch( Exception e ) 
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
      }
  }
  /**
   * The flag holds "t" or "f" as text, not a boolean.
   */
  public java.lang.String getIsJeopardyVal() 
  {
      try {
        return getisJeopardy();
      }
      catch( Exception e ) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
        return null;
      }
    }
  public void setIsJeopardyVal(String newval) 
  {
      try {
           setisJeopardy(newval);
      }
      catch( Exception e ) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg); 
      }
  }
}
