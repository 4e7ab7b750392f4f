package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.IProcessDescriptors;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.utilities.TextFileReader;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main concrete class for scanning and holding the data related to the
 * Process Archive
 * 
 */
public class ProcessArchive implements IProcessArchive {

    /** List of wsdls in the process archive */
    private List<URL> wsdls;

    /**
     * List of files which are config artifacts. e.g scdl file, process descriptor
     * properties file
     */
    private Map<String, URL> metaInfConfigs = new HashMap<String, URL>();

    /** the base URL of the par archive */
    private URL baseURL;
    private URL processDescriptorURL;
    
    /** This gets the value related to multi process deployment */
    private boolean isMultiProcessDeployment = false;
    
    private IProcessDescriptors processDescriptors;

    private IProcessDescriptor processDescriptor;

    /**
     * The ctor.
     */
    public ProcessArchive() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.deployer.IProcessArchive#scan(java.lang.String)
     */
    @Override
    public void scan(String source) throws IOException, DeploymentException {
        // read the meta-inf dir
        File metaInfDir = new File(source + "/" + "META-INF");
        // META-INF must be read before loadDescriptor, which looks up the descriptor in this map.
        // list() returns null when the folder is absent, which leaves the map empty, and the
        // archive is then rejected.
        String[] metaInfFiles = metaInfDir.list();
        // we might not have META-INF files. So add a null check
        if (metaInfFiles != null) {
            for (int i = 0; i < metaInfFiles.length; i++) {
                String fileName = metaInfFiles[i];
                // Keys are bare entry names, subdirectories included, so lookups must match the
                // exact file name and case.
                File file = new File(metaInfDir + "/" + fileName);
                URL fileUrl = file.toURL();
                metaInfConfigs.put(fileName, fileUrl);
            }
        }

        // load the process descriptor
        loadDescriptor();
        
        // populate the WSDLs now
        File wsdlsDir = new File(source + "/" + "def");
        // list all the files obeying the rules of filename filter
        wsdls = listFilesAsURL(wsdlsDir, new WSDLFileNameFilter());
        // baseURL is set last, so it stays null if loading the descriptor throws.
        baseURL = new File(source).toURL();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.deployer.IProcessArchive#scan(java.io.File)
     */
    @Override
    public void scan(File source) throws IOException, DeploymentException {
        scan(source.getAbsolutePath());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.bpel.rt.deployer.IProcessArchive#getProcessDescriptors()
     */
    @Override
    public IProcessDescriptors getProcessDescriptors() throws DeploymentException {
        // A scan sets only one of the two descriptor fields. Check isMultiProcessDeployment to
        // know which one is non-null.
        return processDescriptors;
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.bpel.rt.deployer.IProcessArchive#getProcessDescriptor()
     */
    @Override
    public IProcessDescriptor getProcessDescriptor() throws DeploymentException {
        return processDescriptor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lorvemex.bpel.rt.deployer.IProcessArchive#getMetaInfConfigs()
     */
    @Override
    public Map<String, URL> getMetaInfConfigs() {
        return metaInfConfigs;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.bpel.rt.deployer.IProcessArchive#getWsdls()
     */
    @Override
    public List<URL> getWsdls() {
        return wsdls;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorvemex.bpel.rt.deployer.IProcessArchive#getBaseURL()
     */
    @Override
    public URL getBaseURL() {
        return baseURL;
    }

    /* (non-Javadoc)
     * @see com.lorvemex.bpel.rt.deployer.IProcessArchive#getProcessDescriptorURL()
     */
    @Override
    public URL getProcessDescriptorURL() {
        return processDescriptorURL;
    }

    /* (non-Javadoc)
     * @see com.lorvemex.bpel.rt.deployer.IProcessArchive#isMultiProcessDeployment()
     */
    @Override
    public boolean isMultiProcessDeployment() {
        return isMultiProcessDeployment;
    }

    /**
     * @param dir
     * @param filenameFilter
     * @throws MalformedURLException
     */
    private List<URL> listFilesAsURL(File dir, FilenameFilter filenameFilter)
            throws MalformedURLException {

        List<URL> result = new ArrayList<URL>();

        // list returns null when the directory is missing, which gives an empty list rather than
        // null. Only direct children are listed, not files in subfolders.
        String[] files = dir.list(filenameFilter);
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i];
                File file = new File(dir.getAbsolutePath() + "/" + fileName);
                URL fileUrl = file.toURL();
                result.add(fileUrl);
            }

        }
        return result;
    }
    
    /**
     * This loads the Process Descriptor
     * @throws DeploymentException 
     */
    private void loadDescriptor() throws DeploymentException {
        // we have to make sure that we have processDescriptor.xml
        if (!(metaInfConfigs.keySet()
                .contains("processDescriptor.xml"))) {
            throw new DeploymentException(
                    "A process archive must have a processDescriptor.xml file");
        }

        // we will use com.lorvemex.core.xml.XMLDeserializerUtil here.
        IXMLSerializable contentObject;
        // The URL is stored before parsing, so it is set even when reading or parsing fails.
        processDescriptorURL = metaInfConfigs.get("processDescriptor.xml");
        try {
            String XML = TextFileReader.readFile(metaInfConfigs.get(
                    "processDescriptor.xml").getPath());
            contentObject = (IXMLSerializable) XMLDeserializerUtil.getInstance(
                    IXMLDeserializerUtil.DeserializerType.NAMESPACE_FILTER_DESERIALIZER)
                    .createFromXML(XML);
        } catch (IOException e) {
            // Neither failure keeps its cause. Only the fixed file name is reported.
            throw new DeploymentException(
                    "Error while reading process descriptor:" + "processDescriptor.xml");
        } catch (XMLParseException e) {
            throw new DeploymentException(
                "Error while unmarshalling process descriptor:" + "processDescriptor.xml");
        }

        // at this point we know will have either IProcessDescriptor or
        // IProcessDescriptors in the contentObject
        if (contentObject instanceof IProcessDescriptor) {
            // If the root is neither type, both fields stay null and the archive reads as
            // single-process with no descriptor.
            isMultiProcessDeployment = false;
            processDescriptor = ((IProcessDescriptor) contentObject);
        } else if (contentObject instanceof IProcessDescriptors) {
            isMultiProcessDeployment = true;
            processDescriptors = ((IProcessDescriptors) contentObject);
        }
    }
}
