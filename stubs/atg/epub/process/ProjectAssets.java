// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.process;

import atg.epub.PublishingConfiguration;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.versionmanager.Asset;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.FinderException;

/**
 * Lists the assets of a project: those with a working version in the project's workspace.
 */
public class ProjectAssets {

  /**
   * The project's assets; expert ones (of an expert item type) only with pShowExpert,
   * checked-in ones only with pCheckedIn, conflicted ones first with pSortConflicted. An unknown
   * project has none.
   */
  public Collection getProjectAssets(String pProjectId, boolean pShowExpert, boolean pCheckedIn,
                                     boolean pSortConflicted) {
    List assets = new ArrayList();
    List conflicted = new ArrayList();
    try {
      Project project = ProjectConstants.getPersistentHomes().getProjectHome().findById(pProjectId);
      Workspace workspace = PublishingConfiguration.getPublishingConfiguration().getVersionManager()
        .getWorkspaceByName(project.getWorkspace());
      if (workspace == null)
        return assets;
      for (Iterator iter = workspace.getAssets().iterator(); iter.hasNext(); ) {
        Asset asset = (Asset) iter.next();
        WorkingVersion version = asset.getWorkingVersion(workspace);
        RepositoryItem item = version.getRepositoryItem();
        if ((version.isCheckedIn() && !pCheckedIn) ||
            (item != null && item.getItemDescriptor().getBeanDescriptor().isExpert() && !pShowExpert))
          continue;
        if (pSortConflicted && version.isConflicted())
          conflicted.add(asset);
        else
          assets.add(asset);
      }
    } catch (FinderException e) {
      return assets;
    } catch (RepositoryException e) {
      throw new IllegalStateException(e);
    } catch (VersionException e) {
      throw new IllegalStateException(e);
    }
    conflicted.addAll(assets);
    return conflicted;
  }
}
