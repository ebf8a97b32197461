/*
 * Turns a password into a hash and checks a password against a stored hash.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.hashing;

/**
 * auth user password
 *
 *
 */
public interface IPasswordHasher {

    public String hash(String password);
    public boolean validate(String password, String hash);
}
