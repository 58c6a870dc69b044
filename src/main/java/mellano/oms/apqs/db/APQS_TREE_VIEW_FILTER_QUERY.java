/*
 * Holds one row of 22 column values and moves them between JDBC and Java fields through the
 * JdbcIntermediate callbacks. A static initializer runs once on the class's Attribute list and
 * builds _ranks, which maps each attribute's reflective rank to its position in _atrs. checkRank
 * applies that map. getColumnName indexes _cols by the resulting position 0 to 21, and
 * setAttribute, setParameter and isNull switch on it. setAttribute and the setters fill the fields
 * that setParameter, isNull and the getters read. _atrs, _cols and the case numbers share one
 * order and must stay aligned.
 */
package mellano.oms.apqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class APQS_TREE_VIEW_FILTER_QUERY implements JdbcIntermediate {

  /**
   * Maps an Attribute's reflective rank, used as the array index, to the field's position in
   * _atrs, _cols and the switch cases. It is filled once by the static initializer, so every entry
   * lies in 0 to 21 once class loading succeeds.
   */
  private static final int[] _ranks;
  /**
   * Field names in a fixed order; a name's index here is the case number used by setAttribute,
   * setParameter and isNull. The static initializer compares these with equals, so each must match
   * the name the Attribute list reports exactly, case included, as with the lower-case
   * install_addr_desc_orc.
   */
  private static final String[] _atrs = new String[] { "Filter_id_orc", 	"Filter_name_orc", 	"Filter_Desc_orc",
		  	"Organization_owner_id_orc", 	"Role_id_orc", 	"Customer_id_orc", 	"Service_type_orc", 	"Service_id_orc",
			"Product_def_id_orc", 	"BAN_orc", 	"Installation_address_id_orc", 	"Provision_date_from_orc",
			"Provision_date_to_orc", 	"Product_status_orc", 	"Name_orc", 	"Ext_OA_Ref_Num_orc", 	"Ass_SN_orc",
			"Entity_type_orc", 	"Ctdb_cre_datetime_orc", 	"Ctdb_upd_datetime_orc", 	"Ctdb_last_updator_orc", 	"install_addr_desc_orc"
  };
  /**
   * Column names parallel to _atrs by index, so position 11, Provision_date_from_orc, resolves to
   * "DUMMY.C12". The prefix is the name getTableName returns.
   */
  private static final String[] _cols = new String[] { "DUMMY.C01", "DUMMY.C02", "DUMMY.C03",
	  "DUMMY.C04", "DUMMY.C05", "DUMMY.C06", "DUMMY.C07", "DUMMY.C08", "DUMMY.C09", "DUMMY.C10",
	  "DUMMY.C11", "DUMMY.C12", "DUMMY.C13", "DUMMY.C14", "DUMMY.C15", "DUMMY.C16", "DUMMY.C17",
	  "DUMMY.C18", "DUMMY.C19", "DUMMY.C20", "DUMMY.C21", "DUMMY.C22"
	  };

  /**
   * Row fields, where null stands for SQL NULL both when read by setAttribute and when bound by
   * setParameter. The Timestamp fields go through Timestamp calls and the rest through String
   * calls.
   */
  private String Filter_id_orc;
  private String Filter_name_orc;
  private String Filter_Desc_orc;
  private String Organization_owner_id_orc;
  private String Role_id_orc;
  private String Customer_id_orc;
  private String Service_type_orc;
  private String Service_id_orc;
  private String Product_def_id_orc;
  private String BAN_orc;
  private String Installation_address_id_orc;
  private Timestamp Provision_date_from_orc;
  private Timestamp Provision_date_to_orc;
  private String Product_status_orc;
  private String Name_orc;
  private String Ext_OA_Ref_Num_orc;
  private String Ass_SN_orc;
  private String Entity_type_orc;
  private Timestamp Ctdb_cre_datetime_orc;
  private Timestamp Ctdb_upd_datetime_orc;
  private String Ctdb_last_updator_orc;
  private String install_addr_desc_orc;

  public APQS_TREE_VIEW_FILTER_QUERY() {
  }

  /**
   * Getters return whatever the last setAttribute call or setter stored, including null for a
   * column that held SQL NULL.
   */
  public String getFilter_id_orc() {
    return this.Filter_id_orc;
  }

  public String getFilter_name_orc() {
    return this.Filter_name_orc;
  }

  public String getFilter_Desc_orc() {
    return this.Filter_Desc_orc;
  }

  public String getOrganization_owner_id_orc() {
    return this.Organization_owner_id_orc;
  }

  public String getRole_id_orc() {
    return this.Role_id_orc;
  }

  public String getCustomer_id_orc() {
    return this.Customer_id_orc;
  }

  public String getService_type_orc() {
    return this.Service_type_orc;
  }

  public String getService_id_orc() {
    return this.Service_id_orc;
  }

  public String getProduct_def_id_orc() {
    return this.Product_def_id_orc;
  }

  public String getBAN_orc() {
    return this.BAN_orc;
  }

  public String getInstallation_address_id_orc() {
    return this.Installation_address_id_orc;
  }

  public Timestamp getProvision_date_from_orc() {
    return this.Provision_date_from_orc;
  }

  public Timestamp getProvision_date_to_orc() {
    return this.Provision_date_to_orc;
  }

  public String getProduct_status_orc() {
    return this.Product_status_orc;
  }

  public String getName_orc() {
    return this.Name_orc;
  }

  public String getExt_OA_Ref_Num_orc() {
    return this.Ext_OA_Ref_Num_orc;
  }

  public String getAss_SN_orc() {
    return this.Ass_SN_orc;
  }

  public String getEntity_type_orc() {
    return this.Entity_type_orc;
  }

  public Timestamp getCtdb_cre_datetime_orc() {
    return this.Ctdb_cre_datetime_orc;
  }

  public Timestamp getCtdb_upd_datetime_orc() {
    return this.Ctdb_upd_datetime_orc;
  }

  public String getCtdb_last_updator_orc() {
    return this.Ctdb_last_updator_orc;
  }

  public String getinstall_addr_desc_orc() {
    return this.install_addr_desc_orc;
  }

  /**
   * Setters store the value that setParameter later binds; passing null makes setParameter bind a
   * typed SQL NULL for that field.
   */
  public void setFilter_id_orc(String val) {
    this.Filter_id_orc = val;
  }

  public void setFilter_name_orc(String val) {
    this.Filter_name_orc = val;
  }

  public void setFilter_Desc_orc(String val) {
    this.Filter_Desc_orc = val;
  }

  public void setOrganization_owner_id_orc(String val) {
    this.Organization_owner_id_orc = val;
  }

  public void setRole_id_orc(String val) {
    this.Role_id_orc = val;
  }

  public void setCustomer_id_orc(String val) {
    this.Customer_id_orc = val;
  }

  public void setService_type_orc(String val) {
    this.Service_type_orc = val;
  }

  public void setService_id_orc(String val) {
    this.Service_id_orc = val;
  }

  public void setProduct_def_id_orc(String val) {
    this.Product_def_id_orc = val;
  }

  public void setBAN_orc(String val) {
    this.BAN_orc = val;
  }

  public void setInstallation_address_id_orc(String val) {
    this.Installation_address_id_orc = val;
  }

  public void setProvision_date_from_orc(Timestamp val) {
    this.Provision_date_from_orc = val;
  }

  public void setProvision_date_to_orc(Timestamp val) {
    this.Provision_date_to_orc = val;
  }

  public void setProduct_status_orc(String val) {
    this.Product_status_orc = val;
  }

  public void setName_orc(String val) {
    this.Name_orc = val;
  }

  public void setExt_OA_Ref_Num_orc(String val) {
    this.Ext_OA_Ref_Num_orc = val;
  }

  public void setAss_SN_orc(String val) {
    this.Ass_SN_orc = val;
  }

  public void setEntity_type_orc(String val) {
    this.Entity_type_orc = val;
  }

  public void setCtdb_cre_datetime_orc(Timestamp val) {
    this.Ctdb_cre_datetime_orc = val;
  }

  public void setCtdb_upd_datetime_orc(Timestamp val) {
    this.Ctdb_upd_datetime_orc = val;
  }

  public void setCtdb_last_updator_orc(String val) {
    this.Ctdb_last_updator_orc = val;
  }

  public void setinstall_addr_desc_orc(String val) {
    this.install_addr_desc_orc = val;
  }

  public int getDependencyOrder() {
    return 0;
  }

  public String getTableName() {
    return "DUMMY";
  }

  /**
   * Resolves the attribute through checkRank and indexes _cols. For example, an attribute with
   * reflective rank 5 whose name sits at index 11 of _atrs yields "DUMMY.C12". An out-of-range
   * rank throws EpiIllegalArgumentException before the array is touched.
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  /**
   * Reads the value at the given ResultSet column into the field chosen by the attribute's
   * position. index is the JDBC column position supplied by the caller, not the position in _atrs.
   * Positions 11, 12, 18 and 19 use getTimestamp and the others use getString.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr)
      throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
      this.Filter_id_orc = rs.getString(index);
      // wasNull reports on the read just above, so it must follow that read directly. It leaves
      // the field null whenever the column held SQL NULL.
      if (rs.wasNull()) {
        this.Filter_id_orc = null;
      }
      return;
    case 1:
      this.Filter_name_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Filter_name_orc = null;
      }
      return;
    case 2:
      this.Filter_Desc_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Filter_Desc_orc = null;
      }
      return;
    case 3:
      this.Organization_owner_id_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Organization_owner_id_orc = null;
      }
      return;
    case 4:
      this.Role_id_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Role_id_orc = null;
      }
      return;
    case 5:
      this.Customer_id_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Customer_id_orc = null;
      }
      return;
    case 6:
      this.Service_type_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Service_type_orc = null;
      }
      return;
    case 7:
      this.Service_id_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Service_id_orc = null;
      }
      return;
    case 8:
      this.Product_def_id_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Product_def_id_orc = null;
      }
      return;
    case 9:
      this.BAN_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.BAN_orc = null;
      }
      return;
    case 10:
      this.Installation_address_id_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Installation_address_id_orc = null;
      }
      return;
    case 11:
      this.Provision_date_from_orc = rs.getTimestamp(index);
      if (rs.wasNull()) {
        this.Provision_date_from_orc = null;
      }
      return;
    case 12:
      this.Provision_date_to_orc = rs.getTimestamp(index);
      if (rs.wasNull()) {
        this.Provision_date_to_orc = null;
      }
      return;
    case 13:
      this.Product_status_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Product_status_orc = null;
      }
      return;
    case 14:
      this.Name_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Name_orc = null;
      }
      return;
    case 15:
      this.Ext_OA_Ref_Num_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Ext_OA_Ref_Num_orc = null;
      }
      return;
    case 16:
      this.Ass_SN_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Ass_SN_orc = null;
      }
      return;
    case 17:
      this.Entity_type_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Entity_type_orc = null;
      }
      return;
    case 18:
      this.Ctdb_cre_datetime_orc = rs.getTimestamp(index);
      if (rs.wasNull()) {
        this.Ctdb_cre_datetime_orc = null;
      }
      return;
    case 19:
      this.Ctdb_upd_datetime_orc = rs.getTimestamp(index);
      if (rs.wasNull()) {
        this.Ctdb_upd_datetime_orc = null;
      }
      return;
    case 20:
      this.Ctdb_last_updator_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.Ctdb_last_updator_orc = null;
      }
      return;
    case 21:
      this.install_addr_desc_orc = rs.getString(index);
      if (rs.wasNull()) {
        this.install_addr_desc_orc = null;
      }
      return;
    }
  }

  /**
   * Binds the field chosen by the attribute to the parameter at index. A null field goes through
   * setNull with the java.sql.Types code 12 (VARCHAR) for strings or 93 (TIMESTAMP) for
   * timestamps, so the driver receives a typed NULL instead of a value.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
      throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
      if (this.Filter_id_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Filter_id_orc);
      return;
    case 1:
      if (this.Filter_name_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Filter_name_orc);
      return;
    case 2:
      if (this.Filter_Desc_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Filter_Desc_orc);
      return;
    case 3:
      if (this.Organization_owner_id_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Organization_owner_id_orc);
      return;
    case 4:
      if (this.Role_id_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Role_id_orc);
      return;
    case 5:
      if (this.Customer_id_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Customer_id_orc);
      return;
    case 6:
      if (this.Service_type_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Service_type_orc);
      return;
    case 7:
      if (this.Service_id_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Service_id_orc);
      return;
    case 8:
      if (this.Product_def_id_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Product_def_id_orc);
      return;
    case 9:
      if (this.BAN_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.BAN_orc);
      return;
    case 10:
      if (this.Installation_address_id_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Installation_address_id_orc);
      return;
    case 11:
      // The timestamp positions pass 93 rather than 12 so the NULL carries the timestamp type, not
      // the string type.
      if (this.Provision_date_from_orc == null)
        pstmt.setNull(index, 93);
      else
        pstmt.setTimestamp(index, this.Provision_date_from_orc);
      return;
    case 12:
      if (this.Provision_date_to_orc == null)
        pstmt.setNull(index, 93);
      else
        pstmt.setTimestamp(index, this.Provision_date_to_orc);
      return;
    case 13:
      if (this.Product_status_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Product_status_orc);
      return;
    case 14:
      if (this.Name_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Name_orc);
      return;
    case 15:
      if (this.Ext_OA_Ref_Num_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Ext_OA_Ref_Num_orc);
      return;
    case 16:
      if (this.Ass_SN_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Ass_SN_orc);
      return;
    case 17:
      if (this.Entity_type_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Entity_type_orc);
      return;
    case 18:
      if (this.Ctdb_cre_datetime_orc == null)
        pstmt.setNull(index, 93);
      else
        pstmt.setTimestamp(index, this.Ctdb_cre_datetime_orc);
      return;
    case 19:
      if (this.Ctdb_upd_datetime_orc == null)
        pstmt.setNull(index, 93);
      else
        pstmt.setTimestamp(index, this.Ctdb_upd_datetime_orc);
      return;
    case 20:
      if (this.Ctdb_last_updator_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.Ctdb_last_updator_orc);
      return;
    case 21:
      if (this.install_addr_desc_orc == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.install_addr_desc_orc);
      return;
    }
  }

  /**
   * Reports whether the chosen field is null at the moment, which is exactly the case in which
   * setParameter binds SQL NULL.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
      return this.Filter_id_orc == null;
    case 1:
      return this.Filter_name_orc == null;
    case 2:
      return this.Filter_Desc_orc == null;
    case 3:
      return this.Organization_owner_id_orc == null;
    case 4:
      return this.Role_id_orc == null;
    case 5:
      return this.Customer_id_orc == null;
    case 6:
      return this.Service_type_orc == null;
    case 7:
      return this.Service_id_orc == null;
    case 8:
      return this.Product_def_id_orc == null;
    case 9:
      return this.BAN_orc == null;
    case 10:
      return this.Installation_address_id_orc == null;
    case 11:
      return this.Provision_date_from_orc == null;
    case 12:
      return this.Provision_date_to_orc == null;
    case 13:
      return this.Product_status_orc == null;
    case 14:
      return this.Name_orc == null;
    case 15:
      return this.Ext_OA_Ref_Num_orc == null;
    case 16:
      return this.Ass_SN_orc == null;
    case 17:
      return this.Entity_type_orc == null;
    case 18:
      return this.Ctdb_cre_datetime_orc == null;
    case 19:
      return this.Ctdb_upd_datetime_orc == null;
    case 20:
      return this.Ctdb_last_updator_orc == null;
    case 21:
      return this.install_addr_desc_orc == null;
    }
    // Reached only for a position outside 0 to 21, which checkRank does not return once static
    // initialization has succeeded. The statement gives the method a return on every path.
    return false;
  }

  /**
   * Translates a reflective rank into a position through _ranks. A rank below 0 or at least
   * _ranks.length throws EpiIllegalArgumentException, with a message from Msg.def entry 42 and the
   * attribute name.
   */
  private int checkRank(Attribute atr) {
    String msg;
    int rank = atr.getRank();
    if ((rank < 0) || (rank >= _ranks.length)) {
      msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }

    return _ranks[rank];
  }

  static {
    // Runs once when the class loads. It sits after the _atrs initializer in the source, so _atrs
    // is already filled when the loop reads it; moving this block above that declaration would
    // leave _atrs null here.
    Attribute[] atrs = Attribute.getAttributes(APQS_TREE_VIEW_FILTER_QUERY.class);
    _ranks = new int[atrs.length];

    for (int i = 0; i < atrs.length; ++i) {
      // _ranks is indexed by the attribute's own rank, so each rank must lie between 0 and the
      // attribute count minus one. Marking the slot -1 first lets the check after the search tell
      // whether a name was found.
      int origRank = atrs[i].getRank();
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      // Linear search over the 22 names; the first equal name ends the search and its index
      // becomes the position. For example, "BAN_orc" is found at index 9.
      for (int j = 0; j < _atrs.length; ++j) {
        if (atrName.equals(_atrs[j])) {
          _ranks[origRank] = j;
          break;
        }

      }

      // An attribute whose name has no entry in _atrs aborts class initialization with
      // EpiIllegalStateException, naming the declaring class and the attribute. The class then
      // cannot be used at all, so no lookup can run against a half-built map.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

	/**
	 * Not listed in _atrs, so no column, parameter binding or null check covers it. It stays 0
	 * until setLoadTime is called.
	 */
	private long loadTime  =  0 ;
	
	public long getLoadTime() {
		return loadTime;
	}
	
	/**
	 * Stores the value and returns true on every call.
	 */
	public boolean setLoadTime(long loadTime) {
		this.loadTime = loadTime;
		return true;
	}
}
