package pl.edu.sybeto.synat.neo4j.services.people.domain.node;

import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.neo4j.annotation.NodeEntity;

/**
 * A person that is a user of the portal; identities of the user point to it in every version.
 */
@TypeAlias("userType")
@NodeEntity
public class UserNode extends PersonNode {
}
