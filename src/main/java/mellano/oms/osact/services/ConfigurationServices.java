/*
 * Gives embedded tree services fixed answers: every child may be added, no child may be removed
 * either by node or by GUID, and the add-related callbacks do nothing.
 */
package mellano.oms.osact.services;

import mellano.oms.infra.NodeInfo;
import mellano.oms.infra.TreeNode;

public class ConfigurationServices extends EmbeddedTreeServices {
  @Override
  public void beforeChildAdded(TreeNode parent, String childGuid, NodeInfo node) {}
  @Override
  public void afterChildAdded(TreeNode child) {}
  public boolean canRemoveChild(TreeNode parent, TreeNode node) {return false;}
  @Override
  public void handleUnAddedNode(TreeNode parent, NodeInfo node) {}
  @Override
  public boolean canAddChild(TreeNode parent, NodeInfo info) {return true;}
  public boolean canRemoveChild(TreeNode parent, String guid) {return false;}
 }
