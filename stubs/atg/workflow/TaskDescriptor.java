// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.workflow;

import atg.security.AccessControlList;

/**
 * A task of a workflow definition: its element id, its workflow, and the access list of who may
 * act on it (TaskAccessRights.EXECUTE).
 */
public class TaskDescriptor {

  private String mTaskElementId;
  private WorkflowDescriptor mWorkflow;
  private AccessControlList mAccessControlList = new AccessControlList();

  public TaskDescriptor(String pTaskElementId, WorkflowDescriptor pWorkflow) {
    mTaskElementId = pTaskElementId;
    mWorkflow = pWorkflow;
  }

  public String getTaskElementId() { return mTaskElementId; }

  public WorkflowDescriptor getWorkflow() { return mWorkflow; }

  public AccessControlList getAccessControlList() { return mAccessControlList; }

  public void setAccessControlList(AccessControlList pAccessControlList) {
    mAccessControlList = pAccessControlList;
  }
}
