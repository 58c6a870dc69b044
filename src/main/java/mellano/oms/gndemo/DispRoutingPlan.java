/*
 * Adapts a routing plan for display: it holds the plan's name, details, expiry text, three
 * dependency flags and an old plan name behind abstract accessors that concrete subclasses supply.
 * Public wrappers call those accessors, and on any exception they push message 3009 onto the
 * session message stack and return null, false or errorCN instead of throwing. onCreate resets
 * every attribute. updateRoutingPlan copies the displayed values into a Routing held by a
 * RoutingHolder, and setAttributes copies them back from a Routing. getPlan and init create
 * instances through Factory, while getXmlForGUI reads routing details straight from a stored
 * version.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;

import java.util.List;

/**
 * Persistent instances are looked up and created through DataManagerFactory by primary key, always
 * using this abstract class as the type argument.
 */
abstract public class DispRoutingPlan extends DisplayBase
    implements BusinessObject, OnCreate {
  public static IlEntity find(String pk) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispRoutingPlan.class, pk);
  }

  /**
   * Unlike the other public methods, this one lets DataManagerException reach the caller instead
   * of pushing a message.
   */
  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(DispRoutingPlan.class, pk);
  }

  /**
   * The superclass initialisation runs first, then each of the seven stored attributes is cleared,
   * so a new object starts with null strings and all three flags false.
   */
  public void onCreate() {
    super.onCreate();
    setm_routingPlanName(null);
    setm_routingDetails(null);
    setm_isExpired(null);
    setm_originDep(false);
    setm_timeDep(false);
    setm_percentDep(false);
    setoldPlanName(null);
  }

  public abstract String getm_routingPlanName();

  public abstract void setm_routingPlanName(String routingPlanName);

  public abstract String getm_routingDetails();

  public abstract void setm_routingDetails(String routingDetails);

  public abstract String getm_isExpired();

  public abstract void setm_isExpired(String isExpired);

  public abstract boolean getm_originDep();

  public abstract void setm_originDep(boolean originDep);

  public abstract boolean getm_timeDep();

  public abstract void setm_timeDep(boolean timeDep);

  public abstract boolean getm_percentDep();

  public abstract void setm_percentDep(boolean percentDep);

  public abstract String getoldPlanName();

  public abstract void setoldPlanName(String oldPlanName);

  /**
   * Returns null both when the stored value is null and when the read fails; only the 3009 message
   * pushed on failure tells the two apart.
   */
  public String getOldPlanNameVal() {
    try {
      return getoldPlanName();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Returns successCN once the abstract setter completes; on any exception it pushes 3009 and
   * returns errorCN with the stored value left as the setter left it.
   */
  public ErrorCode setOldPlanNameVal(String newVal) {
    try {
      setoldPlanName(newVal);
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
  getter methods
  */
  public String getRoutingPlanName() {
    try {
      return getm_routingPlanName();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public String getRoutingDetails() {
    try {
      return getm_routingDetails();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public String getIsExpired() {
    try {
      return getm_isExpired();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * On failure this returns false, the same value a flag holds after onCreate, so callers must
   * inspect the message stack to detect the error.
   */
  public boolean getOriginDep() {
    try {
      return getm_originDep();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public boolean getTimeDep() {
    try {
      return getm_timeDep();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public boolean getPercentDep() {
    try {
      return getm_percentDep();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
  setter methods
  */
  public ErrorCode setRoutingPlanName(String newval) {
    try {
      setm_routingPlanName(newval);
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setRoutingDetails(String newval) {
    try {
      setm_routingDetails(newval);
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * The expiry value is a free string and is carried by neither updateRoutingPlan nor
   * setAttributes; only these accessors and onCreate touch it.
   */
  public ErrorCode setIsExpired(String newval) {
    try {
      setm_isExpired(newval);
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setOriginDep(boolean newval) {
    try {
      setm_originDep(newval);
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setTimeDep(boolean newval) {
    try {
      setm_timeDep(newval);
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setPercentDep(boolean newval) {
    try {
      setm_percentDep(newval);
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
    Checks the routing plan; currently performs no validation.

    @return    successCN (errorCN only on an unexpected exception).
  */
  public ErrorCode checkRoutingPlan() {
    try {
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Copies name, details and the three dependency flags into ioApRouting.value, in that order. A
   * failed setter does not stop the copy: it pushes message 295 naming the field and marks the
   * result errorCN. For example, if only the details and time setters fail, two 295 messages are
   * pushed and errorCN is returned. A null holder or null value causes an exception that is
   * caught, giving 3009 and errorCN.
   */
  public ErrorCode updateRoutingPlan(RoutingHolder ioApRouting) {
    try {
      ErrorCode result = ErrorCode.successCN;

      // The same two-slot list serves every 295 message: slot 1 always holds the class name, and
      // slot 0 is overwritten with the field label just before each push.
      List msgParams = new TypedList(String.class);

      msgParams.clear();
      msgParams.add("");
      msgParams.add("mellano.oms.gndemo.DispRoutingPlan");

      // The getter wrappers never throw, so a failed read passes null or false on to the routing
      // setter and is reported as a 3009 message rather than as a 295.
      if (ioApRouting.value.setRoutingPlanNameVal(getRoutingPlanName()) != ErrorCode.successCN) {
        msgParams.set(0, "routing plan name");
        IlSession.getSession().getMESSAGE_STACKVal().push(295, msgParams, this, null, null, null, 0);
        result = ErrorCode.errorCN;
      }

      if (ioApRouting.value.setRoutingDetailsVal(getRoutingDetails()) != ErrorCode.successCN) {
        msgParams.set(0, "routing plan details");
        IlSession.getSession().getMESSAGE_STACKVal().push(295, msgParams, this, null, null, null, 0);
        result = ErrorCode.errorCN;
      }

      if (ioApRouting.value.setDependentOriginVal(getOriginDep()) != ErrorCode.successCN) {
        msgParams.set(0, "uses origin dependent routing");
        IlSession.getSession().getMESSAGE_STACKVal().push(295, msgParams, this, null, null, null, 0);
        result = ErrorCode.errorCN;
      }

      if (ioApRouting.value.setDependentTimeVal(getTimeDep()) != ErrorCode.successCN) {
        msgParams.set(0, "uses time dependent routing");
        IlSession.getSession().getMESSAGE_STACKVal().push(295, msgParams, this, null, null, null, 0);
        result = ErrorCode.errorCN;
      }

      if (ioApRouting.value.setDependentPercentVal(getPercentDep()) != ErrorCode.successCN) {
        msgParams.set(0, "percent allocation routing");
        IlSession.getSession().getMESSAGE_STACKVal().push(295, msgParams, this, null, null, null, 0);
        result = ErrorCode.errorCN;
      }

      return result;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
    Function which creates new instance of this class

    @return    success or error code
  */
  public ErrorCode init() {
    // Creates a fresh entity through Factory and reports only whether that worked; on failure it
    // pushes message 394 with the class name and the local name "disp" as parameters.
    try {
      DispRoutingPlan disp = null;
      List msgParams = new TypedList(String.class);

      msgParams.add("mellano.oms.gndemo.DispRoutingPlan");
      msgParams.add("disp");

      // The holder starts out holding null, and Factory.createEntity places the created entity in
      // its value field.
      IlEntityHolder dispH = new IlEntityHolder(disp);
      if (Factory.createEntity(DispRoutingPlan.class, dispH) != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(394, msgParams, this, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      disp = (DispRoutingPlan)dispH.value;

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setDisplayFieldInformationVal() {
    try {
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
  * This function sets hidden attributes from selected object.
  *
  * @param routing   the selected object.
  */
  public void setAttributes(Routing routing) {
    // Works in the reverse direction to updateRoutingPlan. It calls the abstract setters directly,
    // so an exception partway leaves the earlier fields already overwritten and the later ones
    // unchanged, with a single 3009 message pushed. It leaves the expiry value and the old plan
    // name untouched.
    try {
      setm_routingPlanName(routing.getRoutingPlanNameVal());
      setm_routingDetails(routing.getRoutingDetailsVal());

      setm_originDep(routing.getDependentOriginVal());
      setm_timeDep(routing.getDependentTimeVal());
      setm_percentDep(routing.getDependentPercentVal());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * The ErrorCode from createEntity is ignored, so success is judged only by whether the holder
   * ends up with a non-null value. When it does not, message 336 is pushed with the class name and
   * no owning object, and null is returned.
   */
  public static DispRoutingPlan getPlan() {
    try {
      DispRoutingPlan dispRouting = null;

      List msgParams = new TypedList(String.class);
      IlEntityHolder dispRoutingH = new IlEntityHolder(dispRouting);

      Factory.createEntity(DispRoutingPlan.class, dispRoutingH);

      dispRouting = (DispRoutingPlan)dispRoutingH.value;

      if (dispRouting != null) {
        return dispRouting;
      }

      msgParams.add("mellano.oms.gndemo.DispRoutingPlan");
      IlSession.getSession().getMESSAGE_STACKVal().push(336, msgParams, null, null, null, null,
                                                        0);

      return null;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Returns the routing details only when the version found by itemId and versionId is in state AS
   * or OR and is a Routing; every other version yields null. An unknown item or version that
   * produces a null reference causes an exception, which is caught and reported as 3009.
   */
  public String getXmlForGUI(String itemId, String versionId) {
    try {
      Routing apRouting = null;
      ApObj obj = ApObj.getObjById(itemId);
      ApVersion version = obj.getVersion(versionId);

      if ((version.getVersionStateVal() == APStateTP.AS)
            || (version.getVersionStateVal() == APStateTP.OR)) {
        if (version instanceof Routing) {
          apRouting = (Routing)version;

          return apRouting.getRoutingDetailsVal();
        }
      }

      return null;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Names the primary key attribute of this entity as "ObjName".
   */
  public static final String atch$DispRoutingPlan$PrimaryKey = "ObjName";
}
