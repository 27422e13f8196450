// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.versionmanager;

import atg.versionmanager.exceptions.VersionException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A versioned asset, known by its URI: its main version and its working version in each
 * workspace.
 */
public class Asset {

  private VersionManagerURI mURI;
  private AssetVersion mMainVersion;
  private Map mWorkingVersions = new HashMap();
  private Set mDeletedIn = new HashSet();

  public Asset(VersionManagerURI pURI) {
    mURI = pURI;
  }

  public VersionManagerURI getURI() {
    return mURI;
  }

  public void setMainVersion(AssetVersion pMainVersion) {
    mMainVersion = pMainVersion;
  }

  /** The main version, or null; the stand-in never throws */
  public AssetVersion getMainVersion() throws VersionException {
    return mMainVersion;
  }

  /**
   * Sets the working version in a workspace and adds this asset to the workspace's assets;
   * null takes the asset out of the workspace.
   */
  public void setWorkingVersion(Workspace pWorkspace, WorkingVersion pWorkingVersion) {
    if (pWorkingVersion == null) {
      mWorkingVersions.remove(pWorkspace);
      pWorkspace.removeAsset(this);
    }
    else {
      mWorkingVersions.put(pWorkspace, pWorkingVersion);
      pWorkspace.addAsset(this);
    }
  }

  /** The working version in that workspace, or null; the stand-in never throws */
  public WorkingVersion getWorkingVersion(Workspace pWorkspace) throws VersionException {
    return (WorkingVersion) mWorkingVersions.get(pWorkspace);
  }

  /** Marks the asset deleted (or not) in that workspace */
  public void setDeleted(Workspace pWorkspace, boolean pDeleted) {
    if (pDeleted)
      mDeletedIn.add(pWorkspace);
    else
      mDeletedIn.remove(pWorkspace);
  }

  public boolean isDeleted(Workspace pWorkspace) {
    return mDeletedIn.contains(pWorkspace);
  }
}
