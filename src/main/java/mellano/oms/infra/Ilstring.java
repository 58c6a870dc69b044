package mellano.oms.infra;


public class Ilstring {
}
