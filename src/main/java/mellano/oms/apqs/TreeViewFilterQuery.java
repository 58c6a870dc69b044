/*
 * Holds one saved filter for a tree view as a flat set of string criteria: filter identity,
 * organization, role, customer, service, product, billing, address, provisioning window and audit
 * stamps. Each field is public and also has a get/set pair that reads or writes that same field
 * directly, so a value assigned through either route is seen by the other. No value is parsed,
 * trimmed or checked, and dates are kept as plain strings, so any format or range rule belongs to
 * the code that fills or reads the object.
 */
package mellano.oms.apqs;

public class TreeViewFilterQuery
{
    /**
     * Every field starts as null, and none of the setters reject null or empty strings, so readers
     * must treat null as "criterion not set".
     */
    public String Filter_id_orc;
    public String Filter_name_orc;
    public String Filter_Desc_orc;
    public String Organization_owner_id_orc;
    public String Role_id_orc;
    public String Customer_id_orc;
    public String Service_type_orc;
    public String Service_id_orc;
    public String Product_def_id_orc;
    public String BAN_orc;
    public String Installation_address_id_orc;
    /**
     * The provisioning window is two independent strings, and nothing here checks that the "from"
     * value precedes the "to" value or that either one is a valid date.
     */
    public String Provision_date_from_orc;
    public String Provision_date_to_orc;
    public String Product_status_orc;
    public String Name_orc;
    public String Ext_OA_Ref_Num_orc;
    public String Ass_SN_orc;
    public String Entity_type_orc;
    /**
     * The creation, update and last-updater stamps are ordinary settable strings, just like the
     * filter criteria, so nothing stops a caller from overwriting them.
     */
    public String Ctdb_cre_datetime_orc;
    public String Ctdb_upd_datetime_orc;
    public String Ctdb_last_updator_orc;
    public String install_addr_desc_orc;	

    public String getFilter_id_orc()
    {
             return Filter_id_orc;
    }

    public void setFilter_id_orc(String val)
    {
             Filter_id_orc = val;
    }
    public String getFilter_name_orc()
    {
             return Filter_name_orc;
    }

    public void setFilter_name_orc(String val)
    {
             Filter_name_orc = val;
    }
    public String getFilter_Desc_orc()
    {
             return Filter_Desc_orc;
    }

    public void setFilter_Desc_orc(String val)
    {
             Filter_Desc_orc = val;
    }
    public String getOrganization_owner_id_orc()
    {
             return Organization_owner_id_orc;
    }

    public void setOrganization_owner_id_orc(String val)
    {
             Organization_owner_id_orc = val;
    }
    public String getRole_id_orc()
    {
             return Role_id_orc;
    }

    public void setRole_id_orc(String val)
    {
             Role_id_orc = val;
    }

    public String getCustomer_id_orc()
    {
             return Customer_id_orc;
    }

    public void setCustomer_id_orc(String val)
    {
             Customer_id_orc = val;
    }

    public String getService_type_orc()
    {
             return Service_type_orc;
    }

    public void setService_type_orc(String val)
    {
             Service_type_orc = val;
    }

    public String getService_id_orc()
    {
             return Service_id_orc;
    }

    public void setService_id_orc(String val)
    {
             Service_id_orc = val;
    }

    public String getProduct_def_id_orc()
    {
             return Product_def_id_orc;
    }
    public void setProduct_def_id_orc(String val)
    {
             Product_def_id_orc = val;
    }

    public String getBAN_orc()
    {
             return BAN_orc;
    }
    public void setBAN_orc(String val)
    {
             BAN_orc = val;
    }

    public String getInstallation_address_id_orc()
    {
             return Installation_address_id_orc;
    }

    public void setInstallation_address_id_orc(String val)
    {
             Installation_address_id_orc = val;
    }

    public String getProvision_date_from_orc()
    {
             return Provision_date_from_orc;
    }
    public void setProvision_date_from_orc(String val)
    {
             Provision_date_from_orc = val;
    }

    public String getProvision_date_to_orc()
    {
             return Provision_date_to_orc;
    }
    public void setProvision_date_to_orc(String val)
    {
             Provision_date_to_orc = val;
    }

    public String getProduct_status_orc()
    {
             return Product_status_orc;
    }

    public void setProduct_status_orc(String val)
    {
             Product_status_orc = val;
    }

    public String getName_orc()
    {
             return Name_orc;
    }

    public void setName_orc(String val)
    {
             Name_orc = val;
    }

    public String getExt_OA_Ref_Num_orc()
    {
             return Ext_OA_Ref_Num_orc;
    }

    public void setExt_OA_Ref_Num_orc(String val)
    {
             Ext_OA_Ref_Num_orc = val;
    }

    public String getAss_SN_orc()
    {
             return Ass_SN_orc;
    }

    public void setAss_SN_orc(String val)
    {
             Ass_SN_orc = val;
    }

    public String getEntity_type_orc()
    {
             return Entity_type_orc;
    }

    public void setEntity_type_orc(String val)
    {
             Entity_type_orc = val;
    }

    public String getCtdb_cre_datetime_orc()
    {
             return Ctdb_cre_datetime_orc;
    }

    public void setCtdb_cre_datetime_orc(String val)
    {
             Ctdb_cre_datetime_orc = val;
    }

    public String getCtdb_upd_datetime_orc()
    {
             return Ctdb_upd_datetime_orc;
    }

    public void setCtdb_upd_datetime_orc(String val)
    {
             Ctdb_upd_datetime_orc = val;
    }

    public String getCtdb_last_updator_orc()
    {
             return Ctdb_last_updator_orc;
    }

    public void setCtdb_last_updator_orc(String val)
    {
             Ctdb_last_updator_orc = val;
    }
    
        /**
         * These accessors keep the field's lowercase spelling, getinstall_addr_desc_orc and
         * setinstall_addr_desc_orc, so any caller that looks properties up by method name must use
         * exactly this spelling.
         */
        public String getinstall_addr_desc_orc()
    {
             return install_addr_desc_orc;
    }

    public void setinstall_addr_desc_orc(String val)
    {
             install_addr_desc_orc = val;
    }

}
