package ibase.rest.api.application.v1;

import ibase.rest.api.application.v1.factories.ApplicationsApiServiceFactory;
import ibase.rest.model.application.v1.Application;
import ibase.rest.model.application.v1.InlineResponse200;

import io.swagger.annotations.ApiParam;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

/**
 * Root resource for "/applications". Every method only forwards its parameters to the shared
 * service, which chooses the status code and body.
 */
@Path("/applications")
@Produces({ "application/json" })
@io.swagger.annotations.Api(description = "the applications API")
public class ApplicationsApi {
	
     // Comes from the factory's single instance, so all resource objects and concurrent requests
     // use the same service object.
     private final ApplicationsApiService delegate = ApplicationsApiServiceFactory.getApplicationsApi();

     /**
     * This endpoint returns the documentation file of a application version.
     * @param applicationId The ID of an application. (required)
     * @param fileName The name of the file to be downloaded from the application version documentation. (required)
     * @param locale The locale adopted for internationalization. When provided, this locale defines the language for message responses. (optional)
     * @throws NotFoundException
     * 
     */
    @io.swagger.annotations.ApiOperation(value = "Download a application version documentation file", notes = "This endpoint returns the documentation file of a application version.", response = void.class, tags={ "Applications", })
    @io.swagger.annotations.ApiResponses(value = { 
        @io.swagger.annotations.ApiResponse(code = 200, message = "The specified application's binary", response = void.class),
        @io.swagger.annotations.ApiResponse(code = 400, message = "If the fileName parameter does not exist", response = void.class),
        @io.swagger.annotations.ApiResponse(code = 404, message = "if not found the specified applicationId", response = void.class) })
    @GET
    @Path("/{applicationId}/documentation/download/")
    @Produces({ "application/json" })
    public Response applicationsApplicationIdDocumentationDownloadGet(@ApiParam(value = "The ID of an application.", required = true) @PathParam("applicationId") String applicationId,  @ApiParam(value = "The name of the file to be downloaded from the application version documentation.", required = true) @QueryParam("fileName") String fileName,  @ApiParam(value = "The locale adopted for internationalization. When provided, this locale defines the language for message responses." ) @QueryParam("locale") String locale,  
    @Context SecurityContext securityContext)
    throws NotFoundException {
        // fileName comes from the query string and may be null or contain path segments. The
        // service answers null with 400, and a path that leaves the documentation folder with 404,
        // the same status as a missing file.
        return delegate.applicationsApplicationIdDocumentationDownloadGet(applicationId,fileName,locale,securityContext);
    }
    /**
     * This endpoint returns an application by its ID. The ID is encoded in Base64.
     * @param applicationId The ID of an application. (required)
     * @param locale The locale adopted for internationalization. When provided, this locale defines the language for message responses. (optional)
     * @throws NotFoundException
     * 
     */
    @io.swagger.annotations.ApiOperation(value = "Find an application by its ID", notes = "This endpoint returns an application by its ID. The ID is encoded in Base64.", response = Application.class, tags={ "Applications", })
    @io.swagger.annotations.ApiResponses(value = { 
        @io.swagger.annotations.ApiResponse(code = 200, message = "Successful operation", response = Application.class),
        @io.swagger.annotations.ApiResponse(code = 404, message = "application not found.", response = Application.class) })
    @GET
    @Path("/{applicationId}")
    @Produces({ "application/json" })
    public Response applicationsApplicationIdGet(@ApiParam(value = "The ID of an application.", required = true) @PathParam("applicationId") String applicationId,  @ApiParam(value = "The locale adopted for internationalization. When provided, this locale defines the language for message responses." ) @QueryParam("locale") String locale,  
    @Context SecurityContext securityContext)
    throws NotFoundException {
        // Under JAX-RS matching the literal "/documentation/" path outranks this template, so GET
        // /applications/documentation never reaches here with "documentation" as the ID. A null
        // locale is passed through unchanged.
        return delegate.applicationsApplicationIdGet(applicationId,locale,securityContext);
    }
    /**
     * This endpoint returns the documentation of all applications as a json file.
     * @param locale The locale adopted for internationalization. When provided, this locale defines the language for message responses. (optional)
     * @throws NotFoundException
     * 
     */
    @io.swagger.annotations.ApiOperation(value = "Download all application documentation files", notes = "This endpoint returns the documentation of all applications as a json file.", response = InlineResponse200.class, responseContainer = "List", tags={ "Applications", })
    @io.swagger.annotations.ApiResponses(value = { 
        @io.swagger.annotations.ApiResponse(code = 200, message = "The documentation of all applications", response = InlineResponse200.class, responseContainer = "List"),
        @io.swagger.annotations.ApiResponse(code = 404, message = "if not found the applications documentation", response = InlineResponse200.class, responseContainer = "List") })
    @GET
    @Path("/documentation/")
    @Produces({ "application/json" })
    public Response applicationsDocumentationGet(@ApiParam(value = "The locale adopted for internationalization. When provided, this locale defines the language for message responses." ) @QueryParam("locale") String locale,  
    @Context SecurityContext securityContext)
    throws NotFoundException {
        // Applications without a readable page.json are left out of the list instead of failing
        // the whole request.
        return delegate.applicationsDocumentationGet(locale,securityContext);
    }
    /**
     * This endpoint returns information about the applications available for submission on execution environments. The response includes the application name and other details about each application. 
     * @param name Filter the applications by the begining of the name provided. Only the applications which name begins with the filter name will be returned. This filter is not case sensitive. If this filter is not provided, the response list all the applications available. (optional)
     * @param locale The locale adopted for internationalization. When provided, this locale defines the language for message responses. (optional)
     * @throws NotFoundException
     * 
     */
    @io.swagger.annotations.ApiOperation(value = "List the available applications.", notes = "This endpoint returns information about the applications available for submission on execution environments. The response includes the application name and other details about each application. ", response = Application.class, responseContainer = "List", tags={ "Applications", })
    @io.swagger.annotations.ApiResponses(value = { 
        @io.swagger.annotations.ApiResponse(code = 200, message = "An array of applications", response = Application.class, responseContainer = "List"),
        @io.swagger.annotations.ApiResponse(code = 200, message = "Unexpected error", response = Application.class, responseContainer = "List") })
    @GET
    @Produces({ "application/json" })
    public Response applicationsGet(@ApiParam(value = "Filter the applications by the begining of the name provided. Only the applications which name begins with the filter name will be returned. This filter is not case sensitive. If this filter is not provided, the response list all the applications available." ) @QueryParam("name") String name,  @ApiParam(value = "The locale adopted for internationalization. When provided, this locale defines the language for message responses." ) @QueryParam("locale") String locale,  
    @Context SecurityContext securityContext)
    throws NotFoundException {
        // A null name lists every application. Otherwise the match is a case-insensitive prefix,
        // so "ab" returns both "ABC" and "abd", and an empty name matches all.
        return delegate.applicationsGet(name,locale,securityContext);
    }
}
