/*
 * Holds one stored query record (an id, a type, a name, SQL text, a description, a priority and
 * two string flags) behind plain getters and setters. The static compare orders records by
 * priority. equals and hashCode both cover all eight fields, with null-safe handling of each
 * string, so records that match field by field are treated as equal. toString prints every field
 * for logging.
 */
package mellano.oms.stuckorders.services;

public class BOQuery {
	
	/**
	 * The query id lives in this field, because setQUERY_ID writes it and getQUERY_ID reads it.
	 */
	private int m_category_id = 0;
	private int m_priority = 0;
	/**
	 * The string fields start as empty strings rather than null, so a new record's getters return
	 * "" until set. The setters still accept null, which equals and hashCode handle.
	 */
	private String m_type = new String();
	private String m_name = new String();
	private String m_query = new String();
	private String m_description = new String();
	private String m_generic_ind = new String();
	private String m_is_deleted = new String();
	
	public void setQUERY_ID( int id )
    {
		m_category_id = id;
    }
    
    public int getQUERY_ID()
    {
        return m_category_id;
    }
    
	public void setQUERY_TYPE( String type )
    {
		m_type = type;
    }
    
    public String getQUERY_TYPE()
    {
        return m_type;
    }
    
	public void setQUERY_NAME( String name )
    {
		m_name = name;
    }
    
    public String getQUERY_NAME()
    {
        return m_name;
    }
    
	public void setSQL_QUERY( String query )
    {
		m_query = query;
    }
    
    public String getSQL_QUERY()
    {
        return m_query;
    }
    
	public void setDESCRIPTION( String description )
    {
		this.m_description = description;
    }
    
    public String getDESCRIPTION()
    {
        return m_description;
    }
    
	public void setPRIORITY( int priority )
    {
		this.m_priority = priority;
    }
    
    public int getPRIORITY()
    {
        return m_priority;
    }
    
    
	public String getGENERIC_IND() {
		return m_generic_ind;
	}

	public void setGENERIC_IND(String generic_ind) {
		m_generic_ind = generic_ind;
	}

	public String getIS_DELETED() {
		return m_is_deleted;
	}

	public void setIS_DELETED(String is_deleted) {
		m_is_deleted = is_deleted;
	}

	/**
	 * Returns a negative, zero or positive difference by priority. For example, priorities 2 and 5
	 * give -3, so obj1 comes first in ascending order. A null argument throws
	 * NullPointerException.
	 */
	public static int compare(BOQuery obj1, BOQuery obj2)
    {
		return (obj1.getPRIORITY() - obj2.getPRIORITY());
    }
	
	
	public void postLoad() throws Exception {
	}		
	
	/**
	 * Mixes all eight fields with multiplier 31, and a null string contributes 0. Records that
	 * equals reports as equal therefore always get the same hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + m_category_id;
		result = prime * result
				+ ((m_description == null) ? 0 : m_description.hashCode());
		result = prime * result
				+ ((m_generic_ind == null) ? 0 : m_generic_ind.hashCode());
		result = prime * result
				+ ((m_is_deleted == null) ? 0 : m_is_deleted.hashCode());
		result = prime * result + ((m_name == null) ? 0 : m_name.hashCode());
		result = prime * result + m_priority;
		result = prime * result + ((m_query == null) ? 0 : m_query.hashCode());
		result = prime * result + ((m_type == null) ? 0 : m_type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof rather than an exact class check, so a subclass instance with the same
		// field values can compare equal.
		if (!(obj instanceof BOQuery) )
			return false;
		BOQuery other = (BOQuery) obj;
		if (m_category_id != other.m_category_id)
			return false;
		// Each string field is compared null-safely: two nulls match, while null against a
		// non-null value does not.
		if (m_description == null) {
			if (other.m_description != null)
				return false;
		} else if (!m_description.equals(other.m_description))
			return false;
		if (m_generic_ind == null) {
			if (other.m_generic_ind != null)
				return false;
		} else if (!m_generic_ind.equals(other.m_generic_ind))
			return false;
		if (m_is_deleted == null) {
			if (other.m_is_deleted != null)
				return false;
		} else if (!m_is_deleted.equals(other.m_is_deleted))
			return false;
		if (m_name == null) {
			if (other.m_name != null)
				return false;
		} else if (!m_name.equals(other.m_name))
			return false;
		if (m_priority != other.m_priority)
			return false;
		if (m_query == null) {
			if (other.m_query != null)
				return false;
		} else if (!m_query.equals(other.m_query))
			return false;
		if (m_type == null) {
			if (other.m_type != null)
				return false;
		} else if (!m_type.equals(other.m_type))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		// Prints the fields in a fixed order, and null strings appear as "null".
		final StringBuilder builder = new StringBuilder();
		builder.append("BOQuery [QUERY_TYPE()=");
		builder.append(this.getQUERY_TYPE());
		builder.append(", DESCRIPTION()=");
		builder.append(this.getDESCRIPTION());
		builder.append(", SQL_QUERY()=");
		builder.append(this.getSQL_QUERY());
		builder.append(", GENERIC_IND()=");
		builder.append(this.getGENERIC_IND());
		builder.append(", IS_DELETED()=");
		builder.append(this.getIS_DELETED());
		builder.append(", PRIORITY()=");
		builder.append(this.getPRIORITY());
		builder.append(", QUERY_ID()=");
		builder.append(this.getQUERY_ID());
		builder.append(", QUERY_NAME()=");
		builder.append(this.getQUERY_NAME());
		builder.append("]");
		return builder.toString();
	}
	

}
