package mellano.oms.gui;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.apqs.SearchApBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.SearchOrderBase;
import mellano.oms.osmediation.QsSearchAddress;
import mellano.oms.osmediation.SearchCustomerBase;

import java.util.Collections;
import java.util.List;

public abstract class FindObject implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate
{
       
    ////
    //// ------------- Constants
    ////

    public static final String atch$FindObject$NoTransaction = "yes";
    /**
     * The data manager keys instances by ObjName.
     */
    public static final String atch$FindObject$PrimaryKey = "ObjName";
    public static final String atch$ExecuteSearch$Signature = "java.lang.String[] ExecuteSearch( )";

    ////
    //// ------------- Field Accessors
    ////

    /** @propname ObjName
     * @proptype Unique
     * @propkey
     * Tracks the object's name assigned by the data manager.
     */
    public abstract String getObjName();

    /**
     * @duplicates
     */
    public abstract void setObjName(String pVal) throws ReadOnlyAttributeException;


    /**
     * Looks for an instance of this object based on a primary key value.
     * @param objNamePK  the business object's primary key
     * @return null if not found; otherwise, an existing object implementation.
     */
    public static mellano.oms.gui.FindObject find(String objNamePK) {
        return (mellano.oms.gui.FindObject)
                mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(
                mellano.oms.gui.FindObject.class, objNamePK);
    }

    /**
	 * This is usually called by the data manager only,
	 * to create a new object implementation.
	 * In most situations, you would use the static factory create method instead, or
     * the static find method if you know the data manager Id.
     * @param objNamePK  the business object's primary key
     * @throws mellano.epi.datamanager.DataManagerException if the input objNamePK is already in-use.
     */
    public static mellano.oms.gui.FindObject create(String objNamePK)
        throws mellano.epi.datamanager.DataManagerException {
        return (mellano.oms.gui.FindObject)
                mellano.epi.datamanager.DataManagerFactory.get().create(
                mellano.oms.gui.FindObject.class, objNamePK);
    }

    /**
     * Every new instance starts with newSearch at 0.
     */
    public void onCreate() {
		//to implement activator with null, so newSearch is initialized with 0
        setNewSearch(0);
    }

    ////
    //// ------------- Implementation-Dependent (Hidden) Fields
    ////

    public abstract mellano.oms.osmediation.SearchCustomerBase getsearchCustomerObject();

    /**@hide
     */
    public abstract void setsearchCustomerObject(mellano.oms.osmediation.SearchCustomerBase next);

    public abstract mellano.oms.oqs.SearchOrderBase getsearchOrderObject();

    /**@hide
     */
    public abstract void setsearchOrderObject(mellano.oms.oqs.SearchOrderBase next);

    protected abstract mellano.oms.apqs.SearchApBase getsearchAPObject();

    /**@hide
     */
    protected abstract void setsearchAPObject(mellano.oms.apqs.SearchApBase next);

    protected abstract mellano.oms.osmediation.QsSearchAddress getsearchAddressObject();

    /**@hide
     */
    protected abstract void setsearchAddressObject(mellano.oms.osmediation.QsSearchAddress next);

	 /**
     * @propname activeSearchObject
     * @desc Class name of the active search object
     * @proptype Explicit
     * @proptypeparam "java.lang.String"
     */
    public abstract String getactiveSearchObject();

    /**
     * @duplicates activeSearchObject
     */
    public abstract void setactiveSearchObject(String next);

    public abstract int getNewSearch();

    /**@duplicates
     */
    public abstract void setNewSearch(int next);


    ////
    //// ------------- Functional Interfaces
    ////


    //Creates a new DataManager object through the factory
    public static FindObject GetGUIFIND_OBJECT()
    {
        try
        {
            // Created by class name; on failure, message 3009 is pushed and null returned.
            return (FindObject)
                mellano.oms.infra.Factory.CreateAnon("mellano.oms.gui.FindObject");
        }
        catch(Exception e)
        {
            mellano.oms.infra.IlMessage msg  = new mellano.oms.infra.IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;             
        }
    }

    /**
     * The search object is created once and then stored, so later calls return the same instance
     * with whatever criteria were set on it.
     */
    public SearchCustomerBase getCustomerSearchObj()
    {
        try
        {
            if (getsearchCustomerObject() == null)
            {
                this.setsearchCustomerObject((SearchCustomerBase)
                                        mellano.oms.infra.Factory.CreateAnon("mellano.oms.osmediation.SearchCustomerBase"));
            }
            return getsearchCustomerObject();
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009,  e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
         }
     }

    /**
     * Same pattern as the customer search, but created from the class object rather than a name
     * string.
     */
    public SearchOrderBase getOrderSearchObj()
    {
        try
        {
             if (getsearchOrderObject() == null)
            {
                this.setsearchOrderObject((SearchOrderBase)
                                        mellano.oms.infra.Factory.CreateAnon(SearchOrderBase.class));
            }
                return getsearchOrderObject();
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009,  e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
         }


    }
      public SearchApBase getAPSearchObj()
    {
        try
        {
           if (getsearchAPObject() == null)
            {
                // AP and address search objects come from their own static factories, not from
                // Factory.CreateAnon.
                this.setsearchAPObject(SearchApBase.getAPSearch());
            }
            return getsearchAPObject();
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009,  e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
         }
     }
      public QsSearchAddress getAddressObj()
    {
        try
        {
            if (getsearchAddressObject() == null)
            {
                 this.setsearchAddressObject(QsSearchAddress.getAddressSearch());
            }
            return getsearchAddressObject();
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009,  e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
         }
     }


     /**
     * This is the business logic to execute follwoing two tasks
     *  1. Get the attribute of GUI_PAR_SEARCH_INPUT type and call the related Query Agent service
     *  2. Prepare the list of sellect object's dstype and return.
     * For now query name parameter is passed as null
     *
     **/
    public List ExecuteSearch()
    {
        try
        {
            ErrorCode stat = null;
            List resultObjs = new TypedList(Object.class);
            List attrList = new TypedList(String.class);
            List result = new TypedList(String.class);
            String queryName = null;

            // activeSearchObject must hold exactly one of the three fully qualified class names.
            // If it is null, the NPE ends in an empty list. If it matches none, both lists stay
            // empty and an empty result is returned.
            if (getactiveSearchObject().equals(mellano.oms.osmediation.SearchCustomerBase.class.getName()))
            {
               ListHolder resultObjsH = new ListHolder(resultObjs);
               // This reads the stored field directly, not through getCustomerSearchObj, so a
               // search object that was never created throws and yields an empty list. stat is not
               // checked; the rows come from whatever the holder holds.
               stat = getsearchCustomerObject().executeSearch(resultObjsH, queryName);
               resultObjs = new mellano.epi.util.ProtectableList(resultObjsH.value);
               attrList = new mellano.epi.util.ProtectableList(GuiString.searchCustomerAtrs);
             }
            if (getactiveSearchObject().equals(mellano.oms.oqs.SearchOrderBase.class.getName()))
            {
              ListHolder resultObjsH = new ListHolder(resultObjs);
              stat = getsearchOrderObject().executeSearch(resultObjsH, queryName);
              resultObjs = new mellano.epi.util.ProtectableList(resultObjsH.value);
              attrList = new mellano.epi.util.ProtectableList(GuiString.searchOrderAtrs);
            }
            if (getactiveSearchObject().equals(mellano.oms.apqs.SearchApBase.class.getName()))
            {
              ListHolder resultObjsH = new ListHolder(resultObjs);
              stat = getsearchAPObject().executeSearch(resultObjsH, queryName);
              resultObjs = new mellano.epi.util.ProtectableList(resultObjsH.value);
              attrList = new mellano.epi.util.ProtectableList(GuiString.searchApAtrs);
             }


            // Each result object becomes one row of strings built from the attribute names chosen
            // above.
            result = new mellano.epi.util.ProtectableList(Guiservices.ObjArrayToStrArray(resultObjs, attrList));
            return result;

        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009,  e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Collections.EMPTY_LIST is immutable, so callers cannot add to the error result.
            return Collections.EMPTY_LIST;
        }
    }
}
