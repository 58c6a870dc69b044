/*
 * Shows one order action as a node in a GUI tree. It wraps an OqsExpandedTree row and derives the
 * node's caption, key and icon from that row's fields. It builds child nodes from the rows whose
 * parent order unit id matches this node's id. For menus, disabled tools, remarks and billing
 * charges it looks up the matching OmOrderAction by that same id. The static entry points take a
 * "class::pk" object name or a snap name, find the in-memory node and work on it. setNodeObjectVal
 * has to run first, because it stores the id that every later query uses. Failures are pushed as
 * an IlMessage onto the session message stack and turned into null, an empty collection or
 * ErrorCode.errorCN instead of being thrown.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApManager;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmRemark;
import mellano.oms.oqs.OqsExpandedTree;
import mellano.oms.osact.foundation.DispOrderActionCharges;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Tree node representing an order action, backed by an OQS_EXPANDED_TREE object.
 * Its children are built from the OQS_EXPANDED_TREE objects of the order actions
 * below this one, each wrapped in a new OrderActionNode.
 */
@SuppressWarnings("unused")
public abstract class OrderActionNode extends TvNode implements BusinessObject, NonTransactional
{
  /**
   * Marker constants whose values flag the node as running without a transaction and name ObjName
   * as its primary key, which fits the NonTransactional interface and the find/create helpers
   * below.
   */
  public static final String atch$OrderActionNode$NoTransaction = "yes";
  public static final String atch$OrderActionNode$PrimaryKey = "ObjName";

  /**
   * Looks the node up through the data manager by primary key and casts the result to TvNode, so
   * an object of another type fails with ClassCastException here.
   */
  public static TvNode find(String pk)
  {
    return (TvNode) DataManagerFactory.get().findByPrimaryKey(OrderActionNode.class, pk); 
  }

  /**
   * Cached requested expiration date. getm_requestedExpDateVal overwrites it whenever an order
   * action is found; otherwise the last value read or set is returned.
   */
  private java.util.Date  m_requestedExpDate = null;
  /**
   * Cached temporary indicator, refreshed by getm_temporaryIndVal in the same way as
   * m_requestedExpDate.
   */
  private boolean m_temporaryInd = false; 
  /**
   * Placeholder token. setNodeObjectVal appends it to the caption after "---" and stores it again
   * in extraInfo as token, ",D," and the formatted due date.
   */
  private static final String tagDate = "~1~";

  /**
   * Creates a node with the given primary key through the data manager; DataManagerException is
   * passed to the caller.
   */
  public static TvNode create(String pk) throws DataManagerException
  {
    return (TvNode) DataManagerFactory.get().create(OrderActionNode.class, pk); 
  }

  /**
   * Holds the order unit id of the wrapped tree row, copied in setNodeObjectVal. It is the key for
   * getOrderActionByOUId, queryByParentOrderUnitId and queryByOrderActionId, and it forms the node
   * key "OrderAction" + id.
   */
  protected abstract String getorderActionID();
  protected abstract void setorderActionID(String aString);
  /**
   * Per-node cache of billing display rows filled by getOrderActionBillInfo. The flag below is set
   * with it, so later calls return this list without querying again, even when the list that was
   * built is null.
   */
  private java.util.List m_dispOACharges = null;
  private boolean isOADispInitialized = false;

   /**
    *  Method to return all the charges for billing tab GUI for OrderAction (OA)
    */
   public static final String atch$getOrderActionBillInfo$Signature =
      "mellano.oms.osact.foundation.DispOrderActionCharges[] getOrderActionBillInfo( java.lang.String)";
   public static java.util.List getOrderActionBillInfo(String i_OrderActionNodeObjName)
   {
       java.util.List dispOAChargesList = new java.util.ArrayList();
        try
        {
        // StringTokenizer treats each ':' as a separate delimiter and skips empty tokens, so
        // "OrderActionNode::42" gives clsName "OrderActionNode" and objPk "42". A name with fewer
        // than two tokens throws NoSuchElementException, which the catch below turns into a null
        // result.
        StringTokenizer st = new StringTokenizer(i_OrderActionNodeObjName, "::");
          String clsName = st.nextToken();
          String objPk = st.nextToken();
          OrderActionNode orderActionNode = null;
          OmOrderAction orderAction = null;
          // Only a node already in memory is used; a missing object or one of another class yields
          // null rather than a new node.
          Object objMem= Uti.isMem( clsName, objPk);
          if(objMem==null || (!(objMem instanceof OrderActionNode)))
          {
              return null;
          }
          orderActionNode = (OrderActionNode)objMem;
          // Second and later calls on the same node return the cached list, so charges changed
          // after the first call are not reloaded here.
          if(orderActionNode.isOADispInitialized)
            return orderActionNode.m_dispOACharges;

          // The holder starts with a null order action and is filled by getEntityByKey using this
          // node's order action id.
          AnyObjectHolder oaH = new AnyObjectHolder (orderAction);
          IlQuery.getEntityByKey(OmOrderAction.class, orderActionNode.getorderActionID(),oaH);
          orderAction = (OmOrderAction)oaH.value;
          dispOAChargesList = DispOrderActionCharges.createAllInitializedOADisp (orderAction);
          orderActionNode.m_dispOACharges = dispOAChargesList;
          orderActionNode.isOADispInitialized = true;
          return dispOAChargesList;
        }
        catch (Exception e) {
            // Any failure, including a bad name or a failed query, is reported on the session
            // message stack and the method falls through to return null.
            IlMessage msg=new  IlMessage(3009,e,true) ;
            IlSession.getSession().
            getMessageStack().push(msg) ;

        }
        return null;

   }

    /**
     *  Method to return the next recurring OA charge for billing tab GUI for OrderAction (OA)
     */
    public static final String atch$getOtherRecurringBillInfo$Signature =
       "mellano.oms.osact.foundation.DispOrderActionCharges getOtherRecurringBillInfo(" +
         "java.lang.String)";
    /**
     * Parses the name the same way as getOrderActionBillInfo, but expects an in-memory
     * DispOrderActionCharges. It returns a new display row with the other frequencies, or null
     * when the object is absent, of another class, or an exception occurs.
     */
    public static DispOrderActionCharges getOtherRecurringBillInfo(String i_OAChargesObjName)
    {
        try
        {
         StringTokenizer st = new StringTokenizer(i_OAChargesObjName, "::");
           String clsName = st.nextToken();
           String objPk = st.nextToken();
           Object objMem = Uti.isMem(clsName,objPk);
           DispOrderActionCharges dispOtherRecurring=null;
           if(objMem != null && objMem instanceof DispOrderActionCharges)
           {
           DispOrderActionCharges dispOrderActionCharges = (DispOrderActionCharges)objMem;
           dispOtherRecurring = dispOrderActionCharges.createNewDispWithOtherFrequencies();
           }
           return dispOtherRecurring;
        }
            catch (Exception e) {
              IlMessage msg=new  IlMessage(3009,e,true) ;
              IlSession.getSession().
              getMessageStack().push(msg) ;
        }
        return null;

    }

  /**
   * Builds a new anonymous node from the first tree row matching the order action id, registers
   * its memory-reference string and returns that string. When the query finds no row, get(0)
   * throws, the error is reported and null is returned.
   */
  public static String getGUIOASnapNameByOrderActionId(String orderActionId){


      try
      {


      ListSet objOrders = EpiCollections.EMPTY_LISTSET;

      OrderActionNode objOrderNode = null;
      objOrders = new ProtectableListSet(OqsExpandedTree.queryByOrderActionId(orderActionId));
      objOrderNode = (OrderActionNode) Factory.CreateAnon("mellano.oms.gui.OrderActionNode");
        objOrderNode.setNodeObjectVal(objOrders.get(0));
        // The node stores its own memory-reference string, which is what the method returns and
        // what snap-name lookups such as Uti.getObjectFromSnapName receive elsewhere.
        objOrderNode.setObjectMemRefVal(Uti.getStrFromMemRef(objOrderNode));
      {
              return objOrderNode.getObjectMemRefVal();
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * The super class dispatches the tree code to this method wnen it needs to instantiate this object
   * @param newval an object (which should be an OQS_EXPANDED_TREE )
   * @return true if successfully set
   */
  @Override
  public boolean setNodeObjectVal(Object newval)
  {
    // Anything other than an OqsExpandedTree is rejected with false. Otherwise the row is stored,
    // the id is copied, and the caption, key and icon are filled in. Any exception along the way
    // is reported and turns into false.
    try
    {
      OqsExpandedTree objOQSEXPANDEDTREE = null;
      java.util.Date tempDate = null;
      String tempString = null;
      String delimiterString = "---";
      ConfigurationTP.Configuration tempConfig = null;
      // Text id resolved through GuiString.getStringByID to the label appended when the row's
      // secret indicator is set.
      String stringID = "1002011";
      OrderActionStatusTP.OrderActionStatus tempStatus = null;
      String tempIconType = null;

      if(!(newval instanceof OqsExpandedTree))
      {
        return false;
      }
      else
      {
        objOQSEXPANDEDTREE = (OqsExpandedTree)newval;

      }
      setnodeObject( objOQSEXPANDEDTREE);
      // The id stored here is the row's order unit id, not a separate order action field. All
      // later lookups on this node depend on it, so it must be set before the caption and icon
      // steps.
      setorderActionID(Utils.strCast(objOQSEXPANDEDTREE.getOrderUnitIdVal()));

      /*
       * get the Caption of the node
       */
      NodeInfo.setInfo(this);
      // The caption is computed only when an account object exists. The account is asked first,
      // and the built-in caption is used only when getNodeCaption returns false.
      if(Guiservices.account != null)
      {
          StringHolder captionHolder = new StringHolder(getcaption());
          if(!Guiservices.account.getNodeCaption(this, captionHolder))
          {

              // Fields whose text is "unknown" are skipped. Example: quantity 3, reference "R1",
              // external ref unknown, type "Provide", service type unknown, service id "S9", no
              // secret flag, a due date, status "Open" gives " (3) R1 Provide S9 ---~1~ Open".
              setcaption("");
              //Number
              if(objOQSEXPANDEDTREE.getQuantityVal() >1)
              {
                  tempString = Utils.strCast(objOQSEXPANDEDTREE.getQuantityVal());
                  setcaption(" (" + tempString + ")");

              }
              //Ref Number
              tempString = Utils.strCast(objOQSEXPANDEDTREE.getReferenceNumberVal());
              // An unknown reference number still appends a single space, so the caption then
              // reads, for example, " (3) " before the next field.
              if(!tempString.equals("unknown"))
              {
                  setcaption(getcaption() + " " + tempString);

              }
              else
                  setcaption(getcaption() + " " );

              tempString =  Utils.strCast(objOQSEXPANDEDTREE.getOs_extOARefNumVal());
              if(!tempString.equals("unknown"))
              {
                  setcaption(getcaption() + " " + tempString);

              }
              //OA name
              tempString =  objOQSEXPANDEDTREE.getOrderActionTypeNameVal().getDecode(IlSession.getSession().getLocale());

              if(!tempString.equals("unknown"))
              {
                  setcaption(getcaption() + " " + tempString);

              }
              //Service Type
              tempString = Utils.strCast(objOQSEXPANDEDTREE.getServiceTypeVal());
              if(!tempString.equals("unknown"))
              {
                  setcaption(getcaption() + " " + tempString);

              }
              //Service id
              tempString =  Utils.strCast(objOQSEXPANDEDTREE.getServiceIdVal());
              if(!tempString.equals("unknown"))
              {
                  setcaption(getcaption() + " " + tempString);

              }
              //Secret Indicator
              if(objOQSEXPANDEDTREE.getOs_secretIndVal())
              {
                  setcaption(getcaption() + " " + Utils.strCast( GuiString.getStringByID(stringID)));

              }
              //Order action due date
              tempDate = objOQSEXPANDEDTREE.getOrderActionDueDateVal();
              tempString = DateTime.toGuiTime(tempDate);
              // A null formatted date is treated as "unknown", so no date token and no extraInfo
              // are set for that row.
              if(tempString == null)
              {
                  tempString = "unknown";

              }
              if(!tempString.equals("unknown"))
              {

                  // Only the token goes into the caption; the date text itself goes into
                  // extraInfo, keyed by the same token.
                  setcaption(getcaption() + " " + delimiterString +tagDate);
                  setextraInfo(tagDate+",D," +tempString);

              }
              //Order action status
              tempString =  objOQSEXPANDEDTREE.getOrderActionStatusVal().getDecode(IlSession.getSession().getLocale());

              if(!tempString.equals("unknown"))
              {
                  setcaption(getcaption() + " "  + tempString);
              }
          }
          else
              setcaption(captionHolder.value);
      }

      /*
       * get object ID of Node
       */
      setkey("OrderAction" + getorderActionID());

      /*
       * Get icon of Node
       */
      StringHolder iconIdHolder = new StringHolder(geticonID());
      if(!Guiservices.account.getNodeIconID(this, iconIdHolder))
      {
          tempConfig = objOQSEXPANDEDTREE.getOrderActionConfigVal();
          tempStatus = objOQSEXPANDEDTREE.getOrderActionStatusVal();
          if(tempConfig == ConfigurationTP.R)
          {
              // For configuration R the icon part starts as the parent relation text. When that is
              // "NA" or "AM" and the status is AM, CA, BA or TC, the status text replaces it,
              // giving "ORDER_ACTION_" + status + "_" + action type name.
              tempIconType = Utils.strCast(objOQSEXPANDEDTREE.getParentRelationVal());
              if((tempIconType.equals("NA")) || (tempIconType.equals("AM")))
              {
                  if((tempStatus == OrderActionStatusTP.AM) || (tempStatus == OrderActionStatusTP.CA) ||
                          (tempStatus == OrderActionStatusTP.BA) || (tempStatus == OrderActionStatusTP.TC))
                  {
                      tempIconType = Utils.strCast(tempStatus);
                  }

              }
              // A DC status overrides the type-based icon with the order-unit discontinue icon,
              // whatever the parent relation is.
              if(tempStatus == OrderActionStatusTP.DC)
              {
                  seticonID("ORDER_UNIT_DISCONTINUE");

              }
              else
              {
                  seticonID("ORDER_ACTION_"+ tempIconType + "_" +
                            Utils.strCast(objOQSEXPANDEDTREE.getOrderActionTypeNameVal()));
              }


          }
          else if(tempConfig == ConfigurationTP.I)
          {
              seticonID("ORDER_ACTION_IN_QUANTITY");
          }
          else if(tempConfig == ConfigurationTP.Q)
          {
              // Quantity order actions get one icon for status CA and a single generic one for
              // every other status.
              if(tempStatus ==  OrderActionStatusTP.CA)
              {
                  seticonID("ORDER_ACTION_QUANTITY_CA");
              }
              else
              {
                  seticonID("ORDER_ACTION_QUANTITY");
              }
          }
      }
      else
          seticonID(iconIdHolder.value);

    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push( msg);
      return false;
    }
    return true;
  }


  /**
   * Wrapper method that collects the OQS_EXPANDED_TREE children objects and passes them to
   * the getTVNodesFromObjects method.
   *
   * @return a protectablelistset of tree nodes
   */
  public ListSet getChildren()
  {
    // Keeps only OqsExpandedTree entries from getChildrenObjects and turns them into child nodes.
    // A failure is reported and gives an empty list set.
    try
    {
      ListSet objGUITVNode = new TypedListSet( TvNode.class);
      ListSet objOrderActions = new TypedListSet( OqsExpandedTree.class); 
      java.util.List lChildren=Collections.EMPTY_LIST;
      OqsExpandedTree lChild = null; 

      // Wrapping in a ProtectableList leaves the list returned by getChildrenObjects untouched
      // while it is iterated.
      lChildren = new ProtectableList( getChildrenObjects());

      Iterator childIterator = lChildren.iterator();
      while(childIterator.hasNext()) {
         Object o = childIterator.next();
         if( o instanceof OqsExpandedTree) {
            lChild =(OqsExpandedTree) o;
            objOrderActions.add( lChild);
         }
      }
      objGUITVNode = new ProtectableListSet( getTVNodesFromObjects( null, null,
                                                                     objOrderActions));
      return objGUITVNode;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push( msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  }
  
  /**
    * Retrieve the children of this node.
    *
    * @return a list of the OQS_EXPANDED_TREE objects whose parent order unit is this order action
    */
     public java.util.List getChildrenObjects()
   {
     // The children are the tree rows whose parent order unit id equals this node's id. A failed
     // query is reported and gives an empty list.
     try
     {
       ListSet objOrderActions = new ProtectableListSet(OqsExpandedTree.queryByParentOrderUnitId(getorderActionID()));
       return objOrderActions;
     }
     catch(Exception e)
     {
       IlMessage msg = new IlMessage( 3009, e, true);
       IlSession.getSession().getMessageStack().push( msg);
     }
     return Collections.EMPTY_LIST;
   }


  /**
   * Each OqsExpandedTree in the input becomes a new anonymous OrderActionNode, built through
   * setNodeObjectVal and given its memory-reference string; other objects are skipped. Empty input
   * returns an empty typed set, and any exception returns EMPTY_LISTSET after reporting.
   */
  public ListSet getTVNodesFromObjects(String iParentKey, String iRootID, java.util.List iObjects)
   {
     try
     {
       ListSet objGUITVNode = new TypedListSet( TvNode.class);
       ListSet objOrderActions = new TypedListSet( OqsExpandedTree.class); 
       ListSet objGuiOrderActions = new TypedListSet(OrderActionNode.class); 
       OqsExpandedTree lChild = null; 
       if(!iObjects.isEmpty())
       {
         Iterator objectIterator = iObjects.iterator();
         while(objectIterator.hasNext())  {  
              Object o = objectIterator.next();
              if( o instanceof OqsExpandedTree) {
                lChild = (OqsExpandedTree) o;
                objOrderActions.add(lChild);
              }
         }
         
         Iterator actionIterator = objOrderActions.iterator(); 
         while(actionIterator.hasNext()) {
           OqsExpandedTree o = (OqsExpandedTree) actionIterator.next(); 
           // Every child is a fresh instance from Factory.CreateAnon, not a node found by primary
           // key, so rebuilding the children creates new objects each time.
           OrderActionNode objOrderActionNode = (OrderActionNode)
               Factory.CreateAnon("mellano.oms.gui.OrderActionNode");
               objOrderActionNode.setNodeObjectVal(o); 
               objOrderActionNode.setObjectMemRefVal( Uti.getStrFromMemRef( objOrderActionNode));
               objGuiOrderActions.add( objOrderActionNode);
         }
         
         objGUITVNode.addAll( objGuiOrderActions);
       }
       return objGUITVNode;
     }
     catch(Exception e)
     {
       IlMessage msg = new IlMessage( 3009, e, true);
       IlSession.getSession().getMessageStack().push( msg);
     }
     return EpiCollections.EMPTY_LISTSET;
   }

  /**
   * @return an object
   */
  public Object getExpandedObject()
  {
    // Returns the stored OqsExpandedTree row. getNodeObjectVal, by contrast, returns the
    // OmOrderAction.
    try
    {
      return getnodeObject();
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push( msg);
    }
    return null;
  }

  @Override
  public Object getNodeObjectVal()
   {
     // Overrides the getter so that it does not return the row given to setNodeObjectVal. It
     // queries the order actions of this node's order unit id and returns the first one, or null
     // when there is none or the query fails.
     try
     {
         ListSet retobj = EpiCollections.EMPTY_LISTSET;
         retobj = new ProtectableListSet(OmOrderUnit.getOrderActionByOUId(getorderActionID()));
         if(retobj.size() > 0)
         {
             return (OmOrderAction) retobj.get( 0);
         }
         return null;
     }
     catch(Exception e)
     {
       IlMessage msg = new IlMessage( 3009, e, true);
       IlSession.getSession().getMessageStack().push( msg);
     }
     return null;
   }

    /**
     * Public accessors around the abstract id getter and setter that report exceptions on the
     * message stack instead of throwing.
     */
    public String getOrderActionIDVal()
    {
        try
        {
            return getorderActionID();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push( msg);
        }
        return null;
    }

    public void setOrderActionIDVal(String newval)
    {
        try
        {
            setorderActionID(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push( msg);
        }
    }

  @Override
  public ErrorCode getDynamicMenu(String iSnapName,
                                   ListHolder o_iStrDynamicBands,
                                    ListHolder o_iStrDynamicTools)
   {
     // Resolves the node from the snap name, returning errorCN if none is found. It asks ApManager
     // for the valid order action types of this node's id in the OA context, adds one submenu tool
     // per type, then adds the parent "InitOrderAction" popup tool.
     try
     {
       ListSet oMenuTools = new TypedListSet( MenuTools.class); 
       MenuBands oMenuBand=null;
       OrderActionNode oOANode=null;
       List arrCode = new TypedList(ActionTypeTP.ActionType.class);
       List arrDCode = new TypedList(ActionTypeTP.ActionType.class);
       int i=0, ordernum=0,index=0;
       String sBandID=null;
       String sEnable="F";
       oOANode = (OrderActionNode) Uti.getObjectFromSnapName(iSnapName);
       if(oOANode==null)
           return ErrorCode.errorCN;
        sBandID="submenuInitateOrder";
       
       ListHolder arrCodeH = new ListHolder( arrCode); 
       ListHolder arrDCodeH = new ListHolder( arrDCode); 
       
       // getValidOAs fills two parallel lists, codes and display codes. The loop reads both at
       // each index up to the size of the codes list, so a shorter display list throws and the
       // method returns errorCN.
       ApManager.getValidOAs( EpiCollections.singletonTypedList( String.class,
              oOANode.getOrderActionIDVal()), ProvideContextTP.OA, arrCodeH, arrDCodeH);
         
         arrCode = new ProtectableList( arrCodeH.value);  
         arrDCode = new ProtectableList( arrDCodeH.value);  
         
         index= arrCode.size();
         ordernum=3;


       // Example: with codes A and B, tools "InitiateOA_A" and "InitiateOA_B" are added to band
       // "submenuInitateOrder" with order values "0" and "1". The labels come from the matching
       // display code and the icons from "INIT_OA_" + code.
       while(i<index)
       {
           ListSetHolder oMenuToolsH = new ListSetHolder( oMenuTools); 
           MenuTools.AddTool(oMenuToolsH, getmenuID(), sBandID, "InitiateOA_"+Utils.strCast((ActionTypeTP.ActionType)arrCode.get(i)),
              Utils.strCast((ActionTypeTP.ActionType)arrDCode.get(i)),
              Utils.strCast((ActionTypeTP.ActionType)arrDCode.get(i)),
              Utils.strCast((ActionTypeTP.ActionType)arrDCode.get(i)),
              "INIT_OA_"+Utils.strCast((ActionTypeTP.ActionType)arrCode.get(i)), "T" , "T", "",
                                                                           Utils.strCast(i));
           oMenuTools = new ProtectableListSet( oMenuToolsH.value); 
           
           i++;
           ordernum++;
       }
       // The parent popup entry is enabled ("T") only when at least one submenu tool was added;
       // with no valid types it stays "F".
       if(!oMenuTools.isEmpty())
           sEnable="T";
       ListSetHolder oMenuToolsH = new ListSetHolder( oMenuTools); 
       MenuTools.AddTool(oMenuToolsH, getmenuID(), "GUIORDER_ACTION_NODE_POPUP","InitOrderAction","InitOrderAction","Initiate Order Action", "", "ASSIGNED_PRODUCT",sEnable,"T","submenuInitateOrder","13");
       oMenuTools = new ProtectableListSet( oMenuToolsH.value); 
       // Both output holders receive string arrays built with the band and tool attribute lists of
       // GuiString.
       o_iStrDynamicBands.value = new ProtectableList (Guiservices.ObjArrayToStrArray(EpiCollections.singletonTypedList( Object.class,oMenuBand), GuiString.bandAtrs));
       o_iStrDynamicTools.value = new ProtectableList( Guiservices.ObjArrayToStrArray(oMenuTools, GuiString.toolAtrs));
       return ErrorCode.successCN;
     }
     catch(Exception e)
     {
       IlMessage msg = new IlMessage(3009,e,true) ;
       IlSession.getSession().
       getMessageStack().push(msg) ;
       return ErrorCode.errorCN;
     }
  }

    /**
     * Copies the incoming disable list and appends the id of each tool the current order action
     * does not allow. With no order action, the null dereference is caught and the method returns
     * errorCN before anything is appended.
     */
    public ErrorCode PresetDisableTool(String iMenuID, ListHolder oStrDisableTool)
    {
        try
        {
            oStrDisableTool.value = new ProtectableList( oStrDisableTool.value); 
            OmOrderAction oOMOrderAction = null;
            ListSet oOMOrderActions = new TypedListSet( OmOrderAction.class); 
            oOMOrderAction = (OmOrderAction) getNodeObjectVal();

            if(!oOMOrderAction.isValidForNegotiation())
                {
                        oStrDisableTool.value.add("ResumeNegotiation");
                }
            if(!oOMOrderAction.isValidForAmend())
            {
                oStrDisableTool.value.add("AmendOrderAction");
            }

            // The cancel check receives every order action of the same order unit, passed in a
            // holder that isValidForCancel may replace. The set is rebuilt from the holder
            // afterwards.
            oOMOrderActions = new ProtectableListSet(OmOrderUnit.getOrderActionByOUId(oOMOrderAction.getOrderUnitIdVal()));
            ListSetHolder oOMOrderActionsH = new ListSetHolder( oOMOrderActions); 
            if(!oOMOrderAction.isValidForCancel(oOMOrderActionsH, false))

            {

                oOMOrderActions = new ProtectableListSet( oOMOrderActionsH.value); 
                oStrDisableTool.value.add("CancelOrderAction");
            }
            oOMOrderActions = new ProtectableListSet( oOMOrderActionsH.value); 

            if(!oOMOrderAction.isValidForResume())
            {
                oStrDisableTool.value.add("ResumeOrderAction");
            }

            if(!oOMOrderAction.isValidForOnHold())
            {
                oStrDisableTool.value.add("HoldOrderAction");
            }
            if(!oOMOrderAction.isValidForSchedule())
            {
                oStrDisableTool.value.add("ScheduleOrderAction");
            }

            // Exactly one of ReassignOrderAction and Split is always disabled: reassign for
            // quantity order actions, split for all others.
            if(oOMOrderAction.getConfigOAVal() == Ilconstant.quantity)
            {
                oStrDisableTool.value.add("ReassignOrderAction");

            }
            else
            {
                oStrDisableTool.value.add("Split");

            }


            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true) ;
            IlSession.getSession().
            getMessageStack().push(msg) ;
        }
        return ErrorCode.errorCN;
    }


    public static final String atch$strRefreshOrderActionCaption$Signature = "ErrorCode strRefreshOrderActionCaption( java.lang.String, java.lang.String[])";
    /**
     * Finds the node by snap name, fetches its current tree row again by order action id and
     * reruns setNodeObjectVal so the caption, key and icon are refreshed. On success it returns
     * the node's attributes as strings.
     */
    public static ErrorCode strRefreshOrderActionCaption(String iObjName, ListHolder oUpdatedOrderActionArray)
    {

        try
        {
            OrderActionNode mOrderActionNode = null;
            ListSet mOrderActionOQS = new TypedListSet( OqsExpandedTree.class); 
            OqsExpandedTree mSelectedOrderActionOQS = null;
            String mOrderActionID = null;

            mOrderActionNode = (OrderActionNode) Uti.getObjectFromSnapName(iObjName);
            if (mOrderActionNode != null)
            {
                mOrderActionID = mOrderActionNode.getorderActionID();
                ListSetHolder mOrderActionOQSH = new ListSetHolder(mOrderActionOQS);
                // A query with no rows makes get(0) throw, which is reported and returns errorCN,
                // like a missing node or a failed rebuild.
                mOrderActionOQS = new ProtectableListSet( OqsExpandedTree.queryByOrderActionId(mOrderActionID));
                if ((OqsExpandedTree) mOrderActionOQS.get(0) instanceof OqsExpandedTree)
                {
                    mSelectedOrderActionOQS = (OqsExpandedTree) mOrderActionOQS.get(0);
                    if (mOrderActionNode.setNodeObjectVal(mSelectedOrderActionOQS))
                    {
                        oUpdatedOrderActionArray.value = new ProtectableList (Guiservices.ObjArrayToStrArray(EpiCollections.singletonTypedList( Object.class, mOrderActionNode), GuiString.tvNodeAtrs));
                        return ErrorCode.successCN;
                    }
                    else
                        return ErrorCode.errorCN;
                }
                else
                    return ErrorCode.errorCN;
            }
            else
                return ErrorCode.errorCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    public static final String atch$getAllRemarks$Signature = "mellano.oms.oem.OmRemark[] getAllRemarks()";
    /**
     * For a quantity order action, gathers each child's order action and item remarks and returns
     * only those common to every child. Otherwise it returns the order action's own remarks.
     */
    public ListSet getAllRemarks()
    {
        OmOrderAction orderAction= (OmOrderAction) getNodeObjectVal();
        ListSet resultList = new TypedListSet( OmRemark.class); 
        ListSet commonRemarks = new TypedListSet( OmRemark.class); 
        java.util.List totalRemarks= new ArrayList();
        try
        {          
        // When getNodeObjectVal gives null, the else branch passes null on, and
        // getOrderActionAndProductRemarks reports the failure and returns an empty set.
        if(orderAction != null && orderAction.getConfigOAVal()==Ilconstant.quantity)
        {
            Iterator childActionIterator = orderAction.getOMORDER_ACTION_CHILDs().iterator();
            while(childActionIterator.hasNext()) {
                OmOrderAction oa = (OmOrderAction) childActionIterator.next();
                resultList = getOrderActionAndProductRemarks(oa); 
                totalRemarks.add(resultList);
                                
            }
            // A quantity order action with no children leaves totalRemarks empty, so the common
            // set is empty too.
            commonRemarks = getCommonRemarks(totalRemarks) ;
            return commonRemarks;
        }
        else 
            resultList = getOrderActionAndProductRemarks(orderAction);
        }
        catch (Exception e)
        {
            IlMessage msg=new  IlMessage(3009,e,true) ;
            IlSession.getSession().getMessageStack().push(msg) ;
        }
        return resultList;
    }
    
    /**
     * Combines the order action's remarks followed by its item remarks. If the second lookup
     * fails, only what was already added is returned.
     */
    public ListSet getOrderActionAndProductRemarks( OmOrderAction oa)
    {
        ListSet oaRemarks = new TypedListSet( OmRemark.class);
        ListSet prRemarks = new TypedListSet( OmRemark.class);
        ListSet allRemarks = new TypedListSet( OmRemark.class);
        
        try {
            oaRemarks = oa.getOMREMARKsVal();
            prRemarks = oa.getOAItemRemarks();
            allRemarks.addAll(oaRemarks);
            allRemarks.addAll(prRemarks);
        }
        catch(Exception e) {
            IlMessage msg=new  IlMessage(3009,e,true) ;
            IlSession.getSession().getMessageStack().push(msg) ;
        }
        return allRemarks;                
    }
    
    /**
     * Keeps each remark of the first list that has a match in every later list, meaning the same
     * remarkId, an equal description and the same type. Null or empty input gives an empty set. A
     * single list keeps all its remarks, because the search loop never runs and foundInList stays
     * true.
     */
    public ListSet getCommonRemarks(java.util.List iRemarks)
    {

        ListSet remarks=null;
        ListSet commonRemarks = new TypedListSet( OmRemark.class); 
        List firstRems = null;
        List searchRems = null;
        boolean foundInList = false;
        if (iRemarks != null && !iRemarks.isEmpty())
        {
            firstRems = (java.util.List)iRemarks.get(0);
            // Entries after the first are cast to ListSet below, while the first only needs to be
            // a List.
            searchRems = iRemarks.subList(1, iRemarks.size());
            Iterator firstRemarkIterator = firstRems.iterator();
            while(firstRemarkIterator.hasNext()) {
                OmRemark remark = (OmRemark) firstRemarkIterator.next();
                foundInList = true;
                Iterator searchListIterator = searchRems.iterator();
                while(searchListIterator.hasNext()) {
                    foundInList = false;
                    remarks = (ListSet)searchListIterator.next();
                    Iterator searchRemarkIterator = remarks.iterator();
                    while(searchRemarkIterator.hasNext()) {
                       OmRemark searchRemark=(OmRemark) searchRemarkIterator.next();
                       // Example: lists {a,b}, {b,c} and {b} yield {b}. "a" is missing from the
                       // second list, so the inner search stops there and "a" is dropped.
                       if (remark.getremarkId().equals(searchRemark.getremarkId()) && 
                                remark.getDescription().equals(searchRemark.getDescription()) &&
                                remark.getTypeVal() == searchRemark.getTypeVal() ) {
                            foundInList = true;
                            break;

                       }
                    }
                    if (!foundInList)
                        break;
                }
                if (foundInList)
                    commonRemarks.add(remark);
            }
        }
        return commonRemarks;
    }
    /**
     * Reads the requested expiration date from the order action's APITEM_REL and caches it. With
     * no order action, the cached or last set value is returned.
     */
    public Date getm_requestedExpDateVal()
    {
         OmOrderAction orderAction= null;
         orderAction= (OmOrderAction) getNodeObjectVal();
         if(orderAction != null)
         {
            m_requestedExpDate = orderAction.getAPITEM_REL().getRequestedExpirationDateVal();
         }
         return m_requestedExpDate;
    }

    /**
     * A value set here lasts only until the getter next finds an order action, which overwrites
     * it.
     */
    public void setm_requestedExpDateVal(Date date)
    {
        m_requestedExpDate = date ;
    }

    /**
     * Same refresh-and-cache pattern as the expiration date, using APITEM_REL's temporary
     * indicator. It returns false when no value was ever read or set.
     */
    public boolean getm_temporaryIndVal()
    {
        OmOrderAction orderAction= null;
        orderAction= (OmOrderAction) getNodeObjectVal();
        if(orderAction != null)
        {
           m_temporaryInd = orderAction.getAPITEM_REL().getTemporaryIndVal();
        }
        return m_temporaryInd;

    }

    public void setm_temporaryIndVal(boolean ind)
    {
       m_temporaryInd = ind;
    }



}
