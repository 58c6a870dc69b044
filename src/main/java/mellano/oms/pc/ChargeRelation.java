package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

import java.io.Serializable;

/**
 * Persistent entity for a charge relation, with no transaction and keyed by ObjName. The ...Val
 * wrappers never throw; they push an IlMessage on the session message stack instead.
 */
public abstract class ChargeRelation extends Relation implements Persistent,NonTransactional,Serializable,OnCreate
{
  public static final String atch$ChargeRelation$NoTransaction="yes";
  public static final String atch$ChargeRelation$PrimaryKey="ObjName";
  /**
   * Names the element class held in the BillingParameters list.
   */
  public static final String atch$BillingParameters$ElementType="mellano.oms.pc.BillingParameter";

  /**
  * Returns a list of all objects of this entity currently cached in
  * OMS.
  *
  @ return mellano.epi.util.ListSet
  */
  public static ListSet getAllObjects()
  {
    ListSet retVal=new UniqueList();
    Uti.getCachedObjects(ChargeRelation.class,retVal);
    return retVal;
  }

  /**
  * Returns the instance of ChargeRelation class identified by the
  * primary key value which is passed as a parameter.
  @ param String pk the value of the primary key of
  an object, this String contains the ObjName value
  @ return mellano.oms.infra.IlEntity
  */
  public static IlEntity find(String pk)
  {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ChargeRelation.class,pk);
  }

  /**
  * Creates a new instance of ChargeRelation class. The ObjName value
  * of the new entity obtained from the String parameter.
  @ param String pk - ObjName attribute of the entity.
  @ return mellano.oms.infra.IlEntity
  @ exception mellano.epi.datamanager.DataManagerException
  */
  public static IlEntity create(String pk) throws DataManagerException
  {
    return (IlEntity)DataManagerFactory.get().create(ChargeRelation.class,pk);
  }
  @Override
  public void onCreate() {super.onCreate();}
 public abstract ListSet getBillingParameters();
 public abstract void setBillingParameters(ListSet val)  ;
public abstract boolean addBillingParameters(BillingParameter val) ;
public static final String atch$BillingParametersVal$ExportAsMethod=null;
 /**
  * Declares the exported signature of getBillingParametersVal, which returns an array of
  * BillingParameter.
  */
 public static final String atch$getBillingParametersVal$Signature="mellano.oms.pc.BillingParameter[] getBillingParametersVal( )";
 public static final String atch$CHARGE_EVENTs$ElementType="mellano.oms.pc.PcChargeEvent";
 /**
  * Any exception from the setter is pushed on the session message stack and not rethrown, so
  * callers must check that stack.
  */
 public void setBillingParametersVal(ListSet aNewval)
  {
    try
     {
      setBillingParameters(aNewval);
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      }
   }
/**
 * On failure returns the shared empty ListSet rather than null.
 */
public ListSet getBillingParametersVal()
  {
   try{
       return getBillingParameters( );
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      return EpiCollections.EMPTY_LISTSET;
      }

   }
 public abstract ListSet getCHARGE_EVENTs();
 public abstract void setCHARGE_EVENTs(ListSet val);
 protected abstract void trustedSetCHARGE_EVENTs(ListSet val);
 @Deprecated
 public abstract boolean addCHARGE_EVENTs(PcChargeEvent val);
 public static final String atch$CHARGE_EVENTsVal$ExportAsMethod=null;
 public static final String atch$getCHARGE_EVENTsVal$Signature="mellano.oms.pc.PcChargeEvent[] getCHARGE_EVENTsVal( )";
 /**
 * Returns the charge events of the original relation.
 */
 public ListSet getCHARGE_EVENTsVal()
  {
      try
     {
    	  ChargeRelation original = (ChargeRelation)this.getOriginalRelation();
        return original.getCHARGE_EVENTs();
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      return EpiCollections.EMPTY_LISTSET;
      }
   }
 /**
  * Writes to this relation's own events through setCHARGE_EVENTs.
  */
 public void setCHARGE_EVENTsVal(ListSet newval)
  {
    try
     {
      setCHARGE_EVENTs(newval);
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      }
   }
 }
