/*
 * Static conversion helpers that map values between two forms: booleans to and from Y/N text,
 * activity, address and location objects to their id strings and back, first and last names to one
 * customer name, and credit class codes between customer objects and table rows. The helpers keep
 * no state and do not depend on call order; the primitive boolean helpers and the address inverse
 * each build on a core method. The Y/N helpers report any thrown exception as message 3009 on the
 * current session's message stack and return null instead of rethrowing. find and create fetch or
 * make MlFilter entities by primary key through the data manager.
 */
package mellano.oms.osmediation;

import mellano.oms.infra.IlEntity;

public abstract class MlFilter extends IlEntity implements mellano.epi.reflect.ValueMapFilter {
  // primary key:  ObjName
  public static final String atch$MlFilter$PrimaryKey = "ObjName";
  
  /**
   * Looks the key up through the current data manager for MlFilter.class; create below asks the
   * same manager to make a new entity and may throw DataManagerException.
   */
  public static IlEntity find(String pk) {
      return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osmediation.MlFilter.class, pk
      );
  }

  public static IlEntity create(String pk) throws
                                  mellano.epi.datamanager.DataManagerException {
  
    return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osmediation.MlFilter.class, pk
      
    );
  }

    /**
     * Three-way mapping: null gives null, true gives "Y", false gives "N"; any exception is pushed
     * as message 3009 on the session's stack and null is returned.
     */
    public static String BooleanToYesNo(Boolean io_booleanOM) {
        try {
            if (!(io_booleanOM != null))  {
                return null;
            }
            if (!((io_booleanOM.booleanValue()) == false)) {
              return "Y";
            }
            else {
              return "N";
            }
            
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Boxes the primitive and reuses BooleanToYesNo, so the result is "Y" or "N" unless that call
     * fails and returns null.
     */
    public static String booleanToYesNo(boolean io_booleanOM) {
        Boolean io_booleanObj;
        if (!(io_booleanOM == false)) {
          io_booleanObj = Boolean.TRUE;
        }
        else {
          io_booleanObj = Boolean.FALSE;
        }
        return BooleanToYesNo(io_booleanObj);
    }

    /**
     * Accepts "1", "Y" or "y" as true and "0", "N" or "n" as false; null or any other text, such
     * as "yes" or " Y", yields null because matching is exact with no trimming.
     */
    public static Boolean YesNoToBoolean(String io_booleanXml) {
        try {
            if (!(io_booleanXml != null))  {
                return null;
            }
            Boolean o_booleanOM = null;
            if (io_booleanXml.equals("1") || io_booleanXml.equals("Y") || io_booleanXml.equals("y")) {
              o_booleanOM = Boolean.TRUE;
            }
            
            else if (io_booleanXml.equals("0") || io_booleanXml.equals("N") || io_booleanXml.equals("n")) {
              o_booleanOM = Boolean.FALSE;
            }
            return o_booleanOM;
            
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Collapses every null outcome of YesNoToBoolean to false, so null, "" and "x" all give false
     * and only "1", "Y" or "y" give true.
     */
    public static boolean YesNoToboolean(String io_booleanXml) {
        Boolean _temp_booleanObj = YesNoToBoolean(io_booleanXml);
        boolean io_booleanOM;
        if (!(_temp_booleanObj != null)) {
          io_booleanOM = false;
        }
        else {
          io_booleanOM = (_temp_booleanObj.booleanValue());
        }
        return io_booleanOM;
    }

  /**
   * Each overload casts its argument to NegotiableActivity, so the object must implement it or a
   * ClassCastException is thrown; the order action id is then passed through Utils.strCast.
   */
  public static String AHItoOrderActionId(mellano.oms.osact.general.NegotiateDocuments ahi) {
    String _temp_id = ((mellano.oms.ahi.NegotiableActivity) ahi).getOrderActionIdVal();
    return mellano.oms.infra.Utils.strCast((Object)_temp_id);
  }

  public static String AHItoOrderActionId(mellano.oms.osact.general.NegotiateInstallationAddress ahi) {
    String _temp_id = ((mellano.oms.ahi.NegotiableActivity) ahi).getOrderActionIdVal();
    return mellano.oms.infra.Utils.strCast((Object)_temp_id);
  }

  public static String AHItoOrderActionId(mellano.oms.osact.foundation.UpdateOrderActionAttributes ahi) {
    String _temp_id = ((mellano.oms.ahi.NegotiableActivity) ahi).getOrderActionIdVal();
    return mellano.oms.infra.Utils.strCast((Object)_temp_id);
  }

  /**
   * A null id returns null without calling getAddressById.
   */
  public static mellano.oms.osmediation.Address addressIdToAddressObj(String addrIdOrc) {
    mellano.oms.osmediation.Address objAddress = null;
    if (addrIdOrc != null) {
      objAddress = mellano.oms.osmediation.Address.getAddressById(addrIdOrc);
    }
    return objAddress;
  }

  /**
   * Inverse of addressIdToAddressObj: a null address gives null, otherwise its id through
   * Utils.strCast.
   */
  public static String addressObjToAddressId(mellano.oms.osmediation.Address addr) {
    String _temp_addrId;
    if (addr != null) {
      String _temp_addrId_ix = addr.getAddressIdVal();
      _temp_addrId = mellano.oms.infra.Utils.strCast((Object)_temp_addrId_ix);
    }
    else {
      _temp_addrId = null;
    }
    return _temp_addrId;
  }

  public static String objNameToStr(Object obj) {
    return mellano.oms.infra.Utils.strCast(obj);
  }

  /**
   * There is no null check here: whatever strCast returns is passed straight to
   * getOrCreateLocation.
   */
  public static mellano.oms.osmediation.Location locationIdToMLLOCATION(String locIdOrc) {
    String locIdX = mellano.oms.infra.Utils.strCast(locIdOrc);
    mellano.oms.osmediation.Location objMLLOCATION = null;
    objMLLOCATION = mellano.oms.osmediation.Location.getOrCreateLocation(locIdX);
    return objMLLOCATION;
  }

  /**
   * loc is dereferenced directly, so a null argument throws NullPointerException.
   */
  public static String MLLOCATIONToLocationId(mellano.oms.osmediation.Location loc) {
    String _temp_locId = loc.getLocationIdVal();
    return mellano.oms.infra.Utils.strCast((Object)_temp_locId);
  }

  /**
   * Passes all three arguments unchanged to DispDocument.documentIdToDocumentList.
   */
  public static void documentIdToDocumentList(String docIdOrc, String orderUnitIdOrc, mellano.oms.osact.general.NegDocumentsDetailsTab trgObj) {
    mellano.oms.oem.DispDocument.documentIdToDocumentList(docIdOrc, orderUnitIdOrc, trgObj);
  }

  /**
   * A null entity type defaults to Connection.class; any other value is resolved by
   * ApFilter.entTypeToClass, whose exceptions propagate to the caller.
   */
  public static Class entTypeToConnectionClass(String entTypeOrc) throws Exception {
    Class _temp_cls;
    if (entTypeOrc == null) {
      _temp_cls = Connection.class;
    }
    else {
      _temp_cls = mellano.oms.apcore.ApFilter.entTypeToClass(entTypeOrc);
    }
    return _temp_cls;
  }

  /**
   * Builds "last first" with a single space only when both parts are present: first "X" and last
   * "Y" give "Y X", first "X" alone gives "X", and both null give the empty string, not null.
   */
  public static String lastNameAndFirstNameToCustName(String firstName, String lastName) {
    String custName = null;
    StringBuffer sb = new StringBuffer();
    if (lastName != null) {
      sb.append(lastName);
    }
    if (firstName != null) {
      if (sb.length() > 0) {
        sb.append(" ");
      }
      sb.append(firstName);
    }
    custName = sb.toString();
    return custName;
  }

  /**
   * Creates a fresh anonymous CreditInfo on every call, sets the credit class found by code, and
   * replaces the customer's credit info with it, so nothing from any earlier CreditInfo is kept.
   */
  public static void creditClassToMlCustomerCreditInfoCreditClass(String parCREDIT_CLASS, mellano.oms.osmediation.MlCustomer objMlCustomer) {
    mellano.oms.osmediation.CreditInfo creditInfo = (mellano.oms.osmediation.CreditInfo)mellano.oms.infra.Factory.CreateAnon(mellano.oms.osmediation.CreditInfo.class);
    mellano.oms.infra.domains.CreditClassTP.CreditClass creditClass = (mellano.oms.infra.domains.CreditClassTP.CreditClass)mellano.oms.infra.domains.CreditClassTP.def.findByCode(parCREDIT_CLASS);
    creditInfo.setcreditClass(creditClass);
    objMlCustomer.setcreditInfo(creditInfo);
  }

  /**
   * Writes the code to CREDIT_CLASS only when a credit class is set; otherwise the row keeps its
   * existing value. creditInfo itself is dereferenced, so it must not be null.
   */
  public static void creditInfoToCreditClass(mellano.oms.osmediation.CreditInfo creditInfo, mellano.oms.osmediation.db.TBCUSTOMER objTBCUSTOMER) {
    mellano.oms.infra.domains.CreditClassTP.CreditClass creditClass_obj = creditInfo.getCreditClassVal();
    if (creditClass_obj != null) {
      String creditClass = (String) (creditClass_obj.getCode());
      objTBCUSTOMER.setCREDIT_CLASS(creditClass);
    }
  }

}
