package mellano.oms.infra;


public interface TreeNode {
}
