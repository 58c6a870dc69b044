/*
 * Hunting association entity with two attributes, sequence and GDNind, reached through abstract
 * accessors that a concrete subclass supplies and through Attribute descriptors looked up once
 * when the class initializes. The public wrappers catch any exception, push message 3009 onto the
 * session message stack and return a fallback value. initEntity sets sequence to -2147483647 and
 * GDNind to false. getSequenceVal returns that same -2147483647 on failure, so a failed read and
 * an uninitialized sequence look alike.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

public abstract class ApHuntingAssociation extends ApAssociation
implements Persistent {
	public static final String atch$ApHuntingAssociation$PrimaryKey = "ObjName";

	public ApHuntingAssociation() { 
	}

	// Finder
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
			ApHuntingAssociation.class, pk);
	}

	// Creator
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(
			ApHuntingAssociation.class, pk);
	}
	
	protected abstract int getsequence();
	protected abstract void setsequence(int newval);

	protected abstract boolean getGDNind();
	protected abstract void setGDNind(boolean newval);

	/**
	 * requireAttribute runs during class initialization, so an attribute it cannot resolve
	 * surfaces when the class first loads.
	 */
	public static final Attribute _sequence =
		Utils.requireAttribute(
			ApHuntingAssociation.class,
			"sequence");
	public static final Attribute _GDNind =
		Utils.requireAttribute(
			ApHuntingAssociation.class,
			"GDNind");

	/**
	 * Writes through setField with the _sequence descriptor rather than the abstract setter, so
	 * the caller gets setField's ErrorCode.
	 */
	public ErrorCode setSequenceVal(int newval) {
		try {
			Integer intObj = new Integer(newval);
			return setField(_sequence, intObj);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			// Push message to message stack
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public int getSequenceVal() {
		try {
			return getsequence();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			// Push message to message stack
			IlSession.getSession().getMessageStack().push(msg);
			// This fallback equals the initial value that initEntity writes.
			return -2147483647;
		}
	}

	/**
	 * Behaves the same as getGDNindVal, returning false both when the flag is unset and when the
	 * read fails.
	 */
	public boolean isGDN(){
		try { 
            return getGDNind();
        } catch (Exception e) { 
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);                  
            // Push message to message stack
            IlSession.getSession().getMessageStack().push(msg);
            return  false;  
        }   
	}
	/**
	 * Unlike setSequenceVal, this calls the abstract setter directly and returns nothing, so a
	 * failure shows only on the message stack.
	 */
	public void setGDNindVal(boolean newval) {
		try {
			setGDNind(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			// Push message to message stack
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public boolean getGDNindVal() {
		try {
			return getGDNind();
		} 
		catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			// Push message to message stack
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Sequence goes through setSequenceVal, which handles its own errors, and GDNind through
	 * setField. The method returns successCN whatever ErrorCode these writes report, and errorCN
	 * only when an exception reaches this catch.
	 */
	protected ErrorCode initEntity() {
		try	{
			int sequence = -2147483647;
			Boolean boolInd = new Boolean(false);
			setSequenceVal(sequence);
			setField(_GDNind, boolInd);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			// Push message to message stack
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	} 
}
