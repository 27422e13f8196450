/*
 * Exercises the asset, repository and page tags by rendering test pages: each test sets up
 * versioned repositories, assets, workspaces or property descriptors through the version manager
 * and Nucleus, requests a page with query parameters, and compares the rendered text or the
 * reported error message. The @Before method builds the versioned repositories Catalog and Files,
 * which the helpers asset and file add items to, so every test starts with both. The shared
 * product type is extended by subTypes and properties before the pages read it.
 */
package atg.epub.pws.taglib;

import static org.junit.Assert.assertEquals;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.adapter.secure.GenericSecuredRepository;
import atg.adapter.version.RepositoryVersionContainer;
import atg.beans.DynamicPropertyDescriptor;
import atg.nucleus.Nucleus;
import atg.versionmanager.Asset;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;
import atg.vfs.VirtualFile;
import atg.vfs.repository.RepositoryVirtualFile;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;

/**
 * The asset and repository jobs, and the page helpers.
 */
public class AssetTagsTest extends PageTestCase {

  /**
   * Expected URIs are this prefix followed by "repository/" for Catalog or "rvfs/" for the VVFS
   * repository Files.
   */
  static final String VM = "vm:/atg/epub/version/VersionManagerService/";

  private VersionManager mVm;
  private RepositoryVersionContainer mCatalog;
  private RepositoryVersionContainer mFiles;
  /**
   * Created with the test instance, which JUnit builds anew for each test, so sub-types and
   * properties added by one test do not reach another.
   */
  private GSAItemDescriptor mProduct = new GSAItemDescriptor("product");

  /** Versioned repositories Catalog (product items) and Files (VVFS, page items) */
  @Before
  public void repositories() {
    mVm = mConfig.getVersionManager();
    mCatalog = repository("Catalog", mProduct, false);
    mFiles = repository("Files", new GSAItemDescriptor("page"), true);
  }

  /**
   * Registers the repository at /test/<name> and versions it under the same name; pVVFS is true
   * only for Files, whose assets the tests expect to get rvfs URIs.
   */
  private RepositoryVersionContainer repository(String pName, GSAItemDescriptor pType, boolean pVVFS) {
    RepositoryVersionContainer repository = new RepositoryVersionContainer(pName);
    repository.addItemDescriptor(pType);
    Nucleus.getGlobalNucleus().addComponent("/test/" + pName, repository);
    mVm.addVersionedRepository(pName, repository, pVVFS);
    return repository;
  }

  /** An asset whose main version is the new item pId (none if pFile is plain) and pFile */
  private Asset asset(RepositoryVersionContainer pRepository, String pType, String pId,
                      VirtualFile pFile) {
    String name = pRepository.getRepositoryName();
    // The URI kind is chosen by identity with mFiles: Files gets an RVFS URI, any other repository
    // a plain repository URI.
    Asset asset = new Asset(pRepository == mFiles
                            ? VersionManagerURI.getRVFSURI(mVm.getName(), name, pType, pId, null)
                            : VersionManagerURI.getURI(mVm.getName(), name, pType, pId));
    // A VirtualFile that is not a RepositoryVirtualFile gets no item, so its main version holds
    // only the file; the error-path test relies on this to have f2.txt rejected.
    boolean plain = pFile != null && !(pFile instanceof RepositoryVirtualFile);
    asset.setMainVersion(new AssetVersion(plain ? null : pRepository.createItem(pId, pType), pFile));
    mVm.addAsset(asset);
    return asset;
  }

  private RepositoryVirtualFile file(String pPath, String pId) {
    return new RepositoryVirtualFile(pPath, mFiles.createItem(pId, "page"));
  }

  @Test
  public void createVersionManagerURIOfARepositoryItem() throws Exception {
    asset(mCatalog, "product", "p1", null);
    assertEquals("[" + VM + "repository/Catalog/product/p1]",
                 get("createVersionManagerURI.jsp?asset=Catalog:product:p1"));
    // the item of the use before does not stand in for a null object
    assertError("createVersionManagerURI.jsp?asset=none",
                "A version manager name, a component name, an item descriptor name and an item id are required.");
  }

  @Test
  public void createVersionManagerURIOfVVFSItemsFilesAndGivenNames() throws Exception {
    asset(mFiles, "page", "f3", null);
    asset(mFiles, "page", "f1", file("/pages/f1.jsp", "f1"));
    assertEquals("[" + VM + "rvfs/Files/page/f3]",
                 get("createVersionManagerURI.jsp?asset=Files:page:f3"));
    // the item of the use before is not kept
    assertEquals("[" + VM + "rvfs/Files/page/f1]",
                 get("createVersionManagerURI.jsp?asset=Files:page:f1"));
    // Given names need no stored asset: p9 and f9 were never created, yet the URIs are built from
    // repository, type and id alone.
    assertEquals(VM + "repository/Catalog/product/p9",
                 get("createVersionManagerURI.jsp?repo=Catalog&type=product&id=p9"));
    assertEquals(VM + "rvfs/Files/page/f9",
                 get("createVersionManagerURI.jsp?repo=Files&type=page&id=f9&path=/f9.jsp"));
  }

  @Test
  public void createVersionManagerURIErrorPaths() throws Exception {
    asset(mFiles, "page", "f2", new VirtualFile("/pages/f2.txt"));
    assertError("createVersionManagerURI.jsp?type=product&id=p9",
                "A version manager name, a component name, an item descriptor name and an item id are required.");
    assertError("createVersionManagerURI.jsp?asset=Files:page:f2",
                "f2.txt: it is not a repository virtual file.");
  }

  /** Repository Goods, at /test/Goods, versioned as Products */
  private void goods() {
    RepositoryVersionContainer goods = new RepositoryVersionContainer("Goods");
    Nucleus.getGlobalNucleus().addComponent("/test/Goods", goods);
    mVm.addVersionedRepository("Products", goods, false);
  }

  /**
   * Goods is registered under its own name but versioned as Products; ensureVersionedRepository
   * matches only the repository's own name and gives an empty result for the versioned name.
   */
  @Test
  public void ensureVersionedRepositoryMatchesTheRepositorysOwnName() throws Exception {
    goods();
    assertEquals("[/test/Goods]", get("ensureVersionedRepository.jsp?name=Goods"));
    assertEquals("[]", get("ensureVersionedRepository.jsp?name=Products"));
  }

  /**
   * The mirror of the test above: getMappedRepository matches only the name given to the version
   * manager.
   */
  @Test
  public void getMappedRepositoryMatchesTheVersionManagersName() throws Exception {
    goods();
    assertEquals("[/test/Goods]", get("getMappedRepository.jsp?name=Products"));
    assertEquals("[]", get("getMappedRepository.jsp?name=Goods"));
  }

  @Test
  public void getAssetGivesTheMainVersion() throws Exception {
    asset(mCatalog, "product", "p1", null);
    assertEquals("item=product:p1 ri=product:p1 vf= working=false",
                 get("getAsset.jsp?uri=Catalog:product:p1"));
  }

  /**
   * Traced: ws1 has a working version, giving work; ws2 has none, giving main; ws3 has one but
   * marks the asset deleted, giving main; the session alone gives main; the session with project
   * prj1, whose workspace is ws1, gives work.
   */
  @Test
  public void getAssetGivesTheWorkingVersionOfANamedOrTheSessionsWorkspace() throws Exception {
    Asset asset = asset(mCatalog, "product", "p1", null);
    String[] names = {"ws1", "ws2", "ws3"};
    for (String name : names)
      mVm.addWorkspace(new Workspace(name));
    WorkingVersion working = new WorkingVersion(mCatalog.createItem("p1w", "product"), null);
    asset.setWorkingVersion(mVm.getWorkspaceByName("ws1"), working);
    asset.setWorkingVersion(mVm.getWorkspaceByName("ws3"), working);
    asset.setDeleted(mVm.getWorkspaceByName("ws3"), true);
    mConfig.getPersistentHomes().getProjectHome().createProject("prj1", "Sale").setWorkspace("ws1");
    String main = "item=product:p1 ri=product:p1 vf= working=false";
    String work = "item=product:p1w ri=product:p1w vf= working=true";
    String page = "getAsset.jsp?uri=Catalog:product:p1";
    assertEquals(work, get(page + "&ws=ws1"));
    assertEquals(main, get(page + "&ws=ws2"));
    assertEquals(main, get(page + "&ws=ws3"));
    assertEquals(main, get(page + "&session=true"));
    assertEquals(work, get(page + "&session=true&project=prj1"));
  }

  @Test
  public void getAssetOfAFileGivesNoRepositoryItemUnlessAllowed() throws Exception {
    Asset asset = asset(mFiles, "page", "f1", file("/pages/f1.jsp", "f1"));
    Workspace ws = new Workspace("ws1");
    mVm.addWorkspace(ws);
    RepositoryVirtualFile working = file("/pages/f1w.jsp", "f1w");
    asset.setWorkingVersion(ws, new WorkingVersion(working.getRepositoryItem(), working));
    String page = "getAsset.jsp?uri=Files:page:f1";
    // A file asset shows its file path but no repository item unless file=true; in ws1 the working
    // file's path appears, still without an item.
    assertEquals("item=file ri= vf=/pages/f1.jsp working=false", get(page));
    assertEquals("item=file ri=page:f1 vf=/pages/f1.jsp working=false", get(page + "&file=true"));
    assertEquals("item=file ri= vf=/pages/f1w.jsp working=true", get(page + "&ws=ws1"));
  }

  @Test
  public void getAssetErrorPaths() throws Exception {
    assertError("getAsset.jsp?uri=", "An asset URI is required.");
    assertError("getAsset.jsp?uri=junk", "junk is not the URI of an asset.");
    assertError("getAsset.jsp?uri=Catalog:product:nope", "Catalog:product:nope is not the URI of an asset.");
  }

  /** product with sub-types book, dvd (expert) and secret (hidden) */
  private void subTypes() {
    // dvd is expert and secret hidden, so each appears in the expected lists only when its own
    // flag is passed.
    String[] names = {"book", "dvd", "secret"};
    for (String name : names) {
      GSAItemDescriptor type = new GSAItemDescriptor(name);
      type.getBeanDescriptor().setExpert(name.equals("dvd"));
      type.getBeanDescriptor().setHidden(name.equals("secret"));
      mProduct.addSubTypeDescriptor(type);
    }
  }

  @Test
  public void getItemSubTypesListsTheTypeAndItsSubTypes() throws Exception {
    subTypes();
    assertEquals("product book", get("getItemSubTypes.jsp?repo=/test/Catalog&type=product"));
  }

  @Test
  public void getItemSubTypesOptionsAndSecuredRepository() throws Exception {
    subTypes();
    Nucleus.getGlobalNucleus().addComponent("/test/Secured", new GenericSecuredRepository(mCatalog));
    String page = "getItemSubTypes.jsp?type=product&repo=/test/";
    assertEquals("book", get(page + "Catalog&self=false"));
    assertEquals("product book dvd", get(page + "Catalog&expert=true"));
    assertEquals("product book secret", get(page + "Catalog&hidden=true"));
    assertEquals("product book", get(page + "Secured"));
    // Once product itself is expert it drops out of the default list, leaving only book.
    mProduct.getBeanDescriptor().setExpert(true);
    assertEquals("book", get(page + "Catalog"));
  }

  @Test
  public void getItemSubTypesErrorPaths() throws Exception {
    assertError("getItemSubTypes.jsp?type=product", "A repositoryPath is required.");
    assertError("getItemSubTypes.jsp?type=product&repo=/nope", "nope is not a repository.");
    assertError("getItemSubTypes.jsp?type=nope&repo=/test/Catalog", "There is no item type nope in");
  }

  @Test
  public void getVersionedAssetTypesListsTheTypesOfVersionedRepositories() throws Exception {
    // Plain is registered in Nucleus but never added to the version manager, so its note type is
    // expected to be absent from the result.
    GSARepository plain = new GSARepository("Plain");
    plain.addItemDescriptor(new GSAItemDescriptor("note"));
    Nucleus.getGlobalNucleus().addComponent("/test/Plain", plain);
    assertEquals("product page", get("getVersionedAssetTypes.jsp"));
  }

  /** product properties: name, sku (Basics), price (Pricing), color (none), note (hidden), cost (expert) */
  private void properties() {
    // Traced through CategorizeTag by default: hidden note and expert cost are dropped, color's
    // null category becomes "", and with no categories given every category has priority 0, so
    // collation orders "", Basics, Pricing; "#" in the output marks a category descriptor.
    String[][] properties = {{"color", null}, {"name", "Basics"}, {"price", "Pricing"},
                             {"sku", "Basics"}, {"note", "Basics"}, {"cost", "Admin"}};
    for (String[] property : properties) {
      DynamicPropertyDescriptor descriptor = new DynamicPropertyDescriptor(property[0]);
      descriptor.setCategory(property[1]);
      descriptor.setHidden(property[0].equals("note"));
      descriptor.setExpert(property[0].equals("cost"));
      mProduct.addPropertyDescriptor(descriptor);
    }
  }

  @Test
  public void categorizeGroupsPropertiesUnderCategoriesInNameOrder() throws Exception {
    properties();
    assertEquals("# color #Basics name sku #Pricing price",
                 get("categorize.jsp?repo=/test/Catalog&type=product"));
  }

  @Test
  public void categorizeOptionsFilterAndOrder() throws Exception {
    properties();
    String page = "categorize.jsp?repo=/test/Catalog&type=product";
    // Pricing gets priority 0 and the unlisted categories get 1 (the list's size), so Pricing
    // leads and "" and Basics follow by collation.
    assertEquals("#Pricing price # color #Basics name sku", get(page + "&cats=Pricing"));
    assertEquals("# color #Admin cost #Basics name sku note #Pricing price",
                 get(page + "&hidden=true&expert=true"));
    // "+" decodes to a space, which split trims, so " color" still matches; with sku and color
    // excluded and Pricing's category excluded, only Basics name remains.
    assertEquals("#Basics name", get(page + "&excluded=sku,+color&xcat=Pricing"));
    assertEquals("#Basics name sku", get(page + "&only=name,sku"));
    // Only one category remains, so hide=true drops its descriptor; in the next assertion three
    // categories remain, so hide has no effect.
    assertEquals("name sku", get(page + "&only=name,sku&hide=true"));
    assertEquals("# color #Basics name sku #Pricing price", get(page + "&hide=true"));
  }

  @Test
  public void escapeHTMLTextEscapesTheText() throws Exception {
    assertEquals("[&lt;b&gt;Tom &amp; Jerry&lt;/b&gt;] false",
                 get("escapeHTMLText.jsp?text=" + URLEncoder.encode("<b>Tom & Jerry</b>", "UTF-8")));
    // the container evaluates the text once; it is not run as an expression again
    assertEquals("[Price ${6*7} today] false",
                 get("escapeHTMLText.jsp?text=" + URLEncoder.encode("Price ${6*7} today", "UTF-8")));
  }

  @Test
  public void escapeHTMLTextTrimsAtAWordToMaxLengthAndAppends() throws Exception {
    // The expected texts show the cut falling at the last space within 12 characters, with the
    // escaped suffix appended and true reported; a word with no space is cut at 4 characters, and
    // a text that fits reports false.
    assertEquals("[The quick&lt;more&gt;] true",
                 get("escapeHTMLText.jsp?text=The+quick+brown+fox&max=12&more=%3Cmore%3E"));
    assertEquals("[abcd] true", get("escapeHTMLText.jsp?text=abcdefghij&max=4"));
    assertEquals("[a&lt;b] false", get("escapeHTMLText.jsp?text=a%3Cb&max=3"));
  }

  @Test
  public void parsePreviewURLPutsTheItemIdOrFilePathAndProjectIdIn() throws Exception {
    asset(mCatalog, "product", "p1", null);
    asset(mFiles, "page", "f1", file("/pages/f1.jsp", "f1"));
    // The pattern is URL-encoded because it holds "?", "&" and braces; p1 fills {assetId} with its
    // repository id and f1 with the file's absolute path.
    String page = "parsePreviewURL.jsp?project=prj1&url="
      + URLEncoder.encode("/preview?id={assetId}&prj={projectId}", "UTF-8");
    assertEquals("/preview?id=p1&prj=prj1", get(page + "&asset=Catalog:product:p1"));
    assertEquals("/preview?id=/pages/f1.jsp&prj=prj1", get(page + "&asset=Files:page:f1"));
  }
}
