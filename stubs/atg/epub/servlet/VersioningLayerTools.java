// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.servlet;

import atg.epub.project.Project;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.workflow.TaskInfo;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

/**
 * Keeps the current project, activity, task and workflow of a user in the HTTP session, under
 * the session attributes currentProject, currentActivity, currentTask and currentWorkflow; the
 * previous and suspended projects under previousProject and suspendedProject.
 */
public class VersioningLayerTools {

  public static final String PROJECT = "currentProject";
  public static final String ACTIVITY = "currentActivity";
  public static final String TASK = "currentTask";
  public static final String WORKFLOW = "currentWorkflow";
  public static final String PREVIOUS_PROJECT = "previousProject";
  public static final String SUSPENDED_PROJECT = "suspendedProject";

  public Project getProjectInSession(DynamoHttpServletRequest pRequest) {
    return (Project) getSessionValue(pRequest, PROJECT);
  }

  public String getActivityInSession(DynamoHttpServletRequest pRequest) {
    return (String) getSessionValue(pRequest, ACTIVITY);
  }

  public TaskInfo getTaskInSession(DynamoHttpServletRequest pRequest) {
    return (TaskInfo) getSessionValue(pRequest, TASK);
  }

  public RepositoryItem getWorkflowInSession(DynamoHttpServletRequest pRequest) {
    return (RepositoryItem) getSessionValue(pRequest, WORKFLOW);
  }

  /** The project of the session, as a context */
  public ProjectContext getProjectContext(DynamoHttpServletRequest pRequest) {
    return new ProjectContext(getProjectInSession(pRequest));
  }

  /**
   * Makes the context's project the current project of the session of the request being
   * served; null takes the current project out. Fails outside a request.
   */
  public void setProjectContext(ProjectContext pContext) throws ServletException {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (request == null)
      throw new ServletException("No request is being served");
    if (pContext == null || pContext.getProject() == null)
      request.getSession().removeAttribute(PROJECT);
    else
      request.getSession().setAttribute(PROJECT, pContext.getProject());
  }

  public void clearPrevProjectInSession(DynamoHttpServletRequest pRequest) {
    pRequest.getSession().removeAttribute(PREVIOUS_PROJECT);
  }

  public void clearSuspendedProjectInSession(DynamoHttpServletRequest pRequest) {
    pRequest.getSession().removeAttribute(SUSPENDED_PROJECT);
  }

  /** The session attribute, or null when the request has no session */
  private Object getSessionValue(DynamoHttpServletRequest pRequest, String pName) {
    HttpSession session = pRequest.getSession(false);
    return (session == null) ? null : session.getAttribute(pName);
  }
}
