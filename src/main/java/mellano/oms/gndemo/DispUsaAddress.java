/*
 * Adds six fields (npa, nxx, distance, ocn, clli, lata) to the DispAddress display entity, stored
 * through abstract accessors that a concrete class implements. onCreate resets them. copyToAddress
 * and copyFromAddress first delegate to DispAddress and then move the six fields to or from a
 * UsaAddress. customInit copies them from a UsaAddress without involving the superclass.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.osact.general.DispAddress;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.AddressHolder;

public abstract class DispUsaAddress extends DispAddress implements BusinessObject, OnCreate, NonTransactional
{
	public static final String 	atch$DispUsaAddress$PrimaryKey 	= "ObjName";

	public static IlEntity find(String pk)
	{
		// Keyed by DispUsaAddress.class, this class.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispUsaAddress.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(DispUsaAddress.class, pk);
	}
	
	/*
	make all the entity fields abstract and get/set them in @OnCreate Method.
		Then getters / setters will have the specific/expanded field name
	*/	
    public void onCreate()
	{
		// The superclass defaults are set first. Then the five string fields become null and
		// distance becomes -2147483647, the same value that DispRoutingScheme's int getters return
		// on failure, since an int field cannot hold null.
		super.onCreate();
		setm_npa(null);
		setm_nxx(null);
		setm_distance(-2147483647);
		setm_ocn(null);
		setm_clli(null);
		setm_lata(null);
	}

            public abstract String 							getm_npa();
	public abstract void 							    setm_npa(String newval);

            public abstract String 							getm_nxx();
	public abstract void 							    setm_nxx(String newval);

            public abstract int 							getm_distance();
	public abstract void 							    setm_distance(int newval);

            public abstract String 							getm_ocn();
	public abstract void 							    setm_ocn(String newval);

            public abstract String 							getm_clli();
	public abstract void 							    setm_clli(String newval);

            public abstract String 							getm_lata();
	public abstract void 							    setm_lata(String newval);

	
	/***********************************************************************************************
	 Attribute handles
	 ***********************************************************************************************/
			public static final Attribute _m_npa					= Utils.requireAttribute(DispUsaAddress.class, "m_npa");
			/**
			 * Looked up with Utils.requireAttribute on DispUsaAddress.class; each string must
			 * equal its accessor suffix, e.g. "m_nxx" for getm_nxx/setm_nxx.
			 */
			public static final Attribute _m_nxx					= Utils.requireAttribute(DispUsaAddress.class, "m_nxx");
			public static final Attribute _m_distance 				= Utils.requireAttribute(DispUsaAddress.class, "m_distance");
			public static final Attribute _m_ocn					= Utils.requireAttribute(DispUsaAddress.class, "m_ocn");
			public static final Attribute _m_clli					= Utils.requireAttribute(DispUsaAddress.class, "m_clli");
			public static final Attribute _m_lata					= Utils.requireAttribute(DispUsaAddress.class, "m_lata");

	public ErrorCode copyToAddress(AddressHolder oAddress)
	{
		try
    	{
    		// The superclass copies the shared address fields first, and any result other than
    		// successCN is returned unchanged without touching the six fields here. oAddress.value
    		// must then hold a UsaAddress; any other type throws ClassCastException, which the
    		// catch turns into message 3009 and errorCN, with the superclass fields already
    		// copied.
    		ErrorCode retVal = super.copyToAddress(oAddress);
    		if ( retVal != ErrorCode.successCN ) {
				return retVal;
			}
			
			// implement UsaAddress
			UsaAddress usaAddress = (UsaAddress)oAddress.value;
			
			// Only the six fields added by this class are copied here; everything else came from
			// super.copyToAddress.
			usaAddress.setNpa(getm_npa());
			usaAddress.setNxx(getm_nxx());
			usaAddress.setDistance(getm_distance());
			usaAddress.setOcn(getm_ocn());
			usaAddress.setClli(getm_clli());
			usaAddress.setLata(getm_lata());
			
    		return ErrorCode.successCN;

    	}
    	catch(Exception e)
    	{
    		IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}
	}

	public ErrorCode copyFromAddress(Address iAddress)
	{
		try
    	{
    		// Same order as copyToAddress: superclass fields first, then a cast of iAddress to
    		// UsaAddress. If the cast fails, the superclass fields stay written, these six keep
    		// their old values, and errorCN is returned.
    		ErrorCode retVal = super.copyFromAddress(iAddress);
    		if ( retVal != ErrorCode.successCN ) {
				return retVal;
			}
			
			// implement UsaAddress
			UsaAddress usaAddress = (UsaAddress)iAddress;
			setm_npa(usaAddress.getNpa());
			setm_nxx(usaAddress.getNxx());
			setm_distance(usaAddress.getDistance());
			setm_ocn(usaAddress.getOcn());
			setm_clli(usaAddress.getClli());
			setm_lata(usaAddress.getLata());
			
    		return ErrorCode.successCN;

    	}
    	catch(Exception e)
    	{
    		IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}
	}

	/**
	 * Copies the six fields from iAddressObj, ignoring iAddressType and not calling the
	 * superclass. A non-UsaAddress argument or a failing setter stops the copy partway, leaving
	 * the earlier fields set, and only message 3009 reports it.
	 */
	public void customInit(Address		iAddressObj, InstAddressTP.InstAddress	iAddressType) {
		try
    	{
    		UsaAddress usaAdr = (UsaAddress)iAddressObj;
    		setm_npa(usaAdr.getNpa());
    		setm_nxx(usaAdr.getNxx());
    		setm_distance(usaAdr.getDistance());
    		setm_ocn(usaAdr.getOcn());
    		setm_clli(usaAdr.getClli());
    		setm_lata(usaAdr.getLata());
    	}
    	catch(Exception e)
    	{
    		IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
    	}
	}


}
