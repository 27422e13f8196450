package atg.epub.pws.taglib;

import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.BooleanVariableTagSupport;
import atg.workflow.TaskAccessRights;
import atg.workflow.TaskInfo;
import atg.workflow.WorkflowException;
import atg.workflow.WorkflowView;

/**
 * The <code>CanFireTaskOutcomeTag</code> tells whether the current user may fire an outcome of a
 * task: the task must be among the active tasks of its process that the user may execute and that
 * are the user's own or unowned. The body is included only when the answer is true.
 */
public class CanFireTaskOutcomeTag extends BooleanVariableTagSupport {

  /** Name of the WorkflowView component */
  static final String WORKFLOW_VIEW_COMPONENT = "/atg/epub/workflow/WorkflowView";

  //-------------------------------------
  /** <code>taskInfo</code> (required). The task to test */
  //-------------------------------------
  private TaskInfo mTaskInfo = null;

  public void setTaskInfo(TaskInfo pTaskInfo) {
    mTaskInfo = pTaskInfo;
  }

  public TaskInfo getTaskInfo() {
    return mTaskInfo;
  }

  //-------------------------------------
  /**
   * True when the current user's WorkflowView lists the task among the active tasks of its process
   * with the execute right, owned as getOwnerMode() says. A null task gives false.
   */
  protected boolean test() throws ContainerJspException {
    TaskInfo info = getTaskInfo();
    if (info == null) {
      return false;
    }
    // The view is resolved from the request on every test, so the answer always follows whoever
    // makes this request.
    WorkflowView wv = (WorkflowView) getDynamoRequest().resolveName(WORKFLOW_VIEW_COMPONENT);
    try {
      // Subclasses widen or narrow the set only through getOwnerMode(). contains() relies on
      // TaskInfo equality, so the given task must equal one the view returns.
      return wv.getActiveTasks(info.getSubjectId(), null, TaskAccessRights.EXECUTE, getOwnerMode())
        .contains(info);
    } catch (WorkflowException e) {
      // A workflow failure surfaces as a page error rather than as false, so a failed lookup never
      // reads as a missing right.
      throw new ContainerJspException(e);
    }
  }

  /** Whose tasks count: 3, those of the user or of nobody */
  protected int getOwnerMode() {
    return 3;
  }

  //-------------------------------------
  @Override
  public void release() {
    super.release();
    // Clears the task so a reused tag instance cannot test the task of an earlier use.
    setTaskInfo(null);
  }

  //-------------------------------------
  /**
   * This class does not need to be a Nucleus component.
   */
  public static class TEI extends BooleanVariableTagSupport.TEI {
    @Override
    protected String getTagName() {
      return "canFireTaskOutcome";
    }
  }
}
