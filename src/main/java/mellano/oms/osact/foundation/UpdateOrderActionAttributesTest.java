/*
 * Exercises the UpdateOrderActionAttributes activity outside a running process by logging in a
 * fixed session user, building the activity over a negotiation order action and loading it. The
 * load path maps the loaded activity into a new SDO and returns it. The save path loads a fresh
 * activity, maps the incoming SDO onto it, then runs check and, only on success, save, and returns
 * the resulting error code. The static uoaaActivity is shared by every method, so activateLoad
 * must fill it before any mapping, and each public method sets it back to null before returning.
 */
package mellano.oms.osact.foundation;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.services.orderingactivities.lib.UpdateOrderActionAttributesSDO;

public class UpdateOrderActionAttributesTest {

  private static UpdateOrderActionAttributes uoaaActivity = null;

  public static CommonResult loadUpdateOrderActionAttribuesTest() {
    UpdateOrderActionAttributesSDO sdo = activateLoad();
    // Only the SDO is needed here, so the activity built by activateLoad is dropped at once.
    uoaaActivity = null;
    CommonResult result = new CommonResult();
    result.setResult(sdo);
    return result;
  }

  public static CommonResult saveUpdateOrderActionAttribuesTest(
      UpdateOrderActionAttributesSDO sdo) {
    activateLoad();
    ErrorCode status = null;
    try {
      // Values from the incoming SDO overwrite the ones that activateLoad has just loaded, so
      // check and save see the caller's data.
      DataMapper.map(IlSession.getSession(), sdo, uoaaActivity);
      status = uoaaActivity.check();
      if (status == ErrorCode.successCN) {
        // The due date is copied from the bound order action only after check succeeds, just
        // before save.
        uoaaActivity.setm_dueDate(uoaaActivity.getorderActionRef().getDueDateVal());
        status = uoaaActivity.save(new ActivityCompletionStatusHolder());
      }
    } catch (Exception e) {
      // After an exception the result holds null, so a failed check or save never looks successful.
      status = null;
      e.printStackTrace();
    } finally {
      // Clearing here also covers the exception path, so a later call never reuses an activity
      // left half-mapped.
      uoaaActivity = null;
    }
    CommonResult result = new CommonResult();
    result.setResult(status);
    return result;
  }

  private static UpdateOrderActionAttributesSDO activateLoad() {
    String userId = "oms";
    String securityProfileID = "oms";
    String slanguage = "EN";
    String securityToken = "oms";
    String uamsTicket = "oms";
    String clientMachine = "oms";
    // The login writes into a holder built around the current session, and all later mapping uses
    // that same session.
    IlSessionHolder sessionHolder = new IlSessionHolder(IlSession.getSession());
    HrmManager.CRMUserLogin(userId, securityProfileID, slanguage, securityToken, uamsTicket,
        clientMachine, sessionHolder);
    UpdateOrderActionAttributesSDO loadUpdateOrderActionAttributesSDO =
        new UpdateOrderActionAttributesSDO();
    uoaaActivity = createActivity();
    // The load result and the prompt flag are both ignored; only the activity's loaded state is
    // mapped below.
    uoaaActivity.load(new BooleanHolder(false));
    try {
      DataMapper.map(IlSession.getSession(), uoaaActivity, loadUpdateOrderActionAttributesSDO);
    } catch (Exception e) {
      // If mapping fails, the caller receives null instead of a partly filled SDO.
      loadUpdateOrderActionAttributesSDO = null;
      e.printStackTrace();
    }
    return loadUpdateOrderActionAttributesSDO;
  }

  private static UpdateOrderActionAttributes createActivity() {
    // The static field is assigned directly here as well as returned, so activateLoad's assignment
    // stores the same object.
    uoaaActivity = (UpdateOrderActionAttributes) Factory.CreateAnon(UpdateOrderActionAttributes.class);
    OmsBpaStep step = (OmsBpaStep) Factory.CreateAnon(OmsBpaStep.class);
    step.setGuiFormNameVal("UpdateOrderActionAttributes");
    Assignment ass = (Assignment) Factory.CreateAnon(Assignment.class);
    ass.setStep(step);
    ass.setassignmentConfig(AssignmentConfigTP.R);
    uoaaActivity.setTask(ass);
    OmOrderAction oa = OMSUtility.getNegotiationOrderAction();
    uoaaActivity.setorderActionRef(oa);
    return uoaaActivity;
  }
}
