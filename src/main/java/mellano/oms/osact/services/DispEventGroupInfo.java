/*
 * Abstract persistent entity that records an event group item's AP ID, catalog ID and item value
 * together with its payer. It is marked non-transactional and keyed by ObjName.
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
import mellano.oms.osmediation.MlPayer;

public abstract  class DispEventGroupInfo extends IlEntity implements Persistent, NonTransactional, OnCreate, ValueMapFilter, Mappable {
   public static final String atch$DispEventGroupInfo$NoTransaction = "yes";
   public static final String atch$DispEventGroupInfo$PrimaryKey = "ObjName";
   /**
    * Both helpers look up or create through the current DataManagerFactory, using the object name
    * as primary key and casting the result to IlEntity.
    */
   public static IlEntity find(String objectName) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispEventGroupInfo.class, objectName);
	}

	public static IlEntity create(String objectName) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(DispEventGroupInfo.class, objectName);
	}
   
   public abstract String getapID();
   public abstract void setapID(String apID);
   public abstract String getcatalogID();
   public abstract void setcatalogID(String catalogID);
   public abstract String geteventGroupItem();
   public abstract void seteventGroupItem(String eventGroupItem);
   
   public abstract MlPayer getpayerInfo();
   public abstract void setpayerInfo(MlPayer payerInfo);
}
