/*
 * Holds the display attributes of an agreement item: its name, id, level and billing number, the
 * assigned price plan id and reference, and the charge code name, id, type, status and mode.
 * Subclasses supply the storage through the abstract lower-case getters and setters. The public
 * *Val wrappers call those accessors and catch any exception. On an exception they push message
 * 3009, wrapping the exception, onto the session message stack and return null or
 * ErrorCode.errorCN. setBaseAttributes fills most attributes from an ApItem and an optional
 * DispPricePlan. setChargeStatusVal derives chargeStatus from chargeMode, so chargeMode must be
 * set before it is called.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeTypeTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcName;

 public abstract class  AgreementDispBase extends IlEntity implements BusinessObject{
	 public AgreementDispBase(){}
	/**
	 * Static string markers that name the class as cache-managed and give ObjName as its primary
	 * key attribute; nothing in this class reads them.
	 */
	static public final String atch$AgreementDispBase$CacheManagedClass = "Yes";
	static public final String atch$AgreementDispBase$PrimaryKey = "ObjName";
	/**
	 * Both factory methods go through DataManagerFactory.get() with the id as the primary key and
	 * cast the result to IlEntity; create lets DataManagerException escape, unlike the wrapped
	 * *Val methods.
	 */
	public static IlEntity find(String id){return (IlEntity)DataManagerFactory.get().findByPrimaryKey(AgreementDispBase.class,id);}
	public static IlEntity create(String id)	throws DataManagerException{return (IlEntity)DataManagerFactory.get().create(AgreementDispBase.class,id);}
	/**
	 * Raw storage accessors are implemented by subclasses and do not catch exceptions; code in
	 * this class goes through the *Val wrappers, except for the two null writes in
	 * setBaseAttributes.
	 */
	abstract public String getitemName();
	abstract public void setitemName(String newval);
	abstract public String getitemId();
	abstract public void setitemId(String newval);	
	abstract public CatalogItemTypeTP.CatalogItemType getlevel();
	abstract public void setlevel(CatalogItemTypeTP.CatalogItemType newval);	
	abstract public String getbillingNumber();
	abstract public void setbillingNumber(String newval);
	abstract public String getassignedPPID();
	abstract public void setassignedPPID(String newval);	
	abstract public String getPPReference();
	abstract public void setPPReference(String newval);
	abstract public String getchargeCodeName();
	abstract public void setchargeCodeName(String newval);	
	abstract public String getchargeCodeId();
	abstract public void setchargeCodeId(String newval);
	abstract public ChargeTypeTP.ChargeType getchargeType();
	abstract public void setchargeType(ChargeTypeTP.ChargeType newval);	
	abstract public String getchargeStatus();
	abstract public void setchargeStatus(String newval);
	abstract public String getchargeMode();
	abstract public void setchargeMode(String newval);	
	/**
	 * Maps chargeMode to chargeStatus case-sensitively. For example, "EN" gives "new", "AS" gives
	 * "update" and "EX" gives "expire", while null gives "unChanged". Any other value, such as
	 * "en" or "XX", pushes message 596 with an empty text list, returns errorCN and leaves
	 * chargeStatus unchanged.
	 */
	public ErrorCode setChargeStatusVal(){
		try{
			/**
				Method Name: setChargeStatusVal()
				To set the chargeStatus attribute depending on the chargeMode value.
			*/
			String chargeMode = null;		
			// getChargeModeVal returns null when the getter throws, after pushing 3009, so a
			// failed read ends up as "unChanged" with successCN rather than as an error.
			chargeMode = (String) this.getChargeModeVal();							
			if( chargeMode == null ){
				this.setchargeStatus("unChanged");
				return (ErrorCode)ErrorCode.successCN;
			}
			// The null check above must stay first because equals is called on chargeMode itself.
			if( chargeMode.equals("EN") ){
				this.setchargeStatus("new"); 
			}
			else if( chargeMode.equals("AS") ){
				this.setchargeStatus("update"); 
			}							
			else if( chargeMode.equals("EX") ){
				this.setchargeStatus("expire");
			}else{
				TypedList errorText = new TypedList(String.class);
				IlSession.getSession().getMESSAGE_STACKVal().push(596,errorText,null,null,null,null,0);
				return (ErrorCode) ErrorCode.errorCN;
			}																							
			return (ErrorCode)ErrorCode.successCN;
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return (ErrorCode)ErrorCode.errorCN;
		}
	}
	/**
	 * Writes the attributes in a fixed order: item name, level, billing number, item id, then the
	 * price plan fields. It returns at the first failing step without undoing earlier writes, so
	 * after an error the object may be partly updated.
	 */
	public ErrorCode setBaseAttributes(final ApItem i_item, final DispPricePlan i_assignedPP){		
		try{
			/**
				Method Name: setBaseAttributes
				Description: Set the Base attributes of the AgreementDispBase Class.
			*/
			PcName	itemName = null;
			// purpose is never assigned, so the name lookup always passes null as the purpose.
			final PurposeTP.Purpose purpose = null;
			PcCatalogItem cs = null;
			// A null i_item or a null catalog item raises a NullPointerException here, which the
			// outer catch turns into message 3009 rather than 596.
			cs = i_item.getCatalogItem();
			itemName = (PcName)cs.getNameByPurpose(purpose);
			// A catalog item without a name for that purpose stops the method before any attribute
			// is written.
			if(itemName == null){
				TypedList errorText = new TypedList(String.class);
				IlSession.getSession().getMESSAGE_STACKVal().push(596,errorText,null,null,null,null,0);
				return (ErrorCode) ErrorCode.errorCN;
			}
			// Each wrapper failure has already pushed 3009, so a failed step leaves both 3009 and
			// 596 on the stacks.
			if( setItemNameVal(Utils.strCast(itemName.getNameTextVal())) != (ErrorCode)ErrorCode.successCN){
				TypedList errorText = new TypedList(String.class);
				IlSession.getSession().getMESSAGE_STACKVal().push(596,errorText,null,null,null,null,0);
				return (ErrorCode) ErrorCode.errorCN;		
			}			
			if( setLevelVal(i_item.getItemType()) != (ErrorCode)ErrorCode.successCN){
				TypedList errorText = new TypedList(String.class);
				IlSession.getSession().getMESSAGE_STACKVal().push(596,errorText,null,null,null,null,0);
				return (ErrorCode) ErrorCode.errorCN;		
			}				
			// The billing number is always cleared here; nothing in this method supplies one.
			if( setBillingNumberVal(null) != (ErrorCode)ErrorCode.successCN){
				TypedList errorText = new TypedList(String.class);
				IlSession.getSession().getMESSAGE_STACKVal().push(596,errorText,null,null,null,null,0);
				return (ErrorCode) ErrorCode.errorCN;		
			}						
			// The item id comes from the item's APId, not from the catalog item.
			if( setItemIdVal(i_item.getAPId()) != (ErrorCode)ErrorCode.successCN){
				TypedList errorText = new TypedList(String.class);
				IlSession.getSession().getMESSAGE_STACKVal().push(596,errorText,null,null,null,null,0);
				return (ErrorCode) ErrorCode.errorCN;		
			}						
			// With a plan, both its id and its name are stored, and the name becomes the PP
			// reference.
			if (i_assignedPP != null){	
				if(setAssignedPPIDVal(i_assignedPP.getid()) != (ErrorCode)ErrorCode.successCN){
					TypedList errorText = new TypedList(String.class);
					IlSession.getSession().getMESSAGE_STACKVal().push(596,errorText,null,null,null,null,0);
					return (ErrorCode) ErrorCode.errorCN;	
				}
				if(setPPReferenceVal(i_assignedPP.getname()) != (ErrorCode)ErrorCode.successCN){
					TypedList errorText = new TypedList(String.class);
					IlSession.getSession().getMESSAGE_STACKVal().push(596,errorText,null,null,null,null,0);
					return (ErrorCode) ErrorCode.errorCN;	
				}			
			}else{
				// Without a plan, the raw setters are called directly, so an exception here skips
				// the wrappers and is reported only as 3009 by the outer catch.
				setassignedPPID(null);
				setPPReference(null);
			}			
			return (ErrorCode)ErrorCode.successCN;	
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return (ErrorCode)ErrorCode.errorCN;
		}			
	}
	/**
	 * Getter wrappers return null both when the value is unset and when the accessor threw; only
	 * the pushed 3009 message tells the two cases apart.
	 */
	public String getItemNameVal(){
		try{
			return getitemName(); 
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return null;
		}
	}
	/**
	 * Setter wrappers return successCN or errorCN, and every caller in this class compares the
	 * result by reference with ErrorCode.successCN.
	 */
	public ErrorCode setItemNameVal(final String newval){
		try{			
			setitemName(newval);
			return (ErrorCode) ErrorCode.successCN;
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return (ErrorCode) ErrorCode.errorCN;
		}
	}
	public String getItemIdVal(){
		try{
			return getitemId(); 
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return null;
		}
	}
	public ErrorCode setItemIdVal(final String newval){
		try{			
			setitemId(newval);
			return (ErrorCode) ErrorCode.successCN;
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return (ErrorCode) ErrorCode.errorCN;
		}
	}
	
	/**
	 * The level is stored as the item's CatalogItemType, and setBaseAttributes takes it from
	 * ApItem.getItemType().
	 */
	public CatalogItemTypeTP.CatalogItemType getLevelVal(){
		try{
			return getlevel(); 
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return null;
		}		
	}
	public ErrorCode setLevelVal(final CatalogItemTypeTP.CatalogItemType newval){
		try{			
			setlevel(newval);
			return (ErrorCode) ErrorCode.successCN;
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return (ErrorCode) ErrorCode.errorCN;
		}
	}	
	public String getBillingNumberVal(){
		try{
			return getbillingNumber(); 
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return null;
		}
	}
	public ErrorCode setBillingNumberVal(final String newval){
		try{			
			setbillingNumber(newval);
			return (ErrorCode) ErrorCode.successCN;
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return (ErrorCode) ErrorCode.errorCN;
		}
	}		
	/**
	 * Holds the price plan id written by setBaseAttributes, or null when no plan was given.
	 */
	public String getAssignedPPIDVal(){
		try{
			return getassignedPPID(); 
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return null;
		}
	}
	public ErrorCode setAssignedPPIDVal(final String newval){
		try{			
			setassignedPPID(newval);
			return (ErrorCode) ErrorCode.successCN;
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return (ErrorCode) ErrorCode.errorCN;
		}
	}
	/**
	 * Charge code name, id and type are never written by setBaseAttributes; callers must set them
	 * separately.
	 */
	public String getChargeCodeNameVal(){
		try{
			return getchargeCodeName(); 
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return null;
		}
	}
	public ErrorCode setChargeCodeNameVal(final String newval){
		try{			
			setchargeCodeName(newval);
			return (ErrorCode) ErrorCode.successCN;
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return (ErrorCode) ErrorCode.errorCN;
		}
	}	
	public String getChargeCodeIdVal(){
		try{
			return getchargeCodeId(); 
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return null;
		}
	}
	public ErrorCode setChargeCodeIdVal(final String newval){
		try{			
			setchargeCodeId(newval);
			return (ErrorCode) ErrorCode.successCN;
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return (ErrorCode) ErrorCode.errorCN;
		}
	}
	public ChargeTypeTP.ChargeType getChargeTypeVal(){
		try{
			return getchargeType(); 
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return null;
		}		
	}
	public ErrorCode setChargeTypeVal(final ChargeTypeTP.ChargeType newval){
		try{			
			setchargeType(newval);
			return (ErrorCode) ErrorCode.successCN;
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return (ErrorCode) ErrorCode.errorCN;
		}
	}
	/**
	 * setChargeStatusVal reads this value; setting the mode has no effect on chargeStatus until
	 * that method is called again.
	 */
	public String getChargeModeVal(){
		try{
			return getchargeMode(); 
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return null;
		}
	}
	/**
	 * The mode is stored as given with no validation, so an unknown code is only rejected later by
	 * setChargeStatusVal.
	 */
	public ErrorCode setChargeModeVal(final String newval){
		try{			
			setchargeMode(newval);
			return (ErrorCode) ErrorCode.successCN;
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return (ErrorCode) ErrorCode.errorCN;
		}
	}		
	/**
	 * Returns the plan name stored by setBaseAttributes, or null when it was cleared.
	 */
	public String getPPReferenceVal(){
		try{
			return getPPReference(); 
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return null;
		}
	}
	/**
	 * The value is stored without checks, so a plan with a null name leaves the reference null
	 * while the method still returns successCN.
	 */
	public ErrorCode setPPReferenceVal(final String newval){
		try{			
			setPPReference(newval);
			return (ErrorCode) ErrorCode.successCN;
		}catch(Exception e){
				IlMessage aExc = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(aExc);
				return (ErrorCode) ErrorCode.errorCN;
		}
	}
}
