// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.versionmanager;

import atg.adapter.version.RepositoryVersionContainer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * An in-memory version manager: versioned repositories registered under names, assets by URI,
 * and workspaces by name.
 */
public class VersionManager {

  private String mName;
  private Map mVersionedRepositories = new LinkedHashMap();
  private Set mVVFSRepositories = new HashSet();
  private Map mAssets = new LinkedHashMap();
  private Map mWorkspaces = new LinkedHashMap();

  public VersionManager(String pName) {
    mName = pName;
  }

  public String getName() {
    return mName;
  }

  /** Registers a versioned repository under a name; pVVFS: it is a VVFS repository */
  public void addVersionedRepository(String pName, RepositoryVersionContainer pRepository,
                                     boolean pVVFS) {
    mVersionedRepositories.put(pName, pRepository);
    if (pVVFS)
      mVVFSRepositories.add(pRepository);
    else
      mVVFSRepositories.remove(pRepository);
  }

  /** The versioned repositories, in the order they were registered */
  public Set getVersionedRepositoriesSet() {
    return new LinkedHashSet(mVersionedRepositories.values());
  }

  /** The versioned repository registered under that name, or null */
  public RepositoryVersionContainer getVersionedRepository(String pName) {
    return (RepositoryVersionContainer) mVersionedRepositories.get(pName);
  }

  public boolean isVVFSRepository(RepositoryVersionContainer pRepository) {
    return mVVFSRepositories.contains(pRepository);
  }

  /**
   * The name under which the repository with that Nucleus path is registered, or null
   */
  public String getRepositoryNameInVersionManager(String pAbsoluteName) {
    if (pAbsoluteName == null)
      return null;
    for (Iterator iter = mVersionedRepositories.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      RepositoryVersionContainer repository = (RepositoryVersionContainer) entry.getValue();
      if (pAbsoluteName.equals(repository.getAbsoluteName()))
        return (String) entry.getKey();
    }
    return null;
  }

  /** Adds an asset, found by its URI */
  public void addAsset(Asset pAsset) {
    mAssets.put(pAsset.getURI(), pAsset);
  }

  /** The asset with that URI, or null */
  public Asset getAsset(VersionManagerURI pURI) {
    return (Asset) mAssets.get(pURI);
  }

  /** Adds a workspace, found by its name */
  public void addWorkspace(Workspace pWorkspace) {
    mWorkspaces.put(pWorkspace.getName(), pWorkspace);
  }

  /** The workspace with that name, or null */
  public Workspace getWorkspaceByName(String pName) {
    return (Workspace) mWorkspaces.get(pName);
  }
}
