// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.versionmanager;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.vfs.VirtualFile;

/**
 * A version of an asset: a repository item, a virtual file, or both.
 */
public class AssetVersion {

  private RepositoryItem mRepositoryItem;
  private VirtualFile mVirtualFile;

  /** Either argument may be null */
  public AssetVersion(RepositoryItem pRepositoryItem, VirtualFile pVirtualFile) {
    mRepositoryItem = pRepositoryItem;
    mVirtualFile = pVirtualFile;
  }

  /** The repository item of this version, or null; the stand-in never throws */
  public RepositoryItem getRepositoryItem() throws RepositoryException {
    return mRepositoryItem;
  }

  /** The virtual file of this version, or null */
  public VirtualFile getVirtualFile() {
    return mVirtualFile;
  }
}
