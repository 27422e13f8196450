package atg.epub.pws.taglib;

import atg.epub.pws.taglib.util.Utils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.RangeCollectionTagSupport;
import atg.workflow.WorkflowManager;
import atg.workflow.WorkflowView;

import java.util.Collection;

/**
 * The <code>GetWorkflowDefinitionsTag</code> returns one page (index and count) of the workflow
 * definitions: all of them, or with <code>userOnly</code> only those the current user may start.
 */
public class GetWorkflowDefinitionsTag extends RangeCollectionTagSupport {

  /** Name of the WorkflowManager component */
  static final String WORKFLOW_MANAGER_COMPONENT = "/atg/epub/workflow/WorkflowManager";
  /** Name of the WorkflowView component */
  static final String WORKFLOW_VIEW_COMPONENT = "/atg/epub/workflow/WorkflowView";

  //-------------------------------------
  /** If true, only return the definitions the current user may start. [Optional, false] */
  //-------------------------------------
  private boolean mUserOnly = false;

  /** A null value counts as false. */
  public void setUserOnly(Boolean pUserOnly) {
    mUserOnly = (pUserOnly != null) && pUserOnly.booleanValue();
  }

  public boolean getUserOnly() {
    return mUserOnly;
  }

  //-------------------------------------
  /**
   * Reads the definitions from the current user's WorkflowView (userOnly) or from the
   * WorkflowManager, and cuts the page given by index and count.
   */
  protected Collection getItems() throws ContainerJspException {
    DynamoHttpServletRequest request = getDynamoRequest();
    Collection descriptors = null;
    // Only userOnly consults the per-user view. The manager lists every definition, whoever the
    // user is.
    if (getUserOnly()) {
      WorkflowView wv = (WorkflowView) request.resolveName(WORKFLOW_VIEW_COMPONENT);
      descriptors = wv.getWorkflowDescriptors();
    } else {
      WorkflowManager wm = (WorkflowManager) request.resolveName(WORKFLOW_MANAGER_COMPONENT);
      descriptors = wm.getWorkflowDescriptors();
    }
    // The whole collection is fetched first and the page is cut here from the inherited index and
    // count.
    return Utils.subset(descriptors, mIndex, mCount);
  }

  //-------------------------------------
  @Override
  public void release() {
    super.release();
    // FALSE and null both give false; this resets the attribute for a reused tag instance.
    setUserOnly(Boolean.FALSE);
  }

  //-------------------------------------
  /**
   * This class does not need to be a Nucleus component.
   */
  public static class TEI extends RangeCollectionTagSupport.TEI {
    @Override
    protected String getTagName() {
      return "getWorkflowDefinitions";
    }
  }
}
