// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.userdirectory;

/**
 * A user of the directory: login (its name), first and last name.
 */
public class User extends DirectoryPrincipal {

  private String mFirstName;
  private String mLastName;

  public User(String pLogin, String pFirstName, String pLastName) {
    super(pLogin);
    mFirstName = pFirstName;
    mLastName = pLastName;
  }

  public String getLogin() { return getName(); }

  public String getFirstName() { return mFirstName; }

  public String getLastName() { return mLastName; }
}
