package atg.epub.pws.taglib;

import static org.junit.Assert.assertEquals;

import atg.epub.project.ProjectHome;

import org.junit.Test;

/**
 * The project and process jobs.
 */
public class ProjectTagsTest extends PageTestCase {

  @Test
  public void getProjectFindsByIdAndSkipsUnknown() throws Exception {
    ProjectHome projects = mConfig.getPersistentHomes().getProjectHome();
    projects.createProject("prj1", "Spring sale");
    assertEquals("found Spring sale after", get("getProject.jsp?id=prj1"));
    assertEquals("after", get("getProject.jsp?id=nope"));
  }
}
