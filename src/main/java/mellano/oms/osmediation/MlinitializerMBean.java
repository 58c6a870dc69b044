/*
 * Management operations Mlinitializer exposes: regenerating schema files on demand, and listing,
 * adding, removing or clearing names in its new and old product interface tables.
 */
package mellano.oms.osmediation;

import mellano.epi.management.Configurable;

/**
 * MBean for ML initialization
 */
public interface MlinitializerMBean extends Configurable {
    /**
     * Generates the schema files.
     */ 
    void generateSchemaFiles();
    
    String showNewProductInterfaces();
    void addNewProductInterface(String newInterface);
    void removeNewProductInterface(String newInterface);
    void clearNewProductInterfaces();
    
    String showOldProductInterfaces();
    void addOldProductInterface(String oldInterface);
    void removeOldProductInterface(String oldInterface);
    void clearOldProductInterfaces();
   
}
