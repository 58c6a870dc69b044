/*
 * Marks a tech item as a group component and, on update, pushes its data into the nearest
 * non-group ancestor. ApTech.onUpdate calls this method for non-main children whose dominant item
 * is a group component. With a context order action present, it climbs past every group-component
 * dominant item, switches to that ancestor's version for change unless the order action is a
 * cancel, and hands the ancestor and this group to GroupComponentService.updateSubGroupDataForDB;
 * with none, nothing happens.
 */
package mellano.oms.osproduct;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oem.OmOrderAction;

public abstract class ApTechGroup extends mellano.oms.osproduct.ApTechBO implements mellano.epi.reflect.BusinessObject
{
  public static final String atch$ApTechGroup$NoTransaction = "yes";
  public static final String atch$ApTechGroup$PrimaryKey = "ObjName";
  
  public static mellano.oms.infra.IlEntity find(String pk)
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osproduct.ApTechGroup.class, pk);
  }

  
  public static mellano.oms.infra.IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osproduct.ApTechGroup.class, pk);
  }


  public boolean isGroupComponent(){
    return true;
  }

  public String getApObjClassName(){
      return "mellano.oms.apcore.ApObjItemBO";
  }
  
  public void onUpdate(){
      OmOrderAction  contextOA = this.getContextOrderAction();
      if( contextOA != null ){
          ApItem apItem = findNonGroupCompClosestAncestor(this.getDominantItem());
          // Any isCancel value other than BooleanValTP.TRUE counts as not cancelled and leads to
          // the change version.
          if(contextOA.isCancel() != BooleanValTP.TRUE){
              apItem = (ApItem)apItem.getVersionForChange();
          }
          mellano.oms.apcore.GroupComponentService groupCompSrv = mellano.oms.apcore.GroupComponentService.getInstance();
          groupCompSrv.updateSubGroupDataForDB(apItem, this); 
      }
  }
  
  private ApItem findNonGroupCompClosestAncestor(ApItem dominantItem){
      // Needs a chain of dominant items that reaches a non-group item; each one is dereferenced,
      // so none on the way may be null.
      while(dominantItem.isGroupComponent()){
          dominantItem = dominantItem.getDominantItem();
      }
      return dominantItem;
  }
  
  /**
   * Takes the service type from the catalog item cast to PcComponentDefinition; a catalog item of
   * another type makes the cast throw ClassCastException.
   */
  @Override
  public mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType getServiceTypeVal(){
      mellano.oms.pc.PcComponentDefinition cmp = (mellano.oms.pc.PcComponentDefinition)this.getCatalogItem();
      return cmp.getServiceType();
  }


}
