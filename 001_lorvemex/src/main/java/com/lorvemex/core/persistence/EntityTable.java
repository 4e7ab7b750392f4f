package com.lorvemex.core.persistence;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IIndex;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.OrderByProperty;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

/**
 * The SQL side of an {@link IEntityMapping}: creates the table and its indexes when missing, and
 * reads and writes records, binding every value as a JDBC parameter.
 * <p>
 * Records are read as maps from property name to column value. Property values are read and
 * written through bean getters and setters; a property may be a dotted path such as
 * <code>bpelInfo.name</code>. The object XML column holds the whole entity, written by JAXB
 * under the entity's QName. On load the entity's class is the one the
 * {@link EntityFactory} makes for the QName in the entity type column (or for the mapped
 * entity QName); the entity is read from the XML column when there is one, and the columns
 * that the XML does not carry (the primary key) are set through setters.
 */
public class EntityTable
{
    private static final Map<Class<?>, JAXBContext> jaxbContexts = new ConcurrentHashMap<Class<?>, JAXBContext>();

    private final IEntityMapping mapping;

    /**
     * @param mapping   the mapping of the table.
     */
    public EntityTable(IEntityMapping mapping)
    {
        this.mapping = mapping;
    }

    /**
     * @return the mapping of the table.
     */
    public IEntityMapping getMapping()
    {
        return mapping;
    }

    /**
     * A condition on one or more columns (a record matches if any of them does).
     */
    public static class Condition
    {
        final List<IPropertyMapping> columns;
        final ComparisonOperators operator;
        final Object value;
        final boolean orNull;

        /**
         * @param columns   the compared columns.
         * @param operator  the operator.
         * @param value     the value; with EQUALS, null matches SQL NULL.
         * @param orNull    true if a column holding SQL NULL matches too.
         */
        public Condition(List<IPropertyMapping> columns, ComparisonOperators operator, Object value, boolean orNull)
        {
            this.columns = columns;
            this.operator = operator;
            this.value = value;
            this.orNull = orNull;
        }
    }

    /**
     * Creates the table and its indexes if they are missing.
     * @throws DatabaseException if the DDL fails.
     */
    public void ensureTable() throws DatabaseException
    {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(mapping.getTableName())).append(" (");
        String primaryKey = null;
        for (IPropertyMapping column : mapping.getPropertyMappings())
        {
            sql.append(quote(column.getColumnName())).append(' ').append(column.getDataType().getSqlType(column.getLength()));
            if (!column.isAllowNull())
            {
                sql.append(" NOT NULL");
            }
            sql.append(", ");
            if (column.isPrimaryKey())
            {
                primaryKey = column.getColumnName();
            }
        }
        if (primaryKey != null)
        {
            sql.append("PRIMARY KEY (").append(quote(primaryKey)).append(')');
        }
        else
        {
            sql.setLength(sql.length() - 2);
        }
        sql.append(')');
        List<String> statements = new ArrayList<String>();
        statements.add(sql.toString());
        for (IIndex index : mapping.getIndexes())
        {
            StringBuilder columns = new StringBuilder();
            for (String column : index.getColumnNames())
            {
                columns.append(columns.length() == 0 ? "" : ", ").append(quote(column));
            }
            statements.add("CREATE " + (index.isUnique() ? "UNIQUE " : "") + "INDEX IF NOT EXISTS " + quote(index.getIndexName())
                + " ON " + quote(mapping.getTableName()) + " (" + columns + ")");
        }
        DataAccessContext.createTable(mapping.getTableName(), statements);
    }

    /**
     * @param propertyName  a mapped property (case is ignored).
     * @return its column mapping.
     * @throws DatabaseException if the property is not mapped.
     */
    public IPropertyMapping getPropertyMapping(String propertyName) throws DatabaseException
    {
        for (IPropertyMapping column : mapping.getPropertyMappings())
        {
            if (column.getPropertyName().equalsIgnoreCase(propertyName))
            {
                return column;
            }
        }
        throw new DatabaseException("UnknownProperty", "Property " + propertyName + " is not mapped in table " + mapping.getTableName());
    }

    /**
     * Builds the conditions that find the record of a key or entity: its key columns, or its
     * primary key column when the mapping has no key columns.
     * @param keyOrEntity   a key, or an entity carrying the key properties.
     * @return the conditions.
     * @throws DatabaseException if a key property cannot be read.
     */
    public List<Condition> keyConditions(Object keyOrEntity) throws DatabaseException
    {
        List<Condition> conditions = new ArrayList<Condition>();
        for (IPropertyMapping column : mapping.getPropertyMappings())
        {
            if (column.isKey())
            {
                conditions.add(new Condition(List.of(column), ComparisonOperators.EQUALS, getProperty(keyOrEntity, column.getPropertyName()), false));
            }
        }
        if (conditions.isEmpty())
        {
            IPropertyMapping column = getPrimaryKeyColumn();
            if (column == null)
            {
                throw new DatabaseException("NoKey", "Table " + mapping.getTableName() + " has neither key nor primary key columns.");
            }
            conditions.add(new Condition(List.of(column), ComparisonOperators.EQUALS, getProperty(keyOrEntity, column.getPropertyName()), false));
        }
        return conditions;
    }

    /**
     * Selects records.
     * @param connection    the connection.
     * @param conditions    the conditions, all of which must hold.
     * @param orderBy       the ordering, or null.
     * @param properties    the properties read, or null for every column.
     * @param forUpdate     true to lock the selected records for update.
     * @return the records, as maps from property name to value (the XML column as text).
     * @throws DatabaseException if the query fails.
     */
    public List<Map<String, Object>> select(Connection connection, List<Condition> conditions, List<OrderByProperty> orderBy,
        Collection<String> properties, boolean forUpdate) throws DatabaseException
    {
        List<IPropertyMapping> columns = new ArrayList<IPropertyMapping>();
        StringBuilder sql = new StringBuilder("SELECT ");
        for (IPropertyMapping column : mapping.getPropertyMappings())
        {
            if (properties == null || column.isKey() || column.isPrimaryKey() || containsIgnoreCase(properties, column.getPropertyName()))
            {
                sql.append(columns.isEmpty() ? "" : ", ").append(quote(column.getColumnName()));
                columns.add(column);
            }
        }
        sql.append(" FROM ").append(quote(mapping.getTableName()));
        List<Object[]> parameters = new ArrayList<Object[]>();
        appendWhere(sql, conditions, parameters);
        if (orderBy != null && !orderBy.isEmpty())
        {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++)
            {
                sql.append(i == 0 ? "" : ", ").append(quote(getPropertyMapping(orderBy.get(i).getPropertyName()).getColumnName()))
                    .append(' ').append(orderBy.get(i).getDirection().getSql());
            }
        }
        if (forUpdate)
        {
            sql.append(" FOR UPDATE");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        try (PreparedStatement statement = prepare(connection, sql.toString(), parameters); ResultSet resultSet = statement.executeQuery())
        {
            while (resultSet.next())
            {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (IPropertyMapping column : columns)
                {
                    row.put(column.getPropertyName(), column.getDataType().read(resultSet, column.getColumnName()));
                }
                rows.add(row);
            }
        }
        catch (SQLException e)
        {
            throw new DatabaseException(e);
        }
        return rows;
    }

    /**
     * Deletes records.
     * @param connection    the connection.
     * @param conditions    the conditions, all of which must hold.
     * @return the number of records deleted.
     * @throws DatabaseException if the statement fails.
     */
    public int delete(Connection connection, List<Condition> conditions) throws DatabaseException
    {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(quote(mapping.getTableName()));
        List<Object[]> parameters = new ArrayList<Object[]>();
        appendWhere(sql, conditions, parameters);
        return execute(connection, sql.toString(), parameters);
    }

    /**
     * Inserts an entity. A missing primary key value is made by the mapping's key type and set
     * on the entity.
     * @param connection    the connection.
     * @param entity        the entity.
     * @throws DatabaseException if a property cannot be read or the statement fails.
     */
    public void insert(Connection connection, Object entity) throws DatabaseException
    {
        IPropertyMapping primaryKey = getPrimaryKeyColumn();
        if (primaryKey != null)
        {
            Object id = getProperty(entity, primaryKey.getPropertyName());
            if (id == null || id.toString().length() == 0)
            {
                setProperty(entity, primaryKey.getPropertyName(), mapping.getPrimaryKeyType().newKey());
            }
        }
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object[]> parameters = new ArrayList<Object[]>();
        for (IPropertyMapping column : mapping.getPropertyMappings())
        {
            columns.append(parameters.isEmpty() ? "" : ", ").append(quote(column.getColumnName()));
            marks.append(parameters.isEmpty() ? "?" : ", ?");
            parameters.add(new Object[] { column, columnValue(entity, column) });
        }
        execute(connection, "INSERT INTO " + quote(mapping.getTableName()) + " (" + columns + ") VALUES (" + marks + ")", parameters);
    }

    /**
     * Updates the updatable columns of the records that match the conditions.
     * @param connection    the connection.
     * @param entity        the entity holding the new values.
     * @param conditions    the conditions, all of which must hold.
     * @return the number of records updated.
     * @throws DatabaseException if a property cannot be read or the statement fails.
     */
    public int update(Connection connection, Object entity, List<Condition> conditions) throws DatabaseException
    {
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(mapping.getTableName())).append(" SET ");
        List<Object[]> parameters = new ArrayList<Object[]>();
        for (IPropertyMapping column : mapping.getPropertyMappings())
        {
            if (!column.isPrimaryKey() && !column.isKey() && column.getUsage() != IPropertyMapping.USAGE_INSERT_ONLY)
            {
                sql.append(parameters.isEmpty() ? "" : ", ").append(quote(column.getColumnName())).append(" = ?");
                parameters.add(new Object[] { column, columnValue(entity, column) });
            }
        }
        if (parameters.isEmpty())
        {
            return 0;
        }
        appendWhere(sql, conditions, parameters);
        return execute(connection, sql.toString(), parameters);
    }

    /**
     * Makes the entity of a record read with every column.
     * @param row   the record.
     * @return the entity.
     * @throws DatabaseException if the entity cannot be made or filled.
     */
    public Object toEntity(Map<String, Object> row) throws DatabaseException
    {
        QName entityQName = mapping.getMappedEntityQName();
        IPropertyMapping xmlColumn = null;
        for (IPropertyMapping column : mapping.getPropertyMappings())
        {
            if (column.isEntityType() && row.get(column.getPropertyName()) != null)
            {
                entityQName = QName.valueOf(row.get(column.getPropertyName()).toString());
            }
            if (column.isObjectXML())
            {
                xmlColumn = column;
            }
        }
        Object entity = newEntity(entityQName);
        if (xmlColumn != null && row.get(xmlColumn.getPropertyName()) != null)
        {
            entity = fromXML(entity.getClass(), row.get(xmlColumn.getPropertyName()).toString());
        }
        for (IPropertyMapping column : mapping.getPropertyMappings())
        {
            if (!column.isObjectXML() && !column.isEntityType() && (xmlColumn == null || column.isPrimaryKey()))
            {
                setProperty(entity, column.getPropertyName(), row.get(column.getPropertyName()));
            }
        }
        return entity;
    }

    /**
     * Makes the key of a record: an entity of the mapped key QName whose key properties are set
     * from the record.
     * @param row   the record, read with its key columns.
     * @return the key.
     * @throws DatabaseException if the key cannot be made or filled.
     */
    public IEntityKey toKey(Map<String, Object> row) throws DatabaseException
    {
        Object key = newEntity(mapping.getMappedEntityKeyQName());
        for (IPropertyMapping column : mapping.getPropertyMappings())
        {
            if (column.isKey())
            {
                setProperty(key, column.getPropertyName(), row.get(column.getPropertyName()));
            }
        }
        return (IEntityKey) key;
    }

    /**
     * Converts a column value to the type of an entity property, e.g. a text column to the
     * property's enum type.
     * @param entityClass   the entity class.
     * @param propertyName  the property, or dotted path.
     * @param value         the column value.
     * @return the converted value; the value itself if no getter gives the type.
     */
    public static Object toPropertyType(Class<?> entityClass, String propertyName, Object value)
    {
        Class<?> type = entityClass;
        for (String name : propertyName.split("\\."))
        {
            Method getter = type == null ? null : findGetter(type, name);
            type = getter == null ? null : getter.getReturnType();
        }
        return type == null ? value : convert(value, type);
    }

    /**
     * Reads a property through its getter.
     * @param bean          the object.
     * @param propertyName  the property, or dotted path; null along the path gives null.
     * @return the value.
     * @throws DatabaseException if there is no getter or it fails.
     */
    public static Object getProperty(Object bean, String propertyName) throws DatabaseException
    {
        Object value = bean;
        for (String name : propertyName.split("\\."))
        {
            if (value == null)
            {
                return null;
            }
            Method getter = findGetter(value.getClass(), name);
            if (getter == null)
            {
                throw new DatabaseException("UnknownProperty", value.getClass().getName() + " has no getter for " + name);
            }
            value = invoke(getter, value);
        }
        return value;
    }

    private Object columnValue(Object entity, IPropertyMapping column) throws DatabaseException
    {
        return column.isObjectXML() ? toXML(entity) : getProperty(entity, column.getPropertyName());
    }

    private IPropertyMapping getPrimaryKeyColumn()
    {
        for (IPropertyMapping column : mapping.getPropertyMappings())
        {
            if (column.isPrimaryKey())
            {
                return column;
            }
        }
        return null;
    }

    private Object newEntity(QName qname) throws DatabaseException
    {
        try
        {
            return EntityFactory.getInstance().getEntityByName(qname);
        }
        catch (Exception e)
        {
            throw new DatabaseException(e);
        }
    }

    private String toXML(Object entity) throws DatabaseException
    {
        QName qname = entity instanceof IEntity ? ((IEntity) entity).getEntityQName() : mapping.getMappedEntityQName();
        try
        {
            StringWriter writer = new StringWriter();
            @SuppressWarnings({ "rawtypes", "unchecked" })
            JAXBElement<?> element = new JAXBElement(qname, entity.getClass(), entity);
            jaxbContext(entity.getClass()).createMarshaller().marshal(element, writer);
            return writer.toString();
        }
        catch (JAXBException e)
        {
            throw new DatabaseException(e);
        }
    }

    private static Object fromXML(Class<?> entityClass, String xml) throws DatabaseException
    {
        try
        {
            return jaxbContext(entityClass).createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), entityClass).getValue();
        }
        catch (JAXBException e)
        {
            throw new DatabaseException(e);
        }
    }

    private static JAXBContext jaxbContext(Class<?> entityClass) throws JAXBException
    {
        JAXBContext context = jaxbContexts.get(entityClass);
        if (context == null)
        {
            context = JAXBContext.newInstance(entityClass);
            jaxbContexts.put(entityClass, context);
        }
        return context;
    }

    /**
     * Sets a property through a setter whose parameter fits the converted value. A property
     * without setter (e.g. one worked out from others) is left alone.
     */
    private static void setProperty(Object bean, String propertyName, Object value) throws DatabaseException
    {
        int dot = propertyName.lastIndexOf('.');
        Object target = dot < 0 ? bean : getProperty(bean, propertyName.substring(0, dot));
        String name = propertyName.substring(dot + 1);
        if (target == null)
        {
            return;
        }
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : target.getClass().getMethods())
        {
            if (method.getName().equals(setterName) && method.getParameterCount() == 1)
            {
                Object converted = convert(value, method.getParameterTypes()[0]);
                if (converted == null ? !method.getParameterTypes()[0].isPrimitive() : wrap(method.getParameterTypes()[0]).isInstance(converted))
                {
                    invoke(method, target, converted);
                    return;
                }
            }
        }
    }

    private static Object convert(Object value, Class<?> type)
    {
        if (value == null || type.isInstance(value) || wrap(type).isInstance(value))
        {
            return value;
        }
        if (type.isEnum())
        {
            for (Object constant : type.getEnumConstants())
            {
                if (((Enum<?>) constant).name().equals(value.toString()))
                {
                    return constant;
                }
            }
            return value;
        }
        if (type == String.class)
        {
            return value.toString();
        }
        if (type == QName.class)
        {
            return QName.valueOf(value.toString());
        }
        if (wrap(type) == Boolean.class)
        {
            return Boolean.valueOf(value.toString());
        }
        if (type == java.sql.Timestamp.class && value instanceof Date)
        {
            return new java.sql.Timestamp(((Date) value).getTime());
        }
        return value;
    }

    private static Class<?> wrap(Class<?> type)
    {
        return type == boolean.class ? Boolean.class : type == int.class ? Integer.class : type == long.class ? Long.class
            : type == double.class ? Double.class : type == float.class ? Float.class : type == short.class ? Short.class
            : type == byte.class ? Byte.class : type == char.class ? Character.class : type;
    }

    private static Method findGetter(Class<?> type, String name)
    {
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String prefix : new String[] { "get", "is" })
        {
            try
            {
                return type.getMethod(prefix + suffix);
            }
            catch (NoSuchMethodException e)
            {
                // try the next prefix
            }
        }
        return null;
    }

    private static Object invoke(Method method, Object target, Object... arguments) throws DatabaseException
    {
        try
        {
            return method.invoke(target, arguments);
        }
        catch (InvocationTargetException e)
        {
            throw new DatabaseException(e.getCause());
        }
        catch (IllegalAccessException e)
        {
            throw new DatabaseException(e);
        }
    }

    private static void appendWhere(StringBuilder sql, List<Condition> conditions, List<Object[]> parameters)
    {
        String glue = " WHERE ";
        for (Condition condition : conditions)
        {
            sql.append(glue).append('(');
            for (int i = 0; i < condition.columns.size(); i++)
            {
                IPropertyMapping column = condition.columns.get(i);
                sql.append(i == 0 ? "" : " OR ").append(quote(column.getColumnName()));
                if (condition.value == null && condition.operator == ComparisonOperators.EQUALS)
                {
                    sql.append(" IS NULL");
                }
                else
                {
                    sql.append(' ').append(condition.operator.getSqlOperator()).append(" ?");
                    parameters.add(new Object[] { column, condition.value });
                    if (condition.orNull)
                    {
                        sql.append(" OR ").append(quote(column.getColumnName())).append(" IS NULL");
                    }
                }
            }
            sql.append(')');
            glue = " AND ";
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, List<Object[]> parameters) throws SQLException
    {
        PreparedStatement statement = connection.prepareStatement(sql);
        try
        {
            for (int i = 0; i < parameters.size(); i++)
            {
                ((IPropertyMapping) parameters.get(i)[0]).getDataType().bind(statement, i + 1, parameters.get(i)[1]);
            }
        }
        catch (SQLException | RuntimeException e)
        {
            statement.close();
            throw e;
        }
        return statement;
    }

    private static int execute(Connection connection, String sql, List<Object[]> parameters) throws DatabaseException
    {
        try (PreparedStatement statement = prepare(connection, sql, parameters))
        {
            return statement.executeUpdate();
        }
        catch (SQLException e)
        {
            throw new DatabaseException(e);
        }
    }

    private static boolean containsIgnoreCase(Collection<String> names, String name)
    {
        for (String candidate : names)
        {
            if (candidate.equalsIgnoreCase(name))
            {
                return true;
            }
        }
        return false;
    }

    private static String quote(String identifier)
    {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }
}
