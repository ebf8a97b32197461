package pl.edu.sybeto.synat.sdk.webapp;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.input.AutoCloseInputStream;
import org.apache.commons.lang.mutable.MutableInt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.common.web.InclusiveByteRange;
import pl.edu.sybeto.synat.common.web.RangeResponseUtil;
import pl.edu.sybeto.synat.services.remoting.http.FilesService;

/**
 * Proof Of Concept implementation of download part of file exchange flow
 * with using Range HTTP header.
 */
@Controller
public class DownloadController {

    private static final Logger logger = LoggerFactory.getLogger(DownloadController.class);
    private final MutableInt lastFileId = new MutableInt(0);
    private final Map<String, InputStreamInfo> filesInDownload = new ConcurrentHashMap<String, InputStreamInfo>();
    private FilesService filesService;

    public void setFilesService(FilesService filesService) {
        this.filesService = filesService;
    }

    /**
     * Prepares files service to provide data in parts.
     *
     * <p>
     * It propably should use stream caching, or at least asynchronous methods,
     * to not disturb execution of our services.
     *
     * @return redirect to concrete file url that will provide chunk of data
     * @throws java.io.IOException if can not load data
     */
    @RequestMapping(value = "download", method = RequestMethod.GET)
    public String download() throws IOException {
        //calling method that returns stream of data is only POC, not professional usage.
        long size = 10 * 1024 * 1024;
        // 10 * 1024 * 1024 = 10,485,760 bytes; the same size is stored for range checks.
        InputStream directInputStream = filesService.bigStream(size);
        int myFileId;
        // MutableInt has no locking of its own, so read and increment happen under one lock to
        // give every download a distinct number.
        synchronized (lastFileId) {
            myFileId = lastFileId.intValue();
            lastFileId.increment();
        }

        // The counter keeps ids unique; the random UUID means an id is not just the next sequence
        // number.
        String myFullId = myFileId + "_" + UUID.randomUUID().toString();

        // Closes the underlying stream once it has been read to the end.
        InputStream inputStream = new AutoCloseInputStream(directInputStream);
        InputStreamInfo streamInfo = new InputStreamInfo(size, inputStream);
        filesInDownload.put(myFullId, streamInfo);
        // The stream stays in the map until the redirected request takes it.
        return "redirect:getFile/" + myFullId;
    }

    /**
     * Used to provide single range of data.
     *
     * <p>
     * There can be only one to get single concrete file
     * since single stream can not be shared across threads
     * nor read again: the file is served once.
     *
     * @param rangeHeader 'Range' HTTP header from request
     * @param fileId id of file we want to download
     * @param httpServletResponse response that we will use to send data to client
     * @throws java.io.IOException if can not prepare range
     */
    @RequestMapping(value = "getFile/{fileId}", method = RequestMethod.GET)
    public void getFile(@RequestHeader(value = "Range", required = false) String rangeHeader,
            @PathVariable("fileId") String fileId,
            HttpServletResponse httpServletResponse) throws IOException {
        ServletServerHttpResponse response = new ServletServerHttpResponse(httpServletResponse);
        // remove() both looks up and claims the stream in one atomic step, so only one request
        // ever gets it; a repeated or parallel request for the same id gets 404.
        InputStreamInfo streamInfo = filesInDownload.remove(fileId);
        if (streamInfo != null) {

            synchronized (streamInfo) {

                RangeResponseUtil rangeResponseUtil = new RangeResponseUtil();
                List<InclusiveByteRange> ranges
                        = InclusiveByteRange.satisfiableRanges(rangeHeader, streamInfo.getSize());
                InputStream inputStream = streamInfo.getInputStream();

                rangeResponseUtil.sendData(ranges, response, inputStream, streamInfo.getSize());
            }
        } else {
            // Unknown id, or one already served.
            response.setStatusCode(HttpStatus.NOT_FOUND);
        }
    }
}
