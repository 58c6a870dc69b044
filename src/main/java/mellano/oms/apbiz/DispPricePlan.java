/*
 * Display record for one price plan offered for a billable item, holding an id, name, plan type
 * and commit period, plus links to the AP plan and the catalog plan it came from.
 * DispBillableItem's builders fill it with exactly one of the two links set and a null id for
 * catalog-only plans, and both builders store commit period -2147483647. The capitalised Val
 * methods wrap the abstract accessors, reporting any exception as code 3009 on the session message
 * stack and returning null, errorCN or -2147483647.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.pc.PcPricePlan;

/**
 * Concrete accessors come from a subclass; instances come from find, create or
 * Factory.createEntity.
 */
public abstract class DispPricePlan  extends IlEntity implements BusinessObject {

    public static final String atch$DispPricePlan$CacheManagedClass = "Yes";
    public static final String atch$DispPricePlan$PrimaryKey = "ObjName";

     public static IlEntity find(String pk)
     {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispPricePlan.class, pk);
     }

     public static IlEntity create(String pk) throws DataManagerException
     {
        return (IlEntity) DataManagerFactory.get().create(DispPricePlan.class, pk);
     }

                

    // attributes



	
		abstract public String getid();
	
		/**
		 * The id is the AP id for AP-backed displays and null for catalog-only ones.
		 */
		abstract public void setid(String newval);


			
		
		abstract public String getname();
	
		/**
		 * DispBillableItem.setSelectedPricePlan matches on this name with equals, so a null name
		 * there ends in errorCN.
		 */
		abstract public void setname(String newval);


		abstract public PlanTypeTP.PlanType gettype();
	
		abstract public void settype(PlanTypeTP.PlanType newval);	

		
		
		abstract public  int getcommitPeriod();
	
		/**
		 * Both builders in DispBillableItem store -2147483647 here, and setSelectedPricePlan
		 * copies that value to the item's PP_commitPeriod.
		 */
		abstract public void setcommitPeriod(int newval);


		abstract public ApPricePlan getapPricePlan();
	
		abstract public void setapPricePlan(ApPricePlan newval);


        abstract public PcPricePlan getpcPricePlan();
	
		/**
		 * As the builders fill them, a null apPricePlan marks a catalog-only plan and a null
		 * pcPricePlan marks an AP-backed one.
		 */
		abstract public void setpcPricePlan(PcPricePlan newval);

    // methods
    
    public ErrorCode setApPricePlanVal(ApPricePlan newval)
    { 
        // Only the AP link has a Val setter; the catalog link is set through setpcPricePlan
        // directly.
        try { 
            this.setapPricePlan(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
      
      IlMessage camsgvar51 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar51);;
        };

        return ErrorCode.errorCN;
    }


    public String getIdVal() {
        try { 
            return this.getid();
        } catch (Exception e) {
      
      IlMessage camsgvar52 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar52);;
        };
        return null;
    }

    public ErrorCode setIdVal(String newval){
        try { 
            this.setid(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
      
      IlMessage camsgvar53 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar53);;
        };
        return ErrorCode.errorCN;
    }

    public  String getNameVal()
    {
        try { 
            return this.getname();
        } catch (Exception e) {
      
      IlMessage camsgvar54 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar54);;
        };
        return null;
    }
    public ErrorCode setNameVal(String newval)
    {try {this.setname(newval);
             return ErrorCode.successCN;
        } catch (Exception e) {
      
      IlMessage camsgvar55 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar55);;
        };

        return ErrorCode.errorCN;
    }

    public PlanTypeTP.PlanType getTypeVal()
    {
        try { 
            return this.gettype();
        } catch (Exception e) {
      
      IlMessage camsgvar56 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar56);;
        };
        return null;
    }
    public ErrorCode setTypeVal(PlanTypeTP.PlanType newval)
    {
        try { 
        this.settype(newval);
        return ErrorCode.successCN;        
        } catch (Exception e) {
      
      IlMessage camsgvar57 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar57);;
        };
        return ErrorCode.errorCN;
    }

    public  int getCommitPeriodVal()
    {
        try { 
            return this.getcommitPeriod();
        } catch (Exception e) {
      
      IlMessage camsgvar58 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar58);;
        };
        // This failure value equals the commit period the builders store, so callers comparing
        // against it see both cases alike.
        return -2147483647;
    }

    public ErrorCode setCommitPeriodVal(int newval)
    {
        try { 
            this.setcommitPeriod(newval);
            return ErrorCode.successCN;
            
        } catch (Exception e) {
      
      IlMessage camsgvar59 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar59);;
        };

        return ErrorCode.errorCN;
    }

}
