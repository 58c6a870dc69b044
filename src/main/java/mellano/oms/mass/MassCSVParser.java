/*
 * Reads a mass-request CSV file in a fixed layout and turns its rows into header, details and
 * request-line objects by reflection. The layout is a header key row and value row, a details key
 * row and value row, then one population key row followed by one row per request line. Each field
 * of the target class is mapped to a column whose key is the field name split into capitalised
 * words, and the value is converted by the field type and passed to the matching setter. The
 * caller must call init first, and validate must run before rows are pulled with
 * getNextRequestLine, because validation loads the population field list and then rewinds the
 * reader to the first data row. The header, details, population keys, line counter and reflection
 * caches are shared state across all calls.
 */
package mellano.oms.mass;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MassCSVParser implements MassParser {
	/**
	 * Column separator; values are split on it with no quoting support, so any double quote in a
	 * record is rejected.
	 */
	protected static final String COMMA = ",";
	public static final String REQUEST_EXECUTION_DATE_FIELD = "RequestExecutionDate";
	public static final String REQUEST_CREATION_DATE_FIELD = "RequestCreationDate";
	public static final String DATE_FORMAT_FIELD_NAME = "Date Format";
	public static final String DETAILS = "Details";
	public static final String REQUEST_LINE = "RequestLine";
	
	public static final String SET = "set";
	public static final String GET = "get";
	public static final String IS = "is";

	protected BufferedReader bufferedReader = null;
	protected MassHeader header = null;
	protected MassDetails details = null;
	protected String[] populationKeys = null;
	protected Map<String, Method> methods = new HashMap<String, Method>();
	protected String popKeysSource = null;
	protected String[] headerKeys = null;
	protected String[] headerValues = null;
	protected String[] detailsKeys = null;
	protected String[] detailsValues = null;
	protected String filePath = null;
	/**
	 * Pattern for dates, taken from the header's "Date Format" column; it is used for every date
	 * field and is passed to the details hook.
	 */
	protected String DATE_FORMAT = null;
	protected String requestLineClassName = null;
	protected String detailsClassName = null;
	/**
	 * Count of lines read so far, so after a read it is the 1-based line number of the record just
	 * returned; it also grows when end of file is read.
	 */
	protected int currentlineNumber = 0;
	/**
	 * Declared fields of the request-line class, filled only by validatePopulation; population
	 * rows cannot be built until it has run.
	 */
	protected Field[] populationFields;
	/**
	 * Classes already loaded by name, so each request line does not repeat Class.forName.
	 */
	protected Map<String, Class<?>> objMap = new HashMap<String, Class<?>>();
	/**
	 * Setter annotation lookups keyed by class, setter name and annotation type; null results are
	 * stored too, so a missing annotation is looked up once.
	 */
	protected Map<String, Annotation> annotationMap = new HashMap<String, Annotation>();
	/**
	 * Superclass fields used for population objects; they are always MassRequestLine's, whatever
	 * the request-line class extends.
	 */
	protected Field[] superPopulationFields = MassRequestLine.class.getDeclaredFields();
	/**
	 * Finds leading commas before a key, two or more commas followed by a word character (an empty
	 * key between keys), or any double quote; trailing commas are not matched.
	 */
	protected static final Pattern pattern = Pattern.compile("^,+[^,]|,{2,}\\w|\"");
	public static final String MASS_FILE_HEADER = "Header - ";
	public static final String MASS_FILE_DETAILS = "Details - ";
	public static final String MASS_FILE_POPULATION = "Population - ";
	protected int MAX_EXTERNAL_ID_LENGTH = 20;
	private String requestType;
	/**
	 * Per class name, whether its keys already passed isKeysValid; a stored entry makes later
	 * checks for that class return at once.
	 */
	Map<String, Boolean> validatedKeysMap = new HashMap<String, Boolean>();
	
	
	@Override
	public void init(String aFilePath) throws FileNotFoundException {

		filePath = aFilePath;
		// Opening the file here is what the other methods rely on; readNextLine fails if the
		// reader is still null.
		bufferedReader = new BufferedReader(new FileReader(aFilePath));
	}

	@Override
	public void close() {
		try {
			// A close failure is only printed, so callers never see it.
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public MassHeader getMassHeader() {

		if (header == null) {
			header = parseToHeader();
		}
		return header;
	}

	@Override
	public MassDetails getMassDetails() {
		// The header must be read before the details because its lines come first in the file and
		// it sets the request type and date format that details parsing needs.
		header = getMassHeader();

		if (details == null) {
			// parse Details
			details = parseToDetails();
		}
		return details;
	}

	@Override
	public MassRequestLine getNextRequestLine() {
		String columnsStr = null;
		MassRequestLine reqLine = null;
		getMassDetails();

		// get Population Keys
		if (populationKeys == null) {
			popKeysSource = readNextLine();
			populationKeys = popKeysSource.split(COMMA);
		}
		// now start parsing data
		columnsStr = readNextLine();
		if (columnsStr == null) {

			return null;
		}
		String[] popValues = columnsStr.split(COMMA);

		// Values are matched to keys by column index, so a row with fewer values than keys fails
		// for the missing column.
		reqLine = (MassRequestLine) getMassObject(requestLineClassName,
				populationKeys, popValues, true);
		// The row number stored is the file line just read, e.g. 6 for the first data row.
		reqLine.setRequestLineNumber(currentlineNumber);

		return reqLine;
	}

	@Override
	public boolean hasNext() {
		int rowsNumber;
		if (header == null) {
			header = getMassHeader();
		}
		rowsNumber = header.getNumberOfRequestLines();
		return rowsNumber > currentlineNumber - 5;
	}

	/**
	 * Reads and checks the two header lines, builds the header object, and derives the class names
	 * used for details and request lines.
	 */
	protected MassHeader parseToHeader() {
		// parse header
		// <HeaderKeys record>
		// <HeaderValues record>
		String fieldsRec = readNextLine();
		MassHeader aHeader;
		
		if (fieldsRec.contains("\""))
		{
			IlMessage message = new IlMessage(1000560,
					currentlineNumber);
			throw new RuntimeException(message.getMsgText());
		}

		headerKeys = fieldsRec.split(COMMA);

		String valueRec = readNextLine();
		
		
		if (valueRec.contains("\""))
		{
			IlMessage message = new IlMessage(1000560,
					currentlineNumber);
			throw new RuntimeException(message.getMsgText());
		}
		
		
		headerValues = valueRec.split(COMMA);
		
		// Header keys and values must line up one to one, since getMassObject pairs them by index.
		if (headerKeys.length != headerValues.length) {
			IlMessage message = new IlMessage(
					1000573, currentlineNumber);
			throw new RuntimeException(message.getMsgText());
		}

		DATE_FORMAT = getDateFormat(headerKeys, headerValues);
		if (DATE_FORMAT == null || "".equals(DATE_FORMAT)) {
			IlMessage message = new IlMessage(
					1000561, currentlineNumber);
			throw new RuntimeException(message.getMsgText());
		}


		aHeader = (MassHeader) getMassObject(
				MassHeader.class.getName(), headerKeys, headerValues, false);

		requestType = aHeader.getMassRequestType();

		// For a request type such as "Foo" this gives mellano.oms.mass.FooRequestLine and
		// mellano.oms.mass.FooDetails.
		requestLineClassName = MassHeader.class.getPackage().getName() + "."
				+ requestType + REQUEST_LINE;
		detailsClassName = MassHeader.class.getPackage().getName() + "."
				+ requestType + DETAILS;
		
		// The external ID is limited to MAX_EXTERNAL_ID_LENGTH (20) characters.
		if (aHeader.getExternalMassRequestID().length()> MAX_EXTERNAL_ID_LENGTH)			
		{
			IlMessage message = new IlMessage(405,"Mass External ID", MAX_EXTERNAL_ID_LENGTH);
			throw new RuntimeException(message.getMsgText());
		}				
		return aHeader;
	}

	/**
	 * Returns the value at the same index as the first "Date Format" key, or null when no key
	 * matches.
	 */
	protected String getDateFormat(String[] hKeys, String[] hValues) {
		for (int i = 0; i < hKeys.length; i++) {
			if (DATE_FORMAT_FIELD_NAME.equals(hKeys[i])) {
				return hValues[i];
			}
		}
		return null;
	}

	protected MassDetails parseToDetails() {
		// The counter value before the details key row is read; it is passed to the hook, while
		// the entries carry the line of the values row.
		int detailsLineNumber = currentlineNumber;
		String fieldsRec = readNextLine();
		MassDetails massDetails;

		detailsKeys = getKeys(fieldsRec);
		String valuesRec = readNextLine();
		// Values are padded to the key count, so the length check below fails only when there are
		// more values than keys.
		detailsValues = getValues(valuesRec, detailsKeys);
		
		if (valuesRec.contains("\""))
		{
			IlMessage message = new IlMessage(1000560,
					currentlineNumber);
			throw new RuntimeException(message.getMsgText());
		}

		if (detailsKeys.length < detailsValues.length) {
			// Should demand same length
			IlMessage message = new IlMessage(
					1000573, currentlineNumber);
			throw new RuntimeException(message.getMsgText());
		}

		massDetails = callDetailsHook(detailsKeys, detailsLineNumber,
				detailsValues);
		return massDetails;
	}

	/**
	 * Strips every space from the key row before checking it, so "Request Type" becomes
	 * "RequestType", and rejects rows with empty keys or quotes.
	 */
	protected String[] getKeys(String fieldsRec) {
		String fields = fieldsRec.replace(" ", "");

		if (pattern.matcher(fields).find()) {
			IlMessage message = new IlMessage(
					1000560, currentlineNumber);
			throw new RuntimeException(message.getMsgText());
		}

		return fields.split(COMMA, 0);
	}

	/**
	 * Turns empty columns into null and pads to the key count. For keys a,b,c and the record "x,"
	 * split drops the trailing empty value, giving ["x"], which becomes ["x", null, null].
	 */
	protected String[] getValues(String valuesRec, String[] keys) {
		String[] values = valuesRec.split(COMMA);

		for (int i = 0; i < values.length; i++) {
			if (values[i].length() == 0) {
				values[i] = null;
			}
		}

		if (keys.length > values.length) { // we want the 2 arrays to be of
											// equal size.
			String[] adjValues = new String[keys.length];
			for (int i = 0; i < keys.length; i++) {
				if (i < values.length) {// keys.length > values.length
					adjValues[i] = values[i];
				} else {
					adjValues[i] = null;
				}
			}
			return adjValues;
		}
		return values;
	}

	/**
	 * Wraps each key/value pair as a hook entry and hands the list to the hook chosen by request
	 * type, which builds the details object.
	 */
	protected MassDetails callDetailsHook(String[] keys,
			int detailsLineNumber, String[] values) {

		// we need to do this in order to call my Details Hook with the
		// Details Entries, now the hook gets a list of entries and a source
		// line number for a list of details
		MassDetailsHook.DetailsList data = new MassDetailsHook.DetailsList();
		data.list = new ArrayList<MassDetailsHook.DetailsNode>(keys.length);
		data.sourceLineNumber = currentlineNumber;
		for (int i = 0; i < keys.length; i++) {
			MassDetailsHook.DetailsEntry entry = new MassDetailsHook.DetailsEntry();
			entry.name = keys[i];
			entry.value = values[i];
			entry.sourceLineNumber = currentlineNumber;
			data.list.add(entry);
		}

		MassDetailsHookFactory massDetailsHookFactory = (MassDetailsHookFactory) Factory
				.CreateAnon(MassDetailsHookFactory.class);

		try {
			MassDetailsHook hook = massDetailsHookFactory
					.getMassDetailsHook(requestType);

			hook.init(requestType, detailsLineNumber);
			// The hook gets the header's date format so it can parse date entries itself.
			return hook.process(data, DATE_FORMAT);

		} catch (Exception e) {
			// Any hook failure is rethrown carrying only its localized message.
			throw new RuntimeException(e.getLocalizedMessage());
		}

	}

	/**
	 * Creates an instance of the named class and fills every non-computed field from the column
	 * with the matching key. A field with no matching key fails the whole record, while extra keys
	 * were already rejected by isKeysValid.
	 */
	protected Object getMassObject(String className, String[] oKeys,
			String[] oValues, boolean isPopulation) {
		Object massObj = null;
		Class<?> massClass = null;
		try {			
			// The loaded class is cached by name; instantiation needs a public no-argument
			// constructor.
			if ((massClass = objMap.get(className))==null){
				massClass = Class.forName(className);
				objMap.put(className, massClass);
			}
			massObj = massClass.newInstance();
		} catch (Exception e) {
			IlMessage message = new IlMessage(
					1000562, className);
			throw new RuntimeException(message.getMsgText());
		}
		Object valObj = null;
		boolean foundKey;
		Field[] fields;		
		Field[] superFields = null;

		if (isPopulation) {
			fields = populationFields;
			superFields = superPopulationFields;
		} else {
			fields = massObj.getClass().getDeclaredFields();
			superFields = massObj.getClass().getSuperclass()
					.getDeclaredFields();
		}

		Field[] mergedFields = mergeFields(fields, superFields);
		mergedFields = removeAutoGeneratedFields(mergedFields);
		// Only the first call per class really checks keys, because isKeysValid caches its result
		// by class name.
		isKeysValid(oKeys, mergedFields, massClass, null,
				currentlineNumber - 1);
		foundKey = false;
		for (Field field : mergedFields) {
			foundKey = false;
			valObj = null;
			String fieldName = getSuffixedFieldNameFromField(field.getName());
			
			Annotation computedAnno = getSetterAnnotation(fieldName, Computed.class, field.getType(), massClass);
			// A field is skipped when either its setter or the field itself carries Computed; such
			// fields need no column.
			if ((computedAnno != null) || (field.getAnnotation(Computed.class) != null)) {
				// ignore computed fields
				continue;
			} else {
				// Keys in the file are the spaced form of the field name, e.g.
				// "externalMassRequestID" must appear as "External Mass Request ID".
				String keyName = execNamingCovention(fieldName);

				for (int i = 0; i < oKeys.length; i++) {
					if (oKeys[i].equals(keyName)) {
						foundKey = true;
						try {
							valObj = getMassObjectType(field, oValues[i]);
						} catch (ArrayIndexOutOfBoundsException e) {
							String msgText = "For line number "
									+ currentlineNumber + " the field "
									+ keyName + " could not be retrieved.";
							throw new RuntimeException(msgText);
						}
						break;
					}
				}
				if (!foundKey) {

					// log this key
					int line = currentlineNumber - 1;
					IlMessage message = new IlMessage(
							1000563, line, fieldName,
							className);
					throw new RuntimeException(message.getMsgText());

				}

				// A null converted value leaves the field at whatever the new instance holds.
				if (valObj != null) {
					// set valObj in the class obj
					setFieldValue(massObj, valObj, keyName);
				}
			}
		}
		return massObj;
	}

	/**
	 * Looks up the one-argument setter whose parameter type equals the field type and returns its
	 * annotation of the given type. A class without such a setter fails with a message naming the
	 * field.
	 */
	protected Annotation getSetterAnnotation(String fieldName, Class<? extends Annotation> annotationClass, Class<?> paramClass, Class<?> massObjectClass) {		
		String setterMethodName = SET + fieldName;
		
		if (annotationMap.containsKey(massObjectClass.getName()+"."+setterMethodName+":"+annotationClass.getName())) {
			return annotationMap.get(massObjectClass.getName()+"."+setterMethodName+":"+annotationClass.getName());
		}
		try {
			Method setterMethod;			
			Class<?>[] parameterTypes = new Class[1];
			parameterTypes[0] = paramClass;
			setterMethod = massObjectClass.getMethod(setterMethodName, parameterTypes);
			Annotation anno = setterMethod.getAnnotation(annotationClass);
			annotationMap.put(massObjectClass.getName()+"."+setterMethodName+":"+annotationClass.getName(), anno);
			return anno;
		} catch (Exception e) {
			IlMessage message = new IlMessage(
					1000565, currentlineNumber, fieldName, massObjectClass.getName());
			throw new RuntimeException(message.getMsgText(), e);
		}

	}

	/**
	 * Drops serialization and version constants so they are never treated as columns or checked as
	 * mandatory.
	 */
	protected Field[] removeAutoGeneratedFields(
			Field[] mergedFields) {
		List<Field> fields = new ArrayList<Field>();
		
		for (Field field : mergedFields) {
			if (!field.getName().equals("serialVersionUID") && !field.getName().equals("JDK_VERSION")) {
				fields.add(field);
			}
		}
		return fields.toArray(new Field[fields.size()]);
	}

	/**
	 * Converts the raw column text to the field's type; types not handled below get the string
	 * unchanged.
	 */
	protected Object getMassObjectType(Field field, String value) {
		String fieldName = getSuffixedFieldNameFromField(field.getName());
		Class<?> fieldType = field.getType();
		if (fieldType.isAssignableFrom(Date.class)) {

			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

			try {
				Date date = null;
				// An empty execution or creation date is filled with the current time, while other
				// empty dates become null.
				if ((REQUEST_EXECUTION_DATE_FIELD.equals(fieldName) || REQUEST_CREATION_DATE_FIELD.equals(fieldName))
						&& ("".equals(value))) {
					date = new Date(System.currentTimeMillis());
					return date;
				}

				if (!"".equals(value)) {
					date = sdf.parse(value);
					return date;
				}
				return null;
			} catch (ParseException e) {
				IlMessage message = new IlMessage(
						1000561, currentlineNumber);
				throw new RuntimeException(message.getMsgText(), e);
			}
		} else if ((fieldType.isAssignableFrom(Integer.class)) || (fieldType == int.class)) {
			try {
				// An empty or non-numeric value fails here, so numeric columns cannot be left
				// blank.
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				IlMessage message = new IlMessage(
						1000564, currentlineNumber);
				throw new RuntimeException(message.getMsgText(), e);
			}

		} else if ((fieldType.isAssignableFrom(Boolean.class)) || (fieldType == boolean.class)) {
			// Any text other than "true" in any case gives false, including an empty value.
			return Boolean.parseBoolean(value);
		} else if ((fieldType.isAssignableFrom(Double.class)) || (fieldType == double.class)) {
			try {
				return Double.parseDouble(value);
			} catch (NumberFormatException e) {
				IlMessage message = new IlMessage(
						1000564, currentlineNumber);
				throw new RuntimeException(message.getMsgText(), e);
			}

		} else if ((fieldType.isAssignableFrom(Float.class)) || (fieldType == float.class)) {
			return Float.parseFloat(value);
		}

		return value;
	}

	/**
	 * Turns a camel-case field name into the spaced key used in the file. For
	 * "externalMassRequestID", 'e' is upper-cased, a space goes before 'M' and 'R' (each followed
	 * by lower case) and before 'I' (the rest, "ID", is upper case), giving "External Mass Request
	 * ID".
	 */
	protected String execNamingCovention(String name) {
		char[] charArray = name.toCharArray();
		StringBuilder retNaming = new StringBuilder();
		if (isUpperCaseKeyName(name)) {
			// An all-capitals name keeps its letters but has " ID" split off its end, e.g.
			// "MSISDN" stays as is while "ID" alone becomes " ID".
			if ("ID".equals(name.substring(name.length() - 2))) {
				retNaming.append(name.substring(0, name.length() - 2));
				retNaming.append(" ");
				retNaming.append(name.substring(name.length() - 2));
				
				return retNaming.toString();
			}
			return name;
		}
		int i = 0;
		retNaming.append(Character.toUpperCase(charArray[i++]));

		for (; i < charArray.length; i++) {
			// The last character has no follower to look at, so it is appended and the loop ends.
			if (i + 1 == charArray.length) {
				retNaming.append(charArray[i]);
				break;
			}

			if (Character.isUpperCase(charArray[i])) {
				// A capital starts a new word when lower case follows it or when the rest of the
				// name is all capitals, so runs such as "ID" become one word.
				if (Character.isLowerCase(charArray[i + 1])
						|| isUpperCaseKeyName(name.substring(i))) {
					retNaming.append(" ");
					retNaming.append(charArray[i]);
				} else {
					retNaming.append(charArray[i]);
				}

			} else {
				retNaming.append(charArray[i]);
			}
		}

		return retNaming.toString();
	}

	/**
	 * Each call advances the line counter, including the call that reaches end of file and returns
	 * null.
	 */
	protected String readNextLine() {
		String columnsStr = null;
		try {

			if (bufferedReader == null) {
				throw new RuntimeException(
						"The parser should be intialized first using init() method");
			}

			columnsStr = bufferedReader.readLine();
			currentlineNumber++;
			return columnsStr;
		} catch (IOException e) {
			String msgTxt = "Line number: " + currentlineNumber
					+ ", Error in MassCSVParser.readNextLine while reading a line.";
			throw new RuntimeException(msgTxt, e);
		}
	}

	/**
	 * Calls the setter named "set" plus the key without spaces, first trying the value's wrapper
	 * class and then its primitive type.
	 */
	protected void setFieldValue(Object obj, Object value, String keyName) {
		Class<?> objClass = obj.getClass();
		Class<?>[] parameterTypes = new Class[1];
		Object[] args = new Object[1];
		parameterTypes[0] = value.getClass();
		Method setterMethod = null;
		String setterMethodName = SET + keyName.replace(" ", "");
		try {

			// The cache is keyed by setter name alone, so the first method resolved for a name is
			// reused for every later object.
			if (methods.containsKey(setterMethodName)) {
				setterMethod = methods.get(setterMethodName);
			} else {
				try {
					setterMethod = objClass.getMethod(setterMethodName,
							parameterTypes);
				} catch (NoSuchMethodException e) {
					// in case a method with primitive was not found
					if (parameterTypes[0].isAssignableFrom(Integer.class)) {
						parameterTypes[0] = int.class;
						setterMethod = objClass.getMethod(setterMethodName,
								parameterTypes);
					} else if (parameterTypes[0]
							.isAssignableFrom(Boolean.class)) {
						parameterTypes[0] = boolean.class;
						setterMethod = objClass.getMethod(setterMethodName,
								parameterTypes);
					} else if (parameterTypes[0]
							.isAssignableFrom(Double.class)) {
						parameterTypes[0] = double.class;
						setterMethod = objClass.getMethod(setterMethodName,
								parameterTypes);
					} else if (parameterTypes[0].isAssignableFrom(Float.class)) {
						parameterTypes[0] = float.class;
						setterMethod = objClass.getMethod(setterMethodName,
								parameterTypes);
					} else {
						throw e;
					}
				}
				methods.put(setterMethodName, setterMethod);
			}
			args[0] = value;
			setterMethod.invoke(obj, args);
		} catch (Exception e) {
			String msgTxt = "Line number: " + currentlineNumber
					+ ", Error for key " + keyName
					+ " in MassCSVParser.setFieldValue";
			throw new RuntimeException(msgTxt, e);
		}
	}

	// Validations
	@Override
	public MassResult validate() {
		MassResult valResult = null;

		valResult = validateHeader(valResult);

		if (valResult == null) {
			valResult = validateDetails(valResult);

			if (valResult == null) {
				valResult = validatePopulation(valResult);
			}
		}
		// Rewinding is needed because population checking reads every data row; afterwards
		// getNextRequestLine starts again at the first data row.
		if (bufferedReader != null) {
			resetBufferedReader();
		}
		if (valResult == null) {
			valResult = new MassResult();
			valResult.setStatus(true);
		}
		return valResult;
	}

	/**
	 * Builds the header, checks its keys against its fields and checks mandatory values; any
	 * failure becomes a rejected result prefixed with "Header - ".
	 */
	protected MassResult validateHeader(MassResult valRes) {
		try {
			MassHeader aHeader = getMassHeader();
			validateKeys(aHeader.getClass(), headerKeys, valRes);
			validateObjectValues(aHeader, valRes, false);
		} catch (Exception e) {
			if (valRes == null) {
				// When the cause is a missing method, the line counter is stepped back by one.
				if (e.getCause() instanceof NoSuchMethodException) {
					currentlineNumber--;
				}
				valRes = new MassResult();
				String cause = "";
				if (e.getCause() != null) {
					cause = ", " + e.getCause().toString();
				}
				valRes.setRejectReason(MASS_FILE_HEADER + e.getMessage()
						+ cause);
				valRes.setStatus(false);
			}
		}
		return valRes;
	}

	/**
	 * Same as the header check for the details record; the cause is added only when it differs
	 * from the exception itself.
	 */
	protected MassResult validateDetails(MassResult valRes) {
		try {
			MassDetails massDetails = getMassDetails();
			validateKeys(massDetails.getClass(), detailsKeys, valRes);
			validateObjectValues(massDetails, valRes, false);
		} catch (Exception e) {
			if (valRes == null) {
				if (e.getCause() instanceof NoSuchMethodException) {
					currentlineNumber--;
				}
				String cause = "";
				if ((e.getCause() != null) && (e.getCause() != e)) {
					cause = ", " + e.getCause().toString();
				}
				valRes = new MassResult();
				valRes.setRejectReason(MASS_FILE_DETAILS + e.getMessage()
						+ cause);
				valRes.setStatus(false);
			}
		}
		return valRes;
	}

	/**
	 * Reads the population key row if needed, loads the request-line fields that getMassObject
	 * depends on, then checks the keys and every data row.
	 */
	protected MassResult validatePopulation(MassResult valRes) {
		try {
			getMassDetails();

			// get Population Keys
			if (populationKeys == null) {
				popKeysSource = readNextLine();
				populationKeys = popKeysSource.split(COMMA);
			}
			// Load the declared fields of the request line class
			Class<?> reqLineClass = null;
			reqLineClass = Class.forName(requestLineClassName);
			populationFields = removeAutoGeneratedFields(reqLineClass
					.getDeclaredFields());


			validateKeys(reqLineClass, populationKeys, valRes);
			validatePopulationValues(valRes);
		} catch (Exception e) {
			if (valRes == null) {
				valRes = new MassResult();
				String cause = e.getCause() != null ? e.getCause().toString()
						: "";
				String errorDetails = e.getMessage() != null ? " "
						+ e.getMessage().toString() : "";
				String msg = cause + errorDetails;
				valRes.setRejectReason(MASS_FILE_POPULATION + msg);
				valRes.setStatus(false);
			}
		}

		return valRes;
	}

	protected Object getFieldValue(String fieldName, Object obj,
			boolean booField) {
		Class<?> objClass = obj.getClass();
		Object retOjb = null;
		// Getter name is "is" or "get" plus the field name with its first letter capitalised; "is"
		// is used only when the field type can hold a Boolean.
		String getterPrefix = booField ? IS : GET;
		String getterMethodName = getterPrefix
				+ fieldName.substring(0, 1).toUpperCase()
				+ fieldName.substring(1);
		try {
			Method getterMethod;

			// Shares the method cache with setFieldValue, keyed by method name alone.
			if ((getterMethod = methods.get(getterMethodName)) == null) {

				getterMethod = objClass.getMethod(getterMethodName);
				methods.put(getterMethodName, getterMethod);
			}
			retOjb = getterMethod.invoke(obj);
		} catch (Exception e) {
			IlMessage message = new IlMessage(
					1000565, currentlineNumber, fieldName, obj.getClass().getName()
					);
			throw new RuntimeException(message.getMsgText(), e);
		}
		return retOjb;
	}

	protected void validatePopulationValues(MassResult valRes) {
		MassRequestLine reqLine = null;
		// Exactly the number of rows declared in the header must be present; a missing row fails
		// the file.
		for (int i = 0; i < header.getNumberOfRequestLines(); i++) {
			reqLine = getNextRequestLine();
			if (reqLine == null) {
				IlMessage message = new IlMessage(
						1000566);

				throw new RuntimeException(message.getMsgText());
			}

			validateObjectValues(reqLine, valRes, true);
		}
		// Last line is already read, so we want to make sure we reached
		// End of file.
		reqLine = getNextRequestLine();
		if (reqLine != null) {
			IlMessage message = new IlMessage(
					1000566);
			throw new RuntimeException(message.getMsgText());
		}

	}

	/**
	 * Reopens the file and skips as many lines as have already been parsed, so the counter and
	 * reader end up where parsing left off.
	 */
	protected void resetBufferedReader() {
		try {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
			bufferedReader = new BufferedReader(new FileReader(filePath));
			currentlineNumber = 0;
			if (header != null) {
				readNextLine(); // read two lines of, Header
				readNextLine(); // description and values
				if (details != null) {
					readNextLine(); // read two lines of, Details
					readNextLine(); // description and values
					if (populationKeys != null) {
						readNextLine(); // read one line for, Population
										// description
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(
					"File validation successful, but error occurred while resetting the parser",
					e);
		}
	}

	/**
	 * Checks the keys against the fields of the class and its direct superclass, leaving out
	 * serialization constants.
	 */
	protected void validateKeys(Class<?> clazz, String[] keys, MassResult valRes) {

		Field[] clazzfields = clazz.getDeclaredFields();
		Field[] superFields = clazz.getSuperclass().getDeclaredFields();
		Field[] fields = mergeFields(clazzfields, superFields);
		fields = removeAutoGeneratedFields(fields);
		
		isKeysValid(keys, fields, clazz, valRes, currentlineNumber);

	}

	/**
	 * Every key must match, with spaces removed, the name of a field that is not computed; the
	 * first unmatched key throws. For an empty key list the stored result is false.
	 */
	protected boolean isKeysValid(String[] keys, Field[] fields,
			Class<?> clazz, MassResult valRes, int lineNumber) {

		boolean keyFound; 	  
	
		
		Boolean isValid = validatedKeysMap.get(clazz.getName());
		if (isValid != null) {
			return isValid;
		}
		
		keyFound = false;
		for (String keyName : keys) {
			keyFound = false;
			for (Field field : fields) {
				String fieldName = getSuffixedFieldNameFromField(field.getName());
				Annotation computed = getSetterAnnotation(fieldName, Computed.class, field.getType(), clazz);
				if ((computed!=null) || (field.getAnnotation(Computed.class) != null)) {
					continue;
				} else {
					String sufKeyName = keyName.replace(" ", "");
					if (fieldName.equals(sufKeyName)) {
						keyFound = true;
						break;
					}
				}
			}
			if (!keyFound) {
				
				IlMessage message = new IlMessage(
						1000563, lineNumber, keyName,
						clazz.getName());
				
				String msgTxt = message.getMsgText();
				if (valRes == null) {
					valRes = new MassResult();
					valRes.setRejectReason(msgTxt);
					valRes.setStatus(false);
				}
				throw new RuntimeException(msgTxt);
			}
		}
		// Only a successful check reaches here, so a class stored as valid is never checked again
		// by this parser.
		validatedKeysMap.put(clazz.getName(), new Boolean(keyFound));
		return keyFound;
	}

	/**
	 * Removes the prefix from getFieldPrefix from a field name; the prefix here is empty, so names
	 * are unchanged unless it is overridden.
	 */
	protected String getSuffixedFieldNameFromField(String fieldName) {
		if (getFieldPrefix().length() > 0) { // In case the prefix is empty,
												// avoid calling substring
			fieldName = fieldName.substring(getFieldPrefix().length());
		}
		return fieldName;
	}

	protected String getFieldPrefix() {
		return "";
	}

	/**
	 * Own fields come before superclass fields, so the own class's order decides the check order.
	 */
	private Field[] mergeFields(Field[] clazzfields, Field[] superFields) {
		List<Field> list = new ArrayList<Field>();

		for (Field field : clazzfields) {
			list.add(field);
		}

		for (Field field : superFields) {
			list.add(field);
		}
		return list.toArray(new Field[list.size()]);
	}

	/**
	 * True when the text has no lower-case letter; an empty string counts as upper case.
	 */
	protected boolean isUpperCaseKeyName(String sufKeyName) {
		for (int i = 0; i < sufKeyName.length(); i++) {
			if (Character.isLowerCase(sufKeyName.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when a run of at least two capitals is followed by at least one lower-case letter, e.g.
	 * "URLPath" has 4 capitals then 3 lower-case letters and passes, while "Url" has only one
	 * capital.
	 */
	protected boolean isSemiUpperCaseKeyName(String sufKeyName) {
		int lowers = 0;
		int uppers = 0;
		int i;
		for (i = 0; i < sufKeyName.length(); i++) {
			if (Character.isUpperCase(sufKeyName.charAt(i))) {
				uppers++;
			} else {
				break;
			}
		}
		for (; i < sufKeyName.length(); i++) {
			if (Character.isLowerCase(sufKeyName.charAt(i))) {
				lowers++;
			} else {
				break;
			}
		}
		return (uppers > 1) && (lowers > 0);
	}

	// Checks that every field marked as mandatory (on the field or on its
	// setter) holds a non-empty value.
	protected void validateObjectValues(Object object, MassResult valRes,
			boolean isPopulation) {

		Field[] fields;

		// Population rows use the request-line fields loaded by validatePopulation; header and
		// details use only their own class's declared fields, not superclass ones.
		if (isPopulation) {
			fields = populationFields;
		} else {
			fields = object.getClass().getDeclaredFields();
			fields = removeAutoGeneratedFields(fields);
		}

		for (Field field : fields) {
			String fieldName = getSuffixedFieldNameFromField(field.getName());
			Object value;
			value = getFieldValue(fieldName, object, field.getType()
					.isAssignableFrom(Boolean.class));
			Annotation mandatory = getSetterAnnotation(fieldName, Mandatory.class, field.getType(), object.getClass());
			if ((mandatory==null) && (field.getAnnotation(Mandatory.class) == null)) {
				// ignore the cases where the field is not mandatory.
				continue;
			} else {

				// A mandatory value passes when it is non-null and not an empty string; numbers
				// and booleans always pass once set.
				if ((value != null)
						&& !(value instanceof String && ""
								.equals(value))) {
					continue;
				}
				
				if (valRes == null) {
					valRes = new MassResult();

					IlMessage message = new IlMessage(
							1000567,
							currentlineNumber, fieldName);
					String msgTxt = message.getMsgText();
					valRes.setRejectReason(msgTxt);
					valRes.setStatus(false);
					throw new RuntimeException(msgTxt);
				}
			}
		}
	}
}
