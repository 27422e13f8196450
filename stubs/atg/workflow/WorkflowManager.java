// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.workflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The workflow engine: the workflow definitions and the tasks put in, and queries over the tasks.
 */
public class WorkflowManager {

  private List mWorkflowDescriptors = new ArrayList();
  private List mTasks = new ArrayList();

  public WorkflowManager() {
  }

  /** Adds a workflow definition */
  public synchronized void addWorkflowDescriptor(WorkflowDescriptor pDescriptor) {
    mWorkflowDescriptors.add(pDescriptor);
  }

  /** The definition with that process and segment name, or null */
  public synchronized WorkflowDescriptor getWorkflowDescriptor(String pProcessName,
                                                               String pSegmentName) {
    for (int i = 0; i < mWorkflowDescriptors.size(); i++) {
      WorkflowDescriptor descriptor = (WorkflowDescriptor) mWorkflowDescriptors.get(i);
      if (same(pProcessName, descriptor.getProcessName())
          && same(pSegmentName, descriptor.getSegmentName()))
        return descriptor;
    }
    return null;
  }

  /** All workflow definitions, in the order they were added */
  public synchronized Collection getWorkflowDescriptors() {
    return new ArrayList(mWorkflowDescriptors);
  }

  /** Adds a task */
  public synchronized void addTask(TaskInfo pTask) {
    mTasks.add(pTask);
  }

  /** The active tasks the options let through (null options: all active tasks) */
  public Collection getActiveTasks(TaskQueryOptions pOptions) throws WorkflowException {
    return findTasks(null, pOptions, true);
  }

  /** The active tasks of the process that the options let through */
  public Collection getActiveTasks(String pProcessId, TaskQueryOptions pOptions)
    throws WorkflowException {
    return findTasks(pProcessId, pOptions, true);
  }

  /** The tasks of the process, active or not, that the options let through */
  public Collection getAllTasks(String pProcessId, TaskQueryOptions pOptions)
    throws WorkflowException {
    return findTasks(pProcessId, pOptions, false);
  }

  /** The tasks, in the order they were added, of the process (if given) the options let through */
  synchronized List findTasks(String pProcessId, TaskQueryOptions pOptions, boolean pActiveOnly) {
    List tasks = new ArrayList();
    for (int i = 0; i < mTasks.size(); i++) {
      TaskInfo task = (TaskInfo) mTasks.get(i);
      if (pActiveOnly && !task.isActive())
        continue;
      if (pProcessId != null && !pProcessId.equals(task.getSubjectId()))
        continue;
      if (pOptions != null && !pOptions.matches(task))
        continue;
      tasks.add(task);
    }
    return tasks;
  }

  private static boolean same(String pA, String pB) {
    return pA == null ? pB == null : pA.equals(pB);
  }
}
