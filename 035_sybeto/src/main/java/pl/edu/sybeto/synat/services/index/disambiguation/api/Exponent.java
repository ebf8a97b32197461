package pl.edu.sybeto.synat.services.index.disambiguation.api;

import java.util.Map;
import java.util.Set;

/**
 * Interfejs wykladnika zawierajacy wszystkie mozliwe atrybuty.
 * 
 */
public interface Exponent {
  
  /**
   * Zwraca atrybuty wykladnika.
   * @return Map<String, Set<String>> 
   */
  Map<String, Set<String>> getAttributes();
}
