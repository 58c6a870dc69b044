package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.ahi.DisplayBaseHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.List;

/**
 * This activity class allows you to modify the product details. The product configuration depends on the product type.  </P>
 *
 */
abstract public class SetProductConfiguration extends NegotiableActivity
                                            implements BusinessObject,NeedsAssignment,NonTransactional,OnCreate {
    /**
     * This field contains the InfraLoader EPI Attach generated data access implementation code.</P>
     */
    public static final String atch$SetProductConfiguration$NoTransaction = "Yes";

    /**
     * This field contains the InfraLoader EPI Attach generated data access implementation code.</P>
     */
    public static final String atch$SetProductConfiguration$PrimaryKey = "ObjName";

    /**
     * This overridden static finder method returns an IlEntity instance for this type.</P>
     * This method provides a convenient means of accessing an instance of this activity, based on its unique activity name.</P>
     * <DL>
     * <DT><B> Called By </B><DD>
     * Generated Classes 
     * <DT><B> Calls </B><DD>
     * This method calls a nonvirtual static method </P>
     * </DL>
     *
     * @param pk the unique name of the activity
     *
     * @return the activity
     */
    public static IlEntity find(String pk) {
        // The lookup uses the primary key declared above ("ObjName"), so pk must be the activity's
        // unique name. The caller gets null-or-entity as the data manager returns it, typed as
        // IlEntity.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(SetProductConfiguration.class,pk);
    }

    /**
     * This overridden static creator method returns a new IlEntity instance for this type.</P>
     * This method implements the entity "create pattern".  This method should be used instead
     * of constructors, to encourage a more "Agile" coding style. Note that EPI supports the configuration of
     * the entity naming strategy, which in turn establishes the unique name of the created entity instance.</P>
     * <DL>
     * <DT><B> Called By </B><DD>
     * Business Class 
     * <DT><B> Calls </B><DD>
     * This method calls a nonvirtual static method </P>
     * </DL>
     *
     * @param pk the unique name of the activity
     *
     * @return the activity
     */
    public static IlEntity create(String pk) throws DataManagerException {
        // The class is abstract, so instances come only from the data manager, keyed by the unique
        // activity name.
        return (IlEntity)DataManagerFactory.get().create(SetProductConfiguration.class,pk);
    }

    /**
     * Resets the activity fields when a new instance is created.</P>
     */
    public void onCreate() {
        // Base-class fields are reset first, then this class's own. Null displays and a null
        // contact service are what the lazy tab getters test to decide whether to create them.
        super.onCreate();
        setm_product(null);
        setm_phonesDisp(null);
        setm_AOSDisp(null);
        setm_routingDisp(null);
        setm_customerContactTab(null);
        setm_contactDisp(null);
        setm_contactSrv(null);
        setm_contactId(null);
    }

    /**
     * This field represents the m_product.</P>
     * The m_product attribute contains the toll free service product.</P>
     * This field is also of type TollfreeService</P>
     */

    abstract protected TollfreeService getm_product();
    abstract protected void setm_product(TollfreeService newval);

    /**
     * This field represents the m_phonesDisp.</P>
     * The m_phonesDisp attribute contains the object that hold the phones data.</P>
     * This field is also of type DispPhones</P>
     */

    abstract protected DispPhones getm_phonesDisp();
    abstract protected void setm_phonesDisp(DispPhones newval);

    /**
     * This field represents the m_AOSDisp.</P>
     * The m_AOSDisp attribute contains the object that hold the AOS data.</P>
     * This field is also of type DispAos</P>
     */

    abstract protected DispAos getm_AOSDisp();
    abstract protected void setm_AOSDisp(DispAos newval);

    /**
     * This field represents the m_DAListingDisp.</P>
     * The m_DAListingDisp attribute contains the object that hold the DA listing details.</P>
     * This field is also of type DispDalisting</P>
     */

    abstract protected DispDalisting getm_DAListingDisp();
    abstract protected void setm_DAListingDisp(DispDalisting newval);

    /**
     * This field represents the m_routingDisp.</P>
     * The m_routingDisp attribute contains the object that hold the iNXX routing details.</P>
     * This field is also of type DispRouting</P>
     */

    abstract protected DispRouting getm_routingDisp();
    abstract protected void setm_routingDisp(DispRouting newval);

    /**
     * This field represents the m_customerContactTab.</P>
     * The m_customerContactTab attribute contains the customer details form.</P>
     * This field is also of type ProductContactTab</P>
     */

    abstract protected ProductContactTab getm_customerContactTab();
    abstract protected void setm_customerContactTab(ProductContactTab newval);

    /**
     * This field represents the m_contactDisp.</P>
     * The m_contactDisp attribute holds a ContactDisp dialog.</P>
     * This field is also of type ContactDisp</P>
     */

    abstract protected ContactDisp getm_contactDisp();
    abstract protected void setm_contactDisp(ContactDisp newval);

    /**
     * This field represents the m_contactSrv.</P>
     * The m_contactSrv attribute contains the ContactSrv service reference.</P>
     * This field is also of type ContactSrv</P>
     */

    abstract protected ContactSrv getm_contactSrv();
    abstract protected void setm_contactSrv(ContactSrv newval);

    /**
     * This field represents the m_contactId.</P>
     * The m_contactId attribute is the reference to the contact.</P>
     * This field is also of type String</P>
     */

    abstract protected String getm_contactId();
    abstract protected void setm_contactId(String newval);

    /**
     * This field contains the attribute declaration for m_product</P>
     */
    public final static Attribute _m_product = Utils.requireAttribute( SetProductConfiguration.class, "m_product" );

    /**
     * This field contains the attribute declaration for m_phonesDisp</P>
     */
    public final static Attribute _m_phonesDisp = Utils.requireAttribute( SetProductConfiguration.class, "m_phonesDisp" );

    /**
     * This field contains the attribute declaration for m_AOSDisp</P>
     */
    public final static Attribute _m_AOSDisp = Utils.requireAttribute( SetProductConfiguration.class, "m_AOSDisp" );

    /**
     * This field contains the attribute declaration for m_DAListingDisp</P>
     */
    public final static Attribute _m_DAListingDisp = Utils.requireAttribute( SetProductConfiguration.class, "m_DAListingDisp" );

    /**
     * This field contains the attribute declaration for m_routingDisp</P>
     */
    public final static Attribute _m_routingDisp = Utils.requireAttribute( SetProductConfiguration.class, "m_routingDisp" );

    /**
     * This field contains the attribute declaration for m_customerContactTab</P>
     */
    public final static Attribute _m_customerContactTab = Utils.requireAttribute( SetProductConfiguration.class, "m_customerContactTab" );

    /**
     * This field contains the attribute declaration for m_contactDisp</P>
     */
    public final static Attribute _m_contactDisp = Utils.requireAttribute( SetProductConfiguration.class, "m_contactDisp" );

    /**
     * This field contains the attribute declaration for m_contactSrv</P>
     */
    public final static Attribute _m_contactSrv = Utils.requireAttribute( SetProductConfiguration.class, "m_contactSrv" );

    /**
     * This field contains the attribute declaration for m_contactId</P>
     */
    public final static Attribute _m_contactId = Utils.requireAttribute( SetProductConfiguration.class, "m_contactId" );

    /**
     * This Attach generated method gets the m_product attribute.</P>
     */
    public TollfreeService getProduct() {
        try {
            // Any exception becomes message 3009 on the session message stack and a null return. A
            // null result can therefore mean either no product or a failed read, and only the
            // message stack tells them apart.
            return getm_product();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This Attach generated method sets the m_product attribute.</P>
     */
    public ErrorCode setProduct(TollfreeService newval) {
        try {
            // Unlike the internal setm_product, this setter goes through setField with the
            // _m_product declaration and returns its ErrorCode. An exception is reported as
            // message 3009 and errorCN instead of being thrown.
            return setField(_m_product,newval);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * This Method gets invoked to initialize the activity.</P>
     * It initializes the product, loads the order action and creates the phones and AOS tabs.</P>
     *
     * @param ioIsToPromptForm informs if the form is to be prompted for this activity.
     * @return one of the constants of ErrorCode <br>
     * successCN - if the activity was initailized successfully.</br>
     * errorCN - if the activity initialization failed.</br>
     */
    protected ErrorCode init(BooleanHolder ioIsToPromptForm,ActivityCompletionStatusHolder oStatus) {
        try {
        	mellano.oms.infra.ErrorCode localStatus = null;
            mellano.oms.oem.OmOrderAction orderAction = null;
            mellano.oms.osmancust.OmOrderActionAddition oaAddition = null;

            // The holder is seeded with the current product, and getProduct(holder) may replace it
            // with the product from the association. The holder's value is then written back. If
            // that value is not a TollfreeService, the cast throws, and the catch turns that into
            // message 3009 and errorCN.
            ApItemHolder productHolder = new ApItemHolder(getm_product());
            getProduct(productHolder);  //init fields based on association
            setm_product((TollfreeService)productHolder.value);

            /*
             * Initialize the OMOrderAction
             */
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
            // This activity's order action id is used for the lookup. The order action is read
            // from the holder, not from the returned status. If the holder is left empty, the
            // dereference below throws, and the catch returns errorCN without setting oStatus.
            localStatus = mellano.oms.oem.OmOrderAction.getOrderActionByUnitId(getorderActionId(),true,orderActionH);
            orderAction = orderActionH.value;

            // The order action must have an addition record. Without one, the activity reports
            // Failure and returns errorCN before any tab is created.
            oaAddition = orderAction.getORDER_ACTION_ADDITIONVal();
            if ( oaAddition == null ) {
                // report an error
                oStatus.value = mellano.oms.infra.domains.ActivityCompletionStatusTP.Failure;
                return ErrorCode.errorCN;
            }

            // Only the phones and AOS tabs are built during init. The routing, DA listing and
            // customer contact tabs stay null until their getters are called with true, and null
            // tabs are skipped by checkEntityData and editEntityData. If a creation fails, its
            // getter returns null, and that null replaces whatever the getter stored. Init still
            // returns successCN in that case.
            setm_phonesDisp(getPhonesTab(true));
            setm_AOSDisp(getAOSTab(true));

            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * This Method can be invoked to prepare display field information.</P>
     * This implementation does nothing and always succeeds.</P>
     *
     * @return one of the constants of ErrorCode <br>
     * successCN - if display field information was prepared successfully.</br>
     * errorCN - if preparing display field information failed.</br>
     */
    public ErrorCode setDisplayFieldInformationVal() {
        try {
            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * This method can be invoked to check the entity data.</P>
     * It checks the forms and dialogs displayed and updates the
     * user input data in memory for this activity.</P>
     * This method is not intended for persisting data.</P>
     *
     * @return one of the constants of ErrorCode <br>
     * successCN - if the entity data checking was done without errors.</br>
     * errorCN - if the entity data checking failed with an unexpected error.</br>
     */
    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
        try {
            // First check whether the dialogs are created
            if ( getm_phonesDisp() != null )
                if ( getm_phonesDisp().checkPhones(getm_product()) == mellano.oms.infra.ErrorCode.errorCN )
                    return mellano.oms.infra.ErrorCode.errorCN;

            if ( getm_AOSDisp() != null )
                if ( getm_AOSDisp().checkAOS(getm_product()) == mellano.oms.infra.ErrorCode.errorCN )
                    return mellano.oms.infra.ErrorCode.errorCN;

            if ( getm_routingDisp() != null )
                if ( getm_routingDisp().checkRouting(getm_product()) == mellano.oms.infra.ErrorCode.errorCN )
                    return mellano.oms.infra.ErrorCode.errorCN;

            if ( getm_DAListingDisp() != null )
                if ( getm_DAListingDisp().checkDAListing(getm_product()) == mellano.oms.infra.ErrorCode.errorCN )
                    return mellano.oms.infra.ErrorCode.errorCN;

            if ( getm_customerContactTab() != null )
                if ( getm_customerContactTab().checkContactData() == mellano.oms.infra.ErrorCode.errorCN )
                    return mellano.oms.infra.ErrorCode.errorCN;

            oStatus.value = mellano.oms.infra.domains.ActivityCompletionStatusTP.Success;
            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * This method can be invoked to edit the entity data.</P>
     * It updates the product with the user input data from the displayed dialogs.</P>
     *
     * @return one of the constants of ErrorCode <br>
     * successCN - If the entity data was persited without errors.</br>
     * errorCN - otherwise.</br>
     */
    public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
        try {
            // Each of the first three tabs gets a fresh holder seeded with the current product.
            // The holder's value is written back to m_product whether the update succeeded or
            // failed, so anything a failing tab changed is kept. Each following tab starts from
            // the product the previous tab left.
            if ( getm_phonesDisp() != null ) {
                TollfreeServiceHolder productHolder = new TollfreeServiceHolder(getm_product());
                if ( getm_phonesDisp().updatePhones(productHolder) == mellano.oms.infra.ErrorCode.errorCN ) {
                    setm_product(productHolder.value);
                    return mellano.oms.infra.ErrorCode.errorCN;
                }
                else
                    setm_product(productHolder.value);
            }
            if ( getm_AOSDisp() != null ) {
                TollfreeServiceHolder productHolder = new TollfreeServiceHolder(getm_product());
                if ( getm_AOSDisp().updateAOS(productHolder) == mellano.oms.infra.ErrorCode.errorCN ) {
                    setm_product(productHolder.value);
                    return mellano.oms.infra.ErrorCode.errorCN;
                }
                else
                    setm_product(productHolder.value);
            }
            if ( getm_routingDisp() != null ) {
                TollfreeServiceHolder productHolder = new TollfreeServiceHolder(getm_product());
                if ( getm_routingDisp().updateRouting(productHolder) == mellano.oms.infra.ErrorCode.errorCN ) {
                    setm_product(productHolder.value);
                    return mellano.oms.infra.ErrorCode.errorCN;
                }
                else
                    setm_product(productHolder.value);
            }
            // The DA listing and contact tabs get the product itself rather than a holder, so
            // m_product is never reassigned here. If either of them fails, the changes already
            // written back by the phones, AOS and routing tabs remain.
            if ( getm_DAListingDisp() != null )
                if ( getm_DAListingDisp().updateDAListing(getm_product()) == mellano.oms.infra.ErrorCode.errorCN )
                    return mellano.oms.infra.ErrorCode.errorCN;

            if ( getm_customerContactTab() != null )
                if ( getm_customerContactTab().editContactData() == mellano.oms.infra.ErrorCode.errorCN )
                    return mellano.oms.infra.ErrorCode.errorCN;

            // Success is recorded only after every present tab has updated. On any errorCN return
            // above, oStatus keeps whatever value it had before.
            oStatus.value = mellano.oms.infra.domains.ActivityCompletionStatusTP.Success;
            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * This Method retrieves the customerContactTab handle.</P>
     * If the customerContactTab handle was not created, it will be created and initialized.</P>
     *
     * @param iCreate specifies whether this method should actually create the tab.
     *
     * @return a handle to the customerContactTab or null if the tab was not created.
     */
    public ProductContactTab getCustomerContactTab(boolean iCreate) {
        try {
            // The tab is created at most once and reused afterwards. With iCreate false, a missing
            // tab yields null and nothing is created.
            if ( getm_customerContactTab() == null ) {
                if ( iCreate ) {
                    DisplayBaseHolder customerContactTabH = new DisplayBaseHolder(getm_customerContactTab());
                    // Unlike the other tab getters, a failed New leaves m_customerContactTab
                    // unchanged. The next call with iCreate true therefore attempts creation again
                    // from scratch.
                    if ( DisplayBase.New("mellano.oms.gndemo.ProductContactTab",
                                                this, _m_customerContactTab, customerContactTabH) != ErrorCode.successCN )
                        return null;
                    setm_customerContactTab( (ProductContactTab) customerContactTabH.value );
                }
                else
                    return null;
            }
            return getm_customerContactTab();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This Method retrieves the PhonesTab handle.</P>
     * If the PhonesTab handle was not created, it will be created and initialized.</P>
     *
     * @param create specifies whether this method should actually create the tab.
     *
     * @return a handle to the PhonesTab or null if the tab was not created.
     */
    public DispPhones getPhonesTab( boolean create ) {
        try {
            if ( getm_phonesDisp() == null ) {
                if ( create ) {
                    DisplayBaseHolder phonesDispHolder = new DisplayBaseHolder(getm_phonesDisp());
                    // On failure the holder's content is still stored before returning null. If
                    // New left a non-null object in the holder, later calls find the field set and
                    // return that object instead of trying to create it again.
                    if ( DisplayBase.New("mellano.oms.gndemo.DispPhones",this,_m_phonesDisp,phonesDispHolder) != ErrorCode.successCN ) {
                        setm_phonesDisp( (DispPhones) phonesDispHolder.value );
                        return null;
                    }
                    setm_phonesDisp( (DispPhones) phonesDispHolder.value );
                }
                else
                    return null;
            }
            return getm_phonesDisp();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This Method retrieves the DAListingTab handle.</P>
     * If the DAListingTab handle was not created, it will be created and initialized.</P>
     *
     * @param create specifies whether this method should actually create the tab.
     *
     * @return a handle to the DAListingTab or null if the tab was not created.
     */
    public DispDalisting getDAListingTab( boolean create ) {
        try {
            if ( getm_DAListingDisp() == null ) {
                if ( create ) {
                    DisplayBaseHolder DAListingDispHolder = new DisplayBaseHolder(getm_DAListingDisp());
                    // The failure handling is the same as in getPhonesTab: whatever the holder
                    // holds is stored before null is returned.
                    if ( DisplayBase.New("mellano.oms.gndemo.DispDalisting",this,_m_DAListingDisp,DAListingDispHolder) != ErrorCode.successCN ) {
                        setm_DAListingDisp( (DispDalisting) DAListingDispHolder.value );
                        return null;
                    }
                    setm_DAListingDisp( (DispDalisting) DAListingDispHolder.value );
                }
                else
                    return null;
            }
            return getm_DAListingDisp();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This Method retrieves the AOSTab handle.</P>
     * If the AOSTab handle was not created, it will be created and initialized.</P>
     *
     * @param create specifies whether this method should actually create the tab.
     *
     * @return a handle to the AOSTab or null if the tab was not created.
     */
    public DispAos getAOSTab( boolean create ) {
        try {
            if ( getm_AOSDisp() == null ) {
                if ( create ) {
                    DisplayBaseHolder AOSDispHolder = new DisplayBaseHolder(getm_AOSDisp());
                    // The failure handling is the same as in getPhonesTab: whatever the holder
                    // holds is stored before null is returned.
                    if ( DisplayBase.New("mellano.oms.gndemo.DispAos",this,_m_AOSDisp,AOSDispHolder) != ErrorCode.successCN ) {
                        setm_AOSDisp( (DispAos) AOSDispHolder.value );
                        return null;
                    }
                    setm_AOSDisp( (DispAos) AOSDispHolder.value );
                }
                else
                    return null;
            }
            return getm_AOSDisp();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This Method retrieves the RoutingTab handle.</P>
     * If the RoutingTab handle was not created, it will be created and initialized.</P>
     *
     * @param create specifies whether this method should actually create the tab.
     *
     * @return a handle to the RoutingTab or null if the tab was not created.
     */
    public DispRouting getRoutingTab( boolean create ) {
        try {
            if ( getm_routingDisp() == null ) {
                if ( create ) {
                    DisplayBaseHolder routingDispHolder = new DisplayBaseHolder(getm_routingDisp());
                    // The failure handling is the same as in getPhonesTab: whatever the holder
                    // holds is stored before null is returned.
                    if ( DisplayBase.New("mellano.oms.gndemo.DispRouting",this,_m_routingDisp,routingDispHolder) != ErrorCode.successCN ) {
                        setm_routingDisp( (DispRouting) routingDispHolder.value );
                        return null;
                    }
                    setm_routingDisp( (DispRouting) routingDispHolder.value );
                }
                else
                    return null;
            }
            return getm_routingDisp();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This Method retrieves the contactTab handle.</P>
     * The contact dialog is built through the contact service.</P>
     *
     * @param create not used.
     *
     * @return a handle to the contactTab or null if the tab was not created.
     */
    public ContactDisp getContactTab( boolean create ) {
        try {
            String lMlCustomerId = null;

            // The contact service is created only once, but each call builds a new contact dialog
            // from the current m_contactId and replaces m_contactDisp. If the service cannot be
            // created, m_contactSrv is set to null and m_contactDisp keeps its previous value,
            // which may be null.
            setm_contactSrv(getContactSrv(true));
            if(getm_contactSrv() != null )
                // the customer id is passed as null
                setm_contactDisp(getm_contactSrv().buildContactDisp(getm_contactId(),lMlCustomerId));

            return getm_contactDisp();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This Method retrieves the contactSrv handle.</P>
     * If the contactSrv handle was not created, it will be created and initialized.</P>
     *
     * @param create specifies whether this method should actually create the service.
     *
     * @return a handle to the contactSrv or null if the service was not created.
     */
    private ContactSrv getContactSrv( boolean create ) {
        try {
            // The list accepts only String elements. It is filled only when creation fails, to
            // supply the two parameters of message 394.
            List msgParams = new TypedList(String.class);

            if ( getm_contactSrv() == null ) {
                if ( create ) {
                    IlEntityHolder contactSrvHolder = new IlEntityHolder(getm_contactSrv());

                    // Factory.createEntity fills the holder. On failure, message 394 is pushed
                    // with the class name and field name as parameters and the still-null
                    // m_contactSrv as its object. Null is then returned, and the caller treats
                    // that as no service.
                    if ( Factory.createEntity(mellano.oms.gndemo.ContactSrv.class,contactSrvHolder) != ErrorCode.successCN ) {
                        msgParams.clear();
                        msgParams.add("mellano.oms.gndemo.ContactSrv");
                        msgParams.add("m_contactSrv");
                        IlSession.getSession().getMESSAGE_STACKVal().push(394,msgParams,getm_contactSrv(),null,null,null,0);
                        return null;
                    }
                    setm_contactSrv((ContactSrv) contactSrvHolder.value);
                }
                else
                    return null;
            }
            return getm_contactSrv();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Placeholder for custom test code; currently it always succeeds.</P>
     *
     * @return one of the constants of ErrorCode <br>
     * successCN - if the custom testing was done without errors.</br>
     * errorCN - if the custom testing failed with an unexpected error.</br>
     */
    private ErrorCode runCustomTest() {
        try {
            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }
}
