/*
 * Top-level body for creating an export, made of a name, a storage provider and a polymorphic
 * sub-request. verifyUserInput checks the name, then that the sub-request exists, then delegates
 * to the sub-request, and storageProvider is not checked. MessageStrings builds localized error
 * text from message bundle keys and is shared by the other request DTOs in this package.
 */
package com.melsalor.fusion.library.dto;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import java.text.MessageFormat;
import java.time.Duration;

import org.apache.commons.lang3.StringUtils;

public class PostLibraryExportRequest {
  /**
   * Two days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000.
   */
  public static final Duration MAX_LIBRARY_EXPORT_DURATION = Duration.ofMillis(2 /* days */ * 24 /* hours */ * 60 /* minutes in hour */ * 60 /* seconds in minute */ * 1000 /* milliseconds in seconds */);
  
  public String name;
  public PostLibraryExportSubRequestBase request;
  public String storageProvider;
  
  public void verifyUserInput() {
    if (StringUtils.isEmpty(name)) {
      throw new BadRequestException(MessageStrings.requiredField("name"));
    }
    
    if (request == null) {
      throw new BadRequestException(MessageStrings.requiredField("request"));
    }
    
    request.verifyUserInput();
  }
  
  static final class MessageStrings {
    private MessageStrings() {}
    
    public static String requiredField(final String field) {
      // The field name is wrapped in single quotes before formatting, so "name" is passed in as
      // "'name'".
      return MessageFormat.format(Messages.getString("library.export.dto.required.field"), "'" + field + "'");
    }
    
    public static String exceedsMaxDuration(final Duration duration) {
      return MessageFormat.format(Messages.getString("library.export.dto.max.duration"), duration.toHours());
    }
    
    public static String invalidDuration() {
      return Messages.getString("library.export.dto.invalid.duration");
    }
  }
}
