package atg.epub.pws.taglib;

import atg.core.util.StringUtils;
import atg.epub.project.ProcessHome;
import atg.epub.project.ProjectConstants;
import atg.repository.RepositoryItem;
import atg.web.tagsupport.PageVariableTagSupport;
import atg.workflow.WorkflowDescriptor;
import atg.workflow.WorkflowManager;

import java.util.Iterator;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * The <code>GetWorkflowDescriptorTag</code> retrieves the {@link WorkflowDescriptor} of a
 * process's workflow: the workflow instance whose id is <code>workflowId</code>, or the process's
 * own workflow when no workflowId is given. The page variable is null when there is no such
 * workflow.
 */
public class GetWorkflowDescriptorTag extends PWSResourceFileTagSupport {

  /** Name of the WorkflowManager component */
  static final String WORKFLOW_MANAGER_COMPONENT = "/atg/epub/workflow/WorkflowManager";

  //-------------------------------------
  /** Id of the process. [Required] */
  //-------------------------------------
  private String mProcessId = null;

  public void setProcessId(String pProcessId) {
    mProcessId = pProcessId;
  }

  public String getProcessId() {
    return mProcessId;
  }

  //-------------------------------------
  /** Repository id of one of the process's workflow instances. [Optional] */
  //-------------------------------------
  private String mWorkflowId = null;

  public void setWorkflowId(String pWorkflowId) {
    mWorkflowId = pWorkflowId;
  }

  public String getWorkflowId() {
    return mWorkflowId;
  }

  //-------------------------------------
  /**
   * Looks up the process and its workflow, and stores the workflow's descriptor.
   *
   * @return EVAL_BODY_INCLUDE
   */
  public int doStartTag() throws JspException {
    ProcessHome processHome =
      ProjectConstants.getPersistentHomes().getProcessHome();

    atg.epub.project.Process process = null;

    try {
      // The process is used below without a null check, so the lookup has to give a process or
      // throw. A failure becomes a JspException.
      process = processHome.findById(getProcessId());
    }
    catch (FinderException e) {
      throw new JspException(e);
    }

    RepositoryItem workflow = null;
    // An empty workflowId, as EL gives for a missing value, counts as not set.
    if (StringUtils.isEmpty(getWorkflowId())) {
      // The process may have no workflow. The page variable then ends up null.
      workflow = process.getWorkflow();
    } else {
      // The first instance with a matching repository id wins. An id that is not among the
      // process's instances gives a null descriptor, not an error.
      Iterator iter = process.getWorkflowInstances().iterator();
      while (iter.hasNext()) {
        RepositoryItem inst = (RepositoryItem) iter.next();
        if (getWorkflowId().equals(inst.getRepositoryId())) {
          workflow = inst;
          break;
        }
      }
    }

    WorkflowDescriptor wd = null;
    if (workflow != null) {
      WorkflowManager wm =
        (WorkflowManager) getDynamoRequest().resolveName(WORKFLOW_MANAGER_COMPONENT);
      // The descriptor is found through the workflow item's processName and segmentName
      // properties, so both must hold Strings.
      wd = wm.getWorkflowDescriptor((String) workflow.getPropertyValue("processName"),
                                    (String) workflow.getPropertyValue("segmentName"));
    }
    // A null descriptor removes the page variable.
    setPageVariable(wd);
    return EVAL_BODY_INCLUDE;
  }

  //-------------------------------------
  @Override
  public void release() {
    // Clears both ids so a reused tag instance starts unset.
    super.release();
    setProcessId(null);
    setWorkflowId(null);
  }

  //-------------------------------------
  /**
   * This class does not need to be a Nucleus component.
   */
  public static class TEI extends PageVariableTagSupport.TEI {
    @Override
    protected String getIdType(TagData pData) {
      return WorkflowDescriptor.class.getName();
    }

    @Override
    protected String getTagName() {
      return "getWorkflowDescriptor";
    }
  }
}
