package mellano.oms.oem;

import mellano.oms.infra.IlEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
 * Holds the information (OrderAction list and split type) for Split
 * @object_type business
 * @implements mellano.ofc.process.SplitSelection
 * 
 * 
 */
public abstract class OmSplitSelection
  extends mellano.oms.infra.IlEntity
  implements mellano.ofc.process.SplitSelection, mellano.epi.reflect.BusinessObject
{
  /** Holds the string representation of _objName @object_type informative */
  public static final String atch$OmSplitSelection$PrimaryKey = "ObjName";
  /**
   * Each element of the OAids list is a String order action unit ID; getProcessObjectsToSplit
   * casts every element to String.
   */
  public static final String atch$OAids$ElementType = "java.lang.String";

  /**
   * Find an existing entity.
   */
  public static IlEntity find(String pk) {
    return (IlEntity)
      mellano.epi.datamanager.DataManagerFactory.get()
      .findByPrimaryKey(OmSplitSelection.class, pk);
  }
      
  /**
   * Create a new entity.
   */
  public static IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
  {
    return (IlEntity)
      mellano.epi.datamanager.DataManagerFactory.get()
      .create(OmSplitSelection.class, pk);
  }

  /**
   * List of orderActions IDs to be splitted 
   * @object_type reference 
   *      aggregation
   */
  protected abstract java.util.List getOAids();
  /** @asg_property getOAids */
  protected abstract void setOAids(java.util.List value);
/**
 * Split type
 * @object_type attribute 
 */
  protected abstract mellano.oms.infra.domains.SplitTypeTP.SplitType getsplitType();
  /** @asg_property getsplitType */
  protected abstract void setsplitType(mellano.oms.infra.domains.SplitTypeTP.SplitType value);
  /**
   * Accessor Method <br> Sets the OAids attribute. 
   * @return successCN, or errorCN on failure.<br> 
   */
  public mellano.oms.infra.ErrorCode setOAidsVal(java.util.List newval)
  {
    // Any exception becomes errorCN plus a message on the session stack; nothing is thrown to the
    // caller.
    try {
      setOAids(newval);
      return mellano.oms.infra.ErrorCode.successCN;
    }
    catch (Exception e) {
      mellano.oms.infra.IlMessage msg = 
        new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  }

  /**
   * Accessor Method <br> Gets the OAids attribute. 
   * @return the attribute value.<br>For multi-valued attributes returns a List.<br> 
   */
  public java.util.List getOAidsVal()
  {
    try {
      return getOAids();
    }
    catch (Exception e) {
      mellano.oms.infra.IlMessage msg = 
        new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      
      // On failure this returns the shared immutable empty list, so callers must not add to the
      // result.
      return java.util.Collections.EMPTY_LIST;
    }
  }

  /**
   * Accessor Method <br> Sets the splitType attribute. 
   * @return successCN, or errorCN on failure.<br> 
   */
  public mellano.oms.infra.ErrorCode setSplitTypeVal(mellano.oms.infra.domains.SplitTypeTP.SplitType newval)
  {
    try {
      setsplitType(newval);
      return mellano.oms.infra.ErrorCode.successCN;
    }
    catch (Exception e) {
      mellano.oms.infra.IlMessage msg = 
        new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  }

  /**
   * Accessor Method <br> Gets the splitType attribute. 
   * @return the attribute value.<br> 
   */
  public mellano.oms.infra.domains.SplitTypeTP.SplitType getSplitTypeVal()
  {
    try {
      return getsplitType();
    }
    catch (Exception e) {
      mellano.oms.infra.IlMessage msg = 
        new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      
      // A null result can mean a failure or a stored null; only the message stack tells them
      // apart.
      return null;
    }
  }
  
  /**
   * { @inheritdoc }
   *
   * @implements mellano.ofc.process.SplitSelection.getProcessObjectsToSplit()
   * 
   * 
   **/
  public java.util.List getProcessObjectsToSplit() 
  {
    // A new list is built on each call. IDs whose order action is not found are skipped, so the
    // result can be shorter than the ID list.
    List ret = new ArrayList(0);
    for(Iterator i = getOAidsVal().iterator(); i.hasNext();)
    {
      String id = (String)i.next();
      OmOrderActionHolder h = new OmOrderActionHolder();
      OmOrderAction.getOrderActionByUnitId(id, false, h);
      if (h.value != null) {
        ret.add(h.value);
      }
    }
    return ret;
  }

  /**
   * { @inheritdoc }
   *
   * @implements mellano.ofc.process.SplitSelection.addProcessObjectToSplit(ProcessObject)
   * 
   * 
   **/
  public void addProcessObjectToSplit(mellano.ofc.process.ProcessObject processObject)
  {
       // The list from getOAidsVal is copied, never changed in place: on failure it is the
       // immutable Collections.EMPTY_LIST, and adding to it would throw.
       List current = new ArrayList(getOAidsVal());
       
       // Duplicates are not checked, so adding the same process object twice stores its ID twice
       // and getProcessObjectsToSplit returns it twice.
       current.add(processObject.getId());
       
       // The returned ErrorCode is ignored; a failure only leaves a message on the session stack.
       setOAidsVal(current);
  }

  /**
   * { @inheritdoc }
   *
   * @implements mellano.ofc.process.SplitSelection.getSplitType()
   * 
   * 
   **/
  public mellano.oms.infra.domains.SplitTypeTP.SplitType getSplitType()
  {
        return getSplitTypeVal();
  }

  /**
   * { @inheritdoc }
   *
   * @implements mellano.ofc.process.SplitSelection.setSplitType(mellano.oms.infra.domains.SplitTypeTP.SplitType)
   * 
   * 
   **/
  public void setSplitType(mellano.oms.infra.domains.SplitTypeTP.SplitType newval)
  {
        setSplitTypeVal(newval);
  }
}
