// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.vfs;

/**
 * A file of a virtual file system, known by its absolute path.
 */
public class VirtualFile {

  private String mAbsolutePath;

  public VirtualFile(String pAbsolutePath) {
    mAbsolutePath = pAbsolutePath;
  }

  public String getAbsolutePath() {
    return mAbsolutePath;
  }
}
