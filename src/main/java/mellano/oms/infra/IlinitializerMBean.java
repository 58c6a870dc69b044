/*
 * Declares the settings and operations an initializer exposes for management, on top of those
 * inherited from AppInitializerMBean. Most settings come as a getter and setter pair sharing one
 * suffix. A few have only a getter: the forced PC filter, the default project name and
 * description, classic names and order locking.
 */
package mellano.oms.infra;

import mellano.ofc.foundation.AppInitializerMBean;

/**
 * Methods for OMS initializer (bean) exposed as MBean operations
 */
public  interface IlinitializerMBean extends AppInitializerMBean
{
    
    public boolean getForcePCFilter();
    public String getDefaultProjectName();
    public String getDefaultProjectDecsription();
    public boolean getUseClassicNames();
    public boolean getsupportBilling();
    public void setsupportBilling(boolean readOnly);
    public String getExtSelectPayChannelURL();
    public void setExtSelectPayChannelURL(String readOnly);
    public String getExtDisplayPayChannelURL();
    public void setExtDisplayPayChannelURL(String readOnly);
    public boolean getshowFutureOUInTree();
    public void setshowFutureOUInTree(boolean readOnly);    
    public boolean getshowFutureOUInFilter();
    public void setshowFutureOUInFilter(boolean readOnly);      
    public boolean getAlwaysAllowAmend();
    public void setAlwaysAllowAmend(boolean readOnly);  
    public boolean getIsOrderLocking();
    /**
     * The channel flag is read through an is-prefixed getter but written through
     * setIsWorkingWithChannel, so the two method names differ by the Is prefix.
     */
    public boolean isWorkingWithChannel();
    public void setIsWorkingWithChannel(boolean readOnly);
    public String getUrlPortNumber();
    public void setUrlPortNumber(String sPortNumber);
    public String getUrlProtocol();
    public void setUrlProtocol(String sProtocol);
    public String getUrlServerName();
    public void setUrlServerName(String sServerName);
    public String getUrlSiteName();
    public void setUrlSiteName(String sSiteName);
    public String getManualExceptionPolicyId();
    public void setManualExceptionPolicyId(String sManualExceptionPolicyId);
    public int getCompletedCancelledDuration();
    public void setCompletedCancelledDuration(int nCompletedCancelledDuration);
    public int getTreeRownum();
    public void setTreeRownum(int nTreeRownum);    
    public boolean isProductDependencies_ForceConstraint();
    public void setProductDependencies_ForceConstraint(boolean allowParent);
    /**
     * The partition update comes in two forms: a per-node one that may throw Exception, and an
     * all-nodes one that declares no checked exception and returns a String instead.
     */
    public void updateAnonymousCustomerPartitionOnNode() throws Exception;
    public String updateAnonymousCustomerPartitionOnAllNodes();
    public int getPONRCacheTimeOut();
    public void setPONRCacheTimeOut(int newTimeOut);
    public Boolean refreshCachedRuleObjects(String strRuleObjectOrcs);

}
