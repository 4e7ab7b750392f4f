/*
 * Exercises the ClobData backup store in an in-memory H2 database through two paths:
 * ClobDataBackupClient, which works per client id, and the IClobDataServer that EntityServerProxy
 * returns for the entity's qualified name. The database URL is a system property set once before
 * all tests and cleared after them. Every test therefore points at the same database URL, and each
 * test writes under its own ids or client id (the clobData clients, LIST, LOCK). The two data
 * helpers build records, and ids pulls the backup data id out of listed elements.
 */
package com.lorvemex.bpel.rt.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.bpel.rt.storage.client.BackupClientID;
import com.lorvemex.bpel.rt.storage.client.ClobDataBackupClient;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.PageInfo;
import com.lorvemex.core.servers.SortDirection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules of the store that the engine's backup rests on, in an H2 database: the ClobData records
 * of the backup clients and of ClobDataDBServer.
 */
class ClobDataStorageTest {

    /**
     * Runs once before any test, so the URL property is already set when the first client, server
     * or session is created.
     */
    @BeforeAll
    static void database() {
        System.setProperty(DataAccessContext.DATABASE_URL_PROPERTY, "jdbc:h2:mem:j7storage");
    }

    /**
     * Clears the property after the last test so that other test classes in the same JVM do not
     * pick up this database URL.
     */
    @AfterAll
    static void clear() {
        System.clearProperty(DataAccessContext.DATABASE_URL_PROPERTY);
    }

    /** A client saves and replaces by id, finds by id and lookup value, lists and removes its own records only. */
    @Test
    void backupClientKeepsItsRecords() throws Exception {
        // Both clients pass the same third argument, clobData, and differ only in client id; the
        // getAllIds checks below show that each client sees only the records saved under its own
        // id.
        ClobDataBackupClient processes = new ClobDataBackupClient(BackupClientID.PROCESS_CONTEXT_BACKUP_CLIENT_ID, null, "clobData");
        ClobDataBackupClient scopes = new ClobDataBackupClient(BackupClientID.SCOPE_CONTEXT_BACKUP_CLIENT_ID, null, "clobData");
        // p1 and p2 share the lookup value Order::1.0 and p3 has another, so the lookup below must
        // return two of the three process records.
        assertTrue(processes.addOrReplace(data("p1", "<a/>", "Order::1.0")));
        assertTrue(processes.addOrReplace(data("p2", "<b/>", "Order::1.0")));
        assertTrue(processes.addOrReplace(data("p3", "<c/>", "Other::1.0")));
        // The scope client saves under the same lookup value, so the process client's lookup
        // returning only p1 and p2 shows that lookups are limited to the client.
        assertTrue(scopes.addOrReplace(data("s1", "<s/>", "Order::1.0")));
        // Saving p1 again with new XML replaces the stored record: getById returns <a2/>, and
        // getAllIds still holds three ids.
        assertTrue(processes.addOrReplace(data("p1", "<a2/>", "Order::1.0")));

        assertEquals("<a2/>", processes.getById("p1").getClobData());
        // The results go into a set because the order of lookup results is not part of the
        // contract being checked.
        Set<String> found = new HashSet<String>();
        for (IClobData data : processes.getByLookupValue("Order::1.0")) {
            found.add(data.getBackupDataId());
        }
        assertEquals(Set.of("p1", "p2"), found);
        assertEquals(Set.of("p1", "p2", "p3"), new HashSet<String>(processes.getAllIds()));
        assertEquals(Set.of("s1"), new HashSet<String>(scopes.getAllIds()));
        // removeById returns the removed record, so its XML can be checked; removing the same id a
        // second time returns null rather than throwing.
        assertEquals("<b/>", processes.removeById("p2").getClobData());
        assertNull(processes.getById("p2"));
        assertNull(processes.removeById("p2"));
    }

    /** The server's list applies every filter, the ordering and the page. */
    @Test
    void serverListsFilteredOrderedPages() throws Exception {
        // Unlike the client test, the server calls here run while an explicitly opened session is
        // open, and that session is closed in finally.
        IClobDataServer server = (IClobDataServer) EntityServerProxy.getServer(ClobData.ENTITY_QNAME);
        IDataAccessSession session = DataAccessContext.openSession();
        try {
            // Saves l0 to l4 under client LIST, with lookup value even for i = 0, 2, 4 and odd for
            // i = 1, 3.
            for (int i = 0; i < 5; i++) {
                server.save(data("l" + i, "<l/>", i % 2 == 0 ? "even" : "odd", "LIST"));
            }
            // Both filters must hold together: client LIST and lookup even leave l0, l2 and l4,
            // and descending backupDataId order gives l4, l2, l0.
            ListCriteria criteria = new ListCriteria();
            criteria.getFilters().add(new TextValueFilter("ClientId", "LIST"));
            criteria.getFilters().add(new TextValueFilter("LookupValue", "even"));
            criteria.addOrderByProperty(new OrderByProperty("backupDataId", SortDirection.DESCENDING));
            assertEquals(List.of("l4", "l2", "l0"), ids(server.listAll(criteria)));
            // Offset 1 with count 1 skips l4 and keeps one row, so the page is l2; the page is
            // taken after filtering and ordering.
            PageInfo page = new PageInfo();
            page.setRowOffset(1);
            page.setRowCount(1);
            criteria.setPageInfo(page);
            assertEquals(List.of("l2"), ids(server.listAll(criteria)));
        } finally {
            session.close();
        }
    }

    /** A record loaded with an update lock keeps another session's update lock waiting until the transaction ends. */
    @Test
    void updateLockWaitsForTheHolder() throws Exception {
        IClobDataServer server = (IClobDataServer) EntityServerProxy.getServer(ClobData.ENTITY_QNAME);
        // The key pairs the storage name clobData with id k1, the id the data helper sets on the
        // saved record.
        ClobDataKey key = new ClobDataKey("clobData", "k1");
        IDataAccessSession holder = DataAccessContext.openSession();
        ClobData data = data("k1", "<k/>", null, "LOCK");
        server.save(data);
        // The holder's transaction begins before the locked load, so the update lock is held until
        // this transaction commits.
        IDataAccessTransaction transaction = holder.beginTransaction();
        server.load(key, LockType.UPDATE_LOCK);
        // The competing load runs on another thread with its own session and transaction, so it
        // has to wait on the held lock; DatabaseException is wrapped because a supplier cannot
        // throw checked exceptions.
        CompletableFuture<String> other = CompletableFuture.supplyAsync(() -> {
            try {
                IDataAccessSession session = DataAccessContext.openSession();
                try {
                    IDataAccessTransaction own = session.beginTransaction();
                    String xml = server.load(key, LockType.UPDATE_LOCK).getClobData();
                    own.commit();
                    return xml;
                } finally {
                    session.close();
                }
            } catch (DatabaseException e) {
                throw new IllegalStateException(e);
            }
        });
        // Gives the other thread half a second to reach the lock; if it had not been made to wait,
        // it would normally be done by now and isDone would be true.
        Thread.sleep(500);
        assertFalse(other.isDone());
        // The change is saved while the lock is still held, so the waiting load, once released by
        // the commit, returns <k2/> instead of the original <k/>.
        data.setClobData("<k2/>");
        server.save(data);
        transaction.commit();
        holder.close();
        assertEquals("<k2/>", other.get(10, TimeUnit.SECONDS));
    }

    /**
     * Leaves the client id unset; the server tests use the four-argument overload below to set it.
     */
    private static ClobData data(String id, String xml, String lookupValue) throws Exception {
        ClobData data = new ClobData();
        data.setBackupDataId(id);
        data.setClobData(xml);
        data.setLookupValue(lookupValue);
        return data;
    }

    private static ClobData data(String id, String xml, String lookupValue, String clientId) throws Exception {
        ClobData data = data(id, xml, lookupValue);
        data.setClientId(clientId);
        return data;
    }

    /**
     * IKeyedListElement is used raw, as listAll returns it, and the id is read from its data map
     * under IBackupData.PROPERTY_BACKUP_DATA_ID and cast to String.
     */
    @SuppressWarnings("rawtypes")
    private static List<String> ids(List<IKeyedListElement> elements) {
        List<String> ids = new ArrayList<String>();
        for (IKeyedListElement element : elements) {
            ids.add((String) element.getData().get(IBackupData.PROPERTY_BACKUP_DATA_ID));
        }
        return ids;
    }
}
