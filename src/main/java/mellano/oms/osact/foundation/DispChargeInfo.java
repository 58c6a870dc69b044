package mellano.oms.osact.foundation;

import mellano.core.mapping.Mappable;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.Payable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.AmendIndicatorTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ChargePaymentTypeTP;
import mellano.oms.infra.domains.CurrencyTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.oem.OmOrderAction;

import java.util.Collections;
import java.util.List;

/** OSACT Entity
 * Contain info about ChgInfo of anyItem
 */
public abstract class DispChargeInfo extends IlEntity
		implements Persistent, NonTransactional, OnCreate,
				ValueMapFilter, Mappable, Payable {

	/** PUB Finder - find the Entity by its primary key
	 * @param pk - the primary key
	 * @return IlEntity (DispChargeInfo)
	 */
	public static IlEntity find (String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispChargeInfo.class,pk);
	}

	/**
	 * Create new persistent instance of DispChargeInfo
	 *@return IlEntity (DispChargeInfo instance)
	 *@exception DataManagerException
	 */
	public static IlEntity create (String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(DispChargeInfo.class,pk);
	}

	/** AP getter - Get a String which is and attribute that holds item AP ID, which it relates to,  value
	 * @return associateitemid - String
	 */
	abstract public String getassociateitemid();

        /** AP setter - Set a String which is and attribute that holds item AP ID, which it relates to,  value
         * @param associateitemid - String
         */
        abstract public void setassociateitemid (String associateitemid);

	/** PUB getter - Get a String which is and attribute that holds item AP ID, which it relates to,  value
	 * @return associateitemidVal - String
	 */
	public String getassociateitemidVal() {
		// Every Val accessor follows this pattern: an exception from the abstract accessor is not
		// rethrown but pushed as message 3009 onto the session message stack, and a fallback value
		// is returned. Callers that need to tell failure apart from a stored value must inspect
		// the message stack.
		try {
			return getassociateitemid();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		// A null here can mean either that no associate item id is stored or that the read failed.
		return null;
	}

	/** PUB setter - Set a String which is and attribute that holds item AP ID, which it relates to,  value
	 * @param val - String
	 */
	public void setassociateitemidVal (String val) {
		// On failure the stored value stays as it was and only the session message records the
		// error, so the caller continues as if the set succeeded.
		try {
			setassociateitemid (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get ApItem which is and attribute that holds item ApItem, which it relates to,  value
	 * @return item - ApItem
	 */
	abstract public ApItem getitem();

        /** AP setter - Set ApItem which is and attribute that holds item ApItem, which it relates to,  value
         * @param item - ApItem
         */
        abstract public void setitem (ApItem item);

	/** PUB getter - Get a ApItem which is and attribute that holds item ApItem, which it relates to,  value
	 * @return itemVal - ApItem
	 */
	public ApItem getitemVal() {
		// A null item here is ambiguous: either no item is attached or the read failed.
		// getAssignedPayers treats both the same way.
		try {
			return getitem();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a ApItem which is and attribute that holds item ApItem, which it relates to,  value
	 * @param val - ApItem
	 */
	public void setitemVal (ApItem val) {
		try {
			setitem (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/** AP getter - Get a OverrideReason which is an attribute that holds the charge code override reason
	 * @return overrideReason - OverrideReason
	 */
	abstract public OverrideReasonTP.OverrideReason getoverrideReason();

        /** AP setter - Set a OverrideReason which is an attribute that holds the charge code override reason
         * @param overrideReason - OverrideReason
         */
        abstract public void setoverrideReason (OverrideReasonTP.OverrideReason overrideReason);

	/** PUB getter - Get a OverrideReason which is and attribute that holds item OverrideReason, which it relates to,  value
	 * @return OverrideReasonVal - OverrideReasonTP
	 */
	public OverrideReasonTP.OverrideReason getoverrideReasonVal() {
		try {
			return getoverrideReason();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a OverrideReason which is and attribute that holds item OverrideReason, which it relates to,  value
	 * @param val - OverrideReasonTP
	 */
	public void setoverrideReasonVal (OverrideReasonTP.OverrideReason val) {
		try {
			setoverrideReason (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get a String which is and attribute that holds item OverrideReasonFreeText, which it relates to,  value
	 * @return overrideReasonFreeText - String
	 */
	abstract public String getoverrideReasonFreeText();

        /** AP setter - Set a String which is and attribute that holds item OverrideReasonFreeText, which it relates to,  value
         * @param overrideReasonFreeText - String
         */
        abstract public void setoverrideReasonFreeText (String overrideReasonFreeText);

	/** PUB getter - Get a String which is and attribute that holds item OverrideReasonFreeText, which it relates to,  value
	 * @return OverrideReasonFreeTextVal - String
	 */
	public String getOverrideReasonFreeTextVal() {
		try {
			return getoverrideReasonFreeText();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a String which is and attribute that holds item OverrideReasonFreeText, which it relates to,  value
	 * @param val - String
	 */
	public ErrorCode setOverrideReasonFreeTextVal (String val) {
		// This is the only Val setter that reports its outcome. It returns successCN after the set
		// and errorCN after the exception has been pushed to the message stack.
		try {
			setoverrideReasonFreeText (val);
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}

	/** AP getter - Get a double which is and attribute that holds item override amount of the item charge code, which it relates to,  value
	 * @return overrideAmount - double
	 */
	abstract public double getoverrideAmount();

        /** AP setter - Set a double which is and attribute that holds item override amount of the item charge code, which it relates to,  value
         * @param overrideAmount - double
         */
        abstract public void setoverrideAmount (double overrideAmount);

	/** PUB getter - Get a double which is and attribute that holds item override amount of the item charge code, which it relates to,  value
	 * @return overrideAmountVal - double
	 */
	public double getoverrideAmountVal() {
		try {
			return getoverrideAmount();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		// NaN is the failure marker for this primitive. Since NaN never compares equal to
		// anything, including itself, callers must test it with Double.isNaN rather than ==.
		return Double.NaN;
	}

	/** PUB setter - Set a double which is and attribute that holds item override amount of the item charge code, which it relates to,  value
	 * @param val - double
	 */
	public void setoverrideAmountVal (double val) {
		try {
			setoverrideAmount (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get a OverrideAmountType which is an attribute that holds the type the amount override refers to
	 * @return overrideAmountType - OverrideAmountType
	 */
	abstract public OverrideAmountTypeTP.OverrideAmountType getoverrideAmountType();

        /** AP setter - Set a OverrideAmountType which is an attribute that holds the type the amount override refers to
         * @param overrideAmountType - OverrideAmountType
         */
        abstract public void setoverrideAmountType (OverrideAmountTypeTP.OverrideAmountType overrideAmountType);

	/** PUB getter - Get a OverrideAmountType which is and attribute that holds item override amount type of the item charge code, which it relates to,  value
	 * @return overrideAmountTypeVal - OverrideAmountTypeTP
	 */
	public OverrideAmountTypeTP.OverrideAmountType getoverrideAmountTypeVal() {
		try {
			return getoverrideAmountType();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a OverrideAmountType which is and attribute that holds item override amount type of the item charge code, which it relates to,  value
	 * @param val - OverrideAmountTypeTP
	 */
	public void setoverrideAmountTypeVal (OverrideAmountTypeTP.OverrideAmountType val) {
		try {
			setoverrideAmountType (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get a ChargeCodeType which is and attribute that holds item ChargeCodeType, which it relates to,  value
	 * @return type - ChargeCodeType
	 */
	abstract public ChargeCodeTypeTP.ChargeCodeType gettype();

        /** AP setter - Set a ChargeCodeType which is and attribute that holds item ChargeCodeType, which it relates to,  value
         * @param type - ChargeCodeType
         */
        abstract public void settype (ChargeCodeTypeTP.ChargeCodeType type);

	/** PUB getter - Get a ChargeCodeType which is and attribute that holds item ChargeCodeType, which it relates to,  value
	 * @return typeVal - ChargeCodeType
	 */
	public ChargeCodeTypeTP.ChargeCodeType gettypeVal() {
		try {
			return gettype();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a ChargeCodeType which is and attribute that holds item ChargeCodeType, which it relates to,  value
	 * @param val - ChargeCodeType
	 */
	public void settypeVal (ChargeCodeTypeTP.ChargeCodeType val) {
		try {
			settype (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get a ChargeEvent which is and attribute that holds item ChargeEvent, which it relates to,  value
	 * @return chargeEvent - ChargeEvent
	 */
	abstract public ChargeEventTP.ChargeEvent getchargeEvent();

        /** AP setter - Set a ChargeEvent which is and attribute that holds item ChargeEvent, which it relates to,  value
         * @param chargeEvent - ChargeEvent
         */
        abstract public void setchargeEvent (ChargeEventTP.ChargeEvent chargeEvent);

	/** PUB getter - Get a ChargeEvent which is and attribute that holds item ChargeEvent, which it relates to,  value
	 * @return chargeEventVal - ChargeEvent
	 */
	public ChargeEventTP.ChargeEvent getchargeEventVal() {
		try {
			return getchargeEvent();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a ChargeEvent which is and attribute that holds item ChargeEvent, which it relates to,  value
	 * @param val - ChargeEvent
	 */
	public void setchargeEventVal (ChargeEventTP.ChargeEvent val) {
		try {
			setchargeEvent(val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get a Double which is and attribute that holds item the ammount that the charge code Item has, which it relates to,  value
	 * @return actual price - Double
	 */
	abstract public Double getactualPrice();

        /** AP setter - Set a Double which is and attribute that holds item the ammount that the charge code Item has, which it relates to,  value
         * @param actualPrice - Double
         */
        abstract public void setactualPrice (Double actualPrice);

	/** PUB getter - Get a Double which is and attribute that holds item the ammount that the charge code Item has, which it relates to,  value
	 * @return actualPriceVal - Double
	 */
	public Double getactualPriceVal() {
		// Unlike overrideAmount, the price is a boxed Double, so null is both a possible stored
		// value and the failure fallback.
		try {
			return getactualPrice();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a Double which is and attribute that holds item the ammount that the charge code Item has, which it relates to,  value
	 * @param val - Double
	 */
	public void setactualPriceVal (Double val) {
		try {
			setactualPrice (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get a Double which is and attribute that holds item the original ammount that the charge code Item has, which it relates to,  value
	 * @return original price - Double
	 */
	abstract public Double getoriginalPrice();

        /** AP setter - Set a Double which is and attribute that holds item the original ammount that the charge code Item has, which it relates to,  value
         * @param originalPrice - Double
         */
        abstract public void setoriginalPrice (Double originalPrice);

	/** PUB getter - Get a Double which is and attribute that holds item the original ammount that the charge code Item has, which it relates to,  value
	 * @return original priceVal - Double
	 */
	public Double getoriginalPriceVal() {
		try {
			return getoriginalPrice();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a Double which is and attribute that holds item the original ammount that the charge code Item has, which it relates to,  value
	 * @param val - Double
	 */
	public void setoriginalPriceVal (Double val) {
		try {
			setoriginalPrice (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get a Currency which is and attribute that that holds item the currency of the charge code Item has, which it relates to,  value
	 * @return currency - Currency
	 */
	abstract public CurrencyTP.Currency getcurrency();

        /** AP setter - Set a Currency which is and attribute that that holds item the currency of the charge code Item has, which it relates to,  value
         * @param currency - Currency
         */
        abstract public void setcurrency (CurrencyTP.Currency currency);

	/** PUB getter - Get a Currency which is and attribute that that holds item the currency of the charge code Item has, which it relates to,  value
	 * @return currencyVal - Currency
	 */
	public CurrencyTP.Currency getcurrencyVal() {
		try {
			return getcurrency();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a Currency which is and attribute that that holds item the currency of the charge code Item has, which it relates to,  value
	 * @param val - Currency
	 */
	public void setcurrencyVal (CurrencyTP.Currency val) {
		try {
			setcurrency (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get a ChargeFrequency which is and attribute that that holds item the frequency of the charge code Item has, which it relates to,  value
	 * @return frequency - ChargeFrequency
	 */
	abstract public ChargeFrequencyTP.ChargeFrequency getfrequency();

        /** AP setter - Set a ChargeFrequency which is and attribute that that holds item the frequency of the charge code Item has, which it relates to,  value
         * @param frequency - ChargeFrequency
         */
        abstract public void setfrequency (ChargeFrequencyTP.ChargeFrequency frequency);

	/** PUB getter - Get a ChargeFrequency which is and attribute that that holds item the frequency of the charge code Item has, which it relates to,  value
	 * @return frequencyVal - ChargeFrequency
	 */
	public ChargeFrequencyTP.ChargeFrequency getfrequencyVal() {
		try {
			return getfrequency();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a ChargeFrequency which is and attribute that that holds item the frequency of the charge code Item has, which it relates to,  value
	 * @param val - ChargeFrequency
	 */
	public void setfrequencyVal (ChargeFrequencyTP.ChargeFrequency val) {
		try {
			setfrequency (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get an int which is and attribute that that holds item the multiplier of the charge code Item has, which it relates to,  value
	 * @return multiplier - int
	 */
	abstract public int getmultiplier();

        /** AP setter - Set an int which is and attribute that that holds item the multiplier of the charge code Item has, which it relates to,  value
         * @param multiplier - int
         */
        abstract public void setmultiplier (int multiplier);

	/** PUB getter - Get an int which is and attribute that that holds item the multiplier of the charge code Item has, which it relates to,  value
	 * @return multiplierVal - int
	 */
	public int getmultiplierVal() {
		try {
			return getmultiplier();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		// The failure fallback is Integer.MIN_VALUE + 1, which is -2147483647. A stored multiplier
		// with that exact value cannot be told apart from a failed read.
		return Integer.MIN_VALUE + 1;
	}

	/** PUB setter - Set an int which is and attribute that that holds item the multiplier of the charge code Item has, which it relates to,  value
	 * @param val - int
	 */
	public void setmultiplierVal (int val) {
		try {
			setmultiplier (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/** AP getter - Get a String which is and attribute that that holds item the description the charge code Item has, which it relates to,  value
	 * @return description - String
	 */
	abstract public String getdescription();

        /** AP setter - Set a String which is and attribute that that holds item description the charge code Item has, which it relates to,  value
         * @param description - String
         */
        abstract public void setdescription (String description);

	/** PUB getter - Get a String which is and attribute that that holds item description the charge code Item has, which it relates to,  value
	 * @return descriptionVal - String
	 */
	public String getdescriptionVal() {
		try {
			return getdescription();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a String which is and attribute that that holds item description the charge code Item has, which it relates to,  value
	 * @param val - String
	 */
	public void setdescriptionVal (String val) {
		try {
			setdescription (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get a AllowedOverrideType which is an attribute that holds the allowed override types that can be used in the charge code override
	 * @return allowedOverrideType - AllowedOverrideType
	 */
	abstract public AllowedOverrideTypeTP.AllowedOverrideType getallowedOverrideType();

        /** AP setter - Set a AllowedOverrideType which is an attribute that holds the allowed override types that can be used in the charge code override
         * @param allowedOverrideType - AllowedOverrideType
         */
        abstract public void setallowedOverrideType (AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType);

	/** PUB getter - Get a AllowedOverrideType which is and attribute that holds item AllowedOverrideType, which it relates to,  value
	 * @return allowedOverrideTypeVal - AllowedOverrideTypeTP
	 */
	public AllowedOverrideTypeTP.AllowedOverrideType getallowedOverrideTypeVal() {
		try {
			return getallowedOverrideType();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a AllowedOverrideType which is and attribute that holds item AllowedOverrideType, which it relates to,  value
	 * @param val - AllowedOverrideTypeTP
	 */
	public void setallowedOverrideTypeVal (AllowedOverrideTypeTP.AllowedOverrideType val) {
		try {
			setallowedOverrideType (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get a String which is and attribute that holds item billinglID, which it relates to,  value
	 * @return billinglID - String
	 */
	abstract public String getbillinglID();

        /** AP setter - Set a String which is and attribute that holds item billinglID, which it relates to,  value
         * @param billinglID - String
         */
        abstract public void setbillinglID (String billinglID);

	/** PUB getter - Get a String which is and attribute that holds item billinglID, which it relates to,  value
	 * @return billinglIDVal - String
	 */
	public String getbillinglIDVal() {
		try {
			return getbillinglID();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a String which is and attribute that holds item billinglID, which it relates to,  value
	 * @param val - String
	 */
	public void setbillinglIDVal (String val) {
		try {
			setbillinglID(val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP getter - Get a String which is and attribute that holds item AP ID, which it relates to,  value
	 * @return apID - String
	 */
	abstract public String getapID();

        /** AP setter - Set a String which is and attribute that holds item AP ID, which it relates to,  value
         * @param apID - String
         */
        abstract public void setapID (String apID);

	/** PUB getter - Get a String which is and attribute that holds item AP ID, which it relates to,  value
	 * @return apIDVal - String
	 */
	public String getapIDVal() {
		try {
			return getapID();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a String which is and attribute that holds item AP ID, which it relates to,  value
	 * @param val - String
	 */
	public void setapIDVal (String val) {
		try {
			setapID(val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/** AP setter - Set a String which is and attribute that holds item catalog ID, which it relates to,  value
	 * @param catalogId - String
	 */
	abstract public void setcatalogId (String catalogId);

	/** AP getter - Get a String which is and attribute that holds item catalog ID, which it relates to,  value
	* @return catalogId - String
	*/
    abstract public String getcatalogId();

	/** PUB setter - Set a String which is and attribute that holds item catalog ID, which it relates to,  value
	 * @param val - String
	 */
	public void setcatalogIdVal (String val) {
		try {
			setcatalogId (val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
            }
	}

	/** PUB getter - Get String which is and attribute that holds item catalog ID, which it relates to,  value
	* @return String catalog module item
	*/
	public String getcatalogIdVal() {
		try {
			return getcatalogId();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
        }

		return null;
	}

	/** AP getter - Get a String which is and attribute that holds item Busines AP ID that can cause charges, which it relates to,  value
	 * @return chargeCodeReference - String
	 */
	abstract public String getchargeCodeReference();

        /** AP setter - Set a String which is and attribute that holds item Busines AP ID that can cause charges, which it relates to,  value
         * @param chargeCodeReference - String
         */
        abstract public void setchargeCodeReference (String chargeCodeReference);

	/** PUB getter - Get a String which is and attribute that holds item Busines AP ID that can cause charges, which it relates to,  value
	 * @return chargeCodeReferenceVal - String
	 */
	public String getchargeCodeReferenceVal() {
		try {
			return getchargeCodeReference();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a String which is and attribute that holds item Busines AP ID that can cause charges, which it relates to,  value
	 * @param val - String
	 */
	public void setchargeCodeReferenceVal (String val) {
		try {
			setchargeCodeReference(val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	abstract public boolean getisRemovedByQuotation();

	abstract public void setisRemovedByQuotation(boolean val);

	public boolean getisRemovedByQuotationVal() {
		try {
			return getisRemovedByQuotation();
        }
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

                // The failure fallback is false, so a failed read looks the same as an entry not
                // removed by quotation.
                return false;
        }

	/**
	 * The method name is used as it stands. It wraps setisRemovedByQuotation with the same
	 * message-stack handling as the other Val setters.
	 */
	public void setgetisRemovedByQuotationVal (boolean val) {
		try {
			setisRemovedByQuotation(val);
        }
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /** AP setter - Set Charge Payment Type which is an attribute that indicates one time or recurring
     * @param chargePaymentType - ChargePaymentTypeTP
     */
    abstract public void setchargePaymentType(ChargePaymentTypeTP.ChargePaymentType chargePaymentType);

    /** AP getter - Get Charge Payment Type which is an attribute that indicates one time or recurring
     * @return chargePaymentType - ChargePaymentTypeTP
     */
    abstract public ChargePaymentTypeTP.ChargePaymentType getchargePaymentType();

	/** AP setter - Set a Billing paramter which are and attribute that holds item Price vaidate code determining paramters, which it relates to,  value
	 * @param val - List (BillingParameterInstanceList
	 */
	abstract public void setbillingParameterInstances(List val);

	/** AP getter - Get a Billing paramter which are and attribute that holds item Price vaidate code determining paramters, which it relates to,  value
	 * @return billingParameterInstances - List (BillingParameterInstanceList
	 */
	abstract public List getbillingParameterInstances();

	/** PUB getter - Get a Billing paramter which are and attribute that holds item Price vaidate code determining paramters, which it relates to,  value
	 * @return billingParameterInstancesVal - List (BillingParameterInstanceList
	 */
	public List getbillingParameterInstancesVal() {
		// Null here means the read failed. Whatever list the abstract getter returns is passed
		// through unchanged.
		try {
			return getbillingParameterInstances();}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/** PUB setter - Set a Billing paramter which are and attribute that holds item Price vaidate code determining paramters, which it relates to,  value
	 * @param val - List (BillingParameterInstanceList
	 */
	public void setbillingParameterInstancesVal (List val) {
		try {
			setbillingParameterInstances(val);}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
                }
	}

	/**
	 * Create DispChargeInfo by ApChargeInfo
	 */
	public static DispChargeInfo createDispByApChargeInfo (ApChargeInfo iChargeInfo) {
		// Builds a display entry from a charge info by copying its fields. The raw setters are
		// used rather than the Val ones, so the first exception aborts the whole copy. The partly
		// filled object is dropped, a 3009 message is pushed, and null is returned.
		try {
			// The item is read once for the ApChargeCode test further down. A null item makes the
			// associate id line throw, so a charge info without an item yields null.
			ApItem item = iChargeInfo.getItemVal();
			// The instance comes from Factory.CreateAnon and not from create(pk), so no primary
			// key is supplied here.
			DispChargeInfo disp = (DispChargeInfo)Factory.CreateAnon(DispChargeInfo.class);
			disp.setapID(iChargeInfo.getAPId());
			disp.setbillinglID(iChargeInfo.getBillingIDVal());
			disp.setdescription(iChargeInfo.getDescriptionVal());
			disp.setcurrency(iChargeInfo.getCurrencyVal());
			disp.setactualPrice(iChargeInfo.getActualPriceVal());
			disp.setfrequency(iChargeInfo.getFrequencyVal());
			// The multiplier arrives through the charge info's Val getter, so any fallback value
			// it returns on failure is copied as is.
			disp.setmultiplier(iChargeInfo.getMultiplierVal() );

			disp.setassociateitemid(iChargeInfo.getItemVal().getAPId());
			disp.setitem(iChargeInfo.getItemVal());

			disp.setoverrideAmount(iChargeInfo.getOverrideAmountVal());
			// A missing override amount type is replaced with None. That keeps null out of this
			// field for every entry built by this method.
			if (iChargeInfo.getOverrideAmountTypeVal() != null )
				disp.setoverrideAmountType(iChargeInfo.getOverrideAmountTypeVal());
			else
				disp.setoverrideAmountType(OverrideAmountTypeTP.None);

			disp.setallowedOverrideType(iChargeInfo.getAllowedOverrideTypeVal());

			disp.setoverrideReason(iChargeInfo.getOverrideReasonVal());
			// This line goes through the Val setter, so a failure to set the free text does not
			// abort creation. Its ErrorCode result is ignored.
			disp.setOverrideReasonFreeTextVal(iChargeInfo.getOverrideReasonFreeTextVal());

			disp.settype(iChargeInfo.getChargeTypeVal());
			disp.setchargePaymentType(iChargeInfo.getchargePaymentType());

			// Charge event, charge code reference and catalog id come only from ApChargeCode
			// items. For any other item they are set to null explicitly.
			if (item instanceof ApChargeCode) {
				ApChargeCode chargeCode = (ApChargeCode)item;
				disp.setchargeEvent(chargeCode.getChargeEventVal());
				// The caption comes from the catalog item. If getCatalogItem() fails or returns
				// null, the exception aborts the whole creation.
				disp.setchargeCodeReference(chargeCode.getCatalogItem().getCaptionVal());
				disp.setcatalogId(chargeCode.getCatalogItemIdVal());
			}
			else {
				disp.setchargeEvent(null);
				disp.setchargeCodeReference(null);
				disp.setcatalogId(null);
			}
			return disp;
		}
		catch (Exception e) {
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Create DispChargeInfo by ApChargeCode
	 */
	public static DispChargeInfo createDispByApChargeCode (ApChargeCode iChargeCode) {
		// Builds an entry directly from a charge code. Only the item, identity, event, reference
		// and catalog fields are filled, and price, currency, frequency and apID stay unset. As
		// with the other factory, any exception leads to null plus a 3009 message.
		try {
			DispChargeInfo disp = (DispChargeInfo)Factory.CreateAnon(DispChargeInfo.class);
			disp.setassociateitemid(iChargeCode.getAPId());
			disp.setitem(iChargeCode);
			disp.setchargeEvent(iChargeCode.getChargeEventVal());
			// The type is fixed to OneTime whatever the charge code holds.
			disp.settype(ChargeCodeTypeTP.OneTime);
			disp.setchargeCodeReference(iChargeCode.getCatalogItem().getCaptionVal());
			disp.setcatalogId(iChargeCode.getCatalogItemIdVal());
			disp.setoverrideAmountType(OverrideAmountTypeTP.None);
			return disp;

		}
		catch (Exception e) {
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}


	/**
	 * Create DispChargeInfo by OmOrderAction
	 */
	public static DispChargeInfo createByOmOrderAction (OmOrderAction iOrderAction) {
		// Builds an entry for an order action that has no item behind it. The Val setters are
		// used, so a single failed set is logged and creation still continues. A null order action
		// throws at the cancel check and ends in null.
		try {
			DispChargeInfo disp = (DispChargeInfo) Factory.CreateAnon(DispChargeInfo.class);
			// The associate item id "0" marks an order-action entry. updateDispByItem tests for
			// this value to decide whether to recompute the charge code reference.
			disp.setassociateitemidVal("0");
			disp.settypeVal(ChargeCodeTypeTP.OneTime);
			// For a cancelled order action, the reference is the AC amend indicator code.
			// Otherwise it is the code of the order type name.
			if( iOrderAction.isCancel() == BooleanValTP._1 )
				disp.setchargeCodeReferenceVal(AmendIndicatorTP.AC.getCode());
			else 
				disp.setchargeCodeReferenceVal(iOrderAction.getOrderTypeNameVal().getCode());
			disp.setoverrideAmountTypeVal(OverrideAmountTypeTP.None);
			return disp;
		} catch (Exception e) {
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	
	/**
	 * always true
	 */
		@Override
		public boolean isAdded() {
				return true;
		}
				
	//Contract for Payable
	@Override
	public boolean isPayable() {return true;}

	/**
	 * Payers are resolved through the attached item and matched by this entry's charge type. With
	 * no item, or after an exception, the result is the immutable Collections.EMPTY_LIST, so
	 * callers must not add to the returned list.
	 */
	@Override
	public List getAssignedPayers() {
		try {
			// The Val getter is used, so a failed item read arrives as null and takes the
			// empty-list branch.
			ApItem apItem = this.getitemVal();
			if (apItem == null) {
				return Collections.EMPTY_LIST;
			}
			else {
				return apItem.getMatchingPayers(this.gettypeVal());
			}
		}
		catch (Exception e) {
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		}
		
		return Collections.EMPTY_LIST;
	}

	/**
	 * Display entries keep no payer history, so both variants always return the immutable empty
	 * list.
	 */
	@Override
	public List getPreviouslyAssignedPayers() {
		return Collections.EMPTY_LIST;
	}

	@Override
	public List getPreviouslyAssignedPayers(APStatusTP.APStatus status) {
		return Collections.EMPTY_LIST;
	}
	
	/**
	 * Unlike the other methods, nothing is caught here. If the item is missing or its read fails,
	 * getitemVal returns null and the dereference throws to the caller, so an item must be
	 * attached before this is called.
	 */
	@Override
	public OmOrderAction getContextOrderAction() {
			return this.getitemVal().getContextOrderAction();
	}
	
	
	/**
	 * Refreshes the entry from an item. The recomputed reference applies only to entries marked
	 * with associate id "0". For an ApChargeCode, the reference set in the next block overwrites
	 * it, so the catalog caption wins over the order-action code. Exceptions, including one from a
	 * null associate id, are logged as message 3009 and stop the rest of the update.
	 */
	public void updateDispByItem(ApItem item) {
		try {
			if (this.getassociateitemidVal().equals("0")) { //it is a provio PAC
				// A null order action is treated as not cancelled, and the code then comes from
				// getOrderActionType.
				if ((item.getOrderActionVal()!=null) &&  (item.getOrderActionVal().isCancel() == BooleanValTP._1)) //Is it a Cancel PAC?
					this.setchargeCodeReferenceVal(AmendIndicatorTP.AC.getCode());
					else
					this.setchargeCodeReferenceVal(item.getOrderActionType().getCode());
			} 
			// Only charge code items replace the attached item and refresh the event, reference
			// and catalog id. Other item types leave those fields as they were.
			if (item instanceof ApChargeCode) {
				this.setitemVal(item);
				this.setchargeEventVal(((ApChargeCode)item).getChargeEventVal());	
				this.setchargeCodeReferenceVal(((ApChargeCode)item).getCatalogItem().getCaptionVal());
				this.setcatalogIdVal(((ApChargeCode)item).getCatalogItemIdVal());
			}
		}
		catch (Exception e) {
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		}
	}


	/**
	 * These are class-level attributes in the atch$ naming form: the primary key attribute is
	 * "ObjName", and NoTransaction is "yes". The latter is consistent with the NonTransactional
	 * interface this class implements.
	 */
	public static final String atch$DispChargeInfo$PrimaryKey = "ObjName";
	public static final String atch$DispChargeInfo$NoTransaction = "yes";

}
