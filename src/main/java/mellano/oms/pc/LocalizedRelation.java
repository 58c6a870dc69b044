/*
 * Abstract persistent entity for the localized name text and description of a relation, per
 * version and language, keyed by object name. Static helpers list cached instances, find one by
 * key and create one through the data manager. The public Val accessors forward straight to the
 * abstract ones without catching, so exceptions from the implementation reach the caller. Language
 * is held as a plain string and the version as an int.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Uti;

import java.io.Serializable;

public abstract class LocalizedRelation extends IlEntity implements Persistent, NonTransactional, UsesCachePermanentObjectCache, Serializable 
{

				public static final String atch$LocalizedRelation$PrimaryKey = "ObjName";

				/**
				 * Fills a new UniqueList from the cache with this class's instances.
				 */
				public static ListSet getAllObjects()
				{
								ListSet retVal = new UniqueList();
								Uti.getCachedObjects(LocalizedRelation.class, retVal);
								return retVal;
				}

				public static IlEntity find(String pk)
				{
								return (IlEntity) DataManagerFactory.get().findByPrimaryKey(LocalizedRelation.class, pk);
				}

				/**
				 * DataManagerException from creation propagates to the caller.
				 */
				public static IlEntity create(String pk) throws DataManagerException
				{
								return (IlEntity) DataManagerFactory.get().create(LocalizedRelation.class, pk);
				}

				protected abstract String getrelationId();

				protected abstract void setrelationId(String value);

				protected abstract int getversionId();

				protected abstract void setversionId(int value);

				protected abstract String getlanguage();

				protected abstract void setlanguage(String value);

				protected abstract String getnameText();

				protected abstract void setnameText(String value);

				protected abstract String getdescription();

				protected abstract void setdescription(String value);

				/**
				 * These forwarders add no error handling or conversion.
				 */
				public String getrelationIdVal()
				{
								return getrelationId();

				}

				public void setrelationIdVal(String val)
				{
								setrelationId(val);
				}

				/**
				 * The version is a primitive int, so this getter never returns null.
				 */
				public int getversionIdVal()
				{
								return getversionId();

				}

				public void setversionIdVal(int val)
				{
								setversionId(val);
				}

				public String getlanguageVal()
				{
								return getlanguage();

				}

				public void setlanguageVal(String val)
				{
								setlanguage(val);
				}

				public String getnameTextVal()
				{
								return getnameText();

				}

				public void setnameTextVal(String val)
				{
								setnameText(val);
				}

				public String getdescriptionVal()
				{
								return getdescription();

				}

				public void setdescriptionVal(String val)
				{
								setdescription(val);
				}

}
