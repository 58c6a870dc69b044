/*
 * Persistent payer record built on the customer reference. Subclasses supply the raw abstract
 * accessors. The public Val wrappers call those accessors; on any exception they push an IlMessage
 * with code 3009 onto the current session's message stack and return a fallback value. BAN,
 * supporting indicator and invalid indicator are written through setField with the matching
 * Attribute constant, while paying purpose and the distribution fields use their raw setters
 * directly.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.PayerPaymentCategoryTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.SupportingIndTP;

public abstract class ApPayerReference extends ApCustomerReference implements Persistent {

    /**
     * Class settings kept as name/value strings; here they mark the class as cache managed and
     * name ObjName as the primary key attribute.
     */
    public static final String atch$ApPayerReference$CacheManagedClass = "Yes";
    public static final String atch$ApPayerReference$PrimaryKey = "ObjName";

    /**
     * Looks up an existing record by its primary key string through the current DataManager and
     * casts the result to IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApPayerReference.class, pk);
    }

    /**
     * A DataManagerException from creation reaches the caller; it is not turned into a pushed
     * message the way the Val wrappers handle failures.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(ApPayerReference.class, pk);
    }

    public abstract boolean getinvalidIndicator();

    public abstract void setinvalidIndicator(boolean invalidIndicator);

    // Attribute Meta-Data
    public static final Attribute _ban = Utils.requireAttribute(ApPayerReference.class, "ban");
    /**
     * Attribute handles are resolved once when the class loads and are passed to setField by the
     * Val setters; _ban, declared just above, is used the same way by setBanVal.
     */
    public static final Attribute _supportingInd
            = Utils.requireAttribute(ApPayerReference.class, "supportingInd");
    public static final Attribute _invalidIndicator
            = Utils.requireAttribute(ApPayerReference.class, "invalidIndicator");

    /**
     * Returns false both when the stored flag is false and when the read fails, so a caller can
     * tell the two apart only by checking the message stack for a 3009 message.
     */
    public boolean getInvalidIndicatorVal() {
        try {
            return getinvalidIndicator();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * The new value arrives as a string and is handed unchanged to setField with
     * _invalidIndicator; setField's ErrorCode is returned, or errorCN if setField throws.
     */
    public ErrorCode setInvalidIndicatorVal(String newval) {
        try {
            return setField(_invalidIndicator, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    protected abstract String getban();

    protected abstract void setban(String ban);

    protected abstract SupportingIndTP.SupportingInd getsupportingInd();

    protected abstract void setsupportingInd(SupportingIndTP.SupportingInd supportingInd);

    /**
     * get the linked payer's BAN
     */
    public String getBanVal() {
        // On failure the pushed message is the only trace, and null is returned in place of the
        // BAN.
        try {
            return getban();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;
    }

    /**
     * set the payer's BAN
     */
    public ErrorCode setBanVal(String iBan) {
        try {
            return setField(_ban, iBan);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // errorCN is returned only when setField throws; any error code setField reports through
        // its return value is passed straight back from the try block.
        return ErrorCode.errorCN;
    }

    public SupportingIndTP.SupportingInd getSupportingIndVal() {
        try {
            return getsupportingInd();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;
    }

    public ErrorCode setSupportingIndVal(SupportingIndTP.SupportingInd iSupportingInd) {
        try {
            return setField(_supportingInd, iSupportingInd);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    protected abstract PayingPurposeTP.PayingPurpose getpayingPurpose();

    protected abstract void setpayingPurpose(PayingPurposeTP.PayingPurpose payingPurpose);

    public PayingPurposeTP.PayingPurpose getpayingPurposeVal() {
        try {
            return getpayingPurpose();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Writes through setpayingPurpose rather than setField, so no ErrorCode is returned and a
     * failure shows only as a pushed 3009 message.
     */
    public void setPayingPurposeVal(PayingPurposeTP.PayingPurpose purpose) {
        try {
            setpayingPurpose(purpose);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * These abstract accessors have no Val wrapper, so exceptions from them reach the caller
     * directly.
     */
    public abstract PayerPaymentCategoryTP.PayerPaymentCategory getpaymentCategory();

    public abstract void setpaymentCategory(PayerPaymentCategoryTP.PayerPaymentCategory paymentCategory);

    public abstract String getrootCustomerName();

    public abstract void setrootCustomerName(String rootCustomerName);

    @Override
    public abstract void setrootCustomerID(String rootCustomerID);

    @Override
    public abstract String getrootCustomerID();

    public void updateDistributionValues(PayerPaymentCategoryTP.PayerPaymentCategory paymentCategory,
            String chargeToID,
            String chargeToName,
            String customerName,
            String customerID) {

        // All five writes target the object returned by getVersionForChange, cast to
        // ApPayerReference; a ClassCastException results if that object is of another type.
        ApPayerReference payer = (ApPayerReference) this.getVersionForChange();
        payer.setpaymentCategory(paymentCategory);
        // setBanVal catches its own failures and its ErrorCode is ignored here, while the raw
        // setters before and after it can throw out of this method and leave only some fields
        // written.
        payer.setBanVal(chargeToID);
        payer.setNameVal(chargeToName);
        payer.setrootCustomerName(customerName);
        payer.setrootCustomerID(customerID);

    }

}
