/*
 * Variable is an abstract business object that the data manager stores, keyed by the string
 * returned from getObjName. find and create pass Variable.class and that key to the data manager
 * from DataManagerFactory.get(). setTypeVal and getTypeVal wrap the abstract type accessors so
 * that any exception is not thrown to the caller but pushed as message 3009 onto the current
 * session's message stack.
 */
package mellano.oms.infra.reflection;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;

public abstract class Variable implements BusinessObject, NonTransactional
{
	public static final String atch$Variable$NoTransaction = "yes";
	public static final String atch$Variable$PrimaryKey = "ObjName";
	public abstract String getObjName();
	public abstract void setObjName(String objName)
		throws ReadOnlyAttributeException;
	public static Variable find(String pk) {
		return (Variable) DataManagerFactory.get().findByPrimaryKey(Variable.class, pk);
	}
	public static Variable create(String pk) throws DataManagerException {
		return (Variable) DataManagerFactory.get().create(Variable.class, pk);
	}
	public abstract IlType gettype();
	public abstract void settype(IlType type);
	public abstract String getname();
	public abstract void setname(String name);
	/**
	 * Builds the IlType from all four arguments with IlType.newType; if building or storing fails,
	 * the stored type is left unchanged and the caller learns of it only through the pushed
	 * message.
	 */
	public void setTypeVal(Class typ,
		String listClsName,
		ExternalSystemTypeTP.ExternalSystemType extTp,
		LanguageCodeTP.LanguageCode langTp) {
		try {
			settype(IlType.newType(typ, listClsName, extTp, langTp));
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	/**
	 * A null result can mean either that no type is set or that gettype threw and the failure was
	 * pushed onto the message stack.
	 */
	public IlType getTypeVal() {
		try {
			return gettype();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
}
