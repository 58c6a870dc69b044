package mellano.oms.stuckorders.services;

import mellano.epi.util.params.StringHolder;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A request record whose bean properties become matching column and value lists in SQL form.
 */
class  BORequest
{
	private int REQUEST_ID = 0;
	private int CATEGORY = 0;
	private int NUMBER_OF_PENDING_ORDERS = 0;
	private Date CREATION_DATE = null;
	private Date FROM_DATE = null;
	private Date TO_DATE = null;
	private String PARTIAL_IND = new String();
	private String IS_SCHEDULABLE = new String();
	
	/**
	 * Exposed through getter and setter, so OAID_RANGE is one of the introspected properties.
	 */
	private String OAID_RANGE = new String();
	
	
	public String getOAID_RANGE() {
		return OAID_RANGE;
	}

	public void setOAID_RANGE(String oaid_range) {
		this.OAID_RANGE = oaid_range;
	}

	// Constructor 
	public BORequest()
	{
		// introspectBean writes sysdate for this property, so this value only reaches
		// getCREATION_DATE callers.
		CREATION_DATE = new Date();
	}
	
	// Get and Set methods
	public int getREQUEST_ID() {return REQUEST_ID;}
	
    public void setREQUEST_ID(int request_id) {REQUEST_ID = request_id;}
    
    /**
     * Introspection takes names from accessors, so this property is CATEGORY_ID, not the field
     * name CATEGORY. Introspector keeps all-caps names as written.
     */
    public int getCATEGORY_ID() {return CATEGORY;}
    
    public void setCATEGORY_ID(int category) {CATEGORY = category;}
    
    public int getNUMBER_OF_PENDING_ORDERS() {return NUMBER_OF_PENDING_ORDERS;}
    
    public void setNUMBER_OF_PENDING_ORDERS(int number_of_pending_orders) {NUMBER_OF_PENDING_ORDERS = number_of_pending_orders;}
    
    public String getPARTIAL_IND() { return PARTIAL_IND; }
    
    public void setPARTIAL_IND(String partial_ind) {PARTIAL_IND = partial_ind;}
    
    public String getIS_SCHEDULABLE() { return IS_SCHEDULABLE; }
    
    public void setIS_SCHEDULABLE(String is_schedulable) {IS_SCHEDULABLE = is_schedulable;}
    
    public Date getCREATION_DATE() {return CREATION_DATE;}
    
    public void setCREATION_DATE(Date creation_date) {CREATION_DATE = creation_date;}

    public Date getFROM_DATE() {return FROM_DATE;}
    
    public void setFROM_DATE(Date from_date) {FROM_DATE = from_date;}
    
    public Date getTO_DATE() {return TO_DATE;}
    
    public void setTO_DATE(Date to_date) {TO_DATE = to_date;}
    
    /*
	 * introspectBean(StringHolder, StringHolder)
	 * The method builds, for this object, a fields string that is "," delimited and a values string that is "," delimited
	 * They are built through introspection of the bean properties.
	 * The creation date is written as sysdate, so the database date is used instead of the application server date.
	 */
	public void introspectBean(StringHolder ObjFieldsHolder, StringHolder ObjValuesHolder)
	   {
			String delimitedFields = "";
			String delimitedValues = "";
			String delimiter = ",";
			Object obj = null;
			
			try{
		    	// Get an info Object for the class that we want to introspect
		    	BeanInfo info = Introspector.getBeanInfo(BORequest.class, Object.class);
		        // Get the PropertyDescriptors of the fields  
		    	PropertyDescriptor[] propertyDescriptor = info.getPropertyDescriptors();
		    	// Name and value for each property are appended in the same pass, which keeps both
		    	// lists aligned by position.
		    	for (int i=0 ; i < propertyDescriptor.length ; i++){
		    		// Fill in the fields detail list by field name
		    	   	delimitedFields = delimitedFields + propertyDescriptor[i].getName();
		    	   	// Fill in the fields detail list by field value
		    	   	obj = propertyDescriptor[i].getReadMethod().invoke(this);
		    	   	// Dates other than CREATION_DATE are written as to_date with only year, month
		    	   	// and day, so the time of day is dropped.
		    	   	if(obj instanceof Date)
			    	{
		    	   		if (!propertyDescriptor[i].getName().equals("CREATION_DATE")) {
			    	   		SimpleDateFormat sDateformat = new SimpleDateFormat("yyyyMMdd");
			    	   		String myDate = sDateformat.format((Date)obj);
			    	   		delimitedValues = delimitedValues + "to_date('"+myDate+"', 'YYYYMMDD')";
		    	   		}
		    	   		else
		    	   			delimitedValues = delimitedValues + "sysdate";
			    	}
		    	   	else if (obj == null)
		    	   		delimitedValues = delimitedValues + "null";
		    	   	else
		    	   		delimitedValues = delimitedValues + obj.toString();
		    	   	delimitedValues = delimitedValues+delimiter;
		    	   	delimitedFields = delimitedFields+delimiter;
		    	}
		    	// Removes the single trailing delimiter. With no properties both strings stay
		    	// empty.
		    	if (delimitedValues.endsWith(delimiter))
		    		delimitedValues = delimitedValues.substring(0,delimitedValues.lastIndexOf(delimiter)); // here we cut the ',' at the end of the string
		    	if (delimitedFields.endsWith(delimiter))
		    		delimitedFields = delimitedFields.substring(0,delimitedFields.lastIndexOf(delimiter)); // here we cut the ',' at the end of the string
		    	// The holders are set only if the whole loop completes. After an exception they
		    	// keep their earlier values.
		    	ObjFieldsHolder.value = delimitedFields;
		    	ObjValuesHolder.value = delimitedValues;
	       }
		   catch (Exception e)
	       {
			   e.printStackTrace();
	       }
	   }

	
}
