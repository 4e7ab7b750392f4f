package com.lorvemex.core.database.dataTypes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import javax.xml.namespace.QName;

/**
 * The column types of mapped tables, with their SQL type and their conversion to and from JDBC.
 */
public enum DataType
{
    /** Text of a given length. */
    STRING,
    /** A QName, stored as <code>{namespace}local</code> text. */
    QNAME,
    /** Long text. */
    CLOB,
    /** A point in time (java.util.Date). */
    DATE,
    /** A boolean. */
    BOOLEAN;

    /**
     * @param length    the column length, for text types; 0 for none.
     * @return the SQL type of a column of this type.
     */
    public String getSqlType(int length)
    {
        switch (this)
        {
            case CLOB:
                return "CLOB";
            case DATE:
                return "TIMESTAMP";
            case BOOLEAN:
                return "BOOLEAN";
            default:
                return length > 0 ? "VARCHAR(" + length + ")" : "VARCHAR";
        }
    }

    /**
     * Binds a Java value as a statement parameter of this type. Enums are bound by name, other
     * objects of a text type by their string form.
     * @param statement     the statement.
     * @param index         the parameter index.
     * @param value         the value, or null.
     * @throws SQLException if binding fails.
     */
    public void bind(PreparedStatement statement, int index, Object value) throws SQLException
    {
        if (value == null)
        {
            statement.setNull(index, this == DATE ? Types.TIMESTAMP : this == BOOLEAN ? Types.BOOLEAN : Types.VARCHAR);
        }
        else if (this == DATE)
        {
            statement.setTimestamp(index, new Timestamp(((Date) value).getTime()));
        }
        else if (this == BOOLEAN)
        {
            statement.setBoolean(index, value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString()));
        }
        else
        {
            statement.setString(index, value instanceof Enum ? ((Enum<?>) value).name() : value.toString());
        }
    }

    /**
     * Reads a column of this type.
     * @param resultSet     the result set, on a row.
     * @param column        the column label.
     * @return the value as String, QName, Date or Boolean; null for SQL NULL.
     * @throws SQLException if reading fails.
     */
    public Object read(ResultSet resultSet, String column) throws SQLException
    {
        switch (this)
        {
            case DATE:
                Timestamp timestamp = resultSet.getTimestamp(column);
                return timestamp == null ? null : new Date(timestamp.getTime());
            case BOOLEAN:
                boolean b = resultSet.getBoolean(column);
                return resultSet.wasNull() ? null : Boolean.valueOf(b);
            case QNAME:
                String qname = resultSet.getString(column);
                return qname == null ? null : QName.valueOf(qname);
            default:
                return resultSet.getString(column);
        }
    }
}
