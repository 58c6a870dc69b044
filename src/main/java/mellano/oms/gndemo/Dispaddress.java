/*
 * Declares an abstract, non-transactional address entity whose ten string fields are stored
 * through abstract get/set pairs that a concrete class supplies, with static find and create
 * methods that go through DataManagerFactory keyed by this class.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

public abstract class Dispaddress extends IlEntity implements BusinessObject, NonTransactional
{
	public static final String 	atch$Dispaddress$PrimaryKey 	= "ObjName";

	public static IlEntity find(String pk)
	{
		// Lookups use Dispaddress.class, while DispUsaAddress extends DispAddress from another
		// package, so the two types are found and created separately.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Dispaddress.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(Dispaddress.class, pk);
	}
	
	/**
	 * No conversion or checking happens at this level; every value goes straight to the concrete
	 * implementation.
	 */
	public abstract  String			getaddressId();
	public abstract  void 			setaddressId(String addressId);

	public abstract  String			getcustomerId();
	public abstract  void 			setcustomerId(String customerId);

	public abstract  String			getstreet();
	public abstract  void 			setstreet(String street);

	public abstract  String			getcity();
	public abstract  void 			setcity(String city);

	public abstract  String			getcountry();
	public abstract  void 			setcountry(String country);

	public abstract  String			getdistrict();
	public abstract  void 			setdistrict(String district);

	public abstract  String			gethouseNum();
	public abstract  void 			sethouseNum(String houseNum);

	public abstract  String			getzipCode();
	public abstract  void 			setzipCode(String zipCode);

	public abstract  String			getstate();
	public abstract  void 			setstate(String state);

	public abstract  String			getclli();
	public abstract  void 			setclli(String clli);

	
}
