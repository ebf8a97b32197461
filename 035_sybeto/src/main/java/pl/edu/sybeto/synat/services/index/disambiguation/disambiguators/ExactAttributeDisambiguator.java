/*
 * Compares two exponents on one attribute key. Any shared value gives 0.0, both sides present
 * without a shared value gives twice the weight, and a missing or empty side gives the weight
 * itself.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.disambiguators;

import java.util.Set;

import pl.edu.sybeto.synat.services.index.disambiguation.api.Exponent;

/**
 * Klasa obliczajaca uzywajac dokladnego dopasowania atrybutu.
 * 
 */
public class ExactAttributeDisambiguator extends AbstractAttributeDisambiguator {

    private String key;

    public ExactAttributeDisambiguator(String key){
        this.key = key;
    }
    
    public ExactAttributeDisambiguator(double weight, String key){
        super(weight);
        this.key = key;
    }
    
    @Override
    public double analyze(Exponent e1, Exponent e2) {

        double result = 2*weight;
        Set<String> v1 = e1.getAttributes().get(key);
        Set<String> v2 = e2.getAttributes().get(key);
        
        // For example, with weight 1.0, {x, y} against {y} gives 0.0, {x} against {z} stays at
        // 2.0, and an absent key on either side gives 1.0.
        if(v1 != null && !v1.isEmpty() && v2 != null && !v2.isEmpty()){
            for(String s1 : v1){
                for(String s2 : v2){
                    // The break leaves only the inner loop, but later outer iterations cannot undo
                    // the 0.0 result.
                    if(s1.compareTo(s2)==0){
                        result = 0.0;
                        break;
                    }
                }
            }
        }else{
            result = 1.0*weight;
        }
        
        return result;
    }

    
}
