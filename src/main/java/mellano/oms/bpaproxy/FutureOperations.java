/*
 * Runs queued future requests: it looks up a class and method name for the request's operation
 * code and invokes that method through reflection. Failures are reported by pushing a message on
 * the session stack and returning errorCN instead of throwing. getOperationByCode reads the class,
 * method and object name for a code from the TBAUTO_OPERATIONS table into holders the caller
 * supplies. reactivateOA pulls an order-action id out of a marker in a text, sets that order
 * action back to IN and restarts the root process of its locked case. find and create go through
 * the data manager, keyed by the object name.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.RequestStatusTP;
import mellano.oms.ocs.AutoLaunch;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

abstract public class FutureOperations extends IlEntity implements BusinessObject,NonTransactional
{

    public final static String atch$FutureOperations$NoTransaction = "Yes";

    public static final String atch$FutureOperations$PrimaryKey = "ObjName";

    public FutureOperations(){
    }


    /**
     * Looks the record up through the data manager using the object name as its key, and casts the
     * result to IlEntity.
     */
    public static IlEntity find(String objName){
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(FutureOperations.class,objName);
    }

    public static IlEntity create(String objName) throws DataManagerException{
        return (IlEntity)DataManagerFactory.get().create(FutureOperations.class,objName);
    }




    /*****************************
     * Performing a call to a given class dynamically<BR>
     *
     * @param iRequest
     * @return ErrorCode
     *
  **************************************************************/
    public static ErrorCode runOperation(FutureRequest iRequest) {
    // Any Exception raised below, including one thrown by the invoked method itself, lands in the
    // final catch, so callers get successCN or errorCN rather than an exception.
    try  {
        String lCode = iRequest.getOperationCode();
        String lClass= new String();
        String lMethod= new String();
        String lObject= new String();
        Object lContextObj = null;

        // Only requests taken for running (IP) run. Any other status returns errorCN without
        // pushing a message.
        if (iRequest.getRequestStatusAsDomain()!=RequestStatusTP.IP){
            return ErrorCode.errorCN;
        }

        StringHolder lClassH = new StringHolder(lClass);
        StringHolder lMethodH= new StringHolder(lMethod);
        StringHolder lObjectH= new StringHolder(lObject);
        // The lookup fills the three holders in place; their values are copied back into the
        // locals right after.
        AutoLaunch.getOperationByCode(lCode,lClassH,lMethodH,lObjectH);
        lClass = lClassH.value;
        lMethod = lMethodH.value;
        lObject = lObjectH.value;

        // Only a null name is rejected here; an empty class name would reach Class.forName, which
        // throws, and the catch below reports it.
        if (lMethod == null || lClass == null){
            return ErrorCode.errorCN;
        }

        Class pClass = Class.forName(lClass);

        if (pClass == null){
            IlMessage msg = new IlMessage(3121);  // Unable to get the object class
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        Method pFunc = null;
        //  find the diferent functions by names
        Method[] methods = pClass.getMethods();
        // Takes the first public method whose name matches, inherited ones included. Parameter
        // types are not compared, so with overloads the method chosen depends on the order
        // getMethods returns, which Java does not fix.
        for (int i = 0; i < methods.length; i++) {
          if (methods[i].getName().equals(lMethod)) {
            pFunc = methods[i];
            break;
          }
        }

        if (pFunc == null){
            IlMessage msg = new IlMessage(389); // Failed to get/operate the method 'x' in object 'y'
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }


        // A method of an object runs on a new object of the class, as AutoLaunch runs one.
        if (Modifier.isStatic(pFunc.getModifiers())){
            lContextObj = null;
        }
        else {
            lContextObj = pClass.getDeclaredConstructor().newInstance();
        }

        // For example, a method taking one String gets an array of length one holding the
        // operation input, while a method with no parameters is called with an empty array.
        Object args[] = new Object[pFunc.getParameterTypes().length];
        int numOfObjs = args.length;
        //The operation is allowed to get only one object/value
        if (numOfObjs > 1){
            IlMessage msg = new IlMessage(3122);  // Too many input variables for operation. operations applied only one variable
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        if (numOfObjs == 1){
            args [0] = iRequest.getOperationInput();
        }
        // The method's return value is discarded; only a thrown exception makes the request fail.
        pFunc.invoke(lContextObj,args);
        return ErrorCode.successCN;
    }
    catch (Exception e){
        IlMessage msg = new IlMessage(3009, e, true);   // General Exception
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

    /** ****************************
        * Reads the operation class, method and object name for the given code from the db <BR>
        * @param iCode
        * @param oClass
        * @param oMethod
        * @param oObject
        *
       **************************************************************/

static public void getOperationByCode(String iCode, StringHolder oClass, StringHolder oMethod, StringHolder oObject){
        try{
            ResultSet rs = null;
            PreparedStatement stmt = null;
            Connection con=null;
            Exception closeError = null;
            // The code is bound as a parameter with setString rather than concatenated into the
            // text.
            String SQL = "SELECT OPERATION_CLASS, OPERATION_METHOD, OBJECT_NAME FROM TBAUTO_OPERATIONS WHERE OPERATION_CODE = ?";

            try {
                con= DbUtil.getConnection();
                 stmt = con.prepareStatement(SQL);
                 stmt.setString(1, iCode);
                 rs = stmt.executeQuery();

                // If several rows share the code, each overwrites the holders and the last row
                // read wins; with no row, the holders keep whatever the caller put in them.
                while(rs.next() ){
                    oClass.value    = rs.getString("OPERATION_CLASS");
                    oMethod.value   = rs.getString("OPERATION_METHOD");
                    oObject.value   = rs.getString("OBJECT_NAME");
                }


              }
              catch (Exception exp){
                  // A query failure is only reported; the holders stay as they were and the method
                  // goes on to cleanup and returns normally.
                  IlMessage msg = new IlMessage(590, "Failed execute SQL: " + SQL); // Failed executing the Query \'{0}\'
                  IlSession.getSession().getIlMessageStack().push(msg);
              }
              finally {
                  // Each close is tried on its own and a failure is only recorded, so the
                  // statement and the connection are still released when an earlier close fails.
                  try{
                      if (rs != null){
                          rs.close();
                      }
                  }
                  catch (Exception exp1){
                      closeError = exp1;
                  }
                  try{
                      if (stmt != null){
                          stmt.close();
                      }
                  }
                  catch (Exception exp2){
                      closeError = exp2;
                  }

                 if (con !=null){
                     AppServerInfoFactory.get().cleanupConnection(con);
                     try {
                         ( con ).close();
                     }
                     catch ( SQLException e ){
                         IlMessage msg = new IlMessage(1000507,"Connection",e,true);
                         IlSession.getSession().getMessageStack().push(msg);
                     }
                 }

                 // A recorded close failure is raised only after the connection has already been
                 // cleaned up and closed.
                 if (closeError != null){
                     throw new AssertionException("Unable to close JDBC Statement");
                 }
              }
        }//try
        catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true); // General Exception
            IlSession.getSession().getMessageStack().push(msg);
        }
    }






    /** ****************************
        * search for the oa in the addetioanl data
        * if found remove it from the string
        * reactivate the oa and continue the flow
        * @param io_iInputStr
        * @return boolean
        *
       **************************************************************/


      public boolean reactivateOA(StringHolder io_iInputStr)  {
          String inputStr;
         try {
           OmOrderAction      lOa =  null;
           OmsBpaCase  lCase = null;

           inputStr = io_iInputStr.value;
           // The marker is the five characters ^OA::, and everything after it is taken as the
           // order-action id.
           int lPosition = inputStr.indexOf("^OA::");
           if (lPosition == -1){
               return false;
           }
           int lLength = inputStr.length();


           // lLength-lPosition-5 counts the characters after the marker: for "x^OA::42", length 8
           // and position 1 give 8-1-5=2, the two characters of 42.
           String lOAId = Ilstring.right(inputStr,lLength-lPosition-5);

           if (lOAId == null){
               return false;
           }

           // The marker and id are removed from the caller's string before the order action is
           // looked up, so the text is changed even when the lookup then finds nothing and false
           // is returned.
           StringHolder inputHolder = new StringHolder(io_iInputStr.value);
           Ilstring.replaceFirst(inputHolder,"^OA::" + Utils.strCast(lOAId),"" );
           io_iInputStr.value = inputHolder.value;

           OmOrderActionHolder lOaH = new OmOrderActionHolder(lOa);
           OmOrderAction.getOrderActionByUnitId(lOAId,false,  lOaH);
           lOa = lOaH.value;

           if (lOa == null){
               return false;
           }

           // The status changes before the case is locked; if no case is loaded, the method still
           // returns true without starting a process.
           lOa.setOrderActionStatusVal(OrderActionStatusTP.IN);

           lCase = OmsCaseLockCb.LockAndLoad(Utils.strCast(lOa.getCaseIdVal()));

           if (lCase != null){
               lCase.startRootProcInst();
           }


           return true;
      }
      catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true); // General Exception;
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }

      }






}
