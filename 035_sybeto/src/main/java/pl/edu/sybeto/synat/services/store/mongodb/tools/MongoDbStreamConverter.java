/*
 * Turns the stored form of a part's content into an ExtendedInputStreamHandler stamped with the
 * given time. A null value becomes an empty zero-size stream, a String becomes a stream of its
 * bytes, and a DBRef is wrapped in a DBRefInputStreamHandler with the supplied length. When the
 * referenced resource is missing the method returns null, leaving the caller to decide, and any
 * other data type throws GeneralServiceException.
 */
package pl.edu.sybeto.synat.services.store.mongodb.tools;

import com.mongodb.DBRef;

import java.io.InputStream;
import java.util.Date;

import org.apache.activemq.util.ByteArrayInputStream;

import pl.edu.sybeto.synat.api.services.remoting.ExtendedInputStreamHandler;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.remoting.http.transfer.SimpleExtendedInputStreamHandler;
import pl.edu.sybeto.synat.services.store.mongodb.api.StoreStreamConverter;

public class MongoDbStreamConverter implements StoreStreamConverter {

	  
	@Override
	public ExtendedInputStreamHandler createStreamHandler(Object data, Long streamTimestamp, Long length) {
		// streamTimestamp is unboxed here, so a null timestamp throws NullPointerException before
		// any branch runs.
		Date timestamp = new Date(streamTimestamp);
		Object o;
		if (data == null) {
			o = createEmptyHandler(timestamp);

		} else if (data instanceof String) {
			// getBytes uses the platform default charset, so the reported size is a byte count,
			// not a character count.
			byte[] byteContent = ((String) data).getBytes();
			ByteArrayInputStream inputStream = new ByteArrayInputStream(byteContent);
			o = new SimpleExtendedInputStreamHandler(inputStream, byteContent.length, timestamp);

		} else if (data instanceof DBRef) {
			try {
				// Only this branch uses the supplied length; the String branch takes its size from
				// the byte array.
				o = new DBRefInputStreamHandler((DBRef)data, timestamp, length);
			} catch (MongoDbResourceNotFoundException e) {
				// cannot find mongo resource 
				return null;
			}

		} else {
			throw new GeneralServiceException("Unknown data to convert to input stream handler: [{}]", data.getClass());
		}
		return (ExtendedInputStreamHandler) o;
	}



	private  ExtendedInputStreamHandler createEmptyHandler(Date timestamp) {
		 final ByteArrayInputStream emptyInputStream = new ByteArrayInputStream(new byte[0]);
		return new ExtendedInputStreamHandler(){

			@Override
			public InputStream getInputStream() {
				return emptyInputStream;
			}

             // Zero matches the empty stream, which returns end-of-stream on every read.
             public Long getSize() {
                 return 0L;
             }

             @Override
			public Date getTimestamp() {
				return timestamp;
			}
			
		};


	}
}
