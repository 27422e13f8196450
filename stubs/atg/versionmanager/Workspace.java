// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.versionmanager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A named workspace (one per project) and the assets that have a working version in it.
 */
public class Workspace {

  private String mName;
  private List mAssets = new ArrayList();

  public Workspace(String pName) {
    mName = pName;
  }

  public String getName() {
    return mName;
  }

  /** The assets that have a working version in this workspace, in the order they got it */
  public Collection getAssets() {
    return mAssets;
  }

  /** Called by Asset.setWorkingVersion */
  void addAsset(Asset pAsset) {
    if (!mAssets.contains(pAsset))
      mAssets.add(pAsset);
  }

  /** Called by Asset.setWorkingVersion */
  void removeAsset(Asset pAsset) {
    mAssets.remove(pAsset);
  }
}
