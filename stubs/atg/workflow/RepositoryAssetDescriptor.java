// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.workflow;

/**
 * A declared asset that is a repository item: the repository's path and the item type.
 */
public class RepositoryAssetDescriptor extends AssetDescriptor {

  private String mRepositoryPath;
  private String mItemType;

  public RepositoryAssetDescriptor(String pName, boolean pRequired, String pRepositoryPath,
                                   String pItemType) {
    super(pName, pRequired);
    mRepositoryPath = pRepositoryPath;
    mItemType = pItemType;
  }

  public String getRepositoryPath() { return mRepositoryPath; }

  public String getItemType() { return mItemType; }
}
