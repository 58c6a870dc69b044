package mellano.oms.apcore;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.oem.OmOrderAction;

// $$Method: Generated
// $$PlatformProfileElement:
// com.edocs.base.base_type.v0_v0.InformationObjectProfile->JAVA.entity_owner_reference
public abstract class ApOwnerReference extends ApCustomerReference implements mellano.epi.reflect.Persistent
{
	/*
	 * OPEN: Developer Defined Declarations here. You can put custom declarations
	 * between here and the matching CLOSE statement.
	 */
	// END_OPEN
	/*
	 * CLOSE: Developer Defined Declarations Area. Do not change anything between
	 * this comment and the preceding identical one.
	 */
	// $$Method: Generated
	public static final java.lang.String atch$ApOwnerReference$CacheManagedClass = "Yes";
	// $$Method: Generated
	public static final java.lang.String atch$ApOwnerReference$PrimaryKey = "ObjName";

	/**
	 * Method to find the entity by primary key
	 * 
	 * @param primKey
	 * @return reference to the entity.
	 */
	public static mellano.oms.infra.IlEntity find(java.lang.String primKey)
	{
		return ((mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory
				.get().findByPrimaryKey(ApOwnerReference.class, primKey));
	}

	/**
	 * Method to create an instance of the entity
	 * 
	 * @param primKey
	 * @return reference to the entity.
	 */
	public static mellano.oms.infra.IlEntity create(java.lang.String primKey) throws mellano.epi.datamanager.DataManagerException
	{
		return ((mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory
				.get().create(ApOwnerReference.class, primKey));
	}

	/**
	 * Both delimiters are resolved once, at class load, and are used to build and parse the
	 * customer-level parameter string.
	 */
	private static final java.lang.String fieldDelimiter = ApController.getDecodeByValidValue(mellano.oms.infra.domains.AbsDelimitersTP.atrFields);
	private static final java.lang.String listDelimiter = ApController.getDecodeByValidValue(mellano.oms.infra.domains.AbsDelimitersTP.atrList);

	/*
	 * OPEN: Developer defined extensions go anywhere between here and the matching
	 * CLOSE statement. Do not mix existing forms with the old style.
	 */

	public boolean isWritable()
	{
		boolean isWritable;
		try
		{
			OmOrderAction orderAction = getOrderAction();
			OmOrderAction contextOrderAction = getContextOrderAction();
			// With no order action, the reference is writable unless it is attached to an item
			// that is not an offer; having no item at all counts as writable.
			if (orderAction == null)
			{
				ApItem item = getItemVal();
				if (item != null && !(item instanceof ApOffer))
				{
					return false;
				}
				else
				{
					return true;
				}
			}
			else
			{
				if (contextOrderAction == null)
				{
					return false;
				}
				else
				{
					// Writable only when the order action is the very same object as the context
					// order action, because this is an identity comparison and not equals().
					isWritable = orderAction == contextOrderAction;
				}
			}
		}
		catch (Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

		return isWritable;
	}

	/************ BUSINESS INTERFACE ************/

	protected abstract void setorganizationId(java.lang.String organizationId);

	protected abstract java.lang.String getorganizationId();

	public java.lang.String getOrganizationIdVal()
	{
		return getorganizationId();
	}

	public void setOrganizationIdVal(java.lang.String organizationId)
	{
		setorganizationId(organizationId);
	}

	/************ BUSINESS IMPLEMENTATION ************/

	protected abstract void setcustomerLevelParameters(java.lang.String customerLevelParam);

	protected abstract java.lang.String getcustomerLevelParameters();

	public java.lang.String getCustomerLevelParameterVal(java.lang.String parameterName)
	{

		// Takes the text after the last field delimiter and cuts it at the first list delimiter.
		// If the delimiters were '=' and ';', "speed=10;color=red" would match "speed=10;", split
		// into "speed" and "10;", and return "10".
		java.util.regex.Pattern pattern = getPattern(parameterName);

		java.lang.String customerLevelParamenters = getcustomerLevelParameters();

		if (customerLevelParamenters != null)
		{
			java.util.regex.Matcher matcher = pattern.matcher(customerLevelParamenters);

			if (matcher.find())
			{
				java.lang.String namePlusValue = matcher.group();
				java.lang.String values[] = namePlusValue.split("\\" + fieldDelimiter);
				java.lang.String returnValue = values[values.length - 1];
				if (returnValue.indexOf(listDelimiter) != -1)
				{
					returnValue = returnValue.substring(0, returnValue.indexOf(listDelimiter));
				}

				return returnValue;
			}
		}

		// Null is returned both when no parameters are stored and when the name is not found.
		return null;
	}

	public void addCustomerLevelParameter(java.lang.String parameterName, java.lang.String valueFromCustomer)
	{

		java.lang.String customerLevelParamenters = getcustomerLevelParameters();

		if (customerLevelParamenters != null)
		{
			// Entries are stored as name, field delimiter, value and joined by the list delimiter.
			// An existing entry with the same name is not checked for.
			customerLevelParamenters = customerLevelParamenters + listDelimiter + parameterName + fieldDelimiter + valueFromCustomer;
		}
		else
		{
			customerLevelParamenters = parameterName + fieldDelimiter + valueFromCustomer;
		}

		setcustomerLevelParameters(customerLevelParamenters);
	}

	public void updateCustomerLevelParameter(java.lang.String parameterName, java.lang.String valueFromCustomer)
	{

		java.util.regex.Pattern pattern = getPattern(parameterName);

		java.lang.String customerLevelParamenters = getcustomerLevelParameters();

		if (customerLevelParamenters == null)
		{
			return;
		}

		java.util.regex.Matcher matcher = pattern.matcher(customerLevelParamenters);

		if (matcher.find())
		{
			java.lang.String namePlusValue = matcher.group();

			if (namePlusValue.indexOf(listDelimiter) != -1)
			{
				// If the matched text ended with a list delimiter, that delimiter is put back so
				// the next entry stays separated. Only the first match is replaced.
				customerLevelParamenters = matcher.replaceFirst(java.util.regex.Matcher.quoteReplacement(parameterName + fieldDelimiter + valueFromCustomer + listDelimiter));
			}
			else
			{
				customerLevelParamenters = matcher.replaceFirst(java.util.regex.Matcher.quoteReplacement(parameterName + fieldDelimiter + valueFromCustomer));
			}

			// Nothing is written when the name is not found.
			setcustomerLevelParameters(customerLevelParamenters);
		}
	}

	private java.util.regex.Pattern getPattern(java.lang.String parameterName)
	{
		// The first alternative matches an entry followed by a list delimiter. The second matches
		// a last entry that runs to the end of the string.
		String regularExpression = "(?<=^|" + java.util.regex.Pattern.quote(listDelimiter) + ")((" + parameterName + "\\" + fieldDelimiter + ".*?" + listDelimiter + ")|(" + parameterName + "\\" + fieldDelimiter + ".*$))";
		return java.util.regex.Pattern.compile(regularExpression);
	}

	// END_OPEN
	/*
	 * CLOSE: Developer defined extensions. Do not change code between this comment
	 * and the preceding identical one.
	 */
	// $$Method: Generated
	public abstract java.lang.String getrootCustomerID();

	// $$Method: Generated
	public abstract void setrootCustomerID(java.lang.String param);

}
