/*
 * Declares a contract of two no-argument void methods, populate and create.
 */
package mellano.oms.osact.services;

public interface InitInfo {
    
    public void populate();

    public void create();
    
}
