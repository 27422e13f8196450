// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.versionmanager;

/**
 * The URI of a versioned asset. Its string form is
 * <code>vm:&lt;versionManager&gt;/repository/&lt;repository&gt;/&lt;itemType&gt;/&lt;id&gt;</code>
 * for a repository item, and the same with <code>rvfs</code> in place of
 * <code>repository</code> for a repository virtual file. The version manager name may contain
 * '/'; in the other three parts '%' is written %25 and '/' is written %2F.
 */
public class VersionManagerURI {

  private static final String PREFIX = "vm:";
  private static final String REPOSITORY = "repository";
  private static final String RVFS = "rvfs";

  private String mURIString;

  private VersionManagerURI(String pURIString) {
    mURIString = pURIString;
  }

  /** The URI of a repository item */
  public static VersionManagerURI getURI(String pVersionManagerName, String pRepositoryName,
                                         String pItemType, String pId) {
    return build(pVersionManagerName, REPOSITORY, pRepositoryName, pItemType, pId);
  }

  /** The URI of a repository virtual file; pUnused is not used (callers pass null) */
  public static VersionManagerURI getRVFSURI(String pVersionManagerName, String pRepositoryName,
                                             String pItemType, String pId, Object pUnused) {
    return build(pVersionManagerName, RVFS, pRepositoryName, pItemType, pId);
  }

  /**
   * Parses a URI string of either form; null if it does not parse. The string names its
   * version manager, so pVersionManager is not needed to parse it.
   */
  public static VersionManagerURI getURI(String pURIString, VersionManager pVersionManager) {
    if (pURIString == null || !pURIString.startsWith(PREFIX))
      return null;
    String rest = pURIString.substring(PREFIX.length());
    String[] parts = new String[5];
    for (int i = 4; i > 0; i--) {
      int slash = rest.lastIndexOf('/');
      if (slash < 0)
        return null;
      parts[i] = rest.substring(slash + 1);
      rest = rest.substring(0, slash);
    }
    if (!REPOSITORY.equals(parts[1]) && !RVFS.equals(parts[1]))
      return null;
    return build(rest, parts[1], unescape(parts[2]), unescape(parts[3]), unescape(parts[4]));
  }

  public String getURIString() {
    return mURIString;
  }

  public boolean equals(Object pOther) {
    return (pOther instanceof VersionManagerURI)
      && mURIString.equals(((VersionManagerURI) pOther).mURIString);
  }

  public int hashCode() {
    return mURIString.hashCode();
  }

  private static VersionManagerURI build(String pVersionManagerName, String pForm,
                                         String pRepositoryName, String pItemType, String pId) {
    return new VersionManagerURI(PREFIX + pVersionManagerName + "/" + pForm + "/"
                                 + escape(pRepositoryName) + "/" + escape(pItemType) + "/"
                                 + escape(pId));
  }

  private static String escape(String pPart) {
    return String.valueOf(pPart).replace("%", "%25").replace("/", "%2F");
  }

  private static String unescape(String pPart) {
    return pPart.replace("%2F", "/").replace("%25", "%");
  }
}
