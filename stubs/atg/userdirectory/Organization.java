// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.userdirectory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An organization of the directory and the users in it.
 */
public class Organization extends DirectoryPrincipal {

  private List mChildUsers = new ArrayList();

  public Organization(String pName) {
    super(pName);
  }

  /** Puts the user in this organization */
  public synchronized void addChildUser(User pUser) {
    mChildUsers.add(pUser);
    pUser.addGroup(this);
  }

  /** The users of this organization */
  public synchronized Collection getChildUsers() {
    return new ArrayList(mChildUsers);
  }
}
