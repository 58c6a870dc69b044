package mellano.oms.infra;


public class NodeInfo {
}
