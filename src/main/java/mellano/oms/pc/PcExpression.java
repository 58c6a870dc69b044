/*
 * Holds a persistent, cached rule expression whose text is compiled into an Expression and
 * evaluated with the expression object itself as the target, plus static helpers that check rule
 * text, filter and sort sets of expressions, and look expressions up by id and version. evaluate
 * makes a temporary copy (newCopy, then copyAtrValues) and runs evaluateExpr on it. evaluateExpr
 * asks the subclass's initContext to prepare context data, compiles the text on first use, retries
 * once after doCasts inserts class casts, and then evaluates. Checking goes from verifyRule to
 * verifyRules to changeObjectNameToItemType, which rewrites myObj.getX() references into cast form
 * before the syntax is checked. The activities, validation-stage and sales-channel maps are filled
 * only by their populate methods. Most accessor failures are not thrown; they are pushed as
 * IlMessage 3009 onto the session message stack, and null, false, an empty set or -2147483647 is
 * returned instead.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.expression.Expression;
import mellano.epi.expression.PerformanceKind;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleInfoExp;
import mellano.oms.apcore.rule_services.rules.RuleInfoGeneral;
import mellano.oms.apcore.rule_services.rules.RuleInterface;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.customizeproxies.RelationExpression;
import mellano.oms.hrm.UserProxy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.RuleConstantTP;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleKeywordTP;
import mellano.oms.infra.domains.RuleRefTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.RuleValidityPeriodTypeTP;
import mellano.oms.infra.domains.SalesChannelsIndForRulesTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DynRelatedActivitiesIndForRulesTP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import koala.dynamicjava.interpreter.InterpreterException;
import koala.dynamicjava.interpreter.error.CatchedExceptionError;
import koala.dynamicjava.interpreter.error.ExecutionError;
import koala.dynamicjava.tree.BinaryExpression;
import koala.dynamicjava.tree.EqualExpression;
import koala.dynamicjava.tree.Node;
import koala.dynamicjava.tree.ObjectMethodCall;
import koala.dynamicjava.tree.StringLiteral;

/**
 * Abstract: each stored attribute is reached through an abstract getter/setter pair that a
 * concrete subclass supplies. This class adds evaluation, verification, filtering and
 * message-stack-wrapped public accessors on top of those pairs, and subclasses must override
 * initContext for evaluation to proceed.
 */
public abstract class PcExpression
    extends IlEntity
    implements Persistent,
    NonTransactional,
    Serializable,
    OnCreate,
    OnLoad,
    UsesCachePermanentObjectCache,
    OptimizedMemory

{
    /**
     * Message text for the PCDataIntegrityException that copyAtrValues throws when an on-failure
     * sub-expression cannot be copied.
     */
    protected static final String INVALID_ON_FAILURE_RULE_EXPRESSION =
        " Invalid On Failure Rule Expression ";
    /**
     * Message text for the same exception when an on-success sub-expression cannot be copied.
     */
    protected static final String INVALID_ON_SUCCESS_RULE_EXPRESSION =
        " Invalid On Success Rule Expression ";
    /**
     * These atch$ strings pair a member name and a key with a value: no-transaction flag "yes",
     * primary key ObjName, and the element class of the OnSuccess, OnFailure and RULE_NAMEs
     * collections.
     */
    public static final String atch$PcExpression$NoTransaction = "yes";
    public static final String atch$PcExpression$PrimaryKey = "ObjName";
    public static final String atch$OnSuccess$ElementType = "mellano.oms.pc.PcExpression";
    public static final String atch$OnFailure$ElementType = "mellano.oms.pc.PcExpression";
    public static final String atch$RULE_NAMEs$ElementType = "mellano.oms.pc.PcruleName";

    /**
     * A new UniqueList is built on every call and filled by Uti.getCachedObjects with the
     * PcExpression objects it holds, so callers receive their own list object.
     */
    public static ListSet getAllObjects()
    {
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(PcExpression.class, retVal);
        return retVal;
    }

    /**
     * Looks the expression up by primary key through the DataManager from DataManagerFactory; the
     * result is returned as IlEntity and must be cast by the caller.
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().
            findByPrimaryKey(PcExpression.class, pk);
    }

    /**
     * Creates a PcExpression with the given primary key through the DataManager; a
     * DataManagerException is not caught here and reaches the caller.
     */
    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(PcExpression.class,
            pk);
    }

    /**
     * New expressions start with expression type CO, doMoreCasts false so the first evaluate
     * copies its cast text back, and the block flag FALSE.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        this.setExpressionType(RuleExpTypeTP.CO);
        this.setdoMoreCasts(false);
        this.setisBlock(BooleanValTP.FALSE);
    }

    /**
     * Unlike onCreate, the stored expression type is kept; only doMoreCasts and the block flag are
     * reset, so every loaded instance copies its compiled form back on its first evaluate.
     */
    public void onLoad()
    {
        this.setdoMoreCasts(false);
        this.setisBlock(BooleanValTP.FALSE);
    }

    /**
     * Used only by verifyRules, which logs the rule text before and after the object-name rewrite.
     */
    private static final Log log =
        LogManagerFactory.get().find(PcExpression.class);

    /*******************************************/
    //PERSISTENCE FUNCTIONS
    /******************************************/
    protected abstract Expression getExpressionObj();

    /**
     * The compiled Expression is kept beside the text: evaluateExpr builds it when null, and
     * doCasts (on a text change) and updateExpression set it back to null to force a rebuild.
     */
    protected abstract void setExpressionObj(Expression expressionObj);

    public abstract String getExpression();

    protected abstract void setExpression(String expression);

    public abstract String getId();

    public abstract void setId(String id);

    /**
     * On-success and on-failure sub-expressions; copyAtrValues duplicates both sets element by
     * element through newCopy, so a nested tree is copied recursively.
     */
    public abstract ListSet getOnSuccess();

    public abstract void setOnSuccess(ListSet onSuccess);

    public abstract boolean addOnSuccess(PcExpression newval);

    protected abstract void trustedSetOnSuccess(ListSet onSuccess);

    public abstract ListSet getOnFailure();

    public abstract void setOnFailure(ListSet onFailure);

    public abstract boolean addOnFailure(PcExpression newval);

    protected abstract void trustedSetOnFailure(ListSet onFailure);

    protected abstract RuleExpTypeTP.RuleExpType getExpressionType();

    protected abstract void setExpressionType(RuleExpTypeTP.RuleExpType expressionType);

    /**
     * Written by evaluateExpr after a CO expression evaluates to a non-null Boolean; carried over
     * by copyAtrValues.
     */
    protected abstract boolean getResult();

    protected abstract void setResult(boolean result);

    public abstract boolean getcontinueOnFail();

    public abstract void setcontinueOnFail(boolean continueOnFail);

    protected abstract RuleTypeTP.RuleType getRuleType();

    protected abstract void setRuleType(RuleTypeTP.RuleType ruleType);

    protected abstract String getGroupId();

    protected abstract void setGroupId(String groupId);

    protected abstract int getGroupOrder();

    protected abstract void setGroupOrder(int groupOrder);

    protected abstract PcCatalogItem getCONTEXT_ITEM();

    protected abstract void setCONTEXT_ITEM(PcCatalogItem context_item);

    public abstract ApCustomerProxy getCustomer();

    public abstract void setCustomer(ApCustomerProxy customer);

    protected abstract UserProxy getUser();

    protected abstract void setUser(UserProxy user);

    protected abstract int getversionId();

    protected abstract void setversionId(int versionId);

    /**
     * False until evaluate has copied the copy's possibly cast text and compiled Expression back
     * onto this instance; onCreate, onLoad and updateExpression set it to false again.
     */
    protected abstract boolean getdoMoreCasts();

    protected abstract void setdoMoreCasts(boolean doMoreCasts);

    /**
     * Localized rule names searched by getRuleName and getRuleNameByParams on language, channel
     * code and message type; copyAtrValues hands the original's set to setRULE_NAMEs without
     * copying its elements.
     */
    public abstract ListSet getRULE_NAMEs();

    public abstract void setRULE_NAMEs(ListSet ruleNames);

    public abstract boolean addRULE_NAMEs(
        PcruleName newval);

    protected abstract void trustedSetRULE_NAMEs(
        ListSet rulenames);

    /**
     * For RuleTypeTP.EL rules a non-CO evaluation returns false when this flag is TRUE; onCreate
     * and onLoad set it to FALSE.
     */
    protected abstract BooleanValTP.BooleanVal getisBlock();

    protected abstract void setisBlock(BooleanValTP.BooleanVal isBlock);

    protected abstract int getmessageSeverity();

    protected abstract void setmessageSeverity(int messageSeverity);

    /**
     * Read through getExecutionSequenceVal by sortExpressionBySequence.
     */
    protected abstract int getExecutionSequence();

    protected abstract void setExecutionSequence(int executionSequence);

    protected abstract String getRuleRefID();

    protected abstract void setRuleRefID(String ruleRefID);

    /**
     * Semicolon-separated form names that populateActivitiesMap splits into activitiesMap.
     */
    protected abstract String getguiFormName();

    protected abstract void setguiFormName(String guiFormName);

    public abstract DynRelatedActivitiesIndForRulesTP.DynRelatedActivitiesIndForRules
        getrelatedActivitiesIndForRules();

    protected abstract void setrelatedActivitiesIndForRules(DynRelatedActivitiesIndForRulesTP.DynRelatedActivitiesIndForRules relatedActivitiesIndForRules);

    /**
     * Keys equal values; filled only by populateActivitiesMap, and nothing in this class clears
     * it, so entries from earlier populate calls stay after guiFormName changes.
     */
    protected Map activitiesMap = new HashMap();

    /**
     * Trims the whole name list, then splits on SEMICOLON; the pieces themselves are not trimmed.
     * Example: " A; B;;C " becomes "A; B;;C" and stores "A", " B", "" and "C". A null guiFormName
     * leaves the map untouched; synchronized so two populate calls on one instance do not
     * interleave.
     */
    public synchronized void populateActivitiesMap()
    {
        if(getguiFormName() == null)
            return;
        String expGUIFormName = this.getguiFormName().trim();
        String[] result = expGUIFormName.split(SEMICOLON);
        for(int i = 0;i < result.length;i++)
        {
            activitiesMap.put(result[i],result[i]);
        }
    }

    /**
     * The live guiFormName is checked first, so a null or empty name answers false even if the map
     * still holds old entries; otherwise the answer depends on populateActivitiesMap having run.
     */
    public boolean isActivitiesInMap(String formName)
    {
        if(this.getguiFormName() == null || getguiFormName().length() == 0)
            return false;
        return activitiesMap.containsKey(formName);
    }

    public abstract RuleRefTypeTP.RuleRefType
        getm_refType();

    public abstract void setm_refType(RuleRefTypeTP.RuleRefType refType);

    public abstract Date getValidityFromDate();

    public abstract void setValidityFromDate(Date validityFromDate);

    public abstract Date getValidityToDate();

    public abstract void setValidityToDate(Date validityToDate);

    public abstract RuleValidityPeriodTypeTP.RuleValidityPeriodType
        getValidityType();

    public abstract void setValidityType(RuleValidityPeriodTypeTP.RuleValidityPeriodType validityType);

    public abstract String
    getisActive();

    public abstract void setisActive(String isActive);

    /**
     * Semicolon-separated validation stage codes, split into validationStageMap by
     * populateValidationStageMap and compared against ValidationStage codes by
     * _filterByValidationStage.
     */
    public abstract String
    getValidationStage();

    public abstract void setValidationStage(String validationStage);

    /**
     * Keys equal values; empty until populateValidationStageMap runs, and never cleared here.
     */
    protected HashMap validationStageMap = new HashMap();
    private static String VALIDATIONSTAGE_SEPARATOR = ";";

    /**
     * Splits the untrimmed text on ";" without trimming pieces. Example: "S1;S2" stores S1 and S2,
     * while "S1; S2" stores "S1" and " S2", which a lookup of "S2" does not find. A null stage
     * text leaves the map unchanged.
     */
    public synchronized void populateValidationStageMap()
    {
        if(this.getValidationStage() == null)
            return;
        String[] result = this.getValidationStage().
            split(VALIDATIONSTAGE_SEPARATOR);
        for(int i = 0;i < result.length;i++)
        {
            validationStageMap.put(result[i],result[i]);
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made through it affect this instance.
     */
    public HashMap getValidationStageMap()
    {
        return validationStageMap;
    }

    public abstract SalesChannelsIndForRulesTP.SalesChannelsIndForRules
        getSalesChannelsInd();

    public abstract void setSalesChannelsInd(SalesChannelsIndForRulesTP.SalesChannelsIndForRules salesChannelsInd);

    /**
     * Keys equal values; filled by populateSalesChannelsMap and read by isActiveForSaleChannel.
     */
    protected Map salesChannelsMap = new HashMap();

    /**
     * Splits the sales channel text on SEPARATOR, a comma, not on the semicolon used by the other
     * two maps. Example: "01,02" stores 01 and 02. A null text leaves the map unchanged.
     */
    public synchronized void populateSalesChannelsMap()
    {
        if(this.getSalesChannels() == null)
            return;
        String[] result = this.getSalesChannels().split(SEPARATOR);
        for(int i = 0;i < result.length;i++)
        {
            salesChannelsMap.put(result[i],result[i]);
        }
    }

    /**
     * A null sales channel text answers false without looking at the map; otherwise the answer
     * reflects the last populateSalesChannelsMap calls, so an unpopulated map answers false for
     * every code.
     */
    public boolean isActiveForSaleChannel(String saleChannelCode)
    {
        if(this.getSalesChannels() == null)
            return false;
        return salesChannelsMap.containsKey(saleChannelCode);
    }

    protected abstract String getSalesChannels();

    protected abstract void setSalesChannels(String salesChannels);

    protected abstract String getexternalId();

    protected abstract void setexternalId(String externalId);

    /**
     * Public access to the protected externalId accessors; unlike most wrappers here it has no
     * try/catch, so exceptions reach the caller.
     */
    public String getExternalIdVal()
    {
        return this.getexternalId();
    }

    public void setExternalIdVal(String externalId)
    {
        this.setexternalId(externalId);
    }

    protected abstract boolean getisFullyTranslated();

    protected abstract void setisFullyTranslated(boolean isFullyTranslated);

    public boolean getIsFullyTranslatedVal()
    {
        return this.getisFullyTranslated();
    }

    public void setIsFullyTranslatedVal(boolean isFullyTranslated)
    {
        this.setisFullyTranslated(isFullyTranslated);
    }

    /**
     * Same wrapper pattern as most public accessors below: an exception from the abstract accessor
     * is pushed as IlMessage 3009 onto the session message stack, and a neutral value (here null)
     * is returned instead of being thrown.
     */
    public RuleRefTypeTP.RuleRefType getRefType()
    {
        try
        {
            return getm_refType();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setRefType(RuleRefTypeTP.RuleRefType newval)
    {
        try
        {
            setm_refType(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * On failure -2147483647 is returned, the same value toString(int) turns into null and
     * getExpressionByKey rejects as a version id; sortExpressionBySequence places such an
     * expression before all others.
     */
    public int getExecutionSequenceVal()
    {
        try
        {
            return getExecutionSequence();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    public void setExecutionSequenceVal(int newval)
    {
        try
        {
            setExecutionSequence(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public int getMessageSeverityVal()
    {
        try
        {
            return getmessageSeverity();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    public void setMessageSeverityVal(int newval)
    {
        try
        {
            setmessageSeverity(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * A null value is ignored, so the current flag stays as it was.
     */
    public void setBlocked(final mellano.oms.infra.domains.BooleanValTP.BooleanVal
        newval)
    {
        try
        {
            if(newval != null)
                setisBlock(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * The code is looked up in BooleanValTP.def; if the lookup yields null, the overload above
     * leaves the flag unchanged.
     */
    public void setBlocked(final String val)
    {
        setBlocked((BooleanValTP.BooleanVal)BooleanValTP.def.findByCode(val));
    }

    public mellano.oms.infra.domains.BooleanValTP.BooleanVal getBlocked()
    {
        try
        {
            return getisBlock();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setContinueOnFailVal(boolean newval)
    {
        try
        {
            setcontinueOnFail(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * No try/catch here, unlike the neighbouring wrappers.
     */
    public String getRuleRefIDVal()
    {
        return getRuleRefID();
    }

    /**
     * On failure it returns the shared EpiCollections.EMPTY_LISTSET rather than null, so callers
     * can always iterate the result.
     */
    public ListSet getRuleName()
    {
        try
        {
            return getRULE_NAMEs();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Uses the session's language and sales channel as the default; getRuleName may still return
     * null, and any exception also ends as null with a 3009 message. Used by the debug record and
     * the performance log line.
     */
    public PcruleName getRuleNameOfDefaultLanguage()
    {
        try
        {
            LanguageTP.Language defLanguage =
                IlSession.getCorrectLanguage();
            String defChannelCode =
                IlSession.getSession().getSalesChannel();
            return getRuleName(defLanguage, defChannelCode);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public PcruleName getRuleName(LanguageTP.Language language, String channelCode)
    {
        // in case a rule has names in multiple languages it returns the name in the correct language
        // and channel code that was specified as parameter. In case these language/channel code
        // cannot be provided it returns a name in the same language with the correct * channel code
        PcruleName ruleName = null;
        // Only the first "*" entry for the language is remembered. Example: names (EN,"01") and
        // (EN,"*"): EN/"01" returns the first, EN/"02" returns the "*" one, and FR/"01" returns
        // null.
        PcruleName partialMatchRuleName = null;
        Iterator iter = getRULE_NAMEs().iterator();
        while(iter.hasNext())
        {
            ruleName = (PcruleName)iter.next();
            if(ruleName.getLanguageVal().equals(language))
            {
                if(ruleName.getchannelCode().equals(channelCode))
                {
                    return ruleName;
                }
                else if(partialMatchRuleName == null && ruleName.getchannelCode().
                    equals("*"))
                {
                    partialMatchRuleName = ruleName;
                }

            }
        }

        return partialMatchRuleName; // might be null
    }

    /**
     * Wildcard channel code accepted as a partial match by getRuleNameByParams; getRuleName
     * compares against the same "*" written inline.
     */
    public final static String UNSPEC_CHANNEL_CODE = "*";

    /**
     * Like getRuleName, but the name's message type must also equal msgType. A language and
     * channel match whose message type differs is skipped and is not kept as a partial match. As
     * soon as any visited name has no message type, the search ends with null, even if a later
     * name would match.
     */
    public PcruleName getRuleNameByParams(LanguageTP.Language language,
        String channelCode,
        mellano.oms.infra.domains.RuleRefTypeTP.RuleRefType msgType)
    {
        PcruleName ruleName = null;
        PcruleName partialMatchRuleName = null;
        Iterator iter = getRULE_NAMEs().iterator();
        while(iter.hasNext())
        {
            RuleRefTypeTP.RuleRefType ruleMsgType = null;
            ruleName = (PcruleName)iter.next();
            ruleMsgType = ruleName.getMessageTypeVal();
            if(ruleMsgType == null)
            {
                return null;
            }
            if(ruleName.getLanguageVal().equals(language))
            {
                if(ruleName.getchannelCode().equals(channelCode))
                {
                    if(ruleMsgType.equals(msgType))
                    {
                        return ruleName;
                    }
                }
                else if(partialMatchRuleName == null && ruleName.getchannelCode().
                    equals(
                    UNSPEC_CHANNEL_CODE) && ruleMsgType.equals(msgType))
                {
                    partialMatchRuleName = ruleName;
                }
            }
        }
        return partialMatchRuleName; // might be null
    }

    /**
     * A period counts only when both dates are set; a one-sided period counts as none.
     */
    public boolean hasValidityPeriod()
    {
        if(getValidityFromDate() != null && getValidityToDate() != null)
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Both bounds are inclusive as DateTime.compareDate judges them; a rule lacking either date
     * gives false here.
     */
    public boolean isValidRule(Date currDate)
    {
        if(hasValidityPeriod() &&
            DateTime.compareDate(getValidityFromDate(), currDate) <= 0 &&
            DateTime.compareDate(getValidityToDate(), currDate) >= 0)
        {
            return true;

        }
        else
        {
            return false;
        }
    }

    /*******************************************/
    //General FUNCTIONS
    /******************************************/
    private PcExpression newCopy()
    {
        try
        {
            // newCopy asks the DataManager for a temporary instance of the same concrete class and
            // fills it from this one. Any failure, including the PCDataIntegrityException from a
            // nested sub-expression, becomes a 3009 message and a null result.
            DataManager dMgr = DataManagerFactory.get();
            PcExpression copy = (PcExpression)dMgr.createTemporary(this.
                getClass());
            // copyAtrValues calls newCopy on each sub-expression, so a failure deep in the tree
            // surfaces here as null and is turned into an exception one level up.
            copy.copyAtrValues(this);
            return copy;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Sub-expression sets are rebuilt with fresh copies. All other attributes, including the
     * compiled Expression, customer, user, context item and rule-name set, are taken from the
     * original's getters without newCopy. On-failure is handled before on-success, so if an
     * on-success copy fails, the new on-failure set has already been stored on this instance.
     */
    protected void copyAtrValues(PcExpression orig)
        throws PCDataIntegrityException
    {
        setcontinueOnFail(orig.getcontinueOnFail());
        ListSet exprSet = new TypedListSet(PcExpression.class);
        Iterator failItr;
        Iterator sucItr;
        PcExpression expr;
        PcExpression tempExpr = null;
        failItr = orig.getOnFailure().iterator();
        while(failItr.hasNext())
        {
            expr = (PcExpression)failItr.next();
            tempExpr = expr.newCopy();
            if(tempExpr == null)
            {
                //for some reason we didnt create copy in the mem manager
                throw new PCDataIntegrityException(INVALID_ON_FAILURE_RULE_EXPRESSION);
            }
            exprSet.add(tempExpr);
            tempExpr = null;
        }

        setOnFailure(exprSet);

        exprSet = new TypedListSet(PcExpression.class);
        sucItr = orig.getOnSuccess().iterator();
        while(sucItr.hasNext())
        {
            expr = (PcExpression)sucItr.next();
            tempExpr = expr.newCopy();
            if(tempExpr == null)
            {
                //for some reason we didnt create copy in the mem manager
                throw new PCDataIntegrityException(INVALID_ON_SUCCESS_RULE_EXPRESSION);
            }
            exprSet.add(tempExpr);
            tempExpr = null;
        }

        setOnSuccess(exprSet);
        setCustomer(orig.getCustomer());
        setExpressionObj(orig.getExpressionObj());
        setUser(orig.getUser());
        setGroupOrder(orig.getGroupOrder());
        setGroupId(orig.getGroupId());
        setExpressionType(orig.getExpressionType());
        setRuleType(orig.getRuleType());
        setResult(orig.getResult());
        setdoMoreCasts(orig.getdoMoreCasts());
        setExpression(orig.getExpression());
        setCONTEXT_ITEM(orig.getCONTEXT_ITEM());
        setversionId(orig.getversionId());
        setmessageSeverity(orig.getmessageSeverity());
        setisBlock(orig.getisBlock());
        setRULE_NAMEs(orig.getRULE_NAMEs());
    }

    /**
     * The copy receives the context from initContext and the result of evaluation, and this cached
     * instance is left alone. Returns false with message 1070 when the copy cannot be made, and
     * false with a 3009 message on any other exception.
     */
    public boolean evaluate(Object iContextObj,
        ApCustomerProxy iContextCustomer,
        Object iAssociationParent,
        Object iAssociationChild,
        UserProxy iContextUser,
        ErrorCodeHolder oStatus)
    {
        PcExpression pcExp = null;
        try
        {
            pcExp = newCopy();
            if(pcExp == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().
                    push(new IlMessage(1070));
                return false;
            }
            boolean retVal =
                pcExp.evaluateExpr(iContextObj, iContextCustomer,
                iAssociationParent,
                iAssociationChild, iContextUser, oStatus);
            // keep the casted expression of the copy on this instance
            if(getdoMoreCasts() == false)
            {
                setExpressionVal(pcExp.getExpressionVal());
                setExpressionObj(pcExp.getExpressionObj());
                setdoMoreCasts(true);
            }
            // With rule debug messages on, the record added by setRuleDebugInfo during
            // evaluateExpr receives the outcome and the reference type.
            if(PCInitializer.getdisplayRuleDebugMessages())
            {
                RuleInfoGeneral.getRuleInfoExp().setConditionStat(retVal);
                RuleInfoGeneral.getRuleInfoExp().setRefType(this.getRefType());
            }
            return retVal;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * For CO expressions it returns the evaluated Boolean. For other types it returns true, except
     * that EL-type rules return false when blocked. oStatus starts at successCN and becomes
     * errorCN only when the second compile fails or a CO result is null. An exception during
     * evaluation is passed to handleErrorLog and gives false with oStatus still successCN.
     */
    private boolean evaluateExpr(Object iContextObj,
        ApCustomerProxy iContextCustomer,
        Object iAssociationParent,
        Object iAssociationChild,
        UserProxy iContextUser,
        ErrorCodeHolder oStatus)
    {
        Expression expr = null;
        // Start time for the performance log written in the finally block, whatever path is taken.
        long startTime = System.currentTimeMillis();
        try
        {
            expr = getExpressionObj();
            // Text saved before compiling, so that a failed first compile can restore it before
            // doCasts rewrites it.
            String nativeExpr = getExpression();

            oStatus.value = ErrorCode.successCN;
            if(PCInitializer.getdisplayRuleDebugMessages())
            {
                setRuleDebugInfo(iContextObj, iAssociationParent,
                    iAssociationChild, iContextCustomer,
                    iContextUser);
            }
            // The base initContext returns false, so without a subclass override evaluation always
            // ends here with false and oStatus successCN.
            if(!initContext(iContextObj, iContextCustomer,
                iAssociationParent, iAssociationChild, iContextUser))
            {
                return false;
            }
            if(getExpressionTypeVal() == RuleExpTypeTP.CO)
            {
                if(expr == null)
                {
                    try
                    {
                        // First attempt compiles the text as stored, with boolean as the required
                        // result type.
                        expr =
                            new Expression(getExpression(), this.getClass(),
                            Boolean.TYPE,
                            PerformanceKind.evalManyTimesCN);
                    }
                    catch(Exception e)
                    {
                        //restore the original expression and add the casts before compiling again
                        setExpression(nativeExpr);
                        // doCasts(false) wraps each non-null object attribute reference
                        // myObj.getX() in a cast to the value's runtime class, never to the rule
                        // interface, and sets the compiled object to null. The recompile then uses
                        // the rewritten text.
                        doCasts(false);
                        try// if compilation faild once again we get an exception and the expression is invalid
                        {
                            expr =
                                new Expression(getExpression(),
                                this.getClass(),
                                Boolean.TYPE,
                                PerformanceKind.evalManyTimesCN);
                        }
                        catch(Exception e1)
                        {
                            // Second failure: the cause is analysed into the debug record, and
                            // message 1081 carries the already cast text.
                            handleErrorLog(e1, iContextObj, iAssociationParent,
                                iAssociationChild, iContextCustomer,
                                iContextUser);
                            oStatus.value = ErrorCode.errorCN;
                            IlSession.getSession().getIlMessageStack().
                                push(new IlMessage(1081, this.getExpression()));
                            return false;
                        }
                    }
                    // Stored on the copy; evaluate moves it to the original only while doMoreCasts
                    // is false there.
                    setExpressionObj(expr);
                }
                // The expression is evaluated with this copy as its target object, so references
                // such as myObj.getX() resolve against the copy's context.
                Boolean result = (Boolean)expr.evaluate(this);
                //a null result means the evaluation failed
                if(result == null)
                {
                    oStatus.value = ErrorCode.errorCN;
                    IlSession.getSession().getMESSAGE_STACKVal().
                        push(new IlMessage(1082));
                    return false;
                }
                boolean resVal = result.booleanValue();
                this.setResult(resVal);
                return resVal;
            }
            else //Action type
            {
                // Non-CO branch: same compile, cast and retry steps, but with a null result type
                // so no boolean value is required.
                if(expr == null)
                {
                    try
                    {
                        expr =
                            new Expression(getExpression(), this.getClass(),
                            null,
                            PerformanceKind.evalManyTimesCN);
                    }
                    catch(Exception e)
                    {
                        //restore the original expression and add the casts before compiling again
                        setExpression(nativeExpr);
                        doCasts(false);
                        try// if compilation faild once again we get an exception and the expression is invalid
                        {
                            expr =
                                new Expression(getExpression(),
                                this.getClass(),
                                null,
                                PerformanceKind.evalManyTimesCN);
                        }
                        catch(Exception e1)
                        {
                            handleErrorLog(e1, iContextObj, iAssociationParent,
                                iAssociationChild, iContextCustomer,
                                iContextUser);
                            oStatus.value = ErrorCode.errorCN;
                            IlSession.getSession().getIlMessageStack().
                                push(new IlMessage(1081, this.getExpression()));
                            return false;
                        }
                    }
                    setExpressionObj(expr);
                }
                // The value of a non-CO expression is discarded; only its side effects and, for EL
                // rules, the block flag count.
                expr.evaluate(this);
                if(getRuleTypeVal() == RuleTypeTP.EL)
                {
                    return (getBlocked() == BooleanValTP.TRUE) ? false : true;
                }
            }
            return true;
        }
        catch(Exception e)
        {
            // Runtime failures are logged and analysed but not flagged in oStatus; the caller sees
            // only the false return.
            handleErrorLog(e, iContextObj, iAssociationParent,
                iAssociationChild, iContextCustomer, iContextUser);
            oStatus.value = ErrorCode.successCN;
            return false;
        }
        finally
        {
            // Two checks: whether performance logging is on at all, then whether this elapsed time
            // qualifies. The line names the method and the primary key of the default-language
            // rule name, or null when there is none.
            if(_plog.canLogPerformance())
            {
                long elapsedTime = System.currentTimeMillis() - startTime;

                StringBuffer sb = new StringBuffer();

                if(_plog.canLogPerformance(elapsedTime))
                {
                    PcruleName ruleName = this.getRuleNameOfDefaultLanguage();
                    sb.append(" |@CM: ").append("PcExpression::evaluateExpr").
                        append(" |@FT: ").append(ruleName == null ? null :
                        (Object)ruleName.getPrimaryKey());

                    _plog.performance(elapsedTime, sb.toString());
                }
            }
        }
    }

    /**
     * Initiates the local data used by the expression.
     * Evaluation stops when this returns false; the base implementation returns false.
     */
    protected boolean initContext(Object iContextObj,
        ApCustomerProxy iContextCustomer,
        Object iAssociationParent,
        Object iAssociationChild,
        UserProxy iContextUser)
    {
        return false;
    }

    /**
     * Plain substring search on the raw text, used by _removeCustomerUserRules. A null text raises
     * an exception inside the try and ends as false with a 3009 message.
     */
    public boolean findStrInExpression(String searchStr)
    {
        try
        {
            if(this.getExpressionVal().indexOf(searchStr) != -1)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;

    }

    public String getExpressionVal()
    {
        try
        {
            return getExpression();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setExpressionVal(String newval)
    {
        try
        {
            setExpression(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public int getVersionIdVal()
    {
        try
        {
            return getversionId();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    public void setVersionIdVal(int newval)
    {
        try
        {
            setversionId(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getIdVal()
    {
        try
        {
            return getId();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setIdVal(String newval)
    {
        try
        {
            setId(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public RuleTypeTP.RuleType getRuleTypeVal()
    {
        try
        {
            return getRuleType();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setRuleTypeVal(RuleTypeTP.RuleType newval)
    {
        try
        {
            setRuleType(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public RuleExpTypeTP.RuleExpType getExpressionTypeVal()
    {
        try
        {
            return getExpressionType();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setExpressionTypeVal(RuleExpTypeTP.RuleExpType newval)
    {
        try
        {
            setExpressionType(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getGroupIdVal()
    {
        try
        {
            return getGroupId();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setGroupIdVal(String newval)
    {
        try
        {
            setGroupId(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public int getGroupOrderVal()
    {
        try
        {
            return getGroupOrder();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    public void setGroupOrderVal(int newval)
    {
        try
        {
            setGroupOrder(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public PcCatalogItem getCONTEXT_ITEMVal()
    {
        try
        {
            return getCONTEXT_ITEM();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setCONTEXT_ITEMVal(PcCatalogItem newval)
    {
        try
        {
            setCONTEXT_ITEM(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static PcExpression getExpressionByKey(String iId, int vId)
    {
        try
        {
            // Looks first in memory under the key id + "__" + version. Example: id "R1" and
            // version 3 give "R1__3". Otherwise it runs the named query PCEXPRESSIONByKey with the
            // id and version as parameters and takes the first row. Returns null if the query is
            // not found, returns nothing, or fails.
            IlQuery query = null;
            PcExpression expr = null;

            // The version -2147483647 is the value the int wrappers return on failure, so it is
            // rejected before any lookup.
            if(iId == null || vId == -2147483647)
                return null;

            expr =
                (PcExpression)Uti.isMem(PcExpression.class.getName(), iId +
                "__" + vId);
            if(expr == null)
            {
                // getTheQuery fills the holder; a null query means the named query is unavailable.
                IlQueryHolder queryH = new IlQueryHolder(query);
                IlQuery.getTheQuery("PCEXPRESSIONByKey", queryH);
                query = queryH.value;
                if(query != null)
                {
                    StringHolder iIdH = new StringHolder(iId);
                    query.addParameter(iIdH);
                    IntegerHolder vIdH = new IntegerHolder(vId);
                    query.addParameter(vIdH);
                }
                else return null;
                List objList = new TypedList(Object.class);

                if(query.executeQuery(objList) == ErrorCode.successCN &&
                    !objList.isEmpty())
                {
                    expr = (PcExpression)Utils.getNth(objList, 0);
                }
            } //if mem
            return expr;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public static String getClassName(String id, int vid)
    {
        try
        {
            // Resolves the expression by id and version first; Uti.GetClassNameFromMem receives
            // null when no expression is found.
            return Uti.GetClassNameFromMem(getExpressionByKey(id, vid));
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * This function recastes all the objects that are found in the expression
     * aspect.
     * In case a replacement has occured, it updates the necessary objects.
     * And in any case, sets the property doMoreCasts to true.
     **/
    //if isUseInterface = true, objects implementing the rule interface are cast to the interface
    public boolean doCasts(boolean isUseInterface)
    {
        try
        {
            // Works on a copy of the text. The stored text and compiled object change only when a
            // replacement altered the copy, so unchanged text keeps its compiled form.
            String expressionCopy = this.getExpression();
            Class cls = this.getClass();
            String atrName;
            //a generated subclass whose name starts with its superclass name is replaced by the superclass
            Object obj = null;
            Class superCls = cls.getSuperclass();
            // Example: a class p.Foo2 whose superclass is p.Foo has its attributes read from
            // p.Foo; a subclass with an unrelated name uses its own attributes.
            if((superCls != null) && (cls.getName().startsWith(superCls.getName())))
                cls = superCls;
            StringHolder expressionCopyH = new StringHolder();
            String replacement = null;
            String className = null;
            String origAtrRef = "this.";
            AttributeAccessor atrAcc = null;
            Attribute[] atrs = Attribute.getAttributes(cls);

            for(int i = 0, num = atrs.length;i < num;i++)
            {
                Attribute attribute = atrs[i];
                if(isDetermined(attribute))
                {
                    atrAcc = attribute.getAccessor();
                    // Only attributes for which isDetermined is true and whose accessor reports an
                    // object value take part; primitive attributes never get a cast.
                    if(atrAcc.isObject())
                    {
                        atrName = attribute.getName();
                        obj = atrAcc.get(this);
                        //make replacement only if indeed the attribute has value
                        if(obj != null)
                        {
                            // Example: attribute Customer whose value is of class a.Cust turns
                            // every "myObj.getCustomer()" into "((a.Cust)myObj.getCustomer())".
                            origAtrRef = "myObj.get" + atrName + "()";
                            // With isUseInterface true, values implementing RuleInterface are cast
                            // to the interface name from RulesImplementation instead of their
                            // runtime class; evaluateExpr always passes false.
                            if(obj instanceof RuleInterface && isUseInterface)
                            {
                                className =
                                    RulesImplementation.getInstance().getInterfaceName();
                            }
                            else
                                className = obj.getClass().getName();
                            replacement =
                                    "((" + className + ")" + origAtrRef + ")";
                            expressionCopyH.value = expressionCopy;
                            Utils.replaceAll(expressionCopyH, origAtrRef,
                                replacement);
                            expressionCopy = expressionCopyH.value;
                        }
                    }
                }

            }
            if(!expressionCopy.equals(this.getExpression()))
            {
                setExpression(expressionCopy);
                setExpressionObj(null);

            }
            //in any case - set doMoreCasts = true
            setdoMoreCasts(true);
            return true;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }

    }

    /**
     * Ascending group order; equal orders give -1, not 0. Example: orders 2 and 5 give -1, 5 and 2
     * give 1, and 4 and 4 give -1. A failing getter yields -2147483647, which sorts first.
     */
    public static int sortExpression(PcExpression iExpression1,
        PcExpression iExpression2)
    {
        try
        {
            int groupOrder1 = iExpression1.getGroupOrderVal();
            int groupOrder2 = iExpression2.getGroupOrderVal();
            int result = -2147483647;
            if(groupOrder1 <= groupOrder2)
            {
                result = -1 ;//iExpression1 is less than iExpression2
            }
            else
            {
                result = 1 ;//iExpression1 is greater than iExpression2
            }
            return result;

        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    /**
     * Anchored pattern: group 1 is the leading text, group 2 one of the six myObj getter calls,
     * group 3 the identifier after its dot, group 4 one character and group 5 the rest. The greedy
     * leading group makes the last occurrence match. Example: "myObj.getItem().getPrice() > 5"
     * gives group 2 "myObj.getItem()", group 3 "getPrice" and group 4 "(".
     */
    private static final String expressionStr =
        "^(.*)(myObj\\.getAssociation\\(\\)|myObj.getCustomer\\(\\)|myObj.getUser\\(\\)|myObj.getItem\\(\\)|myObj.getParent\\(\\)|myObj.getChild\\(\\))\\.([A-Za-z_][A-Za-z0-9_]*)(.)(.*)$";
    /**
     * Fallback pattern whose group 2 is a bare myObj followed by a dot and an identifier; used
     * only when expressionStr never matched.
     */
    private static final String expressionStr2 =
        "^(.*)(myObj)\\.([A-Za-z_][A-Za-z0-9_]*)(.)(.*)$";
    /**
     * Group 1 is the word after "get". Example: "myObj.getCustomer()" gives "Customer", which is
     * then looked up as a keyword decode.
     */
    private static final String expObjNameStr =
        "^myObj\\.get(Association|Customer|User|Item|Parent|Child)\\(\\)(.*)$";
    /**
     * Group 1 is the quoted text in an error line. Example: "Undefined 'Foo.bar' here" gives
     * Foo.bar.
     */
    private static final String errorExplanation =
        "^.*'(.+)'.*$";
    /**
     * Group 1 is a double-quoted literal including its quotes; the greedy start finds the last
     * literal on the line first.
     */
    private static final String innerString =
        "^.*(\"[^\"]*\").*$";
    /**
     * Built in the static block below; if that block fails they stay null, and
     * changeObjectNameToItemType, removeInnerStrings and parseErrors then end in their catch
     * blocks.
     */
    public static RE expressionPT = null;
    public static RE expression2PT = null;
    public static RE expObjNamePT = null;
    public static RE errorExplanationPT = null;
    public static RE innerStringPT = null;

    private static final Log _plog =
        LogManagerFactory.get().findPerformance(PcExpression.class);

    /**
     * Code/decode pairs from RuleKeywordTP; getCode maps an object name such as "Item" or "this"
     * to its code, which is used as the cast class name.
     */
    static ListSet keywordsValidValues =
        new TypedListSet(EncodedStringType.EncodedString.class);
    /**
     * Code/decode pairs from RuleConstantTP; a rule with no object reference is valid only if its
     * whole text is one of these decodes.
     */
    static ListSet constantValidValues =
        new TypedListSet(EncodedStringType.EncodedString.class);

    static
    {
        try
        {
            // A failure here pushes a 3009 message and leaves any value sets or patterns not yet
            // built empty or null.
            RuleKeywordTP ruleKey = RuleKeywordTP.def;
            RuleConstantTP ruleCon = RuleConstantTP.def;
            keywordsValidValues.addAll(ruleKey.getValidValues());
            constantValidValues.addAll(ruleCon.getValidValues());
            expressionPT = new RE(expressionStr);
            expression2PT = new RE(expressionStr2);
            expObjNamePT = new RE(expObjNameStr);
            errorExplanationPT = new RE(errorExplanation);
            innerStringPT = new RE(innerString);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
     * Separator for guiFormName in populateActivitiesMap; validation stages use their own ";"
     * constant and sales channels use a comma.
     */
    protected static String SEMICOLON = ";";

    public static VerificationStatus verifyRule(String ruleExpression,
        String relationId, String itemType, String templateId,
        ListHolder o_errors, StringHolder o_errorString,
        IntegerHolder o_errorLocation)
    {
        try
        {
            String parentTemplateId = null;
            String childTemplateId = null;
            mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType parentItemType =
                null;
            mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType childItemType =
                null;
            Relation relation = null;
            // Parent and child details are read from the relation only when a relation id is given
            // and no template id is; in every other case they stay null. Template ids are taken
            // only from parent or child items of type CO, which are cast to PcComponentDefinition.
            if(relationId != null)
            {
                if(templateId == null)
                {
                    relation = Relation.getRelationByKey(relationId);
                    if(relation != null)
                    {
                        PcCatalogItem parent = relation.getPARENTVal();
                        if(parent != null)
                        {
                            parentItemType = parent.getItemTypeVal();
                            if(parentItemType == CatalogItemTypeTP.CO)
                            {
                                PcComponentDefinition compDef =
                                    (PcComponentDefinition)parent;
                                parentTemplateId =
                                        compDef.getImplementedComponentIdVal();
                            }
                        }
                        PcCatalogItem child = relation.getCHILDVal();
                        if(child != null)
                        {
                            childItemType = child.getItemTypeVal();
                            if(childItemType == CatalogItemTypeTP.CO)
                            {
                                PcComponentDefinition compDef =
                                    (PcComponentDefinition)child;
                                childTemplateId =
                                        compDef.getImplementedComponentIdVal();
                            }
                        }
                    }
                }
            }

            // The expression type is passed as null, so the "AS" rejection in
            // changeObjectNameToItemType never applies on this path; a null result means an
            // exception was caught.
            return verifyRules(ruleExpression, itemType, templateId,
                Utils.strCast(parentTemplateId),
                Utils.strCast(parentItemType), Utils.strCast(childTemplateId),
                Utils.strCast(childItemType), null, o_errors, o_errorString,
                o_errorLocation);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static VerificationStatus verifyRules(String iRuleExpression,
        String iItemType, String iTemplateId, String iRelParentTemplateId,
        String iParentItemType, String iRelChildTemplateId,
        String iChildItemType, String iExpressionType, ListHolder
        o_ioErrors, StringHolder o_ioErrorString, IntegerHolder o_ioErrorLocation)
    {
        try
        {
            // Procedure: string literals are blanked, the type codes are resolved, object
            // references are rewritten into cast form, and the result is acted on by parsing
            // status. Returns success, failure for template problems, error when the syntax checks
            // fail, and null on an exception.
            String expression = null;
            String objectName = null;
            String itemClass = null;
            String res;
            String res2;

            ParsingStatus parsingStatus = null;
            // Existing entries are wrapped in a ProtectableList before any errors are appended.
            o_ioErrors.value = new ProtectableList(o_ioErrors.value);
            log.info("PCE Expression is : " + iRuleExpression);
            // Literal contents are blanked so that text inside quotes cannot match the object-name
            // patterns. Example: 'myObj.getItem().getName() == "a.b"' becomes '... == ""' before
            // parsing.
            if(removeInnerStringsInd)
            {
                StringHolder iRuleExpressionH = new StringHolder(iRuleExpression);
                removeInnerStrings(iRuleExpressionH);
                iRuleExpression = iRuleExpressionH.value;
            }

            mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType itemType =
                (mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType)mellano.oms.infra.domains.CatalogItemTypeTP.def.
                findByCode(iItemType);
            mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType parentItemType =
                (mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType)mellano.oms.infra.domains.CatalogItemTypeTP.def.
                findByCode(iParentItemType);
            mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType childItemType =
                (mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType)mellano.oms.infra.domains.CatalogItemTypeTP.def.
                findByCode(iChildItemType);
            StringHolder expressionH = new StringHolder(expression);
            StringHolder objectNameH = new StringHolder(objectName);
            StringHolder itemClassH = new StringHolder(itemClass);
            parsingStatus =
                    changeObjectNameToItemType(iRuleExpression.trim(), itemType,
                    iTemplateId, iRelParentTemplateId, parentItemType,
                    iRelChildTemplateId, childItemType, iExpressionType,
                    expressionH, objectNameH, itemClassH
                    );
            expression = expressionH.value;
            objectName = objectNameH.value;
            itemClass = itemClassH.value;
            if(parsingStatus == ParsingStatus.parsingSuccessCN)
            {
                log.info("EPI Expression is: " + expression);
                Class parseCls = null;
                // Both parent and child item type codes present selects RelationExpression as the
                // parse context; otherwise ItemExpression is used.
                if(iParentItemType != null && iChildItemType != null)
                {
                    parseCls = RelationExpression.class;
                }
                else
                {
                    parseCls = ItemExpression.class;
                }
                //conditional expression
                res = Expression.checkSyntax(expression, parseCls,
                    Boolean.TYPE);
                if(res == null)
                    return VerificationStatus.verificationSuccessCN;

                //action expression
                res2 = Expression.checkSyntax(expression, parseCls, null);
                if(res2 == null)
                    return VerificationStatus.verificationSuccessCN;

                o_ioErrors.value.add(res);
                o_ioErrors.value.add(res2);
            }
            else if(parsingStatus == ParsingStatus.validRuleCN)
                return VerificationStatus.verificationSuccessCN;
            else if(parsingStatus == ParsingStatus.invalidObjectNameCN)
            {
                // The reported position is searched in the rule text after literal removal but
                // before trimming, so leading spaces count. Example: "  myObj.getFoo().x" with
                // name myObj.getFoo() gives 2.
                if(objectName != null)
                {
                    List<String> objectNameList = new ArrayList<String>();
                    objectNameList.add(objectName);
                    IlMessage msg =
                        new IlMessage(1000575,
                        objectNameList);
                    o_ioErrors.value.add(msg.getMsgText());
                    o_ioErrorString.value = objectName;
                    o_ioErrorLocation.value =
                            iRuleExpression.indexOf(objectName);
                }
                else
                {
                    // No object name was found at all, so the raw or constant-coded text is
                    // checked without a parse class, again as condition and then as action.
                    String tmpExpression =
                        expression == null ? iRuleExpression : expression;
                    res =
                            Expression.checkSyntax(tmpExpression, null, Boolean.TYPE);
                    if(res == null)
                        return VerificationStatus.verificationSuccessCN;

                    res2 = Expression.checkSyntax(tmpExpression, null, null);
                    if(res2 == null)
                        return VerificationStatus.verificationSuccessCN;

                    o_ioErrors.value.add(res);
                    o_ioErrors.value.add(res2);
                }
            }
            else//invalid relParentTemplateId or relChildTemplateId or itemTemplateId
            {
                // Template problems return failure with the message text in o_ioErrorString and
                // position 0; nothing is added to o_ioErrors.
                List<String> params = new ArrayList<String>();
                params.add(objectName);
                IlMessage msg = null;
                if(parsingStatus == ParsingStatus.invalidRelParentTemplateIdCN)
                {
                    msg = new IlMessage(1000576,
                        params);
                }
                else if(parsingStatus ==
                    ParsingStatus.invalidRelChildTemplateIdCN)
                {
                    msg = new IlMessage(1000577,
                        params);
                }
                else//invalidTemplateIdCN
                {
                    msg = new IlMessage(1000578,
                        params);
                }
                o_ioErrorString.value = msg.getMsgText();
                o_ioErrorLocation.value = 0;
                return VerificationStatus.verificationFailureCN;
            }
            // Reached after parsing success or an unknown object name when both syntax checks
            // failed.
            return VerificationStatus.verificationErrorCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    protected static String getCode(ListSet vVals, String decode)
    {
        // Reverse lookup from a decode in the session locale to its code. Example: an entry with
        // code "X" and decode "Item" gives getCode(set, "Item") = "X". It returns null when the
        // first entry has a null code, the decode is null, or nothing matches.
        Locale locale = IlSession.getSession().getLocale();
        EncodedStringType.EncodedString val = (EncodedStringType.EncodedString)vVals.get(0);

        if(val.getCode() == null)
            return null;

        if(decode == null)
            return null;

        Iterator itr = vVals.iterator();

        while(itr.hasNext())
        {
            EncodedStringType.EncodedString vv = (EncodedStringType.EncodedString)itr.next();

            if(decode.equals(vv.getDecode(locale)))
                return vv.getCode();
        }

        return null;
    }

    protected static ParsingStatus changeObjectNameToItemType(final String iRuleExpression,
        final mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType iItemType,
        final String iTemplateId, final String iRelParentTemplateId,
        final mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType iParentItemType,
        final String iRelChildTemplateId,
        final mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType iChildItemType,
        final String iExpressionType, StringHolder ioItemDependentRule,
        StringHolder oObjectName, StringHolder oItemClass)
    {
        try
        {
            // oObjectName must be null on entry, since a null value after both loops signals that
            // no object reference was found; verifyRules passes a fresh null holder.
            String cast = null;
            String epiObjName = null;
            boolean everMatch1 = false;
            ioItemDependentRule.value = iRuleExpression;
            // Each pass rewrites every occurrence of one object name at once. The cast form
            // "((C)myObj.getItem())." no longer has the call directly before a dot, so the pattern
            // stops matching and the loop ends. Example: "myObj.getItem().getPrice() > 5" becomes
            // "((C)myObj.getItem()).getPrice() > 5".
            while(expressionPT.match(ioItemDependentRule.value))
            {
                everMatch1 = true;
                cast = null;
                oObjectName.value = expressionPT.getParen(2);
                String decode;
                if(expObjNamePT.match(oObjectName.value))
                {
                    decode = expObjNamePT.getParen(1);
                }
                else
                    decode = oObjectName.value;
                // A keyword code, if there is one, wins over any template lookup below.
                oItemClass.value = getCode(keywordsValidValues, decode);

                //without any template the item, parent and child are cast to the rule interface
                if(oItemClass.value == null &&
                    iTemplateId == null && iRelParentTemplateId == null &&
                    iRelChildTemplateId == null && (oObjectName.value.
                    equals("myObj.getItem()") ||
                    oObjectName.value.equals("myObj.getParent()") ||
                    oObjectName.value.equals("myObj.getChild()")))
                {
                    oItemClass.value =
                            RulesImplementation.getInstance().getInterfaceName();
                }

                // Without a keyword code, Item, Parent and Child are resolved through their own
                // item type and template id; each failure returns its own status. Any other object
                // name, such as myObj.getAssociation(), is rejected.
                if(oItemClass.value == null)
                {
                    if(oObjectName.value.equals("myObj.getItem()"))
                    {
                        oItemClass.value =
                                ApItem.getItemClassNameByTemplate(iItemType,
                                iTemplateId);
                        if(oItemClass.value == null)
                            return ParsingStatus.invalidTemplateIdCN;
                    }
                    else if(oObjectName.value.equals("myObj.getParent()"))
                    {
                        oItemClass.value =
                                ApItem.getItemClassNameByTemplate(iParentItemType,
                                iRelParentTemplateId);
                        if(oItemClass.value == null)
                            return ParsingStatus.invalidRelParentTemplateIdCN;
                    }
                    else if(oObjectName.value.equals("myObj.getChild()"))
                    {
                        oItemClass.value =
                                ApItem.getItemClassNameByTemplate(iChildItemType,
                                iRelChildTemplateId);
                        if(oItemClass.value == null)
                            return ParsingStatus.invalidRelChildTemplateIdCN;
                    }
                    else
                    {
                        return ParsingStatus.invalidObjectNameCN;
                    }
                }

                epiObjName = oObjectName.value;
                cast = "((" + oItemClass.value + ")" + epiObjName + ").";
                Utils.replaceAll(ioItemDependentRule, epiObjName + ".", cast);
            }

            if(!everMatch1)
            {
                // Only when no getter form matched: bare "myObj.x" becomes "((K)myObj).x", where K
                // is the keyword code for "this"; the rewritten form has no "myObj." left, so this
                // loop also ends.
                while(expression2PT.match(ioItemDependentRule.value))
                {
                    oObjectName.value = expression2PT.getParen(2);

                    cast = null;
                    oItemClass.value = getCode(keywordsValidValues, "this");
                    if(oItemClass.value == null)
                        return ParsingStatus.invalidObjectNameCN;
                    cast = "((" + oItemClass.value + ")" + oObjectName.value +
                        ").";
                    Utils.replaceAll(ioItemDependentRule,
                        oObjectName.value + ".", cast);
                }
            }

            // No object reference anywhere: an "AS" expression type is rejected, and any other
            // rule must be exactly a constant decode, whose code then replaces the text.
            if(oObjectName.value == null)
            {
                if(iExpressionType != null && iExpressionType.equals("AS"))
                {
                    return ParsingStatus.invalidObjectNameCN;
                }

                //in this case must be only a string and not variable ref
                ioItemDependentRule.value = getCode(constantValidValues,
                    iRuleExpression);
                if(ioItemDependentRule.value != null)
                    return ParsingStatus.validRuleCN;
                else
                    return ParsingStatus.invalidObjectNameCN;
            }
            // oObjectName keeps the last name matched, which verifyRules reports in error
            // messages.
            return ParsingStatus.parsingSuccessCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    protected static void parseErrors(String expressionError,
        ListHolder o_errors, StringHolder o_errorString,
        IntegerHolder o_errorLocation, String objectName, String itemClass)
    {
        try
        {
            // Splits the error text into lines at "\n". The first line gives the expression, the
            // second the position marker line and the rest the error messages, each taken past a
            // fixed prefix by Ilstring.middle. Text after the last newline is not processed.
            String str = null;
            String expression = null;
            String errorLocStr = null;
            String error = null;
            String errorStr = null;
            int separatorLocation = -2147483647;
            int origLength = -2147483647;
            int newLength = -2147483647;
            int pointLoc = -2147483647;
            int errorLoc = -2147483647;
            int counter = 0;

            o_errors.value = new ProtectableList(o_errors.value);

            separatorLocation = expressionError.indexOf("\n");
            while(separatorLocation != -1)
            {
                str = Ilstring.middle(expressionError, 1, separatorLocation);
                expressionError =
                        Ilstring.middle(expressionError, separatorLocation + 2,
                        -1);
                counter++;
                //the first line holds the expression
                if(counter == 1)
                    expression = Ilstring.middle(str, 9, -1);
                else if(counter == 2) //the second line holds the error location
                    errorLocStr = Ilstring.middle(str, 9, -1);
                else //the remaining lines are error strings
                    o_errors.value.add(Ilstring.middle(str, 8, -1));
                separatorLocation = expressionError.indexOf("\n");
            }
            // Length before and after replacing "itemClass::" with "objectName." is kept, because
            // the marker position refers to the unreplaced text.
            newLength = expression.length();
            StringHolder expressionH = new StringHolder(expression);
            Utils.replaceAll(expressionH, itemClass + "::", objectName + ".");
            expression = expressionH.value;
            //should be first changed then calculate
            origLength = expression.length();
            counter = 0;
            // The same replacement is applied to each error message in place, keeping list order.
            Iterator itr = o_errors.value.iterator();
            while(itr.hasNext())
            {
                String err = (String)itr.next();
                error = err;
                StringHolder errorH = new StringHolder(error);
                Utils.replaceAll(errorH, itemClass + "::", objectName + ".");
                error = errorH.value;
                o_errors.value.set(counter, error);
                counter++;
            }

            //"^.*'(.+)'.*$";
            if(errorExplanationPT.match((String)o_errors.value.get(0))
                == true)
            {
                errorStr = errorExplanationPT.getParen(1);
                pointLoc = errorStr.indexOf(".");
                if(pointLoc != -1)
                {
                    o_errorString.value =
                            Ilstring.middle(errorStr, pointLoc + 2, -1);
                    o_errorLocation.value =
                            expression.indexOf(o_errorString.value);
                }
                else
                {
                    errorLoc = expression.indexOf(errorStr);
                    if(errorLoc != -1)
                    {
                        o_errorString.value = errorStr;
                        o_errorLocation.value = errorLoc;
                    }
                    else
                    {
                        o_errorString.value = "";
                        // Fallback position: the index of "A" in the marker line, shifted by the
                        // length change. Example: marker at 10 and an expression shrinking from 30
                        // to 26 characters gives 10 + (26 - 30) = 6.
                        o_errorLocation.value =
                                errorLocStr.indexOf("A") + (origLength - newLength);
                    }
                }
            }
            else
            {
                o_errorString.value = "";
                o_errorLocation.value =
                        errorLocStr.indexOf("A") + (origLength - newLength);
            }
        }

        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Turns the -2147483647 failure value back into null. Example: 42 gives "42".
     */
    public String toString(int number)
    {
        if(number == -2147483647)
            return null;
        return Integer.toString(number);
    }

    /**
     * NaN gives null; any other value, including infinities, gives Double.toString's text.
     */
    public String toString(double number)
    {
        if(Double.isNaN(number))
            return null;
        return Double.toString(number);
    }

    public void setRuleDebugInfo(Object iContextObj, Object iAssociationParent,
        Object iAssociationChild, ApCustomerProxy iContextCustomer,
        UserProxy iContextUser)
    {
        RuleInfoExp ruleInfoExp = null;
        try
        {
            // Each call appends a new record to RuleInfoGeneral's list, with status success;
            // handleErrorLog later sets the current record to errorCN.
            ruleInfoExp = (RuleInfoExp)Factory.CreateAnon(RuleInfoExp.class);
            ruleInfoExp.setRuleExpression(getExpression());
            PcruleName pcruleName = getRuleNameOfDefaultLanguage();
            if(pcruleName != null)
            {
                ruleInfoExp.setRuleName(pcruleName.getNameTextVal());
            }
            ruleInfoExp.setRefType(getRefType());
            ruleInfoExp.setRuleType(getRuleType().toString());
            ruleInfoExp.setExpressionType(getExpressionType().getDecode(Locale.ENGLISH));
            ruleInfoExp.setContext(getCONTEXT_ITEMVal());
            ruleInfoExp.setExpStat(ErrorCode.successCN.toString());
            // EL rules record the user and customer; all other rule types record the node and cast
            // the parent and child to RuleAuxInterface.
            if(getRuleTypeVal().equals(RuleTypeTP.EL))
            {
                if(iContextUser != null)
                {
                    ruleInfoExp.setUser(iContextUser.getUser().toString());
                }
                if(iContextCustomer != null)
                {
                    ruleInfoExp.setCustomer(iContextCustomer.getCustomerName());
                }
            }
            else
            {
                ruleInfoExp.setNode(iContextObj);
                ruleInfoExp.setParentItem((RuleAuxInterface)iAssociationParent);
                ruleInfoExp.setSubordinateItem((RuleAuxInterface)iAssociationChild);
            }
            RuleInfoGeneral.getRuleInfoExprList().add(ruleInfoExp);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }

    // analyzes the cause of an evaluation failure and stores it in the rule debug info
    protected void handleErrorLog(Exception e, Object iContextObj,
        Object iAssociationParent, Object iAssociationChild,
        ApCustomerProxy iContextCustomer, UserProxy iContextUser)
    {
        String message = null;
        Throwable ee = null;
        String expr = getExpressionVal();
        RuleExpTypeTP.RuleExpType rt = getExpressionTypeVal();
        String problem = null;
        // Without a cause on e, the message of e itself is used. Every branch below classifies the
        // cause, not e itself.
        message = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
        RuleInfoGeneral ruleInfo = null;
        // When rule messages are not displayed and no general debug info exists, rule debugging is
        // started and a record is created here, so an evaluation error always has a record to be
        // written to.
        if(!RulesImplementation.isDisplayRuleMessages() &&
            RuleInfoGeneral.getruleInfoGeneral() == null)
        {
            RulesImplementation.start();
            ruleInfo = RulesImplementation.getInstance().getRuleInfoGeneralInstance();
            setRuleDebugInfo(iContextObj, iAssociationParent,
                iAssociationChild, iContextCustomer, iContextUser);
            ruleInfo.setRuleType(getRuleType());
        }
        RuleInfoGeneral.getRuleInfoExp().setExpStat(ErrorCode.errorCN.toString());
        // Each branch classifies the cause; a cause type not listed leaves problem null, which is
        // reported as not analysable.
        if(e.getCause() instanceof InterpreterException)
        {
            problem = "There's a syntax error in the expression";
        }
        else if(e.getCause() instanceof CatchedExceptionError)
        {
            ee = ((CatchedExceptionError)e.getCause()).getException();
            if(ee instanceof NoSuchMethodException)
            {
                if(rt == RuleExpTypeTP.CO)
                {
                    // For CO expressions a missing method is blamed on a missing comparison
                    // operator only when none of the listed operators appears; otherwise problem
                    // stays null.
                    if(expr.indexOf("==") == -1 && expr.indexOf(">") == -1 &&
                        expr.indexOf("<") == -1 && expr.indexOf("!=") == -1 &&
                        expr.indexOf(">=") == -1 && expr.indexOf("<=") == -1)
                    {
                        problem = "The Conditional expression doesn't contain a logical operator";
                    }
                }
                else if(expr.length() == 0)
                {
                    problem = "The expression string is empty";
                }
            }
            else if(ee instanceof NoSuchFieldException)
            {
                problem = "Unknown attribute in the expression: " +
                    ((NoSuchFieldException)ee).getMessage();
            }
            else if(ee instanceof NullPointerException)
            {
                // The failing node is taken as a method call on the result of another method call,
                // and the inner call is reported. Example: if 'x.getAttr("Color").trim()' fails in
                // trim, the report names getAttr with arguments "Color, ".
                Node nd = ((CatchedExceptionError)e.getCause()).getNode();
                ObjectMethodCall mc1 = (ObjectMethodCall)nd;
                ObjectMethodCall mc2 = (ObjectMethodCall)mc1.getExpression();
                String methodName = mc2.getMethodName();
                List argsList = new LinkedList();
                argsList = mc2.getArguments();
                String argsString = "";
                if(argsList != null)
                {
                    for(int i = 0;i < argsList.size();i++)
                    {
                        argsString = argsString + ((StringLiteral)argsList.get(i)).getValue();
                        argsString = argsString + ", ";
                    }
                }
                else
                {
                    argsString = "No arguments were passed to the method";
                }
                problem = "A method has returned a null, method name: " +
                    methodName + " arguments: " + argsString;
            }
        }
        else if(e.getCause() instanceof ExecutionError)
        {
            if(message.indexOf("Undefined") != -1)
            {
                // Text not starting with "(" suggests missing casts; text starting with "(" points
                // at the cast class instead.
                if(expr.indexOf("(") != 0)
                {
                    problem = "The expression is not casted properly or is not well formed";
                }
                else
                {
                    problem = "Undefined casting class or the expression is not well formed";
                }
            }
            else if(message.indexOf("Bad") != -1 && message.indexOf("type") != -1)
            {
                // The node is read as an equality expression, and the classes of its two operand
                // tree nodes are reported.
                Node nd = ((ExecutionError)e.getCause()).getNode();
                BinaryExpression be = (EqualExpression)nd;
                koala.dynamicjava.tree.Expression le = be.getLeftExpression();
                koala.dynamicjava.tree.Expression re = be.getRightExpression();
                problem = "Bad type comparison, left expression type is:" +
                    le.getClass() + "right expression type is: " + re.getClass();
            }
            else if(message.indexOf("No") != -1 && message.indexOf("method") != -1)
            {
                problem = "There's a non-existing method in the cast class";
            }
        }
        else if(e.getCause() instanceof NullPointerException)
        {
            // The top stack frame of the null pointer exception names the method that received the
            // null.
            Exception npe = (NullPointerException)e.getCause();
            StackTraceElement[] errStack = npe.getStackTrace();
            String method = errStack[0].getMethodName();
            problem = "A method was passed a null value which caused an exception in that method, Method: " +
                method;
        }
        // Stores the raw message and the analysed problem in the current debug record.
        setRuleErrorsDebugInfo(message, problem);
    }

    private void setRuleErrorsDebugInfo(String message, String problem)
    {
        RuleInfoExp ruleInfoExp = RuleInfoGeneral.getRuleInfoExp();
        String exceptionMessage = null;
        String problemDesc = null;
        exceptionMessage = "Exception Error Message: " + message;
        // A null message leaves the record's exception message unset, and a missing problem falls
        // back to a fixed text.
        if(message != null)
        {
            ruleInfoExp.setExceptionMessage(exceptionMessage);
        }
        if(problem == null)
        {
            problem = "The exception couldn't be analyzed";
        }
        problemDesc = "Problem Description: " + problem;
        ruleInfoExp.setProblemDesc(problemDesc);
    }

    // keeps only expressions that have no validation stage or match one of the given stages
    protected static void _filterByValidationStage(ListSet expSet, List stage)
    {
        // A null or empty stage list leaves the set unchanged. Matching uses each expression's
        // populated map, so an expression whose stage text is set but whose map was never
        // populated is removed. Example: stages [S1]: "S1;S2" is kept, "S3" is removed and a null
        // stage is kept.
        if(stage != null && !stage.isEmpty())
        {
            Iterator iter = expSet.iterator();
            l1:
            while(iter.hasNext())
            {
                PcExpression exp = (PcExpression)iter.next();
                if(exp.getValidationStage() == null)
                    continue;
                Iterator itr_vs = stage.iterator();
                while(itr_vs.hasNext())
                {
                    ValidationStageTP.ValidationStage s =
                        (ValidationStageTP.ValidationStage)itr_vs.next();
                    if(exp.getValidationStageMap().containsKey(s.getCode()))
                        continue l1;
                }
                iter.remove();
            }
        }
    }

    protected static void _filterBySalesChannel(ListSet expSet, String saleChannelCode)
    {
        // A null channel code means no filtering; only expressions marked SELECTED are checked,
        // and any other indicator keeps the expression.
        if(saleChannelCode == null)
            return;
        Iterator iter = expSet.iterator();
        while(iter.hasNext())
        {
            PcExpression exp = (PcExpression)iter.next();
            if(exp.getSalesChannelsInd() == SalesChannelsIndForRulesTP.SELECTED &&
                !exp.isActiveForSaleChannel(saleChannelCode))
            {
                iter.remove();
            }
        }
    }

    // removes the rules that refer to a missing customer or user
    protected static void _removeCustomerUserRules(ListSet expSet,
        ApCustomerProxy customer, UserProxy user)
    {
        // Both present: nothing can be missing, so the set is left as it is.
        if(customer != null && user != null)
            return;
        Iterator itr = expSet.iterator();
        while(itr.hasNext())
        {
            PcExpression e = (PcExpression)itr.next();
            // Both forms are needed: "((C)myObj.getUser()).x" contains ")myObj.getUser())." but
            // not "myObj.getUser().", while uncast text contains only the second. The continue
            // prevents a second remove on the same element.
            if(user == null && (e.findStrInExpression(")myObj.getUser()).") ||
                e.findStrInExpression("myObj.getUser().")))
            {
                itr.remove();
                continue;
            }
            if(customer == null && (e.findStrInExpression(")myObj.getCustomer()).") ||
                e.findStrInExpression("myObj.getCustomer().")))
            {
                itr.remove();
            }
        }
    }

    /**
     * Same ordering rule as sortExpression, applied to execution sequence: ascending, with -1 for
     * equal values.
     */
    public static int sortExpressionBySequence(PcExpression iExpression1,
        PcExpression iExpression2)
    {
        try
        {
            int sequence1 = iExpression1.getExecutionSequenceVal();
            int sequence2 = iExpression2.getExecutionSequenceVal();
            int result = -2147483647;
            if(sequence1 <= sequence2)
            {
                result = -1;
            }
            else
            {
                result = 1;
            }
            return result;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    /**
     * Metadata strings for setBlocked: export flag, category hint, signature, parameter name and
     * description text.
     */
    public static final String atch$setBlocked$PCE_EXPORT = "YES";
    public static final String atch$setBlocked$PCE_Category_Hint = "SET";
    public static final String atch$setBlocked$Signature =
        "void setBlocked( mellano.oms.infra.domains.BooleanValTP$BooleanVal)";
    public static final String atch$setBlocked$PCE_Function_Attribute_Names =
        "val";
    public static final String atch$setBlocked$PCE_Description =
        "If set False, the CSR would be able to provide that offer else not.";

    /**
     * Signature strings for the two checking methods, with the holder parameters written as
     * String[], String and int.
     */
    public static final String atch$verifyRule$Signature =
        "mellano.oms.pc.VerificationStatus verifyRule( java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String[], java.lang.String, int)";

    public static final String atch$verifyRules$Signature =
        "mellano.oms.pc.VerificationStatus verifyRules( java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String[], java.lang.String, int)";

    private static void removeInnerStrings(StringHolder ioStr)
    {
        try
        {
            String innerStr = null;
            //find all inner strings
            while(innerStringPT.match(ioStr.value) == true)
            {
                innerStr = innerStringPT.getParen(1);
                Ilstring.replaceFirst(ioStr, innerStr, dummyStringCN);
            }
            //replace the placeholders with empty strings
            Utils.replaceAll(ioStr, dummyStringCN, "\"\"");
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Contains no double quote, so a substituted literal can never match innerString again.
     */
    private static final String dummyStringCN = "?STRING?";
    /**
     * Comma separator for the sales channel list.
     */
    private static String SEPARATOR = ",";
    /**
     * Always true here, so verifyRules always blanks string literals before parsing.
     */
    private static boolean removeInnerStringsInd = true;

    // drops the compiled expression so that it is rebuilt and recast on the next evaluation
    public void updateExpression()
    {
        // Resetting doMoreCasts as well makes the next evaluate copy the newly compiled text and
        // Expression back onto this instance.
        this.setExpressionObj(null);
        this.setdoMoreCasts(false);
    }
}
