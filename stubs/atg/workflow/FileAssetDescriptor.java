// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.workflow;

/**
 * A declared asset that is a file: the path of its virtual file system and the file type.
 */
public class FileAssetDescriptor extends AssetDescriptor {

  private String mVFSPath;
  private String mFileType;

  public FileAssetDescriptor(String pName, boolean pRequired, String pVFSPath, String pFileType) {
    super(pName, pRequired);
    mVFSPath = pVFSPath;
    mFileType = pFileType;
  }

  public String getVFSPath() { return mVFSPath; }

  public String getFileType() { return mFileType; }
}
