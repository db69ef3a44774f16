/*
 * Caches one properties-file configuration per name, backed by <name>.properties in a directory
 * that must already exist. getConfiguration loads each name lazily through loadConfiguration.
 * saveAll writes only the configurations that have been requested so far.
 */
package org.obvotec.jamox.resource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.FileConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * A helper facility for configuration management.
 */
final class ConfigurationManager {
  private Map<String, FileConfiguration> configurationMap;
  private File configDirectory;
  
  /**
   * @param configDirectory
   */
  ConfigurationManager(final File configDirectory) {
    if(configDirectory == null) {
      throw new NullPointerException();
    }
    if(!configDirectory.exists()) {
      throw new IllegalArgumentException();
    }
    if(!configDirectory.isDirectory()) {
      throw new IllegalArgumentException();
    }
    
    this.configurationMap = new HashMap<String, FileConfiguration>();
    this.configDirectory = configDirectory;
  }
  
  /**
   * @param name 
   * @return 
   * @throws ConfigurationException
   */
  Configuration getConfiguration(final String name) throws ConfigurationException {
    // The first request for a name loads and caches it; later calls return the same object, so
    // changes made by callers are what saveAll writes.
    FileConfiguration c = this.configurationMap.get(name);
    if(c == null) {
      c = loadConfiguration(name);
      this.configurationMap.put(name, c);
    }
    
    return c;
  }
  
  void saveAll() throws ConfigurationException {
    for(FileConfiguration c : this.configurationMap.values()) {
    	c.save();
    }
  }

  private FileConfiguration loadConfiguration(final String name) throws ConfigurationException {
    File file = new File(configDirectory, name + ".properties");
    PropertiesConfiguration propertiesConfiguration = new PropertiesConfiguration();
    // The file is set before any load so that save() can write to it even when it does not exist
    // yet; a missing file yields an empty configuration.
    propertiesConfiguration.setFile(file);
    if (file.exists()) {
    	propertiesConfiguration.load(file);
    }
    
    return propertiesConfiguration;
  }
}
