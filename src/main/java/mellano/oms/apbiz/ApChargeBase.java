/*
 * Abstract persistent item that carries a charge's type, actual price, override reason and charge
 * code reference. find and create delegate to the data manager with this class. The Val getters
 * wrap the abstract accessors, pushing message 3009 on any exception and returning null or NaN.
 * The Val setters ignore their argument and return errorCN, so writes go through the abstract
 * setters.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ChargeTypeTP;

public abstract class ApChargeBase extends ApItem implements Persistent,AbstractBusinessObject {

	public static final String atch$ApChargeBase$PrimaryKey = "ObjName";
	
	/**
	 * Looks up an existing instance through the data manager by primary key; the result is cast to
	 * IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				ApChargeBase.class, pk);
	}
	
	/**
	 * Creates a new instance through the data manager; a data manager failure propagates as
	 * DataManagerException.
	 */
	public static IlEntity create(String pk)
			throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApChargeBase.class,
				pk);
	}

	//Charge type
	public abstract ChargeTypeTP.ChargeType getchargeType();
	public abstract void setchargeType(ChargeTypeTP.ChargeType chargeType);

	//Actual Price
	public abstract double getactualPrice();
	public abstract void setactualPrice(double actualPrice);

	//Override Reason
	protected abstract String getoverrideReason();
	protected abstract void setoverrideReason(String overrideReason);

	//Charge Code Reference
	public abstract String getchargeCodeRef();
	public abstract void setchargeCodeRef(String chargeCodeRef);
	


	public ChargeTypeTP.ChargeType getChargeTypeVal(){
		try{
			return getchargeType();
		}catch(Exception e){
			IlMessage msg= new IlMessage(3009 , e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return null;
	}
	
	
	/**
	 * Attribute handles looked up by name when the class is initialised; each string matches the
	 * property name of an accessor pair above.
	 */
	public static final Attribute _actualPrice = Utils.requireAttribute(ApChargeBase.class, "actualPrice");
	public static final Attribute _chargeCodeRef = Utils.requireAttribute(ApChargeBase.class, "chargeCodeRef");
	public static final Attribute _overrideReason = Utils.requireAttribute(ApChargeBase.class, "overrideReason");


	public double getActualPriceVal(){		
		try{
			return getactualPrice();
		}catch(Exception e){
			IlMessage msg= new IlMessage(3009 , e,true);
			IlSession.getSession().getMessageStack().push(msg);			
		}
		
		// NaN on failure, so a failed read is not mistaken for a price of 0.
		return Double.NaN;
	}
	
	//Not supported: always returns errorCN
	public ErrorCode setChargeTypeVal(ChargeTypeTP.ChargeType iType){
	
		return ErrorCode.errorCN;
	}

	//Not supported: always returns errorCN
	public ErrorCode setActualPriceVal(double iPrice){
		
		return ErrorCode.errorCN;
	
	}

	/**
	 * The abstract accessor is protected, so this wrapper is the public way to read the reason.
	 */
	public String getOverrideReasonVal(){	
		try{
			return getoverrideReason();
		}catch(Exception e){
			IlMessage msg= new IlMessage(3009 , e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return null;
	}

	//Not supported: always returns errorCN
	public ErrorCode setOverrideReasonVal(String newval){
		return ErrorCode.errorCN;
	}
	
	public String getChargeCodeRefVal(){
		try{
			return getchargeCodeRef();
		}catch(Exception e){
			IlMessage msg= new IlMessage(3009 , e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return null;
	}

	//Not supported: always returns errorCN
	public ErrorCode setChargeCodeRefVal(String newval){
		return ErrorCode.errorCN;
	}

}
