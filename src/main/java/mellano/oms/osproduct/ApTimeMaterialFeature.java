package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osact.general.ActivityServices;

/**
 * Abstract persistent time-and-material feature. The abstract get/set pairs reach storage. The
 * public Val wrappers do not let exceptions escape: a failure pushes message 3009 on the session
 * message stack and a fallback value is returned.
 */
public abstract class ApTimeMaterialFeature extends ApFeature
    implements mellano.epi.reflect.Persistent
{
    /**
       Find entity instance of class ApTimeMaterialFeature given its primary key.
       @param key primary key of the instance to obtain.
       @return the instance of class ApTimeMaterialFeature found.
     */
    public static IlEntity find (String key)
    {
        // Static find and create are bound to this exact class. A subclass that needs its own
        // lookup must declare its own pair, as ApTimeMaterialFeatureConstant does.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApTimeMaterialFeature.class,key);
    }

    /**
       Create entity instance of class ApTimeMaterialFeature given its primary key.
       @param key primary key of the instance to create.
       @return the instance of class ApTimeMaterialFeature created.
     */
    public static IlEntity create (String key)
        throws mellano.epi.datamanager.DataManagerException
    {
       return (IlEntity) DataManagerFactory.get().create(ApTimeMaterialFeature.class,key);
    }

    /**
       Task Name: ApTimeMaterialFeature Name: TMFeature PrimaryKey: ObjName
       @java.ejb <interface component-name=&quot;TMFeature&quot;/>
       @java.ejb <primary primarykey=&quot;ObjName&quot;/>
       @java.ejb <attribute name=&quot;quantity&quot; type=&quot;System.Double&quot;/>
       @java.ejb <attribute name=&quot;serviceUnit&quot; type=&quot;mellano.oms.infra.domains.dynamic.DynServiceUnitTP.DynServiceUnit&quot;/>
     */
    public static final String atch$ApTimeMaterialFeature$ComponentInterfaceName = "TMFeature";
    public static final String atch$ApTimeMaterialFeature$PrimaryKey = "ObjName";

    /*
      The master-attribute quantity, attribute type is double;
     */
    protected abstract double getquantity();
    protected abstract void setquantity(double newval);

    /*
      The master-attribute serviceUnit, attribute type is DynServiceUnitTP.DynServiceUnit;
     */
    protected abstract mellano.oms.infra.domains.dynamic.DynServiceUnitTP.DynServiceUnit getserviceUnit();
    protected abstract void setserviceUnit(mellano.oms.infra.domains.dynamic.DynServiceUnitTP.DynServiceUnit newval);

    /**
       The Attribute object of quantity.
     */
    public static final Attribute _quantity = Utils.requireAttribute(ApTimeMaterialFeature.class, "quantity");

    /**
       The Attribute object of serviceUnit.
     */
    public static final Attribute _serviceUnit = Utils.requireAttribute(ApTimeMaterialFeature.class, "serviceUnit");

    /**
       Get the value of quantity.
       @return the value of the attribute .
       @mellano.method name=&quot;getQuantityVal&quot; signature=&quot;System.Double getQuantityVal()&quot;
     */
    public double getQuantityVal()
    {
        try {
            return getquantity();
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
            // NaN, not zero, so a failed read can be told apart from a stored zero. Test it with
            // Double.isNaN, since NaN never equals itself.
            return Double.NaN;
        }
    }

    /**
       Set the value of quantity.
       @param newval is the new value of the attribute.
       @return the error code.
       @mellano.method name=&quot;setQuantityVal&quot; signature=&quot;mellano.oms.infra.ErrorCode setQuantityVal(System.Double)&quot;
     */
    public ErrorCode setQuantityVal(double newval)
    {
        try {
            setquantity(newval);
            return ErrorCode.successCN;
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
       Get the value of serviceUnit.
       @return the value of the attribute .
       @mellano.method name=&quot;getServiceUnitVal&quot; signature=&quot;mellano.oms.infra.domains.dynamic.DynServiceUnitTP.DynServiceUnit getServiceUnitVal()&quot;
     */
    public mellano.oms.infra.domains.dynamic.DynServiceUnitTP.DynServiceUnit getServiceUnitVal()
    {
        try {
            return getserviceUnit();
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
            // Null is returned both on failure and when the stored value is null. Only the message
            // stack tells the two cases apart.
            return null;
        }
    }

    /**
       Set the value of serviceUnit.
       @param newval is the new value of the attribute.
       @return the error code.
       @mellano.method name=&quot;setServiceUnitVal&quot; signature=&quot;mellano.oms.infra.ErrorCode setServiceUnitVal(mellano.oms.infra.domains.dynamic.DynServiceUnitTP.DynServiceUnit)&quot;
     */
	public ErrorCode setServiceUnitVal(mellano.oms.infra.domains.dynamic.DynServiceUnitTP.DynServiceUnit newval)
    {
        try {
            // Unlike setQuantityVal, this goes through setField with the _serviceUnit Attribute
            // and passes on setField's own error code. It does not always report success.
            return setField(_serviceUnit, newval);
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
       Get the inventory number of the APTMFeature.
       @return the inventory number attribute.
          @mellano.method name="getInventoryNumber" signature="mellano.oms.infra.domains.dynamic.DynInventoryNumberTP.DynInventoryNumber getInventoryNumber()"
     */
    public mellano.oms.infra.domains.dynamic.DynInventoryNumberTP.DynInventoryNumber getInventoryNumber()
    {
        try {
            // The inventory number is read by property name through ActivityServices, not through
            // a declared attribute of this class; its code is looked up in DynInventoryNumberTP.
            Object val = ActivityServices.getPropertyValue(this, "inventoryNumber");
            return (mellano.oms.infra.domains.dynamic.DynInventoryNumberTP.DynInventoryNumber) mellano.oms.infra.domains.dynamic.DynInventoryNumberTP.def.findByCode((String) val);
        }
        catch (Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return null;
        }
    }

}
