// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): SubclassingPolicy, the classes a process creates its instances of.
package mellano.bpm;

public class SubclassingPolicy {

  private Class procInstClass;
  private Class stepInstClass;
  private Class alarmInstClass = AlarmInst.class;

  public Class getProcInstClassIntern() {
    return procInstClass;
  }

  public void setProcInstClassIntern(Class cls) {
    procInstClass = cls;
  }

  public Class getStepInstClassIntern() {
    return stepInstClass;
  }

  public void setStepInstClassIntern(Class cls) {
    stepInstClass = cls;
  }

  public Class getAlarmInstClassIntern() {
    return alarmInstClass;
  }

  public void setAlarmInstClassIntern(Class cls) {
    alarmInstClass = cls;
  }
}
