package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osact.osswitch.DispSwitchFeature;

/**
 * This entity can be used in order to hold a list dispenser features inside it.<br>
 * Use this entity in case you want to divide the dispenser feature object into 
 * "lightweight" ModelVOs that will be added to the overall ModelVO.   
 * 
* @Attribute(name="clirT",  type=RegClasses.DispSwitchFeature_Ptr, getMethodName_val="getClirTVal", setMethodName_val="setClirTVal")
* @Attribute(name="clirP",  type=RegClasses.DispSwitchFeature_Ptr, getMethodName_val="getClirPVal", setMethodName_val="setClirPVal")
* @Attribute(name="featuresDisps",  type=RegClasses.DispFeature_ListSet, getMethodName_val="getFeaturesDispsVal", setMethodName_val="setFeaturesDispsVal", pickedAttrs ={"featureValue", "FeatureCatalogName", "featureCodeVal","valueName", "ObjId", "remarks"})
* @Attribute(name="CUGFeatureAddedRemoved", type=RegClasses.BooleanVal_Ptr, isTransient=true, ValInterface=true, noCacheFlag=true) 
*/

public abstract class DispFeatureContainer extends DispBase implements BusinessObject, NonTransactional
{
	/**
	 * Marks the container as non-transactional, in line with the NonTransactional interface it
	 * implements.
	 */
	public final static String atch$DispFeatureContainer$NoTransaction = "yes" ;
	public static final String atch$DispFeatureContainer$PrimaryKey = "ObjName";
	public static final String atch$featuresDisps$ElementType ="mellano.oms.osact.general.DispFeature";
	 	
	public static IlEntity find(java.lang.String objName)
	{
	    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispFeatureContainer.class, objName);
	}
		 	
	public static IlEntity create (java.lang.String objName) throws DataManagerException 
	{
	    return (IlEntity)DataManagerFactory.get().create(DispFeatureContainer.class, objName);
	}
		
	/**
	* @RegAttribute
	* @VoInterface
	* @RegMethod  (  name="getFeaturesDispsVal",
	*               	returnType="ListSet OF mellano.oms.osact.general.DispFeature",
	*               	parameters={},
	*               	throwsOmsExceptionNames={ "generalException" }
	*             	 )
	*/
	abstract public ListSet getfeaturesDisps() ;

	/**
	* @RegAttribute
	* @VoInterface
	* @RegMethod  (  name="setFeaturesDispsVal",
	*               	returnType="void",
	*               	parameters={ @Param(name="newval", type="ListSet OF mellano.oms.osact.general.DispFeature") },
	*              	throwsOmsExceptionNames={ "generalException" }
	*             	 )
	*/
	abstract public void setfeaturesDisps( ListSet newval );
	
	/**
	 * @RegAttribute
	 * @VoInterface
	 * @RegMethod(  name="getClirPVal",
	 *             returnType="Ptr_mellano.oms.osact.osswitch.DispSwitchFeature",
	 *             throwsOmsExceptionNames={"generalException"}
	 *            )
	 */
	abstract protected DispSwitchFeature getclirP();

	/**
	 * @RegAttribute
	 * @VoInterface 
	 * @RegMethod(  name="setClirPVal",
	 *             returnType="void",
	 *             parameters={
	 *                         @Param(name="newval", type="Ptr_mellano.oms.osact.osswitch.DispSwitchFeature" )
	 *                        },
	 *             throwsOmsExceptionNames={"generalException"}
	 *            )
	 */
	abstract protected void setclirP(DispSwitchFeature newval);	
	
	/**
	 * @RegAttribute
	 * @VoInterface
	 * @RegMethod(  name="getClirTVal",
	 *             returnType="Ptr_mellano.oms.osact.osswitch.DispSwitchFeature",
	 *             throwsOmsExceptionNames={"generalException"}
	 *            )
	 */
	abstract protected DispSwitchFeature getclirT();

	/**
	 * @RegAttribute
	 * @VoInterface 
	 * @RegMethod(  name="setClirTVal",
	 *             returnType="void",
	 *             parameters={
	 *                         @Param(name="newval", type="Ptr_mellano.oms.osact.osswitch.DispSwitchFeature" )
	 *                        },
	 *             throwsOmsExceptionNames={"generalException"}
	 *            )
	 */
	abstract protected void setclirT(DispSwitchFeature newval);
	
	/**
	 * This attributes indicates whether the CUG in this container was added or removed from a version. This is a "not persistent" attributed that can be updated by the user
	 */
	abstract protected boolean getCUGFeatureAddedRemoved();
	abstract protected void setCUGFeatureAddedRemoved(boolean cugFeatureAddedRemoved);
	
	public static final Attribute _clirP = Utils.requireAttribute(DispFeatureContainer.class, "clirP");
	public static final Attribute _clirT = Utils.requireAttribute(DispFeatureContainer.class, "clirT");
	public static final String atch$getFeaturesDispsVal$Signature ="mellano.oms.osact.general.DispFeature[] getFeaturesDispsVal( )";
	
	public DispSwitchFeature getClirPVal() 
	{
		try
		{
			return getclirP();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
	   		IlSession.getSession().getMessageStack().push(msg);
	   		return null;
		}
	}
	/**
	 * Writes through setField and returns its ErrorCode. A throwing write returns errorCN and is
	 * also pushed as message 3009.
	 */
	public ErrorCode setClirPVal(DispSwitchFeature newval) 
	{
		try
		{
			return setField(_clirP, newval);
		}
			catch(Exception e)
			{
				IlMessage msg = new IlMessage(3009,e,true);
			   	IlSession.getSession().getMessageStack().push(msg);
			    return ErrorCode.errorCN;      	      		
			}
	
	}
	
	public DispSwitchFeature getClirTVal() 
	{
		try
		{
			return getclirT();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
	   		IlSession.getSession().getMessageStack().push(msg);
	   		return null;
		}
	}
	public ErrorCode setClirTVal(DispSwitchFeature newval) 
	{
		try{
			{
				return setField(_clirT, newval);
			}
			}
			catch(Exception e)
			{
				IlMessage msg = new IlMessage(3009,e,true);
			   	IlSession.getSession().getMessageStack().push(msg);
			    return ErrorCode.errorCN;      	      		
			}
	}
	
	/*
	 * Exported methods to support OPC mechanism
	 * */
	public static final String atch$FeaturesDispsVal$ExportAsMethod=null;
	/**
	 * These signature strings must match the exported method names and parameter types.
	 */
	public static final String atch$setFeaturesDispsVal$Signature ="void setFeaturesDispsVal( mellano.oms.osact.general.DispFeature[])";
 	public ListSet getFeaturesDispsVal()
    {
    	try
    	{
    		return getfeaturesDisps();
    	}
    	catch (Exception e)
    	{
    		IlMessage msg = new IlMessage(3009,e,true);
       		IlSession.getSession().getMessageStack().push(msg);
       		// On failure an empty set is returned instead of null, so callers can iterate without
       		// a null check. It is not the container's own set, so changes made to it are not kept.
       		return EpiCollections.EMPTY_LISTSET;
    	}
    }  
    /**
     * Failures are reported only on the message stack; the caller gets no result to check.
     */
    public void	setFeaturesDispsVal( ListSet newval )
    {
    	try
    	{
    		setfeaturesDisps(newval);
		}
		catch(Exception e)
    	{
    		IlMessage msg = new IlMessage(3009,e,true);
       		IlSession.getSession().getMessageStack().push(msg);
    	}
    }     
       
	/**
	 * This method sets the "CUGFeatureAddedRemoved" attribute to the given value.
	 */
	public void setCUGFeatureAddedRemovedVal(boolean cugFeatureAddedRemoved) 
	{
		try
		{
	    	// The attribute is transient, so this value is not stored with the container.
	    	setCUGFeatureAddedRemoved(cugFeatureAddedRemoved);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	/**
	 * This method returns the value of the transient "CUGFeatureAddedRemoved" attribute.
	 * It indicates whether the desired CUG in this container was added or removed
	 * from a version.
	 */
	public boolean getCUGFeatureAddedRemovedVal()
	{
		try
		{
		    return getCUGFeatureAddedRemoved();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// Reached only on failure, so a failed read looks the same as no CUG added or removed.
		return false;
	}
}
