/*
 * Supplies temporary directory factories for library exports, maps and motion alert exports, each
 * rooted in a subfolder of a storage directory read from PropertiesProvider. The beans are
 * prototypes, so each injection gets its own factory, though copies point at the same path.
 */
package com.melsalor.fusion.spring.config;

import com.melsalor.fusion.library.TempDirectory;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.nio.file.Paths;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;

@Configuration
@Lazy
public class TempDirectoryConfig {
	@Autowired
	PropertiesProvider propertiesProvider;
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public TempDirectory.Factory libraryExportTempDirFactory() {		
		// Export and motion alert temp folders are siblings under the same temp storage root,
		// whose value is turned into a string for Paths.get.
		return new TempDirectory.Factory(Paths.get(propertiesProvider.getFusionTempStorageDir().toString(), "export_temp"));
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public TempDirectory.Factory mapsTempDirFactory() {
		// Maps temp space lives under the maps storage directory rather than the shared temp
		// storage root.
		return new TempDirectory.Factory(Paths.get(propertiesProvider.getMapsStorageDirectory(), "temp"));		
	}
	
	@Bean
	@Scope(BeanDefinition.SCOPE_PROTOTYPE)
	public TempDirectory.Factory motionAlertTempDirFactory() {
		return new TempDirectory.Factory(Paths.get(propertiesProvider.getFusionTempStorageDir().toString(), "motion_alert_export_temp"));
	}
}
