package atg.epub.pws.taglib;

import atg.epub.PublishingConfiguration;
import atg.epub.project.ProcessHome;
import atg.epub.project.ProjectConstants;
import atg.repository.RepositoryItem;
import atg.web.tagsupport.PageVariableTagSupport;
import atg.workflow.AssetDescriptor;
import atg.workflow.FileAssetDescriptor;
import atg.workflow.RepositoryAssetDescriptor;
import atg.workflow.WorkflowDescriptor;
import atg.workflow.WorkflowManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * This tag pulls the set of all unsupplied assets, as well as the set of unsupplied required assets.
 * An unsupplied asset is an asset which is declared by a workflow, but which has not been supplied
 * by the user.  Unsupplied required assets is the set intersection of all unsupplied assets and assets
 * that are marked as required.
 */
public class GetUnsuppliedAssetsTag extends PWSResourceFileTagSupport {
  //-------------------------------------
  // Constants
  //-------------------------------------

  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetUnsuppliedAssetsTag.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Properties
  //-------------------------------------

  //-------------------------------------
  /** Id of the process. [Required] */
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
  /**
   * This method does the work of pulling unsupplied assets and unsupplied required assets from the
   * process and workflow.
   */
  //-------------------------------------
  public int doStartTag() throws JspException {
    // processId is required. A process that is not found is reported as JspException.
    ProcessHome processHome = 
      ProjectConstants.getPersistentHomes().getProcessHome();

    atg.epub.project.Process process = null;

    try {
      process = processHome.findById(getProcessId());
    }
    catch (FinderException e) {
      throw new JspException(e);
    }

    PublishingConfiguration pubConfig =
      PublishingConfiguration.getPublishingConfiguration();
    WorkflowManager wm = (WorkflowManager)pubConfig.resolveName(pubConfig.getWorkflowManagerPath());
    // Assets are read from the project's workflow, not from the process's own workflow.
    RepositoryItem workflow = process.getProject().getWorkflow();

    // A project without a workflow exposes an empty Results, so the page still gets non-null sets
    // and maps.
    if (workflow == null) {
      setPageVariable(new Results());
      return EVAL_BODY_INCLUDE;
    }

    WorkflowDescriptor wd = 
      wm.getWorkflowDescriptor((String)workflow.getPropertyValue("processName"),
                               (String)workflow.getPropertyValue("segmentName"));

    // Supplied assets are recorded by name in these two context maps: repository items in one and
    // files in the other.
    Map itemMap = (Map) workflow.getPropertyValue("contextItemReferences");
    Map fileMap = (Map) workflow.getPropertyValue("contextFileReferences");

    // These are the list of assets declared by the workflow
    List assetDescriptors = wd.getAssets();

    Set allUnsuppliedAssetNames = 
      new HashSet(assetDescriptors.size());
    Set requiredUnsuppliedAssetNames = 
      new HashSet(assetDescriptors.size());
    // value is declared outside the loop and is not reset on each pass. A descriptor that is
    // neither repository nor file kind reuses the previous descriptor's value.
    String value = null;

    HashMap unsuppliedAssetDescriptorMap = new HashMap();
    HashMap encodedTypes = new HashMap();

    // Each declared asset is classified by whether its name has an entry in the matching context
    // map.
    Iterator iter = assetDescriptors.iterator();

    while (iter.hasNext()) {
      AssetDescriptor ad = (AssetDescriptor)iter.next();

      if (ad instanceof RepositoryAssetDescriptor) {
        RepositoryAssetDescriptor rad = (RepositoryAssetDescriptor)ad;

        value = (String) itemMap.get(rad.getName());
        // The encoded type is the repository path and the item type joined by a colon, for example
        // "/repo/path:itemType". It is recorded for every declared asset, supplied or not.
        encodedTypes.put(rad.getName(), rad.getRepositoryPath() + ":" + rad.getItemType());
      } else if (ad instanceof FileAssetDescriptor) {
        FileAssetDescriptor fad = (FileAssetDescriptor)ad;

        value = (String) fileMap.get(fad.getName());
        // For files, the encoded type is the VFS path and the file type joined by a colon.
        encodedTypes.put(fad.getName(), fad.getVFSPath() + ":" + fad.getFileType());
      }

      // An asset counts as unsupplied only when its map has no value for its name. A required
      // unsupplied asset is added to both name sets.
      if (value == null) {
        unsuppliedAssetDescriptorMap.put(ad.getName(), ad);
        allUnsuppliedAssetNames.add(ad.getName());

        if (ad.getRequired()) {
          requiredUnsuppliedAssetNames.add(ad.getName());
        }
      } 
    }

    // All four collections are handed over as they are, without copies.
    setPageVariable(new Results(allUnsuppliedAssetNames, requiredUnsuppliedAssetNames, unsuppliedAssetDescriptorMap, encodedTypes));

    return EVAL_BODY_INCLUDE;
  }

  //-------------------------------------
  @Override
  public void release() {
    super.release();
    setProcessId(null);
  }


  //---------------------------------------------------------------------------
  /**  GetUnsuppliedAssetsTag's TagExtraInfo class. It supplies the tag name and
    * the type of the page variable.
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
      return Results.class.getName();
    }

  //---------------------------------------------------------------------------
    /** This  method returns the name of the Tag.
      * @return the name of the Tag
      * @see atg.web.tagsupport.PageVariableTagSupport$TEI#getTagName
      */
    @Override
    protected String getTagName() { return "getUnsuppliedAssets"; }
  } //---------------- end of TEI class


  // inner class
  public class Results {
    /**
     * The empty result uses fresh empty collections, so the count getters never return null.
     */
    Results() {
      this(new HashSet(0), new HashSet(0), new HashMap(0), new HashMap(0));
    }

    Results(Set pAllUnsuppliedAssetNames, Set pRequiredUnsuppliedAssetNames, Map pUnsuppliedAssetDescriptors, Map pEncodedTypes) {
      setAllUnsuppliedAssetNames(pAllUnsuppliedAssetNames);
      setRequiredUnsuppliedAssetNames(pRequiredUnsuppliedAssetNames);
      mUnsuppliedAssetDescriptors = pUnsuppliedAssetDescriptors;
      mEncodedTypes = pEncodedTypes;
    }

    private Map mUnsuppliedAssetDescriptors;
    public Map getUnsuppliedAssetDescriptors() {
      return mUnsuppliedAssetDescriptors;
    }

    private Map mEncodedTypes;
    public Map getEncodedTypes() {
      return mEncodedTypes;
    }

    //--------------------------------
    // allUnsuppliedAssetNames
    //--------------------------------
    private Set mAllUnsuppliedAssetNames = null;
    private void setAllUnsuppliedAssetNames(Set pAllUnsuppliedAssetNames) {
      mAllUnsuppliedAssetNames = pAllUnsuppliedAssetNames;
    }
    public Set getAllUnsuppliedAssetNames() {
      return mAllUnsuppliedAssetNames;
    }
    /**
     * The count is the size of the set, so duplicate asset names are counted once.
     */
    public int getAllUnsuppliedAssetCount() {
      return getAllUnsuppliedAssetNames().size();
    }

    //--------------------------------
    // requiredUnsuppliedAssetNames
    //--------------------------------
    private Set mRequiredUnsuppliedAssetNames = null;
    private void setRequiredUnsuppliedAssetNames(Set pRequiredUnsuppliedAssetNames) {
      mRequiredUnsuppliedAssetNames = pRequiredUnsuppliedAssetNames;
    }
    public Set getRequiredUnsuppliedAssetNames() {
      return mRequiredUnsuppliedAssetNames;
    }
    public int getRequiredUnsuppliedAssetCount() {
      return getRequiredUnsuppliedAssetNames().size();
    }
  }
} //--------------- end of GetUnsuppliedAssetsTag class
