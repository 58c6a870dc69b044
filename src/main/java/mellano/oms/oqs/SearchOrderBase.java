/*
 * Holds the criteria of an order search through abstract accessors that a concrete subclass
 * implements, and turns each criterion into SQL for the search in the superclass. Most criteria
 * have an atch$…$PersistentAtrName constant that maps them to an aliased column. The …Condition
 * methods append a criterion plus its join predicates to a caller-owned WHERE string, add the
 * joined tables to a caller-owned FROM list and bind the criterion value on the shared query.
 * isCombinationAllowed and checkIfDistinctNeeded both react to a non-null associated service
 * number. Apart from find and create, every method catches exceptions, pushes message 3009 onto
 * the session message stack and returns a fallback instead of throwing.
 */
package mellano.oms.oqs;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.gui.GuiString;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;

public abstract class SearchOrderBase extends QsSearchBase  implements mellano.epi.reflect.BusinessObject , mellano.epi.reflect.NonTransactional 
{
  /**
   * The alias prefixes ORD, ORDAC, AI and AF are the same aliases the condition methods below use
   * in their FROM entries and join predicates, so renaming one means changing both places; the
   * project id criterion has no constant here.
   */
  public static final java.lang.String atch$orderReferenceNumber$PersistentAtrName = "ORD.REFERENCE_NUMBER";
  public static final java.lang.String atch$orderActionReferenceNumber$PersistentAtrName = "ORDAC.REFERENCE_NUMBER";
  public static final java.lang.String atch$serviceId$PersistentAtrName = "AI.SERVICE_ID";
  public static final java.lang.String atch$m_projectName$PersistentAtrName = "ORDGR.NAME";
  public static final java.lang.String atch$installationAddressId$PersistentAtrName = "AI.INSTAL_ADDRESS_ID";
  public static final java.lang.String atch$os_externalOrderRefNum$PersistentAtrName = "ORD.EXT_REF_NUM";
  public static final java.lang.String atch$os_externalOARefNum$PersistentAtrName = "ORDAC.EXT_REF_NUM";
  public static final java.lang.String atch$os_associatedSN$PersistentAtrName = "AF.SERVICE_ID";
  public static final java.lang.String atch$custOrderRef$PersistentAtrName = "ORD.CUST_ORDER_REF";
  /**
   * The value "yes" pairs with the NonTransactional marker interface on the class declaration.
   */
  public static final java.lang.String atch$SearchOrderBase$NoTransaction = "yes";
  public static final java.lang.String atch$SearchOrderBase$PrimaryKey = "ObjName";
  public static final String atch$executeSearch$Signature = "ErrorCode executeSearch( java.lang.Object[], java.lang.String)";

   /**
    * Looks up by primary key through the data manager and casts the result; unlike the methods
    * below it catches nothing, so data-manager exceptions reach the caller.
    */
   public static IlEntity find(java.lang.String pk)
  {

     return (IlEntity)DataManagerFactory.get().findByPrimaryKey(SearchOrderBase.class,pk);
  }

  /**
   * DataManagerException is declared rather than caught, so a failed create always surfaces to the
   * caller.
   */
  public static IlEntity create(java.lang.String pk) throws mellano.epi.datamanager.DataManagerException
  {
     return (IlEntity)DataManagerFactory.get().create(SearchOrderBase.class,pk);
  }

  /**
   * A null return from these getters means the criterion was not entered; isCombinationAllowed and
   * checkIfDistinctNeeded rely on that.
   */
  public abstract java.lang.String getorderReferenceNumber();

  public abstract void setorderReferenceNumber(java.lang.String value);

  public abstract java.lang.String getorderActionReferenceNumber();

  public abstract void setorderActionReferenceNumber(java.lang.String value);

  public abstract java.lang.String getserviceId();

  public abstract void setserviceId(java.lang.String value);

  public abstract java.lang.String getm_projectName();

  public abstract void setm_projectName(java.lang.String value);

  public abstract java.lang.String getm_projectId();

  public abstract void setm_projectId(java.lang.String value);

  public abstract java.lang.String getinstallationAddressId();

  public abstract void setinstallationAddressId(java.lang.String value);

  public abstract java.lang.String getos_externalOrderRefNum();

  public abstract void setos_externalOrderRefNum(java.lang.String value);

  public abstract java.lang.String getos_externalOARefNum();

  public abstract void setos_externalOARefNum(java.lang.String value);

  public abstract java.lang.String getos_associatedSN();

  public abstract void setos_associatedSN(java.lang.String value);

  public abstract java.lang.String getcustOrderRef();

  public abstract void setcustOrderRef(java.lang.String value);



  @Override
  public ErrorCode  executeSearch(ListHolder ioSearchResults,String iQueryName) 
  {
     try
     {               
        // The iQueryName argument is ignored; the superclass always receives the fixed query name
        // "OQSSearchOrders".
        return super.executeSearch(ioSearchResults, "OQSSearchOrders");
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);  
     }
     // Reached only after an exception, so the caller sees errorCN and finds message 3009 on the
     // session stack.
     return ErrorCode.errorCN;
  }   
  public static SearchOrderBase getSearchObjForImplClass(String iImplClassName) {
        try
        {
            // If the object made for the class name is not a SearchOrderBase, the
            // ClassCastException is caught like any other failure and null is returned.
            return (SearchOrderBase)QsDynamicBase.getObj(iImplClassName);
        }
        catch (Exception e) 
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);  
        }
         return null;
  }  
  @Override
  public boolean  isCombinationAllowed() 
  {
     try
     {               
          
         // Both values must be non-null for rejection. For example, associated service number "X"
         // with service id null returns true, while "X" with service id "Y" pushes message 592 and
         // returns false.
         if (this.getos_associatedSN() != null)
            if (this.getserviceId() != null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(592,new TypedList(String.class),null,null,null,null,0); /* associated service number and service id can't be searched together
   */
                  return false;
   }
         return true;
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
     // Returns false only when an exception was caught.
     return false;
  }   
//this condition checks orderActionReferenceNumberVal
  public void  orderActionReferenceNumberCondition(StringHolder io_oWhereClause,ListHolder io_iTableFrom,String iValue,
                                                                   String iAttch,String iStrLikeEqual,NativeQueryHolder io_iQuery) 
  {
     try
     {               
      // Every condition method wraps the current table list in a new ProtectableList before adding
      // to it. Each fragment it appends ends with " AND ", so after any of these calls the clause
      // ends with that connector.
      io_iTableFrom.value = new ProtectableList( io_iTableFrom.value);
      // The criterion comes first, as column plus operator. For example, iAttch
      // "ORDAC.REFERENCE_NUMBER" and iStrLikeEqual " = ?" give "ORDAC.REFERENCE_NUMBER = ? AND ".
      io_oWhereClause.value = io_oWhereClause.value + iAttch + iStrLikeEqual + " AND ";
      io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
      // Only active order actions are matched, and the order action is joined to the order through
      // ORDER_ID.
      io_oWhereClause.value = io_oWhereClause.value + "ORDAC.IS_ACTIVE = '1' AND ";
      io_oWhereClause.value = io_oWhereClause.value + "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
      // The value is bound right after its criterion is appended, so bound values follow the same
      // order as the placeholders the conditions add.
      io_iQuery.value.addParameter(iValue);
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);    
     }
  }  

//this condition checks serviceIdVal
  public void  serviceIdCondition(StringHolder io_oWhereClause,ListHolder io_iTableFrom, String iValue,
                                                      String iAttch,String iStrLikeEqual,NativeQueryHolder io_iQuery) 
  {
     try
     {               
      io_iTableFrom.value = new ProtectableList( io_iTableFrom.value);
      io_oWhereClause.value = io_oWhereClause.value + iAttch + iStrLikeEqual + " AND ";
      io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
      io_iTableFrom.value.add("TBAP_ITEM AI");
      // AI.AP_ID = AI.MAIN_ITEM_ID keeps only main items; AI is then tied to the order action on
      // both AP_ID and AP_VERSION_ID.
      io_oWhereClause.value = io_oWhereClause.value + "AI.AP_ID = AI.MAIN_ITEM_ID AND AI.AP_ID = ORDAC.AP_ID AND ";
      io_oWhereClause.value = io_oWhereClause.value + "AI.AP_VERSION_ID = ORDAC.AP_VERSION_ID AND ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
      io_iQuery.value.addParameter(iValue);
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);   
     }
  }   

//this condition checks installationAddressIdVal
  public void  installationAddressIdCondition(StringHolder io_oWhereClause,ListHolder io_iTableFrom,String iValue,
                                                                  String iAttch,String iStrLikeEqual,NativeQueryHolder io_iQuery) 
  {
      try
      {               
       io_iTableFrom.value = new ProtectableList( io_iTableFrom.value);
       io_oWhereClause.value = io_oWhereClause.value + iAttch + iStrLikeEqual + " AND ";
       io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
       io_iTableFrom.value.add("TBAP_ITEM AI");
       // Unlike the service id condition, AI is joined through ORDER_ACTION_ID rather than through
       // AP_ID and version.
       io_oWhereClause.value = io_oWhereClause.value + "AI.ORDER_ACTION_ID = ORDAC.ORDER_UNIT_ID AND ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
       // The value is bound wrapped in a StringHolder, unlike the other conditions, which bind the
       // plain String.
       StringHolder iValueH = new StringHolder( iValue );
       io_iQuery.value.addParameter(iValueH);
       iValue = iValueH.value;
      }
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg); 
      }
  }     

//this condition checks os_associatedSNVal
  public void  os_associatedSNCondition(StringHolder io_oWhereClause,ListHolder io_iTableFrom, String iValue,
                                                                 String iAttch,String iStrLikeEqual,NativeQueryHolder io_iQuery) 
  {
      try
      {               
       // The date expression is computed once and written into both END_DATE filters below as SQL
       // text; only iValue is bound as a parameter.
       String sysdate = DateTime.getRequestedDateToOracle(null);
       io_iTableFrom.value = new ProtectableList( io_iTableFrom.value);
       io_oWhereClause.value = io_oWhereClause.value + iAttch + iStrLikeEqual + " AND ";
       io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
       io_iTableFrom.value.add("TBAP_ITEM AI");
       io_iTableFrom.value.add("TBAP_ITEM AF");
       io_iTableFrom.value.add("TBAP_ASSOCIATION AA");
       // AF (the item carrying the searched service number) must be the subordinate side of an
       // association, matched either through its main item or directly. AI must be the dominant
       // side.
       io_oWhereClause.value = io_oWhereClause.value + "(  AF.MAIN_ITEM_ID = AA.AP_ID_SUBORDINATE  OR AF.AP_ID = AA.AP_ID_SUBORDINATE ) AND ";
       io_oWhereClause.value = io_oWhereClause.value + "AI.AP_ID = AA.AP_ID_DOMINANT AND ";
       io_oWhereClause.value = io_oWhereClause.value + "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
        // The Oracle (+) marker makes ORDAC the optional side of this join.
        io_oWhereClause.value = io_oWhereClause.value + "AI.ORDER_ACTION_ID =  ORDAC.ORDER_UNIT_ID(+) AND ";
       // Items whose end date is earlier than the computed date are excluded, for both the
       // associated item and the dominant item.
       io_oWhereClause.value = io_oWhereClause.value + "AF.END_DATE >= " + sysdate + " AND ";
       io_oWhereClause.value = io_oWhereClause.value + "AI.END_DATE >= " + sysdate + " AND ";
       io_iQuery.value.addParameter(iValue);
      }
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg); 
      }
  }    

//this condition checks os_externalOARefNumVal
  public void  os_externalOARefNumCondition(StringHolder io_oWhereClause,ListHolder io_iTableFrom,String iValue,
                                                                     String iAttch,String iStrLikeEqual,NativeQueryHolder io_iQuery) 
  {
      try
      {               
       io_iTableFrom.value = new ProtectableList( io_iTableFrom.value);
       io_oWhereClause.value = io_oWhereClause.value + iAttch + iStrLikeEqual + " AND ";
       io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
       // Same joins and active-only filter as the order-action reference number condition; only
       // the criterion column differs.
       io_oWhereClause.value = io_oWhereClause.value + "ORDAC.IS_ACTIVE = '1' AND ";
       io_oWhereClause.value = io_oWhereClause.value + "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
       io_iQuery.value.addParameter(iValue);
      }
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg); 
      }
  }      

//checks if user requested the SN and tries to put 'DISTINCT' before the first selected column
  protected void  checkIfDistinctNeeded(NativeQuery iQuery) 
  {
      try
      {               
       // The association join can match several rows for one order, so when an associated service
       // number is searched, DISTINCT is put before the first selected column.
       if (this.getos_associatedSN() != null)
       {
           String[] tempSelect = iQuery.getcolumnNames();
           // Skips the change if "DISTINCT" already appears anywhere in the first column name, so
           // repeated calls do not prefix twice. "ORD.REFERENCE_NUMBER" becomes "DISTINCT
           // ORD.REFERENCE_NUMBER". An empty column array throws an index exception, which is
           // caught as message 3009.
           if (tempSelect[0].indexOf("DISTINCT") == -1) {
               String tempName = "DISTINCT " + tempSelect[0];
               tempSelect[0]=tempName;
               // The modified array is written back through the setter, so the change takes effect
               // whether or not the getter returned a copy.
               iQuery.setcolumnNames(tempSelect);
           }
       }
      }
      catch (Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg); 
      }
  }  

  /**
   * These Val getters and setters forward to the abstract accessors. Getters return null after a
   * caught exception; setters push message 3009 and leave the value unchanged.
   */
  public String  getOrderReferenceNumberVal() 
  {
     try
     {                      
      return this.getorderReferenceNumber();
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
     return null;
  }  

  public void  setOrderReferenceNumberVal(String newval) 
  {
     try
     {               
       this.setorderReferenceNumber(newval);
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
  }   

  public String  getOrderActionReferenceNumberVal() 
  {
     try
     {               
       return this.getorderActionReferenceNumber();
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
     return null;
  }   

  public void  setOrderActionReferenceNumberVal(String newval) 
  {
     try
     {               
      this.setorderActionReferenceNumber(newval);
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
  }    

  public String  getServiceIdVal() 
  {
     try
     {               
       return this.getserviceId();
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
      return null;
  }    

  public void  setServiceIdVal(String newval) 
  {
     try
     {               
       this.setserviceId(newval);
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
  }  

  /**
   * The project name and project id Val methods forward to the accessors whose names start with
   * m_.
   */
  public String  getProjectNameVal() 
  {
     try
     {               
       return this.getm_projectName();
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
      return null;
  }    

  public void  setProjectNameVal(String newval) 
  {
     try
     {               
       this.setm_projectName(newval);
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
  }  
  public String  getProjectIdVal() 
  {
     try
     {               
       return this.getm_projectId();
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
      return null;
  }    

  public void  setProjectIdVal(String newval) 
  {
     try
     {               
       this.setm_projectId(newval);
     }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
      }
  }    

  public String  getInstallationAddressIdVal() 
  {
     try
     {               
       return this.getinstallationAddressId();
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
     return null;
  }    

  public void  setInstallationAddressIdVal(String newval) 
  {
     try
     {               
       this.setinstallationAddressId(newval);
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
  }    

  /**
   * Reads the distinct NAME values of TBORDER_GROUP over a JDBC connection taken from the "GEN_DS"
   * data store and returns them as a list of Strings.
   */
  public static java.util.List  getProjectNames() 
  {
     try
     {               
          //Send query to DB
        String sql = null;
        List resultStrs = new TypedList(String.class);
        
        DataStore store = mellano.epi.datamanager.DataStore.find("GEN_DS");
        JdbcConnector jdbc = (JdbcConnector)store.getConnector();
        Connection conn = jdbc.getConnection();
        Statement stmt = null;
        ResultSet resSet = null;
		sql = "SELECT DISTINCT NAME FROM TBORDER_GROUP";
        try {
            stmt = conn.createStatement();
            resSet = stmt.executeQuery(sql);

            // The null check covers a driver that returns no result set. That branch returns an
            // empty list, and the finally block below still closes the statement and connection.
            if (resSet != null) {
                while (resSet.next()) {
                    String strVal = resSet.getString(1);
                    resultStrs.add(strVal);
                }
            }
            else
            {
               return Collections.EMPTY_LIST; 
            }
            
        } finally {
        
        	// Closes the result set, then the statement, then the connection. Each close has its
        	// own catch, which pushes message 1000507 naming the resource, so one failed close
        	// does not skip the remaining ones.
        	try {
                    if (null != resSet) resSet.close();
                 } catch (Exception e) 
                     {
                        IlMessage msg = new IlMessage(1000507,"ResultSet", e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                     }
                    
                 
                    try {
                    if (null != stmt) stmt.close();
                 } catch (Exception e) 
                     {
                        IlMessage msg = new IlMessage(1000507,"Statement", e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                     }
                    
                 
        	if (conn != null) {
            // The connection is handed to the application server's cleanupConnection before close
            // is called on it.
            AppServerInfoFactory.get().cleanupConnection(conn);
            try {
					conn.close();
				} catch (SQLException e) {
                                    IlMessage msg = new IlMessage(1000507,"Connection", e, true);
                                    IlSession.getSession().getMessageStack().push(msg);
				}
			}
        }
        
        return resultStrs;
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
      // Any failure, such as a missing data store or an SQLException from the query, discards any
      // names read so far and returns the immutable Collections.EMPTY_LIST.
      return Collections.EMPTY_LIST;

  }    

  @Override
  public List  getGuiAtrsList() 
  {
     try
     {               
         // The GUI attribute list comes from GuiString; on failure an empty immutable list is
         // returned.
         return GuiString.getsearchGuiOrderAtrs();
     }
     catch (Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
     }
      return Collections.EMPTY_LIST;

  }    

}
