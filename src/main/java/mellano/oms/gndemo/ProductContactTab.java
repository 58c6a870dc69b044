/*
 * Wraps the contact details of a toll free service product as a display entity. Contact data is
 * fetched through a ContactSrv into a ContactDisp, then copied into four string members that the
 * display exposes, and is later written back. NewCustomerContactTab builds a tab for a given item
 * and version, while init builds it from the product held by the AH interface; both go through
 * initializeAttributes and differ only in whether phone and fax are formatted. After editing,
 * checkContactData copies the members back into the ContactDisp, and editContactData asks the
 * ContactSrv to update the contact and stores the returned contact id on the product. Errors are
 * reported by pushing messages on the session stack and returning errorCN or null rather than by
 * throwing.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.oem.OmOrderAction;

import java.util.Date;
import java.util.List;

/**
 * Display entity holding the contact details of a toll free service product.
 */
public abstract class ProductContactTab extends DisplayBase implements BusinessObject, NonTransactional, OnCreate {
  public final static String atch$ProductContactTab$NoTransaction =
          "Yes";
  public final static String atch$ProductContactTab$PrimaryKey = "ObjName";

  public static IlEntity find(String pk) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ProductContactTab.class, pk);
  }

  /**
   * Unlike the other methods here, this one lets DataManagerException propagate instead of pushing
   * a message.
   */
  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(ProductContactTab.class, pk);
  }

  /**
  * Clears all members when the entity is created.
  */
  public void onCreate() {
    // super.onCreate runs first, then every cached reference (service, display object, AH
    // interface, order action, product) is reset to null, which is the state getContactDisp and
    // editContactData test for.
    super.onCreate();
    setm_productContactName(null);
    setm_contactPhoneNumber(null);
    setm_contactFaxNumber(null);
    setm_contactEmail(null);
    setm_contactSrv(null);
    setm_contactDisp(null);
    setm_ahi(null);
    setm_orderAction(null);
    setm_product(null);
  }

  //Contact Name
  abstract public java.lang.String getm_productContactName();

  abstract public void setm_productContactName(java.lang.String productContactName);

  //Contact Phone Number
  abstract public java.lang.String getm_contactPhoneNumber();

  abstract public void setm_contactPhoneNumber(java.lang.String contactPhoneNumber);

  //Contact Fax Number
  abstract public java.lang.String getm_contactFaxNumber();

  abstract public void setm_contactFaxNumber(java.lang.String contactFaxNumber);

  //Contact Email
  abstract public java.lang.String getm_contactEmail();

  abstract public void setm_contactEmail(java.lang.String contactEmail);

  //ContactSrv - interface to Customer Contact Service
  abstract protected ContactSrv getm_contactSrv();

  /**
   * Assigned in initializeAttributes from the ContactSrv.New holder even when creation fails;
   * editContactData skips the update when this is null.
   */
  abstract protected void setm_contactSrv(ContactSrv contactSrv);

  //ContactDisp - An ContactDisp Instance containing contact details
  abstract protected ContactDisp getm_contactDisp();

  /**
   * Non-null only after a successful initializeAttributes; checkContactData dereferences it
   * without a check, so calling that first ends in its catch block and errorCN.
   */
  abstract protected void setm_contactDisp(ContactDisp contactDisp);

  //AH-interface that contains Product Config
  abstract protected SetProductConfiguration getm_ahi();

  /**
   * Filled by init from getAhi and read back immediately to obtain the product.
   */
  abstract protected void setm_ahi(SetProductConfiguration ahi);

  //OmOrderAction interface
  abstract protected OmOrderAction getm_orderAction();

  abstract protected void setm_orderAction(OmOrderAction orderAction);

  // Actual member - Toll Free Service APItem
  abstract protected ApItem getm_product();

  /**
   * Holds the product version; initializeAttributes and editContactData cast it to
   * TollfreeService, so any other ApItem stored here makes them fail through their catch blocks.
   */
  abstract protected void setm_product(ApItem product);

  //Attribute descriptors used by getField/setField
  protected final static Attribute _m_productContactName =
          Attribute.requireAttribute(ProductContactTab.class,
          "m_productContactName");
  protected final static Attribute _m_contactPhoneNumber =
          Attribute.requireAttribute(ProductContactTab.class,
          "m_contactPhoneNumber");
  protected final static Attribute _m_contactFaxNumber =
          Attribute.requireAttribute(ProductContactTab.class,
          "m_contactFaxNumber");
  protected final static Attribute _m_contactEmail =
          Attribute.requireAttribute(ProductContactTab.class, "m_contactEmail");


  /**
   * Lazily builds the ContactDisp. The && short-circuits, so init runs only when no display object
   * is cached yet. A successful init always leaves one set, because initializeAttributes returns
   * success only after storing a non-null ContactDisp. On failure, message 337 is pushed naming
   * the ContactDisp class and the holder is cleared.
   */
  private ErrorCode getContactDisp(ContactDispHolder oContactDisp) {
    try {
      List msgParams = new TypedList(String.class);
      //get the ContactDisp interface, initializing it when missing
      if (getm_contactDisp() == null && init() == ErrorCode.errorCN) {
        msgParams.add("mellano.oms.gndemo.ContactDisp");
        IlSession.getSession().getMESSAGE_STACKVal().push(337, msgParams, null, null, null, null,
                0);
        oContactDisp.value = null;                                 // return a null object
        return ErrorCode.errorCN;
      }

      //return outgoing parameter
      oContactDisp.value = getm_contactDisp();
      return ErrorCode.successCN;

    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
      return ErrorCode.errorCN;
    }

  }

  /**
  * Returns the contact name.
  * @return java.lang.String
  */
  public String getContactName() {
    try {
      // getField is called with the descriptor before the raw member is read; its return value is
      // discarded, so the result always comes from the abstract getter. Any exception is pushed as
      // message 3009 and null is returned, so a null result can mean either an empty name or a
      // failure.
      getField(_m_productContactName);
      return getm_productContactName();
    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
      return null;
    }
  }

  public void setContactName(String iContactName) {
    try {
      // Writes through setField with the descriptor instead of calling setm_productContactName
      // directly; a failure is only pushed on the message stack, so the caller cannot tell that
      // the value was not stored.
      setField(_m_productContactName, iContactName);

    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
    }
  }


  /**
  * Returns the contact phone number.
  * @return java.lang.String
  */
  public String getContactPhoneNumber() {
    try {
      getField(_m_contactPhoneNumber);
      return getm_contactPhoneNumber();
    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
      return null;
    }
  }

  public void setContactPhoneNumber(String iPhoneNumber) {
    try {
      setField(_m_contactPhoneNumber, iPhoneNumber);

    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
    }
  }


  /**
  * Returns the contact fax number.
  * @return java.lang.String
  */
  public String getContactFaxNumber() {
    try {
      getField(_m_contactFaxNumber);
      return getm_contactFaxNumber();
    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
      return null;
    }
  }

  public void setContactFaxNumber(String iFaxNumber) {
    try {
      setField(_m_contactFaxNumber, iFaxNumber);

    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
    }
  }


  /**
  * Returns the contact email.
  * @return java.lang.String
  */
  public String getContactEmail() {
    try {
      getField(_m_contactEmail);
      // Unlike the other getters, the email member passes through Utils.strCast before being
      // returned.
      return Utils.strCast(getm_contactEmail());
    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
      return null;
    }
  }

  public void setContactEmail(String iEmail) {
    try {
      setField(_m_contactEmail, iEmail);

    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
    }
  }


  /**
  * Takes the product from the AH interface and initializes the contact attributes.
  * @return ErrorCode
  */
  public ErrorCode init() {
    try {
      boolean lToSplit = false;
      List msgParams = new TypedList(String.class);

      // If the AH interface is not a SetProductConfiguration, the cast throws ClassCastException,
      // which lands in the catch, pushes 3009 and returns errorCN.
      setm_ahi((SetProductConfiguration) getAhi());
      ApItemHolder productH = new ApItemHolder(getm_product());
      getm_ahi().getProduct(productH);
      setm_product(productH.value);
      // A fresh holder wraps the product just stored, so initializeAttributes sees the value
      // getProduct supplied rather than the earlier member. The flag holder starts false, so phone
      // and fax are kept exactly as the ContactDisp returns them.
      productH = new ApItemHolder(getm_product());
      BooleanHolder lToSplitH = new BooleanHolder(lToSplit);

      if (initializeAttributes(productH, lToSplitH) ==
              ErrorCode.errorCN) {
        // The product is copied back from the holder on both the error and the success path,
        // keeping the member in step with anything initializeAttributes put into the holder.
        setm_product(productH.value);
        lToSplit = lToSplitH.value;
        msgParams.add("AH_CUSTOMER_CONTACT_TAB::initializeAttributes()");
        IlSession.getSession().getMESSAGE_STACKVal().push(339, msgParams, null, null, null, null,
                0);
        return ErrorCode.errorCN;
      }
      setm_product(productH.value);
      lToSplit = lToSplitH.value;
      return ErrorCode.successCN;

    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
      return ErrorCode.errorCN;
    }

  }

  /**
   * Builds a read-only tab for version versionId of item iItemId. The entity is created through
   * Factory, its display info is loaded and all four contact fields are disabled. The version is
   * accepted only in state AS or OR, and only when it is a TollfreeService. initializeAttributes
   * then runs with splitting on, so phone and fax come back formatted by DemoUtil. Any failure
   * yields null; the state and type checks return null without pushing a message.
   */
  public static ProductContactTab NewCustomerContactTab(String iItemId,
          String versionId) {
    try {
      ProductContactTab customerContactTab = null;
      ApItem mProduct = null;
      boolean lToSplit = true;
      List msgParams = new TypedList(String.class);
      Date currentDate = null;

      IlEntityHolder customerContactTabH = new IlEntityHolder(customerContactTab);
      Factory.createEntity(ProductContactTab.class, customerContactTabH);
      customerContactTab = (ProductContactTab) customerContactTabH.value;
      // Factory reports its result through the holder, so a null value here is the
      // creation-failure signal, reported as message 336 naming this class.
      if (customerContactTab == null) {
        msgParams.add("mellano.oms.gndemo.ProductContactTab");
        IlSession.getSession().getMESSAGE_STACKVal().push(336, msgParams, null, null, null, null,
                0);
        return null;
      }
      customerContactTab.loadDisplayInfo();
      customerContactTab.setEnabled("m_productContactName", false);
      customerContactTab.setEnabled("m_contactEmail", false);
      customerContactTab.setEnabled("m_contactPhoneNumber", false);
      customerContactTab.setEnabled("m_contactFaxNumber", false);

      DateHolder currentDateH = new DateHolder(currentDate);

      if (DateTime.getCurrentDate(currentDateH) == ErrorCode.errorCN || currentDateH.value == null) {
        currentDate = currentDateH.value;
      }
      currentDate = currentDateH.value;

      ApObj obj = ApObj.getObjById(iItemId);
      ApVersion version = obj.getVersion(versionId);
      if (!(version.getVersionStateVal() == APStateTP.AS ||
              version.getVersionStateVal() == APStateTP.OR)) { return null; }
      if (version instanceof TollfreeService) {
        mProduct = (ApItem) version;
      } else {
        return null;
      }
      customerContactTab.setm_product(mProduct);
      ApItemHolder productH = new ApItemHolder(mProduct);

      BooleanHolder lToSplitH = new BooleanHolder(lToSplit);

      if (customerContactTab.initializeAttributes(productH, lToSplitH) ==
              ErrorCode.errorCN) {
        msgParams.add("AH_CUSTOMER_CONTACT_TAB::initializeAttributes()");
        IlSession.getSession().getMESSAGE_STACKVal().push(339, msgParams, null, null, null, null,
                0);
        return null;
      } else {
        return customerContactTab;
      }
    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
      return null;
    }
  }

  /**
   * Creates a ContactSrv object and initializes the contact data from the given product.
   * @param io_iProduct the toll free service product
   * @param io_iToSplit whether the phone and fax numbers are formatted
   * @return ErrorCode
   */
  private ErrorCode initializeAttributes(ApItemHolder io_iProduct,
                                         BooleanHolder io_iToSplit) {
    try {

      String contactId = null;
      String customerId = null;
      List msgParams = new TypedList(String.class);

      // The holder starts with the current service; ContactSrv.New replaces its value, and the
      // member is updated from the holder whether or not creation succeeded.
      ContactSrvHolder contactSrvH = new ContactSrvHolder(getm_contactSrv());

      if (ContactSrv.New(contactSrvH) !=
              ErrorCode.successCN) {
        setm_contactSrv(contactSrvH.value);

        msgParams.add("mellano.oms.gndemo.ContactSrv");
        IlSession.getSession().getMESSAGE_STACKVal().push(336, msgParams, null, null, null, null,
                0);
        return ErrorCode.errorCN;
      }
      setm_contactSrv(contactSrvH.value);
      // check if exists contactId of this product

      contactId = ((TollfreeService) io_iProduct.value).getContactIdVal();

      // A product without a contact id falls back to its customer id; when both are missing,
      // message 314 is pushed with customerId and orderAction as parameters. When a contact id
      // exists, the customer id stays null, so buildContactDisp receives exactly one of the two:
      // id present gives (id, null), id absent gives (null, customer id).
      if (contactId == null) {
        customerId = ((TollfreeService) io_iProduct.value).getCustomerIdVal();
        if (customerId == null) {
          msgParams.add("customerId");
          msgParams.add("orderAction");
          IlSession.getSession().getMESSAGE_STACKVal().push(314, msgParams, null, null, null, null,
                  0);
          return ErrorCode.errorCN;
        }
      }

      setm_contactDisp(getm_contactSrv().buildContactDisp(contactId,
              customerId));

      // A null display object is reported as message 337 naming m_contactDisp, and the four string
      // members keep their previous values.
      if (getm_contactDisp() == null) {

        msgParams.add("m_contactDisp");
        IlSession.getSession().getMESSAGE_STACKVal().push(337, msgParams, null, null, null, null,
                0);
        return ErrorCode.errorCN;
      } else {
        // Email and name are copied unchanged in both cases; only phone and fax depend on the
        // flag.
        setm_contactEmail(getm_contactDisp().getEmail());
        setm_productContactName(getm_contactDisp().getContactName());

        // format the phone and fax numbers when splitting is requested
        if (io_iToSplit.value) {
          setm_contactPhoneNumber(DemoUtil.formatTelephoneNumber(getm_contactDisp().
                  getPhoneNumber()));
          setm_contactFaxNumber(DemoUtil.formatTelephoneNumber(getm_contactDisp().
                  getFaxNumber()));
        } else {
          setm_contactPhoneNumber(getm_contactDisp().getPhoneNumber());
          setm_contactFaxNumber(getm_contactDisp().getFaxNumber());
        }
        return ErrorCode.successCN;

      }
    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Copies the four edited members back into the cached ContactDisp. Name and email go through
   * Utils.strCast when non-null and are set to null otherwise, while phone and fax are passed as
   * they are, including any formatting applied when splitting was on. Requires a ContactDisp from
   * a prior successful initialization; without one, the NullPointerException is caught and errorCN
   * is returned.
   */
  public ErrorCode checkContactData() {

    try {
      if (getm_productContactName() != null) {
        getm_contactDisp().setContactName(Utils.strCast(getm_productContactName()));
      } else {
        getm_contactDisp().setContactName(null);
      }
      if (getm_contactEmail() != null) {
        getm_contactDisp().setEmail(Utils.strCast(getm_contactEmail()));
      } else {
        getm_contactDisp().setEmail(null);
      }

      getm_contactDisp().setPhoneNumber(getm_contactPhoneNumber());
      getm_contactDisp().setFaxNumber(getm_contactFaxNumber());
      return ErrorCode.successCN;
    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
      return ErrorCode.errorCN;
    }

  }

  /**
   * Asks the ContactSrv to update the contact and records the contact id it hands back on the
   * TollfreeService product. With no ContactSrv cached, nothing happens and successCN is returned.
   */
  public ErrorCode editContactData() {
    //local variables
    String contactId = null;

    try {
      List msgParams = new TypedList(String.class);

      if (getm_contactSrv() != null) {

        StringHolder contactIdH = new StringHolder(contactId);
        // updateContact returns the contact id through the holder
        if (getm_contactSrv().updateContact(contactIdH) == ErrorCode.errorCN) {

          msgParams.add("MLCONTACT_SRV::updateContact()");
          IlSession.getSession().getMESSAGE_STACKVal().push(339, msgParams, null, null, null, null,
                  0);
          return ErrorCode.errorCN;
        }

        contactId = contactIdH.value;

        // A null id from updateContact leaves the product untouched; a failing setContactIdVal
        // pushes message 340 naming contactId. getm_product must hold a TollfreeService, or the
        // cast throws and the catch returns errorCN.
        if(contactId != null){
           if (((TollfreeService) getm_product()).setContactIdVal(contactId) ==
              ErrorCode.errorCN) {
            msgParams.add("contactId");
            IlSession.getSession().getMESSAGE_STACKVal().push(340, msgParams, null, null, null, null,
                    0);
            return ErrorCode.errorCN;
            }
          }
      }

      return ErrorCode.successCN;

    } catch (java.lang.Exception e) {
      IlMessage mess = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(mess);
      return ErrorCode.errorCN;
    }

  }
}
