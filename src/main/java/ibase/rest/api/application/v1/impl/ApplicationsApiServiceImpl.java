/*
 * Implements the four application endpoints on top of an ApplicationServiceAdapter, obtained on
 * each call through ServiceAdapter.getInstance with the request locale. Lookups and listings wrap
 * the adapter's results in 200 responses. Failures go through ServiceUtil.buildException with
 * messages translated from the language.ApplicationsApi bundle for that locale. The single-file
 * download checks the name before asking the adapter for a stream, then copies the stream into the
 * response body later. The documentation listing reads each application's page.json and builds one
 * InlineResponse200 from its pt and en sections.
 */
package ibase.rest.api.application.v1.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import ibase.common.ServiceAdapter;
import ibase.common.ServiceUtil;
import ibase.rest.api.application.v1.ApplicationsApiService;
import ibase.rest.api.application.v1.NotFoundException;
import ibase.rest.api.application.v1.adapter.ApplicationServiceAdapter;
import ibase.rest.model.application.v1.Application;
import ibase.rest.model.application.v1.ApplicationsdocumentationSummary;
import ibase.rest.model.application.v1.InlineResponse200;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.StreamingOutput;

public class ApplicationsApiServiceImpl extends ApplicationsApiService {
	
	  public static final String RESOURCE_BUNDLE = "language.ApplicationsApi";
	  
	  /**
	   * The locale string is first turned into a Locale by ServiceUtil.getLocale, and the bundle
	   * is loaded with this class's loader. Each message lookup calls this again, so one request
	   * may load the bundle more than once.
	   */
	  private ResourceBundle getBundle(String locale) {
	  	Locale loc = ServiceUtil.getLocale(locale);
		return ResourceBundle.getBundle(RESOURCE_BUNDLE, loc, getClass().getClassLoader());
	  }

	/**
	 * One logger for all requests; it is also passed to buildException with every error response.
	 */
	private static final Logger logger = Logger.getLogger("ApplicationsApi"); 
	
    @Override
    public Response applicationsApplicationIdGet(String applicationId,String locale, SecurityContext securityContext) throws NotFoundException {
    	
		logger.info(ServiceUtil.getTranslator(getBundle(locale)).message("applications.id.get.info"));
		
		ApplicationServiceAdapter service = ServiceAdapter.getInstance(ApplicationServiceAdapter.class, locale);
		
		// An empty Optional leads to a 404 whose translated message includes the requested
		// applicationId.
		Optional<Application> application =  service.getApplication(applicationId);
		
        if (application.isPresent()) {
			return Response.ok().entity(application.get()).build();
		}else {
			return ServiceUtil.buildException(Response.Status.NOT_FOUND, logger, 
					ServiceUtil.getTranslator(getBundle(locale)).message("applications.id.not.found", applicationId));
		}
    }
    
    
    @Override
    public Response applicationsApplicationIdDocumentationDownloadGet(String applicationId,String fileName,String locale, SecurityContext securityContext) throws NotFoundException {
    	
    	// Only null is rejected here with 400; an empty name passes and is rejected by
    	// isRelativeDocPath below with 404.
    	if (fileName == null) {
    		return ServiceUtil.buildException(Response.Status.BAD_REQUEST, logger, 
					ServiceUtil.getTranslator(getBundle(locale)).message("application.fileName.empty"));
    	}
    	
    	// Names that are absolute, have a root, or still begin with a .. element after
    	// normalization get a 404 and never reach the adapter.
    	if (!isRelativeDocPath(fileName)) {
    		return ServiceUtil.buildException(Response.Status.NOT_FOUND, logger, 
    				ServiceUtil.getTranslator(getBundle(locale)).message("application.doc.not.found"));
    	}
    	
    	ApplicationServiceAdapter service = ServiceAdapter.getInstance(ApplicationServiceAdapter.class, locale);
    	
    	InputStream is = service.getApplicationDocFileStream(applicationId, fileName);
    	
    	// The adapter signals a missing application or file with a null stream.
    	if (is == null) {
    		return ServiceUtil.buildException(Response.Status.NOT_FOUND, logger, 
    				ServiceUtil.getTranslator(getBundle(locale)).message("application.doc.not.found"));
    	}
    	
    	// write runs after this method returns, when the container sends the body. The stream is
    	// closed even when the copy fails, for example when the client goes away.
    	StreamingOutput output = new StreamingOutput() { 
			@Override
			public void write(OutputStream out) throws IOException {
				try {
					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					byte[] buffer = new byte[1024];
					int length;
					while ((length = is.read(buffer)) != -1){
						out.write(buffer, 0, length);
					}
					out.flush();
				} finally {
					is.close();
				}
			}
		};
		 
		// probeContentType judges by the name, usually its extension, and may return null, in
		// which case application/octet-stream is sent.
		String mimeType = null;
		try {
			mimeType = Files.probeContentType((new File(fileName)).toPath());
		} catch (IOException e) {
			return ServiceUtil.buildException(Response.Status.NOT_FOUND, logger, 
					ServiceUtil.getTranslator(getBundle(locale)).message("application.doc.not.found"));
		}

		// The Content-Disposition header repeats fileName exactly as the client sent it, with no
		// normalization.
		return Response
				.ok(output)
				.type(mimeType != null ? mimeType : "application/octet-stream")
				.header("Content-Disposition", "filename=\"" + fileName + "\"")
				.build();
    }
    
    
    /**
     * Backslashes become slashes before normalizing, so both separators are handled alike.
     * Examples: "a/../b.pdf" becomes "b.pdf" and passes; "img/../../x.pdf" becomes "../x.pdf" and
     * fails; "a/.." becomes an empty path and fails; "..notes.pdf" passes, because startsWith
     * compares whole name elements. A name the platform cannot parse throws InvalidPathException
     * and yields false.
     */
    private static boolean isRelativeDocPath(String fileName) {
    	try {
    		Path path = Paths.get(fileName.replace('\\', '/')).normalize();
    		return !path.isAbsolute() && path.getRoot() == null && !path.startsWith("..")
    				&& !path.toString().isEmpty();
    	} catch (InvalidPathException e) {
    		return false;
    	}
    }
    
    @Override
    public Response applicationsGet(String name,String locale, SecurityContext securityContext) throws NotFoundException {
    	
    	logger.info(ServiceUtil.getTranslator(getBundle(locale)).message("applications.get.info"));
    	
    	ApplicationServiceAdapter service = ServiceAdapter.getInstance(ApplicationServiceAdapter.class, locale);
    	
    	List<Application> applications;
    	// Case-insensitive prefix match made by uppercasing both sides: the name "ab" matches
    	// "ABC" and "abd" but not "cab".
    	if (name != null) {
    		applications = service.getApplications((application) -> application.getName().toUpperCase().startsWith(name.toUpperCase()));
    	}else {
    		// With no name the adapter gets null in place of a predicate.
    		applications = service.getApplications(null);
    	}
    	return Response.ok().entity(applications).build();
    }
    
    @Override
    public Response applicationsDocumentationGet(String locale, SecurityContext securityContext) throws NotFoundException {
    	
    	ApplicationServiceAdapter service = ServiceAdapter.getInstance(ApplicationServiceAdapter.class, locale);
    	
    	// Unlike the other endpoints, this one logs nothing at the start and returns no error for
    	// an empty application list; it answers 200 with an empty array.
    	List<Application> applications = service.getApplications(null);
    	
    	List<InlineResponse200> responseList = new ArrayList<InlineResponse200>();
    	// Each application reads its own page.json. If the adapter returns no stream, or the
    	// stream fails to parse, that application is left out of the result.
    	for(Application app : applications) {
    		String appId = app.getId();
    		String fileName = "page.json";
    		InputStream is = service.getApplicationDocFileStream(appId, fileName);
    		
    		InlineResponse200 response = new InlineResponse200();
    		response.setId(appId);
    		
    		ApplicationsdocumentationSummary responseSummary = new ApplicationsdocumentationSummary();
    		
    		// A new mapper is created for each application.
    		ObjectMapper mapper = new ObjectMapper();
    		
    		if (is != null) {    			
    			try {
    				// The whole document is read as a map whose top-level keys are language codes.
    				Map<String, Object> map = mapper.readValue(is, new TypeReference<Map<String, Object>>() {});    				
    				Object ptLang = map.get("pt");
    				// Every field except id comes from the pt section. The en section is read only
    				// for its summary, and only when pt exists. If pt is missing, the entry is
    				// still added with just its id.
    				if (ptLang != null) {
    					// Correr a estrutura pt
    					Map<String, Object> mapPtLang = (Map<String, Object>) ptLang;
    					Object icon = mapPtLang.get("icon");
    					if (icon != null) {
    						response.setIcon((String)icon);
    					}
    					Object name = mapPtLang.get("name");
    					if (name != null) {
    						response.setName((String)name);
    					}
    					
    					// Each download entry may hold link.versionId. For example,
    					// [{link:{versionId:"v1"}}, {link:{}}] collects ["v1"], and the adapter
    					// picks the latest of those ids.
    					Object download =  mapPtLang.get("download");
    					if (download != null) {
    						List<Map<String, Object>> mapPtLangDownloadList = (List<Map<String, Object>>) download;
    						List<String> versionIds = new  ArrayList<String>();
    						for (Map<String, Object> downloadElem :  mapPtLangDownloadList) {
        						Object link = downloadElem.get("link");
        						if (link != null) {
        							Map<String, Object> linkMap = (Map<String, Object>)link;
        							Object versionId = linkMap.get("versionId");
        							if (versionId != null) {
        								versionIds.add((String)versionId);
        							}
        						}
        					}
    						// When a download list exists but no entry carries a versionId, the
    						// adapter receives an empty list.
    						String latestVersion = service.getApplicationLatestVersion(versionIds);
    						response.setVersion(latestVersion);
    					}    					
    					
    					Object ptSummary = mapPtLang.get("summary");
    					if (ptSummary != null) {
    						responseSummary.setPt((String)ptSummary);
    					}    				
    					
						Object enLang = map.get("en");
						if (enLang != null) {
							// Correr a estrutura en
							Map<String, Object> mapEnLang = (Map<String, Object>) enLang;
							Object enSummary = mapEnLang.get("summary");
							if (enSummary != null) {
								responseSummary.setEn((String)enSummary);
							}
						}
    					// The summary object is set whenever pt exists, even if neither language
    					// supplied a text.
    					response.setSummary(responseSummary);
    					
    					Object ownerList = mapPtLang.get("authors");
    					if (ownerList != null) {
    						response.setOwner((List<Object>)ownerList);
    					}
    				}
    				
    				// Reached only after readValue succeeded, so entries that failed to parse are
    				// never added.
    				responseList.add(response);
    				
    			} catch (com.fasterxml.jackson.core.JsonParseException e) {
    				// A parse failure is logged at SEVERE with the application id, and the loop
    				// moves on to the next application.
    				logger.log(Level.SEVERE, "Erro no download de documentação da aplicação " +  appId, e);
    			} catch (com.fasterxml.jackson.databind.JsonMappingException e) {
    				logger.log(Level.SEVERE, "Erro no download de documentação da aplicação " +  appId, e);
				} catch (IOException e) {
					logger.log(Level.SEVERE, "Erro no download de documentação da aplicação " +  appId, e);
				}
    		}
    		
    	}
    	
    	// The header names the body "applications", so a browser may offer it as a download.
    	return Response
				.ok(responseList)
				.type("application/json")
				.header("Content-Disposition", "filename=\"applications\"")
				.build();
    }
}
