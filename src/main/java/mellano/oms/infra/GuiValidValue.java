package mellano.oms.infra;


public abstract class GuiValidValue extends IlEntity {
}
