// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.versionmanager;

import atg.repository.RepositoryItem;
import atg.vfs.VirtualFile;

/**
 * The version of an asset being worked on in a workspace.
 */
public class WorkingVersion extends AssetVersion {

  private boolean mCheckedIn;
  private boolean mConflicted;

  /** Either argument may be null */
  public WorkingVersion(RepositoryItem pRepositoryItem, VirtualFile pVirtualFile) {
    super(pRepositoryItem, pVirtualFile);
  }

  public boolean isCheckedIn() {
    return mCheckedIn;
  }

  public void setCheckedIn(boolean pCheckedIn) {
    mCheckedIn = pCheckedIn;
  }

  public boolean isConflicted() {
    return mConflicted;
  }

  public void setConflicted(boolean pConflicted) {
    mConflicted = pConflicted;
  }
}
