/*
 * Represents one order or task item in the GUI tree, filled from a TaskForPlanView. onCreate
 * starts every new node with the jeopardy flag "f". setNodeObjectVal then copies the caption, key,
 * status, dates, duration, rendezvous, performer, icon and jeopardy flag from the view object, and
 * normalizes "unknown" string values. setNodeObjectVal can raise the jeopardy flag to "t" but
 * never lowers it, so a value of "f" comes only from onCreate or setIsJeopardyVal. Failures push
 * message 3009 onto the session's message stack and return a fallback value.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oqs.TaskForPlanView;

import java.util.Date;

/**
 * The object description for OMS NFC Domain Object: OpvActivityNode.
 * This object is a tree node that represents general order or task item on the tree.<br><br><b>Attributes:</b>
 * <li>taskID=(<i>Attribute</i>, string) The unique order or task ID.
 * <li>duration=(<i>Attribute</i>, string) The order or task duration.
 * <li>startDate=(<i>Attribute</i>, date) The actual or forecast starting date of the order or task.
 * <li>endDate=(<i>Attribute</i>, date) The actual or forecast end date of the order or task.
 * <li>earlyDate=(<i>Attribute</i>, string) The early date of the order or task.
 * <li>orderStatus=(<i>Attribute</i>, string) The current status of the order or task.
 * <li>rendezvous=(<i>Attribute</i>, string) The rendezvous date.
 */

public abstract class OpvActivityNode extends TvNode implements BusinessObject, OnCreate
{
    // --------------------------------- Constants -----------------------------------------
    public static final String atch$OpvActivityNode$PrimaryKey = "ObjName";

    // ------------------------------- Static Finders --------------------------------------

    public static TvNode find(String pk)
    {
        return (TvNode) DataManagerFactory.get().findByPrimaryKey(OpvActivityNode.class, pk);
    }

    public static TvNode create(String pk) throws DataManagerException
    {
        return (TvNode) DataManagerFactory.get().create(OpvActivityNode.class, pk);
    }

    // ---------------------- The onCreate Lifecycle Method ------------------------------
    public void onCreate()
    {
        // The base creation runs first. The flag is then defaulted to "f", so a node counts as not
        // in jeopardy until setNodeObjectVal sees a TRUE value.
        super.onCreate();
        setisJeopardy("f");
    }

    // ------------------------- Attribute Access Methods --------------------------------
    protected abstract String gettaskID();
    protected abstract void settaskID(String taskID);
    protected abstract String getduration();
    protected abstract void setduration(String duration);
    protected abstract Date getstartDate();
    protected abstract void setstartDate(Date startDate);
    protected abstract Date getendDate();
    protected abstract void setendDate(Date endDate);
    /**
     * earlyDate and rendezvous are stored as strings, while startDate and endDate are Date values.
     */
    protected abstract String getearlyDate();
    protected abstract void setearlyDate(String earlyDate);
    protected abstract String getorderStatus();
    protected abstract void setorderStatus(String orderStatus);
    protected abstract String getrendezvous();
    protected abstract void setrendezvous(String rendezvous);
    protected abstract String getdisabled();
    protected abstract void setdisabled(String disabled);

    protected abstract String getperformerId();
    protected abstract void setperformerId(String performerId);
    protected abstract String getisJeopardy();
    protected abstract void setisJeopardy(String isJeopardy);

    public boolean setNodeObjectVal(Object newval)
    {
        try
        {
            TaskForPlanView objOQS=null;
            String strAttr = null;
            Date tempDate = null;

            // A null or any other type returns false before anything is stored.
            if (!(newval instanceof TaskForPlanView))
                return false;

            objOQS = (TaskForPlanView)newval;
            setnodeObject( objOQS);

            // Unlike the folder nodes, this node calls NodeInfo.setInfo before its caption and key
            // are set, not as the last step.
            NodeInfo.setInfo( this);

            if (Guiservices.account != null)
            {
                StringHolder captionHolder  = new  StringHolder(getcaption());
                // If the account supplies no caption, the caption falls back to the view object's
                // "assignmentName" attribute rendered as a string.
                if (!Guiservices.account.getNodeCaption(this, captionHolder))
                {
                    setcaption( captionHolder.value);
                    setcaption( Guiservices.ObjAttrValueToStr(objOQS, "assignmentName"));
                }
                else
                    setcaption( captionHolder.value);
            }

            // The key has no separator: an entity ID of 1234 gives "Assignment1234".
            strAttr = "Assignment"+ Utils.strCast(objOQS.getTrueEntityIdVal());
            setkey( strAttr);

            strAttr = Guiservices.ObjAttrValueToStr(objOQS, "assState");
            setorderStatus(strAttr);

            // Both branches store whatever the getter returned, so a missing date clears any
            // earlier value rather than keeping it.
            tempDate = objOQS.getStartDateVal();
            if (tempDate != null)
                setstartDate(tempDate);
            else
                setstartDate(null);

            tempDate = objOQS.getEndDateVal();
            if (tempDate != null)
                setendDate(tempDate);
            else
                setendDate(null);

            // earlyDate is always cleared and never filled from the view object.
            setearlyDate(null);

            setduration(Utils.strCast(objOQS.getDurationVal()));
            // A duration of "unknown" is stored as "0", while rendezvous and performer below
            // become null in the same case.
            if (getduration().equals("unknown"))
                setduration("0");

            setrendezvous(Utils.strCast(objOQS.getRendezVousVal()));
            if (getrendezvous().equals("unknown"))
                setrendezvous(null);

            setperformerId(Utils.strCast(objOQS.getPerformerIdVal()));
            if (getperformerId().equals("unknown"))
                setperformerId(null);

            // Any value other than "1" gives the fixed icon "OPLANDISASSIGNMENT"; for "1" the icon
            // is the entity type in upper case under the session locale, e.g. "order" becomes
            // "ORDER".
            if(!Utils.strCast(objOQS.getIsMilestoneInitialVal()).equals("1"))
            {
                seticonID("OPLANDISASSIGNMENT");
            }
            else
            {
                seticonID(Utils.strCast(objOQS.getTrueEntityTypeVal()).toUpperCase(
                    IlSession.getSession().getLocale()));
            }

            // Only TRUE changes the flag; any other value leaves it at its current value, which is
            // "f" after onCreate.
            if (objOQS.getIsJeopardyVal()== BooleanValTP.TRUE)
            {
                    setisJeopardy("t");
            }
        }catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Fields set before the failure keep their new values even though false is returned.
            return false;
        }
        return true;
    }
    public  String getIsJeopardyVal(){
             try{
            // Returns the stored flag string ("f" after onCreate, "t" once a jeopardy view has
            // been bound), or null on failure.
            return   getisJeopardy();
        }catch(Exception e)
           {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return null;
          }

              }

      public void setIsJeopardyVal(String newval)
          {
              try
              {
            // Any string is stored as given; no check limits it to "t" or "f".
            setisJeopardy(newval);
        }
              catch(Exception e)
              {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
        }
      }

} // end class OpvActivityNode
