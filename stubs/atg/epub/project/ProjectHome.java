// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.project;

import atg.adapter.gsa.GSAItem;
import atg.adapter.gsa.GSARepository;
import atg.deployment.server.Target;
import atg.epub.PublishingConfiguration;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/**
 * Makes and finds the projects, kept as project items of the publishing repository.
 */
public class ProjectHome {

  private GSARepository mRepository;
  private Map mProjects = new HashMap();

  public ProjectHome(GSARepository pRepository) {
    mRepository = pRepository;
  }

  /** Makes a project */
  public synchronized Project createProject(String pId, String pName) {
    Project project = new Project(mRepository.createItem(pId, "project"));
    project.setName(pName);
    mProjects.put(pId, project);
    return project;
  }

  /** Takes the project out of the store */
  public synchronized void removeProject(Project pProject) {
    mRepository.removeItem(pProject.getItem());
    mProjects.remove(pProject.getId());
  }

  /** The project of that id; ObjectNotFoundException when there is none */
  public synchronized Project findById(String pId) throws FinderException {
    Project project = (Project) mProjects.get(pId);
    if (project == null)
      throw new ObjectNotFoundException("No project " + pId);
    return project;
  }

  /** The projects of that status, from pIndex, at most pCount of them (-1: all) */
  public Collection findProjectsByStatus(String pStatus, int pIndex, int pCount) throws FinderException {
    return findProjectsByStatusSort(pStatus, pIndex, pCount, null);
  }

  /** As findProjectsByStatus, sorted by the comma-separated property names */
  public Collection findProjectsByStatusSort(String pStatus, int pIndex, int pCount,
                                             String pSortProperties) throws FinderException {
    try {
      RepositoryView view = mRepository.getView("project");
      QueryBuilder builder = view.getQueryBuilder();
      SortDirectives sort = new SortDirectives();
      if (pSortProperties != null) {
        StringTokenizer st = new StringTokenizer(pSortProperties, ",");
        while (st.hasMoreTokens())
          sort.addDirective(new SortDirective(st.nextToken().trim()));
      }
      RepositoryItem[] items = view.executeQuery(
        builder.createComparisonQuery(builder.createPropertyQueryExpression("status"),
                                      builder.createConstantQueryExpression(pStatus),
                                      QueryBuilder.EQUALS), pIndex, pCount, sort);
      List projects = new ArrayList();
      for (int i = 0; items != null && i < items.length; i++)
        projects.add(findById(items[i].getRepositoryId()));
      return projects;
    } catch (RepositoryException e) {
      throw new FinderException(e.getMessage());
    }
  }

  /** The projects with that deployment status on the target */
  public Collection findByDeploymentStatus(String pTargetId, String pStatus, int pIndex, int pCount)
    throws FinderException {
    List found = new ArrayList();
    for (Iterator iter = getProjects().iterator(); iter.hasNext(); ) {
      Project project = (Project) iter.next();
      if (pStatus.equals(project.getDeploymentStatuses().get(pTargetId)))
        found.add(project);
    }
    return page(found, pIndex, pCount);
  }

  /** The checked-in completed projects with no deployment status on the target */
  public Collection findOrphanedForTarget(String pTargetId, int pIndex, int pCount)
    throws FinderException {
    List found = new ArrayList();
    for (Iterator iter = getProjects().iterator(); iter.hasNext(); ) {
      Project project = (Project) iter.next();
      if (project.isCheckedIn() && project.getStatus() == ProjectEnumStatus.getCompleted() &&
          project.getDeploymentStatuses().get(pTargetId) == null)
        found.add(project);
    }
    return page(found, pIndex, pCount);
  }

  /** The projects the candidates depend on that are not deployed to the target */
  public Project[] findDeploymentPrerequisites(String pTargetId, Project[] pCandidates,
                                               boolean pFlag) throws FinderException {
    Target target = PublishingConfiguration.getPublishingConfiguration().getDeploymentServer()
      .getTargetByID(pTargetId);
    List deployed = (target == null) ? new ArrayList() : Arrays.asList(target.getDeployedProjects(0, -1));
    List prerequisites = new ArrayList();
    for (int i = 0; i < pCandidates.length; i++) {
      for (Iterator iter = pCandidates[i].getDependencies().iterator(); iter.hasNext(); ) {
        Object project = iter.next();
        if (!deployed.contains(project) && !prerequisites.contains(project))
          prerequisites.add(project);
      }
    }
    return (Project[]) prerequisites.toArray(new Project[0]);
  }

  /** The projects, in the order they were made */
  private List getProjects() {
    List projects = new ArrayList();
    List items = mRepository.getItems("project");
    for (int i = 0; i < items.size(); i++)
      projects.add(mProjects.get(((GSAItem) items.get(i)).getRepositoryId()));
    return projects;
  }

  /** The part of the list from pIndex, at most pCount long (-1: to the end) */
  public static List page(List pList, int pIndex, int pCount) {
    int start = Math.min(Math.max(pIndex, 0), pList.size());
    int end = (pCount < 0) ? pList.size() : Math.min(pList.size(), start + pCount);
    return new ArrayList(pList.subList(start, end));
  }
}
