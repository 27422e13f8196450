// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.project;

import atg.adapter.gsa.GSAItem;
import atg.adapter.gsa.GSARepository;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/**
 * Makes and finds the processes, kept as process items of the publishing repository, and their
 * workflow instances, kept as individualWorkflow items.
 */
public class ProcessHome {

  private GSARepository mRepository;
  private ProjectHome mProjectHome;
  private Map mProcesses = new HashMap();

  public ProcessHome(GSARepository pRepository, ProjectHome pProjectHome) {
    mRepository = pRepository;
    mProjectHome = pProjectHome;
  }

  /** Makes a process of the project (which may be null) */
  public synchronized Process createProcess(String pId, Project pProject) {
    Process process = new Process(mRepository.createItem(pId, "process"), pProject);
    mProcesses.put(pId, process);
    return process;
  }

  /** Makes a workflow instance, an individualWorkflow item */
  public GSAItem createWorkflowInstance(String pId, String pProcessName, String pSegmentName) {
    GSAItem workflow = mRepository.createItem(pId, "individualWorkflow");
    workflow.setPropertyValue("processName", pProcessName);
    workflow.setPropertyValue("segmentName", pSegmentName);
    return workflow;
  }

  /** The process of that id; ObjectNotFoundException when there is none */
  public synchronized Process findById(String pId) throws FinderException {
    Process process = (Process) mProcesses.get(pId);
    if (process == null)
      throw new ObjectNotFoundException("No process " + pId);
    return process;
  }

  /** The process of the project; ObjectNotFoundException when the project or its process is gone */
  public synchronized Process findProcessByProjectId(String pProjectId) throws FinderException {
    Project project = mProjectHome.findById(pProjectId);
    for (Iterator iter = mProcesses.values().iterator(); iter.hasNext(); ) {
      Process process = (Process) iter.next();
      if (process.getProject() == project)
        return process;
    }
    throw new ObjectNotFoundException("No process for project " + pProjectId);
  }

  /** The processes of the process items */
  public synchronized Collection wrapRepositoryItems(List pItems) {
    List processes = new ArrayList(pItems.size());
    for (int i = 0; i < pItems.size(); i++)
      processes.add(mProcesses.get(((RepositoryItem) pItems.get(i)).getRepositoryId()));
    return processes;
  }
}
