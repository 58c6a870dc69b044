/*
 * Persistent, non-transactional entity whose stored fields are number type, prefix, mask, block
 * size (typed and as a string), criteria, service mode, network code, category and page size.
 * Storage lives behind abstract accessors, and public wrappers expose a subset of them. The block
 * size and number type wrappers, the service mode wrappers and the prefix and mask setters catch
 * exceptions, push an IlMessage with code 3009 onto the session message stack and return null or
 * ErrorCode.errorCN. The prefix and mask getters and the network code, category and page size
 * wrappers call straight through and let exceptions propagate. Unlike the proposed entities, it
 * has no onCreate hook.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ServiceModeTP;
import mellano.oms.infra.domains.ServiceNumberTypeTP;
import mellano.oms.infra.domains.dynamic.DynBlockSizeTP;

public abstract class SnCriteria extends IlEntity implements Persistent, NonTransactional{
	/**
	 * Looks up an instance by its ObjName key through the data manager and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find(String pk){
		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(SnCriteria.class, pk);
	}
               /**
                * A DataManagerException raised while creating the instance propagates to the
                * caller.
                */
               public static IlEntity create(String pk)  throws mellano.epi.datamanager.DataManagerException{
		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(SnCriteria.class, pk);
	}
	public static final String atch$SnCriteria$NoTransaction="yes";
//end of atch$SnCriteria$NoTransaction

	public static final String atch$SnCriteria$PrimaryKey="ObjName";
//end of atch$SnCriteria$PrimaryKey

	public abstract ServiceNumberTypeTP.ServiceNumberType getnumberType();
	/**
	 * numberType and blockSizeAsString are the only public abstract accessor pairs; the others are
	 * protected.
	 */
	public abstract void setnumberType(ServiceNumberTypeTP.ServiceNumberType newval);
	protected abstract String getprefix();
	protected abstract void setprefix(String newval);
	protected abstract String getmask();
	protected abstract void setmask(String newval);
	public abstract String getblockSizeAsString();
	public abstract void setblockSizeAsString(String newval);
	protected abstract String getcriteria();
	protected abstract void setcriteria(String newval);
	protected abstract ServiceModeTP.ServiceMode getserviceMode();
	protected abstract void setserviceMode(ServiceModeTP.ServiceMode newval);
	protected abstract String getnetworkCode();
	protected abstract void setnetworkCode(String newval);
	protected abstract DynBlockSizeTP.DynBlockSize getblockSize();
	protected abstract void setblockSize(DynBlockSizeTP.DynBlockSize newval);
	protected abstract String getcategory();
	protected abstract void setcategory(String newval);
	protected abstract int getpageSize();
	protected abstract void setpageSize(int newval);
	/**
	 * Always reports successCN because there is no try block: a failing setter throws to the
	 * caller instead of returning errorCN.
	 */
	public ErrorCode setNetworkCodeVal(String newval)	{
		setnetworkCode(newval);
		return ErrorCode.successCN;
	}

	public DynBlockSizeTP.DynBlockSize getBlockSizeVal()	{
		try {
			return getblockSize();
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return null;
		}
	}

	public ErrorCode setBlockSizeVal(DynBlockSizeTP.DynBlockSize newval)	{
		try {
			setblockSize(newval);
			return ErrorCode.successCN;
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return ErrorCode.errorCN;
		}
	}

	/**
	 * Unguarded, unlike setPrefixVal, so an exception from getprefix reaches the caller.
	 */
	public String getPrefixVal()	{
		return getprefix();
	}

	public ErrorCode setPrefixVal(String newval)	{
		try {
			setprefix(newval);
			return ErrorCode.successCN;
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return ErrorCode.errorCN;
		}
	}

	public ServiceNumberTypeTP.ServiceNumberType getNumberTypeVal()	{
		try {
			return getnumberType();
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return null;
		}
	}

	public ErrorCode setNumberTypeVal(ServiceNumberTypeTP.ServiceNumberType newval)	{
		try {
			setnumberType(newval);
			return ErrorCode.successCN;
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return ErrorCode.errorCN;
		}
	}

	/**
	 * Same pattern as the prefix pair: the getter lets exceptions through, and the setter below
	 * turns them into errorCN.
	 */
	public String getMaskVal()	{
		return getmask();
	}

	public ErrorCode setMaskVal(String newval)	{
		try {
			setmask(newval);
			return ErrorCode.successCN;
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return ErrorCode.errorCN;
		}
	}

	public ServiceModeTP.ServiceMode getServiceModeVal()	{
		try {
			return getserviceMode();
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return null;
		}
	}

	public ErrorCode setServiceModeVal(ServiceModeTP.ServiceMode newval)	{
		try {
			setserviceMode(newval);
			return ErrorCode.successCN;
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return ErrorCode.errorCN;
		}
	}

	/**
	 * Like setCategory, returns successCN unconditionally and lets exceptions from the abstract
	 * setter propagate.
	 */
	public ErrorCode setPageSize(int newval)	{
		setpageSize(newval);
		return ErrorCode.successCN;
	}

	public ErrorCode setCategory(String newval)	{
		setcategory(newval);
		return ErrorCode.successCN;
	}

	/**
	 * Category and page size use plain get/set names rather than the ...Val form, and neither
	 * getter catches exceptions.
	 */
	public String getCategory()	{
		return getcategory();
	}

	public int getPageSize()	{
		return getpageSize();
	}


}
