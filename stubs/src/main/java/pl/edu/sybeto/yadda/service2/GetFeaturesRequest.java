// Stand-in for the maker's repository services library, which can't be had here: asks a service what it can do.
package pl.edu.sybeto.yadda.service2;

public class GetFeaturesRequest extends GenericRequest {
}
