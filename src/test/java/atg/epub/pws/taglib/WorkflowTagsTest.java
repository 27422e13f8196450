/*
 * Checks the workflow tags through JSP pages: listing a process's tasks with filters, paging and a
 * split into process and project piles, listing the users a task may be assigned to, whether a
 * user may fire an outcome or set the owner of a task, and listing workflow definitions. Helpers
 * register users, tasks and access lists with mConfig's user authority and workflow manager. world
 * builds one shared process, and ownership builds a smaller one, before a test renders a page.
 */
package atg.epub.pws.taglib;

import static org.junit.Assert.assertEquals;

import atg.adapter.gsa.GSAItem;
import atg.epub.project.Process;
import atg.epub.project.ProcessHome;
import atg.epub.project.Project;
import atg.security.AccessControlList;
import atg.security.Persona;
import atg.userdirectory.Organization;
import atg.userdirectory.Role;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectoryUserAuthority;
import atg.workflow.TaskAccessRights;
import atg.workflow.TaskDescriptor;
import atg.workflow.TaskInfo;
import atg.workflow.WorkflowDescriptor;

import org.junit.Test;

/**
 * The workflow jobs: tasks, assignable users, what the user may do with a task, workflow definitions.
 */
public class WorkflowTagsTest extends PageTestCase {

  /**
   * Workflow definition path of the edit tasks; the instances created from it are wf1, wf3 and
   * wf5.
   */
  static final String EDIT = "/Content/edit.wdl";
  /**
   * Workflow definition path of the deploy tasks; project prj1's workflow pwf and the instance wf2
   * use it.
   */
  static final String DEPLOY = "/Commerce/project/deploy.wdl";

  private WorkflowDescriptor mEdit = new WorkflowDescriptor(EDIT, "main");
  private WorkflowDescriptor mDeploy = new WorkflowDescriptor(DEPLOY, "main");

  /** A task of the process, owned by pOwner (or nobody), that pExecutors may execute */
  private TaskInfo task(String pElement, WorkflowDescriptor pWorkflow, String pProcess, String pOwner,
                        String... pExecutors) {
    // The task's access list gives EXECUTE to each named persona; a null pOwner leaves the task
    // unowned.
    TaskDescriptor descriptor = new TaskDescriptor(pElement, pWorkflow);
    descriptor.setAccessControlList(acl(TaskAccessRights.EXECUTE, pExecutors));
    TaskInfo task = new TaskInfo(descriptor, pProcess);
    task.setOwnerName(pOwner);
    // The task is returned after it is registered, so callers can still change its segment or its
    // active flag.
    mConfig.getWorkflowManager().addTask(task);
    return task;
  }

  /**
   * Each persona gets the same single right; with no personae the list is empty.
   */
  private AccessControlList acl(String pRight, String... pPersonae) {
    AccessControlList acl = new AccessControlList();
    for (String persona : pPersonae)
      acl.addEntry(new Persona(persona), pRight);
    return acl;
  }

  private User user(String pLogin, String pFirst, String pLast) {
    User user = new User(pLogin, pFirst, pLast);
    mConfig.getUserDirectoryUserAuthority().addPrincipal(user);
    return user;
  }

  /** Process prc1 of project prj1: edit workflow wf1 (segment main) and wf3 (extra), deploy wf2 */
  private void world() {
    // Only alice and bob exist as users; bob owns approve and is the only one who may execute
    // locked.
    user("alice", "Alice", "Smith");
    user("bob", "Bob", "Jones");
    ProcessHome home = mConfig.getPersistentHomes().getProcessHome();
    Project project = mConfig.getPersistentHomes().getProjectHome().createProject("prj1", "Sale");
    // The project's own workflow uses DEPLOY, which getTasksSplitsProcessAndProjectTasks shows as
    // the project pile.
    project.setWorkflow(home.createWorkflowInstance("pwf", DEPLOY, "main"));
    Process process = home.createProcess("prc1", project);
    GSAItem wf1 = home.createWorkflowInstance("wf1", EDIT, "main");
    process.setWorkflow(wf1);
    process.addWorkflowInstance(wf1);
    process.addWorkflowInstance(home.createWorkflowInstance("wf2", DEPLOY, "main"));
    // wf3 uses the edit definition with segment extra, and the second review task is placed in it.
    process.addWorkflowInstance(home.createWorkflowInstance("wf3", EDIT, "extra"));
    task("author", mEdit, "prc1", "alice", "alice");
    task("review", mEdit, "prc1", null, "alice", "bob");
    task("review", mEdit, "prc1", null, "alice", "bob").setSegmentName("extra");
    task("approve", mEdit, "prc1", "bob", "alice", "bob");
    task("deploy", mDeploy, "prc1", null, "alice");
    // done is the only inactive task, so it appears only when active is false or in element mode.
    task("done", mEdit, "prc1", "alice", "alice").setActive(false);
    task("locked", mEdit, "prc1", null, "bob");
  }

  private String tasks(String pQuery) throws Exception {
    String text = get("getTasks.jsp?" + pQuery);
    // Drops the split into process and project piles, keeping the names and the "of N" total.
    return text.substring(0, text.indexOf(" process:"));
  }

  @Test
  public void getTasksListsTheActiveTasksOfAProcess() throws Exception {
    world();
    // All six active tasks in the order added; done is left out.
    assertEquals("author review review approve deploy locked of 6", tasks("p=prc1"));
  }

  @Test
  public void getTasksFiltersByOwnerWithAndWithoutProcessId() throws Exception {
    world();
    for (String q : new String[] {"user=alice", "user=alice&p=prc1"}) {
      // With alice, own gives only author, the single task she owns.
      assertEquals("author of 1", tasks(q + "&own=true"));
      // free gives the unowned tasks alice may execute; locked is left out because only bob may
      // execute it.
      assertEquals("review review deploy of 3", tasks(q + "&free=true"));
      assertEquals("author review review deploy of 4", tasks(q + "&own=true&free=true"));
      // With user but neither own nor free, nothing is filtered by ownership.
      assertEquals("author review review approve deploy locked of 6", tasks(q));
    }
  }

  @Test
  public void getTasksInactiveIncludesFinishedTasks() throws Exception {
    world();
    assertEquals("author review review approve deploy done locked of 7", tasks("p=prc1&active=false"));
  }

  @Test
  public void getTasksWorkflowModeKeepsThatWorkflowsActiveTasks() throws Exception {
    world();
    // wf2 is a DEPLOY instance, so only the deploy task belongs to it.
    assertEquals("deploy of 1", tasks("p=prc1&w=wf2"));
    // wf1 gives the five active edit tasks, including the review placed in segment extra.
    assertEquals("author review review approve locked of 5", tasks("p=prc1&w=wf1"));
    assertEquals("author of 1", tasks("p=prc1&w=wf1&user=alice&own=true"));
    assertEquals("of 0", tasks("p=prc1&w=nope"));
    ((GSAItem) mConfig.getPersistentHomes().getProcessHome().findById("prc1").getWorkflow())
      .setRemoved(true);
    // Once the process's workflow item is marked removed, wf1 yields no tasks.
    assertEquals("of 0", tasks("p=prc1&w=wf1"));
  }

  @Test
  public void getTasksElementModeSearchesEverySegmentForTheUser() throws Exception {
    world();
    // Both review tasks are found, from segment main and from segment extra.
    assertEquals("review review of 2", tasks("p=prc1&e=review&user=alice"));
    // Element mode finds the inactive done task as well.
    assertEquals("done of 1", tasks("p=prc1&e=done&user=alice"));
    // alice may not execute locked, so nothing is found.
    assertEquals("of 0", tasks("p=prc1&e=locked&user=alice"));
  }

  @Test
  public void getTasksSplitsProcessAndProjectTasks() throws Exception {
    world();
    // deploy falls in the project pile and the edit tasks in the process pile; each pile gives its
    // size in brackets.
    assertEquals("author review review approve deploy locked of 6 process: author review review"
                 + " approve locked (5) project: deploy (1)", get("getTasks.jsp?p=prc1"));
    ProcessHome home = mConfig.getPersistentHomes().getProcessHome();
    GSAItem wf = home.createWorkflowInstance("wf5", EDIT, "main");
    Project project = mConfig.getPersistentHomes().getProjectHome().createProject("prj5", "Single");
    project.setWorkflow(wf);
    // prc5 and prj5 share wf5, so the task single goes to the project pile.
    home.createProcess("prc5", project).setWorkflow(wf);
    task("single", mEdit, "prc5", null, "alice");
    // prc4 is removed, and its task gone is counted in the total of 6 but placed in neither pile.
    home.createProcess("prc4", null).setRemoved(true);
    task("gone", mEdit, "prc4", null, "alice");
    assertEquals("single of 1 process: (0) project: single (1)", get("getTasks.jsp?p=prc5"));
    assertEquals("author review review deploy single gone of 6 process: author review review (3)"
                 + " project: deploy single (2)", get("getTasks.jsp?user=alice&free=true&own=true"));
  }

  @Test
  public void getTasksPagesTasksAndPilesKeepingFullSizes() throws Exception {
    world();
    // Index 1 and count 2 show the two review tasks; the total stays 6, and each pile keeps its
    // full size (5 and 1) while listing only the paged tasks.
    assertEquals("review review of 6 process: review review (5) project: (1)",
                 get("getTasks.jsp?p=prc1&index=1&count=2"));
  }

  @Test
  public void getTasksErrorPaths() throws Exception {
    // prc2 has no workflow, so element mode fails with the last message.
    mConfig.getPersistentHomes().getProcessHome().createProcess("prc2", null);
    assertError("getTasks.jsp?err=inactive", "A processId is required when active is false.");
    assertError("getTasks.jsp?err=element", "A processId is required with a taskElementId.");
    assertError("getTasks.jsp?err=workflow", "A processId is required with a workflowId.");
    assertError("getTasks.jsp?p=prc2&e=review", "Process prc2 has no workflow instance.");
  }

  @Test
  public void getAssignableUsersListsTheTaskAccessList() throws Exception {
    mConfig.getPersistentHomes().getProcessHome().createProcess("prc1", null);
    user("bob", "Bob", "Jones");
    user("alice", "Alice", "Smith");
    user("bob2", "Bob", "Jones"); // same name, another user: both listed
    task("review", mEdit, "prc1", null, "bob", "alice", "bob2");
    // Names are sorted, and bob and bob2 share a name but are different users, so each is listed.
    assertEquals("Alice Smith; Bob Jones; Bob Jones;", get("getAssignableUsers.jsp?p=prc1"));
  }

  @Test
  public void getAssignableUsersExpandsGroupsLeavesAdminsOutAndSortsByFirstLastName()
    throws Exception {
    mConfig.getPersistentHomes().getProcessHome().createProcess("prc1", null);
    UserDirectoryUserAuthority users = mConfig.getUserDirectoryUserAuthority();
    User alice = user("alice", "Alice", "Smith");
    user("adler", null, "Adler");
    // The Admin$ persona marks root as an admin; it is listed only with acc=true.
    user("root", "Rita", "Admin").setPersona(new Persona("Admin$root"));
    Organization acme = new Organization("acme");
    acme.addChildUser(new User("zed", "Ann", "Zed"));
    Role editors = new Role("editors");
    editors.addAssignee(new User("carl", "Carl", "Adams"));
    // The role holds a user, an organization whose child user is expanded, and alice, who is also
    // named directly but is listed once.
    editors.addAssignee(acme);
    editors.addAssignee(alice);
    Organization sales = new Organization("sales");
    sales.addChildUser(new User("baker", "Ann", "Baker"));
    users.addPrincipal(editors);
    users.addPrincipal(sales);
    task("review", mEdit, "prc1", null, "carl", "editors", "alice", "Admin$root", "sales", "adler");
    assertEquals("Adler; Alice Smith; Ann Baker; Ann Zed; Carl Adams;",
                 get("getAssignableUsers.jsp?p=prc1"));
    assertEquals("Adler; Alice Smith; Ann Baker; Ann Zed; Carl Adams; Rita Admin;",
                 get("getAssignableUsers.jsp?p=prc1&acc=true"));
  }

  /** Tasks of prc1 for alice: her own, an unowned one, bob's, and one she may not execute */
  private void ownership() {
    // prc1 is created without a workflow here, and alice is the only registered user.
    mConfig.getPersistentHomes().getProcessHome().createProcess("prc1", null);
    user("alice", "Alice", "Smith");
    task("mine", mEdit, "prc1", "alice", "alice");
    task("free", mEdit, "prc1", null, "alice");
    task("bobs", mEdit, "prc1", "bob", "alice");
    task("locked", mEdit, "prc1", null, "bob");
  }

  @Test
  public void canFireTaskOutcomeOnlyForOwnOrUnownedTasksTheUserMayExecute() throws Exception {
    ownership();
    // An outcome may be fired on alice's own task or an unowned one she may execute; bobs is owned
    // by another user, and locked does not list her.
    assertEquals("mine:body true free:body true bobs:false locked:false",
                 get("canFireTaskOutcome.jsp?p=prc1&user=alice"));
  }

  @Test
  public void canSetTaskOwnerForAnyTaskTheUserMayExecute() throws Exception {
    ownership();
    // Setting the owner needs only the right to execute, so bobs is allowed and locked is not.
    assertEquals("mine:body true free:body true bobs:body true locked:false",
                 get("canSetTaskOwner.jsp?p=prc1&user=alice"));
  }

  @Test
  public void getWorkflowDefinitionsListsAllDefinitions() throws Exception {
    mConfig.getWorkflowManager().addWorkflowDescriptor(mEdit);
    mConfig.getWorkflowManager().addWorkflowDescriptor(mDeploy);
    // Definitions come in the order they were added to the workflow manager.
    assertEquals(EDIT + " " + DEPLOY, get("getWorkflowDefinitions.jsp"));
  }

  @Test
  public void getWorkflowDefinitionsUserOnlyAndPaging() throws Exception {
    user("alice", "Alice", "Smith");
    // Only the deploy definition gives alice START, so own=true keeps only DEPLOY.
    mDeploy.setAccessControlList(acl(TaskAccessRights.START, "alice"));
    WorkflowDescriptor other = new WorkflowDescriptor("/other.wdl", "main");
    for (WorkflowDescriptor wd : new WorkflowDescriptor[] {mEdit, mDeploy, other})
      mConfig.getWorkflowManager().addWorkflowDescriptor(wd);
    assertEquals(DEPLOY, get("getWorkflowDefinitions.jsp?own=true&user=alice"));
    // Index 1 with count 1 gives the second of the three definitions.
    assertEquals(DEPLOY, get("getWorkflowDefinitions.jsp?index=1&count=1"));
  }
}
