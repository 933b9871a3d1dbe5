/*
 * Spring service that offers both conversion directions between PermissionDto and
 * SecurityGroupWrapper by delegating to two package-private mappers. It builds each mapper once in
 * the constructor from the injected dependencies.
 */
package com.melsalor.fusion.utility.mapper;

import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.endpoints.dtos.PermissionDto;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.plugins.IPluginRegistry;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PermissionsMapper {
  private final PermissionDTOToSecurityGroupMapper permissionDTOToSecurityGroupMapper;
  private final SecurityGroupToPermissionDTOMapper securityGroupToPermissionDTOMapper;

  @Autowired
  public PermissionsMapper(
      final IPluginRegistry pluginRegistry,
      final ICameraRepository cameraRepository,
      final IOrchidRepository orchidRepository,
      final SecurityGroupRepository securityGroupRepository) {
    this.permissionDTOToSecurityGroupMapper = new PermissionDTOToSecurityGroupMapper(
        pluginRegistry,
        cameraRepository,
        orchidRepository,
        securityGroupRepository);
    // The reverse direction only receives the plugin registry; the Orchid, camera and security
    // group lookups are used only for validating incoming DTOs.
    this.securityGroupToPermissionDTOMapper = new SecurityGroupToPermissionDTOMapper(pluginRegistry);
  }

  public PermissionDto toPermissionDTO(final SecurityGroupWrapper securityGroup) {
    return securityGroupToPermissionDTOMapper.toPermissionDTO(securityGroup);
  }

  public SecurityGroupWrapper toSecurityGroupWrapper(final PermissionDto permissionDTO) {
    return permissionDTOToSecurityGroupMapper.toSecurityGroupWrapper(permissionDTO);
  }
}
