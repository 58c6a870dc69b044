package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.rootset.RootSetBase;
import mellano.oms.rootsetos.RootSetOs;

import java.util.Iterator;

public abstract class RootSetDemo extends RootSetOs implements Persistent, OnCreate {
  public static RootSetBase find(String pk) {
    return (RootSetBase) DataManagerFactory.get().findByPrimaryKey(RootSetDemo.class, pk);
  }
  
  public static RootSetBase create(String pk) throws DataManagerException {
    return (RootSetBase) DataManagerFactory.get().create(RootSetDemo.class, pk);
  }
  
  public void onCreate() {
    super.onCreate();
  }
  
  /**
  * 	Returns TRUE if the network resources check has to be activated because of a bandwidth change.
  * 	Returns TRUE as well when the needed data can't be retrieved.
  * 
  * @return boolean
  */
  public boolean hasToActivateCheckTSIDueToBWchange() {
    //local variables
    OmOrderAction myOA = null;
    ApItem mainItem = null;
    ApItem preVersion = null;
    ListSet priorAssignments = new TypedListSet(Assignment.class);
    String atrName = "Bandwidth";
    
    try {
      // Every missing-data path in this method pushes message 381 and returns true.
      // isAttributeIncreased returns false on the same gaps.
      myOA = this.getorderAction();
      if (myOA == null) {
        // return as true 
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
        return true;
      }
      // On Provide and on the AM parent relation the answer rests only on a bandwidth increase,
      // and no previous version is consulted.
      if (OaNameGroup.getInstance().isProvideOA(myOA.getOrderTypeNameVal())) { // On Provide we only take BandWidth
        return this.isAttributeIncreased(atrName);
      }
      // Same for the AM parent relation
      if (myOA.getParentRelationVal() == OrderActionParentRelationTP.AM) {
        return this.isAttributeIncreased(atrName);
      }
      
      mainItem = myOA.getAPITEM_RELVal();
      if (mainItem == null) {
        // return as true 
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
        return true;
      }
      
      preVersion = (ApItem) mainItem.getPreviousVersion();
      if (preVersion == null) {
        // return as true
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
        return true;
      }
      
      //If the previous version is active we simply check if the attribute was increased
      if (preVersion.getVersionStateVal() == APStateTP.AS) {
        return this.isAttributeIncreased(atrName);
      }
      
      //Check if the CheckNetwork implementation of the previous order action was processed
      ListSetHolder priorAssignmentsH = new ListSetHolder(priorAssignments);
      // The assignments come from the previous version's order action.
      preVersion.getOrderAction().getAssignments(priorAssignmentsH);
      priorAssignments = new ProtectableListSet(priorAssignmentsH.value);
      
      // Only the first assignment whose step implementation is CheckNwResourcesImpl decides. In
      // state CO it falls back to the bandwidth check, and in any other state it returns true. If
      // no such assignment exists, the loop ends and true is returned.
      for (Iterator iterator = priorAssignments.iterator(); iterator.hasNext(); ) {
        Assignment assignment = (Assignment) iterator.next();
        if (assignment.getStepImplementationFunctionVal().equals("mellano.oms.gndemo.CheckNwResourcesImpl")) {
          if (assignment.getAssignmentState() == AssignmentStateTP.CO) {
            return this.isAttributeIncreased(atrName);
          } else {
            return true; //not completed
          }
        }
      }
      
      //we must return true if CheckTS instance was not executed 
      return true;
    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
      // Exceptions also return true after pushing message 3009.
      return true;
    }
  }
  
  /**
   * Returns TRUE if the value of the given attribute is increased compared to the previous one.
   * 			FALSE otherwise.
   * @param  atrName the attribute name
   * @return boolean
   */
  public boolean isAttributeIncreased(String atrName) {
    //local variables
    OmOrderAction myOA = null;
    ApItem mainItem = null;
    ApItem preVersion = null;
    int preVal = 0;
    int curVal = 0;
    try {
      myOA = this.getorderAction();
      if (myOA == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
        return false;
      }
      
      mainItem = myOA.getAPITEM_RELVal();
      if (mainItem == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
        return false;
      }
      // on BW no need to check the prevoius
      if (atrName.equals("Bandwidth")) { // the previous value is taken from the Prev. Bandwidth attribute
        // For Bandwidth both values come from the current item, the previous one from the "Prev.
        // Bandwidth" attribute, so no previous version is needed and Provide works. The name match
        // is case-sensitive.
        curVal = mainItem.getIntAttribute(atrName);
        preVal = mainItem.getIntAttribute("Prev. Bandwidth");
      } else { // any other attribute
        // Provide does not have a previous version
        if (OaNameGroup.getInstance().isProvideOA(myOA.getOrderTypeNameVal())) {
          return false;
        }
        
        
        preVersion = (ApItem) mainItem.getPreviousVersion();
        if (preVersion == null) {
          IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
          return false;
        }
        
        preVal = preVersion.getIntAttribute(atrName);
        curVal = mainItem.getIntAttribute(atrName);
      }
      
      // A value of -2147483647 counts as 0 on either side. For example, a previous -2147483647 and
      // a current 10 compare as 0 against 10 and give true.
      if (preVal == -2147483647) {
        preVal = 0;
      }
      if (curVal == -2147483647) {
        curVal = 0;
      }
    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
      // Returning false
      return false;
    }
    // The comparison is strict: 10 to 20 gives true, while 10 to 10 and 20 to 10 give false.
    return (curVal > preVal);
  }

}
