/*
 * Display entity holding one string attribute, cId, that is found or created by primary key
 * through the data manager. getCIdVal and setCIdVal wrap the abstract accessors: an exception is
 * pushed to the session's message stack as code 3009 and becomes null or errorCN.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class DispBillingFeature  extends AgreementDispBase implements BusinessObject {

    public static final String atch$DispBillingFeature$CacheManagedClass = "Yes";
    public static final String atch$DispBillingFeature$PrimaryKey = "ObjName";

     public static IlEntity find(String pk)
     {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispBillingFeature.class, pk);
     }

     /**
      * The DataManagerException from create reaches the caller rather than the message stack.
      */
     public static IlEntity create(String pk) throws DataManagerException
     {
        return (IlEntity) DataManagerFactory.get().create(DispBillingFeature.class, pk);
     }

                

    // attributes


    abstract protected String getcId();
    abstract protected void setcId(String newval);


    // methods

    public String getCIdVal() {
        try { 
            return this.getcId();
	} catch (Exception e) {
      
      IlMessage camsgvar26 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar26);;
        };

        return null;
    };

    public ErrorCode setCIdVal(String newval)
    {
	try {
            this.setcId(newval);
            return ErrorCode.successCN;
	} catch (Exception e) {
      
      IlMessage camsgvar27 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar27);;
        };

        return ErrorCode.errorCN;
    };

}
