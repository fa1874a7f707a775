package app.request;

/**
 * Request methods of the engine's HTTP layer (BaseRequest).
 */
public class HttpMethod {

	/**
	 * The only two methods the engine's requests use.
	 */
	public enum Method {
		GET, POST
	}
}
