/*
 * Sign-in stand-in: there is no sign-in service here and no password. The start signs in the
 * user named on its command line, and that user's rights are his rows in the userrights table.
 */
package common;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

public class LoginInfo {

    private static Set<String> rights = new HashSet<String>();

    /**
     * Signs the user in, with the rights that the userrights table gives him. No name, or a name
     * with no rows, holds no right.
     */
    public static void signIn(String userName) {
        EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        List<String> list = entityManager.createNativeQuery("SELECT UserRight FROM userrights WHERE UserName = ?")
                .setParameter(1, userName).getResultList();
        entityManager.close();
        rights = new HashSet<String>(list);
    }

    public static boolean hasRights(String right) {
        return rights.contains(right);
    }
}
