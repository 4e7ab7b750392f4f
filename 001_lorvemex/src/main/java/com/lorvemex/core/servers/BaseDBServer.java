package com.lorvemex.core.servers;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.persistence.EntityTable;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IIndex;
import com.lorvemex.core.persistence.mapping.Index;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.persistence.mapping.PropertyMapping;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base class of the DB servers. A subclass declares its table through
 * {@link #getEntityMapping()} and its lists through {@link #getListMetaData(String)}; this class
 * creates the table when missing and runs the SQL in the current thread's data access session.
 * <p>
 * Records are found by the key columns of the mapping (or by the primary key column when there
 * are none); the key class and the entity have a getter for each key column's property. The
 * list named {@value #LIST_ALL_NAME} serves {@link #listAll(IListCriteria)}; the list named
 * {@value #PURGE_LIST_NAME} serves {@link #purge(String)}.
 *
 * @param <K>   the key type.
 * @param <T>   the entity type.
 */
public abstract class BaseDBServer<K extends IEntityKey, T extends IKeyedEntity<K>> implements IDBServer<K, T>
{
    /** The name of the list that listAll runs. */
    public static final String LIST_ALL_NAME = "listAll";

    /** The name of the list whose filters select the records that purge deletes. */
    public static final String PURGE_LIST_NAME = "purge";

    private EntityTable table;

    @Override
    public void save(T entity) throws DatabaseException
    {
        validate(entity);
        EntityTable entityTable = getTable();
        Connection connection = getConnection();
        List<EntityTable.Condition> key = entityTable.keyConditions(entity);
        if (entityTable.select(connection, key, null, new ArrayList<String>(), true).isEmpty())
        {
            entityTable.insert(connection, entity);
        }
        else
        {
            entityTable.update(connection, entity, key);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T load(K key, LockType lockType) throws DatabaseException
    {
        EntityTable entityTable = getTable();
        List<Map<String, Object>> rows = entityTable.select(getConnection(), entityTable.keyConditions(key), null, null,
            lockType == LockType.UPDATE_LOCK);
        if (rows.isEmpty())
        {
            throw new NoSuchRecordException("No " + entityTable.getMapping().getTableName() + " record has the key " + key);
        }
        return (T) entityTable.toEntity(rows.get(0));
    }

    @Override
    public void delete(K key) throws DatabaseException
    {
        EntityTable entityTable = getTable();
        if (entityTable.delete(getConnection(), entityTable.keyConditions(key)) == 0)
        {
            throw new NoSuchRecordException("No " + entityTable.getMapping().getTableName() + " record has the key " + key);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
    {
        return listAll(criteria, true);
    }

    /**
     * Runs the {@value #LIST_ALL_NAME} list.
     * @param criteria      the filters, ordering and page.
     * @param includeData   true for elements carrying every mapped value but the object XML;
     *                      false for elements carrying the key only.
     * @return the elements.
     * @throws DatabaseException if the list fails.
     */
    @SuppressWarnings("rawtypes")
    public List<IKeyedListElement> listAll(IListCriteria criteria, boolean includeData) throws DatabaseException
    {
        EntityTable entityTable = getTable();
        List<String> columns = new ArrayList<String>();
        for (IPropertyMapping column : entityTable.getMapping().getPropertyMappings())
        {
            if (includeData && !column.isObjectXML())
            {
                columns.add(column.getPropertyName());
            }
        }
        IInMemoryPagedListDAO dao = getSession().createListDAO();
        dao.setListMetaData(getListMetaData(LIST_ALL_NAME));
        dao.setDataColumns(columns.toArray(new String[columns.size()]));
        dao.setEntityQName(entityTable.getMapping().getMappedEntityQName());
        return dao.list(criteria);
    }

    /**
     * Deletes every record whose properties, named by the filters of the
     * {@value #PURGE_LIST_NAME} list, equal the value (e.g. all records of a process instance).
     * @param value     the value.
     * @throws DatabaseException if the server has no purge list or the delete fails.
     */
    public void purge(String value) throws DatabaseException
    {
        EntityTable entityTable = getTable();
        List<EntityTable.Condition> conditions = new ArrayList<EntityTable.Condition>();
        for (ListFilterMetaData filter : getListMetaData(PURGE_LIST_NAME).getFilterMetaData())
        {
            List<IPropertyMapping> columns = new ArrayList<IPropertyMapping>();
            for (String property : filter.getVariableNames())
            {
                columns.add(entityTable.getPropertyMapping(property));
            }
            conditions.add(new EntityTable.Condition(columns, ComparisonOperators.EQUALS, value, false));
        }
        if (conditions.isEmpty())
        {
            throw new DatabaseException("NoPurgeFilter", "The purge list of table " + entityTable.getMapping().getTableName() + " has no filter.");
        }
        entityTable.delete(getConnection(), conditions);
    }

    /**
     * @return the table of this server, created in the database if missing.
     * @throws DatabaseException if the table cannot be created.
     */
    protected EntityTable getTable() throws DatabaseException
    {
        if (table == null)
        {
            table = new EntityTable(getEntityMapping());
        }
        table.ensureTable();
        return table;
    }

    /**
     * Adds an updatable column to a mapping.
     * @param mapping       the mapping.
     * @param column        the column name.
     * @param property      the property (or dotted path).
     * @param type          the column type.
     * @param length        the length of a text column; 0 for none.
     * @param allowNull     true if the column may hold null.
     * @return the column mapping, to set further flags on.
     * @throws PropertyValidationException if the length is negative.
     */
    protected static IPropertyMapping addColumn(IEntityMapping mapping, String column, String property, DataType type, int length,
        boolean allowNull) throws PropertyValidationException
    {
        IPropertyMapping propertyMapping = new PropertyMapping(column, property, type, IPropertyMapping.USAGE_UPDATABLE);
        if (length != 0)
        {
            propertyMapping.setLength(length);
        }
        propertyMapping.setAllowNull(allowNull);
        mapping.getPropertyMappings().add(propertyMapping);
        return propertyMapping;
    }

    /**
     * Adds an index to a mapping.
     * @param mapping   the mapping.
     * @param name      the index name.
     * @param unique    true for a unique index.
     * @param columns   the indexed columns.
     * @throws PropertyValidationException if the name is empty.
     */
    protected static void addIndex(IEntityMapping mapping, String name, boolean unique, String... columns) throws PropertyValidationException
    {
        IIndex index = new Index();
        index.setIndexName(name);
        index.setIsUnique(unique);
        for (String column : columns)
        {
            index.addColumnName(column);
        }
        mapping.addIndex(index);
    }

    private static IDataAccessSession getSession() throws DatabaseException
    {
        return DataAccessContext.getCurrentSession();
    }

    private static Connection getConnection() throws DatabaseException
    {
        return getSession().getConnection();
    }

    /**
     * Checks the rules that the entity's setters declare with {@link Required}, {@link Key} and
     * {@link ValidateString} against the values its getters return.
     */
    private static void validate(Object entity) throws DatabaseException
    {
        for (Method setter : entity.getClass().getMethods())
        {
            ValidateString length = setter.getAnnotation(ValidateString.class);
            boolean required = setter.isAnnotationPresent(Required.class) || setter.isAnnotationPresent(Key.class);
            if (!setter.getName().startsWith("set") || setter.getParameterCount() != 1 || (length == null && !required))
            {
                continue;
            }
            String property = Character.toLowerCase(setter.getName().charAt(3)) + setter.getName().substring(4);
            Object value = EntityTable.getProperty(entity, property);
            String problem = null;
            if (value == null && required)
            {
                problem = "A value is required.";
            }
            else if (value != null && length != null && (value.toString().length() < length.minLength() || value.toString().length() > length.maxLength()))
            {
                problem = "The length must be between " + length.minLength() + " and " + length.maxLength() + ".";
            }
            if (problem != null)
            {
                throw new DatabaseException(new PropertyValidationException(property, problem));
            }
        }
    }
}
