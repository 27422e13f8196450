// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.servlet;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Request helpers: the Dynamo request of a servlet request, and the request being served.
 */
public class ServletUtil {

  static final String REQUEST_ATTRIBUTE = DynamoHttpServletRequest.class.getName();

  private static final ThreadLocal sCurrentRequest = new ThreadLocal();

  /** The Dynamo request for the servlet request, made on first use and kept with the request */
  public static DynamoHttpServletRequest getDynamoRequest(ServletRequest pRequest) {
    if (pRequest instanceof DynamoHttpServletRequest)
      return (DynamoHttpServletRequest) pRequest;
    DynamoHttpServletRequest request =
      (DynamoHttpServletRequest) pRequest.getAttribute(REQUEST_ATTRIBUTE);
    if (request == null) {
      request = new DynamoHttpServletRequest((HttpServletRequest) pRequest);
      pRequest.setAttribute(REQUEST_ATTRIBUTE, request);
    }
    return request;
  }

  /** The request this thread is serving, or null outside a request */
  public static DynamoHttpServletRequest getCurrentRequest() {
    return (DynamoHttpServletRequest) sCurrentRequest.get();
  }

  static void setCurrentRequest(DynamoHttpServletRequest pRequest) {
    sCurrentRequest.set(pRequest);
  }

  /** Escapes the characters that are special in HTML */
  public static String escapeHtmlString(String pString) {
    if (pString == null)
      return null;
    StringBuffer buf = new StringBuffer(pString.length());
    for (int i = 0; i < pString.length(); i++) {
      char c = pString.charAt(i);
      switch (c) {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&#39;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }
}
