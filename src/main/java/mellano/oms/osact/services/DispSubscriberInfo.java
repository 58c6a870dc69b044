/*
 * Abstract persistent entity linking a subscriber ID and its main item's AP ID to a list of
 * payers. It is found and created through the data manager by object name, marked
 * non-transactional and keyed by ObjName.
 */
package mellano.oms.osact.services;

import mellano.core.mapping.Mappable;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.IlEntity;

import java.util.List;

/** Instances of this class describe the payers of a subscriber's main item.
*/
public abstract class DispSubscriberInfo extends IlEntity implements Persistent, NonTransactional,OnCreate, ValueMapFilter, Mappable{

  public static final String atch$DispSubscriberInfo$NoTransaction = "yes";
  public static final String atch$DispSubscriberInfo$PrimaryKey = "ObjName";
/**
 * Declares MlPayer as the element type of the payersInfo list.
 */
public static final String atch$payersInfo$ElementType ="mellano.oms.osmediation.MlPayer";
  
  
	public static IlEntity find(String objectName) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispSubscriberInfo.class, objectName);
	}

	public static IlEntity create(String objectName) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(DispSubscriberInfo.class, objectName);
	}
	
   public abstract String getsubscriberID();
   public abstract void setsubscriberID(String subscriberID);
   public abstract String getmainItemAPID();
   public abstract void setmainItemAPID(String mainItemAPID);
   public abstract List getpayersInfo();
   public abstract void setpayersInfo(List payersInfo);


}
