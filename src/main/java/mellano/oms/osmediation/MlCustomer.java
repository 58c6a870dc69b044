package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.CacheUtility;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apbiz.DepositStatusEnum;
import mellano.oms.apcore.ApFilter;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CreditClassTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.MarketSegmentTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.oqs.ManualNotification;
import mellano.oms.oqs.ManualNotificationHolder;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.osmancust.MlHook;

import java.util.Date;
import java.util.List;

/**
 * Persistent customer entity whose stored attributes are reached through the abstract lower-case
 * accessors, while the public *Val wrappers add error handling. A wrapper never lets an Exception
 * escape: it pushes message 3009 wrapping the exception onto the current session's message stack
 * and returns null, false, errorCN or an empty set. Callers must therefore check both the return
 * value and the message stack.
 */
public abstract class MlCustomer extends IlEntity implements Persistent, ValueMapFilter {

    private static final Log _log = LogManagerFactory.get().find(MlCustomer.class);

    /**
     * no-transaction attribute of MlCustomer.
     */
    public static final String atch$MlCustomer$NoTransaction = "Yes";
    /**
     * contains attribute primary key.
     */
    public static final String atch$MlCustomer$PrimaryKey = "ObjName";
    /**
     * contains attribute USAGESEGMENT1.
     */
    public static final MarketSegmentTP.MarketSegment residentialCN = MarketSegmentTP.RE;
    /**
     * contains attribute USAGESEGMENT2.
     */
    public static final MarketSegmentTP.MarketSegment businessCN = MarketSegmentTP.BU;
    /**
     * contains attribute USAGESEGMENT3.
     */
    public static final MarketSegmentTP.MarketSegment corporateCN = MarketSegmentTP.CO;
    public static final String CUSTOMER_TYPE_CORPORATE = "C";
    public static final String CUSTOMER_TYPE_RESIDENTIAL = "R";
    public static final String CUSTOMER_TYPE_GOVERNMENT = "G";
    public static final String atch$classificationCategories$ElementType = "mellano.oms.osmediation.CustomerClassificationCategory";
    /**
     * frequency of external credit check. used for test purpose only.
     */
    public static int freqExtCreditCheck = 0;
    /**
     * Returns a persistent instance of MlCustomer using the specified key. If no MlCustomer
     * exists with the given key, null is returned.
     */
    public static IlEntity find(java.lang.String pk0) {
        // Returns null when no customer with this key exists.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(MlCustomer.class, pk0);
    }

    /**
     * Creates a new instance of MlCustomer. An exception is thrown if an instance
     * of MlCustomer with the given key already exists.
     */
    public static IlEntity create(java.lang.String pk0) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(MlCustomer.class, pk0);
    }

    /**
     * returns the value for the customerId attribute.
     */
    public abstract java.lang.String getcustomerId();

    /**
     * sets the value for the customerId attribute to the specified value.
     */
    public abstract void setcustomerId(java.lang.String p__customerId);

    /**
     * returns the value for the communicationLanguage attribute.
     */
    public abstract LanguageTP.Language getcommunicationLanguage();

    /**
     * sets the value for the communicationLanguage attribute to the specified value.
     */
    public abstract void setcommunicationLanguage(LanguageTP.Language p__communicationLanguage);

    /**
     * returns the value for the notification attribute.
     */
    public abstract java.lang.String getnotification();

    /**
     * sets the value for the notification attribute to the specified value.
     */
    public abstract void setnotification(java.lang.String p__notification);

    /**
     * returns the value for the marketSegment attribute.
     */
    public abstract MarketSegmentTP.MarketSegment getmarketSegment();

    /**
     * sets the value for the marketSegment attribute to the specified value.
     */
    public abstract void setmarketSegment(MarketSegmentTP.MarketSegment p__marketSegment);

    /**
     * returns the value for the lastPrevntelCheck attribute.
     */
    public abstract Date getlastPrevntelCheck();

    /**
     * sets the value for the lastPrevntelCheck attribute to the specified value.
     */
    public abstract void setlastPrevntelCheck(Date p__lastPrevntelCheck);

    /**
     * returns the value for the official address attribute.
     */
    protected abstract Address getofficialAddress();

    /**
     * sets the value for the official address attribute.
     */
    protected abstract void setofficialAddress(Address p1);

    /**
     * returns the value for the credit info attribute.
     */
    protected abstract CreditInfo getcreditInfo();

    /**
     * sets the value for the credit info attribute.
     */
    protected abstract void setcreditInfo(CreditInfo p1);

    /**
     * returns the value for the organization attribute.
     */
    public abstract MlCustomer getOrganization();

    /**
     * sets the value for the organization attribute to the specified value.
     */
    public abstract void setOrganization(MlCustomer p__organization);

    /**
     * returns the value for the root customer attribute.
     */
    public abstract MlCustomer getrootCustomer();

    /**
     * sets the value for the root customer attribute to the specified value.
     */
    public abstract void setrootCustomer(MlCustomer p1);

    /**
     * returns the value for the root customer id attribute.
     */
    public abstract java.lang.String getrootCustomerId();

    /**
     * sets the value for the root customer id attribute to the specified value.
     */
    public abstract void setrootCustomerId(java.lang.String p1);

    /**
     * returns the value for the root customer name attribute.
     */
    public abstract java.lang.String getrootCustomerName();

    /**
     * sets the value for root customer name attribute to the specified value.
     */
    public abstract void setrootCustomerName(java.lang.String p1);

    /**
     * returns the value for the last name attribute.
     */
    public abstract java.lang.String getlastName();

    /**
     * sets the value for the last name attribute to the specified value.
     */
    public abstract void setlastName(java.lang.String p__lastName);

    /**
     * returns the value for the first name attribute.
     */
    public abstract java.lang.String getfirstName();

    /**
     * sets the value for the first name attribute to the specified value.
     */
    public abstract void setfirstName(java.lang.String p__firstName);

    /**
     * returns the value for the title name attribute.
     */
    public abstract TitleTP.Title gettitleName();

    /**
     * sets the value for the title name attribute.
     */
    public abstract void settitleName(TitleTP.Title p__TitleName);

    /**
     * returns the value for customer attribute customer name.
     */
    protected abstract java.lang.String getcustomerName();

    /**
     * sets the customer name to passed value.
     */
    protected abstract void setcustomerName(java.lang.String p__customerName);

    /**
     * returns the value for the official language attribute.
     */
    public abstract LanguageTP.Language getofficialLanguage();

    /**
     * sets the official language to specified value.
     */
    public abstract void setofficialLanguage(LanguageTP.Language p__officialLanguage);

    /**
     * returns the value for the classification categories attribute.
     */
    protected abstract ListSet getclassificationCategories();

    /**
     * sets the customer categories to passed value.
     */
    protected abstract void setclassificationCategories(ListSet p__classificationCategories);

    /**
     * adds category to the categories list.
     */
    protected abstract boolean addclassificationCategories(CustomerClassificationCategory p__category);

    /**
     * returns the value for the legal address display attribute.
     */
    public abstract java.lang.String getlegalAddressDisp();

    /**
     * sets legal address display of the customer to passed value.
     */
    public abstract void setlegalAddressDisp(java.lang.String p1);

    /**
     * returns the value for the credit class attribute.
     */
    public abstract CreditClassTP.CreditClass getcreditClass();

    /**
     * sets credit Class attribute to the specified value.
     */
    public abstract void setcreditClass(CreditClassTP.CreditClass p__creditCass);

    /**
     * returns the value for the credit status attribute .
     */
    public abstract java.lang.String getcreditStatus();

    /**
     * sets credit Status attribute to the specified value.
     */
    public abstract void setcreditStatus(java.lang.String p__creditStatus);

    /**
     * returns the value for the blackListIndForGui attribute.
     */
    public abstract boolean getblackListIndForGui();

    /**
     * sets blackListIndForGui attribute to the specified value.
     */
    public abstract void setblackListIndForGui(boolean p__blackListIndForGui);

    /**
     * returns the value for the blackListInd attribute.
     */
    public abstract BooleanValTP.BooleanVal getblackListInd();

    /**
     * sets blackListInd attribute to the specified value.
     */
    public abstract void setblackListInd(BooleanValTP.BooleanVal p__blackListInd);

    /**
     * returns the value for the blackListReason attribute.
     */
    public abstract java.lang.String getblackListReason();

    /**
     * sets blackListReason attribute to the specified value.
     */
    public abstract void setblackListReason(java.lang.String p__blackListReason);

    /**
     * returns the value for the site ID attribute.
     */
    protected abstract java.lang.String getsiteID();

    /**
     * sets the value for the site ID attribute to the specified value.
     */
    protected abstract void setsiteID(java.lang.String p0);

    /**
     * frequency to external credit check. used for test.
     */
    public static int getfreqExtCreditCheck() {
        // Static and shared by every customer and thread in the process, so a value set here
        // affects all of them.
        return freqExtCreditCheck;
    }

    /**
     * frequency to external credit check. used for test.
     */
    public static void setfreqExtCreditCheck(int newval) {
        freqExtCreditCheck = newval;
    }

    /**
     * returns the value for Currency.
     */
    public abstract java.lang.String getcurrency();

    /**
     * sets the value for Currency to the specified value.
     */
    public abstract void setcurrency(java.lang.String p__currency);

    /**
     * returns the value for Default Payer.
     */
    public abstract MlPayer getdefaultPayer();

    /**
     * sets the value for Default Payer to the specified value.
     */
    public abstract void setdefaultPayer(MlPayer p__defaultPayer);

    /**
     * returns the value for Default Pre Payer.
     */
    public abstract MlPayer getdefaultPrePayer();

    /**
     * sets the value for Default Pre Payer to the specified value.
     */
    public abstract void setdefaultPrePayer(MlPayer p__defaultPrePayer);

    /**
     * returns the value of last Read from External System.
     */
    public abstract java.util.Date getLastReadFromExtSys();

    /**
     * sets the value of last Read from External System to the specified value.
     */
    public abstract void setLastReadFromExtSys(java.util.Date p__LastReadFromExtSys);

    /**
     * returns the value for default payer attribute.
     */
    public MlPayer getDefaultPayerVal() {
        try {
            return this.getdefaultPayer();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the value for default payer attribute to the specified value.
     */
    public void setDefaultPayerVal(MlPayer newval) {
        try {
            this.setdefaultPayer(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the value for default pre payer attribute.
     */
    public MlPayer getDefaultPrePayerVal() {
        try {
            return this.getdefaultPrePayer();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the value for default pre payer attribute to the specified value.
     */
    public void setDefaultPrePayerVal(MlPayer newval) {
        try {
            this.setdefaultPrePayer(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the value for cycle code.
     */
    public abstract java.lang.String getcycleCode();

    /**
     * sets the value for the cycle code to the specified value.
     */
    public abstract void setcycleCode(java.lang.String p__cycleCode);

    /**
     * returns the value for MlResourcePoolCode.
     */
    public abstract java.lang.String getresourcePoolId();

    /**
     * sets the value for MlResourcePoolCode to the specified value.
     */
    public abstract void setresourcePoolId(java.lang.String p__resourcePoolId);

    /**
     * returns the value for MlResourcePoolCode attribute.
     */
    public java.lang.String getResourcePoolIdVal() {
        // No try/catch here, unlike most wrappers, so exceptions from the accessor propagate.
        return this.getresourcePoolId();
    }

    /**
     * sets the MlResourcePoolCode to the specified value.
     */
    public void setResourcePoolIdVal(java.lang.String val) {
        this.setresourcePoolId(val);
    }

    /**
     * returns the value for currency attribute.
     */
    public java.lang.String getCurrencyVal() {
        try {
            return this.getcurrency();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the currency to the specified value.
     */
    public void setCurrencyVal(java.lang.String val) {
        try {
            this.setcurrency(val);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the value for cycleCode attribute.
     */
    public java.lang.String getCycleCodeVal() {
        try {
            return this.getcycleCode();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the billing cycle code to the specified value.
     */
    public void setCycleCodeVal(java.lang.String val) {
        try {
            this.setcycleCode(val);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the value for market Segment attribute.
     */
    public MarketSegmentTP.MarketSegment getMarketSegmentVal() {
        try {
            return this.getmarketSegment();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the market segment to the specified value.
     */
    public void setMarketSegmentVal(MarketSegmentTP.MarketSegment newval) {
        try {
            this.setmarketSegment(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the value for organizationType attribute.
     */
    protected abstract java.lang.String getorganizationType();

    /**
     * sets organization type to the specified value.
     */
    protected abstract void setorganizationType(java.lang.String p__organizationType);

    /**
     * returns the value for organizationType attribute.
     */
    public java.lang.String getorganizationTypeVal() {
        try {
            return this.getorganizationType();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets organizationType to the specified value.
     */
    public void setorganizationTypeVal(java.lang.String newval) {
        try {
            this.setorganizationType(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the value for organizationStatus attribute.
     */
    protected abstract java.lang.String getorganizationStatus();

    /**
     * sets organization status to the specified value.
     */
    protected abstract void setorganizationStatus(java.lang.String p__organizationStatus);

    /**
     * returns the value for organizationStatus attribute.
     */
    public java.lang.String getorganizationStatusVal() {
        try {
            return this.getorganizationStatus();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets organization status to the specified value.
     */
    public void setorganizationStatusVal(java.lang.String newval) {
        try {
            this.setorganizationStatus(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the contact attribute.
     */
    public abstract Contact getcontact();

    /**
     * sets the contact to the passed value.
     */
    public abstract void setcontact(Contact p__customerContact);

    /**
     * return the value for contact attribute.
     */
    public Contact getcontactVal() {
        try {
            return this.getcontact();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the contact to the passed value.
     */
    public void setcontactVal(Contact newval) {
        try {
            this.setcontact(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the customerRank value.
     */
    public abstract java.lang.String getcustomerRank();

    /**
     * sets the customerRank value.
     */
    public abstract void setcustomerRank(java.lang.String p__customerRank);

    /**
     * returns the AcquisitionDate value.
     */
    public abstract java.util.Date getacquisitionDate();

    /**
     * sets the AcquisitionDate value.
     */
    public abstract void setacquisitionDate(java.util.Date p__acquisitionDate);

    /**
     * returns the PrivacyPreferences value.
     */
    public abstract java.lang.String getprivacyPreferences();

    /**
     * sets the PrivacyPreferences value.
     */
    public abstract void setprivacyPreferences(java.lang.String p__privacyPreferences);

    /**
     * returns the PreferredMarketingChannel value.
     */
    public abstract java.lang.String getpreferredMarketingChannel();

    /**
     * sets the PreferredMarketingChannel value.
     */
    public abstract void setpreferredMarketingChannel(java.lang.String p__preferredMarketingChannel);

    /**
     * returns the BEid value.
     */
    public abstract java.lang.String getBEid();

    /**
     * sets the BEid value.
     */
    public abstract void setBEid(java.lang.String p__beId);

    /**
     * returns the customer deposits.
     */
    protected abstract List getCustomerDeposits();

    /**
     * sets the customer deposits.
     */
    protected abstract void setCustomerDeposits(List custDepositCheck);

    /**
     * adds a deposit to the customer deposits.
     */
    protected abstract boolean addCustomerDeposits(CalculatedDeposit customerDeposit);

    /**
     * return the value for deposit attribute.
     */
    public List<CalculatedDeposit> getCustomerDepositsVal() {
        try {
            // Unchecked cast: the element type of the list is not verified here.
            return ((List<CalculatedDeposit>) this.getCustomerDeposits());
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * Same error pattern as the other wrappers, returning false on an exception, so false can mean
     * either that the deposit was not added or that a failure message was pushed.
     */
    public boolean addCustomerDepositVal(CalculatedDeposit customerDeposit) {
        try {
            return this.addCustomerDeposits(customerDeposit);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return false;
        }
    }

    /**
     * return the value for CustomerRank attribute.
     */
    public java.lang.String getcustomerRankVal() {
        try {
            return this.getcustomerRank();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the CustomerRank attribute.
     */
    public void setcustomerRankVal(java.lang.String newval) {
        try {
            this.setcustomerRank(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the acquisitionDate value.
     */
    public java.util.Date getacquisitionDateVal() {
        try {
            return this.getacquisitionDate();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the acquisitionDate value.
     */
    public void setacquisitionDateVal(java.util.Date newval) {
        try {
            this.setacquisitionDate(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the PrivacyPreferences value.
     */
    public java.lang.String getprivacyPreferencesVal() {
        try {
            return this.getprivacyPreferences();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the PrivacyPreferences value.
     */
    public void setprivacyPreferencesVal(java.lang.String newval) {
        try {
            this.setprivacyPreferences(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the PreferredMarketingChannel value.
     */
    public java.lang.String getpreferredMarketingChannelVal() {
        try {
            return this.getpreferredMarketingChannel();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the PreferredMarketingChannel value.
     */
    public void setpreferredMarketingChannelVal(java.lang.String newval) {
        try {
            this.setpreferredMarketingChannel(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the BEid value.
     */
    public java.lang.String getBEidVal() {
        try {
            return this.getBEid();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the BEid value.
     */
    public void setBEidVal(java.lang.String newval) {
        try {
            this.setBEid(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /* GetOrCreateCustomer
     * find the MlCustomer Object if exist
     * if it does not exist then create one
     *
     * Parameters:
     *    iCustomerId - id of MlCustomer to be created
     *
     */
    protected static MlCustomer GetOrCreateCustomer(String iCustomerId) {
        MlCustomer custObj = null;
        AnyObjectHolder anyObjH = new AnyObjectHolder();

        // get customer lock
        IlEntityHolder custLockH = new IlEntityHolder();
        // The CustomerLock row keyed by the same id is locked before the customer is looked up,
        // so a transaction that finds the customer waits until the one that created it (and set
        // its id) has ended. Callers must already have a transaction open.
        Factory.findOrCreateEntity(CustomerLock.class, iCustomerId, custLockH);
        // Holds the lock until this transaction ends; callers do not release it themselves.
        custLockH.value.lockInTransaction();

        IlQuery.getEntityByKey(MlCustomer.class, iCustomerId, anyObjH);
        custObj = (MlCustomer) anyObjH.value;

        if (custObj == null) {
            // create the mlCustomer
            IlEntityHolder custH = new IlEntityHolder();
            Factory.findOrCreateEntity(MlCustomer.class, iCustomerId, custH);
            custObj = (MlCustomer) custH.value;
            // The id attribute is set explicitly on a new object, because getCustomerIdVal is what
            // the change checks and comparisons read.
            custObj.setCustomerIdVal(iCustomerId);
        } else {
            // get customer lock
            custObj.lockInTransaction();
        }


        return custObj;
    }

    /*
     * Checks if rootCustomers IDs are the same: current value compared to iRootCustomerId
     */
    protected boolean isRootCustomerChanged(String iRootCustomerId) {

        // a null expected value is never treated as a change
        if (iRootCustomerId != null) {
            // A root id equal to this customer's own id is not a change while no root is set.
            // Example: customer "A" with no root and argument "A" gives false, while "B" gives
            // true.
            if (this.getrootCustomer() == null) {
                // if value was not set before, check if this is different from current customer Id
                return !(iRootCustomerId.equals(this.getCustomerIdVal()));
            } else {
                // compare the two values
                if (!(this.getrootCustomer().getCustomerIdVal().equals(iRootCustomerId))) {
                    // Assumes the linked root has a non-null customer id. A null id throws from
                    // equals.
                    return true;
                }
            }
        }

        return false;
    }

    /*
     * Checks if Organizations IDs are the same: current value compared to organizationId
     */
    protected boolean isOrganizationChanged(String organizationId) {

        // Unlike isRootCustomerChanged, an id equal to this customer's own id counts as a change
        // when no organization is set. fetchCustomerByIDs later unlinks such a self-reference.
        if ((organizationId != null) && ((getOrganization() == null) ||
                                        !(getOrganization().getCustomerIdVal().equals(organizationId)))) {
            return true;
        }

        return false;
    }

    /*
     * Checks if contacts IDs are the same: current value compared to contactId
     */
    protected boolean isContactChanged(String contactId) {

        // A null contactId never counts as a change. A set contact is compared by its contact id
        // attribute.
        if ((contactId != null) && ((getcontact() == null) || !(getcontactVal().getContactIdVal().equals(contactId)))) {
            return true;
        }

        return false;
    }

    /* GetCustomer
     * returns a MlCustomer for a given customer using its id
     * if MlCustomer does not exist then MlCustomer is created and updated through
     * external system
     *
     * Parameters:
     *    iCustomerId - id of MlCustomer to be retrieved
     *    iRootCustomerId - if present, then in case that this is the first time iCustomerId is getting updated, instead
     *                      of leaving customer.rootCustomer be set to null, then we let it be set to iRootCustomerId
     *                      without updating the CRM
     *
     * Status code return:
     *    MlCustomer 	  : The customer object.
     */
    public static MlCustomer GetCustomer(String iCustomerId, String iRootCustomerId) {
        try {
            return GetCustomerByIDs(iCustomerId, iRootCustomerId, null);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /* GetCustomerByIDs
     * returns a MlCustomer for a given customer using its id
     * if MlCustomer does not exist then MlCustomer is created and updated through
     * external system
     *
     * Parameters:
     *    iCustomerId         - id of MlCustomer to be retrieved
     *    iRootCustomerId     - id of rootCustomer; if present, then in case that this is the first time iCustomerId is
     *                          getting updated, instead of leaving customer.rootCustomer be set to null, then we let
     *                          it be set to iRootCustomerId without updating the CRM
     *    organizationId      - id of organization; if present, then in case that this is the first time iCustomerId is
     *                          getting updated, instead of leaving customer_instance.Organization be set to null, then
     *                          we let it be set to organizationId without updating the CRM
     *
     * Status code return:
     *    MlCustomer 	  : The customer object.
     */
    public static MlCustomer GetCustomerByIDs(String iCustomerId, String iRootCustomerId, String organizationId) {
        try {
            return GetCustomerByIDs(iCustomerId, iRootCustomerId, organizationId, null);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /* GetCustomerByIDs
     * returns a MlCustomer for a given customer using its id
     * if MlCustomer does not exist then MlCustomer is created and updated through
     * external system
     *
     * Parameters:
     *    iCustomerId         - id of MlCustomer to be retrieved
     *    iRootCustomerId     - id of rootCustomer; if present, then in case that this is the first time iCustomerId is
     *                          getting updated, instead of leaving customer.rootCustomer be set to null, then we let
     *                          it be set to iRootCustomerId without updating the CRM
     *    organizationId      - id of organization; if present, then in case that this is the first time iCustomerId is
     *                          getting updated, instead of leaving customer_instance.Organization be set to null, then
     *                          we let it be set to organizationId without updating the CRM
     *    contactId           - id of contact; if present, then in case that this is the first time iCustomerId is
     *                          getting updated, instead of leaving customer_instance.contact be set to null, then we
     *                          let it be set to contactId without updating the CRM
     *
     * Status code return:
     *    MlCustomer 	  : The customer object.
     */
    public static MlCustomer GetCustomerByIDs(String iCustomerId, String iRootCustomerId, String organizationId, String contactId) {
        try {
            MlCustomer custObj = null;

            // A null id returns null without pushing any message. retriveCustomerFromMem relies on
            // this check, because it calls equals on the id.
            if (iCustomerId == null)
                return null;

            // First case check if customerId is in memory and is update and return it.
            if (_log.canLogDebug()) {
                _log.debug("MlCustomer cache check : going to retrive Customer From Mem with id [" + iCustomerId +
                           "]");
            }

            // A cached customer is returned as is, with no transaction, no lock and no external
            // read. That happens only when the cache hook is on or the id is the anonymous one,
            // and the object is marked updated and has no root, organization or contact change.
            custObj = retriveCustomerFromMem(iCustomerId, iRootCustomerId, organizationId, contactId);
            if (custObj != null) {
                return custObj;
            }

            // This runnable will retrieve the customer.
            CustomerRetriever retriever = new CustomerRetriever(iCustomerId, iRootCustomerId, organizationId, contactId, (NegotiableActivity) IlSession.getSession().getActivityVal());
            retriever.run();
            custObj = retriever.getResult();
            // if not retrieved and there was an exception, that exception will be pushed to the current message stack
            if (custObj == null) {
                Throwable t = retriever.getThrownException();
                if (t != null) {
                    IlMessage msg = new IlMessage(3009, t, true);

                    IlSession.getSession().getMessageStack().push(msg);
                }
            }
            return custObj;
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /* fetchCustomerByIDs
     * performs the actual work in GetCustomerByIDs; it is called by CustomerRetriever, and returns its result.
     *
     * Parameters:
     *    iCustomerId         - id of MlCustomer to be retrieved
     *    iRootCustomerId     - id of rootCustomer; if present, then in case that this is the first time iCustomerId is
     *                          getting updated, instead of leaving customer.rootCustomer be set to null, then we let
     *                          it be set to iRootCustomerId without updating the CRM
     *    organizationId      - id of organization; if present, then in case that this is the first time iCustomerId is
     *                          getting updated, instead of leaving customer_instance.Organization be set to null, then
     *                          we let it be set to organizationId without updating the CRM
     *    contactId           - id of contact; if present, then in case that this is the first time iCustomerId is
     *                          getting updated, instead of leaving customer_instance.contact be set to null, then we
     *                          let it be set to contactId without updating the CRM
     *
     * Status code return:
     *    MlCustomer 	  : The customer object.
     */
    private static MlCustomer fetchCustomerByIDs(String iCustomerId, String iRootCustomerId, String organizationId, String contactId) {
        MlCustomer custObj = null;
        boolean customerChanged = false;
        boolean rootCustomerChanged = false;
        boolean organizationChanged = false;
        boolean contactChanged = false;
        ErrorCode rc = ErrorCode.successCN;

        // start new transaction to check if the customer exist in the DB
        IlSession.startTransaction();
        // Everything up to endTransaction(true) runs in the transaction just started. Each exit
        // path before the commit must end it: the failure branch rolls back, and the catch block
        // rolls back if the transaction is still active.
        try {
            // get the object in the current transaction, create it if it does not exist, and lock it
            custObj = MlCustomer.GetOrCreateCustomer(iCustomerId);

            if (_log.canLogDebug()) {
                _log.debug("MlCustomer cache check : before going to CRM customer id is [" + iCustomerId + "]");
            }

            // Recomputed on every fetch from the configured anonymous id, so a customer whose id
            // stops matching loses the flag on its next fetch.
            if (!(custObj.getCustomerIdVal().equals(AnonymousCustomerServices.getInstance().getAnonymousCustomerId()))) {
                custObj.setisAnonymous(false);
            } else {
                custObj.setisAnonymous(true);
            }

            // check if any customer properties have changed
            //rootCustomer
            rootCustomerChanged = custObj.isRootCustomerChanged(iRootCustomerId);

            //organization
            organizationChanged = custObj.isOrganizationChanged(organizationId);

            //contact
            contactChanged = custObj.isContactChanged(contactId);

            // Each flag is true only for a non-null id that differs from the current link, so with
            // all three ids null nothing is relinked here and only the external read and the later
            // steps update the customer.
            customerChanged = rootCustomerChanged || organizationChanged || contactChanged;

            if (customerChanged) {
                if (rootCustomerChanged) {
                    MlCustomer rootCustObj = null;
                    // rootCustomerChanged is only true for a non-null id, so this branch always
                    // runs when reached; the null initial value is never assigned.
                    if (iRootCustomerId != null) {
                        // look in memory first, otherwise get or create it
                        rootCustObj = (MlCustomer) IlQuery.IsMem(MlCustomer.class,
                                                                 Utils.strCast(iRootCustomerId));
                        // A root found in memory is linked without being locked here. Only a root
                        // loaded through GetOrCreateCustomer is locked in this transaction.
                        if (rootCustObj == null) {
                            rootCustObj = MlCustomer.GetOrCreateCustomer(iRootCustomerId);
                        }
                    }

                    // assign the value to the customer
                    custObj.setrootCustomer(rootCustObj);
                }

                if (organizationChanged) {
                    MlCustomer organizationObj = null;
                    if (organizationId != null) {
                        // look in memory first, otherwise get or create it
                        organizationObj = (MlCustomer) IlQuery.IsMem(MlCustomer.class,
                                                                     Utils.strCast(organizationId));
                        if (organizationObj == null) {
                            organizationObj = MlCustomer.GetOrCreateCustomer(organizationId);
                        }
                    }

                    // assign the value to the customer
                    custObj.setOrganization(organizationObj);
                }

                if (contactChanged) {
                    Contact contactObj = null;
                    if (contactId != null) {
                        // look in memory first, otherwise get or create it
                        contactObj = (Contact) IlQuery.IsMem(Contact.class,
                                                             Utils.strCast(contactId));
                        // A contact not in memory is created through the anonymous-object factory,
                        // keyed by contactId, and its id attribute is then set to the same value.
                        if (contactObj == null) {
                            // get or create anonymous object
                            contactObj = (Contact) Factory.GetOrCreateAnonObj("mellano.oms.osmediation.Contact",
                                                                              contactId);
                            // set its value
                            contactObj.setContactIdVal(contactId);
                        }
                    }

                    // assign the value to the customer
                    custObj.setcontactVal(contactObj);
                }
            }

            // update customer by calling CM interface
            if (Ilinitializer.getorderingWorkingMode().equals("Standalone")) {
                 // In Standalone mode the external interface is called on every fetch, whatever
                 // the cache hook or the day limit.
                 rc = callGetCustomerInfoInterface(custObj);
                 // set the last read from external system date
                 custObj.setLastReadFromExtSys(DateTime.getDate());
            } else {
                // read from external system only if it is necessary, according the initialization file parameter - ExpDaysToGetCustDataFromExtSys
                int expDayDiff = Ilinitializer.getExpDaysToGetCustDataFromExtSys();
                // currDayDiff starts equal to the limit, so with a limit of 0 or no previous read
                // the test below is true and the external system is read. Example: limit 3, last
                // read 2 days ago gives 2 >= 3, which is false, so the read is skipped when the
                // cache hook is on; 3 days ago gives true.
                int currDayDiff = expDayDiff;

                java.util.Date currentDate = DateTime.getDate();

                if (expDayDiff != 0 && custObj.getLastReadFromExtSys() != null) {
                    // get current days diff from last read date
                    currDayDiff = DateTime.getDayDiff(currentDate, custObj.getLastReadFromExtSys());
                }

                // update customer by calling CM interface only if cache search is turned off or current days gap
                // from last read date reached expDayDiff parameter
                if (!MlHook.isToSearchCustomerInCacheHook() ||
                    currDayDiff >= expDayDiff) {
                    // Also reached whenever the cache hook is off, regardless of how recent the
                    // last read was.
                    rc = callGetCustomerInfoInterface(custObj);
                    // set the last read from external system date
                    custObj.setLastReadFromExtSys(currentDate);
                }
            }

            //Handle customer hierarchy option
            if (!Ilinitializer.getCustomerHierarchyMode()) {
                // Runs after the external read, so any root values the interface set are discarded
                // as well when hierarchy mode is off.
                custObj.setrootCustomer(null);
                custObj.setrootCustomerId(null);
                custObj.setrootCustomerName(null);
            }

            // this hook can be used to set additional values on the customer
            custObj.setAdditionalCustomerAttributes();

            // if update fails don't change the customer object
            if (rc != ErrorCode.successCN) {
                // push message that update customer failed
                IlSession.endTransaction(false);
                // The stack is cleared after the rollback, so message 3009 entries from the failed
                // read are replaced by the single message 1000024.
                IlSession.getSession().getMessageStack().clear();
                IlMessage msg = new IlMessage(1000024);
                IlSession.getSession().getMessageStack().push(msg);

                // remove the customer from the cache
                if (custObj != null && custObj.getPrimaryKey() != null) {
                    // Evicting the object keeps a later retriveCustomerFromMem or IlQuery.IsMem
                    // from returning this partly updated customer.
                    CacheUtility.remove(custObj);
                }

                return null;
            }

            // get calculated deposit list of the customer
            List<CalculatedDeposit> customerDeposits = CalculatedDeposit.getAllCustomerDeposits(custObj.getCustomerIdVal());

            // set the customer
            custObj.setCustomerDeposits(customerDeposits);

            // retriveCustomerFromMem only serves objects with this flag set, so without it every
            // later call would go through the full fetch again.
            custObj.setisUpdated(true);

            MlCustomer rootCustomer = custObj.getrootCustomer();
            if (rootCustomer != null) {
               // The root is marked updated before the self-reference test, so even a root that is
               // the customer itself stays flagged. Example: customer "A" with root "A" ends with
               // rootCustomer null and isUpdated true.
               rootCustomer.setisUpdated(true);
               // This check takes care of the case where "rootCustomer" is hierarchy of itself
               if (custObj.getCustomerIdVal().equals(rootCustomer.getCustomerIdVal())) {
                   custObj.setrootCustomer(null);
               }
            }

            MlCustomer organization = custObj.getOrganization();
            if (organization != null) {
                // Locked in this transaction before it is marked updated. An organization whose id
                // equals the customer's own is then unlinked, which covers the case
                // isOrganizationChanged reports as a change.
                organization.lockInTransaction();
                organization.setisUpdated(true);
                // This check takes care of the case where "organization" is hierarchy of itself
                if (custObj.getCustomerIdVal().equals(organization.getCustomerIdVal())) {
                    custObj.setOrganization(null);
                }
            }

            // A failed commit returns null with no message of its own, and setAdditionalAttrForGui
            // is not run.
            if (IlSession.endTransaction(true) != ErrorCode.successCN) {
                return null;
            }

            // set the GUI attributes while the transaction is suspended
            Transaction.suspend();
            // The GUI attributes are written after the commit, outside the committed work.
            // Transaction.resume is in a finally block so an exception still leaves the
            // transaction state as it was.
            try {
                custObj.setAdditionalAttrForGui();
            } finally {
                Transaction.resume();
            }

            return custObj;
        } catch (Exception $t) {
            // The transaction may already have ended, by a rollback or a commit, before the
            // exception, so it is only rolled back when still active.
            if (IlSession.getSession().getTransaction().isActive()) {
                IlSession.endTransaction(false);
            }

            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /* GetCustomerByCustomerId
     * returns a MlCustomer for a given customer using its id
     *
     * Parameters
     *    customerId - id of MlCustomer to be retrieved
     *
     * Status code return
     *    MlCustomer    : The customer object.
     */
    public static MlCustomer GetCustomerByCustomerId(String iCustomerId) {
        try {
            if (iCustomerId == null)
                return null;

            // A null root id is passed, so the root link never counts as changed on this path.
            return GetCustomer(iCustomerId, null);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /* getCustomerInfoForView
     * returns a MlCustomer for a given customer using its id
     * if MlCustomer does not exist then MlCustomer is created and
     * updated through external system
     *
     * Parameters
     *    customerId - id of MlCustomer to be retrieved
     *
     * Status code return
     *    MlCustomer    : The customer object.
     */
    public static MlCustomer getCustomerInfoForView(String iCustomerId) {
        try {
            // Delegates directly to GetCustomerByCustomerId, so the result follows the same cache,
            // fetch and null rules.
            return GetCustomerByCustomerId(iCustomerId);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    public static final String atch$CustomerCategories$ExportAsMethod = null;
    public static final String atch$getCustomerCategories$Signature = "mellano.oms.osmediation.CustomerClassificationCategory[] getCustomerCategories( )";

    /**
     * returns the set of customer's categories.
     */
    public ListSet getCustomerCategories() {
        try {
            return this.getclassificationCategories();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            // Returns an empty set rather than null on error, so callers can iterate the result
            // without a null check.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * returns the value for credit info attribute.
     */
    public CreditInfo getCreditInfoVal() {
        try {
            return this.getcreditInfo();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * returns the Notification by snapName of the customer.
     */
    public ErrorCode getNotificationBySnapname(String objName, ManualNotificationHolder o_notificationObj) {
        try {
            ErrorCode status = null;
            // The snap name is only resolved when it matches this customer's stored notification.
            // Otherwise errorCN is returned and the holder is left untouched. A null objName ends
            // in the catch block.
            if (objName.equals(this.getnotification())) {
                // The holder's current value is passed in and then copied back, so the caller's
                // ManualNotificationHolder sees what getObjectFromSnapName stored.
                AnyObjectHolder o_notificationObj_valueH = new AnyObjectHolder(o_notificationObj.value);

                status = Guiservices.getObjectFromSnapName(objName, o_notificationObj_valueH);
                o_notificationObj.value = (ManualNotification) o_notificationObj_valueH.value;
            } else {
                status = ErrorCode.errorCN;
            }

            return status;
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return ErrorCode.errorCN;
        }
    }

    public void setNotificationVal(String newval) {
        try {
            this.setnotification(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * Returns the value for credit Class attribute.
     */
    public CreditClassTP.CreditClass getCreditClassVal() {
        try {
            return this.getcreditClass();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the credit class. returns success, or error if setting failed.
     */
    public ErrorCode setCreditClassVal(CreditClassTP.CreditClass newval) {
        try {
            this.setcreditClass(newval);
            return ErrorCode.successCN;
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns the value for credit Status attribute.
     */
    public java.lang.String getCreditStatusVal() {
        try {
            return this.getcreditStatus();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the value for credit Status attribute.
     */
    public ErrorCode setCreditStatusVal(java.lang.String newval) {
        try {
            this.setcreditStatus(newval);
            return ErrorCode.successCN;
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return ErrorCode.errorCN;
        }
    }

    /**
     * returns the last name attribute.
     */
    public java.lang.String getLastNameVal() {
        try {
            // strCast is applied to the stored value before it is returned; getCustomerNameVal
            // builds the name the same way.
            return ((java.lang.String) Utils.strCast(this.getlastName()));
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets new value for last name attribute.
     */
    public void setLastNameVal(java.lang.String newval) {
        try {
            this.setlastName(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the titleName attribute.
     */
    public java.lang.String getTitleNameVal() {
        try {
            return ((java.lang.String) Utils.strCast(this.gettitleName()));
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets new value for title name attribute.
     */
    public void setTitleNameVal(TitleTP.Title newval) {
        try {
            this.settitleName(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the first name attribute.
     */
    public java.lang.String getFirstNameVal() {
        try {
            return ((java.lang.String) Utils.strCast(this.getfirstName()));
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets new value for first name attribute.
     */
    public void setFirstNameVal(java.lang.String newval) {
        try {
            this.setfirstName(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the official language attribute.
     */
    public LanguageTP.Language getOfficialLanguageVal() {
        try {
            return this.getofficialLanguage();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets new official language to specified value.
     */
    public void setOfficialLanguageVal(LanguageTP.Language newval) {
        try {
            this.setofficialLanguage(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the communication language attribute.
     */
    public LanguageTP.Language getCommunicationLanguageVal() {
        try {
            return this.getcommunicationLanguage();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the value for communication language attribute.
     */
    public void setCommunicationLanguageVal(LanguageTP.Language newval) {
        try {
            this.setcommunicationLanguage(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the customerId attribute.
     */
    public java.lang.String getCustomerIdVal() {
        try {
            return this.getcustomerId();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the customerId attribute to the passed value.
     */
    public void setCustomerIdVal(java.lang.String newval) {
        try {
            this.setcustomerId(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the value for blackListReason attribute.
     */
    public java.lang.String getBlackListReasonVal() {
        try {
            return this.getblackListReason();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets blackListReason to the specified value.
     */
    public void setBlackListReasonVal(java.lang.String newval) {
        try {
            this.setblackListReason(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the value for official address attribute.
     */
    public Address getOfficialAddressVal() {
        try {
            return this.getofficialAddress();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets official address value to specified value.
     */
    public void setOfficialAddressVal(Address newval) {
        try {
            this.setofficialAddress(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the value for blackListInd attribute.
     */
    public BooleanValTP.BooleanVal getBlackListIndVal() {
        try {
            return this.getblackListInd();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets blackListInd to the specified value.
     */
    public void setBlackListIndVal(BooleanValTP.BooleanVal newval) {
        try {
            this.setblackListInd(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * sets the value of customer categories.
     */
    public void setCustomerCategories(ListSet categories) {
        try {
            this.setclassificationCategories(categories);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * sets the value of customer legal address display.
     */
    public void setLegalAddressDispVal(java.lang.String newval) {
        try {
            this.setlegalAddressDisp(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * returns the value of customer legal address display.
     */
    public java.lang.String getLegalAddressDispVal() {
        try {
            return this.getlegalAddressDisp();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * gets the last prevntel check date value.
     */
    public java.util.Date getLastPrevntelCheckVal() {
        try {
            return this.getlastPrevntelCheck();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the value of the last prevntel check date.
     */
    public void setLastPrevntelCheckVal(java.util.Date newval) {
        try {
            this.setlastPrevntelCheck(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /* getBlackListIndForGui
     * returns existence of black list
     *
     * Parameters
     *    none
     *
     * Return
     *    the black list indication for GUI, false on error
     */

    public boolean getBlackListIndForGuiVal() {
        try {
            return this.getblackListIndForGui();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return false;
        }
    }

    /* setBlackListIndForGui
     * set black List Indication for GUI
     *
     * Parameters
     *    ind - the black list indication
     *
     * Status code return
     *    ErrorCode.successCN, or ErrorCode.errorCN on error
     */
    public ErrorCode setBlackListIndForGuiVal(boolean ind) {
        try {
            // The GUI boolean and the persisted BooleanVal are always written together, to
            // BooleanValTP._1 for true and BooleanValTP._0 for false.
            if (ind) {
                this.setblackListIndForGui(true);
                this.setblackListInd(BooleanValTP._1);
            } else {
                this.setblackListIndForGui(false);
                this.setblackListInd(BooleanValTP._0);
            }

            return ErrorCode.successCN;
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Any exception from the interface is turned into errorCN plus message 3009, and
     * fetchCustomerByIDs then takes its failure branch.
     */
    public static ErrorCode callGetCustomerInfoInterface(MlCustomer custObj) {
        try {
            return CmInterface.getCmInstance().getCustomerInfo(custObj);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return ErrorCode.errorCN;
        }
    }

    /*
     * This method extracts information from customer financial data in order to
     * display it simply on the GUI
     */
    public void setAdditionalAttrForGui() {
        try {
            // The root is read before anything else is computed and is used for the root id and
            // name fields at the end.
            MlCustomer rootCustomer = this.getrootCustomer();

            // Calculate the value "customerName" - including title,first and last name
            this.getCustomerNameVal();

            // The black-list, credit-class and credit-status fields are only refreshed when credit
            // info exists. Otherwise they keep their previous values.
            if (this.getcreditInfo() != null) {
                this.setBlackListIndForGuiVal(this.getcreditInfo().getBlackListIndVal());

                this.setCreditClassVal(this.getcreditInfo().getCreditClassVal());

                // push credit Status indication
                this.setCreditStatusVal(this.getcreditInfo().getCreditStatusVal());
            }

            Address tmpAddress = this.getOfficialAddressVal();
            // set legal address display form
            if (tmpAddress != null) {
                StringHolder sh = new StringHolder();

                tmpAddress.formatAddress(sh);

                this.setLegalAddressDispVal(sh.value);
            }
            // The identity test stops a customer that is its own root from recursing into itself.
            if (rootCustomer != null && rootCustomer != this) {
                // assign root customer to represent the customer in GUI
                rootCustomer.setAdditionalAttrForGui();

                this.setrootCustomerId(rootCustomer.getCustomerIdVal());
                this.setrootCustomerName(rootCustomer.getCustomerNameVal());
            } else {
                // With no root, or with the customer as its own root, the displayed root id and
                // name are cleared.
                this.setrootCustomerId(null);
                this.setrootCustomerName(null);
            }
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * getCustomerNameVal
     * returns the customerName attribute of specified MlCustomer
     * It is calculate from the first name last name and title name
     * In case that customerName attribute is already set it is returned
     *
     * Parameters
     *    None
     *
     * Status code return
     *    customerName
     */

    public java.lang.String getCustomerNameVal() {
        try {
            boolean addSpace = false;
            java.lang.String titleDecode;

            // The name is built once and cached in customerName. Later changes to title, first or
            // last name are not reflected until customerName is null again.
            if (this.getcustomerName() == null) {
                StringBuffer buf = new StringBuffer(32);

                TitleTP.Title custTit = this.gettitleName();

                // if title attribute exists, add it to customerName
                if (custTit != null && custTit != TitleTP._00) {
                    // The title text depends on the session locale at the time the name is first
                    // built, and that text then stays cached.
                    titleDecode = custTit.getDecode(IlSession.getSession().getLocale());
                    buf.append(titleDecode);
                    addSpace = true;
                }

                // if first name attribute exists, add it to customerName
                if (this.getfirstName() != null) {
                    if (addSpace) {
                        buf.append(" ");
                    }

                    buf.append(Utils.strCast(this.getfirstName()));
                    addSpace = true;
                }

                // if last name attribute exists, add it to customerName
                if (this.getlastName() != null) {
                    if (addSpace) {
                        buf.append(" ");
                    }

                    buf.append(Utils.strCast(this.getlastName()));
                }

                // Examples: title T, first F, last L gives "T F L"; no title gives "F L"; only a
                // last name gives "L". With none of them set, an empty string is cached, and being
                // non-null it is never rebuilt.
                this.setcustomerName(buf.toString());
            }

            return Utils.strCast(this.getcustomerName());
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * getCustomerNameById
     * returns the customerName value that was calculated for some MlCustomer
     * It is calculate from the first name last name and title name.
     * <p>
     * Parameters:
     *    customerId  -  customerId of the relevant customer.
     * <p>
     * Status code return
     *    customerName
     */

    public static java.lang.String getCustomerNameById(java.lang.String customerId) {
        try {
            java.lang.String customerName = null;
            MlCustomer customer = null;

            // Retrieve customer by its id
            customer = GetCustomerByCustomerId(customerId);
            if (customer != null) {
                // Retrieve customer name value
                customerName = customer.getCustomerNameVal();
            }
            return customerName;

        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }


    public static Address addressIdToAddress(String io_addressId) {
        Address o_address = null;

        try {
            if (io_addressId != null) {
                // A null id returns null without a lookup. A lookup failure also returns null,
                // with message 3009 pushed.
                o_address = (Address) DataMap.findOrLoad(Address.class, io_addressId);
            }
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }

        return o_address;
    }

    public static java.lang.String addressToAddressId(Address io_address) {
        java.lang.String o_addressId = null;

        try {
            if (io_address != null) {
                // A null address gives a null id.
                o_addressId = Utils.strCast(io_address.getAddressIdVal());
            }
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }

        return o_addressId;
    }

    public static Class entTypeToCls(java.lang.String entType) {
        try {
            return ApFilter.entTypeToClass(entType);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    public static java.lang.String clsToEntType(Class cls) {
        // Unlike entTypeToCls, this method has no catch, so exceptions from ApFilter reach the
        // caller.
        return ApFilter.classToEntType(cls);
    }

    /**
     * returns the MlCustomer object of the given id.
     */
    public static MlCustomer rootCustomerIdToRootCustomer(java.lang.String rootCustomerId) {
        try {
            if (rootCustomerId == null) {
                return null;
            }

            // Uses DataMap.findOrLoad rather than the fetch path, so the returned customer is not
            // refreshed from the external system and not marked updated.
            return (MlCustomer) DataMap.findOrLoad(MlCustomer.class, rootCustomerId);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * returns the id string of the given rootCustomer object.
     */
    public static java.lang.String rootCustomerToRootCustomerId(MlCustomer rootCustomer) {
        if (rootCustomer != null) {
            return rootCustomer.getCustomerIdVal();
        }

        return null;
    }

    /**
     * returns the value of the siteID attribute.
     */
    public java.lang.String getSiteIDVal() {
        // No try/catch here, so exceptions from the accessor propagate.
        return this.getsiteID();
    }
    
    /**
     * sets the siteID attribute to the passed value 'newval'.
     */
    public void setSiteIDVal(java.lang.String newval) {
        this.setsiteID(newval);
    }

    /**
     * returns the value for customerAccountType attribute.
     */
    protected abstract java.lang.String getcustomerAccountType();

    /**
     * sets the value for customerAccountType attribute.
     */
    protected abstract void setcustomerAccountType(java.lang.String p1);

    /**
     * returns the value for customerAccountType attribute.
     */
    public java.lang.String getCustomerAccountTypeVal() {
        try {
            return this.getcustomerAccountType();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the value for customerAccountType attribute.
     */
    public ErrorCode setCustomerAccountTypeVal(java.lang.String newval) {
        try {
            this.setcustomerAccountType(newval);
            return ErrorCode.successCN;
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return ErrorCode.errorCN;
        }
    }

    /**
     * returns the value for the customerBillingSubType attribute.
     */
    protected abstract java.lang.String getcustomerBillingSubType();

    /**
     * sets the value for the customerBillingSubType attribute.
     */
    protected abstract void setcustomerBillingSubType(java.lang.String p1);

    /**
     * returns the value for the customerBillingSubType attribute.
     */
    public java.lang.String getCustomerBillingSubTypeVal() {
        try {
            return this.getcustomerBillingSubType();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the value for the customerBillingSubType attribute.
     */
    public ErrorCode setCustomerBillingSubTypeVal(java.lang.String newval) {
        try {
            this.setcustomerBillingSubType(newval);
            return ErrorCode.successCN;
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return ErrorCode.errorCN;
        }
    }

    /**
     * returns the value for the priceList attribute.
     */
    protected abstract java.lang.String getpriceList();

    /**
     * sets the value for the priceList attribute.
     */
    protected abstract void setpriceList(java.lang.String p1);

    /**
     * returns the value for the priceList attribute.
     */
    public java.lang.String getPriceListVal() {
        try {
            return this.getpriceList();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the value for the priceList attribute.
     */
    public ErrorCode setPriceListVal(java.lang.String newval) {
        try {
            this.setpriceList(newval);
            return ErrorCode.successCN;
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return ErrorCode.errorCN;
        }
    }

    /**
     * returns the value for the dealerCode attribute.
     */
    protected abstract java.lang.String getdealerCode();

    /**
     * sets the value for the dealerCode attribute.
     */
    protected abstract void setdealerCode(java.lang.String p1);

    /**
     * returns the value for the dealerCode attribute.
     */
    public java.lang.String getdealerCodeVal() {
        try {
            return this.getdealerCode();
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
    }

    /**
     * sets the value for the dealerCode attribute.
     */
    public void setdealerCodeVal(java.lang.String newval) {
        try {
            this.setdealerCode(newval);
        } catch (Exception $t) {
            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
        }
    }

    /**
     * set AdditionalCustomerAttributes.
     * This method is called before saving the mlCustomer object and it is to ease the customization of setting values.
     */
    protected void setAdditionalCustomerAttributes() {
        //This is a Hook method --- Do not remove
    }

    /**
     * returns true if this customer is anonymous customer or not.
     */
    public abstract boolean getisAnonymous();

    /**
     * sets isAnonymous to specified value.
     */
    public abstract void setisAnonymous(boolean p1);

    /**
     * retriveCustomerFromMem static method to retrive MlCustomer object from Memory and check its validity.
     * <p/>
     * Parameters:
     * iCustomerId         - id of MlCustomer to be retrieved
     * iRootCustomerId     - id of rootCustomer; if present, then in case that this is the first time iCustomerId is
     * getting updated, instead of leaving customer.rootCustomer be set to null, then we let
     * it be set to iRootCustomerId without updating the CRM
     * organizationId      - id of organization; if present, then in case that this is the first time iCustomerId is
     * getting updated, instead of leaving customer_instance.Organization be set to null, then
     * we let it be set to organizationId without updating the CRM
     * contactId           - id of contact; if present, then in case that this is the first time iCustomerId is
     * getting updated, instead of leaving customer_instance.contact be set to null, then we
     * let it be set to contactId without updating the CRM
     * <p/>
     * Status code return:
     * MlCustomer      : The customer object.
     */
    public static MlCustomer retriveCustomerFromMem(String iCustomerId, String iRootCustomerId, String organizationId, String contactId) {
        MlCustomer custObj = null;

        // First case check if customerId is in memory and is update and return it.
        if ((MlHook.isToSearchCustomerInCacheHook()) ||
            (iCustomerId.equals(AnonymousCustomerServices.getInstance().getAnonymousCustomerId()))) {
            // Reached only when the cache hook is on or the id is the configured anonymous id.
            // Otherwise this method always returns null and the caller fetches. iCustomerId must
            // be non-null.
            custObj = (MlCustomer) IlQuery.IsMem(MlCustomer.class, Utils.strCast(iCustomerId));

            if (_log.canLogDebug())
                _log.debug("MlCustomer cache check : get customer from cache memory id is [" + iCustomerId + "]");

            // Objects still in memory from a failed or unfinished fetch are not marked updated, so
            // they are never served from here.
            if ((custObj != null) && (custObj.getisUpdated())) {
                // if it is an anonymous customer, return it.
                if (custObj.getisAnonymous()) {
                    // Anonymous customers are returned without comparing the root, organization or
                    // contact ids passed in.
                    return custObj;
                }

                // if it is a concrete (already been through fetching) customer, then check if there's still a need to fetch it again.
                boolean rootCustomerChanged = custObj.isRootCustomerChanged(iRootCustomerId);
                boolean organizationChanged = custObj.isOrganizationChanged(organizationId);
                boolean contactChanged = custObj.isContactChanged(contactId);

                boolean customerChanged = rootCustomerChanged || organizationChanged || contactChanged;

                // Any change means null is returned, so fetchCustomerByIDs relinks the customer
                // under lock rather than this method.
                if (!customerChanged) {
                    return custObj;
                }
            }
        }

        return null;
    }

    /* createAnonymousCustomer
         * return an (or updates existing) anonymous customer object.
         *
         * Parameters:
         *    iCustomerId - id of MlCustomer to be retrieved
         *    iCustomerCurrency - the currency of the new anonymous customer
         *    iCustomerName     - the first name of the new anonymous customer
         *
         *
         * Status code return:
         *    MlCustomer       : The customer object.
         */
    public static MlCustomer createAnonymousCustomer(String iCustomerId, String iCustomerCurrency, String iCustomerName) {
        try {
            // GetOrCreateCustomer locks the customer inside the transaction started next. An
            // existing customer with this id is overwritten with the given currency and first
            // name.
            MlCustomer custObj = null;
             // start new transaction to check if the customer exist in the DB
             IlSession.startTransaction();
                // get the object in the current transaction, create it if it does not exist, and lock it
                 custObj = MlCustomer.GetOrCreateCustomer(iCustomerId);
                 custObj.setisAnonymous(true);
                 custObj.setCurrencyVal(iCustomerCurrency);
                 custObj.setFirstNameVal(iCustomerName);
                 // Marked updated and anonymous, so retriveCustomerFromMem returns it from memory
                 // without any change checks.
                 custObj.setisUpdated(true);

                 // this hook can be used to set additional values on the customer
                 custObj.setAdditionalCustomerAttributes();

            // A failed commit returns null with no message of its own.
            if (IlSession.endTransaction(true) != ErrorCode.successCN) {
                return null;
            }

            return custObj;
        } catch (Exception $t) {
            if (IlSession.getSession().getTransaction().isActive()) {
                IlSession.endTransaction(false);
            }

            IlMessage $m = new IlMessage(3009, $t, true);

            IlSession.getSession().getMessageStack().push($m);
            return null;
        }
     }

    /**
     * returns isUpdated value.
     */
    protected abstract boolean getisUpdated();

    /**
     * sets isUpdated value to the given value.
     */
    protected abstract void setisUpdated(boolean p1);

    /*
     * returns the "agreedToPayDeposit" value.
     * The value will be 'true' if the customer agreed to pay a possible relevant deposit.
     */
    public boolean agreedToPayDeposit() {
        // Rules: a null or empty list gives true; a list where every deposit is released gives
        // true; otherwise the result is true only if some unreleased deposit is accepted.
        // Examples: released+released gives true; released+unreleased-not-accepted gives false;
        // unreleased-not-accepted+unreleased-accepted gives true, because one accepted unreleased
        // deposit is enough.
        boolean returnValue = false;

        // if there (unreleased) deposit and the customer didn't accept it then returnValue will be set in: returnValue=false
        // else (no (unreleased) deposit or the customer accepted it) returnValue will be set in: returnValue=true

        List<CalculatedDeposit> deposits = getCustomerDepositsVal();

        boolean areAllDepositsReleased = true;

        if (deposits != null && !deposits.isEmpty()) {

            for (CalculatedDeposit deposit : deposits) {
                if (deposit.getstatus() != DepositStatusEnum.REL) {// if there exists a deposit which in not released
                    areAllDepositsReleased = false;
                    // The loop stops at the first accepted unreleased deposit. Later deposits are
                    // not inspected.
                    if (deposit.isacceptInd()) {// and this specific customer accepted it
                        returnValue = true;
                        break;
                    }
                }
            } //check next deposit

            // Reached with returnValue false either when every deposit is released or when no
            // unreleased deposit was accepted. Only the first case flips it to true.
            if (!returnValue && areAllDepositsReleased) { // if all deposits in the list are released
                returnValue = true;
            }
        } else {
            returnValue = true;
        }

        return returnValue;
    }

    static class CustomerRetriever implements Runnable {
        private MlCustomer result;
        private Throwable thrownException;
        private String iCustomerId;
        private String iRootCustomerId;
        private String organizationId;
        private String contactId;
        private NegotiableActivity activity;
        private Activity oldActivity;

        public CustomerRetriever(String iCustomerId, String iRootCustomerId, String organizationId, String contactId, NegotiableActivity activity) {
            this.iCustomerId = iCustomerId;
            this.iRootCustomerId = iRootCustomerId;
            this.organizationId = organizationId;
            this.contactId = contactId;
            this.activity = activity;
            this.result = null;
        }

        /**
         * Runs synchronously on the caller's thread, because GetCustomerByIDs calls run()
         * directly. For the duration of the fetch it swaps in another session that carries the
         * target activity, then restores the caller's session and activity whatever the outcome.
         */
        public void run() {
            IlSession prevSession = null;
            IlSession curSession = null;
            IlMessage msg = null;
            try {
                // Captured before the session swap, so the finally block can put this activity
                // back once the previous session is current again.
                oldActivity = (Activity) IlSession.getSession().getActivityVal();
                // assign previous session
                prevSession = ActivityManager.getInstance().setSessionAndGetPrevSession();
                curSession = IlSession.getSession();
                // save and copy session data from previous session
                curSession.saveAndCopySessionData(prevSession);


                // set the current activity to the given activity
             curSession.setActivityVal(this.activity);


                this.result = fetchCustomerByIDs(iCustomerId, iRootCustomerId, organizationId, contactId);
            } catch (Exception $t) {
                // This message goes onto the swapped-in session's stack, not the caller's. When
                // result is null, the finally block moves only the top message across.
                IlMessage msgError = new IlMessage(3009, iCustomerId);

                IlSession.getSession().getMessageStack().push(msgError);
            } finally {
                if (prevSession != null) {
                    // Only the single top message of the retriever's session survives the swap
                    // back to the caller; any other messages pushed during the fetch stay behind
                    // with that session.
                    if (result == null) {
                        msg = (IlMessage) IlSession.getSession().getMessageStack().pop();
                    }

                    // restore modified session data and return back the old session
                    curSession.restoreSessionData();
                    // Order matters here: session data is restored first, then the previous
                    // session becomes current, and only then is the saved message pushed, so it
                    // lands on the caller's stack.
                    ActivityManager.getInstance().unsetCurrSessionAndSetPrevSession(prevSession);

                    if (msg != null) {
                        prevSession.getMessageStack().push(msg);
                    }
                }

                // Runs on whichever session is current at this point, which is the caller's once
                // the swap has been undone.
                IlSession.getSession().setActivityVal(oldActivity);
            }
        }

        public Throwable getThrownException() {
            return thrownException;
        }

        public MlCustomer getResult() {
            return result;
        }

    }
}
