/*
 * Builds a MassDetails object from a list of name/value entries by reflection. init resolves the
 * details class from the request type and caches its public setters, marking those annotated
 * Computed as not settable and those annotated Mandatory as required. process must follow init: it
 * creates a fresh instance, converts each entry's string to the setter's parameter type and
 * invokes the setter. Mandatory setters are struck off as entries assign them, so any left at the
 * end fail the list.
 */
package mellano.oms.mass;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Default implementation for parsing MassDetails.
 * <p/>
 * If the request type does not contain a hook class (class name: MassDetails<RequestType>Hook in the same package)
 * this hook will be used.
 * <p/>
 * This hook will try iterate over the fields in the MASS file and try to call the setter methods set<FildName>
 * of the class: MassDetails<RequestType>
 */
public class MassDetailsDefaultHook implements MassDetailsHook
{

	protected static final String SET = "set";

	/**
	 * Set by init, and process relies on it being non-null.
	 */
	protected Class<? extends MassDetails> detailsClass;
	/**
	 * Keys are full method names such as setQuantity, which is why lookups prepend SET to entry
	 * names.
	 */
	protected Map<String, Method> settersMap = new HashMap<String, Method>();
	protected Map<String, Method> nonSettableSetters = new HashMap<String, Method>();
	/**
	 * Shrinks during process as fields are assigned, so its contents carry from one process call
	 * to the next until init refills it.
	 */
	protected Map<String, Method> mandatorySetters = new HashMap<String, Method>();

	public MassDetails process(DetailsList detailsData, String dateFormat) throws Exception
	{
		MassDetails details = (MassDetails)detailsClass.newInstance();

		for (DetailsNode node : detailsData.list)
		{
			// Each node is cast to DetailsEntry, so a nested DetailsList here fails with
			// ClassCastException.
			DetailsEntry entry = (DetailsEntry)node;

			if (entry.name == null || entry.name.length() == 0)
				throw new RuntimeException("field name is null");

			if (nonSettableSetters.containsKey(SET + entry.name))
				throw new MassParsingException(entry.name + " field is not settable",
											   MassParsingException.ErrorCode.NOT_ASSIGNABLE, entry.sourceLineNumber, entry.name);

			callSetter(details, entry, dateFormat);
		}

		//check for mandatory fields not set in list
		Iterator iterator = mandatorySetters.values().iterator();
		// Only the first remaining mandatory setter, in map iteration order, is reported, and it
		// carries the list's own line number rather than an entry's.
		if (iterator.hasNext())
		{
			Method setter = (Method)iterator.next();
			throw new MassParsingException(setter.getName() + " mandatory field is missing",
										   MassParsingException.ErrorCode.MANDATORY_MISSING, detailsData.sourceLineNumber, setter.getName());
		}

		return details;
	}

	protected void callSetter(MassDetails details, DetailsEntry entry, String dateFormat)
				throws MassParsingException
	{
		// An entry name must match a public setter exactly after the prefix: for example, Quantity
		// needs setQuantity.
		Method setter = settersMap.get(SET + entry.name);
		if (setter == null)
			throw new MassParsingException(SET + entry.name + "() setter was not found",
										   MassParsingException.ErrorCode.FIELD_NOT_FOUND, entry.sourceLineNumber, entry.name, detailsClass.getName());

		Object value = entry.value;
		// A null value skips assignment, so a mandatory field with a null value still counts as
		// missing.
		if (value == null)
			return;

		mandatorySetters.remove(SET + entry.name); //this is here in order to consider values that are empty strings as assigned values.

		Class fieldClass = setter.getParameterTypes()[0];
		try
		{
			// The test uses isAssignableFrom, so a parameter typed Object also receives a parsed
			// Date; types not matched in any branch below keep the raw string.
			if (fieldClass.isAssignableFrom(Date.class))
			{
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
				value = sdf.parse(entry.value);
			}
			else if (fieldClass.isAssignableFrom(Boolean.class) ||
					 fieldClass == boolean.class)
				value = Boolean.valueOf(entry.value);
			else if (fieldClass.isAssignableFrom(Integer.class) ||
					 fieldClass == int.class)
				value = Integer.valueOf(entry.value);
			else if (fieldClass.isAssignableFrom(Float.class) ||
					 fieldClass == float.class)
				value = Float.valueOf(entry.value);
			else if (fieldClass.isAssignableFrom(Double.class) ||
					 fieldClass == double.class)
				value = Double.valueOf(entry.value);
		}
		catch (Exception e)
		{
			throw new MassParsingException(setter.getName() + " cannot be assigned value " + entry.value,
										   MassParsingException.ErrorCode.FORMAT_ERROR, entry.sourceLineNumber, entry.name, entry.value);
		}

		try
		{
			setter.invoke(details, value);
		}
		catch (IllegalAccessException e)
		{
			throw new MassParsingException(setter.getName() + " cannot be assigned " + entry.value,
										   MassParsingException.ErrorCode.NOT_ASSIGNABLE, entry.sourceLineNumber, entry.name);
		}
		catch (IllegalArgumentException e)
		{
			// A raw string reaching a parameter of an unhandled type, such as long, fails here
			// with an unchecked exception.
			throw new RuntimeException("failed to invoke " + setter.getName() + " for " + entry.name, e);
		}
		catch (InvocationTargetException e)
		{
			throw new RuntimeException("exception thrown from " + setter.getName() + " for " + entry.name, e);
		}

	}


	///////////////////////////////////////////////////////////////////
	////////                  Initialization                  ////////
	///////////////////////////////////////////////////////////////////

	public void init(String requestType, int sourceLineNumber) throws MassParsingException
	{
		// Details class name is package + requestType + "Details", e.g. "Order" gives
		// mellano.oms.mass.OrderDetails.
		String detailsClassName = MassDetails.class.getPackage().getName() + "." + requestType + "Details";
		try
		{
			detailsClass = Class.forName(detailsClassName).asSubclass(MassDetails.class);
		}
		catch (ClassNotFoundException e)
		{
			throw new MassParsingException(detailsClassName + " not found for " + requestType,
										   MassParsingException.ErrorCode.REQUEST_TYPE_UNKNOWN, sourceLineNumber, requestType, detailsClassName);
		}

		// Clearing the maps lets one hook instance be initialised again for another request type.
		settersMap.clear();
		nonSettableSetters.clear();
		mandatorySetters.clear();

		getSetters(detailsClass, settersMap);

		for (Method setter : settersMap.values())
		{
			if (setter.getAnnotation(Computed.class) != null)
				nonSettableSetters.put(setter.getName(), setter);

			if (setter.getAnnotation(Mandatory.class) != null)
				mandatorySetters.put(setter.getName(), setter);
		}
	}



	protected void getSetters(Class aClass, Map<String, Method> map)
	{
		// getMethods returns public methods, including inherited ones; overloads share a name, so
		// only one of them survives per key.
		Method[] methods = aClass.getMethods();

		for (Method method : methods)
			if (!Modifier.isStatic(method.getModifiers()))
				if (method.getName().startsWith(SET))
					map.put(method.getName(), method);
	}


}
