package atg.epub.pws.taglib;

import atg.epub.PublishingConfiguration;
import atg.epub.project.ProcessHome;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.servlet.VersioningLayerTools;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;
import atg.workflow.TaskInfo;

import javax.ejb.FinderException;
import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 *
 * This tag returns the current project from the session. If
 * there isn't one or the one that is in the session doesn't
 * correspond to a project in the repository then the project
 * in the results is null.
 *
 *<p /><br /><br />The resulting object exported into the page context is
 * a <code>Results</code> object holding the process, project, task,
 * workflow and activity.
 */
public class GetCurrentProjectTag extends PageVariableTagSupport
{
  //---------------------------------------
  /** Class version string                    */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetCurrentProjectTag.java#2 $$Change: 651448 $";

  public GetCurrentProjectTag()
  {
  }

  /**
   * Gets the current project from the session
   */
  public int doStartTag()
    throws JspException
  {
    // Get the publishing configuration. All state information
    // returned by this tag is stored in the VersioningLayerTools
    // component.
    atg.epub.project.Process process = null;
    TaskInfo task = null;
    RepositoryItem workflow = null;
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
    // The tools component is resolved by Nucleus path rather than taken from the configuration
    // getter.
    VersioningLayerTools tools = (VersioningLayerTools)config.resolveName("/atg/epub/servlet/VersioningLayerTools");

    // Get the request
    DynamoHttpServletRequest req = getDynamoRequest();
    Project project = tools.getProjectInSession(req);
    // The activity is read before validation and is returned even when the project turns out to be
    // invalid.
    String activity = tools.getActivityInSession(req);
    if (project != null)
    {
      // If the session contains a project then check that it
      // is still valid in the repository.
      ProcessHome processHome =
        ProjectConstants.getPersistentHomes().getProcessHome();
      try
      {
        // EJB Call.
        process = processHome.findProcessByProjectId(project.getId());
        task = tools.getTaskInSession(req);
        workflow = tools.getWorkflowInSession(req);

      }
      catch (FinderException e)
      {
        // Project in the session is invalid so remove
        // project from session and synchronize the VersioningLayerTools current state.
        try
        {
          // A stale project is cleared from the context and from the previous and suspended
          // session slots so later requests do not pick it up again; a failure to clear the
          // context is ignored.
          tools.setProjectContext(null);
        }
        catch (ServletException ee)
        {
          // Not worrying about this exception.
        }
        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
        tools.clearPrevProjectInSession(request);
        tools.clearSuspendedProjectInSession(request);
        // Everything but the activity is nulled, so the page sees a results object with no project
        // rather than an error.
        process = null;
        project = null;
        task = null;
        workflow = null;
      }
    }


    // Set the return values in the "results" object.
    setPageVariable(new Results(process, project, task, workflow, activity));
    return EVAL_BODY_INCLUDE;
  }

  //---------------------------------------
  // class TEI
  //---------------------------------------
  public static class TEI
    extends PageVariableTagSupport.TEI
  {
    protected String getIdType(TagData pData)
    {
      return "atg.epub.pws.taglib.GetCurrentProjectTag$Results";
    }

    protected String getTagName()
    { return "getCurrentProject"; }
  }

  //---------------------------------------
  // class Results
  //---------------------------------------
  public class Results
  {
    //------------------
    Results(atg.epub.project.Process pProcess, Project pProject)
    {
      // Only the five-argument constructor is used by this tag; fields not set by the shorter ones
      // stay null.
      setProcess(pProcess);
      setProject(pProject);
    }

    //------------------
    Results(atg.epub.project.Process pProcess, Project pProject,
            TaskInfo pTask, RepositoryItem pWorkflow)
    {
      setProcess(pProcess);
      setProject(pProject);
      setTask(pTask);
      setWorkflow(pWorkflow);
    }

    //------------------
    Results(atg.epub.project.Process pProcess, Project pProject,
            TaskInfo pTask, RepositoryItem pWorkflow,
            String pActivity)
    {
      setProcess(pProcess);
      setProject(pProject);
      setTask(pTask);
      setWorkflow(pWorkflow);
      setActivity(pActivity);
    }

    //---------------------------------------
    // property: activity
    //---------------------------------------
    private String mActivity = null;
    private void setActivity(String pActivity)
    { mActivity = pActivity; }
    public String getActivity()
    { return mActivity; }

    //---------------------------------------
    // property: process
    //---------------------------------------
    private atg.epub.project.Process mProcess = null;
    private void setProcess(atg.epub.project.Process pVal)
    { mProcess = pVal; }
    public atg.epub.project.Process getProcess()
    { return mProcess; }

    //---------------------------------------
    // property: project
    //---------------------------------------
    private Project mProject = null;
    private void setProject(Project pVal)
    { mProject = pVal; }
    public Project getProject()
    { return mProject; }

    //---------------------------------------
    // property: task
    //---------------------------------------
    private TaskInfo mTask = null;
    private void setTask(TaskInfo pVal)
    { mTask = pVal; }
    public TaskInfo getTask()
    { return mTask; }

    //---------------------------------------
    // property: workflow
    //---------------------------------------
    private RepositoryItem mWorkflow = null;
    private void setWorkflow(RepositoryItem pVal)
    { mWorkflow = pVal; }
    public RepositoryItem getWorkflow()
    { return mWorkflow; }
  }
}
