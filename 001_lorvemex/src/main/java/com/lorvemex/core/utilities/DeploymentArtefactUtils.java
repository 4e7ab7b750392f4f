package com.lorvemex.core.utilities;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.deployment.artefact.DeploymentArtefact;
import com.lorvemex.core.deployment.artefact.DeploymentArtefactKey;
import com.lorvemex.core.deployment.artefact.DeploymentArtefactState;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefact;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefactKey;
import com.lorvemex.core.deployment.artefact.IDeploymentArtefactServer;
import com.lorvemex.core.file.FileResource;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the deployment artefact records of deployers. Each method works in the current thread's
 * data access session, or in one of its own when none is open. An artefact is identified by its
 * signature digest (name and destination) together with its deployer and cluster node.
 */
public final class DeploymentArtefactUtils
{
    private DeploymentArtefactUtils()
    {
    }

    /**
     * Records an archive about to be deployed: the stored record of the deployer for the archive,
     * or a new one with a new artefact id, gets the archive's content digest and the status
     * DEPLOYING (UPDATING for an update).
     * @param state                 NEW or UPDATE (or their MULTISOURCE forms).
     * @param artefactName          the archive's file name.
     * @param fileResource          the archive.
     * @param deployerName          the deployer.
     * @param deployerClusterNode   the deployer's cluster node.
     * @param destination           the destination.
     * @return the saved artefact.
     * @throws DatabaseException if the archive cannot be read or the record written.
     */
    public static IDeploymentArtefact addOrUpdateDeploymentArchive(final DeploymentArtefactState state, final String artefactName,
        final FileResource fileResource, final String deployerName, final String deployerClusterNode, final String destination)
        throws DatabaseException
    {
        final String contentDigest = getContentDigest(fileResource);
        return inSession(new Work<IDeploymentArtefact>()
        {
            public IDeploymentArtefact run(IDeploymentArtefactServer server) throws DatabaseException
            {
                IDeploymentArtefact artefact = find(server, artefactName, deployerName, deployerClusterNode, destination, LockType.UPDATE_LOCK);
                if (artefact == null)
                {
                    artefact = new DeploymentArtefact();
                    artefact.setKeyProperties(new DeploymentArtefactKey(UUID.randomUUID().toString()));
                    artefact.setArtefactName(artefactName);
                    artefact.setDestination(destination);
                    artefact.setDeployerName(deployerName);
                    artefact.setDeployerClusterNode(deployerClusterNode);
                }
                artefact.setContentDigest(contentDigest);
                artefact.setDeploymentStatus(state == DeploymentArtefactState.UPDATE || state == DeploymentArtefactState.UPDATE_MULTISOURCE
                    ? IDeploymentArtefact.DeploymentStatus.UPDATING : IDeploymentArtefact.DeploymentStatus.DEPLOYING);
                server.save(artefact);
                return artefact;
            }
        });
    }

    /**
     * @param artefactName          the archive's file name; if null, the file's name.
     * @param file                  the archive.
     * @param deployerName          the deployer.
     * @param deployerClusterNode   the deployer's cluster node.
     * @param destination           the destination.
     * @return the stored artefact of the deployer for the archive, or null if there is none.
     * @throws DatabaseException if the lookup fails.
     */
    public static IDeploymentArtefact getDeploymentArtefact(String artefactName, File file, final String deployerName,
        final String deployerClusterNode, final String destination) throws DatabaseException
    {
        final String name = artefactName != null ? artefactName : file.getName();
        return inSession(new Work<IDeploymentArtefact>()
        {
            public IDeploymentArtefact run(IDeploymentArtefactServer server) throws DatabaseException
            {
                return find(server, name, deployerName, deployerClusterNode, destination, LockType.READ_LOCK);
            }
        });
    }

    /**
     * Deletes an artefact record.
     * @param artefact  the artefact.
     * @throws DatabaseException if the record is missing or cannot be deleted.
     */
    public static void deleteDeploymentArtefact(final IDeploymentArtefact artefact) throws DatabaseException
    {
        inSession(new Work<Object>()
        {
            public Object run(IDeploymentArtefactServer server) throws DatabaseException
            {
                server.delete(artefact.getKey());
                return artefact;
            }
        });
    }

    /**
     * Sets and saves the deployment status of an artefact.
     * @param artefact  the artefact.
     * @param status    its new status.
     * @throws DatabaseException if the record cannot be written.
     */
    public static void updateDeploymentStatus(final IDeploymentArtefact artefact, IDeploymentArtefact.DeploymentStatus status)
        throws DatabaseException
    {
        artefact.setDeploymentStatus(status);
        inSession(new Work<Object>()
        {
            public Object run(IDeploymentArtefactServer server) throws DatabaseException
            {
                server.save(artefact);
                return artefact;
            }
        });
    }

    /**
     * @param criteria  the filters of the deployment artefact server's listAll.
     * @return the stored artefacts that match.
     * @throws DatabaseException if the list or a load fails.
     */
    public static List<IDeploymentArtefact> listDeploymentArtefacts(final IListCriteria criteria) throws DatabaseException
    {
        return inSession(new Work<List<IDeploymentArtefact>>()
        {
            @SuppressWarnings("rawtypes")
            public List<IDeploymentArtefact> run(IDeploymentArtefactServer server) throws DatabaseException
            {
                List<IDeploymentArtefact> artefacts = new ArrayList<IDeploymentArtefact>();
                for (IKeyedListElement element : server.listAll(criteria))
                {
                    artefacts.add((IDeploymentArtefact) server.load((IDeploymentArtefactKey) element.getKey(), LockType.READ_LOCK));
                }
                return artefacts;
            }
        });
    }

    /**
     * @param fileResource  an archive.
     * @return the MD5 of its content, as 32 hexadecimal digits.
     * @throws DatabaseException if the archive cannot be read.
     */
    public static String getContentDigest(FileResource fileResource) throws DatabaseException
    {
        try (InputStream in = fileResource.getInputStream())
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read >= 0; read = in.read(buffer))
            {
                digest.update(buffer, 0, read);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        }
        catch (IOException | NoSuchAlgorithmException e)
        {
            throw new DatabaseException(e);
        }
    }

    private static IDeploymentArtefact find(IDeploymentArtefactServer server, String artefactName, String deployerName,
        String deployerClusterNode, String destination, LockType lockType) throws DatabaseException
    {
        DeploymentArtefact probe = new DeploymentArtefact();
        probe.setArtefactName(artefactName);
        probe.setDestination(destination);
        IListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("SignatureDigest", probe.getSignatureDigest()));
        criteria.getFilters().add(new TextValueFilter("DeployerName", deployerName));
        criteria.getFilters().add(new TextValueFilter("DeployerClusterNode", deployerClusterNode));
        @SuppressWarnings("rawtypes")
        List<IKeyedListElement> elements = server.listAll(criteria);
        return elements.isEmpty() ? null : (IDeploymentArtefact) server.load((IDeploymentArtefactKey) elements.get(0).getKey(), lockType);
    }

    /**
     * Work done with the deployment artefact server in a session.
     */
    private interface Work<R>
    {
        R run(IDeploymentArtefactServer server) throws DatabaseException;
    }

    /**
     * Runs the work in the current session, or in a new session and transaction closed after it.
     */
    private static <R> R inSession(Work<R> work) throws DatabaseException
    {
        IDeploymentArtefactServer server;
        try
        {
            server = (IDeploymentArtefactServer) EntityServerProxy.getServer(IDeploymentArtefactServer.SERVER_QNAME);
        }
        catch (Exception e)
        {
            throw new DatabaseException(e);
        }
        boolean newSession = !DataAccessContext.isSessionOpen();
        IDataAccessSession session = newSession ? DataAccessContext.openSession() : DataAccessContext.getCurrentSession();
        try
        {
            IDataAccessTransaction transaction = session.beginTransaction();
            boolean done = false;
            try
            {
                R result = work.run(server);
                done = true;
                return result;
            }
            finally
            {
                if (done)
                {
                    transaction.commit();
                }
                else
                {
                    transaction.rollback();
                }
            }
        }
        finally
        {
            if (newSession)
            {
                session.close();
            }
        }
    }
}
