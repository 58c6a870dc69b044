package mellano.oms.opi.base;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.ErrorCode;

/**
 * OpiSecurity business object
 * 
 *  userName for login 
 * 
 *  password for login 
 * 
 */
public abstract class OpiSecurity implements BusinessObject {

    public static final String atch$OpiSecurity$PrimaryKey = "ObjName";

    /* *************************************************************************
    *  method: Base setter for ObjName.
    *  parameters:
    *   IN: 
    *       <1> value to update
    *  return value: void
    ************************************************************************ */
    public abstract void setObjName(String objName) 
        throws ReadOnlyAttributeException ;
    public abstract java.lang.String getObjName() ;


    /*----------------------------------------------------------------------*
     * Custom methods 
     *----------------------------------------------------------------------*/

    /**
     * login command 
     */
    public ErrorCode login(String userName, String password) {
        return ErrorCode.successCN;
    }

}
