/*
 * Persistent, non-transactional rule record of CPE condition values: state number, customer type,
 * delivery method, condition, charge option and a set of integer and boolean flags, plus a product
 * reference. It also serves valid-value lookups for its properties. getValidValuesCb calls
 * getPropertyValidValuesEncodedString, which calls getPropertyValidValues, which asks the stored
 * product. The product's DdsValue results are then converted to their encoded strings. The product
 * therefore has to be set, for example through setProductVal, before any lookup.
 */
package mellano.oms.osact.cpe;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.CpeMarketSegmentTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.pc.DdsValue;

import java.util.Iterator;
import java.util.List;

public abstract class CpeCondRules extends IlEntity implements Persistent, NonTransactional, ValidValuesCb {
    /**
     * Metadata flag matching the NonTransactional marker interface, alongside the primary-key
     * property name and the callback signature.
     */
    public static final String atch$CpeCondRules$NoTransaction = "yes";
    public static final String atch$CpeCondRules$PrimaryKey = "ObjName";
    public static final String atch$getPropertyValidValues$Signature = "boolean getPropertyValidValues( mellano.oms.infra.Validvalue[], java.lang.String)";
    public CpeCondRules() {
    }
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(CpeCondRules.class, pk);
    }

    public static IlEntity create(String pk)
        throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(CpeCondRules.class, pk);
    }

    /**
     * Of the abstract getter and setter pairs below, this class itself uses only stateNum and
     * product; the others are plain properties for callers.
     */
    public abstract int getstateNum();

    public abstract void setstateNum(int stateNum);

    public abstract CpeMarketSegmentTP.CpeMarketSegment getcustomerType();

    public abstract void setcustomerType(CpeMarketSegmentTP.CpeMarketSegment customerType);

    public abstract String getdeliveryMethod();

    public abstract void setdeliveryMethod(String deliveryMethod);

    public abstract String getcpeCondition();

    public abstract void setcpeCondition(String cpeCondition);

    public abstract String getchargeOptionValue();

    public abstract void setchargeOptionValue(String chargeOptionValue);

    public abstract boolean getisLegalDate();

    public abstract void setisLegalDate(boolean isLegalDate);

    public abstract boolean getisRetroactive();

    public abstract void setisRetroactive(boolean isRetroactive);

    public abstract int getPenalty();

    public abstract void setPenalty(int penalty);

    public abstract int getban();

    public abstract void setban(int ban);

    public abstract boolean getreturnDate();

    public abstract void setreturnDate(boolean returnDate);

    public abstract boolean getcpeType();

    public abstract void setcpeType(boolean cpeType);

    public abstract int getchargeOption();

    public abstract void setchargeOption(int chargeOption);

    public abstract int getisDeliveryByCustomer();

    public abstract void setisDeliveryByCustomer(int isDeliveryByCustomer);

    public abstract int getok();

    public abstract void setok(int ok);

    public abstract int getbroken();

    public abstract void setbroken(int broken);

    public abstract int getmissing();

    public abstract void setmissing(int missing);

    public abstract int getotherCpe();

    public abstract void setotherCpe(int otherCpe);

    public abstract int getdecidedLater();

    public abstract void setdecidedLater(int decidedLater);

    public abstract int getcharge();

    public abstract void setcharge(int charge);

    public abstract int getnoCharge();

    public abstract void setnoCharge(int noCharge);

    public abstract int getbackEnd();

    public abstract void setbackEnd(int backEnd);

    public abstract int getlegalDate();

    public abstract void setlegalDate(int legalDate);

    public abstract int getilegalDate();

    public abstract void setilegalDate(int ilegalDate);

    public abstract int getisDeliveryByTelco();

    public abstract void setisDeliveryByTelco(int isDeliveryByTelco);

    public abstract int getisDeliveryByOther();

    public abstract void setisDeliveryByOther(int isDeliveryByOther);

    public abstract ApItem getproduct();

    public abstract void setproduct(ApItem product);

    /**
     * Stores the product that every valid-value lookup delegates to; an exception is reported as
     * message 3009 and otherwise ignored.
     */
    public void setProductVal(ApItem newval) {
        try{
                
        setproduct(newval);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            ;
        }
    }

    /**
     * On any exception, pushes message 3009 and returns -2147483647 (one above Integer.MIN_VALUE)
     * instead of the state number.
     */
    public int getStateNumVal() {
        try{
                
        return this.getstateNum();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    /**
     * Callback entry point; errors here go to getIlMessageStack rather than getMessageStack as in
     * the other methods.
     */
    public boolean getValidValuesCb(ListSetHolder ioValidValues,
                                    String propertyName) {
        try{
                
        return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getIlMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Has no exception handling of its own. Each element the product returns is expected to be a
     * DdsValue whose encoded form is an EncodedString, or the cast throws. The caller's holder is
     * always replaced with the converted list, and the product's boolean result is passed through
     * unchanged, even when it is false.
     */
    public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues,
                                                       String propertyName) {
        List encodedValues = new TypedList(EncodedStringType.EncodedString.class);
        ListSetHolder validValuesH = new ListSetHolder();
        boolean rc = getPropertyValidValues(validValuesH, propertyName);
        for (Iterator it = validValuesH.value.iterator(); it.hasNext(); ) {
            // dv = the DdsValue,  es = the Encoded String 
            DdsValue dv = (DdsValue)it.next();
            EncodedStringType.EncodedString es =
                (EncodedStringType.EncodedString)dv.getEncoded();
            encodedValues.add(es);
        }
        ioValidValues.value = new UniqueList(encodedValues);
        return rc;
    }

    /**
     * Seeds a fresh holder with the caller's current list, so the product sees any values already
     * present. The product's result is wrapped in a ProtectableListSet and written back. A missing
     * product raises an exception, which is reported as message 3009 and returns false.
     */
    public boolean getPropertyValidValues(ListSetHolder ioValidValues,
                                          String propertyName) {
        try{
                
        ListSetHolder validValuesHolder =
            new ListSetHolder(ioValidValues.value);
        boolean rc =
            this.getproduct().getPropertyValidValues(validValuesHolder,
                                                     propertyName);
        ioValidValues.value =
                new ProtectableListSet(validValuesHolder.value);
        return rc;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
}
