/*
 * Abstract persistent entity for one property of a catalog item, identified by property id,
 * catalog id and version, whose concrete subclasses implement the raw column and relation
 * accessors declared abstract here. Most public wrappers call those accessors inside try/catch
 * and, on any exception, push an IlMessage with code 3009 and the exception onto the current
 * IlSession message stack, returning null, false, an empty collection or a fixed number instead of
 * throwing. Higher-level helpers combine the related PcProperty and DdsDynamicDomain to give
 * localized names, valid values, the Java type of the domain and domain XML. setObjectDefaultValue
 * only acts once an Attribute has been stored through setrelatedAtr, which init does.
 * getmaxVerDisplayPropsVal computes the display properties of the latest catalog version once and
 * keeps them in m_maxVerDisplayProps.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.Domain;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.LanguageTP;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class PcItemProperty extends IlEntity
                                     implements
                                     Persistent,
                                     NonTransactional,
                                     Serializable,
                                     UsesCachePermanentObjectCache, OptimizedMemory{
	
	public static final String atch$PcItemProperty$NoTransaction = "yes" ;
	/**
	 * Instances are keyed by ObjName; getmaxVerDisplayPropsVal builds keys of the form
	 * propertyId__cId__version to find the same property in another catalog version.
	 */
	public static final String atch$PcItemProperty$PrimaryKey = "ObjName" ;
	
    private static final Log log = LogManagerFactory.get().find(PcItemProperty.class);	
    private Attribute relatedAtr;
    /**
     * Names PcItemDisplayProp as the element class of the m_DISPLAY_PROPs collection.
     */
    public static final String atch$m_DISPLAY_PROPs$ElementType = "mellano.oms.pc.PcItemDisplayProp";
    
    /**
     * getAllObjects.<br>
     * To get All objects from the Cache
     * @return ListSet of PcItemProperty objects
     */
    public static ListSet getAllObjects()
    {
    	// A new list is built on each call and filled by Uti.getCachedObjects, so callers may
    	// change it without touching the cache contents.
    	ListSet retVal = new UniqueList();
        Uti.getCachedObjects(PcItemProperty.class, retVal);
        return retVal;
    }	

    
    /**
	 * find.<br>
	 * To get the required PcItemProperty object
	 */
	public static IlEntity find(String pk) {    	
        // The result is whatever the data manager finds for this class and key; callers such as
        // getmaxVerDisplayPropsVal cast it and must check it for null.
        return (IlEntity)DataManagerFactory.get().
                          findByPrimaryKey(PcItemProperty.class, pk);
    }

	/**
	 * create.<br>
	 */
	public static IlEntity create(String pk) throws DataManagerException {
        // Unlike the wrapper methods below, creation failures are thrown to the caller as
        // DataManagerException.
        return (IlEntity) DataManagerFactory.get().create(PcItemProperty.class, pk);
    }

    // Relations, Columns
    protected abstract boolean    getm_isDynamic ();
    protected abstract void setm_isDynamic (boolean isDynamic);

    protected abstract boolean getm_useAsServiceId();
    protected abstract void setm_useAsServiceId(boolean m_useAsServiceId);
    
    public abstract String     getpropertyId   ();
    public abstract void     setpropertyId   (String propertyId);

    public abstract String     getcId          ();
    public abstract void     setcId          (String cId);

    public abstract String     getdefaultValue ();
    public abstract void     setdefaultValue (String defaultValue);

    public abstract BooleanValTP.BooleanVal getisMandatory  ();
    public abstract void     setisMandatory  (BooleanValTP.BooleanVal isMandatory);

    public abstract BooleanValTP.BooleanVal getisConstant   ();
    public abstract void     setisConstant   (BooleanValTP.BooleanVal value);

    public abstract String     getdomainName   ();
    public abstract void     setdomainName   (String  domainName);
    
    protected abstract String 		getadditionalReference ();
    protected abstract void 	setadditionalReference (String val);

    // Relations, many to one
    public abstract DdsDynamicDomain getDYNAMIC_DOMAIN ();
    public abstract void     setDYNAMIC_DOMAIN (DdsDynamicDomain dynamicDomain);

    public abstract PcProperty getPROPERTY ();
    public abstract void     setPROPERTY (PcProperty property);
    protected  abstract int     		 getversionId()           ;
    protected abstract void     		 setversionId(int val)    ;
    
    //temp attribute - for related object.
    protected abstract Attribute getrelatedAtr();
	protected abstract void setrelatedAtr(Attribute val);
    
    public abstract ListSet getm_DISPLAY_PROPs();
    
    public abstract void setm_DISPLAY_PROPs(ListSet val);
    
    protected abstract void trustedSetm_DISPLAY_PROPs(ListSet val);
    
    @Deprecated
    public abstract boolean addm_DISPLAY_PROPs(PcItemDisplayProp val);
    
    /**
     * Public entry to the protected trustedSetm_DISPLAY_PROPs that bypasses setm_DISPLAY_PROPs; it
     * has no try/catch, so exceptions reach the caller.
     */
    public void setm_DISPLAY_PROPsVal(ListSet val) {
    	trustedSetm_DISPLAY_PROPs(val);
    }
    
    public abstract boolean removem_DISPLAY_PROPs(PcItemDisplayProp val);
    
    public ListSet getDisplayProp(){
		return getm_DISPLAY_PROPs();
    }
    
    public abstract List getm_maxVerDisplayProps();
	public abstract void setm_maxVerDisplayProps (List val);	
	public abstract boolean addm_maxVerDisplayProps (PcItemDisplayProp val);
	
	/**
	 * Attribute handle resolved once when the class loads; getmaxVerDisplayPropsVal passes it to
	 * isDetermined to decide whether the stored list can be reused.
	 */
	public static final Attribute _m_maxVerDisplayProps = Utils.requireAttribute(PcItemProperty.class, "m_maxVerDisplayProps") ;
	
	/**
	 * getmaxVerDisplayPropsVal - Get the display properties of the latest relevant catalog version of this property
	 */
	public List getmaxVerDisplayPropsVal()
	{
		try
		{
			// The version lookup runs only while the attribute is not determined; otherwise the
			// list stored earlier is returned as is.
			if(!isDetermined(_m_maxVerDisplayProps))
			{
				// Latest catalog version of the item, or this property's own version if it is unknown.
				int maxRelevantPcVersion = getMaxRelevantPcVersion();
				
				// If this property already has the latest version use its own display properties,
				// otherwise take them from the property of the latest version.
				if(maxRelevantPcVersion == getversionId())
				{
					setm_maxVerDisplayProps(getm_DISPLAY_PROPs());
				}
				else
				{
					// Example: propertyId "COLOR", cId "C1" and latest version 3 give the key
					// "COLOR__C1__3", looked up as the ObjName of the newer property.
					String maxRelevantPcVersionPropObjName = getpropertyId() + "__" + getcId() + "__" + maxRelevantPcVersion; 
					PcItemProperty maxRelevantPcVersionProp = (PcItemProperty)PcItemProperty.find(maxRelevantPcVersionPropObjName);					
					
					if(maxRelevantPcVersionProp != null)
					{
						setm_maxVerDisplayProps(maxRelevantPcVersionProp.getm_DISPLAY_PROPs());
					}
					else
					{
						// When the newer property is missing, a warning is logged and this
						// version's own display properties are stored, so the method still returns
						// a list.
						log.warning("PcItemProperty.getmaxVerDisplayPropsVal() - failed to retrieve PcItemProperty for objName = " + maxRelevantPcVersionPropObjName);
						// Get the display properties from current version.
						setm_maxVerDisplayProps(getm_DISPLAY_PROPs());						
					}	
				}
			}
			return getm_maxVerDisplayProps();
		}
		
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        // Any failure in the lookup yields an empty list after the 3009 message is pushed, so
	        // callers need not handle exceptions.
	        return Collections.EMPTY_LIST;
	    }
	}
	
    protected abstract boolean getprimaryIdentifier()  ;
    protected abstract void setprimaryIdentifier(boolean primaryIdentifier)  ;    
    /**
     * get Primany Identifier value
     * 
     */
	public boolean getPrimaryIdentifierVal(){
		
			try
			{				
				return getprimaryIdentifier();
			}
			catch (Exception e)
		    {
		        IlMessage    msg;
		            
		        msg = new IlMessage(
		        	3009,
		        	e,
		        	true);
		        IlSession.getSession().
		            getMessageStack().push(msg);
		        
		        return false;		        
		    }				
	}
	
	/**
     * set Primany Identifier value
     * 
     */
	public void setPrimaryIdentifierVal(boolean val){
		
		try
		{				
			setprimaryIdentifier(val);
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        	        
	    }				
}
	
	/**
     * get additional reference value
     * 
     */
	public String getAdditionalReferenceVal(){
		try
		{				
			return getadditionalReference();
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }				
	}

	
	public int getVersionIdVal(){
		try
		{				
			return getversionId();
		}
		catch (Exception e)
	    {
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);	        
	        // On failure -2147483647 is returned in place of a version; init compares a domain
	        // length against the same value.
	        return -2147483647;
	    }				
	}

	
	public Attribute getRelatedAtrVal(){
		try
		{				
			return getrelatedAtr();
		}
		catch (Exception e)
	    {
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);	        
	        return null;
	    }				
	}

	public void setVersionIdVal(int  newval) {
		try {
			setversionId(newval);
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	/*
	 * Property getter
	 */
	public String getPropertyName(){
		try
		{				
			// If getPROPERTYVal returns null, the chained call throws, the catch pushes message
			// 3009 and null is returned.
			return getPROPERTYVal().getPropertyNameVal();
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }				
	}
	
	/*
	 * Property name by language
	 */
	public String getNameByLanguage(LanguageTP.Language iLanguage){
		try
		{			       
			// A missing PcProperty or a missing localized entry for the language both end in the
			// catch block and give null.
			return getPROPERTYVal().getLocalizedPropByLanguage(iLanguage).getNameValueVal();
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }				
	}
	
	/*
	 * Description name by language
	 */
	public String getDescriptionByLanguage(LanguageTP.Language iLanguage){
		try
		{				
			return getPROPERTYVal().getLocalizedPropByLanguage(iLanguage).getDescriptionValueVal();
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }				
	}
	
	/**
	 * Purpose:getPropertyValidValues will return the valid value matching the default value
	 *         for constant properties, otherwise all the valid values of the dynamic domain
	 */
	public static final String atch$getPropertyValidValues$Signature = "mellano.oms.infra.Validvalue[] getPropertyValidValues( )";
	public ListSet getPropertyValidValues()
	{
	
		try
		{
			String code					= null;
			Validvalue minMaxValue 		= null;
			
			// no valid values are returned for GE domain types
			if (getDYNAMIC_DOMAINVal().getDomainTypeVal() == DomainTypeTP.GE)
			{
				return EpiCollections.EMPTY_LISTSET;
			}
			
			ListSet allValues = getDYNAMIC_DOMAINVal().getDDS_VALUEsVal();
			// TypedListSet fixes the element type to DdsValue, so all returned elements share one
			// type.
			ListSet validValues = new TypedListSet(DdsValue.class); //to prevent from casting issues - set the type of the set once for all elements
			      
			// Only constant properties are narrowed to at most one value; other properties get
			// every value of the domain.
			if (getisConstant() == BooleanValTP.TRUE)
			{
				String defaultVal =getdefaultValue();
				for(Iterator dItr=allValues.iterator(); dItr.hasNext();)
				{
					DdsValue d=(DdsValue)dItr.next();
					code = d.getCodeVal();
					// The first value with a null code wins and is returned alone; the default
					// value must parse as a double, else NumberFormatException goes to the catch
					// and the empty set is returned.
					if (code == null)//For dynamic property, we need
					                 //include the case that not having specified
					                 //valid value. In that case the code will be null value
					{
						//build a single value range from the default value
						double valDouble = java.lang.Double.parseDouble(defaultVal);
						minMaxValue = Validvalue.create(IdGen.uniqueId());
						minMaxValue.setMinVal(valDouble);
						minMaxValue.setMaxVal(valDouble);
						validValues.add(d);
						allValues = validValues;
						return allValues;
					}
			    	
					//Also accept any valid value that matches the default value.
					if (code.equals(defaultVal))
					{
						validValues.add(d);
						allValues = validValues;
						return allValues;
					}
				}
				return validValues;
			}
			
			// For non-constant properties the very ListSet object from getDDS_VALUEsVal is
			// returned, not a new set.
			return allValues;
			
		}
		catch (Exception e)
	    {
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);
	        
	        return EpiCollections.EMPTY_LISTSET;
	    }
	}
	
	/*
	 * Default value
	 */
	public String getDefaultValueVal()
	{
		try
		{
			return this.getdefaultValue();
		}
		
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }
	}
	
	
	
	public static final String atch$PROPERTYVal$ExportAsMethod = null ;
	public PcProperty getPROPERTYVal(){
		try
		{
			// A missing PcProperty is logged at info level with this item and its catalog id, and
			// null is returned instead of throwing.
			if (getPROPERTY() != null)
	        {
	            return getPROPERTY();
	        }
	        else
	        {
	            log.info("Invalid record in TBITEM_PROPERTY - column property id not exist in table TBPROPERTY therefore Property object is unknown for" +
	                " item: " + Utils.strCast(this) + "(catalog id " + getcId() + ".)");
	        }
	        return null;		        
	    }
	
		catch (Exception e)
	    {
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);	        
	        return null;
	    }
	}

	public void setPROPERTYVal(PcProperty  newval) {
		try {
			setPROPERTY(newval);	
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public BooleanValTP.BooleanVal getIsMandatoryVal(){
		try {			
			return getisMandatory();
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }
	}
	
	public void setIsMandatoryVal(BooleanValTP.BooleanVal  newval){
		try {
			setisMandatory(newval);
			
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	    }
	}

	public BooleanValTP.BooleanVal getIsConstantVal(){
		try {			
			return getisConstant();
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	      msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }
	}
	
	public void setIsConstantVal(BooleanValTP.BooleanVal  newval){
		try {
			setisConstant(newval);
			
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	     
	    }
	}
	public String getDomainNameVal(){
		try {			
			return getdomainName();
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }
	}

	public void setDomainNameVal(String  newval){
		try {
			setdomainName(newval);
			
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	    }
	}
	
	public String getPropertyIdVal(){
		try {			
			return getpropertyId();
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	      msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }
	}
	
	public String getCIdVal(){
		try {			
			return getcId();
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	      msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }
	}
	
	public void setPropertyIdVal(String  newval){
		try {
			setpropertyId(newval);
			
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	    }
	}
	
	
	public void setCIdVal(String  newval){
		try {
			setcId(newval);
			
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	    }
	}
	
	/**
     * getDefault - get Default value
     * 
     */
	public String getDefault(){
		try {			
			return getdefaultValue();
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }
	}
	
	/**
     * setDefault - set Default value
     * 
     */
	public void setDefault(String  newval){
		try {
			setdefaultValue(newval);
			
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	    
	    }
	}
	
	/**
     * getDomainType - get domain Type
     * from Dyn Dom get its DataType and 
     * then map it to the matching Java type
     */
	public Class getDomainType(){

		try {
			DdsDynamicDomain myDomain = null;
			
			// Looks the domain up by this property's domain name via getOrCreate; a null result or
			// a null data type gives a null class.
			myDomain = DdsDynamicDomain.getOrCreate(Utils.strCast(getDomainNameVal()));
			
			if (myDomain == null)
			{
				return null;
			}
		
			DdsDataTypeTP.DdsDataType myDataType = null;
			myDataType = myDomain.getDataTypeVal();
		
			if (myDataType == null)
			{
				return null;
			}
		
			// Mapping: CH and DT give String, NU gives int, DB gives double, BL gives boolean; any
			// other data type falls through to null at the end.
			if (myDataType == DdsDataTypeTP.CH)
			{
				return String.class;
			}
			else	
			if (myDataType == DdsDataTypeTP.DT)
			{
				return String.class;
			}
			else
			if (myDataType == DdsDataTypeTP.NU)
			{
				return int.class;
			}
			else
			if (myDataType == DdsDataTypeTP.DB)
			{
				return double.class;
			}
			else
			if (myDataType == DdsDataTypeTP.BL)
			{
				return boolean.class;
			}
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }
	    
		return null;
	}
	
	public DdsDynamicDomain getDYNAMIC_DOMAINVal(){
		try {			
			return getDYNAMIC_DOMAIN();
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	        return null;		        
	    }
	}
	/**
	 * init.<br>
	 * Binds this property to the matching attribute of the given class
	 * and widens the attribute domain length if needed.
	 */	
	public void init(Class iCls)
	{
		try{
			String propName = getPropertyName(); 
			Domain oDomain = null;
			
			
			// A missing property name only pushes message 1071; the method goes on to the
			// attribute lookup with that null name.
			if (propName == null)
		    { 
			// create message 
				IlSession.getSession().
	                    getMESSAGE_STACKVal().push(
	                    new IlMessage(1071));
		    }
		
			Attribute atr = Utils.getAttribute(iCls, propName);
		
			// The result is stored even when null, so a failed lookup clears any earlier binding
			// and later setObjectDefaultValue calls do nothing.
			setrelatedAtr(atr);
			if (getrelatedAtr() != null) 
		    { 
	 			oDomain = Guiservices.getDomainByAttr(atr);				
				
				if (oDomain != null)
		        { 
					// Example: attribute domain length 10 and dynamic domain size 20 set the
					// length to 20; a length of 30 stays 30; a length of -2147483647 is also
					// replaced by 20.
					int iDYNDomainLength = getDYNAMIC_DOMAINVal().getDataSizeVal();
					int iDomainLength = oDomain.getLengthVal();
					// extend atr length if needed
					if ((iDomainLength == (-2147483647)) ||
						(iDomainLength < iDYNDomainLength))
					{
						oDomain.setLengthVal(iDYNDomainLength);
					}
		        }
		}
    }
	catch (Exception e)
    {
        IlMessage    msg;
            
        msg = new IlMessage(
        	3009,
        	e,
        	true);
        IlSession.getSession().
            getMessageStack().push(msg);        
    }
	}


	/**
	 * setObjectDefaultValue.<br>
	 * To set the attribute value to default value.
	 */	
	public void setObjectDefaultValue(Object iObj)
	{
		try {
			// Writes only when init has bound an attribute; the default value string goes through
			// Utils.strCast and is set as text.
			if (getrelatedAtr() != null)
			{
				PC_SetObjAtrWithDefaultValue(iObj, getrelatedAtr(), Utils.strCast(getdefaultValue()));
			}
			
		}
		catch (Exception e)
	    {
	        IlMessage    msg;
	            
	        msg = new IlMessage(
	        	3009,
	        	e,
	        	true);
	        IlSession.getSession().
	            getMessageStack().push(msg);
	        
	    }
	}
	
	/**
	 * PC_SetObjAtrWithDefaultValue.
	 * @param iObj Object.
	 * @param iRelatedAtr Attribute.
	 * @param iDefVal String.
	 */
	public static void PC_SetObjAtrWithDefaultValue(Object iObj, Attribute iRelatedAtr, String iDefVal)
	{
		try 
		{			
			// Converts the text to the attribute's value through Utils.atrValSetText; failures are
			// pushed as 3009 messages and never thrown.
			Utils.atrValSetText(iObj, iRelatedAtr, iDefVal);
		}
		catch (Exception e)
	    {
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);	        
	    }

	}
	
	
	/**
	 * getIsDynamic.
	 * API - Get is dynamic
	 */
	public boolean getIsDynamic()
	{	       
		try
		{
			return getm_isDynamic();	 
		}
		catch (Exception e)
	    {
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);	        
	        return false;
	    }
	}
	
	/**
	 * getUseAsServiceId.
	 * API - Get UseAsServiceId
	 */
	public boolean getUseAsServiceId()
	{	       
		try
		{
			return getm_useAsServiceId();	 
		}
		catch (Exception e)
	    {
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);	        
	        return false;
	    }
	}
	/**
	 * getItemDomainDetailsXML.<br>
	 * get XML string that will return all item domain details
	 */
	public String getItemDomainDetailsXML(LanguageTP.Language iLanguage){
		try
		{
			String retVal = null;
			DdsDynamicDomain domain = getDYNAMIC_DOMAINVal();
			if (domain != null)
			{							
				// A null dynamic domain pushes message 1070 and returns null, without throwing.
				retVal = domain.getDomainDetailsXML(iLanguage);
			}
			else
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1070));				
			}				
			return retVal;	 
		}
		catch (Exception e)
		{
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);	        
	        return null;
		}
	}		
	
	/**
	 * getExtendedDomain.<br>
	 * get the item domain, extended with the item's additional valid value if it has one
	 */
	public DdsDynamicDomain getExtendedDomain(ApItem inItem){
		try
		{
			DdsDynamicDomain retVal = null;
			DdsDynamicDomain domain = getDYNAMIC_DOMAINVal();
			if (domain != null)
			{							
				// The item's extra valid value is looked up by this property's name; a null inItem
				// throws here and the catch returns null.
				Validvalue addVV = inItem.getAdditionalValidValue(getPropertyName());
				if(addVV == null){
					retVal = domain;
				} else {
					// With an extra valid value the domain's extended form is returned; without
					// one the plain dynamic domain is returned.
					retVal = domain.getExtendedDomain(addVV);
				}
			}
			else
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1070));				
			}				
			return retVal;	 
		}
		catch (Exception e)
		{
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);	        
	        return null;
		}
	}
	
	/**
	 * getAllItemDomainDetailsXML.<br>
	 * get XML string that will return all item domain details
	 */
	public String getAllItemDomainDetailsXML(LanguageTP.Language iLanguage, ApItem inItem){
		try
		{
			String retVal = null;
			DdsDynamicDomain domain = getDYNAMIC_DOMAINVal();
			if (domain != null)
			{							
				Validvalue addVV = inItem.getAdditionalValidValue(getPropertyName());
				if(addVV == null){
					retVal = domain.getDomainDetailsXML(iLanguage);
				} else {
					// Same choice as getExtendedDomain, but producing XML: plain domain details,
					// or details that include the item's extra valid value.
					retVal = domain.getAllDomainDetailsXML(iLanguage, addVV);
				}
			}
			else
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1070));				
			}				
			return retVal;	 
		}
		catch (Exception e)
		{
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);	        
	        return null;
		}
	}	
	
	/**
	 * isDateProperty.<br>
	 * return whether the property domain has a date data type
	 */

	public boolean isDateProperty(){
		

		try
		{
		

			DdsDynamicDomain myDomain = null;
			DdsDataTypeTP.DdsDataType myDataType = null;
			
			AnyObjectHolder myDomainH = new AnyObjectHolder(myDomain); 
			// Unlike getDomainType, this reads the domain through IlQuery.getEntityByKey, which
			// fills the holder, instead of getOrCreate.
			IlQuery.getEntityByKey(DdsDynamicDomain.class, Utils.strCast(getDomainNameVal()), myDomainH);
			myDomain = (DdsDynamicDomain)myDomainH.value;

			if (myDomain == null)
			{return false;}

			myDataType = myDomain.getDataTypeVal();

			if (myDataType == null)
			{return false;}

			// Only the DT data type counts as a date; a missing domain or data type also gives
			// false.
			if (!(myDataType == DdsDataTypeTP.DT))
			{
			   return false;
			}
			else
			{
			   return true;
			}
		
		}
		catch (Exception e)
		{
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);	        
	        return false;
		}
	}
	
	/**
	 * Plain instance field, not one of the abstract persistent accessors; its getter and setter
	 * synchronize on this object.
	 */
	private  String xmlName = null;
	
	
	public synchronized String getXmlName()
	{
		return xmlName;
	}
	
	public synchronized void setXmlName(String name)
	{
		xmlName= name;
	}
	
	/**
	 * Get the max version of the catalog item of this property,
	 * or the version id of this property if it cannot be retrieved.
	 */
	private int getMaxRelevantPcVersion(){
		// Starts from this property's own version so that a failed query leaves that version as
		// the result.
		int maxRelevantPcVersion = getversionId();
		// The name built here is used only in the warning message below.
		String objName = Utils.strCast(getCIdVal() + "__PCItem") ;
		Integer maxVer = Queryagent.getCatalogItemMaxVersion(getCIdVal());
		
		if(maxVer != null)
		{
			maxRelevantPcVersion = maxVer.intValue();
		}
		else
		{
			log.warning("PcItemProperty.getMaxRelevantPcVersion() - failed to retrieve ItemMaxVer for objName = " + objName);
		}
		
		return maxRelevantPcVersion;
	}
}
