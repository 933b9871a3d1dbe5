/*
 * Exposes REST endpoints under "users" to list, read, create, patch and delete user accounts, with
 * a permission check at the start of each operation. Admin and monitor subjects can list every
 * user. Other subjects can only read or patch the account linked to their own subject. Writes go
 * through UserRepository for the user row and SecurityGroupRepository for group membership. After
 * a write the response is re-read from the repository, and a password change or a deletion also
 * resets the failed-login throttle for that username. Changes may additionally end sessions
 * through FusionSubjectService and fire events through IEventService.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.endpoints.requests.UserRequest;
import com.melsalor.fusion.endpoints.responses.UserResponse;
import com.melsalor.fusion.endpoints.responses.UserResponseContainer;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.UserRepository;
import com.melsalor.fusion.utility.JavaObjects;
import com.melsalor.fusion.utility.PATCH;
import com.melsalor.fusion.utility.Passwords;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.authentication.AuthUtils;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FailedLoginThrottle;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.authentication.FusionSubjectService;
import com.melsalor.fusion.utility.authentication.GoogleOauthAuthenticator;
import com.melsalor.fusion.utility.authentication.LinkedFusionUser;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.UserDeletedEvent;
import com.melsalor.fusion.utility.events.UserModifiedEvent;
import com.melsalor.fusion.utility.permissions.Permissions;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriBuilder;
import jakarta.ws.rs.core.UriInfo;

import java.text.MessageFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Path("users")
@Consumes({ MediaType.APPLICATION_JSON })
@Produces( { MediaType.APPLICATION_JSON } )
public class UserResource
{
   private static final Logger logger = LoggerFactory.getLogger ( UserResource.class );

   // Listed in the @Produces annotations so clients can negotiate CSV as well as JSON for the user
   // list.
   private static final String TEXT_CSV ="text/csv";

   private  final IEventService eventService;

   private final UserRepository userRepository;

   private final SecurityGroupRepository securityGroupRepository;

   private final FusionSubjectService fusionSubjectService;

   // Keyed by username, which is why every reset below passes the user's name rather than the id.
   private final FailedLoginThrottle failedLoginThrottle;

   @Autowired
   UserResource (final IEventService eventService, final UserRepository userRepository, final SecurityGroupRepository securityGroupRepository, final FusionSubjectService fusionSubjectService, final FailedLoginThrottle failedLoginThrottle)
   {
      this.eventService = eventService;
      this.userRepository = userRepository;
      this.securityGroupRepository = securityGroupRepository;
      this.fusionSubjectService = fusionSubjectService;
      this.failedLoginThrottle = failedLoginThrottle;
   }

   // Builds the list of user ids the caller may see, then loads their responses in one repository
   // call. Admins and monitors get every id. Any other subject gets only the id of its linked
   // user, or a 403 when no user is linked.
   @Secured
   @GET
   @Produces({MediaType.APPLICATION_JSON, TEXT_CSV})
   public UserResponseContainer getUsers (@AuthenticatedSubject final FusionSubject fusionPrincipal, @Context UriInfo uriInfo)
   {
      List<UUID> userIds = new ArrayList<>();
      if( !fusionPrincipal.getPermissions().isAdmin() && !fusionPrincipal.getPermissions().isMonitor() ) {
         final User user = LinkedFusionUser.get ( fusionPrincipal );
         if( user != null )
            userIds.add ( user.getId () );
         else
            throw new ForbiddenException ( MessageStrings.invalidUserAccessPermissions () );
      } else {
         // queryId supplies every user id, so the response covers all accounts.
         userIds.addAll ( userRepository.queryId () );
      }

      try
      {
         return new UserResponseContainer ( userRepository.getUserResponses ( userIds ) );
      }
      catch ( Exception ex )
      {
         // Logs the failing request URI with the cause, then rethrows the same exception so the
         // framework still maps it to a response.
         logger.error ( MessageStrings.uriFailed ( uriInfo.getRequestUri ().toString () ), ex );
         throw ex;
      }
   }

   /**
    * Handle requests with CSV as the desired output format.
    */
   @Secured
   @GET
   @Path("/user-report")
   @Produces({TEXT_CSV, MediaType.APPLICATION_JSON})
   public UserResponseContainer getUserReport (@AuthenticatedSubject final FusionSubject fusionPrincipal, @Context UriInfo uriInfo)
   {
      // Same result as getUsers; this endpoint differs only by its path and by listing CSV first
      // among its media types.
      return getUsers( fusionPrincipal, uriInfo );
   }

   @Secured
   @GET
   @Path("/{id}")
   public Response getUserById(@PathParam("id") final UUID id, @AuthenticatedSubject final FusionSubject fusionPrincipal, @Context UriInfo uriInfo ) {

      final Permissions permissions = fusionPrincipal.getPermissions ();
      // Only admins skip this check, so a monitor can list all users through getUsers but can
      // fetch only its own record here.
      if( !permissions.isAdmin () ) {
         final User user = LinkedFusionUser.get ( fusionPrincipal );
            if( user == null ||
                  !user.getId ().equals ( id ) )
            {
               throw new ForbiddenException ( MessageStrings.invalidUserAccessPermissions () );
         }
      }

      try
      {
         UserResponse userResponse = userRepository.getUserResponse ( id );

         return Response.ok ( userResponse ).build ();
      }
      catch ( Exception ex )
      {
         logger.error ( MessageStrings.uriFailed ( uriInfo.getRequestUri ().toString () ), ex );
         throw ex;
      }
   }

   // Admin-only creation. The order is: validate input, enforce unique username and email, refuse
   // the superuser flag, build and store the row, set groups, reload. Any failure after storage
   // leaves the row in place, because nothing here removes it again.
   @POST
   @Secured ( requiresAdmin = true )
   public Response postUser (final UserRequest request, @AuthenticatedSubject final FusionSubject fusionPrincipal, @Context UriInfo uriInfo) {

      try
      {
         // Runs first so the uniqueness lookups below see input that has already passed the
         // request's own checks.
         request.verifyUserInput();

         if( !isUniqueName ( request.username ) )
            throw new BadRequestException( MessageStrings.userExists( request.username ));

         // An empty or null email skips the uniqueness lookup, because accounts without an email
         // must not collide with each other.
         if( !StringUtils.isEmpty ( request.emailAddress ) &&
            !isUniqueEmailAddress ( request.emailAddress ) )
            throw new BadRequestException( MessageStrings.emailExists ( request.emailAddress ) );

         // verify the superuser flag
         if( request.superUser )
            throw new ForbiddenException( MessageStrings.cannotAlterSuperUser ( request.username ) );

         User user = new User ();
         user.setUsername ( request.username );
         // Normalises an empty string to null so "no email" is always stored the same way.
         user.setEmailaddress ( StringUtils.isEmpty ( request.emailAddress ) ? null : request.emailAddress );

         // only set the password if one was provided
         if( request.password != null )
         {
            // A fresh salt per password means two users with the same password get different
            // stored hashes. Both the hash and the salt are stored as Base64 text. When no
            // password is given, both columns are left unset.
            byte[] salt = Passwords.getNextSalt ();
            byte[] password = Passwords.hash ( request.password.toCharArray (), salt );
            user.setPassword ( Passwords.base64Encode ( password ) );
            user.setSalt ( Passwords.base64Encode ( salt ) );
         }

         // Converts now to the server's default time zone, and uses the same value for both the
         // created and last-updated fields.
         LocalDateTime nowTimestamp = LocalDateTime.ofInstant ( Instant.now (), ZoneId.systemDefault () );
         user.setCreatedby ( fusionPrincipal.getId ().getInfo () );
         user.setCreatedon ( nowTimestamp );
         user.setLastupdatedby ( fusionPrincipal.getId ().getInfo () );
         user.setLastupdatedon ( nowTimestamp );

         // The id comes back from the repository, so the Location URL and the group assignment can
         // only be built after this insert.
         UUID userId = userRepository.addUser ( user );

         // Construct a URL to make the location header
         UriBuilder builder = uriInfo.getAbsolutePathBuilder();
         // For example, a POST to .../users that creates id X gives a Location of .../users/X.
         builder.path(userId.toString());

         List<SecurityGroup> securityGroups = new ArrayList<> (  );
         // Only the group ids from the request are copied. The repository replaces the user's
         // membership with exactly this list.
         for( UserResponse.Group group : request.groups )
         {
            SecurityGroup securityGroup = new SecurityGroup ();
            securityGroup.setId ( group.id );
            securityGroups.add ( securityGroup );
         }

         // Always add all the security groups that were defined for the user.
         securityGroupRepository.setSecurityGroupsForUser ( userId, securityGroups );

         // Reloaded after the groups are set, so the 201 body shows the stored state including
         // membership.
         UserResponse userResponse = userRepository.getUserResponse ( userId );

         // Reset failed login throttling when a password was set
         if( request.password != null )
            failedLoginThrottle.passwordReset ( user.getUsername () );

         return Response.status ( Response.Status.CREATED ) // 201
            .location(builder.build ())
            .entity(userResponse)
            .build ();
      }
      catch ( Exception ex )
      {
         // Every exception is logged together with the request's text and rethrown unchanged. This
         // includes the 400 and 403 errors thrown inside this block.
         logger.error ( MessageStrings.uriRequestFailed ( uriInfo.getRequestUri ().toString (), request.toString () ), ex );
         throw ex;
      }

   }

   // The checks on identity and the request body run before the try block, so their 403 and 400
   // errors are not logged. Inside the try block, stored state is changed only after every
   // permission and uniqueness check has passed. Then the user row is updated, the group
   // membership is replaced, and the event and throttle reset follow.
   @Secured
   @PATCH
   @Path("/{id}")
   public Response patchUser (@PathParam( "id" ) final UUID id, final UserRequest request, @AuthenticatedSubject final FusionSubject fusionPrincipal,
      @Context ContainerRequestContext containerRequestContext, @Context UriInfo uriInfo)
   {
      final Permissions permissions = fusionPrincipal.getPermissions ();
      // True only when the caller's linked user has this id. The value decides access for
      // non-admins and whether a superuser may be edited.
      final boolean isSelf = isSelf(fusionPrincipal, id);

      if( !permissions.isAdmin() && !isSelf )
      {
         throw new ForbiddenException ( MessageStrings.invalidUserModifyPermissions () );
      }
      if( request == null )
         throw new BadRequestException( MessageStrings.missingRequest () );
      if( request.id == null )
         throw new BadRequestException( MessageStrings.missingRequestId () );
      // The id in the path must match the id in the body, so one request cannot target two
      // records.
      if( !request.id.equals ( id ) )
         throw new BadRequestException( MessageStrings.mismatchId ( id.toString(), request.id.toString() ) );

      try
      {
         // A missing user yields 204 rather than 404. Next, the request's superuser flag must
         // equal the stored status, so the flag can never be switched in either direction. A
         // superuser can be edited only by that same user, even by an admin.
         User user = userRepository.getUser ( id );
         if( user == null )
            return Response.noContent().build ();

         // cannot alter super user status
         if( AuthUtils.isSuperUser ( user ) != request.superUser )
            throw new ForbiddenException ( MessageStrings.cannotAlterSuperUser ( user.getUsername() ) );

         // super user can only modify themselves
         if( AuthUtils.isSuperUser ( user ) && !isSelf )
            throw new ForbiddenException ( MessageStrings.superUserModified() );

         // Validation runs after the superuser checks, so those 403 errors take priority over
         // input errors.
         request.verifyUserInput();

         // Existing membership is used to limit non-admins. For example, with stored groups {A,B}:
         // a request for [A] fails the count check, and [A,C] passes the count but fails the
         // membership check because C is not stored. Only [A,B] in any order gets through.
         final List<UUID> groupIds = securityGroupRepository.getAllSecurityGroupIdsForUser ( id );

         // check if non admins are trying to add an additional group or remove groups
         if( !permissions.isAdmin () && groupIds.size () != request.groups.size () ) {
            throw new ForbiddenException ( "Non-admin users are not allowed to add or delete groups." );
         }

         // checks that request groups are part of existing groups
         for( UserResponse.Group group : request.groups )
         {
            // Admins skip this check entirely and may send any set of group ids.
            if( !groupIds.contains ( group.id ) && !permissions.isAdmin () ) {
               throw new ForbiddenException ( "Non admin users are not allowed to change their groups." );
            }
         }

         // A null username leaves the stored name as it is. A non-null name must equal the current
         // one unless the caller is an admin.
         if ( request.username != null )
         {
            // test if the user modify their user name
            if( !request.username.equals ( user.getUsername() ) && !permissions.isAdmin() )
            {
               throw new ForbiddenException ( "Non admin users are not allowed to change their username." );
            }

            user.setUsername ( request.username );

            // Checked after assignment but before any write, so a clash aborts the request with a
            // 400 and nothing is stored.
            if ( !isUniqueName ( id, request.username ) )
            {
               throw new BadRequestException ( MessageStrings.userExistsPatch ( request.username ) );
            }
         }

         // Computed before the stored address is overwritten below; afterwards the comparison
         // would always be false. A null request against a null stored value counts as unchanged,
         // but an empty string against null counts as changed.
         final boolean emailAddressChanged = !Objects.equals(request.emailAddress, user.getEmailaddress());

         // A non-empty address must match the current one for non-admins, and must not belong to
         // another user. An empty or null address clears the stored one.
         if( !StringUtils.isEmpty ( request.emailAddress ) )
         {
            if( !request.emailAddress.equals ( user.getEmailaddress() ) && !permissions.isAdmin() )
            {
               throw new ForbiddenException ( "Non admin users are not allowed to change their email." );
            }

            if( !isUniqueEmailAddress ( id, request.emailAddress ) )
               throw new BadRequestException( MessageStrings.emailExists ( request.emailAddress ) );

            user.setEmailaddress ( request.emailAddress );
         }
         else {
            user.setEmailaddress ( null );
         }

         if ( request.password != null )
         {
            // A new password gets a new salt, and every session of this user is removed, so old
            // logins end at once.
            byte[] salt = Passwords.getNextSalt ();
            byte[] password = Passwords.hash ( request.password.toCharArray (), salt );
            user.setPassword ( Passwords.base64Encode ( password ) );
            user.setSalt ( Passwords.base64Encode ( salt ) );

            // remove all fusion subject sessions for this user
            // so that they have to authenticate using the new password
            fusionSubjectService.removeAll (  user.getId() );

         } else if (emailAddressChanged) {
            // The email address changed without a new password:
            // remove the Google Oauth identity sessions for this user
            // to force re-authentication with the new email address
            GoogleOauthAuthenticator.GoogleIdentity googleIdentity = new GoogleOauthAuthenticator.GoogleIdentity(user);
            // Reached only when the email changed without a new password. It removes sessions for
            // the Google identity built from the user object, which already carries the updated
            // email.
            fusionSubjectService.removeAllForIdentity(googleIdentity);
         }

         // The last-updated fields are stamped just before the write, so they cover every change
         // made above.
         user.setLastupdatedby ( fusionPrincipal.getId ().getInfo () );
         user.setLastupdatedon ( LocalDateTime.ofInstant ( Instant.now (), ZoneId.systemDefault () ) );

         // The repository may return null, and then no event is fired.
         UserModifiedEvent userModifiedEvent = userRepository.updateUser ( user );

         List<SecurityGroup> securityGroups = new ArrayList<> (  );

         // The group list is rebuilt from the request ids and replaces the stored membership after
         // the user row is written.
         for( UserResponse.Group group : request.groups )
         {
            SecurityGroup securityGroup = new SecurityGroup ();
            securityGroup.setId ( group.id );
            securityGroups.add ( securityGroup );
         }

         // Always apply the groups given in this patch request.
         // The checks above make sure the change is allowed based on the permissions.
         securityGroupRepository.setSecurityGroupsForUser ( id, securityGroups );

         // The event is fired asynchronously only after both the user row and the groups are
         // stored.
         if( userModifiedEvent != null )
            eventService.fireAsyncEvent ( userModifiedEvent );

         if( request.password != null )
            failedLoginThrottle.passwordReset ( user.getUsername () );

         // The body is reloaded from the repository rather than built from the request, so it
         // reflects what was actually stored.
         return Response.ok ( userRepository.getUserResponse ( id ) ).build ();

      } catch (WebApplicationException e) {
         // passthrough any webapplication exceptions
         throw e;
      } catch (Exception ex) {
         // Reached only for exceptions that are not WebApplicationExceptions, since those are
         // rethrown above without logging.
         logger.error ( MessageStrings.uriRequestFailed ( uriInfo.getRequestUri ().toString (), request.toString () ), ex );
         throw ex;
      }
   }

   // Unique for a patch when no user has the name, or when the holder is this same user. For
   // example, renaming user X to its current name returns true.
   private boolean isUniqueName( final UUID id, final String userName ) {
      User user =  userRepository.getUser ( userName );
      if( user == null )
         return true;

      return user.getId ().equals ( id );
   }

   // Used on creation, where any existing holder of the name is a conflict.
   private boolean isUniqueName( final String userName ) {
      User user =  userRepository.getUser ( userName );
      return user == null;
   }

   // Same rule as the name check above: an address already held by this same user counts as
   // unique.
   private boolean isUniqueEmailAddress( final UUID id, final String emailAddress ) {
      User user =  userRepository.getUserByEmail ( emailAddress );
      if( user == null )
         return true;

      return user.getId ().equals ( id );
   }

   private boolean isUniqueEmailAddress( final String emailAddress ) {
      User user =  userRepository.getUserByEmail ( emailAddress );
      return user == null;
   }

   // Admin-only. The checks run in this order: missing user gives 404, superuser gives 403, the
   // caller's own account gives 403. Only then is the row removed.
   @DELETE
   @Path("/{id}")
   @Secured(requiresAdmin = true)
   public void deleteUser ( @PathParam("id") final UUID id, @AuthenticatedSubject final FusionSubject fusionPrincipal )
   {
      final User user = userRepository.getUser ( id );
      if( user == null )
         throw new NotFoundException();

      // Cannot delete the super user
      if( AuthUtils.isSuperUser ( user ) )
         throw new ForbiddenException( MessageStrings.superUserDeleted ( user.getUsername () ) );

      // Cannot delete yourself
      if( isSelf ( fusionPrincipal, id ) )
         throw new ForbiddenException( MessageStrings.selfDelete () );

      // The repository may return no event, and then nothing is fired.
      UserDeletedEvent userDeletedEvent = userRepository.removeUser ( user );
      if( userDeletedEvent != null )
         eventService.fireAsyncEvent ( userDeletedEvent );

      // Clears any failed-login count stored under the deleted username, so a later account that
      // reuses the name does not inherit it.
      failedLoginThrottle.passwordReset ( user.getUsername () );
   }

   // Looks up the response by the user's id only, so the other fields of the given object are
   // ignored. A null user fails on the id access.
   public UserResponse getUserResponse ( final User user ) {
      return userRepository.getUserResponse ( user.getId ());
   }

   // A subject with no linked user is never treated as this user.
   private boolean isSelf( final FusionSubject subject, final UUID userId ) {
      final User linkedUser = LinkedFusionUser.get( subject );
      return linkedUser != null && JavaObjects.equals( linkedUser.getId(), userId );
   }

   // Each method reads a text from Messages by key. Methods with arguments pass it through
   // MessageFormat with them as the placeholder values; the others return the text as stored.
   static final class MessageStrings
   {
      private MessageStrings() {}

      public static String uriFailed( final String requestUri )
      {
         return MessageFormat.format ( Messages.getString ( "uri.fail" ), requestUri );
      }

      public static String uriRequestFailed( final String requestUri, final String request )
      {
         return MessageFormat.format ( Messages.getString( "user.request.fail" ), requestUri, request );
      }

      public static String userExists( final String username )
      {
         return MessageFormat.format ( Messages.getString( "user.not.unique" ), username );
      }

      public static String userExistsPatch( final String username )
      {
         return MessageFormat.format ( Messages.getString( "user.not.unique.patch" ), username );
      }

      public static String missingRequest ()
      {
         return Messages.getString( "request.missing" );
      }

      public static String missingRequestId ()
      {
         return Messages.getString( "request.id.missing" );
      }

      public static String mismatchId( final String param, final String payload )
      {
         return MessageFormat.format ( Messages.getString( "request.update.id.mismatch" ), param, payload );
      }

      public static String cannotAlterSuperUser( final String username )
      {
         return MessageFormat.format ( Messages.getString( "request.update.superuser.status.fail" ), username );
      }

      public static String superUserModified ()
      {
         return Messages.getString("request.update.superuser.modify.fail");
      }

      public static String superUserDeleted( final String username )
      {
         return MessageFormat.format ( Messages.getString( "delete.superuser.fail" ), username );
      }

      public static String selfDelete ()
      {
         return Messages.getString("delete.self.fail");
      }

      public static String emailExists( final String emailAddress )
      {
         return MessageFormat.format ( Messages.getString( "email.not.unique" ), emailAddress );
      }

      public static String invalidUserAccessPermissions ()
      {
         return Messages.getString( "user.permission.access.invalid");
      }

      public static String invalidUserModifyPermissions ()
      {
         return Messages.getString( "user.permission.modify.invalid");
      }

   }
}
