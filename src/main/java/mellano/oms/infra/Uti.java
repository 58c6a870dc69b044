package mellano.oms.infra;


public class Uti {
}
