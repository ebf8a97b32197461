package pl.edu.sybeto.synat.portal.web.utils.images;

import java.awt.Image;

/**
 * Turns an image of type T into another of the same type. Target width and height are in pixels.
 */
public interface ImageConverter<T extends Image> {

    /**
     * Processes image and returns processed one
     * 
     * @param originalImage
     * @return
     */
    T process(T originalImage);

    /**
     * Returns target image height in px
     * 
     * @return
     */
    int getTargetHeight();

    /**
     * Returns target image width in px
     * 
     * @return
     */
    int getTargetWidth();
}
