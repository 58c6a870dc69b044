/*
 * Display entity for a payer holding three strings: BAN, referenceNum and referenceName. onCreate
 * gives both reference fields a single space. The capitalised Val methods wrap the abstract
 * accessors, pushing code 3009 onto the session message stack and returning null or errorCN when
 * an accessor throws. Instances are found or created by primary key through the data manager.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class DispPayer  extends IlEntity implements BusinessObject, OnCreate {

    public static final String atch$DispPayer$CacheManagedClass = "Yes";
    public static final String atch$DispPayer$PrimaryKey = "ObjName";

     public static IlEntity find(String pk)
     {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispPayer.class, pk);
     }

     public static IlEntity create(String pk) throws DataManagerException
     {
        return (IlEntity) DataManagerFactory.get().create(DispPayer.class, pk);
     }

     /**
      * Runs the inherited creation step first, then sets both reference fields to one space, so a
      * new payer starts with that value in each. BAN is not initialised here.
      */
     @Override
     public void onCreate()
     {
        super.onCreate();
        setreferenceNum(" ");
        setreferenceName(" ");
     }

                

    // attributes

        abstract public String getBAN();
	
		abstract public void setBAN(String newval);


	
		abstract public String getreferenceNum();
	
		abstract public void setreferenceNum(String newval);


	
		abstract public String getreferenceName();
	
		abstract public void setreferenceName(String newval);


    // methods

    public String getBANVal(){
         try {
            return this.getBAN();
        } catch (Exception e) {
      
      IlMessage camsgvar30 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar30);;
        };

        return null;
    }

    /**
     * The setters do no validation. They return successCN, or errorCN after pushing message 3009.
     */
    public ErrorCode setBANVal(String newval){
        try {
            this.setBAN(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
      
      IlMessage camsgvar31 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar31);;
        };

        return ErrorCode.errorCN;
    }

    public String getReferenceNumVal(){
        try {
            return this.getreferenceNum();
        } catch (Exception e) {
      
      IlMessage camsgvar32 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar32);;
        };

        return null;
    }

    /**
     * Replaces the one-space default from onCreate with whatever value the caller passes.
     */
    public ErrorCode setReferenceNumVal(String newval){
        try {
            this.setreferenceNum(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
      
      IlMessage camsgvar33 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar33);;
        };
        return ErrorCode.errorCN;
    }

    public String getReferenceNameVal(){
        try {
            return this.getreferenceName();
        } catch (Exception e) {
      
      IlMessage camsgvar34 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar34);;
        };
        return null;
    }

    public ErrorCode setReferenceNameVal(String newval){
        try {
            this.setreferenceName(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
      
      IlMessage camsgvar35 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar35);;
        };

        return ErrorCode.errorCN;
    }

}
