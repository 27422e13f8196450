// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.deployment.server;

import atg.deployment.common.DeploymentException;
import atg.epub.project.Project;
import atg.epub.project.ProjectHome;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A deployment target: its agents, its deployments (those added to the deployment server for
 * it) and the projects deployed to it.
 */
public class Target {

  private String mID;
  private String mName;
  private boolean mInitialized;
  private List mAgents = new ArrayList();
  private List mDeployments = new ArrayList();
  private List mDeployedProjects = new ArrayList();

  public Target(String pID, String pName) {
    mID = pID;
    mName = pName;
  }

  public String getID() { return mID; }
  public String getName() { return mName; }

  /** True once the target has been initialized (false until set) */
  public boolean isInitialized() throws DeploymentException { return mInitialized; }
  public void setInitialized(boolean pInitialized) { mInitialized = pInitialized; }

  /** Adds an agent */
  public synchronized void addAgent(AgentRef pAgent) {
    mAgents.add(pAgent);
  }

  /** The agents, in the order added */
  public synchronized AgentRef[] getAgents() {
    return (AgentRef[]) mAgents.toArray(new AgentRef[0]);
  }

  /** Called by DeploymentServer.addDeployment */
  synchronized void addDeployment(Deployment pDeployment) {
    mDeployments.add(pDeployment);
  }

  /** This target's deployments not finished, from pIndex, pCount of them (-1: all) */
  public synchronized Deployment[] getPendingDeployments(int pIndex, int pCount) {
    return DeploymentServer.page(DeploymentServer.pending(mDeployments), pIndex, pCount);
  }

  public synchronized int getCountOfPendingDeployments() {
    return DeploymentServer.pending(mDeployments).size();
  }

  /** This target's queued deployments (state 151), paged as getPendingDeployments */
  public synchronized Deployment[] getQueuedDeployments(int pIndex, int pCount) {
    return DeploymentServer.page(
      DeploymentServer.inState(mDeployments, Deployment.WAITING_QUEUED), pIndex, pCount);
  }

  public synchronized int getCountOfQueuedDeployments() {
    return DeploymentServer.inState(mDeployments, Deployment.WAITING_QUEUED).size();
  }

  /** This target's scheduled deployments (state 152), paged as getPendingDeployments */
  public synchronized Deployment[] getScheduledDeployments(int pIndex, int pCount) {
    return DeploymentServer.page(
      DeploymentServer.inState(mDeployments, Deployment.WAITING_SCHEDULED), pIndex, pCount);
  }

  public synchronized int getCountOfScheduledDeployments() {
    return DeploymentServer.inState(mDeployments, Deployment.WAITING_SCHEDULED).size();
  }

  /** Adds a project deployed to this target */
  public synchronized void addDeployedProject(Project pProject) {
    mDeployedProjects.add(pProject);
  }

  /** The projects deployed here, in the order added, from pIndex, pCount of them (-1: all) */
  public synchronized Project[] getDeployedProjects(int pIndex, int pCount) {
    return toArray(ProjectHome.page(mDeployedProjects, pIndex, pCount));
  }

  public synchronized int getCountOfDeployedProjects() {
    return mDeployedProjects.size();
  }

  /** The deployed projects that are checked in, paged as getDeployedProjects */
  public synchronized Project[] getDeployedCheckedinProjects(int pIndex, int pCount) {
    return toArray(ProjectHome.page(deployed(true), pIndex, pCount));
  }

  public synchronized int getCountOfDeployedCheckedinProjects() {
    return deployed(true).size();
  }

  /** The deployed projects that are not checked in, paged as getDeployedProjects */
  public synchronized Project[] getDeployedActiveProjects(int pIndex, int pCount) {
    return toArray(ProjectHome.page(deployed(false), pIndex, pCount));
  }

  public synchronized int getCountOfDeployedActiveProjects() {
    return deployed(false).size();
  }

  /** The deployed projects whose checked-in flag is pCheckedIn */
  private List deployed(boolean pCheckedIn) {
    List found = new ArrayList();
    for (Iterator iter = mDeployedProjects.iterator(); iter.hasNext(); ) {
      Project project = (Project) iter.next();
      if (project.isCheckedIn() == pCheckedIn)
        found.add(project);
    }
    return found;
  }

  private static Project[] toArray(List pProjects) {
    return (Project[]) pProjects.toArray(new Project[0]);
  }
}
