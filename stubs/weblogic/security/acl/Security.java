/*
* A plain stand-in for WebLogic's security class, which cannot be had here;
* the tests compile it. The current user is the one that the system
* property "weblogic.user" names, or none.
*/
package weblogic.security.acl;

import com.sun.security.auth.UserPrincipal;

import java.security.Principal;

public class Security
    {
    public static Principal getCurrentUser()
        {
        String sUser = System.getProperty("weblogic.user");
        return sUser == null ? null : new UserPrincipal(sUser);
        }
    }
