// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.adapter.secure.GenericSecuredRepository;
import atg.deployment.server.DeploymentServer;
import atg.epub.process.ProjectAssets;
import atg.epub.project.DeploymentLogHome;
import atg.epub.project.PersistentHomes;
import atg.epub.project.ProcessHome;
import atg.epub.project.ProjectHome;
import atg.epub.servlet.VersioningLayerTools;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.userdirectory.UserDirectoryUserAuthority;
import atg.versionmanager.VersionManager;
import atg.workflow.WorkflowManager;

/**
 * The publishing services of the host: the version manager, the deployment server, the user
 * directory, the workflow manager, the publishing repository and the homes of its projects,
 * processes and deployment logs. Each service is also registered in the Nucleus under its path.
 */
public class PublishingConfiguration {

  static final String DEPLOYMENT_SERVER = "/atg/epub/DeploymentServer";
  static final String VERSIONING_LAYER_TOOLS = "/atg/epub/servlet/VersioningLayerTools";
  static final String WORKFLOW_MANAGER = "/atg/epub/workflow/WorkflowManager";
  static final String PROJECT_ASSETS = "/atg/epub/process/ProjectAssets";
  static final String VERSION_MANAGER = "/atg/epub/version/VersionManagerService";
  static final String PUBLISHING_REPOSITORY = "/atg/epub/PublishingRepository";
  static final String SECURED_PUBLISHING_REPOSITORY = "/atg/epub/SecuredPublishingRepository";

  private static PublishingConfiguration sConfiguration = new PublishingConfiguration();

  private DeploymentServer mDeploymentServer;
  private VersionManager mVersionManager;
  private VersioningLayerTools mVersioningLayerTools;
  private UserDirectoryUserAuthority mUserDirectoryUserAuthority;
  private WorkflowManager mWorkflowManager;
  private Repository mSecuredPublishingRepository;
  private PersistentHomes mPersistentHomes;

  /** A configuration with new, empty services */
  public PublishingConfiguration() {
    setDeploymentServer(new DeploymentServer());
    setVersionManager(new VersionManager(VERSION_MANAGER));
    setVersioningLayerTools(new VersioningLayerTools());
    setUserDirectoryUserAuthority(new UserDirectoryUserAuthority());
    setWorkflowManager(new WorkflowManager());
    Nucleus.getGlobalNucleus().addComponent(PROJECT_ASSETS, new ProjectAssets());
    GSARepository repository = new GSARepository("PublishingRepository");
    repository.addItemDescriptor(new GSAItemDescriptor("project"));
    repository.addItemDescriptor(new GSAItemDescriptor("process"));
    repository.addItemDescriptor(new GSAItemDescriptor("individualWorkflow"));
    Nucleus.getGlobalNucleus().addComponent(PUBLISHING_REPOSITORY, repository);
    mSecuredPublishingRepository = new GenericSecuredRepository(repository);
    Nucleus.getGlobalNucleus().addComponent(SECURED_PUBLISHING_REPOSITORY, mSecuredPublishingRepository);
    ProjectHome projectHome = new ProjectHome(repository);
    mPersistentHomes = new PersistentHomes(projectHome, new ProcessHome(repository, projectHome),
                                           new DeploymentLogHome());
  }

  public static PublishingConfiguration getPublishingConfiguration() {
    return sConfiguration;
  }

  /** Makes the configuration the host's one, and registers its services */
  public static void setPublishingConfiguration(PublishingConfiguration pConfiguration) {
    sConfiguration = pConfiguration;
    pConfiguration.setDeploymentServer(pConfiguration.getDeploymentServer());
    pConfiguration.setVersionManager(pConfiguration.getVersionManager());
    pConfiguration.setVersioningLayerTools(pConfiguration.getVersioningLayerTools());
    pConfiguration.setWorkflowManager(pConfiguration.getWorkflowManager());
    Nucleus.getGlobalNucleus().addComponent(SECURED_PUBLISHING_REPOSITORY,
                                            pConfiguration.getSecuredPublishingRepository());
  }

  /** The component at the path */
  public Object resolveName(String pPath) {
    return Nucleus.getGlobalNucleus().resolveName(pPath);
  }

  public DeploymentServer getDeploymentServer() { return mDeploymentServer; }
  public void setDeploymentServer(DeploymentServer pDeploymentServer) {
    mDeploymentServer = pDeploymentServer;
    Nucleus.getGlobalNucleus().addComponent(DEPLOYMENT_SERVER, pDeploymentServer);
  }

  public VersionManager getVersionManager() { return mVersionManager; }
  public void setVersionManager(VersionManager pVersionManager) {
    mVersionManager = pVersionManager;
    Nucleus.getGlobalNucleus().addComponent(pVersionManager.getName(), pVersionManager);
  }

  public VersioningLayerTools getVersioningLayerTools() { return mVersioningLayerTools; }
  public void setVersioningLayerTools(VersioningLayerTools pVersioningLayerTools) {
    mVersioningLayerTools = pVersioningLayerTools;
    Nucleus.getGlobalNucleus().addComponent(VERSIONING_LAYER_TOOLS, pVersioningLayerTools);
  }

  public UserDirectoryUserAuthority getUserDirectoryUserAuthority() { return mUserDirectoryUserAuthority; }
  public void setUserDirectoryUserAuthority(UserDirectoryUserAuthority pUserDirectoryUserAuthority) {
    mUserDirectoryUserAuthority = pUserDirectoryUserAuthority;
  }

  public WorkflowManager getWorkflowManager() { return mWorkflowManager; }
  public void setWorkflowManager(WorkflowManager pWorkflowManager) {
    mWorkflowManager = pWorkflowManager;
    Nucleus.getGlobalNucleus().addComponent(getWorkflowManagerPath(), pWorkflowManager);
  }

  /** The path of the workflow manager */
  public String getWorkflowManagerPath() { return WORKFLOW_MANAGER; }

  /** The publishing repository, secured; its item types are project, process and individualWorkflow */
  public Repository getSecuredPublishingRepository() { return mSecuredPublishingRepository; }

  /** The homes of the projects, processes and deployment logs */
  public PersistentHomes getPersistentHomes() { return mPersistentHomes; }
}
