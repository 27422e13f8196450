// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.workflow;

/**
 * A task of a running workflow: its descriptor, the process it is for (subject id), its segment,
 * whether it is active, and the login of its owner (null when unowned).
 */
public class TaskInfo {

  private TaskDescriptor mTaskDescriptor;
  private String mSubjectId;
  private String mSegmentName;
  private boolean mActive = true;
  private String mOwnerName;

  /** An active, unowned task, in the segment of the descriptor's workflow */
  public TaskInfo(TaskDescriptor pTaskDescriptor, String pSubjectId) {
    mTaskDescriptor = pTaskDescriptor;
    mSubjectId = pSubjectId;
    if (pTaskDescriptor.getWorkflow() != null)
      mSegmentName = pTaskDescriptor.getWorkflow().getSegmentName();
  }

  public TaskDescriptor getTaskDescriptor() { return mTaskDescriptor; }

  /** The id of the process the task is for */
  public String getSubjectId() { return mSubjectId; }

  public String getSegmentName() { return mSegmentName; }

  public void setSegmentName(String pSegmentName) { mSegmentName = pSegmentName; }

  public boolean isActive() { return mActive; }

  public void setActive(boolean pActive) { mActive = pActive; }

  public String getOwnerName() { return mOwnerName; }

  public void setOwnerName(String pOwnerName) { mOwnerName = pOwnerName; }
}
