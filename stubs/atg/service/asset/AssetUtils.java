// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.service.asset;

import atg.epub.PublishingConfiguration;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;

/**
 * Asset URIs as pages write them: <code>&lt;repository&gt;:&lt;itemType&gt;:&lt;id&gt;</code>,
 * where repository is the name the repository is registered under in the version manager.
 */
public class AssetUtils {

  /**
   * The version manager URI string for an asset URI: the rvfs form if the version manager has
   * the repository as a VVFS repository, else the repository form. A string not of the form
   * (including one already in version manager form, "vm:...") is returned unchanged.
   */
  public static String convertAssetUriToVMUri(String pAssetUri) {
    if (pAssetUri == null || pAssetUri.startsWith("vm:"))
      return pAssetUri;
    int first = pAssetUri.indexOf(':');
    int second = (first < 0) ? -1 : pAssetUri.indexOf(':', first + 1);
    if (first < 1 || second < first + 2 || second == pAssetUri.length() - 1)
      return pAssetUri;
    String repositoryName = pAssetUri.substring(0, first);
    String itemType = pAssetUri.substring(first + 1, second);
    String id = pAssetUri.substring(second + 1);

    VersionManager vm = PublishingConfiguration.getPublishingConfiguration().getVersionManager();
    if (vm.isVVFSRepository(vm.getVersionedRepository(repositoryName)))
      return VersionManagerURI.getRVFSURI(vm.getName(), repositoryName, itemType, id, null).getURIString();
    return VersionManagerURI.getURI(vm.getName(), repositoryName, itemType, id).getURIString();
  }
}
