/*
 * Runs the inactive library export audit once at startup. Any exception it throws is logged as a
 * warning and not rethrown, so a failed audit does not stop initialization, unlike initializers
 * that throw InitializationException.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.library.FailInactiveExports;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the inactive library export audit at startup.
 */
@SuppressWarnings("nls")
public class Init07LibraryExportAuditor implements Initializer {

    private static final Logger logger = LoggerFactory.getLogger(Init07LibraryExportAuditor.class);

    private final FailInactiveExports auditor;

    Init07LibraryExportAuditor(final FailInactiveExports auditor) {
        this.auditor = auditor;
    }

    public void execute() {

        try {
            this.auditor.audit();
        } catch (Exception e) {
            logger.warn("Error occurred during inactive library export audit", e);
        }
    }
}
