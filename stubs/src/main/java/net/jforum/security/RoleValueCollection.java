// Stand-in for JForum 2, which no registry serves: the values of one role.
package net.jforum.security;

import java.util.ArrayList;

public class RoleValueCollection extends ArrayList<RoleValue> {
}
