/*
 * Defines a persistent security profile entity with a profile id and a Role, both held through
 * protected abstract accessor pairs. find and create look instances up or make them by primary key
 * through DataManagerFactory. onCreate runs the base initialisation and then clears the role on
 * each new instance.
 */
package mellano.oms.osmancust;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.hrm.Role;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;

public abstract class SecurityProfile extends IlEntity implements Persistent, OnCreate {
   public final static String atch$SecurityProfile$PrimaryKey = "ObjName";
   public static IlEntity find (String pk) {
       return (IlEntity)DataManagerFactory.get().findByPrimaryKey(SecurityProfile.class, pk);
   }
   
   public static IlEntity create(String pk) throws DataManagerException {
       return (IlEntity)DataManagerFactory.get().create(SecurityProfile.class, pk);
   }
   
   /**
    * @see mellano.epi.reflect.OnCreate#onCreate()
    */
   public void onCreate() {
       super.onCreate();
       // Only the role gets an explicit value on creation. profileId receives no default here.
       setROLE(null);
   }
   /**
    * These accessors are protected, so code outside this package and its subclasses cannot reach
    * the profile id or the role directly.
    */
   abstract protected java.lang.String getprofileId(); 
   abstract protected void setprofileId (java.lang.String value); 
   abstract protected Role getROLE(); 
   abstract protected void setROLE (Role value); 
   public java.lang.String getProfileIdVal() {
      throw new AssertionException("Function mellano.oms.gnmancust.SecurityProfile.getProfileIdVal() is not migrated yet");
   } 
   public ErrorCode setProfileIdVal(java.lang.String newval) {
      throw new AssertionException("Function mellano.oms.gnmancust.SecurityProfile.setProfileIdVal() is not migrated yet");
   } 
   public Role getROLEVal() {
      throw new AssertionException("Function mellano.oms.gnmancust.SecurityProfile.getROLEVal() is not migrated yet");
   } 
   public ErrorCode setROLEVal(Role newval) {
      throw new AssertionException("Function mellano.oms.gnmancust.SecurityProfile.setROLEVal() is not migrated yet");
   } 
}
