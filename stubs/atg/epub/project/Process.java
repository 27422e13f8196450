// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.project;

import atg.adapter.gsa.GSAItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A process of a project; its values are the properties of its process item in the publishing
 * repository (status, creator, project, workflow, workflowInstances). Made by
 * ProcessHome.createProcess.
 */
public class Process {

  private GSAItem mItem;
  private Project mProject;

  Process(GSAItem pItem, Project pProject) {
    mItem = pItem;
    mProject = pProject;
    mItem.setPropertyValue("project", (pProject == null) ? null : pProject.getItem());
    mItem.setPropertyValue("workflowInstances", new ArrayList());
  }

  public String getId() { return mItem.getRepositoryId(); }

  public Project getProject() { return mProject; }

  public String getStatus() { return (String) mItem.getPropertyValue("status"); }
  public void setStatus(String pStatus) { mItem.setPropertyValue("status", pStatus); }

  /** The login of the user who made the process */
  public String getCreator() { return (String) mItem.getPropertyValue("creator"); }
  public void setCreator(String pCreator) { mItem.setPropertyValue("creator", pCreator); }

  /** The process's own workflow instance */
  public RepositoryItem getWorkflow() { return (RepositoryItem) mItem.getPropertyValue("workflow"); }
  public void setWorkflow(RepositoryItem pWorkflow) { mItem.setPropertyValue("workflow", pWorkflow); }

  public String getWorkflowId() { return (getWorkflow() == null) ? null : getWorkflow().getRepositoryId(); }

  /** The process's workflow instances (individualWorkflow items) */
  public Collection getWorkflowInstances() { return (Collection) mItem.getPropertyValue("workflowInstances"); }
  public void addWorkflowInstance(RepositoryItem pWorkflow) { getWorkflowInstances().add(pWorkflow); }

  public boolean isRemoved() { return mItem.isRemoved(); }
  public void setRemoved(boolean pRemoved) { mItem.setRemoved(pRemoved); }
}
