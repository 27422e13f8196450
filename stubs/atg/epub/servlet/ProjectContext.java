// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.servlet;

import atg.epub.project.Project;

/**
 * The project a request works in.
 */
public class ProjectContext {

  private Project mProject;

  public ProjectContext(Project pProject) {
    mProject = pProject;
  }

  public Project getProject() { return mProject; }
}
