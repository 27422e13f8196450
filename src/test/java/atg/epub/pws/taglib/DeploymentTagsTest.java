/*
 * Checks the deployment JSP tags page by page. Each test fills the new publishing configuration in
 * mConfig through the helpers below, adding targets, topologies, deployments, projects and log
 * entries. It then requests a page under src/test/webapp with query parameters and compares the
 * page's collapsed text. A deployment holds its Target object, and a log entry names its target by
 * display name, so the t= filter can match only logs whose name belongs to a registered target.
 */
package atg.epub.pws.taglib;

import static org.junit.Assert.assertEquals;

import atg.deployment.common.Status;
import atg.deployment.server.AgentRef;
import atg.deployment.server.Deployment;
import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.deployment.server.topology.TargetDef;
import atg.deployment.server.topology.TopologyDef;
import atg.deployment.server.topology.TopologyManager;
import atg.epub.project.DeploymentLog;
import atg.epub.project.DeploymentLogEnumStatus;
import atg.epub.project.Project;

import java.util.Date;

import org.junit.Test;

/**
 * The target and deployment jobs.
 */
public class DeploymentTagsTest extends PageTestCase {

  /**
   * Log outcomes; the percentage test depends on telling a successful latest entry from a failed
   * one.
   */
  private static final DeploymentLogEnumStatus OK = DeploymentLogEnumStatus.getSuccessful();
  /**
   * Looked up by its name, while the successful status has its own getter.
   */
  private static final DeploymentLogEnumStatus FAILED = DeploymentLogEnumStatus.getStatus("Failed");

  /**
   * Registers a regular target, not a one-off one, and returns it so a test can add agents or
   * deployed projects to it.
   */
  private Target target(String pId, String pName) {
    Target target = new Target(pId, pName);
    mConfig.getDeploymentServer().addTarget(target);
    return target;
  }

  /**
   * The id doubles as the name; pCheckedIn decides whether the project lands in the kind=in or the
   * kind=active listing.
   */
  private Project project(String pId, boolean pCheckedIn) {
    Project project = mConfig.getPersistentHomes().getProjectHome().createProject(pId, pId);
    project.setCheckedIn(pCheckedIn);
    return project;
  }

  /**
   * pEnd is the end date in milliseconds since the epoch, so values such as 1 and 2 are enough to
   * order the entries of one deployment.
   */
  private void log(String pDeploymentId, String pTargetName, String pType, long pEnd,
                   DeploymentLogEnumStatus pStatus) {
    mConfig.getPersistentHomes().getDeploymentLogHome().addDeploymentLog(
      new DeploymentLog(pDeploymentId, pTargetName, pType, new Date(pEnd), pStatus));
  }

  @Test
  public void getTargetFindsById() throws Exception {
    target("t1", "Production");
    assertEquals("Production", get("getTarget.jsp?id=t1"));
  }

  @Test
  public void getTargetsGivesAllOrTheOneOffTargets() throws Exception {
    target("t1", "Production");
    target("t2", "Staging");
    // One-off targets are kept apart: the plain listing gives only Production and Staging, while
    // oneOff=true gives only Preview.
    mConfig.getDeploymentServer().addOneOffTarget(new Target("t9", "Preview"));
    assertEquals("Production Staging", get("getTargets.jsp"));
    assertEquals("Preview", get("getTargets.jsp?oneOff=true"));
  }

  @Test
  public void getTargetDefFindsByIdAndFailsOnUnknownId() throws Exception {
    TopologyDef primary = new TopologyDef();
    primary.addTarget(new TargetDef("t1", "Production"));
    mConfig.getDeploymentServer().getTopologyManager().setPrimaryTopology(primary);
    assertEquals("Production", get("getTargetDef.jsp?id=t1"));
    // An unknown id makes the page fail with status 500 and the message in its text, instead of
    // rendering empty.
    assertError("getTargetDef.jsp?id=nope", "No target with id nope");
  }

  @Test
  public void getTargetDefsGivesPrimarySurrogateOrBothWithDeletedAtTheirPrimaryPosition()
    throws Exception {
    // A and B are shared, X is only in the primary topology and C only in the surrogate one.
    TargetDef a = new TargetDef("a", "A"), b = new TargetDef("b", "B");
    TopologyDef primary = new TopologyDef(), surrogate = new TopologyDef();
    primary.addTarget(a);
    primary.addTarget(new TargetDef("x", "X"));
    primary.addTarget(b);
    surrogate.addTarget(a);
    surrogate.addTarget(b);
    surrogate.addTarget(new TargetDef("c", "C"));
    TopologyManager topology = mConfig.getDeploymentServer().getTopologyManager();
    topology.setPrimaryTopology(primary);
    topology.setSurrogateTopology(surrogate);
    assertEquals("A X B", get("getTargetDefs.jsp"));
    assertEquals("A B C", get("getTargetDefs.jsp?type=surrogate"));
    // The merged listing A X B C keeps X at its primary position, lists A and B once and appends
    // C.
    assertEquals("A X B C", get("getTargetDefs.jsp?type=both"));
  }

  @Test
  public void getAgentSwitchablesGivesOnlyAgentsWithSwitchablesPairedWithLiveDatastores()
    throws Exception {
    Target target = target("t1", "Production");
    // Only this status gets switchable paths; ag0 keeps a bare status and is left out of the
    // output.
    Status status = new Status(1);
    status.addSwitchablePath("/atg/Catalog", "ds2");
    status.addSwitchablePath("/atg/Files", "ds1");
    target.addAgent(new AgentRef("ag0", "Search", new Status(1)));
    target.addAgent(new AgentRef("ag1", "Store", status));
    // ag1's two path-to-datastore pairs print in the order they were added.
    assertEquals("Store(ag1): /atg/Catalog=ds2 /atg/Files=ds1;",
                 get("getAgentSwitchables.jsp?id=t1"));
  }

  @Test
  public void getDeploymentFindsByIdAndSetsNoVariableForUnknownId() throws Exception {
    mConfig.getDeploymentServer().addDeployment(
      new Deployment("d1", target("t1", "Production"), new Project[0], new Status(151)));
    assertEquals("[d1]", get("getDeployment.jsp?id=d1"));
    // An unknown id renders empty brackets rather than failing, so the page variable is left
    // unset.
    assertEquals("[]", get("getDeployment.jsp?id=nope"));
  }

  @Test
  public void getDeploymentsGivesPendingQueuedOrScheduledServerWideForATargetOrForProjects()
    throws Exception {
    DeploymentServer server = mConfig.getDeploymentServer();
    Target t1 = target("t1", "Production"), t2 = target("t2", "Staging");
    Project[] p1 = { project("p1", false) }, p2 = { project("p2", false) };
    // Five deployments over two targets and two projects, built with four distinct status codes;
    // the queries below select among them.
    server.addDeployment(new Deployment("d1", t1, p1, new Status(151)));
    server.addDeployment(new Deployment("d2", t1, p2, new Status(152)));
    server.addDeployment(new Deployment("d3", t2, p1, new Status(151)));
    server.addDeployment(new Deployment("d4", t1, p1, new Status(2)));
    server.addDeployment(new Deployment("d5", t2, p2, new Status(400)));
    // Four of the five count toward the total; index 1 skips the first of them and count 2 keeps
    // d2 and d3.
    assertEquals("d2 d3 2/4", get("getDeployments.jsp?i=1&c=2"));
    assertEquals("d1 d3 2/2", get("getDeployments.jsp?q=true"));
    assertEquals("d2 1/1", get("getDeployments.jsp?s=true"));
    assertEquals("d1 d2 2/2", get("getDeployments.jsp?t=t1"));
    assertEquals("d3 1/1", get("getDeployments.jsp?t=t2&q=true"));
    assertEquals("d2 1/1", get("getDeployments.jsp?t=t1&s=true"));
    // Every deployment carrying p1 comes back, including d4, which the q and s queries never
    // return.
    assertEquals("d1 d3 d4 3/3", get("getDeployments.jsp?p=p1"));
    // Filters combine: d3 is on t2 and d4 is not a q result, leaving d1.
    assertEquals("d1 1/1", get("getDeployments.jsp?p=p1&t=t1&q=true"));
    // Repeating p accepts either project; with s=true only d2 remains.
    assertEquals("d2 1/1", get("getDeployments.jsp?p=p1&p=p2&s=true"));
  }

  /**
   * Deployed order is a, b, c, d; a and c are checked in, b and d are not.
   */
  private void deployed() {
    Target target = target("t1", "Production");
    target.addDeployedProject(project("a", true));
    target.addDeployedProject(project("b", false));
    target.addDeployedProject(project("c", true));
    target.addDeployedProject(project("d", false));
  }

  @Test
  public void getDeployedProjectsGivesAPageOfAllWithCountAndTotal() throws Exception {
    deployed();
    // Index 1 skips a and count 2 stops after c; the figures that follow are 2 shown, then 4 and
    // 4.
    assertEquals("b c 2/4/4", get("getDeployedProjects.jsp?i=1&c=2"));
  }

  @Test
  public void getDeployedActiveProjectsGivesAPageOfTheNotCheckedInWithCountAndTotal()
    throws Exception {
    deployed();
    // kind=active keeps b and d, and index 1 skips b.
    assertEquals("d 1/2/2", get("getDeployedProjects.jsp?kind=active&i=1"));
  }

  @Test
  public void getDeployedCheckedInProjectsGivesAPageOfTheCheckedInWithCountAndTotal()
    throws Exception {
    deployed();
    // kind=in keeps a and c, and count 1 stops after a.
    assertEquals("a 1/2/2", get("getDeployedProjects.jsp?kind=in&c=1"));
  }

  @Test
  public void getDeploymentLogFindsByTargetTypeOrIdDroppingAFirstMismatchOnly() throws Exception {
    target("t1", "Production");
    target("t2", "Staging");
    // dep1 ran on both targets, so its id matches two entries.
    log("dep1", "Production", "full", 1, OK);
    log("dep1", "Staging", "full", 2, OK);
    log("dep2", "Production", "incremental", 3, FAILED);
    log("dep3", "Staging", "incremental", 4, OK);
    assertEquals("in dep1@Production dep1@Staging dep2@Production dep3@Staging 4/4",
                 get("getDeploymentLog.jsp"));
    assertEquals("in dep1@Production dep2@Production 2/2", get("getDeploymentLog.jsp?t=t1"));
    assertEquals("in dep2@Production dep3@Staging 2/2",
                 get("getDeploymentLog.jsp?type=incremental"));
    assertEquals("in dep2@Production 1/1", get("getDeploymentLog.jsp?t=t1&type=incremental"));
    // With an id, only the first entry is tested against t and type. Here t=t1 keeps both dep1
    // entries, t=t2 drops just the Production one, and type=incremental drops Production yet keeps
    // the full Staging entry.
    assertEquals("in dep1@Production dep1@Staging 2/2", get("getDeploymentLog.jsp?id=dep1&t=t1"));
    assertEquals("in dep1@Staging 1/1", get("getDeploymentLog.jsp?id=dep1&t=t2"));
    assertEquals("in dep1@Staging 1/1", get("getDeploymentLog.jsp?id=dep1&type=incremental"));
    // An unknown id gives the bare separator, with no entries, no counts and no leading word.
    assertEquals("/", get("getDeploymentLog.jsp?id=nope"));
  }

  @Test
  public void getDeploymentPercentageCompleteOfARunningOrFromTheLatestLog() throws Exception {
    // The server still holds this deployment, so its own percentage string is returned and the log
    // is not consulted.
    Deployment running = new Deployment("run", target("t1", "Production"), new Project[0],
                                        new Status(701));
    running.setPercentageComplete("42.5");
    mConfig.getDeploymentServer().addDeployment(running);
    // For ids found only in the log, the entry with the latest end date decides. ok ends at 2 with
    // OK and gives 100, bad ends at 2 with FAILED and gives 0.0, whatever the earlier entries say.
    log("ok", "Production", "full", 2, OK);
    log("ok", "Production", "full", 1, FAILED);
    log("bad", "Production", "full", 2, FAILED);
    log("bad", "Production", "full", 1, OK);
    assertEquals("42.5", get("getDeploymentPercentageComplete.jsp?id=run"));
    assertEquals("100", get("getDeploymentPercentageComplete.jsp?id=ok"));
    assertEquals("0.0", get("getDeploymentPercentageComplete.jsp?id=bad"));
    // An id in neither the server nor the log also gives 0.0.
    assertEquals("0.0", get("getDeploymentPercentageComplete.jsp?id=nope"));
  }
}
