// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.project;

/**
 * The homes of the projects, processes and deployment logs.
 */
public class PersistentHomes {

  private ProjectHome mProjectHome;
  private ProcessHome mProcessHome;
  private DeploymentLogHome mDeploymentLogHome;

  public PersistentHomes(ProjectHome pProjectHome, ProcessHome pProcessHome,
                         DeploymentLogHome pDeploymentLogHome) {
    mProjectHome = pProjectHome;
    mProcessHome = pProcessHome;
    mDeploymentLogHome = pDeploymentLogHome;
  }

  public ProjectHome getProjectHome() { return mProjectHome; }

  public ProcessHome getProcessHome() { return mProcessHome; }

  public DeploymentLogHome getDeploymentLogHome() { return mDeploymentLogHome; }
}
