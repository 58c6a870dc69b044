/*
 * Holds, as one object, the arguments for creating a RuleTreeNode. The constructor takes the
 * component, the reference-parent map, the parent rule node and the product rule node. The price
 * plan, deposit, charge info, existing-trees map and the two flags stay null or false until their
 * setters are called. Every setter assigns the value as given and returns this, so calls chain,
 * e.g. new RuleTreeNodeBuilder(c, parents, parentNode,
 * productNode).setNodePP(pp).setRtnForSort(true). No value is checked, so null is accepted
 * anywhere.
 */
package mellano.oms.apcore.rule_services.builders;

import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.PricePlan;

import java.util.Map;

/**
 * This builder class is meant to help in the construction of RuleTreeNodes
 * which is a cummersome process since there are a lot of parameters.
 * 
 */
public class RuleTreeNodeBuilder
{

    private Component node; 
    /**
     * This and the next two fields are optional and stay null unless their setters run.
     */
    private PricePlan nodePP; 
    private Deposit nodeDeposit; 
    private ChargeInfo nodeCI; 
    /**
     * Stored by reference, as are existingTrees and both rule nodes; the builder keeps no copies
     * of its own.
     */
    private Map refParents; 
    private RuleTreeNode parentRuleNode; 
    private RuleTreeNode productRuleNode; 
    private Map existingTrees; 
    /**
     * Both flags default to false, and only their setters change them.
     */
    private boolean rtnForSort; 
    private boolean createSubTreeUnderNode; 

    /**
     * The Constructor to create a new builder
     * @param iNode
     * @param iRefParents
     * @param iParentRuleNode
     * @param iProductRuleNode
     */
     public RuleTreeNodeBuilder(Component iNode,Map iRefParents,
                                         RuleTreeNode iParentRuleNode,RuleTreeNode iProductRuleNode) {
       //
       // Store in the needed values.
       //
       this.node     = iNode;
       this.refParents    = iRefParents;
       this.parentRuleNode    = iParentRuleNode;
       this.productRuleNode    = iProductRuleNode;
    }
        
    public Map getExistingTrees() { 
      return existingTrees; 
    }
    
    public RuleTreeNodeBuilder setExistingTrees(Map val) { 
      this.existingTrees=val;
      return this; 
    }

    public boolean isCreateSubTreeUnderNode() { 
      return createSubTreeUnderNode; 
    }
    
    public RuleTreeNodeBuilder setCreateSubTreeUnderNode(boolean val) { 
      this.createSubTreeUnderNode=val;
      return this; 
    }
    
    public boolean isRtnForSort() { 
      return rtnForSort; 
    }
    
    public RuleTreeNodeBuilder setRtnForSort(boolean val) { 
      this.rtnForSort=val;
      return this; 
    }
    
    public Component getNode() { 
      return node; 
    }
    
    /**
     * Replaces the component given to the constructor; null is accepted without a check.
     */
    public RuleTreeNodeBuilder setNode(Component val) { 
      this.node=val;
      return this; 
    }
    
    public RuleTreeNode getParentRuleNode() { 
      return parentRuleNode; 
    }
    
    public RuleTreeNodeBuilder setParentRuleNode(RuleTreeNode val) { 
      this.parentRuleNode=val;
      return this; 
    }

    
    public RuleTreeNode getProductRuleNode() { 
      return productRuleNode; 
    }
    
    public RuleTreeNodeBuilder setProductRuleNode(RuleTreeNode val) { 
      this.productRuleNode=val;
      return this; 
    }
    
    
    public Map getRefParents() { 
      return refParents; 
    }
    
    public RuleTreeNodeBuilder setRefParents(Map val) { 
      this.refParents=val;
      return this; 
    }
    
    
    public PricePlan getNodePP() { 
      return nodePP; 
    }
    
    public RuleTreeNodeBuilder setNodePP(PricePlan val) { 
      this.nodePP=val;
      return this; 
    }
    
   
    public Deposit getNodeDeposit() { 
      return nodeDeposit; 
    }
    
    public RuleTreeNodeBuilder setNodeDeposit(Deposit val) { 
      this.nodeDeposit=val;
      return this; 
    }
    
    
    public ChargeInfo getNodeCI() { 
      return nodeCI; 
    }
    
    
    public RuleTreeNodeBuilder setNodeCI(ChargeInfo val) { 
      this.nodeCI=val;
      return this; 
    }
    
    
    
    
}
