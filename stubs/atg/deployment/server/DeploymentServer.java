// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.deployment.server;

import atg.deployment.server.topology.TopologyManager;
import atg.epub.project.Project;
import atg.epub.project.ProjectHome;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The deployment server: its targets and one-off targets, the deployments it holds, and the
 * topology manager.
 */
public class DeploymentServer {

  private List mTargets = new ArrayList();
  private List mOneOffTargets = new ArrayList();
  private List mDeployments = new ArrayList();
  private TopologyManager mTopologyManager = new TopologyManager();

  public DeploymentServer() {
  }

  /** Adds a target */
  public synchronized void addTarget(Target pTarget) {
    mTargets.add(pTarget);
  }

  /** The targets, in the order added */
  public synchronized Target[] getTargets() {
    return (Target[]) mTargets.toArray(new Target[0]);
  }

  /** Adds a one-off target */
  public synchronized void addOneOffTarget(Target pTarget) {
    mOneOffTargets.add(pTarget);
  }

  /** The one-off targets, in the order added */
  public synchronized Collection getOneOffTargets() {
    return new ArrayList(mOneOffTargets);
  }

  /** The target (or else the one-off target) with that id; null if none */
  public synchronized Target getTargetByID(String pId) {
    List all = new ArrayList(mTargets);
    all.addAll(mOneOffTargets);
    for (Iterator iter = all.iterator(); iter.hasNext(); ) {
      Target target = (Target) iter.next();
      if (target.getID().equals(pId))
        return target;
    }
    return null;
  }

  /** Adds a deployment; it also becomes one of its target's deployments */
  public synchronized void addDeployment(Deployment pDeployment) {
    mDeployments.add(pDeployment);
    if (pDeployment.getTarget() != null)
      pDeployment.getTarget().addDeployment(pDeployment);
  }

  /** The deployment with that id; null if none */
  public synchronized Deployment getDeploymentByID(String pId) {
    for (Iterator iter = mDeployments.iterator(); iter.hasNext(); ) {
      Deployment deployment = (Deployment) iter.next();
      if (deployment.getId().equals(pId))
        return deployment;
    }
    return null;
  }

  /** The deployments that carry any of the projects, in the order added */
  public synchronized Deployment[] getDeploymentsForProjects(Project[] pProjects) {
    List found = new ArrayList();
    for (Iterator iter = mDeployments.iterator(); iter.hasNext(); ) {
      Deployment deployment = (Deployment) iter.next();
      if (deployment.carriesAny(pProjects))
        found.add(deployment);
    }
    return (Deployment[]) found.toArray(new Deployment[0]);
  }

  /** The deployments not finished (complete, failed or deleted), from pIndex, pCount of them (-1: all) */
  public synchronized Deployment[] getPendingDeployments(int pIndex, int pCount) {
    return page(pending(mDeployments), pIndex, pCount);
  }

  public synchronized int getCountOfPendingDeployments() {
    return pending(mDeployments).size();
  }

  /** The deployments waiting in the queue (state 151), paged as getPendingDeployments */
  public synchronized Deployment[] getQueuedDeployments(int pIndex, int pCount) {
    return page(inState(mDeployments, Deployment.WAITING_QUEUED), pIndex, pCount);
  }

  public synchronized int getCountOfQueuedDeployments() {
    return inState(mDeployments, Deployment.WAITING_QUEUED).size();
  }

  /** The deployments waiting for their scheduled time (state 152), paged as getPendingDeployments */
  public synchronized Deployment[] getScheduledDeployments(int pIndex, int pCount) {
    return page(inState(mDeployments, Deployment.WAITING_SCHEDULED), pIndex, pCount);
  }

  public synchronized int getCountOfScheduledDeployments() {
    return inState(mDeployments, Deployment.WAITING_SCHEDULED).size();
  }

  public TopologyManager getTopologyManager() { return mTopologyManager; }
  public void setTopologyManager(TopologyManager pTopologyManager) {
    mTopologyManager = pTopologyManager;
  }

  /** The deployments of the list that are not finished */
  static List pending(List pDeployments) {
    List found = new ArrayList();
    for (Iterator iter = pDeployments.iterator(); iter.hasNext(); ) {
      Deployment deployment = (Deployment) iter.next();
      if (!deployment.isFinished())
        found.add(deployment);
    }
    return found;
  }

  /** The deployments of the list in that state */
  static List inState(List pDeployments, int pState) {
    List found = new ArrayList();
    for (Iterator iter = pDeployments.iterator(); iter.hasNext(); ) {
      Deployment deployment = (Deployment) iter.next();
      if (deployment.getStatus().getState() == pState)
        found.add(deployment);
    }
    return found;
  }

  /** The deployments of the list from pIndex, at most pCount of them (negative: all) */
  static Deployment[] page(List pDeployments, int pIndex, int pCount) {
    return (Deployment[]) ProjectHome.page(pDeployments, pIndex, pCount).toArray(new Deployment[0]);
  }
}
