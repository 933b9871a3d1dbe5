package com.melsalor.fusion.utility;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An utility class to read and write configuration file
 *
 */
public class ConfigProvider {
    final static class MessageStrings{
        private MessageStrings(){}
        
        /**
         * Every builder passes its arguments through MessageFormat, so the order must match the
         * placeholders in the message bundle entry.
         */
        public static String configNotLoaded(String fusionPropertiesFilename, final String fusionSystemPropertyPropertiesDirectory, final String path) {
            return MessageFormat.format(Messages.getString("config.cant.load.cant.find"),fusionPropertiesFilename, fusionSystemPropertyPropertiesDirectory, path);
        }
        
        public static String configLoading(String absolutePath) {
            return MessageFormat.format(Messages.getString("config.loading"), absolutePath);
        }
        
        public static String propertiesNotDeleted() {
            return Messages.getString("config.not.deleted");
        }
        
        public static String propertiesNotRenamed() {
            return Messages.getString("config.not.renamed");
        }
        
        public static String propertiesNotCleared(String key) {
            return MessageFormat.format(Messages.getString("config.property.not.cleared"), key);
        }
        
        public static String systemPropertyFound(String fusionSystemPropertyPropertiesDirectory, String fusionPropertiesDir) {
            return MessageFormat.format(Messages.getString("config.property.detected"), fusionSystemPropertyPropertiesDirectory, fusionPropertiesDir);
        }
        
        public static String configFileFound(String fusionPropertiesFilename, final String fusionSystemPropertyPropertiesDirectory, final String fusionPropertiesDir) {
            return MessageFormat.format(Messages.getString("config.file.found.system.property"), fusionPropertiesFilename, fusionSystemPropertyPropertiesDirectory, fusionPropertiesDir);
        }
        
        public static String configNotExist(String absolutePath) {
            return MessageFormat.format(Messages.getString("config.cant.load.does.not.exist"), absolutePath);
        }
        
        public static String configFoundWorkingDir(String fusionPropertiesFilename, String path) {
            return MessageFormat.format(Messages.getString("config.file.found.working.dir"), fusionPropertiesFilename, path);
        }
        
        public static String configFoundClasspath(String fusionPropertiesFilename, String absolutePath){
            return MessageFormat.format(Messages.getString("config.file.found.classpath"), fusionPropertiesFilename, absolutePath);
        }
        
        public static String urlconversionfail(URL pFileURLFromClassPath) {
            return MessageFormat.format(Messages.getString("config.property.url.failed"), pFileURLFromClassPath);
        }
    }

    /**
     * Name of the system property that holds the directory containing the configuration file
     */
    
    public static final String FUSION_SYSTEM_PROPERTY_PROPERTIES_DIRECTORY = Branding.FUSION_ID + ".properties.dir";
    private static final Logger logger = LoggerFactory.getLogger( ConfigProvider.class);

    private final String propertiesFilename;
    private final File configPathDirectory;
    
    
    
    /**
     * Exception class used to indicate that the properties file could not be opened for reading
     */
    public static class PropertiesFileNotFoundException extends RuntimeException
    {
        /**
         * 
         * @param message
         *              the message associated with the exception
         */
        public PropertiesFileNotFoundException(final String message)
        {
            super(message); 
        }
    }
    
    /**
     * Constructor for this object.
     */
    public ConfigProvider(final String filename) 
    {
        this.propertiesFilename = filename;
        
        /* load properties file in this order:

        o look in system property {FUSION_SYSTEM_PROPERTY_PROPERTIES_DIRECTORY}
            - if the property is set, the properties file must exist there, otherwise an exception is thrown
        o look on the class path
        o use the properties file from the current working directory
            - If a file with the properties filename exists in current working directory, it is used
        o finally, if none of the above produced a result, we throw an exception.
         */
        File pFileLocation = getPropertiesFromSystem();
        if (pFileLocation == null) {
            pFileLocation = getPropertiesFromClasspath();
            if (pFileLocation == null) {
                pFileLocation = this.getPropertiesFromWorkingDir();
                if (pFileLocation == null) {
                    // The message includes the current working directory, the last place searched.
                    throw new PropertiesFileNotFoundException(MessageStrings.configNotLoaded(this.propertiesFilename, FUSION_SYSTEM_PROPERTY_PROPERTIES_DIRECTORY, Paths.get("").toAbsolutePath().toString()));
                }
            }
        }
        
        // getAbsoluteFile first so a bare relative name from the working directory still has a
        // parent.
        configPathDirectory = pFileLocation.getAbsoluteFile().getParentFile();
        
    }
    
    public File getConfigDirectory() {
        return configPathDirectory;
    }
    
    public String getConfigFileUri() {
        return getConfigFile().getAbsolutePath();
    }
    
    /**
     * Opens an input stream on the config properties file
     * @return The input stream
     * @throws FileNotFoundException The file could not be found
     */
    public InputStream getConfigStream() throws FileNotFoundException
    {
        File configFile = getConfigFile();
        logger.info(MessageStrings.configLoading(configFile.getAbsolutePath()));
        return new FileInputStream(getConfigFile());  
    }
    
    /**
     * Sets a property in the config file
     * @param key The name of the property.
     * @param value The value to assign to the property.
     * @return True if the operation was performed successfully, false otherwise.
     */
    public boolean setProperty(final String key, final String value)
    {
        try 
        {
            File inputFile = getConfigFile();
            File tempFile = new File(inputFile.getAbsolutePath() + ".bak");
            String currentLine;
            boolean foundKey = false;
            
            try 
            (BufferedReader reader = new BufferedReader(new FileReader(inputFile, StandardCharsets.ISO_8859_1));
            BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile, StandardCharsets.ISO_8859_1)))
            {
                while((currentLine = reader.readLine()) != null) 
                {
                   String trimmedLine = currentLine.trim();
                   if(trimmedLine.startsWith(key) && (trimmedLine.length() == key.length() || "=: \t\f".indexOf(trimmedLine.charAt(key.length())) >= 0))
                   {
                       foundKey = true;
                       if (value != null)
                       {
                           // Uses the platform line separator, so the rewritten file's line
                           // endings can differ from the original.
                           writer.write(key + "=" + value + System.getProperty("line.separator"));
                       }
                       continue;
                   }
                   writer.write(currentLine + System.getProperty("line.separator"));
                }
                if (foundKey == false)
                {
                    if (value != null)
                    {
                        writer.write(key + "=" + value + System.getProperty("line.separator"));
                    }
                }
                writer.close(); 
                reader.close();
            }
            
            // Both files are closed by now, which the delete and rename need on platforms that
            // refuse to touch open files. Between the delete and the rename the config file does
            // not exist.
            boolean success = inputFile.delete();
            if (!success)
            {
                logger.error(MessageStrings.propertiesNotDeleted());
            }
            else
            {
                success = tempFile.renameTo(inputFile);
                if (!success)
                {
                    logger.error(MessageStrings.propertiesNotRenamed());
                }
            }
            // False when either step fails; the ".bak" file is then left in place.
            return success;
        }
        catch (IOException ex)
        {
            logger.error(MessageStrings.propertiesNotCleared(key), ex);
            return false;
        }
    }
    
 // Private methods...
    
    private File getPropertiesFromSystem()
    {
        String fusionPropertiesDir = System.getProperty(FUSION_SYSTEM_PROPERTY_PROPERTIES_DIRECTORY);
        if (fusionPropertiesDir == null ) {
            return null; //system properties don't have this specified.
        }

        logger.info(
                MessageStrings.systemPropertyFound(FUSION_SYSTEM_PROPERTY_PROPERTIES_DIRECTORY, fusionPropertiesDir));

        File file = new File(fusionPropertiesDir, this.propertiesFilename);
        // A directory carrying the properties filename counts as missing.
        if (!file.exists() || !file.isFile()) {
            throw new PropertiesFileNotFoundException(MessageStrings.configNotExist(file.getAbsolutePath()));
        } else {
            logger.info(MessageStrings.configFileFound(this.propertiesFilename, FUSION_SYSTEM_PROPERTY_PROPERTIES_DIRECTORY, fusionPropertiesDir));
            return file;
        }
    }
    
    private File getPropertiesFromWorkingDir() {
        // A relative name, resolved against the process's current working directory.
        File file = new File(this.propertiesFilename);
        if (file.exists() && file.isFile()) {
            logger.info(MessageStrings.configFoundWorkingDir(this.propertiesFilename,Paths.get("").toAbsolutePath().toString()));
            return file;
        } else {
            return null;
        }
    }
    
    /**
     * Only a resource that maps to a plain file on disk is used, since the file is later rewritten
     * in place; otherwise null is returned and the working directory is tried.
     */
    private File getPropertiesFromClasspath() {
        URL pFileURLFromClassPath = getClass().getClassLoader().getResource(this.propertiesFilename);
        if(null == pFileURLFromClassPath) {
            return null;
        }
        try
        {
            File file = new File(pFileURLFromClassPath.toURI());
            if (file.exists() && file.isFile())
            {
                logger.info(MessageStrings.configFoundClasspath(this.propertiesFilename, file.getAbsolutePath()));
                return file;
            }
        }
        catch (URISyntaxException | IllegalArgumentException usex)
        {
            // A malformed or non-file resource URL is logged and treated as not found rather than
            // aborting startup.
            logger.warn(MessageStrings.urlconversionfail(pFileURLFromClassPath), usex);
        }

        return null;
    }
    
    private File getConfigFile() {
        // Rebuilt on each call from the fixed directory, so a file replaced by setProperty is
        // picked up.
        return new File(configPathDirectory, propertiesFilename);
    }

}
