package com.melsalor.fusion.eta;

import com.google.common.io.Resources;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Supplies the HTML template wrapper for ETA email actions.
 *
 * <p>The packaged default wraps authored email content. A deployment may configure the path of a custom HTML template; if
 * unset, missing, unreadable, or invalid, the packaged default is used.
 *
 * <p>A valid template contains {@value #CONTENT_TOKEN} exactly once as the content insertion point.
 */
@Component
public class BrandedEmailTemplateProvider {

    /**
     * Marker in the template at which the email content is inserted.
     */
    static final String CONTENT_TOKEN = "@content@";

    private static final Logger logger = LoggerFactory.getLogger(BrandedEmailTemplateProvider.class);

    private static final String DEFAULT_TEMPLATE_RESOURCE = "templates/eta_action_email_template.html";

    private final String template;

    /**
     * Resolved once at construction, so later edits to the configured file take effect only when a
     * new provider is built. If the packaged default is unusable, this throws and the bean cannot
     * be created.
     */
    BrandedEmailTemplateProvider(final PropertiesProvider propertiesProvider) {
        this.template = resolveTemplate(propertiesProvider.getEtaActionEmailTemplatePath());
    }

    /**
     * The template with its {@value #CONTENT_TOKEN} still in place.
     */
    public String getTemplate() {
        return this.template;
    }

    private static String resolveTemplate(final Path templatePath) {
        if (templatePath == null) {
            return loadDefaultTemplate();
        }

        String custom = customTemplate(templatePath);
        return custom != null ? custom : loadDefaultTemplate();
    }

    private static String customTemplate(final Path templatePath) {
        // Directories and other non-regular paths are rejected along with unreadable ones, so the
        // read below only sees plain files.
        if (!Files.isReadable(templatePath) || !Files.isRegularFile(templatePath)) {
            logger.warn("ETA email template is not a readable file; using the default. path={}", templatePath);
            return null;
        }

        final String contents;
        try {
            contents = Files.readString(templatePath, StandardCharsets.UTF_8);
        } catch (final IOException e) {
            logger.warn("Failed to read the ETA email template; using the default. path={}", templatePath, e);
            return null;
        }

        // Problems with a custom template are logged and fall back to the default instead of
        // throwing, because the packaged template is still available.
        final String rejection = rejectionReason(contents);
        if (rejection != null) {
            logger.warn("{}; using the default ETA email template. path={}", rejection, templatePath);
            return null;
        }
        return contents;
    }

    /**
     * Why a template cannot wrap content, or {@code null} when it can.
     */
    private static String rejectionReason(final String contents) {
        // Whitespace-only content counts as blank.
        if (StringUtils.isBlank(contents)) {
            return "ETA email template is empty";
        }

        // countMatches counts non-overlapping occurrences. Zero tokens leaves no insertion point
        // and two or more would be ambiguous, so both are rejected.
        int tokens = StringUtils.countMatches(contents, CONTENT_TOKEN);
        if (tokens != 1) {
            return "ETA email template must contain exactly one " + CONTENT_TOKEN + " token, found " + tokens;
        }
        return null;
    }

    /**
     * Loads the packaged template, failing with an {@link IllegalStateException} if it cannot be read or cannot wrap content.
     */
    private static String loadDefaultTemplate() {
        // The default is read and checked only when it is needed, so a broken packaged file only
        // shows up when no usable custom template is configured. A missing resource makes Guava's
        // getResource throw IllegalArgumentException, which the IOException catch does not handle.
        try (InputStream stream = Resources.getResource(DEFAULT_TEMPLATE_RESOURCE).openStream()) {
            String contents = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            String rejection = rejectionReason(contents);
            if (rejection != null) {
                throw new IllegalStateException("Packaged ETA email template is unusable: " + rejection + ": " + DEFAULT_TEMPLATE_RESOURCE);
            }
            return contents;
        } catch (final IOException e) {
            throw new IllegalStateException("Failed to read the packaged ETA email template: " + DEFAULT_TEMPLATE_RESOURCE, e);
        }
    }

}
