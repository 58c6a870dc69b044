/*
 * Backs one row of a product's pay-channel display: a Main row, a OneTime row, a PricePlanRelated
 * summary row, or a price plan line under that summary. Each row holds one-time (OC) and recurring
 * (RC) totals both as doubles and as formatted strings. createDisp builds the object and records
 * its type; initDisp or initPricePlanChildDispByOA then fills in payer, button and total state.
 * The parent DispProductPayChannels supplies the Main and PricePlanRelated rows, the order action
 * and the duplicate price plan groups. A price plan line sums its charges into the Main row when
 * billed to the same account, and updatePayChannel and changeUseMain later move those totals in or
 * out, returning the rows whose display changed.
 */
package mellano.oms.osact.foundation;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.ahi.ButtonStatus;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.gui.GuiString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.PayChannelTypeTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osmediation.MlPayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract, so an instance can only be a subclass object; createDisp obtains one through
 * Factory.CreateAnon, and that object provides the ObjName accessors named by the PrimaryKey
 * constant.
 */
public abstract class DispPayChannel implements BusinessObject,NonTransactional 
{

/**
 * Created lazily by getm_priceFormat and shared by every place that turns a total into text.
 */
private java.text.DecimalFormat m_priceFormat = null; 
public static final String atch$DispPayChannel$PrimaryKey = "ObjName";
public abstract String getObjName();
public abstract void setObjName(
        String value
    ) throws ReadOnlyAttributeException;

/**
 * Numeric one-time total; calculateChargeInfos and the payer-change methods add to it and subtract
 * from it, so it must stay in step with m_totalOC.
 */
private double totalOC;
private double totalRC;
/**
 * Display text for totalOC, or the not-applicable text set by initDisp for rows that do not
 * compute this total.
 */
private String m_totalOC;
private String m_totalRC;
private ButtonStatus m_isUseMainVisible;
private boolean m_isUseMainSelected;
private String m_payChannelID;
/**
 * Pay channel ID captured when payer attributes are initialized; updatePayChannel and
 * changeUseMain change m_payChannelID but leave this one as it was.
 */
private String m_originalPayChannelID;
private String m_payChannelDescription;
private String m_billableItemDescription;
private DispProductPayChannels m_parentDisp;
private String m_billableItemGif;
private ItemActionTP.ItemAction m_PricePlanItemAction;
private String m_billableItemApId;
/**
 * On a price plan line this is a 0/1 flag meaning "has at least one recurring charge outside the
 * shown totals"; on Main and PricePlanRelated rows it is used as a count of such lines.
 */
private int m_otherRC;
private boolean m_hasChildren;
private ApPricePlan m_pricePlan;
private String m_pricePlanDescription;
private String m_catalogItemId;
private String m_PPCatalogCaption;
/**
 * Child rows of a PricePlanRelated row; the comparator casts each element to DispPayChannel, so
 * only such rows may be stored.
 */
private List /*DispPayChannel[]*/ m_dispPayChannels;
public static final String atch$getPricePlanRelatedDisps$Signature =
    "mellano.oms.osact.foundation.DispPayChannel[] getPricePlanRelatedDisps()";


public double getTotalOC() {
    try{
    // Each getter in this class wraps its return in the same pattern: any exception becomes
    // IlMessage 3009 on the session message stack, and a type-specific sentinel is returned
    // instead.
    return totalOC;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                                IlSession.getSession().getMessageStack().push(__ilMsg);
		return Double.NaN;
        }  
}

/**
 * Keeps the number and its text in step; with pattern "#0.00" and a point as decimal separator,
 * 12.5 is shown as "12.50".
 */
public void setTotalOC( double newval) {
    totalOC = newval;
        m_totalOC = getm_priceFormat().format(newval);
}

public double getTotalRC() {
    try{
	return totalRC;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                                IlSession.getSession().getMessageStack().push(__ilMsg);
                return Double.NaN;
        }  
}

public void setTotalRC( double newval) {
totalRC = newval;
        m_totalRC = getm_priceFormat().format(newval);
}

public String getm_totalOC() {
    try{
    return m_totalOC;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }  
}

/**
 * Sets only the text, so it can drift from totalOC; setTotalOC updates both.
 */
public void setm_totalOC( String newval) {
    m_totalOC = newval;
}

public String getm_totalRC() {
    try{
        return m_totalRC;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }  
}

public void setm_totalRC( String newval) {
    m_totalRC = newval;
}

public ButtonStatus getm_isUseMainVisible() {
    try{
    return m_isUseMainVisible;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }  
}

public void setm_isUseMainVisible( ButtonStatus newval) {
    m_isUseMainVisible = newval;
}

public boolean getm_isUseMainSelected() {
    try{
    return m_isUseMainSelected;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return false;
        }  
}

public void setm_isUseMainSelected( boolean newval) {
    m_isUseMainSelected = newval;
}

public String getm_payChannelID() {
    try{
    return m_payChannelID;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }  
}

public void setm_payChannelID( String newval) {
    m_payChannelID = newval;
}

public String getm_originalPayChannelID() {
    try{
    return m_originalPayChannelID;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }  
}

public void setm_originalPayChannelID( String newval) {
    m_originalPayChannelID = newval;
}

public String getm_payChannelDescription() {
    try{
    return m_payChannelDescription;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }  
}

public void setm_payChannelDescription( String newval) {
    m_payChannelDescription = newval;
}

public String getm_billableItemDescription() {
    try{
    return m_billableItemDescription;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }  
}

public void setm_billableItemDescription( String newval) {
    m_billableItemDescription = newval;
}

public DispProductPayChannels getm_parentDisp() {
    try{
    return m_parentDisp;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }  
}

public void setm_parentDisp( DispProductPayChannels newval) {
    m_parentDisp = newval;
}

public String getm_billableItemGif() {
    try{
    return m_billableItemGif;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }  
	
}

public void setm_billableItemGif( String newval) {
    m_billableItemGif= newval;
}

public ItemActionTP.ItemAction getm_PricePlanItemAction() {
try{
    return m_PricePlanItemAction;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }  
}

public String getm_billableItemApId() {
try{
    return m_billableItemApId;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }  
}

public void setm_billableItemApId( String newval) {
 m_billableItemApId= newval;
  
}

public int getm_otherRC() {
    try{
    return m_otherRC;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                // The sentinel is Integer.MIN_VALUE + 1, a value the 0/1 flag and small counts
                // held here do not reach.
                return Integer.MIN_VALUE + 1;
        }  
}

public void setm_otherRC( int newval) {
    m_otherRC = newval;
}

public boolean getm_hasChildren() {
    try{
    return m_hasChildren;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return false;
        }  
}

public void setm_hasChildren( boolean newval) {
    m_hasChildren = newval;
}

public ApPricePlan getm_pricePlan() {
    try{
    return m_pricePlan;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
		return null;
        }  
}

public void setm_pricePlan( ApPricePlan newval) {
    m_pricePlan = newval;
}

public String getm_pricePlanDescription() {
    try{
    return m_pricePlanDescription;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
		return null;
        }  
}

public void setm_pricePlanDescription( String newval) {
    m_pricePlanDescription = newval;
}

public String getm_catalogItemId() {
    try{
    return m_catalogItemId;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
		return null;
        }  
}

public void setm_catalogItemId( String newval) {
    m_catalogItemId = newval;
}
public String getm_PPCatalogCaption() {
    try{
    return m_PPCatalogCaption;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }
}

public void setm_PPCatalogCaption( String newval) {
    m_PPCatalogCaption = newval;
}


public List/*DispPayChannel[]*/ getm_dispPayChannels() {

    // Returns the list as stored, unsorted; getPricePlanRelatedDisps is the sorted view.
    return m_dispPayChannels;
  
}

public void setm_dispPayChannels( List /*DispPayChannel[]*/ dispPayChannels) {

    m_dispPayChannels=dispPayChannels;
}

public List/*DispPayChannel[]*/ getPricePlanRelatedDisps() {
 
    // Sorting happens on the first call only, because the flag is set afterwards even if the sort
    // failed. Rows added later through addm_dispPayChannels keep their insertion order.
    if(!m_isSorted)
	sortDispPayChannels();
    m_isSorted = true;
        
    return m_dispPayChannels;
}
/**
 * Set only by getPricePlanRelatedDisps and never reset to false.
 */
private boolean m_isSorted = false;
private void sortDispPayChannels() {

    try {
	// Orders the children in place, ascending by billable item description with String.compareTo
	// (case-sensitive). A null list or a null description throws, and the catch below reports the
	// exception as message 3009.
	Collections.sort(m_dispPayChannels, new Comparator() {

	    public int compare(Object o1, Object o2) {

		return ((DispPayChannel) o1).getm_billableItemDescription().
			compareTo(((DispPayChannel) o2).getm_billableItemDescription());
	    }
	});
   } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
		IlSession.getSession().getMessageStack().push(__ilMsg);
        }
	
  }

public void addm_dispPayChannels( DispPayChannel dispPayChannel) {
    
    // The list must already have been set with setm_dispPayChannels; it is not created here.
    m_dispPayChannels.add(dispPayChannel);
} 

private ButtonStatus m_ellipsisStatus;

public ButtonStatus getm_ellipsisStatus() {
try{
    return m_ellipsisStatus;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
		IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }
}

public void setm_ellipsisStatus( ButtonStatus newval) {
    m_ellipsisStatus = newval;
}
 
private PayChannelTypeTP.PayChannelType m_payChannelType;
public PayChannelTypeTP.PayChannelType getm_payChannelType() {
try{
    return m_payChannelType;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }
}

public void setm_payChannelType( PayChannelTypeTP.PayChannelType newval) {
    m_payChannelType = newval;
}


/**
 * GUI string ID looked up through GuiString for the text placed in totals that a row type does not
 * compute.
 */
private final String Not_Applicable_GUI_STRING_ID = "2322";
/**
 * GUI string ID looked up for the view label stored in m_viewString.
 */
private final String View_GUI_STRING_ID = "1059";
private String m_viewString;
public static final String atch$updatePayChannel$Signature =
    "mellano.oms.osact.foundation.DispPayChannel[] updatePayChannel(java.lang.String, java.lang.String)";
public static final String atch$changeUseMain$Signature =
    "mellano.oms.osact.foundation.DispPayChannel[] changeUseMain()";
public static final String atch$getBillingChargesForOtherFrequencies$Signature =
    "mellano.oms.osact.foundation.DispOrderActionCharges getBillingChargesForOtherFrequencies()";

public String getm_viewString() {
try{
    return m_viewString;
    } catch(Exception __ilEx){
                IlMessage __ilMsg = 
                new IlMessage(3009, __ilEx,true);
                IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
        }
}

public void setm_viewString( String newval) {
    m_viewString = newval;
}
    

/**
 * Returns null after pushing a message if the factory gives no object or if anything throws;
 * callers must check the result for null.
 */
public static DispPayChannel createDisp( PayChannelTypeTP.PayChannelType payType){

try {

    DispPayChannel lNewDisp = null;
    
    lNewDisp = (DispPayChannel) Factory.CreateAnon(DispPayChannel.class );

    if (lNewDisp == null) {
        // Factory failure is reported as message 602 with the class, which is different from the
        // generic 3009 used elsewhere.
        IlMessage msg = new IlMessage(602, DispPayChannel.class);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
    
	// A null type leaves m_payChannelType unset. initPayerAttributes later compares it with
	// OneTime, so the type must be set here before initDisp runs.
	if(payType != null)
	lNewDisp.m_payChannelType = payType;
	
    return lNewDisp;

} catch(Exception __ilEx){
            IlMessage __ilMsg = 
            new IlMessage(3009, __ilEx,true);
            IlSession.getSession().getMessageStack().push(__ilMsg);
            return null;  
	    }
}   

public ErrorCode initDisp( MlPayer defaultPayer, 
ApPayerReference payer, 
PayChannelTypeTP.PayChannelType payType,
double totalOC,
double totalRC,
DispProductPayChannels parentDisp,
boolean isSpecialOA
)
{
    try {
       
	    // The parent is stored first, so that later methods can reach the Main and
	    // PricePlanRelated rows through it.
	    m_parentDisp = parentDisp;
	    String sNotApp = GuiString.getStringByID(Not_Applicable_GUI_STRING_ID);
		
	    // Any type other than PricePlanRelated starts with both total texts set to not-applicable.
	    // Main then overwrites both, OneTime overwrites only the OC text, and any other type keeps
	    // both unchanged.
	    if(payType != PayChannelTypeTP.PricePlanRelated)
	    {
	    m_totalRC = sNotApp;
	    m_totalOC = sNotApp;
	    // Runs before the Main branch below, so for a Main row the use-main and ellipsis states it
	    // sets are then overridden.
	    if(initPayerAttributes(defaultPayer, payer, isSpecialOA)!= ErrorCode.successCN)
		return ErrorCode.errorCN;

	    if(payType == PayChannelTypeTP.Main)
	    {
	    // The Main row cannot point at itself, so its use-main button is hidden and unselected;
	    // the ellipsis is enabled unless the order action is special.
	    m_isUseMainVisible = ButtonStatus.notVisibleCN;
	    m_isUseMainSelected = false;
		if(!isSpecialOA)
		m_ellipsisStatus = ButtonStatus.enableCN;
		else
		    m_ellipsisStatus = ButtonStatus.disableCN;
	    this.totalOC = totalOC;
	    m_totalOC = getm_priceFormat().format(totalOC);
	    this.totalRC = totalRC;
	    m_totalRC = getm_priceFormat().format(totalRC);
	    }
	    else if(payType == PayChannelTypeTP.OneTime){
	    this.totalOC = totalOC;
	    m_totalOC = getm_priceFormat().format(totalOC);
	    }
	    // Rows built on this path never have children, whatever m_dispPayChannels holds.
	    m_hasChildren = false;
	    return ErrorCode.successCN;
	    
	    }
	    else{
	  // PricePlanRelated rows skip payer initialization completely and keep no payer ID.
	  return initPricePlanRelatedDisp(totalOC, totalRC);
	  }
	}catch(Exception __ilEx){
            IlMessage __ilMsg = 
            new IlMessage(3009, __ilEx,true);
            IlSession.getSession().getMessageStack().push(__ilMsg);
            return ErrorCode.errorCN; 
	}
}

public DecimalFormat getm_priceFormat()
{
    try {
	// The format is built once per object from DecimalFormat.getNumberInstance(), so separators
	// follow the default locale. The pattern keeps at least one integer digit and exactly two
	// fraction digits: 7 becomes "7.00" and 0.5 becomes "0.50".
	if (m_priceFormat == null)
	{
	    m_priceFormat = (DecimalFormat)DecimalFormat.getNumberInstance();
	    m_priceFormat.applyPattern("#0.00");
	}
	return m_priceFormat;
    }
    catch(Exception __ilEx){
			IlMessage __ilMsg = 
			new IlMessage(3009, __ilEx,true);
			IlSession.getSession().getMessageStack().push(__ilMsg);
                return null;
     }
	  
}
/**
 * Precedence is defaultPayer, then payer, then neither. Only the first two set the description,
 * the ID and the original ID; with neither, the ID keeps its previous value.
 */
protected ErrorCode  initPayerAttributes(MlPayer defaultPayer, ApPayerReference payer, boolean isSpecialOA)
{
    try{
	m_viewString = GuiString.getStringByID(View_GUI_STRING_ID);
	m_isUseMainVisible = ButtonStatus.enableCN;
	    if(defaultPayer!= null)
	    {
		    m_payChannelDescription = defaultPayer.getDescriptionVal();
		    m_payChannelID = defaultPayer.getBanVal();
		    m_originalPayChannelID = m_payChannelID;
		    // A default payer means the row is billed to the main payer, so use-main is selected
		    // and choosing another payer through the ellipsis is disabled.
		    m_isUseMainSelected = true;
		    m_ellipsisStatus = ButtonStatus.disableCN;
	    } 
	    else if(payer != null)
	    {
		    m_payChannelDescription = payer.getNameVal();
		    m_payChannelID = payer.getBanVal();
		    m_originalPayChannelID = m_payChannelID;
			// A payer whose paying purpose is MN counts as the main payer; any other purpose
			// leaves the row free to pick its own payer.
			if(payer.getpayingPurposeVal() == PayingPurposeTP.MN)
			{
			m_isUseMainSelected = true;
			m_ellipsisStatus = ButtonStatus.disableCN;
			}
			else{
			m_isUseMainSelected = false;	
			m_ellipsisStatus = ButtonStatus.enableCN;	  
		    }
			// On a special order action both buttons are disabled for every type except OneTime.
			// This reads m_payChannelType, which createDisp set, not initDisp's payType argument.
			if(isSpecialOA && m_payChannelType != PayChannelTypeTP.OneTime)
			{
			m_ellipsisStatus = ButtonStatus.disableCN;
			m_isUseMainVisible = ButtonStatus.disableCN;
			}
	    } else {
                m_isUseMainSelected = false;
                m_ellipsisStatus = ButtonStatus.enableCN;
	   }

	   return ErrorCode.successCN;  
    }catch(Exception __ilEx){
            IlMessage __ilMsg = 
            new IlMessage(3009, __ilEx,true);
            IlSession.getSession().getMessageStack().push(__ilMsg);
            return ErrorCode.errorCN; 
	}
}

private ErrorCode initPricePlanRelatedDisp(double totalOC, double totalRC)  
{
	try{
	m_viewString = GuiString.getStringByID(View_GUI_STRING_ID);
	this.totalOC = totalOC;
	m_totalOC = getm_priceFormat().format(totalOC);
	this.totalRC = totalRC;
	m_totalRC = getm_priceFormat().format(totalRC);
	// The flag records whether a child list has been set, not whether that list has entries; an
	// empty list still gives true.
	if(m_dispPayChannels == null)
	{
	m_hasChildren = false;
	}
	else
	m_hasChildren = true;
	// Summary rows have no payer of their own, so both payer buttons are hidden.
	m_ellipsisStatus = ButtonStatus.notVisibleCN;
	m_isUseMainVisible = ButtonStatus.notVisibleCN;
	return ErrorCode.successCN;
	}catch(Exception __ilEx){
            IlMessage __ilMsg = 
            new IlMessage(3009, __ilEx,true);
            IlSession.getSession().getMessageStack().push(__ilMsg);
            return ErrorCode.errorCN; 
	}

}

/**
 * Same as initPricePlanChildDispByOA with no order action passed to the charge lookup.
 */
public ErrorCode initPricePlanChildDisp(MlPayer defaultPayer,
				 ApPayerReference apPayer,
				 ApPricePlan pricePlan, 
				 DispProductPayChannels parent,
				 boolean isSpecialOA				 
){ return initPricePlanChildDispByOA(
defaultPayer,apPayer,pricePlan,parent,
isSpecialOA,null);}
				
public ErrorCode initPricePlanChildDispByOA (MlPayer defaultPayer,
					ApPayerReference apPayer,
					ApPricePlan pricePlan, 
					DispProductPayChannels parent,
					boolean isSpecialOA,
					OmOrderAction oa
)				 
{
	try{
	List /*ApChargeInfo[]*/ chargeInfosRelated = null;
	// Resetting the flag lets calculateChargeInfos count this line at most once in the
	// other-recurring tallies.
	m_otherRC = 0;
	ApItem component = pricePlan.getDominantItem();
	m_billableItemDescription = component.getNameForMessage();
	m_billableItemGif = component.getCatalogItem().getItemTypeVal().getCode();
	m_parentDisp = parent;
	m_pricePlan = pricePlan;
	m_pricePlanDescription = pricePlan.getCatalogItem().getNameByPurpose(null).getNameTextVal();
	m_catalogItemId = pricePlan.getCatalogItem().getCIdVal();
	m_PPCatalogCaption = pricePlan.getCatalogItem().getCaptionVal();
	// The ID is the AP ID with the item type code appended, so two items sharing an AP ID but
	// differing in type get different IDs.
	m_billableItemApId = component.getAPId() + m_billableItemGif;	
	// The item action becomes RM only for status CE; otherwise it keeps its current value, which
	// is null on a new object.
	if(pricePlan.getItemStatusVal() == APStatusTP.CE){
	m_PricePlanItemAction = ItemActionTP.RM;
	}
	
	// Runs before initPayerAttributesForRemovedPP, so a removed price plan's button and payer
	// settings override the ones set here.
	if(initPayerAttributes(defaultPayer, apPayer, isSpecialOA) != ErrorCode.successCN)
	return ErrorCode.errorCN;
	
	if(m_PricePlanItemAction == ItemActionTP.RM)
	{
			initPayerAttributesForRemovedPP();
	}
	
	// Totals are not reset before this call: calculateChargeInfos adds onto the current totalOC
	// and totalRC, which are 0.0 on a new object. A null charge list returns success with the
	// totals unchanged.
	chargeInfosRelated = pricePlan.getRelevantChargeInfosByOA(oa);
	if(chargeInfosRelated != null)
	return calculateChargeInfos(chargeInfosRelated);
	else 
	    return ErrorCode.successCN;
	}catch(Exception __ilEx){
            IlMessage __ilMsg = 
            new IlMessage(3009, __ilEx,true);
            IlSession.getSession().getMessageStack().push(__ilMsg);
            return ErrorCode.errorCN; 
	}
  }

public void initPayerAttributesForRemovedPP()
{
	// Removed price plans cannot change payer, so both buttons are disabled. This needs
	// m_parentDisp and m_pricePlan already set, which initPricePlanChildDispByOA does before
	// calling.
	m_ellipsisStatus = ButtonStatus.disableCN;
		m_isUseMainVisible = ButtonStatus.disableCN;
		//on a change-ownership order action the billing account of a removed AP is its previously assigned payer
		OmOrderAction orderAction = m_parentDisp.getm_orderAction();
		if(OaNameGroup.getInstance().isChangeOwnershipOA(orderAction.getOrderTypeNameVal())){
			// Takes the first previously assigned payer. An empty list throws here; there is no
			// catch in this method, so the caller's catch turns it into errorCN.
			ApPayerReference payer = (ApPayerReference)m_pricePlan.getPreviouslyAssignedPayers().get(0);
			m_isUseMainSelected = false;
			if(payer != null){
		    	m_payChannelDescription = payer.getNameVal();
			m_payChannelID = payer.getBanVal();
			m_originalPayChannelID = m_payChannelID;
				
			}
	}
		
	}

protected ErrorCode calculateChargeInfos(List /*ApChargeInfo[]*/ chargeInfosRelated)
{
	try{
	// Both rows come from the parent. mainDisp is always dereferenced after the loop, while
	// pricePlanRelatedDisp is used only when an other-recurring charge is found.
	DispPayChannel pricePlanRelatedDisp = m_parentDisp.getDispPayChannelByType(PayChannelTypeTP.PricePlanRelated);
	DispPayChannel mainDisp = m_parentDisp.getDispPayChannelByType(PayChannelTypeTP.Main);
	// Only recurring charges with this frequency go into totalRC; recurring charges with any other
	// frequency are counted as other recurring instead.
	ChargeFrequencyTP.ChargeFrequency chargeFrequency = ActivityServices.getm_frequencyUsedInTotals();
	
	
	if(!chargeInfosRelated.isEmpty())
	{
	Iterator itr_allCharges = chargeInfosRelated.iterator();
	while(itr_allCharges.hasNext())
	{
		ApChargeInfo charge  = (ApChargeInfo)itr_allCharges.next();
			// A one-time charge is added only if it has a price and no override (override type
			// null or None); an overridden one-time charge is ignored entirely.
			if((charge.getActualPriceVal() != null) && charge.getChargeTypeVal() == ChargeCodeTypeTP.OneTime 
			      && ((charge.getOverrideAmountTypeVal() == null)  ||  (charge.getOverrideAmountTypeVal() == OverrideAmountTypeTP.None)))
			{
		   totalOC += charge.getActualPriceVal();
		}
		else if((charge.getActualPriceVal() != null) && charge.getChargeTypeVal() == ChargeCodeTypeTP.Recurring && charge.getFrequencyVal() == chargeFrequency
			    && ((charge.getOverrideAmountTypeVal() == null)  ||  (charge.getOverrideAmountTypeVal() == OverrideAmountTypeTP.None)))
		{
		   totalRC += charge.getActualPriceVal();
		}
		else if(charge.getChargeTypeVal() == ChargeCodeTypeTP.Recurring && m_otherRC == 0)
		{
			m_parentDisp.setm_otherRC(true);
			//there may be more than 1 other charge; this flag makes sure the line is counted only once
		    m_otherRC = 1;
		    
		    //add 1 to the pricePlanRelatedDisp count
		    pricePlanRelatedDisp.setm_otherRC(pricePlanRelatedDisp.getm_otherRC() + 1);
		    //add 1 to MainDisp count if pricePlan is related to it
		    if(m_isUseMainSelected)
		     mainDisp.setm_otherRC(mainDisp.getm_otherRC() + 1);
			
		}
		   
	}
	}
	//add this line's totals to the main pay channel when it is billed to the same account
	if(m_payChannelID != null && m_payChannelID.equals(mainDisp.getm_payChannelID()))
	{
		// The whole line total is added here, not only this call's increments. Example: main RC 20
		// plus line RC 5 gives main RC 25, and its text becomes "25.00".
		mainDisp.setTotalOC(mainDisp.getTotalOC() +
			   totalOC);
	    mainDisp.setTotalRC(mainDisp.getTotalRC() + totalRC);
	}
	// The texts are refreshed even when the line is not billed to main.
	m_totalOC = getm_priceFormat().format(totalOC);
	m_totalRC = getm_priceFormat().format(totalRC);
	return ErrorCode.successCN;
	
	}catch(Exception __ilEx){
            IlMessage __ilMsg = 
            new IlMessage(3009, __ilEx,true);
            IlSession.getSession().getMessageStack().push(__ilMsg);
            return ErrorCode.errorCN; 
	}
	
}

/**
 * Returns the rows whose display changed; the list is empty when nothing changed. A Main row is
 * handed to the parent when either the ID or the description differs. Other rows act only on an ID
 * change, so a change of description alone is ignored.
 */
public List updatePayChannel(String id, String description) {
   
	ArrayList changeTotals = new ArrayList();
	// Price plans sharing this catalog caption form a group. When a group exists, the change is
	// applied to every member through updatePayChannelForGroup instead of to this row alone.
	DispProductPayChannels.PricePlanGroup duplicatePPObj = 
		(DispProductPayChannels.PricePlanGroup)
		m_parentDisp.getm_duplicatePPs().get(m_PPCatalogCaption);
    if(m_payChannelType == PayChannelTypeTP.Main)
    {
	if (m_payChannelID == null || !m_payChannelID.equals(id) ||
		m_payChannelDescription == null ||
		!m_payChannelDescription.equals(description)) {
	    return m_parentDisp.updateMainPayChannelsRelatedDisps(id, description);
	    
	}
    } else {

	if ((m_payChannelID == null || !m_payChannelID.equals(id))) 
	{

	    DispPayChannel mainDispPayChannel = m_parentDisp.getDispPayChannelByType(PayChannelTypeTP.Main);

	    // The line leaves the main account, so its totals are subtracted from main. Example: main
	    // RC 30 minus line RC 10 gives 20.
	    if (m_payChannelID != null && m_payChannelID.equals(mainDispPayChannel.getm_payChannelID())) 
	    {
		if(duplicatePPObj == null) {
		    mainDispPayChannel.setTotalOC(mainDispPayChannel.getTotalOC() -
			    totalOC);
		    mainDispPayChannel.setTotalRC(mainDispPayChannel.getTotalRC() -
			    totalRC);
		    changeTotals.add(mainDispPayChannel);
		    m_payChannelDescription = description;
		    m_payChannelID = id;
		    changeTotals.add(this);
		}
		else {
		    List duplicatePPList = duplicatePPObj.getDupelicatePP();		  
		    updatePayChannelForGroup (duplicatePPList	    , 
					      mainDispPayChannel    ,
					      changeTotals            , 
					      -1                    , 
					      id                    , 
					      description             );
		     changeTotals.add(mainDispPayChannel);
		}
	    } else if (id.equals(mainDispPayChannel.getm_payChannelID())) 
	    {
		if(duplicatePPObj == null) {
		    mainDispPayChannel.setTotalOC(mainDispPayChannel.getTotalOC() +
			    totalOC);
		    mainDispPayChannel.setTotalRC(mainDispPayChannel.getTotalRC() +
			    totalRC);
		    m_payChannelDescription = description;
		    m_payChannelID = id;
		    changeTotals.add(this);
		    changeTotals.add(mainDispPayChannel);
		} 
		else 
		{
		    List duplicatePPList = duplicatePPObj.getDupelicatePP();		  
		    updatePayChannelForGroup (duplicatePPList	    , 
					      mainDispPayChannel    ,
					      changeTotals            , 
					      1                     , 
					      id                    , 
					      description             );
		    changeTotals.add(mainDispPayChannel);
		}
	    }
	    else
	    {
		// Neither the old nor the new account is main's, so no totals move; only the labels
		// change.
		if(duplicatePPObj == null)
		{
		    m_payChannelDescription = description;
		    m_payChannelID = id;
		    changeTotals.add(this);
		}
		else
		{
		    List duplicatePPList = duplicatePPObj.getDupelicatePP();		   
		    updatePayChannelForGroup (duplicatePPList	    , 
					      mainDispPayChannel    ,
					      changeTotals          , 
					      0                     , 
					      id                    , 
					      description           );
		}
	    }
	}
    }
    return changeTotals;
    
}

/**
 * oldFactor selects the effect on main: -1 subtracts each member's totals, +1 adds them, and 0
 * only relabels. Example: factor -1 with main OC 50 and member OC 15 leaves main OC at 35.
 */
public void updatePayChannelForGroup (List /*DispPayChannel[]*/ duplicatePPList	    , 
				      DispPayChannel   mainDispPayChannel   ,
				      ArrayList changeTotals                , 
				      int oldFactor                         , 
				      String id                             , 
				      String description                      )
{
    Iterator itr_duplicatePPs = duplicatePPList.iterator();
    while(itr_duplicatePPs.hasNext())
    {
	DispPayChannel duplicatePP = (DispPayChannel)
		itr_duplicatePPs.next();
	    if(oldFactor != 0)//add or subtract this line's totals on the main pay channel
	    {
	    mainDispPayChannel.setTotalOC(mainDispPayChannel.getTotalOC() +
	    oldFactor * duplicatePP.getTotalOC());
	    mainDispPayChannel.setTotalRC(mainDispPayChannel.getTotalRC() +
	    oldFactor * duplicatePP.getTotalRC());
	    }	    
	    duplicatePP.setm_payChannelDescription(description);
	    duplicatePP.setm_payChannelID(id);
	    // Each member is appended in list order; the caller appends the Main row afterwards when
	    // totals moved.
	    changeTotals.add(duplicatePP);
    }    
}

/**
 * Toggles use-main based on this row's own flag and returns the changed rows, always ending with
 * the Main row, even if its totals did not change.
 */
public List changeUseMain() {
  
	DispPayChannel mainDispPayChannel = m_parentDisp.getDispPayChannelByType(PayChannelTypeTP.Main);
	DispProductPayChannels.PricePlanGroup duplicatePPObj = 
	    (DispProductPayChannels.PricePlanGroup)
	    m_parentDisp.getm_duplicatePPs().get(m_PPCatalogCaption);

	ArrayList changedDisps = new ArrayList(); 

    if (m_isUseMainSelected == false) {
	if(duplicatePPObj == null) {
	    m_isUseMainSelected = true;
	    m_ellipsisStatus = ButtonStatus.disableCN;
	    m_payChannelDescription = mainDispPayChannel.getm_payChannelDescription();
	    // Totals are added only if the row was not already billed to main's ID, so a row already
	    // sitting on main's account is not counted twice.
	    if (m_payChannelID == null ||
		    !m_payChannelID.equals(mainDispPayChannel.getm_payChannelID())) {
		mainDispPayChannel.setTotalOC(mainDispPayChannel.getTotalOC() +
			totalOC);
		mainDispPayChannel.setTotalRC(mainDispPayChannel.getTotalRC() +
			totalRC);
	    }
	    m_payChannelID = mainDispPayChannel.getm_payChannelID();
	    // A line flagged with other recurring charges raises main's count by one when it joins
	    // main.
	    if(m_otherRC > 0)
	    mainDispPayChannel.setm_otherRC(mainDispPayChannel.getm_otherRC() + 1);
	    changedDisps.add(this);
	}
	else
	{	    
	    List duplicatePPList = duplicatePPObj.getDupelicatePP();
	    addUseMainForGroup (duplicatePPList	      , 
				mainDispPayChannel            ,
				changedDisps                    ); 
	}
    } 
    else 
    {
	if(duplicatePPObj == null) {
	    m_isUseMainSelected = false;
	    m_ellipsisStatus = ButtonStatus.enableCN;
	    // Deselecting clears the payer: the description becomes "" and the ID null, so the user
	    // has to pick a new payer through the re-enabled ellipsis.
	    m_payChannelDescription = "";
	    m_payChannelID = null;
	    // The totals are subtracted without checking the current ID, on the assumption that the
	    // row was counted in main while use-main was selected.
	    mainDispPayChannel.setTotalOC(mainDispPayChannel.getTotalOC() -
		    totalOC);
	    mainDispPayChannel.setTotalRC(mainDispPayChannel.getTotalRC() -
		    totalRC);
	    if(m_otherRC > 0)
	    mainDispPayChannel.setm_otherRC(mainDispPayChannel.getm_otherRC() - 1);
	    changedDisps.add(this);
	} 
	else
	{
	    List duplicatePPList = duplicatePPObj.getDupelicatePP();	  
	    removeUseMainForGroup (duplicatePPList	 , 
				   mainDispPayChannel        ,
				   changedDisps                ); 
	}
    }
    changedDisps.add(mainDispPayChannel);
    return changedDisps;
}

/**
 * Group form of deselecting use-main: every member is cleared and its totals are subtracted from
 * main without an ID check.
 */
public void removeUseMainForGroup (List /*DispPayChannel[]*/ duplicatePPList	    , 
				   DispPayChannel mainDispPayChannel    ,
				   ArrayList changedDisps              ) 
{
    Iterator itr_duplicatePPs = duplicatePPList.iterator();
    while(itr_duplicatePPs.hasNext())
    {
	DispPayChannel duplicatePP = (DispPayChannel)
		itr_duplicatePPs.next();
	duplicatePP.setm_isUseMainSelected(false);
	duplicatePP.setm_ellipsisStatus(ButtonStatus.enableCN);
	duplicatePP.setm_payChannelDescription("");
	mainDispPayChannel.setTotalOC(mainDispPayChannel.getTotalOC() - duplicatePP.getTotalOC());
	mainDispPayChannel.setTotalRC(mainDispPayChannel.getTotalRC() - duplicatePP.getTotalRC());
	duplicatePP.setm_payChannelID(null);
	if(duplicatePP.getm_otherRC() > 0)
	mainDispPayChannel.setm_otherRC(mainDispPayChannel.getm_otherRC() - 1);
	
	changedDisps.add(duplicatePP);
    }
}

/**
 * Group form of selecting use-main: each member's totals are added only if it was not already on
 * main's ID, and then the member takes main's ID and description.
 */
public void addUseMainForGroup (List /*DispPayChannel[]*/ duplicatePPList	    , 
				DispPayChannel mainDispPayChannel    ,
				ArrayList changedDisps              ) {
	Iterator itr_duplicatePPs = duplicatePPList.iterator();
	while (itr_duplicatePPs.hasNext()) {
	    DispPayChannel duplicatePP = (DispPayChannel)
		    itr_duplicatePPs.next();
	    duplicatePP.setm_isUseMainSelected(true);
	    duplicatePP.setm_ellipsisStatus(ButtonStatus.disableCN);
	    duplicatePP.setm_payChannelDescription(mainDispPayChannel.getm_payChannelDescription());
	    if(duplicatePP.getm_payChannelID() == null
		    || !duplicatePP.getm_payChannelID().equals(mainDispPayChannel.getm_payChannelID()))
	    {
		mainDispPayChannel.setTotalOC(mainDispPayChannel.getTotalOC() + duplicatePP.getTotalOC());
		mainDispPayChannel.setTotalRC(mainDispPayChannel.getTotalRC() + duplicatePP.getTotalRC());
	    }
	    duplicatePP.setm_payChannelID(mainDispPayChannel.getm_payChannelID());
	    if(duplicatePP.getm_otherRC() > 0)
	    mainDispPayChannel.setm_otherRC(mainDispPayChannel.getm_otherRC() + 1);
	    changedDisps.add(duplicatePP);
	}
}

public DispOrderActionCharges getBillingChargesForOtherFrequencies()
{
// Exactly one of the two arguments is non-null: other row types pass themselves, while Main and
// PricePlanRelated rows pass only their type.
if(m_payChannelType != PayChannelTypeTP.Main && m_payChannelType != PayChannelTypeTP.PricePlanRelated){

	return m_parentDisp.getBillingChargesForOtherFrequencies(this,null);
}
	else
	return m_parentDisp.getBillingChargesForOtherFrequencies(null,m_payChannelType);
}

}
/**
    Provides the attribute getters and setters and methods to be
    implemented for DispPayChannel
*/
