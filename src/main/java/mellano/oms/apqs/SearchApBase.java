/*
 * Holds the criteria for a product item search and turns them into a native SQL query whose rows
 * are returned sorted. The criteria live behind abstract accessors, and each one has a public
 * `...Val` wrapper. `executeSearch` first calls `getQueryForSearch`, which loads the `APQSSearch`
 * query template, sets the version state and current date, and binds the template's leading
 * parameters before handing over to `updateQuery`. The `...Condition` methods each extend a shared
 * WHERE string, FROM list and query. They read the version state and current date that
 * `getQueryForSearch` set, so they depend on it having run first. Every method catches its
 * exceptions, pushes a message built from the exception onto the session message stack, and
 * returns a fallback value instead of throwing.
 */
package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApCustomerReference;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.gui.GuiString;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CustomerRoleTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oqs.QsDynamicBase;
import mellano.oms.oqs.QsSearchBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The search object is abstract: storage for every criterion comes from a concrete subclass.
 * Instances are obtained through `getAPSearch`, `find` or `create`, not through a constructor.
 */
public abstract class SearchApBase extends QsSearchBase
  implements BusinessObject, NonTransactional, OnCreate
{
  /**
   * Maps each search attribute to a qualified column, where the prefix is the table alias used in
   * the SQL. `EI` and `AF` are aliases that `installationAddressIdCondition` and `assSNCondition`
   * add to the FROM list.
   */
  public static final String atch$ban$PersistentAtrName =
    "CUST_R.BAN";
  public static final String atch$installationAddressId$PersistentAtrName =
    "EI.INSTAL_ADDRESS_ID";
  /**
   * The "from" and "to" provision dates share one column, so the two bounds constrain the same
   * value from either side.
   */
  public static final String atch$provisionDateFrom$PersistentAtrName =
    "AI.PROV_DATE";
  public static final String atch$provisionDateTo$PersistentAtrName =
    "AI.PROV_DATE";
  public static final String atch$productStatus$PersistentAtrName =
    "AI.STATUS";
  public static final String atch$productName$PersistentAtrName =
    "N.NAME_TEXT";
  public static final String atch$customerId$PersistentAtrName =
    "AI.CUSTOMER_ID";
  public static final String atch$serviceId$PersistentAtrName =
    "AI.SERVICE_ID";
  public static final String atch$serviceType$PersistentAtrName =
    "AI.SERVICE_TYPE";
  public static final String atch$assSN$PersistentAtrName =
    "AF.SERVICE_ID";
  /**
   * Declares the object non-transactional, consistent with the `NonTransactional` interface it
   * implements, and names `ObjName` as its primary key.
   */
  public static final String atch$SearchApBase$NoTransaction = "yes";
  public static final String atch$SearchApBase$PrimaryKey = "ObjName";
  public static final String atch$executeSearch$Signature =
    "ErrorCode executeSearch( java.lang.Object[], java.lang.String)";
  /**
   * Looks the object up through the data manager by primary key, using this class as the entity
   * type, and returns it as an `IlEntity`.
   */
  public static IlEntity find(String key)
  {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
      SearchApBase.class,
      key);
  }

  /**
   * Creates a new instance under the given key through the data manager; any
   * `DataManagerException` from the data manager reaches the caller unchanged.
   */
  public static IlEntity create(String key) throws DataManagerException
  {
    return (IlEntity) DataManagerFactory.get().create(
      SearchApBase.class,
      key);
  }
  /**
   * The superclass initialisation runs first, then four criteria are cleared so a new instance
   * starts with no customer, service id, service type or associated-service filter. The other
   * criteria are left as the superclass leaves them.
   */
  public void onCreate()
  {
    super.onCreate();
    setcustomerId(null);
    setserviceId(null);
    setserviceType(null);
    setassSN(null);
  }
  /**
   * Abstract accessors for every criterion; the subclass decides how values are stored.
   */
  public abstract String getban();
  public abstract void setban(String ban);
  public abstract String getinstallationAddressId();
  public abstract void setinstallationAddressId(String installationAddressId);
  public abstract Date getprovisionDateFrom();
  public abstract void setprovisionDateFrom(Date provisionDateFrom);
  public abstract Date getprovisionDateTo();
  public abstract void setprovisionDateTo(Date provisionDateTo);
  public abstract APStatusTP.APStatus getproductStatus();
  public abstract void setproductStatus(APStatusTP.APStatus productStatus);
  public abstract String getproductName();
  public abstract void setproductName(String productName);
  public abstract String getcustomerId();
  public abstract void setcustomerId(String customerId);
  public abstract String getserviceId();
  public abstract void setserviceId(String serviceId);
  public abstract DynServiceTypeTP.DynServiceType getserviceType();
  public abstract void setserviceType(DynServiceTypeTP.DynServiceType serviceType);
  /**
   * The current date and version state are not user criteria. `getQueryForSearch` overwrites both
   * before each query, and the condition methods read them to pick their date predicates.
   */
  public abstract Date getcurrentDate();
  public abstract void setcurrentDate(Date currentDate);
  public abstract APStateTP.APState getversionState();
  public abstract void setversionState(APStateTP.APState versionState);
  /**
   * The associated-service criterion is protected, and outside code reaches it only through
   * `getAssSNVal` and `setAssSNVal`.
   */
  protected abstract String getassSN();
  protected abstract void setassSN(String assSN);
  /**
   * Builds the instance dynamically from the fully qualified class name. On any failure it pushes
   * a message and returns null, so callers must check for null before use.
   */
  public static SearchApBase getAPSearch()
  {
    try
    {
      return (
        SearchApBase) QsDynamicBase.getObj(
          "mellano.oms.apqs.SearchApBase");
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }

  /**
   * Orders results by six keys in turn: customer id, installation address id, item caption,
   * product status code, service id, then secret indicator. On each key a null value sorts after a
   * non-null one, and a tie moves on to the next key. Example: customer ids "C1" and "C1", then
   * address ids "A7" and "A9", returns -1 at the second key. Another example: customer id "C2"
   * against null returns -1, so "C2" comes first.
   */
  private static int compareSEARCH_objects(
    SearchResultApBase obj1,
    SearchResultApBase obj2)
  {
    try
    {

      // The key is examined only when at least one side is non-null; if both are null it counts as
      // a tie and the next key decides.
      if (obj1.getcustomerId() != null || obj2.getcustomerId() != null) {
        if (obj1.getcustomerId() == null)
          return 1;
        if (obj2.getcustomerId() == null)
          return -1;
        // Only the sign of `compareTo` matters, because the method always reports -1, 0 or 1.
        if (obj1.getcustomerId().compareTo(obj2.getcustomerId()) > 0)
          return 1;
        if (obj1.getcustomerId().compareTo(obj2.getcustomerId()) < 0)
          return -1;
      }
      if (obj1.getinstallationAddressId() != null
        || obj2.getinstallationAddressId() != null) {
        if (obj1.getinstallationAddressId() == null)
          return 1;
        if (obj2.getinstallationAddressId() == null)
          return -1;
        if (obj1
          .getinstallationAddressId()
          .compareTo(obj2.getinstallationAddressId())
          > 0)
          return 1;
        if (obj1
          .getinstallationAddressId()
          .compareTo(obj2.getinstallationAddressId())
          < 0)
          return -1;
      }
      // Captions are compared through the collator helper rather than `String.compareTo`, so the
      // ordering follows that helper instead of raw character codes.
      if (obj1.getitemCaption() != null || obj2.getitemCaption() != null) {
        if (obj1.getitemCaption() == null)
          return 1;
        if (obj2.getitemCaption() == null)
          return -1;
        int comp =
          Ilstring.compareWithCollator(
            obj1.getitemCaption(),
            obj2.getitemCaption());
        if (comp > 0)
          return 1;
        if (comp < 0)
          return -1;
      }
      if (obj1.getproductStatus() != null || obj2.getproductStatus() != null) {
        if (obj1.getproductStatus() == null)
          return 1;
        if (obj2.getproductStatus() == null)
          return -1;
        // Status values are ordered by their code strings, not by the order in which the status
        // constants are declared.
        if (obj1.getproductStatus().getCode().compareTo(
          obj2.getproductStatus().getCode())
          > 0)
          return 1;
        if (obj1.getproductStatus().getCode().compareTo(
          obj2.getproductStatus().getCode())
          < 0)
          return -1;
      }
      if (obj1.getserviceId() != null || obj2.getserviceId() != null) {
        if (obj1.getserviceId() == null)
          return 1;
        if (obj2.getserviceId() == null)
          return -1;
        if (obj1.getserviceId().compareTo(obj2.getserviceId()) > 0)
          return 1;
        if (obj1.getserviceId().compareTo(obj2.getserviceId()) < 0)
          return -1;
      }
      // The secret indicator is the last key, so two rows equal on all six keys, including both
      // indicators being null, compare as 0.
      if (obj1.getsecretIndicator() == null
        && obj2.getsecretIndicator() == null)
        return 0;
      if (obj1.getsecretIndicator() == null)
        return 1;
      if (obj2.getsecretIndicator() == null)
        return -1;
      if (obj1.getsecretIndicator().compareTo(obj2.getsecretIndicator()) > 0)
        return 1;
      // Having ruled out a positive result just above, a non-negative result here can only mean
      // equality.
      if (obj1.getsecretIndicator().compareTo(obj2.getsecretIndicator()) >= 0)
        return 0;
      else
        return -1;
    }
    catch (Exception e)
    {
      // On an exception it pushes a message and returns a large negative number, which the sort
      // treats as "less than".
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return Integer.MIN_VALUE + 1;
    }
  }
  /**
   * Rejects a search that uses the associated-service criterion together with a BAN or a service
   * id. Example: assSN "X" with ban null and serviceId "S" pushes message 592 with an empty
   * argument list and returns false. An exception also yields false, so callers cannot tell a
   * rejected combination from a failure.
   */
  public boolean isCombinationAllowed()
  {
    try
    {

      if (getassSN() != null
        && (getban() != null || getserviceId() != null)) {
        IlSession
          .getSession()
          .getMESSAGE_STACKVal()
          .push(592, new TypedList(String.class), null, null, null, null, 0);
        return false;
      }
      return true;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return false;
    }
  }
  /**
   * Fills the caller's list in place: it builds the query, executes it into
   * `ioSearchResults.value`, then sorts. `iShowUnActive` is not read in this method.
   */
  public ErrorCode executeSearch(
    mellano.epi.util.params.ListHolder ioSearchResults,
    java.lang.String iShowUnActive)
  {
    try
    {
      NativeQuery iQuery = null;

      // The holder lets `getQueryForSearch` hand back the query object it loads.
      NativeQueryHolder ioiQuery_Holder =
        new NativeQueryHolder(iQuery);
      // Failure messages have already been pushed by `getQueryForSearch`, so this branch only
      // returns the error code.
      if (getQueryForSearch(ioiQuery_Holder) != ErrorCode.successCN) {
        iQuery = (NativeQuery) ioiQuery_Holder.value;
        return ErrorCode.errorCN;
      }
      iQuery = (NativeQuery) ioiQuery_Holder.value;

      ListHolder sortedobjects = new ListHolder(ioSearchResults.value);
      // `executeQuery` writes the rows straight into the caller's list.
      if (iQuery.executeQuery(ioSearchResults.value) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      // The rows are sorted in a copy and then written back into the same list instance. Anyone
      // holding that list reference therefore sees the sorted order.
      List list = new ArrayList(ioSearchResults.value);
      // The comparator casts every element to `SearchResultApBase`. A row of any other type throws
      // `ClassCastException`, which the outer catch turns into `errorCN`, leaving the list filled
      // but unsorted.
      Collections.sort(list, new Comparator() {
        public int compare(Object o1, Object o2) {
          return SearchApBase.compareSEARCH_objects(
            (SearchResultApBase) o1,
            (SearchResultApBase) o2);
        }
      });
      ioSearchResults.value.clear();
      ioSearchResults.value.addAll(list);

      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return ErrorCode.errorCN;
    }
  }
  /**
   * Loads the `APQSSearch` template into `io_iQuery` and checks it twice: first for a failed
   * status, then for a null query, each with its own message. It then binds four leading
   * parameters and lets `updateQuery` add the criteria-dependent parts.
   */
  public ErrorCode getQueryForSearch(
    mellano.oms.infra.NativeQueryHolder io_iQuery)
  {
    try
    {

      IlMessageStack msgStack =
        IlSession.getSession().getMESSAGE_STACKVal();
      // The language is read from the session and becomes the fourth parameter bound below.
      LanguageTP.Language language = IlSession.getCorrectLanguage();
      ErrorCode oStatus = null;
      IlQueryHolder queryObjectHolder =
        new IlQueryHolder((IlQuery) io_iQuery.value);
      oStatus =
        IlQuery.getTheQuery("APQSSearch", queryObjectHolder);
      // The holder's value is copied back before the status is checked, so the caller's holder is
      // updated even when loading failed.
      io_iQuery.value = (NativeQuery) queryObjectHolder.value;
      if (oStatus != ErrorCode.successCN) {
        msgStack.push(
          284,
          EpiCollections.singletonTypedList(String.class, "APQSSearch"),
          null,
          null,
          null,
          null,
          0);
        return ErrorCode.errorCN;
      }
      if (io_iQuery.value == null) {
        msgStack.push(
          387,
          EpiCollections.singletonTypedList(String.class, "APQSSearch"),
          null,
          null,
          null,
          null,
          0);
        return ErrorCode.errorCN;
      }
      // Forces the active version state. Unless something changes it before the condition methods
      // run, their AS branches are the ones taken.
      setversionState(APStateTP.AS);
      // The holder is seeded with the stored date, and `DateTime.getCurrentDate` fills it with the
      // present date, which is then stored back on the object.
      DateHolder dtHolder = new DateHolder(getcurrentDate());
      mellano.oms.infra.DateTime.getCurrentDate(dtHolder);
      setcurrentDate(dtHolder.value);
      // These four parameters are bound in this order: the date twice, then the version state,
      // then the language. They fill the template's first placeholders, and every parameter that
      // `updateQuery` adds comes after them.
      io_iQuery.value.addParameter(getcurrentDate());
      io_iQuery.value.addParameter(getcurrentDate());
      io_iQuery.value.addParameter(getversionState());
      io_iQuery.value.addParameter(language);
      return updateQuery(io_iQuery.value);
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return ErrorCode.errorCN;
    }
  }
  /**
   * Restricts results to items whose payer reference has the given BAN. The column is fixed as
   * `PAYER_R.BAN` and `iAttch` is not used. It joins the payer reference through item `BI` to the
   * main item `AI`. `iStrLikeEqual` supplies the comparison after the column, and `iValue` is the
   * first parameter bound.
   */
  public void banCondition(
    mellano.epi.util.params.StringHolder io_oWhereClause,
    mellano.epi.util.params.ListHolder io_iTableFrom,
    java.lang.String iValue,
    java.lang.String iAttch,
    java.lang.String iStrLikeEqual,
    mellano.oms.infra.NativeQueryHolder io_iQuery)
  {
    try
    {

      // The table list is wrapped in a new `ProtectableList` and stored back in the holder before
      // anything is added to it.
      io_iTableFrom.value =
        new ProtectableList(io_iTableFrom.value);

      io_oWhereClause.value += "PAYER_R.BAN " + iStrLikeEqual + " AND ";
      // Limits the reference rows to the payer role's customer-reference class name, which is
      // embedded as a literal.
      io_oWhereClause.value
        += "PAYER_R.ENTITY_TYPE = '"
          + ApCustomerReference.getCustomerRefClassName(CustomerRoleTP.PA)
          + "' AND ";
      io_oWhereClause.value += "PAYER_R.STATE = %s AND ";
      io_oWhereClause.value
        += "PAYER_R.AP_ITEM_ID = BI.AP_ID AND BI.MAIN_ITEM_ID = AI.AP_ID AND ";
      io_oWhereClause.value
        += "BI.STATE = %s AND BI.STATUS = AI.STATUS AND ";
      // In the AS state both the payer reference and `BI` must be valid at the current date. The
      // payer bounds use a fixed `YYYYMMDDHH24MISS` mask, while the `BI` bounds use the mask from
      // `NativeQuery.getSqlDateFormat()`.
      if (getVersionStateVal() == APStateTP.AS) {
        io_oWhereClause.value
          += "PAYER_R.START_DATE <= TO_DATE(%s,'YYYYMMDDHH24MISS') AND PAYER_R.END_DATE > TO_DATE(%s,'YYYYMMDDHH24MISS') AND ";
        io_oWhereClause.value
          += "BI.START_DATE <= TO_DATE(%s,'"
            + mellano.oms.infra.NativeQuery.getSqlDateFormat()
            + "')  AND BI.END_DATE >TO_DATE(%s,'"
            + mellano.oms.infra.NativeQuery.getSqlDateFormat()
            + "') AND ";
      }
      // In the OR state only the payer's end date is checked against the current date; its start
      // is compared with `BI`'s start. `AI` and `BI` are also tied through the order action id.
      if (getVersionStateVal() == APStateTP.OR) {
        io_oWhereClause.value
          += "PAYER_R.END_DATE >TO_DATE(%s,'YYYYMMDDHH24MISS') AND PAYER_R.START_DATE <= BI.START_DATE AND PAYER_R.END_DATE > BI.START_DATE AND ";
        io_oWhereClause.value += "AI.ORDER_ACTION_ID = BI.ORDER_ACTION_ID AND ";
      }
      // Adds the two aliases that the predicates above refer to, so that the FROM list and the
      // WHERE string stay consistent.
      io_iTableFrom.value.add("TBAP_ITEM BI");
      io_iTableFrom.value.add("TBAP_CUSTOMER_REF PAYER_R");
      // Parameters must follow the placeholder order in the clause: `iValue`, the version state
      // twice, then the dates. Example: AS adds 7 parameters (value, state, state, four dates),
      // while OR adds 4 (value, state, state, one date).
      io_iQuery.value.addParameter(iValue);
      io_iQuery.value.addParameter(getversionState());
      io_iQuery.value.addParameter(getversionState());
      if (getVersionStateVal() == APStateTP.AS) {
        io_iQuery.value.addParameter(getcurrentDate());
        io_iQuery.value.addParameter(getcurrentDate());
        io_iQuery.value.addParameter(getcurrentDate());
        io_iQuery.value.addParameter(getcurrentDate());
      }
      if (getVersionStateVal() == APStateTP.OR) {
        io_iQuery.value.addParameter(getcurrentDate());
      }
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  /**
   * Matches the installation address through item `EI` joined to the main item. The column comes
   * from `iAttch`, so the caller passes the attribute's column name.
   */
  public void installationAddressIdCondition(
    mellano.epi.util.params.StringHolder io_oWhereClause,
    mellano.epi.util.params.ListHolder io_iTableFrom,
    java.lang.String iValue,
    java.lang.String iAttch,
    java.lang.String iStrLikeEqual,
    mellano.oms.infra.NativeQueryHolder io_iQuery)
  {
    try
    {

      io_iTableFrom.value =
        new ProtectableList(io_iTableFrom.value);

      io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";
      io_oWhereClause.value += "EI.MAIN_ITEM_ID = AI.AP_ID AND ";
      io_oWhereClause.value += "EI.STATE = %s AND ";
      // Only the AS state bounds `EI` by the current date; the OR state instead ties `EI` to `AI`
      // through the order action id.
      if (getVersionStateVal() == APStateTP.AS) {
        io_oWhereClause.value
          += "EI.START_DATE<= TO_DATE(%s,'"
            + NativeQuery.getSqlDateFormat()
            + "')  AND EI.END_DATE> TO_DATE(%s,'"
            + mellano.oms.infra.NativeQuery.getSqlDateFormat()
            + "') AND ";
      }
      if (getVersionStateVal() == APStateTP.OR) {
        io_oWhereClause.value
          += "AI.ORDER_ACTION_ID = EI.ORDER_ACTION_ID  AND ";
      }
      io_iTableFrom.value.add("TBAP_ITEM EI");
      // Binding order is the value, the state, then two dates in the AS state. Example: AS binds 4
      // parameters, while OR binds 2.
      io_iQuery.value.addParameter(iValue);
      io_iQuery.value.addParameter(getversionState());
      if (getVersionStateVal() == APStateTP.AS) {
        io_iQuery.value.addParameter(getcurrentDate());
        io_iQuery.value.addParameter(getcurrentDate());
      }
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  /**
   * Matches the service id through item `SI`, using the fixed column `SI.SERVICE_ID` rather than
   * `iAttch`, with the same state and date pattern as the address condition.
   */
  public void serviceIdCondition(
    mellano.epi.util.params.StringHolder io_oWhereClause,
    mellano.epi.util.params.ListHolder io_iTableFrom,
    java.lang.String iValue,
    java.lang.String iAttch,
    java.lang.String iStrLikeEqual,
    mellano.oms.infra.NativeQueryHolder io_iQuery)
  {
    try
    {

      io_iTableFrom.value =
        new ProtectableList(io_iTableFrom.value);

      io_oWhereClause.value += "SI.SERVICE_ID " + iStrLikeEqual + " AND ";
      io_oWhereClause.value += "SI.MAIN_ITEM_ID = AI.AP_ID AND ";
      io_oWhereClause.value += "SI.STATE = %s AND ";
      if (getVersionStateVal() == APStateTP.AS) {
        io_oWhereClause.value
          += "SI.START_DATE<=TO_DATE(%s,'"
            + mellano.oms.infra.NativeQuery.getSqlDateFormat()
            + "')  AND SI.END_DATE>TO_DATE(%s,'"
            + mellano.oms.infra.NativeQuery.getSqlDateFormat()
            + "')  AND ";
      }
      if (getVersionStateVal() == APStateTP.OR) {
        io_oWhereClause.value += "AI.ORDER_ACTION_ID = SI.ORDER_ACTION_ID AND ";
      }
      io_iTableFrom.value.add("TBAP_ITEM SI");
      // Binds the value, the state, and in the AS state two dates, mirroring the placeholders
      // appended above.
      io_iQuery.value.addParameter(iValue);
      io_iQuery.value.addParameter(getversionState());
      if (getVersionStateVal() == APStateTP.AS) {
        io_iQuery.value.addParameter(getcurrentDate());
        io_iQuery.value.addParameter(getcurrentDate());
      }
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  /**
   * Adds a single predicate on the column named by `iAttch` and binds one parameter. No table is
   * added, so the alias must already be in the base query.
   */
  public void customerIdCondition(
    mellano.epi.util.params.StringHolder io_oWhereClause,
    mellano.epi.util.params.ListHolder io_iTableFrom,
    java.lang.String iValue,
    java.lang.String iAttch,
    java.lang.String iStrLikeEqual,
    mellano.oms.infra.NativeQueryHolder io_iQuery)
  {
    try
    {

      io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";
      io_iQuery.value.addParameter(iValue);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  /**
   * Finds items that dominate an association whose subordinate item `AF` matches the value. The
   * column comes from `iAttch`.
   */
  public void assSNCondition(
    mellano.epi.util.params.StringHolder io_oWhereClause,
    mellano.epi.util.params.ListHolder io_iTableFrom,
    java.lang.String iValue,
    java.lang.String iAttch,
    java.lang.String iStrLikeEqual,
    mellano.oms.infra.NativeQueryHolder io_iQuery)
  {
    try
    {
      // The date is formatted as a SQL literal and written directly into the clause, not bound as
      // a parameter. As a result, only `iValue` is added to the query parameters.
      String sysdate = mellano.oms.infra.DateTime.getRequestedDateToOracle(null);

      io_iTableFrom.value =
        new ProtectableList(io_iTableFrom.value);

      io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";

      io_iTableFrom.value.add("TBAP_ITEM AF");
      io_iTableFrom.value.add("TBAP_ASSOCIATION AA");
      // `AF` is always filtered on the AS state and on the present date, whatever version state
      // the search holds.
      io_oWhereClause.value += "AF.STATE = 'AS' AND ";
      io_oWhereClause.value += "AF.START_DATE <= " + sysdate + " AND ";
      io_oWhereClause.value += "AF.END_DATE > " + sysdate + " AND ";
      // Links `AF` to the association as subordinate and `AI` as dominant, so results are the
      // items that own the matching associated service.
      io_oWhereClause.value += "AF.MAIN_ITEM_ID = AA.AP_ID_SUBORDINATE AND ";
      io_oWhereClause.value += "AA.START_DATE <= " + sysdate + " AND ";
      io_oWhereClause.value += "AA.END_DATE > " + sysdate + " AND ";
      io_oWhereClause.value += "AI.AP_ID =AA.AP_ID_DOMINANT AND ";
      io_iQuery.value.addParameter(iValue);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }

  public ErrorCode saveAsFilter(
    java.lang.String iFilterName,
    java.lang.String iFilterDesc,
    java.lang.String iCustomerId)
  {
    try
    {
      return ErrorCode.errorCN;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return ErrorCode.errorCN;
    }
  }
  /**
   * Resets ban, installation address, product status, service id and product definition criteria;
   * the other criteria keep their values.
   */
  public void Clear()
  {
    try
    {
      setban(null);
      setinstallationAddressId(null);
      setproductStatus(null);
      setserviceId(null);
      setproductDefinitionId(null);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }

  public void copyImplFields(QsTreeViewFilterBase iFilter)
  {

  }
  /**
   * The `...Val` pairs below only delegate to the abstract accessors. On an exception the getters
   * return null and the setters leave the value unchanged after pushing a message.
   */
  public static final String atch$BanVal$ExportAsMethod = null;
  public String getBanVal()
  {
    try
    {

      return getban();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }
  public void setBanVal(String newval)
  {
    try
    {

      setban(newval);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  public static final String atch$InstallationAddressIdVal$ExportAsMethod =
    null;
  /**
   * The installation address wrapper follows the same rule: it returns null and pushes a message
   * if the underlying getter throws.
   */
  public String getInstallationAddressIdVal()
  {
    try
    {

      return getinstallationAddressId();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }
  public void setInstallationAddressIdVal(String newval)
  {
    try
    {

      setinstallationAddressId(newval);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  /**
   * Provision dates have no export marker constant, unlike most criteria here.
   */
  public Date getProvisionDateFromVal()
  {
    try
    {

      return getprovisionDateFrom();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }
  public void setProvisionDateFromVal(Date newval)
  {
    try
    {

      setprovisionDateFrom(newval);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  public Date getProvisionDateToVal()
  {
    try
    {

      return getprovisionDateTo();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }
  public void setProvisionDateToVal(Date newval)
  {
    try
    {

      setprovisionDateTo(newval);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  public static final String atch$ProductNameVal$ExportAsMethod = null;
  public String getProductNameVal()
  {
    try
    {

      return getproductName();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }
  public void setProductNameVal(String newval)
  {
    try
    {

      setproductName(newval);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  public static final String atch$ServiceTypeVal$ExportAsMethod = null;
  /**
   * A null service type here can mean either "no filter" or a failed read, because both return
   * null.
   */
  public DynServiceTypeTP.DynServiceType getServiceTypeVal()
  {
    try
    {

      return getserviceType();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }
  public void setServiceTypeVal(DynServiceTypeTP.DynServiceType newval)
  {
    try
    {

      setserviceType(newval);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  public static final String atch$ProductStatusVal$ExportAsMethod = null;
  /**
   * Returns the status object itself; its code is what the result comparator sorts on.
   */
  public APStatusTP.APStatus getProductStatusVal()
  {
    try
    {

      return getproductStatus();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }
  public void setProductStatusVal(APStatusTP.APStatus newval)
  {
    try
    {

      setproductStatus(newval);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  public static final String atch$ServiceIdVal$ExportAsMethod = null;
  /**
   * The service id also takes part in `isCombinationAllowed`, together with ban and assSN.
   */
  public String getServiceIdVal()
  {
    try
    {

      return getserviceId();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }
  public void setServiceIdVal(String newval)
  {
    try
    {

      setserviceId(newval);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }

  /**
   * This public wrapper is the only outside route to the protected associated-service criterion.
   */
  public String getAssSNVal()
  {
    try
    {

      return getassSN();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }
  public void setAssSNVal(String newval)
  {
    try
    {

      setassSN(newval);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  public static final String atch$CustomerIdVal$ExportAsMethod = null;
  /**
   * The customer id is cleared by `onCreate` but not by `Clear`.
   */
  public String getCustomerIdVal()
  {
    try
    {

      return getcustomerId();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }
  public void setCustomerIdVal(String newval)
  {
    try
    {

      setcustomerId(newval);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  /**
   * The value here is replaced each time `getQueryForSearch` runs, so setting it beforehand has no
   * lasting effect on a search.
   */
  public Date getCurrentDateVal()
  {
    try
    {

      return getcurrentDate();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }
  public void setCurrentDateVal(Date newval)
  {
    try
    {

      setcurrentDate(newval);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  public static final String atch$VersionStateVal$ExportAsMethod = null;
  /**
   * The condition methods branch on this value. If reading it fails it returns null, and neither
   * the AS branch nor the OR branch adds its date predicates.
   */
  public APStateTP.APState getVersionStateVal()
  {
    try
    {

      return getversionState();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return null;
    }
  }
  public void setVersionStateVal(APStateTP.APState newval)
  {
    try
    {

      setversionState(newval);
      return;
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return;
    }
  }
  /**
   * On failure it returns the shared immutable empty list, so callers must not add to the result.
   */
  public List getGuiAtrsList()
  {
    try
    {

      return GuiString.getsearchGuiApAtrs();
    }
    catch (Exception e)
    {
      IlMessage msg2Put = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg2Put);
      return Collections.EMPTY_LIST;
    }
  }

}
