package atg.epub.pws.taglib;

import atg.adapter.secure.GenericSecuredRepository;
import atg.adapter.version.RepositoryVersionContainer;
import atg.epub.PublishingConfiguration;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.versionmanager.VersionManagerURI;
import atg.vfs.VirtualFile;
import atg.vfs.repository.RepositoryVirtualFile;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagData;

/**
 *
 * Create a VersionManagerURI. If an id is specified, the URI is placed as a variable named by the id. Otherwise,
 * the URIString is written to the page output.
 * <P><B>Attributes</B>
 * <P><Table BORDER>
 * <TR><TD>Attribute</TD><TD>Required?</TD><TD>Runtime Value?</TD><TD>Description</TD></TR>
 * <TR><TD>componentName</TD><TD>No</TD><TD>Yes</TD><TD>the name of the component</TD></TR>
 * <TR><TD>versionManagerName</TD><TD>No</TD><TD>Yes</TD><TD>the name of the versionManager component</TD></TR>
 * <TR><TD>itemDescriptorName</TD><TD>No</TD><TD>Yes</TD><TD>the name of the itemDescriptor</TD></TR>
 * <TR><TD>itemId</TD><TD>No</TD><TD>Yes</TD><TD>the id of the item in the repository</TD></TR>
 * <TR><TD>virtualFilePath</TD><TD>No</TD><TD>Yes</TD><TD>the absolute spath of the virtual file for the item</TD></TR>
 * <TR><TD>repositoryItem</TD><TD>No</TD><TD>Yes</TD><TD>the repository item to be looked for the URI</TD></TR>
 * <TR><TD>virtualFile</TD><TD>No</TD><TD>Yes</TD><TD>the virtual file to be looked for the URI</TD></TR>
 * <TR><TD>object</TD><TD>No</TD><TD>Yes</TD><TD>the repository item or the virtual file to be looked for the URI</TD></TR>
 * </TABLE>
 *
 *
 */




public class CreateVersionManagerURITag extends PWSResourceFileTagSupport {

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/CreateVersionManagerURITag.java#2 $$Change: 651448 $";

  //-----------------------------------
  /**
   * Builds the URI and then includes the tag body.
   **/
  public int doStartTag() throws JspException {
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
    VersionManagerURI uri = null;
    RepositoryItem item = getRepositoryItem();
    VirtualFile vf = getVirtualFile();
    // check if an object is specified; the item or file it gives counts for this use only.
    if (getObject() != null) {
      Object o = getObject();
      if (o instanceof RepositoryItem) {
        // a repository item is specified
        item = (RepositoryItem)o;
      } else if (o instanceof VirtualFile) {
        // a virtual file is specified
        vf = (VirtualFile)o;
      }
    }
    // check if we have complete input. A complete input contains
    // a version manager name, a component name, an itemDescriptor
    // name and an item Id
    if (item != null) {
      // if a repository item is specified
      try {
        String repName = item.getRepository().getRepositoryName();
        // RepositoryItem.getRepository() returns a GenericSecureRepository, to get the version
        // container components, we need to retrieve the real RepositoryVersionContainer
        Repository rep = item.getRepository();
        // Unwrapping is needed because the version manager checks the underlying container, not
        // the secured wrapper.
        if (rep instanceof GenericSecuredRepository) 
          rep = ((GenericSecuredRepository)rep).getRepository();

        // check if the versioned repository is in VVFS implementation.
        if (config.getVersionManager().isVVFSRepository((RepositoryVersionContainer)rep))
          uri = VersionManagerURI.getRVFSURI(getVersionManagerName(), repName, 
                                             item.getItemDescriptor().getItemDescriptorName(), 
                                             item.getRepositoryId(), null);
        else {
          // A null repository name is only rejected on the non-VVFS path; the VVFS branch passes
          // it through to getRVFSURI.
          if (repName == null) {
            String args[] = 
              { item.getItemDescriptor().getItemDescriptorName(), 
                item.getRepositoryId() };
            throw new JspException(getResource("invalidInputsRI", args));
          }
          uri = VersionManagerURI.getURI(getVersionManagerName(), repName, 
                                         item.getItemDescriptor().getItemDescriptorName(), 
                                         item.getRepositoryId());
        }
      } catch (RepositoryException exc) {
        throw new JspException (exc);
      }
    } else if (vf != null) {
      // if a virtual file is specified.
      try {
        // we support pws for RepositoryVirtualFile only.
        if (!(vf instanceof RepositoryVirtualFile))
          throw new JspException(getResource("invalidInputsVFS", new String[] {vf.getAbsolutePath()} ));
        RepositoryVirtualFile rvf = (RepositoryVirtualFile) vf;
        // RepositoryVirtualFile.getRepository().getRepositoryName() returns the repository 
        // nickName. we need to translate it to an absolute name.
        String repName = config.getVersionManager().getRepositoryNameInVersionManager((((atg.nucleus.GenericService)
                                                                                        (rvf.getRepositoryItem().getRepository())).
                                                                                       getAbsoluteName()));
        uri = VersionManagerURI.getRVFSURI(getVersionManagerName(), repName, 
                                           rvf.getRepositoryItem().getItemDescriptor().getItemDescriptorName(), 
                                           rvf.getRepositoryItem().getRepositoryId(), null);

      } catch (RepositoryException exc) {
        throw new JspException (exc);
      }
    } else {
      // check if other properties have been specified. 
      if (getVersionManagerName() == null || getComponentName() == null)
        throw new JspException(getResource("incompleteInputs"));
      if (getItemDescriptorName() == null || getItemId() == null)
        throw new JspException(getResource("incompleteInputs"));
      // A non-null virtualFilePath only chooses the RVFS form of the URI; the path itself is not
      // passed on.
      if (getVirtualFilePath() != null) 
        uri = VersionManagerURI.getRVFSURI(getVersionManagerName(), getComponentName(),
                                           getItemDescriptorName(), getItemId(), null);
      else
        uri = VersionManagerURI.getURI(getVersionManagerName(), getComponentName(),
                                       getItemDescriptorName(), getItemId());

    }

    // if an id is specified, put the URI to the page variable
    if (getId() != null)
      setPageVariable(uri.getURIString());
    else {
      JspWriter writer;
      try {
        writer = pageContext.getOut();
        writer.print(uri.getURIString());
        writer.flush();
      } catch (java.io.IOException exc) {
        throw new JspException (exc);
      }
    }
    
    return EVAL_BODY_INCLUDE;
  }


  //-----------------------------------
  // reset tag
  public void release() {
    // Restores the version manager name to the configured default so a pooled tag does not keep a
    // page-supplied value.
    super.release();
    setVersionManagerName(DEFAULT_VERSION_MANAGER_NAME);
    setComponentName(null);
    setItemDescriptorName(null);
    setItemId(null);
    // The virtualFile and object attributes are not cleared here, so on reuse they keep their
    // earlier values unless set again.
    setRepositoryItem(null);
    setVirtualFilePath(null);
  }


  //-----------------------------------
  //-----------------------------------
  /**
   * Implementation of a String tag attribute
   *
   *
   */
  public static class TEI extends PageVariableTagSupport.TEI {

    //@see atg.web.tagsupport.PageVariableTagSupport#isRequired
    /**
     * @return false
     */
    protected boolean isRequired() { return false; }

    //@see atg.web.tagsupport.PageVariableTagSupport#getIdType
    /**
     * @return the name of the class java.lang.String
     */
    protected String getIdType(TagData pData) { return String.class.getName(); }

    //@see atg.web.tagsupport.PageVariableTagSupport#getTagName
    /**
     * @return the name of this tag (createVersionManagerURI)
     */
    protected String getTagName() { return "createVersionManagerURI"; }
  }


  //-----------------------------------
  // Handle attributes for this tag

  //-----------------------------------
  /**
   * @beanProperty componentName
   *
   */

  private String mComponentName = null;

  public String getComponentName() {
    return mComponentName;
  }

  public void setComponentName(String string) {
    mComponentName = string;
  }


  //-----------------------------------
  /**
   * @beanProperty versionManagerName
   *
   */

  // The version manager component name. (reads from PublishingConfiguration)
  private static final String DEFAULT_VERSION_MANAGER_NAME =
    PublishingConfiguration.getPublishingConfiguration().getVersionManager().getName();
  private String mVersionManagerName = DEFAULT_VERSION_MANAGER_NAME;

  public void setVersionManagerName(String string) {
    mVersionManagerName = string;
  }

  public String getVersionManagerName() {
    return mVersionManagerName;
  }


  //-----------------------------------
  /**
   * @beanProperty itemDescriptorName
   *
   */

  private String mItemDescriptorName = null;

  public void setItemDescriptorName(String string) {
    mItemDescriptorName = string;
  }

  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }


  //-----------------------------------
  /**
   * @beanProperty itemId
   *
   */

  private String mItemId = null;

  public void setItemId(String string) {
    mItemId = string;
  }

  public String getItemId() {
    return mItemId;
  }


  //-----------------------------------
  /**
   * @beanProperty virtualFilePath
   *
   */

  private String mVirtualFilePath = null;

  public void setVirtualFilePath(String string) {
    mVirtualFilePath = string;
  }

  public String getVirtualFilePath() {
    return mVirtualFilePath;
  }


  //-----------------------------------
  /**
   * @beanProperty repositoryItem
   *
   */

  private RepositoryItem mRepositoryItem = null;

  public void setRepositoryItem(RepositoryItem item) {
    mRepositoryItem = item;
  }

  public RepositoryItem getRepositoryItem() {
    return mRepositoryItem;
  }


  //-----------------------------------
  /**
   * @beanProperty virtualFile
   *
   */

  private VirtualFile mVirtualFile = null;

  public void setVirtualFile(VirtualFile file) {
    mVirtualFile = file;
  }

  public VirtualFile getVirtualFile() {
    return mVirtualFile;
  }


  //-----------------------------------
  /**
   * @beanProperty object
   *
   */

  private Object mObject = null;

  public void setObject(Object o) {
    mObject = o;
  }

  public Object getObject() {
    return mObject;
  }

}
