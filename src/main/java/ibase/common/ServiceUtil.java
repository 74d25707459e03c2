package ibase.common;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Locale, message and error response helpers shared by the REST services.
 */
public class ServiceUtil {

	/**
	 * Fills a bundle's message with its arguments.
	 */
	public interface Translator {
		String message(String key, Object... args);
	}

	/**
	 * A null locale gives the default one. Both "pt-BR" and "pt_BR" are accepted.
	 */
	public static Locale getLocale(String locale) {
		if (locale == null) {
			return Locale.getDefault();
		}
		return Locale.forLanguageTag(locale.replace('_', '-'));
	}

	public static Translator getTranslator(ResourceBundle bundle) {
		return (key, args) -> new MessageFormat(bundle.getString(key), bundle.getLocale()).format(args);
	}

	/**
	 * Logs the message and returns it as the JSON body {"message": ...} of a response with the
	 * given status.
	 */
	public static Response buildException(Response.Status status, Logger logger, String message) {
		logger.warning(message);
		return Response.status(status).type(MediaType.APPLICATION_JSON)
				.entity(Collections.singletonMap("message", message)).build();
	}
}
