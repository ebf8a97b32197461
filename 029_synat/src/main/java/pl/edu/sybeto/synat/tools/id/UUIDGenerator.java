package pl.edu.sybeto.synat.tools.id;

public class UUIDGenerator {
}
