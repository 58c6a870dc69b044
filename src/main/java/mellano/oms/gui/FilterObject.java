/*
 * Keeps, per GUI session object, one cached tree-view filter plus lists of private and general
 * saved filters loaded through it. GetGUIFILTER_OBJECT creates instances under a generated unique
 * key, and onCreate starts both lists empty. loadFilter and copyFilter each first make sure the
 * cached filter exists through getFilterObjectVal, which builds it lazily from a customer id.
 * loadFilter then loads saved filters into the private or general list and returns them as string
 * rows, while copyFilter copies field values from a named filter into the cached one. Exceptions
 * are pushed onto the session message stack as message 3009 and reported by return value rather
 * than thrown.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.FilterTypeIndicatorTP;
import mellano.oms.oqs.FilterBase;
import mellano.oms.oqs.OqsTreeViewFilterBase;
import mellano.oms.oqs.QsDynamicBaseHolder;

/**
 * Abstract class for FILTER_OBJECT
 * 
 */
public abstract class FilterObject implements BusinessObject, NonTransactional, OnCreate {

	public final static String atch$FilterObject$NoTransaction = "yes";
	public final static String atch$FilterObject$PrimaryKey = "ObjName";
	/**
	 * loadFilter compares iQueryIndicator against this value only, so any other indicator,
	 * generalFiltersInd included, stores results in the general list.
	 */
	public final static String privateFiltersInd = "private";
	public final static String generalFiltersInd = "general";
	public final static String atch$privateFilters$ElementType = "mellano.oms.oqs.FilterBase";
	public final static String atch$generalFilters$ElementType = "mellano.oms.oqs.FilterBase";
	public final static String atch$loadFilter$Signature = "ErrorCode loadFilter( java.lang.String, java.lang.String, java.lang.String, java.lang.String[])";

	public abstract String getObjName();

	public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

	/**
	 * Looks up an existing instance by its ObjName key through the data manager and casts the
	 * result to FilterObject.
	 */
	public static FilterObject find(String pk) {
		return (FilterObject) DataManagerFactory.get().findByPrimaryKey(FilterObject.class, pk);
	}

	/**
	 * Creates a new instance under the given key; DataManagerException propagates, and
	 * GetGUIFILTER_OBJECT catches it.
	 */
	public static FilterObject create(String pk) throws DataManagerException {
		return (FilterObject) DataManagerFactory.get().create(FilterObject.class, pk);
	}

	/**
	 * Both lists start as the shared empty list set and keep it until loadFilter stores a
	 * non-empty result.
	 */
	public void onCreate() {

		setprivateFilters(EpiCollections.EMPTY_LISTSET);
		setgeneralFilters(EpiCollections.EMPTY_LISTSET);
	}

	//----------------------------------------------------------------------------
	// Getters and Setters for transient filter object attribute
	//----------------------------------------------------------------------------

	protected abstract mellano.oms.oqs.OqsTreeViewFilterBase getfilterObject();

	/**
	 * The cached filter is transient; a null value is what getFilterObjectVal treats as the signal
	 * to build one.
	 */
	protected abstract void setfilterObject(mellano.oms.oqs.OqsTreeViewFilterBase filterObject);

	//----------------------------------------------------------------------------
	// Getters and Setters for transient private filter list attribute
	//----------------------------------------------------------------------------

	protected abstract ListSet getprivateFilters();

	protected abstract void setprivateFilters(ListSet privateFilters);

	//----------------------------------------------------------------------------
	// Getter and Setter for transient general filter list attribute
	//----------------------------------------------------------------------------

	protected abstract ListSet getgeneralFilters();

	protected abstract void setgeneralFilters(ListSet generalFilters);

	//----------------------------------------------------------------------------
	// Initialization method
	//----------------------------------------------------------------------------

	/**
	 * Method GetGUIFILTER_OBJECT creates a new FILTER_OBJECT under a generated
	 * unique id.
	 * 
	 * @return newly created FILTER_OBJECT object
	 */
	public static FilterObject GetGUIFILTER_OBJECT() {
		// The do/while(false) block runs exactly once; any exception, including a
		// DataManagerException from create, becomes message 3009 and a null return, so callers
		// must check for null.
		try {
			FilterObject obj = null;
			do {
				// IdGen.uniqueId supplies a fresh key on every call, so each call produces a
				// separate instance.
				obj = create(IdGen.uniqueId());

			} while (false);
			return obj;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	//----------------------------------------------------------------------------
	// Value getters
	//----------------------------------------------------------------------------

	/**
	 * This method is called for each operation on the object, so whenever it
	 * finds that filterObject is null it creates new one.
	 */
	public mellano.oms.oqs.OqsTreeViewFilterBase getFilterObjectVal(String customerId) {
		try {
			do {
				// customerId is used only while no filter is cached: a first call with "C1" builds
				// that customer's filter, and a later call with "C2" still returns the C1 filter.
				if (getfilterObject() == null) {
					setfilterObject(mellano.oms.oqs.OqsTreeViewFilterBase.getFilter(customerId));
				}

			} while (false);
			return getfilterObject();
		} catch (Exception e) {
			// Callers that reuse this result get null after an error, so loadFilter and copyFilter
			// fail at their next dereference and return errorCN.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	//----------------------------------------------------------------------------
	// Other methods
	//----------------------------------------------------------------------------

	public ErrorCode loadFilter(String iQueryIndicator, String iQueryName, String iCustomerId,
			ListHolder oFilters) {

		try {

			ErrorCode result = ErrorCode.successCN;
			// objFilters starts as an empty set typed to FilterBase and is passed in a holder so
			// the cached filter's loadFilter can hand back its results through objFiltersH.value.
			ListSet objFilters = new TypedListSet(FilterBase.class);
			TypedList filterAtrs = new TypedList(String.class);
			setfilterObject(getFilterObjectVal(iCustomerId));
			ListSetHolder objFiltersH = new ListSetHolder(objFilters);
			// The indicator string is converted to its FilterTypeIndicator entry through the
			// domain's findByCode before the cached filter does the actual load.
			result = getfilterObject().loadFilter(
					(FilterTypeIndicatorTP.FilterTypeIndicator) FilterTypeIndicatorTP.def
							.findByCode(iQueryIndicator), iQueryName, objFiltersH);
			// The list is rebuilt from whatever the holder contains after the call, not from the
			// original empty set.
			objFilters = new ProtectableListSet(objFiltersH.value);
			// A stored list is replaced only on success with at least one filter; a failed or
			// empty load leaves the earlier private or general list in place, yet oFilters is
			// still filled below.
			if (result == ErrorCode.successCN && (!objFilters.isEmpty())) {
				if (privateFiltersInd.equals(iQueryIndicator)) {
					setprivateFilters(objFilters);
				} else {
					setgeneralFilters(objFilters);
				}
			}

			// Filters are turned into strings through Guiservices.ObjArrayToStrArray using the
			// attributes named in GuiString.filterAtrs.
			oFilters.value = new ProtectableList(Guiservices.ObjArrayToStrArray(objFilters,
					GuiString.filterAtrs));

			// The cached filter's own result code is returned, so oFilters may be set even when
			// result is a failure.
			return result;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	public ErrorCode copyFilter(String iFilterName, String iCustomerId) {
		try {

			Object obj = null;
			OqsTreeViewFilterBase objFilter = null;
			setfilterObject(getFilterObjectVal(iCustomerId));
			// A null or non-OqsTreeViewFilterBase object fails the instanceof test, and errorCN is
			// returned without touching the cached filter.
			obj = Uti.getObjectFromSnapName(iFilterName);
			if (obj instanceof OqsTreeViewFilterBase) {
				objFilter = (OqsTreeViewFilterBase) obj;

				// Field values are copied one by one into the cached filter rather than replacing
				// it; fields not listed here change only if getAdditionalAttrsForGui sets them.
				getfilterObject().setOrderActionReferenceNumberVal(
						objFilter.getOrderActionReferenceNumberVal());
				getfilterObject().setOrderActionStatusVal(objFilter.getOrderActionStatusVal());
				getfilterObject().setOrderReferenceNumberVal(objFilter.getOrderReferenceNumberVal());
				getfilterObject().setServiceTypeVal(objFilter.getServiceTypeVal());
				getfilterObject().setServiceIdVal(objFilter.getServiceIdVal());
				getfilterObject().setInstallationAddressIdVal(
						objFilter.getInstallationAddressIdVal());
				getfilterObject().setServiceRequiredDateFromVal(
						objFilter.getServiceRequiredDateFromVal());
				getfilterObject()
						.setServiceRequiredDateToVal(objFilter.getServiceRequiredDateToVal());
				getfilterObject().setProjectNameVal(objFilter.getProjectNameVal());
				getfilterObject().setOs_AssociatedSNVal(objFilter.getOs_AssociatedSNVal());
				getfilterObject()
						.setOs_OrderActionTypeVal(objFilter.getOs_OrderActionTypeVal());
				getfilterObject().setOs_ProductNameVal(objFilter.getOs_ProductNameVal());
				getfilterObject().setOs_BanVal(objFilter.getOs_BanVal());
				getfilterObject().setOs_ExtOrderRefNumVal(objFilter.getOs_ExtOrderRefNumVal());
				getfilterObject().setOs_ExtOrderActionRefNumVal(
						objFilter.getOs_ExtOrderActionRefNumVal());
				getfilterObject().setOs_CreationDateFromVal(objFilter.getOs_CreationDateFromVal());
				getfilterObject().setOs_CreationDateToVal(objFilter.getOs_CreationDateToVal());
				getfilterObject().setOs_ReceptionDateFromVal(
						objFilter.getOs_ReceptionDateFromVal());
				getfilterObject().setOs_ReceptionDateToVal(objFilter.getOs_ReceptionDateToVal());
				getfilterObject().setInstallAddrDescVal(objFilter.getInstallAddrDescVal());
				// The filter id, name and description are copied as well, so the cached filter
				// takes on the source's identity fields.
				getfilterObject().setFilterIdVal(objFilter.getFilterIdVal());
				getfilterObject().setFilterNameVal(objFilter.getFilterNameVal());
				getfilterObject().setFilterDescriptionVal(objFilter.getFilterDescriptionVal());
				getfilterObject().setCustOrderRefVal(objFilter.getCustOrderRefVal());
				getfilterObject().setincludeCompleted(objFilter.getincludeCompleted());
				getfilterObject().setincludeFutureOUs(objFilter.getincludeFutureOUs());

				// The source fills or replaces the holder's value in getAdditionalAttrsForGui, and
				// that value becomes the new cached filter; a value of another type makes the cast
				// throw, which the catch turns into errorCN.
				QsDynamicBaseHolder filterHolder = new QsDynamicBaseHolder(getfilterObject());
				objFilter.getAdditionalAttrsForGui(filterHolder);
				setfilterObject((OqsTreeViewFilterBase)filterHolder.value);

				return ErrorCode.successCN;
			} else {
				return ErrorCode.errorCN;
			}
		} catch (Exception e) {
			// Message 3009 carries the exception onto the session stack, and the caller sees only
			// errorCN.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
}
