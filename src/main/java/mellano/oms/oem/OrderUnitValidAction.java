/*
 * Defines a fixed set of 27 named action constants in the style of a pre-Java-5 type-safe enum,
 * each pairing a name with an int value equal to its position. The static initializer fills the
 * objects table once every constant exists. The three valueOf methods map a name, a localized
 * label or an int back to the shared instance. The name also forms the translation key for
 * toString(Locale), and readResolve sends deserialization through valueOf(int) so each constant
 * stays a single instance.
 */
package mellano.oms.oem;

import mellano.epi.reflect.LocalizedEnum;
import mellano.epi.util.ArrayUtil;
import mellano.epi.util.LocalizedStringMap;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * The constructor is private, so instances exist only as the public constants below, and code can
 * compare them with ==.
 */
public final class OrderUnitValidAction implements Serializable, LocalizedEnum
	{
	/**
	 * Int code of the constant; it equals its EnumValCN twin and its index in objects, and it is
	 * the field readResolve relies on.
	 */
	public final int value;

	/**
	 * Exact text that valueOf(String) matches and that is appended to the localization key prefix;
	 * matching is case-sensitive, so "OnHold" does not match onHoldCN.
	 */
	private final String name;

	/**
	 * The int passed here must equal the matching EnumValCN constant and this constant's position
	 * in init(), because valueOf(int) switches on those constants and readResolve depends on it.
	 * Adding a constant means adding the instance, the int, a larger array, a line in init() and a
	 * case in the switch.
	 */
	public final static OrderUnitValidAction negotiationCN= new OrderUnitValidAction("negotiation", 0);
	public final static OrderUnitValidAction provideCN= new OrderUnitValidAction("provide", 1);
	public final static OrderUnitValidAction cancelCN= new OrderUnitValidAction("cancel", 2);
	public final static OrderUnitValidAction amendCN= new OrderUnitValidAction("amend", 3);
	public final static OrderUnitValidAction withdrawAmendCN= new OrderUnitValidAction("withdrawAmend", 4);
	public final static OrderUnitValidAction onHoldCN= new OrderUnitValidAction("onHold", 5);
	public final static OrderUnitValidAction resumeCN= new OrderUnitValidAction("resume", 6);
	public final static OrderUnitValidAction scheduleCN= new OrderUnitValidAction("schedule", 7);
	public final static OrderUnitValidAction openSBCN= new OrderUnitValidAction("openSB", 8);
	public final static OrderUnitValidAction reassignCN= new OrderUnitValidAction("reassign", 9);
	public final static OrderUnitValidAction sendManualNotificationCN= new OrderUnitValidAction("sendManualNotification", 10);
	public final static OrderUnitValidAction allowWizardModeCN= new OrderUnitValidAction("allowWizardMode", 11);
	public final static OrderUnitValidAction allowManualModeCN= new OrderUnitValidAction("allowManualMode", 12);
	public final static OrderUnitValidAction amendDueDateCN= new OrderUnitValidAction("amendDueDate", 13);
	public final static OrderUnitValidAction orderGeneralActionsCN= new OrderUnitValidAction("orderGeneralActions", 14);
	public final static OrderUnitValidAction changeOrderModeCN= new OrderUnitValidAction("changeOrderMode", 15);
	public final static OrderUnitValidAction duplicateOrderCN= new OrderUnitValidAction("duplicateOrder", 16);
	public final static OrderUnitValidAction discontinueCN= new OrderUnitValidAction("discontinue", 17);
	public final static OrderUnitValidAction editableCN= new OrderUnitValidAction("editable", 18);
	public final static OrderUnitValidAction withdrawCancelCN= new OrderUnitValidAction("withdrawCancel", 19);
	public final static OrderUnitValidAction cancelOfferCN= new OrderUnitValidAction("cancelOffer", 20);
	public final static OrderUnitValidAction takeOverOrderCN= new OrderUnitValidAction("takeOverOrder", 21);
	public final static OrderUnitValidAction relinquishOrderCN= new OrderUnitValidAction("relinquishOrder", 22);
	public final static OrderUnitValidAction cancelPartialCN= new OrderUnitValidAction("cancelPartial", 23);
	public final static OrderUnitValidAction cancelReplaceOfferCN= new OrderUnitValidAction("cancelReplaceOffer", 24);
	public final static OrderUnitValidAction configureOfferCN= new OrderUnitValidAction("configureOffer", 25);
	public final static OrderUnitValidAction changeAdvisorCN= new OrderUnitValidAction("changeAdvisor", 26);

	/**
	 * These are compile-time constants so they can serve as case labels in valueOf(int); an
	 * instance's value field cannot be used that way.
	 */
	public final static int negotiationEnumValCN = 0;
	public final static int provideEnumValCN = 1;
	public final static int cancelEnumValCN = 2;
	public final static int amendEnumValCN = 3;
	public final static int withdrawAmendEnumValCN = 4;
	public final static int onHoldEnumValCN = 5;
	public final static int resumeEnumValCN = 6;
	public final static int scheduleEnumValCN = 7;
	public final static int openSBEnumValCN = 8;
	public final static int reassignEnumValCN = 9;
	public final static int sendManualNotificationEnumValCN = 10;
	public final static int allowWizardModeEnumValCN = 11;
	public final static int allowManualModeEnumValCN = 12;
	public final static int amendDueDateEnumValCN = 13;
	public final static int orderGeneralActionsEnumValCN = 14;
	public final static int changeOrderModeEnumValCN = 15;
	public final static int duplicateOrderEnumValCN = 16;
	public final static int discontinueEnumValCN = 17;
	public final static int editableEnumValCN = 18;
	public final static int withdrawCancelEnumValCN = 19;
	public final static int cancelOfferEnumValCN = 20;
	public final static int takeOverOrderEnumValCN = 21;
	public final static int relinquishOrderEnumValCN = 22;
	public final static int cancelPartialEnumValCN = 23;
	public final static int cancelReplaceOfferEnumValCN = 24;
	public final static int configureOfferEnumValCN = 25;
	public final static int changeAdvisorEnumValCN = 26;
	/**
	 * Sized for exactly 27 constants; init() writes indexes 0 to 26, so a new constant added
	 * without enlarging the array would throw ArrayIndexOutOfBoundsException during class
	 * initialization.
	 */
	static private final OrderUnitValidAction[] objects = new OrderUnitValidAction [27];

	/**
	 * Static members initialize in source order, so this block must stay below the constants and
	 * the array; placed earlier, init() would store null entries or write into an array that does
	 * not exist yet.
	 */
	static
		{
		init();
		}

	private OrderUnitValidAction(String name, int value)
		{
		this.value = value;
		this.name = name;
		}

	/*
	 * Return the name of the enumeration.
	 */
	public java.lang.String toString()
		{
		return name;
		}

	/**
	 * Looks up "OrderUnitValidAction_" + name, e.g. "OrderUnitValidAction_onHold". A missing or
	 * empty translation falls back to the plain name. The diagnostic prints only when
	 * mellano.epi.DEVEL is set.
	 */
	public java.lang.String toString( Locale l )
		{
		String packageName = "mellano.oms.oem";
		String key = "OrderUnitValidAction_" + name;

		String retval = LocalizedStringMap.findString( l, packageName, key, ArrayUtil.emptyStringArrayCN );

		if( retval == null || retval.equals( "" ) )
			{
			if (System.getProperty ("mellano.epi.DEVEL") != null)
				System.out.println( "Failed to localize " + packageName + ":" + key + " in Locale " + l );

			retval = toString();
			}
		return retval;
	   	}
	/**
	 * Linear, case-sensitive scan over the names. Null or unknown input fails every comparison and
	 * ends in NoSuchElementException: valueOf("onHold") returns onHoldCN, while valueOf("hold")
	 * throws.
	 */
	public static OrderUnitValidAction valueOf( String s )
		{
		int num = objects.length;
		for ( int i = 0; i < num; i++ )
			{
			if ( objects[i].name.equals( s ) )
				{
				return objects[i];
				}
			}
		throw new NoSuchElementException( "OrderUnitValidAction.valueOf " + s );
		}

	/**
	 * Compares s with each constant's toString(l), so every call does one localization lookup per
	 * constant. Where a translation is missing the plain name matches, and if two constants
	 * translate to the same text the one earlier in objects wins.
	 */
	public static OrderUnitValidAction valueOf( String s, Locale l )
		{
		int num = objects.length;
		for ( int i = 0; i < num; i++ )
			{
			if ( objects[i].toString (l).equals( s ) )
				{
				return objects[i];
				}
			}
		throw new NoSuchElementException( "OrderUnitValidAction.valueOf " + s );
		}

	/**
	 * Inverse of getValue(): 5 returns onHoldCN, while a negative number or anything above 26
	 * throws NoSuchElementException.
	 */
	public static OrderUnitValidAction valueOf( int val )
		{
		switch ( val )
			{
			case negotiationEnumValCN:			
				return negotiationCN;
			case provideEnumValCN:			
				return provideCN;
			case cancelEnumValCN:			
				return cancelCN;
			case amendEnumValCN:			
				return amendCN;
			case withdrawAmendEnumValCN:			
				return withdrawAmendCN;
			case onHoldEnumValCN:			
				return onHoldCN;
			case resumeEnumValCN:			
				return resumeCN;
			case scheduleEnumValCN:			
				return scheduleCN;
			case openSBEnumValCN:			
				return openSBCN;
			case reassignEnumValCN:			
				return reassignCN;
			case sendManualNotificationEnumValCN:			
				return sendManualNotificationCN;
			case allowWizardModeEnumValCN:			
				return allowWizardModeCN;
			case allowManualModeEnumValCN:			
				return allowManualModeCN;
			case amendDueDateEnumValCN:			
				return amendDueDateCN;
			case orderGeneralActionsEnumValCN:			
				return orderGeneralActionsCN;
			case changeOrderModeEnumValCN:			
				return changeOrderModeCN;
			case duplicateOrderEnumValCN:			
				return duplicateOrderCN;
			case discontinueEnumValCN:			
				return discontinueCN;
			case editableEnumValCN:			
				return editableCN;
			case withdrawCancelEnumValCN:			
				return withdrawCancelCN;
			case cancelOfferEnumValCN:			
				return cancelOfferCN;
			case takeOverOrderEnumValCN:			
				return takeOverOrderCN;
			case relinquishOrderEnumValCN:			
				return relinquishOrderCN;
			case cancelPartialEnumValCN:			
				return cancelPartialCN;
			case cancelReplaceOfferEnumValCN:			
				return cancelReplaceOfferCN;
			case configureOfferEnumValCN:			
				return configureOfferCN;
			case changeAdvisorEnumValCN:			
				return changeAdvisorCN;
			default:
				throw new NoSuchElementException( "OrderUnitValidAction.valueOf " + val );
			}
		}

	/**
	 * Returns a copy of all static instances of this type.
	 * @return a copy of all static instances of this type.
	 */
	public final static OrderUnitValidAction[] getObjects()
		{
		// Callers may change the returned array freely; the internal table that both String
		// lookups scan is left untouched.
		OrderUnitValidAction[] retVal = new OrderUnitValidAction[objects.length];
		for( int i = 0; i<objects.length; i++ )
			retVal[i] = objects[i];
		return retVal;
		}
	/*
	 * Return the serializable (int) value for this enumeration.
	 */
	public int getValue()
		{
		return value;
		}

	/**
	 * Stores each constant at the index equal to its value, so objects[i].value == i for every i
	 * from 0 to 26.
	 */
	private static void init()
		{
		int i = -1;
		objects[++i]= negotiationCN;
		objects[++i]= provideCN;
		objects[++i]= cancelCN;
		objects[++i]= amendCN;
		objects[++i]= withdrawAmendCN;
		objects[++i]= onHoldCN;
		objects[++i]= resumeCN;
		objects[++i]= scheduleCN;
		objects[++i]= openSBCN;
		objects[++i]= reassignCN;
		objects[++i]= sendManualNotificationCN;
		objects[++i]= allowWizardModeCN;
		objects[++i]= allowManualModeCN;
		objects[++i]= amendDueDateCN;
		objects[++i]= orderGeneralActionsCN;
		objects[++i]= changeOrderModeCN;
		objects[++i]= duplicateOrderCN;
		objects[++i]= discontinueCN;
		objects[++i]= editableCN;
		objects[++i]= withdrawCancelCN;
		objects[++i]= cancelOfferCN;
		objects[++i]= takeOverOrderCN;
		objects[++i]= relinquishOrderCN;
		objects[++i]= cancelPartialCN;
		objects[++i]= cancelReplaceOfferCN;
		objects[++i]= configureOfferCN;
		objects[++i]= changeAdvisorCN;
		}

	/* For serialization */
	private Object readResolve() throws ObjectStreamException
		{
		// Replaces the freshly deserialized copy with the shared constant that has the same value,
		// so == still holds after a round trip; an unknown value makes valueOf throw
		// NoSuchElementException out of deserialization.
		return valueOf( value );
		}
	}
