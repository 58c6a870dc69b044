/*
 * Persistent record that holds the plan and component description texts of a descriptive discount.
 * It links to the component item it describes and is macro-locked under that item's main item. The
 * persistence layer implements the abstract accessors. Each public ...Val wrapper calls one of
 * them and turns any exception into message 3009 on the session message stack, so getters return
 * null and setters return errorCN instead of throwing. createNewApDescriptiveDiscountInfo builds
 * one: it takes a fresh AP id, creates the entity through Factory, then copies the two
 * descriptions from a DescriptiveDiscount and takes the parent and lock owner from an NPC
 * component node.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.Persistent;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.omsinterface.DescriptiveDiscount;

/**
  This class represent a ApDescriptiveDiscountInfo.  
*/

public abstract class ApDescriptiveDiscountInfo extends IlEntity
	implements Persistent, HasMacroLock
{
	public static final String atch$ApDescriptiveDiscountInfo$PrimaryKey = "ObjName";
	/**
	 * Names MAIN_ITEM as the macro-lock owner attribute, which the abstract getMAIN_ITEM and
	 * setMAIN_ITEM pair below backs.
	 */
	public static final String atch$ApDescriptiveDiscountInfo$MacroLock = "MAIN_ITEM";

	// Macro lock owner
	public abstract ApObjItem getMAIN_ITEM();
	/**
	 * The builder sets this to the main item of the component node's item.
	 */
	public abstract void setMAIN_ITEM(ApObjItem mainItem);


	// Constructors
	public ApDescriptiveDiscountInfo()
	{
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(ApDescriptiveDiscountInfo.class, pk);
	}

	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApDescriptiveDiscountInfo.class, pk);
	}



	/**
	 * This class exposes only a read wrapper for the id.
	 */
	protected abstract String getdescriptiveDiscountId();
	protected abstract void setdescriptiveDiscountId(String argVal);
	
	// discountPlanDescription methods
	protected abstract String getdiscountPlanDescription();
	protected abstract void setdiscountPlanDescription(String argVal);

	// discountComponentDescription methods
	protected abstract String getdiscountComponentDescription();
	protected abstract void setdiscountComponentDescription(String argVal);

	// Referenced component item
	protected abstract ApItem getparent();
	/**
	 * The parent is the component item the descriptions belong to.
	 */
	protected abstract void setparent(ApItem item);

	/**
	 * A null result can mean either an unset id or a failed read; the message stack tells the two
	 * apart.
	 */
	public String getDescriptiveDiscountIDVal()
	{
		try
		{
			return getdescriptiveDiscountId();
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public String getDiscountPlanDescriptionVal()
	{
		try
		{
			return getdiscountPlanDescription();
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	/**
	 * Failures are reported through the returned ErrorCode, so callers must check it.
	 */
	public ErrorCode setDiscountPlanDescriptionVal(String newVal)
	{
		try
		{
			setdiscountPlanDescription(newVal);
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public String getDiscountComponentDescriptionVal()
	{
		try
		{
			return getdiscountComponentDescription();
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public ErrorCode setDiscountComponentDescriptionVal(String newVal)
	{
		try
		{
			setdiscountComponentDescription(newVal);
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Like the other reads, a failure here gives null plus a pushed message.
	 */
	public ApItem getParentVal()
	{
		try
		{
			return getparent();
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public ErrorCode setParentVal(ApItem newVal)
	{
		try
		{
			setparent(newVal);
			return ErrorCode.successCN;
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

/**
 * Returns null when the id cannot be allocated or the entity cannot be created, and otherwise
 * returns a populated instance.
 */
public static ApDescriptiveDiscountInfo createNewApDescriptiveDiscountInfo(DescriptiveDiscount descDiscInfo, NPCComponentNode componentNode) {
		ErrorCodeHolder statusH = new ErrorCodeHolder();
		// The new AP id becomes the primary key, and if allocation fails nothing is created.
		String newAPId = ApObj.getNewAPId(statusH);
		if (statusH.value != ErrorCode.successCN)
			return null;
		ApDescriptiveDiscountInfo apDescDiscInfo = null;
		// The holder starts empty, and Factory.createEntity places the new instance in its value.
		IlEntityHolder newObjH = new IlEntityHolder(apDescDiscInfo);
		// The class is named by a string here, so moving or renaming this class means updating
		// this literal.
		statusH.value = Factory.createEntity("mellano.oms.apbiz.ApDescriptiveDiscountInfo", newAPId, newObjH);
		if (statusH.value != ErrorCode.successCN)
			return null;
		apDescDiscInfo = (ApDescriptiveDiscountInfo)newObjH.value;
		// Setter results are not checked, so a failing setter leaves its field unset while the
		// object is still returned.
		apDescDiscInfo.setDiscountPlanDescriptionVal(descDiscInfo.getdiscountPlanDescription());
		apDescDiscInfo.setDiscountComponentDescriptionVal(descDiscInfo.getdiscountComponentDescription());
		// componentNode must resolve to an item, because a null item throws on the next line when
		// its main item is read.
		apDescDiscInfo.setParentVal(componentNode.getItemVal());
		apDescDiscInfo.setMAIN_ITEM(componentNode.getItemVal().getMAIN_ITEMObj());
		return apDescDiscInfo;
	}
	/**
	 * Attribute handles are resolved at class load so that queries can refer to each field by
	 * name.
	 */
	public static final Attribute _descriptiveDiscountId = Utils.requireAttribute(ApDescriptiveDiscountInfo.class, "descriptiveDiscountId");
	public static final Attribute _discountPlanDescription = Utils.requireAttribute(ApDescriptiveDiscountInfo.class, "discountPlanDescription");
	public static final Attribute _discountComponentDescription = Utils.requireAttribute(ApDescriptiveDiscountInfo.class, "discountComponentDescription");
	public static final Attribute _parent = Utils.requireAttribute(ApDescriptiveDiscountInfo.class, "parent");
 
	
	
	
	
}
