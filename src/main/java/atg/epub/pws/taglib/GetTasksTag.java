package atg.epub.pws.taglib;

import atg.adapter.gsa.GSAItem;
import atg.adapter.secure.GenericSecuredRepositoryItem;
import atg.epub.project.ProcessHome;
import atg.epub.project.ProjectConstants;
import atg.epub.pws.taglib.util.Utils;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;
import atg.workflow.TaskAccessRights;
import atg.workflow.TaskInfo;
import atg.workflow.TaskQueryOptions;
import atg.workflow.WorkflowException;
import atg.workflow.WorkflowManager;
import atg.workflow.WorkflowView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * This tag pulls workflow tasks from the workflow database, optionally for a given process.
 * It can be passed filters to narrow the scope of the search.
 * 
 * The getTasks tag can work in one of three modes (listed in order of precedence):
 * <ol>
 * <item>A single task is specified by taskElementId
 * <item>
 * If a single task is not specified but a single workflow is specified by workflowId, then
 * filters are applied and whatever tasks remain are returned.
 * <item>
 * If neither a single task nor a single workflow is specified then all workflows are run
 * through and whatever tasks remain are returned
 * </ol>
 * Note: The taskElementId and workflowId parameters both require the processId parameter.
 */
public class GetTasksTag extends PWSResourceFileTagSupport {
  //-------------------------------------
  // Constants
  //-------------------------------------

  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetTasksTag.java#2 $$Change: 651448 $";

  /** Name of the WorkflowManager component */
  static final String WORKFLOW_MANAGER_COMPONENT = "/atg/epub/workflow/WorkflowManager";
  /** Name of the WorkflowView component */
  static final String WORKFLOW_VIEW_COMPONENT = "/atg/epub/workflow/WorkflowView";

  //-------------------------------------
  // Member Variables
  //-------------------------------------

  /** The WorkflowManager component */
  static WorkflowManager sWorkflowManager = null;

  //-------------------------------------
  // Properties
  //-------------------------------------

  //-------------------------------------
  /** If true, only return tasks for the current user */
  //-------------------------------------
  private boolean mUserOnly = false;

  //-------------------------------------
  public void setUserOnly(boolean pUserOnly) {
    mUserOnly = pUserOnly;
  }

  //-------------------------------------
  public boolean getUserOnly() {
    return mUserOnly;
  }

  //-------------------------------------
  /** If true, only return tasks which have not been claimed yet */
  //-------------------------------------
  private boolean mUnowned = false;

  //-------------------------------------
  public void setUnowned(boolean pUnowned) {
    mUnowned = pUnowned;
  }

  //-------------------------------------
  public boolean getUnowned() {
    return mUnowned;
  }

  //-------------------------------------
  /** If true, only return active tasks. Otherwise, return all tasks. [Optional. Default==true] */
  //-------------------------------------
  private boolean mActive = true;

  //-------------------------------------
  public void setActive(boolean pActive) {
    mActive = pActive;
  }

  //-------------------------------------
  public boolean getActive() {
    return mActive;
  }

  //-------------------------------------
  /** Id of the process. [Required if active is false or taskElementId or workflowId is set] */
  //-------------------------------------
  private String mProcessId = null;

  //-------------------------------------
  public void setProcessId(String pProcessId) {
    mProcessId = pProcessId;
  }

  //-------------------------------------
  public String getProcessId() {
    return mProcessId;
  }

  //-------------------------------------
  /** Id of the workflow [Optional] */
  //-------------------------------------
  private String mWorkflowId = null;

  //-------------------------------------
  public void setWorkflowId(String pWorkflowId) {
    mWorkflowId = pWorkflowId;
  }

  //-------------------------------------
  public String getWorkflowId() {
    return mWorkflowId;
  }

  //-------------------------------------
  /** Id of the task element. [Optional] */
  //-------------------------------------
  private String mTaskElementId = null;

  //-------------------------------------
  public void setTaskElementId(String pTaskElementId) {
    mTaskElementId = pTaskElementId;
  }

  //-------------------------------------
  public String getTaskElementId() {
    return mTaskElementId;
  }

  //-------------------------------------
  /**
   * This method does the work of pulling tasks from the database and creating a result set.
   * 
   * The getTasks tag can work in one of three modes (listed in order of precedence):
   * <ol>
   * <item>A single task is specified by taskElementId
   * <item>
   * If a single task is not specified but a single workflow is specified by workflowId,
   * then filters are applied and whatever tasks remain are returned.
   * <item>
   * If neither a single task nor a single workflow is specified then all workflows are run
   * through and whatever tasks remain are returned
   * </ol>
   * Note: The taskElementId and workflowId parameters both require the processId parameter.
   */
  //-------------------------------------
  public int doStartTag() throws JspException {
    DynamoHttpServletRequest request =
      ServletUtil.getDynamoRequest(pageContext.getRequest());
  
    Collection tasks = null;
   
    // Validation runs before any lookup so a missing processId fails fast with a resource message.
    // An inactive query, a single task and a single workflow each need processId, because
    // getAllTasks and findById below are keyed by it.
    if (!getActive() && getProcessId() == null) {
      throw new JspException(getResource("notActiveRequiresProcessId"));
    } else if (getTaskElementId() != null && getProcessId() == null) {
      throw new JspException(getResource("elementIdRequiresProcessId"));
    } else if (getWorkflowId() != null && getProcessId() == null) {
      throw new JspException(getResource("workflowIdRequiresProcessId"));
    } 
  
    // taskElementId takes precedence: when it is set, the workflowId, userOnly and unowned filters
    // of getTasksForProcess are not applied, though getSpecificTask still narrows by workflowId.
    if (getTaskElementId() == null) {
      tasks = getTasksForProcess(request);
    } else {
      tasks = getSpecificTask(request);
    }
  
    // The full collection is passed on so the result can report the total size, while only the
    // mIndex and mCount window is exposed as tasks.
    Results results = createResultsObject(tasks); 
 
    // Expose the results as the page variable.
    setPageVariable(results);
  
    // Results have been set.
    return EVAL_BODY_INCLUDE;
  }
  
  //-------------------------------------
  /**
   * This method does the work of pulling task list of a particular process from the database. 
   */
  //-------------------------------------
  private Collection getTasksForProcess(DynamoHttpServletRequest pRequest) 
    throws JspException
  {
    Collection tasks = null;
    TaskQueryOptions options = null;
  
    // With no workflowId, options stays null, so the queries below are not narrowed to one process
    // name.
    if (getWorkflowId() != null) {
      RepositoryItem workflow = getWorkflowForProcess(getProcessId(), getWorkflowId());
      // The item may be a secured wrapper or a plain GSAItem, so each is cast to its own type to
      // read isRemoved. A missing or removed workflow yields an empty list instead of a query.
      if (workflow instanceof GenericSecuredRepositoryItem) {
        if (workflow == null || 
            ((GenericSecuredRepositoryItem)workflow).isRemoved()) 
        { return new ArrayList(0); }
      } else {
        if (workflow == null || 
            ((GSAItem)workflow).isRemoved()) 
        { return new ArrayList(0); }
      }
  
      // The query is scoped by the workflow's processName, not by its repository id.
      options = new TaskQueryOptions((String) workflow.getPropertyValue("processName"));
    }
  
    try {
      // Only the active path uses the userOnly and unowned filters. The inactive path always calls
      // getAllTasks with processId, which doStartTag has already checked is set.
      if (getActive()) {
        WorkflowView wv = (WorkflowView) pRequest.resolveName(WORKFLOW_VIEW_COMPONENT);
      
        // Each userOnly and unowned pair maps to its own last argument of getActiveTasks: both set
        // gives 3, unowned only gives 2, userOnly only gives 1. The values are passed through
        // unchanged.
        if (getUserOnly() && getUnowned()) {
          if (getProcessId() == null) {
            tasks = wv.getActiveTasks(options, TaskAccessRights.EXECUTE, 3);
          } else {
            tasks = wv.getActiveTasks(getProcessId(), options, TaskAccessRights.EXECUTE, 3);
          }
        } else if (!getUserOnly() && getUnowned()) {
          if (getProcessId() == null) {
            tasks = wv.getActiveTasks(options, TaskAccessRights.EXECUTE, 2);
          } else {
            tasks = wv.getActiveTasks(getProcessId(), options, TaskAccessRights.EXECUTE, 2);
          }
        } else if (getUserOnly() && !getUnowned()) {
          if (getProcessId() == null) {
            tasks = wv.getActiveTasks(options, TaskAccessRights.EXECUTE, 1);
          } else {
            tasks = wv.getActiveTasks(getProcessId(), options, TaskAccessRights.EXECUTE, 1);
          }
        } else {
          // With neither filter set, WorkflowManager is used instead of WorkflowView, so no
          // EXECUTE access-rights check is passed.
          WorkflowManager wm = 
            (WorkflowManager) pRequest.resolveName(WORKFLOW_MANAGER_COMPONENT);
      
          if (getProcessId() == null) {
            tasks = wm.getActiveTasks(options);
          } else {
            tasks = wm.getActiveTasks(getProcessId(), options);
          }          
        }
      } else {
        WorkflowManager wm =
          (WorkflowManager) pRequest.resolveName(WORKFLOW_MANAGER_COMPONENT);
      
        tasks = wm.getAllTasks(getProcessId(), options);        
      }
    } catch (WorkflowException e) {
      // WorkflowException is wrapped so callers only see JspException types.
      throw new ContainerJspException(e);
    }
      
    return tasks;
  }
  
  //-------------------------------------
  /**
   * This method does the work of pulling a single task pertaining to a particular workflow, of a
   * particular process, from the database.
   */
  //-------------------------------------
  private Collection getSpecificTask(DynamoHttpServletRequest pRequest) 
    throws JspException
  {
    WorkflowView wv = (WorkflowView) pRequest.resolveName(WORKFLOW_VIEW_COMPONENT);
  
    ProcessHome processHome = 
      ProjectConstants.getPersistentHomes().getProcessHome();
  
    Collection tasks       = null;
    RepositoryItem item    = null;
    Collection tmpTasks    = null;
    TaskQueryOptions options = null;
    
    atg.epub.project.Process process = null;
    Iterator iter                    = null;
  
    try {
      process = processHome.findById(getProcessId());
      iter    = process.getWorkflowInstances().iterator();
  
      // A process without workflow instances is an error, not an empty result, in single-task
      // mode.
      if (!iter.hasNext()) {
        throw new JspException(getResource("noWorkflowInstanceFound", 
                   new String[]{getProcessId()}));
      }
  
      String workflowId = getWorkflowId();
      
      while (iter.hasNext()) {
        item = (RepositoryItem) iter.next();
  
        // A null workflowId searches every workflow instance of the process; otherwise only the
        // matching one is searched.
        if (workflowId == null || (workflowId != null && 
                                   workflowId.equals(item.getRepositoryId()))) {
          // Fetch the segmentName for the item and do a real fetch for the
          // tasks for this taskElementId, in this segment.
          options = new TaskQueryOptions((String) item.getPropertyValue("processName"),
                                         (String) item.getPropertyValue("segmentName"),
                                         getTaskElementId());
  
	        // Attempt to fetch the tasks for this taskElementId.
	        try {
	          // The segmentName in options makes each call look in a single segment, so the loop
	          // gathers the task across all segments.
	          tmpTasks = wv.getAllTasks(getProcessId(), options, 
                                      TaskAccessRights.EXECUTE, 
                                      0);
          } catch (Exception e) {
            // ignore, a failed lookup in one segment doesn't stop the search
            tmpTasks = null;
          }
  
          // The user could search for a task for one process that
          // exists in multiple segments within the same workflow, create a union of 
          // those tasks, (the tasks could reside in multiple segments of the same
          // workflow, so a task or tasks may come back from each segment)
          if (tasks == null) { 
            // The first non-null result becomes the accumulator itself and later segments are
            // added into it, so that collection must accept addAll. A lookup that throws adds
            // nothing.
            tasks = tmpTasks;
          } else if (tmpTasks != null) {
            tasks.addAll(tmpTasks);
          }
        }
      }
    } catch (FinderException e) { 
      throw new ContainerJspException(e);
    }
  
    // The caller calls tasks.size(), so null is turned into an empty list.
    return tasks != null ? tasks : new ArrayList(0);
  }

  /**
   * This method builds the result set, splitting the tasks into process tasks and project tasks.
   */
  private Results createResultsObject(Collection tasks)
    throws JspException
  {
    // The window is cut before classification, while tasks.size() records the overall total. For
    // example, 25 tasks with mIndex 10 and mCount 5 give five tasks and a size of 25.
    Results results = new Results(Utils.subset(tasks, mIndex, mCount),
                                  tasks.size());

    List processTasks = new ArrayList(tasks.size());
    List projectTasks = new ArrayList(tasks.size());
    ProcessHome processHome = ProjectConstants.getPersistentHomes().getProcessHome();
    atg.epub.project.Process process = null;

    // If processId was specified, all tasks are for that process...
    if (getProcessId() != null) {

// When processId is given, every task belongs to this one process, so it is looked up once instead
// of per task.
try {
      process = processHome.findById(getProcessId());
    } catch (FinderException e) {
      throw new JspException(e);
    }

      boolean singleWorkflow = false;

      // A process whose workflow is the project's own workflow sends all of its tasks to the
      // project pile.
      if (process.getProject() != null) {
        singleWorkflow = 
          process.getWorkflowId().equals(process.getProject().getWorkflowId());
      }

      RepositoryItem processWorkflow = process.getWorkflow();
      // A process without a workflow item leaves both piles empty, even when tasks exist.
      if (processWorkflow != null) {
        String processProcessName = (String) processWorkflow.getPropertyValue("processName");
        Iterator iter = tasks.iterator();
        TaskInfo info = null;
        while (iter.hasNext()) {
          info = (TaskInfo) iter.next();
          // Tasks from the process's own workflow go to processTasks. Any other workflow, or a
          // singleWorkflow process, goes to projectTasks.
          if (!singleWorkflow &&
              processProcessName.equals(info.getTaskDescriptor().getWorkflow().getProcessName())) {
            processTasks.add(info);
          } else {
            projectTasks.add(info);
          }
        }
      }
    } else {  // otherwise start classifying
      Iterator iter = tasks.iterator();
      TaskInfo info = null;

      while (iter.hasNext()) {
        info = (TaskInfo) iter.next();
        try {
          // Each task's subjectId is treated as a process id. A lookup that fails aborts the whole
          // tag instead of skipping the task.
          process = processHome.findById(info.getSubjectId());
        } catch (FinderException e) {
          throw new JspException(e);
        }

        // The process may have been deleted out from under us...
        if (process.isRemoved()) {
          // Tasks of removed processes are counted in the total size but appear in neither pile.
          continue;
        }

        // singleWorkflow indicates if the process uses the project workflow
        boolean singleWorkflow = false;

        if (process.getProject() != null) {
          singleWorkflow = 
            process.getWorkflowId().equals(process.getProject().getWorkflowId());

        }
        // If it's a project workflow, then it goes in the projectTasks pile,
        // as does a task whose processName contains the project subpath...
        if (singleWorkflow || 
            info.getTaskDescriptor().getWorkflow().getProcessName().indexOf("/project/") != -1)
        {
          projectTasks.add(info);
        } else {
          processTasks.add(info);
        }
      } // end while
    }

    //  Finally, pull the subset of processTasks and projectTasks that correspond to
    // what the user asked for.
    results.setProcessTasks(Utils.subset(processTasks, mIndex, mCount));
    // Each pile is windowed with the same mIndex and mCount as the combined list, while the sizes
    // below are the full pile counts.
    results.setProjectTasks(Utils.subset(projectTasks, mIndex, mCount));
    results.setProcessSize(processTasks.size());
    results.setProjectSize(projectTasks.size());
    return results;
  }
  
  //-------------------------------------
  /**
   *  Helper method that pulls workflows from a process.
   */
  //-------------------------------------
  private RepositoryItem getWorkflowForProcess(String pProcessId, String pWorkflowId) 
    throws JspException
  {
    ProcessHome processHome = 
      ProjectConstants.getPersistentHomes().getProcessHome();
  
    atg.epub.project.Process process = null;
    Iterator iter                    = null;
    RepositoryItem inst              = null;
    
    try {
      process = processHome.findById(pProcessId);
    } catch (FinderException e) {
      throw new ContainerJspException(e);
    }
  
    iter = process.getWorkflowInstances().iterator();
    
    while (iter.hasNext()) {
      inst = (RepositoryItem) iter.next();
  
      // Matches by repository id. Returns null when no instance of the process has this id, which
      // the caller treats as an empty result.
      if (pWorkflowId.equals(inst.getRepositoryId())) {
        return inst;
      }
    }
  
    return null;
  }

  //-------------------------------------
  @Override
  public void release() {
    // Tag handlers can be pooled and reused, so every attribute is reset to its declared default,
    // including active back to true.
    super.release();
    setActive(true);
    setProcessId(null);
    setWorkflowId(null);
    setTaskElementId(null);
    setUnowned(false);
    setUserOnly(false);
  }


  //---------------------------------------------------------------------------
  /**  GetTasksTag's TagExtraInfo class. It supplies the tag name and the
    * type of the page variable.
    */
  public static class TEI extends PageVariableTagSupport.TEI {
    
  //---------------------------------------------------------------------------
    /** This method returns the ClassNames Data Object that will be used by
      * PageVariableTagSupport.TEI.getVariableInfo to declare the scripting
      * variables.
      * Requires: the TagData is not null;
      * @param the TagData
      * @return the ClassNames Data Object
      * @see atg.web.tagsupport.PageVariableTagSupport$TEI#getIdType
      */
    @Override
    protected String getIdType(TagData pData) {
      // Declares the page variable's scripting type as the inner Results class.
      return Results.class.getName();
    }

  //---------------------------------------------------------------------------
    /** This  method returns the name of the Tag.
      * @return the name of the Tag
      * @see atg.web.tagsupport.PageVariableTagSupport$TEI#getTagName
      */
    @Override
    protected String getTagName() { return "getTasks"; }
  } //---------------- end of TEI class


  //-------------------- inner class ----------------------
  public class Results {
    /**
     * This four-argument form is never used in this tag; createResultsObject builds with the
     * two-argument form and sets the piles afterwards.
     */
    Results(Collection pProcessTasks, Collection pProjectTasks, int pProcessSize, int pProjectSize) {
      setProcessTasks(pProcessTasks);
      setProjectTasks(pProjectTasks);
      setProcessSize(pProcessSize);
      setProjectSize(pProjectSize);
    }

    /**
     * pSize is the total before windowing, so it can be larger than pAllTasks.size().
     */
    Results(Collection pAllTasks, int pSize) {
      setTasks(pAllTasks);
      setSize(pSize);
    }

    //--------------------------------------
    // tasks
    //--------------------------------------
    private Collection mTasks = null;
    void setTasks(Collection pTasks) {
      mTasks = pTasks;
    }
    public Collection getTasks() {
      return mTasks;
    }

    //-------------------------
    // processTasks
    //-------------------------
    private Collection mProcessTasks = null;
    void setProcessTasks(Collection pProcessTasks) {
      mProcessTasks = pProcessTasks;
    }
    public Collection getProcessTasks() {
      return mProcessTasks;
    }

    //-------------------------
    // projectTasks
    //-------------------------
    private Collection mProjectTasks = null;
    void setProjectTasks(Collection pProjectTasks) {
      mProjectTasks = pProjectTasks;
    }
    public Collection getProjectTasks() {
      return mProjectTasks;
    }

    //-------------------------
    // size
    //-------------------------
    private int mSize = 0;
    void setSize(int pSize) {
      mSize = pSize;
    }
    public int getSize() {
      return mSize;
    }

    //-------------------------
    // processSize
    //-------------------------
    private int mProcessSize = 0;
    void setProcessSize(int pProcessSize) {
      mProcessSize = pProcessSize;
    }
    public int getProcessSize() {
      return mProcessSize;
    }

    //-------------------------
    // projectSize
    //-------------------------
    private int mProjectSize = 0;
    void setProjectSize(int pProjectSize) {
      mProjectSize = pProjectSize;
    }
    public int getProjectSize() {
      return mProjectSize;
    }

  }
} //--------------- end of GetTasksTag class
