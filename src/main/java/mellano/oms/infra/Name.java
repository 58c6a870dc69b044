package mellano.oms.infra;


public class Name {
}
