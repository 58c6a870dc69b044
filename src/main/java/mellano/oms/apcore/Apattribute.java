package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationProperty;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

 /*
  * Business part class Apattribute of business class Apattribute
  */

public abstract class  Apattribute  extends mellano.oms.infra.IlEntity implements
                                               mellano.epi.reflect.BusinessObject, mellano.epi.reflect.OnCreate,DisplayInfo,AttributeInstance {

    /**
     * Looks up an existing attribute by its object name, which is the primary key declared below.
     */
    public static IlEntity find(String objKey) {
       return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Apattribute.class, objKey);
    }
	
    /**
     * Creates a new persistent attribute whose primary key is objKey.
     */
    public static IlEntity create(String objKey) throws mellano.epi.datamanager.DataManagerException {
      return (IlEntity)DataManagerFactory.get().create(Apattribute.class, objKey);
   }
   public static final String atch$Apattribute$CacheManagedClass = "Yes";
   /**
    * The object name built by createAtrObj is the key used by find, create and the cache.
    */
   public static final String atch$Apattribute$PrimaryKey = "ObjName";
   
/*
  * OnCreate implementation
  */

  public void onCreate() {
    // dont forget to call super on create !
    super.onCreate();

    // set all attributes initial values

    setm_atrName(null);

    // A new attribute starts with no name and no value, and is not a date attribute.
    setm_atrValue(null);

    setm_isDateAtr(false);

  }

  /*
  * business attribute getters and setters definition
  */
   protected abstract String getm_atrName(); 
   protected abstract void setm_atrName(String pVal);
   protected abstract Object getm_atrValue(); 
   protected abstract void setm_atrValue(Object pVal);
   protected abstract ApVersion getm_item(); 
   protected abstract void setm_item(ApVersion pVal);

   /**
    * Kept only in this Java field, not behind an abstract accessor; it caches the result of
    * getDispXML.
    */
   private String m_dispXML = null;

   protected String getm_dispXML(){
   	return m_dispXML;
   }

   protected void setm_dispXML(String val){
   	m_dispXML = val;
   }
    protected abstract boolean getm_isDateAtr(); 
   protected abstract void setm_isDateAtr(boolean pVal);

   /**
    * Lazily filled by getItemProperty; initRelationAtrByProperty clears it so that only one of the
    * two property references is held.
    */
   private PcItemProperty m_itemProperty; 

   protected PcItemProperty getm_itemProperty(){
   	return m_itemProperty;
   } 
   protected void setm_itemProperty(PcItemProperty val){
   	m_itemProperty = val;
   }
	
   private RelationProperty m_relationProperty; 

   protected RelationProperty getm_relationProperty(){
   	return m_relationProperty;
   } 
   protected void setm_relationProperty(RelationProperty val){
   	m_relationProperty = val;
   }
   protected abstract String getm_context(); 
   protected abstract void setm_context(String pVal);
   
   public String getContextVal() {
   	return this.getm_context();
   }
/*
  * Business methods definition
  */
	
	
	/*
	 * The attribute is used for the property
	 * of the peer version of Item instance
	 */
	public static Apattribute createAtrObj(ApVersion iVersion, String iAtrName, String iContext){
    	try{    		
    		// get version id; fall back to the item definition version when it is not set
    		String verId = iVersion.getVersionIdVal();
    		// A version without its own id is keyed by the item definition version. The cast then
    		// requires an ApItem; anything else ends in the catch and null.
    		if (verId == null)
    			verId = Utils.strCast(((ApItem)iVersion).getItemDefVerVal());
    		return createAtrObj(iVersion.getAPId(),verId, iAtrName,iContext);
    	} catch (Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       	IlSession.getSession().getMessageStack().push(msg);	
    		return null;    		
    	}    		
	}
	
		
	/**
	 * iContext can be "I" or "R"
	 */
	public static Apattribute createAtrObj(String apId, String versionId, String iAtrName, String iContext) {
    	// Errors are pushed as message 3009 and null is returned, so callers must check for null.
    	try {

    		// build the object name of the attribute
			String objName = ApItem.createDynamicObjName(Utils.strCast(apId), Utils.strCast(versionId), iAtrName, iContext);
			
			// take from cache or create the attribute
	    	Apattribute newObject = (Apattribute) Factory.GetOrCreateMem(Apattribute.class, objName);
	    	
	    	// set context
			newObject.setm_context(iContext);
			// GetOrCreateMem returns the cached object for the same name. The same apId, version,
			// name and context give the same instance, and the context is overwritten on each
			// call.
			return newObject;
    	} catch (Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       	IlSession.getSession().getMessageStack().push(msg);	
    	}
    	return null;    		
			
    }
	
    
	
		
    public static Apattribute createItemAttribute(ApVersion iItem, PcItemProperty iDynProperty) {
    	try {
			// If createAtrObj returns null, setItem below throws and lands in the catch. The stack
			// then holds two 3009 messages.
			Apattribute newObj = createAtrObj(iItem, Utils.strCast(iDynProperty.getPropertyName()),"I");
			// The item must be set before the init call, because that call flags the item's
			// attribute list as updated.
			newObj.setItem(iItem);
			newObj.initItemAtrByProperty(iDynProperty);
			
			return newObj;    			
    	}catch (Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       	IlSession.getSession().getMessageStack().push(msg);	
    	}
    	return null;    		
    }
    
	
	
	public static Apattribute createRelationAttribute(ApVersion iItem, RelationProperty iDynProperty) {

		try {
			// create new object
			Apattribute newObj = createAtrObj(iItem, Utils.strCast(iDynProperty.getPropertyName()),"R");
			
			// set necessary fields
			newObj.setItem(iItem);
			// initRelationAtrByProperty flags the relation attribute list, not the item attribute
			// list.
			newObj.initRelationAtrByProperty(iDynProperty);      // set Name, value, isDate
			return newObj;
        } catch (Exception e) {
			// exception handling
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
		}
		return null;
	}


	// init created object with default value
	public void initItemAtrByProperty(PcItemProperty iDynProperty){
		try {
			// set name
			this.setName(Utils.strCast(iDynProperty.getPropertyName()));
			String defaultValue = iDynProperty.getDefaultValueVal();	
			Object newVal = defaultValue;
			// Date-time defaults are stored as Date objects. An unparseable default becomes null
			// and is not reported.
			if ((iDynProperty.getDYNAMIC_DOMAINVal().getDataTypeVal()) == DdsDataTypeTP.DT) { // date & time
				// convert the default value to a date
				newVal = stringToDate(defaultValue);
				setm_isDateAtr(true);
			}
			// set default value
			this.setm_atrValue(newVal);
			
			// inform the item that now attribute list was updated
			getm_item().setIsAtrListUpdated(true);
			
			// set the item property reference
			this.setm_itemProperty(iDynProperty);
			
			// clear the relation property
			setm_relationProperty(null);		
		} catch (Exception e) {
			// exception handling
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
		}		
	}
	
	/**
	 * convert a String to Date using AP format
	 *@param dateStr
	 *@return Date
	 */
	private static Date stringToDate(String dateStr) {

		// "dd/MM/yyyy" is 10 characters, so any longer string is read with the 19-character
		// "dd/MM/yyyy HH:mm:ss" format.
		String format = SHORT_DATE_FORMAT;
		Date retval = null;
		if (dateStr != null) {
			if (dateStr.length() > 10)
				format = Apattribute.LONG_DATE_FORMAT;
			ParsePosition pos= new ParsePosition(0);	
			// The ParsePosition overload returns null on a mismatch instead of throwing.
			retval = IlSession.getSession().getSimpleDateFormat(format).parse(dateStr, pos); 
		}
		return retval;
	}


    /*convert a Date object to String using AP date format
	 *@param date
	 *@return String
	 */	
	private static String dateToString(Date date) {
		
		String retval = null;
		if (date != null)
			retval = IlSession.getSession().getSimpleDateFormat(Apattribute.LONG_DATE_FORMAT).format(date);
		return retval;
	}


	public void initRelationAtrByProperty(RelationProperty iDynProperty){
		try {
			// set name
			this.setName(Utils.strCast(iDynProperty.getPropertyName()));
			String defaultValue = iDynProperty.getDefaultValueVal();	
			Object newVal = defaultValue;
			// Same conversion as for item attributes: DT defaults become a Date or null.
			if ((iDynProperty.getDYNAMIC_DOMAINVal()).getDataTypeVal() == DdsDataTypeTP.DT) { // date /time
				// convert the default value to a date
				newVal = stringToDate(defaultValue);
				setm_isDateAtr(true);
			}
			// set default value
			this.setm_atrValue(newVal);
			
			// inform the item that now relation attribute list was updated
			getm_item().setIsRelAtrListUpdated(true);
			
			// set the relation property reference
			this.setm_relationProperty(iDynProperty);
			
			// clear the item property
			setm_itemProperty(null);			
		} catch (Exception e) {
			// exception handling
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
		}		
	}
	
		/**	
 		 *getter to the value field
 		 */
		public Object getValue() {		
    	try{
    		return this.getm_atrValue();
    	} catch(Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       		IlSession.getSession().getMessageStack().push(msg);	
    	}
    	return null;
    }
    
    /**	
     *get Date value as String
     */
	public String getDateAsString() {
		try{
			Date date = getDateValue();
			return dateToString(date);
		} catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
		}
    	return null;
	}

	public void setValue(Object value) {
    	try{ 
    		// For date attributes a String is accepted and parsed as in stringToDate. A
    		// non-matching string stores null.
    		if (getm_isDateAtr() && value instanceof String)
    			value = stringToDate((String)value);
    		    		
    		Object previousValue = this.getm_atrValue();
    		// Only equal non-null values skip the write. A null on either side always writes and
    		// flags the item.
    		if (previousValue != null && value != null)
    			if (value.equals(previousValue))
    				return;		// no need to update
    		
    		// update the value
			this.setm_atrValue(value);
			
			// inform the item that now attribute list was updated
			this.getm_item().setIsAtrListUpdated(true);    		
    	} catch(Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       		IlSession.getSession().getMessageStack().push(msg);	
    	}
    }

    /**	
 		*setter to the value field and call propagation
 		*/
	
	public ErrorCode setAndPropogateValue(Object value) {
		
    	try{ 
    		// setValue reports its own errors and never throws, so propagation runs even after a
    		// failed or skipped update.
    		setValue(value);
    		
    		// get initial context
    		String context = this.getObjName();
    		// context is the rightmost letter of the object name
    		context = context.substring(context.length()-1);
    		
    		// propagate the attribute
			ErrorCode retStatus = ErrorCode.successCN;
			// The context is the last character of the object name, passed along with the
			// attribute name. A non-success result pushes message 172 and returns errorCN.
			retStatus = this.getm_item().getObjVal().propogateDynamicAttribute(getm_item(), getm_atrName(),context);
			if (retStatus != ErrorCode.successCN){
				// set error code	
				IlMessage msg = new IlMessage(172,this.getm_atrName(),this.getm_item().getVersionIdVal(),this.getm_item().getAPId());
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			} 				
    	} catch(Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       		IlSession.getSession().getMessageStack().push(msg);	
       		return ErrorCode.errorCN;
    	}		
		return ErrorCode.successCN;
					
	}

		
/**	
*getter to the isDateAtr field
*/
	public boolean isDateAtr() {
    	try{
    		return getm_isDateAtr();
    	} catch(Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       	IlSession.getSession().getMessageStack().push(msg);	
    	}
    	return false;
    }
    
/**	
*setter to the isDateAtr field
*/   
 	public void setIsDateAtr() {
    	try{
    		setm_isDateAtr(true);
    	} catch(Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       	IlSession.getSession().getMessageStack().push(msg);				    		
    	}
    }
/**	
*setter to the item field
*/
	public void setItem(ApVersion newVal) {
    	try{
    		setm_item(newVal);
    	} catch(Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       	IlSession.getSession().getMessageStack().push(msg);	
    	}
    }
    
    /**	
 		 *setter to the Name field
 		 */
	public void setName(String newVal) {
    	try{
    		setm_atrName(newVal);
    	} catch(Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       	IlSession.getSession().getMessageStack().push(msg);	
    	}
    }
    
	/**	
 		 *getter to the Name field
 		 */	
	public String getName() {
    	try{
    		return getm_atrName();
    	} catch(Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       	IlSession.getSession().getMessageStack().push(msg);	
    	}
    	return null;
    }
    
    /**	
    *setter to the value field	if the value is Date Properly
    *@param newVal Date object
    */
	public void setDateValue(Date newVal) {
    	try{
    		setValue(newVal);
    	} catch(Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       		IlSession.getSession().getMessageStack().push(msg);	
    	}
    }
    
  /**	
  *getter to the value field  if the value is Date Properly
  *@return Date object
  */  
	public Date getDateValue() {
    	Date dateValue;
    	try{
    		if ( ! getm_isDateAtr() )
    			return null;
    		
    		// A date attribute holding a non-Date value fails the cast here; the catch pushes 3009
    		// and returns null.
    		dateValue = (Date) getm_atrValue();  	
    		return dateValue;
    	} catch(Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       		IlSession.getSession().getMessageStack().push(msg);	
   		}
    	return null;
    }
    
	/** 
	 * Get Display XML of the attribute for relevant item
	 */    
	public String getRelevantDispXML(DisplayPropertiesParams i_dispPropParam){
		try{
             // take catalog item from instance
            ((ApItem)getm_item()).getCatalogItem();
            
            // take the relation from instance
            Relation relation = null;
            // Main items take the previous relation, other items take the PC relation. Message 192
            // means there is no relation, and 381 means there is no item property.
            if (getm_item().isMain()){
            	relation = ((ApItem)getm_item()).getPreviousRelationVal();
            } else {
            	relation = getm_item().getPCRelation();		
       	     }
		
			if (relation == null){
				// message
				IlMessage msg = new IlMessage(192);
    	    		IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return null;
			}
			PcItemProperty pcProperty = getItemProperty();
			if (pcProperty == null){
				// message
				IlMessage msg = new IlMessage(381);
    	    			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return null;
			}
			
			return relation.getRelevantItemDispProperty(pcProperty, i_dispPropParam);
		} catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
       		IlSession.getSession().getMessageStack().push(msg);	
      	}	
		return null;
	}
	
    /** 
    * Get Display XML of the attribute 
    */    
    public String getDispXML(){
   			try{
				// Only a non-null result is cached. A null result leads to a new lookup on every
				// call.
				if (this.getm_dispXML() != null)
					return getm_dispXML();
					
                 // take catalog item from instance
                ((ApItem)getm_item()).getCatalogItem();
                
    			// take the relation from instance
    			Relation relation = null;
    			// Same relation choice as getRelevantDispXML, but this uses the product default
    			// display properties.
    			if (getm_item().isMain()){
    				relation = ((ApItem)getm_item()).getPreviousRelationVal();
    			} else {
    				relation = getm_item().getPCRelation();		
    			}
    			
				if (relation == null){
					// message
					IlMessage msg = new IlMessage(192);
        	    		IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return null;
				}
				PcItemProperty pcProperty = getItemProperty();
				if (pcProperty == null){
					// message
					IlMessage msg = new IlMessage(381);
        	    		IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return null;
				}
				setm_dispXML(relation.getProductDefaultDispProp(pcProperty));                                                             	  
 	            return getm_dispXML();
 			
    		} catch(Exception e){
    			IlMessage msg = new IlMessage(3009,e,true);
       			IlSession.getSession().getMessageStack().push(msg);	
    		}
    		return null;
    }
					
			
	/** 
	 * Get the attribute value
	 */
	public Object getAtrVal(){
		try{
    		return getm_atrValue();
    	} catch(Exception e){
    		IlMessage msg = new IlMessage(3009,e,true);
       		IlSession.getSession().getMessageStack().push(msg);	
    	}	
    	return null;
	}
	
	
	
	
	/** 
	 * Get the property of the attribute 
	 */
	public PcItemProperty getItemProperty(){
    	// take catalog item from instance
    	if (getm_itemProperty()==null && getm_context().equals("I") ){
	        // The lookup runs only for "I" attributes that have no property yet. A failed lookup
	        // stays null and is retried on the next call.
	        PcCatalogItem catalogItem = ((ApItem)getm_item()).getCatalogItem();
	        setm_itemProperty(catalogItem.getPropertyByName(getm_atrName()));
	    } 
	        
		return getm_itemProperty();
	}
    
    
    public PcItemProperty getPcItemProperty() {
		return this.getItemProperty();
	}

	/** 
	 * Get the relation property of the attribute
	 */
	public RelationProperty getRelationProperty(){
		if (getm_relationProperty() == null && getm_context().equals("R")){
	    	// Always uses getPCRelation, whether or not the item is main.
	    	Relation relation =  ((ApItem)getm_item()).getPCRelation();   
	    	setm_relationProperty(relation.getPropertyByName(getm_atrName()));
    	}
		return getm_relationProperty();
	}
		
    
    public DdsDynamicDomain getDomain(){
        try {
            // The item property takes precedence; the relation property is the fallback. Both are
            // null when the name is not found.
            PcItemProperty itemProperty = this.getItemProperty();
            if (itemProperty != null) {
                return itemProperty.getDYNAMIC_DOMAINVal();
            } else {
                RelationProperty relationProperty = this.getRelationProperty();
                if (relationProperty == null)
                    return null;

                return relationProperty.getDYNAMIC_DOMAINVal();
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
	
	/** 
	 * Get the dynamic valid values for the attribute
	 */  
	public ListSet getDynamicValidValues(){
	    try {
	        // With no domain, this returns an empty DdsValue set. After an error it returns
	        // EpiCollections.EMPTY_LISTSET instead.
	        ListSet validValues = new TypedListSet(DdsValue.class);
	        DdsDynamicDomain domain = this.getDomain();
	        if (domain != null)
	            validValues = new ProtectableListSet(domain.getDDS_VALUEsVal());
	        return validValues;
	    } catch (Exception e) {
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);
	    }
	    return EpiCollections.EMPTY_LISTSET;
	}
	


	/** 
	 * Get value for code - the decode value for the value attached to the attribute 
	 */
	public String getDecodeOfAttributeCode(String i_iCodeVal)
	{
		// Uses the item property only, so relation attributes pass whatever getItemProperty
		// returns for them.
		return ((ApItem)getm_item()).getDecodeOfPropertyCode(this.getItemProperty(),i_iCodeVal); 
   }
	
	/** 
	 * Get value as string - works for AtrDate as well
	 */	
	public String getValueAsString(){
		String value;
		// Date values use the AP long format here, while getSelectedValue uses the PC date format.
		if (this.isDateAtr())
			value = this.getDateAsString();
		else {
			Object val = getValue();
			value = val==null?null:val.toString();	
		}				
		return value;		
	}

	/** 
	 * For any type value return as a String
	 * for date type use the PC date format
	 */
	public String getSelectedValue() {
		Object val = this.getAtrVal();
		if (val==null)
			return null;

		String res = null;
		if (this.isDateAtr()) {
			// is date
			SimpleDateFormat sdf = IlSession.getSession().getSimpleDateFormat(PCInitializer.getPCDateFormat());
			// isDateAtr alone decides the cast, so the stored value must be a Date.
			res = sdf.format((Date)val);
		} else {
			res = val.toString(); 
		}

		return res;
	}

    public static String convertDateFromApToGUIFormat(String dateStr) {
        String format = SHORT_DATE_FORMAT;
        // dateStr must be non-null, since its length is read first. Output follows the GUI date
        // format.
        if (dateStr.length() > 10)
            format = Apattribute.LONG_DATE_FORMAT;
        SimpleDateFormat sdfOld = IlSession.getSession().getSimpleDateFormat(format);
        SimpleDateFormat sdfNew = IlSession.getSession().getSimpleDateFormat(Ilinitializer.getGUIDateFormat());
        return ProductConfigurationServices.getInstance()._convertDateFormat(dateStr, sdfOld, sdfNew);
    }

    public static String convertDateFromGUIToApFormat(String dateStr) {
        if (dateStr != null) {
            // The AP target format is chosen by the length of the GUI-format input string.
            String format = SHORT_DATE_FORMAT;
            if (dateStr.length() > 10)
                format = Apattribute.LONG_DATE_FORMAT;
            SimpleDateFormat sdfOld = IlSession.getSession().getSimpleDateFormat(Ilinitializer.getGUIDateFormat());
            SimpleDateFormat sdfNew = IlSession.getSession().getSimpleDateFormat(format);
            return ProductConfigurationServices.getInstance()._convertDateFormat(dateStr, sdfOld, sdfNew);
        } else
            return null;
    }

    /**
     * These formats are shared by stringToDate, dateToString and both GUI conversion methods.
     */
    public static final String SHORT_DATE_FORMAT = "dd/MM/yyyy";
	public static final String LONG_DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";

}
