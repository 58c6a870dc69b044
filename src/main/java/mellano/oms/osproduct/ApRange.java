/*
 * Adds a phone-number range to ApSubscriptionNumber: a start number stored through abstract
 * accessors, and a block size stored as a plain named attribute holding a DynBlockSizeTP code. The
 * Val methods convert between those stored forms and typed values, and turn any exception into a
 * session message plus null or ErrorCode.errorCN. addSN builds a subordinate subscription number
 * from a catalog item.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.dynamic.DynBlockSizeTP;
import mellano.oms.pc.PcCatalogItem;

/**
 * Common properties of SAOs for Range Start/Size
 */
public abstract class ApRange extends ApSubscriptionNumber implements Persistent
{
	public static final String atch$ApRange$PrimaryKey = "ObjName" ;

	public static IlEntity find(String pk)
	{
		return(IlEntity)DataManagerFactory.get().findByPrimaryKey(ApRange.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return(IlEntity)DataManagerFactory.get().create(ApRange.class, pk);
	}


	/**
	 * First phone number to be ordered
	 */
	protected abstract String getblockStart();
	protected abstract void setblockStart(String val);
	
	
	public static final Attribute _blockStart =
		Utils.requireAttribute(ApRange.class, "blockStart");


	/**
	 * Number of phone numbers to be ordered
	 */
	public static final String blockSize = "blockSize";


	public ApRange()
	{
		super();
	}
	public DynBlockSizeTP.DynBlockSize getBlockSizeVal() {
		try {
			// getAttributeWithNull gives null for an unset size, which is returned without a
			// lookup. Otherwise the stored code is resolved by findByCode on a fresh
			// DynBlockSizeTP and cast to DynBlockSize.
			String code = this.getAttributeWithNull(blockSize);
			if (code == null) {
				return null;
			} else {
				DynBlockSizeTP blockSizeTP = new DynBlockSizeTP();
				return (DynBlockSizeTP.DynBlockSize) blockSizeTP.findByCode(code);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	
	public  ErrorCode setBlockSizeVal(DynBlockSizeTP.DynBlockSize newval) {
		try {
			// Null clears the attribute. Otherwise only the value's code is stored, which
			// getBlockSizeVal turns back into the value.
			if (newval == null) {
				this.setAttribute(blockSize, null);
			} else {
				this.setAttribute(blockSize, newval.getCode());
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	public  String getBlockStartVal() {
		try {
			return this.getblockStart();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	
	public  ErrorCode setBlockStartVal(String newval) {
		try {
			return (setField(_blockStart, newval));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	
	/**
	 * Adds a (phone) Subscription Number to the Range.
	 */
	public ApSubscriptionNumber addSN( PcCatalogItem iPcSN )
	{
		try
		{
			ErrorCode stat = null;
			ApSubscriptionNumber newApSN = null;
			// createNewSubordinate reports its status through the holder. stat starts as null, and
			// only an explicit errorCN rejects the result, so null or any other code returns
			// newApSN as is.
			ErrorCodeHolder statH = new ErrorCodeHolder(stat);
			newApSN = (ApSubscriptionNumber)createNewSubordinate(iPcSN, statH);
			stat = statH.value;
			
			if (stat != ErrorCode.errorCN) {
				return newApSN;
			} else {
				return (null);
			}

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);
		}
	}

}
