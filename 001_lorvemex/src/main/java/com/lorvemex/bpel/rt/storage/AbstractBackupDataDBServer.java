package com.lorvemex.bpel.rt.storage;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Partial implementation of the backup data IDB server.  This partial implementation
 * provides:
 * <ul>
 * <li>An implementation of the listAll method, via getListAllColumns and getEntityQName</li>
 * </ul>
 *
 * @param <T>
 *            the type of backup data.
 */
public abstract class AbstractBackupDataDBServer<T extends IBackupData> extends BaseDBServer<IBackupDataKey, T> implements
    IBackupDataServer<T> {

  /**
   * @see IBackupDataServer#listAll(IListCriteria)
   */
  @Override
  public List<IKeyedListElement> listAll(IListCriteria listCriteria) throws DatabaseException {
    // A transaction is opened so that the session is committed even though this is only a query.
    IDataAccessSession session = DataAccessContext.getCurrentSession();
    // The commit sits in finally, so it runs whether list succeeds or throws. The list is computed
    // before the commit.
    IDataAccessTransaction transaction = session.beginTransaction();
    try {
      IInMemoryPagedListDAO dao = session.createListDAO();
      // Metadata is looked up by the name "listAll", so a subclass's getListMetaData must accept
      // that exact name.
      dao.setListMetaData(getListMetaData("listAll"));
      dao.setDataColumns(getListAllColumns());
      dao.setEntityQName(getEntityQName());
      return dao.list(listCriteria);
    } finally {
      transaction.commit();
    }
  }

  /**
   * Return the list of columns that should be returned by listAll.
   * 
   * @return the array of columns
   */
  protected abstract String[] getListAllColumns();

  /**
   * Return the entity QName for this class.
   * 
   * @return the entity QName for this class.
   */
  protected abstract QName getEntityQName();

}
