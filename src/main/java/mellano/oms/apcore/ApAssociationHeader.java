/*
 * Persistent, read-mostly version header whose stored object is an ApObjAssociation, exposed
 * through the general ApObj accessors; find and create reach the DataManager with this class.
 */
package mellano.oms.apcore;


public abstract class ApAssociationHeader extends ApVersionHeader implements mellano.epi.reflect.Persistent, mellano.epi.reflect.ReadMostly {

  public static final java.lang.String atch$ApAssociationHeader$PrimaryKey = "ObjName";

  public static mellano.oms.infra.IlEntity find( final java.lang.String pk) {
    return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.apcore.ApAssociationHeader.class, pk);
  }

  public static mellano.oms.infra.IlEntity create(final java.lang.String pk) throws mellano.epi.datamanager.DataManagerException {
    return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.apcore.ApAssociationHeader.class, pk);
  }

  protected abstract mellano.oms.apcore.ApObjAssociation getobj();
  protected abstract void setobj(mellano.oms.apcore.ApObjAssociation value);
  public mellano.oms.apcore.ApObj getObjVal() {
      return getobj();  
  }

  
  /**
   * The value is cast, so anything other than an ApObjAssociation throws ClassCastException.
   */
  public void setObjVal(mellano.oms.apcore.ApObj iNewValue) {
    setobj((mellano.oms.apcore.ApObjAssociation) iNewValue);
  }
}
