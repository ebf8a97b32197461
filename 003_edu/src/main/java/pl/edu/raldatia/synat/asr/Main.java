/*
 * Command-line entry point that turns arguments into settings on a fresh Core and then calls its
 * run method. The first argument must pick the mode, -V or -J, and only -V installs the Wav and
 * Vad helpers that the core needs for that mode. The remaining arguments are options, most
 * followed by one value. A help request, an unknown mode or option, a bad number or the split
 * option prints a message and returns before the core runs.
 */
package pl.edu.raldatia.synat.asr;

import java.io.File;

import pl.edu.raldatia.synat.asr.core.Core;
import pl.edu.raldatia.synat.asr.formats.Vad;
import pl.edu.raldatia.synat.asr.formats.Wav;
import pl.edu.raldatia.synat.asr.mode.Mode;

/**
 *
 * Main class used as an entry point and command line interface.
 */
public class Main {
	/**
	 * Created anew on each call to run, after the empty-argument check.
	 */
	private Core core = null;

	public static void main(String[] args) {
		Main main = new Main();
		main.run(args);
	}

	/**
	 * Parses the command line arguments, configures the core and runs it.
	 */
	public void run(String[] args){
        if(args.length == 0){ //no parameters => usage() and exit
            usage();
            return;
        }

        core = new Core();

        /*
         *   SETTING UP THE MODE
         */
        if(args[0].equals("-V")){
            // VAD mode needs both helpers set here, because the core's VAD path calls them without
            // creating its own.
            core.setMode(Mode.VAD);
            core.setWav(new Wav());
            core.setVad(new Vad());
        }else if(args[0].equals("-J")){
            core.setMode(Mode.JULIUS);
        }else {
            System.out.println("Argument error: unkown mode!");
            usage();
            return;
        }

        /*
         *  EVALUATING MAIN PARAMETERS
         */
        for(int i=1; i<args.length;i++){
            // Scanning starts at index 1 since index 0 held the mode; -h stops everything even
            // after other options were already set.
            if(args[i].equals("-h")){
                usage();
                return;
            }else if(args[i].equals("-i")){
                // Each value-taking option reads the next argument and then advances i so that
                // value is not scanned again as an option; for example, in -V -i a.wav -o b.wav
                // the options consume indexes 1 to 4.
                core.setInputFile(new File(args[i+1]));
                i++;
            }else if(args[i].equals("-v")){ //VAD
                core.setVadFile(new File(args[i + 1]));
                i++;
            }else if(args[i].equals("-o")){
                core.setOutputFile(new File(args[i+1]));
                i++;
            }else if(args[i].equals("-g")){ //TEXTGRID
                core.setTextgridFile(new File(args[i + 1]));
                i++;
            }else if(args[i].equals("-w")){ //WIDEN
                try{
                    // A value such as 0.5 parses; text such as abc aborts the whole run.
                    core.setWiden(Double.parseDouble(args[i+1]));
                }catch(NumberFormatException e){
                    System.out.println("ERROR: wrong number format: "+e.getMessage());
                    return;
                }
                i++;
            }else if(args[i].equals("-s")){ //SPLIT
                System.out.println("ERROR: file splitting is not yet implemented!");
                return;
            }else{
                System.out.println("ERROR: unknown argument: "+args[i]);
                usage();
                return;
            }
        }

        // Reached only if every argument was accepted.
        core.run();
	}
	
	/**
	 * Prints the command line help.
	 */
	private void usage(){
		System.out.println("java -jar SynatASRTools.jar [mode] [options]");
		System.out.println();
		System.out.println("Modes: ");
		System.out.println("    -V    apply VAD onto a WAV file");
		System.out.println("    -J    process julius output");
		System.out.println();
		System.out.println("Options: ");
		System.out.println("    -h          help & exit (at any time)");
		System.out.println("    -i [file]   input file (julius output or WAV)");
		System.out.println("    -o [file]   output file (XML file or WAV)");
		System.out.println("    -g [file]   textgrid file (in -J)");
		System.out.println("    -v [file]   VAD output file (in VAD)");
		System.out.println("    -w [sec]    widen speech segments (in VAD)");
		System.out.println("    -s [sec]    split file into pieces (in VAD)");
	}
}
