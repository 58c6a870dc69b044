/*
 * Holds the display state of one process stage for an order action: its category item, the stage
 * details looked up through an OrderActionStagesHelper, a state, a repeat flag, visibility and a
 * position index. The constructor fetches the details once from the helper by stage name. It
 * starts the stage invisible, in state FU, not repeatable and with index -1. update and setIndex
 * later fill in real values. Break-point queries read the display break point from those details,
 * and isCurrentStage asks the same helper for its current stage and compares indexes.
 */
package mellano.oms.oem;

import mellano.bpm.StepCategoryItem;
import mellano.epi.domains.EncodedStringType;
import mellano.oms.bpaproxy.Stage;
import mellano.oms.infra.Domain;
import mellano.oms.infra.domains.DisplayBreakPointTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.StageStateTP;

public class DisplayStage
{
    /**
     * Position that identifies this stage; it is -1 until setIndex is called, and isCurrentStage
     * compares stages by this value rather than by reference.
     */
    protected int                   m_index;
    protected StepCategoryItem      m_stageCategoryItem;
    protected StageStateTP.StageState m_stageState;
    protected Boolean               m_repeatAllowed;
    protected boolean               m_replicable;
    /**
     * Details found by stage name at construction and possibly null, which hasDetails reports;
     * when null, every break-point query falls back to no break point or false.
     */
    protected Stage                 m_stageDetails;
    protected boolean               m_visible;
    protected OrderActionStagesHelper mOrderActionStagesHelper;

    public StageStateTP.StageState getStageState()
    {
        return m_stageState;
    }
    public void setStageState(StageStateTP.StageState stageState)
    {
        m_stageState = stageState;
    }
    public Boolean getRepeatAllowed()
    {
        return m_repeatAllowed;
    }
    public void setRepeatAllowed(Boolean isRepeatAllowed)
    {
        m_repeatAllowed = isRepeatAllowed;
    }
    public StepCategoryItem getStageCategoryItem()
    {
        return m_stageCategoryItem;
    }
    public void setStageCategoryItem(StepCategoryItem categoryItem)
    {
        m_stageCategoryItem = categoryItem;
    }
    public boolean getReplicable()
    {
        return m_replicable;
    }
    public void setReplicable(boolean bool)
    {
        m_replicable = bool;
    }
    /**
     * Package-level refresh of the three mutable display fields at once; the primitive repeat flag
     * is boxed, so the field holds a non-null value after this call.
     */
    void update( StageStateTP.StageState stageState, 
                 boolean isRepeatAllowed, boolean isVisible )
    {
        m_stageState = stageState;
        m_repeatAllowed = new Boolean( isRepeatAllowed );
        m_visible = isVisible;
    }

    /**
     * Both categoryItem and stagesHelper must be non-null, since the name lookup below
     * dereferences them; the helper is kept for later isCurrentStage calls.
     */
    DisplayStage( StepCategoryItem categoryItem, boolean isReplicable, OrderActionStagesHelper stagesHelper )
    {
        m_stageCategoryItem = categoryItem;
        m_replicable = isReplicable;
        mOrderActionStagesHelper = stagesHelper;

        m_stageDetails = mOrderActionStagesHelper.findStageDetails(categoryItem.getName());
        m_visible = false;
        m_stageState = StageStateTP.FU;
        m_repeatAllowed = Boolean.FALSE;
        m_index = -1;
    }

    public String getStageCode()
    {
        if(this.m_stageCategoryItem == null)
            return null;
        else
            return this.m_stageCategoryItem.getName();
    }

    /**
     * Returns null when the category item, the details, the domain name or the domain itself is
     * missing; otherwise the named domain is searched by the stage code, which is the category
     * item's name.
     */
    public EncodedStringType.EncodedString getStageEncodedString()
    {
      if (m_stageCategoryItem == null || m_stageDetails == null)
        return null;

      String domainName = m_stageDetails.getm_domainName();
      if (domainName == null)
        return null;
      OmsDomain domain = Domain.getDomain(domainName);
      if (domain == null)
        return null;
      
      return domain.findByCode( getStageCode() );
    }

    void setIndex(int index)
    {
        m_index = index;
    }
    int getIndex()
    {
        return m_index;
    }
    public Stage getStageDetails()
    {
        return m_stageDetails;
    }

    public boolean hasDetails()
    {
        return m_stageDetails != null;
    }

    public boolean isvisible() { return m_visible; }
    public void setvisible(boolean isVisible)
    {
        m_visible = isVisible;
    }

    protected boolean hasEndPointOnlyBreakPoint()
    {
        boolean retValue = false;
        Stage stageDetails = getStageDetails();
        if ((hasDetails()) &&
                (stageDetails.getDisplayBreakPoint() == DisplayBreakPointTP.EPO)) {
            retValue = true;
        }
        return retValue;
    }
    
    protected boolean hasStartPointOnlyBreakPoint()
    {
        boolean retValue = false;
        Stage stageDetails = getStageDetails();
        if ((hasDetails()) &&
                (stageDetails.getDisplayBreakPoint() == DisplayBreakPointTP.SPO)) {
            retValue = true;
        }
        return retValue;
    }
    
    /**
     * Goes through getDisplayBreakPoint, so a stage without details yields NBP and returns false;
     * true only for EPO or SEP.
     */
    protected boolean hasEndOrStartEndBreakPoint()
    {
        boolean retValue = false;
        DisplayBreakPointTP.DisplayBreakPoint displayBreakPoint = getDisplayBreakPoint();
        if ((displayBreakPoint == DisplayBreakPointTP.EPO) ||
                (displayBreakPoint == DisplayBreakPointTP.SEP)) {
            retValue = true;
        }
        return retValue;
    }

    /**
     * Same fallback as above; true only for SPO or SEP.
     */
    protected boolean hasStartOrStartEndBreakPoint()
    {
        boolean retValue = false;
        DisplayBreakPointTP.DisplayBreakPoint displayBreakPoint = getDisplayBreakPoint();
        if ((displayBreakPoint == DisplayBreakPointTP.SPO) ||
                (displayBreakPoint == DisplayBreakPointTP.SEP)) {
            retValue = true;
        }
        return retValue;
    }

    public boolean isCurrentStage()
    {
        boolean retValue = false;
        DisplayStage currentStage = mOrderActionStagesHelper.getCurrentStage();
        if (currentStage != null) {
            // Stages are matched by index only, so setIndex must already have given this stage and
            // the helper's current stage their positions.
            if (currentStage.m_index == this.m_index) {
                retValue = true;
            }
        }
        return retValue;
    }

    public DisplayBreakPointTP.DisplayBreakPoint getDisplayBreakPoint()
    {
        Stage stageDetails = getStageDetails();
        if (hasDetails()) {
            return stageDetails.getDisplayBreakPoint();
        }
        else {
            return DisplayBreakPointTP.NBP;
        }
    }

    /**
     * Returns true for SPO, and for SEP unless this is the current stage; missing details, NBP,
     * EPO or any other value give false. For example, a SEP stage at index 2 while the current
     * stage has index 3 returns true.
     */
    boolean isBreakPointAffectPastStages()
    {
        DisplayBreakPointTP.DisplayBreakPoint dispBreakPoint = null;
        boolean dispBreakPointEnded = false;
        boolean retValue = false;

        Stage stageDetails = getStageDetails();
        if (stageDetails != null) {
            dispBreakPoint = stageDetails.getDisplayBreakPoint();
        }

        // A stage without details leaves dispBreakPoint null and ends here as false.
        if (dispBreakPoint == null) {
            dispBreakPointEnded = false;
        }
        else if (dispBreakPoint == DisplayBreakPointTP.SPO) {
            dispBreakPointEnded = true;
        }
        else if (dispBreakPoint == DisplayBreakPointTP.SEP) {
            if (isCurrentStage())
                dispBreakPointEnded = false;
            else
                dispBreakPointEnded = true;
        }
        else {
            dispBreakPointEnded = false;
        }


        if (dispBreakPointEnded) {
            retValue = true;
        }
        return retValue;
    }
    
}
