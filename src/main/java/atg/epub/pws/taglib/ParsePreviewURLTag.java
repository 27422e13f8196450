package atg.epub.pws.taglib;

import atg.repository.RepositoryItem;
import atg.vfs.VirtualFile;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * The <code>ParsePreviewURLTag</code> fills in a preview URL pattern: every <code>{assetId}</code>
 * becomes the asset's id (a repository item's repository id, a virtual file's absolute path) and
 * every <code>{projectId}</code> the project id. The pattern uses braces without a dollar sign
 * because <code>${...}</code> is evaluated as EL before the tag sees it. A placeholder is left as
 * it is when there is no value for it.
 */
public class ParsePreviewURLTag extends PWSResourceFileTagSupport {

  /**
   * These are literal tokens. String.replace matches them as plain, case-sensitive text, not as
   * patterns.
   */
  static final String ASSET_ID = "{assetId}";
  static final String PROJECT_ID = "{projectId}";

  //-------------------------------------
  /** The URL pattern. [Required] */
  //-------------------------------------
  private String mUrl = null;

  public void setUrl(String pUrl) {
    mUrl = pUrl;
  }

  public String getUrl() {
    return mUrl;
  }

  //-------------------------------------
  /** The asset: a RepositoryItem or a VirtualFile. [Optional] */
  //-------------------------------------
  private Object mAsset = null;

  public void setAsset(Object pAsset) {
    mAsset = pAsset;
  }

  public Object getAsset() {
    return mAsset;
  }

  //-------------------------------------
  /** Id of the project. [Optional] */
  //-------------------------------------
  private String mProjectId = null;

  public void setProjectId(String pProjectId) {
    mProjectId = pProjectId;
  }

  public String getProjectId() {
    return mProjectId;
  }

  //-------------------------------------
  /**
   * Stores the filled-in URL; a null url removes the page variable.
   *
   * @return EVAL_BODY_INCLUDE
   */
  public int doStartTag() throws JspException {
    String url = getUrl();
    if (url != null) {
      String assetId = null;
      // A null asset or any other type leaves {assetId} in the URL as it is.
      if (getAsset() instanceof RepositoryItem) {
        assetId = ((RepositoryItem) getAsset()).getRepositoryId();
      } else if (getAsset() instanceof VirtualFile) {
        assetId = ((VirtualFile) getAsset()).getAbsolutePath();
      }
      if (assetId != null) {
        // Every occurrence is replaced. "/preview?id={assetId}&prj={projectId}" with p1 and prj1
        // gives "/preview?id=p1&prj=prj1".
        url = url.replace(ASSET_ID, assetId);
      }
      if (getProjectId() != null) {
        // Values go in as they are, without URL encoding, so a file path such as /pages/f1.jsp
        // keeps its slashes.
        url = url.replace(PROJECT_ID, getProjectId());
      }
    }
    setPageVariable(url);
    return EVAL_BODY_INCLUDE;
  }

  //-------------------------------------
  @Override
  public void release() {
    // Clears all attributes so a reused tag instance carries no pattern or asset over.
    super.release();
    setUrl(null);
    setAsset(null);
    setProjectId(null);
  }

  //-------------------------------------
  /**
   * This class does not need to be a Nucleus component.
   */
  public static class TEI extends PageVariableTagSupport.TEI {
    @Override
    protected String getIdType(TagData pData) {
      return String.class.getName();
    }

    @Override
    protected String getTagName() {
      return "parsePreviewURL";
    }
  }
}
