package com.lorvemex.core.servers;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.persistence.mapping.IEntityMapping;

import java.util.List;

/**
 * A server keeping keyed entities in a table of the database. Every method works in the data
 * access session of the current thread.
 *
 * @param <K>   the key type.
 * @param <T>   the entity type.
 */
public interface IDBServer<K extends IEntityKey, T extends IKeyedEntity<K>>
{
    /**
     * Inserts the entity, or updates the record with the same key.
     * @param entity    the entity.
     * @throws DatabaseException if the entity breaks its validation rules or the write fails.
     */
    public void save(T entity) throws DatabaseException;

    /**
     * @param key       the key.
     * @param lockType  READ_LOCK, or UPDATE_LOCK to lock the record until the transaction ends.
     * @return the entity of the key.
     * @throws DatabaseException (NoSuchRecordException) if no record has the key.
     */
    public T load(K key, LockType lockType) throws DatabaseException;

    /**
     * @param key   the key.
     * @throws DatabaseException (NoSuchRecordException) if no record has the key.
     */
    public void delete(K key) throws DatabaseException;

    /**
     * @param criteria  the filters (of the "listAll" metadata), ordering and page.
     * @return the elements, with key and the mapped values.
     * @throws DatabaseException if the list fails.
     */
    @SuppressWarnings("rawtypes")
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException;

    /**
     * @param listName  the list, e.g. "listAll".
     * @return its metadata.
     * @throws DatabaseException if the list is unknown.
     */
    public IListMetaData getListMetaData(String listName) throws DatabaseException;

    /**
     * @return how the entity is stored.
     */
    public IEntityMapping getEntityMapping();
}
