package atg.epub.pws.taglib;

import atg.epub.PublishingConfiguration;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.servlet.jsp.ContainerJspException;
import atg.versionmanager.VersionManager;
import atg.web.tagsupport.CollectionTagSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The <code>GetVersionedAssetTypesTag</code> returns the item types
 * ({@link RepositoryItemDescriptor}s) of every repository the version manager versions, repository
 * by repository, each in the order of its item descriptor names.
 */
public class GetVersionedAssetTypesTag extends CollectionTagSupport {

  //-------------------------------------
  /**
   * Collects the item descriptors of the versioned repositories.
   */
  protected Collection getItems() throws ContainerJspException {
    // The version manager comes from the global publishing configuration, not from the request.
    VersionManager vm = PublishingConfiguration.getPublishingConfiguration().getVersionManager();
    List types = new ArrayList();
    // The order across repositories is that of this set's iterator.
    Iterator iter = vm.getVersionedRepositoriesSet().iterator();
    try {
      while (iter.hasNext()) {
        Repository r = (Repository) iter.next();
        String[] names = r.getItemDescriptorNames();
        // A repository without names adds nothing and does not stop the others.
        if (names == null) {
          continue;
        }
        for (int i = 0; i < names.length; i++) {
          RepositoryItemDescriptor rid = r.getItemDescriptor(names[i]);
          // A name the repository cannot resolve is skipped rather than listed as null.
          if (rid != null) {
            types.add(rid);
          }
        }
      }
    } catch (RepositoryException e) {
      // One failing repository aborts the whole list; the types gathered so far are dropped.
      throw new ContainerJspException(e);
    }
    return types;
  }

  //-------------------------------------
  /**
   * This class does not need to be a Nucleus component.
   */
  public static class TEI extends CollectionTagSupport.TEI {
    @Override
    protected String getTagName() {
      return "getVersionedAssetTypes";
    }
  }
}
