package mellano.oms.osact.group;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynHuntingMethodTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.DispFeature;
import mellano.oms.osact.osswitch.DispSwitchFeature;
import mellano.oms.osproduct.ApHuntingAssociation;
import mellano.oms.osproduct.ApHuntingGroup;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSwitchedService;
import mellano.oms.pc.PcCatalogItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The NegotiateHuntingGroup BIZAPP component represents negotiable hunting group activity enables it's
 * user to perform some negotiation on hunting group product and confirm the selected information.
 * This activity can be invoked only as an independent activity from the Activities Form on duplex
 * mode.
 * Hunting group is a special product that contains some group members. The members may be associated
 * with each other, and hunting group product is actually the container of group products, but the
 * user can perform some negotiation and confirm the selected information of the hunting group
 * product or even part of it. The associations between group members may be broken, and as a result
 * some OSS services may or may not be created.
 */
public abstract class NegotiateHuntingGroup extends AutomaticActivity implements BusinessObject, NeedsAssignment {

  // Primary key
  public static final java.lang.String atch$NegotiateHuntingGroup$PrimaryKey = "ObjName";

  /**
   * Find one instance of this entity by primary key
   */
  public static IlEntity find(java.lang.String pk) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(NegotiateHuntingGroup.class, pk);
  }

  /**
   * Creates a transient instance of this entity.
   * 
   * @param pk
   *            The primary key of the new instance.
   * @return The newly created instance on success.
   * @throws DataManagerException
   *             On error.
   */
  public static IlEntity create(java.lang.String pk) throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(NegotiateHuntingGroup.class, pk);
  }

  /**
   * Hunting group associated with this activity.
   */
  public abstract ApHuntingGroup gethuntingGroup();
  public abstract void sethuntingGroup(ApHuntingGroup newval);
  /**
   * List of the hunting group members, of DispGroupMember type.
   */
  public abstract ListSet getdispGroupMembers();
  public abstract void setdispGroupMembers(ListSet newval);
  /**
   * Display object of the hunting group, of DispHuntingGroup type.
   */
  public abstract DispHuntingGroup getdispHuntingGroup();
  public abstract void setdispHuntingGroup(DispHuntingGroup newval);
  /**
   * The name of the hunting group.
   */
  public abstract java.lang.String getproductName();
  public abstract void setproductName(java.lang.String newval);
  /**
   * The hunting method for this hunting group.
   */
  public abstract DynHuntingMethodTP.DynHuntingMethod gethuntingMethod();
  public abstract void sethuntingMethod(DynHuntingMethodTP.DynHuntingMethod newval);
  /**
   * The general directory number of the hunting group.
   */
  public abstract java.lang.String getgeneralDirectoryNumber();
  public abstract void setgeneralDirectoryNumber(java.lang.String newval);
  /**
   * The number of the group members.
   */
  protected abstract int getgroupMemberAmount();
  protected abstract void setgroupMemberAmount(int newval);
  /**
   * m_orderAction.
   * Order action that holds all of the order's parts and information
   */
  protected abstract OmOrderAction getm_orderAction();
  protected abstract void setm_orderAction(OmOrderAction newval);
  /**
   * GDN product.
   * The product of the general directory number service
   */
  protected abstract ApSwitchedService getm_GDNprod();
  protected abstract void setm_GDNprod(ApSwitchedService newval);
  // setting the attributes constants
  public static final Attribute _huntingGroup = Utils.requireAttribute(NegotiateHuntingGroup.class, "huntingGroup");
  public static final Attribute _dispGroupMembers = Utils.requireAttribute(NegotiateHuntingGroup.class,
      "dispGroupMembers");
  public static final Attribute _dispHuntingGroup = Utils.requireAttribute(NegotiateHuntingGroup.class,
      "dispHuntingGroup");
  public static final Attribute _productName = Utils.requireAttribute(NegotiateHuntingGroup.class, "productName");
  public static final Attribute _huntingMethod = Utils.requireAttribute(NegotiateHuntingGroup.class,
      "huntingMethod");
  public static final Attribute _generalDirectoryNumber = Utils.requireAttribute(NegotiateHuntingGroup.class,
      "generalDirectoryNumber");
  public static final Attribute _groupMemberAmount = Utils.requireAttribute(NegotiateHuntingGroup.class,
      "groupMemberAmount");
  public static final Attribute _m_orderAction = Utils.requireAttribute(NegotiateHuntingGroup.class,
      "m_orderAction");
  public static final Attribute _m_GDNprod = Utils.requireAttribute(NegotiateHuntingGroup.class, "m_GDNprod");
  // Fully qualified class name of EPI collection's element
  public static final java.lang.String atch$dispGroupMembers$ElementType = "mellano.oms.osact.group.DispGroupMember";
  public static final java.lang.String atch$setDispGroupMembersVal$Signature = "mellano.oms.infra.ErrorCode setDispGroupMembersVal( "
      + atch$dispGroupMembers$ElementType + "[])";
  public static final java.lang.String atch$getDispGroupMembersVal$Signature = atch$dispGroupMembers$ElementType
      + "[] getDispGroupMembersVal( )";
  public static final java.lang.String atch$getGroupMembersForDisplay$Signature = atch$dispGroupMembers$ElementType
      + "[] getGroupMembersForDisplay( )";

  /**
   * Set the value of the hunting group
   * 
   * @param newval
   *            the new value of the hunting group.
   * @return ErrorCode.successCN if the setting ended successfully, ErrorCode.errorCN otherwise.
   */
  public ErrorCode setHuntingGroupVal(ApHuntingGroup newval) {
    // The *Val accessors go through setField/getField. Any exception is turned into message 3009
    // on the session stack plus a fallback return value: errorCN, null, an empty set or
    // -2147483647. The abstract raw accessors skip that handling.
    try {
      return setField(_huntingGroup, newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Returns the hunting group entity.
   * 
   * @return Returns the hunting group entity, or null in case of error.
   */
  public ApHuntingGroup getHuntingGroupVal() {
    try {
      getField(_huntingGroup);
      return gethuntingGroup();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Setter of the list of DispGroupMember.
   * 
   * @param newval
   *            The new value.
   * @return ErrorCode.successCN if the setting ended successfully, else it returns with the relevant
   *         error code and pushes error message in the session stack.
   */
  public ErrorCode setDispGroupMembersVal(ListSet newval) {
    try {
      return setField(_dispGroupMembers, newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Getter of the list of DispGroupMember.
   * 
   * @return The list of DispGroupMember.
   */
  public ListSet getDispGroupMembersVal() {
    try {
      getField(_dispGroupMembers);
      return getdispGroupMembers();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Set the display hunting group
   * 
   * @param newval
   *            the new value of the display hunting group.
   * @return ErrorCode.successCN if the setting ended successfully, else it returns with the relevant
   *         error code and pushes error message in the session stack.
   */
  public ErrorCode setDispHuntingGroupVal(DispHuntingGroup newval) {
    try {
      return setField(_dispHuntingGroup, newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Returns the display hunting group entity.
   * 
   * @return Returns the display hunting group entity, or null in case of error.
   */
  public DispHuntingGroup getDispHuntingGroupVal() {
    try {
      getField(_dispHuntingGroup);
      return getdispHuntingGroup();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Set the hunting method Attr.
   * 
   * @param newval
   *            the new hunting method.
   * @return Returns ErrorCode.successCN when set is successful, else it returns with the relevant
   *         error code.
   */
  public ErrorCode setHuntingMethodVal(DynHuntingMethodTP.DynHuntingMethod newval) {
    try {
      return setField(_huntingMethod, newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Get the hunting method of the hunting group.
   * 
   * @return The hunting method.
   */
  public DynHuntingMethodTP.DynHuntingMethod getHuntingMethodVal() {
    try {
      getField(_huntingMethod);
      return gethuntingMethod();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Set the hunting method - to be used on the gui form. Awar to EPI.
   * 
   * @param newval
   *            The new hunting method.
   */
  public void setHuntingMethodForGUI(DynHuntingMethodTP.DynHuntingMethod newval) {
    try {
      ErrorCode stat = null;
      // The status is discarded. GUI callers see failures only through the session message stack.
      stat = setHuntingMethodVal(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Set the general directory number Attr.
   * 
   * @param newval
   *            the new general directory number.
   * @return Returns ErrorCode.successCN when set is successful, else it returns with the relevant
   *         error code.
   */
  public ErrorCode setGeneralDirectoryNumberVal(java.lang.String newval) {
    try {
      return setField(_generalDirectoryNumber, newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Get the general directory number of the hunting group.
   * 
   * @return The general directory number.
   */
  public java.lang.String getGeneralDirectoryNumberVal() {
    try {
      getField(_generalDirectoryNumber);
      return getgeneralDirectoryNumber();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Set the general directory number - to be used on the gui form. Awar to EPI.
   * 
   * @param newval
   *            The new general directory number.
   */
  public void setGeneralDirectoryNumberForGUI(java.lang.String newval) {
    try {
      ErrorCode stat = null;
      stat = setGeneralDirectoryNumberVal(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Setting the group member amount attribute.
   * 
   * @param newval
   *            The new value.
   * @return ErrorCode.successCN if the setting ended successfully, else it returns with the relevant
   *         error code.
   */
  public ErrorCode setGroupMemberAmountVal(int newval) {
    try {
      return setField(_groupMemberAmount, new Integer(newval));
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Getting the group member amount attribute.
   * 
   * @return Returns the group member amount attribute and in case of error -2147483647.
   */
  public int getGroupMemberAmountVal() {
    try {
      getField(_groupMemberAmount);
      return getgroupMemberAmount();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // -2147483647 is the same value used elsewhere in this class to mean "no sequence" or "not
      // set".
      return -2147483647;
    }
  }

  /**
   * This method should be called only from the GUI. It receives the new maximum sequence value and
   * sets it as the new group member amount attribute.
   * 
   * @param newval
   *            param new maximum sequence for the new hunting group members.
   */
  public void setMaxSequenceForGUI(int newval) {
    try {
      ErrorCode stat = null;
      // The new maximum sequence is stored as the group member amount. The status is discarded.
      stat = setGroupMemberAmountVal(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Set the value of the new hunting group name
   * 
   * @param newval
   *            the new value of the hunting group name.
   * @return ErrorCode.successCN if the setting ended successfully, else it returns with the relevant
   *         error code and pushes error message in the session stack.
   */
  public ErrorCode setProductNameVal(java.lang.String newval) {
    try {
      return setField(_productName, newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Returns the name of the hunting group.
   * 
   * @return The negotiated hunting group name.
   */
  public java.lang.String getProductNameVal() {
    try {
      getField(_productName);
      return getproductName();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Load the NegotiateHuntingGroup activity
   * 
   * @param ioIsToPromptForm
   *            True if the initialization ends without problems, false otherwise. Indicates that the
   *            user should see the activity's user interface form.
   * @param oStatus
   *            The Initialization status. If false, an automatic error is generated and displayed to
   *            the user.
   * @return The status of the activity initialization (not the same as the initialization operation
   *         completion).
   */
  @Override
  protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
    try {
      return doInitActivity(ioIsToPromptForm, oStatus);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  } // End of method init

  /**
   * Implements the spec for the orchestration tier initialization - AutomaticActivity load implement.
   * 
   * @param ioIsToPromptForm
   *            signaling if the activity has UI or not. not in use.
   * @param oStatus
   *            The status of the activity after the initialization - not in use.
   * @return ErrorCode status.
   */
  @Override
  protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm,
      ActivityCompletionStatusHolder oStatus) {
    try {
      return doInitActivity(ioIsToPromptForm, oStatus);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Implements the spec for the orchestration tier initialization - described in the above methods.
   * This method is called by the init and initNegotiableActivity methods.
   * 
   * @param ioIsToPromptForm
   *            signaling if the activity has UI or not. not in use.
   * @param oStatus
   *            The status of the activity after the initialization - not in use.
   * @return ErrorCode status.
   */
  public ErrorCode doInitActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
    try {
      // Attributes are initialized before the order action, because checkSubscriberPort reads the
      // hunting group that initAttributes sets. Either step failing stops initialization with
      // errorCN.
      if (initAttributes() == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      if (initOrderActionAttr() == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  } // End of method doInitActivity

  /**
   * Handling port numbers.
   * 
   * @return ErrorCode status.
   */
  protected ErrorCode checkSubscriberPort() {
    try {
      ListSet groupMembers = EpiCollections.EMPTY_LISTSET;
      ListSet sns = new TypedListSet(ApSubscriptionNumber.class);
      ApSubscriptionNumber sn = null;
      ApSwitchedService gm = null;
      boolean ported = false;

      // The product's group members are scanned in order. The search stops at the first
      // subscription number whose porting indicator is I, so one ported-in number anywhere in the
      // group is enough. An empty group, or one with no ported-in number, pushes message 964 and
      // fails.
      groupMembers = new ProtectableListSet(gethuntingGroup().getGroupMembers());
      Iterator gmIterator = groupMembers.iterator();
      while (gmIterator.hasNext()) {
        gm = (ApSwitchedService) gmIterator.next();

        // UniqueList drops duplicate subscription numbers before they are checked.
        sns = new ProtectableListSet(new UniqueList(gm.getSNs())); // getSNs() Returns list of
        // Subscription numbers
        // associated with this
        // service.
        Iterator snIterator = sns.iterator();
        while (snIterator.hasNext()) {
          sn = (ApSubscriptionNumber) snIterator.next();
          if (sn.getPortingIndVal() == OperatorPortingTP.I) { // Checks if current port is ported-in
            ported = true;
            break;
          }
        }
        if (ported) {
          break;
        }
      }
      if (!ported) {

        IlSession.getSession().getMESSAGE_STACKVal().push(964, new TypedList(String.class), null, null,
            null, null, 0);
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  } // End of method checkSubscriberPort

  /**
   * Order action attributes initialization.
   * 
   * @return ErrorCode status.
   */
  protected ErrorCode initOrderActionAttr() {
    try {
      OperatorPortingTP.OperatorPorting portingInd = null;

      // The holder's value is stored back even when getOrderAction fails, so m_orderAction
      // reflects whatever the lookup left behind.
      OmOrderActionHolder orderActionH = new OmOrderActionHolder(getm_orderAction());
      if (getOrderAction(orderActionH) == ErrorCode.errorCN) {
        setm_orderAction(orderActionH.value);
        return ErrorCode.errorCN;
      } else {
        setm_orderAction(orderActionH.value);
      }

      // The port-in check runs only when the order action's provisioning info marks porting import
      // as I. It needs the hunting group, so this step must follow initAttributes.
      portingInd = getm_orderAction().getPROVISIONING_INFO().getOperatorPortingImportIndVal();
      if (portingInd == OperatorPortingTP.I) {
        // Port In
        // Checking that at least one subscription number of the group members is ported in
        if (checkSubscriberPort() == ErrorCode.errorCN) {
          return ErrorCode.errorCN;
        }
      }

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method does the activity attributes initialization. The following actions are done: 1.
   * Setting hunting group object and method via setHuntingGroupObjAndMethod method. 2. Creating the
   * display object via createDispHuntingGroup method. 3. Populating and getting the list of group
   * members via getDispGroupMembersSet method. 4. Sorting the group members list according to the
   * group members sequence attribute via sortBySequenceAndCountObj method. 5. Setting the display
   * hunting group attributes according to the group members list. 5. Setting the APProduct of the
   * activity via setHGProductName method.
   * 
   * @return ErrorCode status.
   */
  protected ErrorCode initAttributes() {
    try {
      // The order matters. The hunting group must be set before the display group is created from
      // it. Members must exist before they are sorted. The sorted list is then pushed to the
      // display group together with its features. The first failing step ends initialization.
      if (setHuntingGroupObjAndMethod() == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      if (createDispHuntingGroup() == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      if (getDispGroupMembersSet() == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      if (sortBySequenceAndCountObj() == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      if (setHuntingGroupAttr() == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }
      // ~ Assign APProduct - Product
      if (setHGProductName() == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method sets the hunting group name negotiation attribute.
   * 
   * @return ErrorCode status.
   */
  protected ErrorCode setHGProductName() {
    try {
      ApItem product = null;
      ApItemHolder productH = new ApItemHolder(product);
      // The product slot is read again here. A missing product fails with message 826, the same as
      // in setHuntingGroupObjAndMethod.
      if (getProduct(productH) == ErrorCode.errorCN || productH.value == null) {
        product = productH.value;
        IlSession.getSession().getMESSAGE_STACKVal().push(826,
            new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      } else {
        product = productH.value;
      }
      setProductNameVal(ActivityServices.getProductName(product));

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method sets the hunting group attribute - display attribute. It sets the list of switch
   * features and the group members on the display hunting group.
   * 
   * @return ErrorCode status.
   */
  protected ErrorCode setHuntingGroupAttr() {
    try {
      if (getHuntingGroupFeatures() != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(965,
            new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      // updating the dispHuntingGroup with the group members
      getdispHuntingGroup().setDispGroupMembersVal(getdispGroupMembers());

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method sorts the group members list according to the group members sequence attribute.
   * 
   * @return ErrorCode status.
   */
  protected ErrorCode sortBySequenceAndCountObj() {
    try {
      boolean sequenceUpdated = false;

      ActivityServices activityServices = null;
      IlEntityHolder activityServicesH = new IlEntityHolder(activityServices);
      // ActivityServices is created through the factory. If creation fails, errorCN is returned
      // without pushing a message.
      if (Factory.createEntity("mellano.oms.osact.general.ActivityServices", activityServicesH) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      activityServices = (ActivityServices) activityServicesH.value;

      // sorting and counting the group members.
      IntegerHolder groupMemberAmountH = new IntegerHolder(getgroupMemberAmount());
      setdispGroupMembers(activityServices.sortGroupMembersBySequence(getdispGroupMembers(),
          groupMemberAmountH));
      setgroupMemberAmount(groupMemberAmountH.value);
      updateDispObj(getdispGroupMembers());
      // -2147483647 means the count was never set. It is stored as 0 so later readers get a real
      // count.
      if (getgroupMemberAmount() == -2147483647) {
        setGroupMemberAmountVal(0);
      }

      // check the gather of the members sequences
      ListSetHolder dispGroupMembersH = new ListSetHolder(getdispGroupMembers());
      BooleanHolder sequenceUpdatedH = new BooleanHolder(sequenceUpdated);
      // Sequences are checked with the flag false during initialization, while confirmation passes
      // true. The list returned in the holder is kept whether or not the check succeeds.
      if (activityServices.checkSequentiality(dispGroupMembersH, false, sequenceUpdatedH) == ErrorCode.errorCN) {
        setdispGroupMembers(dispGroupMembersH.value);
        sequenceUpdated = sequenceUpdatedH.value;
        return ErrorCode.errorCN;
      } else {
        setdispGroupMembers(dispGroupMembersH.value);
        sequenceUpdated = sequenceUpdatedH.value;
      }

      // checking that there is a general directory number
      if (getgeneralDirectoryNumber() == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(966,
            new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method sets the group members on the display hunting group. If there are no group members
   * the method returns an error message as the hunting group should contain at least one member.
   * 
   * @return ErrorCode status.
   */
  protected ErrorCode getDispGroupMembersSet() {
    try {

      // after populating the list - we need to set it on the activity attribute list
      setDispGroupMembersVal(getGroupMembersForDisplay());

      if (getdispGroupMembers().isEmpty()) {
        IlSession.getSession().getMESSAGE_STACKVal().push(967,
            new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method invokes the DispHuntingGroup constructor and populate attributes via
   * populateAttributesFromAP method.
   * 
   * @return ErrorCode status.
   */
  protected ErrorCode createDispHuntingGroup() {
    try {
      List msgParams = new TypedList(java.lang.String.class);
      ErrorCode stat = null;

      // initializing the display attribute of the hunting group
      IlEntityHolder dispHuntingGroupH = new IlEntityHolder(getdispHuntingGroup());
      // The holder's value is stored even when entity creation fails. In that case message 602
      // names the entity class that could not be created.
      if (Factory.createEntity("mellano.oms.osact.group.DispHuntingGroup", dispHuntingGroupH) != ErrorCode.successCN) {
        setdispHuntingGroup((DispHuntingGroup) dispHuntingGroupH.value);
        msgParams.add("mellano.oms.osact.group.DispHuntingGroup");
        IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
        return ErrorCode.errorCN;
      } else {
        setdispHuntingGroup((DispHuntingGroup) dispHuntingGroupH.value);
      }

      // A populate failure is reported with the message key given here, not with message 3009.
      stat = getdispHuntingGroup().populateAttributesFromAP(gethuntingGroup());
      if (stat != ErrorCode.successCN) {
        IlMessage msg = new IlMessage(381, "AHFaildToPopulateHuntingGroupDispAttr");
        IlSession.getSession().getIlMessageStack().push(msg);
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method sets the hunting group and the hunting group method.
   * 
   * @return ErrorCode status.
   */
  protected ErrorCode setHuntingGroupObjAndMethod() {
    try {
      // get the product from the activity product slot
      ApItem product = null;
      ApItemHolder productH = new ApItemHolder(product);
      // A failed product lookup and an empty product slot are both reported as message 826.
      if (getProduct(productH) == ErrorCode.errorCN || productH.value == null) {
        product = productH.value;
        IlSession.getSession().getMESSAGE_STACKVal().push(826,
            new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      } else {
        product = productH.value;
      }
      // The product must belong to group "HuntingGroup" before it is cast to ApHuntingGroup.
      if (!product.isBelongToGroup("HuntingGroup")) {
        IlMessage msg = new IlMessage(381, "PRODAHInstanceIsNotProduct");
        IlSession.getSession().getIlMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
      // setHuntingGroup Attr
      setHuntingGroupVal((ApHuntingGroup) product);

      // get the hunting method associated with that hunting group
      DynHuntingMethodTP.DynHuntingMethod method = gethuntingGroup().getHuntingMethodVal();
      // A null hunting method on the product leaves the activity's current method unchanged.
      if (method != null) {
        sethuntingMethod(method);
      }

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Rules are allowed.
   * 
   * @return true.
   */
  @Override
  public boolean isRulesAllowed() {
    return true;
  } // End of method isRulesAllowed

  /**
   * The method manages the rules attributes initialization.
   * 
   * @return ErrorCode status.
   */
  @Override
  public ErrorCode setRulesAttributeHook() {
    try {
      ErrorCode stat = null;

      // The base rule setup must succeed before catalog item type CO and relation role FE are
      // added.
      stat = super.setRulesAttributeHook();
      if (stat == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }
      // Extending the rule sets
      additemTypes(CatalogItemTypeTP.CO);
      // The relation role allowed for the huntingGroup is "feature".
      addrelationRoles(RoleTP.FE);

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  } // End of method setRulesAttributeHook

  /**
   * Getting the hunting associations associated with the hunting group.
   * 
   * @return The list of the hunting associations.
   */

  protected ListSet getHuntingAssociations() {
    try {
      ListSet associations = EpiCollections.EMPTY_LISTSET;
      ListSet huntingAssociations = new TypedListSet(ApHuntingAssociation.class);
      ApVersion association = null;
      // Only active associations of type RE with role GM are returned, and each one is cast to
      // ApHuntingAssociation. An exception yields an empty list, which getDispGroupMembersSet then
      // reports as having no members.
      associations = new ProtectableListSet(gethuntingGroup().getAssociations(true, EpiCollections
          .singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE), EpiCollections
          .singletonTypedList(RoleTP.Role.class, RoleTP.GM), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null,
          APStatusTP.AC));

      Iterator associationIterator = associations.iterator();
      while (associationIterator.hasNext()) {
        association = (ApVersion) associationIterator.next();

        huntingAssociations.add((ApHuntingAssociation) association);
      }
      return huntingAssociations;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Creating an instance of DispGroupMember and populating it via the populateAttributesFromAP.
   * 
   * @param iService
   *            Group member switch service.
   * @param iHuntingAssoc
   *            The corresponding hunting association
   * @return The DispGroupMember instance.
   */
  protected DispGroupMember createDispGroupMemberAndSetAttr(ApSwitchedService iService,
      ApHuntingAssociation iHuntingAssoc) {
    try {
      DispGroupMember groupMember = null;
      List msgParams = new TypedList(java.lang.String.class);

      IlEntityHolder groupMemberH = new IlEntityHolder(groupMember);
      // On creation failure, message 602 is pushed and null is returned instead of a member.
      if (Factory.createEntity("mellano.oms.osact.group.DispGroupMember", groupMemberH) != ErrorCode.successCN) {
        groupMember = (DispGroupMember) groupMemberH.value;
        msgParams.add("DISPGROUP_MEMBERS");
        IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null,
            null, null, null, 0);
        return null;
      } else {
        groupMember = (DispGroupMember) groupMemberH.value;
      }
      groupMember.populateAttributesFromAP(gethuntingGroup(), iService, iHuntingAssoc);
      return groupMember;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Handling the general directory number, sets the GDN attribute and the GDN switch service
   * product.
   * 
   * @param iService
   *            The GDN switch service.
   */
  protected void handleGDN(ApSwitchedService iService) {
    try {
      String serviceId = null;
      ListSet pBXsubs = EpiCollections.EMPTY_LISTSET;

      // the GDN is the service id of the first subscription number of the service
      pBXsubs = new ProtectableListSet(iService.getSubordinates(EpiCollections.singletonTypedList(
          AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), EpiCollections.singletonTypedList(RoleTP.Role.class,
          RoleTP.SN), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, APStatusTP.AC));

      serviceId = ((ApItem) pBXsubs.get(0)).getServiceIdVal();
      if (serviceId != null) {
        setGeneralDirectoryNumberVal(Utils.strCast(serviceId));
      }
      setm_GDNprod(iService);

      return;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return;
    }
  }

  /**
   * Getting the group members list. For each hunting association of the hunting group creates the
   * corresponding group member and add it to the group member list.
   * 
   * @return The list of the group members.
   */
  public ListSet getGroupMembersForDisplay() {
    try {
      ApSwitchedService swService = null;
      ListSet groupMembers = new TypedListSet(DispGroupMember.class);
      DispGroupMember groupMember = null;
      ListSet huntingAssociations = EpiCollections.EMPTY_LISTSET;

      huntingAssociations = new ProtectableListSet(getHuntingAssociations());
      Iterator huntingAssociationIterator = huntingAssociations.iterator();
      while (huntingAssociationIterator.hasNext()) {
        ApHuntingAssociation huntingAssociation = (ApHuntingAssociation) huntingAssociationIterator
            .next();
        // Each association's subordinate item is treated as a switched service. When more than one
        // association is flagged as GDN, the last one processed sets the GDN and m_GDNprod.
        swService = (ApSwitchedService) huntingAssociation.getSubordinateItem();
        groupMember = createDispGroupMemberAndSetAttr(swService, huntingAssociation);

        if (huntingAssociation.isGDN()) {
          handleGDN(swService);
        }
        groupMembers.add(groupMember);
      }
      return groupMembers;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Sorts the list in place according to its sequence atribute.
   * 
   * @param io_iGMList
   *            a group member list which will be sorted according to its sequence atribute.
   * @return ErrorCode.successCN if the sorting ended successfully, else it returns with the relevant
   *         error code and pushes error message in the session stack.
   */
  public static ErrorCode sortListBySequence(ListSetHolder io_iGMList) {
    try {
      // Lists of size 0 or 1 are left untouched. Only larger lists are copied, sorted and written
      // back.
      if (!io_iGMList.value.isEmpty()) {
        if (io_iGMList.value.size() > 1) {
          // The copy is sorted rather than the ListSet itself, and the result is written back into
          // the same ListSet instance. Callers holding that instance therefore see the new order.
          // Collections.sort is stable, so members with equal sequences keep their relative order.
          List ul = new ArrayList(io_iGMList.value);
          Collections.sort(ul, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
              return mellano.oms.osact.group.NegotiateHuntingGroup
                  .sequenceCompare((DispGroupMember) o1, (DispGroupMember) o2);
            }
          });
          // Clear must come before addAll. Otherwise the ListSet would keep the old entries and
          // the sorted ones could not be re-added in the new order.
          io_iGMList.value.clear();
          io_iGMList.value.addAll(ul);
        }
      }
      return ErrorCode.successCN;

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Compares two group members by sequence; members without a sequence (-2147483647) come first.
   */
  public static int sequenceCompare(DispGroupMember gm1, DispGroupMember gm2) {
    try {
      int seq1 = gm1.getSequenceVal();
      int seq2 = gm2.getSequenceVal();
      int result = 0;
      if (seq1 == -2147483647) {
        if (seq2 == -2147483647) {
          return result;
        } else {
          return -1;
        }

      } else {
        if (seq2 == -2147483647) {
          return 1;
        } else {
          // Integer.compare avoids the overflow that subtracting two sequences could cause near
          // the sentinel value.
          return Integer.compare(seq1, seq2);
        }
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return -2147483647;
    }
  }

  /**
   * Divides the group members into members with a positive sequence (right) and the rest (left).
   * 
   * @param iGroupMembers
   *            a group member list to divide.
   * @param oLeftGroupMembers
   *            reutrns the left group members group.
   * @param oRightGroupMembers
   *            reutrns the right group members group.
   */
  public static void devideList(ListSet iGroupMembers, ListSetHolder oLeftGroupMembers,
      ListSetHolder oRightGroupMembers) {
    try {
      // Both output holders are rewrapped in ProtectableListSet before adding, so the caller's
      // initial values are carried over and extended rather than replaced.
      oLeftGroupMembers.value = new ProtectableListSet(oLeftGroupMembers.value);
      oRightGroupMembers.value = new ProtectableListSet(oRightGroupMembers.value);

      int counter = -2147483647;
      int index = 0;

      counter = iGroupMembers.size();

      while (index < counter) {
        // Only a strictly positive sequence goes right. Zero, negative values and the unsequenced
        // -2147483647 all go left. For example, sequences [2, -2147483647, 0, 1] give right = [2,
        // 1] and left = [-2147483647, 0], with input order kept inside each side.
        if (((DispGroupMember) iGroupMembers.get(index)).getSequenceVal() > 0) {
          oRightGroupMembers.value.add((DispGroupMember) iGroupMembers.get(index));
          index++;
        } else {
          oLeftGroupMembers.value.add((DispGroupMember) iGroupMembers.get(index));
          index++;
        }
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Updates the activity and the display hunting group with the sorted group members.
   * 
   * @param iSortedGroupMembers
   *            The sorted group members.
   */
  protected void updateDispObj(ListSet iSortedGroupMembers) {
    try {
      // The activity list is first reset to an empty set and then set to the sorted list. The
      // display hunting group receives the same sorted list, so both hold one ordering.
      this.setDispGroupMembersVal(new TypedListSet(DispGroupMember.class));
      this.setDispGroupMembersVal(iSortedGroupMembers);
      this.getdispHuntingGroup().setDispGroupMembersVal(iSortedGroupMembers);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * This method retrieves the hunting group switch features that associated with the hunting group
   * product.
   * 
   * @return ErrorCode.successCN or ErrorCode.errorCN.
   */
  public ErrorCode getHuntingGroupFeatures() {
    try {

      PcCatalogItem pcHuntingGroup = null;
      List tempSwitchFeaturesDisps = Collections.EMPTY_LIST;
      ListSet switchFeaturesDisps = new TypedListSet(DispSwitchFeature.class);
      DispFeature switchFeaturesDisp = null;
      String dispType = "mellano.oms.osact.osswitch.DispSwitchFeature";

      // get the hunting group PC catalog items from the hunting group product
      pcHuntingGroup = gethuntingGroup().getCatalogItem();
      // get the switch features disps of the hunting group for the activity dispHuntingGroup
      // product features slot.
      tempSwitchFeaturesDisps = new ProtectableList(ActivityServices.getFeaturesDisps(false,
          gethuntingGroup(), "PCandAP", dispType));

      // Every feature display returned for the group is cast to DispSwitchFeature.
      if (!tempSwitchFeaturesDisps.isEmpty()) {
        Iterator switchFeaturesDispIterator = tempSwitchFeaturesDisps.iterator();
        while (switchFeaturesDispIterator.hasNext()) {
          switchFeaturesDisp = (DispFeature) switchFeaturesDispIterator.next();
          switchFeaturesDisps.add((DispSwitchFeature) switchFeaturesDisp);
        }
      }
      // setting the activity dispHuntingGroup slot Featurs slots List of DispSwitchFeature
      getdispHuntingGroup().setFeaturesDispsVal(switchFeaturesDisps);
      // The display hunting group is always marked as selected, even when it has no switch
      // features.
      getdispHuntingGroup().setSelectedIndVal(true); // MarkAsSelected

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method sets the general directory number of the hunting group attribute.
   * 
   * @param iGroupMemberSnapName
   *            The selected group member snap name.
   * @return ErrorCode status.
   */
  public ErrorCode setNewGeneralDirectoryNumber(java.lang.String iGroupMemberSnapName) {
    try {
      String subscriptionNumber = null;
      int sequence = -2147483647;
      DispGroupMember groupMember = null;
      ErrorCode status = null;

      AnyObjectHolder groupMemberH = new AnyObjectHolder(groupMember);
      status = Guiservices.getObjectFromSnapName(iGroupMemberSnapName, groupMemberH);
      groupMember = (DispGroupMember) groupMemberH.value;
      // The holder value is read before the status check. On failure the status from
      // getObjectFromSnapName is returned unchanged, and no sequence or GDN is touched.
      if (status != ErrorCode.successCN) {
        return status;
      }
      sequence = groupMember.getSequenceVal();
      subscriptionNumber = Utils.strCast(groupMember.getSubscriptionNumberVal());

      // updating the display consequently: the old GDN member takes the selected member's
      // sequence, and the selected member gets sequence 1
      Iterator dispGroupMemberIterator = getdispGroupMembers().iterator();
      while (dispGroupMemberIterator.hasNext()) {
        DispGroupMember dispGroupMember = (DispGroupMember) dispGroupMemberIterator.next();
        // Members are matched to the GDN by subscription number string equality, so every member
        // sharing that number is updated.
        if (dispGroupMember.getSubscriptionNumberVal().equals(Utils.strCast(getgeneralDirectoryNumber()))) {
          dispGroupMember.setSequenceVal(sequence);
        }
        // When the selected member already is the GDN, both checks match the same member. The
        // second assignment wins, so it ends with sequence 1.
        if (dispGroupMember.getSubscriptionNumberVal().equals(Utils.strCast(subscriptionNumber))) {
          dispGroupMember.setSequenceVal(1);
        }
      }
      setGeneralDirectoryNumberVal(subscriptionNumber);

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method selects a DispSwitchFeature from the Features ListSet type of invocation.
   * 
   * @param iSelectedSwitchFeatureSnapName
   *            The snap name of the selected Feature.
   * @param iSnSnapName
   *            The snap of the subscription number to select the
   *            SwitchFeature on. This SN/PlannedSN should be one of the SN/PlannedSNs on
   *            dispSwitchService.TempSNsMapped
   * @return ErrorCode.successCN or ErrorCode.errorCN or ErrorCode.informationalCN.
   */
  public ErrorCode selectFeature(java.lang.String iSelectedSwitchFeatureSnapName,
      java.lang.String iSnSnapName, StringHolder oClirToUnselect) {
    try {
      DispSwitchFeature selectedSwitchFeature = null;
      DispSwitchFeature parentFeature = null;
      ErrorCode status = null;
      // The output holder is always reset to null before any check runs.
      oClirToUnselect.value = null;

      // check if the DispSwitchFeature is already selected
      AnyObjectHolder selectedSwitchFeatureH = new AnyObjectHolder(selectedSwitchFeature);
      status = Guiservices.getObjectFromSnapName(iSelectedSwitchFeatureSnapName, selectedSwitchFeatureH);
      selectedSwitchFeature = (DispSwitchFeature) selectedSwitchFeatureH.value;
      if (status != ErrorCode.successCN) {
        return status;
      }
      // Selecting a feature that is already selected is not an error. It pushes message 969 and
      // returns informationalCN.
      if (selectedSwitchFeature.getSelectedIndVal()) {
        IlSession.getSession().getMESSAGE_STACKVal().push(969,
            new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.informationalCN;
      }

      // mark the DispSwitchFeature as SelectedInd
      parentFeature = selectedSwitchFeature.getParentFeatureVal();
      // A child feature can be selected only when its parent is already selected. Otherwise
      // message 1036 is pushed and errorCN returned. A feature without a parent is always
      // selectable.
      if (parentFeature != null) {
        if (!parentFeature.getSelectedIndVal()) {
          // we cant select a feature that its parent is not selected
          IlSession.getSession().getMESSAGE_STACKVal().push(1036,
              new TypedList(String.class), null, null, null, null, 0);
          return ErrorCode.errorCN;
        }

        selectedSwitchFeature.markAsSelected();
      } else {
        // no parent feature
        selectedSwitchFeature.markAsSelected();
      }

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method removes the selection of a DispSwitchFeature.
   * 
   * @param iSelectedSwitchFeatureSnapName
   *            The snap name of the selected Feature.
   * @param iSnSnapName
   *            The snap of the subscription number to select the
   *            SwitchFeature on. This SN/PlannedSN should be one of the SN/PlannedSNs on
   *            dispSwitchService.TempSNsMapped
   * @return ErrorCode.successCN or ErrorCode.errorCN.
   */
  public ErrorCode removeSelectedFeature(java.lang.String iSelectedSwitchFeatureSnapName,
      java.lang.String iSnSnapName, StringHolder oClirToSelect) {
    try {
      DispSwitchFeature selectedSwitchFeature = null; // the dispSwitchFeature that we are delete
      // its selected indication
      ErrorCode status = null;
      // The output holder is always reset to null before any check runs.
      oClirToSelect.value = null;

      AnyObjectHolder selectedSwitchFeatureH = new AnyObjectHolder(selectedSwitchFeature);
      status = Guiservices.getObjectFromSnapName(iSelectedSwitchFeatureSnapName, selectedSwitchFeatureH);
      selectedSwitchFeature = (DispSwitchFeature) selectedSwitchFeatureH.value;
      if (status != ErrorCode.successCN) {
        return status;
      }

      // check if the dispSwitchFeature is mandatory
      if (selectedSwitchFeature.getIsMandatoryVal()) {
        IlSession.getSession().getMESSAGE_STACKVal().push(970,
            new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      // check if the DispSwitchFeature is not selected already
      if (!selectedSwitchFeature.getSelectedIndVal()) {
        IlSession.getSession().getMESSAGE_STACKVal().push(971,
            new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      }
      // remove the selection
      selectedSwitchFeature.removeSelection();

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Update the group members list that might be changed to the ApVersion when confirming the whole
   * hunting group activity.
   * 
   * @return ErrorCode status.
   */
  public ErrorCode updateApGroupMembers() {
    try {
      ApHuntingAssociation huntingAssoc = null;

      // updating each one of the members
      Iterator dispGroupMemberIterator = getdispGroupMembers().iterator();
      while (dispGroupMemberIterator.hasNext()) {
        DispGroupMember dispGroupMember = (DispGroupMember) dispGroupMemberIterator.next();
        huntingAssoc = (ApHuntingAssociation) dispGroupMember.getAssocToMemberVal()
            .getVersionForChange();
        huntingAssoc.setSequenceVal(dispGroupMember.getSequenceVal());
      }

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Checks whether the general directory number was changed during the negotiation.
   * 
   * @return true if there are any changes to save, else false.
   */
  public boolean checkChanges() {
    try {
      String genDirNum = null;

      genDirNum = gethuntingGroup().getGeneralDirectoryNumberVal();

      // checking if a business change has been done.
      if ((genDirNum == null) && (getgeneralDirectoryNumber() != null)) {
        return true;
      }

      if (genDirNum.equals(getgeneralDirectoryNumber())) {
        return false;
      }

      return true;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * Confirm the negotiation neccessary updates.
   * 
   * @param oStatus
   *            Represents the activitys completion status.
   * @return ErrorCode status.
   */
  @Override
  public ErrorCode checkEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
    try {
      ListSet dispSelectedFeatures = new TypedListSet(DispSwitchFeature.class);

      // chek if there is a general directory number for the group
      if (getgeneralDirectoryNumber() == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(972,
            new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      // checking and setting group members.
      if (handleGroupMembers() == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      // open a new hunting group version if the general directory number has changed.
      if (checkChanges()) {
        if (openNewHGVersion() == ErrorCode.errorCN) {
          return ErrorCode.errorCN;
        }
      }

      // Do all the work of setting the members associations
      if (updateApGroupMembers() != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push(973,
            new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      // update the hunting group features
      if (handleHuntingGroup() == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      // Completion leaves the confirmed indicator false.
      setIsConfirmedVal(false);
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method does the handling of the group members sequence, sorting the group members list with
   * the attribute sequence, and checks the sequences.
   * 
   * @return ErrorCode status.
   */
  protected ErrorCode handleGroupMembers() {
    try {
      boolean sequenceUpdated = false;

      ActivityServices activityServices = null;
      IlEntityHolder activityServicesH = new IlEntityHolder(activityServices);
      if (Factory.createEntity("mellano.oms.osact.general.ActivityServices", activityServicesH) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      activityServices = (ActivityServices) activityServicesH.value;

      // sorting and counting the group members.
      IntegerHolder groupMemberAmountH = new IntegerHolder(getgroupMemberAmount());
      setdispGroupMembers(activityServices.sortGroupMembersBySequence(getdispGroupMembers(),
          groupMemberAmountH));
      setgroupMemberAmount(groupMemberAmountH.value);
      // update the Disp
      updateDispObj(getdispGroupMembers());

      // check the gather of the members sequences
      ListSetHolder dispGroupMembersH = new ListSetHolder(getdispGroupMembers());
      BooleanHolder sequenceUpdatedH = new BooleanHolder(sequenceUpdated);
      if (activityServices.checkSequentiality(dispGroupMembersH, true, sequenceUpdatedH) != ErrorCode.successCN) {
        setdispGroupMembers(dispGroupMembersH.value); // Set group members in case of group members
        // sequance problem
        sequenceUpdated = sequenceUpdatedH.value;

        return ErrorCode.errorCN;
      }
      setdispGroupMembers(dispGroupMembersH.value);
      sequenceUpdated = sequenceUpdatedH.value;

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method updates the hunting group with the negotiated data - the features.
   * 
   * @return ErrorCode status.
   */
  protected ErrorCode handleHuntingGroup() {
    try {
      // The display feature list is wrapped before it is passed to updateApFeatures. A non-success
      // result from that call becomes message 974 and errorCN.
      ListSet dispFeatures = EpiCollections.EMPTY_LISTSET;

      // Creating the hunting group switch features.
      dispFeatures = new ProtectableListSet(getdispHuntingGroup().getFeaturesDispsVal());
      if (ActivityServices.updateApFeatures(gethuntingGroup(), dispFeatures) != ErrorCode.successCN) {
        // problem updating switch features using the display objects
        IlSession.getSession().getMESSAGE_STACKVal().push(974,
            new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Set the general directory number to the product. We should first open a new version of hunting
   * group.
   * 
   * @return ErrorCode status.
   */
  protected ErrorCode openNewHGVersion() {
    try {
      ApHuntingGroup huntingGroupForChange = null;

      // The GDN is written on the version returned by getVersionForChange, not on the hunting
      // group held by this activity. A null version is reported as message 976.
      huntingGroupForChange = (ApHuntingGroup) gethuntingGroup().getVersionForChange();
      if (huntingGroupForChange == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(976,
            new TypedList(String.class), null, null, null, null, 0);
        return ErrorCode.errorCN;
      }
      huntingGroupForChange.setGeneralDirectoryNumberVal(getGeneralDirectoryNumberVal());

      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Negotiation is done. Updates the hunting group with the GDN service id, the relevant info of
   * the GDN product and the hunting method.
   * 
   * @param oStatus
   *            Represents the activitys completion status.
   * @return ErrorCode status.
   */
  @Override
  public ErrorCode editEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
    // m_GDNprod is assigned only by handleGDN during initialization. The service id and the
    // relevant product info therefore come from the member that was flagged as GDN at load time,
    // even if the GDN was renegotiated afterwards.
    try {
      // Get the general directory number.
      gethuntingGroup().setServiceIdVal(getm_GDNprod().getServiceIdVal());

      // Copy relevant info from the GDN product to the AP hunting group product.
      gethuntingGroup().updateProductRelevantInfo(getm_GDNprod());
      // The result of setting the hunting method is the result of this method. The two earlier
      // updates are not status-checked.
      return gethuntingGroup().setHuntingMethodVal(gethuntingMethod());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method updates the hunting method value when it is negotiated via the GUI.
   * 
   * @param iHuntingMethod
   *            The hunting method code.
   * @return ErrorCode status.
   */
  public ErrorCode updateHuntingMethod(java.lang.String iHuntingMethod) {
    try {
      // The code is resolved through DynHuntingMethodTP.def.findByCode and the result is stored as
      // the negotiated method.
      return setHuntingMethodVal((DynHuntingMethodTP.DynHuntingMethod) DynHuntingMethodTP.def.findByCode(iHuntingMethod));
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Runs the activity of the given step.
   * 
   * @param aStep
   *            The step to run.
   */
  public static void run(StepInst aStep) {
    // Delegates to the ActivityManager singleton to run the activity of the given step.
    ActivityManager.getInstance().runActivity(aStep);

  }

} // End of NegotiateHuntingGroup activity
