/*
 * Decides whether a subject may use a library, and grants access only for the global library ID.
 * Admins pass at once. Other subjects pass only if the repository confirms security group
 * membership, looked up by legacy ID for internal providers or by identity ID plus provider for
 * external ones. Read access reuses the same check.
 */
package com.melsalor.fusion.library.auth;

import com.melsalor.fusion.library.FusionLibrary;
import com.melsalor.fusion.library.LibraryRepository;
import com.melsalor.fusion.utility.authentication.AuthProvider;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import java.util.UUID;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class LibraryAuthenticator {
  private final LibraryRepository libraryRepository;
  
  LibraryAuthenticator(LibraryRepository libraryRepository) {
    this.libraryRepository = libraryRepository;
  }
  
  public boolean hasLibraryAccess(UUID libraryId, FusionSubject subject) {
    if (FusionLibrary.GLOBAL_LIBRARY_ID.equals(libraryId)) {
      // admins have access to the default library
      if (subject.getPermissions().isAdmin()) {
        return true;
      }
      
      AuthProvider provider = subject.getIdentity().getProvider();
      // A provider that is neither internal nor external falls through to false, as does any
      // library ID other than the global one.
      if (AuthProvider.isInternal(provider)) {
        return libraryRepository.isLibrarySecurityGroupMember(libraryId, subject.getId().getLegacyId());
      } else if (AuthProvider.isExternal(provider)) {
        return libraryRepository.isLibrarySecurityGroupMember(libraryId, subject.getIdentity().getId(), provider);
      }
    }
    
    return false;
  }
  
  public boolean hasLibraryReadAccess(UUID libraryId, FusionSubject subject) {
    if (FusionLibrary.GLOBAL_LIBRARY_ID.equals(libraryId)) {
      return hasLibraryAccess(libraryId, subject); // same logic as full access
    }
    
    return false;
  }
}
