/*
 * Persistent routing entity built on ApTech: a concrete subclass supplies the storage behind the
 * abstract protected accessors, while static find and create fetch or make instances through the
 * data manager, keyed by the ObjName value. onCreate sets every routing field to false or null
 * before use. The public *Val methods wrap those accessors, catch any exception, push message 3009
 * onto the session message stack and return a fallback (null, false or errorCN) instead of
 * throwing. Most setters write through setField with the Attribute handles declared below, and
 * getDisplayTabs adds one routing tab to the inherited tab list.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.osproduct.ApTech;

import java.util.Iterator;
import java.util.List;

abstract public class Routing extends ApTech implements Persistent, OnCreate
{
  /**
   * Name of the primary-key attribute; the pk string passed to find and create is the value of
   * this attribute.
   */
  public static final String atch$Routing$PrimaryKey = "ObjName";

  /**
   * Looks up by Routing.class and the key value; the result is typed as IlEntity, so callers cast
   * it to Routing before using the accessors below.
   */
  public static IlEntity find(String pk)
  {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Routing.class, pk);
  }

  /**
   * Unlike the *Val methods, this lets DataManagerException reach the caller rather than pushing a
   * message.
   */
  public static IlEntity create(String pk) throws DataManagerException
  {
    return (IlEntity) DataManagerFactory.get().create(Routing.class, pk);
  }

  /**
   * super.onCreate runs first, so the inherited defaults are set before the routing fields; the
   * routing fields are written through the abstract setters directly, not through setField.
   */
  public void onCreate()
  {
    super.onCreate();
    this.setisActive(false);
    this.setroutingPlanName(null);
    this.setroutingDetails(null);
    this.setdependentOrigin(false);
    this.setdependentTime(false);
    this.setdependentPercent(false);
    this.setpreviousPlanName(null);
  }

  // Basic getters and setters for field isActive
  abstract protected boolean getisActive();

  abstract protected void setisActive(boolean value);

  // Basic getters and setters for field routingPlanName
  abstract protected String getroutingPlanName();

  abstract protected void setroutingPlanName(String value);

  // Basic getters and setters for field routingDetails
  abstract protected String getroutingDetails();

  abstract protected void setroutingDetails(String value);

  // Basic getters and setters for field dependentOrigin
  abstract protected boolean getdependentOrigin();

  abstract protected void setdependentOrigin(boolean value);

  // Basic getters and setters for field dependentTime
  abstract protected boolean getdependentTime();

  abstract protected void setdependentTime(boolean value);

  // Basic getters and setters for field dependentPercent
  abstract protected boolean getdependentPercent();

  abstract protected void setdependentPercent(boolean value);

  // Basic getters and setters for field previousPlanName
  abstract protected String getpreviousPlanName();

  abstract protected void setpreviousPlanName(String value);

  /**
   * Attribute handles are resolved once when the class is initialised; each string must match the
   * field name of its accessor pair, and these handles are what the setters below pass to
   * setField.
   */
  public static final Attribute _isActive = Utils.requireAttribute(Routing.class, "isActive");
  public static final Attribute _routingPlanName = Utils.requireAttribute(Routing.class, "routingPlanName");
  public static final Attribute _routingDetails = Utils.requireAttribute(Routing.class, "routingDetails");
  public static final Attribute _dependentOrigin = Utils.requireAttribute(Routing.class, "dependentOrigin");
  public static final Attribute _dependentTime = Utils.requireAttribute(Routing.class, "dependentTime");
  public static final Attribute _dependentPercent = Utils.requireAttribute(Routing.class, "dependentPercent");
  public static final Attribute _previousPlanName = Utils.requireAttribute(Routing.class, "previousPlanName");

  /**
   * A null result has two meanings: it is either the stored value or the fallback after an
   * exception, and only the message stack tells them apart.
   */
  public String getPreviousPlanNameVal()
  {
    try
    {
      return getpreviousPlanName();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * The ErrorCode from setField is returned as is; the trailing errorCN is reached only when
   * setField throws.
   */
  public ErrorCode setPreviousPlanNameVal(String newval)
  {
    try
    {
      return setField(Routing._previousPlanName, newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  public String getRoutingPlanNameVal()
  {
    try
    {
      return getroutingPlanName();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * The two writes happen in order: the service id is set from the new name first, and if that
   * does not return successCN the plan name is left untouched. If the service id is set but
   * setField then fails or throws, the new service id stays in place.
   */
  public ErrorCode setRoutingPlanNameVal(String newval)
  {
    try
    {
      if (setServiceIdVal(Utils.strCast(newval)) != ErrorCode.successCN)
      {
        return ErrorCode.errorCN;
      }

      return setField(Routing._routingPlanName, newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  public String getRoutingDetailsVal()
  {
    try
    {
      return getroutingDetails();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Writes through the abstract setter rather than setField, so it reports successCN whenever the
   * setter returns without throwing.
   */
  public ErrorCode setRoutingDetailsVal(String newval)
  {
    try
    {
      setroutingDetails(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  /**
   * Returns false on failure, which a caller cannot tell from a stored false without checking the
   * message stack; the other boolean getters behave the same way.
   */
  public boolean getDependentOriginVal()
  {
    try
    {
      return getdependentOrigin();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return false;
  }

  public ErrorCode setDependentOriginVal(boolean newval)
  {
    try
    {
      // setField is also called with a String, so the primitive is passed as Boolean.TRUE or
      // Boolean.FALSE; the other boolean setters do the same.
      return setField(Routing._dependentOrigin, newval ? Boolean.TRUE : Boolean.FALSE);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  public boolean getDependentTimeVal()
  {
    try
    {
      return getdependentTime();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return false;
  }

  public ErrorCode setDependentTimeVal(boolean newval)
  {
    try
    {
      return setField(Routing._dependentTime, newval ? Boolean.TRUE : Boolean.FALSE);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  public boolean getDependentPercentVal()
  {
    try
    {
      return getdependentPercent();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return false;
  }

  public ErrorCode setDependentPercentVal(boolean newval)
  {
    try
    {
      return setField(Routing._dependentPercent, newval ? Boolean.TRUE : Boolean.FALSE);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  public boolean getIsActiveVal()
  {
    try
    {
      return getisActive();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return false;
  }

  public ErrorCode setIsActiveVal(boolean newval)
  {
    try
    {
      return setField(Routing._isActive, newval ? Boolean.TRUE : Boolean.FALSE);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  /**
   *  Returns the tabs of the base class followed by the routing-specific tabs.
   *
   *  @return ListSet of type mellano.oms.apqs.DisplayedTab
   */
  public ListSet getDisplayTabs()
  {
    try
      {
        // We get the tabs from the generic base and we add an additional tab
        ListSet lTabs = new TypedListSet(DisplayedTab.class);
        DisplayedTab lTab = null;
        ErrorCode stat = null;
        List errorList = new TypedList(String.class);
        List tabNames = new TypedList(APTabNameTP.APTabName.class);

        ListSet genTabs = EpiCollections.EMPTY_LISTSET;
        ListSet allTabs = new TypedListSet(DisplayedTab.class);
        // The inherited tabs are fetched before the routing tab is built and are wrapped in a
        // ProtectableListSet; they come first in the result.
        genTabs = new ProtectableListSet(super.getDisplayTabs());

        tabNames.clear();
        // Exactly one tab name, RO, is requested; names added here produce tabs in the order
        // listed, after the inherited ones.
        tabNames.add(APTabNameTP.RO);

        // Create a tab for every element of the list
        Iterator tabNameIterator = tabNames.iterator();

        while (tabNameIterator.hasNext())
        {
          APTabNameTP.APTabName tabName = (APTabNameTP.APTabName) (tabNameIterator.next());
          // CreateAnon can yield null, which is checked next; on null, the error message names the
          // DisplayedTab class.
          lTab = (DisplayedTab) Factory.CreateAnon(DisplayedTab.class);

          if (lTab == null)
          {
            errorList.clear();
            errorList.add("mellano.oms.apqs.DisplayedTab");
            errorList.add("anonymous");
            IlSession.getSession().getMESSAGE_STACKVal().push(
                394,
                errorList,
                null,
                null,
                null,
                null,
                0);

            // Any failure returns the empty set, which drops the inherited tabs as well as the
            // routing tab.
            return EpiCollections.EMPTY_LISTSET;
          }

          // A failed name assignment pushes message 283 with the tab name as its only parameter
          // and again returns the empty set.
          stat = lTab.setTabNameVal(tabName);

          if (stat != ErrorCode.successCN)
          {
            errorList.clear();
            errorList.add(String.valueOf(tabName));
            IlSession.getSession().getMESSAGE_STACKVal().push(
                283,
                errorList,
                null,
                null,
                null,
                null,
                0);

            return EpiCollections.EMPTY_LISTSET;
          }

          lTabs.add(lTab);
        }
        // Tabs from generic base first, then our own tabs; return the merged ListSet
        allTabs.addAll(genTabs);
        // Inherited tabs are added before the routing tabs, so the routing tab appears last.
        allTabs.addAll(lTabs);

        return allTabs;
      }
    catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }

    // Reached only when an exception was caught; callers get the empty set, and the message stack
    // holds the cause.
    return EpiCollections.EMPTY_LISTSET;
  }
}
