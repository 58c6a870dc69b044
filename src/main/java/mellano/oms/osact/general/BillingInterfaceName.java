package mellano.oms.osact.general;

import mellano.epi.reflect.LocalizedEnum;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
* <b> BillingInterfaceName Enum Description</b> : 
*	<p>
*  This Enumeration represent Billing Activity names, which are not related to Order Actions. </p>
* 
* 
*/
public final class BillingInterfaceName
	implements Serializable, LocalizedEnum
{

	/**
	 * Also the index in objects and the number that valueOf(int) and readResolve map back to an
	 * instance.
	 */
	public final int value;
	private final String name;

	/**
	* <b> cancelOrderActionCN </b> : 
	*	<p>
	*  Billing interface that will notify the BPT about completion of cancel order action for an order action that is related to UA and Catalog items</p>
	*/
	public static final BillingInterfaceName cancelOrderActionCN = new BillingInterfaceName("cancelOrderAction",0);
	/**
	* <b> updateSubscriberCN </b> : 
	*	<p>
	*  Billing interface that will notify the BPT about completion of update Subscriber </p>
	*/
	public static final BillingInterfaceName updateSubscriberCN = new BillingInterfaceName("updateSubscriber",1);
	/**
	* <b> createSubscriberCN </b> : 
	*	<p>
	*  Billing interface that will notify the BPT about completion of create Subscriber</p>
	*/
	public static final BillingInterfaceName createSubscriberCN = new BillingInterfaceName("createSubscriber",2);
	/**
	* <b> ceaseSubscriberCN </b> : 
	*	<p>
	*  Billing interface that will notify the BPT about completion of cease Subscriber </p>
	*/
	public static final BillingInterfaceName ceaseSubscriberCN = new BillingInterfaceName("ceaseSubscriber",3);
	/**
	* <b> reestablishSubscriberCN </b> : 
	*	<p>
	*  Billing interface that will notify the BPT about completion of reestablish Subscriber </p>
	*/
	public static final BillingInterfaceName reestablishSubscriberCN = new BillingInterfaceName("reestablishSubscriber",4);
	/**
	* <b> suspendSubscriberCN </b> : 
	*	<p>
	*  Billing interface that will notify the BPT about completion of suspend Subscriber </p>
	*/
	public static final BillingInterfaceName suspendSubscriberCN = new BillingInterfaceName("suspendSubscriber",5);
	/**
	* <b> resumeSubscriberCN </b> : 
	*	<p>
	*  Billing interface that will notify the BPT about completion of resume Subscriber </p>
	*/
	public static final BillingInterfaceName resumeSubscriberCN = new BillingInterfaceName("resumeSubscriber",6);
	/**
	* <b> receiveSubscriberOwnershipCN </b> : 
	*	<p>
	*  This service interface to be called in case of Payer, Customer or Individual Party Switch, and when MicroChip replacement </p>
	*/
	public static final BillingInterfaceName receiveSubscriberOwnershipCN = new BillingInterfaceName("receiveSubscriberOwnership",7);
	/**
	* <b> notifySubscriberGroupCN </b> : 
	*	<p>
	*  This service interface which will be called by the billing system when a change occurs for the main subscription that needs to be notified to all sharing subscription via group order</p>
	*/
	public static final BillingInterfaceName notifySubscriberGroupCN = new BillingInterfaceName("notifySubscriberGroup",8);
	/**
	* <b> changeSubscriptionGroupCN </b> : 
	*	<p>
	*  This service interface which will be called by the billing when the action of creating or change to the group will be triggerred</p>
	*/
	public static final BillingInterfaceName changeSubscriptionGroupCN = new BillingInterfaceName("changeSubscriptionGroup",9);
	/**
	 * Each constant must equal the value passed to the matching instance, so it can be used as a
	 * switch case.
	 */
	public static final int cancelOrderActionEnumValCN = 0;
	public static final int updateSubscriberEnumValCN = 1;
	public static final int createSubscriberEnumValCN = 2;
	public static final int ceaseSubscriberEnumValCN = 3;
	public static final int reestablishSubscriberEnumValCN = 4;
	public static final int suspendSubscriberEnumValCN = 5;
	public static final int resumeSubscriberEnumValCN = 6;
	public static final int receiveSubscriberOwnershipEnumValCN = 7;
	public static final int notifySubscriberGroupEnumValCN = 8;
	public static final int changeSubscriptionGroupEnumValCN = 9;


	private BillingInterfaceName(String name, int value){
		this.value = value;
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
	/**
	* <b> toString(Locale) </b> : 
	*	<p>
	*  converting the Enum object to string, with the applied Locale</p>
	* 
	* 
	* @param 		l		the Locale for which string is need to be converted
	* 
	* 
	* @return						the enumeration literal translated to given Locale
	*/
	public String toString(Locale l)
	{
		// The locale is ignored; this returns the same name as toString().
		return name;
	}

	/**
	 * Exact, case-sensitive match on name. An unknown or null name throws NoSuchElementException
	 * rather than returning null.
	 */
	public static BillingInterfaceName valueOf(String s)
	{
		int num = objects.length;

		for(int i=0; i<num; i++) {
			if(objects[i].name.equals(s))
				return objects[i];
		}

		throw new NoSuchElementException("BillingInterfaceName.valueOf " + s);
	}
	/**
	* <b> valueOf(String, Locale) </b> : 
	*	<p>
	*  converting the string name of the enumeration, to the Enum object</p>
	* 
	* 
	* @param 		s		the String value of the enumeration entitiy object.
	* @param 		l		the Locale for which string is need to be converted
	* 
	* 
	* @return						the enumeration literal entity object
	*/
	public static BillingInterfaceName valueOf(String s, Locale l)
	{
		return BillingInterfaceName.valueOf(s);
	}

	/**
	 * Adding an entry needs a case here, an int constant, a slot in objects and a larger array
	 * size.
	 */
	public static BillingInterfaceName valueOf(int val)
	{
		switch(val) {
			case cancelOrderActionEnumValCN:	return cancelOrderActionCN;
			case updateSubscriberEnumValCN:	return updateSubscriberCN;
			case createSubscriberEnumValCN:	return createSubscriberCN;
			case ceaseSubscriberEnumValCN:	return ceaseSubscriberCN;
			case reestablishSubscriberEnumValCN:	return reestablishSubscriberCN;
			case suspendSubscriberEnumValCN:	return suspendSubscriberCN;
			case resumeSubscriberEnumValCN:	return resumeSubscriberCN;
			case receiveSubscriberOwnershipEnumValCN:	return receiveSubscriberOwnershipCN;
			case notifySubscriberGroupEnumValCN:	return notifySubscriberGroupCN;
			case changeSubscriptionGroupEnumValCN:	return changeSubscriptionGroupCN;
		}

		throw new NoSuchElementException("BillingInterfaceName.valueOf " + val);
	}
	/**
	* <b> getValue() </b> : 
	*	<p>
	*  returns the integer value of the Enum object</p>
	* 
	* 
	* @return						the integer value of the enumeration entity object
	*/
	public int getValue()
	{
		return value;
	}

	/**
	 * Size must equal the number of instances. init fills it in declaration order, so
	 * objects[i].value == i.
	 */
	private static final BillingInterfaceName[] objects = new BillingInterfaceName[10];

	/**
	* <b> getObjects() </b> : 
	*	<p>
	*  returns all the enum objects</p>
	* 
	* 
	* @return						an array of all the enum objects
	*/
	public static final BillingInterfaceName[] getObjects() {
		// Returns a copy, so callers cannot replace entries in the shared array.
		BillingInterfaceName[] retVal = new BillingInterfaceName[objects.length];

		for (int i = 0; i < objects.length; i++) {
			retVal[i] = objects[i];
		}
		return retVal;
	}

	static {
		// Static initialisers run in textual order. This block must stay below the instance fields
		// and the objects array, or init stores nulls or hits a null array.
		init();
	};
    private static void init() {
		int i=-1;
		objects[ ++i] = BillingInterfaceName.cancelOrderActionCN;
		objects[ ++i] = BillingInterfaceName.updateSubscriberCN;
		objects[ ++i] = BillingInterfaceName.createSubscriberCN;
		objects[ ++i] = BillingInterfaceName.ceaseSubscriberCN;
		objects[ ++i] = BillingInterfaceName.reestablishSubscriberCN;
		objects[ ++i] = BillingInterfaceName.suspendSubscriberCN;
		objects[ ++i] = BillingInterfaceName.resumeSubscriberCN;
		objects[ ++i] = BillingInterfaceName.receiveSubscriberOwnershipCN;
		objects[ ++i] = BillingInterfaceName.notifySubscriberGroupCN;
		objects[ ++i] = BillingInterfaceName.changeSubscriptionGroupCN;
	}
	/**
	 * Returns the shared instance after deserialization, so == comparisons against the constants
	 * keep working.
	 */
	private Object readResolve() throws ObjectStreamException {
		return valueOf(value);
	}
}
