/*
 * Checks the project JSP tags: single and listed projects, the session's current project, a
 * workspace's assets, prerequisite projects not yet deployed, and projects waiting for deployment.
 * Data goes into mConfig through the helpers at the bottom. They register projects with a status,
 * a workspace with working versions, and targets with an initialized flag. The current-project
 * tests rely on PageTestCase carrying the session cookie between requests within one test. Asset
 * and dependency output is normalised before comparison: a URI prefix is stripped and the words
 * are sorted.
 */
package atg.epub.pws.taglib;

import static org.junit.Assert.assertEquals;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.deployment.server.Deployment;
import atg.deployment.server.Target;
import atg.epub.project.ProcessHome;
import atg.epub.project.Project;
import atg.epub.project.ProjectEnumStatus;
import atg.epub.project.ProjectHome;
import atg.versionmanager.Asset;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

/**
 * The project jobs.
 */
public class ProjectTagsTest extends PageTestCase {

  /**
   * MINUTES_10 (600 000 ms) puts each age ten minutes past a whole hour. pA's 2 days 5 hours 10
   * minutes thus prints as 2d5h even after the milliseconds the test takes.
   */
  private static final long HOUR = 3600 * 1000L, DAY = 24 * HOUR, MINUTES_10 = HOUR / 6;

  @Test
  public void getProjectFindsByIdAndSkipsUnknown() throws Exception {
    ProjectHome projects = mConfig.getPersistentHomes().getProjectHome();
    projects.createProject("prj1", "Spring sale");
    assertEquals("found Spring sale after", get("getProject.jsp?id=prj1"));
    // An unknown id skips the tag's body but not the rest of the page.
    assertEquals("after", get("getProject.jsp?id=nope"));
  }

  @Test
  public void getProjectsFindsByStatusOrByIdsInTheirOrder() throws Exception {
    project("prj1", "Beta", "Active");
    project("prj2", "Alpha", "Active");
    project("prj3", "Gamma", "Completed");
    assertEquals("2: prj1 prj2", get("getProjects.jsp?status=Active"));
    // With ids, the ids' order wins, prj3 before prj1, and prj3 is listed although it is
    // Completed.
    assertEquals("2: prj3 prj1", get("getProjects.jsp?ids=prj3,prj1&status=Active"));
  }

  @Test
  public void getProjectsSortsThenPagesByIndexAndCount() throws Exception {
    project("prj1", "Beta", "Active");
    project("prj2", "Alpha", "Active");
    project("prj3", "Gamma", "Active");
    String page = "getProjects.jsp?status=Active&sort=name";
    // Names Alpha, Beta, Gamma order the ids prj2, prj1, prj3; the leading number here is the page
    // size.
    assertEquals("3: prj2 prj1 prj3", get(page));
    assertEquals("1: prj1", get(page + "&index=1&count=1"));
    // A count past the end is cut to what remains, and an index past the last entry gives an empty
    // page.
    assertEquals("1: prj3", get(page + "&index=2&count=5"));
    assertEquals("0:", get(page + "&index=3&count=1"));
  }

  @Test
  public void getCurrentProjectGivesTheSessionProjectWithItsProcessTaskWorkflowAndActivity() throws Exception {
    currentProject();
    // The request parameters put prj1, its activity and its task into the session; its process
    // proc1 and workflow wf1 come from the store.
    assertEquals("Spring/proc1/task1/wf1/edit session prj1/prj1/prj1",
                 get("getCurrentProject.jsp?project=prj1&activity=edit&task=task1"));
  }

  @Test
  public void getCurrentProjectClearsAProjectGoneFromTheStoreButKeepsTheActivity() throws Exception {
    Project project = currentProject();
    get("getCurrentProject.jsp?project=prj1&activity=edit&task=task1");
    mConfig.getPersistentHomes().getProjectHome().removeProject(project);
    // Once the project is gone its fields render blank, but the session's activity still shows.
    assertEquals("////edit session //", get("getCurrentProject.jsp"));
  }

  @Test
  public void getProjectAssetsListsTheWorkspaceAssetsConflictedFirst() throws Exception {
    assets();
    // By default a2 of an expert type and the checked-in a3 are left out, and the conflicted a4
    // sorts ahead of a1.
    assertEquals("2: a4 a1", assets("project=prj1"));
  }

  @Test
  public void getProjectAssetsAddsExpertAndCheckedInOnRequestAndPagesWithTheTotalSize() throws Exception {
    assets();
    assertEquals("2: a1 a4", assets("project=prj1&unsorted=1"));
    assertEquals("3: a1 a2 a4", assets("project=prj1&unsorted=1&expert=1"));
    assertEquals("3: a1 a3 a4", assets("project=prj1&unsorted=1&checkedIn=1"));
    // The leading number counts all four; the sorted order is a4, a1, a2, a3, and index 1 with
    // count 2 gives a1 and a2.
    assertEquals("4: a1 a2", assets("project=prj1&expert=1&checkedIn=1&index=1&count=2"));
  }

  @Test
  public void getDependentProjectsGivesUndeployedPrerequisitesForOneOrAllTargets() throws Exception {
    dependencies();
    // d1 is deployed to t1 and drops out for t1; with no target, each is undeployed somewhere and
    // both are listed.
    assertEquals("d2", dependents("c=c1&target=t1"));
    assertEquals("d1 d2", dependents("c=c1"));
  }

  @Test
  public void getDependentProjectsJoinsCandidateProjectAndCandidateProjects() throws Exception {
    dependencies();
    assertEquals("d2 d3", dependents("cs=c1,c2&target=t1"));
    // cs and c are joined into one candidate set, so either form gives d2 and d3.
    assertEquals("d2 d3", dependents("cs=c1&c=c2&target=t1"));
    // Without candidates the list is empty.
    assertEquals("", dependents("target=t1"));
  }

  @Test
  public void getProjectsPendingDeploymentListsApprovedAndOrphanedOfInitializedTargetsNewestFirst() throws Exception {
    pending();
    // pU is missing because t3 is not initialized, and the orphans appear only on t1 for the same
    // reason. Order runs newest first, pC before pA before the ten-day-old orphans, which carry
    // the /o mark.
    assertEquals("4: pC@t2/0d1h pA@t1/2d5h pO@t1/10d0h/o pP@t1/10d0h/o", get("getProjectsPendingDeployment.jsp"));
  }

  @Test
  public void getProjectsPendingDeploymentTakesOneTargetAndPagesWithTheTotalCount() throws Exception {
    pending();
    assertEquals("3: pA@t1/2d5h pO@t1/10d0h/o pP@t1/10d0h/o", get("getProjectsPendingDeployment.jsp?target=t1"));
    // t3 is not initialized, so nothing is pending for it.
    assertEquals("0:", get("getProjectsPendingDeployment.jsp?target=t3"));
    // The total stays 4 while index 1 and count 1 take only pA.
    assertEquals("4: pA@t1/2d5h", get("getProjectsPendingDeployment.jsp?index=1&count=1"));
  }

  private Project project(String pId, String pName, String pStatus) {
    Project project = mConfig.getPersistentHomes().getProjectHome().createProject(pId, pName);
    project.setStatus(ProjectEnumStatus.getStatus(pStatus));
    return project;
  }

  private Project currentProject() {
    Project project = project("prj1", "Spring", "Active");
    ProcessHome processes = mConfig.getPersistentHomes().getProcessHome();
    processes.createProcess("proc1", project).setWorkflow(processes.createWorkflowInstance("wf1", "/a.wdl", "main"));
    return project;
  }

  /** a1 plain, a2 of an expert type, a3 checked in, a4 conflicted, in the workspace of prj1 */
  private void assets() {
    // The workspace id links the project to the Workspace registered below.
    project("prj1", "Spring", "Active").setWorkspace("ws1");
    Workspace workspace = new Workspace("ws1");
    mConfig.getVersionManager().addWorkspace(workspace);
    GSARepository repository = new GSARepository("Catalog");
    GSAItemDescriptor expert = new GSAItemDescriptor("expert");
    // Marks the expert type, which the listing leaves out unless expert=1.
    expert.getBeanDescriptor().setExpert(true);
    repository.addItemDescriptor(expert);
    repository.addItemDescriptor(new GSAItemDescriptor("product"));
    for (int i = 1; i <= 4; i++) {
      // a2 gets the expert type, a3 is checked in and a4 is conflicted; a1 stays plain.
      WorkingVersion version = new WorkingVersion(repository.createItem("a" + i, i == 2 ? "expert" : "product"), null);
      version.setCheckedIn(i == 3);
      version.setConflicted(i == 4);
      new Asset(VersionManagerURI.getURI("v", "r", "t", "a" + i)).setWorkingVersion(workspace, version);
    }
  }

  private String assets(String pQuery) throws IOException {
    // Strips the prefix the v, r, t URI parts give each asset, leaving a1 to a4.
    return get("getProjectAssets.jsp?" + pQuery).replace("vm:v/repository/r/t/", "");
  }

  /** c1 needs d1 (deployed to t1) and d2 (deployed to t2); c2 needs d3 */
  private void dependencies() {
    Project c1 = project("c1", "c1", "Active"), c2 = project("c2", "c2", "Active");
    Project d1 = project("d1", "d1", "Active"), d2 = project("d2", "d2", "Active");
    c1.getDependencies().addAll(Arrays.asList(d1, d2));
    c2.getDependencies().add(project("d3", "d3", "Active"));
    target("t1", true).addDeployedProject(d1);
    target("t2", true).addDeployedProject(d2);
  }

  /** The words of the page in order, as the tag gives a set */
  private String dependents(String pQuery) throws IOException {
    String[] words = get("getDependentProjects.jsp?" + pQuery).split(" ");
    // Sorting makes the comparison independent of set order, and trim leaves "" for an empty page.
    Arrays.sort(words);
    return String.join(" ", words).trim();
  }

  /** pA approved for t1, pC for t2, pU for t3 (not initialized); pO orphaned on t1 and t3 */
  private void pending() {
    target("t1", true);
    target("t2", true);
    target("t3", false);
    approve("pA", "t1", 2 * DAY + 5 * HOUR + MINUTES_10);
    approve("pC", "t2", HOUR + 3 * MINUTES_10);
    approve("pU", "t3", 5 * HOUR);
    // Ten days and ten minutes back, which prints as 10d0h.
    Timestamp completed = new Timestamp(System.currentTimeMillis() - 10 * DAY - MINUTES_10);
    for (String id : new String[] { "pO", "pP" }) { // same time: both kept
      Project orphan = project(id, id, "Completed");
      orphan.setCheckedIn(true);
      orphan.setCompletionDate(completed);
      // Only t2 shows as deployed, so t1 and t3 remain as targets the orphans are pending for.
      orphan.getDeploymentStatuses().put("t2", "deployed");
    }
  }

  private void approve(String pId, String pTargetId, long pAgo) {
    Project project = project(pId, pId, "Active");
    // Approval is recorded per target id together with the time it happened, which gives the age
    // printed for pending projects.
    project.getDeploymentStatuses().put(pTargetId, Deployment.APPROVED_FOR_TARGET);
    project.getDeploymentApprovalTimes().put(pTargetId, new Timestamp(System.currentTimeMillis() - pAgo));
  }

  private Target target(String pId, boolean pInitialized) {
    Target target = new Target(pId, pId);
    // Only initialized targets are listed as pending; t3 in pending() is the uninitialized case.
    target.setInitialized(pInitialized);
    mConfig.getDeploymentServer().addTarget(target);
    return target;
  }
}
