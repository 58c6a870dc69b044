/*
 * Persistent, non-transactional entity for a proposed range running from fromSN to toSN, with a
 * block size, a deallocation date and a selection flag. Abstract accessors hold the stored state,
 * and the public ...Val wrappers call them. Most wrappers catch exceptions, push an IlMessage with
 * code 3009 onto the session message stack and return null or ErrorCode.errorCN. As a
 * ValidValuesCb, getValidValuesCb calls getPropertyValidValuesEncodedString. That method gets
 * DdsValue entries from getPropertyValidValues, which queries the DynBlockSize dynamic domain, and
 * turns them into encoded strings in the caller's holder.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DynBlockSizeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ProposedRange extends IlEntity implements Persistent, NonTransactional, OnCreate, ValidValuesCb{
	/**
	 * Looks up an instance by its ObjName key through the data manager and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find(String pk){
		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(ProposedRange.class, pk);
	}
               public static IlEntity create(String pk)  throws mellano.epi.datamanager.DataManagerException{
		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(ProposedRange.class, pk);
	}
	public static final String atch$ProposedRange$NoTransaction="yes";
//end of atch$ProposedRange$NoTransaction

	public static final String atch$ProposedRange$PrimaryKey="ObjName";
//end of atch$ProposedRange$PrimaryKey

	public void onCreate() {
		// Clearing the flag after base initialisation makes every new range start unselected.
		super.onCreate();
		setselectedInd(false);
	}

	public abstract String getfromSN();
	public abstract void setfromSN(String newval);
	public abstract String gettoSN();
	public abstract void settoSN(String newval);
	public abstract boolean getselectedInd();
	public abstract void setselectedInd(boolean newval);
	public abstract DynBlockSizeTP.DynBlockSize getblockSize();
	public abstract void setblockSize(DynBlockSizeTP.DynBlockSize newval);
	public abstract Date getdeAllocationDate();
	public abstract void setdeAllocationDate(Date newval);

	public Date getDeAllocationDateVal()	{
		try {
			return getdeAllocationDate();
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return null;
		}
	}

	public ErrorCode setDeAllocationDateVal(Date newval)	{
		try {
			setdeAllocationDate(newval);
			return ErrorCode.successCN;
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return ErrorCode.errorCN;
		}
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
	 * Unlike the date and block-size getters, this has no try block, so an exception from
	 * getfromSN reaches the caller.
	 */
	public String getFromSNVal()	{
		return getfromSN();
	}

	public ErrorCode setFromSNVal(String newval)	{
		try {
			setfromSN(newval);
			return ErrorCode.successCN;
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return ErrorCode.errorCN;
		}
	}

	/**
	 * As with getFromSNVal, exceptions from gettoSN propagate.
	 */
	public String getToSNVal()	{
		return gettoSN();
	}

	public ErrorCode setToSNVal(String newval)	{
		try {
			settoSN(newval);
			return ErrorCode.successCN;
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return ErrorCode.errorCN;
		}
	}

	public static final String atch$SelectedIndVal$ExportAsMethod=null;
//end of atch$SelectedIndVal$ExportAsMethod

	public boolean getSelectedIndVal()	{
		// Unguarded read, while the matching setter below reports failures through the message
		// stack.
		return getselectedInd();
	}

	public void setSelectedIndVal(boolean newval)	{
		try {
			setselectedInd(newval);
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Callback entry point for valid values. Any exception from the conversion chain, including a
	 * ClassCastException on a non-DdsValue element, is caught here. It is pushed onto the stack
	 * returned by getIlMessageStack, and false is returned.
	 */
	public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName)	{
		try {
			return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getIlMessageStack().push(msg);
			   return false;
		}
	}

	// Converts the domain's DdsValue entries into their encoded string form
	public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName)	{
		// Encoded strings are collected in a list typed to EncodedString. The list is then wrapped
		// as a UniqueList and stored into the caller's holder, replacing its previous value.
		List tempList = new TypedList(EncodedStringType.EncodedString.class);
		ListSetHolder validValuesH = new ListSetHolder();
		// rc is passed back as is; the list below is built from whatever validValuesH holds,
		// whether rc is true or false.
		boolean rc = getPropertyValidValues(validValuesH, propertyName);
		Iterator _itr_vv = validValuesH.value.iterator();
		while (_itr_vv.hasNext()) {
			// Every element must be a DdsValue; the cast throws otherwise.
			DdsValue dv = (DdsValue)_itr_vv.next();
			EncodedStringType.EncodedString es = dv.getEncoded();
			tempList.add(es);
		}
		ioValidValues.value = new UniqueList(tempList);
		return rc;
	}

	public boolean getPropertyValidValues(ListSetHolder io_oValidValues, String iAttrName)	{
		try {
			// Seed for the default-index holder given to the domain lookup; nothing written back
			// into it is read here.
			int defaultInd = -2147483647;
			// The lookup receives a new holder wrapping the caller's current list rather than
			// io_oValidValues itself.
			ListSetHolder io_oValidValues_valueH = new ListSetHolder(io_oValidValues.value);
			IntegerHolder defaultIndH = new IntegerHolder(defaultInd);
			// The domain name is fixed, so iAttrName is not consulted and every property gets the
			// DynBlockSize values.
			return DdsDynamicDomain.getValidValuesByDomain(  "DynBlockSize",  io_oValidValues_valueH,  defaultIndH );
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return false;
		}
	}



}
