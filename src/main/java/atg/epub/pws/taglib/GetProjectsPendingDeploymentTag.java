package atg.epub.pws.taglib;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Deployment;
import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.project.ProjectEnumStatus;
import atg.epub.project.ProjectHome;
import atg.epub.pws.taglib.util.Utils;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagData;

/**
 * This tag is used to retrieve the collection of projects pending deployment.
**/
public class GetProjectsPendingDeploymentTag extends PWSResourceFileTagSupport
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/" +
    "pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetProjectsPendingDeploymentTag.java#2 $$Change: 651448 $";
  //-------------------------------------


  //-------------------------------------
  Target target;
  /**
   * Gets the target
   **/
  public Target getTarget ()
  {
    return target;
  }

  /**
   * Sets the target
   **/
  public void setTarget (Target pTarget)
  {
    target = pTarget;
  }


  //-------------------------------------
  public int doStartTag () throws JspException
  {
    // The comparator never returns 0 for distinct wrappers, so the TreeSet keeps every entry,
    // including the same project found by both finders for one target or pending on several
    // targets.
    TreeSet allProjects = new TreeSet (new ToDoProjectComparator (pageContext));
    ProjectHome projectHome = ProjectConstants.getPersistentHomes().getProjectHome();


    try
    {
      DeploymentServer depServer = Utils.getPubConfig().getDeploymentServer();
      // With no deployment server the tag logs and leaves total count and page variable unset, yet
      // still evaluates its body.
      if (depServer == null)
         pageContext.getServletContext().log ("Unable to resolve DeploymentServer component. Is it set correctly in /atg/epub/Configuration component's deploymentServer property ?");
      else
      {
        if (getTarget() != null)
        {
          Target target = getTarget();

          if (target.isInitialized())
          {
            // Both finders use start index 0 and count -1, and the TreeSet orders the union;
            // paging is applied only afterwards by the subset call.
            allProjects.addAll (wrapCollection (projectHome.findByDeploymentStatus (target.getID(), Deployment.APPROVED_FOR_TARGET , 0, -1), target));
            allProjects.addAll (wrapCollection (projectHome.findOrphanedForTarget (target.getID(), 0, -1), target));
          }
        }
        else
        {
          Target[] targetArray = depServer.getTargets();
          // A null target array from the server is treated as no targets; uninitialized targets
          // are skipped, so their projects never appear.
          for (int i=0; targetArray != null && i<targetArray.length; i++)
          {
            Target target = targetArray[i];

            if (target.isInitialized())
            {
              allProjects.addAll (wrapCollection (projectHome.findByDeploymentStatus (target.getID(), Deployment.APPROVED_FOR_TARGET , 0, -1), target));
              allProjects.addAll (wrapCollection (projectHome.findOrphanedForTarget (target.getID(), 0, -1), target));
            }
          }
        }
      }

      // The total is taken before paging, so it counts every pending project across the scanned
      // targets, not just the page shown.
      setTotalCount (allProjects.size());

      setPageVariable (atg.epub.pws.taglib.util.Utils.subset (allProjects, getIndexAsInt(), getCountAsInt()));

      return EVAL_BODY_INCLUDE;
    } catch (FinderException e)
    {
      throw new ContainerJspException(e);
    } catch (DeploymentException e) 
    {
      throw new ContainerJspException(e);
    }
  }


  /*
   * Relinquish references
   * 
   */
  public void release ()
  {
     super.release();
     // Clears the target so a pooled tag instance does not reuse it for a page that omits the
     // attribute.
     setTarget (null);
  }

  /**
   * Wrap all objects in a ToDoProject, so that we can add the status
   * @return Collection containing ToDoProject objects.
   */
  private Collection wrapCollection (Collection pCollection, Target pTarget)
  {
   Collection wrappedProjectCollection = new ArrayList(pCollection.size());
   Iterator iter = pCollection.iterator();

   while (iter.hasNext())
   {
    Project project = (Project)iter.next();
    //wrap the project
    ToDoProject toDoProject = new ToDoProject(project, pTarget);
    wrappedProjectCollection.add(toDoProject);
   }

   return wrappedProjectCollection;
  }


  public int doEndTag() throws JspException
  {
    return EVAL_PAGE;
  }


  //-------------------------------------
  // Inner classes
  //-------------------------------------
  public static class TEI
    extends PageVariableTagSupport.TEI
  {
    protected String getIdType (TagData pData)
    {
      return Collection.class.getName();
    }
    protected String getTagName () { return "getProjectsPendingDeployment"; }
  }

  /**
   * This class implements a 'ToDoProject', which is a decorator for the Project class.
   * It adds the target, the approval or completion time, the time elapsed since then
   * and the orphaned status of the project.
   *
   */
  public class ToDoProject
  {
    static final int MILLIS_PER_HOUR = 3600*1000;
    static final int MILLIS_PER_DAY = 24*MILLIS_PER_HOUR;

    Project mProject;
    Target mTarget;
    Timestamp mTime;
    long mDays, mHours;
    boolean mOrphaned;



    public ToDoProject (Project pProject, Target pTarget)
    {
      mProject = pProject;
      mTarget = pTarget;
      // A completed, checked-in project with no deployment status for this target counts as
      // orphaned and is timed from its completion date; otherwise the approval time recorded for
      // this target is used.
      if (pProject.isCheckedIn() &&
          pProject.getStatus() == ProjectEnumStatus.getCompleted() &&
          pProject.getDeploymentStatuses().get (mTarget.getID()) == null)
      {
        //checked in projects which do not have a deployment status for this target
        //are treated as orphans and timed by their completion date
        mOrphaned = true;
        mTime = pProject.getCompletionDate();
      }
      else
      {
        mTime = (Timestamp) pProject.getDeploymentApprovalTimes().get (pTarget.getID());
      }

      // With no time, days and hours stay 0, so a missing time reads the same as one under an hour
      // old.
      if (mTime != null)
      {
        long current = Calendar.getInstance().getTime().getTime();
        long previous = mTime.getTime();
        // Elapsed time is split into whole days and leftover hours, e.g. 90 hours gives days 3.75,
        // so mDays is 3 and mHours is 18.
        double days = (double) (current - previous)/MILLIS_PER_DAY;
        mHours = (long) ((days-(long)days)*24);
        mDays = (long) days;
      }
    }

    // Utility method to check for orphaned status:

    public boolean isOrphaned()
    {
      return mOrphaned;
    }

    /**
     * Retrieve the underlying project object, so we can then
     * access all of the project properties.
     */
    public Project getProject()
    {
      return mProject;
    }

    public Target getTarget ()
    {
      return mTarget;
    }

    public Timestamp getTime()
    {
      return mTime;
    }

    public long getDays ()
    {
      return mDays;
    }

    public long getHours ()
    {
      return mHours;
    }

  }



  /**
   * This class orders ToDoProjects by their time, newest first.
   *
   */
  public class ToDoProjectComparator implements Comparator
  {

    private PageContext mPageContext = null;

    ToDoProjectComparator(PageContext pPageContext)
    {
      super();
      mPageContext = pPageContext;
    }


    /*
     * Compare two ToDoProjects by their time; projects without a time sort last.
     */
    public int compare(Object pObject1, Object pObject2)
    {
      ToDoProject toDoProject1 = (ToDoProject) pObject1;
      ToDoProject toDoProject2 = (ToDoProject) pObject2;

      if (toDoProject1.equals(toDoProject2))
        return 0;



      Timestamp t1, t2;
      t1 = toDoProject1.getTime();
      t2 = toDoProject2.getTime();

      // A null time sorts after any time; two null times return 1, so both entries are kept.
      if (t1 == null)
      {
        return 1;
      }
      if (t2 == null)
      {
        return -1;
      }

      // Reversed arguments give newest first; equal times, like two null ones, return 1 so that
      // both entries are kept.
      int order = t2.compareTo (t1);
      return (order != 0) ? order : 1;
    }
  }

}
