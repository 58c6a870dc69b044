package mellano.oms.gui;

import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.domains.ProvideContextTP;

/**
 * State of the tree that is being offered to be combined [can be link&unlink] with an other tree.
 */

public interface LinkableTrees {

    /**
     * /
     * 
     * <pre>
     * Retrieve The offer, results could be with different roots and content of a specific previous selected root.
     * Return The offer objects to which we will link
     * 
     * @return ListSet of objects with offer types.
     * </pre>
     */
    public ListSet getToTreeVal();

    /**
     * /
     * 
     * <pre>
     * Retrieve The superior ListSet is empty with different roots and content of a specific previous selected root.
     * Return The hierarchical objects holder
     * 
     * @return ListSet of any hierarchical objects.
     * </pre>
     */
    public ListSet getFromTreeVal();

    /**
     * /
     * 
     * <pre>
     * Abstract function to be implemented when moving to next tab after uses click the [link] button.
     * Will match objects that are combined together in a for pair mode.
     * The [errorsMessage must be cleared if the double calls for the same record pair will be avoided. In anycase the collision will be presented in
     * the ehtier component results.
     * 
     * @param FromObjMemRef :the from object
     * @param ToObjMemRef :the to object
     * @return ErrorCode : errors if preference collusion is occurred.
     * </pre>
     */
    public ErrorCode linkItems(String FromObjMemRef, String ToObjMemRef);

    /**
     * /
     * 
     * <pre>
     * Abstract function to be implemented when moving to next tab after uses click the [unlink] button.
     * Will match objects that are combined together in a for pair mode.
     * 
     * @param FromObjMemRef :the from object
     * @param ToObjMemRef :the to object
     * @return ErrorCode : errors if exists.
     * 
     * </pre>
     */
    public ErrorCode unLinkItems(String FromObjMemRef, String ToObjMemRef);

    /**
     * /
     * 
     * <pre>
     * Abstract method to get an object from the tree by its memory refrence.
     * 
     * @param memoryReference : the memory refrence of the required object.
     * @return object to be returned if found.
     * 
     * </pre>
     */
    public Object getTreeNodeById(String memoryReference);

    /**
     * /
     * 
     * <pre>
     * Abstract method to check whether an item is exists in the first tree or not.
     * 
     * @param apItem : the item that will be checked.
     * @return returns true if the item exists already in the first tree otherwise return false;
     * 
     * 
     * </pre>
     */
    public boolean isItemInTree(ApItem apItem);

    /**
     * /
     * 
     * <pre>
     * Return The tree caption displayed at the first tree, should be implemented when inherit from this interface
     * 
     * @return String tree caption .
     * 
     * </pre>
     */
    public String getToTreeCaptionVal();

    /**
     * /
     * 
     * <pre>
     * Return The tree caption displayed at the source tree, should be implemented when inherit from this interface
     * 
     * @return String tree caption .
     * 
     * </pre>
     */
    public String getFromTreeCaptionVal();

    /**
     * Returns the set of ButtonInfo objects that contain information about the buttons that should be dispalyed
     * by the screen.
     * 
     * @returns {ListSet} ListSet The set of ButtonInfo objects.
     */
    public ListSet getButtonsInfoVal();

    /**
     * Does the operation that is required to be performed when a button in the screen is pressed.
     * 
     * @param {String} buttonID The if for the button that was pressed by the user.
     * @param {String} objectID The id of the object (record) which the operatin is required on.
     * @param {ProvideContext} context The context which indictes the place from which the button is pressed.
     * 
     * @returns {ListSet} ListSet set of linkedItems attribute values
     */
    public ListSet doOperation(String buttonID, String objectID, ProvideContextTP.ProvideContext context, ErrorCodeHolder iErrCode);

    /**
     * Getter for the information text. setInformationMessageVal further down is its matching
     * setter.
     */
    public String getInformationMessageVal();

    /**
     * Text tied to the enabled buttons, paired with setEnabledButtonsMessageVal.
     */
    public String getEnabledButtonsMessageVal();

    /**
     * Text tied to the disabled buttons, paired with setDisabledButtonsMessageVal.
     */
    public String getDisabledButtonsMessageVal();

    /**
     * The three setters take a plain String each. Nothing in this interface ties the three
     * messages to one another or to getButtonsInfoVal.
     */
    public void setInformationMessageVal(String information);

    public void setEnabledButtonsMessageVal(String information);

    public void setDisabledButtonsMessageVal(String information);

}
