package atg.epub.pws.taglib;

import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.project.ProjectHome;
import atg.epub.pws.taglib.util.Utils;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 *
 * Tag used to obtain all of the projects that need to be
 * deployed before the specified project can be deployed.
 * The projects are returned in a collection of projects, which is
 * exported as a page variable. If no projects need to be deployed
 * - an empty collection is returned.
 */
public class GetDependentProjectsTag extends PWSResourceFileTagSupport
{
  //---------------------------------------
  /** Class version string                    */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetDependentProjectsTag.java#2 $$Change: 651448 $";


  //---------------------------------------
  // property: target
  //---------------------------------------
  Target target;
  /**
   * The target associated to the project being examined.
   */
  public Target getTarget() { return target; }
  public void setTarget(Target pTarget) { target = pTarget;}

  //---------------------------------------
  // property:CandidateProjects
  //---------------------------------------
  Project mCandidateProject;
  Collection mCandidateProjects;
  /**
   * The Project instances that are candidates for deployment.
   * These candidates are passed to the EJB method that finds
   * deployment prerequisites, and serve as the basis for
   * finding deployment prerequisites.
   */
  public Project getCandidateProject(){ return mCandidateProject; }
  public void setCandidateProject(Project pCandidateProject) {mCandidateProject = pCandidateProject; }
  public Collection getCandidateProjects() { return mCandidateProjects; }
  public void setCandidateProjects(Collection pCandidateProjects) {mCandidateProjects = pCandidateProjects; }

  //---------------------------------------
  public GetDependentProjectsTag()
  {}

  //---------------------------------------
  /**
   * Gets the entire list of dependent projects with all the details.
   */
  public int doStartTag()
    throws JspException
  {
    // Declare variable that will hold the project results.
    Collection prerequisiteProjects = new HashSet();

    try
    {
      // A missing deployment server is only logged and the page still gets an empty collection.
      DeploymentServer depServer = Utils.getPubConfig().getDeploymentServer();
      if (depServer == null)
      {
        pageContext.getServletContext().log("Unable to resolve DeploymentServer component. Is it set correctly in /atg/epub/Configuration component's deploymentServer property ?");
      }
      else
      {
        // Do the required parameters exist
        if (getCandidateProjects()==null && getCandidateProject()==null)
        {
          // Without any candidate the tag logs and exports an empty set rather than failing.
          pageContext.getServletContext().log("CandidateProject or CandidateProjects is required for this tag to produce meaningful output.");
        }
        else
        {
          // Build a master collection of all the candidates being evaluated.
          // Adds an individual candidate Project and all individuals
          // within the CandidateProjects collection.
          Collection candidateProjects = new HashSet();
          // The single candidate and the collection are merged into one set, so a project given
          // both ways is passed once.
          if (getCandidateProjects()!=null)
            candidateProjects.addAll(getCandidateProjects());
          if (getCandidateProject()!=null)
            candidateProjects.add(getCandidateProject());

          // Handle each candidate Target, one at a time.
          if (getTarget() != null)
          {
            // Process one target (the target supplied as an attribute).
            Project[] forTarget = findDeploymentPrerequisites(getTarget(), candidateProjects);
            if (forTarget != null && forTarget.length != 0)
            {
              // Collect all the individual projects into a master collection
              // The collection keeps the projects unique (its a "HashSet"). This means
              // that the end result is a set of all deployment prerequisites (and not
              // just a bunch of different arrays).
              prerequisiteProjects.addAll(Arrays.asList(forTarget));
            }
          }
          else
          {
            // process all available targets
            Target[] targets = depServer.getTargets();
            for(int i=0; targets!=null && i<targets.length; i++)
            {
              Target target = targets[i];
              Project[] forTarget = findDeploymentPrerequisites(target, candidateProjects);
              if (forTarget != null && forTarget.length != 0)
              {
                // The HashSet removes projects that are prerequisites for more than one target.
                prerequisiteProjects.addAll(Arrays.asList(forTarget));
              }
            }
          }

        }
      }


      // Set the output result to a "collection" or "HashSet" containing
      // deployment prerequisite projects. Put them into a
      // page variable for later use by a rendering tag.
      setPageVariable(prerequisiteProjects);

      //...and we are done.
      return EVAL_BODY_INCLUDE;
    }
    catch (EJBException e)
    {
      // EJB and finder failures from any target abort the tag, so no partial result is exported.
      throw new ContainerJspException(e);
    }
    catch (FinderException e)
    {
      throw new ContainerJspException(e);
    }

  }

  //------------------------------
  /**
   * Finds deployment prerequisites for an individual target.
   * <br>
   */
  private Project[] findDeploymentPrerequisites(Target pTarget, Collection pCandidateProjects) throws FinderException
  {
    //..grab an EJB facade for working with project components
    ProjectHome projectHome = ProjectConstants.getPersistentHomes().getProjectHome();

    //..call a method on the EJB facade to find deployment prerequisites
    Project[] dependentProjects = projectHome.findDeploymentPrerequisites(pTarget.getID(),
      (Project[])pCandidateProjects.toArray(new Project[0]), false);

    return dependentProjects;
  }

  //---------------------------------------
  public void release()
  {
    super.release();
    // Only the target is reset; the candidate project fields keep their values across tag reuse.
    setTarget(null);
  }

  //------------------------------
  public int doEndTag()
    throws JspException
  {
    return EVAL_PAGE;
  }

  //---------------------------------------
  // class TEI
  //---------------------------------------
  public static class TEI
    extends PageVariableTagSupport.TEI
  {
    protected String getIdType(TagData pData)
    { return java.util.Collection.class.getName(); }

    protected String getTagName()
    { return "getDependentProjects"; }
  }
}
