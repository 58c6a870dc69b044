package mellano.oms.pc;

import mellano.core.util.HashCodeUtil;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;

/**
 * Parameter set that display properties are matched on. equals and hashCode use the three modes,
 * the action type and the form name; m_useMaxVersion takes no part in either.
 */
public class DisplayPropertiesParams 
{
	/**Redo mode*/
	protected AbsADRedoModeTP.AbsADRedoMode m_redoMode;
	/**Amend mode */
	protected AbsADAmendModeTP.AbsADAmendMode m_amendMode;
	/** Order Mode */
	protected DynADOrderModeTP.DynADOrderMode m_orderMode;
	/** Order Action Type */
	protected  ActionTypeTP.ActionType m_orderActionType;
	/** GUI Presentation Form name */
	protected String m_guiFormName;
	/** use Max Version Of Document */
	protected boolean m_useMaxVersion;
	/** 
	 * 	Returns REDO MODE
	 *      Domain          AbsADRedoMode
	 * 	@return	mode
	 */
	public AbsADRedoModeTP.AbsADRedoMode getRedoMode(){ return m_redoMode; }

	/** 
	 * 	Sets REDO MODE
	 *      Domain          AbsADRedoMode
	 * 	@param	newval
	 */	
	public void setRedoMode(AbsADRedoModeTP.AbsADRedoMode newval) {m_redoMode = newval;}

	/** 
	 * 	Returns AMEND MODE
	 *      Domain          AbsADAmendMode
	 * 	@return	mode
	 */
	public AbsADAmendModeTP.AbsADAmendMode getAmendMode(){ return m_amendMode; }

	/** 
	 * 	Sets AMEND MODE
	 *      Domain          AbsADAmendMode
	 * 	@param	newval
	 */	
	public void setAmendMode(AbsADAmendModeTP.AbsADAmendMode newval) {m_amendMode = newval;}	
	
	/** 
	 * 	Returns ORDER  MODE
	 *      Domain          DynADOrderMode
	 */
	public DynADOrderModeTP.DynADOrderMode getOrderMode(){ return m_orderMode; }

	/** 
	 * 	Sets ORDER MODE
	 *      Domain          DynADOrderMode
	 * 	@param	newval
	 */	
	public void setOrderMode(DynADOrderModeTP.DynADOrderMode newval) {m_orderMode = newval;}	
	
	/** 
	 * 	Returns ORDER ACTION TYPE
	 *      Domain          ActionType
	 */
	public ActionTypeTP.ActionType getOrderActionType(){ return m_orderActionType; }

	/** 
	 * 	Sets ORDER ACTION TYPE
	 *      Domain          ActionType
	 * 	@param	newval
	 */	
	public void setOrderActionType(ActionTypeTP.ActionType newval) {m_orderActionType = newval;}
	
	
	/** 
	 * 	Returns GUI FORM NAME
	 */
	public String getGuiFormName(){ return m_guiFormName; }

	/** 
	 * 	Sets GUI FORM NAME
	 *      Domain          any
	 * 	@param	newval
	 */	
	public void setGuiFormName(String newval) { m_guiFormName= newval; }

	
	/** 
	 * 	Returns whether the max version of the document is used
	 */
	public boolean getUseMaxVersion()
	{ 
		return m_useMaxVersion; 
	}

	/** 
	 * 	Sets whether the max version of the document is used
	 * 	@param	useMaxVersion
	 */	
	public void setUseMaxVersion(boolean useMaxVersion) { m_useMaxVersion = useMaxVersion; }
	
	/**
	 * Builds a complete parameter set. Each null argument is replaced by its all-values default,
	 * so the result always passes validateParameters and can be hashed. useMaxVersion always
	 * starts as false.
	 */
	public static DisplayPropertiesParams createDispPropParams(ActionTypeTP.ActionType i_OAtype, AbsADRedoModeTP.AbsADRedoMode i_redoMode, AbsADAmendModeTP.AbsADAmendMode i_amendMode, DynADOrderModeTP.DynADOrderMode i_orderMode,String i_formName)
	{		
		DisplayPropertiesParams dispPropParam = new DisplayPropertiesParams();					
		if (i_redoMode != null)
		{
			dispPropParam.setRedoMode(i_redoMode);
		}
		else		
		{
			dispPropParam.setRedoMode(AbsADRedoModeTP.A); // All
		}
				
		if (i_amendMode != null)
		{
			dispPropParam.setAmendMode(i_amendMode);
		}
		else
		{
			dispPropParam.setAmendMode(AbsADAmendModeTP.A); // All
		}
				
		if (i_orderMode != null)
		{
			dispPropParam.setOrderMode(i_orderMode);
		}
		else
		{
			dispPropParam.setOrderMode(DynADOrderModeTP.AL); // All
		}				
		
		if(i_formName != null)
		{
			dispPropParam.setGuiFormName(i_formName);
		}
		else
		{
			// A null form name is stored as the literal "AL", so this field is never left null.
			dispPropParam.setGuiFormName("AL"); 
		}
				
		if(i_OAtype != null)
		{
			dispPropParam.setOrderActionType(i_OAtype);
		}
		else
		{
		    dispPropParam.setOrderActionType(ActionTypeTP.A); // All			
		}
		
		dispPropParam.setUseMaxVersion(false);
		
		return dispPropParam;		
	}
	
	public static DisplayPropertiesParams createDispPropParams(ActionTypeTP.ActionType i_OAtype,AbsADRedoModeTP.AbsADRedoMode i_redoMode,AbsADAmendModeTP.AbsADAmendMode i_amendMode,DynADOrderModeTP.DynADOrderMode i_orderMode)
	{	
	    // Same as the five-argument factory with no form name, so the form name becomes "AL".
	    return createDispPropParams(i_OAtype, i_redoMode, i_amendMode, i_orderMode,null);
	}
	
	
	/**
	 * This method Validate all parms ans check if all the needed info was supplied.
	 * @return
	 */
	public boolean validateParameters()
	{
		// True only when all five object fields are set. m_useMaxVersion is a primitive and has no
		// unset state, so it is not checked.
		if ((m_orderActionType != null) && (m_redoMode != null) && (m_amendMode != null) && (m_orderMode != null) && (m_guiFormName!=null))
		{
			return true;
		}
	
		return false;
	}
	
	public boolean equals(Object other)
	{
		boolean isEqual = false;
		if(this == other)
		{
			isEqual =  true;
		}
		else if((other == null) || !(other instanceof DisplayPropertiesParams))
		{
			isEqual =  false;
		}
		else
		{
			DisplayPropertiesParams otherDPP = (DisplayPropertiesParams)other;
			// Mode and action type values are compared by reference, so two sets match only when
			// they hold the same instances. The form name is compared through Utils.strCompare.
			isEqual = 
					(this.getAmendMode() == otherDPP.getAmendMode()) && 
					(Utils.strCompare(this.getGuiFormName(), otherDPP.getGuiFormName())) &&
					(this.getOrderActionType() == otherDPP.getOrderActionType()) &&
					(this.getOrderMode() == otherDPP.getOrderMode()) &&
					(this.getRedoMode() == otherDPP.getRedoMode());					
		}
		return isEqual;
	}
	
	public int hashCode()
	{
		int ret = 23;
		// getCode() is called on every mode and the action type, so all of them must be non-null
		// before hashing; objects from createDispPropParams meet this. The hashed fields are the
		// same ones equals compares.
		ret = HashCodeUtil.hash( ret, getAmendMode().getCode() );
		ret = HashCodeUtil.hash( ret, getOrderActionType().getCode() );
		ret = HashCodeUtil.hash( ret, getOrderMode().getCode() );
		ret = HashCodeUtil.hash( ret, getRedoMode().getCode() );
		ret = HashCodeUtil.hash( ret, getGuiFormName() );
		
		return ret;
	}
	
	
}
