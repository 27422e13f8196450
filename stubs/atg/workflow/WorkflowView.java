// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.workflow;

import atg.security.AccessControlList;
import atg.userdirectory.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * One user's view of the workflow engine: only the tasks on which the user holds a right, and
 * the workflows the user may start. A null user holds no rights and owns nothing.
 */
public class WorkflowView {

  /** Mode bit: tasks the user owns */
  static final int OWNED = 1;
  /** Mode bit: tasks nobody owns */
  static final int UNOWNED = 2;

  private WorkflowManager mManager;
  private User mUser;

  public WorkflowView(WorkflowManager pManager, User pUser) {
    mManager = pManager;
    mUser = pUser;
  }

  /**
   * The active tasks the options let through on which the user holds the right. Mode: 1 those
   * the user owns, 2 unowned ones, 3 either, 0 whoever owns them.
   */
  public Collection getActiveTasks(TaskQueryOptions pOptions, String pRight, int pMode)
    throws WorkflowException {
    return filter(mManager.findTasks(null, pOptions, true), pRight, pMode);
  }

  /** As getActiveTasks(options, right, mode), for the tasks of one process */
  public Collection getActiveTasks(String pProcessId, TaskQueryOptions pOptions, String pRight,
                                   int pMode) throws WorkflowException {
    return filter(mManager.findTasks(pProcessId, pOptions, true), pRight, pMode);
  }

  /** As getActiveTasks(processId, options, right, mode), for active and inactive tasks */
  public Collection getAllTasks(String pProcessId, TaskQueryOptions pOptions, String pRight,
                                int pMode) throws WorkflowException {
    return filter(mManager.findTasks(pProcessId, pOptions, false), pRight, pMode);
  }

  /** The workflow definitions whose access list lets the user start them */
  public Collection getWorkflowDescriptors() {
    List descriptors = new ArrayList();
    for (Iterator iter = mManager.getWorkflowDescriptors().iterator(); iter.hasNext(); ) {
      WorkflowDescriptor descriptor = (WorkflowDescriptor) iter.next();
      if (holds(descriptor.getAccessControlList(), TaskAccessRights.START))
        descriptors.add(descriptor);
    }
    return descriptors;
  }

  private List filter(List pTasks, String pRight, int pMode) {
    List tasks = new ArrayList();
    for (int i = 0; i < pTasks.size(); i++) {
      TaskInfo task = (TaskInfo) pTasks.get(i);
      if (holds(task.getTaskDescriptor().getAccessControlList(), pRight) && ownerFits(task, pMode))
        tasks.add(task);
    }
    return tasks;
  }

  private boolean holds(AccessControlList pAcl, String pRight) {
    return pAcl != null && pAcl.hasAccess(mUser, pRight);
  }

  private boolean ownerFits(TaskInfo pTask, int pMode) {
    if (pMode == 0)
      return true;
    String owner = pTask.getOwnerName();
    if ((pMode & OWNED) != 0 && owner != null && mUser != null && owner.equals(mUser.getLogin()))
      return true;
    return (pMode & UNOWNED) != 0 && owner == null;
  }
}
