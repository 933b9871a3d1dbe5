/*
 * Lazily wires the Spring beans for library exports: the default export format list and an
 * OrchidExportExecutor. The executor gets an executor service, a strategy factory and an upload
 * factory. For each request, the strategy factory builds a new batcher, with its own HTTP exporter
 * and video file signer, and then picks an exporter by request type. The upload factory wraps the
 * injected storages and the request in a LibraryUploadStrategy.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.orchid.OrchidMultiSourceExportRequest;
import com.melsalor.fusion.library.orchid.OrchidStreamingExporter;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

/**
 * Lazy on the configuration class makes its bean methods lazily initialized, so these beans are
 * built on first use.
 */
@Configuration
@Lazy
public class LibrarySpringConfig {

	/**
	 * Field-injected and read inside the per-request lambdas, so property values are read whenever
	 * a request is handled.
	 */
	@Autowired
	PropertiesProvider propertiesProvider;

	/**
	 * Exposes the configured default export formats as an injectable list bean.
	 */
	@Bean
	List<OrchidExportFormat> defaultLibraryExportFormatList() {
		return propertiesProvider.getLibraryExportDefaultFormatList();
	}

	/**
	 * The executor takes the service to run on, a factory of export strategies per request, and a
	 * factory of upload strategies tied to the shared storages.
	 */
	@Bean
	OrchidExportExecutor orchidExportExecutor(
		final OrchidDataStreamApi orchidDataStreamApi,
		final LibraryStorages storages,
		final ExecutorService orchidExportExecutorService,
		final TempDirectory.Factory libraryExportTempDirFactory) {

		return new OrchidExportExecutor(
			orchidExportExecutorService,
			getOrchidExportStrategyFactory(orchidDataStreamApi, libraryExportTempDirFactory),
			request -> new LibraryUploadStrategy(storages, request)
		);
	}
	private OrchidExportExecutor.OrchidExportStrategyFactory getOrchidExportStrategyFactory(
		final OrchidDataStreamApi orchidDataStreamApi,
		final TempDirectory.Factory libraryExportTempDirFactory) {
		// Runs once per request; the batcher uses the request's own storage.
		return request -> {
			// Built before the type check, so a batcher is created even for request types that end
			// up with no strategy.
			final OrchidExportExecutor.OrchidExportBatcher exportBatcher =
				createOrchidExportBatcher(
					libraryExportTempDirFactory,
					request.getStorage(),
					propertiesProvider,
					orchidDataStreamApi);
			// Multi-source requests stream through OrchidStreamingExporter; single-source requests
			// combine a preview exporter and the batcher, each with its own OrchidHttpExporter.
			if (request instanceof OrchidMultiSourceExportRequest multiSourceRequest) {
				return new OrchidStreamingExporter(exportBatcher, multiSourceRequest);
			} else if (request instanceof OrchidExportExecutor.OrchidSingleSourceExportRequest singleSourceRequest) {
				return new OrchidExportExecutor.OrchidExportStrategy(
					new OrchidPreviewExporter(
						libraryExportTempDirFactory,
						new OrchidExportExecutor.OrchidHttpExporter(orchidDataStreamApi)
					),
					exportBatcher,
					singleSourceRequest);
			} else {
				// Any other request type gets null rather than an exception.
				return null;
			}
		};
	}
	private OrchidExportExecutor.OrchidExportBatcher createOrchidExportBatcher(
		TempDirectory.Factory tempDirectoryFactory,
		LibraryStorage libraryStorage,
		PropertiesProvider propertiesProvider,
		OrchidDataStreamApi orchidDataStreamApi) {
		// Each batcher receives a fresh HTTP exporter and signer, so nothing is shared between
		// batchers except the factory, storage, properties and data stream API.
		return new OrchidExportExecutor.OrchidExportBatcher(
			tempDirectoryFactory,
			new OrchidExportExecutor.OrchidHttpExporter(orchidDataStreamApi), libraryStorage,
			propertiesProvider,
			createVideoFileSigner(propertiesProvider)
			);
	}
	private OrchidVideoFileSigner createVideoFileSigner(PropertiesProvider propertiesProvider) {
		// The signature generator is built from the SSL key file path read from the properties on
		// every call.
		return new OrchidVideoFileSigner(
			new IpcExportMetadataHandler(),
			new DataSignatureGenerator(propertiesProvider.getSslKeyFile()),
			new AbortableZip(),
			new FusionFilesystem());
	}

}
