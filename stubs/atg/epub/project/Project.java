// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.project;

import atg.adapter.gsa.GSAItem;
import atg.repository.RepositoryItem;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A project; its values are the properties of its project item in the publishing repository.
 * Made by ProjectHome.createProject.
 */
public class Project {

  private GSAItem mItem;

  Project(GSAItem pItem) {
    mItem = pItem;
    mItem.setPropertyValue("checkedIn", Boolean.FALSE);
    mItem.setPropertyValue("deploymentStatuses", new HashMap());
    mItem.setPropertyValue("deploymentApprovalTimes", new HashMap());
    mItem.setPropertyValue("dependencies", new ArrayList());
  }

  GSAItem getItem() { return mItem; }

  public String getId() { return mItem.getRepositoryId(); }

  public String getName() { return (String) mItem.getPropertyValue("name"); }
  public void setName(String pName) { mItem.setPropertyValue("name", pName); }

  public ProjectEnumStatus getStatus() {
    return ProjectEnumStatus.getStatus((String) mItem.getPropertyValue("status"));
  }
  public void setStatus(ProjectEnumStatus pStatus) { mItem.setPropertyValue("status", pStatus.toString()); }

  /** The name of the project's workspace */
  public String getWorkspace() { return (String) mItem.getPropertyValue("workspace"); }
  public void setWorkspace(String pWorkspace) { mItem.setPropertyValue("workspace", pWorkspace); }

  /** The project's workflow instance */
  public RepositoryItem getWorkflow() { return (RepositoryItem) mItem.getPropertyValue("workflow"); }
  public void setWorkflow(RepositoryItem pWorkflow) { mItem.setPropertyValue("workflow", pWorkflow); }

  public String getWorkflowId() { return (getWorkflow() == null) ? null : getWorkflow().getRepositoryId(); }

  public boolean isCheckedIn() { return ((Boolean) mItem.getPropertyValue("checkedIn")).booleanValue(); }
  public void setCheckedIn(boolean pCheckedIn) { mItem.setPropertyValue("checkedIn", Boolean.valueOf(pCheckedIn)); }

  public Timestamp getCompletionDate() { return (Timestamp) mItem.getPropertyValue("completionDate"); }
  public void setCompletionDate(Timestamp pDate) { mItem.setPropertyValue("completionDate", pDate); }

  /** The deployment status of the project on each target, by target id */
  public Map getDeploymentStatuses() { return (Map) mItem.getPropertyValue("deploymentStatuses"); }

  /** When the project was approved for deployment to each target, by target id */
  public Map getDeploymentApprovalTimes() { return (Map) mItem.getPropertyValue("deploymentApprovalTimes"); }

  /** The projects this project depends on */
  public Collection getDependencies() { return (Collection) mItem.getPropertyValue("dependencies"); }
}
