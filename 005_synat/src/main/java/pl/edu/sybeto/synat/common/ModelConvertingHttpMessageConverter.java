/*
 * Bridges the registered model converters and HTTP message conversion. A class can be read when
 * some converter produces it from a protobuf Message class, and written when some converter turns
 * it into one. addConverter and removeConverter change the shared list while requests may be
 * iterating it. canRead and canWrite pick a converter by class and check the media type. read and
 * write search again for the same converter, then build or serialise the message, choosing text
 * format or binary by the content type.
 */
package pl.edu.sybeto.synat.common;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;

/**
 * The model converters of the deployed services, used by the REST exports: a request body of a type
 * that a converter makes from a protobuf message is read as that message (binary as
 * application/x-protobuf, text format as text/plain) and converted; a returned object that a
 * converter turns into a protobuf message is written as that message.
 */
public class ModelConvertingHttpMessageConverter implements ModelConverterHolder, HttpMessageConverter<Object> {

    public static final MediaType PROTOBUF = new MediaType("application", "x-protobuf");

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Every canRead, canWrite, read and write call iterates this list. A copy-on-write list lets a
     * lookup loop run over a snapshot while a service is added or removed, so the loop never sees
     * a ConcurrentModificationException.
     */
    private final List<ModelConverter<?, ?>> converters = new CopyOnWriteArrayList<ModelConverter<?, ?>>();

    @Override
    public void addConverter(ModelConverter<?, ?> modelConverter) {
        converters.add(modelConverter);
    }

    @Override
    public void removeConverter(ModelConverter<?, ?> modelConverter) {
        converters.remove(modelConverter);
    }

    /** The converter that makes objects of the class from a protobuf message. */
    private ModelConverter<?, ?> readerOf(Class<?> clazz) {
        // The first match wins: if two converters both make the class from messages, the one added
        // earlier is used. A converter whose source type is not a protobuf Message is skipped.
        for (ModelConverter<?, ?> converter : converters) {
            Class<?> from = converter.canConvertTo(clazz);
            if (from != null && Message.class.isAssignableFrom(from)) {
                return converter;
            }
        }
        return null;
    }

    /** The converter that turns objects of the class into a protobuf message. */
    private ModelConverter<?, ?> writerOf(Class<?> clazz) {
        for (ModelConverter<?, ?> converter : converters) {
            Class<?> to = converter.canConvertFrom(clazz);
            if (to != null && Message.class.isAssignableFrom(to)) {
                return converter;
            }
        }
        return null;
    }

    private boolean supports(MediaType mediaType) {
        // A null media type imposes no restriction, so only the class decides whether reading or
        // writing is possible.
        if (mediaType == null) {
            return true;
        }
        for (MediaType supported : getSupportedMediaTypes()) {
            if (supported.isCompatibleWith(mediaType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canRead(Class<?> clazz, MediaType mediaType) {
        return readerOf(clazz) != null && supports(mediaType);
    }

    @Override
    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        return writerOf(clazz) != null && supports(mediaType);
    }

    @Override
    public List<MediaType> getSupportedMediaTypes() {
        return Arrays.asList(PROTOBUF, MediaType.TEXT_PLAIN);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Object read(Class<? extends Object> clazz, HttpInputMessage inputMessage) throws IOException,
            HttpMessageNotReadableException {
        ModelConverter converter = readerOf(clazz);
        Class<?> messageClass = converter.canConvertTo(clazz);
        Message.Builder builder;
        try {
            // Generated protobuf classes expose a static newBuilder(). Invoking it with a null
            // target gives an empty builder for exactly the message class the converter expects.
            builder = (Message.Builder) messageClass.getMethod("newBuilder").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new HttpMessageNotReadableException("Cannot build message " + messageClass.getName(), e);
        }
        MediaType contentType = inputMessage.getHeaders().getContentType();
        try {
            // Only a text/plain content type selects the text format. A missing header or any
            // other type, including application/x-protobuf, is parsed as binary.
            if (contentType != null && MediaType.TEXT_PLAIN.isCompatibleWith(contentType)) {
                TextFormat.merge(new InputStreamReader(inputMessage.getBody(), UTF8), builder);
            } else {
                builder.mergeFrom(inputMessage.getBody());
            }
        } catch (TextFormat.ParseException | InvalidProtocolBufferException e) {
            throw new HttpMessageNotReadableException("Not a " + messageClass.getSimpleName() + ": " + e.getMessage(), e);
        }
        return converter.convertFrom(builder.build());
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void write(Object object, MediaType contentType, HttpOutputMessage outputMessage) throws IOException,
            HttpMessageNotWritableException {
        ModelConverter converter = writerOf(object.getClass());
        Message message = (Message) converter.convertFrom(object);
        if (contentType != null && MediaType.TEXT_PLAIN.isCompatibleWith(contentType) && !contentType.isWildcardType()) {
            outputMessage.getHeaders().setContentType(new MediaType("text", "plain", UTF8));
            outputMessage.getBody().write(message.toString().getBytes(UTF8));
        } else {
            outputMessage.getHeaders().setContentType(PROTOBUF);
            message.writeTo(outputMessage.getBody());
        }
    }
}
