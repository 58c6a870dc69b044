package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.dynamic.OmsDynamicDomain;

/**
 * The DB implementation for Datadriven Domains.<br>
 * @see Validvalue
 * @see DdsValue
 */
public abstract class DbDdsvalue extends Validvalue implements Persistent
{
  public static final String atch$DbDdsvalue$CacheManagedClass="Yes";
  public static final String atch$DbDdsvalue$PrimaryKey="ObjName";


  /**
   * Lazily filled by getDomain. It is public, so a direct assignment replaces what getDomain
   * returns.
   */
  public DdsDynamicDomain Domain;

  /**
  * Returns the instance of DbDdsvalue class identified by the
  * primary key value which is passed as a parameter.
   * @param pk the value of the primary key of
  * an object, this String contains the ObjName value
  @ return mellano.oms.infra.Validvalue
  */
  public static Validvalue find(String pk)
  {
    return (Validvalue)DataManagerFactory.get().findByPrimaryKey(DbDdsvalue.class,pk);
  }

  /**
  * Creates a new instance of DbDdsvalue class. The ObjName value
  * of the new entity obtained from the String parameter.
  @ param String pk - ObjName attribute of the entity.
  @ return mellano.oms.infra.Validvalue
  @ exception mellano.epi.datamanager.DataManagerException
  */
  public static Validvalue create(String pk) throws DataManagerException
  {
    return (Validvalue)DataManagerFactory.get().create(DbDdsvalue.class,pk);
  }


 public abstract String getdomainName();
 public abstract void setdomainName(String val) ;
 public abstract String getdummy();
 public abstract void setdummy(String val) ;
  public abstract String getlanguage();
 public abstract void setlanguage(String val) ;
 public abstract String getdecodeId();
 public abstract void setdecodeId(String val) ;
 /**
 * Returns the domain this value belongs to, looked up lazily by domain name.
 */
 public DdsDynamicDomain getDomain()
  {
   // Only a non-null lookup result is kept. While the domain is not in memory, every call repeats
   // the lookup.
   if(Domain == null)
    {
     Domain = (DdsDynamicDomain) Uti.isMem("mellano.oms.pc.DdsDynamicDomain",getdomainName());
    }
   return Domain;
  }

  /**
   * The decode already in proper language.
   * @return String
   */
  public String getdecode()
   {
    try
     {
      DdsDynamicDomain ddsDom;
      OmsDynamicDomain dynDom;

      ddsDom = getDomain();
      if (ddsDom == null) return null;

      dynDom = ddsDom.getDynamicDomain();
      if (dynDom == null) return null;

      // The found entry is used only as an existence check. The text itself comes from getDecode.
      EncodedStringType.EncodedString dom = dynDom.findByCode(getcode());
      if (dom == null) return null;
      return getDecode(ExternalSystemTypeTP.GUI, IlSession.getSession().getLanguageCodeVal());

     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      return null;
   }
 }
}
