/*
 * The two request verbs HttpRequest.request tells apart; anything not GET is sent as POST.
 */
package app.http;

public enum HttpMethod {
    GET, POST;
}
