package mellano.oms.oem;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osorder.OmOaContact;

/**
 * orderUnit to contact relation object
 * @object_type entity
 * 
 * 
 */
public abstract class OmcontactRelation
  extends mellano.oms.infra.IlEntity
  implements mellano.epi.reflect.Persistent
{
  /** Holds the string representation of _objName @object_type informative */
  public static final String atch$OmcontactRelation$PrimaryKey = "ObjName";

  /**
   * Find an existing entity.
   */
  public static IlEntity find(String pk) {
    return (IlEntity)
      mellano.epi.datamanager.DataManagerFactory.get()
      .findByPrimaryKey(OmcontactRelation.class, pk);
  }
      
  /**
   * Create a new entity.
   */
  public static IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
  {
    return (IlEntity)
      mellano.epi.datamanager.DataManagerFactory.get()
      .create(OmcontactRelation.class, pk);
  }

  /**
   * @object_type reference 
   *      aggregation
   */
  protected abstract String getorderUnitId();
  /** @asg_property getorderUnitId */
  protected abstract void setorderUnitId(String value);
/**
 * @object_type reference 
 *      aggregation
 */
  protected abstract mellano.oms.osorder.OmOaContact getcontact();
  /** @asg_property getcontact */
  protected abstract void setcontact(mellano.oms.osorder.OmOaContact value);
/**
 * property to show if the object has been deleted
 * @object_type attribute 
 */
  protected abstract boolean getdeleted();
  /** @asg_property getdeleted */
  protected abstract void setdeleted(boolean value);

  /**
  * @navigation_attribute getcontact
  */
  public static final mellano.epi.reflect.Attribute _contact
     = Utils.requireAttribute(OmcontactRelation.class, "contact");

  /**
   * Public accessor method to get the orderUnitId
   * @asgen
   */
  public String getOrderUnitIdVal() {
      try {
          return getorderUnitId();
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
  }

  /**
   * Public accessor method to get the contact
   * @asgen
   */
  public mellano.oms.osorder.OmOaContact getContactVal() {
      try {
          return getcontact();
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
  }

  /**
   * Public accessor method to get the 'deleted' property
   * @asgen
   */
  public boolean getDeletedVal() {
      try {
          return getdeleted();
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
  }

  /**
   * Public accessor method to set the 'deleted' property
   * @asgen
   */
  public void setDeletedVal() {
      // This only ever sets the flag to true; the class has no public way to clear it.
      try {
        // set object to be deleted
        setdeleted(true);
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      }
  }

  /**
    * This method creates Entity parameters 
    * @declare_inputs
    * @input iOrderUnitId , param type=mellano::epi::type::std::String notNull=true
    * @input iContactId , param type=mellano::epi::type::std::String notNull=true
    * @declare_outputs
    **/
   public ErrorCode initFromDB(String iOrderUnitId ,String iContactId )
          {
        // Starting from errorCN makes every exception path return errorCN.
        ErrorCode result = ErrorCode.errorCN;

     try{
        
        // The arguments are applied only while the contact is not yet determined. An object that
        // is already loaded keeps its values, and the arguments are ignored.
        if( !isDetermined (_contact) ){
            setorderUnitId( iOrderUnitId);
            setcontact( OmOaContact.getContactById( iContactId ));
            setdeleted(false);
        }
        // Success needs a contact to be set. If the lookup left it null, errorCN is returned
        // without a message.
        if( getcontact() != null ){
            result = ErrorCode.successCN;
        }
        
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return result;
  }

  /**
   * This function creates a new entity or return an existing object with the specified name.
   * 
   * @preaction
   *
   * @method_type local
   * @generate true
   * @generate_for [mellano.oms.oem]
   *
   * @asgen
   *
   * @declare_inputs
   * @input orderUnit,  param type=mellano.oms.oem.OmOrderUnit notNull=true
   * @input contact,  param type=mellano.oms.osorder.OmOaContact notNull=true
   *
   * @no_outputs
   *
   * @return returnVal
   * @postaction
   */
  public static OmcontactRelation New(OmOrderUnit orderUnit ,OmOaContact contact )
      {
      try {

          // Local variables declaration
          String name = null;
          OmcontactRelation returnVal = null;
          IlEntity entity = null;

          // A null orderUnit or contact throws here; the catch below turns that into a null result
          // and a message.
          String orderUnitId = orderUnit.getOrderUnitIdVal();
          String contactId = contact.getContactIdVal();

          // Compute name of object from the order unit id and the contact id
          name = Utils.strCast(orderUnitId) + "__" + Utils.strCast(contactId);

          // Check if the object already exists
          entity = find(name);
          // An existing relation with that name is returned unchanged, even with deleted still
          // true. An entity of another class under that name is not returned, and Factory.New is
          // tried with the same name.
          if ((null != entity) && (entity instanceof OmcontactRelation))
          {
            returnVal = (OmcontactRelation)entity;
            return returnVal;
          }

          // Instantiate the object
          returnVal = (OmcontactRelation)Factory.New("mellano.oms.oem.OmcontactRelation", name);

          // Initialize the object
          if (returnVal != null) {
             // Only a newly made object is initialised; it starts with deleted false.
             returnVal.setorderUnitId(orderUnitId);
             returnVal.setcontact(contact);
             returnVal.setdeleted(false);
          }

          // Return the object
          return returnVal;
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
  }

}
