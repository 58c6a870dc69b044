// Stand-in for the maker's ordering foundation (outside code, not available): UpUserProfileBase, the base of the stored
// user profile; a profile is found by the user id that is its primary key.
package mellano.ofc.ui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ReassignProcess;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlSession;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.domains.BooleanValTP;

public abstract class UpUserProfileBase extends IlEntity {

  public abstract int getwizardMode();

  public abstract void setwizardMode(int mode);

  public abstract BooleanValTP.BooleanVal getshowDetailsView();

  public abstract void setshowDetailsView(BooleanValTP.BooleanVal val);

  public abstract BooleanValTP.BooleanVal getshowTrees();

  public abstract void setshowTrees(BooleanValTP.BooleanVal val);

  public abstract BooleanValTP.BooleanVal getshowShortcuts();

  public abstract void setshowShortcuts(BooleanValTP.BooleanVal val);

  private ReassignProcess reassignProcess;

  public ReassignProcess getReassignProcessVal() {
    return reassignProcess;
  }

  public void setReassignProcessVal(ReassignProcess process) {
    reassignProcess = process;
  }

  public void onCreate() {
  }

  public void onTerminate() {
    reassignProcess = null;
  }

  public static UpUserProfileBase getUserProfileBaseByUserID(String userId) {
    return (UpUserProfileBase) DataManagerFactory.get().findByPrimaryKey(UpUserProfileBase.class, userId);
  }

  /** The profile of the session's user, when the holder has none. */
  public static ErrorCode getBaseUserProfile(UpUserProfileBaseHolder ioProfile) {
    if (ioProfile.value == null)
      ioProfile.value = getUserProfileBaseByUserID(IlSession.getSession().getUserId());
    return ioProfile.value == null ? ErrorCode.errorCN : ErrorCode.successCN;
  }

  /** The profile of the user; a new one (of the application's profile class) when the user has none yet. */
  public static ErrorCode getOrCreateUserProfileByUserId(String userId, UpUserProfileBaseHolder ioProfile) {
    ioProfile.value = getUserProfileBaseByUserID(userId);
    if (ioProfile.value == null) {
      try {
        ioProfile.value = (UpUserProfileBase) DataManagerFactory.get().create(UpUserProfile.class, userId);
      } catch (DataManagerException e) {
        return ErrorCode.errorCN;
      }
    }
    return ErrorCode.successCN;
  }

  /**
   * Gets or creates the profile of the user (the session's user when none is given) and sets its
   * wizard mode and the parts of the screen it shows.
   */
  public static ErrorCode initGUIUP_USER_PROFILE(StringHolder ioUserId, int wizardMode, BooleanValTP.BooleanVal showOrderPool,
      BooleanValTP.BooleanVal showProductCatalog, BooleanValTP.BooleanVal showDetailsView, BooleanValTP.BooleanVal showTrees,
      BooleanValTP.BooleanVal showShortcuts, UpUserProfileBaseHolder ioProfile) {
    if (ioUserId.value == null)
      ioUserId.value = IlSession.getSession().getUserId();
    if (getOrCreateUserProfileByUserId(ioUserId.value, ioProfile) != ErrorCode.successCN)
      return ErrorCode.errorCN;
    UpUserProfileBase p = ioProfile.value;
    p.setwizardMode(wizardMode);
    p.setshowDetailsView(showDetailsView);
    p.setshowTrees(showTrees);
    p.setshowShortcuts(showShortcuts);
    return ErrorCode.successCN;
  }
}
