// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.vfs.repository;

import atg.repository.RepositoryItem;
import atg.vfs.VirtualFile;

/**
 * A virtual file whose content is a repository item.
 */
public class RepositoryVirtualFile extends VirtualFile {

  private RepositoryItem mRepositoryItem;

  public RepositoryVirtualFile(String pAbsolutePath, RepositoryItem pRepositoryItem) {
    super(pAbsolutePath);
    mRepositoryItem = pRepositoryItem;
  }

  public RepositoryItem getRepositoryItem() {
    return mRepositoryItem;
  }
}
