/*
 * Validates a batch of rule expressions and reports the outcome for each rule. The static
 * validateRules runs on one lazily created shared instance. Request infos are turned into
 * OrderingRuleRequest objects built from key/value map elements, and each expression is passed
 * through the rule transformer and split into sub-expressions. checkSyntax then verifies every
 * sub-expression with PcExpression.verifyRules, and outputMapping turns the results back into
 * key/value map elements per request id. A malformed request info raises ProcessingException and
 * stops the whole batch, so no partial response is returned.
 */
package mellano.oms.api.services;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.Factory;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.MapElement;
import mellano.oms.omsinterface.ValidateRuleRequestInfo;
import mellano.oms.omsinterface.ValidateRuleResponseInfo;
import mellano.oms.omsinterface.ValidateRulesRequest;
import mellano.oms.omsinterface.ValidateRulesResponse;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.VerificationStatus;
import mellano.oms.pcimport.transformer.NaiveExpressionHandler;
import mellano.oms.pcimport.transformer.PPCRuleTransformerImpl;
import mellano.oms.pcimport.transformer.RuleTransformer;

import java.util.Iterator;
import java.util.List;

public class PPCServices {

    /**
     * Volatile so the unlocked read in getInstance sees a fully built object once createInstance
     * publishes it. Because ruleTransformer is written before this field, a thread that sees a
     * non-null instance also sees the transformer.
     */
    private static volatile PPCServices instance = null;
    /**
     * Used by every call through transformExpression and set only by init, so it stays null until
     * the first getInstance has run.
     */
    private static RuleTransformer ruleTransformer = null;

    /**
     * Input map keys read by mapRequestElements; matching is exact and case-sensitive.
     */
    private final static String RULE_EXPRESSION = "RULE_EXPRESSION";
    private final static String RULE_TYPE = "RULE_TYPE";
    private final static String RULE_PARENT_TYPE = "RULE_PARENT_TYPE";
    /**
     * Output map keys written by populateInfo, one element each per response.
     */
    private final static String RESULT = "RESULT";
    private final static String ERRORS = "ERRORS";
    private final static String ERROR_MESSAGE = "ERROR_MESSAGE";
    private final static String ERROR_LOCATION = "ERROR_LOCATION";
    private final static String TRANSLATED_EXPR = "TRANSLATED_EXPR";

    /**
     * Values of the RESULT element: Failure if any sub-expression of the rule fails verification,
     * otherwise Success.
     */
    private static final String SUCCESS = "Success";
    private static final String FAILURE = "Failure";

    /**
     * SECONDARY_DELIMITER follows each single error. MAIN_DELIMITER closes the segment of one
     * sub-expression in every output string, so segment n of ERRORS, ERROR_MESSAGE, ERROR_LOCATION
     * and TRANSLATED_EXPR all refer to the same sub-expression.
     */
    private static final String SECONDARY_DELIMITER = ",";
    private static final String MAIN_DELIMITER = "; \n";


    /**
     * Goes through getInstance so init has set the transformer before any request is handled.
     */
    public static ValidateRulesResponse validateRules(ValidateRulesRequest req, Context ctx) throws ProcessingException {
        return getInstance()._validateRules(req,ctx);
    }

    public static PPCServices getInstance() {
        if (instance != null) {
            return instance;
        }
        createInstance();
        return instance;
    }

    /**
     * The recheck under the lock lets concurrent first callers create only one instance. init runs
     * inside the same lock before the instance is set.
     */
    private static synchronized void createInstance() {
       if (instance != null) {
            return;
       }
       init();
       instance = (PPCServices) Factory.CreateAnon(PPCServices.class);
    }

    private static void init(){
        ruleTransformer = (RuleTransformer) Factory.CreateAnon(PPCRuleTransformerImpl.class);
    }

    /**
     * Both lists are local, so each call works on its own data even though the instance is shared.
     * Input mapping finishes for every info before any verification starts, so one bad info yields
     * an exception rather than a response.
     */
    private ValidateRulesResponse _validateRules(ValidateRulesRequest request, Context ctx) throws ProcessingException {

        TypedList requests = new TypedList(OrderingRuleRequest.class);
        TypedList responses = new TypedList(OrderingRuleResponse.class);
        inputMapping(request, requests);
        checkSyntax(requests, responses);
        return outputMapping(responses);
    }

    private void inputMapping(ValidateRulesRequest req, TypedList requests) throws ProcessingException {

        TypedCollection  infoCol = null;
        Iterator infoIt = null;
        ValidateRuleRequestInfo info = null;

        infoCol = req.getValidateRuleRequestInfo();

        // An empty batch is rejected outright instead of producing an empty response.
        if ( infoCol.isEmpty()) {
            throw new ProcessingException("No rules to be processed");
        }

        for (infoIt = infoCol.iterator(); infoIt.hasNext();) {
           info = (ValidateRuleRequestInfo) infoIt.next();
           requests.add(mapInfoRequest(info));
        }
    }

    private OrderingRuleRequest mapInfoRequest(ValidateRuleRequestInfo info) throws ProcessingException {

        TypedCollection  typeCol = null;
        Iterator typeIt = null;
        OrderingRuleRequest ordReq = null;

        if (info == null) {
            throw new ProcessingException("Null Info request!");
        }

        ordReq = new OrderingRuleRequest(info.getrequestID());

        typeCol = info.getMapElement();
        if (typeCol == null) {
            throw new ProcessingException("Null map elements!");
        }

        for (typeIt = typeCol.iterator(); typeIt.hasNext();  ) {
            mapRequestElements((MapElement) typeIt.next(), ordReq);
        }

        // Validation runs first, so only requests with an id, a non-blank expression and both
        // types reach the transformer. The transformed parts are stored on the request for
        // checkSyntax.
        checkRequest(ordReq);
        ordReq.setTranslatedExpression(transformExpression(ordReq.getRuleExpression(), ordReq.getRuleType(), ordReq.getRuleParentType()));

        return ordReq;
    }

    private void checkRequest(OrderingRuleRequest ordReq) throws ProcessingException {
        if ( ordReq.getRequestID() == null ) {
            throw new ProcessingException("Null request ID!");
        }
        if (ordReq.getRuleExpression() == null) {
            throw new ProcessingException("Expression missing in the input " + ordReq.getRequestID());
        }
        // The null check above must run first because trim is called here. A whitespace-only
        // expression counts as missing, while the rule types are only checked for null, so an
        // empty type string passes.
        if ("".equals(ordReq.getRuleExpression().trim())) {
            throw new ProcessingException("Expression missing in the input " + ordReq.getRequestID());
        }
        if (ordReq.getRuleType() == null) {
            throw new ProcessingException("Rule type missing in the input " + ordReq.getRequestID());
        }
        if (ordReq.getRuleParentType() == null) {
            throw new ProcessingException("Rule parent type missing in the input " + ordReq.getRequestID());
        }
    }


    /**
     * Elements are applied in order, so when a key appears twice the later value wins; unknown
     * keys and null elements are ignored.
     */
    private void mapRequestElements(MapElement elem, OrderingRuleRequest ordReq) {

        if (elem == null) {
            return;
        }

        if (RULE_EXPRESSION.equals(elem.getkey())) {
            ordReq.setRuleExpression(elem.getvalue());
        }
        if (RULE_TYPE.equals(elem.getkey())) {
            ordReq.setRuleType(elem.getvalue());
        }
        if (RULE_PARENT_TYPE.equals(elem.getkey())) {
            ordReq.setRuleParentType(elem.getvalue());
        }
    }

    /**
     * Builds one response info per OrderingRuleResponse, in the order checkSyntax produced them,
     * which is the order of the request infos.
     */
    private ValidateRulesResponse outputMapping(TypedList responses) {

        ValidateRulesResponse vrr = new ValidateRulesResponse();
        OrderingRuleResponse orResp = null;

        for (int i = 0; i < responses.size(); i++) {
            orResp = (OrderingRuleResponse) responses.get(i);
            vrr.addValidateRuleResponseInfo(populateInfo(orResp));
        }

        return vrr;
    }

    /**
     * Every info gets the same five elements in a fixed order, whatever the outcome. On success
     * the error strings still hold one empty segment per sub-expression, and the location string
     * holds -1.
     */
    private ValidateRuleResponseInfo populateInfo(OrderingRuleResponse orResp) {

        ValidateRuleResponseInfo vrri = new ValidateRuleResponseInfo();
        MapElement me = null;

        vrri.setrequestID(orResp.getRequestID());

        me = new MapElement();
        me.setkey(RESULT);
        me.setvalue(orResp.getResult());
        vrri.addMapElement(me);

        me = new MapElement();
        me.setkey(ERRORS);
        me.setvalue(orResp.getErrors());
        vrri.addMapElement(me);

        me = new MapElement();
        me.setkey(ERROR_LOCATION);
        me.setvalue(orResp.getErrorLocation());
        vrri.addMapElement(me);

        me = new MapElement();
        me.setkey(ERROR_MESSAGE);
        me.setvalue(orResp.getErrorMessages());
        vrri.addMapElement(me);

        me = new MapElement();
        me.setkey(TRANSLATED_EXPR);
        me.setvalue(orResp.getTranslatedExpression());
        vrri.addMapElement(me);

        return vrri;
    }

    /**
     * Passes rule type, parent type and expression to the transformer in that order, which differs
     * from this method's parameter order. The result is then split with NaiveExpressionHandler,
     * and only parts whose text is not blank are kept; for example, parts A, a blank and B give
     * the list [A, B].
     */
    private TypedList transformExpression(String expression, String ruleType, String parentType) {
        TypedList result = new TypedList(String.class);
        String exp = ruleTransformer.transformExpression(ruleType, parentType, expression, null);
        NaiveExpressionHandler.ComposedExpression composedExpression = NaiveExpressionHandler.parseExpression(exp);
        Iterator it = composedExpression.getExpressions().iterator();
        while (it.hasNext()) {
              NaiveExpressionHandler.Expression expr = (NaiveExpressionHandler.Expression) it.next();
            if (!"".equals(expr.toString().trim())) {
                  result.add(expr.toString());
            }
        }
        return result;
    }

    /**
     * Holders and buffers are created once and reset at the start of each request, so values from
     * one rule do not carry into the next. For each translated sub-expression, one segment is
     * appended to every buffer. Example, writing D for MAIN_DELIMITER: X passes and Y fails with
     * errors e1 and e2, message m and location 5. Errors become D followed by e1,e2,D; messages
     * become D followed by mD; locations become -1D5D; and the result is Failure.
     */
    private void checkSyntax(TypedList requests, TypedList responses) {

        List errors = new TypedList(String.class);
        ListHolder errorsLH = new ListHolder(errors);
        StringHolder errorSH = new StringHolder();
        IntegerHolder errorLocIH = new IntegerHolder();
        StringBuffer sbError = new StringBuffer();

        StringBuffer sbTrExpr = new StringBuffer();
        StringBuffer sbErrMsg = new StringBuffer();
        StringBuffer sbErrLoc = new StringBuffer();

        OrderingRuleRequest orReq = null;
        OrderingRuleResponse orResp = null;
        VerificationStatus status = null;

        Iterator itErrors = null;
        Iterator itExpr = null;

        boolean failed = false;

        for (int i = 0; i < requests.size(); i++) {
            orReq = (OrderingRuleRequest) requests.get(i);
            orResp = new OrderingRuleResponse(orReq.getRequestID());
            failed = false;
            errorSH.value = null;
            errorLocIH.value = -1;
            sbError.setLength(0);
            sbErrLoc.setLength(0);
            sbErrMsg.setLength(0);
            sbTrExpr.setLength(0);
            itExpr = orReq.getTranslatedExpression().iterator();
            while (itExpr.hasNext()) {
                String expression = (String) itExpr.next();
                sbTrExpr.append(expression);
                sbTrExpr.append(MAIN_DELIMITER);

                // verifyRules collects into a copy of the holder's list, so each starts from the empty one
                errorsLH.value = errors;
                status = PcExpression.verifyRules(expression, null, null, null, null, null, null, orReq.getRuleType(), errorsLH, errorSH, errorLocIH);
                // On success the error and message segments stay empty and the location is -1,
                // which keeps every output string aligned with the translated expressions.
                if (status == VerificationStatus.verificationSuccessCN) {
                    sbError.append(MAIN_DELIMITER);
                    sbErrMsg.append(MAIN_DELIMITER);
                    sbErrLoc.append("-1");
                    sbErrLoc.append(MAIN_DELIMITER);
                } else {
                    failed = true;
                    // Each error is followed by a comma, so the last error in a segment also ends
                    // with one before MAIN_DELIMITER.
                    for (itErrors = errorsLH.value.iterator(); itErrors.hasNext();) {
                        sbError.append((String) itErrors.next());
                        sbError.append(SECONDARY_DELIMITER);
                    }
                    sbError.append(MAIN_DELIMITER);
                    sbErrMsg.append(errorSH.value);
                    sbErrMsg.append(MAIN_DELIMITER);
                    sbErrLoc.append(errorLocIH.value);
                    sbErrLoc.append(MAIN_DELIMITER);
                }
            }

            // A rule whose translated list is empty keeps failed false and is reported as Success
            // with empty strings.
            orResp.setResult(failed ? FAILURE : SUCCESS);
            orResp.setErrorLocation(sbErrLoc.toString());
            orResp.setErrorMessages(sbErrMsg.toString());
            orResp.setErrors(sbError.toString());
            orResp.setTranslatedExpression(sbTrExpr.toString());

            responses.add(orResp);
        }
    }

}
