/*
 * Checks that a script's input is valid Groovy syntax by parsing it with a fresh GroovyShell
 * without running it. A parse failure becomes a field error on "input" whose message is the
 * parser's own message.
 */
package pl.edu.sybeto.synat.console.scripting.validators;

import groovy.lang.GroovyRuntimeException;
import groovy.lang.GroovyShell;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.console.scripting.model.RunnableScript;

/**
 * Validator of Scripts for correct syntax.
 *
 */
public class RunnableScriptValidator implements Validator {

    private static final String INPUT = "input";

    @Override
    public boolean supports(Class<?> clazz) {
        // Matches only the RunnableScript interface itself, not classes that implement it; the
        // controller calls validate directly without consulting this method.
        return RunnableScript.class.equals(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        RunnableScript script = (RunnableScript)target;

        GroovyShell shell = new GroovyShell();
        try {
            // The cast requires the input to be a String, which holds for the TaskData<String>
            // used by the controller.
            shell.parse((String)script.getTaskData().getInput());
        } catch (GroovyRuntimeException e ) {
            // The error code is null, so the view shows the Groovy exception message as the
            // default message.
            errors.rejectValue(INPUT, null, e.getMessage());
        }
    }
}
