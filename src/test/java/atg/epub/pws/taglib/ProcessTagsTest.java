/*
 * Checks the process and workflow JSP tags against processes, projects, workflow instances and
 * workflow descriptors built in the per-test configuration. JUnit runs the base class's @Before
 * first, so homes() finds mConfig already created and caches its project and process homes. Tests
 * build data through the process overloads, through processes() for the list filters and through
 * workflows() for asset and descriptor lookups. They then compare a page's collapsed text or its
 * error message.
 */
package atg.epub.pws.taglib;

import static org.junit.Assert.assertEquals;

import atg.adapter.gsa.GSAItem;
import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.epub.project.Process;
import atg.epub.project.ProcessHome;
import atg.epub.project.Project;
import atg.epub.project.ProjectHome;
import atg.vfs.VirtualFile;
import atg.workflow.FileAssetDescriptor;
import atg.workflow.RepositoryAssetDescriptor;
import atg.workflow.WorkflowDescriptor;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/**
 * The process and workflow jobs.
 */
public class ProcessTagsTest extends PageTestCase {

  private ProjectHome mProjects;
  private ProcessHome mProcesses;

  @Before
  public void homes() {
    mProjects = mConfig.getPersistentHomes().getProjectHome();
    mProcesses = mConfig.getPersistentHomes().getProcessHome();
  }

  @Test
  public void getProcessFindsByProcessIdOrProjectId() throws Exception {
    process("proc1", "prj1", "Zeta");
    process("proc2", "prj2", "Alpha");
    // The words around the result show the tag's body ran and the page went on past the tag.
    assertEquals("found proc1 after", get("getProcess.jsp?process=proc1"));
    assertEquals("found proc2 after", get("getProcess.jsp?project=prj2"));
  }

  @Test
  public void getProcessPrefersTheProcessIdAndSkipsTheBodyWhenNotFound() throws Exception {
    process("proc1", "prj1", "Zeta");
    process("proc2", "prj2", "Alpha");
    assertEquals("found proc1 after", get("getProcess.jsp?process=proc1&project=prj2"));
    // A process id that matches nothing is not backed up by the project lookup: the body is
    // skipped although prj2 exists.
    assertEquals("after", get("getProcess.jsp?process=nope&project=prj2"));
    assertEquals("after", get("getProcess.jsp?project=nope"));
  }

  @Test
  public void getProcessesSelectsAnyOfTheStatuses() throws Exception {
    processes();
    // Edit and Review match proc1, proc2 and proc4; proc3 is Done and is left out.
    assertEquals("3/3: proc1 proc2 proc4", get("getProcesses.jsp?status=Edit,Review"));
  }

  @Test
  public void getProcessesFiltersByCreatorAndHiddenWorkflowTypes() throws Exception {
    processes();
    // Spaces after the commas are tolerated in the status list.
    String page = "getProcesses.jsp?status=Edit,%20Review,%20Done";
    // alice created proc1, proc3 and proc4, so bob's proc2 goes.
    assertEquals("3/3: proc1 proc3 proc4", get(page + "&user=alice"));
    // proc2 runs only /hidden.wdl and is dropped, while proc4 also runs /content.wdl and stays.
    assertEquals("3/3: proc1 proc3 proc4", get(page + "&hidden=/hidden.wdl"));
    // A process goes only when every workflow type it runs is hidden; proc3 runs none and stays.
    assertEquals("1/1: proc3", get(page + "&hidden=/hidden.wdl,/content.wdl"));
  }

  @Test
  public void getProcessesSortsThenPagesWithTheTotalSize() throws Exception {
    processes();
    String page = "getProcesses.jsp?status=Edit,Review,Done&sort=project.name";
    // Project names Alpha, Beta, Mid, Zeta give proc2, proc4, proc3, proc1; the paged query takes
    // the middle two while the total stays 4.
    assertEquals("4/4: proc2 proc4 proc3 proc1", get(page));
    assertEquals("2/4: proc4 proc3", get(page + "&index=1&count=2"));
  }

  @Test
  public void getProcessesFailsOnAStatusOfOnlyCommas() throws Exception {
    // Splitting on commas leaves no status, so the page fails instead of listing everything.
    assertError("getProcesses.jsp?status=,,", "No status was given to select the processes by.");
  }

  @Test
  public void getPlaceholderAssetGivesTheSuppliedItemOrFile() throws Exception {
    workflows();
    // asset indexes /content.wdl's descriptors in the order added: 0 is product, whose supplied
    // item is sku1, and 2 is page, whose supplied file with file=1 is /a/b.jsp.
    assertEquals("product:sku1", get("getPlaceholderAsset.jsp?process=proc1&asset=0"));
    assertEquals("/a/b.jsp", get("getPlaceholderAsset.jsp?process=proc1&asset=2&file=1"));
  }

  @Test
  public void getPlaceholderAssetFailsOnAnUnknownProcess() throws Exception {
    assertError("getPlaceholderAsset.jsp?process=nope", "No process nope");
  }

  @Test
  public void getUnsuppliedAssetsGivesAllAndRequiredUnsuppliedNamesWithEncodedTypes() throws Exception {
    workflows();
    // product and style are referenced on wf1, so image and page are unsupplied, and of these only
    // page is required, giving 2/1.
    assertEquals("2/1: image page required page types /test/Catalog:product /vfs:jsp /vfs",
                 get("getUnsuppliedAssets.jsp?process=proc1"));
  }

  @Test
  public void getUnsuppliedAssetsIsEmptyWithoutAWorkflowAndFailsOnAnUnknownProcess() throws Exception {
    workflows();
    // proc2 has no workflow, so both lists are empty instead of failing.
    assertEquals("0/0: required types", get("getUnsuppliedAssets.jsp?process=proc2"));
    assertError("getUnsuppliedAssets.jsp?process=nope", "No process nope");
  }

  @Test
  public void getWorkflowDescriptorGivesTheProcessWorkflowsDefinition() throws Exception {
    workflows();
    // Without a workflow id the process's own workflow wf1 is used; wf2 is reached only by naming
    // it.
    assertEquals("/content.wdl", get("getWorkflowDescriptor.jsp?process=proc1"));
    assertEquals("/review.wdl", get("getWorkflowDescriptor.jsp?process=proc1&workflow=wf2"));
  }

  @Test
  public void getWorkflowDescriptorRemovesTheVariableWithoutAWorkflowAndFailsOnAnUnknownProcess() throws Exception {
    workflows();
    // An unmatched workflow id and a process without a workflow both leave the variable unset and
    // render the fallback.
    assertEquals("none", get("getWorkflowDescriptor.jsp?process=proc1&workflow=nope"));
    assertEquals("none", get("getWorkflowDescriptor.jsp?process=proc2"));
    assertError("getWorkflowDescriptor.jsp?process=nope", "No process nope");
  }

  /**
   * Process and project ids differ, so lookups by either can be told apart.
   */
  private Process process(String pId, String pProjectId, String pProjectName) {
    return mProcesses.createProcess(pId, mProjects.createProject(pProjectId, pProjectName));
  }

  /**
   * The project id is "prj" plus the process id, and each workflow path becomes an instance with
   * id pId + "wf" + index, such as proc4wf1 for /content.wdl.
   */
  private Process process(String pId, String pProjectName, String pStatus, String pCreator, String... pWorkflows) {
    Process process = process(pId, "prj" + pId, pProjectName);
    process.setStatus(pStatus);
    process.setCreator(pCreator);
    for (int i = 0; i < pWorkflows.length; i++)
      process.addWorkflowInstance(mProcesses.createWorkflowInstance(pId + "wf" + i, pWorkflows[i], "main"));
    return process;
  }

  private void processes() {
    // Statuses Edit, Review, Done, Edit; alice created all but proc2; proc3 has no workflow and
    // proc4 has two.
    process("proc1", "Zeta", "Edit", "alice", "/content.wdl");
    process("proc2", "Alpha", "Review", "bob", "/hidden.wdl");
    process("proc3", "Mid", "Done", "alice");
    process("proc4", "Beta", "Edit", "alice", "/hidden.wdl", "/content.wdl");
  }

  /** proc1: wf1 (/content.wdl, product and style referenced) and wf2 (/review.wdl); proc2: none */
  private void workflows() {
    // Four asset descriptors in a fixed order, which the asset= index relies on; product and page
    // are required, image and style are not.
    WorkflowDescriptor content = new WorkflowDescriptor("/content.wdl", "main");
    content.addAsset(new RepositoryAssetDescriptor("product", true, "/test/Catalog", "product"));
    content.addAsset(new RepositoryAssetDescriptor("image", false, "/test/Catalog", "media"));
    content.addAsset(new FileAssetDescriptor("page", true, "/vfs", "jsp"));
    content.addAsset(new FileAssetDescriptor("style", false, "/vfs", "css"));
    mConfig.getWorkflowManager().addWorkflowDescriptor(content);
    mConfig.getWorkflowManager().addWorkflowDescriptor(new WorkflowDescriptor("/review.wdl", "main"));
    GSARepository catalog = new GSARepository("Catalog");
    catalog.addItemDescriptor(new GSAItemDescriptor("product"));
    GSAItem wf1 = mProcesses.createWorkflowInstance("wf1", "/content.wdl", "main");
    // The context maps hold the supplied values the placeholder page reads, and the reference
    // maps, which the unsupplied listing goes by.
    wf1.setPropertyValue("contextItems", Collections.singletonMap("product", catalog.createItem("sku1", "product")));
    wf1.setPropertyValue("contextFiles", Collections.singletonMap("page", new VirtualFile("/a/b.jsp")));
    wf1.setPropertyValue("contextItemReferences", Collections.singletonMap("product", "sku1"));
    wf1.setPropertyValue("contextFileReferences", Collections.singletonMap("style", "/s.css"));
    Process proc1 = process("proc1", "prj1", "Spring");
    // wf1 is set on the project, as the process's workflow and in its instance list, while wf2 is
    // only in the list.
    proc1.getProject().setWorkflow(wf1);
    proc1.setWorkflow(wf1);
    proc1.addWorkflowInstance(wf1);
    proc1.addWorkflowInstance(mProcesses.createWorkflowInstance("wf2", "/review.wdl", "main"));
    // proc2 gets no workflow, for the empty and unset cases.
    process("proc2", "prj2", "Summer");
  }
}
