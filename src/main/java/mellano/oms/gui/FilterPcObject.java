package mellano.oms.gui;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.oqs.QsDynamicBaseHolder;
import mellano.oms.pc.BrowserInput;

import java.util.StringTokenizer;

/**
 *
 * @depr_declare GetGUIFILTER_PC_OBJECT FilterPcObject Description="Creates a temporary data manager object to hold session data."
 * @depr_input_parm GetGUIFILTER_PC_OBJECT NONE
 * @depr_return_parm GetGUIFILTER_PC_OBJECT GUI_QUERYOBJ GUI_FILTER_PC_OBJECT BusinessEntityFlag=true Description="Returned Data Manager object for holding session Query Objects."
 *
 * @depr_declare getFilterObjectVal FilterPcObject Description="Gets the current FILTER_OBJECT value from the internal store and copies it to the output object."
 * @depr_return_parm getFilterObjectVal GUI_QUERYOBJ FILTER_OBJECT Description="Current filter object"
 *
 * @depr_declare setFilterObjectVal FilterPcObject Description="Sets the internal FILTER_OBJECT storage value from the input value."
 * @depr_input_parm setFilterObjectVal GUI_QUERYOBJ NEW_FILTER_OBJECT Description="New FILTER_OBJECT value to place in internal store."
 * @depr_none_parm setFilterObjectVal NONE
 *
 * @depr_declare loadFilter FilterPcObject Description="Gets the FilterBase object stored in the Queryagent context, loads it into dynamic objects, and returns them for the UI to display to the user."
 * @depr_input_parm loadFilter UPSTRING2048 IS_QUERY_INDICATOR Description="Query catagory indicator (e.g., general or private)"
 * @depr_return_parm loadFilter UPSTRING2048 OFILTERS[] Description="An array of queries created from the loaded filter."
 * @depr_return_parm loadFilter ERROR_CODE NONE Description="UI display independent stati code."
 *
 * @depr_declare saveFilter FilterPcObject Description="Gets the FILTER_OBJECT savign it to backend filter object"
 * @depr_input_parm saveFilter GUI_QUERYOBJ IS_FILTER_OBJECT Description="Filter object to save."
 * @depr_return_parm saveFilter ERROR_CODE NONE Description="Status of the save operation"
 *
 * @depr_declare copyFilter FilterPcObject Description="Generates a filter object from the input saved filter reference"
 * @depr_input_parm copyFilter UPSTRING IS_FILTER_NAME Description="Filter name of the saved object"
 * @depr_input_parm copyFilter UPSTRING IS_CUSTOMER_ID Description="Customer id of the current customer on the session"
 * @depr_return_parm copyFilter ERROR_CODE NONE Description="Status of the copy operation"
 *
 * @depr_declare getBrowserInputObjectVal FilterPcObject Description="Returns the filter object from its saved reference"
 * @depr_input_parm getBrowserInputObjectVal UPSTRING IS_FILTER_NAME Description="Filter name of the saved object"
 * @depr_return_parm getBrowserInputObjectVal GUI_QUERYOBJ NONE Description="Filter object"
 */
public abstract class FilterPcObject
        implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate {
       
    ////
    //// ------------- Constants
    ////

    public static final String atch$FilterPcObject$NoTransaction = "yes";
    /**
     * The data manager keys instances by ObjName, so find and create take that value as the key.
     */
    public static final String atch$FilterPcObject$PrimaryKey = "ObjName";
    /**
     * loadFilter compares the indicator with the literal "private", not with this constant, so the
     * two must keep the same value.
     */
    public static final String privateFiltersInd = "private";
    public static final String generalFiltersInd = "general";
    protected BrowserInput filterObject;
    public static final String atch$privateFilters$ElementType = "mellano.oms.oqs.FilterBase";
    public static final String atch$generalFilters$ElementType = "mellano.oms.oqs.FilterBase";
    public static final String atch$loadFilter$Signature = "ErrorCode loadFilter( java.lang.String, java.lang.String[])";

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
    public static mellano.oms.gui.FilterPcObject find(String objNamePK) {
        // Returns null when no instance exists under this key.
        return (mellano.oms.gui.FilterPcObject)
                mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(
                mellano.oms.gui.FilterPcObject.class, objNamePK);
    }

    /**
	 * This is usually called by the data manager only,
	 * to create a new object implementation.
	 * In most situations, you would use the static factory create method instead, or
     * the static find method if you know the data manager Id.
     * @param objNamePK  the business object's primary key
     * @throws mellano.epi.datamanager.DataManagerException if the input objNamePK is already in-use.
     */
    public static mellano.oms.gui.FilterPcObject create(String objNamePK)
        throws mellano.epi.datamanager.DataManagerException {
        // Fails when the key is already in use; GetGUIFILTER_PC_OBJECT avoids that by passing a
        // fresh unique id.
        return (mellano.oms.gui.FilterPcObject)
                mellano.epi.datamanager.DataManagerFactory.get().create(
                mellano.oms.gui.FilterPcObject.class, objNamePK);
    }

    /**
     * Both lists start as empty sets so the GUI has a value to display before any load. loadFilter
     * never replaces a list with an empty result, so these stay until a load returns something.
     */
    public void onCreate() {
		//activate the empty set for GUI to show back
        setprivateFilters(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
        setgeneralFilters(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
    }

    ////
    //// ------------- Implementation-Dependent (Hidden) Fields
    ////

    /** @hide
     */
    protected abstract mellano.oms.pc.BrowserInput getfilterObject();

    /**
     * @duplicates filterObject
     */
    protected abstract void setfilterObject(mellano.oms.pc.BrowserInput next);

	 /**
     * @propname privateFilters
     * @desc A list of private filters
     * @proptype Explicit
     * @proptypeparam "mellano.oms.oqs.FilterBase"
     */
    protected abstract mellano.epi.util.ListSet getprivateFilters();

    /**
     * @duplicates privateFilters
     */
    protected abstract void setprivateFilters(mellano.epi.util.ListSet next);

	 /**
     * @propname generalFilters
     * @desc A list of general filters
     * @proptype Explicit
     * @proptypeparam "mellano.oms.oqs.FilterBase"
     */
    protected abstract mellano.epi.util.ListSet getgeneralFilters();

    /**
     * @duplicates generalFilters
     */
    protected abstract void setgeneralFilters(mellano.epi.util.ListSet next);


    ////
    //// ------------- Functional Interfaces
    ////

     //Creates a new DataManager object under a unique key
    public static FilterPcObject GetGUIFILTER_PC_OBJECT()
    {
        // On any failure this pushes message 3009 onto the session stack and returns null, so
        // callers must check for null.
        try
        {
            FilterPcObject obj = null;
            obj = FilterPcObject.create(mellano.epi.util.IdGen.uniqueId());
            return obj;
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


   

    /**
     * The session filter is fetched only while no filter object is held. After that, customerId is
     * ignored and the cached object is returned, even for a different customer.
     */
    public BrowserInput getFilterObjectVal(String customerId)
    {
        try
        {
            if (getfilterObject() == null) 
            {
                this.setfilterObject(mellano.oms.pc.Queryagent.getSessionFilter(customerId));
            }
            return getfilterObject(); 
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This overload never fetches anything; it returns null until a filter object has been set or
     * loaded.
     */
    public BrowserInput getFilterObjectVal()
    {
        try
        {
            return getfilterObject(); 
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
  
        
    //Assigns the given filter object to the internal state object
    public void setFilterObjectVal(BrowserInput newval)
    {
        try
        {   
            // Passing null clears the held object, so the next getFilterObjectVal(customerId)
            // fetches the session filter again.
            setfilterObject(newval);                
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    
    //***** GUI Bindings 
    
    
    /**
     * @doc_return_parm OFILTERS Queries Description="Array of individual query elements"
     */
    public ErrorCode loadFilter(String iQueryIndicator, ListHolder oFilters)
    {
        try
        {
            ErrorCode result = ErrorCode.successCN;
            mellano.epi.util.ListSet objFilters = new mellano.epi.util.TypedListSet(BrowserInput.class);
            mellano.epi.util.params.ListSetHolder objFiltersH = new mellano.epi.util.params.ListSetHolder(objFilters);
                                                
            //load the filter to QsDynamicObj
            result = mellano.oms.pc.Queryagent.loadFilter((mellano.oms.infra.domains.FilterTypeIndicatorTP.FilterTypeIndicator)
            mellano.oms.infra.domains.FilterTypeIndicatorTP.def.findByCode(iQueryIndicator), objFiltersH);

            // The agent may replace the holder's list, so the result is read back from the holder
            // rather than from the list passed in.
            objFilters = new mellano.epi.util.ProtectableListSet(objFiltersH.value);
                        
            // The stored list is replaced only on success with at least one filter. A failed or
            // empty load keeps the previous list.
            if (result == ErrorCode.successCN && !objFilters.isEmpty())
            {
                // Any indicator other than exactly "private", including an unknown code, updates
                // the general list.
                if("private".equals(iQueryIndicator))
                	setprivateFilters(objFilters);
                else
                	setgeneralFilters(objFilters);
            }
            // The output rows come from the loaded list even when the agent did not return
            // success. The caller gets the agent's status alongside those rows.
            java.util.List l = Guiservices.ObjArrayToStrArray(objFilters, GuiString.filterAtrs);
            oFilters.value = new mellano.epi.util.ProtectableList(l);
            return result; 
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /** Saves the object based on user navigation session object
     *@doc_input_parm IS_FILTER_OBJECT FilterType Description="Saved filter object from the GUI"
     *@doc_return_parm ERROR_CODE ErrorCode="successCN,errorCN"
     */
    public ErrorCode saveFilter(BrowserInput iObjFilter)
    {
        try
        {
            ErrorCode result = ErrorCode.successCN;
            // The parameter is already typed BrowserInput, so this test is false only for null. A
            // null filter returns errorCN without calling the agent.
            if(iObjFilter instanceof BrowserInput)
            {
                result = mellano.oms.pc.Queryagent.saveFilter(iObjFilter);
            }
            else
            {
                 result = ErrorCode.errorCN;
            }
            return result;
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }    
    }


    /**
     *  Copies the input filter to the current query object context based on user request.
    0.@doc_input_parm IS_FILTER_NAME UP_STRING Description="Name of the filter in the session to be copied."
    1.@doc_input_parm IS_CUSTOMER_ID Customer Description="Reference to the customer for whom the query was created."
    2.@doc_return_parm ERROR_CODE ErrorCode="successCN,errorCN"
     */
    public ErrorCode copyFilter(String iFilterName, String iCustomerId)
    {
        try
        {
        	Object obj = null;
            BrowserInput objFilter = null;
            IlSession session = IlSession.getSession();
            UpUserProfile userProfile =  (UpUserProfile)session.getGuiUserProfileVal();
            // The held filter object is switched to the profile's temporary filter before the name
            // is parsed. An error return below therefore still leaves this switch in place.
            setfilterObject(userProfile.getTempFiltersPC());

            // get the filter item and type from session based on input string
            StringTokenizer st = new StringTokenizer(iFilterName,"::");
            // The name is expected as "class::object". StringTokenizer treats every ':' as a
            // delimiter, so "A::B" and "A:B" both give class "A" and object "B", and any extra
            // tokens are ignored. An empty name or a name of only colons returns errorCN; a null
            // name throws and ends in errorCN.
            if (st.hasMoreTokens())
            {
                String clsName = st.nextToken();
                if (st.hasMoreTokens())
                {
                    String objName = st.nextToken();
                    // The lookup takes the class name and object name from the parsed input; a
                    // null result returns errorCN.
                    obj = Uti.isMem(clsName, objName);
                    if (obj != null)
                     { 
                        // If the object found is not a BrowserInput, the cast throws and the catch
                        // returns errorCN.
                        objFilter = (BrowserInput) obj;
                     }
                    else
                    {
                        return ErrorCode.errorCN;                        
                    }
                }
                else
                {
                    return ErrorCode.errorCN;                    
                }
            }
            else
            {
                return ErrorCode.errorCN;
            }

            //copy the attribute values of the saved filter to the current filter object
            getfilterObject().setitemType(objFilter.getitemType());
            // Attributes are copied one by one onto the held object rather than replacing it. An
            // attribute added to BrowserInput has to be added to this list, or it will not carry
            // over.
            getfilterObject().setname(objFilter.getname());
            getfilterObject().setsellingPeriodFrom(objFilter.getsellingPeriodFrom());
            getfilterObject().setsellingPeriodTo(objFilter.getsellingPeriodTo());
            getfilterObject().setofferCategory(objFilter.getofferCategory());
            getfilterObject().setofferType(objFilter.getofferType());
            //set implementation compnent id and category below
            getfilterObject().setimplementedComponentId(objFilter.getimplementedComponentId());
            getfilterObject().setchargeEvents(objFilter.getchargeEvents());
            getfilterObject().setcategoryNames(objFilter.getcategoryNames());
            getfilterObject().setcontactNames(objFilter.getcontactNames());
            getfilterObject().setChannelCodes(objFilter.getChannelCodes());
            getfilterObject().setcontainingItems(objFilter.getcontainingItems());
            //set provisioning as well.
            getfilterObject().setproNamesAndValues(objFilter.getproNamesAndValues());

            // The "ForWeb" variants are separate properties from the lists above and are copied in
            // addition to them.
            getfilterObject().setproNamesAndValuesForWeb(objFilter.getproNamesAndValuesForWeb());
            getfilterObject().setcontactNamesForWeb(objFilter.getcontactNamesForWeb());
            getfilterObject().setChannelsForWeb(objFilter.getChannelsForWeb());
            getfilterObject().setcategoryNamesForWeb(objFilter.getcategoryNamesForWeb());
            getfilterObject().setcontainingItemsForWeb(objFilter.getcontainingItemsForWeb());

            getfilterObject().setnotSaleableOffers(objFilter.getnotSaleableOffers());
            getfilterObject().setonlySaleableOffers(objFilter.getonlySaleableOffers());

            getfilterObject().setisInsideMigrate(objFilter.getisInsideMigrate());
            getfilterObject().setisInsideReplaceOffer(objFilter.getisInsideReplaceOffer());

            // getAdditionalAttrsForGui may put a different object into the holder, so the held
            // filter is re-read from it. The cast requires that object to still be a BrowserInput.
            QsDynamicBaseHolder filterObjectHolder = new QsDynamicBaseHolder(getfilterObject()); 
            objFilter.getAdditionalAttrsForGui(filterObjectHolder);
            setfilterObject((BrowserInput) filterObjectHolder.value); 

            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }    
    }


     

     /**
     *  Returns the filter object associated with the passed value.
    0.@doc_input_parm IS_FILTER_NAME UP_STRING Description="Name of the filter in the session to be copied."
    1.@doc_return_parm DUMMY GUI_QUERYOBJ Description="Browser input object that is saved on the session"
     */
    public static BrowserInput getBrowserInputObjectVal(String iFilterName)
    {
        // Returns null without pushing a message when the name is null, malformed (see copyFilter)
        // or not found. Only an exception, such as a failed cast, pushes message 3009.
        try
        {
        	Object obj = null;
            BrowserInput objFilter = null;

            if(iFilterName != null)
            {
                // get the filter item and type from session based on input string
                StringTokenizer st = new StringTokenizer(iFilterName,"::");
                if (st.hasMoreTokens())
                {
                    String clsName = st.nextToken();
                    if (st.hasMoreTokens())
                    {
                        String objName = st.nextToken();
                        obj = Uti.isMem(clsName, objName);
                        if (obj != null)
                         { 
                            objFilter = (BrowserInput) obj;
                         }
                    }
                }
            }            
            return objFilter;
        }
        catch(Exception e)
        {
            IlMessage msg  = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }                         
            
    }

    }
