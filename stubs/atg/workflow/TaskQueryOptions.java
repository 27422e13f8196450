// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.workflow;

/**
 * What a task query narrows by: process name, segment name and task element id, each only when
 * given (not null).
 */
public class TaskQueryOptions {

  private String mProcessName;
  private String mSegmentName;
  private String mTaskElementId;

  public TaskQueryOptions(String pProcessName) {
    this(pProcessName, null, null);
  }

  public TaskQueryOptions(String pProcessName, String pSegmentName, String pTaskElementId) {
    mProcessName = pProcessName;
    mSegmentName = pSegmentName;
    mTaskElementId = pTaskElementId;
  }

  /** True when the task passes each narrowing that is given */
  boolean matches(TaskInfo pTask) {
    TaskDescriptor descriptor = pTask.getTaskDescriptor();
    WorkflowDescriptor workflow = descriptor.getWorkflow();
    if (mProcessName != null
        && (workflow == null || !mProcessName.equals(workflow.getProcessName())))
      return false;
    if (mSegmentName != null && !mSegmentName.equals(pTask.getSegmentName()))
      return false;
    if (mTaskElementId != null && !mTaskElementId.equals(descriptor.getTaskElementId()))
      return false;
    return true;
  }
}
