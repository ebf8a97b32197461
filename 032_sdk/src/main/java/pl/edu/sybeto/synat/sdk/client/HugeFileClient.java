/*
 * Loads hugeFile-context.xml and asks the FilesService bean for a stream from bigStream with a
 * fixed long argument. It logs the first byte read, or the I/O error if reading fails.
 */
package pl.edu.sybeto.synat.sdk.client;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import pl.edu.sybeto.synat.integration.tests.services.files.FilesService;

public class HugeFileClient {

    private HugeFileClient() {
    }

    private static final Logger logger = LoggerFactory.getLogger(HugeFileClient.class);

    public static void main(String[] args) {

        ClassPathXmlApplicationContext applicationContext = //
                new ClassPathXmlApplicationContext("hugeFile-context.xml");
        FilesService filesService = applicationContext.getBean("FilesService",FilesService.class);

        InputStream inputStream = filesService.bigStream(104004l);
        try {
            // read returns one byte as a value from 0 to 255, or -1 when the stream is already at
            // its end.
            int read = inputStream.read();
            logger.info("read : "+read);
        }catch (IOException e) {
            logger.error("I/O exception occured",e);
        }
    }

}
