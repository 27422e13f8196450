// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.userdirectory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A role of the directory and the principals (users, or other roles) assigned to it.
 */
public class Role extends DirectoryPrincipal {

  private List mAssignees = new ArrayList();

  public Role(String pName) {
    super(pName);
  }

  /** Assigns the user (or role) to this role */
  public synchronized void addAssignee(DirectoryPrincipal pPrincipal) {
    mAssignees.add(pPrincipal);
    pPrincipal.addGroup(this);
  }

  /** The assignees, each a DirectoryPrincipal */
  public synchronized Collection getAssignees() {
    return new ArrayList(mAssignees);
  }
}
