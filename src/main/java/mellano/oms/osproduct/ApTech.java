/*
 * Ties a persistent tech item to its table and keeps partition and group data in line when it is
 * updated. onUpdate branches on isMain: a main item owned by the anonymous customer is moved onto
 * that customer's partition key, while a non-main item forwards the update to its dominant item
 * when that item is a group component, as ApTechGroup.onUpdate handles. isMain wraps getisMainItem
 * so that a failure counts as not main. The sales-channel and attribute methods expose the
 * abstract getsalesChannel, setsalesChannel and getItemAttributeList under other names.
 */
package mellano.oms.osproduct;

import mellano.oms.apcore.ApItem;

import java.util.List;

public abstract class ApTech extends mellano.oms.osproduct.ApTechBO implements mellano.epi.reflect.Persistent , mellano.epi.reflect.OnCreate, mellano.oms.apcore.ComponentInstance
{
  public static final String atch$ApTech$PrimaryKey = "ObjName";
  
  public static mellano.oms.infra.IlEntity find(String pk)
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osproduct.ApTech.class, pk);
  }

  
  public static mellano.oms.infra.IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osproduct.ApTech.class, pk);
  }
  
  public void onUpdate(){
      if(isMain()){
    	  String currentCustomer = this.getCustomerIdVal();
          String anonymousCustId = mellano.oms.osact.services.AnonymousCustomerServices.getInstance().getAnonymousCustomerId();
          // A null customer id never matches, so such items keep their partition key.
          if(currentCustomer != null && currentCustomer.equals(anonymousCustId)){
              int anonymousCustPartition = mellano.oms.oshooks.ApPartitionHooks.generatePartitionKey(anonymousCustId);
              // Writes only when the keys differ; a stored key already equal to the generated one
              // leaves the configuration untouched.
              if(this.getPartitionKeyVal() != anonymousCustPartition){
                  this.getObjVal().setFirstPartitionKeyToConfiguration(anonymousCustPartition);
              }
          }
      }
      
      if( ! this.isMain()){
          ApItem domItem = this.getDominantItem();
          // A missing dominant item, or one that is not a group component, ends the update here.
          if(domItem != null && domItem.isGroupComponent()){
        	  domItem.onUpdate();
          }
      }
  }
  
  public boolean isMain()
  	  {
    	  try {
    		  return this.getisMainItem();
    	  } catch (Exception e) {
    		  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    		  (mellano.oms.infra.IlSession.getSession()).getMessageStack().push(msg);
    		  return false;
    	  }
  	  }
   
   public static  String getTableName()
   {
      return "tbap_tech";
   }
   
   protected void removePersistentObject()
   {
      this.remove();
   }
   
   public abstract String getsalesChannel();
   public abstract void setsalesChannel(String salesChannel);
   
   public String getSalesChannelOfItem()
   {
	   return this.getsalesChannel();
   }
   
   public void setSalesChannelOfItem(String salesChannel)
   {
	   this.setsalesChannel(salesChannel);
   }
   
   public List<? extends mellano.oms.apcore.AttributeInstance> getAttributes()
   {
      return this.getItemAttributeList();
   }

  

}
