package atg.epub.pws.taglib;

import atg.core.util.StringUtils;
import atg.epub.PublishingConfiguration;
import atg.epub.project.Project;
import atg.epub.servlet.ProjectContext;
import atg.epub.servlet.VersioningLayerTools;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetUtils;
import atg.servlet.ServletUtil;
import atg.versionmanager.Asset;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.vfs.VirtualFile;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 *
 * Tag to get an Asset,WorkingVersion, VirtualFile, RepositoryItem or
 * some combination thereof given a URI. It exports a page scoped
 * variable at the end of its execution that represents the results.
 * The <code>uri</code> attribute is the asset uri identifying the
 * asset to get. The optional <code>workspaceName</code> attribute
 * specifies the workspace from which to retrieve the object.
 *
 *<p/><br/><br/>This tag exports a page variable of type
 * <code>Results</code> that represents the result of the get.
 * This page scope variable can then be used to provide access
 * to the following:
 * <ul><li><code>getAsset</code> - the asset corresponding to the
 * asset URI passed in.
 * <li><code>getWorkingVersion</code> - the working version of the
 * asset in the workspace specified.
 * <li><code>getItem</code> - the item represented by the working
 * version. The item will either be a <code>VirtualFile</code>
 * or a <code>RepositoryItem</code>.
 * <li><code>getRepositoryItem</code> - the repository item of the
 * version. It will be <code>null</code> if the item is a file,
 * unless <code>allowFileRepositoryItems</code> is set.
 * <li><code>getVirtualFile</code> - the virtual file of the
 * working version. It will be <code>null</code> if the working
 * version is not a virtual file.
 * </ul>
 */
public class GetAssetTag extends
  atg.epub.pws.taglib.PWSResourceFileTagSupport
{
  //---------------------------------------
  /** Class version string                    */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetAssetTag.java#2 $$Change: 651448 $";

  //---------------------------------------
  // property: uri
  //---------------------------------------
  private String mURI = null;
  /**
   * The asset uri identifying the asset to get.
   */
  public void seturi(String pURI)
  { mURI = pURI; }
  /**
   * @see #seturi
   */
  public String geturi() { return mURI; }

  //---------------------------------------
  // property: workspaceName
  //---------------------------------------
  private String mWorkspaceName = null;
  /**
   * Set the workspace name in which to get the asset. If not specified
   * (or empty) the main version of the asset will be retrieved.
   */
  public void setWorkspaceName(String pWorkspaceName)
  { mWorkspaceName = pWorkspaceName; }
  /**
   * @see #setWorkspaceName
   */
  public String getWorkspaceName() { return mWorkspaceName; }

  //---------------------------------------
  // property: useWorkspaceInSession
  //---------------------------------------
  private boolean mUseWorkspaceInSession = false;
  /**
   * Set to true to use the current session's workspace
   * when retrieving the specified asset in the specified
   * workspace. This takes precedence over the
   * <code>workspaceName</code> attribute.
   */
  public void setUseWorkspaceInSession(boolean pBool)
  { mUseWorkspaceInSession = pBool; }
  /**
   * @see #setUseWorkspaceInSession
   */
  public boolean getUseWorkspaceInSession()
  { return mUseWorkspaceInSession; }

  //---------------------------------------
  // property: allowFileRepositoryItems
  //---------------------------------------
  private boolean mAllowFileRepositoryItems = false;
  /**
   * Set to true to allow RepositoryItems that have a VirtualFile.
   * The default setting is false - in this case, the repositoryItem
   * property of results will be set to null if the asset item
   * is a file (since its repositoryItem is a fileRepositoryItem).
   */
  public void setAllowFileRepositoryItems(boolean pBool)
  { mAllowFileRepositoryItems = pBool; }
  /**
   * @see #setAllowFileRepositoryItems
   */
  public boolean getAllowFileRepositoryItems()
  { return mAllowFileRepositoryItems; }

  //---------------------------------------
  public GetAssetTag()
  {}

  //---------------------------------------
  //---------------------------------------
  // doStartTag()
  //---------------------------------------
  public int doStartTag()
    throws JspException
  {
    // A blank or null uri fails before any configuration lookup, so the tag never exports a
    // Results object without an asset.
    if (StringUtils.isBlank(geturi()))
      throw new JspException(getResource("emptyURI"));

    // Get Configuration
    PublishingConfiguration config =
      PublishingConfiguration.getPublishingConfiguration();
    VersionManager vm = config.getVersionManager();
    VersioningLayerTools vlt = config.getVersioningLayerTools();

    WorkingVersion wv = null;
    RepositoryItem ri = null;
    VirtualFile vf    = null;
    Object item       = null;

    // check arguments, throw if the uri or asset is invalid
    String assetUriString = AssetUtils.convertAssetUriToVMUri(geturi());
    // The tag-level URI is first converted to version manager form; a URI that does not parse
    // yields null here and is reported with the caller's original text.
    VersionManagerURI vmuri =
      VersionManagerURI.getURI(assetUriString, vm);
    if (vmuri == null)
      throw new JspException(getResource("invalidAssetURI", new String[] {geturi()}));

    // Even a well-formed URI can name no asset, so both the parse and the lookup are checked and
    // raise the same invalidAssetURI message.
    Asset asset = vm.getAsset(vmuri);
    if (asset == null)
      throw new JspException(getResource("invalidAssetURI", new String[] {geturi()}));

    // try to get working version from the workspace
    if (getUseWorkspaceInSession() || !StringUtils.isBlank(getWorkspaceName()))
    {
      // When useWorkspaceInSession is set but the session has no project, this attribute value is
      // kept as the fallback workspace name.
      String workspaceName = getWorkspaceName();

      // get workspace from session
      if (getUseWorkspaceInSession())
      {
        // The project context comes from the current request, so this branch only works while a
        // request is being served.
        ProjectContext pc = vlt.getProjectContext(ServletUtil.getCurrentRequest());
        Project project = pc.getProject();
        if (project != null)
          workspaceName = project.getWorkspace();
      }

      try
      {
        // The working version is fetched once for the null check and again below; an asset deleted
        // in the workspace is treated as absent so the main version is used instead.
        Workspace workspace = vm.getWorkspaceByName(workspaceName);
        if (asset.getWorkingVersion(workspace) != null &&
            !asset.isDeleted(workspace))
        {
          wv = asset.getWorkingVersion(workspace);

          // A virtual file wins over a repository item as the item; its file repository item is
          // dropped unless allowFileRepositoryItems is set, so getRepositoryItem is then null.
          if (wv != null)
          {
            vf = wv.getVirtualFile();
            ri = wv.getRepositoryItem();
            if (vf != null)
            {
              item = vf;

              // don't return file repositoryItems by default
              // unless explicitly allowed
              if (!getAllowFileRepositoryItems())
                ri = null;
            }
            else if (ri != null)
              item = ri;
          }
        }
      }
      catch (RepositoryException e)
      { throw new JspException(e); }
      catch (VersionException e)
      { throw new JspException(e); }
    }

    // if couldn't find in workspace, continue to
    // get the main version
    if (wv == null)
    {
      // Reached when no workspace was requested or the workspace gave no usable working version;
      // wv stays null in the results so callers can tell the main version was used.
      try
      {
        AssetVersion av = asset.getMainVersion();
        // An asset with no main version leaves item, ri and vf all null while the asset itself is
        // still exported.
        if (av != null)
        {
          vf = av.getVirtualFile();
          ri = av.getRepositoryItem();
          if (vf != null)
          {
            item = vf;

            // don't return file repositoryItems by default
            // unless explicitly allowed
            if (!getAllowFileRepositoryItems())
              ri = null;
          }
          else if (ri != null)
            item = ri;
        }
      }
      catch (RepositoryException e)
      { throw new JspException(e); }
      catch (VersionException e)
      { throw new JspException(e); }
    }

    // The Results object is always built from the asset plus whatever was found; any of the other
    // four values may be null.
    setPageVariable(new Results(asset, wv, item, ri, vf));
    return EVAL_BODY_INCLUDE;
  }

  //---------------------------------------
  public void release()
  {
    // Only uri and workspaceName are reset here; the two boolean flags keep their values across
    // tag reuse.
    super.release();
    seturi(null);
    setWorkspaceName(null);
  }

  //---------------------------------------
  // class Results
  //---------------------------------------
  public class Results
  {
    /**
     * Holds one lookup's outcome; setters are private so a page can only read these values.
     */
    Results(Asset pAsset, WorkingVersion pWorkingVersion,
            Object pItem, RepositoryItem pRepositoryItem,
            VirtualFile pVirtualFile)
    {
      setAsset(pAsset);
      setWorkingVersion(pWorkingVersion);
      setItem(pItem);
      setRepositoryItem(pRepositoryItem);
      setVirtualFile(pVirtualFile);
    }

    //---------------------------------------
    // property: asset
    //---------------------------------------
    private Asset mAsset = null;
    private void setAsset(Asset pAsset)
    { mAsset = pAsset; }
    public Asset getAsset()
    { return mAsset; }

    //---------------------------------------
    // property: workingVersion
    //---------------------------------------
    private WorkingVersion mWorkingVersion = null;
    private void setWorkingVersion(WorkingVersion pWorkingVersion)
    { mWorkingVersion = pWorkingVersion; }
    public WorkingVersion getWorkingVersion()
    { return mWorkingVersion; }

    //---------------------------------------
    // property: item
    //---------------------------------------
    private Object mItem = null;
    private void setItem(Object pItem)
    { mItem = pItem; }
    public Object getItem()
    { return mItem; }

    //---------------------------------------
    // property: repositoryItem
    //---------------------------------------
    private RepositoryItem mRepositoryItem = null;
    private void setRepositoryItem(RepositoryItem pRepositoryItem)
    { mRepositoryItem = pRepositoryItem; }
    /**
     * Declared as Object though the field is a RepositoryItem, so page code sees it untyped.
     */
    public Object getRepositoryItem()
    { return mRepositoryItem; }

    //---------------------------------------
    // property: virtualFile
    //---------------------------------------
    private VirtualFile mVirtualFile = null;
    private void setVirtualFile(VirtualFile pVirtualFile)
    { mVirtualFile = pVirtualFile; }
    public VirtualFile getVirtualFile()
    { return mVirtualFile; }
  }

  //---------------------------------------
  // class TEI
  //---------------------------------------
  public static class TEI
    extends PageVariableTagSupport.TEI
  {
    protected String getIdType(TagData pData)
    {
      // Must match the nested class's binary name, with the dollar sign, so the page variable gets
      // the right type.
      return "atg.epub.pws.taglib.GetAssetTag$Results";
    }

    protected String getTagName()
    { return "getAsset"; }
  }
}
