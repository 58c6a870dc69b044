package mellano.oms.infra;


public class NodeAttribute {
}
