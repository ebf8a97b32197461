// Stand-in for the maker's repository services library, which can't be had here: the base of the service messages.
package pl.edu.sybeto.yadda.service2;

import java.io.Serializable;

public class GenericResponse implements Serializable {
}
