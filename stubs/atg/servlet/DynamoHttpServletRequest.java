// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.servlet;

import atg.epub.PublishingConfiguration;
import atg.nucleus.Nucleus;
import atg.userdirectory.User;
import atg.workflow.WorkflowManager;
import atg.workflow.WorkflowView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

/**
 * The host's view of an HTTP request: it resolves component paths, and gives the workflow view
 * of the user logged in to the session.
 */
public class DynamoHttpServletRequest extends HttpServletRequestWrapper {

  /** The session attribute holding the login of the current user */
  public static final String CURRENT_USER = "currentUser";

  static final String WORKFLOW_VIEW = "/atg/epub/workflow/WorkflowView";
  static final String WORKFLOW_MANAGER = "/atg/epub/workflow/WorkflowManager";

  public DynamoHttpServletRequest(HttpServletRequest pRequest) {
    super(pRequest);
  }

  public Nucleus getNucleus() {
    return Nucleus.getGlobalNucleus();
  }

  /** The component at the path; the workflow view is the current user's */
  public Object resolveName(String pName) {
    if (WORKFLOW_VIEW.equals(pName)) {
      WorkflowManager manager = (WorkflowManager) resolveName(WORKFLOW_MANAGER);
      return manager == null ? null : new WorkflowView(manager, getCurrentUser());
    }
    // Unlike the real request, this resolves no request- or session-scoped component except the
    // workflow view.
    return getNucleus().resolveName(pName);
  }

  /** The user whose login the session holds, or null */
  User getCurrentUser() {
    HttpSession session = getSession(false);
    String login = (session == null) ? null : (String) session.getAttribute(CURRENT_USER);
    if (login == null)
      return null;
    return PublishingConfiguration.getPublishingConfiguration().getUserDirectoryUserAuthority()
      .getUser(login);
  }
}
