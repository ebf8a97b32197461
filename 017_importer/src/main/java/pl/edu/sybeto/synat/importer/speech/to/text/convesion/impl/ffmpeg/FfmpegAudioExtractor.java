/*
 * Extracts audio by running an ffmpeg command line through an injected command runner, which must
 * be set before extractAudio is called.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion.impl.ffmpeg;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.importer.easy.command.line.runner.EasyCommandLineRunner;
import pl.edu.sybeto.synat.importer.speech.to.text.convesion.AudioExtractor;

public class FfmpegAudioExtractor implements AudioExtractor {

    private static Logger LOGGER = LoggerFactory.getLogger(FfmpegAudioExtractor.class);

    private static final String SEPARATOR = " ";

    private static final String COMMAND_NAME = "ffmpeg -i ";

    private EasyCommandLineRunner commandLineRunner = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void extractAudio(String videoPath, String audioOutputPath) {

        // Both paths are made absolute and joined with single spaces, e.g. in.mp4 and out.wav give
        // ffmpeg -i /work/in.mp4 /work/out.wav when run from /work.
        String command = new StringBuilder(COMMAND_NAME).append(new File(videoPath).getAbsolutePath()).append(SEPARATOR)
                .append(new File(audioOutputPath).getAbsolutePath()).toString();

        // An exit code of zero means success; any other code is only logged, so callers get no
        // exception or return value.
        if (0 == commandLineRunner.run(command)) {
            // everything ok
        } else {
            LOGGER.error("Command execution error: {}", command);
        }

    }

    public void setCommandLineRunner(EasyCommandLineRunner commandLineRunner) {
        this.commandLineRunner = commandLineRunner;
    }

}
