/*
 * Serves admin-level CRUD endpoints for workflows under "eta/workflows", and delegates all work to
 * WorkflowService while passing along the authenticated subject for writes. The two read endpoints
 * widen access to the monitor role through their own @Secured annotations. The write endpoints map
 * argument errors from the service to 422, unexpected errors to a logged 500 with a generic
 * message, and a null or false result to 404.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.eta.workflows.WorkflowService;
import com.melsalor.fusion.eta.workflows.dto.WorkflowDTO;
import com.melsalor.fusion.eta.workflows.dto.WorkflowRequestDTO;
import com.melsalor.fusion.eta.workflows.dto.WorkflowSummaryDTO;
import com.melsalor.fusion.eta.workflows.exception.IllegalWorkflowArgumentException;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.PATCH;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Secured (requiresAdmin = true)
@Path ( "eta/workflows" )
@Consumes( { MediaType.APPLICATION_JSON } )
@Produces( { MediaType.APPLICATION_JSON } )
public class WorkflowResource
{
   private final static Logger logger = LoggerFactory.getLogger ( WorkflowResource.class );
   private final WorkflowService service;

   @Autowired
   WorkflowResource ( final WorkflowService service )
   {
      this.service = service;
   }

   @GET
   @Secured (allowedRoles = { "admin", "monitor" })
   public List<WorkflowSummaryDTO> getWorkflows ( @QueryParam("workflowIds") List<UUID> workflowIds )
   {
      // Whether a null or empty workflowIds list means all workflows or none is decided by the
      // service.
      return service.getWorkflowSummaries( workflowIds );
   }

   @GET
   @Path("/{id}")
   @Secured (allowedRoles = { "admin", "monitor" })
   public WorkflowDTO getById ( @PathParam ( "id" ) final UUID id )
   {
      final WorkflowDTO result = service.get ( id );
      if( result == null ) {
         throw new NotFoundException ();
      }

      return result;
   }

   @POST
   public Response create ( final WorkflowRequestDTO request,
      @Context final UriInfo uriInfo,
      @AuthenticatedSubject final FusionSubject fusionPrincipal
   )
   {
      try {
         WorkflowDTO etaWorkflowDto = service.create ( request, fusionPrincipal );
         // Builds the Location header from the request path plus the new workflow's id, for
         // example .../eta/workflows/X.
         return Response.status ( Response.Status.CREATED ) // 201
            .location ( uriInfo.getAbsolutePathBuilder ().path ( etaWorkflowDto.id ().toString () ).build () )
            .entity ( etaWorkflowDto )
            .build ();
      }
      catch ( IllegalWorkflowArgumentException e ) {
         // The service's validation message is sent to the client with status 422.
         throw new WebApplicationException( e.getMessage(), 422 );
      }
      catch ( Exception ex )
      {
         logger.error( MessageStrings.createUnexpectedError (), ex );
         // Logs the full cause but sends only a generic message, so no internal details reach the
         // client.
         throw new WebApplicationException( MessageStrings.createUnexpectedError(), 500 );
      }
   }

   @PATCH
   @Path ( "/{id}" )
   public WorkflowDTO update ( @PathParam ( "id" ) UUID id, final WorkflowRequestDTO request,
      @AuthenticatedSubject final FusionSubject fusionPrincipal )
   {
      try
      {
         // The service returns null when no workflow has this id, and that is turned into a 404.
         WorkflowDTO result = service.update ( id, request, fusionPrincipal );

         if ( result == null )
         {
            throw new NotFoundException ();
         }

         return result;
      }
      catch ( NotFoundException e ) {
         // This catch must come before the generic one, or the 404 thrown above would be logged
         // and turned into a 500.
         throw e;
      }
      catch ( IllegalWorkflowArgumentException e ) {
         throw new WebApplicationException( e.getMessage(), 422 );
      }
      catch ( Exception ex )
      {
         logger.error( MessageStrings.updateUnexpectedError (), ex );
         throw new WebApplicationException( MessageStrings.updateUnexpectedError(), 500 );
      }
   }

   @DELETE
   @Path ( "/{id}" )
   public void delete ( @PathParam ( "id" ) UUID id,
      @AuthenticatedSubject final FusionSubject fusionPrincipal )
   {
      // The service reports with false that nothing was deleted, and that is mapped to a 404.
      if (!service.delete ( id, fusionPrincipal ))
      {
         throw new NotFoundException ();
      }
   }

   static final class MessageStrings
   {
      private MessageStrings()
      {}

      public static String createUnexpectedError()
      {
         return Messages.getString ( "eta.workflow.create.unexpected.error" );
      }

      public static String updateUnexpectedError()
      {
         return Messages.getString ( "eta.workflow.update.unexpected.error" );
      }
   }
}
