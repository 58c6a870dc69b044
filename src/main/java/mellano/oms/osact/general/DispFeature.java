package mellano.oms.osact.general;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.SupportsClassFamilyIterator;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.dynamic.DynFeatureCodeTP;
import mellano.oms.infra.domains.dynamic.DynFeatureValueTP;
import mellano.oms.infra.domains.dynamic.DynValueNameTP;
import mellano.oms.osproduct.ApFeature;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
* @Attribute(name="selectedInd",   type=RegClasses.BooleanVal_Ptr, getMethodName_val="getSelectedIndVal", updatableByUserFlag=true, isConfigAttr=false)
* @Attribute(name="remarks", type=RegClasses.String_Ptr, updatableByUserFlag=true, isConfigAttr=false)
* @Attribute(name="featureCatalogName", type=RegClasses.String_Ptr, updatableByUserFlag=true, isConfigAttr=false)
* @Attribute(name="featureValue",  type=RegClasses.DynFeatureValueTP_Ptr, updatableByUserFlag=true)
* @Attribute(name="featureCode",  type=RegClasses.DynFeatureCodeTP_Ptr, updatableByUserFlag=true)
* @Attribute(name="valueName", type=RegClasses.DynValueNameTP_Ptr, updatableByUserFlag=true)
* @Attribute(name="domainType", type=RegClasses.String_Ptr, updatableByUserFlag=true, isConfigAttr=false)
* @Attribute(name="isConstant", type=RegClasses.BooleanVal_Ptr, updatableByUserFlag=true, isConfigAttr=false)
* @NonTransactional
*/
abstract public class DispFeature extends DispFeatureContainer implements Persistent, OnCreate,
		SupportsClassFamilyIterator
{
	/**
	 * Primary key attribute name; find and create below key the entity by its ObjName value.
	 */
	public static final String atch$DispFeature$PrimaryKey = "ObjName";
	
	/**
	 * Looks the entity up by primary key through the data manager and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find(java.lang.String objName)
	{
	    return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(DispFeature.class,objName);
	}
	
	public static IlEntity create(java.lang.String objName) throws mellano.epi.datamanager.DataManagerException
	{
	    return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(DispFeature.class,objName);
	}
	
	/*
	* Set OnCreate defaults
	*/
	@Override
	public void onCreate()
	{
		// Parent defaults are applied first. isConstant is then set to _0 on every new instance,
		// and it keeps that value when populateAttributesFromAP finds no featureValue property.
		super.onCreate();
		//set Default Value of 'isConstant' attribute
	    setisConstant(BooleanValTP._0);

	}

	/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="getFeatureCodeVal")
	 * @RegMethod (  name="getFeatureCodeVal",
	 *               returnType="Ptr_mellano.oms.infra.domains.dynamic.DynFeatureCodeTP",
	 *               throwsOmsExceptionNames={"generalException"}
	 *             )
	 */
	abstract public DynFeatureCodeTP.DynFeatureCode getfeatureCode() ;

	/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="setFeatureCodeVal")
	 * @RegMethod (  name="setFeatureCodeVal",
	 *               returnType="void",
	 *               throwsOmsExceptionNames={"generalException"},
	 *			  parameters={
     *                        @Param(name="newval", type="Ptr_mellano.oms.infra.domains.dynamic.DynFeatureCodeTP")
	 *                         }
	 *             )
	 */
	abstract public void setfeatureCode( DynFeatureCodeTP.DynFeatureCode newval );

	/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="getFeatureValueVal")
	 * @RegMethod (  name="getFeatureValueVal",
	 *               returnType="Ptr_mellano.oms.infra.domains.dynamic.DynFeatureValueTP",
	 *               throwsOmsExceptionNames={"generalException"}
	 *             )
	 */
	abstract public DynFeatureValueTP.DynFeatureValue getfeatureValue() ;

	/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="setFeatureValueVal")
	 * @RegMethod (  name="setFeatureValueVal",
	 *               returnType="void",
	 *               throwsOmsExceptionNames={"generalException"},
	 *			  parameters={
     *                        @Param(name="newval", type="Ptr_mellano.oms.infra.domains.dynamic.DynFeatureValueTP")
	 *                         }
	 *             )
	 */
	abstract public void setfeatureValue( DynFeatureValueTP.DynFeatureValue newval );

	/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="getRemarksVal")
	 * @RegMethod (  name="getRemarksVal",
	 *               returnType="String",
	 *               throwsOmsExceptionNames={"generalException"}
	 *             )
	 */
	abstract public java.lang.String getremarks() ;

	/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="setRemarksVal")
	 * @RegMethod (  name="setRemarksVal",
	 *               returnType="void",
	 *               throwsOmsExceptionNames={"generalException"},
	 *			  parameters={
     *                        @Param(name="newval", type="String")
	 *                         }
	 *             )
	 */
	abstract public void setremarks( java.lang.String newval );

	/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="getFeatureCatalogNameVal")
	 * @RegMethod (  name="getFeatureCatalogNameVal",
	 *               returnType="String",
	 *               throwsOmsExceptionNames={"generalException"}
	 *             )
	 */
	abstract public java.lang.String getfeatureCatalogName() ;

	/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="setFeatureCatalogNameVal")
	 * @RegMethod (  name="setFeatureCatalogNameVal",
	 *               returnType="void",
	 *               throwsOmsExceptionNames={"generalException"},
	 *			  parameters={
     *                        @Param(name="newval", type="String")
	 *                         }
	 *             )
	 */
	abstract public void setfeatureCatalogName( java.lang.String newval );

	/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="getValueNameVal")
	 * @RegMethod (  name="getValueNameVal",
	 *               returnType="Ptr_mellano.oms.infra.domains.dynamic.DynValueNameTP",
	 *               throwsOmsExceptionNames={"generalException"}
	 *             )
	 */
	abstract public DynValueNameTP.DynValueName getvalueName() ;

	/**
	 * @RegAttribute
	 * @VoInterface
	 * @RegMethod (  name="setValueNameVal",
	 *               returnType="void",
	 *               throwsOmsExceptionNames={"generalException"},
	 *			  parameters={
     *                        @Param(name="newval", type="Ptr_mellano.oms.infra.domains.dynamic.DynValueNameTP")
	 *                         }
	 *             )
	 */
	abstract public void setvalueName( DynValueNameTP.DynValueName newval );

		/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="getDomainTypeVal")
	 * @RegMethod(name="getDomainTypeVal",
	 * 			  returnType="String",
	 *  		  throwsOmsExceptionNames={"generalException"}
	 *           )
	 */
	abstract public java.lang.String getdomainType();

	/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="setDomainTypeVal")
	 * @RegMethod(name="setDomainTypeVal",
	 * 			  returnType="void",
	 *  		  throwsOmsExceptionNames={"generalException"},
	 *  		  parameters={
	 *  					   @Param(name="newval", type="String")
	 *             	 			}
	 *  		)
	 */
	abstract public void setdomainType(java.lang.String newval);

	/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="getIsConstantVal")
	 * @RegMethod(name="getIsConstantVal",
	 * 			  returnType="Ptr_mellano.oms.infra.domains.BooleanValTP",
	 *  		  throwsOmsExceptionNames={"generalException"}
	 *           )
	 */
	abstract public BooleanValTP.BooleanVal getisConstant();

	/**
	 * @RegAttribute
	 * @VoInterface(expose="exclusive",exportAs="setIsConstantVal")
	 * @RegMethod(name="setIsConstantVal",
	 * 			  returnType="void",
	 *  		  throwsOmsExceptionNames={"generalException"},
	 *  		  parameters={
	 *  					   @Param(name="newval", type="Ptr_mellano.oms.infra.domains.BooleanValTP")
	 *             	 			}
	 *  		)
	 */
	abstract public void setisConstant(BooleanValTP.BooleanVal newval);

	public static final Attribute _featureCode = Utils.requireAttribute(DispFeature.class,"featureCode");
	public static final Attribute _remarks =  Utils.requireAttribute(DispFeature.class,"remarks");
	public static final Attribute _domainType =  Utils.requireAttribute(DispFeature.class,"domainType");
	public static final Attribute _isConstant =  Utils.requireAttribute(DispFeature.class,"isConstant");

    /*  public method for OpC - valueName attribute getter
    */  
    public static final String atch$ValueNameVal$ExportAsMethod=null;
	/**
	 * Like the other Val wrappers, a failure is pushed as message 3009 on the session message
	 * stack and null is returned. A null result can therefore mean either an unset value or a
	 * failed read.
	 */
	public DynValueNameTP.DynValueName getValueNameVal()
	{
		try
		{
			//Call generated method to get attribute value
			return getvalueName();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
	   		IlSession.getSession().getMessageStack().push(msg);
	   		return null;
		}
	}		

    /*  public method for OpC - valueName attribute setter
    */  	
    public void setValueNameVal( DynValueNameTP.DynValueName newval )
    {
    	try
    	{
    		//Call generated method to set attribute value
    		setvalueName(newval); 
    	}
    	catch (Exception e)
    	{
    		IlMessage msg = new IlMessage(3009,e,true);
    	    IlSession.getSession().getMessageStack().push(msg);
    	}
    }

    /*  public method for OpC - setFeatureCatalogNameVal attribute setter
    */  	
    public void setFeatureCatalogNameVal()
    {
    	try
    	{
			// If no catalog item is set, the next call fails. The failure is reported as message
			// 3009 and featureCatalogName keeps its previous value.
			PcCatalogItem catalogItem = getCATALOG_ITEMVal();
			setfeatureCatalogName(catalogItem.getNameForGUIVal());
    	}
    	catch (Exception e)
    	{
    		IlMessage msg = new IlMessage(3009,e,true);
    	    IlSession.getSession().getMessageStack().push(msg);
    	}
    }
    
	/*  public method for OpC - FeatureCatalogName attribute getter
	*/  
	public java.lang.String getFeatureCatalogNameVal()
	{
		try
		{
			//Call generated method to get attribute value
			return getfeatureCatalogName();	
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
	   		IlSession.getSession().getMessageStack().push(msg);
	   		return null;
		}
	}
	
    /*  public method for OpC - FeatureCode attribute getter
    */  
    public DynFeatureCodeTP.DynFeatureCode getFeatureCodeVal()
    {
    	try
    	{
    		//Call generated method to get attribute value
    		return getfeatureCode();
    	}
    	catch (Exception e)
    	{
    		IlMessage msg = new IlMessage(3009,e,true);
       		IlSession.getSession().getMessageStack().push(msg);
       		return null;
    	}
    }
  
	public static final String atch$FeatureValueVal$ExportAsMethod=null;
	public static final String atch$getAllValuesForFeatureCode$Signature = "mellano.oms.infra.domains.dynamic.DynFeatureValueTP$DynFeatureValue[] getAllValuesForFeatureCode( )";

    /*  public method for OpC - FeatureValueVal attribute getter
    */  
    public DynFeatureValueTP.DynFeatureValue getFeatureValueVal()
    {
    	try
    	{
    		//Call generated method to get attribute value
    		return getfeatureValue();
    	}
    	catch (Exception e)
    	{
    		IlMessage msg = new IlMessage(3009,e,true);
       		IlSession.getSession().getMessageStack().push(msg);
       		return null;
    	}
    }
    
    /*  public method for OpC - setFeatureCode attribute setter
    */    
	public ErrorCode setFeatureCodeVal(DynFeatureCodeTP.DynFeatureCode newval)
    {
	    try
	    {
	    	// Unlike setFeatureValueVal, this goes through setField and returns its ErrorCode.
	    	// errorCN is returned when the write throws.
	    	return setField(_featureCode,newval);
	    }
	    catch (Exception e)
	    {
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;
	    }
	} 

    /*  public method for OpC - FeatureValueVal attribute setter
    */    
    public void setFeatureValueVal(DynFeatureValueTP.DynFeatureValue newval)
    {
    	try
    	{
    		//Call generated method to set attribute value
    		setfeatureValue(newval);
    	}
    	catch (Exception e)
    	{
    		IlMessage msg = new IlMessage(3009,e,true);
      		IlSession.getSession().getMessageStack().push(msg);
    	}
    }
    
    /*  public method for OpC - getRemarksVal attribute getter
    */    
	public String getRemarksVal()
    {
    	try
    	{
    		//Call generated method to get attribute value
    		return getremarks();
    	}
    	catch (Exception e)
    	{
    		IlMessage msg = new IlMessage(3009,e,true);
       		IlSession.getSession().getMessageStack().push(msg);
       		return null;
    	}
    }

    /*  public method for OpC - setRemarks attribute setter
    */    
	public ErrorCode setRemarksVal(String newval)
    {
	    try
	    {
	    	return setField(_remarks,newval);
	    }
	    catch (Exception e)
	    {
	        IlMessage msg = new IlMessage(3009,e,true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;
	    }
	} 

    public BooleanValTP.BooleanVal getIsConstantVal()
    {
    	try
    	{
    		//Call generated method to get attribute value
    		return getisConstant();
    	}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
	   		IlSession.getSession().getMessageStack().push(msg);
	   		return null;
		}
    }  

    public ErrorCode setIsConstantVal(BooleanValTP.BooleanVal newval)
    {
    	try
    	{
    		//Call generated method to set attribute value
    		return setField(_isConstant,newval);
	    }
		catch(Exception e)
		{
	        IlMessage msg = new IlMessage(3009,e,true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		}
    }
	
	/**
	 * Method: markAsSelected public method for OpC
	 * <p>    
	 * Mark the dispenser feature as selected (fill in 1 in the selectedInd attribute)
	 */
	 public void markAsSelected()
	 {
		// Selection is stored by setting selectedInd to true. Failures are reported only on the
		// message stack.
		try
		{
			//Set default Value for 'Selected' attribute explicitly
			setSelectedIndVal(true);
		}
   		catch(Exception e)
   		{
      		IlMessage msg = new IlMessage(3009,e,true);
	   		IlSession.getSession().getMessageStack().push(msg);
   		}		
	 }

	/**
	 * Method: removeSelection public method for OpC
	 * <p>    
	 * Remove the selecction of the marked dispenser feature ( fill in 0 in the selectedInd attribute )
	 */
	 public void removeSelection()
	 {
		try
		{
			//Clear the 'Selected' attribute explicitly
			setSelectedIndVal(false);
		}
   		catch(Exception e)
   		{
      		IlMessage msg = new IlMessage(3009,e,true);
	   		IlSession.getSession().getMessageStack().push(msg);
   		}		
	 }
	 
	/**
	 * Method: getDomainTypeVal public method for OpC
	 * <p>    
	 * returns the corresponding domain type of the catalog item property <b>featureValue</b>
	 * @return      the domain type of the catalog item property <b>featureValue</b>
	 */
	 public String getDomainTypeVal()
	 {
		try
		{
			return getdomainType();
		}
   		catch(Exception e)
   		{
      		IlMessage msg = new IlMessage(3009,e,true);
	   		IlSession.getSession().getMessageStack().push(msg);
	   		return null;
   		}		
	 }
	 
	/**
	 * Method: setDomainTypeVal public method for OpC
	 * <p>    
	 * Sets the corresponding domain type of the catalog item property <b>featureValue</b>
	 * @param newval the domain type of the catalog item property <b>featureValue</b>
	 */
	 public ErrorCode setDomainTypeVal(String newval)
	 {
		try
		{
			return setField(_domainType,newval); 
		}
   		catch(Exception e)
   		{
      		IlMessage msg = new IlMessage(3009,e,true);
	   		IlSession.getSession().getMessageStack().push(msg);
	   		return ErrorCode.errorCN;
   		}		
	 }
    
   /**
	* Method: populateAttributesFromPC with values inherited from PC objects, public amdOpC
	* <p>
	*  This method use the input PcCatalog and relation to set DispFeature values,
	*  and can be used by any of the feature containered unless there are some containerd-specific values..
	*/
	public void populateAttributesFromPC(PcCatalogItem iPcCatalogItem, Relation iPcRelation) 
	{
		// The catalog item must be set before setFeatureCatalogNameVal at the end, because that
		// method reads it back. The Val setters used here report their own failures and return
		// normally, so one failing value does not stop the remaining steps. An exception raised
		// directly in this block stops it and leaves the earlier steps applied.
		try
		{
			//Set attributes inherited from PC catalog item
			setCATALOG_ITEMVal(iPcCatalogItem);
		       
			//Attributes inherited from PC relation
			setPcRelationVal( iPcRelation);
			
            // Each code is the default value of the named property on the catalog item, mapped
            // through findByCode to its domain value.
            setValueNameVal( (DynValueNameTP.DynValueName) DynValueNameTP.def.findByCode(iPcCatalogItem.getDefaultValueOfProperty("valueName")));            
            setFeatureCodeVal( (DynFeatureCodeTP.DynFeatureCode) DynFeatureCodeTP.def.findByCode(iPcCatalogItem.getDefaultValueOfProperty( "featureCode" ) ) );                          
            setFeatureValueVal( (DynFeatureValueTP.DynFeatureValue) DynFeatureValueTP.def.findByCode(iPcCatalogItem.getDefaultValueOfProperty("featureValue"))  ); 
 
            //Check if the relation is mandatory and if so, set it as selected

			if (iPcRelation.getIsMandatoryVal() == BooleanValTP._1)	        	
			{
				// Reached only when isMandatory is the _1 constant by identity. Any other value,
				// null included, takes the else branch, which clears isMandatory but leaves any
				// existing selection untouched.
				markAsSelected();
				setIsMandatoryVal(true);
			}
			else
				setIsMandatoryVal(false);

			//set feature catalog name
			setFeatureCatalogNameVal();

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}		
	}
	
	/**
	 * Method: populateAttributesFromAP with values inherited from AP Object, public method
	 * <p>
	 * 
	 * @param iApFeature the ap object that is associated 
	 *        with the disp whose attributes are populated
	 * @return the ErrorCode      
	 */
	@Override
	public ErrorCode populateAttributesFromAP (ApItem iApFeature)
	{
		try
		{
			// A non-ApFeature argument fails this cast, and the method returns errorCN before
			// anything is written.
			ApFeature feature1 = (ApFeature)iApFeature;
			//Call BaseDisp populateAttributesFromAP to inherit the resourceElements data 
			DispBase_populateAttributesFromAP(iApFeature);
				
            // Base attributes have already been copied. From here on the generated setters are
            // called directly, so the first failing write aborts the rest and the method returns
            // errorCN.
            setvalueName( feature1.getValueNameVal() );            
            // featureCode is read as a property value of the AP item through ActivityServices, not
            // from an ApFeature getter like the other attributes.
            setfeatureCode( (DynFeatureCodeTP.DynFeatureCode) DynFeatureCodeTP.def.findByCode(ActivityServices.getPropertyValue(iApFeature, "featureCode" ) ) );
			
			setfeatureValue( feature1.getFeatureValueVal()); 
 
			setremarks( feature1.getFeatureRemarks());
                                
            //set 'selected' to true if needed
            if(getselectedInd())	        	
			{
				// Runs only when selectedInd is already set, and writes true again through
				// setSelectedIndVal.
				markAsSelected();
			}
			//set catalog name
			setFeatureCatalogNameVal();
			
			//Set domain type and is constant  value
			ListSet itemProperties = getCATALOG_ITEMVal().getITEM_PROPERTYsVal();
			// If the catalog item is null, the call above fails and the method returns errorCN.
			// Every property named featureValue overwrites domainType and isConstant, so the last
			// match wins. With no match, both keep their earlier values.
			for(Iterator iterator=itemProperties.iterator();iterator.hasNext();)
			{
				PcItemProperty itemProperty = (PcItemProperty)iterator.next();
				// A property or property name that is null makes this line throw, and the whole
				// method returns errorCN.
				if(itemProperty.getPROPERTYVal().getPropertyNameVal().equals("featureValue"))
				{
					setdomainType(Utils.strCast(itemProperty.getDYNAMIC_DOMAINVal().getDomainTypeVal()));
					setisConstant(itemProperty.getIsConstantVal());
				}
			}
			// successCN is returned only after every step above has completed.
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}		
	}
  
	/**
	 * Method: populateAttributesInAP public method called by amd
	 * <p>
	 * This method is called if the AP object associated with the disp already exists
	 * The method copies the feature value and remarks and sets them in the ap item it receives
	 * 	 
	 * @param iApFeature the ap object to set its extra attributes
	 * @return ErrorCode which is mainly needed to state if updating of remarks is OK
	*/
	public ErrorCode populateAttributesInAP(ApFeature iApFeature)
	{
		// The Val getters below report their own failures and return null. A failed read therefore
		// writes null into the AP item while this method still returns successCN. errorCN comes
		// only from the AP setters throwing.
		try
		{
			//Set the features attributes not taken care of by DispBase
			iApFeature.setFeatureValueVal (getFeatureValueVal());
			iApFeature.setFeatureRemarks(getRemarksVal());

			return ErrorCode.successCN;

		}
       	catch(Exception e)
		{
        	IlMessage msg = 
            	new IlMessage (3009,e,true);
        	IlSession.getSession().getMessageStack().push(msg);
        	return ErrorCode.errorCN;
		}
	}

	/**
	 * Method: handleFeatureFamily, public amdOpC
	 * <p>
	 * Hook for feature family handling; does nothing by default.
	*/
	public void	handleFeatureFamily(ApVersion iAssociation, boolean iIsProvideNew)
	{
	}
	  
	/**
	 * Method: handleUpdateFeatureFamily
	 * <p> 
	 * Hook for handling the members of a feature family; by default it does nothing.
	 * Params: iParentFeature - the feature containing this param
	 * Returns the errorCode       
	 */
	public ErrorCode handleUpdateFeatureFamily(ApFeature iParentFeature)
	{
		// Always succeeds; there is nothing to update here.
		return ErrorCode.successCN;
	}
	
	/**
	 *Method: getAllValuesForFeatureCode(), callable method
	 *<br>
	 * @return List (of DynFeatureValueTP)
	 *<p>
	 * Get Possible values on the current feature value according to valid values of catalog item.
	 */
 
	public List getAllValuesForFeatureCode() 
	{
		try
		{
			/* We have the featureValue CatalogItem of the feature already saved on
		      its CATALOG_ITEM attribute 
		      */		
			 
			//Get CatalogItem of current featureValue
			PcCatalogItem catalogItem = null;
			ListSet validValues = EpiCollections.EMPTY_LISTSET;
			List retList = new TypedList(DynFeatureValueTP.DynFeatureValue.class);
			DynFeatureValueTP.DynFeatureValue featureValue = null;       		
       		// Valid values are read under the property name featureValue. A missing catalog
       		// item fails the next call, and the empty list is returned.
       		catalogItem = getCATALOG_ITEMVal();

       		//Get valid values of relevant CATALOG_ITEM_REL
       		validValues = new ProtectableListSet(catalogItem.getValidValuesOfProperty("featureValue"));

       		//convert and put on List
       		        
       		for(Iterator iterator=validValues.iterator();iterator.hasNext();)
      	    {
      	    	// Each valid value's code is mapped to its domain value. The list keeps the order
      	    	// of the valid values and accepts only DynFeatureValue elements.
      	    	mellano.oms.infra.Validvalue vValue = (mellano.oms.infra.Validvalue)iterator.next();
      	    	featureValue = (DynFeatureValueTP.DynFeatureValue)DynFeatureValueTP.def.findByCode(vValue.getCodeVal());
      			retList.add(featureValue);
      	    } 
      	    
       	return retList;
			
		}
		
        catch (Exception e)
        {
         	IlMessage msg = new IlMessage(3009,e,true);        		
            IlSession.getSession().getMessageStack().push(msg);
            // On failure Collections.EMPTY_LIST is returned. It rejects additions, unlike the
            // TypedList returned on success.
            return Collections.EMPTY_LIST;
        }         
         
	}  

		 /**
  * This method compares the values of the disp and the ap for all values that should be equal in the two objects, and  
  * returns true if they are equal. 
  * This method is used when deciding wether an AP object should be updated.
  * Returns <code>false</code> if some attributes were not equal.
  */
	@Override
	public boolean compareAttributesBetweenApAndDisp() 
	{
		try
		{
			// The main item must be an ApFeature. Any failure here or below returns false, which
			// callers read as attributes that differ.
			ApFeature feature = (ApFeature)getMAIN_ITEM_REL();
			DynFeatureValueTP.DynFeatureValue valueFromAp = feature.getFeatureValueVal();
			String remarksFromAp  = feature.getFeatureRemarks();
	  		// Feature values match only when both refer to the same object, nulls included.
	  		// Remarks match when both are null or both are equal strings, so an empty remark and a
	  		// null remark count as different.
	  		if ((getfeatureValue() == valueFromAp || (getfeatureValue() == null && valueFromAp == null)) &&
	  		    ((getremarks() == null && remarksFromAp == null) || (getremarks() != null && remarksFromAp != null && getremarks().equals(remarksFromAp))))
	  			return true;
			else		
				return false;
		}
		catch(Exception e)
		{
         	IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
		}
	}

	/**
   	* Method: sortDispFeatures
   	* <p> 
   	* Receives a list of dispFeature and sort them in the same list in alphabetical order
   	*/
    public static ErrorCode sortDispFeatures(mellano.epi.util.params.ListHolder ioDispFeatures)
    {
		try
		{
		    // The sort runs on a copy and is written back only after it succeeds. A sort that
		    // throws, such as a non-DispFeature element failing the cast, leaves the caller's list
		    // in its original order. Clearing and refilling keeps the same list object the caller
		    // holds.
		    java.util.List sorted = new ArrayList(ioDispFeatures.value);
			// Collections.sort is stable, so features whose names compare equal keep their
			// relative order.
			Collections.sort( sorted, new Comparator() 
			{
				@Override
				public int compare(Object o1, Object o2)
				{
					return compareFeatures((DispFeature)o1,(DispFeature)o2);
				}
			} );
			
			ioDispFeatures.value.clear();
			ioDispFeatures.value.addAll(sorted);
				
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
      		IlSession.getSession().getMessageStack().push(msg);
      		return ErrorCode.errorCN;
		}
	}
	
  	/**
  	* Method: compareFeatures
   	* <p> 
   	* Compares the two features by alphabetical order of the featureCatalogName value of the features
   	* 
   	*/
	public static int compareFeatures(DispFeature ds1,DispFeature ds2) 
	{
		try
		{
			// The Val getter reports its own failure and returns null, so an unreadable name sorts
			// as a missing one.
			String featureCatalogName1 = ds1.getFeatureCatalogNameVal();
			String featureCatalogName2 = ds2.getFeatureCatalogNameVal();
			
			int result = 0;
			// Missing names sort first, and two missing names compare equal.
			if (featureCatalogName1 == null) 
			{
				if (featureCatalogName2 == null)
				{
					return result;
				}
				return -1;
			}
			if (featureCatalogName2 == null) 
		    {
		        return 1;
		    }
			
			// Comparison goes through a collator, so order follows collation rules rather than raw
			// character codes.
			result = Ilstring.compareWithCollator(featureCatalogName1,featureCatalogName2);
			
			return result;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
      		IlSession.getSession().getMessageStack().push(msg);
      		// Reached when either argument is null, among other failures. The value is negative,
      		// so ds1 sorts before ds2, and unlike Integer.MIN_VALUE it can be negated without
      		// overflow.
      		return Integer.MIN_VALUE + 1 ; //magic number
		}
	}
}
