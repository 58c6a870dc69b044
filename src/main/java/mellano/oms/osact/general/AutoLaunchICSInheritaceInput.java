/*
 * Carries the identifiers needed to auto-launch an ICS inheritance and converts them to and from a
 * flat text form. Instances come from the getInstance factories, which ask Factory.substituteClass
 * for the concrete class so that a subclass can stand in. toString writes the runtime class name
 * followed by name:value pairs for each non-null instance field up the hierarchy. parseString
 * loads that class, sets each named field, and rejects the result unless checkmandatoryFields
 * passes.
 */
package mellano.oms.osact.general;

import mellano.epi.error.AssertionException;
import mellano.oms.infra.Factory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class AutoLaunchICSInheritaceInput implements Serializable { 

	
	private static final long serialVersionUID = 1L;

	protected	String customerId = null;
	
	protected	String apId = null;
	protected	String apVersionId = null;
	
	protected	String glpOrderActionId = null;
	protected	String rootCustomerId = null;
	
	/**
	 * Both separators are shared by toString and parseString: pairs are joined with the first, and
	 * each name and value with the second. A round trip therefore holds only when no value
	 * contains either separator.
	 */
	protected static String variableSeparator = ",";
	protected static String nameValueSeparator = ":";
	
	protected	String glpApId = null;
		
	protected AutoLaunchICSInheritaceInput(){
		
		super();
	}
	
	/**
	 * Only customerId and apId are set here, so a string made from this instance fails
	 * parseString's mandatory check until glpOrderActionId is also set.
	 */
	public static AutoLaunchICSInheritaceInput getInstance(String customerId, String apId){
		
		AutoLaunchICSInheritaceInput input = AutoLaunchICSInheritaceInput.getInstance();
		
		input.apId = apId;
		input.customerId = customerId;
		
		return input;
	}
	
	public static AutoLaunchICSInheritaceInput getInstance(String customerId, String apId, String apVersionId, String glpOrderActionId, String rootCustomerId){
		
		AutoLaunchICSInheritaceInput input = AutoLaunchICSInheritaceInput.getInstance();
		
		input.customerId = customerId;
		input.apId = apId;
		input.apVersionId = apVersionId;
		input.glpOrderActionId = glpOrderActionId;
		input.rootCustomerId = rootCustomerId;
		
		return input;
	}
	
	/**
	 * Builds an empty instance of whatever class Factory.substituteClass returns, using its
	 * no-argument constructor. Any failure, including a returned class that is not this type, is
	 * rethrown as AssertionException.
	 */
	protected static AutoLaunchICSInheritaceInput getInstance(){
		
		try{
			//depending on any customer specific implementation,this class can be replaced with its subclass
			Class icsInputClass= (Class) Factory.substituteClass(AutoLaunchICSInheritaceInput.class);
			return (AutoLaunchICSInheritaceInput)icsInputClass.newInstance();
		}
		
		catch(Exception ex){
			throw new AssertionException("Failed to instantiate AutoLaunchICSInheritaceInput class",ex);
		}
		
	}
	

	public String getApId() {
		return apId;
	}
	public void setApId(String apId) {
		this.apId = apId;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getGlpOrderActionId() {
		return glpOrderActionId;
	}
	public void setGlpOrderActionId(String glpOrderActionId) {
		this.glpOrderActionId = glpOrderActionId;
	}
	public String getRootCustomerId() {
		return rootCustomerId;
	}
	public void setRootCustomerId(String rootCustomerId) {
		this.rootCustomerId = rootCustomerId;
	}
	
	@Override
	public String toString(){
		
		// The runtime class is used so that a subclass's name and its own fields appear in the
		// output. For apId A1 and glpOrderActionId G7 on the base class, the result is the class
		// name plus ,apId:A1,glpOrderActionId:G7, with pairs in getDeclaredFields order.
		Class icsInputClass = this.getClass();
		StringBuilder outputString = new StringBuilder(icsInputClass.getName());
		
		try {
			
			// getDeclaredFields lists only fields declared on the class itself, so the fields of
			// the runtime class and of each superclass up to this one are listed in turn.
			for(Class fieldsClass = icsInputClass; AutoLaunchICSInheritaceInput.class.isAssignableFrom(fieldsClass); fieldsClass = fieldsClass.getSuperclass()){
				Field[] fields = fieldsClass.getDeclaredFields();
				
				for(Field field : fields){
					// Null fields are left out, so parseString leaves them null. Static fields
					// such as serialVersionUID and the separators are skipped.
					if(field.get(this)!=null && (!Modifier.isStatic(field.getModifiers()))){
						outputString.append(variableSeparator).append(field.getName()).append(nameValueSeparator).append(field.get(this));					
					}
				}
			}			
			return outputString.toString();
			
		} catch (Exception e) {
			throw new AssertionException("Failed to generate string representation of the object",e);
		}		
		
	}
	
	public static AutoLaunchICSInheritaceInput parseString(String input){
		
		// fields[0] must be the class name, and each later token is one name:value pair. An input
		// with no pairs yields an instance that fails the mandatory check.
		String[] fields = input.split(AutoLaunchICSInheritaceInput.variableSeparator);
		
		try {
			
			Class icsInputClass = Class.forName(fields[0]);
			
			AutoLaunchICSInheritaceInput icsInput = (AutoLaunchICSInheritaceInput)icsInputClass.newInstance();
			
			for(int i=1;i<fields.length;++i){
				
				// A pair with an empty value, such as apId:, splits to one element, so
				// fieldDetails[1] throws and the whole parse fails.
				String[] fieldDetails = fields[i].trim().split(AutoLaunchICSInheritaceInput.nameValueSeparator);
				
				// A field that the class does not declare is looked up in its superclasses.
				Field field = null;
				for(Class fieldClass = icsInputClass; field == null; fieldClass = fieldClass.getSuperclass()){
					try{
						field = fieldClass.getDeclaredField(fieldDetails[0].trim());
					}catch(NoSuchFieldException e){
						// Reaching this base class without a match stops the search, and the parse
						// fails.
						if(fieldClass == AutoLaunchICSInheritaceInput.class) throw e;
					}
				}
				
				// Values are set as Strings, so each named field must be String-typed.
				field.set(icsInput, fieldDetails[1].trim());
			}
			
			if(!icsInput.checkmandatoryFields()){
				throw new AutoLaunchICSInheritaceInputParseException("Mandatory fields are missing from the input string - "+input);
			}
			
			return icsInput;
			
		} catch (ClassNotFoundException e) {
			throw new AutoLaunchICSInheritaceInputParseException("Failed to load the class "+fields[0],e);
		} catch (InstantiationException e) {
			throw new AutoLaunchICSInheritaceInputParseException("Failed to instantiate the class "+fields[0],e);
		} catch(Exception e){
			throw new AutoLaunchICSInheritaceInputParseException("Failed to parse the input String to the Class "+fields[0],e);

		}
	}
	
	/**
	 * Requires apId and glpOrderActionId to be non-null and non-empty. parseString calls this
	 * after all pairs are applied, and subclasses may override it.
	 */
	protected boolean checkmandatoryFields(){
		
		//in base class, we have these checks for the different parameters, child class should override the check as per thier logic 
		if(this.getApId()==null || this.getGlpOrderActionId()==null || this.getApId().length()<=0 || this.getGlpOrderActionId().length()<=0){
			return false;
		}
		else{
			return true;
		}
		
	}
	
	public String getApVersionId() {
		return apVersionId;
	}
	public void setApVersionId(String apVersionId) {
		this.apVersionId = apVersionId;
	}
	
	public String getGlpApId() {
		return glpApId;
	}
	public void setGlpApId(String iGlpApId) {
		glpApId = iGlpApId;
	}	

}
