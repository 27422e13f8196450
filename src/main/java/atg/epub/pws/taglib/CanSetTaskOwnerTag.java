package atg.epub.pws.taglib;

/**
 * The <code>CanSetTaskOwnerTag</code> tells whether the current user may set the owner of a task
 * (claim it or hand it on): the task must be among the active tasks of its process that the user
 * may execute, whoever owns it. The body is included only when the answer is true.
 */
public class CanSetTaskOwnerTag extends CanFireTaskOutcomeTag {

  //-------------------------------------
  /** Whose tasks count: 0, anybody's */
  protected int getOwnerMode() {
    // 0 drops only the ownership filter; the execute right and the rest of test() are inherited
    // unchanged.
    return 0;
  }

  //-------------------------------------
  /**
   * This class does not need to be a Nucleus component.
   */
  public static class TEI extends CanFireTaskOutcomeTag.TEI {
    @Override
    protected String getTagName() {
      return "canSetTaskOwner";
    }
  }
}
